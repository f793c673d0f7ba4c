/*
 * On code 0 with a non-null AvatarEntry bitmap, puts that bitmap into ModifyNickView's portrait;
 * other codes and a missing bitmap leave it unchanged.
 */
package com.nd.commplatform.ui.records;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class PortraitCallback implements ObjectCallback {
	private ModifyNickView owner;
	PortraitCallback(ModifyNickView view) {
		this.owner = view;
	}

	@Override
	public final void onResult(int resultCode, Object result) {
		// result must be an AvatarEntry or null, or the cast throws.
		AvatarEntry avatarEntry = (AvatarEntry)result;
		switch (resultCode) {
			case 0: {
				if (avatarEntry != null && avatarEntry.getBitmap() != null) {
					this.owner.portrait.setImageBitmap(avatarEntry.getBitmap());
				}
			}
		}
	}
}
