/*
 * Receives violation query results for the front page. An empty list shows a fixed message, and in
 * every case, null included, the car list is reloaded.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

import java.util.ArrayList;

final class ViolationResultListener
    implements ViolationListListener
{
    final CarListFrontPageActivity activity;

    @Override
    public final void onResults(ArrayList arraylist)
    {
        if(arraylist != null && arraylist.size() == 0)
            Toast.makeText(activity, "\u6CA1\u6709\u8FDD\u7AE0\u8BB0\u5F55", Toast.LENGTH_SHORT).show();
        activity.loadCarList();
    }

    ViolationResultListener(CarListFrontPageActivity carlistfrontpageactivity)
    {
        super();
        activity = carlistfrontpageactivity;
    }
}
