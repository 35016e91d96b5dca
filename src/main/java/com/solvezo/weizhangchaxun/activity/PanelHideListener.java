/*
 * Click listener that calls hidePanel on the brand list activity it holds, whatever view was
 * clicked.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

/**
 * A tap on the overlay closes the models panel.
 */
final class PanelHideListener implements View.OnClickListener {
    final CarBrandListActivity activity;

    PanelHideListener(CarBrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hidePanel();
    }
}
