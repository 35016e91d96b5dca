/*
 * Turns the cursor's current row into one model object.
 */
package com.solvezo.weizhangchaxun.database;

import android.database.Cursor;

public interface RowMapper {
    Object fromCursor(Cursor cursor);
}
