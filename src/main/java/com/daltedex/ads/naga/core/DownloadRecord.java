/*
 * Mutable record that DownloadDispatcher keeps per APK URL; its onFinished sets file on success.
 */
package com.daltedex.ads.naga.core;

import java.io.File;

/**
 * Progress of one download as AdUpdateTask writes it: the bytes so far and the total (-1 when the
 * server gave no length). file is set once the download succeeded.
 */
public class DownloadRecord {
    public long soFar;
    public long total;
    public File file;
}
