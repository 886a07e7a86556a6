/*
 * Ad type codes shared by the ad call sites.
 */
package com.daltedex.smartdialer.commercial;

public class AdsConstant {
    public static final int TYPE_STARTUP_ADS = 1;
}
