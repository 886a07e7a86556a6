/*
 * Wraps each click in an AspectJ join point so that ClickTraceAspect's around advice runs first.
 * The advice reaches the real body through AdHolderClickListener$AjcClosure1, which calls
 * onClick_aroundBody0 and then AdHolder.handleClick. The static join-point part is built once in
 * the class initializer and shared by every instance.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that passes the click to AdHolder.handleClick for its holder.
 */
public class AdHolderClickListener implements View.OnClickListener {
    /**
     * Shared static description of onClick's execution, reused for every join point that onClick
     * creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final AdHolder adHolder;

    static {
        ajc$preClinit();
    }

    public AdHolderClickListener(AdHolder adHolder) {
        this.adHolder = adHolder;
    }

    /**
     * Runs from the static initializer, so the static part is set before any onClick can use it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AdHolderClickListener.java", AdHolderClickListener.class);
        // The signature strings describe onClick's name, declaring class and View parameter, so
        // they have to change together with onClick.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.AdHolderClickListener", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * The view and join point are not used; only the holder matters.
     */
    static final void onClick_aroundBody0(AdHolderClickListener listener, View view, JoinPoint joinPoint) {
        AdHolder.handleClick(listener.adHolder);
    }

    // the click body runs through the tracing aspect's around advice
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new AdHolderClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
