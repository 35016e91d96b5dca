/*
 * Acts on keys sent through the softkeyboard KeyHandler on the AddCarActivity screen. The negative
 * key code picks the action: -105 saves a new car, -106 saves an edited car and -107 asks to
 * delete, and each of these then hides the keyboard. -109 hides the keyboard, schedules it to show
 * again and clears the fields' touch listeners. -104 moves focus in a cycle through the plate,
 * engine and frame fields. Any other code does nothing.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.softkeyboard.KeyHandler;

final class KeyboardListener implements KeyHandler {
   final AddCarActivity activity;

   KeyboardListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleKey(int keyCode, EditText editText) {
      switch(keyCode) {
      case -109:
         AddCarActivity.hideKeyboard(this.activity);
         AddCarActivity.showKeyboardLater(this.activity, editText);
         // Clearing the listeners on all three fields means later touches on them reach no touch
         // listener.
         this.activity.plateNumberEdit.setOnTouchListener((OnTouchListener)null);
         this.activity.engineNumberEdit.setOnTouchListener((OnTouchListener)null);
         this.activity.frameNumberEdit.setOnTouchListener((OnTouchListener)null);
         break;
      case -107:
         // The activity's action runs before the keyboard is hidden.
         this.activity.confirmDelete();
         AddCarActivity.hideKeyboard(this.activity);
         break;
      case -106:
         this.activity.saveEditedCar();
         AddCarActivity.hideKeyboard(this.activity);
         break;
      case -105:
         this.activity.saveNewCar();
         AddCarActivity.hideKeyboard(this.activity);
         break;
      case -104:
         // Move the focus to the next input field, wrapping around to the first.
         this.activity.plateNumberEdit = (EditText)this.activity.findViewById(R.id.plate_number_edit);
         this.activity.engineNumberEdit = (EditText)this.activity.findViewById(R.id.engine_number_edit);
         this.activity.frameNumberEdit = (EditText)this.activity.findViewById(R.id.frame_number_edit);
         // The next field depends on the id of the field that sent the key; a field with any other
         // id leaves the focus where it was.
         if(editText.getId() == R.id.plate_number_edit) {
            // Making the field focusable in touch mode comes before requestFocus, which can
            // otherwise fail while the device is in touch mode.
            this.activity.engineNumberEdit.setFocusable(true);
            this.activity.engineNumberEdit.setFocusableInTouchMode(true);
            this.activity.engineNumberEdit.requestFocus();
            // The caret goes to the end of the text: a field holding "AB12" gets selection 4, and
            // null text gives 0.
            int length;
            if(this.activity.engineNumberEdit.getText() != null) {
               length = this.activity.engineNumberEdit.getText().length();
            } else {
               length = 0;
            }

            this.activity.engineNumberEdit.setSelection(length);
            // onTouch receives a null MotionEvent, so the activity's onTouch must not read the
            // event.
            this.activity.onTouch(this.activity.engineNumberEdit, (MotionEvent)null);
         } else if(editText.getId() == R.id.engine_number_edit) {
            this.activity.frameNumberEdit.setFocusable(true);
            this.activity.frameNumberEdit.setFocusableInTouchMode(true);
            this.activity.frameNumberEdit.requestFocus();
            int length;
            if(this.activity.frameNumberEdit.getText() != null) {
               length = this.activity.frameNumberEdit.getText().length();
            } else {
               length = 0;
            }

            this.activity.frameNumberEdit.setSelection(length);
            this.activity.onTouch(this.activity.frameNumberEdit, (MotionEvent)null);
         } else if(editText.getId() == R.id.frame_number_edit) {
            // From the frame field the cycle wraps back to the plate field.
            this.activity.plateNumberEdit.setFocusable(true);
            this.activity.plateNumberEdit.setFocusableInTouchMode(true);
            this.activity.plateNumberEdit.requestFocus();
            int length;
            if(this.activity.plateNumberEdit.getText() != null) {
               length = this.activity.plateNumberEdit.getText().length();
            } else {
               length = 0;
            }

            this.activity.plateNumberEdit.setSelection(length);
            this.activity.onTouch(this.activity.plateNumberEdit, (MotionEvent)null);
         }
      }

   }
}
