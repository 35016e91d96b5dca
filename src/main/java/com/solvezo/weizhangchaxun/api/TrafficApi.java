/*
 * Wraps the traffic-query server endpoints. Each method fills a parameter map, appends an action
 * name to ApiConfig.baseUrl and returns the raw response string from HttpHelper.sendRequest,
 * passing any WeiZhangException on to the caller. The methods keep no state of their own between
 * calls. processData is the one POST request, and getRecommendation is the one call that does not
 * build its address from baseUrl.
 */
package com.solvezo.weizhangchaxun.api;

import com.solvezo.weizhangchaxun.common.ApiConfig;
import com.solvezo.weizhangchaxun.common.HttpHelper;
import com.solvezo.weizhangchaxun.common.HttpMethod;
import com.solvezo.weizhangchaxun.common.WeiZhangException;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前版本服务端接口
 * 
 */
public final class TrafficApi extends ApiService {

    /**
     * Eager singleton; only getLocation and getCityList need the instance, the other calls
     * are static.
     */
    private static final TrafficApi instance = new TrafficApi();

    /**
     * Private, so the eager instance behind getInstance is the only one; callers reach the
     * ApiService overrides through it.
     */
    private TrafficApi() {
    }

    public static TrafficApi getInstance() {
        return instance;
    }

    /**
     * 上传用户设置
     */
    public static String uploadConfig(String token, String userSetting, String mid) throws WeiZhangException {
        Map<String, Object> params = new HashMap<String, Object>();
        // token goes into the map even when null, while userSetting and mid are added only when
        // non-null.
        params.put("token", token);
        if (userSetting != null) {
            params.put("userSetting", userSetting);
        }
        if (mid != null) {
            params.put("mid", mid);
        }
        String urlString = ApiConfig.baseUrl + "uploadConfig.action";
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, params);
    }

    /**
     * 提交查询数据
     */
    public static String processData(String city, String license, String queryData, String checkCode) throws WeiZhangException {
        // All four values are put as given, nulls included; this is the one request here sent with
        // POST.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("licenseNo", license);
        params.put("queryData", queryData);
        params.put("checkCode", checkCode);
        String urlString = ApiConfig.baseUrl + "processDataV2.action";
        return HttpHelper.sendRequest(HttpMethod.POST, urlString, params);
    }

    public static String queryTrafficViolation(String city, String license, String engine, String vin, String carModel, String checkCode) throws WeiZhangException {
        // All six values go into the map unchecked, including nulls.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("licenseNo", license);
        params.put("engineNo", engine);
        params.put("vinNo", vin);
        params.put("carModel", carModel);
        params.put("checkCode", checkCode);
        String urlString = ApiConfig.baseUrl + "queryTrafficVoilationV2.action";
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, params);
    }

    /**
     * 获得汽车类型列表
     */
    public static String getCarList() throws WeiZhangException {
        String urlString = ApiConfig.baseUrl + "getCarList.action";
        // Passes null instead of an empty map, since this action takes no parameters.
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, null);
    }

    /**
     * 获得内容列表
     */
    public static String getContentsList() throws WeiZhangException {
        String urlString = ApiConfig.baseUrl + "getContentsList.action";
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, null);
    }

    @Override
    public final String getLocation(double longitude, double latitude) throws WeiZhangException {
        Map<String, Object> params = new HashMap<String, Object>();
        // Coordinates go in as boxed Double values, and their text form is left to HttpHelper.
        params.put("lon", longitude);
        params.put("lat", latitude);
        String urlString = ApiConfig.baseUrl + "getLocation.action";
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, params);
    }

    @Override
    public final String getCityList(long currentVersion) throws WeiZhangException {
        Map<String, Object> params = new HashMap<String, Object>();
        // The caller's current city-list version is passed under the cityVersion key.
        params.put("cityVersion", currentVersion);
        String urlString = ApiConfig.baseUrl + "getCityListV2.action";
        return HttpHelper.sendRequest(HttpMethod.GET, urlString, params);
    }

    /**
     * 电台推荐信息
     */
    public static String getRecommendation() throws WeiZhangException {
        // This absolute address is not built from ApiConfig.baseUrl, so changing the base URL does
        // not move this call.
        String api = "http://api.traffic.example/trafficradio/speedCamera/getRecommendation.action";
        return HttpHelper.sendRequest(HttpMethod.GET, api, null);
    }
}
