/*
 * Pull-to-refresh handler for the detail list: each pull calls the activity's queryViolations.
 */
package com.solvezo.weizhangchaxun.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ViolationDetailActivity activity;
	DetailRefreshListener(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@Override
	public final void onRefresh() {
		activity.queryViolations();
	}
}
