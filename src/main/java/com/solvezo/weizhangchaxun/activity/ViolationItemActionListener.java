package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Edit-icon click: passes the car's licence number and this row's city name to removeCity.
 */
final class ViolationItemActionListener implements OnClickListener {
   private final String itemName;
   final ViolationAdapter adapter;

   ViolationItemActionListener(ViolationAdapter adapter, String itemName) {
      this.adapter = adapter;
      this.itemName = itemName;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.activity.removeCity(this.adapter.activity.carInfo.getLicenseNo(), this.itemName);
   }
}
