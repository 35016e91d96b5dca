/*
 * Renders a QueryRecord as a picture with a title, and opens the record's content URL in
 * BrowserActivity when the picture is tapped. The record constructor stores the record before
 * initView, which inflates the layout and then fills it through initData. The XML constructors
 * leave the record null, so they show only the layout and ignore clicks. initData uses a thumbnail
 * if ImageCache returns one; otherwise it shows a placeholder and passes InfomationBitmapListener
 * this view, so that a later result can replace the placeholder.
 */
package com.solvezo.weizhangchaxun.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.activity.BrowserActivity;
import com.solvezo.weizhangchaxun.model.QueryRecord;
import com.solvezo.weizhangchaxun.utils.ImageCache;

/**
 * Shows a QueryRecord as a picture plus title. Tapping the picture opens the record's content
 * page in BrowserActivity, and only when it has one.
 */
public class InfomationView extends RelativeLayout implements View.OnClickListener {
    private Context context = null;
    private LayoutInflater inflater = null;

    //infomation modal related
    ImageView imageView = null;
    private TextView titleView = null;

    //infomation data
    QueryRecord infomation = null;

    public InfomationView(Context context, QueryRecord _infomation) {
        super(context);

        // Must be set before initView, which calls initData only when a record is present.
        infomation = _infomation;
        initView(context);
    }

    public InfomationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfomationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context _context) {

        context = _context;
        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.infomation_layout, this);

        imageView = (ImageView)view.findViewById(R.id.infomation_picture);
        titleView = (TextView)view.findViewById(R.id.infomation_title);

        imageView.setOnClickListener(this);

        if(infomation != null) {
            initData(infomation);
        }
    }

    private void initData(QueryRecord infomation) {
        String url = infomation.getPicUrl();
        // The thumbnail is requested at screen width with a 1.64 width-to-height ratio; for
        // example, 1080 wide gives 1080 / 1.64 = 658 high.
        int w = WeiZhangChaXunApplication.screenSize[0];
        int h = (int)(w/1.64f);

        // An empty picture URL shows the placeholder and returns before the title is set.
        if(TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
            return;
        }
        Bitmap source = ImageCache.getInstance().loadThumbnail(url, w, h, new InfomationBitmapListener(this));
        if(source != null){
            imageView.setImageBitmap(source);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
        }
        titleView.setText(infomation.getTitle());
    }

    @Override
    public void onClick(View v) {
        // A record without a content URL turns the tap into a no-op.
        if(infomation != null && !TextUtils.isEmpty(infomation.getContentUrl())) {
            String url = infomation.getContentUrl();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
