/*
 * Handles a dialog button click with an empty body, so pressing it starts no work in the
 * front-page activity.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;

/**
 * Listener on the cancel of update dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CarListFrontPageActivity activity;

    CancelDialogListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
