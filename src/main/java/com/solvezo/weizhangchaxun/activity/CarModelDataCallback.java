package com.solvezo.weizhangchaxun.activity;

import android.util.Log;

import com.solvezo.weizhangchaxun.asynctask.CarModelCallback;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.ArrayList;

/**
 * The callback of car model list asyn task.
 */
final class CarModelDataCallback implements CarModelCallback {
    final CarListFrontPageActivity activity;
    private final boolean countsDown;

    CarModelDataCallback(CarListFrontPageActivity activity) {
        this.activity = activity;
        // Always true, so every finished load decreases retryCount.
        this.countsDown = true;
    }

    @Override
    public final void onCarModelsLoaded(final ArrayList carModels) {
        Log.i("TAG", "updateCarModelData, Finished "
                + this.activity.retryCount);

        // dismissProgress and the update time run before this load's models are saved. A failed
        // load (carModels null) stores no time, so the next start tries again.
        if (this.countsDown) {
            --this.activity.retryCount;

            if (this.activity.retryCount == 0) {
                this.activity.dismissProgress();
                if (carModels != null) {
                    AppPreferences.getInstance(this.activity.application);
                    AppPreferences.setLastUpdateTime(System.currentTimeMillis());
                }
            }
        }

        if (carModels != null) {
            new CarModelDao(this.activity).saveCarModels(carModels);
            this.activity.dataReadyCount++;
        }

    }
}
