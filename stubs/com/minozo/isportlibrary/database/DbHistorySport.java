// Stands in for the band SDK (com.minozo.isportlibrary): access to the historySport table.
package com.minozo.isportlibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minozo.isportlibrary.entry.HistorySport;

import java.util.ArrayList;
import java.util.List;

/**
 * 5-minute records per band (table historySport: dateString "yyyy-MM-dd HH:mm", date
 * "yyyy-MM-dd", mac, stepNum, sleepState).
 */
public class DbHistorySport {

    public static final String TABLE = "historySport";
    public static final String COLUMN_DATE = "dateString";
    public static final String COLUMN_DAY = "date";
    public static final String COLUMN_MAC = "mac";

    private final DatabaseHelper helper;

    private DbHistorySport(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static DbHistorySport getInstance(Context context) {
        return new DbHistorySport(context);
    }

    public List<HistorySport> findAll(String where, String[] whereArgs, String orderBy) {
        List<HistorySport> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, where, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add(new HistorySport(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAC)),
                    cursor.getInt(cursor.getColumnIndexOrThrow("stepNum")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("sleepState"))));
        }
        cursor.close();
        return list;
    }

    /**
     * Replaces the band's records of one day ("yyyy-MM-dd") with the given ones.
     */
    public void replaceDay(String mac, String day, List<HistorySport> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, COLUMN_DAY + " = ? AND " + COLUMN_MAC + " = ?", new String[]{day, mac});
            for (HistorySport record : records) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_DATE, record.getDateString());
                values.put(COLUMN_DAY, day);
                values.put(COLUMN_MAC, mac);
                values.put("stepNum", record.getStepNum());
                values.put("sleepState", record.getSleepState());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
