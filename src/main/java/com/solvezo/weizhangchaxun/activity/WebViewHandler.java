/*
 * Keeps navigation inside the browser: every link is loaded into the same WebView by hand, and
 * returning true tells the WebView the app has already handled it.
 */
package com.solvezo.weizhangchaxun.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open in the browser's own web view.
 */
final class WebViewHandler extends WebViewClient {
    final BrowserActivity activity;

    WebViewHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
