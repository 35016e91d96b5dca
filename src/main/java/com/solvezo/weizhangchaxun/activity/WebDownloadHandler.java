/*
 * Passes each download that the WebView offers to BrowserActivity.downloadFile with only the url
 * and the content length; the user agent, content disposition and mime type are dropped.
 */
package com.solvezo.weizhangchaxun.activity;

import android.webkit.DownloadListener;

/**
 * A download link starts the browser's download with its notification.
 */
final class WebDownloadHandler implements DownloadListener {
    final BrowserActivity activity;

    WebDownloadHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        activity.downloadFile(url, contentLength);
    }
}
