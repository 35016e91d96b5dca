/*
 * Handles a click on a city row. It looks up the row's city by name through a new CityDao, opens
 * ViolationDetailActivity for the activity's car and that city, and logs analytics event "2".
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.model.City;
import com.umeng.analytics.MobclickAgent;

final class ViolationItemClickListener implements OnClickListener {
   private final String itemName;
   final ViolationAdapter adapter;

   ViolationItemClickListener(ViolationAdapter adapter, String itemName) {
      this.adapter = adapter;
      this.itemName = itemName;
   }

   @Override
   public final void onClick(View view) {
      CityDao cityDao = new CityDao(this.adapter.activity);
      // The result of findCity is passed to start unchecked, whatever it returns for a given name.
      City city = cityDao.findCity(this.itemName);
      ViolationDetailActivity.start(this.adapter.activity, this.adapter.activity.carInfo, city);
      MobclickAgent.onEvent(this.adapter.activity, "2");
   }
}
