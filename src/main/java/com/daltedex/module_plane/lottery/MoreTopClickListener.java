/*
 * Jump link that scrolls the lottery screen to the more section, reading the section's position at
 * tap time so later layout changes are picked up.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.module_plane.util.DimentionUtil;

class MoreTopClickListener implements View.OnClickListener {
    /**
     * The activity holding mScrollView and mMoreLinearLayout, both of which onCreate must bind
     * before any tap.
     */
    final LotteryActivity this$0;

    MoreTopClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The target offset is the section's top minus 30 dp, so the scroll stops 30 dp short of
        // it.
        this.this$0.mScrollView.scrollTo(0, this.this$0.mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
    }
}
