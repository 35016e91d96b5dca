/*
 * Saves the car when the keyboard's editor action fires. The activity's action string picks the
 * save: the AddCar action saves a new car, and the EditCar and CompleteCar actions both save an
 * edited one.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class EditorActionListener implements OnEditorActionListener {
   final AddCarActivity activity;

   EditorActionListener(AddCarActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // An action string that matches none of the three saves nothing, and action must not be null
      // or equals throws.
      if(this.activity.action.equals("com.solvezo.weizhangchaxun.activity.AddCarActivity.AddCar")) {
         this.activity.saveNewCar();
      } else if(this.activity.action.equals("com.solvezo.weizhangchaxun.activity.AddCarActivity.EditCar")) {
         this.activity.saveEditedCar();
      } else if(this.activity.action.equals("com.solvezo.weizhangchaxun.activity.AddCarActivity.CompleteCar")) {
         this.activity.saveEditedCar();
      }

      // Returning false leaves the event unconsumed, so the default editor-action handling still
      // runs.
      return false;
   }
}
