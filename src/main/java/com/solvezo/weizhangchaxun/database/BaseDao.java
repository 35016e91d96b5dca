/*
 * Base of the DAOs: each one shares the single DatabaseHelper of the application context and turns
 * cursor rows into objects through its own fromCursor. The query helpers run raw SQL on the
 * writable database, collect every mapped row in cursor order and always close the cursor, even
 * when mapping throws.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Common queries of the DAOs; each subclass maps a row through fromCursor.
 */
public abstract class BaseDao implements RowMapper {
    protected Context context;
    protected DatabaseHelper dbHelper;

    public BaseDao(Context context) {
        this.context = context;
        // The helper is fetched with the application context, so a DAO built from an activity does
        // not pass that activity to it.
        this.dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    /**
     * True for null, an empty collection, map or string.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        // Any other type, such as a number, counts as non-empty; a CharSequence counts as empty
        // only when its length is 0.
        return value instanceof CharSequence && ((CharSequence) value).length() == 0;
    }

    /**
     * Every row of the query, mapped by fromCursor; an empty list when there is none.
     */
    public final List query(String sql) {
        return query(sql, null);
    }

    protected final List query(String sql, String[] args) {
        List list = new ArrayList();
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row of the query, or null.
     */
    public final Object queryOne(String sql) {
        List list = query(sql);
        // Every row is read and mapped before the first is kept; a LIMIT 1 in the SQL keeps that
        // to one row.
        return list.isEmpty() ? null : list.get(0);
    }

    public final int getCount(String table) {
        // The table name goes into the SQL text as given; a cursor with no row gives 0.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) FROM " + table, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public final void clearTable(String table) {
        // With no where clause every row is deleted; the table itself stays.
        dbHelper.getWritableDatabase().delete(table, null, null);
    }
}
