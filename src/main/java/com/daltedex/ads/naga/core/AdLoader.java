/*
 * Acts as the AdRequestHandler for one placement. load builds an AdRequest that uses the placement
 * id as both placement and ad unit, and the result comes back to the public listener field.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

/**
 * Loads the ads of one placement.
 */
public class AdLoader extends AdRequestHandler {
    public Listener listener;

    public AdLoader(Context context, String placementId) {
        super(context, placementId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Requests in the background; the listener gets the response on the main thread (an empty
     * one when the request failed).
     */
    public void load() {
        AdRequest request = new AdRequest(context);
        request.placementId = placementId;
        request.adUnitId = placementId;
        request.handler = this;
        request.execute();
    }

    public interface Listener {
        void onResponse(AdResponse response);
    }
}
