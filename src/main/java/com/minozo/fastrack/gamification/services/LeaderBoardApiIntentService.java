/*
 * Foreground service that refreshes leaderboard data from the Retrofit API and caches it in app
 * preferences. On creation it shows an ongoing notification and enters the foreground state. Each
 * non-null intent then enqueues three independent requests: all badges, the user's badges and the
 * user's rank. Successful bodies are serialised back to JSON with Gson and stored. The user's
 * badges are also posted on the event bus, turned into timeline entries in the fitness database,
 * and reduced to a map from level id to obtained date. Failures are only logged or ignored.
 */
package com.minozo.fastrack.gamification.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;

import com.renvaria.leaderboardapi.model.AllBadgesModel;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.renvaria.leaderboardapi.model.MyRankModel;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.RetrofitProvider;
import unnamed.LeaderboardApi;
import unnamed.BusProvider;

public class LeaderBoardApiIntentService extends IntentService {

    private String TAG = LeaderBoardApiIntentService.class.getSimpleName();

    public LeaderBoardApiIntentService() {
        super("LeaderBoardApiIntentService");
    }

    @Override
    public void onCreate() {
        // This runs before super.onCreate, so the service is in the foreground before its worker
        // thread handles any intent.
        createForegroundNotification();
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent starts no requests, and the intent's contents are never read.
        if (intent != null) {
            startApiCall();
        }
    }

    /**
     * The three calls are enqueued, not awaited, so this returns at once and the responses may
     * arrive in any order. No call depends on another's result.
     */
    private void startApiCall() {
        fetchAllBadges();
        fetchMyBadges();
        getMyRankDetails();
    }

    private void createForegroundNotification() {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification=null;
        // API 26 and later need a notification channel before a notification can be posted, so
        // older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "Reflex";
            // Low importance gives the notification no sound. Creating a channel again with the
            // same id does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Reflex Background Service", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.enableLights(false);

            mNotificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);

            notification = notificationBuilder.setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.BLUE)
                    .build();
        }
        else {
            notification= new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .build();
        }


        // Id 111 names this ongoing notification, and startForeground requires a non-zero id.
        startForeground(111, notification);
    }

    private void fetchAllBadges() {
        LeaderboardApi leaderboardApi = RetrofitProvider.getRetrofit().create(LeaderboardApi.class);
        // The auth token is read when the request is built, so each intent uses whatever token is
        // current at that moment.
        leaderboardApi.getAllBadges(ApiClient.getInstance().getAuthToken()).enqueue(new Callback<AllBadgesModel>() {
            @Override
            public void onResponse(Call<AllBadgesModel> call, Response<AllBadgesModel> response) {
                // A failed or empty response skips saving entirely, so nothing is written for that
                // fetch.
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, "fetched All Badges and saved");
                    String badgesInfo = new Gson().toJson(response.body());
                    AppPreferenceHelper.saveLeaderBoardAllBadges(LeaderBoardApiIntentService.this, badgesInfo);
                }
            }

            @Override
            public void onFailure(Call<AllBadgesModel> call, Throwable t) {
                Log.d(TAG, "failed to fetch All Badges and saved");
            }
        });
    }

    private void fetchMyBadges() {
        LeaderboardApi leaderboardApi = RetrofitProvider.getRetrofit().create(LeaderboardApi.class);
        leaderboardApi.getMyBadges(ApiClient.getInstance().getAuthToken()).enqueue(new Callback<MyBadgesModel>() {
            @Override
            public void onResponse(Call<MyBadgesModel> call, Response<MyBadgesModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    String badgesInfo = new Gson().toJson(response.body());
                    AppPreferenceHelper.saveLeaderBoardMyBadges(LeaderBoardApiIntentService.this, badgesInfo);
                    Log.d(TAG, "fetched My Badges and saved");
                    // Bus subscribers receive the same body object that was just stored as JSON.
                    BusProvider.getInstance().getBus().post(response.body());
                    // Keys are level ids as strings. If a level id appears twice, the date from
                    // the last level visited wins.
                    HashMap<String, String> userOwnedBadges = new HashMap<>();
                    // Only the first level of each badge feeds the timeline card, so every badge
                    // is expected to carry at least one level; get(0) on an empty level list
                    // throws.
                    for (int i = 0; i < response.body().getData().getBadges().size(); i++) {
                        TimeLineData timeLineData = new TimeLineData();

                        // For example, a badge named Walker whose first level is named Gold gives
                        // the title "You earned Walker Gold Badge!".
                        timeLineData.setBadgeTitle("You earned " + response.body().getData().getBadges().get(i).getBadgeName()+" "+response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getLevelName()+ " Badge!");
                        timeLineData.setBadgeDesc(response.body().getData().getBadges().get(i).getBadgeDescription());
                        timeLineData.setBadgeType(response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getLevelName());
                        timeLineData.setBadgeUrl(response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getLevelImageUrl());
                        // A badge whose first level has no obtained date gets no timeline card,
                        // though its other levels can still enter the map below.
                        if (response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getObtainedDate()!=null) {
                            // Keeps only the part before the first T, which is the calendar date
                            // of an ISO-style timestamp. A value without a T is kept whole.
                            String date = response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getObtainedDate().split("T")[0];

                            // Parsing uses the device's default time zone and lenient mode, so the
                            // appended 23:59:59 places the timestamp at the last second of that
                            // day.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            // Stays 0 if parsing fails, so a bad date still produces a timeline
                            // entry, stamped 0.
                            long inMilliseconds = 0;

                            try {
                                Date mDate = formatter.parse(date + " 23:59:59");
                                inMilliseconds = mDate.getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both timestamp fields hold the same millisecond value, written as a
                            // decimal string.
                            timeLineData.setTimeStamp("" + inMilliseconds);
                            timeLineData.setCummulative_timestamp("" + inMilliseconds);
                            timeLineData.setDate(date);
                            timeLineData.setTimelineCardType(TimelineCardType.BADGES);

                            // A badge level already on the timeline for that date is not added again.
                            if (!FitnessDbHelper.getInstance().isBadgeExists(date,response.body().getData().getBadges().get(i).getBadgeLevels().get(0).getLevelName()))
                                FitnessDbHelper.getInstance().insertTimeLineEntry(timeLineData);
                        }

                        // map each obtained badge level id to its obtained date
                        for (int j = 0; j < response.body().getData().getBadges().get(i).getBadgeLevels().size(); j++) {
                            // Every level with an obtained date is mapped, not just the first, so
                            // one badge can add several entries.
                            if (response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getObtainedDate() != null)
                                userOwnedBadges.put("" + response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getLevelId(), response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getObtainedDate().toString());
                        }
                    }

                    // The map is built and saved even when no level was obtained; in that case it
                    // serialises to an empty JSON object.
                    JSONObject userOwnedBadgesJSON = new JSONObject(userOwnedBadges);
                    AppPreferenceHelper.saveBadgeObtainedDates(LeaderBoardApiIntentService.this, userOwnedBadgesJSON.toString());
                }
            }

            @Override
            public void onFailure(Call<MyBadgesModel> call, Throwable t) {
                Log.d(TAG, "failed to fetch My Badges");
            }
        });
    }

    private void getMyRankDetails() {
        LeaderboardApi leaderboardApi = RetrofitProvider.getRetrofit().create(LeaderboardApi.class);
        leaderboardApi.getMyRank(ApiClient.getInstance().getAuthToken()).enqueue(new Callback<MyRankModel>() {
            @Override
            public void onResponse(Call<MyRankModel> call, Response<MyRankModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The rank is saved only when the body carries a non-null rank; otherwise
                    // nothing is written.
                    if (response.body().getData().getRank() != null) {
                        Log.d(TAG, "fetched All Badges and saved");
                        String rankInfo = new Gson().toJson(response.body());
                        AppPreferenceHelper.saveMyRank(LeaderBoardApiIntentService.this, rankInfo);
                    }
                }
            }

            // Rank failures are dropped silently, unlike the two badge calls, which log theirs.
            @Override
            public void onFailure(Call<MyRankModel> call, Throwable t) {
            }
        });
    }
}
