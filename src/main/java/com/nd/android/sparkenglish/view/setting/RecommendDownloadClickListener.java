/*
 * Download button handler for a recommended app row. The SoftwareInfo kept in the button's tag
 * sets up a new SoftDownloader with a title, a target file named soft_ plus the ID and name, the
 * URL and a status bar icon, and then starts it. The app ID doubles as the notification ID, so
 * each app gets its own notification. A button without a tag does nothing.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

/**
 * 推荐配置界面下载按钮点击监听器
 */
final class RecommendDownloadClickListener implements View.OnClickListener {
	private SoftListAdapter recommendPage;

	RecommendDownloadClickListener(SoftListAdapter rp) {
		recommendPage = rp;
	}

	@Override
	public final void onClick(View v) {
		SoftwareInfo softInfo = (SoftwareInfo) v.getTag();
		if (softInfo != null) {
			// 下载点击量
			ah.a("下载推荐软件： " + softInfo.getSoftName());

			SoftDownloader downloader = new SoftDownloader(recommendPage.context);
			downloader.setTitle(softInfo.getSoftName());
			downloader.setDirectoryName("/.91Spark/downloadSoft");
			downloader.setFileName("soft_" + softInfo.getSoftId() + "_" + softInfo.getSoftName());
			downloader.clearActivityClass();
			downloader.setDownloadUrl(softInfo.getSoftUrl());
			downloader.setIconResId(R.drawable.icon_sys_bar_download);
			downloader.setNotificationId(softInfo.getSoftId());
			downloader.start5();

		}
	}
}
