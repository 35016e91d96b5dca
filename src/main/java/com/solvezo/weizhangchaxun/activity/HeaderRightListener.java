/*
 * Handles the header's right button by passing the click to the activity's rightClickListener.
 * With no listener set, the click only writes a debug log line under the activity's log tag.
 */
package com.solvezo.weizhangchaxun.activity;

import android.util.Log;
import android.view.View;

final class HeaderRightListener
    implements android.view.View.OnClickListener
{
    final HeaderActivity activity;

    @Override
    public final void onClick(View view)
    {
        if(activity.rightClickListener != null)
        {
            activity.rightClickListener.onClick(view);
        } else
        {
            Log.d(HeaderActivity.logTag, HeaderActivity.class + "in OnRightBtnClick");
        }
    }

    HeaderRightListener(HeaderActivity headeractivity)
    {
        super();
        activity = headeractivity;
    }
}
