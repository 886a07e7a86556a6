/*
 * Shows a full-screen privacy-upgrade dialog that cannot be cancelled, with one coloured span in
 * its text that opens the local privacy page in BrowserActivity. The confirm button is handed to
 * an UpgradeConfirmListener built with this fragment, and callers may attach an IBtnClick callback
 * through the setter. Window features are requested before the superclass sets the dialog content,
 * and the remaining window styling is applied after it.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.usage.StatConst;
import com.game.matrix_plane.R;

public class UpgradeDialog extends DialogFragment {

    private Context mContext;

    private TextView mUpgradeContent;

    /**
     * Package-private callback set through setIBtnClick; it stays null until a caller sets it.
     */
    IBtnClick mIBtnClick;

    /**
     * Returns a new dialog on each call; no instance is shared.
     */
    public static UpgradeDialog getInstance() {
        return new UpgradeDialog();
    }

    private void setUpgradeDialog() {

        SpannableString spannableString = new SpannableString(StatConst.PRIVACY_UPGRADE_TEXT);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startBrowserActivity(widget.getContext(), "隐私政策", widget.getContext().getResources().getString(R.string.separate_privacy_local_link));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F8A700"));
                ds.setUnderlineText(false);
            }
        };

        // Covers characters 34 through 39, six in all, so the text must be at least 40 characters
        // long; the inclusive flags also extend the span over text inserted at either end.
        spannableString.setSpan(clickableSpan1, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mUpgradeContent.setMovementMethod(LinkMovementMethod.getInstance());
        mUpgradeContent.setText(spannableString);
    }


    private void startBrowserActivity(Context context, String title, String url) {
        Intent i = new Intent(context, BrowserActivity.class);
        // Same launch rule as elsewhere: FLAG_ACTIVITY_NEW_TASK only for contexts that are neither
        // Activity nor Service, and a toast when no activity resolves.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because the superclass sets the
        // dialog content and a feature requested afterwards throws an AndroidRuntimeException.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "show_upgrade_privacy_dialog");

        // The stat is recorded even without a window, but the transparent full-size styling needs
        // one.
        if (window == null)
            return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog, so the confirm button is its
        // only exit.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upgrade_show_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        mUpgradeContent = view.findViewById(R.id.content);
        setUpgradeDialog();

        View confirm = view.findViewById(R.id.btn);
        // The listener receives this fragment rather than a callback, so it can reach the
        // fragment's state when confirm is pressed.
        confirm.setOnClickListener(new UpgradeConfirmListener(this));
    }

    public void setIBtnClick(IBtnClick IBtnClick) {
        mIBtnClick = IBtnClick;
    }

    public interface IBtnClick {
        void onBtnClick();
    }

}
