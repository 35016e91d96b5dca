/*
 * Fills the city map's fixed nine-cell grid with the province names and initials of one region.
 * Both come from the activity's static arrays, indexed by the region's value, and in the
 * add-query-city action they are filtered through CityDao. setRegion reloads the names and clears
 * the tick, setSelectedIndex moves the tick, and getView draws divider lines so the cells read as
 * a three-by-three table.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.database.CityDao;
import com.solvezo.weizhangchaxun.model.City;

import java.util.ArrayList;
import java.util.Collections;

final class CityRegionAdapter extends BaseAdapter
{
    final CityMapActivity activity;
    private CityDao database;
    private RegionId region;
    /**
     * cityNames and cityPrefixes are parallel lists, and loadRegion adds and removes entries at
     * the same index in both to keep them aligned.
     */
    private ArrayList cityNames;
    private ArrayList cityPrefixes;
    /**
     * -1 means no cell is ticked.
     */
    private int selectedIndex;

    private void loadRegion(RegionId regionid)
    {
        cityNames.clear();
        cityPrefixes.clear();
        Collections.addAll(cityNames, CityMapActivity.provinceNames[regionid.getValue()]);
        Collections.addAll(cityPrefixes, CityMapActivity.provinceInitials[regionid.getValue()]);
        // When adding a query city, drop entries with no query method and no sub-cities
        if(activity.action.equals("com.solvezo.weizhangchaxun.activity.CityMapActivity.ActionAddQueryCity"))
        {
            int i = 0;
            do
            {
                // The size is read again on each pass because removals shrink the list.
                if(i >= cityNames.size())
                    break;
                City city = database.findCity((String)cityNames.get(i));
                if(Integer.parseInt(city.getMethod()) == 0 && !city.isHasChildren())
                {
                    cityNames.remove(i);
                    cityPrefixes.remove(i);
                    // Stepping back before the i++ below makes the next pass check the entry that
                    // slid into this index. For example, after index 2 of five names is removed,
                    // the new index 2 is checked instead of skipped.
                    i--;
                }
                i++;
            } while(true);
        }
    }

    public final ArrayList getCityNames()
    {
        return cityNames;
    }

    @Override
    public final int getCount()
    {
        // The count is always nine so the grid keeps its shape. Cells past the loaded names stay
        // blank, and getItem returns null for them.
        return 9;
    }

    @Override
    public final Object getItem(int i)
    {
        Object obj;
        if(i >= cityNames.size())
            obj = null;
        else
            obj = cityNames.get(i);
        return obj;
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View cell = activity.inflater.inflate(R.layout.view_city_name_item, null);
        TextView nameText = (TextView)cell.findViewById(R.id.city_name);
        ImageView checkMark = (ImageView)cell.findViewById(R.id.check);
        View rightBorder = cell.findViewById(R.id.right_border);
        View bottomBorder = cell.findViewById(R.id.bottom_border);
        // Grid dividers: hide the right one on the last column and the bottom one on the last row
        switch(i)
        {
        // With three columns, cells 2, 5 and 8 are in the last column and cells 6, 7 and 8 are in
        // the last row, so cell 8 falls to default and loses both lines.
        case 0:
        case 1:
        case 3:
        case 4:
            rightBorder.setVisibility(View.VISIBLE);
            bottomBorder.setVisibility(View.VISIBLE);
            break;

        case 2:
        case 5:
            rightBorder.setVisibility(View.INVISIBLE);
            bottomBorder.setVisibility(View.VISIBLE);
            break;

        case 6:
        case 7:
            rightBorder.setVisibility(View.VISIBLE);
            bottomBorder.setVisibility(View.INVISIBLE);
            break;

        default:
            rightBorder.setVisibility(View.INVISIBLE);
            bottomBorder.setVisibility(View.INVISIBLE);
            break;
        }
        if(i < cityNames.size())
            nameText.setText(cityPrefixes.get(i) + "-" + cityNames.get(i));
        if(selectedIndex >= 0 && selectedIndex == i && selectedIndex < cityNames.size())
            checkMark.setVisibility(View.VISIBLE);
        else
            checkMark.setVisibility(View.INVISIBLE);
        return cell;
    }

    public final void setRegion(RegionId regionid)
    {
        // The regions are compared by identity, so picking the same region again skips the reload
        // and keeps the current tick.
        if(region != regionid)
        {
            region = regionid;
            loadRegion(regionid);
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    public final void setSelectedIndex(int i)
    {
        if(i < cityNames.size())
        {
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public CityRegionAdapter(CityMapActivity citymapactivity, RegionId regionid)
    {
        super();
        activity = citymapactivity;
        selectedIndex = -1;
        region = RegionId.HUABEI;
        database = new CityDao(citymapactivity);
        cityNames = new ArrayList();
        cityPrefixes = new ArrayList();
        region = regionid;
        // The region is loaded directly because setRegion would skip the load: region has just
        // been set to this same value.
        loadRegion(regionid);
    }
}
