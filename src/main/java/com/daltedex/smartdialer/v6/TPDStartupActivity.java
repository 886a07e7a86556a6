/*
 * Decides where the app goes at startup and then finishes itself. It records first-launch
 * preferences, then takes the user through an optional landing page, an upgrade dialog, a
 * permission statement dialog and a READ_PHONE_STATE request. From there it leaves for
 * LoginActivity, the startup ad flow or TPDTabActivity. Non-market channels accept privacy
 * automatically and go straight to the permission check, while market channels may stop at the
 * landing page instead. Every permission outcome ends in jumpNext, whose isJump flag lets only the
 * first call navigate even when several callbacks or onResume call it.
 */
package com.daltedex.smartdialer.v6;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.dialog.PermissionStatementDialog;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.startup.UpgradeDialog;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.matrix_plane.ChannelLogoConfig;

import java.util.List;

public class TPDStartupActivity extends Activity {
    /**
     * Epoch milliseconds of the first launch; the default 0 marks a fresh install, which onCreate
     * uses to seed the first-launch keys.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";
    private static final String TAG = "TPDStartupActivity";
    /**
     * Set when the permission statement dialog is shown; together with isGoPause it lets onResume
     * call jumpNext after the activity has been paused and resumed.
     */
    private boolean isShowDialog = false;
    private boolean isGoPause = false;
    /**
     * Guards jumpNext so only its first call navigates and finishes; later calls from other
     * permission callbacks or onResume return at once.
     */
    private boolean isJump = false;

    private void doMarketPermission() {
        // Cleared before any branch so that shouldShowLandingPage no longer opens the landing page
        // on later launches.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jumpNext();
            } else {
                doPermission();
            }
        } else {
            isShowDialog = true;
            // Both buttons end in jumpNext: closing skips the system request, while the other
            // button asks for READ_PHONE_STATE first.
            PermissionStatementDialog.showPermissionStatementDialog(this, new String[]{"获取设备信息权限"}, new PermissionStatementDialog.ClickCallback() {
                @Override
                public void onClosed() {
                    StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_close");
                    jumpNext();
                }

                @Override
                public void onGoPermission() {
                    StatRecorder.recordEvent(StatConst.MATRIX_PATH, "permission_dialog_click_set");
                    doPermission();
                }
            });
        }
    }

    private void doNormalPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            jumpNext();
        } else {
            doPermission();
        }
    }

    private void doPermission() {
        // Each callback records its own statistic and calls jumpNext; if more than one fires for
        // the same request, isJump lets only the first navigate.
        PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
            @Override
            public void onRequestComplete(List<String> granted, List<String> denied) {
                StatRecorder.recordEvent(StatConst.MATRIX_PATH, "key_start_permission_show");
                jumpNext();
            }

            @Override
            public void onPermissionGranted(String permission) {
                TLog.i(TAG, permission + " : granted.");
                StatRecorder.recordEvent(StatConst.MATRIX_PATH, "key_start_permission_comfirm");
                jumpNext();
            }

            @Override
            public void onPermissionDenied(String permission) {
                TLog.i(TAG, permission + " : denied.");
                StatRecorder.recordEvent(StatConst.MATRIX_PATH, "key_start_permission_deny");
                jumpNext();
            }
        });
    }

    private void jumpNext() {
        if (isJump) {
            return;
        }
        isJump = true;
        // install_type defaults to 1, so an unset value counts as a market install.
        boolean isMarket = PrefUtil.getKeyInt("install_type", 1) == 1;
        // Market installs with no logged-in account go to LoginActivity instead of the main screen
        // when LoginActivity.sOnPause is set; REORDER_TO_FRONT brings an existing LoginActivity
        // forward rather than stacking a new one.
        if (isMarket && !AccountUtil.isLogged() && LoginActivity.sOnPause) {
            TLog.i("NEW_LOGIN " + TAG, "force to login");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_from", "start_guide");
            intent.putExtra("login_title_type", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return;
        }
        // When offline, or when the startup_splash switch is off, the ad decision is skipped and
        // TPDTabActivity opens directly.
        if (!NetworkUtil.isNetworkAvailable() || !Controller.canShow("startup_splash")) {
            Intent intent = new Intent(this, TPDTabActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            StatRecorder.recordEvent("key_path_splash", "show_startup");
            // A false result means no ad will be shown, so the main screen is opened here; on true
            // this method starts nothing itself.
            if (!StartupCommercialManager.decideShowCommercialAdAndCacheInfo(this, AdsConstant.TYPE_STARTUP_ADS)) {
                Intent intent = new Intent(this, TPDTabActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * True only during the first three counted launches, within 24 hours of the first launch, for
     * a channel listed in ChannelLogoConfig.CHANNELS. Example: count 1, first launch 2 hours ago
     * and a listed channel give true and store count 2. Count 3 skips everything, so the counter
     * stops there.
     */
    private boolean shouldShowChannelLogo() {
        int showTimes = PrefUtil.getKeyInt(START_TIMES, 0);
        boolean isShow = false;
        if (showTimes < 3) {
            long firstStartTime = PrefUtil.getKeyLong(FIRST_START_TIME, 0L);
            if (System.currentTimeMillis() - firstStartTime < 24 * 60 * 60 * 1000) {
                String channel = ChannelCodeUtils.getChannelCode(this);
                String[] channelsToShow = ChannelLogoConfig.CHANNELS;
                for (String channelItem : channelsToShow) {
                    if (channelItem.equals(channel)) {
                        isShow = true;
                        break;
                    }
                }
            }
            PrefUtil.setKey(START_TIMES, showTimes + 1);
        }
        return isShow;
    }

    private boolean shouldShowChannelLogoPage() {
        if (shouldShowChannelLogo()) {
            Intent intent = new Intent(this, LandingPageActivity.class);
            intent.putExtra("extra_show_app_guide", false);
            intent.putExtra("extra_show_ads", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Once privacy is accepted the landing page is not shown; otherwise it opens on each call
     * until doMarketPermission clears need_show_landing_page, which defaults to true.
     */
    private boolean shouldShowLandingPage() {
        if (UserPrivacyManager.getInstance().isHasAccepted()) {
            return false;
        }
        boolean needShow = PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true);
        if (needShow) {
            startActivity(new Intent(this, LandingPageActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored 0 means first launch: record the time, reset the launch counter and store the
        // start date; otherwise only first_launch is cleared.
        long firstStartupTime = PrefUtil.getKeyLong(FIRST_START_TIME, 0l);
        if (firstStartupTime == 0l) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }
        if (!ChannelCodeUtils.isMarketChannel()) {
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
            doNormalPermission();
        } else {
            // Short-circuit matters: shouldShowLandingPage, which may start LandingPageActivity,
            // runs only for install_type 1. When it opens the page this activity just finishes and
            // leaves the flow to that page.
            if (!(PrefUtil.getKeyInt("install_type", 1) == 1 && shouldShowLandingPage())) {
                if (!UserPrivacyManager.getInstance().isHasShowUpgrade()) {
                    UpgradeDialog instance = UpgradeDialog.getInstance();
                    instance.setIBtnClick(new UpgradeDialog.IBtnClick() {
                        @Override
                        public void onBtnClick() {
                            doMarketPermission();
                        }
                    });
                    instance.show(getFragmentManager(), "startup_activity");
                } else {
                    doMarketPermission();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGoPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continues only if the statement dialog was shown and a pause has happened since;
        // repeated calls are ignored by jumpNext.
        if (isShowDialog && isGoPause) {
            jumpNext();
        }
    }
}
