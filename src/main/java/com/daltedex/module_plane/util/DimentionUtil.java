/*
 * Converts dp values to pixels using the application context's display metrics.
 */
package com.daltedex.module_plane.util;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DimentionUtil {

    /**
     * dp to pixels at the app's screen density, rounded to the nearest pixel.
     */
    public static int dp2px(int dp) {
        float density = BaseUtil.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds the result; for example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }
}
