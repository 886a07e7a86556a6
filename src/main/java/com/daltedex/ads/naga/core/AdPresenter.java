/*
 * Base that ties a presenter to one context and one ad; ClickPresenter is the subclass that opens
 * the ad.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

/**
 * Acts on one ad for the view showing it.
 */
public abstract class AdPresenter {
    public final Context context;
    public final AdInfo ad;

    protected AdPresenter(Context context, AdInfo ad) {
        this.context = context;
        this.ad = ad;
    }
}
