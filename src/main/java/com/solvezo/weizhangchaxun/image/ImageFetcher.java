/*
 * Worker thread of an ImageLoader: it takes url strings from the loader's queue and loads each
 * bitmap through the loader's disk cache. It then sends the loader's handler message 1, with the
 * url and the bitmap under extra_image_url and extra_bitmap.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Takes urls from the loader's queue, loads each through the disk cache and posts the bitmap to
 * the loader's handler. Ends when the queue stays empty for a while; the loader starts a new one.
 */
public final class ImageFetcher extends Thread {
    private final ImageLoader loader;

    ImageFetcher(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        try {
            String url;
            // poll waits up to 10 seconds; a null means no url arrived in that time, and the
            // thread ends.
            while ((url = (String) loader.queue.poll(10, TimeUnit.SECONDS)) != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = loader.diskCache.load(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bundle data = new Bundle();
                data.putString("extra_image_url", url);
                data.putParcelable("extra_bitmap", bitmap);
                Message message = loader.handler.obtainMessage(1);
                message.setData(data);
                loader.handler.sendMessage(message);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
