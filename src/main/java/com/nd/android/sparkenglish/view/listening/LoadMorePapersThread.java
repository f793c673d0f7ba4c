/*
 * Fetches more papers off the UI thread and appends them to SelectCollPaper's paperList, then
 * posts message 257 for the handler even when nothing was returned.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.ListenDataService;

import java.util.ArrayList;

final class LoadMorePapersThread extends Thread {
	private SelectCollPaper owner;

	LoadMorePapersThread(SelectCollPaper owner) {
		this.owner = owner;
	}

	public final void run() {
		StringBuffer eb = new StringBuffer();
		// The offset is the current list size and the page size is 20, so with 40 papers loaded it
		// asks for up to 20 starting at 40.
		ArrayList papers = ListenDataService.loadPapers(AppState.defaultPort, this.owner.listType, this.owner.paperList.size(), 20, 0, eb);
		if (papers != null) {
			this.owner.paperList.addAll(papers);
		}
		Message msg = new Message();
		msg.what = 257;
		this.owner.sendHandlerMessage(msg);
	}
}
