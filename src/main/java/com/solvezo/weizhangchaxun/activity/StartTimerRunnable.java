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
        // countDownTimer must already be assigned when this runs.
        this.activity.countDownTimer.start();
    }
}
