/*
 * Holds a recommend row's icon, title and info views, kept in the row's tag so
 * RecommendListAdapter can skip findViewById when the row is reused.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendItemHolder {
    public ImageView icon;
    public TextView title;

    public RecommendItemHolder() {
    }

    public TextView info;
}
