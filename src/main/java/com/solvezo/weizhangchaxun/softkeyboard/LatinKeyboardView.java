/*
 * A KeyboardView whose only change is long-press handling: a long press on the cancel key is
 * reported to the action listener as key code -100 and consumed, and every other key gets the
 * default behavior.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LatinKeyboardView extends KeyboardView {
	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected boolean onLongPress(Keyboard.Key key) {
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
        	// a long press on cancel is reported as the custom key code -100
        	getOnKeyboardActionListener().onKey(-100, null);
            // Returning true tells KeyboardView the press was handled.
            return true;
        } else {
            return super.onLongPress(key);
        }
    }
}
