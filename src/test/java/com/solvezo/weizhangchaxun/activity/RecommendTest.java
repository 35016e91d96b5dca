/*
 * Covers the recommendation screen and how it is reached. The front page's vertical strip opens
 * it, and its app list is filled from the server along with downloaded icons. The handbook tab
 * loads a web page stamped with the last read time. Apps and icons come over HTTP from the test
 * server. The test for a cut-off icon download runs its own one-shot socket server instead, and
 * checks that the disk cache keeps no file.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.image.ImageManager;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecommendTest extends AppTestCase {

    @Test
    public void stripOpensTheServersAppsWithIconsAndATapOpensTheAppsLink() throws Exception {
        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        TextView strip = (TextView) front.findViewById(R.id.statusDisplay);
        // The strip shows its four characters one per line.
        assertEquals("猜\n你\n喜\n欢", strip.getText().toString());
        front.findViewById(R.id.emptyView).performClick();
        Intent intent = shadowOf(front).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        assertEquals("精品推荐", ((TextView) recommend.findViewById(R.id.header_status_text)).getText().toString());
        // The list fills in the background; two rows mean the load has ended.
        TestHost.waitFor(() -> recommend.resultList.getChildCount() == 2);
        assertFalse(recommend.progressDialog.isShowing());
        View row = recommend.resultList.getChildAt(0);
        assertEquals("路况电台", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("实时播报城市路况，开车听路况，避开拥堵。", ((TextView) row.findViewById(R.id.info)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // Each icon starts as DEFAULT_BITMAP and is swapped once its download finishes.
        TestHost.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != ImageManager.DEFAULT_BITMAP);

        // A tap opens the app's download link in BrowserActivity.
        recommend.resultList.getChildAt(1).performClick();
        Intent browser = shadowOf(recommend).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://downloads.traffic.example/apps/edog.apk", browser.getStringExtra("url"));
    }

    @Test
    public void iconDownloadCutOffLeavesNoCachedFile() throws Exception {
        // A free loopback port with a backlog of one; the thread below serves a single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = server.accept()) {
                    // The request is read, up to 4096 bytes, before any answer is written.
                    peer.getInputStream().read(new byte[4096]);
                    // one chunk of the picture, then the connection ends
                    peer.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n"
                            + "Transfer-Encoding: chunked\r\n\r\n64\r\n").getBytes(StandardCharsets.US_ASCII));
                    peer.getOutputStream().write(new byte[100]);
                    peer.getOutputStream().write("\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // The lambda cannot throw a checked exception, so the failure is wrapped.
                    throw new UncheckedIOException(e);
                }
            }).start();
            Application app = RuntimeEnvironment.getApplication();
            // The app's files before the load, compared with the list after it.
            List<String> before = Arrays.asList(app.fileList());
            WeiZhangChaXunApplication.imageLoader.getDiskCache()
                    .load("http://127.0.0.1:" + server.getLocalPort() + "/app/edog.png");
            // The cut-off download leaves no file behind.
            assertEquals(before, Arrays.asList(app.fileList()));
        }
    }

    @Test
    public void handbookTabLoadsItsPageSinceTheLastReadAndSendsLinksToTheBrowser() throws Exception {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // The primary button switches to the handbook tab, showing the web view in place of the
        // list.
        recommend.primaryButton.performClick();
        assertEquals(View.VISIBLE, recommend.webView.getVisibility());
        assertEquals(View.GONE, recommend.resultList.getVisibility());
        String handbook = WeiZhangChaXunApplication.recommendUrl;
        // Nothing has been read yet, so lastReadTime is 0.
        assertEquals(handbook + "?lastReadTime=0", shadowOf(recommend.webView).getLastLoadedUrl());

        WebView web = recommend.webView;
        // Finishing the page stores the read time.
        shadowOf(web).getWebViewClient().onPageFinished(web, handbook);
        long read = AppPreferences.getLastReadTime();
        assertTrue(read > 0);
        String article = "http://api.traffic.example/trafficradio/contents/holiday.html";
        // Links inside the page are taken over and opened in the browser screen instead of the web
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertEquals(article, shadowOf(recommend).getNextStartedActivity().getStringExtra("url"));

        RecommendActivity again = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        again.primaryButton.performClick();
        // A later screen asks for the page from the stored read time on.
        assertEquals(handbook + "?lastReadTime=" + read, shadowOf(again.webView).getLastLoadedUrl());
    }
}
