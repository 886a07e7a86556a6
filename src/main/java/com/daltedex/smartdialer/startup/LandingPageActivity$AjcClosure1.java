/*
 * An AspectJ around-closure that keeps the activity, the clicked view and the join point in its
 * state array and, when the tracer calls run, performs the real click handling on them.
 */
package com.daltedex.smartdialer.startup;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LandingPageActivity$AjcClosure1 extends AroundClosure {
    public LandingPageActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        LandingPageActivity.onClick_aroundBody0((LandingPageActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
