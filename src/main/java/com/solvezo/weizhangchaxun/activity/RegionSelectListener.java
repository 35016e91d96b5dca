package com.solvezo.weizhangchaxun.activity;

import com.solvezo.weizhangchaxun.activity.RegionId;

/**
 * Callback for a region chosen on the city map.
 */
interface RegionSelectListener
{

    public abstract void onRegionSelected(RegionId regionid);
}
