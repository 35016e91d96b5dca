/*
 * Handles the result of a violation query for the detail screen. When there are results, it shows
 * the count, records the update time and replaces the list. When there are none, the error code
 * decides between a captcha popup, silence and an error toast. The popup sends its own results
 * through DetailListListener, which repeats the success branch below.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.ViolationQueryListener;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles a violation query for the detail screen. Every path ends at pullListView.onRefreshComplete().
 */
final class DetailQueryCallback implements ViolationQueryListener {
	final ViolationDetailActivity activity;
	DetailQueryCallback(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@SuppressWarnings({ "rawtypes" })
	@Override
	public final void onQueryResult(int errorCode, String errorMsg,
			ArrayList results, Bitmap bitmap, Map captchaParams) {
		if (results == null) {
			switch (errorCode) {
			// The popup is built only while the activity's visible flag is set; otherwise this
			// captcha request is dropped without a message.
			case 2041: {
				// A captcha is needed: ask the user in a popup
				if (this.activity.visible) {
					// A 2041 result with no image shows a site-error toast instead of a popup.
					if (bitmap == null) {
						Toast.makeText(this.activity, "交管局网站出现异常", Toast.LENGTH_SHORT).show();
					} else {
						final Display display = this.activity.getWindowManager().getDefaultDisplay();
						final int width = display.getWidth();
						final int height = display.getHeight();
						// The popup spans the full display width, and its final list goes to
						// DetailListListener, which updates this activity the same way as the
						// success branch.
						VerifyCodePopup popup = new VerifyCodePopup(this.activity, this.activity.carInfo, this.activity.city, captchaParams, bitmap, width, new DetailListListener(this.activity));
						// The popup is anchored to the list view, aligned top-left and placed 37
						// px down.
						popup.showAtLocation((View) this.activity.findViewById(R.id.list), Gravity.TOP | Gravity.LEFT, 0, 37);
					}
				}
				break;
			}
			// These two codes are ignored without a message.
			case 2042:
			case 2043:
				break;
			default:
				Toast.makeText(this.activity, errorMsg, Toast.LENGTH_LONG).show();
				break;
			}
		} else {
			if (results != null && results.size() == 0) {
				Toast.makeText(this.activity, "没有违章记录", Toast.LENGTH_SHORT).show();
			} else if (results != null && results.size() > 0) {
				Toast.makeText(this.activity, results.size() + "条违章记录", Toast.LENGTH_SHORT).show();
			}
			// This timestamp is the one every item row shows as its update time.
			AppPreferences.getInstance(activity.app);
			AppPreferences.setViolationLastUpdate(System.currentTimeMillis());
			this.activity.violations = results;
			this.activity.adapter.notifyDataSetChanged();
		}
		this.activity.pullListView.onRefreshComplete();
	}

}
