/*
 * Builds the deferred action that lets an ad download go ahead once it is run.
 */
package com.daltedex.ads.naga.core;

public class PromptActionFactory {
    /**
     * The action that lets a download go ahead: it reports event 2 for the ad of settings (as it
     * is now) and starts task for apkUrl.
     */
    public static Runnable create(AdSettings settings, String apkUrl, DownloadTaskManager.Task task) {
        AdInfo ad = settings.ad;
        // Nothing happens until the Runnable runs; the event is reported before the download
        // starts.
        return () -> {
            EventReporter.getInstance().reportEvent(2, ad);
            task.start(apkUrl);
        };
    }
}
