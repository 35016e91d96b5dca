/*
 * Handles a tap on the recommend button. It logs the tap to two analytics services, then opens
 * RecommendActivity from the front page.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;
import android.view.View;

import com.analytics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * The Listener on the click of Recommend button.
 */
final class RecommendClickListener implements View.OnClickListener {
    final CarListFrontPageActivity activity;

    RecommendClickListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both events are recorded before the new screen starts, so each tap is counted even if
        // the launch fails.
        MobclickAgent.onEvent(this.activity, "11");
        StatisticsAgent.recordEvent(this.activity.getApplicationContext(), "guess");
        this.activity.startActivity(new Intent(this.activity, RecommendActivity.class));
    }
}
