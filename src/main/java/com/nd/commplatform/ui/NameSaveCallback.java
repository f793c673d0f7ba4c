/*
 * Finishes a name save started from InputView. The session task is removed first. On success,
 * AppState.statusText is copied into both the title and balance views and a long save toast is
 * shown. On failure, the error toast for the code is shown.
 */
package com.nd.commplatform.ui;

import android.widget.Toast;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.StringRes;

final class NameSaveCallback implements ObjectCallback {
    private InputView owner;

    NameSaveCallback(InputView owner) {
        this.owner = owner;
    }

    @Override // com.nd.commplatform.ObjectCallback
    public final void onResult(int responseCode, Object params) {
        this.owner.removeTask(this.owner.session);
        if (responseCode == 0) {
            this.owner.titleView.setText(AppState.statusText);
            this.owner.balanceView.setText(AppState.statusText);
            Toast.makeText(this.owner.viewContext, StringRes.saveSuccess, 1).show();
            return;
        }
        ToastHelper.showErrorToast(this.owner.viewContext, responseCode);
    }
}
