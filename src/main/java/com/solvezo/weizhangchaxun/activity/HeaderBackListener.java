/*
 * Handles the header's left button. If the activity has a leftClickListener, that listener takes
 * the click. Otherwise the activity finishes with a slide-right exit animation.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class HeaderBackListener
    implements android.view.View.OnClickListener
{
    final HeaderActivity activity;

    @Override
    public final void onClick(View view)
    {
        if(activity.leftClickListener != null)
        {
            activity.leftClickListener.onClick(view);
        } else
        {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    HeaderBackListener(HeaderActivity headeractivity)
    {
        super();
        activity = headeractivity;
    }
}
