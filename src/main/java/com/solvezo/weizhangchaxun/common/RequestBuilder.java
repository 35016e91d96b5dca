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
    boolean bool = !TextUtils.isEmpty(localURI.getQuery());
    if (bool)
    {
      localMap = null;
      if (localURI != null)
      {
        String str1 = localURI.getRawQuery();
        if (!TextUtils.isEmpty(str1))
        {
          localMap = new HashMap();
          Scanner localScanner = new Scanner(str1);
          localScanner.useDelimiter("&");
          while (true)
          {
            if (!localScanner.hasNext())
              break;
            String str2 = localScanner.next();
            String[] arrayOfString = str2.split("=");
            if ((arrayOfString.length == 0) || (arrayOfString.length > 2))
              throw new IllegalArgumentException("Bad parameter");
            // The raw query is already encoded; it is decoded here, as createRequest encodes it.
            String str3;
            String str4 = "";
            try
            {
              str3 = URLDecoder.decode(arrayOfString[0], paramRequestSpec.getEncoding());
              if (arrayOfString.length == 2)
                str4 = URLDecoder.decode(arrayOfString[1], paramRequestSpec.getEncoding());
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException)
            {
              throw rethrowUnchecked(localUnsupportedEncodingException);
            }
            localMap.put(str3, str4);
          }
        }
      }
      paramRequestSpec.addParams(localMap);
    }
    String str5 = localURI.toASCIIString();
    if (bool)
      str5 = str5.substring(0, str5.indexOf("?"));
    paramRequestSpec.setUrl(str5);
    try
    {
      return createRequest(paramRequestSpec);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw rethrowUnchecked(localUnsupportedEncodingException);
    }
  }

  private static HttpRequest createRequest(RequestSpec paramRequestSpec)
  throws UnsupportedEncodingException
  {
    String str = paramRequestSpec.getUrl();
    HttpRequest localHttpRequest1 = null;

    switch (paramRequestSpec.getMethod())
    {
    case POST:
    case PUT:
        HttpRequest localHttpRequest3;
        if (paramRequestSpec.getMethod() == HttpMethod.POST)
        {
          localHttpRequest3 = new HttpPost(str);
        }
        else
        {
          localHttpRequest3 = new HttpPut(str);
        }
        List localList = new ArrayList();
        for (Map.Entry localEntry : (Set<Map.Entry>) paramRequestSpec.getParams().entrySet())
        {
          BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair((String) localEntry.getKey(), String
                  .valueOf(localEntry.getValue()));
          localList.add(localBasicNameValuePair);
        }
        UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(localList, paramRequestSpec.getEncoding());
        ((HttpEntityEnclosingRequest)localHttpRequest3).setEntity(localUrlEncodedFormEntity);
        localHttpRequest1 = localHttpRequest3;
      break;
    case GET:
    case DELETE:
      if ((paramRequestSpec != null) && (paramRequestSpec.getParams().size() > 0))
      {
        Map paramsMap = paramRequestSpec.getParams();
        String str5 = paramRequestSpec.getEncoding();
        StringBuilder localStringBuilder = new StringBuilder();
        if ((str == null) || (paramsMap == null) || (paramsMap.size() == 0))
        {
          str = localStringBuilder.toString();
        }
        else
        {
          if (str5 == null)
            str5 = "ISO-8859-1";
          for (Map.Entry localEntry : (Set<Map.Entry>) paramsMap.entrySet())
          {

	  		  if (localStringBuilder.length() > 0)
              localStringBuilder.append("&");
	  		  localStringBuilder.append(URLEncoder.encode((String) localEntry.getKey(), str5));
	  		  localStringBuilder.append("=");
	  		  localStringBuilder.append(URLEncoder.encode(String.valueOf(localEntry.getValue()), str5));

          }
          if (str.indexOf("?") < 0)
            localStringBuilder.insert(0, "?");
          else
            localStringBuilder.insert(0, "&");
          localStringBuilder.insert(0, str);
          str = localStringBuilder.toString();
        }
      }
      if (paramRequestSpec.getMethod() == HttpMethod.GET)
        localHttpRequest1 = new HttpGet(str);
      else
        localHttpRequest1 = new HttpDelete(str);
      break;
    }

    Map localMap = paramRequestSpec.getHeaders();
    if ((localMap != null) && (localMap.size() > 0))
    {
       for (Map.Entry localEntry : (Set<Map.Entry>) localMap.entrySet())
        localHttpRequest1.addHeader((String)localEntry.getKey(), (String)localEntry.getValue());
    }
    return localHttpRequest1;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
