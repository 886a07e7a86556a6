/*
 * Process-wide holder of a cached location with its capture time and freshness window, plus a
 * static lookup of the system's last known fix for a provider. The cache fields are public and
 * unsynchronized. The default maxAge is 10 × 60 × 1000 = 600000 ms, which is ten minutes.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last location sent with ad requests, kept while fresh (see AdRequestBase).
 */
public class LocationProvider {
    private static final LocationProvider INSTANCE = new LocationProvider();

    /**
     * Null until a location has been stored.
     */
    public Location location;
    /** SystemClock.elapsedRealtime() when location was taken. */
    public long updateTime;
    /** How long, in ms, a kept location counts as fresh. */
    public long maxAge = 10 * 60 * 1000;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /** Null when the system refuses it (e.g. without ACCESS_FINE_LOCATION) or has no fix. */
    public static Location getLastKnownLocation(Context context, String provider) {
        try {
            // Missing location permission throws SecurityException, and an unknown provider throws
            // IllegalArgumentException. Both are RuntimeExceptions, so both become null here.
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
