/*
 * Opens the lottery notice held in LotteryActivity.informDialogFragment. The same fragment
 * instance is reused for every tap, which is why the added check below matters.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.module_plane.util.FastClickUtils;

class InformClickListener implements View.OnClickListener {
    /**
     * This activity's fragment manager hosts the dialog.
     */
    final LotteryActivity this$0;

    InformClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Skips rapid repeat taps and a missing or already added dialog, since adding an added
        // fragment again throws.
        if (FastClickUtils.getInstance().isFastDoubleClick() || this.this$0.informDialogFragment == null || this.this$0.informDialogFragment.isAdded()) {
            return;
        }
        this.this$0.informDialogFragment.show(this.this$0.getSupportFragmentManager(), "");
    }
}
