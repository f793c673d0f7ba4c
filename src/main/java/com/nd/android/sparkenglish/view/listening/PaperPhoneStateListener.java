/*
 * Pauses PaperTestCommonView playback when the phone starts ringing and the owner's playState is
 * 1. Ringing is state 1, TelephonyManager.CALL_STATE_RINGING. The pause is done by calling the
 * owner's pause listener with a null view.
 */
package com.nd.android.sparkenglish.view.listening;

import android.telephony.PhoneStateListener;

public final class PaperPhoneStateListener extends PhoneStateListener {
	private PaperTestCommonView owner;
	public PaperPhoneStateListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	public final void onCallStateChanged(int state, String phoneNumber) {
		if ((state == 1) && (this.owner.playState == 1)) {
			this.owner.pauseClickListener.onClick(null);
		}
		super.onCallStateChanged(state, phoneNumber);
	}
}
