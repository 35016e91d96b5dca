/*
 * Dialog button handler that finishes the AddCarActivity, whatever button or dialog it is attached
 * to.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
   final AddCarActivity activity;

   FinishDialogListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
