package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.common.CommonUtil;

/**
 * The listener for finish button
 * 
 */
final class LearnFinishClickListener implements View.OnClickListener {

    /**
     * Instantiates a new learn finish click listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnFinishClickListener(Learn learnActivity) {
        
        this.learn = learnActivity;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // 停止自动刷新
        this.learn.stopAutoPlay();

        int errorMsgId = this.learn.saveLearnResults();

        // 0 means the results were saved. Any other value is a string resource id to show.
        if (0 == errorMsgId) {
            this.learn.finish();
        } else {
            CommonUtil.showToastResource(learn.context, errorMsgId);
        }

        return;
    }

    private Learn learn;

}
