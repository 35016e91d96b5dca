package com.solvezo.weizhangchaxun.common;

import android.util.Log;

import com.solvezo.weizhangchaxun.utils.NetworkUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper
{
  private static DefaultHttpClient client = null;

  public static String sendRequest(HttpMethod paramHttpMethod,
		  String url, Map params) throws WeiZhangException
 {
    client = getClient();
    try
    {
      NetworkUtil.configureClient(client);
      HttpRequest localHttpRequest = RequestBuilder.buildRequest(new RequestSpec(paramHttpMethod, url, params));
      NetworkUtil.configureRequest(localHttpRequest);
      HttpUriRequest localHttpUriRequest = (HttpUriRequest)localHttpRequest;
      Log.i("url", "Request= " + localHttpUriRequest.getURI().toString());
      HttpResponse localHttpResponse = client.execute(localHttpUriRequest);
      String str = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
      return str;
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      throw rethrowUnchecked(new WeiZhangException(1101));
    }
    catch (HttpResponseException localHttpResponseException)
    {
      throw rethrowUnchecked(new WeiZhangException(localHttpResponseException.getStatusCode()));
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      throw rethrowUnchecked(new WeiZhangException(1110));
    }
    catch (IOException localIOException)
    {
      throw rethrowUnchecked(new WeiZhangException(1102));
    }
    catch (URISyntaxException localURISyntaxException)
    {
      throw rethrowUnchecked(new WeiZhangException(2011));
    }
  }

  public static String extractLastGroup(String paramString1, String paramString2)
  {
    String str1 = "";
    Matcher localMatcher = Pattern.compile(paramString1).matcher(paramString2);
    boolean bool;
    do
    {
      bool = localMatcher.find();
      if (!bool)
        break;
      str1 = localMatcher.group(1);
    }
    while (true);
    return str1;
  }

  public static HttpResponse sendJsonRequest(JSONObject params) throws WeiZhangException
  {
    HttpResponse localHttpResponse = null;
    client = getClient();
    if (params != null)
    try
    {
      NetworkUtil.configureClient(client);
      HttpMethod localHttpMethod2 = HttpMethod.GET;
      if (params.getString("RequestType")
    		  .equals("POST"))
        localHttpMethod2 = HttpMethod.POST;
        String str2 = params.getString("Url");
        RequestSpec localRequestSpec;
        if (params.has("Params"))
        {
          Map localMap2 = jsonToMap(params.getJSONObject("Params"));
          localRequestSpec = new RequestSpec(localHttpMethod2, str2, localMap2);
        }
        else
        {
          localRequestSpec = new RequestSpec(localHttpMethod2, str2, null);
        }
        String str3;
        if (params.has("Encode"))
          str3 = params.getString("Encode");
        else
          str3 = "UTF-8";
        localRequestSpec.setEncoding(str3);
        HttpRequest localHttpRequest = RequestBuilder.buildRequest(localRequestSpec);
        if (params.has("Headers"))
        {
          Map localMap1 = jsonToMap(params.getJSONObject("Headers"));
          if (localMap1 != null)
          {
            for (Map.Entry localEntry : (Set<Map.Entry>) localMap1.entrySet())
              localHttpRequest.setHeader((String)localEntry.getKey()
            		  , (String)localEntry.getValue());
          }
        }
        HttpUriRequest localHttpUriRequest = (HttpUriRequest)localHttpRequest;
        Log.i("GetCityList", "Request= " + localHttpUriRequest.getURI().toString());
        localHttpResponse = null;
        localHttpResponse = client.execute(localHttpUriRequest);
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      throw rethrowUnchecked(new WeiZhangException(1101));
    }
    catch (HttpResponseException localHttpResponseException)
    {
      throw rethrowUnchecked(new WeiZhangException(localHttpResponseException.getStatusCode()));
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      throw rethrowUnchecked(new WeiZhangException(1110));
    }
    catch (IOException localIOException)
    {
      throw rethrowUnchecked(new WeiZhangException(1102));
    }
    catch (URISyntaxException localURISyntaxException)
    {
      throw rethrowUnchecked(new WeiZhangException(2011));
    }
    catch (JSONException localJSONException)
    {
      throw rethrowUnchecked(new WeiZhangException(2020));
    }

    return localHttpResponse;
  }

  private static synchronized DefaultHttpClient getClient()
  {
    if (client == null)
    {
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      SchemeRegistry localSchemeRegistry = new SchemeRegistry();
      localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      SSLSocketFactory localSSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localSchemeRegistry.register(new Scheme("https", localSSLSocketFactory, 443));
      ClientConnectionManager localClientConnectionManager = new ThreadSafeClientConnManager(localBasicHttpParams, localSchemeRegistry);
      client = new DefaultHttpClient(localClientConnectionManager, localBasicHttpParams);
    }
    return client;
  }

  private static Map jsonToMap(JSONObject paramJSONObject)
  throws JSONException
  {
    HashMap localHashMap = new HashMap();
    Iterator localIterator = paramJSONObject.keys();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      localHashMap.put(str, paramJSONObject.getString(str));
    }
    return localHashMap;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
