/*
 * Closes the CommonSelectActivity. It sets result -1, which is Activity.RESULT_OK, only when
 * quitOnBack is true; otherwise it finishes without setting a result.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class SelectCloseListener implements View.OnClickListener {
    private CommonSelectActivity activity;
    
    SelectCloseListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.quitOnBack) {
            activity.setResult(-1);
        }

        activity.finish();
    }
}
