/*
 * Loads the car brand list through TrafficApi on a worker thread and builds a CarModel from each
 * object in Result.BrandList. The list is passed to a CarModelCallback on the UI thread. Any
 * failure, including a zero Status, yields null.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.os.AsyncTask;

import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.model.CarModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarModelLoadTask extends AsyncTask<Object, Void, ArrayList> {
    private CarModelCallback callback = null;

    public CarModelLoadTask(CarModelCallback callback) {
        this.callback = callback;
    }

    private static ArrayList loadCarModels() {
        ArrayList models = new ArrayList();
        try {
            TrafficApi.getInstance();
            String carListJson = TrafficApi.getCarList();
            JSONObject json = new JSONObject(carListJson);
            // optInt returns 0 when Status is absent or not numeric, so a missing Status also
            // counts as failure; the exception thrown here is caught below and becomes a null
            // result.
            if (json.optInt("Status") == 0) {
                throw new WeiZhangException(2044);
            }

            JSONObject val = json.optJSONObject("Result");
            JSONArray results = null;
            // A missing Result or BrandList returns null, while an empty BrandList returns an
            // empty list.
            if (val != null && (results = val.optJSONArray("BrandList")) != null) {
                CarModel model = null;
                for (int i = 0; i < results.length(); i++) {
                    // A non-object element makes getJSONObject throw, which discards the models
                    // built so far.
                    model = new CarModel(results.getJSONObject(i));
                    models.add(model);
                }
            } else {
                return null;
            }

        } catch (WeiZhangException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return models;
    }

    @Override
    protected final ArrayList doInBackground(Object... params) {
        return loadCarModels();
    }

    @Override
    protected final void onPostExecute(ArrayList result) {
        if (callback != null) {
            callback.onCarModelsLoaded(result);
        }
        super.onPostExecute(result);
    }
}
