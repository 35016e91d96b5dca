/*
 * Runs when the list is pulled to refresh. It checks the car's home city first and then each city
 * in the car's city list. A city that hasEnoughCarInfo accepts is queried at once; any other city
 * goes into an ordered set, and that set is then handed to showAddCityDialog.
 */
package com.solvezo.weizhangchaxun.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.model.City;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Queries every city the car has enough details for; the cities that still need more car details
 * are listed in the dialog that offers to complete the car.
 */
final class ViolationRefreshListener implements PullToRefreshBase.OnRefreshListener {
   final ViolationInfoActivity activity;

   ViolationRefreshListener(ViolationInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      // LinkedHashSet keeps the order in which cities are added and holds each name once, so a
      // home city that is also in the list appears in the dialog only once.
      Set cityNames = new LinkedHashSet();
      String cityName;
      // When resolveCityName returns null, the home city is skipped.
      if((cityName = this.activity.resolveCityName(this.activity.carInfo.getCity())) != null) {
         City city = (new CityDao(this.activity)).findCity(cityName);
         if(!this.activity.hasEnoughCarInfo(city)) {
            cityNames.add(cityName);
         } else {
            this.activity.queryCity(cityName);
         }
      }

      List cities;
      // A null city list leaves only the home city's result.
      if((cities = this.activity.carInfo.getCities()) != null) {
         Iterator iterator = cities.iterator();

         while(iterator.hasNext()) {
            City city = (City)iterator.next();
            if(!this.activity.hasEnoughCarInfo(city)) {
               cityNames.add(city.getName());
            } else {
               this.activity.queryCity(city.getName());
            }
         }
      }

      // This runs after every query has been started and even when the set is empty;
      // showAddCityDialog decides what an empty set means.
      this.activity.showAddCityDialog(cityNames);
   }
}
