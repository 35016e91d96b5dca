/*
 * Lists car brands, which are the CarModel rows whose BrandClass is -1. The constructor loads and
 * sorts these rows once, then collects the distinct first letters of their pinyin. Those letters
 * back the SectionIndexer methods, and the same first character gives each row its sticky header
 * id and label. Each row shows the brand name and a drawable looked up by the brand id, with a
 * default logo when none exists.
 */
package com.solvezo.weizhangchaxun.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.model.CarModel;
import com.solvezo.weizhangchaxun.view.stickylistheaders.StickyHeaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarBrandAdapter extends BaseModelAdapter implements SectionIndexer, StickyHeaderProvider
{
	/**
	 * Distinct first pinyin letters as one-character strings, in the order they first appear in
	 * the sorted cars list; a letter's index is its section number.
	 */
	private ArrayList sectionLetters;
	private List cars;
	private LayoutInflater inflater=null;
	private Context context=null;
	
	public CarBrandAdapter(Context context) {
		super(context);
		this.inflater=LayoutInflater.from(context);
		
		this.sectionLetters=new ArrayList();
		this.cars=new ArrayList();
		
		this.context=context;
			
		//datasource
		CarModelDao dao=new CarModelDao(context);
		// The query result replaces the empty list created just above and may be null, which the
		// checks below and getCount handle.
		cars=dao.query("SELECT * FROM CarModel WHERE BrandClass == -1;");
		// Sorting happens before letters are collected, so the sections follow the order in which
		// groups appear in the list.
		if(cars!=null)
			Collections.sort(cars);
		
		if(cars!=null)
	    {
			for (int i = 0; i < cars.size(); i++) 
			{
				// A letter is added only the first time it is seen. For example, pinyins aodi,
				// audi and baoma yield the letter list [a, b].
				if (!sectionLetters.contains(""+((CarModel)cars.get(i)).getModelPinyin().charAt(0))) 
				{
					sectionLetters.add(""+((CarModel)cars.get(i)).getModelPinyin().charAt(0));
				}
			}
		}	    
	}

	@Override
	public final long getHeaderId(int position) {
		// The header id is the char code of the first pinyin letter, so consecutive rows that
		// share a letter also share one header.
		return ((CarModel)cars.get(position)).getModelPinyin().charAt(0);
	}

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		SectionHolder holder;
	    if (convertView == null) 
	    {
            holder = new SectionHolder(this);
            convertView = inflater.inflate(R.layout.list_item_header, parent, false);
            holder.label =(TextView) convertView.findViewById(R.id.list_header_text);
            convertView.setTag(holder);
	    } 
	    else 
	    {
	        holder = (SectionHolder) convertView.getTag();
	    }
 
	    //set the header title
	    String headerText = ""+(char)((CarModel)cars.get(position)).getModelPinyin().charAt(0);
	    // The label shows the same first character that produced the header id, so each header
	    // names its group.
	    holder.label.setText(headerText);
	    
	    return convertView;
	}

	public final List getCars() {
		return cars;
	}

	@Override
	public final int getCount() {
		return cars!=null?cars.size():0;
	}      
	
	@Override
	public final Object getItem(int position) {
		return cars.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getPositionForSection(int section) {
		// A section index past the end is clamped to the last letter, and a negative index to the
		// first.
		if (section >= sectionLetters.size()) 
	    {
	        section = sectionLetters.size()-1;
	    }
	    else if (section < 0) 
	    {
	        section = 0;
	    }
	    char c=((String)sectionLetters.get(section)).charAt(0);
	    
	    // A linear scan returns the first row whose pinyin starts with the section's letter, or 0
	    // if no row matches.
	    for(int i=0;i<cars.size();i++)
	    {
	    	if(c==((CarModel)cars.get(i)).getModelPinyin().charAt(0))
	    		return i;
	    }
    
	    return 0;
	}
	
	@Override
	public final int getSectionForPosition(int position) {
		// An out-of-range position is clamped to the last or first row before its letter is looked
		// up.
		if (position >= cars.size()) 
	    {
	        position = cars.size()-1;
	    }
	    else if (position < 0) 
	    {
		    position = 0;
	    }
		
	    // Letters were collected from every row, so the row's own first letter is found and its
	    // index is the section.
	    return  this.sectionLetters.indexOf(""+((CarModel)cars.get(position)).getModelPinyin().charAt(0));
	}

	@Override
	public final Object[] getSections() {
		// Passing a presized String array makes toArray return String[] rather than Object[].
		String[] letters = new String[ this.sectionLetters.size() ];
		return this.sectionLetters.toArray(letters);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		BrandItemHolder holder;
		
		if (convertView == null) 
		{
			// A holder is created and the layout inflated only for new rows; recycled views reuse
			// the holder stored in their tag.
			holder = new BrandItemHolder(this);
			convertView = inflater.inflate(R.layout.list_item_icon_text, parent, false);
			holder.name=(TextView)convertView.findViewById(R.id.text);
			holder.logo=(ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} 
		else 
		{
	        // view already defined, retrieve view holder
	        holder = (BrandItemHolder) convertView.getTag();
	    }
		
		holder.name.setText(((CarModel)cars.get(position)).getModel());
		
		// For a brand with id 12 this looks up a drawable named brand_12; getIdentifier returns 0
		// when no such resource exists.
		int id=context.getResources().getIdentifier("brand_"+((CarModel)cars.get(position)).getId(), 
				 "drawable", "com.solvezo.weizhangchaxun");
		
		if(id!=0)
			holder.logo.setImageDrawable(context.getResources().getDrawable(id));
		else
			holder.logo.setImageDrawable(context.getResources().getDrawable(R.drawable.default_logo));
		
		return convertView;
	}
	
}
