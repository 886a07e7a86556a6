/*
 * Shows a full-screen dialog that can't be cancelled and has two buttons. Each button records its
 * own StatRecorder event, dismisses the dialog and ends the process with System.exit(0), so
 * nothing in this dialog returns the user to the app. As in RealNameAuthDialog, each click is
 * routed through TracerAspect by building a join point and a closure that calls the static
 * onClickBody.
 */
package com.daltedex.antiindulgence.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.antiindulgence.R;
import com.daltedex.antiindulgence.constant.Constant;
import com.daltedex.dialer.base.stat.StatRecorder;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;

public class YoungScreenTimeDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivSubmit;

    public YoungScreenTimeDialog() {
    }

    public static YoungScreenTimeDialog newInstance() {
        return new YoungScreenTimeDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // This keeps back presses and outside touches from closing the dialog, which would skip
        // the process exit.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anti_indulgence_dialog_young_screen_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        ivSubmit = view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Recorded once the hosting activity has been created, before the user can press either
        // button.
        StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "show_young_dialog");
    }

    /**
     * Set by preClinit from the static initializer and shared by every join point that onClick
     * builds.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static void preClinit() {
        Factory factory = new Factory("YoungScreenTimeDialog.java", YoungScreenTimeDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.antiindulgence.dialog.YoungScreenTimeDialog", "android.view.View", "v", "", "void"), 62);
    }

    /**
     * Both buttons dismiss the dialog and then exit, and only the recorded event name differs. Any
     * other view is ignored.
     */
    static final void onClickBody(YoungScreenTimeDialog dialog, View view, JoinPoint joinPoint) {
        if (dialog.ivSubmit == view) {
            StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "click_young_dialog_know");

            dialog.dismissAllowingStateLoss();
            System.exit(0);
        } else if (dialog.ivClose == view) {
            StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "click_young_dialog_close");

            dialog.dismissAllowingStateLoss();
            System.exit(0);
        }
    }

    static {
        preClinit();
    }

    /**
     * The click only runs if the tracer aspect's around advice proceeds into the closure, which
     * calls onClickBody with this dialog, the view and the join point.
     */
    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect via the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        TracerAspect aspectOf = TracerAspect.aspectOf();
        Object[] objArray = new Object[]{this, view, joinPoint};
        aspectOf.around(new YoungScreenTimeDialog$AjcClosure1(objArray).linkClosureAndJoinPoint(69648));
    }
}
