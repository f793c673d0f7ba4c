/*
 * Cancels an active download and disables the cancel button. When no downloader has been created,
 * the click does nothing.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

/**
 * 停止播放按钮点击事件
 *
 */
final class StopPlayClickListener implements View.OnClickListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    StopPlayClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onClick(View view) {
        if (null != leisure.downloader) {
            leisure.downloader.cancel();
            leisure.cancelButton.setEnabled(false);
        }
    }
}
