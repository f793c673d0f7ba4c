/*
 * Receives the outcome of LoginRequest.login through the holder that PlatformManager.login builds.
 * It hides and clears the shared loading dialog, then reports the code through CallbackRegistry.
 */
package com.nd.commplatform;

final class InitResultHandler implements ObjectCallback {

    private PlatformManager owner;

    InitResultHandler(PlatformManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        if (PlatformManager.loadingDialog != null) {
            PlatformManager.loadingDialog.hide();
            PlatformManager.loadingDialog = null;
        }

        CallbackRegistry.notifyResult(resultCode);
    }
}
