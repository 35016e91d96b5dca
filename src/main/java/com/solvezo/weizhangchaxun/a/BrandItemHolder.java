/*
 * View holder that caches the name text and logo image of one brand row.
 */
package com.solvezo.weizhangchaxun.a;

import android.widget.ImageView;
import android.widget.TextView;

final class BrandItemHolder 
{
	final CarBrandAdapter adapter;
    TextView name;
    ImageView logo;
        
    BrandItemHolder(CarBrandAdapter a) {
        adapter = a;
    }
}
