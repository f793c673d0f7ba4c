/*
 * Click handler for the batch mp3 download screen. It calls openPaperTest on the
 * PaperTestBatchDownloadMp3 it was built with, whichever view was clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

/**
 * 批量下载mp3界面的按钮事件
 */
final class DownloadButtonListener implements View.OnClickListener {
	/**
	 * 当前mp3文件下载器
	 */
	private PaperTestBatchDownloadMp3 downloader;

	/**
	 * 构造按钮事件的处理
	 * 
	 * @param downloader
	 *            所属的mp3下载器
	 */
	DownloadButtonListener(PaperTestBatchDownloadMp3 downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void onClick(View v) {
		this.downloader.openPaperTest();
	}
}
