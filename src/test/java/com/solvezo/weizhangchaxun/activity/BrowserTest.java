/*
 * Drives BrowserActivity without real page loads. It opens the activity with a "url" extra, then
 * calls the WebView's recorded chrome client, view client and download listener directly, as the
 * page would. It checks that progress and title reach the title bar, that links load in place, and
 * that back closes the activity. The download tests follow a download from the start callback,
 * through a background task and its notification, to the installer intent.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class BrowserTest extends AppTestCase {
    private static final String HELP = "http://audio.traffic-help.example/2/1/1/violation/help.html";

    private static BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void loadsItsUrlShowsProgressAndTitleFollowsLinksInPlaceAndBackCloses() {
        BrowserActivity browser = open(HELP);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        assertEquals(HELP, shadowOf(web).getLastLoadedUrl());

        // The chrome client is called by hand because Robolectric's WebView never loads anything
        // itself.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, ((SeekBar) browser.findViewById(R.id.progress)).getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "使用帮助");
        assertEquals("使用帮助", ((TextView) browser.findViewById(R.id.title_bar_text)).getText().toString());
        String link = "http://api.traffic.example/trafficradio/contents/process.html";
        // A true result means the app handles the link itself, here by loading it in the same
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        browser.findViewById(R.id.title_bar_left_button).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void downloadLinkDownloadsWithAProgressNotificationThenOpensTheInstaller() throws Exception {
        String apk = "http://downloads.traffic.example/apps/edog.apk";
        // Read relative to the working directory; these are the bytes the replacement server
        // returns for this URL.
        byte[] served = Files.readAllBytes(new File("stubs/server/data/downloads/edog.apk").toPath());
        BrowserActivity browser = open(apk);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        // The content disposition is null, and the length passed is the real file size.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", null,
                "application/vnd.android.package-archive", served.length);
        // The browser finishes as soon as the download is handed off.
        assertTrue(browser.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The task posts its notification from the background; the install comes on the main thread.
        long end = System.currentTimeMillis() + 20000;
        // This loop only sleeps and never idles the main looper, so the install intent cannot be
        // delivered before the notification is seen.
        while (notifications.size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // get(0) fails here if no notification appeared within 20 seconds.
        assertEquals(R.layout.download_progress,
                notifications.getAllNotifications().get(0).contentView.getLayoutId());
        // waitFor idles the main looper, which delivers the task's result and with it the
        // installer intent.
        TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the installer is pointed at must match the served bytes exactly.
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The progress notification is removed once the download completes.
        assertEquals(0, notifications.size());
    }

    @Test
    public void downloadThatFailsOpensNoInstaller() throws Exception {
        // A download from this URL is expected to fail.
        String apk = "http://downloads.traffic.example/apps/withdrawn.apk";
        WebView web = (WebView) open(apk).findViewById(R.id.web_view);
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", null,
                "application/vnd.android.package-archive", 1024);
        // settle lets the failing task finish and post its result, so the checks below see its
        // final state.
        TestHost.settle();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());
        // After a failure, no progress notification is left behind.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
