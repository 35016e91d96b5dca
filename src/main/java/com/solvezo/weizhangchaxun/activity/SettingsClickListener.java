/*
 * Click listener that opens the front page's settings panel by calling showSettingsLayout on the
 * activity it holds, whatever view was clicked.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

/**
 * Listener that shows the settings layout on click.
 */
final class SettingsClickListener implements View.OnClickListener {
    final CarListFrontPageActivity activity;

    SettingsClickListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A click only shows the settings layout; no data is reloaded here.
        this.activity.showSettingsLayout();
    }
}
