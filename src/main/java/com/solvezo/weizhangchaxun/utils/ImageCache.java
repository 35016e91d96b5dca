/*
 * Keeps downloaded images as files in one folder on external storage, named by the SHA-1 of their
 * url, and serves them as bitmaps. A load first decodes the cached file on the calling thread.
 * When that file is missing or unreadable, it starts a DownloadTask and returns null, and the
 * bitmap reaches the caller's BitmapCallback later. Downloads land in a temporary file that is
 * renamed into place.
 */
package com.solvezo.weizhangchaxun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageCache {
    /**
     * This field must be declared before INSTANCE. Static initialisers run in order, so otherwise
     * the empty string would overwrite the value the constructor sets. Any static method call
     * first initialises the class, which runs the constructor.
     */
    private static String cacheDir = "";
    private static final ImageCache INSTANCE = new ImageCache();

    private ImageCache() {
        // Without mounted external storage, cacheDir stays empty and cachePath gives paths
        // directly under the file system root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcardDir = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(sdcardDir, "WeiZhangChaXun");
            cacheDir = dir.getPath();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    // Downloads the file if it is missing, otherwise only refreshes its timestamp.
    public static long ensureDownloaded(File toFile, String url) throws IOException {
        if (toFile == null || !toFile.exists()) {
            // The download goes to a .tmp sibling that is renamed only after download returns. A
            // failed download throws before the rename, which leaves toFile absent, so the next
            // call retries.
            File tmp = new File(toFile.getAbsolutePath() + ".tmp");
            if (!tmp.exists()) {
                tmp.createNewFile();
            }
            download(tmp, url);
            tmp.renameTo(toFile);
            toFile.setLastModified(System.currentTimeMillis());
            // Returns the downloaded size; 0 means the file was already cached.
            return toFile.length();
        }
        toFile.setLastModified(System.currentTimeMillis());
        return 0;
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public static String getViolationImageUrl(String key) {
        // Appends the key and .jpg to a fixed base path and logs the result.
        String url = String.format("%s%s.jpg", "http://media.example/2/1/1/violation/", key);
        Log.i("CarModel", url);
        return url;
    }

    public static String getCityImageUrl(String key) {
        String url = String.format("%s%s.jpg", "http://media.example/2/1/1/city/", key);
        Log.i("cityCover", url);
        return url;
    }

    private static void download(File file, String url) throws IOException {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // Keep-alive is turned off on API levels below 8 before the connection opens.
            if (Build.VERSION.SDK_INT < 8) {
                System.setProperty("http.keepAlive", "false");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[32768];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            throw new IOException("download fail");
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteCached(String url) {
        String filepath = cachePath(url);
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }

    // The cache file name is the lowercase hex SHA-1 of the url.
    private static String cachePath(String url) {
        String keyName;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 encodes each char as one byte, so url.length() equals the byte count.
            messageDigest.update(url.getBytes("iso-8859-1"), 0, url.length());
            byte[] digest = messageDigest.digest();
            StringBuffer buf = new StringBuffer();
            // Each byte gives two characters, high nibble first. The do-while runs twice because
            // n++ < 1 is true only on its first test. Byte 0xA3 gives 'a' then '3', so the name is
            // 40 characters long.
            for (int i = 0; i < digest.length; i++) {
                int index = (digest[i] >>> 4) & 15;
                int n = 0;
                do {
                    if (index >= 0 && index <= 9) {
                        buf.append((char) (index + 48));
                    } else {
                        buf.append((char) (index - 10 + 97));
                    }
                    index = digest[i] & 15;
                } while (n++ < 1);
            }
            keyName = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If hashing can't run, a fixed name is used for every url.
            keyName = "Abc";
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            keyName = "Bcd";
        }
        return String.valueOf(cacheDir) + File.separator + keyName;
    }

    public final Bitmap loadThumbnail(String url, int width, int height, BitmapCallback listener) {
        String filepath = cachePath(url);
        // A cached image comes back scaled and at once. Otherwise the method returns null, and the
        // bitmap arrives later through listener.
        if (new File(filepath).exists()) {
            Bitmap bm = BitmapDecoder.decodeScaled(filepath, width, height, Bitmap.Config.ARGB_8888);
            if (bm != null) {
                return bm;
            }
        }
        DownloadTask task = new DownloadTask(this, listener, width, height);
        task.execute(new String[]{url, filepath});
        return null;
    }

    public final Bitmap loadBitmap(String url, BitmapCallback listener) {
        String filepath = cachePath(url);
        if (new File(filepath).exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(filepath);
            if (bmp != null) {
                return bmp;
            }
            // Like decodeScaled, drop a file that won't decode so that it is downloaded again.
            new File(filepath).delete();
        }
        DownloadTask task = new DownloadTask(this, listener, 0, 0);
        task.execute(new String[]{url, filepath});
        return null;
    }
}
