/*
 * Follows a push message from the receiver's broadcast through the notification into the stored
 * message box and its list. push builds the JSON payload, sends it to GetuiReceiver with action
 * 10001, and idles the main looper so the receiver's work is done before the asserts. Messages
 * land in the PushMsg table. The box screen lists them newest first and shows at most twenty. A
 * bad cached picture and a payload that does not parse are checked as failure cases.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.database.PushMsgDao;
import com.solvezo.weizhangchaxun.receiver.GetuiReceiver;
import com.solvezo.weizhangchaxun.utils.ImageCache;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class PushMessageTest extends AppTestCase {
    private static final String PICTURE = "http://media.example/2/1/1/banner/holiday.jpg";
    private static final String LINK = "http://api.traffic.example/trafficradio/contents/holiday.html";
    /**
     * A fixed push time in epoch milliseconds, so stored times and their order are predictable.
     */
    private static final long TIME = 1700000000000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** The broadcast the push server causes. */
    private void push(String content, String imageUrl, String webUrl, long time) throws Exception {
        // Type is a number and PushTime a long in milliseconds; a payload whose Type is text is
        // dropped, as the last test shows.
        String json = new JSONObject().put("Type", 1).put("Content", content).put("ImageUrl", imageUrl)
                .put("WebUrl", webUrl).put("PushTime", time).toString();
        // setClass makes the broadcast explicit, so it reaches GetuiReceiver; the JSON travels as
        // UTF-8 bytes in the payload extra.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setClass(app, GetuiReceiver.class)
                .putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pushBecomesNotificationOpeningTheBox() throws Exception {
        // Empty image and web URLs make a text-only message.
        push("国庆假期高速免费", "", "", TIME);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("国庆假期高速免费", notification.tickerText.toString());

        // Sending the content intent records the launch of the box, which the test then builds
        // from that intent.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        PushActivity box = controller.get();
        ListView list = (ListView) box.findViewById(R.id.push_list);
        assertEquals(1, list.getAdapter().getCount());
        // Rows show the content after two leading spaces.
        assertEquals("  国庆假期高速免费", text(list.getChildAt(0), R.id.push_content));
        // Opening the box cancels the notifications.
        assertEquals(0, shadowOf(manager).size());

        // singleTop: a push tapped while the box is open reaches it as a new intent
        push("春运期间注意安全", "", "", TIME + 60000L);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The new message is stored and the open box reloads: two rows, newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("  春运期间注意安全", text(list.getChildAt(0), R.id.push_content));

        // Back from a box opened by a notification finishes it and starts the front page.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(box.isFinishing());
        assertEquals(CarListFrontPageActivity.class.getName(),
                shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boxShowsNewestTwentyOpensLinksAndClears() throws Exception {
        // 21 pushes a minute apart, i from 0 to 20; only the newest carries a picture and a link.
        for (int i = 0; i <= 20; i++) {
            push("消息" + i, i == 20 ? PICTURE : "", i == 20 ? LINK : "", TIME + i * 60000L);
        }
        CarListFrontPageActivity front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
        // The right title button shows the menu that holds the message box entry.
        front.findViewById(R.id.titleBar).findViewById(R.id.title_bar_right_button).performClick();
        front.findViewById(R.id.msg_box_layout).performClick();
        PushActivity box = Robolectric.buildActivity(PushActivity.class, shadowOf(front).getNextStartedActivity())
                .setup().get();
        ListView list = (ListView) box.findViewById(R.id.push_list);
        // Only the newest 20 are listed, so 消息0 is left out.
        assertEquals(20, list.getAdapter().getCount());

        View newest = list.getChildAt(0);
        assertEquals("  消息20", text(newest, R.id.push_content));
        // The time is written as yyyy-MM-dd HH:mm in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(TIME + 20 * 60000L)),
                text(newest, R.id.push_time));
        // The arrow shows only on a message with a link.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.go_img).getVisibility());
        TestHost.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.push_img)).getDrawable() != null);
        // Position 19 is the oldest row shown, 消息1, with neither picture nor arrow.
        View oldest = list.getAdapter().getView(19, null, list);
        assertEquals("  消息1", text(oldest, R.id.push_content));
        assertEquals(View.GONE, oldest.findViewById(R.id.go_img).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.push_img).getVisibility());

        // A row with no link starts nothing; the newest row opens its link in BrowserActivity.
        oldest.performClick();
        assertNull(shadowOf(box).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent browser = shadowOf(box).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(LINK, browser.getStringExtra("url"));

        // Clearing empties both the list and the PushMsg table.
        box.findViewById(R.id.title_bar_right_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new PushMsgDao(app).getCount("PushMsg"));

        // The left title button finishes the box without starting the front page.
        box.findViewById(R.id.title_bar_left_button).performClick();
        assertTrue(box.isFinishing());
        assertNull(shadowOf(box).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real pictures, so that one can fail
    public void cachedPictureThatDoesNotDecodeIsFetchedAgain() throws Exception {
        // cachePath is private, so reflection finds the file ImageCache uses for PICTURE, and an
        // HTML error page is written there in place of a picture.
        Method cachePath = ImageCache.class.getDeclaredMethod("cachePath", String.class);
        cachePath.setAccessible(true);
        Files.write(Paths.get((String) cachePath.invoke(null, PICTURE)),
                "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8));
        push("国庆假期高速免费", PICTURE, "", TIME);
        ListView list = (ListView) Robolectric.buildActivity(PushActivity.class).setup().get()
                .findViewById(R.id.push_list);
        // The wait passes only when the picture is fetched again, since the cached bytes do not
        // decode.
        TestHost.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.push_img)).getDrawable() != null);
    }

    @Test
    public void payloadThatDoesNotParseIsDropped() throws Exception {
        // Type is text here instead of a number, so the payload does not parse.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setClass(app, GetuiReceiver.class)
                .putExtra("action", 10001).putExtra("payload", "{\"Type\":\"通知\",\"Content\":\"x\"}".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is notified and nothing is stored.
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, new PushMsgDao(app).getCount("PushMsg"));
    }
}
