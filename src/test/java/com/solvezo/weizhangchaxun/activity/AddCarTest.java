/*
 * Drives the add-car form the way a user would. Each test opens the front page, clicks through to
 * AddCarActivity, and then fills fields, picks a city and a model and saves. The static helpers
 * are shared by the other form tests. frontPage and addForm or editForm start activities from the
 * intents the previous activity recorded. pickCity and pickModel hand results back as the pickers
 * would. type, touch and press drive input. store and stored read and write cars through CarDao
 * directly, bypassing the UI.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.DatabaseHelper;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.CarParamType;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.CityUIModel;
import com.solvezo.weizhangchaxun.view.CarPlateHelpDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a car from the front page; the helpers are shared by the other car form tests.
 */
public class AddCarTest extends AppTestCase {

    @Test
    public void addsCarFromFrontPageAndOpensItsViolations() throws Exception {
        AddCarActivity form = addForm(frontPage());
        pickCity(form, "重庆"); // ENGINE4|VIN4: either number will do
        assertEquals("渝", text(form, R.id.select_city_text));
        assertEquals(View.VISIBLE, form.findViewById(R.id.optional_tip).getVisibility());
        assertEquals("请输入发动机号后4位", ((EditText) form.findViewById(R.id.engine_number_edit)).getHint());
        Button save = form.findViewById(R.id.add_car_plate_add_button);
        // The plate is typed in lower case and without a province. The stored plate "渝B2C5D8"
        // shows the form upper-cases it and prefixes the picked city's short name.
        type(form, R.id.plate_number_edit, "b2c5d8");
        // With a plate but no engine or VIN number, save stays disabled. Four or more engine
        // characters are enough here, since Chongqing accepts either number.
        assertFalse(save.isEnabled());
        type(form, R.id.engine_number_edit, "jl474q8803");
        assertTrue(save.isEnabled());
        pickModel(form);
        save.performClick();

        // stored returns null when no row matches, so a failed save surfaces as a
        // NullPointerException on the next line.
        CarInfo car = stored(form, "渝B2C5D8");
        // 201002 is the model code that pickModel's choice of 奥迪 A6L produces, the same code
        // store() writes.
        assertEquals("JL474Q8803 重庆 201002", car.getEngineNo() + " " + car.getCity() + " " + car.getCarModel());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ViolationInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("渝B2C5D8", ((CarInfo) next.getSerializableExtra("CarInfo")).getLicenseNo());
        // Saving both opens the violations page and finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void saveKeyShowsTheFormsRefusals() throws Exception {
        AddCarActivity form = addForm(frontPage());
        pickCity(form, "太原"); // 晋A, ENGINE6
        pickModel(form);
        // Five characters after 晋 are refused, while the six-character "A12345" typed later passes
        // the plate check.
        type(form, R.id.plate_number_edit, "A1234");
        touch(form.findViewById(R.id.plate_number_edit));
        // The keyboard key with code -105 runs the same checks as the save button. The second
        // press shows this still happens while the button is disabled.
        press(form, -105);
        assertEquals("车牌号不合法", ShadowToast.getTextOfLatestToast());
        type(form, R.id.plate_number_edit, "A12345");
        // Five engine characters fall short of Taiyuan's six, so the refusal that follows is about
        // required fields rather than the plate.
        type(form, R.id.engine_number_edit, "12345");
        assertFalse(form.findViewById(R.id.add_car_plate_add_button).isEnabled());
        touch(form.findViewById(R.id.engine_number_edit));
        press(form, -105);
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        // Neither refused press added a row.
        assertEquals(1, new CarDao(form).getAll().size());
    }

    @Test
    public void examplePlateIsRefusedAndAStoredPlateAsksToOverwrite() throws Exception {
        // A stored car with the same plate makes the second save collide.
        store("京A12345", "北京", "1111", "");
        AddCarActivity form = addForm(frontPage());
        // No city is picked, so the form's starting city applies. The stored "京A12345" shows that
        // city's prefix is 京.
        pickModel(form);
        // "Z99999" is the plate the form refuses as matching its example.
        type(form, R.id.plate_number_edit, "Z99999");
        type(form, R.id.engine_number_edit, "523420065");
        form.findViewById(R.id.add_car_plate_add_button).performClick();
        assertEquals("不能与示例相同", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.plate_number_edit, "A12345");
        form.findViewById(R.id.add_car_plate_add_button).performClick();
        assertEquals("车辆信息重复", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The positive button overwrites the stored row: its engine number changes from "1111" to
        // the newly typed one.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("523420065", stored(form, "京A12345").getEngineNo());
        assertTrue(form.isFinishing());
    }

    @Test
    public void eitherCityKeepsVinRulesOnTheVinSide() throws Exception {
        CarListFrontPageActivity front = frontPage();
        // Inserts a city straight into the City table so the picker can find it. "ENGINE6|VIN"
        // asks for six engine characters or a full VIN.
        ContentValues city = new ContentValues();
        city.put("Name", "测试市");
        city.put("ShortName", "测");
        city.put("Method", "1");
        city.put("Param", "ENGINE6|VIN");
        city.put("Level", 1);
        city.put("CityCode", 999999);
        DatabaseHelper.getInstance(front).getWritableDatabase().insert("City", null, city);
        AddCarActivity form = addForm(front);
        pickCity(form, "测试市");
        assertEquals("请输入发动机号后6位", ((EditText) form.findViewById(R.id.engine_number_edit)).getHint());
        assertEquals("请输入车辆识别代号", ((EditText) form.findViewById(R.id.frame_number_edit)).getHint());
        type(form, R.id.plate_number_edit, "A12345");
        // Four engine characters do not meet the six the city asks for, and the VIN is empty. The
        // 17-character VIN typed next enables save on its own.
        type(form, R.id.engine_number_edit, "1234");
        assertFalse(form.findViewById(R.id.add_car_plate_add_button).isEnabled());
        type(form, R.id.frame_number_edit, "LSGSA52S7DY728368");
        assertTrue(form.findViewById(R.id.add_car_plate_add_button).isEnabled());
    }

    @Test
    public void aSpaceTypedIntoAnEmptyNumberFieldIsDropped() throws Exception {
        AddCarActivity form = addForm(frontPage());
        EditText engine = form.findViewById(R.id.engine_number_edit);
        // Places the cursor at the start of the empty field, so the insert goes through the
        // field's input handling the way typing would.
        engine.setSelection(0);
        engine.getText().insert(0, " ");
        assertEquals("", engine.getText().toString());
    }

    @Test
    public void cityRulesFollowANewParam() throws Exception {
        // Exercises CityUIModel alone, without any activity. setParam replaces the "ENGINE6&VIN17"
        // rule with "VIN6": the type becomes NONE, no engine number is required (limit -1), and a
        // six-character VIN is.
        City city = new City();
        city.setName("测试市");
        city.setMethod("1");
        city.setParam("ENGINE6&VIN17");
        CityUIModel model = new CityUIModel(city, null);
        model.setParam("VIN6");
        assertEquals(CarParamType.NONE, model.getCarParamType());
        assertFalse(model.isEngineNoRequired());
        assertEquals(-1, model.getEngineNoLimit());
        assertTrue(model.isVinNoRequired());
        assertEquals(6, model.getVinNoLimit());
    }

    @Test
    public void newCarTakesTheLocatedCity() throws Exception {
        // These coordinates fall in Guangzhou. The form locates them itself and fills in the 粤
        // prefix and the letter A.
        Location guangzhou = new Location("network");
        guangzhou.setLatitude(23.13);
        guangzhou.setLongitude(113.26);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("network", guangzhou);
        AddCarActivity form = addForm(frontPage());
        // The located city arrives through the main looper after the form opens, so the test has
        // to wait for it.
        TestHost.waitFor(() -> text(form, R.id.select_city_text).equals("粤"));
        assertEquals("A", text(form, R.id.plate_number_edit));
        // The asterisk marks the VIN as required for Guangzhou, so the save below works with a VIN
        // and no engine number.
        assertEquals("*车辆识别代号", text(form, R.id.frame_number_label));
        pickModel(form);
        type(form, R.id.plate_number_edit, "A7M2K9");
        type(form, R.id.frame_number_edit, "LHGCR2650D8012345");
        form.findViewById(R.id.add_car_plate_add_button).performClick();
        assertEquals("广州", stored(form, "粤A7M2K9").getCity());
    }

    @Test
    public void backWithTypedTextAsksToGiveUpAndHelpLinkShowsHelp() throws Exception {
        AddCarActivity form = addForm(frontPage());
        form.findViewById(R.id.car_plate_help_link).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CarPlateHelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.plate_number_edit, "A1");
        // With text already typed, back asks for confirmation instead of finishing straight away.
        form.findViewById(R.id.title_bar_left_button).performClick();
        assertFalse(form.isFinishing());
        assertEquals("确认放弃添加么？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    /** Starts the server and the front page, and waits until it has loaded cities and car models. */
    static CarListFrontPageActivity frontPage() throws Exception {
        TestHost.startServer();
        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // Opening the form before both loads finish would leave its pickers without data.
        TestHost.waitFor(() -> front.dataReadyCount >= 2);
        return front;
    }

    static AddCarActivity addForm(CarListFrontPageActivity front) {
        // On the front page, the title bar's left button is the one that opens the add form.
        front.findViewById(R.id.title_bar_left_button).performClick();
        return start(front, AddCarActivity.class);
    }

    /** Taps the plate area of the front page's first row. */
    static AddCarActivity editForm(CarListFrontPageActivity front) {
        ListView cars = front.findViewById(R.id.carListView);
        // Builds a new row view from the adapter and clicks that. This works because the click
        // listener is set inside getView.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.rowPlateLayout).performClick();
        return start(front, AddCarActivity.class);
    }

    static <T extends Activity> T start(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent. If nothing was started, the
        // activity is built with a null intent.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Returns the city as the city map does: a city without a parent is its own query city. */
    static void pickCity(AddCarActivity form, String name) {
        // findCity returning null for an unknown name fails the helper with a NullPointerException
        // on the lines below.
        City city = new CityDao(form).findCity(name);
        form.findViewById(R.id.select_city_text).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // A city that has a parent name gets a null query city.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("Extra_City", city)
                .putExtra("Extra_Query_City", TextUtils.isEmpty(city.getParentName()) ? city : null));
    }

    /** Picks 奥迪 A6L in the brand list. */
    static void pickModel(AddCarActivity form) {
        form.findViewById(R.id.select_car_brand_layout).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        CarBrandListActivity brands = Robolectric.buildActivity(CarBrandListActivity.class, request).setup().get();
        // The first brand row and then the model row at position 1 give 奥迪 A6L.
        shadowOf((ListView) brands.findViewById(R.id.list_view)).performItemClick(0);
        shadowOf(((ListviewLayout) brands.findViewById(R.id.modelListPanel)).getListView()).performItemClick(1);
        // Passes on whatever result code and intent the brand list set. If the list finished
        // without choosing, the form receives that instead.
        shadowOf(form).receiveResult(request, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The plate doubles as the cid. The model code is fixed to the one pickModel produces.
     */
    static void store(String plate, String city, String engineNo, String vinNo) {
        CarInfo car = new CarInfo();
        car.setCid(plate);
        car.setLicenseNo(plate);
        car.setCity(city);
        car.setEngineNo(engineNo);
        car.setVinNo(vinNo);
        car.setCarModel("201002");
        new CarDao(RuntimeEnvironment.getApplication()).add(car);
    }

    /**
     * A linear scan over every stored car; it returns null when the plate is absent.
     */
    static CarInfo stored(Context context, String plate) {
        for (CarInfo car : new CarDao(context).getAll()) {
            if (car.getLicenseNo().equals(plate)) {
                return car;
            }
        }
        return null;
    }

    static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work posted by the click, such as saving and finishing, before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view) {
        // Idling first lets pending layout and posted work run, so the tap lands on a laid-out
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        tap(view, 10, 10);
    }

    /** Taps the key with that code on the plate keyboard. */
    static void press(AddCarActivity form, int code) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Keyboard.Key key : form.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Taps the middle of the key, in the keyboard view's own coordinates.
                tap(form.keyboardView, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which makes it a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
