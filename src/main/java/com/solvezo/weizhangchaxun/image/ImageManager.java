/*
 * Holds a shared placeholder bitmap, made once when the interface is initialised and handed out as
 * that same instance.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;
import android.graphics.Color;

public interface ImageManager {
    /**
     * The placeholder shown until an image has been loaded: one light grey pixel.
     */
    Bitmap DEFAULT_BITMAP = Bitmap.createBitmap(new int[] { Color.LTGRAY }, 1, 1, Bitmap.Config.ARGB_8888);
}
