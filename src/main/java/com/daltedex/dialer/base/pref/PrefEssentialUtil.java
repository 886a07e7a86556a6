/*
 * Boolean get and set on their own preferences file, opened through PrefUtil.prefs.
 */
package com.daltedex.dialer.base.pref;

/**
 * Preferences kept apart from PrefUtil's, for flags such as the landing page's.
 */
public class PrefEssentialUtil {
    private static final String PREF_NAME = "tp_essential_pref";

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return PrefUtil.prefs(PREF_NAME).getBoolean(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        // apply writes in the background, but a read right after already sees the new value.
        PrefUtil.prefs(PREF_NAME).edit().putBoolean(key, value).apply();
    }
}
