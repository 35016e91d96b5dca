/*
 * Dialog button handler that writes the CarInfo captured at construction through the given
 * CarDao's update. It then shows a short toast, logs analytics event "8" and finishes the
 * AddCarActivity. The car saved is the object passed in when the listener was built.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.umeng.analytics.MobclickAgent;

final class SaveCarDialogListener implements DialogInterface.OnClickListener {
   private final CarDao carDao;
   private final CarInfo carInfo;
   final AddCarActivity activity;

   SaveCarDialogListener(AddCarActivity activity, CarDao carDao, CarInfo carInfo) {
      this.activity = activity;
      this.carDao = carDao;
      this.carInfo = carInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.carDao.update(this.carInfo);
      Toast.makeText(this.activity, "修改成功", Toast.LENGTH_SHORT).show();
      MobclickAgent.onEvent(this.activity, "8");
      this.activity.finish();
   }
}
