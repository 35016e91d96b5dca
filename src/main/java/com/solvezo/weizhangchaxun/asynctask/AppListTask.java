/*
 * Fetches the recommended-app JSON through TrafficApi on a worker thread and turns each entry of
 * Result.Items into an AppInfo. It then delivers the list to an AppListCallback on the UI thread.
 * loadApps returns an empty list when Items is empty, and null when Result or Items is absent or
 * the request or parsing fails, so callers must tell null apart from empty.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.os.AsyncTask;

import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListTask extends AsyncTask<Object, Void, ArrayList> {
    private AppListCallback callback = null;

    public AppListTask(AppListCallback callback) {
        this.callback = callback;
    }

    private static ArrayList loadApps() {
        ArrayList apps = new ArrayList();
        try {
            // The instance returned by getInstance is discarded; the call is made only for its
            // effect before the static getRecommendation is used.
            TrafficApi.getInstance();
            String appsJson = TrafficApi.getRecommendation();
            JSONObject json = new JSONObject(appsJson);
            if (json.has("Result")) {
                JSONObject resultObj = json.getJSONObject("Result");
                if (resultObj.has("Items")) {
                    JSONArray items = resultObj.getJSONArray("Items");
                    if (items != null && items.length() > 0) {
                        JSONObject it = null;
                        AppInfo ai = null;
                        for (int i = 0; i < items.length(); i++) {
                            // getJSONObject throws if an element is not an object, which abandons
                            // the list built so far and returns null.
                            it = items.getJSONObject(i);
                            // Every key is optional; an item with only Title and AppUrl yields an
                            // AppInfo whose other fields keep their defaults.
                            ai = new AppInfo();
                            if (it.has("Title")) {
                                ai.title = it.getString("Title");
                            }
                            if (it.has("Profile")) {
                                ai.profile = it.getString("Profile");
                            }
                            if (it.has("Version")) {
                                ai.version = it.getString("Version");
                            }
                            if (it.has("Size")) {
                                ai.size = it.getString("Size");
                            }
                            if (it.has("ImageUrl")) {
                                ai.imageUrl = it.getString("ImageUrl");
                            }
                            if (it.has("AppUrl")) {
                                ai.appUrl = it.getString("AppUrl");
                            }
                            apps.add(ai);
                        }
                        return apps;
                    } else {
                        return apps;
                    }
                }
            }
        } catch (WeiZhangException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Reached when Result or Items is missing from the response.
        return null;
    }

    @Override
    protected final ArrayList doInBackground(Object... params) {
        return loadApps();
    }

    @Override
    protected final void onPostExecute(ArrayList result) {
        // A null callback is allowed; the result is then simply dropped.
        if (callback != null) {
            callback.onAppsLoaded(result);
        }
        super.onPostExecute(result);
    }
}
