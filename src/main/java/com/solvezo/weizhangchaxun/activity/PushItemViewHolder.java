/*
 * Holds the views of one push message row so a reused row needs no further view lookups.
 */
package com.solvezo.weizhangchaxun.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class PushItemViewHolder
{
    public TextView dateView;
    public ImageView tagIcon;
    public ImageView thumbnail;
    public TextView titleView;

    public PushItemViewHolder()
    {
    }
}
