/*
 * Closure that lets the tracing advice run ShopDialog's click body later. Its state array holds
 * the dialog, the view and the join point.
 */
package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShopDialog$AjcClosure1 extends AroundClosure {
    public ShopDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onClick filled it and runs the click body.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShopDialog.onClick_aroundBody0((ShopDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
