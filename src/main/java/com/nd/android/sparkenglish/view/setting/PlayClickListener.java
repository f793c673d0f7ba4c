/*
 * Starts or resumes the listening download for the words plan dialog's dictId, using the single
 * app-wide task in AppState.currentTask. Without a network nothing happens. Otherwise it creates a
 * SoundController the first time, restarts an idle task for this dictId, only shows the
 * downloading state if a running task reports this dictId as its status, or cancels a task running
 * for a different one. Each network path then starts the progress timer.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.SoundController;

final class PlayClickListener implements View.OnClickListener {

	private WordsPlanDialog listenPage;

	PlayClickListener(WordsPlanDialog lp) {
		listenPage = lp;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtil.ensureNetwork(listenPage.context4)) {
			// App内目前没有任何后台任务
			if (AppState.currentTask == null) {
				// The handler is created before the controller, so the controller and
				// ProgressTimerTask both post to this same planHandler.
				listenPage.planHandler = new PlanHandler(listenPage);
				AppState.currentTask = new SoundController(listenPage.dictId, listenPage.planHandler);
				AppState.currentTask.startLoading();

				listenPage.downloadingLayout.setVisibility(View.VISIBLE);
				listenPage.cancelButton.setVisibility(View.VISIBLE);
				listenPage.downloadButton.setVisibility(View.GONE);
			}
			// 前任务已完成
			else if (!AppState.currentTask.isRunning()) {
				// A task that is not running is reset and pointed at this dictId before loading starts
				// again.
				AppState.currentTask.reset();
				AppState.currentTask.setCategory(listenPage.dictId);
				AppState.currentTask.startLoading();
				listenPage.startDownload();
			} else if (AppState.currentTask.getStatus() == listenPage.dictId) {
				CommonUtil.showToastResource(listenPage.context4, R.string.downloading_listen);
				// 更新状态为后台下载
				listenPage.downloadingLayout.setVisibility(View.VISIBLE);
				listenPage.cancelButton.setVisibility(View.VISIBLE);
				listenPage.downloadButton.setVisibility(View.GONE);
			} else {
				listenPage.downloading = true;
				AppState.currentTask.reset();
				// 中断之前的下载任务并重置相关参数

				listenPage.startDownload();
				AppState.currentTask.cancel();
				AppState.currentTask.setCategory(0);
			}

			listenPage.startProgressTimer();

		}
	}
}
