/*
 * Leaves the splash screen for CarListFrontPageActivity without a transition animation, then
 * finishes the splash so Back does not return to it.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;

final class SplashNavigationRunnable implements Runnable {

	final SplashActivity activity;
	SplashNavigationRunnable(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(activity, CarListFrontPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);

		activity.finish();
	}

}
