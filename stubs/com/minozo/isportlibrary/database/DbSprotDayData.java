// Stands in for the band SDK (com.minozo.isportlibrary): access to the sportDayData table.
package com.minozo.isportlibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minozo.isportlibrary.entry.SportDayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Day totals per band (table sportDayData, dateString "yyyy-MM-dd").
 */
public class DbSprotDayData {

    public static final String TABLE = "sportDayData";
    public static final String COLUMN_DATE = "dateString";
    public static final String COLUMN_MAC = "mac";

    private final DatabaseHelper helper;

    private DbSprotDayData(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static DbSprotDayData getInstance(Context context) {
        return new DbSprotDayData(context);
    }

    public List<SportDayData> findAll(String[] columns, String where, String[] whereArgs, String orderBy) {
        List<SportDayData> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, columns, where, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add(new SportDayData(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAC)),
                    cursor.getInt(cursor.getColumnIndexOrThrow("totalStep")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("totalCaloric")),
                    cursor.getFloat(cursor.getColumnIndexOrThrow("totalDist")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("walkTime")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("sleepTime"))));
        }
        cursor.close();
        return list;
    }

    /**
     * Replaces the band's row for that day.
     */
    public void saveOrUpdate(SportDayData day) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, COLUMN_DATE + " = ? AND " + COLUMN_MAC + " = ?", new String[]{day.getDateString(), day.getMac()});
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATE, day.getDateString());
        values.put(COLUMN_MAC, day.getMac());
        values.put("totalStep", day.getTotalStep());
        values.put("totalCaloric", day.getTotalCaloric());
        values.put("totalDist", day.getTotalDist());
        values.put("walkTime", day.getWalkTime());
        values.put("sleepTime", day.getSleepTime());
        db.insert(TABLE, null, values);
    }
}
