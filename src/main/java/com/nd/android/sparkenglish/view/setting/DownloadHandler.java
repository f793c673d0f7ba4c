/*
 * Receives the final result of a SoftDownloader and updates its status bar notification. For
 * either result, the progress block is hidden first. Message 0 sets a done text, attaches an
 * install intent for the saved APK so tapping the notification installs it, adds ticker text,
 * makes the notification auto-cancel, and also opens the installer right away. Message 1 only
 * shows a failure text. Both cases re-post under the downloader's notificationId, so the result
 * replaces the earlier progress notification.
 */
package com.nd.android.sparkenglish.view.setting;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.sparkenglish.R;

/**
 * 处理下载结果，更新通知栏并启动安装.
 */
final class DownloadHandler extends Handler {

	private SoftDownloader downloadTask;

	DownloadHandler(SoftDownloader sd) {
		downloadTask = sd;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 隐藏掉进度条块
		downloadTask.notification.contentView.setViewVisibility(R.id.download_notification_progressblock, View.GONE);
		// 跳转Activity
		switch (msg.what) {
		case 0:
			// 提示下载完成
			Uri uri = Uri.fromFile(downloadTask.apkFile);
			Intent i_install = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when starting an activity from a context that is not an
			// Activity, which downloadTask.context may be.
			i_install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_install.setDataAndType(uri, "application/vnd.android.package-archive");
			// Request code 0 with the same flags means an equal intent later gets the same PendingIntent
			// back.
			downloadTask.pendingIntent = PendingIntent.getActivity(downloadTask.context, 0, i_install, PendingIntent.FLAG_IMMUTABLE);
			downloadTask.notification.contentView.setTextViewText(R.id.download_notification_down_progress, downloadTask.context.getString(R.string.download_done_install));
			downloadTask.notification.contentIntent = downloadTask.pendingIntent;
			// 显示在状态条上的文字
			downloadTask.notification.tickerText = downloadTask.context.getString(R.string.download_done, downloadTask.title);
			// 更改为可清除
			downloadTask.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			downloadTask.notificationManager.notify(downloadTask.notificationId, downloadTask.notification);
			// 跳转到安装界面
			downloadTask.context.startActivity(i_install);
			break;
		case 1:
			// 提示下载失败
			downloadTask.notification.contentView.setTextViewText(R.id.download_notification_down_progress, downloadTask.context.getString(R.string.download_failed));
			downloadTask.notificationManager.notify(downloadTask.notificationId, downloadTask.notification);
			break;
		}
	}
}
