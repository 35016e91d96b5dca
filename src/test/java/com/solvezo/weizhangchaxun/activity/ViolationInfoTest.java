/*
 * Tests the car overview screen and provides the helpers the detail and captcha tests reuse. Most
 * tests start from frontPage, store a car as the car form would, and open the overview through the
 * app's own start methods, either as after adding a car or as from the car list. They then read
 * rows straight from the adapter: row 0 is the car header and each later row is one city with its
 * latest violation and count. Pulls are simulated as touch gestures, results are awaited through
 * toasts or the violation table, and the city picker and car form are answered through the
 * shadow's result delivery.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.Violation;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ViolationInfoTest extends AppTestCase {

    /** The front page with the cities and car models loaded and the example car queried. */
    public static CarListFrontPageActivity frontPage() throws Exception {
        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // Polls until both lookup tables hold more than 100 rows and the example car has unpaid
        // violations. Callers then get a filled city table, a filled car-model table and a
        // finished first query; the threshold only shows the tables are filled, not their exact
        // size.
        TestHost.waitFor(() -> new CityDao(front).getCount("City") > 100
                && new CarModelDao(front).getCount("CarModel") > 100
                && new ViolationDao(front).countUnpaid("京Z99999") > 0);
        return front;
    }

    /** Stores a car as the car form does. */
    public static CarInfo addCar(Context context, String plate, String engine, String vin, String city) {
        CarInfo car = new CarInfo();
        // Both the id and the licence number are the plate, and the car model is a fixed code.
        car.setCid(plate);
        car.setLicenseNo(plate);
        car.setEngineNo(engine);
        car.setVinNo(vin);
        car.setCity(city);
        car.setCarModel("214001");
        new CarDao(context).add(car);
        return car;
    }

    /** The overview as the front page (or the car form, afterAdd) starts it. */
    public static ViolationInfoActivity open(Activity from, CarInfo car, boolean afterAdd) {
        if (afterAdd) {
            ViolationInfoActivity.startAfterAddCar(from, car);
        } else {
            ViolationInfoActivity.startViewViolations(from, car);
        }
        // The start methods call startActivity on from; the shadow captures that intent and it is
        // replayed here, so whatever extras each start method set reach the new activity.
        return Robolectric.buildActivity(ViolationInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The overview as the front page starts it, then left for another screen (stopped). */
    static ActivityController<ViolationInfoActivity> openAndLeave(Activity from, CarInfo car) {
        ViolationInfoActivity.startViewViolations(from, car);
        // pause().stop() after setup leaves the activity stopped, as if the user had moved to
        // another screen. Tests then act on it while it is away or restart and resume it.
        return Robolectric.buildActivity(ViolationInfoActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().pause().stop();
    }

    /** A finger dragging the list down by 200 px and letting go. */
    public static void pull(PullToRefreshListView list) {
        // All four events share the down time t, their event times are spaced 50 ms apart, and x
        // stays at 50.
        long t = SystemClock.uptimeMillis();
        // y runs from 20 to 220, a 200 px downward drag; the final UP releases it at the lowest
        // point.
        float[] ys = {20, 40, 120, 220};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            list.dispatchTouchEvent(e);
            // The event is recycled back to the pool only after dispatchTouchEvent has returned.
            e.recycle();
        }
    }

    static View row(ViolationInfoActivity info, int position) {
        ListView list = info.listView.getRefreshableView();
        // Builds a fresh view from the adapter with no convertView instead of reading on-screen
        // children. This works without a layout pass and for rows that are not laid out, and every
        // call returns a newly bound view.
        return info.listAdapter.getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void toast(String text) throws InterruptedException {
        // Polls because the toasts come from query results that arrive asynchronously, and
        // compares only against the latest toast.
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the city on the city picker that the last row's button opens, as the picker returns it. */
    static void addCity(ViolationInfoActivity info, String name) {
        // The add-city button sits in the last row, so getCount() - 1 finds it however many cities
        // are listed.
        row(info, info.listAdapter.getCount() - 1).findViewById(R.id.more).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // The expected action is the picker's class name plus a suffix; matching it shows the
        // picker was opened in its add-query-city mode.
        assertEquals(CityMapActivity.class.getName() + ".ActionAddQueryCity", picker.intent.getAction());
        City city = new CityDao(info).findCity(name);
        // Both extras carry the same City. The result is delivered against the captured intent, so
        // it reaches onActivityResult with the request code the overview used.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Extra_City", city).putExtra("Extra_Query_City", city));
    }

    @Test
    public void tappingACarShowsItsCitiesWithTheLatestViolation() throws Exception {
        CarListFrontPageActivity front = frontPage();
        ListView cars = (ListView) front.findViewById(R.id.carListView);
        // Clicks the first car in the list as a tap on it would, with position 0 and id 0.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        Intent started = shadowOf(front).getNextStartedActivity();
        ViolationInfoActivity info = Robolectric.buildActivity(ViolationInfoActivity.class, started).setup().get();
        // The car picture arrives asynchronously.
        TestHost.waitFor(() -> info.carBitmap != null);

        View header = row(info, 0);
        assertEquals("京Z99999", text(header, R.id.car_brand_name));
        assertNotNull(((ImageView) header.findViewById(R.id.car_brand)).getDrawable());
        // assertSame proves the header shows the very bitmap the activity holds.
        assertSame(info.carBitmap, ((BitmapDrawable) ((ImageView) header.findViewById(R.id.car_image)).getDrawable()).getBitmap());
        View beijing = row(info, 1);
        assertEquals("北京", text(beijing, R.id.city_name));
        // A city row shows its newest violation; the detail test lists this date first of the
        // three.
        assertEquals("2013-08-12 08:32", text(beijing, R.id.date));
        assertEquals("驾驶机动车违反道路交通信号灯通行的", text(beijing, R.id.violation_type));
        assertEquals("东城区建国门内大街东单路口", text(beijing, R.id.location));
        assertEquals("罚款200元 扣6分", text(beijing, R.id.fineText));
        assertEquals("共3条", text(beijing, R.id.count));
    }

    @Test
    public void addedCarIsQueriedAndPullQueriesEveryCityOrOffersToCompleteTheCar() throws Exception {
        CarListFrontPageActivity front = frontPage();
        // The car has an empty VIN and gets Tianjin as a second city before the overview opens;
        // afterAdd true makes the overview query the new car.
        CarInfo car = addCar(front, "渝B2C5D8", "JL474Q8803", "", "重庆");
        new CityDao(front).addCarCity("天津", car.getLicenseNo());
        ViolationInfoActivity info = open(front, car, true);
        // Two unpaid violations show the after-add query for the home city has finished.
        TestHost.waitFor(() -> new ViolationDao(info).countUnpaid("渝B2C5D8") == 2);
        assertEquals("共2条", text(row(info, 1), R.id.count));

        ShadowToast.reset();
        pull(info.listView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The pull queries every city. Tianjin needs more car data, so the overview asks to
        // complete the car, while the toast shows the other city's query still ran.
        assertEquals("城市天津需要更多车的信息，是否补全", shadowOf(dialog).getMessage().toString());
        toast("2条违章记录");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the main-looper work queued by the positive button before the started form is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult form = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AddCarActivity.class.getName(), form.intent.getComponent().getClassName());
        // The form is started for result with request code 1, which is the result the next test
        // delivers back.
        assertEquals(1, form.requestCode);
    }

    @Test
    public void addedCityNeedingMoreCarDataIsQueriedOnceTheCarIsCompleted() throws Exception {
        CarListFrontPageActivity front = frontPage();
        CarInfo car = addCar(front, "鄂A5T8P2", "5A2801967", "", "荆州");
        ViolationInfoActivity info = open(front, car, false);
        // Adding a city that needs more car data asks straight away instead of querying.
        addCity(info, "武汉");
        assertEquals("城市武汉需要更多车的信息，是否补全",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult form = shadowOf(info).getNextStartedActivityForResult();

        car.setVinNo("LDC613P23D1054321");
        new CarDao(info).update(car);
        // The result carries no data, so the new VIN can reach the Wuhan query only through the
        // car as stored before the result arrives.
        shadowOf(info).receiveResult(form.intent, Activity.RESULT_OK, null);
        TestHost.waitFor(() -> new ViolationDao(info).countUnpaid("鄂A5T8P2") == 1);
        // Row 1 is the home city, so the added Wuhan row is row 2.
        assertEquals("武汉", text(row(info, 2), R.id.city_name));
        assertEquals("共1条", text(row(info, 2), R.id.count));
    }

    @Test
    public void addedCityIsQueriedAndDeletingItDropsItsViolations() throws Exception {
        CarListFrontPageActivity front = frontPage();
        ViolationInfoActivity info = open(front, new CarDao(front).getAll().get(0), false);
        addCity(info, "天津");
        // Three rows are header, Beijing and Tianjin, and the count text shows Tianjin's single
        // violation has arrived.
        TestHost.waitFor(() -> info.listAdapter.getCount() == 3 && "共1条".equals(text(row(info, 2), R.id.count)));
        assertEquals("2013-05-18 14:20", text(row(info, 2), R.id.date));
        // The delete button stays hidden outside edit mode.
        assertEquals(View.GONE, row(info, 2).findViewById(R.id.edit).getVisibility());

        // The title bar's right button switches to edit mode, where the car's home city row keeps
        // its button hidden and only the added city shows it.
        info.findViewById(R.id.title_bar_right_button).performClick();
        assertEquals(View.GONE, row(info, 1).findViewById(R.id.edit).getVisibility());
        row(info, 2).findViewById(R.id.edit).performClick();
        assertEquals(2, info.listAdapter.getCount());
        // Three is Beijing's count alone, so Tianjin's violation left the table with the city. The
        // car's city list then reads as null, not as an empty list.
        assertEquals(3, new ViolationDao(info).countUnpaid("京Z99999"));
        assertEquals(null, new CityDao(info).findCitiesOfCar("京Z99999"));
    }

    @Test
    public void queryFindingNothingClearsOldRows() throws Exception {
        CarListFrontPageActivity front = frontPage();
        CarInfo car = addCar(front, "沪C12J58", "2131006578", "LSVNV2182C2123456", "上海");
        new CityDao(front).addCarCity("天津", car.getLicenseNo());
        Violation old = new Violation();
        old.setDate("2013-01-01 08:00");
        old.setLicenseNo(car.getLicenseNo());
        // Seeds an old Tianjin violation directly into the table, so the overview shows it before
        // any query runs.
        new ViolationDao(front).replaceViolations(Collections.singletonList(old), car.getLicenseNo(), "天津");
        ViolationInfoActivity info = open(front, car, false);
        assertEquals("2013-01-01 08:00", text(row(info, 2), R.id.date));

        pull(info.listView);
        // After the pull, Tianjin's query finds nothing, the old row gives way to the empty text,
        // and Shanghai shows its single violation.
        TestHost.waitFor(() -> "共1条".equals(text(row(info, 1), R.id.count))
                && "暂无违章记录".equals(text(row(info, 2), R.id.date)));
        // One is Shanghai's alone, so the old Tianjin record was removed from the table, not just
        // hidden.
        assertEquals(1, new ViolationDao(info).countUnpaid("沪C12J58"));
    }

    @Test
    public void cityWithoutViolationsShowsNoCountInARowReusedFromAnother() throws Exception {
        CarListFrontPageActivity front = frontPage();
        // Shanghai is attached to the example car, and the car has no violations there.
        new CityDao(front).addCarCity("上海", "京Z99999");
        ViolationInfoActivity info = open(front, new CarDao(front).getAll().get(0), false);
        View reused = row(info, 1);
        assertEquals("共3条", text(reused, R.id.count));
        // Passing the Beijing row as convertView makes the adapter rebind it for Shanghai, which
        // must clear the count left from Beijing.
        info.listAdapter.getView(2, reused, info.listView.getRefreshableView());
        assertEquals("暂无违章记录", text(reused, R.id.date));
        assertEquals("", text(reused, R.id.count));
    }

    @Test
    public void carWhoseCityIsNoLongerInTheCityTableOpensWithoutCities() throws Exception {
        CarListFrontPageActivity front = frontPage();
        // This car's home city is not in the city table, so the overview opens with the header row
        // alone.
        ViolationInfoActivity info = open(front, addCar(front, "冀R12345", "2131006578", "", "廊坊"), true);
        assertEquals(1, info.listAdapter.getCount());
    }

    @Test
    public void carGoneWhileTheScreenWasAwayClosesItOnReturn() throws Exception {
        CarListFrontPageActivity front = frontPage();
        CarInfo car = addCar(front, "沪C12J58", "2131006578", "LSVNV2182C2123456", "上海");
        ActivityController<ViolationInfoActivity> controller = openAndLeave(front, car);
        // The car is deleted while the overview is stopped; on restart and resume the overview
        // finds it gone and finishes.
        new CarDao(front).delete(car);
        controller.restart().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pullNeedingACaptchaWhileTheScreenIsAwayStillEndsTheRefresh() throws Exception {
        CarListFrontPageActivity front = frontPage();
        ActivityController<ViolationInfoActivity> controller =
                openAndLeave(front, addCar(front, "粤A7M2K9", "3C6023891", "LHGCR2650D8012345", "广州"));
        // The pull is made on the stopped screen, so the captcha this car's query needs cannot be
        // shown.
        pull(controller.get().listView);
        View header = controller.get().listView.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Once the pending work has run, the header is hidden, which shows the refresh ended
        // anyway.
        TestHost.settle();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void refusalShowsTheServersReason() throws Exception {
        CarListFrontPageActivity front = frontPage();
        // The engine number does not match the server's record for this car, and the toast carries
        // the server's refusal text as given.
        open(front, addCar(front, "沪C12J58", "2131000000", "", "上海"), true);
        toast("发动机号后6位与登记信息不符");
    }
}
