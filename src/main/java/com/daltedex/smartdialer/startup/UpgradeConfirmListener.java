/*
 * Click handler for the privacy upgrade dialog's confirm button, routed through TracerAspect's
 * around advice. onClick packs itself, the view and a join point into a closure and hands it to
 * the aspect. The click body in onClick_aroundBody0 runs when that closure's run is called. The
 * body records a stat event, sets the upgrade-shown flag, calls the dialog's button callback if
 * one is set, and dismisses the dialog.
 */
package com.daltedex.smartdialer.startup;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.usage.StatConst;

import org.aspectj.lang.JoinPoint;

/**
 * Confirm button listener. It holds the dialog so it can reach mIBtnClick and dismiss it.
 */
class UpgradeConfirmListener implements View.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeConfirmListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Runs once at class load, so every click reuses the same static join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UpgradeDialog.java", UpgradeConfirmListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.startup.UpgradeConfirmListener", "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public void onClick(View v) {
        // A fresh join point per click carries this listener and the clicked view.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        // The order must match the casts in UpgradeConfirmListener$AjcClosure1.run.
        Object[] state = new Object[]{this, v, joinPoint};
        tracer.around(new UpgradeConfirmListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Marks the dialog shown before the callback runs. Dismissing with state loss allowed keeps a
     * click after onSaveInstanceState from throwing.
     */
    static final void onClick_aroundBody0(UpgradeConfirmListener listener, View v, JoinPoint joinPoint) {
        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "upgrade_privacy_dialog_btn_clk");
        UserPrivacyManager.getInstance().setHasShowUpgradeDialog();
        // Without a callback, the click still records, flags and dismisses.
        if (listener.dialog.mIBtnClick != null) {
            listener.dialog.mIBtnClick.onBtnClick();
        }
        listener.dialog.dismissAllowingStateLoss();
    }
}
