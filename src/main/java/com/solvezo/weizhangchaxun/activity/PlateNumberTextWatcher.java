/*
 * Formats an EditText while the user types. Each change is uppercased with the English locale.
 * With the caret at the end, the characters are grouped into space-separated blocks of four; with
 * the caret elsewhere, every space is removed. The watcher then calls validate and the activity's
 * updateSubmitState.
 */
package com.solvezo.weizhangchaxun.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

public class PlateNumberTextWatcher implements TextWatcher {
   public EditText editText;
   final AddCarActivity activity;

   public PlateNumberTextWatcher(AddCarActivity activity, EditText editText) {
      this.activity = activity;
      this.editText = null;
      this.editText = editText;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // An empty field skips formatting, validate and updateSubmitState.
      if(editable.length() != 0) {
         String text = editable.toString();
         // Each edit made inside afterTextChanged calls this method again. On that second pass the
         // equals checks find nothing to change, which ends the recursion.
         if(!text.equals(text.toUpperCase(Locale.ENGLISH))) {
            text = text.toUpperCase(Locale.ENGLISH);
            editable.replace(0, editable.length(), text);
         }

         // While typing at the end, group the characters in blocks of four; otherwise drop the spaces.
         if(this.editText.getSelectionStart() == editable.length()) {
            String compact = text.replace(" ", "");
            StringBuilder grouped = new StringBuilder();

            // The loop stops before the last character, so there is never a trailing space. For
            // example, "ABCDEFGH" builds "ABCD EFG" and then appends "H" to give "ABCD EFGH", and
            // "AB12CD34E" gives "AB12 CD34 E".
            for(int index = 0; index < compact.length() - 1; ++index) {
               grouped.append(compact.charAt(index));
               if((index + 1) % 4 == 0) {
                  grouped.append(" ");
               }
            }

            // Text of spaces alone leaves nothing to group.
            String formatted = compact.length() == 0 ? compact : grouped.append(compact.charAt(compact.length() - 1)).toString();
            if(!text.equals(formatted)) {
               editable.clear();
               editable.append(formatted);
            }
         } else if(!text.equals(text.replace(" ", ""))) {
            // An edit in the middle drops every space, so "AB12 CD" becomes "AB12CD".
            String compact = text.replace(" ", "");
            editable.replace(0, editable.length(), compact);
         }

         this.validate();
         this.activity.updateSubmitState();
      }
   }

   /**
    * Checks the engine number; FrameNumberTextWatcher checks the VIN instead.
    */
   void validate() {
      this.activity.validateEngine();
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
