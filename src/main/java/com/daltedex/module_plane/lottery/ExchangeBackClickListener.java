/*
 * Back button of LotteryExchangeActivity, wired in its onCreate; it leaves the screen without
 * submitting anything.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

class ExchangeBackClickListener implements View.OnClickListener {
    /**
     * The activity this button finishes.
     */
    final LotteryExchangeActivity this$0;

    ExchangeBackClickListener(LotteryExchangeActivity lotteryExchangeActivity) {
        this.this$0 = lotteryExchangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Closes only this screen; this handler passes nothing back.
        this.this$0.finish();
    }
}
