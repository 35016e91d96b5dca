/*
 * Runs the first violation lookup for one car and city. A ResultType of 1 yields the list and 0
 * raises the server's error text. A ResultType of 2 supplies JSON request templates, which are
 * stored in params under placeholder keys, filled from that map and sent. A captcha image ends the
 * run with code 2041, and the map, whose keys match those CaptchaVerifyTask reads, goes to the
 * listener. fetchViolations sends raw site data back through TrafficApi and is shared with
 * CaptchaVerifyTask. onPostExecute saves results or decodes the captcha on the main thread.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.HttpHelper;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.utils.Md5Util;
import com.solvezo.weizhangchaxun.utils.ParamEncoder;
import com.solvezo.weizhangchaxun.utils.ResourceBook;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>实现思路如下：</b><br />
 * <ul>
 * <li>使用Http客户端发送一个json请求到交管局网站上解析出是否需要验证码和验证urll</li>
 * <li>如果需要验证码，发送响应要求，同时返回一个验证码图片给调用者处理</li>
 * </ul>
 *
 */

public final class ViolationQueryTask extends AsyncTask {
	private Context context = null;
	private String errorMessage = null;
	/**
	 * Sentinel that stays unchanged when no exception is caught, so a success reaches the listener
	 * with this code.
	 */
	private int errorCode = -1000000;
	/**
	 * Placeholder keys and their values for template substitution, including values pulled out by
	 * ParamRequest patterns; the same map is handed to the listener with every result.
	 */
	private Map params = new HashMap();
	/**
	 * Raw captcha response bytes, set only on the ResultType 2 path and decoded in onPostExecute
	 * when the error code is 2041.
	 */
	private byte[] captchaImage = null;
	private ViolationQueryListener listener = null;
	private CarInfo carInfo = null;
	private City city = null;

	public ViolationQueryTask(Context cxt,
			ViolationQueryListener l, CarInfo car, City c) {
		this.context = cxt;
		this.listener = l;
		this.carInfo = car;
		this.city = c;
	}

	/**
	 * Missing fields fall back to optInt's 0 and optString's empty string rather than failing the
	 * parse.
	 */
	private static Violation parseViolation(JSONObject obj) {
		Violation result = new Violation();
		result.setId(obj.optInt("ID"));
		result.setLocation(obj.optString("Location"));
		result.setReason(obj.optString("Violation"));
		result.setLicenseNo(obj.optString("LicenseNo"));
		result.setDate(obj.optString("Date"));
		result.setCity(obj.optString("City"));
		result.setPoint(obj.optInt("Point"));
		result.setMoney(obj.optString("Money"));
		return result;
	}

	private ArrayList queryViolations() {
		String city = this.city.getName();
		String licenseNo = this.carInfo.getLicenseNo();
		String engineNo = this.carInfo.getEngineNo();
		String vinNo = this.carInfo.getVinNo();
		String carModel = this.carInfo.getCarModel();
		// Only the digit characters of the digest string are kept, e.g. a digest beginning 3fa09c
		// contributes 309; the same code is reused for every later request of this lookup.
		String checkCode = Md5Util.md5(String.format("名%s号%s城%s",
				WeiZhangChaXunApplication.clientName, licenseNo, city)).replaceAll("\\D",
				"");
		ArrayList result = new ArrayList(0);

		try {
			TrafficApi trafficApi = TrafficApi.getInstance();
			String data = trafficApi.queryTrafficViolation(city, licenseNo,
					engineNo, vinNo, carModel, checkCode);
			JSONObject obj = new JSONObject(data);
			int status = obj.optInt("Status");
			// A Status of 0, or a missing one since optInt defaults to 0, is reported as code 2044
			// before the result is read.
			if (status == 0) {
				throw new WeiZhangException(2044);
			}
			JSONObject resultObj = obj.optJSONObject("Result");
			if (resultObj != null) {
				int resultType = resultObj.optInt("ResultType");
				// ResultType = 1: ORDINARY WAY SUCCESSFULLY
				if (resultType == 1) {
					// 查询成功
					JSONArray violationArray = resultObj
							.optJSONArray("TrafficViolation");
					// An absent or empty array still returns an empty list, not null, so a car
					// with no violations counts as success.
					if (null == violationArray
							|| violationArray.length() == 0) {

					} else {
						for (int i = 0; i < violationArray.length(); i++) {
							JSONObject violationObj = violationArray
									.getJSONObject(i);
							Violation violation = parseViolation(violationObj);
							result.add(violation);
						}
					}
					return result;
				} else if (resultType == 0) {
					// 查询失败
					WeiZhangException e = new WeiZhangException(10000);
					e.setErrorMessage(resultObj.optString("ErrorResult"));
					throw e;
				} else if (resultType == 2) {
					// 查询需要验证码或者下载图片等
					JSONObject sendRequestObj = resultObj
							.optJSONObject("SendRequest");
					// These values are stored before any request so later templates, and
					// CaptchaVerifyTask after the user answers, can fill their placeholders.
					this.params.put("{HASH_CAR_CITY}", city);
					this.params.put("{HASH_CAR_LICENSE}", licenseNo);
					this.params.put("{HASH_CAR_CHECKCODE}", checkCode);

					if (sendRequestObj.has("ParamRequest")) {
						this.params.put("{HASH_PARAM_REQUEST}",
								sendRequestObj.getString("ParamRequest"));
					}

					if (sendRequestObj.has("ValidateRequest")) {
						this.params.put("{HASH_VERIFY_REQUEST}",
								sendRequestObj.getString("ValidateRequest"));
					}

					if (sendRequestObj.has("ViolationRequest")) {
						this.params.put("{HASH_VIOLATION_REQUEST}",
								sendRequestObj.getString("ViolationRequest"));
					}

					// When CapchaRequest is the only template, it is sent as-is without
					// substitution, and the image ends the run with 2041.
					if (sendRequestObj.has("CapchaRequest")
							&& sendRequestObj.length() == 1) {
						HttpResponse resp = HttpHelper
								.sendJsonRequest(sendRequestObj
										.optJSONObject("CapchaRequest"));
						byte[] imageBuffer = EntityUtils.toByteArray(resp
								.getEntity());
						this.captchaImage = imageBuffer;
						throw new WeiZhangException(2041);
					}

					// 如果有ParamRequest
					if (sendRequestObj.has("ParamRequest")) {
						JSONObject paramRequest = sendRequestObj
								.optJSONObject("ParamRequest");
						HttpResponse resp = HttpHelper
								.sendJsonRequest(paramRequest);
						String responseData = EntityUtils.toString(
								resp.getEntity(), "UTF-8");
						// Each RegExp entry names a new params key whose value is what
						// HttpHelper.extractLastGroup takes from the response with that pattern,
						// so the key can act as a placeholder in later templates.
						if (paramRequest.has("RegExp")) {
							JSONObject regExp = paramRequest
									.getJSONObject("RegExp");
							Iterator iter = regExp.keys();
							while (iter.hasNext()) {
								String key = (String) iter.next();
								String regExpStr = regExp.getString(key);
								String value = HttpHelper.extractLastGroup(
										regExpStr, responseData);
								this.params.put(key, value);
							}
						}
					}

					// 替换占位符后请求验证码图片
					if (sendRequestObj.has("CapchaRequest")) {
						// This branch always ends by throwing, so the validate and violation
						// requests below run here only when no captcha is requested; otherwise
						// they run later in CaptchaVerifyTask.
						String capchaJsonStr = sendRequestObj
								.getString("CapchaRequest");
						Set entries = this.params.entrySet();
						Iterator iter = entries.iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							if (capchaJsonStr.contains((CharSequence) entry
									.getKey())) {
								capchaJsonStr = capchaJsonStr.replace(
										(CharSequence) entry.getKey(),
										(CharSequence) entry.getValue());
							}
						}
						HttpResponse resp = HttpHelper
								.sendJsonRequest(new JSONObject(capchaJsonStr));
						this.captchaImage = EntityUtils.toByteArray(resp
								.getEntity());
						// 出错处理图片残缺
						if (this.captchaImage.length < 100) {
							// A body shorter than 100 bytes is reported as 2043 instead of being
							// offered to the user as a captcha.
							throw new WeiZhangException(2043);
						}
						throw new WeiZhangException(2041);
					}

					if (sendRequestObj.has("ValidateRequest")) {
						String validateStr = (String) this.params
								.get("{HASH_VERIFY_REQUEST}");
						Set entries = this.params.entrySet();
						Iterator iter = entries.iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							if (validateStr.contains((CharSequence) entry
									.getKey())) {
								validateStr = validateStr.replace(
										(CharSequence) entry.getKey(),
										(CharSequence) entry.getValue());
							}
						}
						JSONObject validateObj = new JSONObject(validateStr);
						HttpResponse resp = HttpHelper
								.sendJsonRequest(validateObj);
						String responseStr = EntityUtils.toString(
								resp.getEntity(), "UTF-8");
						// Success is judged only by the body containing ValiParam; otherwise 2042
						// stops the run before the violation request.
						if (!responseStr.contains(validateObj
								.getString("ValiParam"))) {
							throw new WeiZhangException(2042);
						}
					}

					if (sendRequestObj.has("ViolationRequest")) {
						String requestStr = (String) this.params
								.get("{HASH_VIOLATION_REQUEST}");
						Set entries = this.params.entrySet();
						Iterator iter = entries.iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							if (requestStr.contains((CharSequence) entry
									.getKey())) {
								requestStr = requestStr.replace(
										(CharSequence) entry.getKey(),
										(CharSequence) entry.getValue());
							}
						}
						JSONObject violationObj = new JSONObject(requestStr);
						HttpResponse resp = HttpHelper
								.sendJsonRequest(violationObj);
						String responseStr = EntityUtils.toString(
								resp.getEntity(), "UTF-8");
						// The raw site response goes through fetchViolations, which returns the
						// parsed list or throws.
						return fetchViolations(city, licenseNo, responseStr,
								checkCode);
					}
				}
			}
		} catch (WeiZhangException e) {
			// Every caught failure ends in a null return, with the code and message recorded for
			// onPostExecute.
			this.errorMessage = ResourceBook.getMessage(e, this.context);
			this.errorCode = e.getExceptionCode();
		} catch (JSONException e) {
			this.errorMessage = ResourceBook.getMessage(new WeiZhangException(
					2020), this.context);
			this.errorCode = 2020;
		} catch (IOException e) {
			this.errorMessage = ResourceBook.getMessage(new WeiZhangException(
					2040), this.context);
			this.errorCode = 2040;
		}
		// Also reached when ResultType is outside 0 to 2 or no template path returns, leaving
		// errorCode at its sentinel.
		return null;
	}

	/**
	 * Encodes the raw data with ParamEncoder, URL-encodes it as UTF-8 and sends it to
	 * TrafficApi.processData. The reply is read like the first query: Status 0 gives 2044,
	 * ResultType 1 a possibly empty list, ResultType 0 code 10000 with the server's ErrorResult,
	 * and anything else null. Exceptions propagate so each caller applies its own error mapping.
	 */
	public static ArrayList fetchViolations(String city, String licenseNo,
			String originaldata, String checkCode) throws WeiZhangException,
			JSONException, IOException {
		ArrayList result = new ArrayList(0);
		byte[] encodeBytes = ParamEncoder.encode(originaldata.getBytes());
		String encryptedData = URLEncoder
				.encode(new String(encodeBytes), "UTF-8");
		TrafficApi trafficApi = TrafficApi.getInstance();
		String response = trafficApi.processData(city, licenseNo, encryptedData,
				checkCode);
		JSONObject obj = new JSONObject(response);
		int status = obj.optInt("Status");
		if (status == 0) {
			throw new WeiZhangException(2044);
		}
		JSONObject resultObj = obj.optJSONObject("Result");
		if (resultObj != null) {
			int resultType = resultObj.optInt("ResultType");
			// ResultType = 1: ORDINARY WAY SUCCESSFULLY
			if (resultType == 1) {
				// 查询成功
				JSONArray violationArray = resultObj
						.optJSONArray("TrafficViolation");
				if (null == violationArray
						|| violationArray.length() == 0) {

				} else {
					for (int i = 0; i < violationArray.length(); i++) {
						JSONObject violationObj = violationArray
								.getJSONObject(i);
						Violation violation = parseViolation(violationObj);
						result.add(violation);
					}
				}
				return result;
			} else if (resultType == 0) {
				// 查询失败
				WeiZhangException e = new WeiZhangException(10000);
				e.setErrorMessage(resultObj.optString("ErrorResult"));
				throw e;
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		ArrayList result = queryViolations();
		return result;
	}

	@Override
	protected final void onCancelled(Object result) {
		super.onCancelled();
		return;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Bitmap captchaBitmap = null;
		ArrayList data = (ArrayList) object;
		if (data == null) {
			// Only code 2041 leaves a captcha image to decode; every other failure passes a null
			// bitmap.
			switch (this.errorCode) {
			case 2041:
				captchaBitmap = BitmapFactory.decodeByteArray(
						this.captchaImage, 0, this.captchaImage.length);
				break;
			}
		} else {
			// Any non-null list, even an empty one, goes to ViolationDao.replaceViolations keyed
			// by plate and city name.
			ViolationDao vd = new ViolationDao(
					this.context.getApplicationContext());
			vd.replaceViolations(data, this.carInfo.getLicenseNo(),
					this.city.getName());
		}
		if (this.listener != null) {
			// The fallback text is applied only when a listener exists, and also on success, so
			// listeners must test the list rather than the message.
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = "查询异常，车辆信息有误或查询城市不支持";
			} else if (errorMessage.equalsIgnoreCase("status异常值")) {
				errorMessage = "交管局网站出现异常，请稍后再试";
			}
			this.listener.onQueryResult(this.errorCode, this.errorMessage,
					data, captchaBitmap, this.params);
		}

		super.onPostExecute(data);
	}
}
