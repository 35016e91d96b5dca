/*
 * Backs the recommend list with the activity's mappedItems, a list of maps keyed "title", "info"
 * and "img". Rows are inflated once and reused through a RecommendItemHolder tag. Each bind starts
 * an icon load whose callback finds the row by its URL tag, and attaches a click listener that
 * resolves the app from the title.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;

import java.util.Map;

public final class RecommendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final RecommendActivity activity;
	public RecommendListAdapter(RecommendActivity recommendActivity, Context context) {
		activity = recommendActivity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list means zero rows, so the list stays empty until mappedItems is set.
		return activity.mappedItems != null ? activity.mappedItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecommendItemHolder holder;
		// A new view is inflated only when none is recycled, and its holder goes in its tag.
		if (convertView == null) {
			holder = new RecommendItemHolder();
			convertView = inflater.inflate(R.layout.recommend_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			// Recycled views always carry a holder, since this method is where they are created.
			holder = (RecommendItemHolder) convertView.getTag();
		}
		// The position indexes mappedItems directly, since this list has no header row.
		holder.title.setText((String) ((Map) activity.mappedItems.get(position)).get("title"));
		holder.info.setText((String) ((Map) activity.mappedItems.get(position)).get("info"));
		String url = (String) ((Map) activity.mappedItems.get(position)).get("img");
		// The tag lets the image callback find this view once loading finishes
		holder.icon.setTag(url);
		// Whatever bitmap load returns is shown at once; RecommendImageCallback fills in the
		// image later by finding the tag set above.
		final Bitmap bitmap = WeiZhangChaXunApplication.imageLoader.load(url, new RecommendImageCallback(this));
		holder.icon.setImageBitmap(bitmap);
		// A fresh listener is attached at each bind; it reads the title at click time, so a
		// recycled row opens the app it currently shows.
		convertView.setOnClickListener(new RecommendItemClickListener(this));
		return convertView;
	}
}
