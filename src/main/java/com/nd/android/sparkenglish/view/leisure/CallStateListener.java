package com.nd.android.sparkenglish.view.leisure;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops playback when a phone call starts ringing. If the leisure screen's button status is 1 (the
 * value the start listener sets), it runs the screen's stop click listener with a null view. It
 * then passes the state to the base listener.
 */
public final class CallStateListener extends PhoneStateListener {
    private Leisure leisure;
    /**
     * 构造函数
     *
     * @param leisure 休闲界面
     */
    public CallStateListener(Leisure leisure) {
        this.leisure = leisure;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING && leisure.buttonStatus == 1)
            leisure.stopClickListener.onClick(null);

        super.onCallStateChanged(state, incomingNumber);
    }
}
