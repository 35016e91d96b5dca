/*
 * Drives the recommend page's WebView. It shows the activity's progress dialog while a page loads,
 * records the read time once the page finishes, and sends every link tapped inside to
 * BrowserActivity instead of loading it in place.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.UrlBuilder;

final class RecommendWebViewClient extends WebViewClient {
	final RecommendActivity activity;
	RecommendWebViewClient(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}
	 @Override
	 public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// getInstance gets the activity first, and the static setter then stores the finish time
		// as the last read time.
		AppPreferences.getInstance(activity);
		AppPreferences.setLastReadTime(System.currentTimeMillis());
		// This is skipped when no dialog exists or the activity is finishing, so the dialog is not
		// touched on a closing window.
		if (activity.progressDialog != null && !activity.isFinishing())
			activity.progressDialog.dismiss();
	 }
	 @Override
	 public final void onPageStarted(WebView webView, String url,
			 Bitmap bitmap) {
		 super.onPageStarted(webView, url, bitmap);
		 if (activity.progressDialog != null && !activity.isFinishing())
			 activity.progressDialog.show();
	 }
	 @Override
	 public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		 // Links open in the in-app browser instead of this view
		 String browserUrl = UrlBuilder.build(url, null);
		 Intent i = new Intent(activity, BrowserActivity.class);
		 i.putExtra("url", browserUrl);
		 activity.startActivity(i);
		 // Returning true tells the WebView not to load the URL itself.
		 return true;
	 }
}
