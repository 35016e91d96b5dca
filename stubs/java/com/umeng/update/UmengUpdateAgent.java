// Stand-in for the Umeng app-update SDK, which no registry serves: no update server here, so
// the update check does nothing.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
