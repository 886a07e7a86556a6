package com.daltedex.ads.naga.core;

/**
 * Passes one progress step of a download worker to its dispatcher. The worker's listener must be a
 * DownloadDispatcher.
 */
public class AdUpdateTask implements Runnable {
    public final DownloadWorker host;
    public final long soFar;
    public final long total;

    public AdUpdateTask(DownloadWorker host, long soFar, long total) {
        this.host = host;
        this.soFar = soFar;
        this.total = total;
    }

    @Override
    public void run() {
        DownloadWorker.Listener listener = host.listener;
        if (listener != null) {
            String url = host.url;
            DownloadDispatcher dispatcher = (DownloadDispatcher) listener;

            DownloadRecord record = dispatcher.getRecord(url);
            Downloader downloader = dispatcher.getDownloader(url);
            if (record != null) {
                // The progress is written before updateRecord so the update stores the new values.
                record.soFar = soFar;
                record.total = total;
            }
            // Updating the record needs both the record and the downloader.
            if (!(record == null || downloader == null)) {
                dispatcher.updateRecord(record, downloader, url);
            }
            // Progress is still reported when there is no record, as long as the downloader and
            // url exist.
            if (!(downloader == null || url == null)) {
                dispatcher.onProgress(url, downloader, soFar, total);
            }
        }
    }
}
