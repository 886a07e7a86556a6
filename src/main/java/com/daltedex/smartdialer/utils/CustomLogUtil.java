/*
 * Logs an info message under tag KeyEvent, combining the context's simple class name and the
 * event.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

public class CustomLogUtil {

    public static void keyEventLog(Context context, String event) {
        TLog.i("KeyEvent", "%s %s", context.getClass().getSimpleName(), event);
    }
}
