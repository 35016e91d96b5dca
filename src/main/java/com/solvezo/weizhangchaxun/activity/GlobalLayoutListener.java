package com.solvezo.weizhangchaxun.activity;

import android.view.ViewTreeObserver;

/**
 * Removes itself first, so the car image loads only after the first layout pass.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final AddCarActivity activity;

   GlobalLayoutListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onGlobalLayout() {
      this.activity.carImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      AddCarActivity.loadCarImage(this.activity);
   }
}
