// Stand-in for the Getui (igexin) push SDK's entry class PushManager, which no registry serves.
// There is no push server here; starting it only hands the app its client id, as the SDK does,
// by sending GetuiReceiver the broadcast it reads (extras "action"=10002, "clientid").
// The id is made once per install and kept in the SharedPreferences "igexin".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushManager {
    /** Intent action of the broadcasts the push SDK sends the app's receiver. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service: sends the client id to the app's GetuiReceiver. */
    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String cid = prefs.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", cid).commit();
        }
        Intent intent = new Intent(ACTION).setClassName(context.getPackageName(),
                "com.solvezo.weizhangchaxun.receiver.GetuiReceiver");
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", cid);
        context.sendBroadcast(intent);
    }
}
