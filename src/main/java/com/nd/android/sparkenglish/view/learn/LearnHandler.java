package com.nd.android.sparkenglish.view.learn;

import android.os.Handler;
import android.os.Message;

/**
 * 学习界面的消息处理类
 * 
 */
final class LearnHandler extends Handler {

    /**
     * Instantiates a new learn handler.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnHandler(Learn learnActivity) {
        
        super();
        
        this.learn = learnActivity;
        
        return;
    }

    
    @Override
    public final void handleMessage(Message msg) {

        // Only what 0 is handled: the auto-play step marks the current word remembered. Other codes
        // are ignored. Messages run on the Looper of the thread that built this handler.
        switch (msg.what) {

        case 0:
            this.learn.wordViewListener.onRemember(this.learn.currentWord);
            break;

        default:
            break;
        }

        return;
    }

    private Learn learn;

}
