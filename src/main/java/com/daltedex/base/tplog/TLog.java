/*
 * Static wrappers over android.util.Log that apply String.format only when arguments are passed.
 */
package com.daltedex.base.tplog;

import android.util.Log;

/**
 * Log facade. The message is a format string when arguments are given, e.g. "time=[%d]".
 */
public class TLog {

    private static String format(String msg, Object... args) {
        // With no arguments the message is logged as is, so a '%' in it is not read as a format.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void printStackTrace(Throwable t) {
        // Always logs at error level under the tag "TLog".
        Log.e("TLog", Log.getStackTraceString(t));
    }
}
