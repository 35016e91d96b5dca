/*
 * Receives a finished violation list, as delivered through the captcha popup.
 */
package com.solvezo.weizhangchaxun.activity;

import java.util.ArrayList;

public interface ViolationListListener {
	void onResults(ArrayList results);
}
