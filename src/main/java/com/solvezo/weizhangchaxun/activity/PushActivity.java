/*
 * Message box screen that lists stored push messages, newest first. `onCreate` reads the
 * `pushflag` extra, builds the title bar, attaches `PushMessageAdapter`, trims the stored messages
 * through `PushMsgDao`, loads them and cancels the app's notifications. A new intent reloads the
 * list. On the Back key, `finishWithAnimation` closes the screen, and when it was opened from a
 * push it first starts `CarListFrontPageActivity`, so closing lands on that page.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.database.PushMsgDao;
import com.solvezo.weizhangchaxun.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PushActivity extends HeaderActivity {
    ListView listView;
    List messages = null;
    PushMessageAdapter adapter;
    boolean fromPush;

    /**
     * The slide transition is applied after both `startActivity` and `finish`, so both moves use
     * the same left-to-right animation.
     */
    final void finishWithAnimation() {
        if (fromPush) {
            startActivity(new Intent(this, CarListFrontPageActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Clears the old list, then replaces the field with a fresh query result and calls
     * `notifyDataSetChanged`. `adapter` must already exist, which is why `onCreate` creates it
     * before the first call. The query result must be an `ArrayList` or null, or the cast throws.
     */
    public final void loadMessages() {
        if (messages != null) {
            messages.clear();
        }
        PushMsgDao dao = new PushMsgDao(this);
        messages = (ArrayList) dao.query("SELECT * FROM PushMsg ORDER BY Time DESC");
        // An empty or null result still reaches `notifyDataSetChanged`; the toast only adds a
        // notice.
        if (messages == null || messages.size() == 0) {
            Toast.makeText(this, "暂时没有消息", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromPush = extras.getBoolean("pushflag");
        }

        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setMode(TitleBarView.Mode.All);
        title.setTitle(getString(R.string.msg_box));
        title.setLeftButton(getString(R.string.go_back), new PushBackListener(this));
        title.setRightButton("清空", new PushClearListener(this));
        listView = (ListView) findViewById(R.id.push_list);
        messages = new ArrayList();
        adapter = new PushMessageAdapter(this, this);
        listView.setAdapter(adapter);
        PushMsgDao dao = new PushMsgDao(this);
        // Trimming runs before the first load, so the list shows the trimmed set.
        dao.trimPushMsgs();
        loadMessages();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, since the user is now looking at the
        // messages.
        manager.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
        }
        // `finishWithAnimation` runs first, and the key is then still passed to the superclass.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when a running instance receives a new intent; `fromPush` keeps the value read
        // in `onCreate`.
        loadMessages();
    }
}
