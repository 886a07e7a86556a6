/*
 * AspectJ around-closure that carries the click's state and, when run, invokes the listener's
 * click body.
 */
package com.daltedex.smartdialer.startup;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpgradeConfirmListener$AjcClosure1 extends AroundClosure {
    public UpgradeConfirmListener$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in onClick's order: listener, view, join point.
     */
    public Object run(Object[] args) {
        // The args parameter is ignored; the values come from the state given at construction.
        Object[] state = this.state;
        UpgradeConfirmListener.onClick_aroundBody0((UpgradeConfirmListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
