/*
 * Receives the url of an image and its loaded bitmap, which may be null.
 */
package com.solvezo.weizhangchaxun.utils;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(String str, Bitmap bitmap);
}
