/*
 * Handles a click on the adapter's more button. It opens the add-query-city screen for the
 * activity's car, then logs analytics event "5".
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

final class CityMapClickListener implements OnClickListener {
   final ViolationAdapter adapter;

   CityMapClickListener(ViolationAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      CityMapActivity.startAddQueryCity(this.adapter.activity, this.adapter.activity.carInfo);
      MobclickAgent.onEvent(this.adapter.activity, "5");
   }
}
