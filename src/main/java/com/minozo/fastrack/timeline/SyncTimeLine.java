/*
 * Turns stored daily fitness records into sleep and walk timeline entries in the local database,
 * then sends any entry without a log id to the server. syncAndCreateTimeLineEnteries walks the
 * fitness records and, for each date, chooses between a full-day summary (sleep plus walk) and
 * today's partial entries. That choice depends on the date returned by getLastDateofTimeLineSync.
 * After the walk it always calls uploadSleepCardsToServer, which posts asynchronously through
 * Retrofit and writes each returned log id back to the local row for that logged date. All
 * persistent state lives behind the FitnessDbHelper singleton; this class holds only its own
 * shared instance and constants.
 */
package com.minozo.fastrack.timeline;

import android.content.Context;
import android.util.Log;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.server.CardItemUploadBean;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.TimelineCardSaveResponse;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.crashlytics.android.Crashlytics;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.utils.ReflexUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.DateFormatter;
import unnamed.PreferenceUtils;
import unnamed.RetrofitProvider;

public class SyncTimeLine {

    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is ever cleared.
     */
    private static SyncTimeLine syncTimeLine = new SyncTimeLine();
    private static String TAG = SyncTimeLine.class.getSimpleName();
    /**
     * Step threshold for walk cards. insertSummaryTimeLine needs strictly more than this, so 2001
     * steps qualify and 2000 do not, while the first-sync and no-walk-card-yet paths accept
     * exactly 2000.
     */
    private static int STEPS_DELTA_FOR_CARD_CREATTION = 2000;

    public static SyncTimeLine getInstance() {
        if (syncTimeLine == null) {
            syncTimeLine = new SyncTimeLine();
        }
        return syncTimeLine;
    }

    /**
     * Returns the date string of the first sleep/walk entry the database returns, or null when
     * there are none. The sync method treats null as meaning no earlier timeline sync has
     * happened.
     */
    public String getLastDateofTimeLineSync() {
        ArrayList<TimeLineData> timeLineDataList = FitnessDbHelper.getInstance().getSleepWalkTimeLineData();
        if (timeLineDataList.size() > 0) {
            return timeLineDataList.get(0).getDate();
        }
        return null;
    }

    /**
     * Adds a sleep card when the helper finds an end time, no sleep entry exists for that day, and
     * checkIfSleepTargetHour allows it. It then adds a walk card if that day's steps exceed the
     * threshold. The sleep part passes 1 to the helper for today and 0 for any other day.
     */
    public void insertSummaryTimeLine(Date date, Context context) {
        if (TimeLineHelper.getEndTimeForSleep(date) != null && !FitnessDbHelper.getInstance().isSleepEntryRecordedForThatDay(date) && checkIfSleepTargetHour(date, context)) {
            if (ReflexUtils.formate(new Date()).equals(ReflexUtils.formate(date))) {
                // The helper is called once to test the value and again to build the inserted
                // entry, so the stored entry is rebuilt rather than reused.
                if (Integer.parseInt(TimeLineHelper.getLastNightSleepDataFor(context, date, 1).getSleepValue()) > 0) {
                    FitnessDbHelper.getInstance().insertTimeLineEntry(TimeLineHelper.getLastNightSleepDataFor(context, date, 1));
                }

            } else {
                if (Integer.parseInt(TimeLineHelper.getLastNightSleepDataFor(context, date, 0).getSleepValue()) > 0) {
                    FitnessDbHelper.getInstance().insertTimeLineEntry(TimeLineHelper.getLastNightSleepDataFor(context, date, 0));
                }
            }
        }
        // Only ParseException is caught here and reported to Crashlytics; any sleep card inserted
        // above stays in place either way.
        try {
            if (TimeLineHelper.getWalkData(date) != null && Integer.parseInt(TimeLineHelper.getWalkData(date).getStepsValue()) > STEPS_DELTA_FOR_CARD_CREATTION) {
                FitnessDbHelper.getInstance().insertTimeLineEntry(TimeLineHelper.getWalkData(date));
            }
        } catch (ParseException e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike insertSummaryTimeLine, this uses the end-time overload that takes the sleep settings
     * and always passes 1 regardless of the date.
     */
    public void insertSleepDataInTimeLine(Date date, Context context) {
        //Check with getEndTimeForSleep() to be null or not getEndTimeForSleep will give the last night sleep data
        // if not null then check with isSleepEntryRecordedForThatDay and if that return false then only add to db
        if (TimeLineHelper.getEndTimeForSleep(date, ReflexUtils.getSleepSettings(context)) != null && !FitnessDbHelper.getInstance().isSleepEntryRecordedForThatDay(date)
                && checkIfSleepTargetHour(date, context)) {
            if (Integer.parseInt(TimeLineHelper.getLastNightSleepDataFor(context, date, 1).getSleepValue()) > 0) {
                FitnessDbHelper.getInstance().insertTimeLineEntry(TimeLineHelper.getLastNightSleepDataFor(context, date, 1));
            }
        }

    }

    /**
     * Returns true for any day other than today. For today it returns true only once the clock
     * reaches the configured sleep end time: with an end of 07:30, it is false at 06:00 and true
     * at 08:00. Missing settings also give true, and a parse failure gives false.
     */
    private boolean checkIfSleepTargetHour(Date date, Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatComplete = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date toDayDate = new Date();
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so two instants on
            // the same calendar day compare equal.
            long currentDateLong = format.parse(format.format(toDayDate)).getTime();
            long fitnessDateLong = format.parse(format.format(date)).getTime();
            if (currentDateLong == fitnessDateLong) {

                ReflexAutoSleep reflexAutoSleep = ReflexUtils.getSleepSettings(context);
                if (reflexAutoSleep != null) {
                    // Appends the zero-padded end time to today's date; hour 7 and minute 5 become
                    // " 07:05" after the date.
                    String endTime = format.format(toDayDate) + " " + String.format("%02d", reflexAutoSleep.getSleepEndHour()) + ":" + String.format("%02d", reflexAutoSleep.getSleepEndMin());
                    Log.d(TAG, endTime);
                    Date endDate = formatComplete.parse(endTime);
                    long endDateLong = endDate.getTime();
                    if (System.currentTimeMillis() < endDateLong) {
                        return false;
                    } else
                        return true;
                }
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only for today when the sleep settings are null, so a missing configuration does
        // not block the sleep card.
        return true;

    }

    /**
     * A null date is ignored. Otherwise it inserts the walk card computed up to the current time
     * if its steps are above zero; each helper call reads the clock separately.
     */
    public void insertWalkDataInTimeLine(Date date) {
        if (date == null) {
            return;
        }
        if (Integer.parseInt(TimeLineHelper.getWalkData(date, System.currentTimeMillis()).getStepsValue()) > 0) {
            FitnessDbHelper.getInstance().insertTimeLineEntry(TimeLineHelper.getWalkData(date, System.currentTimeMillis()));
        }
    }


    public void syncAndCreateTimeLineEnteries(Context context) {
        ArrayList<FitnessData> allFitnessDataList = FitnessDbHelper.getInstance().getAllFitnessDataList();
        // Reverses the order the database returned, so records are processed from the opposite
        // end.
        Collections.reverse(allFitnessDataList);
        // No timeline entries exist yet, so each stored record is handled: past days get a full
        // summary, and today gets its sleep card plus a walk card only if steps reach the
        // threshold.
        if (getLastDateofTimeLineSync() == null) {
            for (FitnessData fitnessData : allFitnessDataList) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = new Date();
                    if (!ReflexUtils.formate(date).equalsIgnoreCase(fitnessData.getDate())) {
                        insertSummaryTimeLine(format.parse(fitnessData.getDate()), context);
                    } else {
                        insertSleepDataInTimeLine(date, context);

                        if (TimeLineHelper.getWalkData(date) != null)
                            if (Integer.parseInt(TimeLineHelper.getWalkData(date).getStepsValue()) >= STEPS_DELTA_FOR_CARD_CREATTION) {

                                insertWalkDataInTimeLine(date);

                            }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Records dated after the last synced date get full summaries. The record on that date
            // is completed or updated, and earlier records are skipped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            for (FitnessData fitnessData : allFitnessDataList) {
                if (!AppUtils.isStringEmpty(fitnessData.getDate())) {
                    try {
                        // getLastDateofTimeLineSync re-queries the database on every call, so
                        // inserts made earlier in this loop may change what later comparisons see.
                        if (format.parse(getLastDateofTimeLineSync()).before(format.parse(fitnessData.getDate()))) {
                            try {
                                insertSummaryTimeLine(format.parse(fitnessData.getDate()), context);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (format.parse(getLastDateofTimeLineSync()).getTime() == format.parse(fitnessData.getDate()).getTime()) {
                            // The last synced day is already over, so a full summary fills in
                            // whatever is still missing for it.
                            if (!getLastDateofTimeLineSync().equalsIgnoreCase(ReflexUtils.formate(new Date()))) {
                                insertSummaryTimeLine(format.parse(fitnessData.getDate()), context);
                            } else {
                                try {
                                    insertSleepDataInTimeLine(format.parse(fitnessData.getDate()), context);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The most recent walk card for today decides whether another walk
                                // card is worth adding.
                                TimeLineData lastWalkData = FitnessDbHelper.getInstance().getLastWalkTimeLineDataFor(fitnessData.getDate());
                                if (lastWalkData != null) {
                                    Log.d(SyncTimeLine.class.getSimpleName(), lastWalkData.toString());
                                    int targetSet = PreferenceUtils.loadValue(context, CloveCommonPreference.FITNESS_TARGET_SET, 10000);
                                    if (lastWalkData.getStepsValue() != null) {
                                        // Adds a card when steps grew by more than the threshold
                                        // since the last walk card; a card at 3000 with 5100 now
                                        // gives 2100 and inserts, while 5000 now does not.
                                        if (fitnessData.getSteps() - Integer.parseInt(lastWalkData.getStepsValue()) > STEPS_DELTA_FOR_CARD_CREATTION) {
                                            insertWalkDataInTimeLine(ReflexUtils.formate(fitnessData.getDate()));
                                        } else if (lastWalkData.getStepsValue() != null) {
                                            // Otherwise adds one more card when today's steps pass
                                            // the target (default 10000) and the last card was
                                            // still below its own target, marking the target being
                                            // reached.
                                            if (fitnessData.getSteps() > targetSet) {
                                                if (Integer.parseInt(lastWalkData.getStepsValue()) < Integer.parseInt(lastWalkData.getTarget())) {
                                                    insertWalkDataInTimeLine(ReflexUtils.formate(fitnessData.getDate()));
                                                }
                                            }
                                        }
                                    } else {
                                        // A previous walk card with no step value is treated as
                                        // stale, and a new one is inserted.
                                        insertWalkDataInTimeLine(ReflexUtils.formate(fitnessData.getDate()));

                                    }
                                } else {
                                    // No walk card exists for today yet, so one is added once the
                                    // day's steps reach the threshold.
                                    TimeLineData timeLineData = TimeLineHelper.getWalkData(ReflexUtils.formate(fitnessData.getDate()));
                                    if (timeLineData != null) {
                                        if (Integer.parseInt(timeLineData.getStepsValue()) >= STEPS_DELTA_FOR_CARD_CREATTION) {

                                            insertWalkDataInTimeLine(ReflexUtils.formate(fitnessData.getDate()));
                                        }

                                    }


                                }
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs after either branch, whether or not anything new was inserted.
        uploadSleepCardsToServer(context);

    }

    /**
     * Collects every timeline entry whose log id is empty, meaning it has not yet been accepted by
     * the server, and sends them all in one request even when the list is empty.
     */
    public void uploadSleepCardsToServer(Context context) {

        try {
            ArrayList<TimeLineData> timeLineDataList = FitnessDbHelper.getInstance().getTimeLineData();

            List<CardItemsBean> cardItemsBeen = new ArrayList<>();

            for (int i = 0; i < timeLineDataList.size(); i++) {

                if (AppUtils.isStringEmpty(timeLineDataList.get(i).getLogId())) {
                    cardItemsBeen.add(CardItemsBean.getInstanceFrom(timeLineDataList.get(i), context));
                    Log.d(TAG, (timeLineDataList.get(i).getCummulative_timestamp()) + "   jjdfeajsdj" + timeLineDataList.get(i).getDate() + " CardType" + timeLineDataList.get(i).getTimelineCardType().toString());
                }


            }


            CardItemUploadBean cardItemUploadBean = new CardItemUploadBean();
            cardItemUploadBean.setTimelineLogs(cardItemsBeen);
            Retrofit retrofit = RetrofitProvider.getRetrofit();
            ApiService apiService = retrofit.create(ApiService.class);
            Call<TimelineCardSaveResponse> call = apiService.saveTimelineCard(ApiClient.getInstance().getHeaders(), cardItemUploadBean);
            // enqueue returns at once; the log-id write-back happens later in the callback, after
            // this method has returned.
            call.enqueue(new Callback<TimelineCardSaveResponse>() {
                @Override
                public void onResponse(Call<TimelineCardSaveResponse> call, Response<TimelineCardSaveResponse> response) {
                    TimelineCardSaveResponse bean = response.body();
                    if (bean != null) {
                        Log.d(TAG, bean.toString());
                        for (CardItemsBean item : bean.getData()) {
                            Log.d(TAG, item.toString());
                            Log.d(TAG, item.getLogId());
                            try {

                                // Kept in its own try so a logging failure does not skip the
                                // log-id update below.
                                Log.d(TAG, DateFormatter.formatLoggedDate(item.getLoggedDate()) + " " + ReflexUtils.formate(item.getLoggedDate()).toString() + " " + item.getCardType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Matches the local row by the formatted logged date and stores the
                            // server log id, so that entry is excluded from future uploads.
                            FitnessDbHelper.getInstance().updateLogIdForTimeline(item.getLogId(), DateFormatter.formatLoggedDate(item.getLoggedDate()));
                        }
                    } else {
                        response.message();
                    }
                }

                @Override
                public void onFailure(Call<TimelineCardSaveResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
