package com.nd.android.sparkenglish.view;

import android.os.Bundle;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.download.StudyManager;

/** startup work for the Loading activity */
final class LoadingTask implements Runnable {

    private Loading owner;

    LoadingTask(Loading owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Bundle extras = owner.getIntent().getExtras();
        final boolean hasExtras = extras != null;
        // splashShown is static, so later runs skip initialization and only forward extras. With
        // no extras they open Main.
        if (Loading.splashShown) {
            // already shown the splash screen
            if (hasExtras) {
                Loading.handleCallFrom91U(owner, extras);
            } else {
                owner.navigateToMain();
            }
        } else {
            Loading.markSplashShown();
            // The flag is true only when there are no extras. A nonzero result is shown as a
            // string resource toast, and nothing is opened.
            int error = StudyManager.initApp(owner, !hasExtras);
            if (error == 0) {
                // successful in study manager initialization
                if (hasExtras) {
                    Loading.handleCallFrom91U(owner, extras);
                } else {
                    owner.navigateToMain();
                }
            } else {
                CommonUtil.showToastResource(owner.getBaseContext(), error);
            }
        }
    }

}
