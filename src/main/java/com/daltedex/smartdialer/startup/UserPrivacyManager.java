/*
 * Thin wrapper over two preference booleans. Both default to false, so a fresh install has neither
 * consent nor a shown upgrade dialog. Nothing here sets them back to false, so each flag stays set
 * once it is set.
 */
package com.daltedex.smartdialer.startup;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Keeps the user's privacy consent and whether the privacy upgrade dialog was shown, both as
 * PrefUtil flags.
 */
public class UserPrivacyManager {
    private static final String KEY_ACCEPTED = "user_privacy_accepted";
    private static final String KEY_UPGRADE_SHOWN = "user_privacy_upgrade_shown";
    private static final UserPrivacyManager sInstance = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return sInstance;
    }

    public boolean isHasAccepted() {
        return PrefUtil.getKeyBoolean(KEY_ACCEPTED, false);
    }

    public void onUserPrivacyAccept() {
        PrefUtil.setKey(KEY_ACCEPTED, true);
    }

    public boolean isHasShowUpgrade() {
        return PrefUtil.getKeyBoolean(KEY_UPGRADE_SHOWN, false);
    }

    public void setHasShowUpgradeDialog() {
        PrefUtil.setKey(KEY_UPGRADE_SHOWN, true);
    }
}
