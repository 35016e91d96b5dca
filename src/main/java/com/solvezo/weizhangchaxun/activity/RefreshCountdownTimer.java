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
        // Ticks are skipped while the pager is moving or has no items.
        if (this.activity.pagerIdle && (this.activity.pagerAdapter.getCount() > 0)) {
            this.activity.pagerAdapter.advance();
        }
    }
}
