/*
 * Receives the result of a violation query started from the captcha popup. It stops the popup's
 * spinner and then shows a replacement captcha, stays silent, shows an error, or hands the results
 * to the popup's listener and closes the popup.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.asynctask.ViolationQueryListener;

import java.util.ArrayList;
import java.util.Map;

final class CaptchaQueryCallback implements ViolationQueryListener {

	final VerifyCodePopup popup;
	CaptchaQueryCallback(VerifyCodePopup codepopupwindow) {
		popup = codepopupwindow;
	}

	@Override
	public final void onQueryResult(int errorCode, String errorMsg,
			ArrayList results, Bitmap img, Map nextQueryParams) {
		// The spinner is hidden on every outcome, before any branch runs.
		popup.progressBar.setVisibility(View.GONE);
		popup.progressBar.setIndeterminate(false);
		if (results == null) {
			switch (errorCode) {
			default:
				// Every code not listed below shows the server message.
				Toast.makeText(popup.context, errorMsg, Toast.LENGTH_LONG).show();
				break;

			case 2041: 	// a new captcha image arrived, with the session its code belongs to
				popup.captchaBitmap = img;
				// Later submits send these params, so the new image and its session stay paired.
				popup.params = nextQueryParams;
				popup.imageView.setImageBitmap(popup.captchaBitmap);
				break;

			// These two codes end with nothing shown beyond the hidden spinner.
			case 2042:
			case 2043:
				break;
			}
		} else {
			Toast.makeText(popup.context, "OK! " + results.toString(), Toast.LENGTH_LONG).show();
			// The listener is notified before dismiss, so it receives the list while the popup
			// still exists.
			this.popup.listener.onResults(results);
			this.popup.dismiss();
		}
	}
}
