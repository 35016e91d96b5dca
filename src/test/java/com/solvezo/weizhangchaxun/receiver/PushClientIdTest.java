/*
 * Checks that the push client id is stored and uploaded to the server once per distinct id. setUp
 * puts a recording HTTP proxy in front of the replacement server by taking over http.proxyPort.
 * The proxy forwards every request through the original port and records each uploadConfig query
 * together with its reply, and tearDown restores the port. The test starts the front page twice
 * and then sends the receiver a broadcast with a new id, counting uploads after each step.
 */
package com.solvezo.weizhangchaxun.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.activity.CarListFrontPageActivity;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushClientIdTest extends AppTestCase {
    /** uploadConfig requests seen on their way to the replacement server, with its answers. */
    private final List<String> uploads = new CopyOnWriteArrayList<String>();
    private HttpServer proxy;
    private String serverPort;

    @Before
    public void setUp() throws Exception {
        // http.proxyPort must already be set when the test starts; Integer.parseInt fails
        // otherwise. It names where the replacement server listens.
        serverPort = System.getProperty("http.proxyPort");
        Proxy server = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(serverPort)));
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 uses the default.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> {
            URI uri = ex.getRequestURI();
            // A request sent to a proxy carries the absolute URI, so it can be reopened as-is
            // through the original proxy.
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection(server);
            c.setRequestMethod(ex.getRequestMethod());
            if ("POST".equals(ex.getRequestMethod())) {
                // The content type and body are copied only for POST; other methods are forwarded
                // without a body.
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                c.setDoOutput(true);
                c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            }
            // For codes of 400 and above the body is in the error stream, and getInputStream would
            // throw there.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] body = in.readAllBytes();
            if (uri.getPath().endsWith("/uploadConfig.action")) {
                // The entry is added after the reply has been read, so it always holds both the
                // query and the server's answer.
                uploads.add(uri.getQuery() + " -> " + new String(body, StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // The reply is sent with a fixed length equal to the body's size, using the server's
            // own status code.
            ex.sendResponseHeaders(c.getResponseCode(), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        // From here on, the app's HTTP requests reach this proxy, so it must be set before any
        // activity is built.
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("http.proxyPort", serverPort);
        proxy.stop(0);
    }

    /** Every AsyncTask started before this call has finished when it returns. */
    private static void finishStartedTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the latch drops only
        // after every task queued before it has run. await gives up after 20 s without failing.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(20, TimeUnit.SECONDS);
    }

    @Test
    public void clientIdIsStoredAndReportedOnce() throws Exception {
        Robolectric.buildActivity(CarListFrontPageActivity.class).setup();
        // Registering and uploading happen asynchronously, so the first upload is awaited.
        TestHost.waitFor(() -> !uploads.isEmpty());
        String cid = AppPreferences.getGetuiToken();
        assertEquals(1, uploads.size());
        // The pattern accepts the token anywhere among the query parameters and requires the reply
        // body to be exactly the success JSON.
        assertTrue(uploads.get(0), uploads.get(0).matches("(.*&)?token=" + cid + "(&.*)? -> \\{\"Status\":1}"));

        // the next start hands over the same id: nothing is sent
        Robolectric.buildActivity(CarListFrontPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the main looper and then the started tasks means a second upload, had one been
        // made, would already be recorded.
        finishStartedTasks();
        assertEquals(1, uploads.size());

        // a new id (the SDK re-registered) is stored and reported again
        Application app = RuntimeEnvironment.getApplication();
        // setClass sends the broadcast straight to the receiver, and the extras carry the new
        // client id.
        app.sendBroadcast(new Intent(com.igexin.sdk.PushManager.ACTION).setClass(app, GetuiReceiver.class)
                .putExtra("action", 10002).putExtra("clientid", "newid"));
        TestHost.waitFor(() -> uploads.size() == 2);
        // The new id is stored in the preferences as well as uploaded.
        assertEquals("newid", AppPreferences.getGetuiToken());
        assertTrue(uploads.get(1), uploads.get(1).matches("(.*&)?token=newid(&.*)? -> \\{\"Status\":1}"));
    }
}
