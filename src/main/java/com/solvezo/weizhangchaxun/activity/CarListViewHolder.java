/*
 * Holds the child views of one car-list row, so CarListAdapter looks them up once and reuses them
 * when the row is recycled.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The ViewHolder used by CarListAdapter.
 */
final class CarListViewHolder {
    TextView plateText;
    RelativeLayout rowLayout;
    ImageView brandIcon;
    TextView firstValueText;
    TextView secondValueText;
    TextView thirdValueText;
    TextView sequenceText;
    /**
     * clickArea is assigned the same object as rowLayout, not a separate view.
     */
    RelativeLayout clickArea;
    ImageView limitIcon;
    LinearLayout sequenceLayout;
}
