/*
 * Decodes an image file into a bitmap sized for a target box. Large images are sampled down in the
 * decoder, and smaller ones are scaled to the target width with a matrix. A file whose bounds
 * can't be read is deleted, so that ImageCache finds it missing and downloads it again.
 */
package com.solvezo.weizhangchaxun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

public final class BitmapDecoder {
    public static synchronized Bitmap decodeScaled(String localPath, int maxWidth, int maxHeight, Bitmap.Config config) {
        Bitmap bitmap;
        // All decoding is serialised on the class lock, so only one file is decoded at a time
        // across threads.
        synchronized (BitmapDecoder.class) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, opts);
            // A missing file or one that isn't an image gives null, and an existing unreadable
            // file is removed.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                File f = new File(localPath);
                if (f.exists()) {
                    f.delete();
                    bitmap = null;
                } else {
                    bitmap = null;
                }
            } else {
                opts.inPreferredConfig = config;
                int height = opts.outHeight;
                int width = opts.outWidth;
                int inSampleSize = 1;
                // The sample size is the smaller of the two rounded ratios: a 1600x1200 image in a
                // 400x400 box gives 3 and 4, so 3. A ratio that rounds to 0 or 1 leaves the sample
                // size at most 1 and takes the full-decode branch.
                if (height > maxHeight || width > maxWidth) {
                    int heightRatio = Math.round((float) height / maxHeight);
                    int widthRatio = Math.round((float) width / maxWidth);
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
                opts.inSampleSize = inSampleSize;
                if (opts.inSampleSize > 1) {
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(localPath, opts);
                    bitmap = bitmap2 == null ? null : bitmap2;
                } else {
                    Bitmap bitmap3 = BitmapFactory.decodeFile(localPath);
                    if (bitmap3 == null) {
                        bitmap = null;
                    } else {
                        int imageWidth = bitmap3.getWidth();
                        int imageHeight = bitmap3.getHeight();
                        // The scale follows width only, so the height limit isn't applied here. A
                        // 450x300 image with maxWidth 400 becomes 400x267, and a 200x100 image is
                        // enlarged to 400x200.
                        float scale = (float) maxWidth / imageWidth;
                        try {
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            Bitmap tmp = Bitmap.createBitmap(bitmap3, 0, 0, imageWidth, imageHeight, matrix, true);
                            bitmap = tmp;
                            // createBitmap may hand back the source itself when no scaling is needed
                            if (bitmap3 != null && !bitmap3.isRecycled() && tmp != bitmap3) {
                                bitmap3.recycle();
                            }
                        } catch (Exception e) {
                            // If scaling throws, the unscaled decode is returned instead.
                            bitmap = bitmap3;
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
