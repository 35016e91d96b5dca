/*
 * A BaseAdapter base that keeps the Context it was built with for subclasses; on its own it is an
 * empty list, with no rows, null items and item ids equal to positions.
 */
package com.solvezo.weizhangchaxun.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that keeps the context it was made for; subclasses supply the rows.
 */
public class ContextAdapter extends BaseAdapter {
	protected Context context;

	public ContextAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
