/*
 * Click listener for a recommended-software entry. It reads the SoftwareInfo stored as the clicked
 * view's tag, configures a new SoftDownloader with it and starts the download. A view with no tag
 * is ignored.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

final class SoftDownloadClickListener implements View.OnClickListener {
    private SoftDetailView softDetailView;

    @Override
    public final void onClick(View v) {
        SoftwareInfo softwareInfo = (SoftwareInfo) v.getTag();
        if (softwareInfo != null) {
            com.flurry.android.ah.a("下载推荐软件： " + softwareInfo.getSoftName());
            SoftDownloader softDownloader = new SoftDownloader(softDetailView.context);
            softDownloader.setTitle(softwareInfo.getSoftName());
            softDownloader.setDirectoryName("/.StudyApp/downloadSoft");
            // start5 later replaces separators with underscores and appends .apk, e.g. id 7 and
            // name Foo gives soft_7_Foo.apk.
            softDownloader.setFileName("soft_" + softwareInfo.getSoftId() + "_" + softwareInfo.getSoftName());
            softDownloader.clearActivityClass();
            softDownloader.setDownloadUrl(softwareInfo.getSoftUrl());
            softDownloader.setIconResId(R.drawable.icon_sys_bar_download);
            // Each software id gets its own notification; a second download of the same id reuses
            // and updates that notification.
            softDownloader.setNotificationId(softwareInfo.getSoftId());
            softDownloader.start5();
        }
    }

    SoftDownloadClickListener(SoftDetailView softDetailView) {
        this.softDetailView = softDetailView;
    }
}
