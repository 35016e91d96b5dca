/*
 * Lists the models of one brand. It queries the CarModel rows whose BrandClass equals the given id
 * once, in the constructor, and shows each model's name in a text-only row. A null query result is
 * treated as an empty list.
 */
package com.solvezo.weizhangchaxun.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.database.CarModelDao;
import com.solvezo.weizhangchaxun.model.CarModel;

import java.util.ArrayList;
import java.util.List;

public final class CarModelAdapter extends BaseAdapter 
{
	 private LayoutInflater inflater;
	 private List models=new ArrayList();
	 
	 public CarModelAdapter(Context context,int brandClass) 
	 {
		 inflater=LayoutInflater.from(context);
		 CarModelDao dao=new CarModelDao(context);
		 // The id is joined into the SQL text; brandClass 7 gives WHERE BrandClass == 7. The
		 // result replaces the empty list set on the field and may be null.
		 models=dao.query("SELECT * FROM CarModel WHERE BrandClass == "+brandClass+";");
	 }
	 
	 @Override
	 public final int getCount() 
	 {
		 return models!=null?models.size():0;
	 }

	 @Override
	 public final Object getItem(int position) 
	 {
		 return models!=null?models.get(position):null;
	 }

	 @Override
	 public final long getItemId(int position) 
	 {
		 return position;
	 }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) 
	 {
		CarModelHolder holder;
		// Only a new row is inflated and given a holder; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) 
		{
			holder = new CarModelHolder(this);
			convertView = inflater.inflate(R.layout.list_item_text_only, parent, false);
			
			holder.name=(TextView)convertView.findViewById(R.id.model_text);	
			convertView.setTag(holder);
	    } 
		else 
	    {
	        // view already defined, retrieve view holder
	    	holder = (CarModelHolder) convertView.getTag();
	    }
		
		holder.name.setText(((CarModel)models.get(position)).getModel());
		
		return convertView;
	 }

}
