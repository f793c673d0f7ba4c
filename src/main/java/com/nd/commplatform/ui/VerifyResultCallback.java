/*
 * Handles a verification result for ProductBuyView, removing the held request first. On success,
 * it calls openControlCenter with 9 and resets AppState.pendingCount to 0. On failure, it shows an
 * error toast, sets pendingCount to -18003, writes a message into totalView and makes extraRow
 * visible.
 */
package com.nd.commplatform.ui;

import android.util.Log;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.StringRes;

final class VerifyResultCallback implements ObjectCallback {
    private ProductBuyView owner;
    private final CallbackHolder request;

    VerifyResultCallback(ProductBuyView owner, CallbackHolder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        this.owner.removeTask(this.request);
        Log.d("MainActivity", ";responseCode=" + String.valueOf(responseCode));
        if (responseCode == 0) {
            ControlCenterHelper.openControlCenter(9, this.owner.viewContext, null);
            AppState.pendingCount = 0;
        } else {
            ToastHelper.showErrorToast(this.owner.viewContext, responseCode);
        }
        if (responseCode != 0) {
            AppState.pendingCount = -18003;
            // -4003 gets the locked message, and every other non-zero code gets the general
            // failure message.
            if (responseCode == -4003) {
                this.owner.totalView.setText(StringRes.verifyLocked);
            } else {
                this.owner.totalView.setText(StringRes.verifyFailed);
            }
            this.owner.extraRow.setVisibility(0);
        }
        // The footer hides (View.GONE) on success and shows (View.VISIBLE) on failure, which is
        // also when the input is cleared.
        this.owner.footer.setVisibility(responseCode == 0 ? 8 : 0);
        if (responseCode != 0) {
            this.owner.countInput.setText("");
        }
    }
}
