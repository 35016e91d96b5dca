/*
 * Bitmap load callback that puts each loaded bitmap into the AddCarActivity's car image view; it
 * ignores the url argument.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;

import com.solvezo.weizhangchaxun.utils.BitmapCallback;

final class ImageLoadCallback implements BitmapCallback {
   final AddCarActivity activity;

   ImageLoadCallback(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmapLoaded(String url, Bitmap bitmap) {
      this.activity.carImageView.setBitmap(bitmap);
   }
}
