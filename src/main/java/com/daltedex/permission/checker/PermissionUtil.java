/*
 * Entry point for permission requests from anywhere in the app, so the caller needs no activity of
 * its own.
 */
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PermissionUtil {

    /**
     * Starts PermissionActivity in a new task from the app context; it asks for the permissions
     * not yet granted and reports every one of them to the listener.
     */
    public static void requestPermission(String[] permissions, PermissionListener listener) {
        Context context = BaseUtil.getAppContext();
        // Set before the start so that PermissionActivity's onCreate finds it.
        PermissionActivity.sListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        // Starting an activity from a non-activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
