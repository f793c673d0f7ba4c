/*
 * Pauses FavouritesCommonView playback when the phone starts ringing. If its playState is 1, it
 * runs pauseListener with a null view, so that listener must accept null. The superclass still
 * receives every call state.
 */
package com.nd.android.sparkenglish.view.listening;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class FavouritesCallListener extends PhoneStateListener {
	private FavouritesCommonView view;
	
	public FavouritesCallListener(FavouritesCommonView view) {
		this.view = view;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && view.playState == 1) {
			view.pauseListener.onClick(null);
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
