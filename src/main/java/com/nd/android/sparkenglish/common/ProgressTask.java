/*
 * Shows a non-cancelable progress dialog with a fixed message, then startTask displays it, creates
 * the ProgressHandler and starts a DictInstallThread on this task. SearchKeyListener handles
 * dialog keys, and showError reports failures.
 */
package com.nd.android.sparkenglish.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;

/**
 * 进度条任务
 */
public final class ProgressTask {
	protected ProgressDialog progressDialog;
	
	private Context context;
	private String message;
	
	LearnCallback listener;

	protected Handler handler;

	public ProgressTask(Context context, int messageID,
			LearnCallback l) {
		
		this.context = context;
		message = context.getString(messageID);
		listener = l;

		// 创建进度对话框
		progressDialog = new ProgressDialog(this.context);

		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new SearchKeyListener(this));
	}

	/**
	 * 开始任务
	 */
	public final void startTask() {
		// 显示进度条对话框
		progressDialog.show();

		// Assigned before the install thread starts.
		handler = new ProgressHandler(this);		

		DictInstallThread installation = new DictInstallThread(this);
		installation.start();
	}


	/**
	 * connect_server_error opens the network settings dialog instead of a toast; other IDs toast
	 * only when their string is non-empty.
	 */
	public final void showError(int errorMessageID) {
		if (errorMessageID == R.string.connect_server_error) {
			CommonUtils.showNetworkSettingsDialog(context);
			
		} else if (!StringUtils.isEmpty(context.getString(errorMessageID))) {
			CommonUtil.showToastResource(context, errorMessageID);
		}
	}
}
