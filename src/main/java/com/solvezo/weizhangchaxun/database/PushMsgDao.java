/*
 * Saves push notices in PushMsg and caps the table at the newest twenty by push time. Notices that
 * are deleted also lose their cached images through ImageCache. Rows are read back as Notice
 * objects.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvezo.weizhangchaxun.model.Notice;
import com.solvezo.weizhangchaxun.utils.ImageCache;

import java.util.List;

public final class PushMsgDao extends BaseDao {

    public PushMsgDao(Context c) {
        super(c);
    }

    /**
     * Returns null for a null cursor. Time holds the push time as a long.
     */
    @Override
    public final Object fromCursor(Cursor c) {
        Notice notice = null;
        if (c != null) {
            notice = new Notice();
            notice.setType(c.getInt(c.getColumnIndex("Type")));
            notice.setPushTime(c.getLong(c.getColumnIndex("Time")));
            notice.setContent(c.getString(c.getColumnIndex("Content")));
            notice.setImageUrl(c.getString(c.getColumnIndex("ImgUrl")));
            notice.setWebUrl(c.getString(c.getColumnIndex("WebUrl")));
        }
        return notice;
    }

    /**
     * Each notice is inserted in its own transaction, so notices saved before a failing one stay
     * saved. Notices rejected by isEmpty are skipped, and every element must be a Notice.
     */
    public final void savePushMsgs(List<?> list) {
        if (isEmpty((Object) list))
            return;

        for (Object o : list) {
            Notice note = (Notice) o;
            if (isEmpty(note))
                continue;

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put("Type", note.getType());
                cv.put("Content", note.getContent());
                cv.put("Time", note.getPushTime());
                cv.put("ImgUrl", note.getImageUrl());
                cv.put("WebUrl", note.getWebUrl());
                db.insert("PushMsg", null, cv);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 只保留最新的20条推送消息
     */
    public final void trimPushMsgs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery(
                "SELECT Time,ImgUrl FROM PushMsg ORDER BY Time DESC", null);
        if (c != null) {
            if (c.moveToFirst() && c.getCount() > 20) {// 数量大于20，需要开始删除
                // With rows sorted newest first, moving 19 from the first row lands on the
                // twentieth. With 25 rows, the five after it are candidates. Only rows strictly
                // older than it lose their image and row, so rows sharing its time are kept and
                // more than twenty may remain.
                c.move(19);
                long targetTime = c.getLong(0);// 第二十行时间
                do {
                    if (c.getLong(0) < targetTime) {// 删除时间小于该行时间的数据
                        String imgUrl = c.getString(1);
                        if (imgUrl != null && imgUrl.length() > 0)
                            ImageCache.getInstance().deleteCached(imgUrl);
                    }
                } while (c.moveToNext());
                db.execSQL("DELETE FROM PushMsg WHERE Time<" + targetTime);
            }
            c.close();
        }
        db.close();
    }

}
