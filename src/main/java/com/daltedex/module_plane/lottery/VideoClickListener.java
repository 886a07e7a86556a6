/*
 * Video button on the lottery screen: it logs a stat event and asks LotteryActivity.showVideoAd to
 * load and play a video.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class VideoClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    VideoClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The event is recorded on the tap, before the ad is shown, not on completion.
        StatRecorder.record("plane_lottery", "lottery_video_complete_click", "1");
        // The tapped view is passed along, but showVideoAd does not use it.
        this.this$0.showVideoAd(view);
    }
}
