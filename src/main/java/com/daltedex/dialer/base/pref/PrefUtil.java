/*
 * Typed getters and setters over one private SharedPreferences file. Every call opens the file
 * through the application context held by BaseUtil, and PrefEssentialUtil reuses prefs to reach
 * its own file.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Typed access to the app's shared preferences.
 */
public class PrefUtil {
    private static final String PREF_NAME = "tp_pref";

    static SharedPreferences prefs(String name) {
        // Package-private so PrefEssentialUtil can use it; it needs BaseUtil.setAppContext to have
        // run first.
        return BaseUtil.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs(PREF_NAME).getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        // A key stored with another type makes a getter throw ClassCastException instead of
        // returning the default.
        return prefs(PREF_NAME).getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs(PREF_NAME).getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs(PREF_NAME).getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        prefs(PREF_NAME).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs(PREF_NAME).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs(PREF_NAME).edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        // Every setter applies asynchronously, while the in-memory value changes at once.
        prefs(PREF_NAME).edit().putString(key, value).apply();
    }
}
