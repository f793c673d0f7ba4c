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

    /** Word content view. */
    View itemLayout;

    /** View for word, example etc. */
    TextView wordText;
    /**
     * All fields start null. Code in this package fills them and reads them directly.
     */
    TextView exampleText;
    TextView phoneticText;
    TextView meaningText;
    TextView exampleTransText;
    TextView rememberText;
    TextView tagText;

    /** The play word button. */
    ImageButton playButton;

    /** Image view for state. */
    ImageView stateIcon;
}
