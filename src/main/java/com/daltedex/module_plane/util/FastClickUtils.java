/*
 * Debounces taps with one process-wide timestamp, so a tap on any control blocks taps on all
 * others for 500 ms.
 */
package com.daltedex.module_plane.util;

import android.os.SystemClock;

/**
 * One shared guard against repeat taps across the module.
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static final FastClickUtils sInstance = new FastClickUtils();

    // Starts one interval back so the very first tap after boot always passes.
    private long mLastClickTime = -MIN_INTERVAL;

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    /**
     * True for a tap less than 500 ms after the last accepted one; only accepted taps move the
     * mark.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, which ignores wall-clock changes. For example, after an accepted
        // tap at 1000, a tap at 1300 is rejected, and a tap at 1600 passes and moves the mark to
        // 1600.
        if (now - mLastClickTime < MIN_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
