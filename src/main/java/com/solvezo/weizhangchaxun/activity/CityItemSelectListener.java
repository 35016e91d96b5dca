/*
 * Handles a tap in the sub-city list. It stores the tapped City as the activity's selectedCity,
 * hides the list, then runs CityDelayedSelectTask on the activity's handler 600 ms later, and that
 * task reads selectedCity to decide the outcome.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solvezo.weizhangchaxun.model.City;

final class CityItemSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CityMapActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.selectedCity = (City)activity.cityAdapter.getItem(i);
        activity.hideCityList();
        // Let the list hide before acting on the selection
        activity.handler.postDelayed(new CityDelayedSelectTask(this), 600L);
    }

    CityItemSelectListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }
}
