/*
 * Opens the app's SQLite database through a single shared helper. Its create and upgrade SQL come
 * from string-array resources read in the constructor. On first creation every create statement
 * runs in order. On a version rise, onUpgrade copies the rows of CarInfo, CarModel, City and
 * CityOfCar into memory, runs the upgrade statements and then the create statements, and inserts
 * the saved rows back, so only the columns those readers copy carry across. A saved column that
 * the new table lacks makes that row's insert fail.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvezo.weizhangchaxun.R;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared instance, built lazily by getInstance and cleared in finalize.
     */
    private static DatabaseHelper instance = null;
    private static final String DATABASE_NAME = "weizhang.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
     * on the next open.
     */
    private static final int DATABASE_VERSION = 52;

    /**
     * SQL from R.array.create_statement, run by onCreate and again during onUpgrade after the
     * upgrade statements.
     */
    private String[] createStatements = null;
    /**
     * SQL from R.array.upgrade_statement, run first during onUpgrade, after the four tables have
     * been read into memory.
     */
    private String[] upgradeStatements = null;

    /**
     * Synchronized so that two threads calling at once cannot build two helpers. Later calls
     * ignore their Context and return the same helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        createStatements = context.getResources().getStringArray(
                R.array.create_statement);
        upgradeStatements = context.getResources().getStringArray(
                R.array.upgrade_statement);
    }

    /**
     * Acts only when the new version is higher. The backup is taken before any statement runs, so
     * the rows are captured whatever the statements then do to the tables. Reads use select *, so
     * each source table must still have every column its reader names; getColumnIndex gives -1 for
     * a missing column, and the get call then fails.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            List<ContentValues> carInfos = null;
            List<ContentValues> carModels = null;
            List<ContentValues> cities = null;
            List<ContentValues> cityOfCars = null;

            // Read CarInfo data.
            Cursor cursor = db.rawQuery("select * from CarInfo", null);
            if (cursor != null) {
                // Read all rows.
                if (cursor.moveToFirst()) {
                    carInfos = new ArrayList<ContentValues>();
                    do {
                        ContentValues cv = new ContentValues();
                        cv.put("Cid",
                                cursor.getString(cursor.getColumnIndex("Cid")));
                        cv.put("LicenseNo", cursor.getString(cursor
                                .getColumnIndex("LicenseNo")));
                        cv.put("EngineNo", cursor.getString(cursor
                                .getColumnIndex("EngineNo")));
                        cv.put("VinNo", cursor.getString(cursor
                                .getColumnIndex("VinNo")));
                        cv.put("CarModel", cursor.getString(cursor
                                .getColumnIndex("CarModel")));
                        cv.put("City",
                                cursor.getString(cursor.getColumnIndex("City")));
                        // Example is read as an integer and saved as a boolean, true only for 1.
                        cv.put("Example",
                                cursor.getInt(cursor.getColumnIndex("Example")) == (1) ? true
                                        : false);
                        carInfos.add(cv);
                    } while (cursor.moveToNext());
                }
                cursor.deactivate();
                cursor.close();
            }

            // Read CarModel data.
            carModels = readCarModels(db);
            // Read City data.
            cities = readCities(db);
            // Read CityOfCar data.
            cityOfCars = readCityOfCars(db);

            /* END: Backup all data. */

            /* START: Execute upgrade statements. --0000-- */

            execStatements(db, upgradeStatements);

            /* END: Execute upgrade statements. --0000-- */

            /* START: executing create statements. --0001-- */

            execStatements(db, createStatements);

            /* END: executing create statements. --0001-- */

            /* START: Restore data. --0002-- */

            // Insert CarInfo.
            if (carInfos != null && carInfos.size() > 0)
                for (ContentValues cv : carInfos) {
                    // Rows go back in the order they were read. insert returns -1 instead of
                    // throwing when a row is rejected, so one bad row does not stop the rest.
                    db.insert("CarInfo", null, cv);
                }

            // Restore CarModel data.
            if (carModels != null && carModels.size() > 0)
                for (ContentValues cv : carModels) {
                    db.insert("CarModel", null, cv);
                }

            // Restore City data.
            if (cities != null && cities.size() > 0)
                for (ContentValues cv : cities) {
                    db.insert("City", null, cv);
                }

            // Restore CityOfCar data.
            if (cityOfCars != null && cityOfCars.size() > 0)
                for (ContentValues cv : cityOfCars) {
                    db.insert("CityOfCar", null, cv);
                }
        }
    }

    /**
     * Copies every City row into ContentValues, using the same columns CityDao writes. Returns
     * null, not an empty list, when the table is empty, and the restore step treats null as
     * nothing to insert.
     */
    private static List<ContentValues> readCities(SQLiteDatabase db) {
        List<ContentValues> cities = null;
        // Read City data.
        Cursor cursor = db.rawQuery("select * from City", null);
        if (cursor != null) {
            // Read all rows.
            if (cursor.moveToFirst()) {
                cities = new ArrayList<ContentValues>();
                do {
                    ContentValues cv = new ContentValues();
                    cv.put("Name",
                            cursor.getString(cursor.getColumnIndex("Name")));
                    cv.put("Level",
                            cursor.getInt(cursor.getColumnIndex("Level")));
                    cv.put("ParentName", cursor.getString(cursor
                            .getColumnIndex("ParentName")));
                    cv.put("ShortName", cursor.getString(cursor
                            .getColumnIndex("ShortName")));
                    cv.put("Param",
                            cursor.getString(cursor.getColumnIndex("Param")));
                    cv.put("Method",
                            cursor.getString(cursor.getColumnIndex("Method")));
                    cv.put(
                            "HasChildren",
                            cursor.getInt(cursor.getColumnIndex("HasChildren")) == 1);
                    cv.put("CityCode",cursor.getInt(cursor
                            .getColumnIndex("CityCode")));
                    cities.add(cv);
                } while (cursor.moveToNext());
            }
            cursor.deactivate();
            cursor.close();
        }
        return cities;
    }

    /**
     * Copies CarModel rows including their Id, so restored models keep their ids. Returns null
     * when the table has no rows.
     */
    private static List<ContentValues> readCarModels(SQLiteDatabase db) {
        List<ContentValues> carModels = null;
        // Read CarModel data.
        Cursor cursor = db.rawQuery("select * from CarModel", null);
        if (cursor != null) {
            // Read all rows.
            if (cursor.moveToFirst()) {
                carModels = new ArrayList<ContentValues>();
                do {
                    ContentValues cv = new ContentValues();
                    cv.put("Id", cursor.getInt(cursor.getColumnIndex("Id")));
                    cv.put("Name",
                            cursor.getString(cursor.getColumnIndex("Name")));
                    cv.put("Pinyin",
                            cursor.getString(cursor.getColumnIndex("Pinyin")));
                    cv.put("BrandClass", cursor.getInt(cursor
                            .getColumnIndex("BrandClass")));
                    carModels.add(cv);
                } while (cursor.moveToNext());
            }
            cursor.deactivate();
            cursor.close();
        }
        return carModels;
    }

    /**
     * Copies the license-to-city links, or returns null when there are none.
     */
    private static List<ContentValues> readCityOfCars(SQLiteDatabase db) {
        List<ContentValues> cityOfCars = null;
        // Read CityOfCar data.
        Cursor cursor = db.rawQuery("select * from CityOfCar", null);
        if (cursor != null) {
            // Read all rows.
            if (cursor.moveToFirst()) {
                cityOfCars = new ArrayList<ContentValues>();
                do {
                    ContentValues cv = new ContentValues();
                    cv.put("LicenseNo", cursor.getString(cursor
                            .getColumnIndex("LicenseNo")));
                    cv.put("CityName", cursor.getString(cursor
                            .getColumnIndex("CityName")));
                    cityOfCars.add(cv);
                } while (cursor.moveToNext());
            }
            cursor.deactivate();
            cursor.close();
        }
        return cityOfCars;
    }

    /**
     * Runs on a fresh database only. Statements execute in array order, so a table must be created
     * before anything that depends on it.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < createStatements.length; i++) {
            db.execSQL(createStatements[i]);
        }
    }

    /**
     * Skips a null or empty array. Each statement is logged under EXECSQL before it runs, and an
     * exception stops the remaining ones.
     */
    private static void execStatements(SQLiteDatabase db, String[] statements) {
        if (statements != null) {
            if (statements.length > 0) {
                for (int i = 0; i < statements.length; i++) {
                    Log.d("EXECSQL", statements[i]);
                    db.execSQL(statements[i]);
                }
            }
        }
    }

    /**
     * Closes the shared helper and clears the static field, so a later getInstance builds a new
     * one.
     */
    @Override
    protected final void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
            instance = null;
        }
        super.finalize();
    }
}
