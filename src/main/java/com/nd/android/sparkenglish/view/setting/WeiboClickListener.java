/*
 * SetupMain click listener that passes a fixed label to ah.a, then opens a fixed web address with
 * an ACTION_VIEW intent, leaving the choice of app to the system.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WeiboClickListener implements View.OnClickListener {
    private SetupMain setupMain;

    @Override
    public final void onClick(View v) {
        com.flurry.android.ah.a("[设置][官方微博]");
        Uri uri = Uri.parse("http://weibo.example/official");
        setupMain.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    WeiboClickListener(SetupMain setupMain) {
        this.setupMain = setupMain;
    }
}
