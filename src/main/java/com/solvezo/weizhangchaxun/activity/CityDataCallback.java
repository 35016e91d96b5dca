package com.solvezo.weizhangchaxun.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.CityListCallback;
import com.solvezo.weizhangchaxun.database.CityDao;

import java.util.HashMap;

/**
 * Callback after the city list is loaded.
 */
final class CityDataCallback implements CityListCallback {
    final CarListFrontPageActivity activity;
    private final boolean countsDown;

    CityDataCallback(CarListFrontPageActivity activity,
                             boolean countsDown) {
        this.activity = activity;
        this.countsDown = countsDown;
    }


    @Override
    public final void onCitiesLoaded(final String message,
                                     final HashMap cityResult) {
        Log.i("TAG", "updateCityData finished "
                + this.activity.retryCount);

        // The load that brings retryCount to zero calls dismissProgress, whether or not it succeeded.
        // It does so before this result is saved or counted below, so dismissProgress runs without
        // this result in dataReadyCount.
        if (this.countsDown) {
            --this.activity.retryCount;

            if (this.activity.retryCount == 0) {
                this.activity.dismissProgress();
            }
        }

        // Only a non-null result replaces the cities and counts toward dataReadyCount. An empty
        // message shows no toast.
        if (cityResult != null) {
            new CityDao(this.activity).replaceCities(cityResult);
            this.activity.dataReadyCount++;
        } else if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        }

    }
}
