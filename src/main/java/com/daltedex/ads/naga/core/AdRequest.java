/*
 * Runs one placement request on AdUtils.EXECUTOR. It puts a fresh request id in the shared
 * settings, GETs the URL built by the base class, turns each element of the ads array into an
 * AdInfo, and dispatches a response on every path, possibly an empty one. parse reads every field
 * with opt methods, so a missing field becomes an empty string, null or zero rather than an error.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One ad request over HTTP: the server answers {"ads":[{ad}...]} for the placement.
 */
public class AdRequest extends AdRequestBase {

    public AdRequest(Context context) {
        super(context);
    }

    /**
     * Fetches the request URL on the SDK executor and dispatches the parsed ads; a failed request
     * dispatches an empty response.
     */
    public void execute() {
        AdUtils.EXECUTOR.execute(() -> {
            AdResponse response = new AdResponse();
            try {
                // The id is set before buildRequestUrl runs, so each execution writes its own id
                // into the shared settings.
                settings.requestId = UUID.randomUUID().toString();
                JSONArray ads = new JSONObject(AdUtils.httpGet(buildRequestUrl())).getJSONArray("ads");
                for (int i = 0; i < ads.length(); i++) {
                    // An element that is not a JSON object throws here and ends the loop. The ads
                    // parsed before it are still in the response and are still dispatched.
                    response.ads.add(parse(ads.getJSONObject(i)));
                }
            } catch (Exception e) {
                Log.w("naga", "ad request failed: " + e);
            }
            dispatchResult(response);
        });
    }

    private AdInfo parse(JSONObject json) {
        AdInfo ad = new AdInfo();
        ad.id = json.optString("id");
        // The ad unit comes from the request, not from the JSON, so every ad carries the unit it
        // was loaded for.
        ad.adUnitId = adUnitId;
        ad.title = json.optString("title");
        ad.videoUrl = json.optString("video", null);
        ad.landingUrl = json.optString("landing", null);
        JSONObject app = json.optJSONObject("app");
        if (app != null) {
            ad.app = new AppInfo();
            ad.app.id = app.optInt("id");
            ad.app.appName = app.optString("name", null);
            ad.app.description = app.optString("description", null);
            ad.app.apkUrl = app.optString("apk", null);
            ad.app.promptTitle = app.optString("prompt_title", null);
            ad.app.promptMessage = app.optString("prompt_message", null);
        }
        return ad;
    }
}
