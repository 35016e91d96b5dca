package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.ViolationQueryListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles the query started by requestQuery. Results close the popup, and code 2041 swaps in the
 * new captcha image.
 */
final class CaptchaQueryCallback implements ViolationQueryListener {

	final VerifyCodePopup activity;
	CaptchaQueryCallback(VerifyCodePopup codepopupwindow) {
		activity = codepopupwindow;
	}

	@Override
	public final void onQueryResult(int errorCode, String errorMsg,
			ArrayList results, Bitmap img, Map nextQueryParams) {
		activity.progressBar.setVisibility(View.GONE);
		activity.progressBar.setIndeterminate(false);
		if (results == null) {
			switch (errorCode) {
			default:
				// Every code not listed below shows the server message; duration 1 is
				// Toast.LENGTH_LONG.
				Toast.makeText(activity.context, errorMsg, 1).show();
				break;

			case 2041: 	// a new captcha image arrived, with the session its code belongs to
				activity.captchaBitmap = img;
				activity.params = nextQueryParams;
				activity.imageView.setImageBitmap(activity.captchaBitmap);
				break;

			// 2042 and 2043 leave the popup as it is, with no toast.
			case 2042:
			case 2043:
				break;
			}
		} else {
			Toast.makeText(activity.context, "OK! " + results.toString(), 1).show();
			this.activity.listener.onResults(results);
			this.activity.dismiss();
		}
	}
}
