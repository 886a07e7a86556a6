/*
 * Both methods read the same PrefUtil key, so the login state follows whatever a run last wrote
 * there.
 */
package com.daltedex.dialer.base.account;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Stand-in for the sign-in service's account helper (that service can't be had): the auth token
 * is whatever a run stores in PrefUtil "account_auth_token"; logged in means a token is there.
 */
public class AccountUtil {
    public static final String KEY_AUTH_TOKEN = "account_auth_token";

    public static boolean isLogged() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    public static String getAuthToken() {
        return PrefUtil.getKeyString(KEY_AUTH_TOKEN, "");
    }
}
