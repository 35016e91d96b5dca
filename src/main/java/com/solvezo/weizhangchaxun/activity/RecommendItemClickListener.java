/*
 * Opens a recommended app's page when a list row is clicked. It matches the row's title text
 * against the activity's items to find the app URL, then launches BrowserActivity with the built
 * address.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.AppInfo;
import com.solvezo.weizhangchaxun.utils.UrlBuilder;

final class RecommendItemClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	RecommendItemClickListener(RecommendListAdapter recommendListAdapter) {
		adapter = recommendListAdapter;
	}

	@Override
	public final void onClick(View view) {
		AppInfo appInfo = null;
		TextView textView = (TextView) view.findViewById(R.id.title);
		String appUrl = "";
		// Find the item whose title matches the clicked row
		for (int i = 0; i < adapter.activity.items.size(); i++) {
			appInfo = (AppInfo) adapter.activity.items.get(i);
			if (appInfo.title.equals(textView.getText())) {
				appUrl = appInfo.appUrl;
				break;
			}
		}
		// If no title matched, appUrl stays empty and nothing is opened.
		if (appUrl.length() > 0) {
			// UrlBuilder gets no extra parameters here, only the item's app URL.
			String url = UrlBuilder.build(appUrl, null);
			Intent i = new Intent(adapter.activity, BrowserActivity.class);
			i.putExtra("url", url);
			adapter.activity.startActivity(i);
		}
	}
}
