/*
 * Puts an asynchronously loaded icon into the recommend-list row that asked for it, finding that
 * row's ImageView through its URL tag.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solvezo.weizhangchaxun.image.ImageListener;

final class RecommendImageCallback implements ImageListener {
	final RecommendListAdapter adapter;
	RecommendImageCallback(RecommendListAdapter recommendListAdapter) {
		adapter = recommendListAdapter;
	}
	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		ImageView imageview = (ImageView) adapter.activity.resultList.findViewWithTag(url);
		// When no view carries this tag any more, for example after its row was reused for another
		// URL, the bitmap is dropped.
		if (imageview != null) {
			imageview.setImageBitmap(bitmap);
		}
	}
}
