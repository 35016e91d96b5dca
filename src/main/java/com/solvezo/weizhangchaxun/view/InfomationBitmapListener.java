/*
 * Applies a thumbnail load result to an InfomationView by reading that view's package-private
 * record and image fields.
 */
package com.solvezo.weizhangchaxun.view;

import android.graphics.Bitmap;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.utils.BitmapCallback;

/**
 * 图片加载完成后，若仍对应当前信息则更新图片
 */
final class InfomationBitmapListener implements BitmapCallback {
    final InfomationView view;

    InfomationBitmapListener(InfomationView view) {
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        // A result is used only if its URL matches the view's current record, so a result for an
        // earlier record is dropped.
        if(view.infomation != null &&
                url != null && url.equals(view.infomation.getPicUrl())) {
            if(bitmap != null) {
                view.imageView.setImageBitmap(bitmap);
            } else {
                // A null bitmap falls back to the add_img placeholder.
                view.imageView.setImageDrawable(view.getResources().getDrawable(R.drawable.add_img));
                view.imageView.invalidate();
            }
        }
    }
}
