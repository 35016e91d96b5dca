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
     * Columns map to fields by position, not by name: Type to count, Title to label, ContentUrl to
     * hint, PicUrl to value, Summery to unit, Time to extra. saveMainPageItems uses the same
     * pairing.
     */
    @Override
    public final Object fromCursor(Cursor c) {
        QueryRecord record = new QueryRecord();
        record.setCount(c.getInt(c.getColumnIndex("Type")));
        record.setLabel(c.getString(c.getColumnIndex("Title")));
        record.setHint(c.getString(c.getColumnIndex("ContentUrl")));
        record.setValue(c.getString(c.getColumnIndex("PicUrl")));
        record.setUnit(c.getString(c.getColumnIndex("Summery")));
        record.setExtra(c.getString(c.getColumnIndex("Time")));
        return record;
    }

    /**
     * Replaces the whole MainPageContent table. A null or empty list keeps the existing rows.
     * Every element must be a QueryRecord; a failed cast rolls back the delete too.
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
                cv.put("Title", q.getLabel());
                cv.put("PicUrl", q.getValue());
                cv.put("ContentUrl", q.getHint());
                cv.put("Summery", q.getUnit());
                cv.put("Time", q.getExtra());
                cv.put("Type", q.getCount());
                db.insert("MainPageContent", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
