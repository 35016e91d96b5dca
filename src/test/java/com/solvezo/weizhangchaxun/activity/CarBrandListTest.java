/*
 * Walks the brand and model picker from the car form's brand row and back. The form is paused and
 * stopped while the picker runs, as it would be behind it. The picker is started from the form's
 * recorded request, and its result is fed back before the form resumes. The test covers letter
 * headers, the side ruler's jump and hint, the model panel and its dismissal, and the name, icon
 * and image the form shows afterwards. A separate check parses a brand that has no model list.
 */
package com.solvezo.weizhangchaxun.activity;

import static com.solvezo.weizhangchaxun.activity.AddCarTest.frontPage;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.model.CarModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The brand and model picker, from the car form's brand row and back.
 */
public class CarBrandListTest extends AppTestCase {

    @Test
    public void brandListGroupsJumpsAndReturnsTheModel() throws Exception {
        CarListFrontPageActivity front = frontPage();
        front.findViewById(R.id.title_bar_left_button).performClick();
        ActivityController<AddCarActivity> formController = Robolectric.buildActivity(AddCarActivity.class,
                shadowOf(front).getNextStartedActivity()).setup();
        AddCarActivity form = formController.get();
        form.findViewById(R.id.select_car_brand_layout).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // Restarted only after the result is delivered, which matches the order of a real return
        // from the picker.
        formController.pause().stop();

        CarBrandListActivity brands = Robolectric.buildActivity(CarBrandListActivity.class, request).setup().get();
        ListView list = brands.findViewById(R.id.list_view);
        // "-" at row 2 means that row shares row 1's letter B, so it shows no header.
        assertEquals("A B -", header(list, 0) + " " + header(list, 1) + " " + header(list, 2));
        View ruler = brands.findViewById(R.id.ruler);
        // With 26 letters on the ruler, 9.5 bands down lands in the middle of the tenth band, J.
        // height/26 is integer division, so the band height is rounded down first.
        touchRuler(ruler, MotionEvent.ACTION_DOWN, 6 + ruler.getHeight() / 26 * 9.5f); // J
        assertEquals("J", text(brands, R.id.indexsHint));
        // The list jump is posted, so the first visible row only changes after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("吉利", ((CarModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        touchRuler(ruler, MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, brands.findViewById(R.id.indexsHint).getVisibility());

        ListviewLayout panel = brands.findViewById(R.id.modelListPanel);
        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first brand has five models.
        assertEquals(5, panel.getListView().getAdapter().getCount());
        brands.findViewById(R.id.overlay).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(list).performItemClick(0);
        // Back closes the open panel rather than the activity.
        brands.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(brands.isFinishing());
        shadowOf(list).performItemClick(0);
        shadowOf(panel.getListView()).performItemClick(1);

        shadowOf(form).receiveResult(request, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        formController.restart().resume();
        TextView name = form.findViewById(R.id.add_car_plate_brand_name_text);
        assertEquals("奥迪\nA6L", name.getText().toString());
        // Index 1 is the top compound drawable, so the brand icon sits above the name.
        assertNotNull(name.getCompoundDrawables()[1]);
        // The car image loads in the background and appears only after main-looper delivery.
        TestHost.waitFor(() -> form.carImageView.getDrawable() != null);
    }

    @Test
    public void brandWithoutModelsHasNoModels() throws Exception {
        // With no model array in the JSON, the list is empty rather than null.
        CarModel brand = new CarModel(new JSONObject("{\"Brand\":\"奥迪\",\"Id\":201,\"PinYin\":\"aodi\"}"));
        assertEquals(0, brand.getModelList().size());
    }

    /** The row's letter header, or - where the row has none. */
    private static String header(ListView list, int position) {
        // Child 0 of a row is its letter header, which is hidden on rows that continue a letter.
        View header = ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
        return header.getVisibility() == View.VISIBLE ? ((TextView) header).getText().toString() : "-";
    }

    private static void touchRuler(View ruler, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is fixed at 5; only y selects the letter.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }
}
