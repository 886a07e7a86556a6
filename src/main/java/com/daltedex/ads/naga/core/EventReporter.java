/*
 * Process-wide list of ad events kept as strings. record is synchronized, so reports from
 * background threads and the main thread append one at a time.
 */
package com.daltedex.ads.naga.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps and logs the SDK's ad events. Codes: 0 video paused, 1 click, 2 download confirmed,
 * 100 response delivered.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    /** "code:adId" for ad events, "code:adUnitId:adCount" for responses, oldest first. */
    public final List<String> events = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportResponse(int code, AdResponse response, AdSettings settings) {
        // The ad unit is read from the ad stored in settings, not from the response; for example,
        // three ads for unit u7 give "100:u7:3".
        record(code + ":" + settings.ad.adUnitId + ":" + response.ads.size());
    }

    public void reportEvent(int code, AdInfo ad) {
        record(code + ":" + ad.id);
    }

    private synchronized void record(String event) {
        events.add(event);
        Log.i("naga", "event " + event);
    }
}
