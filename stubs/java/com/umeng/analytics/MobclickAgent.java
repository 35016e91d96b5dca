// Stand-in for the Umeng analytics SDK (the registries serve only later versions, without onError
// and setDefaultReportPolicy): the app only reports events and screen sessions, so this logs
// them and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resumed " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "paused " + context);
    }

    public static void onError(Context context) {
        Log.d(TAG, "error reporting on");
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
        Log.d(TAG, "report policy " + policy);
    }
}
