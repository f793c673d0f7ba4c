/*
 * Click handler that reads the tab index from the view's Integer tag, switches Main's tabHost to
 * it, and then calls selectTab with the same index.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 标签点击事件
 *
 */
final class TabClickListener implements View.OnClickListener {
	private Main owner;
	TabClickListener(Main owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int which = (Integer) view.getTag();
		owner.tabHost.setCurrentTab(which);
		owner.selectTab(which);
	}
}
