/*
 * Front page that lists the stored cars, each with a violation summary, above a banner pager and a
 * slide-in settings panel. onCreate wires the views and counts how many of the city and car-model
 * tables look complete into dataReadyCount. It then starts background refreshes of those tables
 * and of the banner content, and sets up push and analytics. onResume rebuilds the car list from
 * the database each time the page returns, and may start a violation query for the example car.
 * Tapping a car opens its violation details only once dataReadyCount reaches 2; otherwise a
 * refresh dialog is offered.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.asynctask.CarModelLoadTask;
import com.solvezo.weizhangchaxun.asynctask.CityListTask;
import com.solvezo.weizhangchaxun.asynctask.ContentListTask;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryTask;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.database.MainPageDao;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.QueryState;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.view.TitleBarViewPro;
import com.solvezo.weizhangchaxun.view.TitleBarViewPro.Mode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CarListFrontPageActivity extends HeaderActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	static LayoutInflater inflater = null;
	WeiZhangChaXunApplication application;
	private View mask = null;
	private ListView carListView = null;
	private SettingsLayout settingsLayout = null;
	private CarListAdapter carAdapter = null;
	ProgressDialog progressDialog = null;
	ViewPager viewPager = null;
	BannerPagerAdapter pagerAdapter = null;
	private CirclePageIndicator pageIndicator = null;
	private TitleBarViewPro titleBar = null;
	transient boolean pagerIdle = true;
	/**
	 * Raised in onCreate once for each of the city and car-model tables that holds more than 100
	 * rows; onItemClick requires at least 2.
	 */
	int dataReadyCount = 0;
	/**
	 * Time of the back press that last showed the exit toast; 0 means there was no earlier press.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Set in onStart and cleared in onStop.
	 */
	boolean started = true;
	private View emptyView = null;
	private TextView statusText = null;
	/**
	 * Counts the reloads requested by updateCityAndModelData; here it is only written to the log.
	 */
	int retryCount = 0;
	/**
	 * Banner countdown, created by scheduleTimeout; it and the runnable pending on timerHandler
	 * are both cleared in onDestroy.
	 */
	CountDownTimer countDownTimer = null;
	private Handler timerHandler = new Handler();

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlist_frontpage_layout);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (WeiZhangChaXunApplication) getApplication();
		carListView = (ListView) findViewById(R.id.carListView);
		mask = findViewById(R.id.settingMask);
		settingsLayout = (SettingsLayout) findViewById(R.id.settingLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.viewPageIndicator);
		titleBar = (TitleBarViewPro) findViewById(R.id.titleBar);
		mask.setOnClickListener(new MaskClickListener(this));

		emptyView = findViewById(R.id.emptyView);
		statusText = (TextView) findViewById(R.id.statusDisplay);
		emptyView.setOnClickListener(new RecommendClickListener(this));

		carAdapter = new CarListAdapter(this);
		carListView.setAdapter(carAdapter);
		carListView.setOnItemClickListener(this);

		pagerAdapter = new BannerPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
		viewPager.setOnTouchListener(new CarListTouchListener(this));

		titleBar.setMode(Mode.All);
		titleBar.setTitle(this.getString(R.string.query_violation_frontpage_title));
		titleBar.setRightButtonListener(new SettingsClickListener(this));
		titleBar.setLeftButton(this.getString(R.string.add_new_car), new AddCarClickListener(this));

		// A table with more than 100 rows counts as loaded. For example, 120 cities and 80 models
		// leave dataReadyCount at 1, so car items stay locked.
		if (new CityDao(this.getApplicationContext()).getCount("City") > 100) {
			dataReadyCount += 1;
		}

		if (new CarModelDao(this.getApplicationContext()).getCount("CarModel") > 100) {
			dataReadyCount += 1;
		}

		// Runs after the two counts are taken, so a reload started here cannot change
		// dataReadyCount inside this method.
		this.updateCityAndModelData();
		MainPageDao dao = new MainPageDao(this);
		List items = dao.query("SELECT * FROM MainPageContent");
		// With no cached content the banner is fetched now. Otherwise the cache is shown at once
		// and the banner timer is scheduled. A refetch happens only when the stored update time is
		// more than 43,200,000 ms (12 × 3600 × 1000) old.
		if (MainPageDao.isEmpty(items)) {
			this.fetchMainPageContent();
		} else {
			pagerAdapter.setItems(items);
			this.scheduleTimeout();
			long currentTime = System.currentTimeMillis();
			// refresh the main page content after 12 hours
			if (currentTime
					- AppPreferences.getInstance(this.application)
							.getMainPageInfoUpdate() > 43200000L) {
				this.fetchMainPageContent();
			}
		}
		// Push is initialised in every build; the analytics, update check and feedback sync below
		// run only when isDebug is false.
		PushManager.getInstance().initialize(this.getApplicationContext());
		if (!WeiZhangChaXunApplication.isDebug) {
			MobclickAgent.onError(this);
			UmengUpdateAgent.update(this);
			new FeedbackAgent(this).sync();
			MobclickAgent.setDefaultReportPolicy(this, 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the banner timer and its pending start end with the page
		timerHandler.removeCallbacksAndMessages(null);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		WeiZhangChaXunApplication.cleanUp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Below 2, a reference table may still be incomplete, so the user is asked to refresh
		// instead of opening details.
		if (dataReadyCount >= 2) {
			ViolationInfoActivity.startViewViolations(
					CarListFrontPageActivity.this,
					((QueryState) carAdapter.getItem(position)).getCarInfo());
			MobclickAgent.onEvent(CarListFrontPageActivity.this, "3");
		} else {
			showRefreshDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so that cars added or removed on other screens appear when the
		// user comes back.
		this.loadCarList();
		CarDao carDao = new CarDao(this.getApplicationContext());
		ViolationDao violationDao = new ViolationDao(
				this.getApplicationContext());
		// The example car is found by its license number. The query below runs only when that car
		// is stored and no unpaid violations are recorded for it.
		String licenseNo = CarInfo.createExample().getLicenseNo();
		boolean hasExampleCar = carDao.exists(licenseNo);
		boolean hasUnpaid = violationDao.countUnpaid(licenseNo) != 0;

		if (hasExampleCar && !hasUnpaid) {
			CarInfo exampleCar = CarInfo.createExample();
			City defaultCity = City.createDefault();
			ViolationQueryTask task = new ViolationQueryTask(this,
					new ViolationQueryCallback(this, exampleCar, defaultCity),
					exampleCar, defaultCity);
			task.execute(new Void[0]);
		}

		final String recommendTitle = AppPreferences.getInstance(this)
				.getRecommendTitle();
		if (recommendTitle != null) {
			// show the title vertically, one character per line
			final String characters[] = recommendTitle.split("");
			StringBuilder sb = new StringBuilder();
			// split("") can yield empty strings, so empty entries are skipped. For "AB" the
			// builder holds "A\nB\n", and the trailing newline is cut below to give "A\nB".
			for (int i = 0; i < characters.length; i++) {
				if (!characters[i].equals("")) {
					sb.append(characters[i]);
					sb.append("\n");
				}
			}
			// Guards the substring call when the title had no characters.
			if (sb.length() > 0) {
				String s = sb.substring(0, sb.length() - 1);
				statusText.setText(s);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.started = false;
	}

	/**
	 * Builds the adapter rows from the stored cars. A lone example car is shown by itself. Once
	 * real cars exist, example cars are dropped and each remaining car is summarised, with null
	 * summaries skipped. With no cars at all the adapter receives null, not an empty list.
	 */
	final void loadCarList() {
		ViolationDao violationDao = new ViolationDao(this.getApplicationContext());
		CarDao carDao = new CarDao(this);
		List<CarInfo> cars = carDao.getAll();
		List<QueryState> queryStates = new ArrayList<QueryState>();
		QueryState queryState = null;
		if (cars != null && cars.size() != 0) {
			if(cars.size() == 1 && cars.get(0).isExample()){
				queryState = violationDao.summarize(cars.get(0));
				queryStates.add(queryState);
				
			}else{
				
				for (int i = 0; i < cars.size(); i++) {
					if (cars.get(i).isExample()) {
						// The index is stepped back after a removal so the element that moved into
						// slot i is still checked. For [example, A], index 0 is removed, i returns
						// to 0, and A is examined next.
						cars.remove(i);
						i--;
					}
				}
				
				for (CarInfo car : cars) {
					queryState = violationDao.summarize(car);
					if(queryState != null){
						queryStates.add(queryState);
					}
				}
			}
		} else {
			queryStates = null;
		}
		carAdapter.setItems(queryStates);
	}

	private void fetchMainPageContent() {
		ContentListTask task = new ContentListTask(this,
				new ContentDataCallback(this));
		task.execute(new Void[0]);
	}

	/**
	 * Replaces the progressDialog field each time; callers check isShowing first so that a second
	 * dialog is not stacked on the first.
	 */
	private void showProgress() {
		progressDialog = ProgressDialog
				.show(CarListFrontPageActivity.this, null,
						getString(R.string.data_updating));
		progressDialog.setCancelable(true);
	}

	/**
	 * Uses progressDialog without a null check, so showProgress must have run at least once before
	 * this is called.
	 */
	final void dismissProgress() {
		progressDialog.dismiss();
	}

	/**
	 * Decides which reference data to reload. Cities count as missing below 5 rows, and car models
	 * are reloaded below 5 rows or when the last update is more than seven days old. The city task
	 * runs on every call and is told whether cities were missing; the model task runs only when
	 * needed. Each needed reload raises retryCount and shows the progress dialog unless one is
	 * already showing.
	 */
	final void updateCityAndModelData() {
		boolean citiesMissing = false;
		CityDao cityDao = new CityDao(application);
		if (cityDao.getCount("City") < 5) {
			citiesMissing = true;
		}

		boolean modelsOutdated = false;
		long now = System.currentTimeMillis();
		// car models are reloaded when older than seven days
		if (now - AppPreferences.getInstance(application)
				.getLastUpdateTime() > 604800000L) {
			// 604,800,000 ms is 7 × 24 × 3600 × 1000.
			modelsOutdated = true;
		}
		if (citiesMissing) {
			retryCount++;
		}
		Log.i("TAG", "updateCityData " + retryCount);
		if (citiesMissing && (progressDialog == null || !progressDialog.isShowing())) {
			showProgress();
		}
		(new CityListTask(this.getApplicationContext(), new CityDataCallback(
				this, citiesMissing))).execute(new Void[0]);
		CarModelDao carModelDao = new CarModelDao(this.getApplicationContext());
		if (carModelDao.getCount("CarModel") < 5 || modelsOutdated) {
			retryCount++;
			Log.i("TAG", "updateCarModelData " + retryCount);
			if (progressDialog == null || !progressDialog.isShowing()) {
				showProgress();
			}

			CarModelLoadTask modelLoadTask = new CarModelLoadTask(
					new CarModelDataCallback(this));
			modelLoadTask.execute(new Void[0]);
		}
	}

	/**
	 * Shown when dataReadyCount is below 2; the positive button goes to ConfirmRefreshListener and
	 * the negative button to CancelDialogListener.
	 */
	final void showRefreshDialog() {
		new AlertDialog.Builder(this)
				.setTitle("\u8bf7\u6c42\u5b8c\u6574\u6570\u636e")
				.setMessage(
						"\u62b1\u6b49,\u6ca1\u6709\u83b7\u53d6\u5230\u5b8c\u6574\u6570\u636e\uff0c\u8bf7\u5c1d\u8bd5\u5237\u65b0\u64cd\u4f5c")
				.setPositiveButton("\u5237\u65b0",
						new ConfirmRefreshListener(CarListFrontPageActivity.this))
				.setNegativeButton("\u53d6\u6d88",
						new CancelDialogListener(CarListFrontPageActivity.this))
				.show();
	}

	/**
	 * The mask is shown together with the panel so that taps outside the panel reach
	 * MaskClickListener.
	 */
	public final void showSettingsLayout() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.appear);
		settingsLayout.startAnimation(animation);
		settingsLayout.setVisibility(View.VISIBLE);
		mask.setVisibility(View.VISIBLE);
	}

	public final void hideSettingsLayout() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.disappear);
		settingsLayout.startAnimation(animation);
		settingsLayout.setVisibility(View.GONE);
		mask.setVisibility(View.GONE);
	}

	/**
	 * Cancels any earlier countdown before replacing it, so repeated calls leave a single timer.
	 * The timer is not started here; instead StartTimerRunnable is posted to run after 10,000 ms.
	 */
	public final void scheduleTimeout() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new RefreshCountdownTimer(this);
		timerHandler.postDelayed(new StartTimerRunnable(this), 10000L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Back first closes the settings panel. Otherwise two presses within 2000 ms are needed to
	 * leave: the first shows a toast and records its time, and the second calls through to the
	 * default handling.
	 */
	@Override
	public void onBackPressed() {
		if (settingsLayout.getVisibility() == View.VISIBLE) {
			hideSettingsLayout();
		} else if (lastBackPressTime != 0L
				&& System.currentTimeMillis() - lastBackPressTime < 2000L) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "\u518d\u6309\u4e00\u4e0b\u8fd4\u56de\u9000\u51fa\u7a0b\u5e8f",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}
}
