/*
 * Receives the result of one city's violation query for ViolationInfoActivity. A null list takes
 * an error path chosen by the code: 2041 opens a VerifyCodePopup built from the returned image and
 * params, and the popup hands its results to a ViolationListCallback; 2042 and 2043 show nothing;
 * any other code toasts the message. A non-null list toasts its size and reloads the activity's
 * violations.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryListener;

import java.util.ArrayList;
import java.util.Map;

final class CityViolationQueryCallback implements ViolationQueryListener {
   /**
    * Passed on to the popup together with the activity's car.
    */
   private final City city;
   final ViolationInfoActivity activity;

   CityViolationQueryCallback(ViolationInfoActivity activity, City city) {
      this.activity = activity;
      this.city = city;
   }

   @Override
   public final void onQueryResult(int code, String message, ArrayList violations, Bitmap verifyImage, Map params) {
      if(violations == null) {
         switch(code) {
         case 2041:
            // The verification popup opens only while the activity is visible and the image came
            // back; every way on ends at the listView.onRefreshComplete() call at the end.
            if(this.activity.visible) {
               if(verifyImage == null) {
                  // With no image, only a toast shows and no popup opens.
                  Toast.makeText(this.activity, "交管局网站出现异常", Toast.LENGTH_SHORT).show();
                  break;
               }
               Display display = this.activity.getWindowManager().getDefaultDisplay();
               // The screen width in pixels is handed to the popup.
               int width = display.getWidth();
               display.getHeight();
               (new VerifyCodePopup(this.activity, this.activity.carInfo, this.city, params, verifyImage, width, new ViolationListCallback(this.activity))).showAtLocation((View) this.activity.findViewById(R.id.root), Gravity.TOP | Gravity.LEFT, 0, 37);
               break;
            }
            break;
         case 2042:
         case 2043:
            break;
         default:
            // Nothing shows if the message is null or is 100 or more characters long.
            if(message != null && message.length() < 100) {
               Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
            }
         }
      } else {
         // For example, a list of 3 toasts the count 3 followed by a fixed text, and an empty list
         // toasts a fixed message.
         if(violations != null && violations.size() == 0) {
            Toast.makeText(this.activity, "没有违章记录", Toast.LENGTH_SHORT).show();
         } else if(violations != null && violations.size() > 0) {
            Toast.makeText(this.activity, violations.size() + "条违章记录", Toast.LENGTH_SHORT).show();
         }

         // The reload runs for an empty list as well as a full one.
         this.activity.loadViolations();
      }

      this.activity.listView.onRefreshComplete();
   }
}
