/*
 * Feeds the front page's car list. setItems copies the given query states into the adapter's own
 * list and triggers a redraw. getView then fills a recycled or newly inflated row from one
 * QueryState: plate, three counters, the shared last-update date, a brand icon and a "limit"
 * marker. Each row gets a fresh CarListItemClickListener tied to that row's car.
 */
package com.solvezo.weizhangchaxun.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.QueryState;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Adapter for the list of user's cars on the left view of main page.
 */
final class CarListAdapter extends BaseAdapter {
    final CarListFrontPageActivity activity;

    /**
     * Private copy filled only by setItems. Changes the caller makes to its own list later are not
     * seen here.
     */
    private List items = new ArrayList();

    CarListAdapter(CarListFrontPageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A null list clears the rows. Items are copied one by one, then the view is told to redraw.
     */
    public final void setItems(List list) {
        items.clear();
        if (list != null) {
            for (Object item : list)
            {
                items.add(item);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CarListViewHolder carListViewHolder = null;
        View view = null;
        // A recycled row already carries its holder as a tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView != null)
        {
            view = convertView;
            carListViewHolder = (CarListViewHolder) convertView.getTag();
        }
        else
        {
            view = CarListFrontPageActivity.inflater.inflate(R.layout.view_car_list_row, parent, false);
            carListViewHolder = new CarListViewHolder();
            carListViewHolder.plateText = (TextView) view.findViewById(R.id.rowPlateTextView);
            carListViewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.rowPlateLayout);
            carListViewHolder.brandIcon = (ImageView) view.findViewById(R.id.rowPlateBrandImage);
            carListViewHolder.firstValueText = (TextView) view.findViewById(R.id.firstValueText);
            carListViewHolder.secondValueText = (TextView) view.findViewById(R.id.secondValueText);
            carListViewHolder.thirdValueText = (TextView) view.findViewById(R.id.thirdValueText);
            carListViewHolder.sequenceText = (TextView) view.findViewById(R.id.sequenceTextView);
            // clickArea is the same RelativeLayout as rowLayout, so the whole row takes the click.
            carListViewHolder.clickArea = carListViewHolder.rowLayout;
            carListViewHolder.limitIcon = (ImageView) view.findViewById(R.id.limitImageView);
            carListViewHolder.sequenceLayout = (LinearLayout) view.findViewById(R.id.rowSequenceLayout);
            view.setTag(carListViewHolder);
        }

        // Items are cast to QueryState, so setItems must be given only QueryState objects.
        final QueryState queryState = (QueryState) this.items.get(position);
        carListViewHolder.plateText.setText(String
                .valueOf(queryState.getCarInfo().getLicenseNo()));
        // The three counters come from getPoints, getMoney and getTotal, turned into text with
        // String.valueOf.
        carListViewHolder.firstValueText.setText(String.valueOf(queryState.getPoints()));
        carListViewHolder.secondValueText.setText(String.valueOf(queryState.getMoney()));
        carListViewHolder.thirdValueText.setText(String.valueOf(queryState.getTotal()));
        // getInstance is called with the application before the static getter, the same order used
        // wherever AppPreferences is read or written in these files.
        AppPreferences.getInstance(this.activity.application);
        final CharSequence dateText = DateFormatter
                .formatTimestamp(AppPreferences.getViolationLastUpdate());

        // Every row shows the same date, because it comes from one stored violation update time.
        // The date block is hidden when the formatter returns empty text.
        if (TextUtils.isEmpty(dateText)) {
            carListViewHolder.sequenceLayout
                    .setVisibility(View.GONE);
        } else {
            carListViewHolder.sequenceLayout
                    .setVisibility(View.VISIBLE);
            carListViewHolder.sequenceText.setText(dateText);
        }

        // The car model is parsed as an integer and divided by 1000. For example, model 12345
        // gives 12 and the drawable name "brand_12". A non-numeric model makes Integer.valueOf
        // throw.
        final String modelId = String.valueOf(Integer.valueOf(queryState
                .getCarInfo().getCarModel()).intValue() / 1000);
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        final int drawableId = this.activity.getResources().getIdentifier(
                String.format("brand_%s", new Object[]{modelId}),
                "drawable", "com.solvezo.weizhangchaxun");
        carListViewHolder.brandIcon.setImageDrawable(this.activity.getResources()
                .getDrawable(drawableId));
        // A new listener is set on every bind, so a recycled row never keeps the previous car's
        // click target.
        carListViewHolder.clickArea
                .setOnClickListener(new CarListItemClickListener(this,
                        queryState));

        // The limit icon shows only for cars whose CarInfo reports isExample.
        if (queryState.getCarInfo().isExample()) {
            carListViewHolder.limitIcon.setVisibility(View.VISIBLE);
        } else {
            carListViewHolder.limitIcon.setVisibility(View.GONE);
        }

        return view;
    }
}
