// Stand-in for the pull-to-refresh list view of the pull-to-refresh library (see PullToRefreshBase
// for why): a vertical LinearLayout holding a header (spinner and text, hidden when idle) above a
// ListView. Dragging down by more than PULL_THRESHOLD_PX while the list is at its top calls the
// listener's onRefresh() once and shows "正在刷新…" until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase {
    private static final int PULL_THRESHOLD_PX = 60;

    private final LinearLayout header;
    private final ProgressBar progress;
    private final TextView headerText;
    private final ListView listView;
    private final int touchSlop;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean atTopOnDown;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(pad, 0, 0, 0);
        header.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(headerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private boolean isListAtTop() {
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    private void startDown(float y) {
        downY = y;
        dragging = false;
        atTopOnDown = !refreshing && isListAtTop();
    }

    /** Follows a move; returns true once it is a pull-down gesture. */
    private boolean trackMove(float y) {
        float dy = y - downY;
        if (!dragging && atTopOnDown && !refreshing && dy > touchSlop) {
            dragging = true;
        }
        if (dragging) {
            progress.setVisibility(GONE);
            headerText.setText(dy > PULL_THRESHOLD_PX ? "松开刷新" : "下拉刷新");
            header.setVisibility(dy > 0 ? VISIBLE : GONE);
        }
        return dragging;
    }

    private void finishDrag(float y, boolean cancelled) {
        boolean pulled = dragging && !cancelled && y - downY > PULL_THRESHOLD_PX;
        dragging = false;
        atTopOnDown = false;
        if (pulled && !refreshing) {
            refreshing = true;
            progress.setVisibility(VISIBLE);
            headerText.setText("正在刷新…");
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (!refreshing) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDown(ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return trackMove(ev.getY());
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getY(), false);
                return false;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getY(), true);
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down event.
                startDown(ev.getY());
                return atTopOnDown;
            case MotionEvent.ACTION_MOVE:
                trackMove(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getY(), false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getY(), true);
                return true;
            default:
                return dragging;
        }
    }
}
