package com.solvezo.weizhangchaxun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Listener on the user screen touch on CarList.
 */
final class CarListTouchListener implements View.OnTouchListener {
    final CarListFrontPageActivity activity;

    CarListTouchListener(CarListFrontPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // An event is logged for every move step of a drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            MobclickAgent.onEvent(this.activity, "1");
        }

        // Returns false so the touch is not consumed.
        return false;
    }
}
