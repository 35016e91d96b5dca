/*
 * Drives the region map: seven ImageView pieces form the picture, and eleven buttons on top of it
 * select one of the seven regions. The constructor looks up every view on the given activity, so
 * that activity's layout must already be set, and it highlights the starting region. Each click
 * maps its button to a region, redraws the pieces so that only that region's piece uses its
 * _select drawable, and passes the region to the listener.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.solvezo.weizhangchaxun.R;
import com.umeng.analytics.MobclickAgent;

final class MapPieceManager implements View.OnClickListener {

	ImageView regionPieceOne;
	ImageView regionPieceTwo;
	ImageView regionPieceThree;
	ImageView regionPieceFour;
	ImageView regionPieceFive;
	ImageView regionPieceSix;
	ImageView regionPieceSeven;
	
	Activity activity = null;
	RegionSelectListener listener = null;
	/**
	 * Current selection; it is kept unchanged when a click comes from a view with no mapping.
	 */
	RegionId region = RegionId.HUABEI;
	
	public MapPieceManager(RegionId region, Activity activity, RegionSelectListener listener) {
		this.region = region;
		this.listener = listener;
		this.activity = activity;
		regionPieceOne = (ImageView) activity.findViewById(R.id.piece_one);
		regionPieceTwo = (ImageView) activity.findViewById(R.id.piece_two);
		regionPieceThree = (ImageView) activity.findViewById(R.id.piece_three);
		regionPieceFour = (ImageView) activity.findViewById(R.id.piece_four);
		regionPieceFive = (ImageView) activity.findViewById(R.id.piece_five);
		regionPieceSix = (ImageView) activity.findViewById(R.id.piece_six);
		regionPieceSeven = (ImageView) activity.findViewById(R.id.piece_seven);

		activity.findViewById(R.id.china_region_four_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.china_region_one_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.china_region_five_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.china_region_three_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.china_region_two_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.china_region_six_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.xian_city_button).setOnClickListener(this);
		activity.findViewById(R.id.china_region_nine_button).setOnClickListener(this);
		activity.findViewById(R.id.china_region_seven_button)
				.setOnClickListener(this);
		activity.findViewById(R.id.chengdu_button).setOnClickListener(this);
		activity.findViewById(R.id.chogqing_button).setOnClickListener(this);
		showRegion(region);
	}
	
	/**
	 * Every piece is first reset to its plain drawable so the previously highlighted piece returns
	 * to normal, and then exactly one piece switches to its _select image. Piece and drawable
	 * numbers do not line up; for example, regionPieceThree shows china_region_nine. Analytics
	 * event "10" is sent on every call, including the one from the constructor.
	 */
	private void showRegion(RegionId region) {
		regionPieceOne.setImageResource(R.drawable.china_region_one);
		regionPieceTwo.setImageResource(R.drawable.china_region_two);
		regionPieceThree.setImageResource(R.drawable.china_region_nine);
		regionPieceFour.setImageResource(R.drawable.china_region_six);
		regionPieceFive.setImageResource(R.drawable.chogqing_button);
		regionPieceSix.setImageResource(R.drawable.xian_city_button);
		regionPieceSeven.setImageResource(R.drawable.chengdu_button);

		switch (region) {
		case DONGBEI:
			regionPieceOne.setImageResource(R.drawable.china_region_one_select);
			break;
		case HUABEI:
			regionPieceTwo.setImageResource(R.drawable.china_region_two_select);
			break;
		case HUANAN:
			regionPieceThree
					.setImageResource(R.drawable.china_region_nine_select);
			break;
		case HUADONG:
			regionPieceFour.setImageResource(R.drawable.china_region_six_select);
			break;
		case HUAZHONG:
			regionPieceFive.setImageResource(R.drawable.chogqing_button_select);
			break;
		case XIBEI:
			regionPieceSix.setImageResource(R.drawable.xian_city_button_select);
			break;
		case XINAN:
			regionPieceSeven.setImageResource(R.drawable.chengdu_button_select);
			break;
		default:
			break;
		}
		MobclickAgent.onEvent(activity, "10");
	}

	@Override
	public final void onClick(View v) {
		// Several buttons can share one region: chengdu_button, chogqing_button and
		// china_region_seven_button all select XINAN, which lights regionPieceSeven. Button
		// numbers do not match piece numbers either; china_region_four_button selects DONGBEI on
		// piece one.
		switch (v.getId()) {
		case R.id.xian_city_button:
		case R.id.china_region_nine_button:
			region = RegionId.XIBEI;
			break;
		case R.id.china_region_seven_button:
		case R.id.chengdu_button:
		case R.id.chogqing_button:
			region = RegionId.XINAN;
			break;
		case R.id.china_region_one_button:
		case R.id.china_region_five_button:
			region = RegionId.HUABEI;
			break;
		case R.id.china_region_four_button:
			region = RegionId.DONGBEI;
			break;
		case R.id.china_region_six_button:
			region = RegionId.HUAZHONG;
			break;
		case R.id.china_region_three_button:
			region = RegionId.HUADONG;
			break;
		case R.id.china_region_two_button:
			region = RegionId.HUANAN;
			break;
		default:
			break;
		}
		// The redraw and the listener call happen even when the region did not change, as with a
		// second tap on the same button.
		showRegion(region);
		if (listener != null) {
			listener.onRegionSelected(region);
		}
	}
}
