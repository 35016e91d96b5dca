/*
 * Binds the activity's messages list to the push screen's rows. Each recycled row keeps its views
 * in a PushItemViewHolder stored as the row's tag. Each bind fills in the content and formatted
 * time, shows the image if the message has an image URL, shows the link icon if it has a web URL,
 * and attaches a click handler. Images come from ImageCache, and a later load is delivered through
 * PushImageLoadListener, which finds the row by its URL tag.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.model.Notice;
import com.solvezo.weizhangchaxun.utils.DateFormatter;
import com.solvezo.weizhangchaxun.utils.ImageCache;

public final class PushMessageAdapter extends BaseAdapter
{
    final PushActivity activity;
    private LayoutInflater inflater;

    @Override
    public final int getCount()
    {
        int i;
        if(activity.messages != null)
            i = activity.messages.size();
        else
            i = 0;
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        // Every row returns a null item and id 0, because rows read their data from the activity's
        // list directly.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        PushItemViewHolder pushitemviewholder;
        // Views are looked up only when a row is first inflated.
        if(view == null)
        {
            pushitemviewholder = new PushItemViewHolder();
            view = inflater.inflate(R.layout.item_push, null);
            pushitemviewholder.titleView = (TextView)view.findViewById(R.id.push_content);
            pushitemviewholder.dateView = (TextView)view.findViewById(R.id.push_time);
            pushitemviewholder.tagIcon = (ImageView)view.findViewById(R.id.go_img);
            pushitemviewholder.thumbnail = (ImageView)view.findViewById(R.id.push_img);
            pushitemviewholder.thumbnail.setAdjustViewBounds(true);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The image is capped at 90% of the screen width and at the full screen height. On a
            // 1080-pixel-wide screen, for example, the cap is 972 pixels, and adjustViewBounds
            // keeps the aspect ratio.
            pushitemviewholder.thumbnail.setMaxWidth((int)((double)displaymetrics.widthPixels * 0.9D));
            pushitemviewholder.thumbnail.setMaxHeight(displaymetrics.heightPixels);
            view.setTag(pushitemviewholder);
        } else
        {
            pushitemviewholder = (PushItemViewHolder)view.getTag();
        }
        String content = ((Notice)activity.messages.get(i)).getContent();
        pushitemviewholder.titleView.setText("  " + content);
        pushitemviewholder.dateView.setText(DateFormatter.formatTimestamp(((Notice)activity.messages.get(i)).getPushTime()));
        String imageUrl = ((Notice)activity.messages.get(i)).getImageUrl();
        if(imageUrl != null && imageUrl.length() > 0)
        {
            pushitemviewholder.thumbnail.setVisibility(View.VISIBLE);
            // The tag lets the load callback find this image view later
            pushitemviewholder.thumbnail.setTag(imageUrl);
            // A null result leaves the view's previous bitmap in place until the listener sets the
            // new one.
            Bitmap bitmap = ImageCache.getInstance().loadBitmap(imageUrl, new PushImageLoadListener(this));
            if(bitmap != null)
                pushitemviewholder.thumbnail.setImageBitmap(bitmap);
        } else
        {
            // GONE rather than INVISIBLE, so rows without an image take up no space.
            pushitemviewholder.thumbnail.setVisibility(View.GONE);
        }
        String webUrl = ((Notice)activity.messages.get(i)).getWebUrl();
        if(webUrl != null && webUrl.length() > 0)
            pushitemviewholder.tagIcon.setVisibility(View.VISIBLE);
        else
            pushitemviewholder.tagIcon.setVisibility(View.GONE);
        // A new listener is made on each bind so it carries this row's current position, because
        // recycled views move between positions.
        view.setOnClickListener(new PushItemClickListener(this, i));
        return view;
    }

    public PushMessageAdapter(PushActivity pushactivity, Context context)
    {
        super();
        activity = pushactivity;
        inflater = LayoutInflater.from(context);
    }
}
