/*
 * Routes taps on the four paint buttons to LotteryActivity's applyTask wrappers. Each button is
 * paired with its video threshold: paint 1 with six, paint 2 with ten, paint 4 with fifteen and
 * paint 7 with twenty-five.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.plane_module.R;

class PaintExchangeClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    PaintExchangeClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // One listener shared by several exchange buttons and routed by view id; any unlisted id
        // does nothing.
        int id = view.getId();
        // These ids must match PAINT_IDS in LotteryActivity, which attaches this listener to
        // exactly those buttons.
        if (id == R.id.btn_paint7_exchange) {
            this.this$0.applyTask25Click();
        } else if (id == R.id.btn_paint1_exchange) {
            this.this$0.applyTaskSixClick();
        } else if (id == R.id.btn_paint2_exchange) {
            this.this$0.applyTaskTenClick();
        } else if (id == R.id.btn_paint4_exchange) {
            this.this$0.applyTask15Click();
        }
    }
}
