/*
 * Drives the city picker through Robolectric from each of its callers: the add-car form, the
 * violations screen adding a query city, and a bare activity. Most tests first fill the City table
 * with loadCities and start the caller. They then build the picker from the intent the caller
 * recorded, since Robolectric only records a launch and never runs it. The helpers read the region
 * grid's labels, tap a cell by its label, and read the City extras from the finished picker's
 * result.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.asynctask.CityListTask;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.DatabaseHelper;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CityMapActivityTest extends AppTestCase {

    /** The cities as the app fetches them from the replacement server. */
    private static void loadCities() throws Exception {
        final CityDao dao = new CityDao(RuntimeEnvironment.getApplication());
        // The task runs in the background and hands its list to replaceCities; the callback
        // ignores msg and stores whatever list arrives.
        new CityListTask(RuntimeEnvironment.getApplication(), (msg, cities) -> dao.replaceCities(cities))
                .execute();
        // Polling the row count until it passes 100 keeps the tests from reading a half-filled
        // table.
        TestHost.waitFor(() -> dao.getCount("City") > 100);
    }

    /** Builds the city map from the intent the caller started it with. */
    private static CityMapActivity started(Activity caller) {
        // getNextStartedActivityForResult removes the launch it returns, so each call needs its
        // own launch by the caller first; the second picker in picksTheCarsCityForTheForm relies
        // on this.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // setup runs create, start, resume and visible, so the grid's adapter is filled before the
        // test reads it.
        return Robolectric.buildActivity(CityMapActivity.class, intent).setup().get();
    }

    private static List<String> grid(CityMapActivity map) {
        GridView grid = (GridView) map.findViewById(R.id.cityRegionView);
        List<String> cells = new ArrayList<>();
        // Views come straight from the adapter with no recycled view, so this works whether or not
        // the grid has laid out children; cells whose city_name is empty are left out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CharSequence text = ((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.city_name)).getText();
            if (text.length() > 0) {
                cells.add(text.toString());
            }
        }
        return cells;
    }

    private static void tapCell(CityMapActivity map, String label) {
        GridView grid = (GridView) map.findViewById(R.id.cityRegionView);
        // The label's index among the non-empty cells is passed as both position and id; a label
        // not shown gives -1.
        int i = grid(map).indexOf(label);
        grid.performItemClick(null, i, i);
    }

    private static City result(CityMapActivity map, String extra) {
        // A picker that answered must be finishing with RESULT_OK; an extra the picker did not put
        // reads as null, which is how the tests check that no query city was chosen.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        return (City) shadowOf(map).getResultIntent().getSerializableExtra(extra);
    }

    private static AddCarActivity form() {
        // The add action opens the form for a new car, whose city field starts the picker.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .setAction("com.solvezo.weizhangchaxun.activity.AddCarActivity.AddCar");
        return Robolectric.buildActivity(AddCarActivity.class, add).setup().get();
    }

    @Test
    public void picksTheCarsCityForTheForm() throws Exception {
        loadCities();
        AddCarActivity form = form();
        form.findViewById(R.id.select_city_text).performClick();
        CityMapActivity map = started(form);
        assertEquals(Arrays.asList("京-北京", "津-天津", "冀-河北", "晋-山西", "蒙-内蒙古"), grid(map));
        View list = map.findViewById(R.id.city_list_view);
        // Tapping a province with sub-cities opens the city list over the grid, and the mask
        // behind the list closes it.
        tapCell(map, "冀-河北");
        assertEquals(View.VISIBLE, list.getVisibility());
        map.findViewById(R.id.cityListMask).performClick();
        assertEquals(View.GONE, list.getVisibility());
        tapCell(map, "冀-河北");
        // Back while the list is open only closes the list and leaves the picker running.
        map.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(map.isFinishing());
        // A municipality like 北京 answers at once and puts the same city in both extras.
        tapCell(map, "京-北京");
        assertEquals("北京", result(map, "Extra_City").getName());
        assertEquals("北京", result(map, "Extra_Query_City").getName());

        form.findViewById(R.id.select_city_text).performClick();
        map = started(form);
        // This button switches the grid to another region of five provinces.
        map.findViewById(R.id.chogqing_button).performClick();
        assertEquals(Arrays.asList("藏-西藏", "滇-云南", "黔-贵州", "川-四川", "渝-重庆"), grid(map));
        tapCell(map, "川-四川");
        ((ListView) map.findViewById(R.id.city_list_view)).performItemClick(null, 0, 0);
        // The answer is delayed: after the posted work runs the picker is still open, and it
        // finishes only once 600 ms have passed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("成都", result(map, "Extra_City").getName());
        assertNull(result(map, "Extra_Query_City"));
    }

    @Test
    public void aProvinceNotQueriedItselfCarriesNoEarlierTapsQueryCity() throws Exception {
        loadCities();
        AddCarActivity form = form();
        CityMapActivity.startSelectCar(form);
        CityMapActivity map = started(form);
        map.findViewById(R.id.chogqing_button).performClick();
        // Opening the 贵州 list and closing it through the mask must not leave that province as the
        // query city of the next answer.
        tapCell(map, "黔-贵州");
        map.findViewById(R.id.cityListMask).performClick();
        tapCell(map, "藏-西藏");
        assertEquals("西藏", result(map, "Extra_City").getName());
        assertNull(result(map, "Extra_Query_City"));
    }

    @Test
    public void addsAQueryCityToTheCar() throws Exception {
        loadCities();
        // The violations screen needs a car; the example car is already queried in 北京.
        Intent view = new Intent(RuntimeEnvironment.getApplication(), ViolationInfoActivity.class)
                .setAction("com.solvezo.weizhangchaxun.activity.ViolationInfoActivity.viewViolations")
                .putExtra("CarInfo", CarInfo.createExample());
        ViolationInfoActivity violations = Robolectric.buildActivity(ViolationInfoActivity.class, view)
                .setup().get();

        CityMapActivity.startAddQueryCity(violations, violations.carInfo);
        CityMapActivity map = started(violations);
        map.findViewById(R.id.chogqing_button).performClick();
        // When adding a query city, the second region lists four provinces where the form's picker
        // listed five.
        assertEquals(Arrays.asList("滇-云南", "黔-贵州", "川-四川", "渝-重庆"), grid(map));
        map.findViewById(R.id.china_region_one_button).performClick();
        // The car already has 北京, so the picker shows a toast and stays open.
        tapCell(map, "京-北京");
        assertEquals("城市已添加，请不要重复添加", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        // no province of the server's data has only sub-cities that are not queried: make 山西 one
        DatabaseHelper.getInstance(map).getWritableDatabase()
                .execSQL("UPDATE City SET Method='0' WHERE ParentName=?", new Object[] { "山西" });
        // With every sub-city of 山西 marked Method '0', the province is refused with a toast.
        tapCell(map, "晋-山西");
        assertEquals("很抱歉，所选城市暂不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        tapCell(map, "冀-河北");
        // A province that can be queried is answered with the province itself, not one of its
        // cities.
        assertEquals("河北", result(map, "Extra_City").getName());
    }

    @Test
    public void loadsTheCitiesItselfWhenTheTableIsEmpty() throws Exception {
        // No loadCities here: with an empty table the picker downloads the cities itself behind a
        // progress dialog.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityMapActivity.startSelectCar(caller);
        CityMapActivity map = started(caller);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.loading_city_infomation), shadowOf(progress).getMessage());
        // The dialog closes once the download ends, after which the grid works as usual.
        TestHost.waitFor(() -> !progress.isShowing());
        tapCell(map, "京-北京");
        assertEquals("北京", result(map, "Extra_City").getName());
    }

    @Test
    public void closesWithTheMessageWhenTheCitiesCannotBeLoaded() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // The test depends on the city download going through the proxy port in http.proxyPort;
        // port 1 makes the connection fail.
        System.setProperty("http.proxyPort", "1");
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CityMapActivity.startSelectCar(caller);
            final CityMapActivity map = started(caller);
            TestHost.waitFor(map::isFinishing);
            // A failed download closes the picker with RESULT_CANCELED and a network-failure
            // toast.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
            assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        } finally {
            // System properties are shared by the whole JVM, so the old port is put back even when
            // an assert fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
