/*
 * Decides how an ad click is acted on from the ad's data and the shared AdSettings. An app ad with
 * a loaded config goes to the download flow; any other ad with a landing URL opens the in-app
 * browser.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.Intent;

import com.daltedex.ads.naga.browser.VideoBrowserActivity;

/**
 * Opens an ad on click.
 */
public class ClickPresenter extends AdPresenter {

    public ClickPresenter(Context context, AdInfo ad) {
        super(context, ad);
    }

    /**
     * An app ad downloads its APK through a DownloadDispatcher, built from the server config the
     * ad's load kept (this runs on the main thread, so it is not fetched here); otherwise a landing
     * page opens in VideoBrowserActivity.
     */
    public void performClick() {
        AdSettings settings = AdSettings.getInstance();
        // Without a config, an app ad falls through to its landing page. An ad with neither a
        // usable app nor a landing URL does nothing.
        if (ad.app != null && settings.config != null) {
            settings.ad = ad;
            DownloadDispatcher dispatcher = new DownloadDispatcher(context);
            dispatcher.dispatch(DownloadBuilder.fromConfig(settings, ad.app.apkUrl, dispatcher).build());
        } else if (ad.landingUrl != null) {
            context.startActivity(new Intent(context, VideoBrowserActivity.class).putExtra("url", ad.landingUrl));
        }
    }
}
