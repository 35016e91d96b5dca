/*
 * Sends three string arguments to TrafficApi.uploadConfig on a background thread and keeps the
 * Status value of the JSON reply in the public status field.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.os.AsyncTask;

import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceStatusTask extends AsyncTask {
	public int status = 0;

	/**
	 * Fewer than three arguments skips the request; failures are only printed, so status keeps its
	 * earlier value, and a reply lacking Status sets it to 0.
	 */
	private Void requestStatus(String... params) {
		if (params.length < 3) {
			return null;
		}
		try {
			TrafficApi trafficApi = TrafficApi.getInstance();
			String response = trafficApi.uploadConfig(params[0], params[1],
					params[2]);
			JSONObject obj = new JSONObject(response);
			this.status = obj.optInt("Status");
		} catch (WeiZhangException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] arg0) {
		return requestStatus((String[]) arg0);
	}
}
