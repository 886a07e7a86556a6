/*
 * Startup screen that, on the market channel, shows a full-screen privacy-agreement dialog and
 * otherwise goes straight on to the main tab. Accepting records the privacy choice, requests the
 * phone-state permission and then waits up to about five seconds for an auth token before leaving.
 * Clicks go through a traced join point, so onClick only wraps the call and onClick_aroundBody0
 * holds the real branching. Every exit path through gotoMainTab finishes this activity, and the
 * token poll subscription is shared state that gotoMainTab and onDestroy both release.
 */
package com.daltedex.smartdialer.startup;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_plane.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LandingPageActivity extends TPBaseActivity implements View.OnClickListener {
    /**
     * Token-polling subscription created by waitTokenReady; null whenever no poll is pending.
     */
    private Subscription mAuthSubscription;
    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";
    public static final String EXTRA_SHOW_ADS = "extra_show_ads";

    private ConstraintLayout mAgreeLayout;
    private TextView mContent;

    private LinearLayout mPlaneImages;

    /**
     * Only market-channel builds see the agreement layout; any other channel calls gotoMainTab at
     * once, which finishes the activity without setting a content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");

        super.onCreate(savedInstanceState);
        if (ChannelCodeUtils.isMarketChannel()) {
            com.daltedex.dialer.base.stat.StatRecorder.record("path_matrix_caller_show", "key_greeting_show", "1");

            fullScreen();
            setContentView(R.layout.landing_guide_startup);

            Map<String, Object> event_values = new HashMap<>();
            event_values.put("greeting", 1);
            event_values.put("event_name", "event_android_login");
            StatRecorder.record("path_custom_event", event_values);

            TLog.i("PerformanceMonitor",
                    "LandingPageActivity.onCreate.end");
            TLog.i(TAG, "call bg thread init skin");
            // The layout must be set before these lookups, and mAgreeLayout, mContent and
            // mPlaneImages must be assigned here because the click and permission callbacks use
            // them later.
            mAgreeLayout = findViewById(R.id.first_dialog);
            mContent = findViewById(R.id.content);
            ImageView sure = findViewById(R.id.btn);
            TextView noAgree = findViewById(R.id.no_agree);
            noAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mPlaneImages = findViewById(R.id.plane_images);
            // The plane images stay hidden until the permission request completes, when they
            // replace the agreement layout.
            mPlaneImages.setVisibility(View.GONE);
            // A transparent highlight stops the clickable spans from showing a coloured block when
            // tapped.
            mContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
            setmContent();
            sure.setOnClickListener(this);
            noAgree.setOnClickListener(this);

        } else {
            gotoMainTab();
        }
    }

    /**
     * Unsubscribes at most once and nulls the field, so repeated calls from gotoMainTab and
     * onDestroy do nothing harmful.
     */
    private void clearSubscription() {
        if (mAuthSubscription != null) {
            if (!mAuthSubscription.isUnsubscribed()) {
                mAuthSubscription.unsubscribe();
            }
            mAuthSubscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSubscription();
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
    }

    /**
     * Cancels any pending token poll first, so later ticks or the poll's completion cannot launch
     * the next screen a second time.
     */
    private void gotoMainTab() {
        clearSubscription();
        try {
            Map<String, Object> event_values = new HashMap<>();
            event_values.put("login_start_use", 1);
            event_values.put("event_name", "event_android_login");
            StatRecorder.record("path_custom_event", event_values);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        StatRecorder.record("path_register_optimize", "start_use", 1);

        // 灰测打点
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");

        // 引导页一进入app就立即开屏
        if (!NetworkUtil.isNetworkAvailable() || !Controller.canShow("startup_splash")) {
            // With no network, or when the startup splash may not be shown, the main tab opens
            // directly and no splash is attempted.
            TLog.i(TAG, "isExp = false");
            Intent intent = new Intent(this, TPDTabActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            TLog.i(TAG, "isExp = true");
            StatRecorder.recordEvent("key_path_splash",
                    "show_startup");
            // When the ad manager returns true, no tab intent is started here; when it returns
            // false, the main tab is opened as the fallback.
            if (!StartupCommercialManager.decideShowCommercialAdAndCacheInfo(this, AdsConstant.TYPE_STARTUP_ADS)) {
                Intent intent = new Intent(this, TPDTabActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        }
        // Reached on every branch, so this activity always leaves the back stack after handing
        // off.
        finish();
    }

    /**
     * Static description of onClick's execution, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LandingPageActivity.java", LandingPageActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.startup.LandingPageActivity", "android.view.View", "v", "", "void"), 160);
    }

    /**
     * Builds a join point for this click and hands TracerAspect a closure holding this, v and the
     * join point; the click is acted on only when the aspect runs the closure.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, v, joinPoint};
        tracer.around(new LandingPageActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with the activity passed in; ids other than the two
     * buttons are ignored.
     */
    static final void onClick_aroundBody0(LandingPageActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.btn) {
            activity.requestPermission();
        } else if (v.getId() == R.id.no_agree) {
            // Declining hides the dialog and finishes without opening the main tab or recording
            // any privacy choice.
            activity.mAgreeLayout.setVisibility(View.GONE);
            activity.finish();
        }
    }

    /**
     * On API 21 and above the layout extends under a transparent status bar; on 19 and 20 a
     * translucent status flag is set instead; below 19 the window is left unchanged.
     */
    private void fullScreen() {
        // 重点在这里 这个在sdk 19以上才有效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //添加Flag把状态栏设为可绘制模式
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //如果为全透明模式，设置为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // 当前小于21的情况下，设置透明状态栏
                Window window = getWindow();
                // Changes the attributes copy and writes it back, because window flags take effect
                // only through setAttributes.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * The privacy choice is saved before the permission request, so it holds whether the
     * permission is granted or denied.
     */
    private void requestPermission() {
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        UserPrivacyManager.getInstance().setHasShowUpgradeDialog();
        PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {

            @Override
            public void onPermissionDenied(String s) {
                TLog.i(TAG, s + " : denied.");
            }

            @Override
            public void onPermissionGranted(String s) {
                TLog.i(TAG, s + " : granted.");
            }

            @Override
            public void onRequestComplete(List<String> list, List<String> list1) {
                mPlaneImages.setVisibility(View.VISIBLE);
                mAgreeLayout.setVisibility(View.GONE);
                waitTokenReady();
            }
        });

    }

    /**
     * Turns two fixed character ranges of the agreement text into coloured links, which requires
     * the string resource to have at least 17 characters.
     */
    private void setmContent() {
        SpannableString spannableString = new SpannableString(getString(R.string.first_dialog_content));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String string = widget.getContext().getResources().getString(R.string.url_guide);
                startBrowserActivity(widget.getContext(), "用户协议", string);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F5A623"));
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Offline, the privacy link opens the local page resource instead of the online
                // URL.
                if (NetworkUtil.isNetworkAvailable()) {
                    String string = widget.getContext().getResources().getString(R.string.url_protocol);
                    startBrowserActivity(widget.getContext(), "隐私政策", string);
                } else {
                    startBrowserActivity(widget.getContext(), "隐私政策", widget.getContext().getResources().getString(R.string.separate_privacy_local_link));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F5A623"));
            }
        };

        // Indices are start-inclusive and end-exclusive, so 8 to 12 covers four characters and 13
        // to 17 covers the next four after one character gap.
        spannableString.setSpan(clickableSpan, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan1, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for ClickableSpan taps to reach onClick.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(spannableString);
    }


    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is neither an Activity nor a Service, and
     * shows a toast instead of starting when no activity resolves, which avoids an
     * ActivityNotFoundException.
     */
    private void startBrowserActivity(Context context, String title, String url) {
        Intent i = new Intent(context, BrowserActivity.class);
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("target_forward_title", title);
        i.putExtra("target_forward_url", url);
        ActivityInfo info = i.resolveActivityInfo(context.
                getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null)
            context.startActivity(i);
        else
            ToastUtil.showMessageInCenter(context, "找不到页面，不能跳转");
    }

    /* func: 检查auth token 是否生成 */
    private void waitTokenReady() {
        // A token already present skips polling and leaves at once.
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            // Checks every 500 ms for ten ticks, so the last tick falls at about 5000 ms; a token
            // found on any tick leaves early, and gotoMainTab's unsubscribe stops the remaining
            // ticks.
            mAuthSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                    .take(10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
                            gotoMainTab();
                        }
                    }, e -> {
                    }, () -> {
                        // Completion after the tenth tick leaves even without a token, and errors
                        // are swallowed, so the poll never keeps the user here.
                        gotoMainTab();
                    });
        } else {
            gotoMainTab();
        }
    }


}
