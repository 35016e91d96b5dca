package com.solvezo.weizhangchaxun.activity;

import com.handmark.pulltorefresh.library.f;

/**
 * Pull-to-refresh re-runs the violation query.
 */
final class DetailRefreshListener implements f {
	final ViolationDetailActivity activity;
	DetailRefreshListener(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@Override
	public final void a() {
		activity.queryViolations();
	}
}
