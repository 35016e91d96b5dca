/*
 * Click listener that finishes the BrowserActivity it holds, whatever view was clicked, which
 * closes that screen.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

/**
 * The back button closes the browser.
 */
final class BrowserBackListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserBackListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
