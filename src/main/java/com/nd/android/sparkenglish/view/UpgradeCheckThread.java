/*
 * Background thread that, when the network is up and the installed version name is known, asks
 * StudyManager for a newer app version and, on a zero result, posts an upgrade notification. The
 * check fills three buffers with the download address, the new version and details. Tapping the
 * notification opens NotificationPendingIntent with those values as extras.
 */
package com.nd.android.sparkenglish.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.view.setting.NotificationPendingIntent;
import com.nd.android.sparkenglish.view.setting.SoftDownloader;

final class UpgradeCheckThread extends Thread {
	private Vocabulary activity;
	UpgradeCheckThread(Vocabulary activity) {
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The network and version checks run first, so no update request is made offline or
		// without a version name.
		if (CommonUtil.isNetworkConnected(activity.context))
		{
			final String ver = CommonUtil.getVersionName(activity.context);
			if (ver != null) {
				//指定软件版本查询新版本
				StringBuffer downUrl = new StringBuffer();
				StringBuffer newVer = new StringBuffer();
				StringBuffer detail = new StringBuffer();
				if (StudyManager.checkAppUpdate(ver, downUrl, newVer, detail) == 0)
				{
					//弹出系统通知
					NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
					//创建一个要通知显示的对象
					final String downurl = downUrl.toString();
					// A returned version 2.1 becomes V2.1 and is formatted into upgrade_hint.
					final String version = "V" + newVer.toString();
					String contentTitle = activity.getResources().getString(R.string.app_name);//在通知列表里面显示的标题
					String contentText = String.format(activity.getResources().getString(R.string.upgrade_hint), version);//在通知列表里显示通知的信息
					Intent notificationIntent = new Intent(activity, NotificationPendingIntent.class);//点击后跳转的界面
					notificationIntent.putExtra("downUrl", downurl);
					notificationIntent.putExtra("detail", detail.toString());
					notificationIntent.putExtra("upgrade", 264);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing
					// PendingIntent and replaces its extras with these; FLAG_IMMUTABLE keeps other
					// apps from changing them.
					PendingIntent contentIntent = PendingIntent.getActivity(
							activity,
							0,
							notificationIntent,
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);//点击通知时打开的Activity
					Notification notification = SoftDownloader.newBuilder(activity).setSmallIcon(R.drawable.icon)
							.setTicker(activity.getResources().getString(R.string.upgrade))//通知在通知栏显示的文字
							.setContentTitle(contentTitle).setContentText(contentText)
							.setContentIntent(contentIntent).build();//设置显示数据
					notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击后自动清除
					notification.defaults |= Notification.DEFAULT_SOUND;//默认声音提示
					// Both calls use id 1, so a newer check replaces the earlier notification.
					notificationManager.cancel(1);//清除之前的通知
					notificationManager.notify(1, notification);//通知传递到通知栏
				}
			}
		}
	}
}
