/*
 * Opens AboutActivity from the settings screen when the bound view is clicked, starting it from
 * the context handed to the constructor rather than from the clicked view.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

	final SettingsLayout layout;
	private final Context context;
	AboutClickListener(SettingsLayout settingslayout, Context context2) {
		layout = settingslayout;
		context = context2;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

}
