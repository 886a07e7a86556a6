/*
 * Process-wide singleton. The string settings are guarded by synchronized methods, while the
 * shared fields are volatile, so writes from executor threads are visible on the main thread.
 */
package com.daltedex.ads.naga.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings (string values by key) and the state shared by its jobs: the current
 * request id, the ad being handled and the server config once loaded.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    private final Map<String, String> values = new HashMap<>();

    public volatile String requestId;
    public volatile AdInfo ad;
    public volatile ServerConfig config;

    private AdSettings() {
        // request_url is the only default, and ConfigManager derives the config URL from it.
        values.put("request_url", "https://ads.example/adx/request");
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    /** Null for a key never put. */
    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
