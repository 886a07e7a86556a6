/*
 * Plain data filled by AdRequest.parse; videoUrl, landingUrl and app stay null when the response
 * omits them.
 */
package com.daltedex.ads.naga.core;

/**
 * One ad of a response. app is set only for an app (download) ad.
 */
public class AdInfo {
    public String id;
    public String adUnitId;
    public String title;
    public String videoUrl;
    public String landingUrl;
    public AppInfo app;
}
