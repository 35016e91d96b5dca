/*
 * Draws a horizontally scrolling strip of suggestion strings from left to right, with a divider
 * after each one. onDraw also does the layout: setSuggestions calls it with a null canvas only to
 * fill itemStarts, itemWidths and contentWidth. Touches go first to a GestureDetector whose
 * CandidateGestureListener scrolls the strip. Otherwise touchX is recorded, the next onDraw marks
 * the word under it as selectedIndex, and lifting the finger or dragging above the top edge passes
 * that index to SoftKeyboard.pickSuggestion. Scroll changes move toward targetScrollX by 20px per
 * redraw.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solvezo.weizhangchaxun.R;

import java.util.ArrayList;
import java.util.List;

public final class CandidateView extends View {
	public CandidateView(Context context) {
		super(context);

		selector = context.getResources().getDrawable(
				android.R.drawable.list_selector_background);
		// Forcing the pressed and focused states makes the selector draw its highlighted look
		// behind the touched word.
		selector.setState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused, android.R.attr.state_window_focused,
				android.R.attr.state_pressed });

		Resources res = context.getResources();

		setBackgroundColor(res.getColor(R.color.candidate_background));
		textColor = res.getColor(R.color.candidate_normal);
		highlightColor = res.getColor(R.color.candidate_recommended);
		dividerColor = res.getColor(R.color.candidate_dividers);
		textPadding = res.getDimensionPixelSize(R.dimen.candidate_text_padding);

		paint = new Paint();
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTextSize(res.getDimensionPixelSize(R.dimen.candidate_font_height));
		paint.setStrokeWidth(0);

		gestureDetector = new GestureDetector(new CandidateGestureListener(this));

		setHorizontalFadingEdgeEnabled(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * The touch position used when no finger is down.
	 */
	private static final int OUT_OF_BOUNDS_X_LOW = -1;
	private static final List EMPTY_LIST = new ArrayList();
    
    /**
     * A connection back to the service to communicate with the text field
     */
    private SoftKeyboard softKeyboard;
    private List suggestions;
    private boolean boldFirst;
    
    private int selectedIndex;
    private int touchX = OUT_OF_BOUNDS_X_LOW;
    private Drawable selector;
    /** Whether the user is scrolling the candidate list */
    boolean scrolling;
    private int textColor;
    private int highlightColor;
    private int dividerColor;
    /** The scroll position the view moves towards */
    int targetScrollX;
    /** The width of all the candidates */
    int contentWidth; 
    private Paint paint;
    /** The vertical padding around suggestions */
    private int textPadding;
    private Rect padding;
    // The width of each suggestion
    private int[] itemWidths = new int[32];
    // The start x of each suggestion
    private int[] itemStarts = new int[32];
    private GestureDetector gestureDetector;
    
    /** Connects this suggestion view with its parent keyboard */
    public final void setKeyboard(SoftKeyboard keyboard) {
        this.softKeyboard = keyboard;
    }
    
    /**
     * Resets both the list and the selection; setSuggestions relies on this before it copies the
     * new list.
     */
    public final void clear() {
        suggestions = EMPTY_LIST;
        touchX = OUT_OF_BOUNDS_X_LOW;
        selectedIndex = -1;
        invalidate();
    }

    public final void setSuggestions(List suggestions, boolean boldFirst) {
        clear();
        if (suggestions != null) {
            // The list is copied, so later changes to the caller's list do not affect drawing.
            this.suggestions = new ArrayList(suggestions);
        }
        this.boldFirst = boldFirst;
        scrollTo(0, 0);
        targetScrollX = 0;
        // Compute the total width
        onDraw(null);
        invalidate();
        requestLayout();
    }

    /** Our implementation of the scroll interface */
    @Override
    public final int computeHorizontalScrollRange() {
        return contentWidth;
    }
    
	@Override
    protected final void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        // The width stays 0 while no list has been set, because suggestions starts as null until
        // clear or setSuggestions runs.
        contentWidth = 0;
        if (suggestions == null) return;
        // The background padding is read once and cached; only its top is used, as the top of the
        // selector and dividers.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }
        final int count = suggestions.size();
        final int height = getHeight();
        final Rect bgPadding = padding;
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = scrolling;
        final boolean typedWordValid = boldFirst;
        // Puts the text baseline so the text is centered vertically; for example height 50, text
        // size 20 and ascent -18 give 15 + 18 = 33.
        final int y = (int) ((height - paint.getTextSize()) / 2 - paint.ascent());
        int x = 0;
        
        for (int i = 0; i < count; i++) {
            String suggestion = (String) suggestions.get(i);
            float textWidth = paint.measureText(suggestion);
            // 10px gap on each side of the text
            final int wordWidth = (int) textWidth + 20;
            
            itemStarts[i] = x;
            itemWidths[i] = wordWidth;
            paint.setColor(textColor);
            // Tests the hit in content coordinates by adding the scroll offset; a touch at 30 with
            // scroll 100 hits the word spanning 100 to 160. The test is skipped while scrolling,
            // so drags do not select.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    selector.setBounds(0, bgPadding.top, wordWidth, height);
                    selector.draw(canvas);
                    canvas.translate(-x, 0);
                }
                selectedIndex = i;
            }

            if (canvas != null) {
                // The bold highlight goes on item 0 when boldFirst is true and on item 1
                // otherwise; other items after the first use the divider color, and an
                // unhighlighted item 0 keeps textColor.
                if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(highlightColor);
                } else if (i != 0) {
                    paint.setColor(dividerColor);
                }
                canvas.drawText(suggestion, x + 10, y, paint);
                paint.setColor(dividerColor);
                canvas.drawLine(x + wordWidth + 0.5f, bgPadding.top, x + wordWidth + 0.5f, height + 1, paint);
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        contentWidth = x;
        
        // Each step calls invalidate, so onDraw runs again until the target is reached; scroll 0
        // with target 50 goes 20, 40, 50, and requestLayout runs on arrival.
        if (targetScrollX != getScrollX()) {
            // Move towards the target scroll position by 20px per frame
            int width = getScrollX(); 
            if (this.targetScrollX > width) {
                width += 20;
                if (width >= this.targetScrollX) {
                    width = this.targetScrollX;
                    requestLayout();
                }
            } else {
                width -= 20;
                if (width <= this.targetScrollX) {
                    width = this.targetScrollX;
                    requestLayout();
                }
            }
            scrollTo(width, getScrollY());
            invalidate();
        }
	}
    
    @Override 
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set measured dimensions. We always extend the width to the available space
        Rect padding = new Rect();
        selector.getPadding(padding);
        // The height is the text size plus textPadding plus the selector's top and bottom padding.
        int desiredHeight = ((int) paint.getTextSize()) + textPadding + padding.top;
        
        int measuredWidth = resolveSize(50, widthMeasureSpec);
        int measuredHeight = resolveSize(padding.bottom + desiredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        // Scroll gestures are consumed here; a plain down is not, because
        // SimpleOnGestureListener.onDown returns false, so the down still reaches the switch
        // below.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        touchX = x;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            scrolling = false;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            if (y <= 0) {
                // Dragged above the view: pick the selected suggestion
                if (selectedIndex >= 0) {
                    // setKeyboard must have been called before the user can pick; the index comes
                    // from the last onDraw and is cleared so one drag picks only once.
                    softKeyboard.pickSuggestion(selectedIndex);
                    selectedIndex = -1;
                }
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // scrolling is set only by the gesture listener and reset on ACTION_DOWN, so only a
            // tap without a drag picks a word.
            if (!scrolling) {
                if (selectedIndex >= 0) {
                    softKeyboard.pickSuggestion(selectedIndex);
                }
            }
            selectedIndex = -1;
            touchX = OUT_OF_BOUNDS_X_LOW;
            invalidate();
            requestLayout();
            break;
        }
        
        return true;
    }
}
