package com.solvezo.weizhangchaxun.activity;

import android.os.CountDownTimer;

/**
 * The CountDownTimer on refreshing the main page
 */
final class RefreshCountdownTimer extends CountDownTimer {
    final CarListFrontPageActivity activity;

    RefreshCountdownTimer(CarListFrontPageActivity activity) {
        // runs for 12 hours, ticking every 10 seconds
        super(43200000L, 10000L);
        this.activity = activity;
    }

    /**
     * Does nothing, so the refreshing stops after 12 hours.
     */
    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Ticks are skipped until the activity is initialized and the pager has items.
        if (this.activity.initialized && (this.activity.pagerAdapter.getCount() > 0)) {
            this.activity.pagerAdapter.advance();
        }
    }
}
