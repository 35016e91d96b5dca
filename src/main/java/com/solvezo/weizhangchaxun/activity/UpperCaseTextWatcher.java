/*
 * Keeps a field in English-locale uppercase. After every change it has AddCarActivity validate the
 * plate and refresh its submit state.
 */
package com.solvezo.weizhangchaxun.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

final class UpperCaseTextWatcher implements TextWatcher {
   final AddCarActivity activity;

   UpperCaseTextWatcher(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      String text = editable.toString();
      // Replacing the text calls afterTextChanged again, and that pass finds the text already
      // uppercase. Unlike PlateNumberTextWatcher, this watcher still validates when the text is
      // empty.
      if(!text.equals(text.toUpperCase(Locale.ENGLISH))) {
         text = text.toUpperCase(Locale.ENGLISH);
         editable.replace(0, editable.length(), text);
      }

      this.activity.validatePlate();
      this.activity.updateSubmitState();
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
