package com.daltedex.smartdialer.startup;

/**
 * One splash ad source: an ad platform and its placement.
 */
public class CsDataItem {
    public final String placementId;
    public final String platform;

    public CsDataItem(String placementId, String platform) {
        this.placementId = placementId;
        this.platform = platform;
    }
}
