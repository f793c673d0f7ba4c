/*
 * Receives an avatar load result for OrderDetailView. Only when the code is 0 and the entry holds
 * a bitmap is that bitmap set on thumbView. Every other outcome leaves the thumbnail unchanged.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class ProfileAvatarCallback implements ObjectCallback {
    private OrderDetailView owner;

    ProfileAvatarCallback(OrderDetailView owner) {
        this.owner = owner;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        AvatarEntry entry = (AvatarEntry) params;
        switch (responseCode) {
            case 0:
                if (entry != null && entry.getBitmap() != null) {
                    this.owner.thumbView.setImageBitmap(entry.getBitmap());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
