/*
 * Pauses practice audio when the phone starts ringing by invoking the view's pauseListener
 * directly with a null view. It acts only when playState is 1, the value the play listener passes
 * to setPlayState, and always calls the superclass afterwards.
 */
package com.nd.android.sparkenglish.view.listening;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PaperPracticePhoneStateListener extends PhoneStateListener {

    private PaperPracticeCommonView paperPracticeView;

    public PaperPracticePhoneStateListener(PaperPracticeCommonView currentView) {
        super();
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING
                && paperPracticeView.playState == 1) {
            paperPracticeView.pauseListener.onClick(null);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
