/*
 * Turns a RequestSpec into an Apache request. buildRequest moves any query string from the spec's
 * URL into its params and strips it from the URL, changing the spec in place. createRequest then
 * puts all params in a form body for POST and PUT, or back into the query string for GET and
 * DELETE, and adds the spec's headers.
 */
package com.solvezo.weizhangchaxun.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;

public final class RequestBuilder
{
  public static HttpRequest buildRequest(RequestSpec paramRequestSpec)
  {
    URI localURI = URI.create(paramRequestSpec.getUrl());
    Map localMap;
    boolean hasQuery = !TextUtils.isEmpty(localURI.getQuery());
    if (hasQuery)
    {
      localMap = null;
      if (localURI != null)
      {
        String rawQuery = localURI.getRawQuery();
        if (!TextUtils.isEmpty(rawQuery))
        {
          localMap = new HashMap();
          Scanner localScanner = new Scanner(rawQuery);
          localScanner.useDelimiter("&");
          while (true)
          {
            if (!localScanner.hasNext())
              break;
            String pair = localScanner.next();
            // Splits on every '=': a=b gives two parts and a= gives one, leaving the value empty.
            // a=b=c gives three parts and a bare = gives none, and both of those are rejected.
            String[] keyValue = pair.split("=");
            if ((keyValue.length == 0) || (keyValue.length > 2))
              throw new IllegalArgumentException("Bad parameter");
            // The raw query is already encoded; it is decoded here, as createRequest encodes it.
            String key;
            String value = "";
            try
            {
              key = URLDecoder.decode(keyValue[0], paramRequestSpec.getEncoding());
              if (keyValue.length == 2)
                value = URLDecoder.decode(keyValue[1], paramRequestSpec.getEncoding());
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException)
            {
              throw rethrowUnchecked(localUnsupportedEncodingException);
            }
            localMap.put(key, value);
          }
        }
      }
      // Query values are added after the constructor defaults and the caller's params, so a URL
      // key such as userName overrides them.
      paramRequestSpec.addParams(localMap);
    }
    // toASCIIString percent-encodes non-ASCII characters. Everything from the first ? onward is
    // then cut off, because the params now carry the query.
    String url = localURI.toASCIIString();
    if (hasQuery)
      url = url.substring(0, url.indexOf("?"));
    paramRequestSpec.setUrl(url);
    try
    {
      return createRequest(paramRequestSpec);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw rethrowUnchecked(localUnsupportedEncodingException);
    }
  }

  /**
   * All four HttpMethod values are handled, so request is set before headers are added.
   */
  private static HttpRequest createRequest(RequestSpec paramRequestSpec)
  throws UnsupportedEncodingException
  {
    String url = paramRequestSpec.getUrl();
    HttpRequest request = null;

    switch (paramRequestSpec.getMethod())
    {
    case POST:
    case PUT:
        HttpRequest entityRequest;
        if (paramRequestSpec.getMethod() == HttpMethod.POST)
        {
          entityRequest = new HttpPost(url);
        }
        else
        {
          entityRequest = new HttpPut(url);
        }
        List localList = new ArrayList();
        // Every param, including the defaults from RequestSpec, becomes a form field. Values are
        // turned into text by String.valueOf and encoded in the spec's charset.
        for (Map.Entry localEntry : (Set<Map.Entry>) paramRequestSpec.getParams().entrySet())
        {
          BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair((String) localEntry.getKey(), String
                  .valueOf(localEntry.getValue()));
          localList.add(localBasicNameValuePair);
        }
        UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localList, paramRequestSpec.getEncoding());
        ((HttpEntityEnclosingRequest)entityRequest).setEntity(localUrlEncodedFormEntity);
        request = entityRequest;
      break;
    case GET:
    case DELETE:
      if ((paramRequestSpec != null) && (paramRequestSpec.getParams().size() > 0))
      {
        Map paramsMap = paramRequestSpec.getParams();
        String encoding = paramRequestSpec.getEncoding();
        StringBuilder localStringBuilder = new StringBuilder();
        if ((url == null) || (paramsMap == null) || (paramsMap.size() == 0))
        {
          url = localStringBuilder.toString();
        }
        else
        {
          // Reached only when a caller has passed null to setEncoding; the constructor default is
          // UTF-8.
          if (encoding == null)
            encoding = "ISO-8859-1";
          for (Map.Entry localEntry : (Set<Map.Entry>) paramsMap.entrySet())
          {

	  		  if (localStringBuilder.length() > 0)
              localStringBuilder.append("&");
	  		  localStringBuilder.append(URLEncoder.encode((String) localEntry.getKey(), encoding));
	  		  localStringBuilder.append("=");
	  		  localStringBuilder.append(URLEncoder.encode(String.valueOf(localEntry.getValue()), encoding));

          }
          // buildRequest has already removed the query, so ? is normally chosen; & keeps a URL
          // that still has a query well formed.
          if (url.indexOf("?") < 0)
            localStringBuilder.insert(0, "?");
          else
            localStringBuilder.insert(0, "&");
          localStringBuilder.insert(0, url);
          url = localStringBuilder.toString();
        }
      }
      if (paramRequestSpec.getMethod() == HttpMethod.GET)
        request = new HttpGet(url);
      else
        request = new HttpDelete(url);
      break;
    }

    // Headers are added after the verb-specific build, so they apply to every verb.
    Map localMap = paramRequestSpec.getHeaders();
    if ((localMap != null) && (localMap.size() > 0))
    {
       for (Map.Entry localEntry : (Set<Map.Entry>) localMap.entrySet())
        request.addHeader((String)localEntry.getKey(), (String)localEntry.getValue());
    }
    return request;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
