// Stands in for the band SDK (com.minozo.isportlibrary): the SDK's own SQLite database.
package com.minozo.isportlibrary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK database "isportlibrary.db", filled by a band sync and read by the app's own SQL:
 * sportDayData (one row per day and band), historySport (one row per 5-minute slot) and
 * heartRateHistory (one row per day and band).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "isportlibrary.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper sInstance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application; a new application (a new process or test) gets a new helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.appContext != appContext) {
            sInstance = new DatabaseHelper(appContext);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sportDayData (_id INTEGER PRIMARY KEY AUTOINCREMENT, dateString TEXT, mac TEXT, "
                + "totalStep INTEGER, totalCaloric INTEGER, totalDist REAL, walkTime INTEGER, sleepTime INTEGER)");
        db.execSQL("CREATE TABLE historySport (_id INTEGER PRIMARY KEY AUTOINCREMENT, dateString TEXT, date TEXT, "
                + "mac TEXT, stepNum INTEGER, sleepState INTEGER)");
        db.execSQL("CREATE TABLE heartRateHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, startDate TEXT, "
                + "min INTEGER, max INTEGER, avg INTEGER, heartRates TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
