/*
 * Passes the connectivity check to module_plane's NetworkUtil, using the application context from
 * BaseUtil.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return com.daltedex.module_plane.util.NetworkUtil.isConnected(BaseUtil.getAppContext());
    }
}
