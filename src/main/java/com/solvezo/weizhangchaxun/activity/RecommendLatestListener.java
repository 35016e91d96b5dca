/*
 * Switches the recommend screen to its web tab: the primary button is selected, the app list is
 * hidden and the web view is shown. On first use with a network connection, it builds the
 * recommend URL with the stored last-read time as its lastReadTime parameter and loads it.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.NetworkUtil;
import com.solvezo.weizhangchaxun.utils.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class RecommendLatestListener
    implements android.view.View.OnClickListener
{
    final RecommendActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.primaryButton.setSelected(true);
        activity.secondaryButton.setSelected(false);
        activity.resultList.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        // The page is loaded only once
        if(!activity.dataLoaded)
            if(NetworkUtil.isNetworkAvailable(activity))
            {
                AppPreferences.getInstance(activity);
                long lastReadTime = AppPreferences.getLastReadTime();
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("lastReadTime", String.valueOf(lastReadTime)));
                String url = UrlBuilder.buildUrl(WeiZhangChaXunApplication.recommendUrl, params);
                // A null URL leaves dataLoaded unset, so the next click tries again.
                if(url != null)
                {
                    activity.webView.loadUrl(url);
                    // The flag is set only after loadUrl, so if there is no network the toast
                    // branch runs and a later click can still retry.
                    RecommendActivity.setDataLoaded(activity);
                }
            } else
            {
                Toast.makeText(activity, "\u7F51\u7EDC\u9519\u8BEF", Toast.LENGTH_SHORT).show();
            }
    }

    RecommendLatestListener(RecommendActivity recommendactivity)
    {
        super();
        activity = recommendactivity;
    }
}
