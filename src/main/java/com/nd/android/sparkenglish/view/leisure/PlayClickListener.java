/*
 * Starts downloading the current article's file. A new downloader for the article ID reports
 * progress to the screen's handler, and the button status is then set to 3.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.view.View;

import com.nd.android.sparkenglish.download.HttpFileDownloader;

/**
 * 播放按钮点击事件
 *
 */
final class PlayClickListener implements View.OnClickListener {

    private Leisure leisure;

    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    PlayClickListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onClick(View view) {
        leisure.downloader = new HttpFileDownloader(leisure.article.iArID);
        leisure.downloader.setHandler(leisure.handler);
        leisure.downloader.start();
        leisure.setButtonStatus(3);
    }
}
