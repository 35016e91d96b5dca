/*
 * Static team page that sets `team_activity`, shows the team title in a title bar in `Mode.Left`,
 * and gives it a back button whose `TeamCloseListener` gets this activity.
 */
package com.solvezo.weizhangchaxun.activity;

import android.os.Bundle;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.view.TitleBarView;

public class TeamActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_activity);
        TitleBarView title = (TitleBarView) findViewById(R.id.title_bar);
        title.setMode(TitleBarView.Mode.Left);
        title.setTitle(getString(R.string.team));
        title.setLeftButton(getString(R.string.go_back), new TeamCloseListener(this));
    }
}
