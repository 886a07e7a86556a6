/*
 * Per-download choice of when DownloadDispatcher shows a confirmation dialog, checked against
 * DeviceInfo's network codes.
 */
package com.daltedex.ads.naga.core;

/**
 * On which networks the user is asked before a download starts.
 */
public enum InquiryType {
    NO_INQUIRY,
    CELLULAR,
    WIFI_AND_CELLULAR;

    /** Whether to ask first on the given DeviceInfo network type. */
    public boolean asksOn(int networkType) {
        switch (this) {
            case CELLULAR:
                return networkType == DeviceInfo.NETWORK_CELLULAR;
            case WIFI_AND_CELLULAR:
                return networkType == DeviceInfo.NETWORK_CELLULAR || networkType == DeviceInfo.NETWORK_WIFI;
            default:
                // NO_INQUIRY never asks, and NETWORK_NONE never matches, so when offline the
                // action runs at once under every type.
                return false;
        }
    }
}
