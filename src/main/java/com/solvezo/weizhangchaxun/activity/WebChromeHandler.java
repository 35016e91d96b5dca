/*
 * Feeds the BrowserActivity's views from its WebView: each progress value from 0 to 100 goes
 * straight to the activity's progressBar, and each received page title goes to its titleBar.
 */
package com.solvezo.weizhangchaxun.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the progress bar and its title in the title bar.
 */
final class WebChromeHandler extends WebChromeClient {
    final BrowserActivity activity;

    WebChromeHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        activity.titleBar.setTitle(title);
    }
}
