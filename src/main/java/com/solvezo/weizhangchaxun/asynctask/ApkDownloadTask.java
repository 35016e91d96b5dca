/*
 * Downloads an APK from a URL into a timestamped file on external storage while showing progress
 * in a caller-supplied notification, then hands the file to the package installer. doInBackground
 * runs downloadFile on the worker thread. Each time the whole-number percentage changes,
 * downloadFile calls updateProgress, which redraws the notification's progress bar under notifyId.
 * On the UI thread, onPostExecute launches an ACTION_VIEW intent when a file came back and always
 * cancels the notification. The notification needs a content view containing progress_bar, and
 * totalLength must be the expected byte count because every percentage is computed against it.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.solvezo.weizhangchaxun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 带通知栏下载<br>
 * 自动打开apk包
 *
 */
public final class ApkDownloadTask extends AsyncTask {

    private Notification notification = null;

    private NotificationManager notificationManager = null;

    private String downloadUrl = null;

    private long totalLength = 0;

    int notifyId = 0;

    private Context appContext = null;

    public ApkDownloadTask(Context ctx, NotificationManager notificationManager,
            Notification notification, String downloadUrl, long length) {
        super();
        // The application context is kept instead of the caller's context, so the task holds no
        // Activity; FLAG_ACTIVITY_NEW_TASK is added below because startActivity from a
        // non-Activity context requires it.
        this.appContext = ctx.getApplicationContext();
        this.notificationManager = notificationManager;
        this.notification = notification;
        this.downloadUrl = downloadUrl;
        this.totalLength = length;
        // Math.random() * 1000 truncated to int gives 0 to 999, so two concurrent downloads
        // usually get separate notifications but can share one id.
        this.notifyId = (int) (Math.random() * (1000));

    }

    private File downloadFile(String _url) {
        URL url = null;
        // apk文件名
        String curTime = System.currentTimeMillis() + ".apk";
        File saveFile = null, baseDir = null, saveDir = null;

        // mkdir creates only one directory level, which is why edog_data is created before
        // download_app inside it; the mkdir results are not checked.
        String basePath = Environment.getExternalStorageDirectory().getPath();
        String saveBaseDirPath = basePath + "/edog_data/";
        baseDir = new File(saveBaseDirPath);

        if (!baseDir.exists()) {
            baseDir.mkdir();
        }

        String saveDirPath = saveBaseDirPath + "download_app/";
        saveDir = new File(saveDirPath);
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // 创建保存文件
        saveFile = new File(saveDirPath + curTime);

        try {
            url = new URL(_url);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(saveFile);

                long downloadLength = 0;
                int oldPercent = 0;
                int currPercent = 0;

                byte[] buff = new byte[1024 * 2];
                int len = 0, rspCode = -1;

                conn.connect();
                rspCode = conn.getResponseCode();
                // Any code below 400, redirects included, is treated as success; otherwise the
                // read loop is skipped and nothing is written to the file.
                if (rspCode < 400) {

                    // Resets the bar to 0 of 100 and shows the notification before the first chunk
                    // arrives.
                    notification.contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
                    notificationManager.notify(notifyId, notification);
                    while (is != null) {
                        len = is.read(buff);
                        // read returns -1 at end of stream, which ends the loop; a return of 0
                        // also stops it.
                        if (len <= 0) {
                            break;
                        }
                        // 将buff中的内容写到文件中
                        fos.write(buff, 0, len);

                        // 汇总下载的流长度
                        downloadLength += (long) len;
                        // The multiplication happens before the division in long arithmetic. For
                        // example, with totalLength 5000000 and 51200 bytes read, 5120000 /
                        // 5000000 gives 1 percent. Redrawing only on a change caps notify calls at
                        // about 101.
                        currPercent = (int) (100 * downloadLength / totalLength);

                        if (currPercent != oldPercent) {
                            updateProgress(currPercent);
                            oldPercent = currPercent;
                        }
                    }

                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // a broken download is not handed to the installer
                saveFile.delete();
                // Returning null makes onPostExecute skip the installer and only remove the
                // notification.
                saveFile = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return saveFile;
    }

    /**
     * Called directly from downloadFile on the worker thread; values[0] is the percentage,
     * normally 0 to 100.
     */
    private void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        // update the notification
        notification.contentView.setProgressBar(R.id.progress_bar, 100, values[0], false);
        // and show it again
        notificationManager.notify(notifyId, notification);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Object ret = downloadFile(downloadUrl);
        return ret;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the File from downloadFile, or null after a read or write failure.
        File file = (File) result;
        super.onPostExecute(file);

        if (file != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // This MIME type makes the system route the file to the package installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            appContext.startActivity(intent);
        }
        // Runs whether or not an install was started, so a failed download also removes its
        // progress notification.
        notificationManager.cancel(notifyId);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        updateProgress((Integer[]) values);
    }

}
