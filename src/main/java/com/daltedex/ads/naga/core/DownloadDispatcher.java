/*
 * Coordinates APK downloads for one dispatcher instance. dispatch registers the Downloader by APK
 * URL, then runs the prompt action at once or after a dialog. start creates the record and a
 * DownloadWorker, whose callbacks arrive on the main thread and update records and notifications.
 * Both maps are keyed by APK URL and are unsynchronized, so a second dispatch for the same URL
 * replaces the earlier Downloader.
 */
package com.daltedex.ads.naga.core;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs downloads: asks first when the download's inquiry type covers the current network, starts a
 * DownloadWorker per url, keeps each url's record and shows progress in a notification when the
 * download is visible. Works on the main thread; context must be able to show a dialog.
 */
public class DownloadDispatcher implements DownloadWorker.Listener, DownloadTaskManager.Task {
    private static final String CHANNEL = "naga_download";

    private final Context context;
    private final Map<String, Downloader> downloaders = new HashMap<>();
    private final Map<String, DownloadRecord> records = new HashMap<>();

    public DownloadDispatcher(Context context) {
        this.context = context;
    }

    public DownloadRecord getRecord(String url) {
        return records.get(url);
    }

    public Downloader getDownloader(String url) {
        return downloaders.get(url);
    }

    /** Runs the prompt's action at once, or from the positive button of the prompt. */
    public void dispatch(Downloader downloader) {
        DownloadBuilder builder = downloader.builder;
        // Registered before the prompt, so start and onFinished can find the downloader by URL
        // whenever the action runs.
        downloaders.put(builder.getApkUrl(), downloader);
        AppPromptConfig prompt = builder.getPromptConfig();
        // For example, WIFI_AND_CELLULAR on wifi asks first, while CELLULAR on wifi, or NO_INQUIRY
        // on any network, runs the action straight away.
        if (!builder.getInquiryType().asksOn(DeviceInfo.getInstance().getNetworkType(context))) {
            prompt.action.run();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(prompt.title)
                .setMessage(prompt.message)
                .setPositiveButton("下载", (dialog, which) -> prompt.action.run())
                .setNegativeButton("取消", null)
                .show();
    }

    /** Downloads url into the app's files, named by its downloader. */
    @Override
    public void start(String apkUrl) {
        // A fresh record replaces any earlier one for the same URL, so starting again discards the
        // previous file reference.
        records.put(apkUrl, new DownloadRecord());
        // The URL must have been registered by dispatch first; otherwise the lookup gives null and
        // this line throws.
        File file = new File(context.getFilesDir(), downloaders.get(apkUrl).builder.getFileName());
        new DownloadWorker(apkUrl, file, this).start();
    }

    /** Makes record the current record of url. */
    public void updateRecord(DownloadRecord record, Downloader downloader, String url) {
        records.put(url, record);
    }

    public void onProgress(String url, Downloader downloader, long soFar, long total) {
        if (downloader.builder.getNotificationVisibility() == NotificationVisibility.VISIBILITY_VISIBLE) {
            // The multiplication is done in long before the int cast; for example, 3 MB of 12 MB
            // gives 25. An unknown total of -1 gives 0 with an indeterminate bar.
            int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
            notify(downloader, percent + "%", percent, total <= 0);
        }
    }

    /** Keeps the file in the record; a finished download notifies when its builder says so. */
    @Override
    public void onFinished(DownloadWorker worker, boolean success) {
        Downloader downloader = downloaders.get(worker.url);
        if (success) {
            // Only a success stores the file; after a failure the record keeps file as null.
            records.get(worker.url).file = worker.file;
            // The completion notice depends only on isNotifyOnComplete, not on the visibility
            // setting; a failure is shown only when visible.
            if (downloader.builder.isNotifyOnComplete()) {
                notify(downloader, "下载完成", 100, false);
            }
        } else if (downloader.builder.getNotificationVisibility() == NotificationVisibility.VISIBILITY_VISIBLE) {
            notify(downloader, "下载失败", 0, false);
        }
    }

    private void notify(Downloader downloader, String text, int percent, boolean indeterminate) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this before every notification does no harm.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        // The notification id is the builder's download id, so each update replaces the same
        // notification instead of adding a new one.
        nm.notify(downloader.builder.getDownloadId(), new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(downloader.builder.getAppName())
                .setContentText(text)
                .setProgress(100, percent, indeterminate)
                .build());
    }
}
