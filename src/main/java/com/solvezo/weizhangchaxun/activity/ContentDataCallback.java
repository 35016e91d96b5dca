/*
 * Handles the result of a main-page contents load for the front page. On success the contents go
 * to MainPageDao for storage and then to the activity's pager adapter. The activity's timeout is
 * then scheduled again and the success time is recorded through AppPreferences.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.ContentCallback;
import com.solvezo.weizhangchaxun.database.MainPageDao;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.List;

/**
 * The callback after the main page contents loaded.
 */
final class ContentDataCallback implements ContentCallback {
    final CarListFrontPageActivity activity;

    ContentDataCallback(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContentsLoaded(String message, List contents) {
        // Null contents is a failure: only the message is shown, and the stored items, pager and
        // update time stay unchanged. On success the items are saved before the pager shows them.
        if (contents != null) {
            new MainPageDao(this.activity).saveMainPageItems(contents);
            this.activity.pagerAdapter.setItems(contents);
            // Reached only on success, so a failed load schedules no new timeout from here.
            this.activity.scheduleTimeout();
            AppPreferences.getInstance(this.activity.application);
            // Wall-clock milliseconds at the moment of this success.
            AppPreferences.setMainPageInfoUpdate(System.currentTimeMillis());
        } else {
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
