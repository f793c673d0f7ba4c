/*
 * When the media player finishes, stops the leisure screen's progress updates and sets its button
 * status to 0, the same status the stop listener sets.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.media.MediaPlayer;

/**
 * 完成监听器
 *
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    CompletionListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        leisure.stopUpdateProgress();
        leisure.setButtonStatus(0);
    }
}
