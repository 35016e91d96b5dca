package com.solvezo.weizhangchaxun.activity;

import android.view.View;

/**
 * Listener that closes the about page on click.
 */
final class AboutCloseListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the about screen; the activity beneath it shows again.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
