/*
 * Receives an avatar result and, only when the code is 0 and a bitmap is present, shows that
 * bitmap in the owning SmsBalanceView's icon view; any other code is ignored.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class AvatarCallback3 implements ObjectCallback {

    AvatarCallback3(SmsBalanceView smsbalanceview) {
		owner = smsbalanceview;
	}

	@Override
	public final void onResult(int result, Object info) {
		AvatarEntry avatar = (AvatarEntry) info;
		switch (result) {
		default:
			break;

		case 0:
			if (avatar != null && avatar.getBitmap() != null) {
				owner.iconView.setImageBitmap(avatar.getBitmap());
			}
			break;
		}
	}

	private SmsBalanceView owner;
}
