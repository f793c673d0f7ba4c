/*
 * Handler that turns download messages into state on one DictGroup list entry, which it looks up
 * by adapter position when it is built, and that posts a refresh runnable after each message.
 */
package com.nd.android.sparkenglish.view.course;

import android.os.Handler;
import android.os.Message;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.download.DownloadController;
import com.nd.android.sparkenglish.entity.DictGroup;

final class DownloadHandler extends Handler {
	final Course course;
	DictGroup group;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 257 means finished: the entry is marked present and current, and the task keyed by arg1
		// is dropped.
		case 257:
			this.group.bUpdate = false;
			this.group.bExist = true;
			this.group.downState = DownloadState.finish;
			AppState.dataStore.removeTask(msg.arg1);
			break;
		// 258 means stopped: obj carries the controller, and its log is shown unless its count is
		// 0 or the cancel_download id.
		case 258:
			this.group.downState = DownloadState.stop;
			DownloadController downloader = (DownloadController) msg.obj;
			AppState.dataStore.removeTask(msg.arg1);
			if ((downloader.getCount() != R.string.cancel_download)
					&& (downloader.getCount() != 0)) {
				CommonUtil.showToast(this.course.context, downloader.getLog());
			}
			break;
		case 259:
			this.group.bUpdate = false;
			// arg1 is the total size and arg2 the downloaded size.
			this.group.lSize = msg.arg1;
			this.group.lDownloadSize = msg.arg2;
			// A stopping state is kept, so a late progress message doesn't override a pending
			// stop.
			if (this.group.downState != DownloadState.stoping) {
				this.group.downState = DownloadState.downing;
			}
			break;
		}
		// The runnable is posted for every message, known code or not.
		this.post(this.updater);
	}

	public DownloadHandler(Course course, int index) {
		super();
		this.updater = new PendingAdapterRefresh(this);
		this.course = course;
		this.group = (DictGroup) course.adapter.getItem(index);
	}

	private Runnable updater;
}
