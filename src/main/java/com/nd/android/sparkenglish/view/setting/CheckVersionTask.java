/*
 * Checks for a newer app version as a LoadingTask that shows the check_version message. runTask
 * passes the current version name to StudyManager.checkAppUpdate along with buffers for the
 * download URL, a third value that is not kept, and the description. onSuccess then opens a
 * BatchDownloadDialog carrying that URL and description, with SetupMain as its callback.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.HashMap;

/**
 * 检查是否有新版本
 */
final class CheckVersionTask extends LoadingTask {

	private SetupMain setupMain;
	private StringBuffer downloadUrl = new StringBuffer();
	private StringBuffer versionDesc = new StringBuffer();

	public CheckVersionTask(SetupMain mainPage, Context context) {
		super(context, R.string.check_version);
		setupMain = mainPage;
	}


	@Override
	public final int runTask() {
		return StudyManager.checkAppUpdate(CommonUtil.getVersionName(setupMain.context), downloadUrl, new StringBuffer(),
				versionDesc);
	}

	@Override
	public final void showError(int errorCode) {
		// On failure, the text left in the downloadUrl buffer becomes the error message that the
		// base class shows.
		errorMessage = downloadUrl;
		super.showError(errorCode);
	}

	@Override
	public final void onSuccess() {
		HashMap params = new HashMap();
		params.put("downUrl", downloadUrl.toString());

		// 升级窗口	
		BatchDownloadDialog upgradePage = new BatchDownloadDialog(setupMain.context, params, setupMain);
		upgradePage.showTitle();
		upgradePage.setMessage(versionDesc.toString());
		upgradePage.setDownloadButtonText();
		setupMain.showDialog(upgradePage);

	}
}
