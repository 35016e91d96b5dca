package com.solvezo.weizhangchaxun.activity;

import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.CaptchaCallback;

import java.util.ArrayList;

/**
 * Handles the CaptchaVerifyTask result. Non-null results go to the popup's listener and close the
 * popup; otherwise the error is shown.
 */
final class ViolationQueryCallback2 implements CaptchaCallback {
	final VerifyCodePopup activity;
	ViolationQueryCallback2(VerifyCodePopup codepopupwindow) {
		activity = codepopupwindow;
	}

	@Override
	public final void onResult(int errorCode, String errorMsg, ArrayList results) {
		// 8 is View.GONE.
		activity.progressBar.setVisibility(8);
		activity.progressBar.setIndeterminate(false);
		if (results != null) {
			this.activity.listener.onResults(results);
			this.activity.dismiss();
		} else {
			if (errorCode == 2042) {
				// Code rejected: tell the user and fetch a new captcha
				Toast.makeText(activity.context, activity.context.getResources().getString(R.string.dialog_message_code_not_match), Toast.LENGTH_SHORT).show();
				activity.requestQuery();
				
			} else {
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(activity.context, errorMsg, 1).show();
			}
		}
	}
}
