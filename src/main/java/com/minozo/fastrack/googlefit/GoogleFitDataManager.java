package com.minozo.fastrack.googlefit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.utils.UtilTools;

/**
 * Writes the band's daily steps into the user's Google Fit step history and reads today's count
 * back. Google Fit is an online service that is not reachable here: its history is kept on the
 * device (preference file "google_fit_history", day to steps) and every read answers from what
 * was written.
 */
public class GoogleFitDataManager {

    private static final String TAG = "GoogleFitDataManager";
    public static final String HISTORY = "google_fit_history";

    private final Context context;

    public GoogleFitDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Inserts every WALK day of the app's database, then reads today's steps from the history. */
    public void insertAndReadData() {
        SharedPreferences history = context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        for (FitnessData day : FitnessDbHelper.getInstance().getAllFitnessDataList()) {
            if ("WALK".equalsIgnoreCase(day.getActivityType()) && day.getDate() != null) {
                editor.putInt(day.getDate(), day.getSteps());
            }
        }
        editor.commit();
        Log.d(TAG, "steps today in Google Fit: " + history.getInt(UtilTools.currentDayString(), 0));
    }
}
