/*
 * Draws a vertical letter index and reports which letter a touch is over. onSizeChanged splits the
 * height into 26 rows, one for each letter of the full alphabet. onDraw and onTouchEvent both
 * place letters on those fixed rows, so a custom subset keeps each letter at its alphabet row. A
 * press highlights the view until an action other than down or move arrives.
 */
package com.solvezo.weizhangchaxun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solvezo.weizhangchaxun.utils.StringUtils;

public class RulerView extends View {
    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String C_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private boolean pressed = false;
    private static final String TAG = RulerView.class.getName();

    private int width, cellHeight;

    RulerTouchListener touchListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final void setTouchListener(RulerTouchListener rulerTouchListener){
        touchListener = rulerTouchListener;
    }

    public final void setLetters(String letters) {
        if(StringUtils.isNotEmpty(letters)) {
            this.letters = letters;
            this.invalidate();
            this.requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFakeBoldText(true);
        if(this.pressed) {
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setARGB(0xFF, 0x6a, 0x73, 0x7d);
        }
        textPaint.setStyle(Style.FILL);
        textPaint.setTextSize(cellHeight * 0.75F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < letters.length(); i++) {
            float x = width / 2;
            // Centres the glyph vertically in its row, then shifts it down by its alphabet row
            // plus a 6-pixel offset, which the touch mapping also subtracts.
            float y = (cellHeight / 2) - ((fm.ascent + fm.descent) / 2);
            String c = letters.substring(i, i+1);
            y += C_LETTERS.indexOf(c) * cellHeight + 6;
            canvas.drawText(c, x, y, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        // There are always 26 rows; for example, a height of 520 gives 20-pixel rows, and integer
        // division drops any remainder at the bottom.
        cellHeight = (h-0) / C_LETTERS.length();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            // Maps the touch to an alphabet row; for example, y = 50 with 20-pixel rows gives (50
            // - 6) / 20 = 2, the row of C.
            int tempY = (int) ((y-6) / cellHeight);
            if(tempY < C_LETTERS.length()) {
                // 被选中的部分
                this.setBackgroundColor(0x662E2317);
                this.pressed = true;
                if(this.touchListener != null) {
                    try{
                        //在传入的字母单位长度中查找到对应位置的索引
                        int index = this.letters.indexOf(C_LETTERS.substring(tempY, tempY+1));
                        this.touchListener.onLetterTouched(index, event);
                    } catch(Exception e) {
                        Log.e(TAG, "Ruler View onTouchEvent for " + this.letters + "tempY is " + tempY);
                    }
                }
            }
            // Consuming DOWN and MOVE keeps the rest of the gesture coming to this view.
            return true;
        } else {
            // 恢复设置背景
            this.setBackgroundColor(Color.TRANSPARENT);
            this.pressed = false;
            if(this.touchListener != null) {
                // Any other action, such as UP or CANCEL, is reported with index -1.
                this.touchListener.onLetterTouched(-1, event);
            }
        }

        return super.onTouchEvent(event);
    }
}
