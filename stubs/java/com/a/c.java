// Stand-in for the obfuscated session-analytics SDK class com.a.c, which no registry serves:
// a(Context) marks a screen resumed, b(Context) paused; nothing is recorded.
package com.a;

import android.content.Context;

public final class c {
    private c() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
