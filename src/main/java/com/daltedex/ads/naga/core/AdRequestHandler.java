/*
 * Base holding the context and placement id; AdLoader extends it and sets itself as an AdRequest's
 * handler before executing.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

/**
 * What an ad request is attached to: the placement it loads, and where dispatchResult sends the
 * answer.
 */
public abstract class AdRequestHandler {
    public final Context context;
    public final String placementId;

    protected AdRequestHandler(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }
}
