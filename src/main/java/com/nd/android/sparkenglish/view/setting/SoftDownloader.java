/*
 * Downloads a file over HTTP into external storage as an .apk while showing progress in a custom
 * notification. The caller sets the title, directory, file name, URL, icon and notification id,
 * then calls start5. start5 builds the paths, intent and notification, then hands the transfer to
 * a DownloadRunnable on a new thread. That thread calls download, which streams the response into
 * the file, updates the notification about every ten percent, and reports the result to handler.
 * Setters must run before start5, which reads them once.
 */
package com.nd.android.sparkenglish.view.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nd.android.sparkenglish.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class SoftDownloader {
    /**
     * When null, the pending intent wraps an empty Intent; otherwise tapping the notification
     * starts this activity with new-task and clear-top flags.
     */
    private Class activityClass = null;
    Context context = null;
    private String directoryName = null;
    private String fileName = null;
    String downloadUrl = null;
    String title = null;
    private int iconResId = 0;
    int notificationId = 0;
    /**
     * saveDir and apkFile are set by start5 and read by DownloadRunnable; they stay null unless
     * external storage is mounted.
     */
    File saveDir = null;
    File apkFile = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    private Intent intent = null;
    PendingIntent pendingIntent = null;
    Handler handler = new DownloadHandler(this);

    /**
     * Resets the notification to 0% with the title, icon and pending intent, then posts it under
     * notificationId after cancelling id 1. Both start5 and download call this, so each transfer
     * starts from 0%.
     */
    private void updateNotification() {
        notification.contentView.setProgressBar(R.id.download_notification_down_progress_bar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.download_notification_down_progress, "0%");
        notification.contentView.setTextViewText(R.id.download_notification_soft, title);
        notification.contentView.setViewVisibility(R.id.download_notification_progressblock, 0);
        notification.contentView.setImageViewResource(R.id.imgV_ico, iconResId);
        notification.contentIntent = pendingIntent;
        notificationManager.cancel(1);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Streams the URL into target, overwriting it, and returns the byte count. A 404 response
     * throws, and any failure closes whatever was opened before rethrowing, which DownloadRunnable
     * turns into a failure message.
     */
    public final long download(String param, File target) throws Exception {
        URL url;HttpURLConnection urlConnection;InputStream inputStream;FileOutputStream fileOutputStream = null;
        long downed_size = 0;
        int pre_percent = 0;
        inputStream = null;
        urlConnection = null;
        updateNotification();
        try {
            url = new URL(param);
            Proxy proxy = null;
            // The system's default HTTP proxy is used when one is configured; otherwise the
            // connection goes direct.
            proxy = android.net.Proxy.getDefaultHost() == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
            if (proxy != null) {
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            // This is -1 when the server sends no length, which turns off the percentage updates
            // below.
            int file_size = urlConnection.getContentLength();
            if (urlConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(target, false);
            byte buffer[] = new byte[4096];
            int readSize = 0;
            while ((readSize = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readSize);
                downed_size += readSize;
                // Long arithmetic keeps the product from overflowing, e.g. 1,500,000 of 3,000,000
                // bytes gives 50.
                int percent = file_size > 0 ? (int) (downed_size * 100 / file_size) : 0;
                // refresh the notification at most once per ten percent
                if (file_size > 0 && (pre_percent == 0 || percent - 10 >= pre_percent)) {
                    // pre_percent climbs by a fixed ten per refresh rather than jumping to
                    // percent. After a jump, e.g. a first read at 35%, the following reads keep
                    // refreshing while pre_percent climbs through 10, 20 and 30.
                    pre_percent += 10;
                    notification.contentView.setProgressBar(R.id.download_notification_down_progress_bar, 100,
                            percent, false);
                    notification.contentView.setTextViewText(R.id.download_notification_down_progress, "" + percent + "%");
                    notificationManager.notify(notificationId, notification);
                }
            }
        } catch (Throwable th) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw th;
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        if (inputStream != null) {
            inputStream.close();
        }
        // This is only reached after the read loop finished normally, where the stream was already
        // opened, so it is non-null.
        fileOutputStream.close();
        return downed_size;
    }

    public final void clearActivityClass() {
        this.activityClass = null;
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * When external storage is not mounted, only the sdcard_not_found toast appears and nothing is
     * downloaded.
     */
    public final void start5() {
        String storagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory().toString();
        }
        if (storagePath.length() > 0) {
            this.saveDir = new File(storagePath, directoryName);
            // Separators in fileName become underscores so the file lands directly in saveDir,
            // e.g. a/b becomes a_b.apk.
            this.apkFile = new File(saveDir.getPath(), fileName.replace(File.separatorChar, '_') + ".apk");

            if (this.activityClass == null) {
                this.intent = new Intent();
            } else {
                this.intent = new Intent(context, this.activityClass);
                this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The request code is always 1, so downloaders with matching intents share this
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it with the newest intent.
            this.pendingIntent = PendingIntent.getActivity(context, 1, this.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            this.notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            this.notification = newBuilder(context).setSmallIcon(this.iconResId).setTicker(context.getString(R.string.download_begin, this.title))
                    .setCustomContentView(new RemoteViews(context.getPackageName(), R.layout.notification)).build();
            updateNotification();
            // The transfer runs off the calling thread; its result comes back only as a message to
            // handler.
            new Thread(new DownloadRunnable(this)).start();
        } else {
            Toast.makeText(context, R.string.sdcard_not_found, Toast.LENGTH_LONG).show();
        }
    }

    public final void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** A builder on the app's download channel: Android 8 and later post nothing without a channel. */
    public static Notification.Builder newBuilder(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel("download", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, "download");
    }

    public SoftDownloader(Context context) {
        this.context = context;
    }
}
