/*
 * Runnable that replaces whatever page is shown in the activity's content layout with the given
 * page, sized to fill the layout in both directions, when the layout's queue runs it.
 */
package com.nd.commplatform.activity;

import android.view.ViewGroup;

import com.nd.commplatform.ui.BaseFrameView;

final class PageUpdater implements Runnable {
	private SNSControlCenterActivity activity;
	private final BaseFrameView page;
	
	PageUpdater(SNSControlCenterActivity activity, BaseFrameView page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public final void run() {
		// exitActivity sets contentLayout to null, so a runnable still queued after exit does
		// nothing.
		if (activity.contentLayout != null)
		{
			activity.contentLayout.removeAllViews();
			activity.contentLayout.addView(
					page, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
}
