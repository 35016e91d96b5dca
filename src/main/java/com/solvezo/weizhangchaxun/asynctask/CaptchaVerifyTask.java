/*
 * Resumes a violation lookup after the user has typed a captcha. The background step fills the
 * server-supplied JSON request templates from the parameter map and the captcha. It may send a
 * validation request, then sends the violation request and passes the raw response to
 * ViolationQueryTask.fetchViolations. When the map holds none of the request templates, the
 * captcha text itself is passed to fetchViolations as the data. Errors become a code and a message
 * in fields that onPostExecute reads on the main thread, where a non-null list is saved through
 * ViolationDao and the callback is told the outcome.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvezo.weizhangchaxun.common.HttpHelper;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.database.ViolationDao;
import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.utils.ResourceBook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaVerifyTask extends AsyncTask {
	private Context context = null;
	private String errorMessage = null;
	/**
	 * Sentinel that stays unchanged when no exception is caught, so a successful run reports this
	 * value to the callback alongside a non-null list.
	 */
	private int errorCode = -1000000;
	private String captcha = "";
	private CaptchaCallback callback;
	private CarInfo carInfo = null;
	private City city = null;

	public CaptchaVerifyTask(Context cxt, String capt, CaptchaCallback cb,
			CarInfo car, City c) {
		this.context = cxt;
		this.captcha = capt;
		this.callback = cb;
		this.carInfo = car;
		this.city = c;
	}

	/**
	 * Expects the first map to carry the placeholder keys written by
	 * ViolationQueryTask.queryViolations; the map is modified by adding the captcha under
	 * {capcha}, so the substitution loops below can insert it into any template that names it.
	 */
	private ArrayList verifyAndQuery(Map... arg0) {
		Map params = arg0[0];
		String city = (String) params.get("{HASH_CAR_CITY}");
		String licenseNo = (String) params.get("{HASH_CAR_LICENSE}");
		String checkCode = (String) params.get("{HASH_CAR_CHECKCODE}");
		params.put("{capcha}", this.captcha);
		try {
			if (params.containsKey("{HASH_VERIFY_REQUEST}")
					|| params.containsKey("{HASH_VIOLATION_REQUEST}")
					|| params.containsKey("{HASH_PARAM_REQUEST}")) {
				if (params.containsKey("{HASH_VERIFY_REQUEST}")) {
					String verifyStr = (String) params
							.get("{HASH_VERIFY_REQUEST}");
					Set entries = params.entrySet();
					Iterator iter = entries.iterator();
					// Every map entry whose key occurs literally in the template is replaced by
					// its value, so one pass fills all placeholders, e.g. {capcha} becomes the
					// typed text; keys absent from the template are skipped.
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						if (verifyStr.contains((CharSequence) entry.getKey())) {
							verifyStr = verifyStr.replace(
									(CharSequence) entry.getKey(),
									(CharSequence) entry.getValue());
						}
					}
					JSONObject validateObj = new JSONObject(verifyStr);
					HttpResponse resp = HttpHelper
							.sendJsonRequest(validateObj);
					String responseStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
					// The validation only checks that the response body contains the template's
					// ValiParam value; if it does not, code 2042 is raised and no violation
					// request is sent.
					if (!responseStr.contains(validateObj
							.getString("ValiParam"))) {
						throw new WeiZhangException(2042);
					}
				}

				if (params.containsKey("{HASH_VIOLATION_REQUEST}")) {
					String requestStr = (String) params
							.get("{HASH_VIOLATION_REQUEST}");
					Set entries = params.entrySet();
					Iterator iter = entries.iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						if (requestStr.contains((CharSequence) entry.getKey())) {
							requestStr = requestStr.replace(
									(CharSequence) entry.getKey(),
									(CharSequence) entry.getValue());
						}
					}
					JSONObject violationObj = new JSONObject(requestStr);
					HttpResponse resp = HttpHelper
							.sendJsonRequest(violationObj);
					String responseStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
					return ViolationQueryTask.fetchViolations(city, licenseNo,
							responseStr, checkCode);
				}
			} else {
				// With no template in the map, the captcha string is forwarded as the data that
				// fetchViolations encodes and sends.
				return ViolationQueryTask.fetchViolations(city, licenseNo,
						this.captcha, checkCode);
			}
		} catch (WeiZhangException e) {
			// Each failure is recorded instead of rethrown, and control falls through to return
			// null, which onPostExecute treats as a failure.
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
		return null;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return verifyAndQuery((Map[]) arg0);
	}

	@Override
	protected final void onCancelled(Object result) {
		super.onCancelled();
		return;
	}

	@Override
	protected final void onPostExecute(Object object) {
		ArrayList data = (ArrayList) object;
		if (data == null) {
			// do nothing
		} else {
			ViolationDao vd = new ViolationDao(
					this.context.getApplicationContext());
			vd.replaceViolations(data, this.carInfo.getLicenseNo(),
					this.city.getName());
		}
		// errMsg is always non-empty when it reaches the callback, even after success, because
		// errorMessage stays null then; receivers must decide success from the list, not the text.
		String errMsg = this.errorMessage;
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = "验证码错误或查询失败";
		} else if (errMsg.equalsIgnoreCase("status异常值")) {
			errMsg = "交管局网站出现异常，请稍后再试";
		}
		if (this.callback != null) {
			this.callback.onResult(this.errorCode, errMsg, data);
		}
		super.onPostExecute(data);
	}
}
