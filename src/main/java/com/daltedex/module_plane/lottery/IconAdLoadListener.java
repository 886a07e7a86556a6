/*
 * Receives each icon ad load that IconAdHelper.fetchAd starts. It rebuilds the container with a
 * single TextView and installs an IconAdClickListener that calls fetchAd again, so every click
 * leads to another load and another call here.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdLoader;
import com.daltedex.ads.naga.core.AdResponse;
import com.daltedex.ads.platform.AD;

/** Icon ad loaded: replaces mIconAdContainer's content with the ad's title, or hides the slot. */
class IconAdLoadListener implements AdLoader.Listener {
    final LotteryActivity this$0;

    IconAdLoadListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override
    public void onResponse(AdResponse response) {
        // Cleared first, so an empty response also removes the previous ad's title.
        this.this$0.mIconAdContainer.removeAllViews();
        if (response.isEmpty()) {
            this.this$0.mIconAdContainer.setVisibility(View.GONE);
            return;
        }
        // Only the first ad of the response is used; any others are dropped.
        AD ad = new AD(response.ads.get(0));
        TextView title = new TextView(this.this$0);
        title.setText("广告 · " + ad.getTitle());
        this.this$0.mIconAdContainer.addView(title);
        // Replaces the previous click listener, so taps now refer to this ad.
        this.this$0.mIconAdContainer.setOnClickListener(new IconAdClickListener(this, ad));
        this.this$0.mIconAdContainer.setVisibility(View.VISIBLE);
    }
}
