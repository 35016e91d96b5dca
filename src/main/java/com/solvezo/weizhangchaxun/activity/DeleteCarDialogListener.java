/*
 * Dialog button handler that deletes the AddCarActivity's currentCarInfo through a new CarDao on
 * the application context. It then shows a short toast, logs analytics event "6" and finishes the
 * activity.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.database.CarDao;
import com.umeng.analytics.MobclickAgent;

final class DeleteCarDialogListener implements DialogInterface.OnClickListener {
   final AddCarActivity activity;

   DeleteCarDialogListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      (new CarDao(this.activity.getApplicationContext())).delete(this.activity.currentCarInfo);
      Toast.makeText(this.activity, "已删除", Toast.LENGTH_SHORT).show();
      MobclickAgent.onEvent(this.activity, "6");
      this.activity.finish();
   }
}
