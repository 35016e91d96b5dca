/*
 * Shows unpaid violations for one car in one city. `start` packs the `CarInfo` and `City` extras,
 * and `onCreate` reads them to build the title bar. `onCreate` then fills the adapter from local
 * Violation rows through `ViolationDao`, registers pull-to-refresh and requests a city map
 * thumbnail from `ImageCache`. `queryViolations` runs `ViolationQueryTask` with a
 * `DetailQueryCallback`. `visible` follows `onStart` and `onStop`.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryTask;
import com.solvezo.weizhangchaxun.utils.ImageCache;
import com.solvezo.weizhangchaxun.view.TitleBarView;

import java.util.List;

public class ViolationDetailActivity extends HeaderActivity {
    WeiZhangChaXunApplication app;
    private TitleBarView titleBar = null;
    ViolationDetailAdapter adapter = null;
    PullToRefreshListView pullListView = null;
    CarInfo carInfo = null;
    City city = null;
    List violations = null;
    Bitmap thumbnail = null;
    boolean visible = true;

    public static void start(Context context, CarInfo carInfo, City city) {
        // `CarInfo` and `City` travel as intent extras, so `onCreate` depends on both keys being
        // present.
        Intent intent = new Intent(context, ViolationDetailActivity.class);
        intent.putExtra("CarInfo", carInfo);
        intent.putExtra("City", city);
        context.startActivity(intent);
    }

    // Doubles single quotes so a value cannot break out of its SQL literal
    private static String escapeSql(String value) {
        // Example: `a'b` becomes `a''b`. A null input returns null, which string concatenation
        // turns into the text `null`.
        return value == null ? null : value.replace("'", "''");
    }

    public final void queryViolations() {
        // A new task is built on each call because an `AsyncTask` instance can execute only once.
        ViolationQueryTask task = new ViolationQueryTask(this, new DetailQueryCallback(this), carInfo, city);
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violations_layout);
        app = (WeiZhangChaXunApplication) getApplication();
        // `getExtras()` is null when the activity is launched without extras, which throws here,
        // so launch through `start`.
        city = (City) getIntent().getExtras().get("City");
        carInfo = (CarInfo) getIntent().getExtras().get("CarInfo");
        titleBar = (TitleBarView) findViewById(R.id.violation_title_bar);
        titleBar.setMode(TitleBarView.Mode.Left);
        titleBar.setTitle("违章详情-" + city.getName());
        titleBar.setLeftButton("返回", new DetailBackClickListener(this));
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        adapter = new ViolationDetailAdapter(this, this);
        pullListView.setAdapter(adapter);
        ViolationDao dao = new ViolationDao(this);
        // Loads only rows with `IsPay=0`, newest `Date` first. The brackets quote the column name,
        // and both text values pass through `escapeSql`.
        violations = dao.query("SELECT * FROM Violation WHERE LicenseNo='" + escapeSql(carInfo.getLicenseNo()) + "' AND QueryCity='" + escapeSql(city.getName()) + "' AND IsPay=0 ORDER BY [Date] DESC;");
        adapter.notifyDataSetChanged();
        pullListView.setOnRefreshListener(new DetailRefreshListener(this));

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The height keeps a 1.64:1 ratio. For example, a width of 1080 gives 1080 / 1.64 = 658.5,
        // truncated to 658.
        int height = (int) (width / 1.64f);
        // Integer division drops the last four digits, for example 110105 / 10000 * 10000 =
        // 110000.
        int mapPic = city.getCityCode() / 10000 * 10000;
        String url = ImageCache.getCityImageUrl(String.valueOf(mapPic));
        thumbnail = ImageCache.getInstance().loadThumbnail(url, width, height, new DetailImageCallback(this));
        // Only a non-null return refreshes the adapter here.
        if (thumbnail != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        // `visible` is set true before the superclass `onStart`, and `onStop` sets it false again.
        this.visible = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.visible = false;
        super.onStop();
    }

}
