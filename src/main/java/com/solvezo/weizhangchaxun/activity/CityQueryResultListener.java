package com.solvezo.weizhangchaxun.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.CityListCallback;
import com.solvezo.weizhangchaxun.database.CityDao;

import java.util.HashMap;

final class CityQueryResultListener
    implements CityListCallback
{
    final CityMapActivity activity;

    @Override
    public final void onCitiesLoaded(String s, HashMap hashmap)
    {
        // The progress dialog is dismissed on success and on failure. The loaded cities are
        // stored, as the front page does, and the region is shown again with them.
        activity.dismissProgress();
        if(hashmap != null)
        {
            new CityDao(activity).replaceCities(hashmap);
            activity.regionAdapter.notifyDataSetChanged();
        }
        // A non-empty message means the load failed
        if(!TextUtils.isEmpty(s))
        {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            // On failure the screen closes after the message is shown.
            activity.finish();
        }
    }

    CityQueryResultListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }
}
