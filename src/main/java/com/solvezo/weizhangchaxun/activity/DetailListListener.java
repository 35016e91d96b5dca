/*
 * Applies a violation list delivered by the captcha popup to the detail screen. It shows the count
 * as a toast, stamps the last-update time and swaps in the new list.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.ArrayList;

final class DetailListListener implements ViolationListListener {
	final ViolationDetailActivity activity;
	DetailListListener(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@Override
	public final void onResults(ArrayList results) {
		// A null list shows no toast but is still stored, which leaves only the header row.
		if (results != null && results.size() == 0) {
			Toast.makeText(activity, "没有违章记录", Toast.LENGTH_SHORT).show();
		} else if (results != null && results.size() > 0) {
			Toast.makeText(activity, results.size() + "条违章记录", Toast.LENGTH_SHORT).show();
		}
		// getInstance receives the application before the static setter is used, and its return
		// value is discarded.
		AppPreferences.getInstance(activity.app);
		AppPreferences.setViolationLastUpdate(System.currentTimeMillis());
		this.activity.violations = results;
		this.activity.adapter.notifyDataSetChanged();
	}
}
