/*
 * Second jump link to the more section of the lottery scroll view; it computes the same target as
 * MoreTopClickListener.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.module_plane.util.DimentionUtil;

class MoreBottomClickListener implements View.OnClickListener {
    /**
     * The activity whose scroll view and section view are read at tap time.
     */
    final LotteryActivity this$0;

    MoreBottomClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Same target as the other scroll handler; change both offsets together.
        this.this$0.mScrollView.scrollTo(0, this.this$0.mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
    }
}
