/*
 * Immutable value built from control-server items by StartupCommercialManager.map.
 */
package com.daltedex.smartdialer.startup;

/**
 * One splash ad source: the placement to load.
 */
public class CsDataItem {
    public final String placementId;

    public CsDataItem(String placementId) {
        this.placementId = placementId;
    }
}
