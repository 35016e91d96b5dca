/*
 * Runs the form for adding a car, editing a stored car or completing a stored car's details. The
 * launch helper sets the intent action, and onCreate reads it into action to pick the mode. City
 * rules from CityDao are merged by applyCityRules into paramRequirements, which decides which of
 * the engine number and VIN must be filled, their lengths, and the patterns that validatePlate,
 * validateEngine and validateFrame match. Those methods set three validity flags, and
 * updateSubmitState turns the flags into the enabled state of all three save buttons. saveNewCar
 * and saveEditedCar check the form again with validateForm, then write through CarDao. Results
 * from the model picker and the city picker arrive in onActivityResult; onTouch shows the in-app
 * plate keyboard.
 */
package com.solvezo.weizhangchaxun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.StatisticsAgent;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.CityLocateTask;
import com.solvezo.weizhangchaxun.common.PlatePatterns;
import com.solvezo.weizhangchaxun.database.CarDao;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.CarModel;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.CityUIModel;
import com.solvezo.weizhangchaxun.model.CarParamType;
import com.solvezo.weizhangchaxun.softkeyboard.KeyboardController;
import com.solvezo.weizhangchaxun.softkeyboard.LatinKeyboardView;
import com.solvezo.weizhangchaxun.utils.ImageCache;
import com.solvezo.weizhangchaxun.utils.LocationHelper;
import com.solvezo.weizhangchaxun.utils.StringUtils;
import com.solvezo.weizhangchaxun.view.CarPlateHelpDialog;
import com.solvezo.weizhangchaxun.view.RoundImageView;
import com.solvezo.weizhangchaxun.view.TitleBarView;
import com.solvezo.weizhangchaxun.view.TitleBarView.Mode;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * 登记车辆/编辑车辆页面,3种打开模式:新增车辆,编辑车辆,补全车辆
 * 
 */
public class AddCarActivity extends HeaderActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	//启动模式名
	private static final String LAUNCH_MODE_KEY = "com.solvezo.weizhangchaxun.activity.AddCarActivity.";
	// 新增车辆
	private static final String ADD_CAR = LAUNCH_MODE_KEY + "AddCar";
	// 编辑车辆
	private static final String EDIT_CAR = LAUNCH_MODE_KEY + "EditCar";
	// 补全车辆
	private static final String COMPLETE_CAR = LAUNCH_MODE_KEY + "CompleteCar";
	// 不限制
	private static final int UNLIMITED = -1;

	/**
	 * View references are all set in onCreate, so no method that touches them may run before
	 * setContentView and the findViewById calls there.
	 */
	private TitleBarView titleBar = null;
	private TextView plateLabel = null;
	private TextView engineLabel = null;
	private TextView frameLabel = null;
	private TextView requiredTip = null;
	private TextView engineHint = null;
	private TextView frameHint = null;
	EditText plateNumberEdit = null;
	EditText engineNumberEdit = null;
	EditText frameNumberEdit = null;
	private TextView brandNameText = null;
	private Button addButton = null;
	private TextView cityText = null;

	// 底栏布局(保存修改,删除)
	private LinearLayout bottomBarLayout = null;
	// 保存修改按钮
	private Button saveChangesButton = null;
	// 删除按钮
	private Button deleteButton = null;
	// 帮助链接
	private TextView helpLink = null;
	/**
	 * Scrolled by AddCarScrollRunnable, which onFocusChange posts when a field gains focus.
	 */
	ScrollView formScrollView = null;
	// 键盘view
	LatinKeyboardView keyboardView = null;
	/**
	 * The city whose labels and prefix are on screen; loadCities may replace it with a parent or
	 * query city while cityModel stays put.
	 */
	private CityUIModel activeCityModel = null;
	/**
	 * The car's own city; its name is stored with the car by saveNewCar and saveEditedCar.
	 */
	private CityUIModel cityModel = null;
	// 车型id
	String modelId = null;
	/**
	 * Set only in edit and complete modes from the "CarInfo" extra; it stays null for a new car.
	 */
	CarInfo currentCarInfo = null;
	/**
	 * The intent action, one of the three launch keys; onCreate calls equals on it, so an activity
	 * started without one of the helpers has a null action there.
	 */
	String action = null;
	RoundImageView carImageView = null;
	LinearLayout keyboardContainer = null;
	/**
	 * 右上角的提交按钮(保存/修改)
	 */
	private Button submitButton = null;
	// 车牌号是否有效
	private boolean plateValid = false;
	// 发动机号是否有效
	private boolean engineValid = false;
	// 车辆识别代号是否有效
	private boolean frameValid = false;
	// 车辆相关信息
	private PlatePatterns paramRequirements = new PlatePatterns();
	// 选中的edit
	private EditText focusedEdit = null;
	// 键盘监听器
	private KeyboardListener keyboardHandler = new KeyboardListener(this);

	/**
	 * Returns the named city if its method is non-zero, or else its parent if that parent's method
	 * is non-zero; returns null for an empty name or when neither qualifies.
	 */
	private City findCity(String name) {
		if (StringUtils.isNotEmpty(name)) {
			CityDao dao = new CityDao(this);
			City city = dao.findCity(name);
			if (Integer.valueOf(city.getMethod()) != 0)
				return city;
			if (StringUtils.isNotEmpty(city.getParentName())) {
				city = dao.findCity(city.getParentName());
				if (Integer.valueOf(city.getMethod()) != 0)
					return city;
			}
		}
		return null;
	}

	/**
	 * Merges one city's rules into patterns and only ever widens them. A length is raised but
	 * never lowered, and UNLIMITED switches off the length, after which later limits are ignored.
	 * For example, engine length 6 with a city limit of 8 becomes 8; a second city with limit 4
	 * leaves it at 8.
	 */
	private static void applyCityRules(PlatePatterns patterns, City city) {
		CityUIModel cityUIModel = new CityUIModel(city, null);
		// EITHER cities accept the engine number or the VIN, so the either-or rule is switched on
		// and both lengths are widened; neither field is demanded alone.
		if (cityUIModel.getCarParamType() == CarParamType.EITHER) {
			// The return below means an either-or city never sets the engine-required or
			// VIN-required flag, even if its model reports them.
			patterns.setEitherRequired(true);
			if (cityUIModel.getEngineNoLimit() == UNLIMITED) {
				patterns.setEngineUnlimited();
			} else if (!patterns.isEngineUnlimited() && patterns.getEngineLength() < cityUIModel.getEngineNoLimit()) {
				patterns.setEngineLength(cityUIModel.getEngineNoLimit());
			}
			if (cityUIModel.getVinNoLimit() == UNLIMITED) {
				patterns.setVinUnlimited();
			} else if (!patterns.isVinUnlimited() && patterns.getVinLength() < cityUIModel.getVinNoLimit()) {
				patterns.setVinLength(cityUIModel.getVinNoLimit());
			}
			return;
		}

		// A city that requires the engine number marks it required; refreshLabels stars required
		// fields and validateForm demands them.
		if (cityUIModel.isEngineNoRequired()) {
			// The required flags are set independently, so a city can leave both the engine number
			// and the VIN required.
			patterns.setEngineRequired();
			if (cityUIModel.getEngineNoLimit() == UNLIMITED) {
				patterns.setEngineUnlimited();
			} else if (!patterns.isEngineUnlimited() && patterns.getEngineLength() < cityUIModel.getEngineNoLimit()) {
				patterns.setEngineLength(cityUIModel.getEngineNoLimit());
			}

		}

		if (cityUIModel.isVinNoRequired()) {
			patterns.setVinRequired();
			if (cityUIModel.getVinNoLimit() == UNLIMITED) {
				patterns.setVinUnlimited();
			} else if (!patterns.isVinUnlimited() && patterns.getVinLength() < cityUIModel.getVinNoLimit()) {
				patterns.setVinLength(cityUIModel.getVinNoLimit());
			}
		}

	}

	/**
	 * 加载品牌的车标
	 * 
	 * @param brandId
	 */
	@SuppressLint("NewApi")
	private void loadBrandIcon(int brandId) {
		// The drawable is looked up by name, "brand_" followed by the brand id, in the app's
		// package; setBounds is needed because setCompoundDrawables draws with the drawable's own
		// bounds.
		String id = String.valueOf(brandId);
		int resValue = getResources().getIdentifier("brand_" + id, "drawable", "com.solvezo.weizhangchaxun");
		Drawable drawable = getResources().getDrawable(resValue);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		brandNameText.setCompoundDrawables(null, drawable, null, null);
	}

	private void showModelName(CarModel brandModel, CarModel carModel) {
		// When brand and model share a name it is shown once; otherwise brand and model go on two
		// lines.
		if (brandModel.getName().equals(carModel.getName())) {
			brandNameText.setText(brandModel.getName());
		} else {
			String bname = new StringBuilder().append(brandModel.getName()).append("\n").append(carModel.getName()).toString();
			brandNameText.setText(bname);
		}
	}
	
	/**
	 * 新增车辆初始化方式
	 * @param context
	 */
	public static void launchAddCar(Context context) {
		// Add mode needs no extras; onCreate then falls back to its default city and starts with
		// the save buttons disabled.
		Intent intent = new Intent(context, AddCarActivity.class);
		intent.setAction(ADD_CAR);
		context.startActivity(intent);
	}
	
	/**
	 * 编辑车辆初始化方式
	 * @param context
	 * @param carInfo
	 */
	public static void launchEditCar(Context context, CarInfo carInfo) {
		Intent intent = new Intent(context, AddCarActivity.class);
		intent.setAction(EDIT_CAR);
		intent.putExtra("CarInfo", carInfo);
		context.startActivity(intent);
	}
	
	/**
	 * 补全车辆初始化方式
	 * @param context
	 * @param carInfo
	 */
	public static void launchCompleteCar(Context context, CarInfo carInfo) {
		Intent intent = new Intent(context, AddCarActivity.class);
		intent.setAction(COMPLETE_CAR);
		intent.putExtra("CarInfo", carInfo);
		((Activity)context).startActivityForResult(intent, 1);
	}

	/**
	 * 隐藏车牌键盘
	 */
	static void hideKeyboard(AddCarActivity activity) {
		// Both the keyboard view and its container are hidden together, matching onBackPressed.
		if (activity.keyboardView.getVisibility() == View.VISIBLE) {
			activity.keyboardView.setVisibility(View.GONE);
			activity.keyboardContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 延迟200毫秒后为指定输入框执行键盘任务
	 */
	static void showKeyboardLater(AddCarActivity activity, EditText edit) {
		// Each call starts a new Timer, so ShowSoftInputTask runs on that timer's thread after 200
		// ms, not on the UI thread.
		new Timer().schedule(new ShowSoftInputTask(activity, edit), 200L);
	}

	private void refreshLabels() {
		// Labels are first reset to their plain text so stars from an earlier city don't linger;
		// the branches below then add "*" only to fields that are required alone or in pairs.
		plateLabel.setText(getString(R.string.car_plate_no));
		engineLabel.setText(getString(R.string.engine_no));
		frameLabel.setText(getString(R.string.vin_no));
		requiredTip.setVisibility(View.GONE);

		if (paramRequirements.isEitherRequired()) {
			// Either-or mode shows the tip instead of starring a field, since neither is demanded
			// by itself.
			requiredTip.setVisibility(View.VISIBLE);
		} else if (paramRequirements.isEngineRequired() && paramRequirements.isVinRequired()) {
			engineLabel.setText("*" + getString(R.string.engine_no));
			frameLabel.setText("*" + getString(R.string.vin_no));
		} else if (paramRequirements.isEngineRequired()) {
			engineLabel.setText("*" + getString(R.string.engine_no));
		} else if (paramRequirements.isVinRequired()) {
			frameLabel.setText("*" + getString(R.string.vin_no));
		}

		// A positive length puts the length into the hint through a format string; otherwise the
		// plain hint is shown.
		if (paramRequirements.getEngineLength() > 0) {
			engineNumberEdit.setHint(String.format(getString(R.string.enter_engine_length), paramRequirements.getEngineLength()));
		} else {
			engineNumberEdit.setHint(R.string.add_car_engine_hint);
		}

		if (paramRequirements.getVinLength() > 0) {
			frameNumberEdit.setHint(String.format(getString(R.string.enter_vin_no_length), paramRequirements.getVinLength()));
		} else {
			frameNumberEdit.setHint(R.string.add_car_frame_hint);
		}
	}

	/**
	 * 确认删除此车辆
	 */
	final void confirmDelete() {
		// The negative button has no listener, so cancelling just closes the dialog; deletion is
		// left to DeleteCarDialogListener.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除此车辆么").setPositiveButton("删除", new DeleteCarDialogListener(this)).setNegativeButton("取消", null).create().show();
	}
	
	/**
	 * 保存新增车辆
	 */
	@SuppressWarnings("deprecation")
	final void saveNewCar() {
		boolean result = validateForm();
		if (result) {
			// Spaces are stripped from all three fields, and the stored plate is the city prefix
			// shown in cityText followed by the typed number.
			String license = plateNumberEdit.getText().toString().replace(" ", "");
			String engineNo = engineNumberEdit.getText().toString().replace(" ", "");
			String frameNo = frameNumberEdit.getText().toString().replace(" ", "");
			String carNumber = cityText.getText().toString() + license;
			final CarInfo carInfo = new CarInfo();
			// Cid and licence number both hold the full plate, which is what carDao.exists is
			// checked against.
			carInfo.setCid(carNumber);
			carInfo.setEngineNo(engineNo);
			carInfo.setLicenseNo(carNumber);
			carInfo.setVinNo(frameNo);
			carInfo.setCity(cityModel.getName());
			carInfo.setCarModel(modelId);
			final CarDao carDao = new CarDao(this);
			// A plate equal to the built-in example car's plate is refused before any database
			// check.
			if (carInfo.getLicenseNo().equals(CarInfo.createExample().getLicenseNo())) {
				Toast.makeText(this, "不能与示例相同", Toast.LENGTH_SHORT).show();
			} else {
				if (carDao.exists(carNumber)) {
					// On a duplicate plate, overwriting is left to SaveCarDialogListener; nothing
					// is written until the user confirms.
					new AlertDialog.Builder(this).setTitle("车辆信息重复").setMessage("与已有车辆车牌号重复，您是否想要覆盖原来的车辆信息？").setPositiveButton("覆盖", new SaveCarDialogListener(this, carDao, carInfo)).setNegativeButton("取消", new DismissDialogListener(this)).show();
				} else {
					carDao.add(carInfo);
					Toast.makeText(this, "添加车辆成功", Toast.LENGTH_SHORT).show();
					// Only a fresh add opens the violation screen for the new car and closes this
					// form.
					ViolationInfoActivity.startAfterAddCar(this, carInfo);
					MobclickAgent.onEvent(AddCarActivity.this, "8");
					finish();
				}
			}
		}
	}
	
	/**
	 * 保存编辑车辆(此处也指补全车辆)
	 */
	@SuppressWarnings("deprecation")
	final void saveEditedCar() {
		boolean result = validateForm();
		if (result) {
			// The example car can be opened for editing but never saved.
			if (currentCarInfo.isExample()) {
				Toast.makeText(this, "示例不可以修改哦", Toast.LENGTH_SHORT).show();
			} else {
				String license = plateNumberEdit.getText().toString().replace(" ", "");
				String engineNo = engineNumberEdit.getText().toString().replace(" ", "");
				String frameNo = frameNumberEdit.getText().toString().replace(" ", "");
				String carNumber = cityText.getText() + license;
				CarInfo carInfo = new CarInfo();
				carInfo.setCid(carNumber);
				carInfo.setEngineNo(engineNo);
				carInfo.setLicenseNo(carNumber);
				carInfo.setVinNo(frameNo);
				carInfo.setCity(cityModel.getName());
				carInfo.setCarModel(modelId);
				CarDao carDao = new CarDao(this);
				// An unchanged plate updates the row in place; only this branch sets RESULT_OK for
				// launchCompleteCar's caller.
				if (carInfo.getLicenseNo().equals(currentCarInfo.getLicenseNo())) {
					carDao.update(carInfo);
					Toast.makeText(this, "车辆信息已修改", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, null);
				} else if (carDao.exists(carNumber)) {
					// Another stored car has this plate: neither car is touched.
					Toast.makeText(this, "与已有车辆车牌号重复", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// A changed plate that no stored car uses replaces the old row: the old car is
					// deleted first, then the new one is added.
					carDao.delete(currentCarInfo);
					carDao.add(carInfo);
					Toast.makeText(this, "您换了一辆新车", Toast.LENGTH_SHORT).show();
				}
				
				MobclickAgent.onEvent(AddCarActivity.this, "9");
				// Super's onBackPressed is called so this class's override doesn't hide the
				// keyboard or ask to discard; the form closes directly.
				super.onBackPressed();
			}
		}
	}

	/**
	 * 按当前车型加载车辆图片
	 */
	static void loadCarImage(AddCarActivity activity) {
		// The size is read from the laid-out view, and a view not yet laid out reports zero for
		// both.
		int width = activity.carImageView.getWidth();
		int height = activity.carImageView.getHeight();
		String url = ImageCache.getViolationImageUrl(activity.modelId);
		Bitmap bitmap = ImageCache.getInstance().loadThumbnail(url, width, height, new ImageLoadCallback(activity));
		// A non-null bitmap is shown at once; otherwise the image is left to the ImageLoadCallback
		// passed in.
		if (bitmap != null) {
			activity.carImageView.setBitmap(bitmap);
		}
	}

	/**
	 * 验证表单是否正确
	 * @return
	 */
	private boolean validateForm() {
		boolean result = true;
		// A car model must be chosen first; without one, the plate and number fields are not
		// checked at all.
		if (modelId == null) {
			Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
			result = false;
		} else {
			String license = plateNumberEdit.getText().toString().replace(" ", "");
			String carNumber = cityText.getText().toString() + license;
			// Unlike validatePlate, this check doesn't require seven characters; the full plate
			// only has to match the pattern.
			Pattern plate = Pattern.compile(paramRequirements.getPlatePattern());
			if (!plate.matcher(carNumber).matches()) {
				Toast.makeText(this, "车牌号不合法", Toast.LENGTH_SHORT).show();
				result = false;
			} else {
				if (paramRequirements.isEitherRequired()) {
					// With ||, validateFrame is skipped whenever the engine number passes, so
					// frameValid keeps its earlier value in that case.
					if (!(validateEngine() || validateFrame())) {
						result = false;
					}
				} else if (paramRequirements.isEngineRequired() && paramRequirements.isVinRequired()) {
					if (!(validateEngine() && validateFrame())) {
						result = false;
					}
				} else if (paramRequirements.isEngineRequired()) {
					if (!validateEngine()) {
						result = false;
					}
				} else if (paramRequirements.isVinRequired()) {
					if (!validateFrame()) {
						result = false;
					}
				}

				// When no field is required, result stays true and only the plate decides.
				if (!result) {
					Toast.makeText(this, "请填写必填项", Toast.LENGTH_SHORT).show();
				}
			}
		}

		return result;
	}

	/**
	 * 重置校验状态
	 */
	private void resetValidation() {
		// Each validator below sets its own flag from the current text, then the buttons are
		// updated from all three.
		plateValid = false;
		engineValid = false;
		frameValid = false;
		validatePlate();
		validateEngine();
		validateFrame();
		updateSubmitState();
	}

	/**
	 * 根据校验结果启用或禁用提交按钮
	 */
	public final void updateSubmitState() {
		// The plate must be valid in every mode; the branches mirror validateForm, and with no
		// required field a valid plate alone enables saving.
		boolean valid = true;
		if (plateValid) {
			if (paramRequirements.isEitherRequired()) {
				valid = engineValid || frameValid;
			} else if (paramRequirements.isEngineRequired() && paramRequirements.isVinRequired()) {
				valid = engineValid && frameValid;
			} else if (paramRequirements.isEngineRequired()) {
				valid = engineValid;
			} else if (paramRequirements.isVinRequired()) {
				valid = frameValid;
			}
		} else {
			valid = false;
		}

		if (valid) {
			// The title-bar button, the add button and the save-changes button always share one
			// enabled state.
			submitButton.setEnabled(true);
			addButton.setEnabled(true);
			saveChangesButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
			addButton.setEnabled(false);
			saveChangesButton.setEnabled(false);
		}
	}

	/**
	 * Callers in this class pass the city's parent as cityName and the city itself as
	 * parentCityName. The rules come from the first of these two whose method is positive, and the
	 * model is built from the second when it exists. An empty cityName does nothing. Only labels
	 * are refreshed; paramRequirements is left unchanged.
	 */
	public final void loadCities(String cityName, String parentCityName) {
		City city = null, parentCity = null;
		if (!TextUtils.isEmpty(cityName)) {
			CityDao dao = new CityDao(getApplicationContext());
			city = dao.findCity(cityName);
			if (!TextUtils.isEmpty(parentCityName)) {
				parentCity = dao.findCity(parentCityName);
			}

			City reqParamCity = null;
			if (Integer.parseInt(city.getMethod()) > 0) {
				reqParamCity = city;
			} else if (parentCity != null && Integer.parseInt(parentCity.getMethod()) > 0) {
				reqParamCity = parentCity;
			}
			if (parentCity != null)
				activeCityModel = new CityUIModel(parentCity, reqParamCity);
			else
				activeCityModel = new CityUIModel(city, reqParamCity);
			refreshLabels();
		}
	}

	/**
	 * A new car takes the city of its last known position, or that city's province, the way a
	 * picked city is taken.
	 */
	public final void selectLocatedCity(String province, String cityName) {
		// Looking up the city name first and then the province means a known city wins over its
		// province.
		CityDao dao = new CityDao(getApplicationContext());
		City city = dao.findCity(cityName);
		if (city == null) {
			city = dao.findCity(province);
		}
		// The located city is applied only in add mode, so a stored car's city is never replaced.
		if (city != null && action.equals(ADD_CAR)) {
			selectCity(city, null);
		}
	}

	/**
	 * The text, with spaces removed, must wholly match getEnginePattern(); both branches compile
	 * that same pattern, so the length check doesn't change the result.
	 */
	public final boolean validateEngine() {
		String engineNo = engineNumberEdit.getText().toString().replace(" ", "");
		if (paramRequirements.getEngineLength() > 0) {
			Pattern number = Pattern.compile(paramRequirements.getEnginePattern());
			if ((number.matcher(engineNo)).matches()) {
				if (!engineValid)
					engineValid = true;
			} else {
				if (engineValid)
					engineValid = false;
			}
		} else {
			Pattern number = Pattern.compile(paramRequirements.getEnginePattern());
			if (number.matcher(engineNo).matches()) {
				if (!engineValid)
					engineValid = true;
			} else {
				if (engineValid)
					engineValid = false;
			}
		}
		return engineValid;
	}

	/**
	 * The same approach as validateEngine, using the VIN pattern: frameValid ends up equal to
	 * whether the space-free VIN matches.
	 */
	public final boolean validateFrame() {
		String frameNo = frameNumberEdit.getText().toString().replace(" ", "");
		if (paramRequirements.getVinLength() > 0) {
			Pattern fp = Pattern.compile(paramRequirements.getVinPattern());
			if (fp.matcher(frameNo).matches()) {
				if (!frameValid)
					frameValid = true;
			} else {
				if (frameValid)
					frameValid = false;
			}
		} else {
			Pattern fp = Pattern.compile(paramRequirements.getVinPattern());
			if ((fp.matcher(frameNo)).matches()) {
				if (!frameValid)
					frameValid = true;
			} else {
				if (frameValid)
					frameValid = false;
			}
		}

		return frameValid;
	}

	public final boolean validatePlate() {
		String license = plateNumberEdit.getText().toString().replace(" ", "");
		String carNumber = cityText.getText().toString() + license;
		// The full plate must be exactly seven characters before the pattern is tried. For
		// example, a one-character prefix plus six typed characters gives seven, while five typed
		// characters give six and fail without any match.
		if (carNumber.length() == 7) {
			Pattern carNumberPattern = Pattern.compile(paramRequirements.getPlatePattern());
			if ((carNumberPattern.matcher(carNumber)).matches()) {
				if (!plateValid)
					plateValid = true;
			} else {
				if (plateValid)
					plateValid = false;
			}
		} else if (plateValid) {
			plateValid = false;
		}

		return plateValid;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data is ignored entirely, whatever the resultCode; request 4 is the brand list that
		// onClick starts.
		if (data != null) {
			if (requestCode == 4) {
				// 从车型选择中返回
				CarModel brandModel = (CarModel) data.getExtras().get("Extra_Brand_Name");
				CarModel carModel = (CarModel) data.getExtras().get("Extra_Model_Name");
				modelId = String.valueOf(carModel.getId());
				findViewById(R.id.select_car_brand_text).setVisibility(View.GONE);
				findViewById(R.id.add_car_plate_brand_name_text).setVisibility(View.VISIBLE);
				findViewById(R.id.add_car_plate_car_image).setVisibility(View.VISIBLE);
				showModelName(brandModel, carModel);
				loadBrandIcon(brandModel.getId());
			} else if (requestCode == 2) {
				// 城市选择
				Object obj = data.getExtras().get("Extra_Query_City");
				// The query city extra may be absent, in which case selectCity gets null for it.
				City queryCity = obj == null ? null : (City) obj;
				selectCity((City) data.getExtras().get("Extra_City"), queryCity);
			}
		}
	}

	/**
	 * Makes the city the car's city, as the city picker returns it: its rules, its plate prefix and
	 * the city saved with the car.
	 */
	final void selectCity(City city, City queryCity) {
		cityModel = new CityUIModel(city, queryCity);
		// A fresh PlatePatterns is used so rules from the previously chosen city don't
		// linger, since applyCityRules can only widen them.
		paramRequirements = new PlatePatterns();
		// Rules come from the picked city or, when its method is zero, from its parent; if neither
		// qualifies, the fresh patterns stay at their defaults.
		city = findCity(city.getName());
		if (city != null) {
			applyCityRules(paramRequirements, city);
		}

		if (paramRequirements.isEitherRequired()) {
			requiredTip.setVisibility(View.VISIBLE);
		} else {
			requiredTip.setVisibility(View.GONE);
		}

		activeCityModel = cityModel;
		String plate = activeCityModel.getShortName();
		// A one-character short name becomes the prefix. For a two-character one, the first
		// character becomes the prefix and the second replaces the typed number, with the cursor
		// moved after it.
		if (plate.length() == 1) {
			cityText.setText(activeCityModel.getShortName());
		} else if (plate.length() == 2) {
			cityText.setText(plate.substring(0, 1));
			plateNumberEdit.setText(plate.substring(1, 2));
			plateNumberEdit.setSelection(plateNumberEdit.getText().length());
		}
		// A method of zero means the city isn't queried itself, so labels are taken from its
		// parent through loadCities.
		if (Integer.parseInt(cityModel.getMethod()) == 0) {
			loadCities(cityModel.getParentName(), cityModel.getName());
		}
		refreshLabels();
		// The plate prefix and rules may both have changed, so every flag and the buttons are
		// recomputed.
		resetValidation();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the in-app keyboard and does nothing else.
		if (keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
			keyboardContainer.setVisibility(View.GONE);
		} else {
			if (action.equals(ADD_CAR)) {
				// In add mode, any typed plate, VIN or engine text needs confirmation before
				// leaving; edit and complete modes leave at once.
				if (plateNumberEdit.getText().length() > 0 || frameNumberEdit.getText().length() > 0 || engineNumberEdit.getText().length() > 0) {
					new AlertDialog.Builder(this).setTitle("提示").setMessage("确认放弃添加么？").setPositiveButton("放弃", new FinishDialogListener(this)).setNegativeButton("取消", null).create().show();
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from every registered view are dispatched by view id.
		if (v.getId() == R.id.add_car_plate_add_button) {
			saveNewCar();
		} else if (v.getId() == R.id.select_car_brand_layout) {
			Intent intent = new Intent(this, CarBrandListActivity.class);
			startActivityForResult(intent, 4);
		} else if (v.getId() == R.id.select_city_text) {
			CityMapActivity.startSelectCar(this);
		} else if (v.getId() == R.id.save_changes_btn) {
			saveEditedCar();
		} else if (v.getId() == R.id.delete_btn) {
			confirmDelete();
			StatisticsAgent.recordEvent(getApplication(), "deleteCar");
		} else if (v.getId() == R.id.car_plate_help_link) {
			final CarPlateHelpDialog dialog = new CarPlateHelpDialog(this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v.getId() == R.id.title_bar_right_button) {
			// The title-bar button saves according to the mode: complete mode uses the same save
			// path as edit mode.
			if (action.equals(ADD_CAR)) {
				saveNewCar();
			} else if (action.equals(EDIT_CAR)) {
				saveEditedCar();
			} else if (action.equals(COMPLETE_CAR)) {
				saveEditedCar();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjust-pan keeps the window from resizing when the system input shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_add_car);
		Intent intent = getIntent();
		action = intent.getAction();
		// The stored car must be read before the views are filled below.
		if (action.equals(EDIT_CAR) || action.equals(COMPLETE_CAR))
			currentCarInfo = (CarInfo) intent.getExtras().get("CarInfo");

		keyboardView = (LatinKeyboardView) findViewById(R.id.keyboardview);
		titleBar = (TitleBarView) findViewById(R.id.add_car_plate_titlebar_view);
		titleBar.setMode(Mode.Left);
		titleBar.setTitle("登记新车辆");
		titleBar.setLeftButton("返回", new AddCarBackListener(this));
		keyboardContainer = (LinearLayout) findViewById(R.id.keyboard_container);
		submitButton = (Button) findViewById(R.id.title_bar_right_button);
		plateNumberEdit = (EditText) this.findViewById(R.id.plate_number_edit);
		engineNumberEdit = (EditText) this.findViewById(R.id.engine_number_edit);
		frameNumberEdit = (EditText) this.findViewById(R.id.frame_number_edit);
		plateLabel = (TextView) findViewById(R.id.car_number_label);
		engineLabel = (TextView) this.findViewById(R.id.engine_number_label);
		frameLabel = (TextView) this.findViewById(R.id.frame_number_label);
		requiredTip = (TextView) this.findViewById(R.id.optional_tip);
		engineHint = (TextView) this.findViewById(R.id.engine_number_hint);
		frameHint = (TextView) this.findViewById(R.id.vin_number_hint);

		plateNumberEdit.setOnFocusChangeListener(this);
		engineNumberEdit.setOnFocusChangeListener(this);
		frameNumberEdit.setOnFocusChangeListener(this);

		plateNumberEdit.setOnTouchListener(this);
		engineNumberEdit.setOnTouchListener(this);
		frameNumberEdit.setOnTouchListener(this);

		formScrollView = (ScrollView) findViewById(R.id.add_car_plate_form_scroll_view);
		bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
		saveChangesButton = (Button) findViewById(R.id.save_changes_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		helpLink = (TextView) findViewById(R.id.car_plate_help_link);
		helpLink.setText(Html.fromHtml("<a><u>  哪里查看发动机号和车辆识别代号？</u></a>"));
		saveChangesButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		helpLink.setOnClickListener(this);
		// Each field gets its own watcher class, which receives this activity.
		plateNumberEdit.addTextChangedListener(new UpperCaseTextWatcher(this));
		engineNumberEdit.addTextChangedListener(new PlateNumberTextWatcher(this, engineNumberEdit));
		frameNumberEdit.addTextChangedListener(new FrameNumberTextWatcher(this, frameNumberEdit));
		findViewById(R.id.select_car_brand_layout).setOnClickListener(this);
		brandNameText = (TextView) findViewById(R.id.add_car_plate_brand_name_text);
		carImageView = (RoundImageView) findViewById(R.id.add_car_plate_car_image);
		cityText = (TextView) findViewById(R.id.select_city_text);
		cityText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.add_car_plate_add_button);
		addButton.setOnClickListener(this);
		frameNumberEdit.setOnEditorActionListener(new EditorActionListener(this));

		CityDao cdao = new CityDao(getApplicationContext());
		// With a stored car, the form is filled from it: its city name picks the city model, and a
		// method of zero loads the query city's labels through loadCities.
		if (currentCarInfo != null) {
			City parentCity = cdao.findCity(currentCarInfo.getCity());
			cityModel = new CityUIModel(parentCity, null);
			activeCityModel = cityModel;
			if (Integer.parseInt(parentCity.getMethod()) == 0) {
				// 加载查询城市
				loadCities(parentCity.getParentName(), parentCity.getName());
			}
			modelId = currentCarInfo.getCarModel();
			// The first three characters of the model id are used as the brand id for both the
			// icon and the brand lookup.
			String brandId = modelId.substring(0, 3);
			CarModelDao carModelDao = new CarModelDao(getApplicationContext());
			CarModel brand = carModelDao.findById(brandId);
			CarModel brandModel = carModelDao.findById(modelId);
			if (brand != null)
				loadBrandIcon(Integer.valueOf(brandId));
			if (brand != null && brandModel != null) {
				showModelName(brand, brandModel);
			}
			String queryLicense = currentCarInfo.getLicenseNo();
			// The stored plate is split into its first character for the prefix and the rest for
			// the number field.
			cityText.setText(queryLicense.substring(0, 1));
			plateNumberEdit.setText(queryLicense.substring(1, queryLicense.length()));
			engineNumberEdit.setText(currentCarInfo.getEngineNo());
			frameNumberEdit.setText(currentCarInfo.getVinNo());
		} else {
			// A new car starts with a fixed default city until a pick or a located city replaces
			// it.
			City city = cdao.findCity("北京");
			cityModel = new CityUIModel(city, null);
			activeCityModel = cityModel;
			applyCityRules(paramRequirements, city);
			if (paramRequirements.isEitherRequired()) {
				requiredTip.setVisibility(View.VISIBLE);
			} else {
				requiredTip.setVisibility(View.GONE);
			}
		}

		if (action.equals(EDIT_CAR) || action.equals(COMPLETE_CAR)) {
			bottomBarLayout.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			findViewById(R.id.select_car_brand_text).setVisibility(View.GONE);
			findViewById(R.id.add_car_plate_brand_name_text).setVisibility(View.VISIBLE);
			findViewById(R.id.add_car_plate_car_image).setVisibility(View.VISIBLE);
			submitButton.setText("修改");
			// These buttons are enabled only until resetValidation, below, recomputes them from
			// the loaded text.
			submitButton.setEnabled(true);
			addButton.setEnabled(true);
			saveChangesButton.setEnabled(true);
			if (action.equals(COMPLETE_CAR)) {
				deleteButton.setVisibility(View.GONE);
				titleBar.setTitle("补全车辆信息");
			} else {
				titleBar.setTitle("修改车辆");
			}
			CarInfo carInfo = currentCarInfo;
			// The car's own city and every city returned by findCitiesOfCar are gathered; the
			// LinkedHashSet drops duplicate entries and keeps their order.
			Set<City> cities = new LinkedHashSet<City>();
			City city = findCity(carInfo.getCity());
			if (city != null)
				cities.add(city);
			CityDao cityDao = new CityDao(this);
			List<City> citylist = cityDao.findCitiesOfCar(currentCarInfo.getLicenseNo());
			carInfo.setCities(citylist);
			if (citylist != null) {
				City assocCity = null;
				for (City obj : citylist) {
					assocCity = findCity(obj.getName());
					if (assocCity != null) {
						cities.add(assocCity);
					}
				}
			}
			
			// Rules from all these cities are merged, so lengths are the largest limits and
			// required flags are the union.
			PlatePatterns patterns = new PlatePatterns();
			for (City cityItem : cities) {
				applyCityRules(patterns, cityItem);
			}
			// If any city requires a field outright, the either-or rule is cleared so the specific
			// requirement applies.
			if (patterns.isEngineRequired() || patterns.isVinRequired()) {
				patterns.setEitherRequired(false);
			}
			paramRequirements = patterns;
			
			if (paramRequirements.isEitherRequired()) {
				requiredTip.setVisibility(View.VISIBLE);
				engineHint.setVisibility(View.VISIBLE);
				if (paramRequirements.getEngineLength() > 0) {
					engineHint.setText(getString(R.string.enter_engine_length, paramRequirements.getEngineLength()));
				} else {
					engineHint.setText("请输入完整发动机号");
				}

				frameHint.setVisibility(View.VISIBLE);
				if (paramRequirements.getVinLength() > 0) {
					frameHint.setText(getString(R.string.enter_vin_no_length, paramRequirements.getVinLength()));
				} else {
					frameHint.setText("请输入完整车辆识别代号");
				}
			}

			if (paramRequirements.isEngineRequired()) {
				engineHint.setVisibility(View.VISIBLE);
				if (paramRequirements.getEngineLength() > 0) {
					engineHint.setText(getString(R.string.full_engine_only_required_limit, paramRequirements.getEngineLength()));
				} else {
					engineHint.setText("*请输入完整发动机号");
				}
			}

			if (paramRequirements.isVinRequired()) {
				frameHint.setVisibility(View.VISIBLE);
				if (paramRequirements.getVinLength() > 0) {
					frameHint.setText(getString(R.string.full_vin_only_required, paramRequirements.getVinLength()));
				} else {
					frameHint.setText("*请输入完整车辆识别代号");
				}
			}

		} else {
			bottomBarLayout.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			findViewById(R.id.select_car_brand_text).setVisibility(View.VISIBLE);
			findViewById(R.id.add_car_plate_brand_name_text).setVisibility(View.GONE);
			findViewById(R.id.add_car_plate_car_image).setVisibility(View.GONE);
			submitButton.setText("保存");
			submitButton.setEnabled(false);
			addButton.setEnabled(false);
			saveChangesButton.setEnabled(false);
		}
		// Labels and validation run after both branches, so the buttons reflect whatever text the
		// form now holds.
		refreshLabels();
		resetValidation();
		
		// A last known location, when one exists, is handed to CityLocateTask with its two
		// coordinates.
		double[] locations = LocationHelper.getLastLocation(getApplicationContext());
		if (locations != null) {
			CityLocateTask task = new CityLocateTask(this, locations[0], locations[1]);
			task.execute();
		}

		setupViews();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The scroll is posted 400 ms later, after focus has settled.
			formScrollView.postDelayed(new AddCarScrollRunnable(this), 400);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes are only logged; the default handling is kept.
		Log.i("KeyCode", "keyCode" + keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new layout listener is added on every resume and is given this activity.
		carImageView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		// Only the three input fields register this listener, so the cast holds. The plate
		// keyboard is shown for whichever field was touched, with the edit-mode flag true only for
		// EDIT_CAR.
		focusedEdit = (EditText) v;
		v.requestFocus();
		KeyboardController controller = new KeyboardController(this, getApplicationContext(), (EditText) v, action.equals(EDIT_CAR), keyboardHandler, keyboardContainer);
		controller.show();

		if (evt != null) {
			switch (evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Layout layout = ((EditText) v).getLayout();
				float x = evt.getX();
				x += focusedEdit.getScrollX();
				// The caret is placed from the touch point plus the field's scroll. Past the end
				// of the text it goes to the offset itself; otherwise it goes one before it, so an
				// offset of 3 puts it at 2. An offset of 0 leaves it unchanged.
				int offset = layout.getOffsetForHorizontal(0, x);
				if (offset > 0) {
					if (x > layout.getLineMax(0)) {
						focusedEdit.setSelection(offset);
					} else {
						focusedEdit.setSelection(offset - 1);
					}
				}
				break;
			}
		}
		// Returning true consumes the touch, so the field's own touch handling doesn't run.
		return true;
	}
}
