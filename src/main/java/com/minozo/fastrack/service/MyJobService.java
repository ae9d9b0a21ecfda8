package com.minozo.fastrack.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Periodic job that starts the band service again when the system has stopped it.
 */
public class MyJobService extends android.app.job.JobService {

    private static final String TAG = "MyJobService";
    private static final int JOB_ID = 111;

    /** A periodic job every intervalMinutes (the system runs periodic jobs 15 min apart at most often). */
    public static JobInfo getJobInfo(Context context, int intervalMinutes) {
        return new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                .setPeriodic(TimeUnit.MINUTES.toMillis(intervalMinutes))
                .build();
    }

    public static void scheduleJob(Context context, JobInfo jobInfo) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "job started, band service " + (MainService.sInstance == null ? "not running" : "running"));
        MainService.getInstance(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
