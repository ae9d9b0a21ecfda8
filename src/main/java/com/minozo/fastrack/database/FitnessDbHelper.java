/*
 * Keeps the app's local SQLite store of daily step totals, daily sleep totals, the hourly logs
 * behind both, timeline cards and daily heart-rate summaries, and answers the app's queries over
 * them. One lazily created instance, bound to the application context, owns the database file, and
 * its methods fetch a readable or writable handle on each call. A daily row and its hourly logs
 * are linked only by matching day text and activity type. Inserts therefore write the daily row
 * and then one log row per hour, and updates replace a day's logs by deleting them for that date
 * and inserting the new list. Reads rebuild the nested objects with a second query per daily row.
 * The aggregate methods group rows by year and week or month with SQLite date functions, and one
 * reader takes its step data from another helper's tables.
 */
package com.minozo.fastrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.facebook.FacebookSdk;
import com.minozo.fastrack.utils.DuplicateSleepComparator;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.isportlibrary.database.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import unnamed.PreferenceUtils;
import unnamed.AppUtils;

/**
 * SQLiteOpenHelper runs onCreate the first time the named file is opened and onUpgrade when an
 * existing file carries a lower version number; until then no table exists.
 */
public class FitnessDbHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "ReflexFitnessDataManager";

    //table names
    private static final String TABLE_TIMELINE_DATA = "Timeline";
    /**
     * One row per day and activity type with step, calorie, distance and target totals. The hourly
     * breakdown of a day sits in TABLE_TIME_LOG, tied to it only by task_date equal to log_date
     * and an equal activity type.
     */
    private static final String TABLE_FITNESS_DATA = "FitnessData";
    /**
     * Hourly step log rows. A row's start and end are kept as text, and its amount is kept in
     * interval_value.
     */
    private static final String TABLE_TIME_LOG = "FitnessTimeLog";
    /**
     * Hourly sleep log rows. Besides start, end and interval text, each row carries deep, light
     * and awake amounts, and every sleep aggregate and nightly query below sums these columns
     * rather than the daily sleep table.
     */
    private static final String TABLE_SLEEP_TIME_LOG = "SleepTimeLog";
    /**
     * One row per day and activity type with the day's total sleep value. The hourly detail of a
     * day sits in TABLE_SLEEP_TIME_LOG, matched by day and type.
     */
    private static final String TABLE_SLEEP_DATA = "SleepData";
    private static final String TABLE_FITNESS_NOTIFICATION = "FitnessNotification";
    /**
     * Daily heart-rate summary rows keyed by task_date, with integer min, max and avg and an
     * encoded values string. Every heart method below reads or writes this table.
     */
    private static final String TABLE_HEART_LOG = "HeartRateTimeLog";
    private static final String TABLE_HEART_DATA = "HeartRateData";


    //key
    public static final String KEY_ID = "_id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_MAC_ADDRESS = "mac";
    /**
     * Day column of the daily tables and the heart log. The queries compare it as text, through
     * date() and through strftime(), so stored values have to be yyyy-MM-dd for ordering, BETWEEN
     * ranges and week or month grouping to agree.
     */
    public static final String KEY_DATE = "task_date";
    /**
     * Text produced from the heart record's code value with + "", read back into HeartData through
     * setCodevalueString.
     */
    public static final String KEY_CODED_VALUES = "codedvalues";
    public static final String KEY_MIN_HEART = "min";
    public static final String KEY_MAX_HEART = "max";
    public static final String KEY_AVG_HEART = "avg";
    public static final String KEY_HEART_RATE = "heartrate";

    //fitness key
    public static final String KEY_ACTIVITY_ID = "activityId";
    public static final String KEY_ACTIVITY_TYPE = "activityType";
    public static final String KEY_STEPS = "steps";
    public static final String KEY_TARGET_SET = "target";
    /**
     * Daily sleep total. The count queries compare it with 0 and count its non-NULL values.
     */
    public static final String KEY_SLEEP_TIME = "sleepTime";
    public static final String KEY_CALORIES = "calories";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_TARGET_BASE_UNIT = "targetBaseUnit";
    public static final String KEY_SLEEP_TARGET = "sleepTarget";

    //time log key
    public static final String KEY_LOG_DATE = "log_date";
    public static final String KEY_LOG_ACTIVITY_TYPE = "log_activityType";
    public static final String KEY_START_TIME = "start_time";
    /**
     * Per-hour amount of a log row. In getDataFromDate the summed stepNum of each hour of
     * historySport is aliased to this same name.
     */
    public static final String KEY_INTERVEL_VALUE = "interval_value";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_SLEEP_STATE = "sleep_state";
    public static final String KEY_DEEP_SLEEP_TIME = "deep_sleep";
    /**
     * Spelled with a capital S while several queries write light_sleep. SQLite matches column
     * names without regard to case, so both spellings name the same column.
     */
    public static final String KEY_LIGHT_SLEEP_TIME = "light_Sleep";
    public static final String KEY_AWAKE_TIME = "awake";

    /**
     * Written from a boolean. Inserts store true for rows built from server records and false for
     * local ones, and the update methods store whatever flag the caller passes.
     */
    public static final String KEY_IS_SENT_TO_SERVER = "is_Sent_to_server";


    // notification key
    public static final String KEY_TYPE = "type";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SENDER_USER_ID = "senderUserId";
    public static final String KEY_SENDER_USER_NAME = "senderUserName";
    public static final String KEY_NOTIFICATION_DATE = "notification_date";
    public static final String KEY_IS_READ = "is_read";


    /*
    create table statements
     */

    String CREATE_FITNESS_TABLE = "CREATE TABLE " + TABLE_FITNESS_DATA + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_ACTIVITY_ID + " TEXT," +
            KEY_ACTIVITY_TYPE + " TEXT," +
            KEY_TARGET_BASE_UNIT + " TEXT," +
            KEY_STEPS + " TEXT," +
            KEY_TARGET_SET + " TEXT," +
            KEY_SLEEP_TIME + " TEXT," +
            KEY_SLEEP_TARGET + " TEXT," +
            KEY_DATE + " TEXT," +
            KEY_CALORIES + " TEXT," +
            KEY_DISTANCE + " TEXT,"+
            KEY_IS_SENT_TO_SERVER + " TEXT"
            + ");";

    /**
     * The activity column uses KEY_ACTIVITY_TYPE rather than KEY_LOG_ACTIVITY_TYPE, which is the
     * name every insert and lookup on this table uses. Every column is TEXT, so any arithmetic on
     * interval_value relies on SQLite converting numeric-looking text.
     */
    String CREATE_TIME_LOG = "CREATE TABLE " + TABLE_TIME_LOG + " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_LOG_DATE + " TEXT," +
            KEY_ACTIVITY_TYPE + " TEXT," +
            KEY_START_TIME + " TEXT," +
            KEY_INTERVEL_VALUE + " TEXT," +
            KEY_END_TIME + " TEXT"
            + ");";


    /**
     * deep_sleep, light_Sleep and awake are TEXT. sum() converts text that looks like a number to
     * that number, counts other text as 0 and skips NULLs, so a group whose values are all NULL
     * sums to NULL.
     */
    String CREATE_SLEEP_TIME_LOG = "CREATE TABLE " + TABLE_SLEEP_TIME_LOG + " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_LOG_DATE + " TEXT," +
            KEY_ACTIVITY_TYPE + " TEXT," +
            KEY_START_TIME + " TEXT," +
            KEY_INTERVEL_VALUE + " TEXT," +
            KEY_END_TIME + " TEXT," +
            KEY_DEEP_SLEEP_TIME + " TEXT," +
            KEY_LIGHT_SLEEP_TIME + " TEXT," +
            KEY_SLEEP_TARGET + " TEXT," +
            KEY_AWAKE_TIME + " TEXT"
            + ");";

    String CREATE_FITNESS_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_FITNESS_NOTIFICATION + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_SENDER_USER_ID + " TEXT," +
            KEY_SENDER_USER_NAME + " TEXT," +
            KEY_TYPE + " TEXT," +
            KEY_MESSAGE + " TEXT," +
            KEY_IS_READ + " TEXT," +
            KEY_NOTIFICATION_DATE + " TEXT"
            + ");";

    /**
     * Same daily shape as the fitness table minus the step, calorie and distance columns. Sleep
     * rows are told apart by activity type 'SLEEP' in getSleepDataParticularDateData.
     */
    String CREATE_SLEEP_TABLE = "CREATE TABLE " + TABLE_SLEEP_DATA + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_ACTIVITY_ID + " TEXT," +
            KEY_ACTIVITY_TYPE + " TEXT," +
            KEY_TARGET_BASE_UNIT + " TEXT," +
            KEY_SLEEP_TIME + " TEXT," +
            KEY_SLEEP_TARGET + " TEXT," +
            KEY_DATE + " TEXT," +
            KEY_IS_SENT_TO_SERVER+ " TEXT"
            + ");";


    /**
     * Columns are named by literal strings rather than KEY_ constants, and the insert, update and
     * lookup methods below repeat these exact strings. cumulative_timestamp and timeline_timestamp
     * are TEXT, so ordering by them compares characters, not numbers.
     */
    String CREATE_TIMELINE_TABLE = "CREATE TABLE " + TABLE_TIMELINE_DATA + " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cumulative_timestamp TEXT," +
            "timeline_log_id TEXT," +
            "time_line_data_type TEXT," +
            "timeline_date TEXT," +
            "timeline_timestamp TEXT," +
            "steps_value TEXT," +
            "sleep_value TEXT," +
            "deep_sleep TEXT," +
            "light_sleep TEXT," +
            "awake TEXT," +
            "calories TEXT," +
            "distance TEXT," +
            "latitude TEXT," +
            "longitude TEXT," +
            "timeline_locality TEXT," +
            "timeline_address TEXT," +
            "timeline_placeid TEXT," +
            "timeline_placename TEXT," +
            "timeline_selected_place_vicinity TEXT," +
            "timeline_predicted_place_id TEXT," +
            "timeline_predicted_place_name TEXT," +
            "timeline_predicted_place_vicinity TEXT," +
            "timeline_cheer_type TEXT," +
            "timeline_cheer_sender_name TEXT," +
            "timeline_target TEXT," +
            "timeline_badge_type TEXT," +
            "badge_url TEXT," +
            "timeline_badge_title TEXT," +
            "timeline_badge_desc TEXT," +
            "timeline_fitness_message_id TEXT," +
            "timeline_buddy_message TEXT," +
            "timeline_server_upload_stage INTEGER," +
            "timeline_place_select_time TEXT"
            + ");";

    /**
     * min, max and avg are INTEGER, so the weekly and monthly heart queries aggregate numbers
     * directly without relying on text conversion.
     */
    String CREATE_HEART_LOG_TABLE = "CREATE TABLE " + TABLE_HEART_LOG + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_TIMESTAMP + " TEXT," +
            KEY_MAC_ADDRESS + " TEXT," +
            KEY_DATE + " TEXT," +
            KEY_CODED_VALUES + " TEXT," +
            KEY_MIN_HEART + " INTEGER," +
            KEY_MAX_HEART + " INTEGER," +
            KEY_AVG_HEART + " INTEGER"
            + ");";

    String CREATE_HEART_RATE_TABLE = "CREATE TABLE " + TABLE_HEART_DATA + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_MAC_ADDRESS + " TEXT," +
            KEY_DATE + " TEXT," +
            KEY_START_TIME + " TEXT," +
            KEY_HEART_RATE + " INTEGER"
            + ");";

    /**
     * Shared helper created on the first getInstance call and kept for the life of the process, so
     * all callers go through one SQLiteOpenHelper and its cached connection.
     */
    private static FitnessDbHelper mInstance;
    Calendar calendar = Calendar.getInstance();

    /**
     * Private so that instances are only made through getInstance. The null CursorFactory makes
     * rawQuery return the platform's default cursor.
     */
    private FitnessDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Synchronized so that two threads arriving together cannot both see null and build two
     * helpers over one file. The context is taken from FacebookSdk, so that library has to hold an
     * application context before the first call.
     */
    public static synchronized FitnessDbHelper getInstance() {

        if (mInstance == null)
            mInstance = new FitnessDbHelper(FacebookSdk.getApplicationContext());
        return mInstance;
    }


    /**
     * Runs only when the database file does not exist yet. It creates seven tables in one pass:
     * fitness, hourly fitness log, sleep, hourly sleep log, notification, timeline and heart log.
     * The four log lines are diagnostic and do not affect the schema.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("tables", "FitnessFitnessData");
        Log.d("tables", "FitnessFitnessTimeLog");
        Log.d("tables", "FitnessSleepData");
        Log.d("tables", "FitnessSleepTimeLog");
        sqLiteDatabase.execSQL(CREATE_FITNESS_TABLE);
        sqLiteDatabase.execSQL(CREATE_TIME_LOG);
        sqLiteDatabase.execSQL(CREATE_SLEEP_TABLE);
        sqLiteDatabase.execSQL(CREATE_SLEEP_TIME_LOG);
        sqLiteDatabase.execSQL(CREATE_FITNESS_NOTIFICATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_TIMELINE_TABLE);
        sqLiteDatabase.execSQL(CREATE_HEART_LOG_TABLE);

    }


    /**
     * Runs for any stored version below DATABASE_VERSION, whatever the values of i and i1. It only
     * issues the timeline CREATE statement, which presumes that table is absent from the older
     * file, and it leaves every other table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL(CREATE_TIMELINE_TABLE);
    }

    /**
     * get total fitness data
     */

    public ArrayList<FitnessData> getAllFitnessDataList() {
        ArrayList<FitnessData> fitnessDatas = new ArrayList<FitnessData>();

        // Newest day first, because ORDER BY task_date DESC compares yyyy-MM-dd text. Every row is
        // returned, including two rows that share a date, since _id keeps them distinct.
        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " ORDER BY " + KEY_DATE + " DESC";

        getFitnessDataFrom(fitnessDatas, selectQuery);
        return fitnessDatas;
    }


    /*
   get fitness data from date
    */
    public ArrayList<FitnessData> getFitnessDataListFromLastUpdated(String lastUpdatedDate) {
        ArrayList<FitnessData> fitnessDatas = new ArrayList<FitnessData>();

        // date(?) reduces the argument to yyyy-MM-dd, so a value with a time part still compares
        // against the day alone. An argument SQLite cannot parse, including the text 'null'
        // produced by String.valueOf(null), makes date() NULL and returns no rows. The saved day
        // itself is included because of >=.
        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " WHERE " + KEY_DATE + " >= date(?)" + " ORDER BY " + KEY_DATE + " DESC ";

        getFitnessDataFrom(fitnessDatas, selectQuery, new String[]{String.valueOf(lastUpdatedDate)});
        return fitnessDatas;
    }


    /*
   get fitness data according to query
    */
    private void getFitnessDataFrom(ArrayList<FitnessData> fitnessDatas, String selectQuery) {
        getFitnessDataFrom(fitnessDatas, selectQuery, null);
    }

    /**
     * Appends to the caller's list rather than returning a new one. For each daily row it runs one
     * more query for that day's hourly logs, so a table of N days costs N+1 queries, all on the
     * same readable handle.
     */
    private void getFitnessDataFrom(ArrayList<FitnessData> fitnessDatas, String selectQuery, String[] selectionArgs) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // A result with no rows skips straight to closing, leaving the caller's list as it was, so
        // callers receive an empty list rather than null.
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                FitnessData fitnessData = new FitnessData(cursor);

                // Logs are matched by the parent's day and activity type, not by an id. Two daily
                // rows that share a date and type each receive the same full set of logs.
                String selectTimeQuery = "SELECT DISTINCT * FROM " + TABLE_TIME_LOG + " "
                        + " WHERE " + KEY_LOG_DATE + " = ?"
                        + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                        String.valueOf(fitnessData.getDate()), String.valueOf(fitnessData.getActivityType())});

                // A TimeLogBean with a list, possibly empty, is attached to every daily row, so
                // callers can read getTimeLog().getLogs() without a null check.
                FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();

                ArrayList<FitnessData.TimeLogBean.LogsBean> logsBeans = new ArrayList<FitnessData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    FitnessData.TimeLogBean.LogsBean logsBean;
                    while (cursorTime.moveToNext()) {
                        logsBean = new FitnessData.TimeLogBean.LogsBean(cursorTime);
                        logsBeans.add(logsBean);
                    }
                }

                timeLogBean.setLogs(logsBeans);
                fitnessData.setTimeLog(timeLogBean);

                fitnessDatas.add(fitnessData);
                // Closing the log cursor inside the loop keeps at most one log cursor open beside
                // the outer one.
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
    }


    /**
     * get total fitness data to sync with server
     */

    public ArrayList<FitnessData> getAllFitnessDataListForSaving() {

        ArrayList<FitnessData> fitnessDatas = new ArrayList<FitnessData>();
        String selectQuery = "";


        // The last-saved date comes from preferences with an empty default. When it is empty every
        // day is returned; otherwise only days on or after it, so the saved day is sent again
        // along with newer ones.
        String dateLastSaved = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.LAST_SAVED_FITNESS_DATE, "");
        String[] selectionArgs = null;

        if (AppUtils.isStringEmpty(dateLastSaved)) {
            selectQuery = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " ORDER BY " + KEY_DATE + " DESC ";
        } else {
            selectQuery = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " WHERE " + KEY_DATE + " >= date(?)" + " ORDER BY " + KEY_DATE + " DESC ";
            selectionArgs = new String[]{String.valueOf(dateLastSaved)};
        }


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                FitnessData fitnessData = new FitnessData(cursor);

                // Same per-day log lookup as in getFitnessDataFrom. The missing DISTINCT changes
                // nothing, because _id already keeps rows apart.
                String selectTimeQuery = "SELECT  * FROM " + TABLE_TIME_LOG + " "
                        + " WHERE " + KEY_LOG_DATE + " = ?"
                        + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                        String.valueOf(fitnessData.getDate()), String.valueOf(fitnessData.getActivityType())});

                FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();

                ArrayList<FitnessData.TimeLogBean.LogsBean> logsBeans = new ArrayList<FitnessData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    FitnessData.TimeLogBean.LogsBean logsBean;
                    while (cursorTime.moveToNext()) {
                        logsBean = new FitnessData.TimeLogBean.LogsBean(cursorTime);
                        logsBeans.add(logsBean);
                    }
                }

                timeLogBean.setLogs(logsBeans);
                fitnessData.setTimeLog(timeLogBean);

                fitnessDatas.add(fitnessData);
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return fitnessDatas;
    }

    /**
     * get total sleep data
     */

    public ArrayList<SleepData> getAllSleepDataList() {
        ArrayList<SleepData> sleepDatas = new ArrayList<SleepData>();

        // Newest day first, with every row kept, as in the fitness list. Each day also gets its
        // hourly sleep logs, including the deep, light and awake values.
        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_SLEEP_DATA + " ORDER BY " + KEY_DATE + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                SleepData sleepData = new SleepData(cursor);

                String selectTimeQuery = "SELECT DISTINCT * FROM " + TABLE_SLEEP_TIME_LOG + " "
                        + " WHERE " + KEY_LOG_DATE + " = ?"
                        + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                        String.valueOf(sleepData.getDate()), String.valueOf(sleepData.getActivityType())});

                SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();

                ArrayList<SleepData.TimeLogBean.LogsBean> logsBeans = new ArrayList<SleepData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    SleepData.TimeLogBean.LogsBean logsBean;
                    while (cursorTime.moveToNext()) {
                        logsBean = new SleepData.TimeLogBean.LogsBean(cursorTime);
                        // The OtherData is built from the same cursor row. It is the counterpart
                        // of the deep, light and awake values that insertSleepData and
                        // updateSleepData write from getOtherData().
                        logsBean.setOtherData(new SleepData.TimeLogBean.LogsBean.OtherData(cursorTime));
                        logsBeans.add(logsBean);
                    }
                }

                timeLogBean.setLogs(logsBeans);
                sleepData.setTimeLog(timeLogBean);

                sleepDatas.add(sleepData);
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return sleepDatas;
    }

    /**
     * Same loading as getAllSleepDataList, but when a last-saved sleep date is stored in
     * preferences only days on or after it are returned. The stored day is therefore returned
     * again.
     */
    public ArrayList<SleepData> getAllSleepDataListForSaving() {

        ArrayList<SleepData> sleepDatas = new ArrayList<SleepData>();

        String selectQuery = "";

        String dateLastSaved = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.LAST_SAVED_SLEEP_DATE, "");
        String[] selectionArgs = null;

        if (AppUtils.isStringEmpty(dateLastSaved)) {
            selectQuery = "SELECT  * FROM " + TABLE_SLEEP_DATA + " ORDER BY " + KEY_DATE + " DESC ";
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_SLEEP_DATA + " WHERE " + KEY_DATE + " >= date(?)" + " ORDER BY " + KEY_DATE + " DESC ";
            selectionArgs = new String[]{String.valueOf(dateLastSaved)};
        }


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                SleepData sleepData = new SleepData(cursor);

                String selectTimeQuery = "SELECT  * FROM " + TABLE_SLEEP_TIME_LOG + " "
                        + " WHERE " + KEY_LOG_DATE + " = ?"
                        + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                        String.valueOf(sleepData.getDate()), String.valueOf(sleepData.getActivityType())});

                SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();

                ArrayList<SleepData.TimeLogBean.LogsBean> logsBeans = new ArrayList<SleepData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    SleepData.TimeLogBean.LogsBean logsBean;
                    while (cursorTime.moveToNext()) {
                        logsBean = new SleepData.TimeLogBean.LogsBean(cursorTime);
                        logsBean.setOtherData(new SleepData.TimeLogBean.LogsBean.OtherData(cursorTime));
                        logsBeans.add(logsBean);
                    }
                }

                timeLogBean.setLogs(logsBeans);
                sleepData.setTimeLog(timeLogBean);

                sleepDatas.add(sleepData);
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return sleepDatas;
    }


    /**
     * insert  fitness data to db
     *
     * @param fitnessData
     */

    public void insertFitnessData(FitnessData fitnessData, boolean data) {
        // The data flag selects the shape of the record. With true the record came from the
        // server: steps are read from getValue(), the day is the part of getCreatedDate() before
        // 'T', and distance is getMeters() divided by 1000. With false the local getters
        // getSteps(), getDate() and getKiloMeters() are used.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Every row gets the same activity id text, so it cannot tell rows apart; the code selects
        // by date and activity type instead.
        values.put(KEY_ACTIVITY_ID, "1");

        values.put(KEY_ACTIVITY_TYPE, fitnessData.getActivityType());

        // The + "" turns the calorie value into text, which the aggregate queries later sum
        // through SQLite's numeric conversion.
        values.put(KEY_CALORIES, ""+fitnessData.getCalories());

        String date = "";
        values.put(KEY_STEPS, data ? fitnessData.getValue() : fitnessData.getSteps());

        values.put(KEY_TARGET_SET, fitnessData.getTarget());

        if (data) {
            // split("T")[0] keeps what precedes the first 'T', so 'yyyy-MM-ddTHH:mm:ss' becomes
            // 'yyyy-MM-dd'. A value without 'T' is kept whole, and a null created date throws
            // before anything is inserted.
            date = fitnessData.getCreatedDate().split("T")[0];
            values.put(KEY_DATE, date);
            values.put(KEY_IS_SENT_TO_SERVER, true);
            values.put(KEY_DISTANCE, ""+fitnessData.getMeters() / 1000);
        } else {
            date = fitnessData.getDate();
            values.put(KEY_DATE, fitnessData.getDate());
            values.put(KEY_IS_SENT_TO_SERVER, false);
            values.put(KEY_DISTANCE, ""+fitnessData.getKiloMeters() );
        }


        // Nothing in the schema makes task_date unique, so a second insert for the same day adds a
        // second row rather than replacing the first. isFitnessDataExist and updateFitnessData are
        // the shown ways to test for and rewrite an existing day.
        long id = db.insert(TABLE_FITNESS_DATA, null, values);
        Log.d("db", "inset " + id);

        if (fitnessData.getTimeLog() != null && fitnessData.getTimeLog().getLogs() != null && fitnessData.getTimeLog().getLogs().size() > 0) {

            for (int i = 0; i < fitnessData.getTimeLog().getLogs().size(); i++) {
                ContentValues valuesLog = new ContentValues();
                // Each log row takes the same day text chosen for the daily row above, because
                // readers attach logs by that exact text.
                valuesLog.put(KEY_LOG_DATE, date);
                valuesLog.put(KEY_ACTIVITY_TYPE, fitnessData.getActivityType());
                valuesLog.put(KEY_START_TIME, fitnessData.getTimeLog().getLogs().get(i).getStartTime());
                valuesLog.put(KEY_END_TIME, fitnessData.getTimeLog().getLogs().get(i).getEndTime());
                valuesLog.put(KEY_INTERVEL_VALUE, fitnessData.getTimeLog().getLogs().get(i).getIntervalValue());

                id = db.insert(TABLE_TIME_LOG, null, valuesLog);
            }
        }
    }

    /**
     * insert  sleep data to db
     *
     * @param sleepData
     */

    public void insertSleepData(SleepData sleepData, boolean data) {
        // Same source switch as insertFitnessData. True reads the sleep amount from getValue() and
        // the day from the part of getCreatedDate() before 'T'; false reads getSleepTime() and
        // getDate(). No uniqueness on the date applies here either.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ACTIVITY_ID, "1");

        values.put(KEY_ACTIVITY_TYPE, sleepData.getActivityType());

        String date = "";
        if (data) {
            values.put(KEY_SLEEP_TIME, sleepData.getValue());
        } else {
            values.put(KEY_SLEEP_TIME, sleepData.getSleepTime());
        }


        if (data) {
            date = sleepData.getCreatedDate().split("T")[0];
            values.put(KEY_DATE, date);
            // Inside this branch data is true, so the row is marked as already sent.
            values.put(KEY_IS_SENT_TO_SERVER, data);
        } else {
            date = sleepData.getDate();
            values.put(KEY_DATE, sleepData.getDate());
            values.put(KEY_IS_SENT_TO_SERVER, false);
        }

        long id = db.insert(TABLE_SLEEP_DATA, null, values);

        Log.i("sleep insert db", values.toString());
        Log.d("db", "inset " + id);

        if (sleepData.getTimeLog() != null && sleepData.getTimeLog().getLogs() != null && sleepData.getTimeLog().getLogs().size() > 0) {

            for (int i = 0; i < sleepData.getTimeLog().getLogs().size(); i++) {
                ContentValues valuesLog = new ContentValues();
                valuesLog.put(KEY_LOG_DATE, date);
                valuesLog.put(KEY_ACTIVITY_TYPE, sleepData.getActivityType());
                valuesLog.put(KEY_START_TIME, sleepData.getTimeLog().getLogs().get(i).getStartTime());
                valuesLog.put(KEY_END_TIME, sleepData.getTimeLog().getLogs().get(i).getEndTime());
                valuesLog.put(KEY_INTERVEL_VALUE, sleepData.getTimeLog().getLogs().get(i).getIntervalValue());

                // OtherData is optional. Without it the deep, light and awake columns stay NULL,
                // which sum() skips, and which makes the per-row total in getSleepHourlyData NULL.
                if (sleepData.getTimeLog().getLogs().get(i).getOtherData() != null) {

                    valuesLog.put(KEY_DEEP_SLEEP_TIME, sleepData.getTimeLog().getLogs().get(i).getOtherData().getDeepSleepTime());
                    valuesLog.put(KEY_LIGHT_SLEEP_TIME, sleepData.getTimeLog().getLogs().get(i).getOtherData().getLightSleepTime());
                    valuesLog.put(KEY_AWAKE_TIME, sleepData.getTimeLog().getLogs().get(i).getOtherData().getAwakeTime());
                }

                Log.i("sleep insert hourly db", valuesLog.toString());

                id = db.insert(TABLE_SLEEP_TIME_LOG, null, valuesLog);
            }
        }
    }


    /**
     * The activity type in the SQL is the fixed 'WALK'. If several rows share the date, the loop
     * overwrites fitnessData on every pass, so the last row returned wins together with its own
     * logs. Null is returned when nothing matches.
     */
    public FitnessData getParticularDateData(String date, String type) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_FITNESS_DATA + "  WHERE " + KEY_DATE + " = ? AND " + KEY_ACTIVITY_TYPE + " = 'WALK' ORDER BY " + KEY_DATE + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        FitnessData fitnessData = null;


        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {


                fitnessData = new FitnessData(cursor);

                String selectTimeQuery = "SELECT * FROM " + TABLE_TIME_LOG + "  WHERE " + KEY_LOG_DATE + " = ?"
                        + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                        String.valueOf(fitnessData.getDate()), String.valueOf(fitnessData.getActivityType())});

                FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();

                ArrayList<FitnessData.TimeLogBean.LogsBean> logsBeans = new ArrayList<FitnessData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    FitnessData.TimeLogBean.LogsBean logsBean;
                    while (cursorTime.moveToNext()) {
                        logsBean = new FitnessData.TimeLogBean.LogsBean(cursorTime);
                        logsBeans.add(logsBean);
                    }
                }

                timeLogBean.setLogs(logsBeans);
                fitnessData.setTimeLog(timeLogBean);
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }

        }
        if(cursor!=null){
            cursor.close();
        }
        return fitnessData;
    }

    /**
     * Reads from the DatabaseHelper of the isport library instead of this helper's file: the day's
     * row of sportDayData, and its per-hour step sums from historySport. Returns null when
     * sportDayData has no row for the date.
     */
    public FitnessData getDataFromDate(Context context, String date) {

        DatabaseHelper databaseHelper =DatabaseHelper.getInstance(context);

        SQLiteDatabase db = databaseHelper.getReadableDatabase();


        String query = "SELECT * FROM sportDayData WHERE dateString = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});

        FitnessData fitnessData = null;


        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                // The extra true argument picks a different FitnessData constructor from the one
                // used for rows of this helper's own fitness table.
                fitnessData = new FitnessData(cursor,true);

                // hourly step totals for the day
                String queryTime = "SELECT "  +
                        "sum(stepNum) as interval_value, " +
                                        "strftime(\"%Y-%m-%d\", dateString) as date, \n" +
                                        "strftime(\"%H\",dateString)  || \":00\" as start_time,\n" +
                                        "strftime(\"%H\", DATETIME(dateString, '+1 hours'))  || \":00\" as end_time\n" +
                                        "FROM historySport \n" +
                                        "Where date = ?\n" +
                                        "GROUP BY date, start_time";

                // Each historySport row's dateString is cut to its hour, and rows within the same
                // hour are summed. The sums and hours are aliased to interval_value, start_time
                // and end_time, the log column names. A reading at 14:35 lands in the group
                // '14:00' to '15:00'; one at 23:10 gets end_time '00:00', because only the hour of
                // the datetime one hour later is kept.
                Cursor cursorTime = db.rawQuery(queryTime, new String[]{String.valueOf(date)});
                FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();

                ArrayList<FitnessData.TimeLogBean.LogsBean> logsBeans = new ArrayList<FitnessData.TimeLogBean.LogsBean>();

                if (cursorTime != null && cursorTime.getCount() > 0) {
                    while (cursorTime.moveToNext()) {
                        logsBeans.add(new FitnessData.TimeLogBean.LogsBean(cursorTime));
                    }
                }

                timeLogBean.setLogs(logsBeans);
                fitnessData.setTimeLog(timeLogBean);
                if(cursorTime!=null){
                    cursorTime.close();
                }
            }
        }
        return fitnessData;
    }

    private void getAllDayData(Context context){
        SQLiteDatabase db ;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        db = databaseHelper.getReadableDatabase();
        ArrayList<FitnessData> list  =new ArrayList<>();
        String query = "SELECT "  +
                "sum(stepNum) as interval_value, " +
                "strftime(\"%Y-%m-%d\", dateString) as date, \n" +
                "strftime(\"%H\",dateString)  || \":00\" as start_time,\n" +
                "strftime(\"%H\", DATETIME(dateString, '+1 hours'))  || \":00\" as end_time\n" +
                "FROM historySport \n" +
                "Where date = '2017-09-03'\n" +
                "GROUP BY date, start_time";

        Cursor cursorTime = db.rawQuery(query, null);


        if (cursorTime != null && cursorTime.getCount() > 0) {
            while (cursorTime.moveToNext()) {
                Log.d("val",cursorTime.getString(cursorTime.getColumnIndex("totalStep")) +	" " +cursorTime.getString(cursorTime.getColumnIndex("date")) +	" " +cursorTime.getString(cursorTime.getColumnIndex("startHour")) +	" " +cursorTime.getString(cursorTime.getColumnIndex("endHour")) + "\n" );
            }
        }
        if(cursorTime!=null){
            cursorTime.close();
        }
    }

    /**
     * Loads the 'SLEEP' row of a day with its hourly logs, including deep, light and awake values.
     * If several rows match, the last one iterated wins. An SQLException is caught and printed, so
     * a failure returns the same null as a day without data.
     */
    public SleepData getSleepDataParticularDateData(String date, String type) {
        SQLiteDatabase db ;
        SleepData sleepData = null;

        try  {
            String selectQuery = "SELECT DISTINCT * FROM " + TABLE_SLEEP_DATA + "  WHERE " + KEY_DATE + " = ? AND " + KEY_ACTIVITY_TYPE + " = 'SLEEP' ORDER BY " + KEY_DATE + " DESC";

            db = getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});




            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    sleepData = new SleepData(cursor);

                    String selectTimeQuery = "SELECT DISTINCT * FROM " + TABLE_SLEEP_TIME_LOG + "  WHERE " + KEY_LOG_DATE + " = ?"
                            + " AND " + KEY_ACTIVITY_TYPE + " = ?";
                    Cursor cursorTime = db.rawQuery(selectTimeQuery, new String[]{
                            String.valueOf(sleepData.getDate()), String.valueOf(sleepData.getActivityType())});

                    SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();

                    ArrayList<SleepData.TimeLogBean.LogsBean> logsBeans = new ArrayList<SleepData.TimeLogBean.LogsBean>();

                    if (cursorTime != null && cursorTime.getCount() > 0) {
                        SleepData.TimeLogBean.LogsBean logsBean;
                        while (cursorTime.moveToNext()) {
                            logsBean = new SleepData.TimeLogBean.LogsBean(cursorTime);
                            logsBean.setOtherData(new SleepData.TimeLogBean.LogsBean.OtherData(cursorTime));

                            logsBeans.add(logsBean);
                        }
                    }

                    timeLogBean.setLogs(logsBeans);
                    sleepData.setTimeLog(timeLogBean);
                    if(cursorTime!=null){
                        cursorTime.close();
                    }
                }

            }
            if(cursor!=null){
                cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sleepData;
    }


    /**
     * Matches on the date alone, whatever the activity type, and keeps the last row iterated. No
     * hourly logs are loaded. Any exception is caught and printed, which yields null just like a
     * missing day.
     */
    public FitnessData getFitnessDataByDate(String date,String activityType) {


        SQLiteDatabase db;
        FitnessData fitnessData = null;
        String selectQuery = "SELECT DISTINCT  * FROM " + TABLE_FITNESS_DATA + " WHERE " + KEY_DATE + " = ?";
        try {
            db = getReadableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    fitnessData = new FitnessData(cursor);
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("fitness data", "fitness db" + fitnessData);
        return fitnessData;
    }

    /**
     * update fitness data of a day and replace its time log
     */

    public int updateFitnessData(FitnessData fitnessData, boolean data) {
        // Rewrites every fitness row of the day, whatever its activity type, from the local
        // getters getSteps(), getCalories() and getKiloMeters(). data only sets the sent-to-server
        // flag. Returns the number of daily rows changed, so 0 means the day had no row and
        // nothing was created.
        int count = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_STEPS, fitnessData.getSteps());
        values.put(KEY_CALORIES, fitnessData.getCalories());
        values.put(KEY_DISTANCE, fitnessData.getKiloMeters());

        values.put(KEY_TARGET_SET, fitnessData.getTarget());
        values.put(KEY_IS_SENT_TO_SERVER, data);

        count = db.update(TABLE_FITNESS_DATA, values, KEY_DATE + " = ?",
                new String[]{fitnessData.getDate()});


        // All logs of the day are deleted before the new ones go in, so the given list fully
        // replaces the old one. The delete runs even when count is 0, and a null or empty new list
        // leaves the day with no logs.
        int i = db.delete(TABLE_TIME_LOG, KEY_LOG_DATE + " = ?",
                new String[]{fitnessData.getDate()});


        if (fitnessData.getTimeLog() != null && fitnessData.getTimeLog().getLogs() != null && fitnessData.getTimeLog().getLogs().size() > 0) {

            for (int j = 0; j < fitnessData.getTimeLog().getLogs().size(); j++) {
                ContentValues valuesLog = new ContentValues();
                valuesLog.put(KEY_LOG_DATE, fitnessData.getDate());
                valuesLog.put(KEY_ACTIVITY_TYPE, fitnessData.getActivityType());
                valuesLog.put(KEY_START_TIME, fitnessData.getTimeLog().getLogs().get(j).getStartTime());
                valuesLog.put(KEY_END_TIME, fitnessData.getTimeLog().getLogs().get(j).getEndTime());
                valuesLog.put(KEY_INTERVEL_VALUE, fitnessData.getTimeLog().getLogs().get(j).getIntervalValue());

                long id = db.insert(TABLE_TIME_LOG, null, valuesLog);
            }
        }

        return count;
    }

    /**
     * store fitness target day wise
     */

    public void updatedFitnessGoalInDb(int target, String date) {

        // Only the target of rows with that date changes. A date without a row stores nothing,
        // because this is an update and not an insert.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TARGET_SET, target);
        db.update(TABLE_FITNESS_DATA, values, KEY_DATE + " = ?",
                new String[]{date});

    }


    /**
     * update sleep data of a day and replace its time log
     */

    public int updateSleepData(SleepData sleepData, boolean date) {

        // date is the sent-to-server flag and also, as noted below, chooses the day written into
        // the replacement logs. The daily row and the deleted logs are always matched by
        // getDate(), and readers join logs to rows by equal day text. The new logs therefore stay
        // attached to this row only while getDate() and the created-date day agree.
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SLEEP_TIME, sleepData.getSleepTime());
        values.put(KEY_IS_SENT_TO_SERVER, date);

        count = db.update(TABLE_SLEEP_DATA, values, KEY_DATE + " = ?",
                new String[]{sleepData.getDate()});

        Log.i("sleep insert db", values.toString());

        count = db.update(TABLE_SLEEP_DATA, values, KEY_DATE + " = ?",
                new String[]{sleepData.getDate()});

        // Removes every sleep log of getDate() before the new list is inserted, so the day ends
        // with exactly the logs passed in.
        int i = db.delete(TABLE_SLEEP_TIME_LOG, KEY_LOG_DATE + " = ?",
                new String[]{sleepData.getDate()});


        if (sleepData.getTimeLog() != null && sleepData.getTimeLog().getLogs() != null && sleepData.getTimeLog().getLogs().size() > 0) {

            for (int j = 0; j < sleepData.getTimeLog().getLogs().size(); j++) {

                ContentValues valuesLog = new ContentValues();

                // When date is true, the day part of the created-date value is written as log_date.
                // Otherwise the day string from getDate is written.
                if(date) {
                    valuesLog.put(KEY_LOG_DATE, sleepData.getCreatedDate().split("T")[0]);
                }else {
                    valuesLog.put(KEY_LOG_DATE, sleepData.getDate());
                }
                valuesLog.put(KEY_ACTIVITY_TYPE, sleepData.getActivityType());
                valuesLog.put(KEY_START_TIME, sleepData.getTimeLog().getLogs().get(j).getStartTime());
                valuesLog.put(KEY_END_TIME, sleepData.getTimeLog().getLogs().get(j).getEndTime());
                valuesLog.put(KEY_INTERVEL_VALUE, sleepData.getTimeLog().getLogs().get(j).getIntervalValue());

                if (sleepData.getTimeLog().getLogs().get(j).getOtherData() != null) {

                    valuesLog.put(KEY_DEEP_SLEEP_TIME, sleepData.getTimeLog().getLogs().get(j).getOtherData().getDeepSleepTime());
                    valuesLog.put(KEY_LIGHT_SLEEP_TIME, sleepData.getTimeLog().getLogs().get(j).getOtherData().getLightSleepTime());
                    valuesLog.put(KEY_AWAKE_TIME, sleepData.getTimeLog().getLogs().get(j).getOtherData().getAwakeTime());
                }

                Log.i("sleep insert db", valuesLog.toString());

                long id = db.insert(TABLE_SLEEP_TIME_LOG, null, valuesLog);
            }
        }
        return count;
    }


    public ArrayList<FitnessModel> getWeeklyData() {

        ArrayList<FitnessModel> weeklyDatas = new ArrayList<FitnessModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // strftime %W gives the week of the year as 00 to 53, with weeks starting on Monday; days
        // before the year's first Monday fall in week 00. Grouping by year as well keeps the same
        // week number of different years apart.
        String selectQuery = "SELECT DISTINCT" +
                " strftime(\"%Y\", task_date) year, " +
                "  strftime(\"%W\", task_date) week, " +
                "  sum(steps) total_steps, " +
                "  sum(calories) total_calories, " +
                "  sum(distance) total_distance" +
                " FROM " + TABLE_FITNESS_DATA +
                " GROUP BY year, week";

        Cursor cursor = db.rawQuery(selectQuery, null);

        FitnessModel model;

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                model = new FitnessModel();
                model.setYear(cursor.getString(cursor.getColumnIndex("year")));
                model.setWeek(cursor.getString(cursor.getColumnIndex("week")));
                // The sums come back as the text of an integer or a real value. Double.parseDouble
                // accepts both forms, but Integer.parseInt on total_steps accepts only an integral
                // sum: '12345' parses, while '12345.0' would throw.
                model.setDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_distance"))));
                model.setSteps(Integer.parseInt(cursor.getString(cursor.getColumnIndex("total_steps"))));
                model.setCalories(Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_calories"))));

                // strftime yields NULL only when task_date cannot be read as a date, so groups
                // built from such rows are left out.
                if (model.getYear() != null && model.getWeek() != null) {
                    weeklyDatas.add(model);
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return weeklyDatas;
    }


    public ArrayList<FitnessModel> getMonthlyData() {

        ArrayList<FitnessModel> monthlyDatas = new ArrayList<FitnessModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // %m gives the two-digit month 01 to 12, so each year has at most twelve groups. The
        // totals are parsed exactly as in the weekly method.
        String selectQuery = "SELECT DISTINCT" +
                " strftime(\"%Y\", task_date) year, " +
                "  strftime(\"%m\", task_date) month, " +
                "  sum(steps) total_steps, " +
                "  sum(calories) total_calories, " +
                "  sum(distance) total_distance" +
                " FROM " + TABLE_FITNESS_DATA +
                " GROUP BY year, month";

        Cursor cursor = db.rawQuery(selectQuery, null);
        FitnessModel model;

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                model = new FitnessModel();
                model.setYear(cursor.getString(cursor.getColumnIndex("year")));
                model.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                model.setDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_distance"))));
                model.setSteps(Integer.parseInt(cursor.getString(cursor.getColumnIndex("total_steps"))));
                model.setCalories(Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_calories"))));


                if (model.getYear() != null && model.getMonth() != null) {
                    monthlyDatas.add(model);
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return monthlyDatas;
    }


    public ArrayList<SleepModel> getSleepWeeklyData() {
        ArrayList<SleepModel> weeklyDatas = new ArrayList<SleepModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Totals come from the hourly sleep log, not the daily sleep table, summing each hour's
        // deep, light and awake values by the week of log_date. Unlike the fitness aggregates,
        // groups are not filtered on a null year or week.
        String selectQuery = "SELECT DISTINCT strftime(\"%Y\", log_date) as year, strftime(\"%W\", log_date) as week, sum(deep_sleep) deep_sleep,\n" +
                "    sum(light_sleep) light_sleep,\n" +
                "    sum(awake) awake\n" +
                "FROM " + TABLE_SLEEP_TIME_LOG + "\n" +
                "GROUP BY year, week;";

        Cursor cursor = db.rawQuery(selectQuery, null);
        SleepModel model;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                model = new SleepModel();
                model.setYear(cursor.getString(cursor.getColumnIndex("year")));
                model.setWeek(cursor.getString(cursor.getColumnIndex("week")));
                model.setDeepSleep(cursor.getInt(cursor.getColumnIndex("deep_sleep")));
                model.setLightSleep(cursor.getInt(cursor.getColumnIndex("light_sleep")));
                model.setAwake(cursor.getInt(cursor.getColumnIndex("awake")));
                weeklyDatas.add(model);
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return weeklyDatas;
    }


    public ArrayList<SleepModel> getSleepMonthlyData() {

        ArrayList<SleepModel> monthlyDatas = new ArrayList<SleepModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Same per-hour sums as the weekly query, grouped by the year and two-digit month of
        // log_date.
        String selectQuery = "SELECT DISTINCT strftime(\"%Y\", log_date) year,\n" +
                "    strftime(\"%m\", log_date) month,\n" +
                "   sum(deep_sleep) deep_sleep,\n" +
                "    sum(light_sleep) light_sleep,\n" +
                "    sum(awake) awake\n" +
                "FROM " + TABLE_SLEEP_TIME_LOG + "\n" +
                "GROUP BY year, month;";

        Cursor cursor = db.rawQuery(selectQuery, null);
        SleepModel model;

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                model = new SleepModel();
                model.setYear(cursor.getString(cursor.getColumnIndex("year")));
                model.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                model.setDeepSleep(cursor.getInt(cursor.getColumnIndex("deep_sleep")));
                model.setLightSleep(cursor.getInt(cursor.getColumnIndex("light_sleep")));
                model.setAwake(cursor.getInt(cursor.getColumnIndex("awake")));
                monthlyDatas.add(model);
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return monthlyDatas;
    }

    /**
     * Builds one total per night for each day that has hourly sleep logs. For each day D it adds
     * D's night from D 13:00 to D+1 12:00, and the night before from D-1 13:00 to D 12:00 when
     * that one is not all zero. Nights starting today are skipped. The list is then sorted by date
     * and passed through DuplicateSleepComparator to collapse repeats.
     */
    public ArrayList<SleepModel> getSleepDailyDataNew() {

        ArrayList<SleepModel> dailyData = new ArrayList<SleepModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT log_date\n" +
                "FROM " + TABLE_SLEEP_TIME_LOG + "\n" +
                "GROUP BY log_date\n" +
                "ORDER BY " + KEY_LOG_DATE + " ASC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // GROUP BY with ORDER BY gives each distinct log_date once, in ascending text
                // order.
                String date = cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE));

                // a night runs from 13:00 of one day to 12:00 of the next
                String currentDayQuery = "SELECT CASE WHEN sum(deep_sleep) IS NULL THEN 0 ELSE sum(deep_sleep) END deep_sleep, CASE WHEN sum(light_sleep) IS NULL THEN 0 ELSE sum(light_sleep) END light_sleep, CASE WHEN sum(awake) IS NULL THEN 0 ELSE sum(awake) END awake FROM "+ TABLE_SLEEP_TIME_LOG +" WHERE "+ KEY_LOG_DATE + " || \" \" || " + KEY_START_TIME + " BETWEEN ? AND datetime(?,'+1 day');";
                // The CASE wrappers make each sum 0 instead of NULL when no log falls in the
                // range, so both queries always return one row whose values Integer.parseInt can
                // read.
                String lastDayQuery = "SELECT CASE WHEN sum(deep_sleep) IS NULL THEN 0 ELSE sum(deep_sleep) END deep_sleep, CASE WHEN sum(light_sleep) IS NULL THEN 0 ELSE sum(light_sleep) END light_sleep, CASE WHEN sum(awake) IS NULL THEN 0 ELSE sum(awake) END awake FROM "+ TABLE_SLEEP_TIME_LOG +" WHERE "+ KEY_LOG_DATE + " || \" \" || " + KEY_START_TIME + " BETWEEN  datetime(?,'-1 day')  AND +  ?;";
                // Both queries share these arguments. For log_date D the current-day range becomes
                // 'D 13:00' to datetime('D 12:00','+1 day'), the next day at noon. The last-day
                // query shifts its first bound back a day, giving the previous day at 13:00 to 'D
                // 12:00'.
                String[] dayArgs = new String[]{date + " 13:00", date + " 12:00"};


                Cursor cursorCurrentDay = db.rawQuery(currentDayQuery, dayArgs);

                if (cursorCurrentDay != null && cursorCurrentDay.getCount() > 0) {
                    while (cursorCurrentDay.moveToNext()) {
                        SleepModel model = new SleepModel();
                        model.setDate(date);
                        model.setDeepSleep(Integer.parseInt(cursorCurrentDay.getString(cursorCurrentDay.getColumnIndex("deep_sleep"))));
                        model.setLightSleep(Integer.parseInt(cursorCurrentDay.getString(cursorCurrentDay.getColumnIndex("light_sleep"))));
                        model.setAwake(Integer.parseInt(cursorCurrentDay.getString(cursorCurrentDay.getColumnIndex("awake"))));

                        // The row's log_date equals date, so this drops the night that starts
                        // today. The current-day entry is otherwise added even when all three sums
                        // are 0.
                        if (!cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE)).equalsIgnoreCase(UtilTools.currentDayString())) {
                            dailyData.add(model);
                        }
                    }
                }
                if (cursorCurrentDay != null) {
                    cursorCurrentDay.close();
                }
                Cursor cursorLastDay = db.rawQuery(lastDayQuery, dayArgs);

                if (cursorLastDay != null && cursorLastDay.getCount() > 0) {
                    while (cursorLastDay.moveToNext()) {
                        SleepModel model = new SleepModel();

                        Calendar cal = Calendar.getInstance();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            cal.setTime(df.parse(date));
                            // Calendar.add rolls months and years over, so stepping back from the
                            // first of a month gives the last day of the month before.
                            cal.add(Calendar.DATE, -1);
                            String changedDate = df.format(cal.getTime());

                            int deepSleep = Integer.parseInt(cursorLastDay.getString(cursorLastDay.getColumnIndex("deep_sleep")));
                            int lightSleep = Integer.parseInt(cursorLastDay.getString(cursorLastDay.getColumnIndex("light_sleep")));
                            int awake = Integer.parseInt(cursorLastDay.getString(cursorLastDay.getColumnIndex("awake")));

                            // A night before D with no sleep at all is not added. When day D-1
                            // also has logs, that same night is computed again from D-1's own
                            // pass, and the TreeSet below is what collapses such repeats.
                            if (deepSleep != 0 || lightSleep != 0 || awake != 0) {
                                model.setDate(changedDate);
                                model.setDeepSleep(deepSleep);
                                model.setLightSleep(lightSleep);
                                model.setAwake(awake);

                                if (!changedDate.equalsIgnoreCase(UtilTools.currentDayString())) {
                                    dailyData.add(model);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (cursorLastDay != null) {
                    cursorLastDay.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dailyData.size() > 0) {
            Collections.sort(dailyData, new Comparator<SleepModel>() {
                @Override
                public int compare(SleepModel obj1, SleepModel obj2) {
                    // ## Ascending order
                    return obj1.getDate().compareTo(obj2.getDate());
                }
            });

            // A TreeSet keeps one element per group that DuplicateSleepComparator reports as
            // equal. Because addAll walks the date-sorted list, the first of those equal entries
            // is the one kept, and the new list follows the comparator's order.
            Set<SleepModel> set = new TreeSet<SleepModel>(new DuplicateSleepComparator());
            set.addAll(dailyData);

            dailyData = new ArrayList<SleepModel>(set);
        }
        return dailyData;
    }

    /**
     * Returns the hourly rows of one night, from selectedDate 13:00 to afterDate 12:00, compared
     * as 'log_date start_time' text and ordered by day and hour. start_time is turned into a
     * 12-hour label, and a zero-valued 12PM entry goes first whenever any row was kept.
     */
    public ArrayList<SleepModel> getSleepHourlyData(String selectedDate, String afterDate) {

        ArrayList<SleepModel> hourlyData = new ArrayList<SleepModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // total is computed in SQL as deep + light + awake. If any of the three is NULL the total
        // is NULL, the parseInt on it throws, and the outer catch skips that row.
        String selectQuery = "SELECT DISTINCT " + KEY_LOG_DATE + ", " + KEY_START_TIME + ", " + KEY_DEEP_SLEEP_TIME + ",light_sleep," + KEY_AWAKE_TIME + ", " + KEY_DEEP_SLEEP_TIME + "+light_sleep+" + KEY_AWAKE_TIME + " as total" + ", " + KEY_END_TIME + " FROM " + TABLE_SLEEP_TIME_LOG + " WHERE " + KEY_LOG_DATE + " || \" \" || " + KEY_START_TIME + " BETWEEN ? AND ?  ORDER BY " + KEY_LOG_DATE + ", " + KEY_START_TIME + ";";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{selectedDate + " 13:00", afterDate + " 12:00"});
        SleepModel model;

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    model = new SleepModel();
                    model.setDate(cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE)));
                    model.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));


                    String startTime = cursor.getString(cursor.getColumnIndex(KEY_START_TIME));
                    if (startTime != null && !startTime.isEmpty()) {

                        // start_time has to begin with a two-digit hour such as '09:00'. A shorter
                        // or non-numeric value throws, and the outer catch skips the row.
                        int hour = Integer.parseInt(startTime.substring(0, 2));


                        // Hour 13 becomes '1PM', 12 becomes '12PM', 0 becomes '12AM' and 9 becomes
                        // '9AM'.
                        if (hour >= 12) {
                            if (hour == 12)
                                startTime = hour + "PM";
                            else
                                startTime = (hour - 12) + "PM";


                        } else {
                            if (hour == 0)
                                startTime = "12AM";
                            else
                                startTime = hour + "AM";
                        }
                        model.setStartTime(startTime);
                    }


                    model.setDeepSleep(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_DEEP_SLEEP_TIME))));
                    model.setLightSleep(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_LIGHT_SLEEP_TIME))));
                    model.setAwake(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_AWAKE_TIME))));
                    model.setTotal(Integer.parseInt(cursor.getString(cursor.getColumnIndex("total"))));
                    model.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                    // graphTime keeps the raw start_time text, while startTime now holds the
                    // 12-hour label.
                    model.setGraphTime(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));

                    // for today only hours that have already started are shown
                    if (cursor.getString(cursor.getColumnIndex(KEY_LOG_DATE)).equalsIgnoreCase(UtilTools.currentDayString())) {
                        try {
                            // A fresh calendar is read here, so the hour it gives is the
                            // current hour.
                            int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            int cursorTime = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)).substring(0, 2));

                            // The hour equal to the current hour is kept, so the hour in progress
                            // appears, and later hours of today do not.
                            if (currentTime >= cursorTime) {
                                hourlyData.add(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        hourlyData.add(model);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The zero entry at index 0 has graphTime '12' and ends at '1PM', so a non-empty
            // result always begins at the noon hour before the 13:00 window. An empty result gets
            // no such entry.
            if (hourlyData.size() > 0) {
                SleepModel sleepModel = new SleepModel();
                sleepModel.setDate(selectedDate);
                sleepModel.setStartTime("12PM");
                sleepModel.setGraphTime("12");
                sleepModel.setDeepSleep(0);
                sleepModel.setLightSleep(0);
                sleepModel.setAwake(0);
                sleepModel.setTotal(0);
                sleepModel.setEndTime("1PM");
                hourlyData.add(0, sleepModel);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return hourlyData;
    }

    public int getNumberOfRecordsInMonth(String year, String month, String endDate) {

        int daysCount = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // COUNT(sleepTime) counts the non-NULL rows in the range, not distinct days, so two rows
        // for one date count twice. The bounds are built as text, so month and endDate must be
        // zero-padded, such as '03' and '09', to line up with yyyy-MM-dd values.
        String selectQuery = "SELECT COUNT(" + KEY_SLEEP_TIME + ") as count\n" +
                "FROM " + TABLE_SLEEP_DATA + "\n" +
                "WHERE " + KEY_DATE + " BETWEEN ? AND ?;";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                year + "-" + month + "-01", year + "-" + month + "-" + endDate});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    // The aggregate returns a single row, so this loop reads exactly one value;
                    // daysCount stays 0 if reading it fails.
                    daysCount = cursor.getInt(cursor.getColumnIndex("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return daysCount;
    }

    public int getNumberOfNonZeroRecordsInMonth(String year, String month, String endDate) {

        int daysCount = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // sleepTime is a TEXT column, so SQLite applies text affinity to the literal 0 and
        // compares as text. '0' is excluded, and any value that sorts after '0' as text, such as
        // '45', is counted.
        String selectQuery = "SELECT COUNT(" + KEY_SLEEP_TIME + ") as count\n" +
                "FROM " + TABLE_SLEEP_DATA + "\n" +
                "WHERE " + KEY_DATE + " BETWEEN ? AND ? AND " + KEY_SLEEP_TIME + " > 0;";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                year + "-" + month + "-01", year + "-" + month + "-" + endDate});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    daysCount = cursor.getInt(cursor.getColumnIndex("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return daysCount;
    }

    public int getNumberOfRecordsInWeek(String startDate, String endDate) {

        int daysCount = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // Both dates are inclusive yyyy-MM-dd bounds. DISTINCT has no effect on the single
        // aggregate row, which counts non-NULL sleep values in the range.
        String selectQuery = "SELECT DISTINCT COUNT(" + KEY_SLEEP_TIME + ") as count\n" +
                "FROM " + TABLE_SLEEP_DATA + "\n" +
                "WHERE " + KEY_DATE + " BETWEEN ? AND ?;";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                String.valueOf(startDate), String.valueOf(endDate)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    daysCount = cursor.getInt(cursor.getColumnIndex("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return daysCount;
    }

    public int getNumberOfNonZeroRecordsInWeek(String startDate, String endDate) {

        int daysCount = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // Same week range as above, limited to sleepTime values that sort after '0' as text, by
        // the same affinity rule as the monthly non-zero count.
        String selectQuery = "SELECT DISTINCT COUNT(" + KEY_SLEEP_TIME + ") as count\n" +
                "FROM " + TABLE_SLEEP_DATA + "\n" +
                "WHERE " + KEY_DATE + " BETWEEN ? AND ? AND " + KEY_SLEEP_TIME + " > 0;";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{
                String.valueOf(startDate), String.valueOf(endDate)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    daysCount = cursor.getInt(cursor.getColumnIndex("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return daysCount;
    }


    /**
     * get fitness data list between two days
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public ArrayList<FitnessData> getFitnessDataFromDateToDate(String startDate, String endDate) {
        ArrayList<FitnessData> fitnessDatas = new ArrayList<FitnessData>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Both bounds are inclusive. Without ORDER BY the rows come in table order, and no hourly
        // logs are attached, unlike the list readers above.
        String querySelect = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " WHERE " + KEY_DATE + " BETWEEN ?  AND ?";
        Cursor cursor = db.rawQuery(querySelect, new String[]{
                startDate,
                endDate
        });

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                fitnessDatas.add(new FitnessData(cursor));
            }
        }
        if (cursor != null)
            cursor.close();

        return fitnessDatas;
    }

    /**
     * Check whether the table already has data for the given column
     *
     * @param key    column for which you want to check that data
     * @param values data
     * @return true or false
     */
    public boolean dbHasData(String key, String values) {

        // key is concatenated into the SQL as a column name, so it has to be one of the column
        // constants; only the value goes through a placeholder. The value is cut at its first
        // space, so 'yyyy-MM-dd HH:mm' matches on the day. LIKE without % compares ignoring ASCII
        // case, though a % or _ inside the value acts as a wildcard.
        String query = "Select * from " + TABLE_FITNESS_DATA + " where " + key + " LIKE ?";
        String[] args = {values.split(" ")[0]};

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.moveToFirst()) {
            return true;
        }

        return false;
    }

    /*
    delete three month old sleep record if present
     */
    public void delete3MonthOldSleepRecord() {
        // Removes hourly sleep logs whose log_date is on or before the day 90 days before today.
        // date('now') is the current UTC date, and the comparison is on yyyy-MM-dd text. This
        // statement leaves the daily sleep rows untouched.
        SQLiteDatabase db = this.getWritableDatabase();

        String selectDeleteQuery = "DELETE FROM " +TABLE_SLEEP_TIME_LOG +" WHERE " + KEY_LOG_DATE + " " +
                "<= date('now','-90 day')";
        db.execSQL(selectDeleteQuery);

    }

    /*
    delete three month old fitness record if present
     */
    public void delete3MonthOldFitnessRecord() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Same 90-day cut on the hourly step log. This statement leaves the daily fitness rows
        // untouched.
        String selectDeleteQuery = "DELETE FROM " +TABLE_TIME_LOG +" WHERE " + KEY_LOG_DATE + " " +
        "<= date('now','-90 day')";
        db.execSQL(selectDeleteQuery);

    }


    /**
     * Exact text match on task_date, so the argument must be in the same yyyy-MM-dd form the
     * inserts store. True if at least one row of any activity type exists.
     */
    public boolean isFitnessDataExist(String datesDate) {
        boolean isBool = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_FITNESS_DATA + " WHERE " + KEY_DATE
                + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(datesDate)});

        isBool = (cursor.getCount() > 0);

        if (cursor != null)
            cursor.close();

        return isBool;
    }

    /**
     * Exact text match on the sleep table's task_date; true for one or more rows.
     */
    public boolean isSleepDataExist(String datesDate) {
        boolean isBool = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SLEEP_DATA + " WHERE " + KEY_DATE
                + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(datesDate)});

        isBool = (cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return isBool;
    }


    /**
     * Reads only the first row of the date-descending result, which is the newest task_date by
     * text order. Returns null when the table is empty.
     */
    public String getLastUpdatedDate() {
        String date=null;

        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_FITNESS_DATA + " ORDER BY " + KEY_DATE + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                Log.i("FitnessDb", " last updated date: " + date);
            } catch (ArrayIndexOutOfBoundsException e) {
            }


        }
        if(cursor!=null){
            cursor.close();
        }
        return date;
    }

    /**
     * Newest task_date of the sleep table by text order, or null when the table is empty.
     */
    public String getLastSleepUpdatedDate() {
        String date =null;

        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_SLEEP_DATA + " ORDER BY " + KEY_DATE + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                Log.i("FitnessDb", " last updated date: " + date);
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return date;
    }

    /**
     * Writes every timeline column except timeline_server_upload_stage and returns the new _id, or
     * -1 when SQLiteDatabase.insert fails. The card type is stored through toString(), which is
     * the text the type filters below compare against.
     */
    public long insertTimeLineEntry(TimeLineData timeLineData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("time_line_data_type", timeLineData.getTimelineCardType().toString());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        values.put("timeline_date", timeLineData.getDate());
        values.put("cumulative_timestamp", timeLineData.getCummulative_timestamp());
        values.put("timeline_timestamp", timeLineData.getTimeStamp());
        values.put("steps_value", timeLineData.getStepsValue());
        values.put("sleep_value", timeLineData.getSleepValue());
        values.put("deep_sleep", timeLineData.getDeepSleep());
        values.put("light_sleep", timeLineData.getLightSleep());
        values.put("awake", timeLineData.getAwake());
        values.put("calories", timeLineData.getCalories());
        values.put("distance", timeLineData.getDistance());
        values.put("latitude", timeLineData.getLatitude());
        values.put("timeline_locality", timeLineData.getLocality());
        values.put("timeline_address", timeLineData.getAddress());
        values.put("longitude", timeLineData.getLongitude());
        values.put("timeline_placeid", timeLineData.getPlace_id());
        values.put("timeline_placename", timeLineData.getPlaceName());
        values.put("timeline_cheer_type", timeLineData.getCheertype());
        values.put("timeline_cheer_sender_name", timeLineData.getCheerSenderName());
        values.put("timeline_target", timeLineData.getTarget());
        values.put("timeline_badge_type", timeLineData.getBadgeType());
        values.put("timeline_badge_title", timeLineData.getBadgeTitle());
        values.put("timeline_badge_desc", timeLineData.getBadgeDesc());
        values.put("badge_url", timeLineData.getBadgeUrl());
        values.put("timeline_log_id", timeLineData.getLogId());
        values.put("timeline_place_select_time", timeLineData.getPlaceSelectedTime());
        values.put("timeline_fitness_message_id", timeLineData.getFitnessMessageId());
        values.put("timeline_buddy_message", timeLineData.getBuddyMessage());

        values.put("timeline_predicted_place_id", timeLineData.getPredictedPlaceId());
        values.put("timeline_predicted_place_name", timeLineData.getPredictedPlaceName());
        values.put("timeline_predicted_place_vicinity", timeLineData.getPredictedPlaceVicinity());
        values.put("timeline_selected_place_vicinity", timeLineData.getPlaceVicivity());


        return db.insert(TABLE_TIMELINE_DATA, null, values);
    }

    /**
     * cumulative_timestamp is TEXT, so ORDER BY compares strings character by character, and '900'
     * sorts after '1000'. The list is reversed afterwards so the value that sorts last comes
     * first.
     */
    public ArrayList<TimeLineData> getTimeLineData() {
        ArrayList<TimeLineData> timeLineDatas = new ArrayList<TimeLineData>();
        String selectQuery = "SELECT * FROM " + TABLE_TIMELINE_DATA + " ORDER BY cumulative_timestamp";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                timeLineDatas.add(TimeLineData.getInstanceFrom(cursor));
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        Collections.reverse(timeLineDatas);
        return timeLineDatas;
    }


    public ArrayList<TimeLineData> getSleepWalkTimeLineData() {
        ArrayList<TimeLineData> timeLineDatas = new ArrayList<TimeLineData>();
        // Both type literals are built from the enum's toString(); concatenating the enum in the
        // second clause calls toString() as well. Card rows of other types are left out.
        String selectQuery = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE " +
                "time_line_data_type='" + TimelineCardType.FITNESS.toString() + "' OR "+
                "time_line_data_type='"+TimelineCardType.SLEEP +"'"+
                " ORDER BY " +

                "cumulative_timestamp";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                timeLineDatas.add(TimeLineData.getInstanceFrom(cursor));
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        Collections.reverse(timeLineDatas);
        return timeLineDatas;
    }

    /**
     * Newest fitness card of the day, by text order of timeline_timestamp. When nothing matches,
     * the cursor has no row to stand on, and the catch handles the CursorIndexOutOfBoundsException
     * that reading it raises, leaving the result null.
     */
    public TimeLineData getLastWalkTimeLineDataFor(String date) {
        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE timeline_date = ?" +
                " AND time_line_data_type = '" + TimelineCardType.FITNESS.toString() + "' " +
                "ORDER BY timeline_timestamp DESC";

        TimeLineData timeLineData = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if (cursor != null) {
            try {
                timeLineData = TimeLineData.getInstanceFrom(cursor);
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        if(cursor!=null){
            cursor.close();
        }
        return timeLineData;
    }


    /**
     * A card is identified by its timestamp, latitude and longitude together, each passed as the
     * String.valueOf text of the getter. A row matches only when its stored text is identical, and
     * every matching row is updated.
     */
    public void updateCheckInLocatility(TimeLineData timeLineData) {
        ContentValues values = new ContentValues();
        values.put("timeline_locality", timeLineData.getLocality());
        values.put("timeline_address", timeLineData.getAddress());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_TIMELINE_DATA, values, "timeline_timestamp = ? AND " +
                "latitude = ? AND " +
                "longitude = ?"

                , new String[]{
                        String.valueOf(timeLineData.getTimeStamp()),
                        String.valueOf(timeLineData.getLatitude()),
                        String.valueOf(timeLineData.getLongitude())});
    }


    /**
     * Stores the chosen place's id, name and vicinity on the card found by the same timestamp,
     * latitude and longitude triple.
     */
    public void updatedSelectedPlaceInfo(TimeLineData timeLineData) {
        ContentValues values = new ContentValues();
        values.put("timeline_placeid", timeLineData.getPlace_id());
        values.put("timeline_placename", timeLineData.getPlaceName());
        values.put("timeline_selected_place_vicinity", timeLineData.getPlaceVicivity());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_TIMELINE_DATA, values, "timeline_timestamp = ? AND " +
                "latitude = ? AND " +
                "longitude = ?"

                , new String[]{
                        String.valueOf(timeLineData.getTimeStamp()),
                        String.valueOf(timeLineData.getLatitude()),
                        String.valueOf(timeLineData.getLongitude())});
    }


    /**
     * Stores the predicted place's id, name and vicinity, matching the card the same way as the
     * two methods above.
     */
    public void updatedPredicteddPlaceInfo(TimeLineData timeLineData) {

        ContentValues values = new ContentValues();
        values.put("timeline_predicted_place_id", timeLineData.getPredictedPlaceId());
        values.put("timeline_predicted_place_name", timeLineData.getPredictedPlaceName());
        values.put("timeline_predicted_place_vicinity", timeLineData.getPredictedPlaceVicinity());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_TIMELINE_DATA, values, "timeline_timestamp = ? AND " +
                "latitude = ? AND " +
                "longitude = ?"

                , new String[]{
                        String.valueOf(timeLineData.getTimeStamp()),
                        String.valueOf(timeLineData.getLatitude()),
                        String.valueOf(timeLineData.getLongitude())});

    }


    /**
     * Formats the Date through ReflexUtils.formate and compares the result for equality with
     * timeline_date. True as soon as any sleep card exists for that day.
     */
    public boolean isSleepEntryRecordedForThatDay(Date date) {

        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE time_line_data_type = " +
                "'" + TimelineCardType.SLEEP.toString() + "'" + " AND timeline_date = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ReflexUtils.formate(date))});
        if (cursor.getCount() > 0)
            return true;

        if(cursor!=null)
            cursor.close();

        return false;
    }

    /**
     * LIKE with wildcard-free arguments compares ignoring ASCII case, but a % or _ inside the date
     * text or badgeType widens the match.
     */
    public boolean isBadgeExists(Date date, String badgeType) {
        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE timeline_date LIKE ?"
                + " AND timeline_badge_type LIKE ?"
                ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{
                String.valueOf(ReflexUtils.formate(date)), String.valueOf(badgeType)});

        if (cursor.getCount() > 0)
            return true;

        if(cursor != null)
            cursor.close();

        return false;
    }

    /**
     * Same badge check, with the caller supplying the date text already formatted.
     */
    public boolean isBadgeExists(String date, String badgeType) {
        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE timeline_date LIKE ?"
                + " AND " +
                "timeline_badge_type LIKE ?"
                ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{
                String.valueOf(date), String.valueOf(badgeType)});

        if (cursor.getCount() > 0) {
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return false;
    }


    /**
     * Sets the server log id on every card with this cumulative_timestamp, so a timestamp shared
     * by several cards updates them all.
     */
    public void updateLogIdForTimeline(String logId, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("timeline_log_id", logId);

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_TIMELINE_DATA, values, "cumulative_timestamp = ?", new String[]{String.valueOf(timestamp)});
    }

    /**
     * Any exception makes this report true, so a failed lookup is treated as "already exists". The
     * finally block closes the cursor on every path that opened it.
     */
    public boolean isTimeLineLogexist(String logId) {
        boolean isBool = false;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE timeline_log_id = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{String.valueOf(logId)});
            if (cursor.getCount() > 0) {
                isBool = true;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            isBool = true;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isBool;
    }


    /**
     * Newest check-in card by text order of cumulative_timestamp, or null when no check-in exists.
     */
    public TimeLineData getLogIdForLastCheckIn() {

        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE time_line_data_type='" + TimelineCardType.CHECK_IN.toString() + "'" +
                " ORDER BY cumulative_timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        TimeLineData timeLineData = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            timeLineData = TimeLineData.getInstanceFrom(cursor);
        }
        if (cursor != null)
            cursor.close();
        return timeLineData;
    }

    /**
     * Same newest check-in lookup by text order of cumulative_timestamp, giving null when there is
     * none.
     */
    public TimeLineData getLastUserCheckIn() {

        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE time_line_data_type= '" + TimelineCardType.CHECK_IN.toString() + "'" +
                " ORDER BY cumulative_timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        TimeLineData timeLineData = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            timeLineData = TimeLineData.getInstanceFrom(cursor);
        }
        if (cursor != null)
            cursor.close();
        return timeLineData;
    }


    /**
     * Check-in cards whose locality is NULL or empty. The result is null rather than an empty list
     * when none match, so callers have to test for null.
     */
    public ArrayList<TimeLineData> getCheckInfoWithOutAddress() {

        String query = "SELECT * FROM " + TABLE_TIMELINE_DATA + " WHERE time_line_data_type= '" + TimelineCardType.CHECK_IN.toString() + "'" +
                " AND (timeline_locality IS NULL or length(timeline_locality)=0)";

        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<TimeLineData> timeLineList = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            timeLineList = new ArrayList<TimeLineData>(cursor.getCount());
        }
        while (cursor.moveToNext()) {
            timeLineList.add(TimeLineData.getInstanceFrom(cursor));
        }
        if(cursor!=null){
            cursor.close();
        }
        return timeLineList;
    }


    /**
     * Removes every card carrying this log id.
     */
    public void deleteTimeLineEntry(String logId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_TIMELINE_DATA,
                "timeline_log_id = ?",
                new String[]{String.valueOf(logId)});
    }

    /**
     * Besides the log id, stores the predicted place of the server item on cards with this
     * cumulative_timestamp. A null getPredictedPlace() throws before anything is written.
     */
    public void updateLogIdForTimeline(CardItemsBean timeLineData, String logId, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("timeline_log_id", logId);
        values.put("timeline_predicted_place_id", timeLineData.getPredictedPlace().getPlaceId());
        values.put("timeline_predicted_place_name", timeLineData.getPredictedPlace().getName());
        values.put("timeline_predicted_place_vicinity", timeLineData.getPredictedPlace().getVicinity());

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_TIMELINE_DATA, values, "cumulative_timestamp = ?", new String[]{String.valueOf(timestamp)});
    }


    /**
     * Removes every card whose cumulative_timestamp text equals the argument.
     */
    public void deleteTimeLineEntryWithTimeStamp(String cummulativeTimeStamp) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_TIMELINE_DATA,
                "cumulative_timestamp = ?",
                new String[]{String.valueOf(cummulativeTimeStamp)});
    }


    /**
     * Exact text match on the heart log's task_date; true for one or more rows.
     */
    public boolean isHeartRateDataExist(String datesDate) {
        boolean isBool = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_HEART_LOG + " WHERE " + KEY_DATE
                + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(datesDate)});

        isBool = (cursor.getCount() > 0);

        if (cursor != null)
            cursor.close();

        return isBool;
    }

    /**
     * Stamps the row with the current wall-clock time in milliseconds, as text. The + "" turns the
     * mac and code value into text, so a null reference becomes the four letters null. Nothing
     * prevents a second row for the same date.
     */
    public void insertHeartRateData(HeartData heartData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP, System.currentTimeMillis() + "");
        values.put(KEY_MAC_ADDRESS, heartData.getMac() + "");
        values.put(KEY_DATE, heartData.getDate());
        values.put(KEY_MAX_HEART, heartData.getMax());
        values.put(KEY_MIN_HEART, heartData.getMin());
        values.put(KEY_AVG_HEART, heartData.getAvg());
        values.put(KEY_CODED_VALUES, heartData.getCodevalue() + "");

        long id = db.insert(TABLE_HEART_LOG, null, values);
        Log.d("db", "insert heart " + id);
    }

    /**
     * Rewrites every heart row of the date except its task_date. The logged number is the count of
     * rows changed, 0 when the day has no row yet, in which case nothing is stored.
     */
    public void updateHeartRateData(HeartData heartData) {

        String date = heartData.getDate();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP, System.currentTimeMillis() + "");
        values.put(KEY_MAC_ADDRESS, heartData.getMac() + "");
        values.put(KEY_MAX_HEART, heartData.getMax());
        values.put(KEY_MIN_HEART, heartData.getMin());
        values.put(KEY_AVG_HEART, heartData.getAvg());
        values.put(KEY_CODED_VALUES, heartData.getCodevalue() + "");

        long id = db.update(TABLE_HEART_LOG, values, KEY_DATE + " = ?",
                new String[]{date});
        Log.d("db", "insert heart " + id);
    }

    /**
     * Always returns an object. Without a row for the date its fields stay as new HeartData()
     * leaves them, so a missing day cannot be recognised by null. Only the first matching row is
     * read.
     */
    public HeartData getHeartDataFor(String date) {

        HeartData heartData = new HeartData();
        String query = "SELECT * FROM " + TABLE_HEART_LOG + " WHERE " + KEY_DATE + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            try {
                heartData.setMin(cursor.getInt(cursor.getColumnIndex(KEY_MIN_HEART)));
                heartData.setMax(cursor.getInt(cursor.getColumnIndex(KEY_MAX_HEART)));
                heartData.setAvg(cursor.getInt(cursor.getColumnIndex(KEY_AVG_HEART)));
                heartData.setCodevalueString(cursor.getString(cursor.getColumnIndex(KEY_CODED_VALUES)));
                heartData.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if(cursor!=null){
                cursor.close();
            }
        }

        return heartData;

    }

    /**
     * The loop runs exactly getCount() times, and moveToNext is the last step of each pass. A pass
     * that throws therefore does not advance, and the next pass reads the same row again.
     */
    public ArrayList<HeartData> getAllHeartRateDataList() {

        ArrayList<HeartData> heartRateList = new ArrayList<>();
        String query = "SELECT DISTINCT * FROM " + TABLE_HEART_LOG + " ORDER BY " + KEY_DATE + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                try {
                    HeartData heartData = new HeartData();
                    heartData.setMin(cursor.getInt(cursor.getColumnIndex(KEY_MIN_HEART)));
                    heartData.setMax(cursor.getInt(cursor.getColumnIndex(KEY_MAX_HEART)));
                    heartData.setAvg(cursor.getInt(cursor.getColumnIndex(KEY_AVG_HEART)));
                    heartData.setCodevalueString(cursor.getString(cursor.getColumnIndex(KEY_CODED_VALUES)));
                    heartData.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));

                    heartRateList.add(heartData);

                    cursor.moveToNext();
                } catch (CursorIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return heartRateList;
    }

    public ArrayList<HeartData> getWeeklyHeartData() {

        ArrayList<HeartData> dailyData = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The weekly minimum of the daily minimums, the maximum of the daily maximums, and the
        // mean of the daily averages with every day weighted equally. Groups with a null year or
        // week are dropped.
        String selectQuery = "SELECT DISTINCT" +
                " strftime(\"%Y\", task_date) year, " +
                "  strftime(\"%W\", task_date) week, " +
                "  min(min) min_hr, " +
                "  max(max) max_hr, " +
                "  ROUND(avg(avg), 0) avg" +
                " FROM " + TABLE_HEART_LOG +
                " GROUP BY year, week";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                HeartData heartData = new HeartData();
                heartData.setYear(cursor.getString(cursor.getColumnIndex("year")));
                heartData.setWeek(cursor.getString(cursor.getColumnIndex("week")));
                heartData.setMin(cursor.getInt(cursor.getColumnIndex("min_hr")));
                heartData.setMax(cursor.getInt(cursor.getColumnIndex("max_hr")));
                // ROUND() yields a real value such as "72.0"
                heartData.setAvg((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("avg"))));
                if (heartData.getYear() != null && heartData.getWeek() != null) {
                    dailyData.add(heartData);
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return dailyData;
    }

    public ArrayList<HeartData> getMonthlyHeartData() {

        ArrayList<HeartData> dailyData = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Same heart aggregation as the weekly query, grouped by the two-digit month of task_date.
        String selectQuery = "SELECT DISTINCT" +
                " strftime(\"%Y\", task_date) year, " +
                "  strftime(\"%m\", task_date) month, " +
                "  min(min) min_hr, " +
                "  max(max) max_hr, " +
                "  ROUND(avg(avg), 0) avg" +
                " FROM " + TABLE_HEART_LOG +
                " GROUP BY year, month";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                HeartData heartData = new HeartData();
                heartData.setYear(cursor.getString(cursor.getColumnIndex("year")));
                heartData.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                heartData.setMin(cursor.getInt(cursor.getColumnIndex("min_hr")));
                heartData.setMax(cursor.getInt(cursor.getColumnIndex("max_hr")));
                // ROUND() yields a real value such as "72.0"
                heartData.setAvg((int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("avg"))));
                if (heartData.getYear() != null && heartData.getMonth() != null) {
                    dailyData.add(heartData);
                }
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return dailyData;
    }


    public HeartData getLatestHeartData() {
        HeartData heartData = new HeartData();
        // Days whose avg is 0 or less are skipped, so this returns the newest day with a positive
        // average. When no such day exists the result is a fresh HeartData.
        String query = "SELECT * FROM " + TABLE_HEART_LOG + " where "+KEY_AVG_HEART+" >0 ORDER BY " + KEY_DATE + " DESC LIMIT 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            try {
                heartData.setMin(cursor.getInt(cursor.getColumnIndex(KEY_MIN_HEART)));
                heartData.setMax(cursor.getInt(cursor.getColumnIndex(KEY_MAX_HEART)));
                heartData.setAvg(cursor.getInt(cursor.getColumnIndex(KEY_AVG_HEART)));
                heartData.setCodevalueString(cursor.getString(cursor.getColumnIndex(KEY_CODED_VALUES)));
                heartData.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return heartData;
    }

    public String getLastSyncHRDate() {
        String date = null;
        // Newest task_date of the heart log, including days whose avg is 0, unlike
        // getLatestHeartData. Returns null when the table is empty.
        String query = "SELECT " + KEY_DATE + " FROM " + TABLE_HEART_LOG + " ORDER BY " + KEY_DATE + " DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            try {
                date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return date;
    }
}
