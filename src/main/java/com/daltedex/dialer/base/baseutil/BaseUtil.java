/*
 * Static holder for the application context that the prefs and network helpers use.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Holds the application context; the Application sets it first thing.
 */
public class BaseUtil {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        // Stores the application context, not the caller's, so an activity passed in is not kept.
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
