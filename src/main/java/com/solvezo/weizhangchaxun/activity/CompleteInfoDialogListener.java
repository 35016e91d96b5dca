/*
 * Dialog button handler that shows a long toast asking for more car details, then calls
 * launchCompleteCar for the activity's car. The button and dialog arguments are ignored.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;
import android.widget.Toast;

final class CompleteInfoDialogListener implements DialogInterface.OnClickListener {
   final ViolationInfoActivity activity;

   CompleteInfoDialogListener(ViolationInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Toast.makeText(this.activity, "城市需要更多车的信息，请补全", Toast.LENGTH_LONG).show();
      AddCarActivity.launchCompleteCar(this.activity, this.activity.carInfo);
   }
}
