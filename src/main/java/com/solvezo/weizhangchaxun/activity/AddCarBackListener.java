/*
 * Passes a click on the add-car screen's back view to that activity's onBackPressed, so the click
 * acts like the system back key.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class AddCarBackListener
    implements android.view.View.OnClickListener
{
    final AddCarActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }

    AddCarBackListener(AddCarActivity addcaractivity)
    {
        super();
        activity = addcaractivity;
    }
}
