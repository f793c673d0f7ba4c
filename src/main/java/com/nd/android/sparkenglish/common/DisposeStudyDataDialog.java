/*
 * Loading task that runs DataSynchronizer.sync on the task thread, reporting over a horizontal bar
 * with three steps. A nonzero result leaves the synchronizer's log in errorMessage; success shows
 * a toast.
 */
package com.nd.android.sparkenglish.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.DataSynchronizer;

/**
 * 处理学习数据
 */
public class DisposeStudyDataDialog extends LoadingTask{
	private DataSynchronizer syncService = null;

	public DisposeStudyDataDialog(Context context) {
		super(context, R.string.dispose_study_data);
		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setIndeterminate(false);
		progressDialog.setMax(3);
		progressDialog.setProgress(0);
		
		DictDownloadHandler.getInstance();
	}

	@Override
	public final int runTask() {
		syncService = new DataSynchronizer(handler);
		
		int errState = syncService.sync();
		
		// Any nonzero state is a failure; the buffer is reused and emptied, so only this run's log
		// remains.
		if (errState != 0) {
			if (errorMessage == null) {
				errorMessage = new StringBuffer();

			} else {
				errorMessage.delete(0, errorMessage.length());
			}

			errorMessage.append(syncService.getLog());
		}
		
		return errState;
	}

	@Override
	public void onSuccess() {
		CommonUtil.showToastResource(context,R.string.sync_success);
	}
}
