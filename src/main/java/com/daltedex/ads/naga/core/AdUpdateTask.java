package com.daltedex.ads.naga.core;

/**
 * Passes one progress step of a download worker to its dispatcher. The worker's listener must be a
 * DownloadDispatcher.
 */
public class AdUpdateTask implements Runnable {
    public final DownloadWorker host;
    public final long startTime;
    public final long endTime;

    public AdUpdateTask(DownloadWorker host, long startTime, long endTime) {
        this.host = host;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        DownloadWorker host = this.host;
        DownloadWorker.Listener adUpdateTaskInter = host.listener;
        if (adUpdateTaskInter != null) {
            String url = host.url;
            long start = startTime;
            long end = endTime;
            DownloadDispatcher dispatcher = (DownloadDispatcher) adUpdateTaskInter;

            DownloadRecord record = dispatcher.getRecord(url);
            Downloader downloader = dispatcher.getDownloader(url);
            if (record != null) {
                // The times are written before updateRecord so the update stores the new values.
                record.startTime = start;
                record.endTime = end;
            }
            // Updating the record needs both the record and the downloader.
            if (!(record == null || downloader == null)) {
                dispatcher.updateRecord(record, downloader, url);
            }
            // Progress is still reported when there is no record, as long as the downloader and
            // url exist.
            if (!(downloader == null || url == null)) {
                dispatcher.onProgress(url, downloader, start, end);
            }
        }
    }
}
