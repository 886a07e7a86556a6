/*
 * Exchange button for the mate30 prize: it records a stat event, then lets clickExchangeBtn
 * enforce the four-paint rule before the form opens.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class Mate30ExchangeClickListener implements View.OnClickListener {
    /**
     * The activity that runs the paint check and the launch.
     */
    final LotteryActivity this$0;

    Mate30ExchangeClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StatRecorder.record("plane_lottery", "lottery_exchange_button_click", "1");
        // Logs the same event as the direct-launch handler, then delegates to clickExchangeBtn
        // with this type key.
        this.this$0.clickExchangeBtn("mate30");
    }
}
