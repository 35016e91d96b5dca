/*
 * Builds a soft keyboard from a layout resource and creates every key as a TouchOffsetKey. It
 * remembers the key whose first code is 10, so that updateEnterKey can later relabel that key to
 * match an editor's IME action.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public final class EnterKeyKeyboard extends Keyboard {
    /**
     * Set inside the superclass constructor, which calls createKeyFromXml while parsing the
     * layout. The field must keep having no initializer, because one would run afterwards and
     * reset it. It stays null when the layout has no key with code 10, and then updateEnterKey
     * does nothing.
     */
    private Keyboard.Key enterKey;

    public EnterKeyKeyboard(Context context) {
        super(context, 2131034113);
    }

    final void updateEnterKey(Resources resources, int imeOptions) {
        if (this.enterKey != null) {
            // IME_FLAG_NO_ENTER_ACTION is part of the mask, so a flagged action matches no case.
            // IME_ACTION_SEARCH alone gets the search icon, but IME_ACTION_SEARCH with the flag
            // falls to the default icon, as IME_ACTION_DONE does.
            switch ((EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION) & imeOptions) {
                case EditorInfo.IME_ACTION_GO:
                    this.enterKey.iconPreview = null;
                    this.enterKey.icon = null;
                    this.enterKey.label = resources.getText(2131361838);
                    return;
                case EditorInfo.IME_ACTION_SEARCH:
                    this.enterKey.icon = resources.getDrawable(2130837704);
                    this.enterKey.label = null;
                    return;
                case EditorInfo.IME_ACTION_SEND:
                    this.enterKey.iconPreview = null;
                    this.enterKey.icon = null;
                    this.enterKey.label = resources.getText(2131361840);
                    return;
                case EditorInfo.IME_ACTION_NEXT:
                    this.enterKey.iconPreview = null;
                    this.enterKey.icon = null;
                    this.enterKey.label = resources.getText(2131361839);
                    return;
                default:
                    this.enterKey.icon = resources.getDrawable(2130837703);
                    this.enterKey.label = null;
                    return;
            }
        }
    }

    @Override // android.inputmethodservice.Keyboard
    protected final Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        Keyboard.Key key = new TouchOffsetKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            this.enterKey = key;
        }
        return key;
    }
}
