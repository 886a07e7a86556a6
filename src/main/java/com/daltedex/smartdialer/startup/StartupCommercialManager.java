/*
 * Gatekeeper and mapper for the startup splash. One method decides on and launches the splash
 * screen; the other turns control-server items into placement holders.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class StartupCommercialManager {

    /**
     * Starts the splash ad screen for tu when the startup ad may show (startup_splash is on and
     * the network is up). Returns whether it started it.
     */
    public static boolean decideShowCommercialAdAndCacheInfo(Activity activity, int tu) {
        // The network check runs first, so Controller is not consulted while offline.
        if (!NetworkUtil.isNetworkAvailable() || !Controller.canShow("startup_splash")) {
            return false;
        }
        Intent intent = new Intent(activity, StartupCommercialActivity.class);
        intent.putExtra(StartupCommercialActivity.EXTRA_TU, tu);
        activity.startActivity(intent);
        return true;
    }

    public static List<CsDataItem> map(ControlServerData data) {
        List<CsDataItem> list = new ArrayList<>();
        // Null items give an empty list, which makes the splash end at once. Order is kept, and
        // only the first entry is shown.
        if (data.items != null) {
            for (ControlServerData.Item item : data.items) {
                list.add(new CsDataItem(item.placementId));
            }
        }
        return list;
    }
}
