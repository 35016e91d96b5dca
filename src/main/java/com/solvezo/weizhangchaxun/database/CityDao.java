/*
 * Maps City rows to City objects and keeps two tables in step: City, the city list, and CityOfCar,
 * which links a license number to a city name. replaceCities rebuilds the whole city list in one
 * transaction, while addCarCity and removeCarCity manage the links; removeCarCity also clears that
 * car's stored violations for the city through ViolationDao. findCitiesOfCar reads a car's links
 * and resolves each name with findCity, and findChildCities lists cities by their ParentName.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvezo.weizhangchaxun.model.City;
import com.solvezo.weizhangchaxun.model.CityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CityDao extends BaseDao {

    public CityDao(Context c) {
        super(c);
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved it
     * onto a row. HasChildren is true only for a stored 1. Level becomes FIRST only when it equals
     * CityLevel.FIRST's number, so any other value is read as SECOND.
     */
    private static City cityFromCursor(Cursor c) {
        City city = new City();
        city.setHasChildren(1 == c.getInt(c.getColumnIndex("HasChildren")));
        city.setName(c.getString(c.getColumnIndex("Name")));
        city.setShortName(c.getString(c.getColumnIndex("ShortName")));
        city.setLevel(c.getInt(c.getColumnIndex("Level")) == CityLevel.FIRST
                .getLevel() ? CityLevel.FIRST : CityLevel.SECOND);
        city.setMethod(c.getString(c.getColumnIndex("Method")));
        city.setParentName(c.getString(c.getColumnIndex("ParentName")));
        city.setParam(c.getString(c.getColumnIndex("Param")));
        
        city.setCityCode(c.getInt(c.getColumnIndex("CityCode")));
        Log.i("CityCode", "" + c.getInt(c.getColumnIndex("CityCode")));
        return city;
    }

    /**
     * Cities rejected by the inherited isEmpty check are not written. Level is stored as its
     * number and HasChildren as a boolean, which is what cityFromCursor reads back.
     */
    private static void insertCity(SQLiteDatabase db, City city) {
        if (isEmpty(city))
            return;
        ContentValues cv = new ContentValues();
        cv.put("Name", city.getName());
        cv.put("Level", city.getLevel().getLevel());
        cv.put("ParentName", city.getParentName());
        cv.put("ShortName", city.getShortName());
        cv.put("Param", city.getParam());
        cv.put("Method", city.getMethod());
        cv.put("HasChildren", city.isHasChildren());
        cv.put("CityCode", city.getCityCode());

        db.insert("City", null, cv);
    }

    @Override
    public final Object fromCursor(Cursor c) {
        return cityFromCursor(c);
    }

    /**
     * A null or empty map returns before the delete, so the old city list survives. Otherwise
     * every City row is deleted, and each key is inserted followed by its children. All of this
     * runs in one transaction, so an exception rolls back to the previous list. A key that fails
     * isEmpty is skipped together with its children.
     */
    public final void replaceCities(HashMap<City, List<City>> source) {
        if (source == null || source.size() == 0)
            return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("City", null, null);
            Set<Map.Entry<City, List<City>>> set = source.entrySet();
            for (Map.Entry<City, List<City>> entry : set) {
                City key = entry.getKey();
                List<City> value = entry.getValue();
                if (isEmpty(key))
                    continue;

                insertCity(db, key);
                if (isEmpty(value))
                    continue;

                for (City city : value) {
                    insertCity(db, city);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the link between this license and city, and the car's violations whose QueryCity
     * equals the city name. Returns true whenever no exception is thrown.
     */
    public final boolean removeCarCity(String city, String license) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("CityOfCar", "LicenseNo=? AND CityName=?", new String[] {
                    license, city });
            new ViolationDao(context).deleteViolations(license, city);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public final void addCarCity(String city, String license) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            /*
             * 查询市对应的车辆 WHERE LicenseNo=? AND CityName=?
             */
            Cursor c = db.query("CityOfCar", null, "LicenseNo=? AND CityName=?",
                    new String[] { license, city }, null, null, null);
            // An existing link ends the method without inserting, so this method stores each
            // license-city pair at most once. The transaction then ends unmarked, but nothing had
            // been written.
            if (c != null && c.getCount() > 0) {
                c.close();
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put("LicenseNo", license);
            cv.put("CityName", city);
            db.insert("CityOfCar", null, cv);
            c.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first City row whose Name equals the argument, or null when there is none.
     */
    public final City findCity(String name) {
        Cursor cursor = dbHelper.getWritableDatabase().query("City", null,
                "Name=?", new String[] { name }, null, null, null);
        City city = null;
        if (cursor != null && cursor.moveToFirst()) {// 判断是否为空
            city = cityFromCursor(cursor);
            cursor.close();
        } else
            if (cursor != null) {
            cursor.close();
        }

        return city;

    }

    /**
     * 删除车辆关联的城市及所有违章
     */
    public final boolean removeCarCities(String license) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("CityOfCar", "LicenseNo=?", new String[] { license });
            new ViolationDao(context).deleteByLicense(license);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns null rather than an empty list when the car has no links. Each linked name is looked
     * up with findCity, one query per link. Names with no City row are left out, so the list can
     * be shorter than the number of links.
     */
    @SuppressWarnings("unchecked")
    public final List<City> findCitiesOfCar(String licenseNo) {
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                "SELECT * FROM CityOfCar WHERE LicenseNo=?",
                new String[] { String.valueOf(licenseNo) });
        List<City> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<City>();
            do {
                City c = findCity(cursor.getString(cursor
                        .getColumnIndex("CityName")));
                if (c != null) {
                    list.add(c);
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the cities whose ParentName equals cityName. The name is quoted with
     * sqlEscapeString, and a null name becomes the text null.
     */
    public final List<City> findChildCities(String cityName) {
        return this.query("SELECT * FROM City WHERE parentName="
                + DatabaseUtils.sqlEscapeString(String.valueOf(cityName)));
    }

}
