/*
 * Streams one URL to a file on the SDK executor and posts progress and the final result to the
 * main looper, so the listener runs on the main thread. An IOException counts as failure. success
 * is set only after the streams close, so a failing close also reports failure.
 */
package com.daltedex.ads.naga.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a file.
 */
public class DownloadWorker {
    public final String url;
    public final File file;
    public final Listener listener;

    public DownloadWorker(String url, File file, Listener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    /**
     * Downloads on the SDK executor. Each chunk read posts an AdUpdateTask with the bytes so far
     * and the total to the main thread; the end is passed to the listener there too.
     */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        AdUtils.EXECUTOR.execute(() -> {
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // -1 when the server sends no Content-Length, and that value passes on unchanged
                // to the progress updates.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    // 64 KiB buffer; a 1 MiB file yields at least 16 progress posts, one for each
                    // read that returns data.
                    byte[] buffer = new byte[64 * 1024];
                    long soFar = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        main.post(new AdUpdateTask(this, soFar, total));
                    }
                }
                success = true;
            } catch (IOException e) {
                Log.w("naga", "download failed: " + url + ": " + e);
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean finished = success;
            main.post(() -> listener.onFinished(this, finished));
        });
    }

    public interface Listener {
        void onFinished(DownloadWorker worker, boolean success);
    }
}
