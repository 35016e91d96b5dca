/*
 * Switches the recommend screen to its app list tab: the secondary button is selected, the list is
 * shown and the web view is hidden. On first use it starts an AppListTask, whose result arrives in
 * RecommendLoadListener.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.AppListTask;
import com.solvezo.weizhangchaxun.utils.NetworkUtil;

final class RecommendRefreshListener
    implements android.view.View.OnClickListener
{
    final RecommendActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.primaryButton.setSelected(false);
        activity.secondaryButton.setSelected(true);
        activity.resultList.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
        // The list is loaded only once
        if(!activity.pageLoaded)
            if(NetworkUtil.isNetworkAvailable(activity))
            {
                activity.task = new AppListTask(new RecommendLoadListener(this));
                activity.task.execute(new Void[0]);
                // pageLoaded is set as soon as the task starts rather than when it succeeds, so a
                // load that returns null is not retried by later clicks.
                if(activity.progressDialog != null)
                    activity.progressDialog.show();
                RecommendActivity.setPageLoaded(activity);
            } else
            {
                Toast.makeText(activity, "\u7F51\u7EDC\u9519\u8BEF", Toast.LENGTH_SHORT).show();
            }
    }

    RecommendRefreshListener(RecommendActivity recommendactivity)
    {
        super();
        activity = recommendactivity;
    }
}
