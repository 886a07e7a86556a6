/*
 * URL helpers for the ad downloader. buildUrl joins query params in a fixed order, and getFileName
 * picks a local file name for a downloaded url.
 */
package com.daltedex.ads.naga.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class UrlUtils {
    /** Appends the params that have a value, URL-encoded and sorted by key, as the query of base. */
    public static String buildUrl(String base, Map<String, String> params) {
        StringBuilder url = new StringBuilder(base);
        // If base already has a query, new params join with '&', e.g. base "a?x=1" with {b=2}
        // gives "a?x=1&b=2".
        char separator = base.indexOf('?') < 0 ? '?' : '&';
        // Copying into a TreeMap sorts the keys, so the same params always give the same url.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                // The separator only changes after a param is appended, so skipped null values
                // never leave a stray '?' or '&'.
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * The last path segment of url ("download" when it has none), with the mime type's extension
     * added when it lacks it.
     */
    public static String getFileName(String url, String mimeType) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // An unknown mime type gives a null extension and keeps the name. A type mapping to "apk"
        // keeps "app.apk" but turns "download" into "download.apk".
        return extension == null || name.endsWith("." + extension) ? name : name + "." + extension;
    }
}
