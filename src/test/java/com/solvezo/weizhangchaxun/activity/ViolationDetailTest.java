/*
 * Covers the per-city detail screen opened from a city row of the car overview. It reuses
 * ViolationInfoTest's helpers to get a front page whose example car has already been queried. The
 * first test checks that the header row shows the downloaded thumbnail, that violation rows follow
 * newest first, and that a pull refresh queries again without adding rows. The second checks that
 * a refresh whose query needs a captcha while the screen is stopped still hides the refresh
 * header.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.model.CarInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ViolationDetailTest extends AppTestCase {

    @Test
    public void cityRowOpensItsViolationsNewestFirstAndPullQueriesAgain() throws Exception {
        CarListFrontPageActivity front = ViolationInfoTest.frontPage();
        // The first stored car is the example car whose violations frontPage waited for.
        ViolationInfoActivity info = ViolationInfoTest.open(front, new CarDao(front).getAll().get(0), false);
        // Row 0 of the overview is the car header, so row 1 is the car's first city.
        ViolationInfoTest.row(info, 1).findViewById(R.id.list_item_layout).performClick();
        ViolationDetailActivity detail = Robolectric.buildActivity(ViolationDetailActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The thumbnail arrives asynchronously; waiting on the field keeps the assertSame below
        // from running before the image is set.
        TestHost.waitFor(() -> detail.thumbnail != null);

        ListView list = detail.pullListView.getRefreshableView();
        // Four rows: one header plus the three violations whose dates are checked below.
        assertEquals(4, detail.adapter.getCount());
        ImageView picture = (ImageView) detail.adapter.getView(0, null, list).findViewById(R.id.thumbnail);
        assertSame(detail.thumbnail, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        String[] dates = {"2013-08-12 08:32", "2013-07-25 18:05", "2013-06-03 10:47"};
        for (int i = 0; i < dates.length; i++) {
            // i + 1 skips the header at position 0, and the dates run newest to oldest.
            assertEquals(dates[i], ViolationInfoTest.text(detail.adapter.getView(i + 1, null, list), R.id.date));
        }

        ShadowToast.reset();
        ViolationInfoTest.pull(detail.pullListView);
        // The toast reports the three records fetched again, and the unchanged count of four shows
        // the refresh replaced the rows instead of appending them.
        ViolationInfoTest.toast("3条违章记录");
        assertEquals(4, detail.adapter.getCount());
    }

    @Test
    public void pullNeedingACaptchaWhileTheScreenIsAwayStillEndsTheRefresh() throws Exception {
        CarListFrontPageActivity front = ViolationInfoTest.frontPage();
        // The same car the captcha tests use, whose query brings up the captcha popup.
        CarInfo car = ViolationInfoTest.addCar(front, "粤A7M2K9", "3C6023891", "LHGCR2650D8012345", "广州");
        ViolationInfoActivity info = ViolationInfoTest.open(front, car, false);
        ViolationInfoTest.row(info, 1).findViewById(R.id.list_item_layout).performClick();
        ActivityController<ViolationDetailActivity> controller = Robolectric.buildActivity(
                ViolationDetailActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        ViolationDetailActivity detail = controller.get();
        // Stopping the screen before the pull covers the case where the captcha popup cannot be
        // shown on it.
        controller.pause().stop();

        ViolationInfoTest.pull(detail.pullListView);
        // The list's first child is the pull header, which is visible while the refresh runs.
        View header = detail.pullListView.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        // settle lets the pending query work run out; the header going away shows the refresh was
        // ended even though no code was entered.
        TestHost.settle();
        assertEquals(View.GONE, header.getVisibility());
    }
}
