/*
 * Callback for RulerView touches, giving a letter index or -1 when the touch ends.
 */
package com.solvezo.weizhangchaxun.view;

import android.view.MotionEvent;

public interface RulerTouchListener {
    void onLetterTouched(int index, MotionEvent event);
}
