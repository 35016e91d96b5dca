/*
 * Wraps a grouping adapter in SectionAdapter, which puts the header and the row of each position
 * in one vertical LinearLayout and shows the header only on a group's first row. dispatchDraw then
 * draws an extra copy of the first visible position's header at the top of the list, pushed up as
 * the next group arrives. Groups come from comparing each header id with the one before it, so
 * only neighbouring rows share a header.
 */
package com.solvezo.weizhangchaxun.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows each group's header above the group's first row, and keeps the header of
 * the group at the top of the list drawn there while the list scrolls. An adapter that is no
 * StickyHeaderProvider is shown as it is.
 */
public class StickyListHeadersListView extends ListView {
    private StickyHeaderProvider provider = null;
    private SectionAdapter sections = null;
    /**
     * One header view, reused for every sticky draw; refreshHeaders drops it, so the next draw
     * gets a new one from the provider.
     */
    private View stickyHeader = null;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        provider = adapter instanceof StickyHeaderProvider ? (StickyHeaderProvider) adapter : null;
        sections = provider == null ? null : new SectionAdapter(adapter);
        super.setAdapter(sections == null ? adapter : sections);
    }

    /**
     * Re-reads the adapter once its data is filled.
     */
    public final void refreshHeaders() {
        stickyHeader = null;
        if (sections != null) {
            sections.notifyDataSetChanged();
        }
    }

    final boolean startsGroup(int position) {
        // Position 0 always starts a group; both callers here run only when a provider is set.
        return position == 0 || provider.getHeaderId(position) != provider.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        // Nothing is drawn without a provider or visible children, or while the first visible
        // position lies past the wrapper's count.
        if (provider == null || getChildCount() == 0 || first >= sections.getCount()) {
            return;
        }
        stickyHeader = provider.getHeaderView(first, stickyHeader, this);
        // The list's width is exact and the height is unbounded, so the header takes its own
        // natural height.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, getWidth(), stickyHeader.getMeasuredHeight());
        // The next group's header pushes this one up as it arrives at the top.
        int offset = 0;
        if (getChildCount() > 1 && first + 1 < sections.getCount() && startsGroup(first + 1)) {
            // For example, with a 40 px header and the second visible row's top at 25 px, the
            // offset is -15 and the header is drawn 15 px higher; at 60 px it is min(0, 20) = 0.
            offset = Math.min(0, getChildAt(1).getTop() - stickyHeader.getMeasuredHeight());
        }
        // save and restore keep the shift from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Puts the group header above the first row of each group, hidden on the other rows.
     */
    private final class SectionAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        SectionAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the wrapped adapter are passed on, so the list refreshes even without
            // refreshHeaders.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout item = (LinearLayout) convertView;
            View header = null;
            View row = null;
            if (item == null) {
                item = new LinearLayout(getContext());
                item.setOrientation(LinearLayout.VERTICAL);
            } else {
                // A recycled item holds its old header and row as children 0 and 1; they are
                // detached and offered back as convertViews.
                header = item.getChildAt(0);
                row = item.getChildAt(1);
                item.removeAllViews();
            }
            header = provider.getHeaderView(position, header, item);
            // GONE rather than INVISIBLE, so a hidden header takes no height.
            header.setVisibility(startsGroup(position) ? View.VISIBLE : View.GONE);
            item.addView(header);
            item.addView(adapter.getView(position, row, item));
            return item;
        }
    }
}
