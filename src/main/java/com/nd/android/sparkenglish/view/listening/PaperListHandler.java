/*
 * Applies the result of a paper fetch on the handler's thread. PaperLoadThread sends message 0x101
 * with arg1 set to 1 for the practice list and 0 for the test list. The handler gives the fetched
 * list to the matching adapter and refreshes it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PaperListHandler extends Handler {
    private SeleteSetsOfQuesPaper activity;
    
    PaperListHandler(SeleteSetsOfQuesPaper activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 0x101) {
            if (message.arg1 == 1) {
                activity.practiceAdapter.setPapers(activity.practiceList);
                activity.practiceAdapter.notifyDataSetChanged();
                // When the known count has been reached, the footer view is removed. For example,
                // a count of 25 with 25 loaded removes the footer, while 20 loaded shows the list
                // panel and hides the empty panel.
                if (activity.practiceCount <= activity.practiceList.size())
                {
                    if (activity.practiceFooter != null) {
                        activity.listView1.removeFooterView(activity.practiceFooter);
                    }
                } 
                else
                {
                    activity.practiceListLayout.setVisibility(View.VISIBLE);
                    activity.practiceEmptyLayout.setVisibility(View.GONE);
                }
            } 
            else {
                // The test list goes through the same steps, using testCount and testFooter.
                activity.testAdapter.setPapers(activity.testList);
                activity.testAdapter.notifyDataSetChanged();
                if (activity.testCount <= activity.testList.size()) {
                    if (activity.testFooter != null) {
                        activity.listView2.removeFooterView(activity.testFooter);
                    }
                } 
                else
                {
                    activity.testListLayout.setVisibility(View.VISIBLE);
                    activity.testEmptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
