/*
 * Scrolls the add-car form to 160 dp from the top, converting dp to pixels with the screen's
 * display metrics so the offset keeps the same physical size on any density.
 */
package com.solvezo.weizhangchaxun.activity;

import android.util.TypedValue;

final class AddCarScrollRunnable implements Runnable {
	final AddCarActivity activity;
	AddCarScrollRunnable(AddCarActivity addcaractivity) {
		activity = addcaractivity;
	}

	@Override
	public final void run() {
		activity.formScrollView.scrollTo(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160F, activity.getResources().getDisplayMetrics()));
		
	}
}
