/*
 * Receives the list that the verification popup returns. It toasts the count for a non-empty list
 * or a fixed message for an empty one, shows nothing for null, and in every case reloads the
 * activity's violations.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

import java.util.ArrayList;

final class ViolationListCallback implements ViolationListListener {
   final ViolationInfoActivity activity;

   ViolationListCallback(ViolationInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResults(ArrayList violations) {
      // For example, a list of 4 toasts the count 4 followed by a fixed text.
      if(violations != null && violations.size() == 0) {
         Toast.makeText(this.activity, "没有违章记录", Toast.LENGTH_SHORT).show();
      } else if(violations != null && violations.size() > 0) {
         Toast.makeText(this.activity, violations.size() + "条违章记录", Toast.LENGTH_SHORT).show();
      }

      this.activity.loadViolations();
   }
}
