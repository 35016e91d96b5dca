package com.solvezo.weizhangchaxun.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvezo.weizhangchaxun.model.IndexedList;

//adapter backed by an IndexedList data source
public class BaseModelAdapter extends AlphabetIndexedAdapter {

	protected IndexedList dataSource;
	protected boolean loaded = false;
	
	public BaseModelAdapter(Context ctx ) {
		super(ctx);
	}
	
	public final void setDataSource(IndexedList datasource) {
		dataSource=datasource;
	}
	
	public final IndexedList getDataSource(){
		return dataSource;
	}
	
	/**
	 * Requires setDataSource first. The source is emptied and the list notified, and callers
	 * refill it afterwards.
	 */
	public final void reload(){		
		dataSource.clear();
   	  	notifyDataSetChanged();
	}
	
	/** index letters of the data source
     * 
     * @return the letters, or null when no data source is set
     */
	public final String getTitle() {
		return dataSource != null ? dataSource.buildIndexLetters() : null;
	}
	

	/**
	 * Count and items come from dataSource, so it must be set before the list queries the adapter.
	 */
	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Subclasses supply the row views.
		return null;
	}

}
