/*
 * Click listener that calls hideSettingsLayout on the front-page activity it holds, whatever view
 * was clicked.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

/**
 * A tap on the mask closes the settings panel.
 */
final class MaskClickListener implements View.OnClickListener {
    final CarListFrontPageActivity activity;

    MaskClickListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideSettingsLayout();
    }
}
