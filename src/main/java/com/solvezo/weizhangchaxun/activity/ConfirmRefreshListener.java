/*
 * Handles the confirm button of the refresh dialog by asking the front-page activity to load city
 * and car-model data again.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;

/**
 * Listener on the confirmation of updating the data.
 */
final class ConfirmRefreshListener implements DialogInterface.OnClickListener {
    final CarListFrontPageActivity activity;

    ConfirmRefreshListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing else happens here; the dialog and the button index are ignored.
        this.activity.updateCityAndModelData();
    }
}
