/*
 * Keeps the front page banner in step with its ViewPager. The scroll state sets the activity's
 * pagerIdle flag, and every scroll callback copies the current page index into the pager adapter.
 */
package com.solvezo.weizhangchaxun.activity;

import android.support.v4.view.ViewPager;

final class BannerPageChangeListener
    implements
        ViewPager.OnPageChangeListener
{
    final CarListFrontPageActivity activity;

    BannerPageChangeListener(CarListFrontPageActivity carlistfrontpageactivity)
    {
        super();
        activity = carlistfrontpageactivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
        if(i == ViewPager.SCROLL_STATE_SETTLING)
        {
            // Dragging leaves the flag as it was.
            activity.pagerIdle = false;
        } else
        {
            if(i == ViewPager.SCROLL_STATE_IDLE)
                activity.pagerIdle = true;
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
        // advance() adds one to this value, so an automatic step after a manual swipe carries on
        // from the page the user left.
        activity.pagerAdapter.position = i;
    }

    @Override
    public final void onPageSelected(int i)
    {
    }
}
