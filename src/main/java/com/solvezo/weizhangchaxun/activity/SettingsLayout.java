/*
 * Compound view for the settings page that inflates `settings_layout` into itself, titles its
 * title bar and turns five rows into entries. The rows are feedback, help, team, about and message
 * box. Each row gets its own click listener, built with this view and the context passed to the
 * constructor, so the listener can open its screen from that context.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.view.TitleBarView;

public class SettingsLayout extends LinearLayout {
    private TitleBarView titleBar;

    public SettingsLayout(Context context) {
        super(context);
        initView(context);
    }

    public SettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `this` as the root, the returned layout is this view itself, holding the inflated
        // children.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.settings_layout, this);

        titleBar = (TitleBarView) layout.findViewById(R.id.title_bar);
        // Same title setup as `ListviewLayout`: `Mode.None` with the `pull_to_refresh` string.
        titleBar.setMode(TitleBarView.Mode.None);
        Resources resources = context.getResources();
        String cityString = resources.getString(R.string.pull_to_refresh);
        titleBar.setTitle(cityString);

        // Each row id must exist in `settings_layout`; otherwise `findViewById` returns null and
        // the `setOnClickListener` call throws.
        layout.findViewById(R.id.feedback_layout).setOnClickListener(new FeedbackClickListener(this, context));

        layout.findViewById(R.id.help_layout).setOnClickListener(new HelpClickListener(this, context));

        layout.findViewById(R.id.team_layout).setOnClickListener(new TeamClickListener(this, context));

        layout.findViewById(R.id.about_layout).setOnClickListener(new AboutClickListener(this, context));

        layout.findViewById(R.id.msg_box_layout).setOnClickListener(new PushClickListener(this, context));

    }
}
