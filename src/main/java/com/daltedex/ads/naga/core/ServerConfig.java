/*
 * Read-only wrapper over the ad server's JSON config whose string and int lookups return defaults
 * instead of throwing.
 */
package com.daltedex.ads.naga.core;

import org.json.JSONObject;

/**
 * The ad server's config, e.g. "cipher" = "&lt;name&gt;, &lt;key&gt;" and the downloader switches.
 */
public class ServerConfig {
    private final JSONObject json;

    public ServerConfig(JSONObject json) {
        this.json = json;
    }

    /** Null when the key is missing. */
    public String getString(String key) {
        // With a null fallback, only a missing key gives null; a present non-string value comes
        // back in string form.
        return json.optString(key, null);
    }

    /** 0 when the key is missing or not a number. */
    public int getInt(String key) {
        return json.optInt(key);
    }
}
