/*
 * A flash card that adds recall controls: a mask over the front and rear faces, three grading
 * buttons on each face, and a watermark showing the word's remember state. Both faces share one
 * listener instance per action, and one touch listener is set on the root and on most of the
 * controls. bindWord shows the word through the parent, shows the masks only in ByRecall mode, and
 * then draws the word's remember state. initViews calls the parent's initViews first and only then
 * wires the inherited views.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.entity.WordInfo;

public final class RecallQuestionView extends FlashCardView {
    Handler handler;
    int progress;
    WordActionListener listener;
    private LearnMode mode;
    private OnClickListener maskClickListener = new CountdownClickListener(this);
    private OnClickListener rememberClickListener = new RememberClickListener(this);
    private OnClickListener notRememberClickListener = new NotRememberClickListener(this);
    private OnClickListener fullRememberClickListener = new FullRememberClickListener(this);
    private OnTouchListener onTouchListener = new ViewTouchListener2(this);

    public RecallQuestionView(Context context, WordActionListener listener) {
        super(context);
        this.listener = listener;
        // listener is assigned before initViews runs, so every handler wired there can already
        // reach it.
        initViews();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setOnTouchListener(onTouchListener);
        frontMask.setOnClickListener(maskClickListener);
        frontMask.setOnTouchListener(onTouchListener);
        layoutBtnFront.setOnTouchListener(onTouchListener);
        fullRememberFront.setOnClickListener(fullRememberClickListener);
        fullRememberFront.setOnTouchListener(onTouchListener);
        notRememberFront.setOnClickListener(notRememberClickListener);
        rememberBtnFront.setOnClickListener(rememberClickListener);
        rearMask.setOnTouchListener(onTouchListener);
        rearMask.setOnClickListener(maskClickListener);
        layoutBtnRear.setOnTouchListener(onTouchListener);
        fullRememberRear.setOnClickListener(fullRememberClickListener);
        fullRememberRear.setOnTouchListener(onTouchListener);
        notRememberRear.setOnClickListener(notRememberClickListener);
        rememberBtnRear.setOnClickListener(rememberClickListener);
        handler = new QuizHandler(this);
    }

    /**
     * update remember state images
     * 
     * @param state
     */
    public final void setRememberState(int state) {
        // -1 hides both watermarks instead of choosing an image. Any state outside -1 to 2 matches
        // no case and leaves the watermarks as they were.
        switch (state) {
        case -1: // invalid state
            rememberFront.setVisibility(View.GONE);
            rememberRear.setVisibility(View.GONE);
            break;
        case 0: // not remember
            rememberFront.setBackgroundResource(R.drawable.watermark_unremember);
            rememberRear.setBackgroundResource(R.drawable.watermark_unremember);
            rememberFront.setVisibility(View.VISIBLE);
            rememberRear.setVisibility(View.VISIBLE);
            break;
        case 1: // remember
            rememberFront.setBackgroundResource(R.drawable.watermark_remember);
            rememberRear.setBackgroundResource(R.drawable.watermark_remember);
            rememberFront.setVisibility(View.VISIBLE);
            rememberRear.setVisibility(View.VISIBLE);
            break;
        case 2: // fully remember
            rememberFront
                    .setBackgroundResource(R.drawable.watermark_fullremember);
            rememberRear
                    .setBackgroundResource(R.drawable.watermark_fullremember);
            rememberFront.setVisibility(View.VISIBLE);
            rememberRear.setVisibility(View.VISIBLE);
            break;
        }
    }

    /** update learn mode */
    public final void setMode(LearnMode mode) {
        this.mode = mode;
    }

    /**
     * bind a word data
     * 
     * @param word
     */
    public final void bindWord(WordInfo word) {
        super.showWord(word);
        // In every mode other than ByRecall both masks are gone.
        int visible = mode == LearnMode.ByRecall ? View.VISIBLE : View.GONE;
        frontMask.setVisibility(visible);
        rearMask.setVisibility(visible);
        setRememberState(word.rememberState);
    }

    /**
     * set check buttons clickable enabled
     * 
     * @param enabled
     */
    public final void setButtonsEnabled(boolean enabled) {
        // All six grading buttons, three on each face, are enabled or disabled together.
        fullRememberFront.setEnabled(enabled);
        notRememberFront.setEnabled(enabled);
        rememberBtnFront.setEnabled(enabled);
        fullRememberRear.setEnabled(enabled);
        notRememberRear.setEnabled(enabled);
        rememberBtnRear.setEnabled(enabled);
    }

    /** updates the collect buttons when the listener returns 0 for the current word */
    @Override
    protected final void onCollect() {
        // A return of 0 from toggleFavourite is the only case that redraws the collect buttons;
        // any other value leaves them unchanged.
        if (listener.toggleFavourite((WordInfo) word) == 0) {
            updateCollectButtons();
        }
    }

    public final void setOptionsVisible(boolean visible) {
        // The masks are the opposite of the flag: true sets both masks to GONE, and false makes
        // them VISIBLE.
        int option = visible ? View.GONE : View.VISIBLE;
        frontMask.setVisibility(option);
        rearMask.setVisibility(option);
    }
}
