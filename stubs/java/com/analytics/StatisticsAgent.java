// Stand-in for the app's second analytics SDK, which no registry serves: records events to the
// log only.
package com.analytics;

import android.content.Context;
import android.util.Log;

public final class StatisticsAgent {
    private StatisticsAgent() {
    }

    public static void recordEvent(Context context, String event) {
        Log.d("StatisticsAgent", "event " + event);
    }
}
