/*
 * Callback taking an image's URL and the Bitmap obtained for it.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;

public interface ImageListener {
    void onImageLoaded(String url, Bitmap bitmap);
}
