/*
 * Back-arrow handler for the violation info screen: a click runs the activity's onBackPressed,
 * just as the hardware Back key would.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class InfoBackClickListener implements View.OnClickListener {
	final ViolationInfoActivity activity;
	InfoBackClickListener(ViolationInfoActivity violationinfoactivity) {
		activity = violationinfoactivity;
	}
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
