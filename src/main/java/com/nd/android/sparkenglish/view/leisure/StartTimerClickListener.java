/*
 * Plays the current article's MP3 from position 0, with the screen's completion listener attached.
 * It then starts a timer that refreshes the counter at once and every 1000 ms, and sets the button
 * status to 1. The leisure field is package-visible so the timer task can reach it.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

import java.util.Timer;

/**
 * 开始计时器点击事件
 *
 */
final class StartTimerClickListener implements View.OnClickListener {

    final Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    StartTimerClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    /**
     * View点击事件
     * @param view 触发事件的view号
     *
     */
    @Override
    public final void onClick(View view) {
        CommonUtils.playAudioFrom(leisure.article.getMp3File(), 0, leisure.completionListener);
        leisure.timer = new Timer();
        leisure.timer.schedule(new RefreshTimerTask(this), 0, 1000);
        leisure.setButtonStatus(1);
    }
}
