/*
 * Downloads the city list and builds a map from each first-level City to the list of its
 * second-level cities, or to null when it has no SubCity array. The map and any error text go to a
 * CityListCallback. The constructor reads the stored city version from AppPreferences and sends it
 * with the request; a Version in the response is written back for later tasks. An empty map means
 * nothing usable came back, while null with errorMessage set means the request or parsing failed.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvezo.weizhangchaxun.api.ApiService;
import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.CityLevel;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.ResourceBook;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityListTask extends AsyncTask<Object, Void, HashMap> {
    private CityListCallback callback = null;
    private ApiService api;
    private Context context = null;
    private String errorMessage = null;
    /**
     * Read once at construction; a version saved by loadCities does not change this task's value.
     */
    private int cachedVersion = 0;

    public CityListTask(Context context, CityListCallback callback) {
        api = TrafficApi.getInstance();
        this.context = context;
        this.callback = callback;
        // The result of getInstance(context) is discarded and the static getter is used; the same
        // pattern precedes setCityVersionCode below.
        AppPreferences.getInstance(context);
        this.cachedVersion = AppPreferences.getCityVersionCode();
    }

    /**
     * A null or empty parentName makes a FIRST-level city with parent ""; otherwise the city is
     * SECOND level under that name. hasChildren is true whenever SubCity holds an array, even an
     * empty one. Missing strings read as "" and a missing CityCode reads as 0.
     */
    private static City parseCity(JSONObject cityJson, String parentName) {
        City city = new City();
        city.setName(cityJson.optString("Name"));
        city.setShortName(cityJson.optString("Short"));
        city.setMethod(cityJson.optString("Method"));
        city.setParam(cityJson.optString("Param"));
        city.setParentName(TextUtils.isEmpty(parentName) ? "" : parentName);
        city.setHasChildren(cityJson.optJSONArray("SubCity") != null);
        city.setLevel(TextUtils.isEmpty(parentName) ? CityLevel.FIRST : CityLevel.SECOND);
        city.setCityCode(cityJson.optInt("CityCode"));
        return city;
    }

    private HashMap loadCities() {
        String cityListJson = null;
        JSONObject json = null;
        try {
            cityListJson = api.getCityList(cachedVersion);
            HashMap result = null;
            // A blank body, "[]" or "{}" all count as no data and give an empty map rather than
            // null.
            if (TextUtils.isEmpty(cityListJson) || cityListJson.equals("[]")
                    || cityListJson.equals("{}")) {
                return new HashMap(0);
            } else {
                result = new HashMap();
                json = new JSONObject(cityListJson);
                // A missing Status reads as 0 and is treated like an explicit 0.
                if (json.optInt("Status") == 0) {
                    return new HashMap(0);
                } else {
                    JSONObject jsonResult = json.optJSONObject("Result");
                    if (jsonResult != null) {
                        // The version is saved before CityList is checked, so a response with a
                        // Version but an empty list still updates the stored version.
                        if (jsonResult.has("Version")) {
                            // getInt throws if Version is not an integer, which ends in the 2020
                            // error message and a null result.
                            int version = jsonResult.getInt("Version");
                            AppPreferences.getInstance(context);
                            AppPreferences.setCityVersionCode(version);

                        }
                        JSONArray cityListJsonArr = jsonResult.optJSONArray("CityList");
                        if (cityListJsonArr != null && cityListJsonArr.length() != 0) {
                            JSONObject cityJson = null, subCityJson = null;// 声明JSON对象，一级和二级城市
                            City cityC = null, subCityC = null;// 声明JavaBean对象City，一级和二级城市
                            JSONArray subCityJsonArr = null;// 二级城市数组

                            ArrayList subList = null;// 返回集合中的二级城市列表，即返回值的值
                            for (int i = 0; i < cityListJsonArr.length(); i++) {
                                cityJson = cityListJsonArr.getJSONObject(i);// 取一级城市对象
                                cityC = parseCity(cityJson, null);// 创建一级城市对象

                                if (cityC.isHasChildren()) {
                                    subList = new ArrayList();// 定义返回集合中的二级城市List
                                    subCityJsonArr = cityJson.optJSONArray("SubCity");

                                    // subCityJsonArr is non-null here because hasChildren was
                                    // derived from the same optJSONArray lookup.
                                    for (int j = 0; j < subCityJsonArr.length(); j++) {
                                        subCityJson = subCityJsonArr.getJSONObject(j);
                                        subCityC = parseCity(subCityJson, cityC.getName());
                                        subList.add(subCityC);// 把二级城市加入二级城市集合中
                                    }
                                } else {
                                    // Reset so a childless city does not reuse the previous city's
                                    // list.
                                    subList = null;
                                }

                                // HashMap.put replaces the entry of any earlier city that
                                // City.equals treats as equal.
                                result.put(cityC, subList);
                            }
                            Log.i("Controller", "cities get:" + result);

                        } else {
                            return new HashMap(0);
                        }

                    } else {
                        return new HashMap(0);
                    }
                }
            }
            return result;
        } catch (WeiZhangException e) {
            // Set on the worker thread and read by onPostExecute after doInBackground returns.
            errorMessage = ResourceBook.getMessage(e, context);
        } catch (JSONException e) {
            // JSON failures are reported with the message for code 2020.
            WeiZhangException err = new WeiZhangException(2020);
            errorMessage = ResourceBook.getMessage(err, context);
        }
        return null;
    }

    @Override
    protected final HashMap doInBackground(Object... params) {
        return loadCities();
    }

    @Override
    protected final void onPostExecute(HashMap result) {
        if (callback != null) {
            callback.onCitiesLoaded(this.errorMessage, result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
