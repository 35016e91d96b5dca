/*
 * Runs on a captcha check's result and works directly on its VerifyCodePopup's fields: the
 * progress bar, the listener, the context and requestQuery. A non-null result list counts as
 * success, whatever error code comes with it.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.CaptchaCallback;

import java.util.ArrayList;

/**
 * Handles the CaptchaVerifyTask result. Non-null results go to the popup's listener and close the
 * popup; otherwise the error is shown.
 */
final class CaptchaVerifyCallback implements CaptchaCallback {
	final VerifyCodePopup popup;
	CaptchaVerifyCallback(VerifyCodePopup codepopupwindow) {
		popup = codepopupwindow;
	}

	@Override
	public final void onResult(int errorCode, String errorMsg, ArrayList results) {
		// Hidden and made determinate on every outcome, before either branch runs.
		popup.progressBar.setVisibility(View.GONE);
		popup.progressBar.setIndeterminate(false);
		if (results != null) {
			this.popup.listener.onResults(results);
			this.popup.dismiss();
		} else {
			if (errorCode == 2042) {
				// Code rejected: tell the user and fetch a new captcha
				Toast.makeText(popup.context, popup.context.getResources().getString(R.string.dialog_message_code_not_match), Toast.LENGTH_SHORT).show();
				popup.requestQuery();
				
			} else {
				// Every other code shows the message as given, for the long duration, and the
				// popup stays open.
				Toast.makeText(popup.context, errorMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
