// Stand-in for the Umeng feedback SDK, which no registry serves: there is no feedback service
// here, so sync does nothing and opening the feedback screen only logs.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "feedback screen requested (no feedback service) from " + context);
    }
}
