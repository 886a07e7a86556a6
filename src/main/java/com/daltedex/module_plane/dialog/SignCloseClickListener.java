/*
 * Handles the close button of SignDialog through the tracer aspect. onClick packs the listener,
 * the view and a fresh join point into an AjcClosure1 and hands it to TracerAspect's around
 * advice. The closure then calls onClick_aroundBody0, which does the real work. The static join
 * point built in ajc$preClinit must exist before any click, and the static initializer sets it
 * when the class loads.
 */
package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.module_plane.util.FastClickUtils;

import org.aspectj.lang.JoinPoint;

/**
 * Close button listener of SignDialog. It reports onCloseClick, then closes the dialog.
 */
class SignCloseClickListener implements View.OnClickListener {
    /**
     * Filled once by the static block; every click builds its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * The dialog's listener field is read at click time, so a listener set after this object is
     * built is still called.
     */
    final SignDialog dialog;

    SignCloseClickListener(SignDialog dialog) {
        this.dialog = dialog;
    }

    // Registers the join point handed to the tracer aspect.
    private static void ajc$preClinit() {
        Factory factory = new Factory("SignDialog.java", SignCloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SignCloseClickListener", "android.view.View", "view", "", "void"), 82);
    }

    static final void onClick_aroundBody0(SignCloseClickListener listener, View view, JoinPoint joinPoint) {
        // A fast repeat click is dropped entirely: no callback and no dismiss. The listener runs
        // before dismiss. A null listener still lets the dialog close.
        if (!FastClickUtils.getInstance().isFastDoubleClick()) {
            if (listener.dialog.mOnActionListner != null) {
                listener.dialog.mOnActionListner.onCloseClick();
            }
            listener.dialog.dismiss();
        }
    }

    // Runs the click handler through the tracer aspect.
    @Override
    public void onClick(View view) {
        // A new join point per click, with this listener as both this and target and the clicked
        // view as its argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect tracerAspect = TracerAspect.aspectOf();
        // Slot order must match the casts in AjcClosure1.run: listener, then view, then join
        // point.
        Object[] objArr = new Object[]{this, view, joinPoint};
        tracerAspect.around(new SignCloseClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
