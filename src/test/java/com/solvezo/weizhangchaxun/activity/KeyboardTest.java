/*
 * Checks the car form's own plate keyboard using AddCarTest's helpers: touch focuses a field and
 * opens the keyboard, and press sends one key code. Negative codes are control keys rather than
 * characters.
 */
package com.solvezo.weizhangchaxun.activity;

import static com.solvezo.weizhangchaxun.activity.AddCarTest.addForm;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.clickDialog;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.editForm;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.frontPage;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.press;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.store;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.stored;
import static com.solvezo.weizhangchaxun.activity.AddCarTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.AppTestCase;
import com.solvezo.weizhangchaxun.TestHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The car form's own plate keyboard.
 */
public class KeyboardTest extends AppTestCase {

    @Test
    public void plateKeyboardTypesShiftsSwitchesMovesAndHides() throws Exception {
        AddCarActivity form = addForm(frontPage());
        EditText plate = form.findViewById(R.id.plate_number_edit);
        touch(plate);
        assertEquals(View.VISIBLE, form.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, form.keyboardContainer.getVisibility());
        // Letters are written upper case: 'a' gives "A".
        press(form, 'a');
        press(form, -2); // digits and provinces
        press(form, '1');
        assertEquals("A1", plate.getText().toString());
        press(form, -2);
        press(form, -1); // shift
        // After switching back, shift changes the letter keys, so the first key reads "Q".
        assertEquals("Q", form.keyboardView.getKeyboard().getKeys().get(0).label.toString());
        press(form, -104); // next field
        // Next field moves focus to the engine number and keeps the keyboard up.
        assertTrue(form.findViewById(R.id.engine_number_edit).isFocused());
        assertEquals(View.VISIBLE, form.keyboardView.getVisibility());
        press(form, -110); // hide
        assertEquals(View.GONE, form.keyboardContainer.getVisibility());

        touch(form.findViewById(R.id.engine_number_edit));
        // Back with the keyboard open hides it instead of leaving the form.
        form.onBackPressed();
        assertEquals(View.GONE, form.keyboardView.getVisibility());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editKeyboardDeletesAndModifies() throws Exception {
        store("京A12345", "北京", "523420065", "");
        AddCarActivity form = editForm(frontPage());
        touch(form.findViewById(R.id.engine_number_edit));
        // -107 asks to delete the car; the negative button cancels, so the car is kept.
        press(form, -107);
        assertEquals("确认删除此车辆么", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        touch(form.findViewById(R.id.engine_number_edit));
        press(form, 'x');
        // -106 saves the edit, storing the typed X in upper case, and closes the form.
        press(form, -106);
        assertTrue(stored(form, "京A12345").getEngineNo().contains("X"));
        assertTrue(form.isFinishing());
    }
}
