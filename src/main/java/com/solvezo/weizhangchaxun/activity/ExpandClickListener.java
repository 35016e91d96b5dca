/*
 * Passes true to the activity's updateActionButton, then asks the list adapter to redraw so
 * getView reads the changed state.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ExpandClickListener implements OnClickListener {
   final ViolationInfoActivity activity;

   ExpandClickListener(ViolationInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.updateActionButton(true);
      this.activity.listAdapter.notifyDataSetChanged();
   }
}
