/*
 * Opens a paper tapped in the test (unfinished) list. It stores the row in the static
 * lastSelected, sets firstLaunch to false, redraws the test list, and then opens the paper at that
 * position in testList with the finished flag false.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sparkenglish.entity.ListenPaper;

final class UnfinishedPaperClickListener implements
		android.widget.AdapterView.OnItemClickListener
{
    private SeleteSetsOfQuesPaper activity;
    
    UnfinishedPaperClickListener(SeleteSetsOfQuesPaper activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // This list records its selection in lastSelected, while the finished list uses
        // selectedIndex.
        SeleteSetsOfQuesPaper.lastSelected = position;
        SeleteSetsOfQuesPaper.firstLaunch = false;
        activity.testAdapter.notifyDataSetChanged();
        SeleteSetsOfQuesPaper.openPaper(activity, (ListenPaper)activity.testList.get(position), false);
    }
}
