/*
 * Handles a tap on a cell of the city map's region grid. The tapped name is looked up in the
 * activity's database and stored as selectedCity, and the activity's action then decides what
 * happens. When choosing a car, a city with sub-cities opens the city list and any other city is
 * returned. When adding a query city, a queryable city is returned, one with visible sub-cities
 * opens the list, and anything else shows a message.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.model.City;

import java.util.List;

final class CityItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CityMapActivity activity;

    CityItemClickListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The grid always reports nine cells, so taps on blank cells past the region's names are
        // ignored.
        if(i < activity.regionAdapter.getCityNames().size())
        {
            activity.regionAdapter.setSelectedIndex(i);
            String cityName = (String)activity.regionAdapter.getItem(i);
            City city = activity.database.findCity(cityName);
            activity.selectedCity = city;
            if(activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionSelectCar"))
            {
                // A positive method marks a queryable city. It is kept as queryCity so it can be
                // passed along with the selection; any other city clears an earlier tap's one.
                if(Integer.valueOf(city.getMethod()).intValue() > 0)
                    activity.queryCity = city;
                else
                    activity.queryCity = null;
                if(city.isHasChildren())
                {
                    List list = activity.findCitiesByName(cityName);
                    if(list != null)
                    {
                        activity.cityAdapter.setCities(list);
                        activity.cityList.setSelection(0);
                        activity.showCityList();
                    }
                } else
                {
                    // A city with no sub-cities ends the selection here. It passes the queryCity
                    // set just above, which is this same city if it is queryable and null
                    // otherwise.
                    activity.returnSelectedCity(activity.selectedCity, activity.queryCity);
                }
            }
            // The two action strings differ, so at most one of the two branches runs.
            if(activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionAddQueryCity"))
            {
                if(Integer.valueOf(city.getMethod()).intValue() > 0)
                {
                    activity.returnSelectedCity(activity.selectedCity, null);
                } else
                if(city.isHasChildren())
                {
                    List visibleCities = activity.findVisibleCities(cityName);
                    // A null or empty sub-list shows a message but leaves the screen open, unlike
                    // the case below, which also finishes the activity.
                    if(visibleCities != null && visibleCities.size() != 0)
                    {
                        activity.cityAdapter.setCities(visibleCities);
                        activity.cityList.setSelection(0);
                        activity.showCityList();
                    } else
                    {
                        Toast.makeText(activity, "\u5F88\u62B1\u6B49\uff0C\u6240\u9009\u57CE\u5E02\u6682\u4E0D\u652F\u6301", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(activity, "\u5F88\u62B1\u6B49\uff0C\u6240\u9009\u57CE\u5E02\u6682\u4E0D\u652F\u6301", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }
    }
}
