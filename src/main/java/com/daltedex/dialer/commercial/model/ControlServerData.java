/*
 * Gson model of the control server answer: the result code, the echoed type and the ordered
 * placement items.
 */
package com.daltedex.dialer.commercial.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Control server answer for one ad type (tu): the placements to show, in order.
 */
public class ControlServerData {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("tu")
    public int tu;
    /**
     * Left null when the answer has no items field, since Gson does not set unmatched fields.
     */
    @SerializedName("items")
    public List<Item> items;

    public static class Item {
        @SerializedName("placement_id")
        public String placementId;
        @SerializedName("platform")
        public String platform;

        @Override
        public String toString() {
            // Example: platform "x" with id "7" prints as "x:7", which the outer toString embeds
            // in its list.
            return platform + ":" + placementId;
        }
    }

    @Override
    public String toString() {
        return "ControlServerData{resultCode=" + resultCode + ", tu=" + tu + ", items=" + items + "}";
    }
}
