/*
 * Shows one car's unpaid violations grouped by city. onCreate reads the CarInfo extra, builds the
 * title bar, the pull-to-refresh list and its adapter, and for the finishedAddCar action queries
 * the car's resolved city at once. onResume calls loadViolations, which reloads the car from the
 * database and reads its unpaid violations. buildViolationGroups then fills groupedViolations and
 * cityNames for ViolationAdapter. Adding a city arrives through onActivityResult, and queryCity
 * starts a ViolationQueryTask whose CityViolationQueryCallback handles the answer.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.analytics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryTask;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.CityUIModel;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.ImageCache;
import com.solvezo.weizhangchaxun.view.TitleBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A activity to show the violations of a car.
 */
public class ViolationInfoActivity extends HeaderActivity {
    /**
     * This is the intent action set by startAfterAddCar or startViewViolations. Only
     * finishedAddCar triggers the query in onCreate.
     */
    private String action = null;
    private TitleBarView titleBar = null;
    /**
     * Created in onCreate, before onResume first calls loadViolations, which notifies it.
     */
    ViolationAdapter listAdapter = null;
    PullToRefreshListView listView = null;
    /**
     * Starts as the intent's copy and is replaced by a fresh database row on each loadViolations.
     */
    CarInfo carInfo = null;
    private List violations = null;

    /**
     * Maps a city name to its violations in insertion order: the car's resolved home city first,
     * then the cities added to the car.
     */
    Map groupedViolations = null;
    /**
     * Holds the same keys as groupedViolations, in the same order.
     */
    List cityNames = null;
    /**
     * Changes only through updateActionButton, which forces it false when the car has no added
     * cities.
     */
    boolean editMode = false;

    /**
     * Stays null until ImageCache returns a thumbnail, either at once in onCreate or later through
     * ViolationBitmapCallback.
     */
    Bitmap carBitmap = null;
    WeiZhangChaXunApplication app = null;
    /**
     * True between onStart and onStop.
     */
    boolean visible = true;
    /**
     * Kept from a requestCode 3 result so that a later requestCode 1 result can query the same
     * city again.
     */
    private City selectedCity = null;

    /**
     * Reloads the car by Cid (closing the screen when it is no longer stored), stamps the
     * last-update time, then re-reads the unpaid violations and rebuilds the groups. listAdapter
     * must already exist, because the group rebuild notifies it.
     */
    final void loadViolations() {
        final CarDao carDao = new CarDao(this);
        String selection = carInfo.getCid();
        final CarInfo shownCar = carInfo;
        // Apostrophes in the Cid are doubled for the SQL literal; for example, a'b becomes a''b. A
        // null Cid gives no row.
        carInfo = selection == null ? null : (CarInfo) carDao
                .queryOne("SELECT * FROM CarInfo WHERE Cid =  '" + selection.replace("'", "''")
                        + "';");
        // A car that is gone (deleted, or stored again under a new plate) closes its screen, which
        // keeps showing it until then.
        if (carInfo == null) {
            // carInfo is restored to the shown car so it stays non-null while the screen closes.
            carInfo = shownCar;
            finish();
            return;
        }
        // remember when the violations were last queried
        AppPreferences.getInstance(app);
        AppPreferences.setViolationLastUpdate(System.currentTimeMillis());

        // Only unpaid violations are read, looked up by the reloaded car's plate.
        violations = new ViolationDao(this).findUnpaid(carInfo.getLicenseNo());
        buildViolationGroups();

        StatisticsAgent.recordEvent(getApplication(), "query");
    }

    /**
     * The finishedAddCar action makes onCreate query the car's city right away.
     */
    public static void startAfterAddCar(Context context, CarInfo carInfo) {
        Intent intent = new Intent(context, ViolationInfoActivity.class);
        intent.setAction(
                "com.solvezo.weizhangchaxun.activity.ViolationInfoActivity.finishedAddCar");
        intent.putExtra("CarInfo", carInfo);
        context.startActivity(intent);
    }

    /**
     * The city is linked to the car's plate in any case, but the query runs only when the car has
     * enough engine or VIN data for that city. The list is then pinned to scroll to the bottom. A
     * null city does nothing.
     */
    private void showCityViolations(City city) {
        if (city != null)
        {
            CityDao addCity = new CityDao(this);
            addCity.addCarCity(city.getName(), this.carInfo.getLicenseNo());

            if (hasEnoughCarInfo(city)) {
                queryCity(city.getName());
            }

            this.listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            this.listView.getRefreshableView().setStackFromBottom(true);
        }
    }

    /**
     * Builds a prompt listing the cities that need more car details. For example, the set {A, B}
     * gives "城市A、B、"; the trailing separator is cut, then the question is appended. The positive
     * button goes to CompleteInfoDialogListener. A null or empty set shows nothing.
     */
    final void showAddCityDialog(Set addCities) {
        if ((addCities != null) && (addCities.size() > 0)) {
            StringBuilder message = new StringBuilder();
            message.append("城市");

            for(Object city: addCities)
            {
                message.append(city);
                message.append("、");
            }

            message.delete(message.length() - 1, message.length());
            message.append("需要更多车的信息，是否补全");
            new AlertDialog.Builder(this).setTitle("提示").setMessage(message.toString()).setPositiveButton("补全", new CompleteInfoDialogListener(this))
                    .setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * Edit mode shows the done button with CollapseClickListener; otherwise the "delete city"
     * button with ExpandClickListener. It is read from carInfo.getCities, so it reflects the last
     * group rebuild.
     */
    final void updateActionButton(boolean isEditMode) {
        if ((carInfo.getCities() == null) || (carInfo.getCities().size() == 0)) {
            isEditMode = false;
        }

        editMode = isEditMode;

        if (isEditMode) {
            this.titleBar.setRightButton("完成", new CollapseClickListener(this));
        } else {
            this.titleBar.setRightButton("删除城市", new ExpandClickListener(this));
        }
    }

    /**
     * Returns the name when the city's method is nonzero. A city with method 0 falls back to its
     * parent, but only when the parent exists and has a nonzero method. For example, X with method
     * 0 under parent P with method 2 gives P. An unknown city gives null.
     */
    final String resolveCityName(final String cityName) {
        final CityDao cityDao = new CityDao(this);
        City city = cityDao.findCity(cityName);

        if (city == null) {
            return null;
        }

        if (Integer.valueOf(city.getMethod()).intValue() == 0) {
            if ((city.getParentName() == null) || (city.getParentName().length() == 0)) {
                return null;
            }

            final City parentCity = cityDao.findCity(city.getParentName());

            if ((parentCity == null) || (Integer.valueOf(parentCity.getMethod()).intValue() == 0)) {
                return null;
            }

            return city.getParentName();
        }

        return cityName;
    }

    private void buildViolationGroups() {
        // The LinkedHashSet keeps first-seen order and drops a home city that was also added, so
        // each city appears as one group.
        final Set addCities = new LinkedHashSet();
        final String defaultCity = resolveCityName(this.carInfo.getCity());

        if (defaultCity != null) {
            addCities.add(defaultCity);
        }

        final List carCities = new CityDao(this).findCitiesOfCar(this.carInfo.getLicenseNo());
        // Also refreshes the car's city list, which updateActionButton checks afterwards.
        this.carInfo.setCities(carCities);

        if (this.carInfo.getCities() != null) {
            for(Object city: carInfo.getCities())
            {
                addCities.add(((City) city).getName());
            }
        }

        this.groupedViolations = new LinkedHashMap();
        this.cityNames = new ArrayList();

        // Every city gets a group, even an empty one. Violations whose query city matches none of
        // these names are not shown.
        for(Object cityName: addCities) {

            List cityGroup = new ArrayList();

            if (this.violations != null) {
                for(Object violation: this.violations)
                {
                    if (((String) cityName).equals(((Violation) violation).getQueryCity()))
                    {
                        cityGroup.add(violation);
                    }
                }
            }

            this.groupedViolations.put(cityName, cityGroup);
            this.cityNames.add(cityName);
        }

        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * The viewViolations action skips the immediate query in onCreate.
     */
    public static void startViewViolations(Context context, CarInfo carInfo) {
        Intent intent = new Intent(context, ViolationInfoActivity.class);
        intent.setAction(
                "com.solvezo.weizhangchaxun.activity.ViolationInfoActivity.viewViolations");
        intent.putExtra("CarInfo", carInfo);
        context.startActivity(intent);
    }

    /**
     * Checks the engine number and VIN lengths against the city's limits. A negative limit falls
     * back to 4 for the engine and 17 for the VIN. For example, BOTH with engine limit -1 and
     * engine number "123" fails, because 3 is less than 4.
     */
    final boolean hasEnoughCarInfo(City city) {
        boolean engineTooShort;
        boolean vinTooShort;
        final CityUIModel cityUIModel = new CityUIModel(city, null);

        switch (cityUIModel.getCarParamType()) {
            case BOTH:
                engineTooShort = (carInfo.getEngineNo() == null) || (carInfo.getEngineNo().length() < ((cityUIModel.getEngineNoLimit() >= 0) ? cityUIModel.getEngineNoLimit() : 4));
                vinTooShort = (carInfo.getVinNo() == null) || (carInfo.getVinNo().length() < ((cityUIModel.getVinNoLimit() >= 0) ? cityUIModel.getVinNoLimit() : 17));
                break;
            case EITHER:
                // one of the two numbers is enough
                engineTooShort = false;
                vinTooShort = !(((carInfo.getEngineNo() != null) && (carInfo.getEngineNo().length() >= ((cityUIModel.getEngineNoLimit() >= 0) ? cityUIModel.getEngineNoLimit() : 4)))
                        || ((carInfo.getVinNo() != null) && (carInfo.getVinNo().length() >= ((cityUIModel.getVinNoLimit() < 0) ? 17 : cityUIModel.getVinNoLimit()))));
                break;
            case NONE:
                // When the city lists no parameters, nothing is required.
                if (TextUtils.isEmpty(cityUIModel.getParam())) {
                    return true;
                }
                engineTooShort = cityUIModel.isEngineNoRequired() && ((carInfo.getEngineNo() == null) || (carInfo.getEngineNo().length() < ((cityUIModel.getEngineNoLimit() >= 0) ? cityUIModel.getEngineNoLimit() : 4)));
                vinTooShort = cityUIModel.isVinNoRequired() && ((carInfo.getVinNo() == null) || (carInfo.getVinNo().length() < ((cityUIModel.getVinNoLimit() >= 0) ? cityUIModel.getVinNoLimit() : 17)));
                break;
            // Any other parameter type checks nothing and passes.
            default:
                engineTooShort = false;
                vinTooShort = false;
                break;
        }

        return !(engineTooShort || vinTooShort);

    }

    public final void queryCity(String cityName) {
        final City city = new CityDao(this).findCity(cityName);

        // The refresh spinner is ended here, since no task will run to end it.
        if (city == null)
        {
            Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
            this.listView.onRefreshComplete();
        }
        else{
            // The record carries the requested name into the task and callback, whatever name the
            // lookup stored.
            city.setName(cityName);
            new ViolationQueryTask(this, new CityViolationQueryCallback(this,
                    city), this.carInfo, city).execute(new Void[0]);
        }
    }

    public final void removeCity(final String licenseNo, final String cityName) {
        // Both arguments are checked with a non-short-circuit OR; either one being null skips the
        // removal.
        if (((licenseNo == null) | (cityName == null)) == false) {
            new CityDao(this).removeCarCity(cityName, licenseNo);
            this.loadViolations();
            // The screen stays in edit mode, unless the rebuilt list has no cities left, which
            // updateActionButton turns back to normal mode.
            this.updateActionButton(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 carries the chosen city in Extra_City and keeps it in selectedCity. Code 1 with
        // RESULT_OK repeats the query for that saved city.
        if ((requestCode == 3) && (data != null)) {
            final City city = (City) data.getExtras().get("Extra_City");
            this.selectedCity = city;
            this.showCityViolations(city);

            // showCityViolations skipped the query for such a city, so the dialog asks for the
            // missing car details instead.
            if (!this.hasEnoughCarInfo(city)) {
                final Set addCities = new LinkedHashSet();
                addCities.add(city.getName());
                this.showAddCityDialog(addCities);
            }
        } else if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // The completed car is read back first, so the query sees its new details.
            this.loadViolations();
            this.showCityViolations(selectedCity);
        }

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_violation_info);

        this.action = this.getIntent().getAction();
        // The CarInfo extra is set by both static start methods.
        this.carInfo = (CarInfo) this.getIntent().getExtras().get("CarInfo");

        this.app = (WeiZhangChaXunApplication) this.getApplication();
        this.titleBar = (TitleBarView) this.findViewById(R.id.detailsTitleBar);
        this.titleBar.setMode(TitleBarView.Mode.All);
        this.titleBar.setTitle("违章信息");
        this.titleBar.setLeftButton("返回", new InfoBackClickListener(this));
        this.listView = (PullToRefreshListView) this
                .findViewById(R.id.violationListView);
        this.listAdapter = new ViolationAdapter(this, this);
        this.listView.setAdapter(this.listAdapter);
        this.listView
                .setOnRefreshListener(new ViolationRefreshListener(this));

        // The resolved name may be the parent city; a null result means no initial query.
        if (this.action
                .equals("com.solvezo.weizhangchaxun.activity.ViolationInfoActivity.finishedAddCar")) {
            final String resolvedCity = this.resolveCityName(this.carInfo.getCity());

            if (resolvedCity != null) {
                this.queryCity(resolvedCity);
            }
        }

        // This runs before onResume's first loadViolations, so it sees the city list of the
        // intent's CarInfo.
        this.updateActionButton(false);

        final int bitmapWidth = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        final String carImageUrl = ImageCache
                .getViolationImageUrl(this.carInfo.getCarModel());
        // The height is the screen width divided by 1.64. For example, 1080 gives 658 after the
        // int cast.
        this.carBitmap = ImageCache.getInstance().loadThumbnail(carImageUrl,
                bitmapWidth, (int) (bitmapWidth / 1.64F),
                new ViolationBitmapCallback(this));

        // A bitmap returned at once needs a redraw here; a later one is passed to
        // ViolationBitmapCallback.
        if (this.carBitmap != null) {
            this.listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made elsewhere show up here.
        this.loadViolations();
    }

    @Override
    protected void onStart() {
        this.visible = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.visible = false;
        super.onStop();
    }

}
