/*
 * Receives the result of a violation query started from the front page. A null violations list is
 * a failure, handled by result code: a verification-code popup, a toast, or silence. A non-null
 * list stamps the violation update time in AppPreferences and makes the activity reload its car
 * list, which refreshes the date shown on every row.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryListener;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * A callback to get query result.
 */
final class ViolationQueryCallback implements ViolationQueryListener {
    /**
     * The car and city are kept so that a verification-code popup can repeat the same query.
     */
    final CarListFrontPageActivity activity;
    private final CarInfo carInfo;
    private final City city;

    ViolationQueryCallback(CarListFrontPageActivity activity,
             CarInfo carInfo, City city) {
        super();
        this.activity = activity;
        this.carInfo = carInfo;
        this.city = city;
    }

    @Override
    public final void onQueryResult(int result, String message,
                              ArrayList violations, Bitmap code, Map params) {
        // A null list is a failure. Result 2041 shows the verification-code popup when a code
        // image came back, or a toast when none did. 2042 and 2043 stay silent, and any other
        // result shows the message for long.
        if (violations == null) {
            switch (result) {
                case 2041:
                    // While the activity's started flag is false, a 2041 result is dropped without
                    // any popup or toast.
                    if (!this.activity.started) {
                        return;
                    } else if (code == null) {
                        Toast.makeText(this.activity, "交管局网站出现异常", Toast.LENGTH_SHORT).show();
                    } else {
                        // The first entry of the screen size array is used as the popup picture
                        // width.
                        final int picWidth = WeiZhangChaXunApplication
                                .screenSize[0];
                        // The popup gets the car, the city, the returned parameters and the code
                        // image, and reports through a ViolationResultListener on the same
                        // activity.
                        final VerifyCodePopup codePopup = new VerifyCodePopup(
                                this.activity,
                                this.carInfo,
                                this.city,
                                params,
                                code,
                                picWidth,
                                new ViolationResultListener(this.activity));
                        final View rootView = this.activity
                                .findViewById(R.id.root);
                        // The popup is anchored top-left on the root view, offset 37 pixels down.
                        codePopup.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, 0, 37);
                    }
                    break;
                case 2042:
                case 2043:
                    break;
                default:
                    Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
            }
        } else {
            // An empty list still counts as success: after the "no violation records" toast it
            // stamps the time and reloads like a non-empty one.
            if ((violations != null) && (violations.size() == 0)) {
                Toast.makeText(this.activity, "没有违章记录", Toast.LENGTH_SHORT).show();
            }

            AppPreferences.getInstance(this.activity.application);
            AppPreferences.setViolationLastUpdate(System.currentTimeMillis());
            // The time is stored before the reload, so the rebuilt rows show the new date.
            this.activity.loadCarList();
        }

    }
}
