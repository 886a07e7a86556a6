/*
 * Submit button of LotteryExchangeActivity, wired in its onCreate; the field checks, the network
 * post and the stored exchanged flag all happen inside postPrizeInfo.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

class ExchangeSubmitClickListener implements View.OnClickListener {
    /**
     * Kept so each tap can reach postPrizeInfo.
     */
    final LotteryExchangeActivity this$0;

    ExchangeSubmitClickListener(LotteryExchangeActivity lotteryExchangeActivity) {
        this.this$0 = lotteryExchangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Delegates the whole submit to postPrizeInfo; this listener holds no state of its own.
        this.this$0.postPrizeInfo();
    }
}
