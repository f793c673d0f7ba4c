/*
 * Receives the result of an avatar load. Only when the code is 0 and the entry carries a bitmap is
 * that bitmap shown in the owning DenomSelectView's icon view. Any other code, a null entry or a
 * missing bitmap leaves the icon unchanged.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.entry.AvatarEntry;

final class AvatarImageCallback implements ObjectCallback {
    private DenomSelectView owner;

    AvatarImageCallback(DenomSelectView owner) {
        this.owner = owner;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        AvatarEntry entry = (AvatarEntry) params;
        switch (responseCode) {
            case 0:
                if (entry != null && entry.getBitmap() != null) {
                    this.owner.iconView.setImageBitmap(entry.getBitmap());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
