/*
 * Receives AppListTask's parsed app list, which is null when loading failed.
 */
package com.solvezo.weizhangchaxun.asynctask;

import java.util.ArrayList;

public interface AppListCallback {
    void onAppsLoaded(ArrayList apps);
}
