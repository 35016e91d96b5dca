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
        // Without a registered right listener, the tap only writes a debug log line.
        if(activity.rightClickListener != null)
        {
            activity.rightClickListener.onClick(view);
        } else
        {
            String s = HeaderActivity.logTag;
            String s1 = (new StringBuilder(String.valueOf(HeaderActivity.class))).append("in OnRightBtnClick").toString();
            Log.d(s, s1);
        }
    }

    HeaderRightListener(HeaderActivity headeractivity)
    {
        super();
        activity = headeractivity;
    }
}
