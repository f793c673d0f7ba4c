/*
 * Callback that shows the bitmap from the returned avatar entry in the recharge view's avatar
 * image on code 0; other codes, a null entry or a null bitmap change nothing.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class AvatarLoadListener implements ObjectCallback {
	
	private SmsRechargeView view;

	AvatarLoadListener (SmsRechargeView view) {
		this.view = view;
	}

	@Override
	public final void onResult(int responseCode, Object extraData) {
		AvatarEntry avatarEntry = (AvatarEntry) extraData;
		switch (responseCode) {
		case 0:
			if (avatarEntry != null && avatarEntry.getBitmap() != null)
				view.avatarView.setImageBitmap(avatarEntry.getBitmap());
			break;
		default:
			break;
		}
	}
}
