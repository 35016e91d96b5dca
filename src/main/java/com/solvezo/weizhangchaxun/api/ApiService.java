package com.solvezo.weizhangchaxun.api;

import com.solvezo.weizhangchaxun.common.WeiZhangException;

/**
 * 服务接口
 * 
 */
public abstract class ApiService {
    
    /**
     * In TrafficApi these send the request and return the response string.
     */
    public abstract String getLocation(double longitude, double latitude) throws WeiZhangException;

    public abstract String getCityList(long currentVersion) throws WeiZhangException;
}
