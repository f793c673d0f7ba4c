/*
 * Pauses CommonView playback when the phone starts ringing. If its playState is 1, it runs
 * pauseClickListener with a null view, so that listener must accept null. The superclass still
 * receives every call state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CommonCallListener extends PhoneStateListener {
	private CommonView view;
	
	public CommonCallListener(CommonView view) {
		this.view = view;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			if (view.playState == 1) {
				view.pauseClickListener.onClick(null);
			}
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
