/*
 * Single wrapper through which the app's services are started.
 */
package com.daltedex.smartdialer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Service start point for all Android versions. Callers start services while the app is in
 * front, where Android O and later still allow a plain start; a foreground start would oblige
 * the service to post a notification.
 */
public class AndroidOAdapter {

    /**
     * Returns the started service's component, or null when no such service exists.
     */
    public static ComponentName startService(Context context, Intent intent) {
        return context.startService(intent);
    }
}
