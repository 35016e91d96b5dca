/*
 * Connects an activity's KeyboardView (R.id.keyboardview) to a letter layout and a symbol layout,
 * choosing one of two XML letter layouts from showCandidate. Key events are sent to a
 * KeyboardActionHandler built with this controller, which reads its package-private fields. show
 * and hide switch the keyboard and the candidate container together. The shift state lives in
 * shifted and is applied by rewriting the letter keys' labels and codes on the primary keyboard.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvezo.weizhangchaxun.R;

import java.util.List;

public final class KeyboardController {

	/**
	 * Assigned after the view's listener is set, so it becomes available only once the constructor
	 * finishes.
	 */
	KeyHandler listener = null;

	private Activity activity = null;
	private Context context = null;
	EditText inputField = null;
	private LinearLayout candidateContainer = null;

	KeyboardView keyboardView = null;

	Keyboard primaryKeyboard = null;
	Keyboard symbolKeyboard = null;

	public boolean symbolsShown = false;
	public boolean shifted = false;

	public KeyboardController(Activity activity, Context context,
			EditText inputField, boolean showCandidate, KeyHandler listener,
			LinearLayout candidateContainer) {

		this.activity = activity;
		this.context = context;
		this.inputField = inputField;
		this.candidateContainer = candidateContainer;

		// Either way the primary keyboard is the one shown first.
		if (showCandidate == true) {
			primaryKeyboard = new Keyboard(context, R.xml.qwerty_sug);
		} else {
			primaryKeyboard = new Keyboard(context, R.xml.qwerty);
		}

		symbolKeyboard = new Keyboard(context, R.xml.symbols);

		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(primaryKeyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		// keyActionListener is a field initializer, so Java runs it before this body and it is
		// never null here.
		keyboardView.setOnKeyboardActionListener(keyActionListener);
		this.listener = listener;
	}

	public final void show() {
		int visibility = keyboardView.getVisibility();
		// The container is changed only together with the keyboard, so when the keyboard is
		// already visible the container is left as it is.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
			candidateContainer.setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		if (keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
			candidateContainer.setVisibility(View.GONE);
		}
	}

	static boolean isLetter(String character) {
		String qwerty = "abcdefghijklmnopqrstuvwxyz";
		character = character.toLowerCase();
		// Any lowercase substring of the alphabet counts, so "a" matches and so does "ab", while
		// digits and symbols do not.
		return qwerty.indexOf(character) >= 0;
	}

	/** Switches the letter keys of the primary keyboard between lower and upper case */
	static void toggleShift(KeyboardController controller) {
		// Only keys whose label is a letter are changed, and the boolean is flipped before the
		// loop, so one call always moves between the two cases.
		List<Keyboard.Key> keys = controller.primaryKeyboard.getKeys();
		if (controller.shifted) {
			controller.shifted = false;
			for (Keyboard.Key key : keys) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					// Letter codes follow ASCII, which puts lower case 32 above upper case, so 'A'
					// (65) becomes 'a' (97) here and the shifted branch does the reverse.
					key.codes[0] = key.codes[0] + 32;
				}
			}
			return;
		}
		controller.shifted = true;
		for (Keyboard.Key key : keys) {
			if (key.label != null && isLetter(key.label.toString())) {
				key.label = key.label.toString().toUpperCase();
				key.codes[0] = key.codes[0] - 32;
			}
		}
	}

	private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardActionHandler(this);
}
