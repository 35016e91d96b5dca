/*
 * Checks the launch path: TestHost.launch must hand over to CarListFrontPageActivity. That screen,
 * built from the same intent, must list exactly one car, and its row must show the expected plate.
 */
package com.solvezo.weizhangchaxun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.activity.CarListFrontPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestCase {

    @Test
    public void launcherOpensFrontPageWithExampleCar() throws Exception {
        Intent next = TestHost.launch();
        assertEquals(CarListFrontPageActivity.class.getName(), next.getComponent().getClassName());

        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class, next)
                .setup().get();
        ListView cars = (ListView) front.findViewById(R.id.carListView);
        assertEquals(1, cars.getAdapter().getCount());
        // The row view is built straight from the adapter without a convertView, so the check does
        // not depend on the list having laid out its children.
        View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("京Z99999", ((TextView) row.findViewById(R.id.rowPlateTextView)).getText().toString());
    }
}
