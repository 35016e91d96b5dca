/*
 * Holds the method, URL, charset, params and headers for one request, and seeds params with client
 * fields read from WeiZhangChaXunApplication. RequestBuilder reads the spec and rewrites its URL
 * and params before building.
 */
package com.solvezo.weizhangchaxun.common;

import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestSpec
{
  private Map headers;
  private HttpMethod method;
  private String url;
  private String encoding;
  private Map params;

  /**
   * A null method means GET, and a null URL throws NullPointerException. Caller params are copied
   * after the defaults, so a caller key such as version replaces the empty default.
   */
  public RequestSpec(HttpMethod method, String url, Map params)
  {
    this.method = HttpMethod.GET;
    this.encoding = "UTF-8";
    if (url == null)
      throw new NullPointerException(
    		  "Request url must not be null!");
    if (method != null)
      this.method = method;
    this.url = url;
    this.params = new HashMap();
    this.params.put("userName", WeiZhangChaXunApplication.userName);
    this.params.put("clientType", Integer.valueOf(201));
    this.params.put("versionStyle", Integer.valueOf(8));
    this.params.put("version", "");
    this.params.put("softVersion",
    		WeiZhangChaXunApplication.softVersion);
    // Joins the two resolution values with an underscore: [720, 1280] gives 720_1280.
    this.params.put("resolution", new StringBuilder(String
    		.valueOf(WeiZhangChaXunApplication.resolution[0])).append("_")
    		.append(WeiZhangChaXunApplication.resolution[1]).toString());
    if (params != null)
    {
      for (Iterator localIterator = params.entrySet()
    		  .iterator(); localIterator.hasNext(); )
      {
    	Map.Entry localEntry = (Map.Entry)localIterator.next();
    	this.params.put(localEntry.getKey(), localEntry.getValue());
      }
    }
    this.headers = new HashMap();
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Null is ignored; keys already present are overwritten.
   */
  public final void addParams(Map params)
  {
    if (params != null)
      this.params.putAll(params);
  }

  public final HttpMethod getMethod()
  {
    return this.method;
  }

  /**
   * The charset is used for form bodies and for both encoding and decoding query strings.
   */
  public final void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  public final Map getHeaders()
  {
    return this.headers;
  }

  public final Map getParams()
  {
    return this.params;
  }

  public final String getEncoding()
  {
    return this.encoding;
  }
}
