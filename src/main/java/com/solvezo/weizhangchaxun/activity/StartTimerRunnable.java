package com.solvezo.weizhangchaxun.activity;

/**
 * The Runnable to start the timer.
 */
final class StartTimerRunnable implements Runnable {
    final CarListFrontPageActivity activity;

    StartTimerRunnable(CarListFrontPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // countDownTimer must already be assigned when this runs. A timer that an earlier runnable
        // already started is restarted, so only one chain of ticks moves the banner.
        this.activity.countDownTimer.cancel();
        this.activity.countDownTimer.start();
    }
}
