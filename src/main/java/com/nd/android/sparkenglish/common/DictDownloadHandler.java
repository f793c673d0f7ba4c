/*
 * Single shared Handler that receives dictionary download messages and records the current
 * DownloadState. It starts, reattaches or removes tasks in AppState.dataStore, and forwards
 * progress and running-state changes to one listener Handler such as a ProgressMessageHandler. The
 * no-argument Handler constructor binds to the calling thread's Looper, so the first getInstance
 * call decides which thread runs handleMessage.
 */
package com.nd.android.sparkenglish.common;

import android.os.Handler;
import android.os.Message;

import com.nd.android.sparkenglish.R;

public final class DictDownloadHandler extends Handler {
	private static DictDownloadHandler instance;

	public static final int ODPM_WORK_FINISH = 0x00000101;// 安装完成
	public static final int ODPM_KILL_SERVICE = 0x00000102;// 下载停止
	public static final int ODPM_PROGRESS_REPORT = 0x00000103;// 进度报告
	public static final int ODPM_START_DOWNLOAD = 0x00000104;// 开始下载
	public static final int ODPM_PLAY_STATE_CHANGED = 0x00000105;// 下载状态变更通知

	private Handler listener = null;
	private volatile DownloadState state = DownloadState.stop; // DataSynchronizer waits on it from its worker

	public static DictDownloadHandler getInstance() {
		if (instance == null) {
			instance = new DictDownloadHandler();
		}
		return instance;
	}

	/**
	 * ProgressMessageHandler casts the Boolean in obj and passes it to setRunning; with no
	 * listener set, the change is dropped.
	 */
	private void sendPlayState(boolean state) {
		if (this.listener != null) {
			Message msg = new Message();
			msg.what = ODPM_PLAY_STATE_CHANGED;
			msg.obj = state;
			this.listener.sendMessage(msg);
		}
	}

	public void setListener(Handler listener) {

		this.listener = listener;
	}

	public void setState(DownloadState state) {
		this.state = state;
	}

	public DownloadState getState() {
		return state;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case ODPM_WORK_FINISH: {
			this.state = DownloadState.finish;
			// arg1 is taken as the dictionary id of the task to remove.
			AppState.dataStore.removeTask(msg.arg1);
			sendPlayState(false);
			break;
		}
		case ODPM_KILL_SERVICE: {

			AppState.dataStore.removeTask(msg.arg1);
			this.state = DownloadState.stop;
			break;
		}
		case ODPM_PROGRESS_REPORT: {
			if (this.listener != null) {
				// A new Message is built because the incoming one is still being dispatched and
				// cannot be sent again; the receiver uses arg1 as the dialog's max and arg2 as its
				// progress.
				Message message = new Message();
				message.what = ODPM_PROGRESS_REPORT;
				message.arg1 = msg.arg1;
				message.arg2 = msg.arg2;
				message.obj = CommonUtils.getStringResource(R.string.downing_dict);
				this.listener.sendMessage(message);
			}
			break;
		}
		case ODPM_START_DOWNLOAD: {
			this.state = DownloadState.downing;
			int dictId = msg.arg1;
			// An existing task for this id is reattached to this handler instead of starting a
			// second one.
			if (AppState.dataStore.isDownloading(dictId)) {
				AppState.dataStore.getTask(dictId).setHandler(this);
			} else if (AppState.dataStore.startTask(dictId, this) != 0) {
				// Three tasks are already stored, so nothing starts.
				this.state = DownloadState.stop;
				break;
			}
			// After this, the case falls into default, which only breaks.
			sendPlayState(true);
		}
		default:
			break;
		}
	}

}
