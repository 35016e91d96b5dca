/*
 * View holder that caches the label text of one sticky section header.
 */
package com.solvezo.weizhangchaxun.a;

import android.widget.TextView;

final class SectionHolder {
	final CarBrandAdapter adapter;
    TextView label;
        
    SectionHolder(CarBrandAdapter a) {
        adapter = a;
    }
}
