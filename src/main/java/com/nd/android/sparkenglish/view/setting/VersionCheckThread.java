/*
 * Background thread that calls SoftRecommendSync.syncFromServer with the version read from
 * SoftRecommendVersionDao. Only when that returns 0 does it post message code 263 to SetupMain's
 * handler.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Message;

import com.nd.android.sparkenglish.api.SoftRecommendSync;
import com.nd.android.sparkenglish.database2.SoftRecommendVersionDao;

final class VersionCheckThread extends Thread {
    private SetupMain setupMain;

    @Override
    public final void run() {
        new SoftRecommendSync(setupMain);
        if (SoftRecommendSync.syncFromServer(SoftRecommendVersionDao.getRecommendVersion().getAppVersoin()) == 0) {
            Message message = new Message();
            message.what = 263;
            setupMain.handler.sendMessage(message);
        }
    }

    VersionCheckThread(SetupMain setupMain) {
        this.setupMain = setupMain;
    }
}
