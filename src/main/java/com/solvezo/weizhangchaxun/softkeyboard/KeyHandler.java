/*
 * Receives a key code together with the text field that the key press applies to.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.widget.EditText;

public interface KeyHandler {
    void handleKey(int i, EditText editText);
}
