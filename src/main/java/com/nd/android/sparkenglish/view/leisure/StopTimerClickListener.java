/*
 * Stops timed playback by purging and cancelling the counter timer, stopping audio, and setting
 * the button status back to 0. It expects the start listener to have created the timer first.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

/**
 * 停止计时器点击事件
 *
 */
final class StopTimerClickListener implements View.OnClickListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    StopTimerClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onClick(View view) {
        leisure.timer.purge();
        leisure.timer.cancel();
        CommonUtils.stopAudioPlayback();
        leisure.setButtonStatus(0);
    }
}
