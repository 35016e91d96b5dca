/*
 * View holder that caches the model name text of one CarModelAdapter row.
 */
package com.solvezo.weizhangchaxun.a;

import android.widget.TextView;

final class CarModelHolder {
	final CarModelAdapter adapter;
    TextView name;
        
    CarModelHolder(CarModelAdapter a) {
        adapter = a;
    }
}
