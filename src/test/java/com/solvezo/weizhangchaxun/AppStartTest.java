package com.solvezo.weizhangchaxun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.activity.CarListFrontPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.settle();
    }

    @Test
    public void launcherOpensFrontPageWithExampleCar() throws Exception {
        Intent next = TestHost.launch();
        assertEquals(CarListFrontPageActivity.class.getName(), next.getComponent().getClassName());

        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class, next)
                .setup().get();
        ListView cars = (ListView) front.findViewById(R.id.carListView);
        assertEquals(1, cars.getAdapter().getCount());
        View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("京Z99999", ((TextView) row.findViewById(R.id.rowPlateTextView)).getText().toString());
    }
}
