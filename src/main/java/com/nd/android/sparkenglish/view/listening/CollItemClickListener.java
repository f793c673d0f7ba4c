/*
 * On a list item tap, refreshes the SelectCollType adapter and then opens the tapped position
 * through SelectCollType.openItem.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击时刷新
 */
final class CollItemClickListener implements AdapterView.OnItemClickListener {

	private SelectCollType ct;
	
	CollItemClickListener(SelectCollType ct) {
		super();
		this.ct = ct;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ct.adapter.notifyDataSetChanged();
		SelectCollType.openItem(ct, position);
	}
}
