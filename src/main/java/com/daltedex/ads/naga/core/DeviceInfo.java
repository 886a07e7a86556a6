/*
 * Singleton of read-only lookups for app, screen, locale, network and wifi facts. Each method
 * reads the system again on every call; only userAgent is cached, and it is held statically.
 * Network types are folded into three int codes that InquiryType.asksOn compares.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Device facts sent with each ad request.
 */
public class DeviceInfo {
    /**
     * These are the codes getNetworkType returns and InquiryType.asksOn tests, so the three values
     * must stay distinct.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_CELLULAR = 2;

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /** Read once per process by AdRequestBase; null or empty means not read yet. */
    public static String userAgent;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package lookup fails; versionName may be null when
        // the manifest sets none.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public int getScreenWidth(Context context) {
        // Pixels of the current display metrics, so width and height swap with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity(Context context) {
        // A scale factor; for example 2.0 on a 320 dpi screen, where 1 dp is 2 pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    public String getLanguage() {
        // Language code only, without the region; for example "en" for an English locale.
        return Locale.getDefault().getLanguage();
    }

    /** NETWORK_WIFI, NETWORK_CELLULAR, or NETWORK_NONE when offline or on any other network. */
    public int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null info) and a network that is still connecting both give
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_CELLULAR;
            default:
                // Ethernet, VPN and other transports also give NETWORK_NONE, so InquiryType never
                // asks on them.
                return NETWORK_NONE;
        }
    }

    /** Null when the wifi state cannot be read. */
    public String getSsid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getSSID();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Extra user-info fields: the time zone and the app's first install time. */
    public Map<String, String> getExtraInfo(Context context) throws PackageManager.NameNotFoundException {
        Map<String, String> extras = new HashMap<>();
        extras.put("tz", TimeZone.getDefault().getID());
        extras.put("install_time", String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).firstInstallTime));
        return extras;
    }
}
