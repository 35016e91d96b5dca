/*
 * Links the letter ruler to the brand list. It reads section letters and section start positions
 * from the activity's brandAdapter and shows the touched letter in the activity's indexHint.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.solvezo.weizhangchaxun.view.RulerTouchListener;
import com.solvezo.weizhangchaxun.view.stickylistheaders.StickyListHeadersListView;

/**
 * A letter touched on the ruler shows it in the hint and jumps the brand list to its first brand;
 * the end of the touch (-1) hides the hint.
 */
final class RulerScrollListener implements RulerTouchListener {
    final CarBrandListActivity activity;
    private final StickyListHeadersListView listView;

    RulerScrollListener(CarBrandListActivity activity, StickyListHeadersListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onLetterTouched(int index, MotionEvent event) {
        // Any negative index hides the hint, not only -1.
        if (index < 0) {
            activity.indexHint.setVisibility(View.GONE);
        } else {
            // index must lie within getSections(); the section is shown in upper case, whatever
            // case it has.
            activity.indexHint.setText(activity.brandAdapter.getSections()[index].toString().toUpperCase());
            activity.indexHint.setVisibility(View.VISIBLE);
            // Moves the list straight to the adapter position of the section's first row.
            listView.setSelection(activity.brandAdapter.getPositionForSection(index));
        }
    }
}
