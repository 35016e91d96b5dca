/*
 * Opens the feedback library's feedback screen from settings, building a new FeedbackAgent on the
 * stored context at each click.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

final class FeedbackClickListener implements View.OnClickListener {
	final SettingsLayout layout;
	private final Context context;
	FeedbackClickListener(SettingsLayout settingslayout, Context context2) {
		layout = settingslayout;
		context = context2;
	}

	@Override
	public final void onClick(View v) {
		new FeedbackAgent(context).startFeedbackActivity();
	}
}
