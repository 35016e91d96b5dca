/*
 * Appends form-encoded query parameters to a url.
 */
package com.solvezo.weizhangchaxun.utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.util.List;

public final class UrlBuilder {

    public static String build(String url, List params) {
        return buildUrl(url, params);
    }

    /**
     * The url with the encoded pairs appended after ? or &. A null url gives null.
     */
    public static String buildUrl(String url, List<? extends NameValuePair> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        // For example, "a?x=1" with the pair y = "2 b" gives "a?x=1&y=2+b"; a url without ? gets a
        // new ? before the pairs.
        return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
    }
}
