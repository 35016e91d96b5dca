/*
 * Stores traffic violations per license and query city in the Violation table and reads them back
 * as Violation objects. replaceViolations swaps one license-city set at a time, and
 * deleteViolations and deleteByLicense remove rows. countUnpaid, findUnpaid and summarize work
 * only on rows with IsPay 0. summarize uses findUnpaid to total a car's unpaid points, fines and
 * count.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solvezo.weizhangchaxun.model.CarInfo;
import com.solvezo.weizhangchaxun.model.QueryState;
import com.solvezo.weizhangchaxun.model.Violation;
import com.solvezo.weizhangchaxun.utils.StringUtils;

import java.util.List;

public final class ViolationDao extends BaseDao {

    public ViolationDao(Context c) {
        super(c);
    }

    /**
     * IsPay is written by replaceViolations but not read here.
     */
    @Override
    public final Object fromCursor(Cursor c) {
        Violation violation = new Violation();
        violation.setId(c.getInt(c.getColumnIndex("ID")));
        violation.setCity(c.getString(c.getColumnIndex("City")));
        violation.setDate(c.getString(c.getColumnIndex("Date")));
        violation.setLicenseNo(c.getString(c.getColumnIndex("LicenseNo")));
        violation.setLocation(c.getString(c.getColumnIndex("Location")));
        violation.setPoint(c.getInt(c.getColumnIndex("Point")));
        violation.setMoney(c.getString(c.getColumnIndex("Money")));
        violation.setReason(c.getString(c.getColumnIndex("Reason")));
        violation.setQueryCity(c.getString(c.getColumnIndex("QueryCity")));

        return violation;
    }

    /**
     * Replaces the rows for one license and query city. A null source (a failed query) returns
     * early and keeps the old rows; an empty one clears them. QueryCity comes from the argument,
     * not from each Violation. Every element must be a Violation.
     */
    public final void replaceViolations(List<?> source, String licenseNo,
            String queryCity) {
        if (source == null)
            return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and every insert share one transaction. An element that is not a
            // Violation therefore throws and rolls back the delete as well, leaving the previous
            // rows.
            db.delete("Violation", "LicenseNo=? AND QueryCity=?", new String[] {
                    licenseNo, queryCity });
            for (Object o : source) {
                Violation vi = (Violation) o;
                ContentValues cv = new ContentValues();
                cv.put("ID", vi.getId());
                cv.put("City", vi.getCity());
                cv.put("Date", vi.getDate());
                cv.put("LicenseNo", vi.getLicenseNo());
                cv.put("Location", vi.getLocation());
                cv.put("Point", vi.getPoint());
                cv.put("Money", vi.getMoney());
                cv.put("Reason", vi.getReason());
                cv.put("QueryCity", queryCity);
                cv.put("IsPay", vi.getPayStatus());
                db.insert("Violation", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The city argument is matched against QueryCity, the city the violations were queried under,
     * as replaceViolations stores it.
     */
    public final void deleteViolations(String licenseNo, String city) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Violation", "LicenseNo=? AND QueryCity=?", new String[] {
                    licenseNo, city });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * count(*) always yields one row, so the cursor is read directly. isPay matches the IsPay
     * column because SQLite column names ignore case. A null license becomes the text null.
     */
    public final int countUnpaid(String licenseNo) {
        String sql = "SELECT count(*) FROM Violation WHERE LicenseNo=? AND isPay=0;";
        int count = 0;
        Cursor c = dbHelper.getWritableDatabase().rawQuery(
                sql, new String[] { String.valueOf(licenseNo) });
        if (c != null) {
            c.moveToFirst();
            count = c.getInt(0);
            c.close();
        }
        return count;
    }

    /**
     * Removes every violation of the license across all query cities.
     */
    public final void deleteByLicense(String licenseNo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Violation", "LicenseNo=?", new String[] { licenseNo });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * money is set to the sum of unpaid fines, points to the sum of unpaid points, and total to
     * the number of unpaid violations. Points of 0 or less are ignored. Money is added only when
     * it is non-empty, has no '-' and passes isDigits; "200" and "50" give money of 250. With no
     * unpaid rows, only carInfo is set.
     */
    public final QueryState summarize(CarInfo carInfo) {

        QueryState vo = new QueryState();
        List<?> list = findUnpaid(carInfo.getLicenseNo());// 查找该车辆未处理的违章记录
        if (list != null && list.size() > 0) {
            // total counts every unpaid row, including rows with no points or no usable fine.
            int total = list.size();//共有N个未交罚款
            int money = 0;
            int points = 0;
            for (Object o : list) {
                Violation v = (Violation) o;
                if (v.getPoint() > 0)//未交扣分
                    points += v.getPoint();
                if (StringUtils.isNotEmpty((CharSequence) v.getMoney())// 未交罚款
                        && !v.getMoney().contains("-")
                        && StringUtils.isDigits(v.getMoney()))
                    money += Integer.valueOf(v.getMoney());// 未交罚款总和
            }
            vo.setCarInfo(carInfo);
            vo.setMoney(money);
            vo.setPoints(points);
            vo.setTotal(total);
        } else {
            vo.setCarInfo(carInfo);
        }

        return vo;
    }

    /**
     * Returns the unpaid rows of the license, newest first by Date. Date is compared as stored, so
     * the order is chronological only if the stored values sort that way. The license is quoted
     * with sqlEscapeString.
     */
    public final List<?> findUnpaid(String licenseNo) {
        return this
                .query("SELECT * FROM Violation WHERE ["
                        + "LicenseNo"
                        + "]="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(licenseNo))
                        + " AND IsPay=0 ORDER BY [Date] DESC");
    }

}
