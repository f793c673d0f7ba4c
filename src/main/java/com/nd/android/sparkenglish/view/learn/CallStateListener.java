/*
 * Passes phone call state changes to the learning screen, and pauses word auto-play when the phone
 * starts ringing; every other state only reaches the base listener.
 */
package com.nd.android.sparkenglish.view.learn;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallStateListener extends PhoneStateListener {

    private Learn learnActivity;

    /**
     * 构造方法
     * @param activity
     */
    public CallStateListener(Learn activity) {

        super();
        
        this.learnActivity = activity;
        return;
    }

    /**
     * 当通话状态发生变化时，调用此方法
     */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {

        // 如果有电话呼入，则暂停播放单词
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Only RINGING pauses play; nothing in this class resumes it when the call ends.
            this.learnActivity.pauseAutoPlay();
        }

        super.onCallStateChanged(state, incomingNumber);
        return;
    }

}
