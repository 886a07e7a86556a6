/*
 * Handles the single stream ad load started in LotteryActivity.onCreate, filling mAdView and
 * attaching a StreamAdClickListener bound to the ad.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.ads.naga.core.AdLoader;
import com.daltedex.ads.naga.core.AdResponse;
import com.daltedex.ads.platform.AD;

/** Stream ad loaded: shows the first ad's title in mAdView, or keeps the slot hidden. */
class StreamAdLoadListener implements AdLoader.Listener {
    final LotteryActivity this$0;

    StreamAdLoadListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override
    public void onResponse(AdResponse response) {
        if (response.isEmpty()) {
            this.this$0.mAdView.setVisibility(View.GONE);
            return;
        }
        // Only the first ad is wrapped; the rest of the response is ignored.
        AD ad = new AD(response.ads.get(0));
        this.this$0.mAdView.setText("广告 · " + ad.getTitle());
        this.this$0.mAdView.setOnClickListener(new StreamAdClickListener(this, ad));
        // Made visible last, after the text and click listener are set, so the slot never shows
        // without a handler.
        this.this$0.mAdView.setVisibility(View.VISIBLE);
    }
}
