package com.solvezo.weizhangchaxun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /**
     * True only when there is an active network that is both available and connected. False for a
     * null context or when no network is active.
     */
    public static boolean isNetworkAvailable(Context appcontext) {
        boolean isAvailable = false;
        if (appcontext != null) {
            Context context = appcontext.getApplicationContext();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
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
}
