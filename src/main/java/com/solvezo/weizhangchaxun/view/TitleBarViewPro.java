/*
 * A title bar variant inflated from R.layout.titlebar2 whose right control is an ImageButton, so
 * it takes only a click listener and no text. Construction finds the child views and applies the
 * default None mode, which hides both buttons until setMode is called. Visibility works as in
 * TitleBarView, with INVISIBLE keeping each hidden button's space.
 */
package com.solvezo.weizhangchaxun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;

public class TitleBarViewPro extends RelativeLayout {

    private LayoutInflater inflater = null;
    private Context context = null;

    private Button leftButton = null;
    private ImageButton rightButton = null;
    private TextView titleText = null;

    /**
     * initView reads this before any caller can change it, so every instance starts with both
     * buttons hidden.
     */
    private Mode mode = Mode.None;
    public static enum Mode{None, Left, Right, All}

    public TitleBarViewPro(Context _ctx)	{
        super(_ctx);
        initView(_ctx);
    }

    public TitleBarViewPro(Context _ctx, AttributeSet _attrs) {
        super(_ctx, _attrs);
        initView(_ctx);
    }

    public TitleBarViewPro(Context _ctx, AttributeSet _attrs, int _defStyle) {
        super(_ctx, _attrs, _defStyle);
        initView(_ctx);
    }

    private void initView(Context _ctx) {

        context = _ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.titlebar2, this);

        leftButton = (Button) findViewById(R.id.title_bar_left_button);
        // The id shared with TitleBarView's layout must refer to an ImageButton in titlebar2, or
        // this cast throws ClassCastException.
        rightButton = (ImageButton) findViewById(R.id.title_bar_right_button);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        this.setMode(mode);
    }

    /**
     * Only a listener is set here; showing the button still needs setMode(Right) or setMode(All).
     */
    public final void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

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
            default:
                break;
        }
    }
    public final void setTitle(CharSequence title){
        this.titleText.setText(title);
    }

    /**
     * Sets the listener and text without touching visibility, so a hidden left button stays
     * hidden.
     */
    public final void setLeftButton(CharSequence text,
                                    OnClickListener clickListener){
        this.leftButton.setOnClickListener(clickListener);
        this.leftButton.setText(text);
    }

}
