// Stands in for the band SDK (com.minozo.isportlibrary): access to the heartRateHistory table.
package com.minozo.isportlibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.minozo.isportlibrary.entry.HeartData;
import com.minozo.isportlibrary.entry.HeartRateHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Heart-rate history per day and band (table heartRateHistory: mac, startDate "yyyy-MM-dd",
 * min, max, avg, heartRates = the day's 288 five-minute readings, comma separated).
 */
public class DbHeartRateHistory {

    public static final String TABLE = "heartRateHistory";
    public static final String COLUMN_MAC = "mac";
    public static final String COLUMN_DATE = "startDate";
    public static final String COLUMN_AVG = "avg";
    private static final long SLOT_MS = 5 * 60 * 1000L;

    private final DatabaseHelper helper;

    private DbHeartRateHistory(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static DbHeartRateHistory getIntance(Context context) {
        return new DbHeartRateHistory(context);
    }

    public List<HeartRateHistory> findAll(String where, String[] whereArgs, String orderBy) {
        List<HeartRateHistory> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, where, whereArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            String day = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE));
            list.add(new HeartRateHistory(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAC)), day,
                    cursor.getInt(cursor.getColumnIndexOrThrow("min")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("max")),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AVG)),
                    toHeartData(day, cursor.getString(cursor.getColumnIndexOrThrow("heartRates")))));
        }
        cursor.close();
        return list;
    }

    /**
     * Replaces the band's row for that day.
     */
    public void saveOrUpdate(HeartRateHistory history) {
        List<String> rates = new ArrayList<>();
        for (HeartData data : history.getHeartDataList()) {
            rates.add(String.valueOf(data.getHeartRate()));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, COLUMN_DATE + " = ? AND " + COLUMN_MAC + " = ?", new String[]{history.getStartDate(), history.getMac()});
        ContentValues values = new ContentValues();
        values.put(COLUMN_MAC, history.getMac());
        values.put(COLUMN_DATE, history.getStartDate());
        values.put("min", history.getMin());
        values.put("max", history.getMax());
        values.put(COLUMN_AVG, history.getAvg());
        values.put("heartRates", TextUtils.join(",", rates));
        db.insert(TABLE, null, values);
    }

    private static List<HeartData> toHeartData(String day, String rates) {
        List<HeartData> list = new ArrayList<>();
        long start = 0;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(rates)) {
            String[] values = rates.split(",");
            for (int i = 0; i < values.length; i++) {
                list.add(new HeartData(Integer.parseInt(values[i]), start + i * SLOT_MS));
            }
        }
        return list;
    }
}
