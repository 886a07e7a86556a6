/*
 * Closure that the click aspect's around advice calls to run VideoAdListener's click body later.
 * Its state array carries the listener, the view and the join point.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoAdClickListener$AjcClosure1 extends AroundClosure {
    public VideoAdClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * State order is {listener, view, joinPoint}, matching the array built in onClick; the two
     * must stay in step.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoAdClickListener.onClick_aroundBody0((VideoAdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body is void, so the advice always gets null back.
        return null;
    }
}
