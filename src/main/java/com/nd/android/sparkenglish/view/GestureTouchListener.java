/*
 * Forwards each touch on the view it is attached to into the holder's gesture detector, returning
 * whether the detector consumed the event.
 */
package com.nd.android.sparkenglish.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * gesture touch listener for {@link QuestionView}
 */
final class GestureTouchListener implements View.OnTouchListener {

    private QuestionView holder;

    GestureTouchListener(QuestionView holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return holder.gestureDetector.onTouchEvent(event);
    }

}
