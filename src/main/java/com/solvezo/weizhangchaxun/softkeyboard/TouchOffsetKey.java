package com.solvezo.weizhangchaxun.softkeyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

final class TouchOffsetKey extends Keyboard.Key {
    public TouchOffsetKey(Resources resources, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(resources, parent, x, y, parser);
    }

    @Override // android.inputmethodservice.Keyboard.Key
    public final boolean isInside(int x, int y) {
        // For the cancel key the touch is tested 10 px higher, so the hit area shifts 10 px down. With
        // top 100 and bottom 150, touches from 110 to 160 hit the key.
        int yy = this.codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y;
        return super.isInside(x, yy);
    }
}
