package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class SignDialog$2$AjcClosure1 extends AroundClosure {
    public SignDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onClick filled it and runs the click body.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignDialog$2.onClick_aroundBody0((SignDialog$2) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
