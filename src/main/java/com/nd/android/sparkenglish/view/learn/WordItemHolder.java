package com.nd.android.sparkenglish.view.learn;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Item Holder to avoid unnecessary find by id operation.
 * 
 */
final class WordItemHolder {

    /** Button bar of the row. */
    View layoutBtn;

    /** Word, pronunciation, explanation and the row buttons. */
    TextView wordView;
    /**
     * All fields start null. Code in this package fills them and reads them directly.
     */
    TextView pronView;
    TextView explainView;
    TextView playView;
    TextView fullRememberView;
    TextView rememberView;
    TextView unrememberView;

    /** The favourite button. */
    ImageButton favouriteButton;

    /** Image view for state. */
    ImageView stateView;
}
