/*
 * DisposeStudyDataDialog subclass whose onSuccess first runs the base behaviour, then calls
 * SetupMain's refreshSync followed by refreshCourse.
 */
package com.nd.android.sparkenglish.view.setting;

import android.app.Activity;

import com.nd.android.sparkenglish.common.DisposeStudyDataDialog;

final class SetupCallback extends DisposeStudyDataDialog {
    private SetupMain setupMain;

    @Override
    public final void onSuccess() {
        super.onSuccess();
        setupMain.refreshSync();
        setupMain.refreshCourse();
    }

    public SetupCallback(SetupMain setupMain, Activity activity) {
        super(activity);
        this.setupMain = setupMain;
    }
}
