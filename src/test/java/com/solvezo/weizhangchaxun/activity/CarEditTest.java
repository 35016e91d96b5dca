/*
 * Covers the form in its edit and complete modes, for a car stored directly through CarDao. Edit
 * mode opens from a row on the front page. Complete mode opens from the violations page's prompt
 * after a pull-down, and must return RESULT_OK. The tests check that the car city added with
 * addCarCity decides which numbers are required, that a changed plate replaces the old row, and
 * that delete also removes the car's cities and violations.
 */
package com.solvezo.weizhangchaxun.activity;

import static com.solvezo.weizhangchaxun.activity.AddCarTest.clickDialog;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.editForm;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.frontPage;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.store;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.stored;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.text;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.Violation;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing, deleting and completing a stored car.
 */
public class CarEditTest extends AppTestCase {

    @Test
    public void editsCarFromItsRowOnTheFrontPage() throws Exception {
        store("京A12345", "北京", "523420065", "");
        // The stored car's city is 北京, but the 天津 car city is what sets the rule: it asks for a
        // six-character VIN.
        new CityDao(RuntimeEnvironment.getApplication()).addCarCity("天津", "京A12345"); // VIN6
        AddCarActivity form = editForm(frontPage());
        assertEquals("修改车辆", text(form, R.id.title_bar_text));
        // The brand text comes from the stored model code 201002.
        assertEquals("京 A12345 523420065 奥迪\nA6L", text(form, R.id.select_city_text) + " "
                + text(form, R.id.plate_number_edit) + " " + text(form, R.id.engine_number_edit) + " "
                + text(form, R.id.add_car_plate_brand_name_text));
        assertEquals("*请输入车辆识别代号后6位", text(form, R.id.vin_number_hint));
        View save = form.findViewById(R.id.save_changes_btn);
        // Save stays disabled until the VIN the added city requires is filled in.
        assertFalse(save.isEnabled());
        type(form, R.id.frame_number_edit, "LSGSA5");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("LSGSA5", stored(form, "京A12345").getVinNo());
        assertTrue(form.isFinishing());
    }

    @Test
    public void changedPlateReplacesTheCar() throws Exception {
        store("京A12345", "北京", "523420065", "");
        AddCarActivity form = editForm(frontPage());
        // Changing the plate moves the car to a new row with the same engine number and deletes
        // the old row.
        type(form, R.id.plate_number_edit, "A54321");
        form.findViewById(R.id.save_changes_btn).performClick();
        assertEquals("您换了一辆新车", ShadowToast.getTextOfLatestToast());
        assertNull(stored(form, "京A12345"));
        assertEquals("523420065", stored(form, "京A54321").getEngineNo());
    }

    @Test
    public void eitherCityCarSavesWithOneNumber() throws Exception {
        store("渝B2C5D8", "重庆", "JL474Q8803", ""); // ENGINE4|VIN4, as the add form takes it
        AddCarActivity form = editForm(frontPage());
        assertEquals(View.VISIBLE, form.findViewById(R.id.optional_tip).getVisibility());
        assertTrue(form.findViewById(R.id.save_changes_btn).isEnabled());
    }

    @Test
    public void deleteRemovesCarCitiesAndViolations() throws Exception {
        store("渝B2C5D8", "重庆", "JL474Q8803", "");
        // A car city and one violation are stored as well, so delete has all three kinds of row to
        // remove.
        new CityDao(RuntimeEnvironment.getApplication()).addCarCity("重庆", "渝B2C5D8");
        Violation violation = new Violation();
        violation.setLicenseNo("渝B2C5D8");
        new ViolationDao(RuntimeEnvironment.getApplication()).replaceViolations(
                Collections.singletonList(violation), "渝B2C5D8", "重庆");
        AddCarActivity form = editForm(frontPage());
        form.findViewById(R.id.delete_btn).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertNull(stored(form, "渝B2C5D8"));
        // findCitiesOfCar returns null, not an empty list, when the car has no cities left.
        assertNull(new CityDao(form).findCitiesOfCar("渝B2C5D8"));
        assertEquals(0, new ViolationDao(form).countUnpaid("渝B2C5D8"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void completedCarReturnsOk() throws Exception {
        store("鄂A5T8P2", "北京", "5A2801967", "");
        new CityDao(RuntimeEnvironment.getApplication()).addCarCity("武汉", "鄂A5T8P2"); // ENGINE6&VIN6
        CarListFrontPageActivity front = frontPage();
        // Clicking the row itself, rather than its plate area, opens the violations page.
        shadowOf((ListView) front.findViewById(R.id.carListView)).performItemClick(0);
        ViolationInfoActivity violations = AddCarTest.start(front, ViolationInfoActivity.class);
        // The pull-down refresh finds the car missing a number its city needs and asks to complete
        // it.
        pullDown(violations.findViewById(R.id.violationListView));
        clickDialog(AlertDialog.BUTTON_POSITIVE); // 补全
        // The form is started for a result, so the violations page can learn that the car was
        // completed.
        AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class,
                shadowOf(violations).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("补全车辆信息", text(form, R.id.title_bar_text));
        type(form, R.id.frame_number_edit, "LDC613P23D1054321");
        form.findViewById(R.id.save_changes_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("LDC613P23D1054321", stored(form, "鄂A5T8P2").getVinNo());
    }

    /**
     * Drags 195 pixels down from near the list's top edge, then lets go, and idles so the
     * refresh's posted work runs.
     */
    private static void pullDown(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
