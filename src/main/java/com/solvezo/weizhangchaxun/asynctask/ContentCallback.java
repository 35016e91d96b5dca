/*
 * Receives ContentListTask's error text, null on success, and its record list, which is null on
 * failure.
 */
package com.solvezo.weizhangchaxun.asynctask;

import java.util.List;

public interface ContentCallback {
    void onContentsLoaded(String errorMessage, List records);
}
