/*
 * Runs on the Looper it was created on and hands results to the owning ImageLoader's pending
 * requests. A message with what 1 carries a URL and bitmap in its Bundle, and other codes are
 * ignored.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    final ImageLoader loader;

    ResultHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A missing Bundle key yields a null url or bitmap, which is passed to deliver as is.
            Bundle data = msg.getData();
            String url = data.getString("extra_image_url");
            Bitmap bitmap = (Bitmap) data.get("extra_bitmap");
            this.loader.requests.deliver(url, bitmap);
            break;
        }
    }
}
