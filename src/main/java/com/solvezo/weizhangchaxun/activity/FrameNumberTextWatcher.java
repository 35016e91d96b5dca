/*
 * Keeps PlateNumberTextWatcher's handling for the frame number field and replaces only the check
 * that runs on each change with the activity's validateFrame.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.EditText;

/**
 * Formats the VIN field like the engine number field, and checks the VIN.
 */
final class FrameNumberTextWatcher extends PlateNumberTextWatcher {

   FrameNumberTextWatcher(AddCarActivity activity, EditText editText) {
      super(activity, editText);
   }

   @Override
   final void validate() {
      this.activity.validateFrame();
   }
}
