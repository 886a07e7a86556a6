/*
 * Maps the integer setting to an enum, and only the value 1 selects BROADCAST.
 */
package com.daltedex.ads.naga.core;

/**
 * How the install of a downloaded app is to be noticed, from the server config's installer_agent:
 * 0 by the page status, 1 by the package-added broadcast.
 */
public enum InstallDetectorType {
    PAGE_STATUS,
    BROADCAST;

    /** Unknown values give PAGE_STATUS. */
    public static InstallDetectorType fromValue(int value) {
        // For example, 0, 2 and -1 all give PAGE_STATUS.
        return value == 1 ? BROADCAST : PAGE_STATUS;
    }
}
