/*
 * Opens the soft keyboard for the captcha popup's code field. VerifyCodePopup schedules this task
 * on a Timer 200 ms after construction, and the Timer runs it on its own thread.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final VerifyCodePopup popup;
	ShowKeyboardTask(VerifyCodePopup codepopupwindow) {
		super();
		popup = codepopupwindow;
	}

	@Override
	public final void run() {
		Context context = popup.codeInput.getContext();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(popup.codeInput, 0);
	}
}
