/*
 * Caches one favourites row's child views, so findViewById runs only when a row is inflated.
 */
package com.nd.android.sparkenglish.view.favorites;

import android.widget.ImageButton;
import android.widget.TextView;

final class ViewHolder {//holder对象
    TextView wordView;
    TextView pronView;
    TextView dateView;
    TextView explainView;
    ImageButton favouriteButton;
}
