/*
 * Two-level bitmap cache. A HashMap, written under the instance lock, maps each URL to a
 * SoftReference so the garbage collector may reclaim decoded bitmaps. App-private files named by
 * the 32-character MD5 hex of the URL keep the downloaded bytes. get looks in memory, then on
 * disk, and falls back to ImageManager.DEFAULT_BITMAP. load looks on disk, then downloads, writing
 * the file before decoding it.
 */
package com.solvezo.weizhangchaxun.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存
 * 
 * 先看内存(SoftReference)中是否有该图片，如果没有则看硬盘(文件系统)上是否有该图片，如果还是没有，则请求网络(默认使用HttpURLConnection)
 * 
 */
public final class DiskImageCache implements ImageManager {

    /**
     * Used for openFileInput, openFileOutput, deleteFile and fileList, so every cache file lives
     * in the app's private files directory.
     */
    private Context context;
    /**
     * Raw map: keys are URL strings and values are SoftReference<Bitmap>; puts and clear happen
     * under synchronized(this).
     */
    private Map memoryCache;
    /**
     * One digest is reused by every hashKey call; MessageDigest is not thread-safe, which is why
     * hashKey is synchronized.
     */
    private MessageDigest digest;

    public DiskImageCache(Context context) {
        this.context = context;
        this.memoryCache = new HashMap();
        try {
            // Every Java platform must provide MD5, so this failure stops construction instead of
            // leaving digest null.
            this.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No MD5 algorithm.");
        }
    }

    /**
     * Copies input into a private file named fileName, replacing any old one, and returns its
     * absolute path; an IO error is logged, not thrown, and the file deleted; input is closed here
     * through its wrapper.
     */
    private String writeStream(InputStream input, String fileName) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        Log.d("LDS", "new write to file");
        try {
            in = new BufferedInputStream(input);
            out = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks; count can be less than 1024, so only count bytes are written,
            // and read returns -1 only at end of stream.
            for (int count = in.read(buffer);; count = in.read(buffer)) {
                if (count == -1)
                    break;
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A broken download leaves no partial file behind as a cache entry.
            context.deleteFile(fileName);
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null) {
                    Log.d("LDS", "new write to file to -> " + fileName);
                    out.flush();
                    out.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        return context.getFilesDir() + "/" + fileName;

    }

    /**
     * 返回字符串MD5值的十六进制表示
     */
    private synchronized String hashKey(String input) {
        // update followed by digest hashes the whole URL and resets the digest for the next call;
        // getBytes uses the platform default charset.
        this.digest.update(input.getBytes());
        byte[] hash = this.digest.digest();
        StringBuilder builder = new StringBuilder();
        byte[] bytes = hash;
        int length = bytes.length;
        for (int j = 0; j < length; j++) {
            int value = bytes[j];
            // Each byte becomes two lowercase hex digits, high nibble first, and the masks drop
            // sign extension. Example: byte 0xAB is -85; -85 >> 4 is -6, and -6 & 0xF is 10,
            // giving a; -85 & 0xF is 11, giving b; the result is ab. MD5's 16 bytes give 32
            // characters.
            builder.append(Integer.toHexString(0xF & value >> 4));
            builder.append(Integer.toHexString(value & 0xF));
        }
        return builder.toString();
    }

    /**
     * 从硬盘读取
     */
    private Bitmap readFromDisk(String url) {
        String key = hashKey(url);
        FileInputStream stream = null;
        Bitmap bitmap = null;
        try {
            // A URL never cached has no file, so the FileNotFoundException is swallowed and null
            // is returned; decodeStream also returns null for data it cannot decode.
            stream = context.openFileInput(key);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (FileNotFoundException e) {
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                }
        }
        return bitmap;
    }

    /**
     * 打开URL的输入流，失败时抛出IOException
     */
    private static InputStream openUrlStream(String url) throws IOException {
        try {
            // http.keepAlive is a process-wide system property, so below API 8 every later
            // HttpURLConnection in the app also runs without keep-alive.
            if (Build.VERSION.SDK_INT < 8)
                System.setProperty("http.keepAlive", "false");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 20000 ms each: up to 20 s to connect and 20 s of read inactivity before failing.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            return connection.getInputStream();
        } catch (Exception e) {
            // Any failure, including a malformed URL or an HTTP error from getInputStream, becomes
            // one IOException with no cause attached.
            throw new IOException("download fail");
        }
    }

    /**
     * Downloads an image and writes it to the file system cache.
     */
    private Bitmap downloadImage(String url) throws IOException {
        Log.d("ImageManager", "[NEW]Fetching image: " + url);
        // openUrlStream throws on failure, so input is non-null past this point, and a connection
        // error reaches the caller as IOException.
        InputStream input = openUrlStream(url);
        String path = writeStream(input, hashKey(url));
        if (input != null)
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        // decodeFile returns null when the file is absent or not a decodable image, so a failed
        // write makes load return null.
        return BitmapFactory.decodeFile(path);
    }

    public final void clear() {
        String[] files = context.fileList();
        // Deletes every private file of the app, not only cached images, sparing only the names
        // listed in keptFiles; memoryCache is emptied after the files are gone.
        String[] keptFiles = { "mobclick_agent_cached_com.edog" };
        for (String file : files) {
            boolean keep = false;
            for (String kept : keptFiles) {
                if (kept.equals(file)) {
                    keep = true;
                }
            }
            if (!keep)
                context.deleteFile(file);
        }
        synchronized (this) {
            this.memoryCache.clear();
        }
    }

    public final boolean contains(String url) {
        // Reads the map without the lock and checks only the key. An entry whose SoftReference was
        // cleared still answers true, and get then goes back to disk.
        return this.memoryCache.containsKey(url);
    }

    /**
     * 先读文件系统，如果没有则下载
     */
    public final Bitmap load(String url) throws IOException {
        // Disk comes first. A file hit is also put in memory so contains turns true, but a
        // downloaded bitmap is not added to memoryCache here.
        Bitmap bitmap = readFromDisk(url);
        if (bitmap != null) {
            synchronized (this) {
                memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
        } else {
            bitmap = downloadImage(url);
        }
        return bitmap;
    }

    /**
     * Gets a Bitmap from the cache.
     * 
     * The order of searching is, memory cache -> file cache; a default bitmap is returned when missing.
     */
    public final Bitmap get(String url) {
        Bitmap result = null;
        SoftReference reference = null;
        synchronized (this) {
            // Only the map lookup is locked; reference.get returns null once the collector has
            // reclaimed the bitmap.
            reference = (SoftReference) memoryCache.get(url);
        }
        if (reference != null) {
            result = (Bitmap) reference.get();
            if (result != null) {
                return result;
            }
        }

        // Not in memory cache, check file cache.
        result = readFromDisk(url);
        if (result != null) { // Found in disk cache, add to memory cache.
            synchronized (this) {
                memoryCache.put(url, new SoftReference<Bitmap>(result));
            }
        } else { // Missing from cache.
            Log.w("ImageManager", "Image is missing: " + url);
            // The placeholder is returned without being cached, so later calls check the disk
            // again.
            result = ImageManager.DEFAULT_BITMAP;
        }
        return result;
    }
}
