/*
 * Marks the leisure screen as being touched while a finger is down or moving, and clears the flag
 * on any other action. Returning false leaves the event for the view to handle.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件
 *
 */
final class TouchListener implements View.OnTouchListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    TouchListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        leisure.isTouching = event.getAction() == MotionEvent.ACTION_DOWN
                                                || event.getAction() == MotionEvent.ACTION_MOVE;
        return false;
    }
}
