/*
 * Runs when a push image has loaded. It finds the list's image view tagged with the loaded URL
 * and, if that view exists and the bitmap arrived, shows the bitmap and refreshes the adapter. A
 * row reused for another URL no longer matches the tag.
 */
package com.solvezo.weizhangchaxun.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solvezo.weizhangchaxun.utils.BitmapCallback;

final class PushImageLoadListener
    implements BitmapCallback
{
    final PushMessageAdapter adapter;

    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap)
    {
        ImageView imageview = (ImageView)adapter.activity.listView.findViewWithTag(url);
        if(imageview != null && bitmap != null)
        {
            imageview.setImageBitmap(bitmap);
            adapter.notifyDataSetChanged();
        }
    }

    PushImageLoadListener(PushMessageAdapter pushmessageadapter)
    {
        super();
        adapter = pushmessageadapter;
    }
}
