/*
 * A TimerTask that, when run, asks the input method service to show the soft keyboard for the
 * EditText it was built with. A java.util.Timer runs it on the timer's background thread.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowSoftInputTask extends TimerTask {
   private final EditText editText;
   final AddCarActivity activity;

   ShowSoftInputTask(AddCarActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = editText;
   }

   /**
    * Flag 0 requests no extra show options.
    */
   @Override
   public final void run() {
      ((InputMethodManager)this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
   }
}
