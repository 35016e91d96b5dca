/*
 * Base activity for the app's screens: it reports each pause and resume to Umeng analytics through
 * MobclickAgent, and `findHeaderViews` binds a shared header made of a back button, a right
 * button, status text and a loading bar. A subclass must call `setContentView` with a layout that
 * holds those ids before it calls `findHeaderViews`. It must call `findHeaderViews` before
 * `setStatusVisibility` or `showStatusMessage`, because `statusText` stays null until then.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.umeng.analytics.MobclickAgent;

public class HeaderActivity extends Activity {
    protected static String logTag = "HeaderActivity";
    protected Button leftButton;
    protected Button rightButton;
    protected View.OnClickListener leftClickListener = null;
    protected View.OnClickListener rightClickListener = null;
    protected TextView statusText;
    protected View.OnClickListener extraClickListener = null;

    /**
     * Initializes views.
     * 
     */
    protected void setupViews() {
    }

    /**
     * Sets the visibility of status text
     */
    public final void setStatusVisibility(int visib) {
        // Takes a `View` visibility constant such as `View.GONE` or `View.VISIBLE`.
        statusText.setVisibility(visib);
    }

    protected ProgressBar loadingBar = null;

    /**
     * Each of the four ids must be in the current content view; a missing one leaves its field
     * null and throws at the `setOnClickListener` or `setVisibility` call that follows.
     */
    public final void findHeaderViews() {
        leftButton = (Button) findViewById(R.id.go_back_button);
        leftButton.setOnClickListener(new HeaderBackListener(this));

        rightButton = (Button) findViewById(R.id.header_right_button);
        rightButton.setOnClickListener(new HeaderRightListener(this));
        statusText = (TextView) findViewById(R.id.header_status_text);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        // The loading bar always starts hidden, whatever the layout says.
        loadingBar.setVisibility(View.GONE);
    }

    public final void showStatusMessage() {
        // Shows the `orders_empty` string resource in the header status text.
        statusText.setText(R.string.orders_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with `MobclickAgent.onResume` in `onResume`, so analytics sees each visible
        // period of every subclass that keeps the super calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
