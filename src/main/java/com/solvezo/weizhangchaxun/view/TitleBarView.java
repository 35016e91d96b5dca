/*
 * Title bar with a title and optional left and right text buttons, inflated from
 * R.layout.titlebar. initView finds the child views and applies the default None mode, so both
 * buttons start hidden. Callers set the title, fill the buttons with setLeftButton or
 * setRightButton, and choose which buttons appear with setMode.
 */
package com.solvezo.weizhangchaxun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;

public class TitleBarView extends RelativeLayout {

    private LayoutInflater inflater = null;
    private Context context = null;

    private Button leftButton = null;
    private Button rightButton = null;
    private TextView titleText = null;

    /**
     * Field initialisers run before the constructor body, so initView sees None here.
     */
    private Mode mode = Mode.None;
    public static enum Mode{None, Left, Right, All}

    public TitleBarView(Context _ctx)	{
        super(_ctx);
        initView(_ctx);
    }

    public TitleBarView(Context _ctx, AttributeSet _attrs) {
        super(_ctx, _attrs);
        initView(_ctx);
    }

    public TitleBarView(Context _ctx, AttributeSet _attrs, int _defStyle) {
        super(_ctx, _attrs, _defStyle);
        initView(_ctx);
    }

    private void initView(Context _ctx) {

        context = _ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.titlebar, this);


        // The layout must contain these three ids with these widget types; otherwise the casts
        // throw or the fields stay null.
        leftButton = (Button) findViewById(R.id.title_bar_left_button);
        rightButton = (Button) findViewById(R.id.title_bar_right_button);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        this.setMode(mode);
    }

    /**
     * Hidden buttons use INVISIBLE, which keeps their layout space, rather than GONE.
     */
    public final void setMode(final Mode mode){
        this.mode = mode;

        switch(this.mode){
            case All:
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                break;
            case Left:
                rightButton.setVisibility(View.INVISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                break;
            case Right:
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.INVISIBLE);
                break;
            case None:
                leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);
                break;
            // A null mode is stored first and then throws NullPointerException at the switch.
            default:
                break;
        }
    }
    public final void setTitle(CharSequence title){
        this.titleText.setText(title);
    }

    public final void setLeftButton(CharSequence text,
                                    OnClickListener clickListener){
        // The left button can be filled while it is still hidden; setMode(Left) or setMode(All) is
        // needed to show it.
        this.leftButton.setOnClickListener(clickListener);
        this.leftButton.setText(text);
    }

    public final void setRightButton(CharSequence text,
                                     OnClickListener clickListener){
        this.rightButton.setText(text);
        this.rightButton.setOnClickListener(clickListener);
    }

}
