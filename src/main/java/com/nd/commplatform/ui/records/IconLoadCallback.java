/*
 * Receives the platform-open result started in RechargeRecordView.refresh; on code 0 with a
 * non-null icon it shows that bitmap in headIcon, otherwise the current image stays.
 */
package com.nd.commplatform.ui.records;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class IconLoadCallback implements ObjectCallback {
	
	private RechargeRecordView owner;
	
	IconLoadCallback(RechargeRecordView caller) {
		owner = caller;
	}

	@Override
	public final void onResult(int code, Object obj) {
		AvatarEntry avatarEntry = (AvatarEntry) obj;

		switch (code) {
			case 0:
				if ((avatarEntry != null) && (avatarEntry.getIcon() != null)) {
					owner.headIcon.setImageBitmap(avatarEntry.getIcon());
				}
				break;
			default:
				break;
		}
	}
}
