/*
 * Keeps brands and models in one CarModel table. saveCarModels flattens each brand and its model
 * list into rows: the brand row gets BrandClass -1 and each model row gets its brand's id. For
 * example, brand 5 with two models gives three rows, one with -1 and two with 5. fromCursor reads
 * only Id, Name and Pinyin, so BrandClass and the model lists are not restored.
 */
package com.solvezo.weizhangchaxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvezo.weizhangchaxun.model.CarModel;

import java.util.List;

/**
 * Car brands (BrandClass -1) and their models (BrandClass = the brand's id).
 */
public final class CarModelDao extends BaseDao {

    public CarModelDao(Context c) {
        super(c);
    }

    @Override
    public final Object fromCursor(Cursor c) {
        CarModel model = new CarModel();
        model.setId(c.getInt(c.getColumnIndex("Id")));
        model.setModel(c.getString(c.getColumnIndex("Name")));
        model.setModelPinyin(c.getString(c.getColumnIndex("Pinyin")));
        return model;
    }

    public final CarModel findById(String id) {
        // The id is bound as a string argument; when several rows share the Id, the first is
        // returned.
        List list = query("SELECT * FROM CarModel WHERE Id=?", new String[] { id });
        return list.isEmpty() ? null : (CarModel) list.get(0);
    }

    /**
     * Replaces the table with the brands and each brand's models, in one transaction.
     */
    public final void saveCarModels(List brands) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The old rows are cleared inside the transaction, so when a later step throws,
            // endTransaction runs without setTransactionSuccessful and they come back.
            db.delete("CarModel", null, null);
            for (Object o : brands) {
                CarModel brand = (CarModel) o;
                insert(db, brand, -1);
                for (Object model : brand.getModelList()) {
                    insert(db, (CarModel) model, brand.getId());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void insert(SQLiteDatabase db, CarModel model, int brandClass) {
        ContentValues cv = new ContentValues();
        cv.put("Id", model.getId());
        cv.put("Name", model.getModel());
        cv.put("Pinyin", model.getModelPinyin());
        cv.put("BrandClass", brandClass);
        db.insert("CarModel", null, cv);
    }
}
