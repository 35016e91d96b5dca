/*
 * Checks whether a network is usable, and sets the timeouts and proxy of an Apache
 * DefaultHttpClient for the API host in ApiConfig.baseUrl.
 */
package com.solvezo.weizhangchaxun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvezo.weizhangchaxun.common.ApiConfig;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class NetworkUtil {
    public static boolean isNetworkAvailable(Context appcontext) {
        boolean isAvailable = false;
        if (appcontext != null) {
            // The service is fetched from the application context. A null context, no manager or
            // no active network gives false.
            Context context = appcontext.getApplicationContext();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    // Only a network that is both available and connected counts.
                    if (info.isAvailable() && info.isConnected()) {
                        isAvailable = true;
                    } else {
                        isAvailable = false;
                    }
                }
            }
        }
        return isAvailable;
    }

    /**
     * 20 s connect and read timeouts (a read timeout becomes code 1101), and the proxy that the
     * system's ProxySelector gives for the API host, or none.
     */
    public static void configureClient(DefaultHttpClient client) throws URISyntaxException {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        // Only the first proxy from the selector is used. A non-HTTP entry removes any proxy set
        // on the client earlier, so calling this again follows the selector's current answer.
        Proxy proxy = ProxySelector.getDefault().select(new URI(ApiConfig.baseUrl)).get(0);
        if (proxy.type() == Proxy.Type.HTTP) {
            // The HTTP proxy's address supplies the host name and port for the client's default
            // route.
            InetSocketAddress address = (InetSocketAddress) proxy.address();
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(address.getHostName(), address.getPort()));
        } else {
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    /**
     * Nothing is set per request: timeouts and proxy are the client's.
     */
    public static void configureRequest(HttpRequest request) throws URISyntaxException {
    }
}
