/*
 * Starts the front page without an intent and waits through TestHost.waitFor for the first-start
 * loads. They must fill the main-page contents, more than 100 cities and more than 100 car models.
 * The test then checks that the banner pager has more than one page and that its first laid-out
 * page shows the expected title.
 */
package com.solvezo.weizhangchaxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.activity.CarListFrontPageActivity;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.MainPageDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirstStartTest extends AppTestCase {

    @Test
    public void firstStartLoadsCitiesModelsAndBanner() throws Exception {
        final CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class)
                .setup().get();
        final MainPageDao contents = new MainPageDao(RuntimeEnvironment.getApplication());
        // Each check builds new DAOs, and they share the one DatabaseHelper of the application
        // context.
        TestHost.waitFor(() -> !contents.query("SELECT * FROM MainPageContent").isEmpty()
                && new CityDao(front).getCount("City") > 100
                && new CarModelDao(front).getCount("CarModel") > 100);

        ViewPager pager = (ViewPager) front.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() > 1);
        TextView title = (TextView) pager.getChildAt(0).findViewById(R.id.infomation_title);
        assertEquals("国庆长假自驾出行提示", title.getText().toString());
    }
}
