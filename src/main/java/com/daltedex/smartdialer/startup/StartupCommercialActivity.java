/*
 * Shows a full-screen startup ad whose ad type comes from the launching intent, fetching its
 * server data with a three-second timeout and handing it to NewViewHolder. A missing extra, an
 * error, a timeout or null data all finish the activity, and finish is overridden so that
 * startup-type ads always continue to the main tab. A small status field tracks whether the user
 * clicked the ad and left, so the activity closes when they return instead of when the ad ends.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_plane.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StartupCommercialActivity extends TPBaseActivity {
    private static final String TAG = "StartupCommercial_Tag";
    private FrameLayout container;

    /**
     * Ad type; it stays TYPE_STARTUP_ADS when the intent has no EXTRA_TU, which is also the value
     * recorded and tested in finish.
     */
    private int tu = AdsConstant.TYPE_STARTUP_ADS;
    /**
     * 0 means shown, 1 means ad clicked, 2 means paused after a click; it only moves forward in
     * that order.
     */
    private int status = 0;
    private Subscription subscription;
    public static String EXTRA_TU = "EXTRA_TU";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setBackgroundResource(R.drawable.splash_bg);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = getIntent().getExtras();
        // Without the extra the activity finishes at once, yet the statistic below is still
        // recorded, using the default type.
        if (bundle != null && bundle.containsKey(EXTRA_TU)) {
            tu = bundle.getInt(EXTRA_TU);
            showSplash();
        } else {
            finish();
        }

        Map<String, Object> event_values = new HashMap<>();
        event_values.put("event", "show_startup");
        event_values.put("tu", tu);
        StatRecorder.record("key_path_splash", event_values);
    }

    private void showSplash() {
        // A timeout raises onError, so a slow server leads to finish after 3000 ms rather than a
        // blank splash.
        subscription = ControlServerHttpHelper.getControlServerData(tu)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ControlServerData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(ControlServerData controlServerData) {
                        TLog.i(TAG, "Server data = " + (controlServerData != null ? controlServerData.toString() : "null"));
                        if (controlServerData != null) {
                            PrefUtil.setKey("first_show_startup_ad", false);
                            // The pref is cleared only when server data arrives, not on error or
                            // null data.
                            List<CsDataItem> dataItemList = StartupCommercialManager.map(controlServerData);
                            NewViewHolder newViewHolder = new NewViewHolder(StartupCommercialActivity.this, tu, container, new NewViewHolder.SplashListener() {
                                @Override
                                public void onAdClick() {
                                    status = 1;
                                }

                                @Override
                                public void onFinish() {
                                    // After a click and pause, the ad's own end is ignored and
                                    // onResume closes the activity instead; the isFinishing test
                                    // stops a second finish.
                                    if (status == 2 || isFinishing()) {
                                        return;
                                    }
                                    finish();
                                }
                            }, dataItemList, 5000);
                            newViewHolder.showPlatformAd();
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Only the startup type opens the main tab, so every finish path for that type, including
        // errors, continues into the app.
        if (tu == AdsConstant.TYPE_STARTUP_ADS) {
            startTPDTabActivity();
        }
        super.finish();
    }

    private void startTPDTabActivity() {
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Worked case: a click sets status to 1, leaving for the ad target pauses and sets 2, and
        // returning here finishes and opens the main tab.
        if (status == 2) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause after a click counts; a pause without a click leaves status at 0.
        if (status == 1) {
            status = 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the server request if the activity goes away before data arrives.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

}
