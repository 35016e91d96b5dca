/*
 * Lets the user pick a car brand and then one of its models, returning both as extras with
 * RESULT_OK. Brands appear in a sticky-header list with an alphabet ruler for jumping. Tapping a
 * brand slides up a panel of its models over an overlay, and tapping a model ends the activity.
 * The first visible brand row is tracked on scroll and kept across recreation. Back or a tap on
 * the overlay hides the panel.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.a.CarBrandAdapter;
import com.solvezo.weizhangchaxun.a.CarModelAdapter;
import com.solvezo.weizhangchaxun.model.CarModel;
import com.solvezo.weizhangchaxun.model.IndexedList;
import com.solvezo.weizhangchaxun.view.RulerView;
import com.solvezo.weizhangchaxun.view.stickylistheaders.StickyListHeadersListView;

public class CarBrandListActivity extends HeaderActivity implements 
	AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	FrameLayout rulerContainer;
	TextView indexHint;
	
	CarBrandAdapter brandAdapter = null;
	private CarModelAdapter modelAdapter = null;
	private ListviewLayout modelPanel = null;
	private View overlay = null;
	private CarModel selectedBrand = null;
	
	private RulerView ruler = null;
	Handler handler=new Handler();
	
	/**
	 * The slide-out animation starts while both views are set to GONE at once. onItemClick and
	 * onBackPressed read that visibility to tell which list is active.
	 */
	public final void hidePanel() {
		Animation anim = AnimationUtils.loadAnimation(CarBrandListActivity.this, R.anim.slide_out_bottom);
		modelPanel.startAnimation(anim);
		modelPanel.setVisibility(View.GONE);		
		overlay.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open model panel first; only when the panel is hidden does it leave the
		// screen.
		if (modelPanel.getVisibility() == View.VISIBLE) {
			hidePanel();
		} else
		super.onBackPressed();
	}
	
	/**
	 * First visible brand row: updated by onScroll, saved in onSaveInstanceState and restored in
	 * onCreate. It stays 0 on a fresh start.
	 */
	private int listPosition;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alphabet_listview_layout);
		
		//init list data and view
        StickyListHeadersListView listView =(StickyListHeadersListView) findViewById(R.id.list_view);
        listView.setOnScrollListener(this);
        
		listView.setOnItemClickListener(this);
        
    	if (savedInstanceState != null) {
    		listPosition = savedInstanceState.getInt("KEY_LIST_POSITION"); 
    	} 
    	
    	
    	listView.setEmptyView(findViewById(R.id.empty_List_Data));
		this.brandAdapter=new CarBrandAdapter(this); 
		listView.setAdapter(this.brandAdapter);
		// Selecting right after setAdapter puts the list back at the saved row after recreation.
		listView.setSelection(listPosition);
		
		// An IndexedList is attached, cleared and filled with the brand rows. getTitle builds the
		// ruler letters from this list, so it must be filled before setLetters.
		brandAdapter.setDataSource(new IndexedList());  
		brandAdapter.reload();
		brandAdapter.getDataSource().addItems(brandAdapter.getCars());
		listView.refreshHeaders();
		listView.setFastScrollEnabled(false);
		
		//ruler
		rulerContainer = (FrameLayout) findViewById(R.id.rulerContainer);
		indexHint=(TextView)findViewById(R.id.indexsHint);
		ruler=(RulerView)findViewById(R.id.ruler); 		              
		ruler.setLetters(this.brandAdapter.getTitle());
		ruler.setTouchListener(new RulerScrollListener( this, listView));		            
		
		modelPanel = (ListviewLayout) findViewById(R.id.modelListPanel);
		modelPanel.setTitle("选择车型");
		
		// The model list shares this click handler; onItemClick tells the two lists apart by the
		// panel's visibility.
		modelPanel.getListView().setOnItemClickListener(this);
		overlay = findViewById(R.id.overlay);
		overlay.setOnClickListener(new PanelHideListener(this));
    
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (modelPanel.getVisibility() == View.VISIBLE) {
			if (modelAdapter != null) {
				Intent data = new Intent();
				CarModel model = (CarModel) modelAdapter.getItem(position);
				// selectedBrand was set by the earlier brand tap that opened the panel, so both
				// extras are filled.
				data.putExtra("Extra_Brand_Name", selectedBrand);
				data.putExtra("Extra_Model_Name", model);
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			this.selectedBrand = (CarModel) brandAdapter.getItem(position);
			modelPanel.setTitle(this.selectedBrand.getModel());
			
			// The brand row's id is used as the BrandClass when querying its models.
			this.modelAdapter = new CarModelAdapter(this, this.selectedBrand.getId());
			modelPanel.getListView().setAdapter(modelAdapter);
	
			Animation anim = AnimationUtils.loadAnimation(CarBrandListActivity.this, R.anim.slide_in_bottom);
			modelPanel.startAnimation(anim);
			modelPanel.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("KEY_LIST_POSITION", listPosition);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible row is kept; it is what onSaveInstanceState stores.
		listPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		
	}
}
