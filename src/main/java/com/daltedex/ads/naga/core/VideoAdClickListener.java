/*
 * Handles taps on a VideoAdView by sending each click through the tracing aspect, whose around
 * advice runs the real body through the closure. The static initializer builds the join point
 * description once. Each onClick then packs this listener, the view and a fresh join point into
 * the closure. The body reads the view's completed flag, which the completion callback of
 * VideoAdView.play sets, to choose between opening the ad and pausing playback.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the video ad view: after playback completes a click opens the ad; before that
 * it pauses the video.
 */
public class VideoAdClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Shared with the view. The body reads completed, ad, the callback, the presenter and the
     * player at click time, not at construction.
     */
    public final VideoAdView adView;

    static {
        ajc$preClinit();
    }

    public VideoAdClickListener(VideoAdView adView) {
        this.adView = adView;
    }

    /**
     * Runs from the static initializer, so the static part is set before any onClick can use it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoAdClickListener.java", VideoAdClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.core.VideoAdClickListener", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(VideoAdClickListener listener, View view, JoinPoint joinPoint) {
        // The completed branch reports event 1, notifies the callback, and then lets a
        // ClickPresenter act. The playing branch reports event 0 and stops playback.
        if (listener.adView.completed) {
            EventReporter.getInstance().reportEvent(1, listener.adView.ad);
            VideoAdView adView = listener.adView;
            AdClickCallback callback = adView.clickCallback;
            if (callback != null) {
                callback.onAdClicked();
            }
            // setAd sets this to a ClickPresenter; a null presenter or any other type makes the
            // click do nothing more here.
            AdPresenter presenter = adView.presenter;
            if (presenter instanceof ClickPresenter) {
                ((ClickPresenter) presenter).performClick();
            }
        } else {
            EventReporter.getInstance().reportEvent(0, listener.adView.ad);
            // The view's player must be a VideoPlayer, or the cast throws.
            VideoPlayer player = (VideoPlayer) listener.adView.videoView.getPlayer();
            player.pause();
            // completed is still false, so this shows the resume label.
            listener.adView.setPlaying(false);
        }
    }

    // the click body runs through the tracing aspect's around advice
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new VideoAdClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
