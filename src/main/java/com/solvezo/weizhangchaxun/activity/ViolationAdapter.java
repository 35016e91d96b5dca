/*
 * Supplies the rows of ViolationInfoActivity's list. Row 0 is a header with the car's licence
 * number, brand icon and car image. Each later row shows one entry of the activity's cityNames
 * with the first violation that groupedViolations holds for it: its date, reason, place, fine and
 * points, the last-update time and the record count. The adapter keeps no data of its own and
 * reads cityNames, groupedViolations, carInfo, carBitmap and editMode from the activity on every
 * getView, so the activity changes those fields and then calls notifyDataSetChanged. The click
 * listeners built here lead to the detail screen, to removeCity and to adding a city.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.utils.DateFormatter;
import com.solvezo.weizhangchaxun.utils.StringUtils;

import java.util.List;

public final class ViolationAdapter extends BaseAdapter {
   /**
    * Built from the constructor's context and used to inflate every new row.
    */
   private LayoutInflater inflater;
   /**
    * The source of all list data; the listeners this adapter creates also reach the activity
    * through this field.
    */
   final ViolationInfoActivity activity;

   public ViolationAdapter(ViolationInfoActivity activity, Context context) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(context);
   }

   // The first row is the car header, followed by one row per city.
   @Override
   public final int getCount() {
      // When cityNames is null the count is still 1, so the header always shows; three cities give
      // a count of 4.
      return this.activity.cityNames != null?this.activity.cityNames.size() + 1:1;
   }

   @Override
   public final Object getItem(int position) {
      // Position p maps to cityNames entry p-1, and the header position 0 or any position past the
      // end returns null.
      return this.activity.cityNames != null && position > 0 && position < this.activity.cityNames.size() + 1?this.activity.cityNames.get(position - 1):null;
   }

   @Override
   public final long getItemId(int position) {
      // Every row reports id 0, and the adapter does not declare stable ids.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A new row inflates the layout once and caches its views in a ViewHolder set as the row's
      // tag; a recycled row gets its holder back from that tag.
      if(convertView == null) {
         holder = new ViewHolder();
         convertView = this.inflater.inflate(R.layout.list_item_violation, parent, false);
         holder.headerLayout = convertView.findViewById(R.id.header_layout);
         holder.itemLayout = convertView.findViewById(R.id.list_item_layout);
         holder.brandIcon = (ImageView)convertView.findViewById(R.id.car_brand);
         holder.brandName = (TextView)convertView.findViewById(R.id.car_brand_name);
         holder.editIcon = (ImageView)convertView.findViewById(R.id.edit);
         holder.cityName = (TextView)convertView.findViewById(R.id.city_name);
         holder.dateText = (TextView)convertView.findViewById(R.id.date);
         holder.fineText = (TextView)convertView.findViewById(R.id.fineText);
         holder.violationTypeText = (TextView)convertView.findViewById(R.id.violation_type);
         holder.locationText = (TextView)convertView.findViewById(R.id.location);
         holder.moreButton = (Button)convertView.findViewById(R.id.more);
         holder.updateTimeText = (TextView)convertView.findViewById(R.id.last_update);
         holder.countText = (TextView)convertView.findViewById(R.id.count);
         holder.carImage = (ImageView)convertView.findViewById(R.id.car_image);
         holder.exampleIcon = (ImageView)convertView.findViewById(R.id.example_icon);
         holder.updateTimeLayout = (RelativeLayout)convertView.findViewById(R.id.update_time_layout);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      // Rows are recycled, so every view is reset to a default here.
      // Without this, state from the previous row would leak into the new one.
      convertView.setOnClickListener((OnClickListener)null);
      holder.moreButton.setVisibility(View.GONE);
      holder.itemLayout.setVisibility(View.GONE);
      holder.headerLayout.setVisibility(View.GONE);
      holder.dateText.setVisibility(View.VISIBLE);
      holder.fineText.setVisibility(View.VISIBLE);
      holder.violationTypeText.setVisibility(View.VISIBLE);
      holder.locationText.setVisibility(View.VISIBLE);
      holder.editIcon.setVisibility(View.GONE);
      holder.updateTimeLayout.setVisibility(View.GONE);
      holder.countText.setText("");
      List violations;
      // The header shows only here, and the city views stay hidden on this row.
      if(position == 0) {
         holder.headerLayout.setVisibility(View.VISIBLE);
         holder.brandName.setText(this.activity.carInfo.getLicenseNo());
         // getCarModel must parse as an integer. Its thousands part picks the brand, so model
         // 12034 gives brand 12 and the drawable name brand_12.
         int brandId = Integer.valueOf(this.activity.carInfo.getCarModel()).intValue() / 1000;
         // getIdentifier resolves the name among this package's drawables at run time, so each
         // brand number needs a matching drawable.
         int drawableId = this.activity.getResources().getIdentifier("brand_" + brandId, "drawable", "com.solvezo.weizhangchaxun");
         holder.brandIcon.setImageDrawable(this.activity.getResources().getDrawable(drawableId));
         // ViolationBitmapCallback sets carBitmap; until it is set, the default car drawable
         // shows.
         if(this.activity.carBitmap != null) {
            holder.carImage.setImageBitmap(this.activity.carBitmap);
         } else {
            holder.carImage.setImageResource(R.drawable.car_image);
         }
      } else {
         holder.itemLayout.setVisibility(View.VISIBLE);
         String cityName = (String)this.getItem(position);
         holder.cityName.setText(cityName);
         // The row's violations are looked up by city name, and a null groupedViolations gives
         // null.
         if(this.activity.groupedViolations != null) {
            violations = (List)this.activity.groupedViolations.get(cityName);
         } else {
            violations = null;
         }

         Violation latest = null;
         // No entry for the city leaves the texts as they were, but for the count cleared above. An
         // empty list shows a placeholder and hides the other texts.
         if(violations != null) {
            if(violations.size() == 0) {
               holder.dateText.setText("暂无违章记录");
               holder.fineText.setVisibility(View.GONE);
               holder.violationTypeText.setVisibility(View.GONE);
               holder.locationText.setVisibility(View.GONE);
            } else {
               // Only element 0 is shown, while the count line reports the size of the whole list.
               latest = (Violation)violations.get(0);
            }
         }

         if(latest != null) {
            if(latest.getDate() != null) {
               holder.dateText.setText(latest.getDate());
            } else {
               holder.dateText.setVisibility(View.GONE);
            }

            if(latest.getReason() != null) {
               holder.violationTypeText.setText(latest.getReason());
            } else {
               holder.violationTypeText.setVisibility(View.GONE);
            }

            if(latest.getLocation() != null) {
               holder.locationText.setText(latest.getLocation());
            } else {
               holder.locationText.setVisibility(View.GONE);
            }

            StringBuilder html = new StringBuilder();
            String money = latest.getMoney();
            // The fine shows only for a non-empty numeric amount of 0 or more. For example, money
            // "200" with point 3 builds one line with 200 and 3 in bold red.
            if(StringUtils.isNotEmpty(money) && StringUtils.isNumeric(money) && Integer.parseInt(money) >= 0) {
               String moneyText = String.format("<b><font color=\"#CF0000\">%s</font></b>", new Object[]{latest.getMoney()});
               html.append("<font color=\"#000000\">罚款</font>");
               html.append(moneyText);
               html.append("<font color=\"#000000\">元      </font>");
            }

            int point = latest.getPoint();
            // A negative point count leaves out the points part. If both parts are left out, the
            // html stays empty and fineText is hidden.
            if(point >= 0) {
               String pointText = String.format("<b><font color=\"#CF0000\">%d</font></b>", new Object[]{Integer.valueOf(point)});
               html.append("<font color=\"#000000\">扣</font>");
               html.append(pointText);
               html.append("<font color=\"#000000\">分</font>");
            }

            Spanned fineHtml;
            if(html.toString().length() > 0) {
               fineHtml = Html.fromHtml(html.toString());
            } else {
               fineHtml = null;
            }

            if(fineHtml == null) {
               holder.fineText.setVisibility(View.GONE);
            } else {
               holder.fineText.setText(fineHtml);
            }

            AppPreferences.getInstance(this.activity.app);
            // The time comes from a single app-wide preference, so every city row that has a
            // record shows the same time, and an empty formatted value hides the layout.
            CharSequence lastUpdate = DateFormatter.formatTimestamp(AppPreferences.getViolationLastUpdate());
            if(TextUtils.isEmpty(lastUpdate)) {
               holder.updateTimeLayout.setVisibility(View.GONE);
            } else {
               holder.updateTimeLayout.setVisibility(View.VISIBLE);
               holder.updateTimeText.setText(lastUpdate);
            }

            // violations cannot be null here because the first element was taken from it; a list
            // of 5 puts 5 in the count text.
            holder.countText.setText(String.format("共%d条", new Object[]{Integer.valueOf(violations.size())}));
         }

         // Every city row gets the click listener, including rows with no records or no entry at
         // all.
         holder.itemLayout.setOnClickListener(new ViolationItemClickListener(this, cityName));
         holder.editIcon.setVisibility(View.GONE);
         // The first city row never gets the edit icon. The others get it only when editMode is
         // set.
         if(this.activity.editMode && !cityName.equals(this.getItem(1))) {
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setOnClickListener(new ViolationItemActionListener(this, cityName));
         }
      }

      // Only the last row gets the more button, and with no cities that row is the header itself.
      if(position == this.getCount() - 1) {
         holder.moreButton.setVisibility(View.VISIBLE);
         holder.moreButton.setOnClickListener(new CityMapClickListener(this));
      }

      // The marker depends only on the car, so an example car shows it on every row, header
      // included.
      if(this.activity.carInfo.isExample()) {
         holder.exampleIcon.setVisibility(View.VISIBLE);
      } else {
         holder.exampleIcon.setVisibility(View.GONE);
      }

      return convertView;
   }

   /**
    * The views of one row, kept in the row's tag.
    */
   static final class ViewHolder {
      View headerLayout;
      View itemLayout;
      ImageView brandIcon;
      TextView brandName;
      ImageView editIcon;
      TextView cityName;
      TextView dateText;
      TextView fineText;
      TextView violationTypeText;
      TextView locationText;
      Button moreButton;
      TextView updateTimeText;
      TextView countText;
      ImageView carImage;
      ImageView exampleIcon;
      RelativeLayout updateTimeLayout;
   }
}
