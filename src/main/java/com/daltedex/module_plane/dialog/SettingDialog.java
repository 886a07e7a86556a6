/*
 * Shows a settings panel whose sound and music switches start from stored preferences and, when
 * toggled, both save the new value and switch the matching SoundManager output. Taps on the link
 * texts open an in-app browser page, the feedback dialog or the auth dialog, and the close icon
 * dismisses the panel. Both listener methods wrap their work in a join point and hand a closure to
 * TracerAspect.around, which reaches the static aroundBody methods. The static initializer fills
 * the join point parts before any listener can run.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.antiindulgence.handler.AntiIndulgenceHandler;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.util.NetworkUtil;
import com.daltedex.module_plane.view.widget.HanRoundedTextView;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;

public class SettingDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Static join point parts for onClick and onCheckedChanged; they stay null until ajc$preClinit
     * runs in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * The same keys are read in init and written in the change handler, so renaming one side alone
     * would reset the stored choice.
     */
    private final String KEY_SOUND_SWITCH = "key_sound_switch";
    private final String KEY_MUSIC_SWITCH = "key_music_switch";

    static {
        ajc$preClinit();
    }

    public SettingDialog(Context context) {
        super(context);
        // Building the view in the constructor means the panel is complete before any show call.
        init();
    }

    // Registers the join points handed to the tracer aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingDialog.java", SettingDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SettingDialog", "android.view.View", "v", "",
                "void"), 90);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged", "com.daltedex.module_plane.dialog.SettingDialog",
                "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 139);
    }

    @Override
    protected void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null);
        setContentView(rootView);

        // The back key and outside taps never close this panel; it only goes away through the
        // close, feedback or auth branches of the click handler.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        HanRoundedTextView privateProtocolText = rootView.findViewById(R.id.tv_protocol);
        privateProtocolText.setOnClickListener(this);
        HanRoundedTextView guideText = rootView.findViewById(R.id.tv_guide);
        guideText.setOnClickListener(this);
        HanRoundedTextView feedbackText = rootView.findViewById(R.id.tv_feedback);
        feedbackText.setOnClickListener(this);
        HanRoundedTextView authText = rootView.findViewById(R.id.tv_auth);
        authText.setOnClickListener(this);
        HanRoundedTextView logoffText = rootView.findViewById(R.id.tv_logoff);
        logoffText.setOnClickListener(this);

        addUnderline(privateProtocolText);
        addUnderline(guideText);
        addUnderline(feedbackText);
        addUnderline(authText);
        addUnderline(logoffText);

        View closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        Switch soundSwitch = rootView.findViewById(R.id.switch_sound);
        Switch musicSwitch = rootView.findViewById(R.id.switch_music);
        Switch pluginSwitch = rootView.findViewById(R.id.switch_plugin);

        soundSwitch.setOnCheckedChangeListener(this);
        musicSwitch.setOnCheckedChangeListener(this);
        pluginSwitch.setOnCheckedChangeListener(this);

        // Both preferences default to true, so on first launch both switches show as on.
        boolean soundSeted = PrefUtil.getKeyBoolean(KEY_SOUND_SWITCH, true);
        boolean musicSeted = PrefUtil.getKeyBoolean(KEY_MUSIC_SWITCH, true);
        // Listeners are attached before this call. If a stored value differs from the switch's
        // layout state, onCheckedChanged runs and pushes that value to SoundManager and the
        // preferences again.
        soundSwitch.setChecked(soundSeted);
        musicSwitch.setChecked(musicSeted);
    }

    /**
     * Static body of the change handler; the dialog arrives as a parameter, so fields are reached
     * through it. Each sound or music branch updates both the stored key and SoundManager, keeping
     * the two in step.
     */
    static final void onCheckedChanged_aroundBody2(SettingDialog dialog, CompoundButton buttonView, boolean isChecked, JoinPoint joinPoint) {
        int id = buttonView.getId();
        if (isChecked) {
            if (id == R.id.switch_sound) {
                SoundManager.getSoundManager().switchShort(true);
                PrefUtil.setKey(dialog.KEY_SOUND_SWITCH, true);
            } else if (id == R.id.switch_music) {
                PrefUtil.setKey(dialog.KEY_MUSIC_SWITCH, true);
                SoundManager.getSoundManager().switchBGM(true);
            } else if (id == R.id.switch_plugin) {
            }
        } else {
            if (id == R.id.switch_sound) {
                PrefUtil.setKey(dialog.KEY_SOUND_SWITCH, false);
                SoundManager.getSoundManager().switchShort(false);
            } else if (id == R.id.switch_music) {
                PrefUtil.setKey(dialog.KEY_MUSIC_SWITCH, false);
                SoundManager.getSoundManager().switchBGM(false);
            } else if (id == R.id.switch_plugin) {

            }
        }
    }

    // Runs the change handler through the tracer aspect.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean is boxed for the join point, and the args array follows the parameter order
        // of onCheckedChanged_aroundBody2.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, buttonView, Conversions.booleanObject(isChecked));
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] args = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
        tracer.around(new SettingDialog$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Every tap plays the click sound first, the close tap included, and only then branches on the
     * view id.
     */
    static final void onClick_aroundBody0(SettingDialog dialog, View v, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        int id = v.getId();
        if (id == R.id.iv_close) {
            dialog.dismiss();
        } else if (id == R.id.tv_protocol) {
            // The remote protocol URL is used only when a network is connected; offline, the local
            // URL resource is opened instead.
            if (NetworkUtil.isConnected(dialog.mContext)) {
                startBrowserActivity(v.getContext(), "隐私政策", dialog.getContext().getResources().getString(R.string.url_protocol));
            } else {
                startBrowserActivity(v.getContext(), "隐私政策", dialog.getContext().getResources().getString(R.string.local_url_protocol));
            }
        } else if (id == R.id.tv_guide) {
            startBrowserActivity(v.getContext(), "用户协议", dialog.getContext().getResources().getString(R.string.url_guide));
        } else if (id == R.id.tv_feedback) {
            // The settings panel is dismissed before the feedback dialog is shown, so only one
            // dialog is on screen at a time.
            dialog.dismiss();
            new FeedbackDialog(dialog.mContext).show();
            StatRecorder.record("path_home_page", "key_feedback_button_click", 1);
        } else if (id == R.id.tv_auth) {
            dialog.dismiss();
            // The cast requires the dialog's context to be an AppCompatActivity; any other context
            // throws ClassCastException here.
            new AntiIndulgenceHandler().showAuthDialogDirectly((AppCompatActivity) dialog.mContext);
            StatRecorder.recordEvent("path_fangchenmi", "click_setting_show_auth_dialog");
        } else if (id == R.id.tv_logoff) {
            startBrowserActivity(v.getContext(), "注销账号", dialog.getContext().getResources().getString(R.string.logoff_clear_link));
        }
    }

    // Runs the click handler through the tracer aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        tracer.around(new SettingDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * A null view is skipped. setFlags replaces all paint flags with underline alone, which drops
     * anti-aliasing, so anti-aliasing is turned back on afterwards.
     */
    private void addUnderline(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Builds an explicit intent to the browser activity in the app's package and passes the title
     * and URL as extras.
     */
    public static void startBrowserActivity(Context context, String title, String url) {
        final Intent intent = new Intent();
        // Starting an activity from a context that is neither an Activity nor a Service needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The package name comes from the app context, so the component is looked up in the host
        // app whatever context is passed.
        final String pkgName = BaseUtil.getAppContext().getPackageName();
        intent.setComponent(new ComponentName(pkgName, "com.daltedex.smartdialer.assist.BrowserActivity"));
        intent.putExtra("target_forward_title", title);
        intent.putExtra("target_forward_url", url);

        // The intent is resolved first; with no matching activity, a toast is shown instead of
        // startActivity throwing ActivityNotFoundException.
        final ActivityInfo actInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        if (actInfo != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showMessageInCenter(context, "找不到页面，不能跳转");
        }
    }
}
