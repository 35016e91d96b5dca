/*
 * Sends HTTP requests through one shared Apache DefaultHttpClient and turns transport failures
 * into WeiZhangException codes. sendRequest takes a method, URL and params map and returns the
 * body as text. sendJsonRequest reads the same pieces, plus charset and headers, from a JSON
 * description and returns the raw response. Both build the request through RequestSpec and
 * RequestBuilder and apply NetworkUtil settings to the client and the request before executing it.
 */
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
  /**
   * Created once by getClient; its ThreadSafeClientConnManager lets concurrent calls share it.
   */
  private static DefaultHttpClient client = null;

  public static String sendRequest(HttpMethod method,
		  String url, Map params) throws WeiZhangException
 {
    client = getClient();
    try
    {
      NetworkUtil.configureClient(client);
      HttpRequest request = RequestBuilder.buildRequest(new RequestSpec(method, url, params));
      NetworkUtil.configureRequest(request);
      HttpUriRequest uriRequest = (HttpUriRequest)request;
      Log.i("url", "Request= " + uriRequest.getURI().toString());
      HttpResponse response = client.execute(uriRequest);
      // UTF-8 is used only when the response declares no charset of its own.
      return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
    catch (SocketTimeoutException e)
    {
      // Catch order matters: SocketTimeoutException and HttpResponseException are IOException
      // subclasses (the latter via ClientProtocolException), so each must come before its
      // supertype or the general 1102 branch would take it.
      throw rethrowUnchecked(new WeiZhangException(1101));
    }
    catch (HttpResponseException e)
    {
      throw rethrowUnchecked(new WeiZhangException(e.getStatusCode()));
    }
    catch (ClientProtocolException e)
    {
      throw rethrowUnchecked(new WeiZhangException(1110));
    }
    catch (IOException e)
    {
      throw rethrowUnchecked(new WeiZhangException(1102));
    }
    catch (URISyntaxException e)
    {
      throw rethrowUnchecked(new WeiZhangException(2011));
    }
  }

  /**
   * Returns group 1 of the last match, or an empty string when nothing matches, so the regex needs
   * at least one capturing group. For regex id=(\d+) and text id=1&id=2, the loop stores 1, then
   * 2, and returns 2.
   */
  public static String extractLastGroup(String regex, String text)
  {
    String lastGroup = "";
    Matcher matcher = Pattern.compile(regex).matcher(text);
    boolean found;
    do
    {
      found = matcher.find();
      if (!found)
        break;
      lastGroup = matcher.group(1);
    }
    while (true);
    return lastGroup;
  }

  /**
   * Expects the keys RequestType and Url, optional Params and Headers objects, and an optional
   * Encode charset (UTF-8 otherwise). A null argument skips everything and returns null. A missing
   * required key raises JSONException, which is mapped to code 2020.
   */
  public static HttpResponse sendJsonRequest(JSONObject params) throws WeiZhangException
  {
    HttpResponse response = null;
    client = getClient();
    if (params != null)
    try
    {
      NetworkUtil.configureClient(client);
      HttpMethod method = HttpMethod.GET;
      // Only the exact text POST selects POST; any other value, including PUT, sends a GET.
      if (params.getString("RequestType")
    		  .equals("POST"))
        method = HttpMethod.POST;
        String url = params.getString("Url");
        RequestSpec spec;
        if (params.has("Params"))
        {
          Map requestParams = jsonToMap(params.getJSONObject("Params"));
          spec = new RequestSpec(method, url, requestParams);
        }
        else
        {
          spec = new RequestSpec(method, url, null);
        }
        String encoding;
        if (params.has("Encode"))
          encoding = params.getString("Encode");
        else
          encoding = "UTF-8";
        spec.setEncoding(encoding);
        HttpRequest request = RequestBuilder.buildRequest(spec);
        if (params.has("Headers"))
        {
          Map headers = jsonToMap(params.getJSONObject("Headers"));
          if (headers != null)
          {
            // setHeader replaces any header of the same name that RequestBuilder already added.
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet())
              request.setHeader((String)entry.getKey()
            		  , (String)entry.getValue());
          }
        }
        HttpUriRequest uriRequest = (HttpUriRequest)request;
        Log.i("GetCityList", "Request= " + uriRequest.getURI().toString());
        response = null;
        response = client.execute(uriRequest);
    }
    catch (SocketTimeoutException e)
    {
      throw rethrowUnchecked(new WeiZhangException(1101));
    }
    catch (HttpResponseException e)
    {
      throw rethrowUnchecked(new WeiZhangException(e.getStatusCode()));
    }
    catch (ClientProtocolException e)
    {
      throw rethrowUnchecked(new WeiZhangException(1110));
    }
    catch (IOException e)
    {
      throw rethrowUnchecked(new WeiZhangException(1102));
    }
    catch (URISyntaxException e)
    {
      throw rethrowUnchecked(new WeiZhangException(2011));
    }
    catch (JSONException e)
    {
      throw rethrowUnchecked(new WeiZhangException(2020));
    }

    return response;
  }

  /**
   * Synchronized so that two first calls cannot each build a client; it registers plain http on
   * port 80 and https on port 443 with the default SSL factory.
   */
  private static synchronized DefaultHttpClient getClient()
  {
    if (client == null)
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
      schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
      ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      client = new DefaultHttpClient(connectionManager, httpParams);
    }
    return client;
  }

  /**
   * Copies every top-level key, reading each value through getString, so numbers and booleans
   * arrive as text.
   */
  private static Map jsonToMap(JSONObject json)
  throws JSONException
  {
    HashMap map = new HashMap();
    Iterator keys = json.keys();
    while (keys.hasNext())
    {
      String key = (String)keys.next();
      map.put(key, json.getString(key));
    }
    return map;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    // Returning RuntimeException lets callers write throw rethrowUnchecked(...), which tells the
    // compiler that the path ends there.
    throw (T) thrown;
  }
}
