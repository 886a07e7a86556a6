/*
 * Routes the browser's back-button click through ClickTraceAspect's around advice. The advice
 * proceeds through BrowserBackClickListener$AjcClosure1 into onClick_aroundBody0, which calls the
 * activity's onBackPressed. The static join-point part is made once in the class initializer and
 * shared by every instance.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.ads.naga.browser.VideoBrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that acts as the back button for the video browser.
 */
public class BrowserBackClickListener implements View.OnClickListener {
    /**
     * Static description of onClick's execution, shared by every join point this class creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final VideoBrowserActivity activity;

    static {
        ajc$preClinit();
    }

    public BrowserBackClickListener(VideoBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs from the static initializer, so the static part is set before any onClick can use it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BrowserBackClickListener.java", BrowserBackClickListener.class);
        // The signature strings name onClick, this class and its View parameter, so they must
        // change along with onClick.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.BrowserBackClickListener", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(BrowserBackClickListener listener, View view, JoinPoint joinPoint) {
        // For an activity with nothing else on its back stack, onBackPressed finishes it, which
        // closes the landing page.
        listener.activity.onBackPressed();
    }

    // the click body runs through the tracing aspect's around advice
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new BrowserBackClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
