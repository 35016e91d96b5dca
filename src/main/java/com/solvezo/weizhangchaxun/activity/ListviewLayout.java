/*
 * Compound view that inflates `listview_layout` into itself and gives access to its `ListView` and
 * its title bar's title. Both constructors go through `initView`, so inflation happens whether the
 * view is built in code or from XML.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.view.TitleBarView;

public class ListviewLayout extends LinearLayout {

	private ListView listView;
	private TitleBarView titleBar;

	public ListviewLayout(Context context) {
		super(context);
		initView(context);
	}

	public ListviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With `this` as the root, the inflated views are attached as children and the root is
		// returned, so `layout` is this same `LinearLayout`.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.listview_layout, this);
		listView = (ListView) layout.findViewById(R.id.listview);
		titleBar = (TitleBarView) layout.findViewById(R.id.title_bar);
		// The title bar starts in `Mode.None` with the `pull_to_refresh` string as its title,
		// until `setTitle` replaces it.
		titleBar.setMode(TitleBarView.Mode.None);
		Resources resources = context.getResources();
		String cityString = resources.getString(R.string.pull_to_refresh);
		titleBar.setTitle(cityString);
	}

	public final ListView getListView() {
		return listView;
	}

	public final void setTitle(String text) {
		titleBar.setTitle(text);
	}

}
