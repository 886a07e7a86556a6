/*
 * Immutable wrapper that DownloadDispatcher stores under the builder's APK URL.
 */
package com.daltedex.ads.naga.core;

/**
 * A download whose settings passed DownloadBuilder.build().
 */
public class Downloader {
    public final DownloadBuilder builder;

    public Downloader(DownloadBuilder builder) {
        this.builder = builder;
    }
}
