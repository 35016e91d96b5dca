/*
 * Background task that fetches one url into a cache file through ImageCache.ensureDownloaded and
 * decodes it. It then hands the url and the bitmap to a BitmapCallback on the main thread.
 */
package com.solvezo.weizhangchaxun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

final class DownloadTask extends AsyncTask {
    final ImageCache imageCache;
    BitmapCallback listener = null;
    int reqHeight = 0;
    int reqWidth = 0;
    /**
     * Set from the first parameter in the background and read back in onPostExecute, so the
     * callback gets the url that was loaded.
     */
    String url = null;

    public DownloadTask(ImageCache imageCache, BitmapCallback listener, int reqWidth, int reqHeight) {
        this.imageCache = imageCache;
        this.listener = listener;
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
    }

    private Bitmap downloadAndDecode(String... params) {
        Bitmap bitmap = null;
        this.url = params[0];
        String filepath = params[1];
        // A failed download is only logged. Decoding still runs on whatever file exists, and gives
        // a null bitmap when there is none.
        try {
            ImageCache.ensureDownloaded(new File(filepath), this.url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both sizes at 0 means a full-size decode; otherwise decodeScaled fits the image to the
        // requested box.
        if (this.reqWidth == 0 && this.reqHeight == 0) {
            return BitmapFactory.decodeFile(filepath);
        }
        Bitmap bm = BitmapDecoder.decodeScaled(filepath, this.reqWidth, this.reqHeight, Bitmap.Config.ARGB_8888);
        if (bm != null) {
            bitmap = bm;
        }
        return bitmap;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        return downloadAndDecode((String[]) objArr);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (this.listener != null) {
            this.listener.onBitmapLoaded(this.url, bitmap);
        }
        super.onPostExecute(bitmap);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
