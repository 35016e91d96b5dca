/*
 * Records a picked region as the activity's currentRegion and hands it to the region grid, which
 * reloads only if the region changed.
 */
package com.solvezo.weizhangchaxun.activity;

final class CityMapRegionListener
    implements RegionSelectListener
{
    final CityMapActivity activity;

    @Override
    public final void onRegionSelected(RegionId regionid)
    {
        activity.currentRegion = regionid;
        activity.regionAdapter.setRegion(regionid);
    }

    CityMapRegionListener(CityMapActivity citymapactivity)
    {
        super();
        activity = citymapactivity;
    }
}
