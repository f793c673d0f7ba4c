/*
 * Plain holder of three text views and one image view, read and set directly within the package.
 */
package com.nd.android.sparkenglish.view.listening;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
	TextView wordView;
	TextView pronView;
	TextView explainView;
	ImageView playAudioView;
}
