package com.daltedex.smartdialer.startup;

import android.view.View;

import b.a.a.b.b_2;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.usage.StatConst;

import org.aspectj.lang.a_2;

/**
 * Confirm button listener. It holds the dialog so it can reach mIBtnClick and dismiss it.
 */
class UpgradeDialog$1 implements View.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeDialog$1(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    private static a_2.a_3 onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("UpgradeDialog.java", UpgradeDialog$1.class);
        onClickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.smartdialer.startup.UpgradeDialog$1", "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public void onClick(View v) {
        a_2 joinPoint = b_2.a(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b_2 tracer = com.cloud.autotrack.tracer.aspect.b_2.a();
        // The order must match the casts in UpgradeDialog$1$AjcClosure1.run.
        Object[] state = new Object[]{this, v, joinPoint};
        tracer.f(new UpgradeDialog$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Marks the dialog shown before the callback runs. Dismissing with state loss allowed keeps a
     * click after onSaveInstanceState from throwing.
     */
    static final void onClick_aroundBody0(UpgradeDialog$1 listener, View v, a_2 joinPoint) {
        StatRecorder.recordEvent(StatConst.MATRIX_PATH, "upgrade_privacy_dialog_btn_clk");
        UserPrivacyManager.getInstance().setHasShowUpgradeDialog();
        if (listener.dialog.mIBtnClick != null) {
            listener.dialog.mIBtnClick.onBtnClick();
        }
        listener.dialog.dismissAllowingStateLoss();
    }
}
