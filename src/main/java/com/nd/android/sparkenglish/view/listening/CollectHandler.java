/*
 * On message 257, which LoadMorePapersThread posts, copies paperList into the adapter and
 * refreshes it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;

final class CollectHandler extends Handler {
	private SelectCollPaper owner;

	CollectHandler(SelectCollPaper owner)
	{
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 257) {
			owner.adapter.setPapers(owner.paperList);
			owner.adapter.notifyDataSetChanged();
			// If paperCount does not exceed the loaded count, the footer is removed. Otherwise the
			// list is shown and the loading layout is hidden.
			if (owner.paperCount <= owner.paperList.size())
			{
				if (owner.emptyView != null)
					owner.listView1.removeFooterView(owner.emptyView);
			} else {
				owner.listLayout.setVisibility(0);
				owner.emptyLayout.setVisibility(8);
			}
		}
	}
}
