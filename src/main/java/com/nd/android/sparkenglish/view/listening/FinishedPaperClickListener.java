/*
 * Opens a paper tapped in the practice (finished) list. It stores the row in the activity's static
 * selectedIndex, sets firstLaunch to true, redraws the practice list, and then opens the paper at
 * the same position in practiceList with the finished flag set.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sparkenglish.entity.ListenPaper;

final class FinishedPaperClickListener implements
		android.widget.AdapterView.OnItemClickListener
{
    private SeleteSetsOfQuesPaper activity;
    
    FinishedPaperClickListener(SeleteSetsOfQuesPaper activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // This is a static field, so every instance of the activity shares the selection.
        SeleteSetsOfQuesPaper.selectedIndex = position;
        SeleteSetsOfQuesPaper.firstLaunch = true;
        activity.practiceAdapter.notifyDataSetChanged();
        SeleteSetsOfQuesPaper.openPaper(activity, (ListenPaper)activity.practiceList.get(position), true);
    }
}
