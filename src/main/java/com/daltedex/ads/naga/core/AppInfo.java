/*
 * Filled by AdRequest.parse from the ad's app object; id defaults to 0 and the strings to null
 * when absent.
 */
package com.daltedex.ads.naga.core;

/**
 * The app an app ad promotes; its id becomes the download id.
 */
public class AppInfo {
    public int id;
    public String appName;
    public String description;
    public String apkUrl;
    public String promptTitle;
    public String promptMessage;
}
