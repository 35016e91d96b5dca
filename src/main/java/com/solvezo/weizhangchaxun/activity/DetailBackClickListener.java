/*
 * Back-arrow handler for the violation detail screen: a click calls onBackPressed, so it acts
 * exactly like the system Back key.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {
	final ViolationDetailActivity activity;
	DetailBackClickListener(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
