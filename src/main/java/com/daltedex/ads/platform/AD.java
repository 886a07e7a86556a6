/*
 * Wraps an AdInfo so app code can pass a loaded ad around and read its title.
 */
package com.daltedex.ads.platform;

import com.daltedex.ads.naga.core.AdInfo;

/**
 * A loaded ad as the app hands it around.
 */
public class AD {
    public final AdInfo info;

    public AD(AdInfo info) {
        this.info = info;
    }

    public String getTitle() {
        return info.title;
    }
}
