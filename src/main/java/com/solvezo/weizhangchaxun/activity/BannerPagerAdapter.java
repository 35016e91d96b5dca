package com.solvezo.weizhangchaxun.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solvezo.weizhangchaxun.model.QueryRecord;
import com.solvezo.weizhangchaxun.view.InfomationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the front-page banner. It always holds at least one record, so after
 * construction or setItems the pager never has zero pages.
 */
final class BannerPagerAdapter extends PagerAdapter
{
    final CarListFrontPageActivity activity;
    private List items;
    /**
     * Index of the current page. The page-change listener keeps it in step with user swipes, so
     * advance continues from where the user left off.
     */
    int position;

    // Moves to the next page; after the last page it jumps back to the first without animation
    public final void advance()
    {
        position = 1 + position;
        // With three items, position 2 becomes 3, which equals the size, so it wraps to 0.
        if(position == items.size())
        {
            position = 0;
            activity.viewPager.setCurrentItem(position, false);
            return;
        } else
        {
            activity.viewPager.setCurrentItem(position, true);
            return;
        }
    }

    @Override
    public final void destroyItem(View view, int i, Object obj)
    {
        // obj is the view returned by instantiateItem, so removing it undoes that call's addView.
        ((ViewPager)view).removeView((View)obj);
    }

    @Override
    public final int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        InfomationView infomationview = new InfomationView(activity, (QueryRecord)items.get(i));
        viewgroup.addView(infomationview);
        // Returning the view itself is what lets isViewFromObject compare by identity.
        return infomationview;
    }

    /**
     * Every page is rebuilt after setItems, so the page already shown (the placeholder on a first
     * start) gives way to the new items.
     */
    @Override
    public final int getItemPosition(Object obj)
    {
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    // An empty list is replaced by a single placeholder record
    public final synchronized void setItems(List list)
    {
        synchronized(items)
        {
            // A null list is treated the same as an empty one.
            if(list != null && list.size() != 0)
            {
                items = list;
            } else
            {
                items = new ArrayList();
                items.add(new QueryRecord());
            }
            // Must follow the swap so the pager recounts pages from the new list.
            notifyDataSetChanged();
        }
    }

    public BannerPagerAdapter(CarListFrontPageActivity carlistfrontpageactivity)
    {
        super();
        activity = carlistfrontpageactivity;
        position = 0;
        items = new ArrayList();
        items.add(new QueryRecord());
    }
}
