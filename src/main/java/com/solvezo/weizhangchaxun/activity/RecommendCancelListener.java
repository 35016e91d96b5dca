/*
 * Cancel listener for a dialog on the recommend screen. Cancelling does nothing beyond the
 * dialog's own dismissal.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.DialogInterface;

final class RecommendCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final RecommendActivity activity;

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
    }

    RecommendCancelListener(RecommendActivity recommendactivity)
    {
        super();
        activity = recommendactivity;
    }
}
