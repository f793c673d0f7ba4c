/*
 * Receives an avatar lookup result and, on status 0 with a non-null bitmap, shows it in the owning
 * RechargeRecordsView's icon view; any other status or a missing bitmap leaves the icon as it is.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class AvatarCallback2 implements ObjectCallback {
	private RechargeRecordsView owner;
	
	AvatarCallback2(RechargeRecordsView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(int statusCode, Object ret) {
		final AvatarEntry avatarEntry = (AvatarEntry) ret;
		switch (statusCode)
		{
		case 0:
			if (avatarEntry != null && avatarEntry.getBitmap() != null)
			{
				owner.iconView.setImageBitmap(avatarEntry.getBitmap());
			}
			break;

		default:
			break;
		}
	}
}
