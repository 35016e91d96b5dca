/*
 * Exercises the car-list front page in three areas: its car rows built from the car, model and
 * violation tables, the refresh offer shown while cities or car models are missing, and the
 * content banner. The banner comes from cache or from the server and pages itself on a timer.
 * Tests write straight to the DAOs and preferences before building or resuming the activity. They
 * then read rows by asking the adapter for fresh views rather than the ListView's children. frames
 * advances the main looper one second at a time and draws the decor view, so the pager's scrolls
 * finish between timer ticks.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.MainPageDao;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.QueryRecord;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.DateFormatter;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FrontPageTest extends AppTestCase {

    @Test
    public void carListShowsStoredCarsAndTheExampleOnlyAlone() throws Exception {
        ActivityController<CarListFrontPageActivity> controller =
                Robolectric.buildActivity(CarListFrontPageActivity.class).setup();
        CarListFrontPageActivity front = controller.get();
        ListView cars = (ListView) front.findViewById(R.id.carListView);
        // On resume the example car, which has no unpaid rows yet, is queried in 北京.
        TestHost.waitFor(() -> "3".equals(text(cars, 0, R.id.thirdValueText)));
        // Row 0 shows the example car's plate, its brand icon, 9 points and 500 in fines.
        assertRow(cars, "京Z99999", R.drawable.brand_214, "9", "500");
        // The sequence text is the last violation update time, formatted by DateFormatter.
        assertEquals(DateFormatter.formatTimestamp(AppPreferences.getViolationLastUpdate()),
                text(cars, 0, R.id.sequenceTextView));

        // A stored car with model 205003, whose row must show brand_205.
        CarInfo car = new CarInfo();
        car.setCid("粤B12345");
        car.setLicenseNo("粤B12345");
        car.setCarModel("205003");
        car.setCity("深圳");
        new CarDao(front).add(car);
        List<Violation> unpaid = new ArrayList<Violation>();
        // Two unpaid rows: points 6 + 3 = 9, and fines 200 plus "-", which adds nothing, so 200;
        // the third value counts the rows, 2.
        unpaid.add(violation("粤B12345", 6, "200"));
        unpaid.add(violation("粤B12345", 3, "-"));
        new ViolationDao(front).replaceViolations(unpaid, "粤B12345", "深圳");
        // Pausing and resuming reloads the list, and idle runs what the reload posted to the main
        // looper.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a car is stored the example row disappears, leaving one row.
        assertEquals(1, cars.getAdapter().getCount());
        assertRow(cars, "粤B12345", R.drawable.brand_205, "9", "200");
        assertEquals("2", text(cars, 0, R.id.thirdValueText));
    }

    @Test
    public void tappingACarBeforeCitiesAndModelsAreCompleteOffersRefresh() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so downloads through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // The failed start-up downloads end with the progress dialog closed.
        TestHost.waitFor(() -> !front.progressDialog.isShowing());
        ListView cars = (ListView) front.findViewById(R.id.carListView);
        // Without cities and car models the tap opens nothing and offers a dialog instead.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        assertEquals(null, shadowOf(front).getNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("刷新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The test server is running before refresh is pressed, so the retried downloads can fill
        // both tables with more than 100 rows.
        TestHost.startServer();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> !front.progressDialog.isShowing());
        assertTrue(new CityDao(front).getCount("City") > 100);
        assertTrue(new CarModelDao(front).getCount("CarModel") > 100);
        // The same tap now opens the violations screen.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        assertEquals(ViolationInfoActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsCachedContentsAdvancesByItselfAndOpensLinks() throws Exception {
        // Three cached banner items, stamped as updated now so the page uses them instead of
        // fetching.
        List<QueryRecord> contents = new ArrayList<QueryRecord>();
        for (String page : new String[] {"holiday", "newrules", "process"}) {
            QueryRecord record = new QueryRecord();
            record.setTitle(page);
            record.setPicUrl("http://media.example/2/1/1/banner/" + page + ".jpg");
            record.setContentUrl("http://api.traffic.example/trafficradio/contents/" + page + ".html");
            contents.add(record);
        }
        new MainPageDao(RuntimeEnvironment.getApplication()).saveMainPageItems(contents);
        // The static setter is called only after getInstance has been given the application.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        AppPreferences.setMainPageInfoUpdate(System.currentTimeMillis());

        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // Each cached item becomes one page.
        assertEquals(3, front.viewPager.getAdapter().getCount());
        View page0 = front.viewPager.getChildAt(0);
        assertEquals("holiday", ((TextView) page0.findViewById(R.id.infomation_title)).getText().toString());
        ImageView picture = (ImageView) page0.findViewById(R.id.infomation_picture);
        // The picture loads in the background; a BitmapDrawable in the view shows it arrived.
        TestHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        // Tapping the picture opens the item's content URL in BrowserActivity.
        picture.performClick();
        Intent browser = shadowOf(front).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://api.traffic.example/trafficradio/contents/holiday.html", browser.getStringExtra("url"));

        // The timer starts after 10 s and moves one page per 10 s tick.
        frames(front, 11);
        // After 11 s, the first tick at 10 s has moved the pager from page 0 to 1, and the extra
        // second lets the scroll end.
        assertEquals(1, front.viewPager.getCurrentItem());
        // A swipe reaches the banner through the indicator: the next tick continues from it.
        front.viewPager.setCurrentItem(2, true);
        // From page 2, ten seconds give one tick, which wraps to page 0 of 3.
        frames(front, 10);
        assertEquals(0, front.viewPager.getCurrentItem());
    }

    @Test
    public void bannerOlderThanTwelveHoursIsFetchedAgainAndStillMovesOnePageATick() throws Exception {
        QueryRecord old = new QueryRecord();
        old.setTitle("old");
        new MainPageDao(RuntimeEnvironment.getApplication()).saveMainPageItems(Collections.singletonList(old));
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The stamp is 13 hours old, past the 12-hour limit, so the page fetches the banner again.
        AppPreferences.setMainPageInfoUpdate(System.currentTimeMillis() - 13 * 3600 * 1000L);

        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // The server's three items replace the single cached one.
        TestHost.waitFor(() -> front.viewPager.getAdapter().getCount() == 3);
        View page0 = front.viewPager.getChildAt(0);
        assertEquals("国庆长假自驾出行提示", ((TextView) page0.findViewById(R.id.infomation_title)).getText().toString());
        StringBuilder pages = new StringBuilder();
        // Three ticks from page 0 read 1, 2, 0: each tick moves exactly one page and wraps after
        // the last.
        for (int tick = 0; tick < 3; tick++) {
            frames(front, 10);
            pages.append(front.viewPager.getCurrentItem());
        }
        assertEquals("120", pages.toString());
    }

    /** Lets time pass second by second and draws the screen, which lets the pager's scrolls end. */
    private static void frames(CarListFrontPageActivity front, int seconds) {
        // One 320x470 bitmap serves as the drawing target for every frame.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < seconds; i++) {
            // Idling one second fires timer work that is due; drawing afterwards advances the
            // pager's scroll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            front.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    private static Violation violation(String plate, int point, String money) {
        // Only plate, points and fine are set; everything else keeps Violation's defaults.
        Violation v = new Violation();
        v.setLicenseNo(plate);
        v.setPoint(point);
        v.setMoney(money);
        return v;
    }

    private static void assertRow(ListView cars, String plate, int brand, String points, String fines) {
        assertEquals(plate, text(cars, 0, R.id.rowPlateTextView));
        ImageView icon = (ImageView) cars.getAdapter().getView(0, null, cars).findViewById(R.id.rowPlateBrandImage);
        // The brand is checked by the resource id the icon's drawable was created from.
        assertEquals(brand, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(points, text(cars, 0, R.id.firstValueText));
        assertEquals(fines, text(cars, 0, R.id.secondValueText));
    }

    private static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter build a fresh row, so rows are read without
        // depending on the ListView's layout.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
