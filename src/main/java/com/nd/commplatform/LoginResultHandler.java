/*
 * Receives the account-list result that PlatformManager.login requests. Code 0 continues with
 * LoginRequest.login, using the stored user name, context and init callback holder. Any other code
 * closes the shared loading dialog and reports the code through CallbackRegistry.
 */
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.request.LoginRequest;

final class LoginResultHandler implements ObjectCallback {

    private PlatformManager owner;

    private final String userName;
    private final Context context;
    private final CallbackHolder callback;

    LoginResultHandler(PlatformManager owner, String userName, Context context, CallbackHolder callback) {
        this.owner = owner;
        this.userName = userName;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        // On success the dialog stays open, since InitResultHandler, reached through callback,
        // hides it later.
        if (resultCode == 0) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.login(userName, context, callback);

        } else {
            if (PlatformManager.loadingDialog != null) {
                PlatformManager.loadingDialog.hide();
                PlatformManager.loadingDialog = null;
            }

            CallbackRegistry.notifyResult(resultCode);
        }
    }
}
