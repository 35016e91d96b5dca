/*
 * Exercises the captcha popup that appears when a car's query needs a code, using
 * ViolationInfoTest's helpers to add a car and open its overview. popup waits for a showing popup
 * that differs from the previous one, picture reads its image, and submit types a code and presses
 * submit. The tests cover cancelling, an empty code, asking for a new picture, a wrong code and
 * the right code. They check toasts, picture changes and the unpaid count saved once the right
 * code goes through.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;
import com.solvezo.weizhangchaxun.activity.ViolationInfoActivity;
import com.solvezo.weizhangchaxun.activity.ViolationInfoTest;
import com.solvezo.weizhangchaxun.database.ViolationDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The captcha popup against the replacement server: it sits in the server's package to read the
 * code the server drew (ReplacementServer.lastDrawnCode) as a user reads it off the picture.
 */
public class CaptchaQueryTest extends AppTestCase {
    /**
     * info and dao are set only by addCar, so each test must call it first.
     */
    private ViolationInfoActivity info;
    private ViolationDao dao;

    /** Adds the car as the car form does and opens its overview, which queries its city. */
    private PopupWindow addCar(String plate, String engine, String vin, String city) throws Exception {
        Activity front = ViolationInfoTest.frontPage();
        info = ViolationInfoTest.open(front, ViolationInfoTest.addCar(front, plate, engine, vin, city), true);
        dao = new ViolationDao(info);
        // Passing null as the old popup accepts any popup that is showing.
        return popup(null);
    }

    private static PopupWindow popup(PopupWindow old) throws Exception {
        // Requiring a popup other than old skips one still left as the latest, so a fresh popup
        // after a pull or resubmit is awaited.
        TestHost.waitFor(() -> latest() != null && latest() != old && latest().isShowing());
        return latest();
    }

    private static PopupWindow latest() {
        // The application shadow tracks the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Bitmap picture(PopupWindow popup) {
        // Tests detect a new picture by a change in this bitmap's identity.
        return ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.captcha_image))
                .getDrawable()).getBitmap();
    }

    private static void submit(PopupWindow popup, String code) {
        ((EditText) popup.getContentView().findViewById(R.id.captcha)).setText(code);
        popup.getContentView().findViewById(R.id.submit_button).performClick();
    }

    private static String wrong(String code) {
        // Returns a four-character code that always differs from the given one: "0000", or "1111"
        // when the given code is "0000".
        return code.equals("0000") ? "1111" : "0000";
    }

    @Test
    public void captchaWayCancelEmptyCodeNewPictureAndRightCode() throws Exception {
        PopupWindow popup = addCar("粤A7M2K9", "3C6023891", "LHGCR2650D8012345", "广州");
        popup.getContentView().findViewById(R.id.cancel).performClick();
        // Cancel dismisses the popup without querying.
        assertFalse(popup.isShowing());

        // Pulling queries again, which brings up a new popup.
        ViolationInfoTest.pull((PullToRefreshListView) info.findViewById(R.id.violationListView));
        popup = popup(popup);
        submit(popup, "");
        // An empty code is refused with a toast, and the popup stays up.
        ViolationInfoTest.toast("验证码不能为空");
        Bitmap first = picture(popup);
        popup.getContentView().findViewById(R.id.query).performClick();
        PopupWindow shown = popup;
        // The query button asks for a new picture; the wait ends once the popup shows a bitmap
        // other than the first.
        TestHost.waitFor(() -> picture(shown) != first);
        // lastDrawnCode now holds the code drawn on the new picture, so the right code clears the
        // popup.
        submit(popup, ReplacementServer.lastDrawnCode);
        TestHost.waitFor(() -> !shown.isShowing());
        // Two unpaid violations saved for the car show the query finished after the right code.
        assertEquals(2, dao.countUnpaid("粤A7M2K9"));
    }

    @Test
    public void siteWayWrongCodeGetsNewCaptchaThenRightCodeWorks() throws Exception {
        PopupWindow popup = addCar("粤E88A66", "1ZR3345671", "LVYEG98N7AK430959", "佛山");
        assertNotNull(picture(popup));
        Bitmap first = picture(popup);
        submit(popup, wrong(ReplacementServer.lastDrawnCode));
        // A wrong code gets this toast, and the same popup then shows a new picture.
        ViolationInfoTest.toast("验证码错误，请重新输入");
        PopupWindow shown = popup;
        TestHost.waitFor(() -> picture(shown) != first);
        submit(popup, ReplacementServer.lastDrawnCode);
        TestHost.waitFor(() -> !shown.isShowing());
        // The second, right code completes the query, which stores the car's two unpaid
        // violations.
        assertEquals(2, dao.countUnpaid("粤E88A66"));
    }
}
