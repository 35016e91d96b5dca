/*
 * Handles a click on one car row in the front-page list. It opens the edit screen for that row's
 * CarInfo and logs an analytics event, or shows the refresh dialog while fewer than 2 data loads
 * have finished.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

import com.solvezo.weizhangchaxun.model.QueryState;
import com.umeng.analytics.MobclickAgent;

/**
 * The Listener on the car item click on the left view of main page.
 */
final class CarListItemClickListener implements View.OnClickListener {
    final CarListAdapter adapter;
    private final QueryState item;

    /**
     * The QueryState is fixed when the adapter binds the row, so a click always edits the car that
     * row showed.
     */
    CarListItemClickListener(CarListAdapter adapter, QueryState item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // This uses the same readiness gate as the add-car button, read through the adapter's
        // activity.
        if (this.adapter.activity.dataReadyCount >= 2) {
            AddCarActivity.launchEditCar(this.adapter.activity,
                    this.item.getCarInfo());
            MobclickAgent.onEvent(this.adapter.activity, "7");
        } else {
            this.adapter.activity.showRefreshDialog();
        }
    }
}
