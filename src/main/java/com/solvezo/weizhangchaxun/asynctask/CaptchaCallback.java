package com.solvezo.weizhangchaxun.asynctask;

import java.util.ArrayList;

/**
 * errMsg is never empty; a default text is filled in even on success.
 */
public interface CaptchaCallback {
	// ArrayList<Violation> is non-null if no error occured and the searching
	// be done accepted
	public void onResult(int errCode, String errMsg, ArrayList list);
}
