/*
 * Closes the city map screen when its back view is clicked, by finishing the activity directly.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class CityMapBackListener
    implements android.view.View.OnClickListener
{
    final CityMapActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    CityMapBackListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }
}
