/*
 * Opens the help page in the app's own BrowserActivity. The fixed address goes in the "url" extra,
 * the same key the recommend screens use to launch that activity.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final SettingsLayout layout;
	private final Context context;
	HelpClickListener(SettingsLayout settingslayout, Context context2) {
		layout = settingslayout;
		context = context2;
	}

	@Override
	public final void onClick(View v) {
		String url = "http://audio.traffic-help.example/2/1/1/violation/help.html";
		Intent i = new Intent(context, BrowserActivity.class);
		i.putExtra("url", url);
		context.startActivity(i);
	}
}
