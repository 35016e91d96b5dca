/*
 * Runs once after the captcha popup's image view has been laid out, sets the view's height from
 * its width and the bitmap's proportions, then shows the bitmap.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.ViewTreeObserver;

final class CaptchaImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VerifyCodePopup popup;
	CaptchaImageLayoutListener(VerifyCodePopup codepopupwindow) {
		popup = codepopupwindow;
	}

	@Override
	public final void onGlobalLayout() {
		// The listener removes itself first, so later layout passes do not run it again.
		popup.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Scale the image view height to keep the captcha's aspect ratio
		double d = (double) popup.imageView.getWidth() / popup.captchaBitmap.getWidth();
		android.view.ViewGroup.LayoutParams layoutparams = popup.imageView.getLayoutParams();
		// For example, a 300 px wide view and a 100×40 bitmap give d = 3.0 and a height of 120.
		layoutparams.height = (int) (d * popup.captchaBitmap.getHeight());
		popup.imageView.setImageBitmap(popup.captchaBitmap);
	}
}
