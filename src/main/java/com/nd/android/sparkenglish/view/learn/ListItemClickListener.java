/*
 * Makes tapping a row in list mode open or close that row's button bar through
 * WordListAdapter.toggleSelection; tapping the open row again closes it.
 */
package com.nd.android.sparkenglish.view.learn;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private Learn learn;

    ListItemClickListener(Learn learn) {
        this.learn = learn;
    }

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.learn.listAdapter.toggleSelection(position);		
	}

}
