/*
 * Starts loading papers for one tab. While the PaperLoadThread works, it hides that tab's list
 * panel and shows its empty panel. Tag 0 loads finished papers, and any other tag loads unfinished
 * ones.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PaperTabClickListener implements View.OnClickListener {
    private SeleteSetsOfQuesPaper activity;
    
    PaperTabClickListener(SeleteSetsOfQuesPaper activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // This compares references, so it holds only when the tag was boxed as the cached Integer
        // 0, for example by autoboxing or Integer.valueOf.
        if (view.getTag() == Integer.valueOf(0))
        {
            activity.practiceListLayout.setVisibility(View.GONE);
            activity.practiceEmptyLayout.setVisibility(View.VISIBLE);
            SeleteSetsOfQuesPaper.startLoadThread(activity, true);
        } else
        {
            activity.testListLayout.setVisibility(View.GONE);
            activity.testEmptyLayout.setVisibility(View.VISIBLE);
            SeleteSetsOfQuesPaper.startLoadThread(activity, false);
        }
    }
}
