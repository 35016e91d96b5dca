/*
 * Stores the main page's list of QueryRecord items in MainPageContent, replacing the saved list as
 * a whole and reading rows back as QueryRecord objects.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvezo.weizhangchaxun.model.QueryRecord;

import java.util.List;

public final class MainPageDao extends BaseDao {

    public MainPageDao(Context c) {
        super(c);
    }

    /**
     * Each column goes to the field of its name (Summery to summary); saveMainPageItems writes
     * them back the same way.
     */
    @Override
    public final Object fromCursor(Cursor c) {
        QueryRecord record = new QueryRecord();
        record.setType(c.getInt(c.getColumnIndex("Type")));
        record.setTitle(c.getString(c.getColumnIndex("Title")));
        record.setContentUrl(c.getString(c.getColumnIndex("ContentUrl")));
        record.setPicUrl(c.getString(c.getColumnIndex("PicUrl")));
        record.setSummary(c.getString(c.getColumnIndex("Summery")));
        record.setTime(c.getString(c.getColumnIndex("Time")));
        return record;
    }

    /**
     * A list that the inherited isEmpty rejects keeps the stored items. The delete runs inside the
     * transaction, so if an element is not a QueryRecord, the cast throws, the delete is rolled
     * back and the old rows remain. Items are inserted in list order.
     */
    public final void saveMainPageItems(List<?> list) {
        if (isEmpty((Object) list))
            return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        db.delete("MainPageContent", null, null);
        try {
            for (Object o : list) {
                QueryRecord q = (QueryRecord) o;
                ContentValues cv = new ContentValues();
                cv.put("Title", q.getTitle());
                cv.put("PicUrl", q.getPicUrl());
                cv.put("ContentUrl", q.getContentUrl());
                cv.put("Summery", q.getSummary());
                cv.put("Time", q.getTime());
                cv.put("Type", q.getType());
                db.insert("MainPageContent", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
