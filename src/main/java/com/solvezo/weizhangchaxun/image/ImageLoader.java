/*
 * Front end for asynchronous image loading. load answers at once from DiskImageCache memory
 * entries or with a placeholder. It records the listener in PendingRequests and queues the URL for
 * the ImageFetcher thread. ResultHandler, created here, passes the bitmaps in its messages back to
 * the pending requests.
 */
package com.solvezo.weizhangchaxun.image;

import android.graphics.Bitmap;
import android.os.Handler;

import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 在图片没有下载到本地之前，返回一个本地的占位图
 * 
 */
public final class ImageLoader {
    DiskImageCache diskCache;
    BlockingQueue queue;
    public ImageFetcher fetcher;
    PendingRequests requests;
    protected Handler handler;

    public ImageLoader() {
        this.diskCache = new DiskImageCache(WeiZhangChaXunApplication.appContext);
        // Bounded to 50 URLs; put blocks the calling thread while the queue is full.
        this.queue = new ArrayBlockingQueue(50);
        this.requests = new PendingRequests();
        this.fetcher = new ImageFetcher(this);
        // Handler's no-argument constructor binds to the Looper of the constructing thread.
        // ImageLoader must therefore be built on a thread that has a Looper, and deliveries run on
        // that thread.
        this.handler = new ResultHandler(this);
    }

    /**
     * 加载一张Bitmap
     * 
     * 在图片没有下载到本地之前，返回一个本地的占位图<br/>
     * 
     * @param url
     *            图片的URL，为null时不会加入下载队列
     * @param listener
     *            图片加载后回调的接口
     * @return Bitmap
     */
    public final Bitmap load(String url, ImageListener listener) {
        Bitmap result = ImageManager.DEFAULT_BITMAP;
        // contains checks only the memory map, so an image that is on disk but not yet in memory
        // takes the queue path.
        if (this.diskCache.contains(url)) {
            result = this.diskCache.get(url);
        } else {
            this.requests.add(url, listener);
            // 如果URL不为空且不在队列中，将URL添加到队列中，等待下载
            if ((url != null) && (!this.queue.contains(url)))
                try {
                    this.queue.put(url);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            // 如果下载线程还未启动或已结束，启动之
            Thread.State state = this.fetcher.getState();
            if (Thread.State.NEW == state) {
                this.fetcher.start();
            } else if (Thread.State.TERMINATED == state) {
                this.fetcher = new ImageFetcher(this);
                this.fetcher.start();
            }
        }

        return result;
    }

    public final DiskImageCache getDiskCache() {
        return this.diskCache;
    }
}
