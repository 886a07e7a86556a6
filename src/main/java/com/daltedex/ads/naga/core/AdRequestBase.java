package com.daltedex.ads.naga.core;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for one ad request: builds the request URL from device, user and placement data and hands
 * the response to the loader's listener on the main thread.
 */
abstract public class AdRequestBase {
    public Context context;
    public AdRequestHandler handler;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public AdSettings settings = AdSettings.getInstance();

    public String placementId;

    public String appId;

    public String tag;

    public String sessionId;

    public String channel;

    public String extra;
    public int rewardAmount;
    public String rewardName;

    public String requestId;

    public int format;

    public String adUnitId;

    public String sourceName;

    public String label;

    public String token;

    public AdRequestBase(Context context) {
        this.context = context;
    }

    /**
     * Device and user fields are best effort: any throwable stops filling them and keeps whatever
     * was already put. Placement, extra and reward fields are added after the try, so they are
     * always present.
     */
    public String buildRequestUrl() {
        // get the request params
        Map<String, String> params = new HashMap<>();
        // device and user info is optional: any failure leaves the remaining params as they are
        try {
            // general device info
            DeviceInfo di = DeviceInfo.getInstance();
            params.put("reqid", settings.requestId);
            params.put("aid", settings.get("aid"));
            params.put("pid", settings.get("pid"));
            params.put("oaid", settings.get("oaid"));

            if (di != null) {
                params.put("sdkv", "0.11.1");
                params.put("bundle", context.getPackageName());
                params.put("appv", di.getAppVersion(context));
                // add channel id into request url
                params.put("ch", settings.get("ch"));
                params.put("dt", String.valueOf(1));
                params.put("mfr", Build.MANUFACTURER);
                params.put("model", Build.MODEL);
                params.put("sw", String.valueOf(di.getScreenWidth(context)));
                params.put("sh", String.valueOf(di.getScreenHeight(context)));
                params.put("density", String.valueOf(di.getDensity(context)));
                params.put("os", String.valueOf(1));
                params.put("osv", Build.VERSION.RELEASE);
                params.put("osvc", String.valueOf(Build.VERSION.SDK_INT));
                // The user agent is kept in a static field and read once per process. A failed
                // read stores null, which counts as empty, so the next call tries again.
                if (TextUtils.isEmpty(DeviceInfo.userAgent)) {
                    String userAgent = null;
                    try {
                        // getDefaultUserAgent exists only from API 17; older versions need a
                        // WebView instance to read it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            userAgent = WebSettings.getDefaultUserAgent(context);
                        } else {
                            userAgent = new WebView(context).getSettings().getUserAgentString();
                        }
                    } catch (Throwable e) {
                        userAgent = null;
                    }
                    DeviceInfo.userAgent = userAgent;
                }
                params.put("ua", DeviceInfo.userAgent);
                params.put("lang", di.getLanguage());

                // 0 means landscape; portrait, square and undefined orientations all send 1.
                params.put("so", String.valueOf(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1));
                params.put("prt", String.valueOf(System.currentTimeMillis()));
                ServerConfig cfg = ConfigManager.getInstance().getConfig();
                if (cfg != null) {
                    // user private info
                    JSONObject userInfo = new JSONObject();
                    // network
                    userInfo.put("nt", String.valueOf(di.getNetworkType(context)));
                    userInfo.put("ip", AdUtils.getIpAddress(context));
                    String mcc = null;
                    // A configuration mcc of 0 means undefined, so it falls back to the network
                    // operator string. Zero-padding keeps three digits, e.g. 46 becomes "046".
                    int mccFromConf = context.getResources().getConfiguration().mcc;
                    if (mccFromConf != 0) {
                        mcc = String.format(Locale.US, "%03d", mccFromConf);
                    } else {
                        try {
                            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String operator = mgr == null ? null : mgr.getNetworkOperator();
                            // The operator string is mcc followed by mnc, e.g. "310260" gives mcc
                            // "310" and mnc "260". Strings of three characters or fewer give null.
                            mcc = operator == null || operator.length() <= 3 ? null : operator.substring(0, 3);
                        } catch (Throwable ignored) {
                        }
                    }
                    userInfo.put("mcc", mcc);
                    String mnc = null;
                    int mncFromConf = context.getResources().getConfiguration().mnc;
                    if (mncFromConf != 0) {
                        // The platform stores an mnc of zero as 65535 (MNC_ZERO) because 0 already
                        // means undefined; both 65535 and 0 end up as "00", and 5 becomes "05".
                        mnc = String.format(Locale.US, "%02d", mncFromConf == Configuration.MNC_ZERO ? 0 : mncFromConf);
                    } else {
                        try {
                            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String operator = mgr == null ? null : mgr.getNetworkOperator();
                            mnc = operator == null || operator.length() <= 3 ? null : operator.substring(3);
                        } catch (Throwable ignored) {
                        }
                    }
                    userInfo.put("mnc", mnc);
                    // location: reuse the cached one while it is fresh, else take the newer of gps and network
                    LocationProvider loc = LocationProvider.getInstance();
                    // Freshness uses elapsedRealtime, so
                    // wall-clock changes don't affect it. A cached null never counts as fresh, so
                    // a device without a fix is queried on every request.
                    Location location;
                    if (loc.location != null
                            && SystemClock.elapsedRealtime() - loc.updateTime <= loc.maxAge) {
                        location = loc.location;
                    } else {
                        location = LocationProvider.getLastKnownLocation(context, "gps");
                        Location networkLocation = LocationProvider.getLastKnownLocation(context, "network");
                        if (location != null) {
                            // The gps fix wins only when strictly newer; on equal times the
                            // network fix is used. If either is missing, the other is taken.
                            if (networkLocation != null && location.getTime() <= networkLocation.getTime()) {
                                location = networkLocation;
                            }
                        } else {
                            location = networkLocation;
                        }
                        loc.location = location;
                        loc.updateTime = SystemClock.elapsedRealtime();
                    }
                    // Without a location, lat and lon are sent as empty strings, not omitted.
                    userInfo.put("lat", location != null ? String.valueOf(location.getLatitude()) : "");
                    userInfo.put("lon", location != null ? String.valueOf(location.getLongitude()) : "");
                    // user id
                    userInfo.put("uid", settings.get("uid"));
                    // tel
                    userInfo.put("tel", settings.get("tel"));
                    AdUtils.checkPhoneState(context);
                    String imsi = null;
                    try {
                        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // Without READ_PHONE_STATE the subscriber id is not read and imsi stays
                        // null.
                        imsi = mgr == null || !AdUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? null
                                : mgr.getSubscriberId();
                    } catch (Throwable ignored) {
                    }
                    userInfo.put("imsi", imsi);
                    String imei = AdUtils.getImei(context);
                    userInfo.put("imei", imei);
                    String ssaid = null;
                    try {
                        ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Throwable ignored) {
                    }
                    userInfo.put("ssaid", ssaid);
                    userInfo.put("mac", AdUtils.getMacAddress(context));
                    userInfo.put("mdid", settings.get("mdid"));
                    userInfo.put("token", settings.get("token"));
                    userInfo.put("fingerprint", Build.FINGERPRINT);
                    userInfo.put("brand", Build.BRAND);
                    userInfo.put("device", Build.DEVICE);
                    userInfo.put("product", Build.PRODUCT);
                    // Sent as "true" or "false"; a missing setting defaults to 0 and gives
                    // "false".
                    userInfo.put("adb_enable", String.valueOf((Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Global.ADB_ENABLED, 0) > 0)));
                    userInfo.put("ssid", di.getSsid(context));
                    // Entries with an empty key or value are dropped. A key that matches an
                    // earlier field replaces its value.
                    Map<String, String> extras = di.getExtraInfo(context);
                    if (extras != null && !extras.isEmpty()) {
                        for (Map.Entry<String, String> entry : extras.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                userInfo.put(key, value);
                            }
                        }
                    }

                    // config value: "<cipher name>, <key>"
                    String cipherStr = cfg.getString("cipher");
                    // Splits on a comma plus at most one whitespace, so "name, key" gives ["name",
                    // "key"]. A value without a comma throws here, is caught, and the request goes
                    // out without cipher fields.
                    String[] cs = cipherStr.split(",\\s?");

                    // Only the cipher name goes into the URL; the key is used only to encrypt the
                    // user info.
                    String content = AdUtils.encrypt(cs[1], userInfo.toString());

                    params.put("cipher", cs[0]);
                    params.put("ciphertext", content);
                }
            }
        } catch (Throwable ignored) {
        }

        params.put("piid", placementId);
        params.put("extra", extra);
        // Reward fields are sent only when both a positive amount and a non-empty name exist.
        if (rewardAmount > 0 && !TextUtils.isEmpty(rewardName)) {
            params.put("reward_amount", rewardAmount + "");
            params.put("reward_name", rewardName + "");
        }

        return UrlUtils.buildUrl(settings.get("request_url"), params);
    }

    /**
     * Runs on the main looper whatever thread delivers the response. Nothing happens when no
     * handler is attached, and the handler must be an AdLoader or the cast throws.
     */
    public void dispatchResult(final AdResponse response) {
        AdRequestBase.this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    AdInfo preAd = new AdInfo();
                    preAd.adUnitId = adUnitId;
                    // settings.ad is replaced by an AdInfo holding only the ad unit id before the
                    // listener runs. The report with code 100 follows the listener.
                    settings.ad = preAd;
                    AdLoader.Listener listener = ((AdLoader) handler).listener;
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                    EventReporter.getInstance().reportResponse(100, response, settings);
                }
            }
        });
    }
}
