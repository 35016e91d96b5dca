/*
 * Callback for a region pick, which CityMapRegionListener implements.
 */
package com.solvezo.weizhangchaxun.activity;

interface RegionSelectListener
{

    public abstract void onRegionSelected(RegionId regionid);
}
