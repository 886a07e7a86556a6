/*
 * Resolves the app's distribution channel and checks it against the market list from resources.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_plane.R;

import java.util.Arrays;

/**
 * The channel is the "channel_code" setting, R.string.channel_code by default. Market channels,
 * listed in R.array.market_channels, ask for consent on the landing page.
 */
public class ChannelCodeUtils {

    public static String getChannelCode(Context context) {
        return PrefUtil.getKeyString("channel_code", context.getString(R.string.channel_code));
    }

    public static boolean isMarketChannel() {
        Context context = BaseUtil.getAppContext();
        // Exact, case-sensitive match of the full code against every array entry; the array is
        // read from resources on each call.
        return Arrays.asList(context.getResources().getStringArray(R.array.market_channels)).contains(getChannelCode(context));
    }
}
