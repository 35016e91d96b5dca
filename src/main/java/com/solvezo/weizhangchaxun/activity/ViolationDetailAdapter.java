/*
 * Feeds the violation detail list. Position 0 is a header with the car's brand icon, licence
 * number and thumbnail, and each later position shows one entry of the activity's violations. Item
 * rows are reused through a ViolationItemHolder tag and are recognised by a view id equal to their
 * layout id. Fields hide when their data is missing, and every row shows the same last-update time
 * read from preferences.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.DateFormatter;
import com.solvezo.weizhangchaxun.utils.StringUtils;

final class ViolationDetailAdapter extends BaseAdapter {

	final ViolationDetailActivity activity;
	private LayoutInflater inflater;
	public ViolationDetailAdapter(ViolationDetailActivity violationdetailactivity, Context context) {
		activity = violationdetailactivity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list gives 1, the header alone, and three violations give 4.
	 */
	@Override
	public final int getCount() {
		// One header row plus the violations
		return activity.violations == null ? 1 : activity.violations.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Positions are shifted by the header: position 2 maps to violations.get(1), and the
		// header returns null.
		return position > 0 ? activity.violations.get(position - 1) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The header gets -1, and each item row gets its index in the list.
		return position - 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The header is inflated fresh on every call and never reuses convertView.
			convertView = inflater.inflate(R.layout.violation_detail_header, null);
			final ImageView brand_icon = (ImageView) convertView.findViewById(R.id.brand_icon);
			final TextView brand_name = (TextView) convertView.findViewById(R.id.brand_name);
			final ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			// The brand drawable name comes from the car model divided by 1000 with integer
			// division; for example, model "12034" gives "brand_12".
			final String brandId = new StringBuilder("brand_").append(Integer.valueOf(activity.carInfo.getCarModel()).intValue() / 1000).toString();
			// The drawable is looked up by name at runtime in the app package, and getIdentifier
			// returns 0 when no such drawable exists.
			final int imgResId = activity.getResources().getIdentifier(brandId, "drawable", "com.solvezo.weizhangchaxun");
			brand_icon.setImageDrawable(activity.getResources().getDrawable(imgResId));
			brand_name.setText(activity.carInfo.getLicenseNo());
			// setOnClickListener(null) still marks the view clickable, so the row consumes taps
			// and the list's item click does not fire for it.
			convertView.setOnClickListener(null);
			
			// Until DetailImageCallback stores a bitmap, a bundled placeholder is shown.
			if (activity.thumbnail == null) {
				thumbnail.setImageResource(R.drawable.ic_car_thumbnail);
			} else {
				thumbnail.setImageBitmap(activity.thumbnail);
			}
		} else {
            // The header is never given the item layout id, so a recycled header fails the check
            // below and a new item view is inflated.
            final ViolationItemHolder holder;
            // The layout id is stored as the view id to recognise reusable item views
            if (convertView!=null && R.layout.violation_detail_item == convertView.getId()) {
                holder = (ViolationItemHolder)convertView.getTag();
            } else {
                holder = new ViolationItemHolder();
                convertView = inflater.inflate(R.layout.violation_detail_item, null);
                holder.location = (TextView)convertView.findViewById(R.id.location);
                holder.money = (TextView)convertView.findViewById(R.id.money);
                holder.point = (TextView)convertView.findViewById(R.id.point);
                holder.date = (TextView)convertView.findViewById(R.id.date);
                holder.reason = (TextView)convertView.findViewById(R.id.reason);
                holder.updateTime = (TextView)convertView.findViewById(R.id.updatetime_data);
                // This id is what the reuse check above looks for.
                convertView.setId(R.layout.violation_detail_item);
                holder.updateLayout = (LinearLayout)convertView.findViewById(R.id.updatetime_layout);
                holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.detail_layout);
                holder.moneyLayout = (LinearLayout)convertView.findViewById(R.id.money_layout);
                holder.pointLayout = (LinearLayout)convertView.findViewById(R.id.point_layout);
                holder.exampleIcon = (ImageView)convertView.findViewById(R.id.example_flag);
                convertView.setTag(holder);
            }

            convertView.setOnClickListener(null);
            
			// Position 1 maps to violations.get(0) because of the header row.
			Violation violation = (Violation) activity.violations.get(position - 1);
			
			holder.reason.setText(violation.getReason());
			holder.location.setText(violation.getLocation());
			final String money = violation.getMoney();
			// Money is shown only when StringUtils accepts it as non-empty and numeric and it
			// parses to zero or more; otherwise the whole money block is hidden.
			if (StringUtils.isNotEmpty(money) && StringUtils.isNumeric(money) && Integer.parseInt(money) >= 0) {
				holder.moneyLayout.setVisibility(View.VISIBLE);
				holder.money.setText(money);
			} else {
				holder.moneyLayout.setVisibility(View.GONE);
			}
			final int point = violation.getPoint();
			// A negative point value hides the points block, while zero is still shown.
			if (point < 0) {
				holder.pointLayout.setVisibility(View.GONE);
			} else {
				holder.pointLayout.setVisibility(View.VISIBLE);
				holder.point.setText(String.valueOf(point));
			}
			// The detail block hides only when points are negative and money is empty. A non-empty
			// money that failed the checks above keeps the block visible with both inner blocks
			// hidden.
			if (point < 0 && !StringUtils.isNotEmpty(money)) {
				holder.detailLayout.setVisibility(View.GONE);
			} else {
				holder.detailLayout.setVisibility(View.VISIBLE);
			}
			// Example cars get a flag icon on every row.
			if (activity.carInfo.isExample()) {
				holder.exampleIcon.setVisibility(View.VISIBLE);
			} else {
				holder.exampleIcon.setVisibility(View.GONE);
			}
			holder.date.setText(violation.getDate());
			// All rows read the same timestamp, which the query callbacks write when results
			// arrive.
			AppPreferences.getInstance(activity.app);
			long ts = AppPreferences.getViolationLastUpdate();
			CharSequence formattedUpdateTime = DateFormatter.formatTimestamp(ts);
			// An empty formatted time hides the update line for that row.
			if (TextUtils.isEmpty(formattedUpdateTime)) {
				holder.updateLayout.setVisibility(View.GONE);
			} else {
				holder.updateLayout.setVisibility(View.VISIBLE);
				holder.updateTime.setText(formattedUpdateTime);
			}
		}
		return convertView;
	}


	/**
	 * The views of one violation row, kept in the row's tag.
	 */
	static final class ViolationItemHolder {
		TextView location;
		TextView money;
		TextView point;
		TextView date;
		TextView reason;
		TextView updateTime;
		LinearLayout updateLayout;
		LinearLayout detailLayout;
		LinearLayout moneyLayout;
		LinearLayout pointLayout;
		ImageView exampleIcon;
	}
}
