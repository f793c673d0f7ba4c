/*
 * Handles the result of the SmsRechargeView2 request, removing its task first. On success, auto
 * login and remember are turned off, the stored token is set to null and a long save toast is
 * shown. Any non-zero code shows the error toast for that code instead.
 */
package com.nd.commplatform.ui;

import android.widget.Toast;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.res.StringRes;

final class RequestResultCallback implements ObjectCallback {
    private SmsRechargeView2 owner;

    RequestResultCallback(SmsRechargeView2 owner) {
        this.owner = owner;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        this.owner.removeTask(this.owner.request);
        if (responseCode == 0) {
            AccountStorage.setAutoLogin(this.owner.appContext, false);
            AccountStorage.setToken(this.owner.appContext, null);
            AccountStorage.setRemember(this.owner.appContext, false);
            Toast.makeText(this.owner.appContext, StringRes.saveSuccess, 1).show();
            return;
        }
        ToastHelper.showErrorToast(this.owner.appContext, responseCode);
    }
}
