// Stand-in for PullToRefreshBase of the pull-to-refresh library (shipped obfuscated in the app;
// the registries serve only later versions, whose onRefresh takes the view): the base of the
// pull-to-refresh views, with the listener that is told when the user pulls to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
