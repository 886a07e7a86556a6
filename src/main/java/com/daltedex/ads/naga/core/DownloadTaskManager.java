/*
 * Holds only the Task interface, through which a download is started by URL.
 */
package com.daltedex.ads.naga.core;

public class DownloadTaskManager {
    /** Starts the download of an APK url (DownloadDispatcher is one). */
    public interface Task {
        void start(String apkUrl);
    }
}
