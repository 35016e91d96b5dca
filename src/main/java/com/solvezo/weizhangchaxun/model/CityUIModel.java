/*
 * Extends City with input rules derived from its param string: whether an engine number and a VIN
 * are required, their minimum lengths, how the two combine, and patterns for engine number, VIN
 * and plate. The constructor copies a base city, may take param from a second city, and parses
 * once. Each later setParam parses again, so the derived fields follow the current param.
 * parseCarParams resets every derived value and then splits param on '|' or '&' to pick the
 * CarParamType.
 */
package com.solvezo.weizhangchaxun.model;

import android.text.TextUtils;
import android.util.Log;

/**
 * 给用户看的城市信息
 */
public class CityUIModel extends City {
	private static final long serialVersionUID = 1383637975204356385L;

	private int engineNoLimit = -1;
	private boolean engineNoRequired = false;

	private int vinNoLimit = -1;
	private boolean vinNoRequired = false;

	private CarParamType carParamType = CarParamType.NONE;

	/**
	 * Default engine pattern: uppercase letters, digits, '_' or '*', at least 4 characters. A
	 * parsed engine limit replaces the 4.
	 */
	private String mEngineRegex = String.format("[A-Z_0-9\\*]{%s,}", 4);

	/**
	 * Default VIN pattern: at least 17 word characters. A parsed VIN limit replaces the 17.
	 */
	private String mVinRegex = String.format("\\w{%s,}", 17);

	/**
	 * A plate is one CJK ideograph, then one uppercase letter, then exactly five uppercase
	 * letters, digits or '_', e.g. "京Z99999".
	 */
	private String mCarPlateRegex = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
	private String[] params = null;

	public CityUIModel(City baseCity, City uiCity){
		setCityCode(baseCity.getCityCode());
		setHasChildren(baseCity.isHasChildren());
		setLevel(baseCity.getLevel());
		setMethod(baseCity.getMethod());
		setName(baseCity.getName());
		// Every field except param comes from baseCity, and a non-null uiCity supplies param
		// instead. super.setParam stores the string without parsing, so parseCarParams runs only
		// once, at the end.
		if(uiCity != null){
			super.setParam(uiCity.getParam());
		}else{
			super.setParam(baseCity.getParam());	
		}
		setParentName(baseCity.getParentName());
		setShortName(baseCity.getShortName());
		parseCarParams();
	}
	/**
	 * 解析车辆参数
	 */
	private void parseCarParams() {
		// A number after the name is a minimum length. "ENGINE6&VIN17" gives BOTH with engine
		// limit 6 and VIN limit 17. "ENGINE" alone gives limit -1. The digits must form a plain
		// integer, or Integer.parseInt throws. What an earlier param set is cleared first.
		carParamType = CarParamType.NONE;
		params = null;
		engineNoRequired = false;
		vinNoRequired = false;
		engineNoLimit = -1;
		vinNoLimit = -1;
		mEngineRegex = String.format("[A-Z_0-9\\*]{%s,}", 4);
		mVinRegex = String.format("\\w{%s,}", 17);
		// A null or empty param keeps the defaults that were just reset.
		if (!TextUtils.isEmpty(getParam())) {
			if (getParam().contains("|")) {
				carParamType = CarParamType.EITHER;
				params = getParam().split("\\|");
			} else if (getParam().contains("&")) {
				carParamType = CarParamType.BOTH;
				params = getParam().split("&");
			}
			switch (carParamType) {
				case BOTH:
				case EITHER:
					// The engine part is looked for only in the first piece and the VIN part only
					// in the second, so "VIN17|ENGINE6" marks neither as required. The split must
					// give at least two pieces.
					int engineIndex = params[0].contains("ENGINE") ? 0 : -1;
					int vinIndex = params[1].contains("VIN") ? 0 : -1;
					if (engineIndex != -1) {
						Log.i("engineIndex", engineIndex + "");
						engineNoRequired = true;
						// The limit is the text after the six letters of "ENGINE" (or the three of
						// "VIN" below), so a piece must be exactly that word followed by digits.
						if (params[0].length() > 6) {
							engineNoLimit = Integer.parseInt(params[0]
									.substring(6));
							Log.i("engineLimit", engineNoLimit + "");
						} else {
							engineNoLimit = -1;
						}
					}
					if (vinIndex != -1) {
						Log.i("vinIndex", vinIndex + "");
						vinNoRequired = true;
						if (params[1].length() > 3) {
							vinNoLimit = Integer.parseInt(params[1]
									.substring(3));
							Log.i("vinLimit", vinNoLimit + "");
						} else {
							vinNoLimit = -1;
						}
					}
					break;
				case NONE:
				default:
					// With no separator the whole param names one field. For example, "VIN17"
					// makes the VIN required with limit 17, and "VIN" alone gives -1.
					if (!TextUtils.isEmpty(getParam())) {
						engineIndex = getParam().contains("ENGINE") ? 0 : -1;
						vinIndex = getParam().contains("VIN") ? 0 : -1;
						if (engineIndex != -1) {
							engineNoRequired = true;
							Log.i("engineIndex", engineIndex + "");
							if (getParam().length() > 6) {
								engineNoLimit = Integer.parseInt(getParam()
										.substring(6));
								Log.i("engineLimit", engineNoLimit + "");
							} else {
								engineNoLimit = -1;
							}
						}
						if (vinIndex != -1) {
							vinNoRequired = true;
							Log.i("vinIndex", vinIndex + "");
							if (getParam().length() > 3) {
								vinNoLimit = Integer.parseInt(getParam()
										.substring(3));
								Log.i("vinLimit", vinNoLimit + "");
							} else {
								vinNoLimit = -1;
							}
						}
					}
					break;
			}
			// A limit replaces the minimum count in its pattern. For example, an engine limit of 6
			// gives [A-Z_0-9\*]{6,}. A limit of -1 keeps the defaults of 4 and 17.
			if (!TextUtils.isEmpty(getParam())) {
				if (engineNoLimit != -1) {
					mEngineRegex = String.format("[A-Z_0-9\\*]{%s,}",
							engineNoLimit);
				}
				if (vinNoLimit != -1) {
					mVinRegex = String.format("\\w{%s,}", vinNoLimit);
				}
			}
		}
	}


	@Override
	public final void setParam(String param) {
		// The value must be stored before parsing, because parseCarParams reads it back through
		// getParam.
		super.setParam(param);
		parseCarParams();
	}

	public final int getEngineNoLimit() {
		return engineNoLimit;
	}

	public final boolean isEngineNoRequired() {
		return engineNoRequired;
	}

	public final int getVinNoLimit() {
		return vinNoLimit;
	}

	public final boolean isVinNoRequired() {
		return vinNoRequired;
	}

	public final CarParamType getCarParamType() {
		return carParamType;
	}

}
