/*
 * Reverse-geocodes a longitude and latitude through ApiService on a worker thread into a province
 * and city name pair. On success it calls AddCarActivity.selectLocatedCity on the UI thread. On
 * failure errorMessage is filled and the result is null, so nothing reaches the activity.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.os.AsyncTask;

import com.solvezo.weizhangchaxun.activity.AddCarActivity;
import com.solvezo.weizhangchaxun.api.ApiService;
import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.model.StringPair;
import com.solvezo.weizhangchaxun.utils.ResourceBook;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityLocateTask extends AsyncTask<Object, Void, StringPair> {
    private ApiService api = null;

    private double latitude = 0;
    private double longitude = 0;
    private String errorMessage = null;
    private AddCarActivity activity = null;

    /**
     * Longitude comes before latitude here, and getLocation also receives longitude first.
     */
    public CityLocateTask(AddCarActivity activity, double lon, double lat) {
        api = TrafficApi.getInstance();
        this.activity = activity;
        latitude = lat;
        longitude = lon;
    }

    private StringPair locateCity() {
        String locationJson;
        try {
            locationJson = api.getLocation(longitude, latitude);
            JSONObject json = new JSONObject(locationJson);
            StringPair provinceCity = new StringPair();
            // optString returns "" for missing keys, so a reply without Province or City still
            // succeeds with empty names.
            provinceCity.first = json.optString("Province");
            provinceCity.second = json.optString("City");
            return provinceCity;
        } catch (WeiZhangException e) {
            errorMessage = ResourceBook.getMessage(e, activity);
        } catch (JSONException e) {
            WeiZhangException err = new WeiZhangException(2020);
            errorMessage = ResourceBook.getMessage(err, activity);
        }
        return null;
    }

    @Override
    protected final StringPair doInBackground(Object... params) {
        return locateCity();
    }

    @Override
    protected final void onPostExecute(StringPair result) {
        super.onPostExecute(result);
        // Only a non-null pair reaches the activity; any failure ends here with no call.
        if (result != null) {
            activity.selectLocatedCity(result.first, result.second);
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
