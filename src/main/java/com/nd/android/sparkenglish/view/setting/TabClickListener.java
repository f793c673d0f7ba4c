/*
 * Switches the settings screen between three panes, the settings scroll view, the recommended list
 * and the other-software list, marking the chosen tab with the tab_black_01 background while the
 * other two get tab_black_02.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.sparkenglish.R;

final class TabClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	TabClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override
	public final void onClick(View v) {
		// The index was stored by SetupMain under a key equal to the tab's own id, so this lookup
		// yields 0, 1 or 2.
		int tag = (Integer) v.getTag(v.getId());

		switch (tag) {
		case 0:
			setupMain.settingScroll.setVisibility(View.GONE);
			setupMain.recommendList.setVisibility(View.VISIBLE);
			setupMain.soft91List.setVisibility(View.GONE);
			setupMain.recommendTab.setBackgroundResource(R.drawable.tab_black_01);
			setupMain.soft91Tab.setBackgroundResource(R.drawable.tab_black_02);
			setupMain.setTab.setBackgroundResource(R.drawable.tab_black_02);
			break;
		case 1:
			setupMain.settingScroll.setVisibility(View.GONE);
			setupMain.recommendList.setVisibility(View.GONE);
			setupMain.soft91List.setVisibility(View.VISIBLE);
			setupMain.recommendTab.setBackgroundResource(R.drawable.tab_black_02);
			setupMain.soft91Tab.setBackgroundResource(R.drawable.tab_black_01);
			setupMain.setTab.setBackgroundResource(R.drawable.tab_black_02);
			break;
		case 2:
			setupMain.settingScroll.setVisibility(View.VISIBLE);
			setupMain.recommendList.setVisibility(View.GONE);
			setupMain.soft91List.setVisibility(View.GONE);
			setupMain.recommendTab.setBackgroundResource(R.drawable.tab_black_02);
			setupMain.soft91Tab.setBackgroundResource(R.drawable.tab_black_02);
			setupMain.setTab.setBackgroundResource(R.drawable.tab_black_01);
			break;
		// Any other tag value leaves the panes unchanged.
		default:
			break;
		}
	}
}
