/*
 * Close-button handler for TeamActivity: a click finishes the activity and returns to the previous
 * screen.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class TeamCloseListener implements View.OnClickListener {
	final TeamActivity activity;
	TeamCloseListener(TeamActivity teamactivity) {
		activity = teamactivity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
