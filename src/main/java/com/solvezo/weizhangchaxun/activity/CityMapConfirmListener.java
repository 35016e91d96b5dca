/*
 * Click handler for the city map's confirm view. It only hides the sub-city list and leaves the
 * selection and the screen as they are.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class CityMapConfirmListener
    implements android.view.View.OnClickListener
{
    final CityMapActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.hideCityList();
    }

    CityMapConfirmListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }
}
