/*
 * Exchange button for the iphone11 prize. clickExchangeBtn checks all four paints and either opens
 * the exchange form or names the missing ones.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

class Iphone11ExchangeClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    Iphone11ExchangeClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Same delegation as the other clickExchangeBtn handler, but records no stat event.
        this.this$0.clickExchangeBtn("iphone11");
    }
}
