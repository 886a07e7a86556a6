/*
 * Lazily loads the server config and caches it in the shared AdSettings. getConfig is
 * synchronized, so concurrent callers run at most one fetch at a time, and a cached config is
 * returned without touching the network.
 */
package com.daltedex.ads.naga.core;

import android.util.Log;

import org.json.JSONObject;

/**
 * Loads the server config from the request_url setting with /request turned into /config, and
 * keeps it in AdSettings.config.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches synchronously while nothing is kept (ad requests call it off the main thread), so a
     * failed load is tried again next time. Null while the config cannot be had.
     */
    public synchronized ServerConfig getConfig() {
        AdSettings settings = AdSettings.getInstance();
        if (settings.config == null) {
            try {
                settings.config = new ServerConfig(new JSONObject(AdUtils.httpGet(
                        settings.get("request_url").replace("/request", "/config"))));
            } catch (Exception e) {
                Log.w("naga", "no server config: " + e);
            }
        }
        return settings.config;
    }
}
