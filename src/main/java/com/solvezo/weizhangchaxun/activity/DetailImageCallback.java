/*
 * Stores a loaded car thumbnail on the detail activity and redraws the list, so the header row
 * picks it up.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;

import com.solvezo.weizhangchaxun.utils.BitmapCallback;

final class DetailImageCallback implements BitmapCallback {
	final ViolationDetailActivity activity;
	DetailImageCallback(ViolationDetailActivity violationdetailactivity) {
		activity = violationdetailactivity;
	}
	@Override
	public final void onBitmapLoaded(String s, Bitmap bitmap) {
		// A null bitmap leaves the current thumbnail, or the placeholder, in place.
		if (bitmap != null) {
			activity.thumbnail = bitmap;
			activity.adapter.notifyDataSetChanged();
		}
	}

}
