/*
 * Stores a loaded bitmap as the activity's car image and redraws the list, so ViolationAdapter's
 * header row swaps the default car drawable for it.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;

import com.solvezo.weizhangchaxun.utils.BitmapCallback;

final class ViolationBitmapCallback implements BitmapCallback {
   final ViolationInfoActivity activity;

   ViolationBitmapCallback(ViolationInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmapLoaded(String url, Bitmap bitmap) {
      this.activity.carBitmap = bitmap;
      this.activity.listAdapter.notifyDataSetChanged();
   }
}
