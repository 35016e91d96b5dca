/*
 * Plain dialog whose constructor sets a fixed title and the car_plate_help_dialog layout; it has
 * no other code.
 */
package com.solvezo.weizhangchaxun.view;

import android.app.Dialog;
import android.content.Context;

import com.solvezo.weizhangchaxun.R;

/**
 * Shows where the engine number and the vehicle identification number are found.
 */
public class CarPlateHelpDialog extends Dialog {

    public CarPlateHelpDialog(Context context) {
        super(context);
        setTitle("发动机号和车辆识别代号");
        setContentView(R.layout.car_plate_help_dialog);
    }
}
