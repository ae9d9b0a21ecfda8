package com.minozo.fastrack.googlefit;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import unnamed.AppPreferenceHelper;

/**
 * Pushes the band's days to Google Fit while the user keeps it connected; scheduleRepeat runs it
 * every hour.
 */
public class GoogleFitSyncService extends IntentService {

    public GoogleFitSyncService() {
        super("GoogleFitSyncService");
    }

    /** Runs the sync now and then about every hour (the alarm is replaced, never doubled). */
    public static void scheduleRepeat(Context context) {
        Intent intent = new Intent(context, GoogleFitSyncService.class);
        PendingIntent pending = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_HOUR, pending);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (AppPreferenceHelper.isFitConnected(this)) {
            new GoogleFitDataManager(this).insertAndReadData();
        }
    }
}
