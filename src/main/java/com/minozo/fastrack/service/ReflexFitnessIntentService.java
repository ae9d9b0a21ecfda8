/*
 * Keeps a user's fitness and heart-rate data in step between the local database, app preferences
 * and the server, as a background service that runs in the foreground. Each intent reads the user
 * id and the activity type, which defaults to WALK, and then branches on whether the local
 * database file exists. If the file is absent, it downloads fitness history, default
 * configuration, the summary and three months of heart-rate data. If the file exists, it ensures a
 * goal id is saved, uploads pending fitness logs, fetches history again, and copies the watch
 * library's heart-rate history into the local database and up to the server. Every request is
 * queued through the Volley ApiClient or the Retrofit CoveApiClient and finishes later in a
 * callback, so the fields set in onHandleIntent must be in place before startApiCalls runs.
 */
package com.minozo.fastrack.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import lanvivel.commons.APIResponse;
import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.fitnesscommons.model.FitnessDefaultData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.HeartData;
import com.minozo.fastrack.hrm.HRMUtils;
import com.minozo.fastrack.hrm.api.CoveApiClient;
import com.minozo.fastrack.hrm.api.CoveApiInterface;
import com.minozo.fastrack.hrm.api.model.ActivityRes;
import com.minozo.fastrack.hrm.api.model.HeartRateDataBean;
import com.minozo.fastrack.hrm.api.model.SGetHeartRateDataRes;
import com.minozo.fastrack.hrm.api.model.SSaveHeartRateDataReq;
import com.minozo.fastrack.hrm.entity.HRDataFetchComplete;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.isportlibrary.database.DbHeartRateHistory;
import com.minozo.isportlibrary.entry.HeartRateHistory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.ApiJsonRequest;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.EventParamsBuilder;
import unnamed.FirebaseHolder;
import unnamed.PreferenceUtils;

/**
 * IntentService handles one intent at a time on its worker thread, but its network callbacks and
 * the Handler post run after onHandleIntent returns.
 */
public class ReflexFitnessIntentService extends IntentService {
    private static final String TAG = ReflexFitnessIntentService.class.getSimpleName();
    CloveCommonApplication.CLOVE_APP_TYPE mAppType;
    /**
     * Set from the FitnessDbHelper singleton in onHandleIntent and read by savingFitnessHistory,
     * so it must be assigned before startApiCalls.
     */
    FitnessDbHelper cloveFitnessDb = null;
    /**
     * Path of the ReflexFitnessDataManager database. Whether this file exists decides which set of
     * requests startApiCalls sends, and whether fetched history is also written to the local
     * tables.
     */
    File dbFile = null;
    /**
     * Loaded from preferences with an empty-string default, then sent as the x-clove-user-id
     * header on the Volley requests.
     */
    String mUserId;
    /**
     * One Gson instance shared by every callback, for serializing upload bodies and parsing
     * responses.
     */
    Gson gson = new Gson();
    /**
     * Replaced inside the delayed main-thread runnable with the goal list that getFitnessGoalList
     * stored through ReflexUtils.
     */
    ArrayList<FitnessData> mGoalList = new ArrayList<>();
    /**
     * Zero means no goal id has been saved in preferences yet.
     */
    private int goalId;
    /**
     * Set from the "activity_type" extra, or to WALK when that extra is empty. It is used in
     * request URLs, the upload check and goal creation.
     */
    private String activityType;
    /**
     * Reassigned on the background thread in fetchHeartRateData with the rows read for the current
     * device.
     */
    private List<HeartRateHistory> mListHistory=new ArrayList<>();


    LinkedHashMap heartRateMAP = new LinkedHashMap();


    /**
     * IntentService uses this name for its worker thread.
     */
    public ReflexFitnessIntentService() {
        super(TAG);
    }

    /**
     * This method checks whether fitness data exist in database or not, if exist then ignore or else
     * insert into data base
     */
    public static void checkDatabaseCreatedOrNot(Context context, ArrayList<FitnessData> listResponse) {
        // Deduplicates by calendar day. The key is the part of createdDate before the first "T",
        // and the whole string if there is no "T". Each element therefore needs a non-null
        // createdDate. Only days that are not already stored are inserted, so a repeated day in
        // the list is inserted once at most.
        FitnessDbHelper cloveFitnessDb = FitnessDbHelper.getInstance();
        if (listResponse != null && listResponse.size() > 0) {
            for (int i = 0; i < listResponse.size(); i++) {
                //check its already created or not in db
                if (!cloveFitnessDb.isFitnessDataExist(listResponse.get(i).getCreatedDate().split("T")[0]))
                    cloveFitnessDb.insertFitnessData(listResponse.get(i), true);
            }
            // Sent only when the list is non-empty. fetchFitnessHistory sorts before calling, so
            // this is the entry with the smallest createdDate.
            BusProvider.getInstance().getBus().post(listResponse.get(0));
        }
    }

    @Override
    public void onCreate() {
        // The foreground notification is shown before the base class starts its worker, so the
        // service is already in the foreground when the first intent is handled.
        createForegroundNotification();
        super.onCreate();
    }

    private void createForegroundNotification() {
        // Tapping the notification opens SplashActivity.
        Intent notificationIntent = new Intent(this, SplashActivity.class);

        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification2 = null;
        // On API 26 and above, a notification must name an existing channel. The channel id passed
        // to the builder has to match the one registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notification without sound.
            NotificationChannel channel = new NotificationChannel("Reflex", "Reflex Background Service", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            //adding notification channel to notification manager
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "Reflex");
            notification2 = builder.setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent2).setColor(Color.BLUE)
                    .build();

        } else {
            Notification.Builder builder = new Notification.Builder(this);
            notification2 = builder.setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent2).build();
        }
        // A fixed id of 111, so each start of this service reuses the same notification.
        startForeground(111, notification2);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing, and no requests are sent.
        if (intent != null) {

            Log.d(TAG, "FitnessIntentService onHandleIntent");
            // Only the path is resolved here. The file's existence is checked later, in
            // startApiCalls and again in the history callback.
            dbFile = getApplicationContext().getDatabasePath("ReflexFitnessDataManager");
            mAppType = SplashActivity.getAppType(getApplication());
            cloveFitnessDb = FitnessDbHelper.getInstance();
            mUserId = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.USER_ID, "");
            activityType = intent.getStringExtra("activity_type");
            // A missing or empty extra becomes WALK. Only WALK uploads pending logs in
            // savingFitnessHistory.
            if (AppUtils.isStringEmpty(activityType))
                activityType = "WALK";
            startApiCalls();

        }
    }

    /**
     * This method calls all api calls
     */
    private void startApiCalls() {
        // The file is checked a second time below instead of with an else. If the file has
        // appeared by then, the branch below also runs in the same call.
        if (!dbFile.exists()) {
            fetchFitnessHistory();
            fetchFitnessDefaultData();
            fetchingFitnessSummary();
            fetchHeartRateDataFromServer();
        }
        Log.d(TAG, "data base exits " + dbFile.exists());
        if (dbFile.exists()) {
            // A value of 0 means no goal is saved, which starts the fetch-then-fallback sequence
            // below.
            goalId = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, 0);
            if (goalId == 0) {
                getFitnessGoalList();
                // The 2 second delay gives the goal list request time to finish before the
                // fallback below runs. The Handler binds to the main looper, which keeps running
                // after onHandleIntent returns and the worker thread stops.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getFitnessGoalList() above is asynchronous and stores its result when
                        // the response arrives, so the stored list is read only now.
                        mGoalList = ReflexUtils.getFitnessGoalList(getApplicationContext());
                        // With no goal on the server, a default goal is created for activityType.
                        // For WALK that is 10000 steps. For any other type, createFitnessGoal
                        // ignores this target and sends its own.
                        if (AppUtils.isListEmpty(mGoalList)) {
                            createFitnessGoal(activityType, 10000);
                        } else {
                            // The first goal in the stored list becomes the saved goal, and its
                            // target is saved with it.
                            goalId = mGoalList.get(0).getGoalId();
                            PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, mGoalList.get(0).getGoalId());
                            PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, mGoalList.get(0).getTarget());
                        }
                    }
                }, 2000);
            }
            // These three calls only queue work and do not wait on each other. The history fetch
            // can be answered before the upload finishes.
            savingFitnessHistory();
            fetchFitnessHistory();
            fetchHeartRateData();
        }

    }

    /**
     * This method provides server save method to save fitness history
     */
    private void savingFitnessHistory() {
        // Stays null unless activityType is WALK, so other types skip the upload entirely.
        ArrayList<FitnessData> listForSaving = null;

        if (activityType.equalsIgnoreCase("WALK"))
            listForSaving = cloveFitnessDb.getAllFitnessDataListForSaving();
        HashMap<String, String> headers = new HashMap<>();
        // Only the user id header is sent here. The fetch methods also send the auth token.
        headers.put("x-clove-user-id", mUserId);

        if (listForSaving != null) {
            try {
                // This sets Volley's global debug flag, which affects logging for every later
                // request in the process.
                VolleyLog.DEBUG = true;
                JSONObject rootObj = new JSONObject();
                // Gson turns the list into a JSON array string, which is then parsed into a
                // JSONArray so the body becomes {"fitnessLogs": [...]}.
                rootObj.put("fitnessLogs", new JSONArray(gson.toJson(listForSaving)));
                Log.d("rowan", "json fitness log" + rootObj);
                String url = ApiClient.getInstance().buildSecureUrl("fitness/log");
                ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.POST, url, rootObj,

                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The status check matches any status that contains "OK". On
                                    // success, today's date is saved as yyyy-MM-dd as the last
                                    // save date.
                                    if (response != null && response.getString("status").contains("OK")) {
                                        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                                        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.LAST_SAVED_FITNESS_DATE, todayDate);
                                        Log.d(TAG, "Successful saving fitness histoy");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String err = "";

                        // Maps the error type to a message. ServerError leaves the message empty,
                        // so no toast is shown for it.
                        if (error instanceof NetworkError) {
                            err = getString(R.string.noconnection);
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                            err = getString(R.string.checkconnection);
                            // The auth failure is posted on the bus so a subscriber elsewhere can
                            // react to it.
                            BusProvider.getInstance().getBus().post(error);
                        } else if (error instanceof ParseError) {
                            err = getString(R.string.parcingerror);
                        } else if (error instanceof NoConnectionError) {
                            err = getString(R.string.checkconnection);
                        } else if (error instanceof TimeoutError) {
                            err = getString(R.string.checkconnection);
                        }
                        if (!err.equals("")) {
                            // A toast is shown only when one of the branches above set a message.
                            AppUtils.showLongToast(ReflexFitnessIntentService.this, err);
                        }
                        Log.d(TAG, "volley Error : " + error.toString());
                        // Analytics records every failure, including those that show no toast.
                        logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Saving Fitness History");
                    }
                }, headers);
                // Access the RequestQueue through your singleton class.
                jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
                // Only queues the request. The listeners above run when the response arrives.
                ApiClient.getInstance().addRequest(jsonObjReq);

            } catch (Exception e) {
                // Catches JSON building or URL errors. When one occurs, no request is queued.
                Log.d(TAG, "Exception saving target set : " + e.toString());
                e.printStackTrace();

            }
        }
    }

    /**
     * This method is responsible for fetching the activity history of last 3 months from server
     */
    public void fetchFitnessHistory() {

        // The range ends today, formatted as yyyy-MM-dd with the device's default time zone.
        String todayDatFetchLatest = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", mUserId);
        headers.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(ReflexFitnessIntentService.this));
        try {
            String fromDate = ReflexUtils.getPast3MonthsDate(null);
            // For WALK, the query is
            // ?fromDate=<from>&toDate=<today>&activityTypes=WALK&timeLog=true.
            String urlDate = "?fromDate=" + fromDate + "&toDate=" + todayDatFetchLatest + "&activityTypes=" + activityType + "&timeLog=true";
            String url = ApiClient.getInstance().buildSecureUrl("fitness/log") + urlDate;
            //this request is responsible to fetch all last saved fitness details
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, response.toString());
                    if (response != null) {
                        try {
                            // The TypeToken keeps the generic type, so getData() returns an
                            // ArrayList of FitnessData.
                            APIResponse respFitness = gson.fromJson(response.toString(), new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                            }.getType());
                            if (response != null && response.getString("status").contains("OK")) {
                                ArrayList<FitnessData> listResponse = (ArrayList<FitnessData>) respFitness.getData();
                                // Sorts ascending by comparing createdDate strings. This gives
                                // date order when the strings are fixed-width ISO-style dates.
                                Collections.sort(listResponse, new Comparator<FitnessData>() {
                                    public int compare(FitnessData first, FitnessData second) {
                                        return first.getCreatedDate().compareTo(second.getCreatedDate());
                                    }
                                });

                                // Local rows are written only if the database file exists when the
                                // response arrives. The list is saved through ReflexUtils in both
                                // cases.
                                if (dbFile.exists()) {
                                    checkDatabaseCreatedOrNot(getApplicationContext(), listResponse);
                                }
                                Log.d(TAG, "Successful fetching fitness history");
                                ReflexUtils.saveFitnessLog(getApplicationContext(), listResponse, activityType);
                            }

                        } catch (Exception e) {
                            // A parse failure or a missing status is only printed. Nothing is
                            // saved.
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Compares exact classes, so subclasses of these error types do not match
                    // here, unlike the instanceof chain below.
                    if (error.getClass().equals(NoConnectionError.class)) {
                        AppUtils.showShortToast(ReflexFitnessIntentService.this, getString(R.string.checkyourinternet));
                    } else if (error.getClass().equals(AuthFailureError.class)) {
                        // The body is parsed only to confirm it is JSON, and the event is posted
                        // only if parsing succeeds. The instanceof chain below posts the same
                        // error again, so a subscriber can receive it twice.
                        if (error.networkResponse != null && error.networkResponse.data.length > 0) {
                            String body = new String(error.networkResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                BusProvider.getInstance().getBus().post(error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    String err = "";
                    if (error instanceof NetworkError) {
                        err = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        err = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        err = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        err = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        err = getString(R.string.checkconnection);
                    }
                    if (!err.equals("")) {
                    }
                    // Every failed history fetch is recorded in analytics.
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness History");
                }
            }, headers);
            // Access the RequestQueue through your singleton class.
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjReq);

        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }
    }

    /**
     * This method is responsible for fetching the activity default data from server while installing the app
     */
    private void fetchFitnessDefaultData() {
        try {

            // This request is built without a headers map, unlike the other fetches.
            String url = ApiClient.getInstance().buildSecureUrl("fitness/config");
            Log.d("rowan", "data url" + url);
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Log.d("rowan", "json default data" + response.toString());
                        // The whole response is parsed as FitnessDefaultData, without the
                        // APIResponse wrapper used elsewhere.
                        FitnessDefaultData respFitness = gson.fromJson(response.toString(), new TypeToken<FitnessDefaultData>() {
                        }.getType());

                        // Requires the status to be exactly "OK". The other callbacks accept any
                        // status that contains "OK".
                        if (respFitness.getStatus().contentEquals("OK")) {
                            ReflexUtils.saveFitnessDefaultData(getApplicationContext(), respFitness);
                            Log.d(TAG, "default data" + respFitness);
                        } else {
                            // A status other than "OK" is only logged.
                            onErrorRetrievingFitnessData("Server returned null as response");
                        }
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = "";

                    if (error instanceof NetworkError) {
                        err = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        err = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        err = getString(R.string.sessionexpired);
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        err = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        err = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        err = getString(R.string.checkconnection);
                    }
                    if (!err.equals("")) {
                    }
                    // Every error is logged through the same message, whatever its type.
                    onErrorRetrievingFitnessData("Server returned null as response");
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Default Data");
                }
            });
            // Access the RequestQueue through your singleton class.
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjReq);

        } catch (Exception e) {
            Log.d(TAG, "Exception fetching fitness default data: " + e.toString());

        }
    }

    /**
     * This method is responsible to fetch Fitness  summary from server.
     */
    public void fetchingFitnessSummary() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", mUserId);
        headers.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(ReflexFitnessIntentService.this));
        try {
            // The request sends the user id and auth token headers built above.
            String url = ApiClient.getInstance().buildSecureUrl("fitness/summary");
            //this request is responsible to fetch the fitness summary
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            // The TypeToken makes getData() a single FitnessData object rather
                            // than a list.
                            APIResponse respFitness = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessData>>() {
                            }.getType());
                            if (response != null && response.getString("status").contains("OK")) {
                                FitnessData fitnessData = (FitnessData) respFitness.getData();
                                // The summary is stored through ReflexUtils only when the status
                                // contains "OK".
                                ReflexUtils.saveFitnessSummary(getApplicationContext(), fitnessData);
                                Log.d(TAG, "Successful fetch fitness summary" + fitnessData);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the history fetch, a parse failure here shows the user an
                            // unexpected-error toast.
                            AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                        }
                    } else {
                        AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    String err = "";

                    if (error instanceof NetworkError) {
                        err = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        err = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        err = getString(R.string.sessionexpired);
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        err = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        err = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        err = getString(R.string.checkconnection);
                    }
                    if (!err.equals("")) {
                    }
                    // The error is logged and counted in analytics. The mapped message is not
                    // shown.
                    Log.d(TAG, "volley Error : " + error.toString());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Summary");
                }
            }, headers);
            // Access the RequestQueue through your singleton class.
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjReq);

        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }
    }

    private void onErrorRetrievingFitnessData(String error) {
        // Only writes to the log. It neither retries nor notifies the user.
        Log.d(TAG, "Error retrieving Fitness data : " + error);
    }

    /***
     * This method will be responsible for logging firebase analytics events
     */
    void logAnalyticsEvent(CloveAnalyticsEvent analyticsEvent, String errorMessage) {
        try {
            // Any failure in analytics is caught and logged, so an analytics error cannot break
            // the Volley callbacks that call this.
            FirebaseHolder.getInstance().getAnalytics().logEvent(analyticsEvent.getEvent(), new EventParamsBuilder(errorMessage, "background_manage_fitness_data", "service").build());
        } catch (Exception e) {
            Log.d(TAG, "Firebase analytics failed");
        }
    }

    /*
       This method fetches the fitness goal list from server and saves it
     */
    private void getFitnessGoalList() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", mUserId);
        try {

            // The query always asks for WALK goals, whatever activityType is.
            String url = ApiClient.getInstance().buildSecureUrl("fitness/goal?activityTypes=WALK");
            //this request is responsible to fetch goal from server
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            APIResponse respFitness = gson.fromJson(response.toString(), new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                            }.getType());
                            if (response != null && response.getString("status").contains("OK")) {
                                ArrayList<FitnessData> listResponse = (ArrayList<FitnessData>) respFitness.getData();
                                // The list is stored through ReflexUtils. The delayed runnable in
                                // startApiCalls reads it back from there about 2 seconds later.
                                ReflexUtils.saveFitnessGoalList(getApplicationContext(), listResponse);
                                Log.d(TAG, "Successful fetching fitness goal list");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    String err = "";

                    if (error instanceof NetworkError) {
                        err = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        err = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        err = getString(R.string.checkconnection);
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        err = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        err = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        err = getString(R.string.checkconnection);
                    }
                    if (!err.equals("")) {
                    }
                    Log.d(TAG, "volley Error : " + error.toString());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Goal");
                }
            }, headers);
            // Access the RequestQueue through your singleton class.
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjReq);

        } catch (Exception e) {
            // If building the request fails, nothing is stored, and the delayed check will see an
            // empty list.
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }

    }

    /**
     * This method is responsible for creating fitness goal for first time
     */
    private void createFitnessGoal(String source, int target) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", mUserId);
        try {
            // All values are sent as strings. startDate is today's ISO date from AppUtils.
            JSONObject rootObj = new JSONObject();

            // Any source other than WALK produces a SLEEP goal of 480 minutes, and the target
            // argument is not used.
            if (source.equalsIgnoreCase("WALK")) {
                rootObj.put("activityType", "WALK");
                rootObj.put("activityBaseUnit", "STEPS");
                rootObj.put("targetedDays", "1");
                rootObj.put("target", String.valueOf(target));
                rootObj.put("startDate", AppUtils.getTodayIsoDate());
            } else  {
                rootObj.put("activityType", "SLEEP");

                rootObj.put("activityBaseUnit", "MINUTE");

                rootObj.put("targetedDays", "1");
                rootObj.put("target", "480");
                rootObj.put("startDate", AppUtils.getTodayIsoDate());
            }

            Log.d(TAG, "goal data" + rootObj);
            String url = ApiClient.getInstance().buildSecureUrl("fitness/goal");
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.POST, url, rootObj,

                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());

                            if (response != null) {
                                try {
                                    APIResponse respFitness = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessData>>() {
                                    }.getType());
                                    if (response != null && response.getString("status").contains("OK")) {
                                        FitnessData fitnessData = (FitnessData) respFitness.getData();
                                        // Every successful goal is stored through ReflexUtils.
                                        // Only a WALK goal also becomes the saved goal id and
                                        // target in preferences.
                                        ReflexUtils.saveFitnessGoalData(getApplicationContext(), fitnessData);
                                        if (source.equalsIgnoreCase("WALK")) {
                                            PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, fitnessData.getGoalId());
                                            PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, fitnessData.getTarget());
                                        }
                                        Log.d(TAG, "fitness goal log :" + fitnessData);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    String err = "";
                    if (error instanceof NetworkError) {
                        err = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        err = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        err = getString(R.string.sessionexpired);
                        BusProvider.getInstance().getBus().post(error);

                    } else if (error instanceof ParseError) {
                        err = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        err = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        err = getString(R.string.checkconnection);
                    }
                    if (!err.equals("")) {
                    }
                    // Every error logs the same line and records an analytics event. The mapped
                    // message is not shown.
                    Log.d(TAG, "Server returned null as response");
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Creating Fitness Goal");
                }
            }, headers);
            // Access the RequestQueue through your singleton class.
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjReq);

        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Asks ApiClient to cancel requests registered under this service's TAG. Which pending
        // requests carry that tag is decided by ApiClient.
        ApiClient.getInstance().cancelRequests(TAG);
        this.stopSelf();
        super.onDestroy();
    }


    private void fetchHeartRateData() {
        // Needs the MainService instance and a current device. Otherwise heart-rate sync is
        // skipped.
        MainService mainService = MainService.getInstance(this);
        if (null != mainService && null != mainService.getCurrentDevice()) {
            final String mac = mainService.getCurrentDevice().getMac();
            // The database read runs on a new thread, so it continues after onHandleIntent returns
            // and the service's own worker stops.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Selects only rows with an average above zero for this device. The MAC is
                    // bound as a query argument.
                    String whereClause = DbHeartRateHistory.COLUMN_AVG + ">0" + " and " + DbHeartRateHistory.COLUMN_MAC + "=?";
                    mListHistory = DbHeartRateHistory.getIntance(getApplicationContext()).findAll(whereClause, new String[]{mac}, null);
                    // With no rows found, nothing is inserted, posted or sent to the server.
                    if (mListHistory.size() > 0) {
                        loadHeartRateData(mListHistory);
                    }

                }
            }).start();

        }
    }
    private void loadHeartRateData(List<HeartRateHistory> list) {
        // Each history row becomes one HeartData with its MAC, start date, max, min, average and
        // per-sample heart rates, kept in their original order.
        ArrayList<HeartData> heartRateDataList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            HeartData heartData = new HeartData();
            ArrayList<Integer> codevalueList = new ArrayList<>();

            heartData.setMac(list.get(i).getMac());
            heartData.setDate(list.get(i).getStartDate());
            heartData.setMax(list.get(i).getMax());
            heartData.setMin(list.get(i).getMin());
            heartData.setAvg(list.get(i).getAvg());

            for (int j = 0; j < list.get(i).getHeartDataList().size(); j++) {
                codevalueList.add(list.get(i).getHeartDataList().get(j).getHeartRate());
            }
            heartData.setCodevalue(codevalueList);
            heartRateDataList.add(heartData);
        }
        insertHeartRateToDb(heartRateDataList);
    }

    public void insertHeartRateToDb(ArrayList<HeartData> heartRateDataList) {

        // An upsert keyed by date alone. An existing row for that date is updated, whatever its
        // MAC.
        for (int i = 0; i < heartRateDataList.size(); i++) {
            if (!FitnessDbHelper.getInstance().isHeartRateDataExist(heartRateDataList.get(i).getDate())) {
                FitnessDbHelper.getInstance().insertHeartRateData(heartRateDataList.get(i));
            } else {
                FitnessDbHelper.getInstance().updateHeartRateData(heartRateDataList.get(i));
            }
        }
        // The completion event is posted once, after all rows are written.
        BusProvider.getInstance().getBus().post(new HRDataFetchComplete());
        // Every row is then uploaded, including rows that came from the server in
        // insertHeartRateDatafromServer.
        postHeartRateToServer(heartRateDataList);
    }

    public void postHeartRateToServer(ArrayList<HeartData> heartRateDataList) {
        ArrayList<HeartRateDataBean> heartRateDataBeanList = new ArrayList<>();



        for (int i = 0; i < heartRateDataList.size(); i++) {
            HeartRateDataBean heartRateDataBean = new HeartRateDataBean();
            // Each day becomes one HR entry in BPM, carrying the day's min and max.
            heartRateDataBean.setBaseUnit("BPM");
            heartRateDataBean.setType("HR");
            heartRateDataBean.setDate(heartRateDataList.get(i).getDate());
            heartRateDataBean.setMin(heartRateDataList.get(i).getMin());
            heartRateDataBean.setMax(heartRateDataList.get(i).getMax());
            int minValue=0,maxValue = 0;
            List<Integer> codevalueList = heartRateDataList.get(i).getCodevalue();
            // one log entry per 12 values
            double iterationCount = codevalueList.size() / 12.0;
            // For example, 30 values give 30 / 12.0 = 2.5, which rounds up to 3 groups: indices
            // 0-11, 12-23 and 24-29. An empty list gives 0 groups and no time log.
            iterationCount = Math.ceil(iterationCount);

            // These defaults apply only to an iteration that finds no values left.
            String start = "00:00:00", end = "01:00:00";

            HeartRateDataBean.TimeLogBean timeLog;
            List<HeartRateDataBean.TimeLogBean.LogsBean> logs = new ArrayList<>();
            HeartRateDataBean.TimeLogBean.LogsBean timeLogData;
            ArrayList<Integer> codeValues = null;
            int startIndex = 0;
            for (int j = 0; j < iterationCount; j++) {
                codeValues = new ArrayList<>();
                timeLog = new HeartRateDataBean.TimeLogBean();
                timeLogData = new HeartRateDataBean.TimeLogBean.LogsBean();

                // Each group holds up to 12 values. A shorter trailing group covers only the
                // values that remain.
                if (codevalueList.size() > startIndex) {
                    int endIndex = Math.min(startIndex + 12, codevalueList.size());
                    codeValues = new ArrayList<>(codevalueList.subList(startIndex, endIndex));
                    // Both time lookups use the value index, so HRMUtils.getTimeValuesForServer()
                    // must have at least endIndex + 1 entries. Otherwise get() throws
                    // IndexOutOfBoundsException.
                    start = HRMUtils.getTimeValuesForServer().get(startIndex);
                    end = HRMUtils.getTimeValuesForServer().get(endIndex);
                    // An end time of "24:00:00" is sent as "00:00:00".
                    if (end.equalsIgnoreCase("24:00:00")) {
                        end = "00:00:00";
                    }
                    // Each group's min and max are taken over its own values only.
                    minValue = Collections.min(codeValues);
                    maxValue = Collections.max(codeValues);
                    startIndex = endIndex;
                }

                timeLogData.setStartTime(start);
                timeLogData.setEndTime(end);
                timeLogData.setMax(maxValue);
                timeLogData.setMin(minValue);
                timeLogData.setCodedValues(codeValues);
                logs.add(timeLogData);

                // Each new TimeLogBean receives the same growing logs list, so the last one set
                // holds every group of the day.
                timeLog.setLogs(logs);

                heartRateDataBean.setTimeLog(timeLog);
            }

            heartRateDataBeanList.add(heartRateDataBean);
        }

        // Logs the full request body before it is sent.
        Log.e("heartRateDataList", "" + Arrays.deepToString(heartRateDataBeanList.toArray()));

        SSaveHeartRateDataReq req = new SSaveHeartRateDataReq();
        req.setFitnessData(heartRateDataBeanList);

        // Uses the Retrofit client with ApiClient's headers, not the Volley queue.
        CoveApiInterface api = CoveApiClient.getClient().create(CoveApiInterface.class);
        Log.e("Headers", "" + ApiClient.getInstance().getHeaders());
        api.postHeartRateDataToServer(ApiClient.getInstance().getHeaders(), req).enqueue(new Callback<ActivityRes>() {
            @Override
            public void onResponse(Call<ActivityRes> call, retrofit2.Response<ActivityRes> response) {
                // The reply is only logged. No local state changes on success or failure.
                Log.e("postHeartDataToServer", "" + response.message());
            }

            @Override
            public void onFailure(Call<ActivityRes> call, Throwable t) {
                Log.e("postHeartDataToServer", "onFailure");
            }
        });

    }

    private void fetchHeartRateDataFromServer(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Calendar months start at 0, hence the +1. Month and day are zero-padded, giving
        // yyyy-MM-dd.
        String endDate = calendar.get(Calendar.YEAR)+"-"+String.format("%02d",(int)calendar.get(Calendar.MONTH)+1)+"-"+String.format("%02d", ((int)calendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar.add clamps the day when it is needed. A 31st moved into a 30-day month becomes
        // the 30th.
        calendar.add(Calendar.MONTH, -3);
        String startDate = calendar.get(Calendar.YEAR)+"-"+String.format("%02d",(int)calendar.get(Calendar.MONTH)+1)+"-"+String.format("%02d", ((int)calendar.get(Calendar.DAY_OF_MONTH)));
        CoveApiInterface apiInterface = CoveApiClient.getClient().create(CoveApiInterface.class);

        // Requests HR data from three months ago through today.
        apiInterface.getHeartRateDataFromServer(ApiClient.getInstance().getHeaders(),startDate,endDate,"HR",true).enqueue(new Callback<SGetHeartRateDataRes>() {
            @Override
            public void onResponse(Call<SGetHeartRateDataRes> call, retrofit2.Response<SGetHeartRateDataRes> response) {
                Log.e("getHeartRateFromServer",""+response);
                // Each step of the response chain is null-checked, so an empty body or a missing
                // fitness data list does nothing.
                if(response!=null && response.body()!=null && response.body().getData()!=null && response.body().getData().getFitnessData()!=null) {
                    insertHeartRateDatafromServer(response.body().getData().getFitnessData());
                }
            }

            @Override
            public void onFailure(Call<SGetHeartRateDataRes> call, Throwable t) {

            }
        });
    }

    private void insertHeartRateDatafromServer(List<HeartRateDataBean> heartRateDataList) {

        ArrayList<HeartData> heartDataList = new ArrayList<>();

        for (int i = 0; i < heartRateDataList.size(); i++) {
            HeartData heartData = new HeartData();
            List<Integer> codevalues = new ArrayList<>();
            // No MAC is set on rows rebuilt from server data.
            heartData.setDate(heartRateDataList.get(i).getDate());
            heartData.setMax(heartRateDataList.get(i).getMax());
            heartData.setMin(heartRateDataList.get(i).getMin());

            List<Integer> codedValues = new ArrayList<>();

            List<Integer> codevaluesToInsert = new ArrayList<>();
            // Joins the coded values of every log for the day in their original order, skipping
            // logs whose list is null.
            for (int j = 0; j < heartRateDataList.get(i).getTimeLog().getLogs().size(); j++) {
                if (heartRateDataList.get(i).getTimeLog().getLogs().get(j).getCodedValues() != null) {
                    codedValues.addAll(heartRateDataList.get(i).getTimeLog().getLogs().get(j).getCodedValues());
                }
            }
            List<Integer> coded = new ArrayList<>();

            // Only positive readings count toward the average. The stored values still keep the
            // zeros.
            for (int k = 0; k < codedValues.size(); k++) {
                if (codedValues.get(k)> 0) {
                    coded.add(codedValues.get(k));
                }
            }
            int sumcodedvaues=sumofCodedVals(coded);
            int codedValAvg=0;
            if(sumcodedvaues>0){
                // For [70, 0, 80], coded is [70, 80], so the sum is 150 and the average is 75 by
                // integer division. A positive sum means coded is non-empty, so the division is
                // never by zero.
                codedValAvg=sumcodedvaues/coded.size();
            }
            System.out.println("The sum is " + sumcodedvaues);
            heartData.setAvg(codedValAvg);
            heartData.setCodevalue(codedValues);
            heartDataList.add(heartData);
        }
        // Storing these rows also uploads them again through postHeartRateToServer.
        insertHeartRateToDb(heartDataList);

    }
    public static int sumofCodedVals(List<Integer> codedValues) {
        // Returns 0 for a null or empty list. The int sum wraps on overflow, and a null element
        // throws when it is unboxed.
        int sum = 0;
        if (codedValues != null && codedValues.size() >= 1) {
            for (Integer codedValue : codedValues)
                sum += codedValue;
            return sum;
        } else
            return 0;

    }
}
