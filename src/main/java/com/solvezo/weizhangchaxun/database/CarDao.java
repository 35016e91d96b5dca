/*
 * Reads and writes CarInfo rows: fromCursor and toValues map the same seven columns, and the
 * Example flag is stored as 1 or 0. update and delete find rows by Cid, while exists looks them up
 * by LicenseNo. Deleting a car also passes its licence number to CityDao to remove that car's
 * cities.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solvezo.weizhangchaxun.model.CarInfo;

import java.util.List;

/**
 * The user's cars, in the CarInfo table. Cid is the key; for a real car it is the full plate.
 */
public final class CarDao extends BaseDao {

    public CarDao(Context c) {
        super(c);
    }

    @Override
    public final Object fromCursor(Cursor c) {
        CarInfo car = new CarInfo();
        car.setCid(c.getString(c.getColumnIndex("Cid")));
        car.setLicenseNo(c.getString(c.getColumnIndex("LicenseNo")));
        car.setEngineNo(c.getString(c.getColumnIndex("EngineNo")));
        car.setVinNo(c.getString(c.getColumnIndex("VinNo")));
        car.setCarModel(c.getString(c.getColumnIndex("CarModel")));
        car.setCity(c.getString(c.getColumnIndex("City")));
        // Any stored value other than 1 reads back as false.
        car.setExample(c.getInt(c.getColumnIndex("Example")) == 1);
        return car;
    }

    private static ContentValues toValues(CarInfo car) {
        ContentValues cv = new ContentValues();
        cv.put("Cid", car.getCid());
        cv.put("LicenseNo", car.getLicenseNo());
        cv.put("EngineNo", car.getEngineNo());
        cv.put("VinNo", car.getVinNo());
        cv.put("CarModel", car.getCarModel());
        cv.put("City", car.getCity());
        cv.put("Example", car.isExample() ? 1 : 0);
        return cv;
    }

    public final boolean exists(String licenseNo) {
        // Every matching row is mapped only to check that one exists; an empty list means no car
        // has that plate.
        return !query("SELECT * FROM CarInfo WHERE LicenseNo=?", new String[] { licenseNo }).isEmpty();
    }

    public final void add(CarInfo car) {
        dbHelper.getWritableDatabase().insert("CarInfo", null, toValues(car));
    }

    public final void update(CarInfo car) {
        // The row is found by the car's current Cid, so a car whose Cid was changed in memory
        // matches no row.
        dbHelper.getWritableDatabase().update("CarInfo", toValues(car), "Cid=?", new String[] { car.getCid() });
    }

    /**
     * Deletes the car, then its query cities and violations.
     */
    public final void delete(CarInfo car) {
        dbHelper.getWritableDatabase().delete("CarInfo", "Cid=?", new String[] { car.getCid() });
        // Cities are removed by licence number, not by Cid, after the car row is gone; the two
        // deletes are not in one transaction.
        new CityDao(context).removeCarCities(car.getLicenseNo());
    }

    public final List<CarInfo> getAll() {
        return query("SELECT * FROM CarInfo");
    }
}
