package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

/**
 * Runs after the sub-city list has hidden and acts on activity.selectedCity.
 */
final class CityDelayedSelectTask
    implements Runnable
{
    final CityItemSelectListener owner;

    @Override
    public final void run()
    {
        // A queryable city is passed on with no queryCity in either action. When adding, an
        // unqueryable city shows a toast and closes the screen; when choosing a car it is still
        // passed on, with the queryable province tapped before it as its queryCity.
        if(Integer.valueOf(owner.activity.selectedCity.getMethod()).intValue() > 0)
        {
            if(owner.activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionSelectCar"))
                owner.activity.returnSelectedCity(owner.activity.selectedCity, null);
            else
            if(owner.activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionAddQueryCity"))
                owner.activity.returnSelectedCity(owner.activity.selectedCity, null);
        } else
        if(owner.activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionAddQueryCity"))
        {
            Toast.makeText(owner.activity, "\u5F88\u62B1\u6B49\uff0C\u6240\u9009\u57CE\u5E02\u6682\u4E0D\u652F\u6301", Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        } else
        if(owner.activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionSelectCar"))
            owner.activity.returnSelectedCity(owner.activity.selectedCity, owner.activity.queryCity);
    }

    CityDelayedSelectTask(CityItemSelectListener cityitemselectlistener)
    {
        super();
        owner = cityitemselectlistener;
    }
}
