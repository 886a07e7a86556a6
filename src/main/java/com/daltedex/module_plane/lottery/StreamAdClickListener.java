/*
 * Tap handler on the stream ad text view, created by StreamAdLoadListener for the ad it displayed;
 * the ad is opened through LotteryActivity's StreamPresenter.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.ads.platform.AD;

class StreamAdClickListener implements View.OnClickListener {
    final StreamAdLoadListener this$1;
    /**
     * Fixed when the listener is built, so a tap opens the ad whose title is shown.
     */
    final AD val$ad;

    StreamAdClickListener(StreamAdLoadListener loadListener, AD ad) {
        this.this$1 = loadListener;
        this.val$ad = ad;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The tap is ignored while streamPresenter is null; mAdView, not the tapped view, is
        // reported as clicked.
        if (this.this$1.this$0.streamPresenter != null) {
            this.this$1.this$0.streamPresenter.onNativeClicked(this.this$1.this$0.mAdView, this.val$ad);
        }
    }
}
