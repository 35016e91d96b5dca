/*
 * ImageView with a bitmap setter that skips null, so the picture already shown stays; nothing here
 * rounds or clips the image.
 */
package com.solvezo.weizhangchaxun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The car picture of the car form.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null bitmap (a failed load) keeps the current picture.
     */
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
