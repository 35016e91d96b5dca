/*
 * Dialog button handler with an empty body, so a click changes no state beyond Android's own
 * dismissal of the alert dialog.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   final AddCarActivity activity;

   DismissDialogListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
