/*
 * Fills static fields in onCreate that the rest of the app reads without holding the Application:
 * the context, one shared image loader, the package's version name, the display size, the
 * debuggable flag and a user name. Code that reads them before onCreate sees the initial values:
 * nulls, empty strings or zeroed two-element arrays. The user name is read through AppPreferences,
 * which is set up with this context first. When no user name is stored, a new one is made and
 * saved, so later starts reuse it.
 */
package com.solvezo.weizhangchaxun;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.solvezo.weizhangchaxun.image.ImageLoader;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.UUID;

/**
 * Holds the process-wide values the screens, requests and image loader read.
 */
public class WeiZhangChaXunApplication extends Application {
    public static Context appContext = null;
    public static ImageLoader imageLoader = null;
    /** Version name: sent with every request as softVersion, shown on the about screen. */
    public static String softVersion = "";
    /**
     * Copy of softVersion, set in onCreate; it stays empty when the package lookup fails.
     */
    public static String versionName = "";
    /** Screen width and height in pixels. */
    public static int[] resolution = new int[2];
    public static int[] screenSize = new int[2];
    public static String userName = null;
    /** Mixed into each query's checkCode. */
    public static String clientName = "WeiZhangChaXun";
    public static boolean isDebug = false;
    public static boolean useAlternateHost = false;
    public static String channel = null;
    /** The handbook page of the recommendation screen. */
    public static String recommendUrl = "http://api.traffic.example/trafficradio/speedCamera/handbook.html";
    public static String handbookConfig = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        imageLoader = new ImageLoader();
        try {
            // On NameNotFoundException the stack trace is printed and softVersion keeps its
            // earlier value, which is empty in a fresh process.
            softVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        versionName = softVersion;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        resolution = new int[] { metrics.widthPixels, metrics.heightPixels };
        // screenSize gets the same array object as resolution, so after onCreate both always hold
        // the same two numbers.
        screenSize = resolution;
        // Taken from the debuggable flag of the installed package, so it follows how the package
        // was built, not a constant in code.
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Called before the static getUserName and setUserName calls below; its return value is
        // not used.
        AppPreferences.getInstance(this);
        userName = AppPreferences.getUserName();
        if (userName == null) {
            // A random UUID with its four dashes removed, which leaves 32 hex characters.
            userName = UUID.randomUUID().toString().replace("-", "");
            AppPreferences.setUserName(userName);
        }
    }

    /**
     * Releases the cached images the image loader keeps.
     */
    public static void cleanUp() {
        if (imageLoader != null) {
            // Only the disk cache is cleared; before onCreate the loader is null and nothing
            // happens.
            imageLoader.getDiskCache().clear();
        }
    }
}
