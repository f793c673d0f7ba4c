/*
 * Background body of a SoftDownloader transfer. It creates the save folder and target file if
 * needed, downloads into the file, and sends one message to the downloader's handler: what 0 when
 * at least one byte arrived, and 1 for an empty result or any exception.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Message;

final class DownloadRunnable implements Runnable {
    private Message message;
    private SoftDownloader softDownloader;

    @Override
    public final void run() {
        message.what = 0;
        try {
            if (!softDownloader.saveDir.exists()) {
                softDownloader.saveDir.mkdirs();
            }
            if (!softDownloader.apkFile.exists()) {
                softDownloader.apkFile.createNewFile();
            }
            long len = softDownloader.download(softDownloader.downloadUrl, softDownloader.apkFile);
            if (len > 0) {
                softDownloader.handler.sendMessage(message);
            } else {
                message.what = 1;
                softDownloader.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 1;
            softDownloader.handler.sendMessage(message);
        }
    }

    DownloadRunnable(SoftDownloader softDownloader) {
        this.softDownloader = softDownloader;
        // The message is obtained from the handler up front, so every outcome reuses this one
        // message already targeted at that handler.
        message = softDownloader.handler.obtainMessage();
    }
}
