/*
 * Chooses the API host from WeiZhangChaXunApplication.useAlternateHost when the class loads and
 * builds baseUrl once, so later changes to host leave baseUrl unchanged.
 */
package com.solvezo.weizhangchaxun.common;

import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;

public final class ApiConfig
{
  public static String host = "api.service-main.example";

  public static final String baseUrl;

  static
  {
    if (WeiZhangChaXunApplication.useAlternateHost)
      host = "api.service-alt.example";
    else
    	host = "api.service-main.example";
    baseUrl = "http://" + host + "/trafficradio/trafficViolation/";
  }
}
