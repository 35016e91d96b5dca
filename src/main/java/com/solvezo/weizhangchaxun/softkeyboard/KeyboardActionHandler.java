package com.solvezo.weizhangchaxun.softkeyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

/**
 * Turns key presses from a KeyboardView into edits of the controller's input field, acting at the
 * selection start. It reads and changes state shared on the controller: the field, the view, the
 * primary and symbol keyboards, the symbolsShown flag and an optional KeyHandler listener that
 * receives a fixed set of special codes. The key preview popup is turned off on press for special
 * keys and back on at every release.
 */
final class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
    final KeyboardController controller;

    KeyboardActionHandler(KeyboardController keyboardController) {
        this.controller = keyboardController;
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onKey(int primaryCode, int[] keyCodes) {
        // Both values are read before dispatch, and edits happen only at the selection start, so
        // with a selection active, typed text goes in before it rather than replacing it.
        Editable editable = this.controller.inputField.getText();
        int start = this.controller.inputField.getSelectionStart();
        // -110 only hides the keyboard through the controller and touches no text.
        if (primaryCode == -110) {
            this.controller.hide();
            return;
        }
        // -100, a long press on the cancel key (LatinKeyboardView), types nothing.
        if (primaryCode == -100) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Removes the one character before the cursor: "abc" with the cursor at 2 becomes
            // "ac". Nothing happens at position 0 or on empty text.
            if (editable != null && editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
                return;
            }
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            KeyboardController.toggleShift(this.controller);
            // After the shift state flips, the primary keyboard is set on the view again, so shift
            // always leaves the primary keyboard showing.
            this.controller.keyboardView.setKeyboard(this.controller.primaryKeyboard);
            return;
        }
        // Each press flips between the symbol keyboard and the primary one.
        if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            if (this.controller.symbolsShown) {
                this.controller.symbolsShown = false;
                this.controller.keyboardView.setKeyboard(this.controller.primaryKeyboard);
                return;
            } else {
                this.controller.symbolsShown = true;
                this.controller.keyboardView.setKeyboard(this.controller.symbolKeyboard);
                return;
            }
        }
        // 57419 / 57421 move the cursor one position left / right
        if (primaryCode == 57419) {
            // The bounds keep the cursor within 0 to length, and at either end the press does
            // nothing.
            if (start > 0) {
                this.controller.inputField.setSelection(start - 1);
            }
        } else if (primaryCode == 57421) {
            if (start < this.controller.inputField.length()) {
                this.controller.inputField.setSelection(start + 1);
            }
        } else if (primaryCode == -105 || primaryCode == -106 || primaryCode == -107 || primaryCode == -104 || primaryCode == -109) {
            if (this.controller.listener != null) {
                this.controller.listener.handleKey(primaryCode, this.controller.inputField);
            }
        } else if (primaryCode == -108) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append('_');
            editable.insert(start, stringBuffer.toString());
        } else {
            StringBuffer stringBuffer2 = new StringBuffer();
            stringBuffer2.append((char) primaryCode);
            editable.insert(start, stringBuffer2.toString());
        }
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onPress(int primaryCode) {
        // Special keys show no preview popup; onRelease turns it back on for every key.
        if (primaryCode == -105 || primaryCode == -106 || primaryCode == -107 || primaryCode == -104 || primaryCode == -107 || primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == -109 || primaryCode == -110) {
            this.controller.keyboardView.setPreviewEnabled(false);
        }
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onRelease(int primaryCode) {
        this.controller.keyboardView.setPreviewEnabled(true);
    }

    /**
     * Text input and swipes are ignored.
     */
    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onText(CharSequence text) {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeLeft() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeRight() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeDown() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeUp() {
    }
}
