/*
 * Fetches the next page of papers on its own thread and hands the result back through the
 * activity's handler. The finished flag picks the list: practiceList for finished papers and
 * testList for the rest. The current list size is used as the offset, so each run appends after
 * the papers already loaded.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.ListenDataService;

import java.util.ArrayList;

final class PaperLoadThread extends Thread {
    private SeleteSetsOfQuesPaper activity;
    private final boolean finished;
    
    PaperLoadThread(SeleteSetsOfQuesPaper activity, boolean finished) {
        this.activity = activity;
        this.finished = finished;
    }

    public void run() {
        StringBuffer errorInfo = new StringBuffer();
        if (finished) {
        	// 请求已专项完成试卷列表
            ArrayList paperList = ListenDataService.getPaperList(AppState.defaultPort, activity.paperType, finished, activity.practiceList.size(), errorInfo);
            if (paperList != null) {
                activity.practiceList.addAll(paperList);
            }
        } else {
        	// 请求未专项完成试卷列表
            ArrayList paperList = ListenDataService.getPaperList(AppState.defaultPort, activity.paperType, finished, activity.testList.size(), errorInfo);
            if (paperList != null) {
                activity.testList.addAll(paperList);
            }
        }
        
        // The message is sent even when the fetch returns null, so the handler refreshes either
        // way; arg1 tells it which list changed.
        Message message = new Message();
        message.what = 0x101;
        message.arg1 = finished ? 1 : 0;
        SeleteSetsOfQuesPaper.sendHandlerMessage(activity, message);
    }
}
