/*
 * Adapter for the city map's sub-city list. setCities swaps in a list of City objects and
 * refreshes the view, and each row shows the city's short name and full name joined by " - ".
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.City;

import java.util.ArrayList;
import java.util.List;

final class CityListAdapter extends BaseAdapter
{
    final CityMapActivity activity;
    Context context;
    List cities;
    LayoutInflater inflater;

    @Override
    public final int getCount()
    {
        int i;
        // setCities accepts null, and a null list then gives an empty view rather than an
        // exception.
        if(cities != null)
            i = cities.size();
        else
            i = 0;
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        return cities.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The row position doubles as the id, so after a setCities call the same id can point to a
        // different city.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call, and the recycled view argument is ignored.
        RelativeLayout row = (RelativeLayout)inflater.inflate(R.layout.view_city_list_item, null);
        TextView nameText = (TextView)row.findViewById(R.id.city_name);
        City city = (City)cities.get(i);
        nameText.setText(city.getShortName() + " - " + city.getName());
        return row;
    }

    public final void setCities(List list)
    {
        if(list != null)
            cities = list;
        else
            cities = null;
        notifyDataSetChanged();
    }

    public CityListAdapter(CityMapActivity citymapactivity, Context context1)
    {
        super();
        activity = citymapactivity;
        inflater = null;
        context = context1;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cities = new ArrayList();
    }
}
