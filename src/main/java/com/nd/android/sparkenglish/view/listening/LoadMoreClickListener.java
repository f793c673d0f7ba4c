/*
 * Hides the paper list, shows the loading layout and starts a LoadMorePapersThread; CollectHandler
 * updates the layouts when the thread's message 257 arrives.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	private SelectCollPaper owner;

	LoadMoreClickListener(SelectCollPaper owner) {
		this.owner = owner;
	}

	public final void onClick(View paramView) {
		this.owner.listLayout.setVisibility(8);
		this.owner.emptyLayout.setVisibility(0);
		LoadMorePapersThread loadMorePapersThread = new LoadMorePapersThread(this.owner);
		loadMorePapersThread.start();
	}
}
