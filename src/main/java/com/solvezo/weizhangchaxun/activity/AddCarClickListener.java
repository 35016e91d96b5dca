/*
 * Handles a click on the add-car button. It opens the add-car screen and logs the tap to two
 * analytics services, but only once the activity's data-ready counter has reached 2; otherwise it
 * shows the refresh dialog.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

import com.analytics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Listener on Add Car button click.
 */
final class AddCarClickListener implements View.OnClickListener {
    final CarListFrontPageActivity activity;

    AddCarClickListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The city and car-model callbacks each raise dataReadyCount by one per saved load. One
        // success of each reaches 2.
        if (this.activity.dataReadyCount >= 2) {
            AddCarActivity.launchAddCar(this.activity);
            MobclickAgent.onEvent(this.activity, "4");
            StatisticsAgent.recordEvent(this.activity.getApplication(), "addCar");
        } else {
            this.activity.showRefreshDialog();
        }
    }
}
