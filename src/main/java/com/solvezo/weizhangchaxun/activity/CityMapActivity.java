/*
 * City picker made of a region map, a region grid and a slide-in list of child cities. It is
 * started for a result in one of two modes, told apart by the intent action: selecting a city, or
 * adding a query city to a given car. MapPieceManager reports region taps through
 * CityMapRegionListener, and the grid, list and mask taps go to their own listener classes. The
 * chosen cities go back to the caller through returnSelectedCity. If the city table is empty at
 * creation, CityListTask loads it behind a progress dialog.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.CityListTask;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.view.TitleBarView;
import com.solvezo.weizhangchaxun.view.TitleBarView.Mode;

import java.util.List;

public class CityMapActivity extends HeaderActivity {

	/**
	 * Seven groups of province names. provinceInitials mirrors this array group for group (3, 5,
	 * 3, 7, 3, 5, 5 entries), so a name and its single-character form share the same pair of
	 * indexes. There are as many groups as RegionId has constants.
	 */
	static String[][] provinceNames = new String[][] { { "辽宁", "黑龙江", "吉林" },
			{ "北京", "天津", "河北", "山西", "内蒙古" }, { "广东", "广西", "海南" },
			{ "上海", "山东", "江苏", "浙江", "安徽", "福建", "江西" }, { "湖南", "湖北", "河南" },
			{ "宁夏", "陕西", "青海", "甘肃", "新疆" }, { "西藏", "云南", "贵州", "四川", "重庆" } };

	static String[][] provinceInitials = new String[][] { { "辽", "黑", "吉" },
			{ "京", "津", "冀", "晋", "蒙" }, { "粤", "桂", "琼" },
			{ "沪", "鲁", "苏", "浙", "皖", "闽", "赣" }, { "湘", "鄂", "豫" },
			{ "宁", "陕", "青", "甘", "新" }, { "藏", "滇", "黔", "川", "渝" } };

	private TitleBarView titleBar;
	private MapPieceManager pieceManager;
	private GridView regionGrid;
	LayoutInflater inflater;
	CityRegionAdapter regionAdapter;
	private View cityMask;
	ListView cityList;
	/**
	 * Intent action read in onCreate; it chooses the title and enables the duplicate check in
	 * returnSelectedCity.
	 */
	String action = null;
	City selectedCity = null;
	CityListAdapter cityAdapter;
	City queryCity = null;
	Handler handler = new Handler();
	/**
	 * Starts at HUABEI, the same region given at first to the grid adapter and to the map.
	 */
	RegionId currentRegion = RegionId.HUABEI;
	private ProgressDialog progressDialog = null;
	CityDao database = null;
	/**
	 * Set only in add-query-city mode, from the "car" extra.
	 */
	CarInfo car = null;

	/**
	 * Uses request code 2 and the action ending in .ActionSelectCar; the result reaches the
	 * caller's onActivityResult.
	 */
	public static void startSelectCar(Activity activity) {
		Intent intent = new Intent(activity, CityMapActivity.class);
		intent.setAction(CityMapActivity.class.getName() + ".ActionSelectCar");
		activity.startActivityForResult(intent, 2);
	}

	public static void startAddQueryCity(Activity activity, CarInfo car) {
		Intent intent = new Intent(activity, CityMapActivity.class);
		intent.putExtra("car", car);
		intent.setAction(CityMapActivity.class.getName() + ".ActionAddQueryCity");
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * When adding a query city to a car that already has selectedCity, only a toast is
	 * shown and the screen stays open. Otherwise both cities are returned with RESULT_OK under
	 * "Extra_City" and "Extra_Query_City".
	 */
	final void returnSelectedCity(City city, City queryCity) {
		// The duplicate test reads the selectedCity field and the car passed in at start, not the
		// city argument.
		if (action.equals(CityMapActivity.class.getName() + ".ActionAddQueryCity")
				&& car != null && selectedCity != null
				&& car.hasCity(selectedCity.getName())) {
			Toast.makeText(this,
					"\u57ce\u5e02\u5df2\u6dfb\u52a0\uff0c\u8bf7\u4e0d\u8981\u91cd\u590d\u6dfb\u52a0",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("Extra_City", city);
			intent.putExtra("Extra_Query_City", queryCity);
			// The caller reads the two keys above; setResult has to come before finish for the
			// result to be delivered.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Returns null for a null or empty name without querying; otherwise it returns the DAO's child
	 * cities for that name, unfiltered.
	 */
	public final List<City> findCitiesByName(String cityName) {
		if (TextUtils.isEmpty(cityName)) {
			return null;
		}
		return database.findChildCities(cityName);
	}

	protected final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Works like findCitiesByName but drops every city whose method value is 0. The list returned
	 * by the DAO is edited in place.
	 */
	public final List<City> findVisibleCities(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			List<City> cities = database.findChildCities(cityName);
			for (int i = 0; i < cities.size(); i++) {
				if (Integer.valueOf(cities.get(i).getMethod()) == 0) {
					// The index is stepped back after a removal so the shifted neighbour is
					// checked. In [a(0), b(0), c(1)], a and b are removed and c stays.
					cities.remove(i);
					i--;
				}
			}
			return cities;
		} else {
			return null;
		}
	}

	/**
	 * The mask appears with the list, and tapping it goes to CityMapConfirmListener.
	 */
	public final void showCityList() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.appear);
		cityList.startAnimation(animation);
		cityList.setVisibility(View.VISIBLE);
		cityMask.setVisibility(View.VISIBLE);
	}

	public final void hideCityList() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.disappear);
		cityList.startAnimation(animation);
		cityList.setVisibility(View.GONE);
		cityMask.setVisibility(View.GONE);
	}

	/**
	 * Back closes the city list first and leaves the screen only when the list is already hidden.
	 */
	@Override
	public void onBackPressed() {
		if (cityList.getVisibility() == View.VISIBLE) {
			hideCityList();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citymap_search);
		Intent intent = this.getIntent();
		// The action must be non-null here, as it is when the screen is opened through
		// startSelectCar or startAddQueryCity.
		action = intent.getAction();
		if (action
				.equals(CityMapActivity.class.getName() + ".ActionAddQueryCity")) {
			car = (CarInfo) intent.getExtras().get("car");
		}
		database = new CityDao(this.getApplicationContext());
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		regionGrid = (GridView) findViewById(R.id.cityRegionView);
		cityMask = findViewById(R.id.cityListMask);

		regionAdapter = new CityRegionAdapter(this, RegionId.HUABEI);
		regionGrid.setAdapter(regionAdapter);
		regionGrid.setOnItemClickListener(new CityItemClickListener(this));

		pieceManager = new MapPieceManager(RegionId.HUABEI, CityMapActivity.this, new CityMapRegionListener(this));
		
		titleBar.setMode(Mode.Left);
		titleBar.setLeftButton(getString(R.string.back_label),
				new CityMapBackListener(this));
		// The condition reduces to this: the add-query-city action gets title2, and any other
		// action gets title1.
		if (!action
				.equals(CityMapActivity.class.getName() + ".ActionSelectCar")
				&& action
						.equals(CityMapActivity.class.getName()
								+ ".ActionAddQueryCity")) {
			titleBar.setTitle(getString(R.string.city_select_title2));
		} else {
			titleBar.setTitle(getString(R.string.city_select_title1));
		}
		cityList = (ListView) findViewById(R.id.city_list_view);
		cityAdapter = new CityListAdapter(this, this);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new CityItemSelectListener(this));
		cityMask.setOnClickListener(new CityMapConfirmListener(this));

		// Only an empty table triggers the load. dismissProgress copes with the dialog never
		// having been created.
		CityDao cityDao = new CityDao(this);
		if (cityDao.getCount("City") <= 0) {
			progressDialog = ProgressDialog.show(CityMapActivity.this, null,
					getString(R.string.loading_city_infomation));
			progressDialog.setCancelable(true);
			CityListTask task = new CityListTask(CityMapActivity.this,
					new CityQueryResultListener(this));
			task.execute(new Void[0]);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
