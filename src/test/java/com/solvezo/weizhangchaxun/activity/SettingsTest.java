/*
 * Drives the front page's settings panel and its rows through Robolectric. The title bar's right
 * button shows the panel and its mask, and either a mask tap or a back press hides both. On the
 * bare page, back must be pressed twice within a short time to finish the activity. Each row's
 * click is checked by the intent it starts, which open turns into a running activity of the
 * expected class, or, for feedback, by a log entry.
 */
package com.solvezo.weizhangchaxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {
    private CarListFrontPageActivity front;

    @Before
    public void setUp() throws Exception {
        // setup() runs create, start and resume on a fresh front page for every test, so no panel
        // state or queued started intents carry over from another test.
        front = Robolectric.buildActivity(CarListFrontPageActivity.class).setup().get();
    }

    @Test
    public void panelOpensFromTitleClosesByMaskOrBackAndSecondBackExits() throws Exception {
        View panel = front.findViewById(R.id.settingLayout);
        View mask = front.findViewById(R.id.settingMask);
        // The right button is looked up inside the title bar view, so the search is limited to
        // that bar's own button.
        View settingsButton = front.findViewById(R.id.titleBar).findViewById(R.id.title_bar_right_button);
        settingsButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, mask.getVisibility());

        settingsButton.performClick();
        // With the panel open, back only closes it and the activity keeps running.
        front.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        // Closing the panel is not the first press of the two that exit.
        front.onBackPressed();
        // The first press on the bare page only shows the hint toast and leaves the activity
        // running.
        assertEquals("再按一下返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(front.isFinishing());
        // The app reads the wall clock: a second press 2.1 s later only shows the hint again.
        Thread.sleep(2100);
        // The 2.1 s wait has let the window lapse, so this press again counts as a first one. The
        // press right after it falls inside the window and finishes the activity.
        front.onBackPressed();
        assertFalse(front.isFinishing());
        front.onBackPressed();
        assertTrue(front.isFinishing());
    }

    @Test
    public void rowsOpenFeedbackHelpTeamAboutAndMessageBox() {
        ShadowLog.clear();
        front.findViewById(R.id.feedback_layout).performClick();
        // Feedback starts no activity here, so exactly one entry under this log tag is the only
        // sign the row's click reached the feedback code.
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());

        front.findViewById(R.id.help_layout).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each row's check
        // consumes only the intent its own click started.
        Intent help = shadowOf(front).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://audio.traffic-help.example/2/1/1/violation/help.html", help.getStringExtra("url"));

        front.findViewById(R.id.team_layout).performClick();
        // open both checks the started class and builds the activity, so the team screen can be
        // driven like a real launch.
        Activity team = open(TeamActivity.class);
        assertEquals("团队", title(team, R.id.title_bar));
        team.findViewById(R.id.title_bar_left_button).performClick();
        assertTrue(team.isFinishing());

        front.findViewById(R.id.about_layout).performClick();
        Activity about = open(AboutActivity.class);
        // The about screen's title bar uses a different view id than the team screen's, which is
        // why title takes the bar id.
        assertEquals("关于", title(about, R.id.titlebar));
        TextView version = (TextView) about.findViewById(R.id.lblAppVersion);
        // contains rather than equals, so any text around the version label still passes.
        assertTrue(version.getText().toString().contains("版本号:1.0"));
        about.findViewById(R.id.title_bar_left_button).performClick();
        assertTrue(about.isFinishing());

        front.findViewById(R.id.msg_box_layout).performClick();
        assertEquals(PushActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the activity the front page asked for, checking it is the expected one. */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(front).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so any extras the front page put on it
        // reach onCreate as a real launch would deliver them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the title text view nested inside whichever title bar id the activity's layout uses.
     */
    private static String title(Activity activity, int titleBarId) {
        View bar = activity.findViewById(titleBarId);
        return ((TextView) bar.findViewById(R.id.title_bar_text)).getText().toString();
    }
}
