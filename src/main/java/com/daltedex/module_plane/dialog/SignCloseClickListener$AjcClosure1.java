/*
 * Carries one close-button click into the tracer aspect's around advice and, when the advice
 * proceeds, replays it against SignCloseClickListener's static click body.
 */
package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignCloseClickListener$AjcClosure1 extends AroundClosure {
    public SignCloseClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onClick filled it and runs the click body.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignCloseClickListener.onClick_aroundBody0((SignCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body returns nothing, so the advice always gets null back from this closure.
        return null;
    }
}
