/*
 * Handles the pay password check that BindPhoneClickListener started. Code 0 submits the order;
 * any other code shows an error toast and clears the password input.
 */
package com.nd.commplatform.ui;

import android.util.Log;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;

final class LoginResultCallback implements ObjectCallback {
    private BindPhoneClickListener owner;
    private final CallbackHolder request;

    LoginResultCallback(BindPhoneClickListener owner, CallbackHolder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        // The holder pushed before the request is removed first, whatever the outcome.
        this.owner.owner.removeTask(this.request);
        Log.d("MainActivity", ";responseCode=" + String.valueOf(responseCode));
        if (responseCode == 0) {
            ProductBuyView.submitOrder(this.owner.owner);
        } else {
            ToastHelper.showErrorToast(this.owner.owner.viewContext, responseCode);
        }
        // 8 and 0 are View.GONE and View.VISIBLE, so the footer hides on success and shows after a
        // failure.
        this.owner.owner.footer.setVisibility(responseCode == 0 ? 8 : 0);
        if (responseCode != 0) {
            this.owner.owner.countInput.setText("");
        }
    }
}
