/*
 * Receives the recommended app list from AppListTask. It dismisses the progress dialog unless the
 * activity is finishing, then stores the list on the activity and binds it to the screen.
 */
package com.solvezo.weizhangchaxun.activity;

import com.solvezo.weizhangchaxun.asynctask.AppListCallback;

import java.util.ArrayList;

final class RecommendLoadListener
    implements AppListCallback
{
    final RecommendRefreshListener owner;

    RecommendLoadListener(RecommendRefreshListener recommendrefreshlistener)
    {
        super();
        owner = recommendrefreshlistener;
    }

    @Override
    public final void onAppsLoaded(ArrayList arraylist)
    {
        if(!owner.activity.isFinishing() && owner.activity.progressDialog != null)
            owner.activity.progressDialog.dismiss();
        // A null result keeps the previous items and skips bindItems.
        if(arraylist != null)
        {
            owner.activity.items = arraylist;
            RecommendActivity.bindItems(owner.activity);
        }
    }
}
