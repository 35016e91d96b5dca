package com.solvezo.weizhangchaxun.asynctask;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;

/**
 * params is the placeholder map to pass to CaptchaVerifyTask after a 2041 result.
 */
public interface ViolationQueryListener {
	// list is non-null if no error occurred and the searching
	// be done accepted
	// bitmap holds the captcha image if errCode == 2041

	public void onQueryResult(int errCode, String errMsg,
			ArrayList list, Bitmap bitmap, Map params);
}
