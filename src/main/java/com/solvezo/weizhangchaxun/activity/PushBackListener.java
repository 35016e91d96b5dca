/*
 * Handles the push screen's back click by closing the screen through the activity's
 * finishWithAnimation.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

final class PushBackListener
    implements android.view.View.OnClickListener
{
    final PushActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.finishWithAnimation();
    }

    PushBackListener(PushActivity pushactivity)
    {
        super();
        activity = pushactivity;
    }
}
