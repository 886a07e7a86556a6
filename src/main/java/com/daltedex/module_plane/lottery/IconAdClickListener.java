/*
 * Click handler for the icon ad slot, built by IconAdLoadListener with the ad it just displayed.
 * It opens that ad, then asks IconAdHelper for a new one, which replaces the slot when its
 * response arrives.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.ads.platform.AD;

class IconAdClickListener implements View.OnClickListener {
    final IconAdLoadListener this$1;
    /**
     * Fixed when the listener is built, so a tap opens the ad whose title is shown, even while a
     * newer load is still pending.
     */
    final AD val$ad;

    IconAdClickListener(IconAdLoadListener loadListener, AD ad) {
        this.this$1 = loadListener;
        this.val$ad = ad;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reports the click on the current ad before calling fetchAd; keep this order so the click
        // refers to this ad.
        this.this$1.this$0.mIconAdHelper.click(this.this$1.this$0.mIconAdContainer, this.val$ad);
        this.this$1.this$0.mIconAdHelper.fetchAd();
    }
}
