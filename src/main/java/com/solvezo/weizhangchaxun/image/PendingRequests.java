/*
 * Groups the listeners waiting on each url, so that one finished load answers every request for
 * it.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners waiting for each url.
 */
final class PendingRequests {
    private final Map<String, List<ImageListener>> listeners = new HashMap<String, List<ImageListener>>();

    synchronized void add(String url, ImageListener listener) {
        List<ImageListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<ImageListener>();
            listeners.put(url, list);
        }
        list.add(listener);
    }

    /**
     * Hands the bitmap to every listener waiting for the url, and forgets them.
     */
    void deliver(String url, Bitmap bitmap) {
        List<ImageListener> list;
        synchronized (this) {
            // The list is removed under the lock, and the listeners are called after the lock is
            // released. A listener added during delivery goes into a new list and waits for the
            // next deliver of that url.
            list = listeners.remove(url);
        }
        if (list != null) {
            for (ImageListener listener : list) {
                listener.onImageLoaded(url, bitmap);
            }
        }
    }
}
