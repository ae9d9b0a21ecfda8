/*
 * Keeps local sleep and fitness data in step with a remote API, running as a foreground
 * IntentService. Each intent first loads the user id, app type, database path and database helper
 * into fields. startApiCalls then queues Volley requests for the last three months of sleep logs,
 * the fitness config and the fitness summary; when the local database file exists, it also uploads
 * locally stored sleep records and fetches the history again. Responses are parsed with the shared
 * Gson instance and passed to ReflexUtils save methods, and fetched sleep logs are also merged
 * into the database by checkDatabaseCreatedOrNot. Every error listener posts authentication
 * failures on the event bus and records an API_ERROR analytics event.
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
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.utils.ReflexUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.EventParamsBuilder;
import unnamed.FirebaseHolder;
import unnamed.PreferenceUtils;

/**
 * As an IntentService, it runs onHandleIntent on one worker thread, handling queued intents one at
 * a time. The network work itself happens in Volley's request queue, after onHandleIntent has
 * already returned.
 */
public class ReflexSleepIntentService extends IntentService {

    /**
     * Used as the log tag, as the worker thread name passed to the superclass, and as the key
     * handed to cancelPendingRequests in onDestroy.
     */
    private static final String TAG = "ReflexSleepIntentService";
    /**
     * Assigned in onHandleIntent from SplashActivity.getAppType.
     */
    CloveCommonApplication.CLOVE_APP_TYPE mAppType;
    /**
     * Sent as the user-id header by every method here that builds headers. It is read when each
     * request is built, so onHandleIntent must set it before startApiCalls runs; it becomes an
     * empty string when the preference holds no user id.
     */
    String mUserId;
    /**
     * Singleton helper assigned in onHandleIntent. savingFitnessHistory reads the records to
     * upload from it, so it must be set before that method runs.
     */
    FitnessDbHelper cloveFitnessDb = null;
    /**
     * File path only; it is resolved in onHandleIntent. Whether the file exists decides the upload
     * and second fetch in startApiCalls, and the database merge in the history response.
     */
    File dbFile = null;
    /**
     * One instance serves both the upload serialization and the parsing of every response in this
     * class.
     */
    Gson gson = new Gson();
    ArrayList<SleepData> mGoalList = new ArrayList<>();
    private int goalId;
    private String activityType;

    /**
     * The name passed to IntentService becomes the name of its worker thread.
     */
    public ReflexSleepIntentService() {
        super(TAG);
    }

    /**
     * Reads the cached sleep log through ReflexUtils.getSleepLog, not from any response, and
     * inserts each record whose calendar day is not yet in the database. It then posts the
     * earliest-created record on the event bus. A null or empty log does nothing, not even the bus
     * post. Each record needs a non-null created date, or the sort throws a NullPointerException.
     */
    public static void checkDatabaseCreatedOrNot(Context context) {
        ArrayList<SleepData> mFitnessDataArray = new ArrayList<>();
        mFitnessDataArray = ReflexUtils.getSleepLog(context);


        FitnessDbHelper dbhelper = FitnessDbHelper.getInstance();
        if (mFitnessDataArray != null && mFitnessDataArray.size() > 0) {
            // Sorts created-date strings in text order, which matches time order for fixed-width
            // ISO timestamps of the form date, then "T", then time.
            Collections.sort(mFitnessDataArray, new Comparator<SleepData>() {
                @Override
                public int compare(SleepData o1, SleepData o2) {
                    return o1.getCreatedDate().compareTo(o2.getCreatedDate());
                }
            });

            Log.d(TAG, " checkDatabaseCreatedOrNot fitness data" + mFitnessDataArray);

            for (int i = 0; i < mFitnessDataArray.size(); i++) {
                // split("T")[0] keeps the date part before the first "T", so the existence check
                // is per day, not per timestamp. A value with no "T" is kept whole, because split
                // then returns the full string as element 0.
                if (!dbhelper.isSleepDataExist(mFitnessDataArray.get(i).getCreatedDate().split("T")[0]))
                    dbhelper.insertSleepData(mFitnessDataArray.get(i), true);
            }

            // After the ascending sort, index 0 is the record with the smallest created date. The
            // list is known to be non-empty here because of the size check above.
            SleepData obj = mFitnessDataArray.get(0);
            BusProvider.getInstance().getBus().post(obj);

        }
    }

    @Override
    public void onCreate() {
        // The foreground notification is posted before super.onCreate, so the service is in the
        // foreground from its first moment.
        createForegroundNotification();
        super.onCreate();
    }

    private void createForegroundNotification() {

        // The same string is the channel id on API 26+ and the channel the API 26+ builder posts
        // to.
        String id = "Reflex";
        Notification notification;
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Request code 0 and flags 0 are passed unchanged; PendingIntent requires FLAG_IMMUTABLE
        // or FLAG_MUTABLE only of apps that target API 31 and above, and this app targets 28.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels are required only on API 26+

            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            CharSequence name = "Reflex Background Service";

            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.enableLights(false);
            // Creating a channel that already exists does not make a second channel, so calling
            // this on every onCreate is harmless.
            notificationManager.createNotificationChannel(mChannel);


            notification = new Notification.Builder(this, id)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.BLUE)
                    .build();
        } else {
            // Below API 26 there are no channels, so the builder takes only the context.
            notification = new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .build();
        }


        // startForeground needs a non-zero id, and 111 is the id this notification is posted
        // under.
        startForeground(111, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent there is nothing to do, and no requests are queued.
        if (intent == null)
            return;

        Log.d(TAG, "FitnessIntentService onHandleIntent");
        // getDatabasePath only resolves the location; it does not create the file. The exists
        // checks later are what tell whether a database is there.
        dbFile = getApplicationContext().getDatabasePath("ReflexFitnessDataManager");
        mAppType = SplashActivity.getAppType(getApplication());
        cloveFitnessDb = FitnessDbHelper.getInstance();
        // Falls back to an empty string when no user id is stored.
        mUserId = PreferenceUtils.loadValue(this.getApplicationContext(), CloveCommonPreference.USER_ID, "");

        activityType = intent.getStringExtra("activity_type");
        // A missing or empty activity_type extra falls back to "SLEEP".
        if (AppUtils.isStringEmpty(activityType))
            activityType = "SLEEP";
        startApiCalls();

    }

    /**
     * Only queues requests; Volley runs them asynchronously. Calling order therefore fixes the
     * order in which requests are queued, not the order in which their responses arrive. With a
     * database file present, the history is fetched twice: once before the upload is queued and
     * once after it.
     */
    public void startApiCalls() {

        fetchFitnessHistory();
        fetchFitnessDefaultData();

        fetchingFitnessSummary();
        Log.d(TAG, "data base exits " + dbFile.exists());
        // Only when the local database file exists are stored records uploaded and the history
        // fetched again.
        if (dbFile.exists()) {
            savingFitnessHistory();
            fetchFitnessHistory();
        }
    }

    private void savingFitnessHistory() {

        ArrayList<SleepData> mFitnessDataArray = new ArrayList<>();
        // Records come from the database helper's list for saving. The exact selection rule is
        // inside FitnessDbHelper.
        mFitnessDataArray = cloveFitnessDb.getAllSleepDataListForSaving();

        HashMap<String, String> Header = new HashMap<>();
        Header.put("x-clove-user-id", mUserId);
        // Only a null list skips the upload. An empty list still posts {"fitnessLogs": []}.
        if (mFitnessDataArray != null)
            try {
                // Turns on Volley's verbose logging for the whole process, not just this request.
                VolleyLog.DEBUG = true;
                JSONObject jsonObjMain = new JSONObject();
                // Gson writes the records as a JSON array string, which org.json then parses so it
                // can be nested under the "fitnessLogs" key.
                JSONArray alertJsonArray = new JSONArray(gson.toJson(mFitnessDataArray));
                jsonObjMain.put("fitnessLogs", alertJsonArray);

                Log.d("jordan", "json fitness log" + jsonObjMain);


                String url = ApiClient.getInstance().getUrl("fitness/log");

                // POST to fitness/log carrying only the user-id header. The fetch requests also
                // send the auth token.
                ApiJsonRequest json = new ApiJsonRequest(Request.Method.POST, url, jsonObjMain,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject ResponseObject) {

                                try {
                                    if (ResponseObject != null) {
                                        String activityStatus = ResponseObject.getString("status");
                                        // When the status contains "OK", today's local date is
                                        // stored in yyyy-MM-dd form as the last saved sleep date.
                                        // Any other status changes nothing.
                                        if (activityStatus.contains("OK")) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                                            PreferenceUtils.saveValue(getApplicationContext(),
                                                    CloveCommonPreference.LAST_SAVED_SLEEP_DATE, currentDateandTime);
                                            Log.d(TAG, "Successful saving fitness histoy");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = "";
                        // Maps each Volley error subclass to a string resource. The checks run in
                        // order, and the first subclass that matches wins.
                        if (error instanceof NetworkError) {
                            errorMsg = getString(R.string.noconnection);
                        } else if (error instanceof ServerError) {
                            errorMsg = getString(R.string.servernotfound);
                        } else if (error instanceof AuthFailureError) {
                            // An authentication failure is posted on the event bus so that
                            // subscribers can react to it.
                            BusProvider.getInstance().getBus().post(error);
                        } else if (error instanceof ParseError) {
                            errorMsg = getString(R.string.parcingerror);
                        } else if (error instanceof NoConnectionError) {
                            errorMsg = getString(R.string.checkconnection);
                        } else if (error instanceof TimeoutError) {
                            errorMsg = getString(R.string.checkconnection);
                        }
                        if (!errorMsg.equals("")) {
                        }
                        Log.d(TAG, "volley Error : " + error.toString());
                        // Every failure, whatever its type, is logged and recorded as an API_ERROR
                        // analytics event labelled with this operation.
                        logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Saving Fitness History");
                    }
                }, Header
                );

                // Uses the shared short retry policy from ApiClient before the request joins the
                // queue.
                json.setRetryPolicy(ApiClient.shortRetryPolicy);
                ApiClient.getInstance().addToRequestQueue(json);


            } catch (Exception e) {

                Log.d(TAG, "Exception saving target set : " + e.toString());
            }
    }


    /**
     * GETs the sleep log for the range from three months back to today. It caches the sorted
     * result through ReflexUtils.saveSleepLogs and then, if the database file exists, merges the
     * cached log into the database.
     */
    public void fetchFitnessHistory() {
        AppUtils.beforeRequest();
        HashMap<String, String> Header = new HashMap<>();
        Header.put("x-clove-user-id", mUserId);
        // Unlike the upload, this request also sends the stored auth token.
        Header.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(this));

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

            // The query takes the form ?fromDate=<start>&toDate=<today as
            // yyyy-MM-dd>&activityTypes=SLEEP&timeLog=true. The start date is what
            // ReflexUtils.getPast3MonthsDate(null) returns.
            String url = ApiClient.getInstance().getUrl("fitness/log") + "?" +
                    "fromDate=" + ReflexUtils.getPast3MonthsDate(null) + "&toDate=" + currentDateandTime + "&activityTypes=SLEEP" + "&timeLog=true";
            unnamed.ApiJsonRequest json = new unnamed.ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject ResponseObject) {
                            if (ResponseObject != null) {

                                try {
                                    // Parses the whole body into APIResponse<ArrayList<SleepData>>
                                    // with a TypeToken, so that Gson keeps the generic element
                                    // type.
                                    final APIResponse<ArrayList<SleepData>> fitnessDataAPIResponse = gson.fromJson(ResponseObject.toString(), new TypeToken<APIResponse<ArrayList<SleepData>>>() {
                                    }.getType());
                                    if (ResponseObject != null) {
                                        String activityStatus = ResponseObject.getString("status");
                                        if (activityStatus.contains("OK")) {

                                            // If the response carries no data list, the sort below
                                            // throws. The catch then prints the error, and nothing
                                            // is saved or merged.
                                            ArrayList<SleepData> mFitnessDataArray = fitnessDataAPIResponse.getData();

                                            Collections.sort(mFitnessDataArray, new Comparator<SleepData>() {
                                                @Override
                                                public int compare(SleepData o1, SleepData o2) {
                                                    return o1.getCreatedDate().compareTo(o2.getCreatedDate());
                                                }
                                            });


                                            // Caching the sorted list comes before the merge,
                                            // because checkDatabaseCreatedOrNot reads its records
                                            // through ReflexUtils.getSleepLog, not from this
                                            // response.
                                            ReflexUtils.saveSleepLogs(getApplicationContext(), mFitnessDataArray);

                                            if (dbFile.exists()) {

                                                checkDatabaseCreatedOrNot(getApplicationContext());
                                            }

                                            Log.d(TAG, "Successful fetching fitness history");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A null response body shows the unexpected-error text as a long
                                // toast.
                                AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorMsg = "";
                            if (error instanceof NetworkError) {
                                errorMsg = getString(R.string.noconnection);
                            } else if (error instanceof ServerError) {
                                errorMsg = getString(R.string.servernotfound);
                            } else if (error instanceof AuthFailureError) {
                                BusProvider.getInstance().getBus().post(error);
                            } else if (error instanceof ParseError) {
                                errorMsg = getString(R.string.parcingerror);
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = getString(R.string.checkconnection);
                            } else if (error instanceof TimeoutError) {
                                errorMsg = getString(R.string.checkconnection);
                            }
                            if (!errorMsg.equals("")) {

                            }

                            Log.d(TAG, "volley Error : " + error.toString());
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness History");
                        }
                    },
                    Header
            );

            json.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(json);
        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }

    }


    /**
     * GETs fitness/config without custom headers. On an "OK" status it stores the parsed
     * FitnessDefaultData through ReflexUtils.saveFitnessDefaultData.
     */
    private void fetchFitnessDefaultData() {
        try {
            String url = ApiClient.getInstance().getUrl("fitness/config");
            Log.d("jordan", "data url" + url);
            ApiJsonRequest jsonObjReq = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject ResponseObject) {
                            if (ResponseObject != null) {

                                Log.d("jordan", "json default data" + ResponseObject.toString());

                                FitnessDefaultData fitnessData = gson.fromJson(ResponseObject.toString(), new TypeToken<FitnessDefaultData>() {
                                }.getType());

                                // Here the status must equal "OK" exactly, while the other
                                // responses only check that it contains "OK".
                                if (fitnessData.getStatus().contentEquals("OK")) {

                                    ReflexUtils.saveFitnessDefaultData(getApplicationContext(), fitnessData);
                                    Log.d(TAG, "default data" + fitnessData);

                                } else {
                                    // Any non-OK status is only logged through
                                    // onErrorRetrievingFitnessData.
                                    onErrorRetrievingFitnessData("Server returned null as response");
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorMsg = "";
                            if (error instanceof NetworkError) {
                                errorMsg = getString(R.string.noconnection);
                            } else if (error instanceof ServerError) {
                                errorMsg = getString(R.string.servernotfound);
                            } else if (error instanceof AuthFailureError) {
                                BusProvider.getInstance().getBus().post(error);
                            } else if (error instanceof ParseError) {
                                errorMsg = getString(R.string.parcingerror);
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = getString(R.string.checkconnection);
                            } else if (error instanceof TimeoutError) {
                                errorMsg = getString(R.string.checkconnection);
                            }
                            if (!errorMsg.equals("")) {
                            }
                            // Every error type logs the same message through
                            // onErrorRetrievingFitnessData and also records an analytics event.
                            onErrorRetrievingFitnessData("Server returned null as response");
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Default Data");
                        }
                    }
            );
            jsonObjReq.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            Log.d(TAG, "Exception fetching fitness default data: " + e.toString());
        }
    }


    /**
     * GETs fitness/summary with the user-id and auth-token headers. On an OK status it stores the
     * single FitnessData object through ReflexUtils.saveFitnessSummary.
     */
    public void fetchingFitnessSummary() {
        HashMap<String, String> Header = new HashMap<>();
        Header.put("x-clove-user-id", mUserId);
        Header.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(this));
        try {


            String url = ApiClient.getInstance().getUrl("fitness/summary");


            unnamed.ApiJsonRequest json = new unnamed.ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject ResponseObject) {
                            if (ResponseObject != null) {

                                try {
                                    final APIResponse<FitnessData> fitnessDataAPIResponse = gson.fromJson(ResponseObject.toString(), new TypeToken<APIResponse<FitnessData>>() {
                                    }.getType());
                                    if (ResponseObject != null) {
                                        String activityStatus = ResponseObject.getString("status");
                                        if (activityStatus.contains("OK")) {
                                            FitnessData fitnessDataAll = fitnessDataAPIResponse.getData();
                                            ReflexUtils.saveFitnessSummary(getApplicationContext(), fitnessDataAll);

                                            Log.d(TAG, "Successful fetch fitness summary" + fitnessDataAll);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A parse or status-read failure here also shows the
                                    // unexpected-error toast, not just the stack trace.
                                    AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                                }

                            } else {
                                AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            String errorMsg = "";
                            if (error instanceof NetworkError) {
                                errorMsg = getString(R.string.noconnection);
                            } else if (error instanceof ServerError) {
                                errorMsg = getString(R.string.servernotfound);
                            } else if (error instanceof AuthFailureError) {
                                BusProvider.getInstance().getBus().post(error);
                            } else if (error instanceof ParseError) {
                                errorMsg = getString(R.string.parcingerror);
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = getString(R.string.checkconnection);
                            } else if (error instanceof TimeoutError) {
                                errorMsg = getString(R.string.checkconnection);
                            }
                            if (!errorMsg.equals("")) {
                            }


                            Log.d(TAG, "volley Error : " + error.toString());
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Summary");
                        }
                    },
                    Header
            );


            json.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(json);

        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }

    }


    /**
     * Logs the message and nothing else; it changes no state.
     */
    private void onErrorRetrievingFitnessData(String errorMessage) {
        Log.d(TAG, "Error retrieving Fitness data : " + errorMessage);
    }

    /**
     * Sends the event through Firebase Analytics, with the message plus two fixed labels as
     * parameters. The catch keeps an analytics failure from escaping into the Volley callbacks
     * that call this.
     */
    void logAnalyticsEvent(CloveAnalyticsEvent event, String message) {
        try {
            FirebaseHolder.getInstance().getAnalytics().logEvent(event.getEvent(),
                    new EventParamsBuilder(message, "background_manage_fitness_data", "service").build());
        } catch (Exception firebaseException) {
            Log.d(TAG, "Firebase analytics failed");
        }
    }


    /**
     * GETs the WALK goals with only the user-id header. On an OK status it stores the list through
     * ReflexUtils.saveFitnessGoalList.
     */
    private void getFitnessGoalList() {

        HashMap<String, String> Header = new HashMap<>();
        Header.put("x-clove-user-id", mUserId);

        try {
            // The query string is part of the path passed to getUrl, so the URL ends with
            // fitness/goal?activityTypes=WALK.
            String url = ApiClient.getInstance().getUrl("fitness/goal" + "?activityTypes=WALK");
            ApiJsonRequest json = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject ResponseObject) {
                            if (ResponseObject != null) {

                                try {
                                    final APIResponse<ArrayList<FitnessData>> fitnessDataAPIResponse = gson.fromJson(ResponseObject.toString(), new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                                    }.getType());
                                    if (ResponseObject != null) {
                                        String activityStatus = ResponseObject.getString("status");
                                        if (activityStatus.contains("OK")) {
                                            ArrayList<FitnessData> fitnessGoalList = fitnessDataAPIResponse.getData();
                                            ReflexUtils.saveFitnessGoalList(getApplicationContext(), fitnessGoalList);
                                            Log.d(TAG, "Successful fetching fitness goal list");


                                            // Leaves the listener once the goals are saved.
                                            return;
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {

                                AppUtils.showLongToast(getApplicationContext(), getString(R.string.unexpected_error));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorMsg = "";
                            if (error instanceof NetworkError) {
                                errorMsg = getString(R.string.noconnection);
                            } else if (error instanceof ServerError) {
                                errorMsg = getString(R.string.servernotfound);
                            } else if (error instanceof AuthFailureError) {
                                BusProvider.getInstance().getBus().post(error);
                            } else if (error instanceof ParseError) {
                                errorMsg = getString(R.string.parcingerror);
                            } else if (error instanceof NoConnectionError) {
                                errorMsg = getString(R.string.checkconnection);
                            } else if (error instanceof TimeoutError) {
                                errorMsg = getString(R.string.checkconnection);
                            }
                            if (!errorMsg.equals("")) {
                            }


                            Log.d(TAG, "volley Error : " + error.toString());
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetch Fitness Goal");
                        }
                    },
                    Header
            );
            json.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(json);
        } catch (Exception e) {
            Log.d(TAG, "Exception saving target set : " + e.toString());
        }

    }


    /**
     * POSTs a one-day goal starting today. The match is case-insensitive, so "walk" or "Walk" asks
     * for 10000 STEPS, and any other value asks for 8 HRS of SLEEP. A null activityType throws at
     * equalsIgnoreCase, and the outer catch logs it before any request is queued.
     */
    private void createFitnessGoal(final String activityType) {

        HashMap<String, String> Header = new HashMap<>();
        Header.put("x-clove-user-id", mUserId);
        try {

            JSONObject jsonObjMain = new JSONObject();
            if (activityType.equalsIgnoreCase("WALK")) {
                // All goal fields go into the body as strings, including the numeric target and
                // the number of days.
                jsonObjMain.put("activityType", "WALK");
                jsonObjMain.put("activityBaseUnit", "STEPS");
                jsonObjMain.put("targetedDays", "1");
                jsonObjMain.put("target", "10000");
                jsonObjMain.put("startDate", AppUtils.getTodayIsoDate());
            } else {
                jsonObjMain.put("activityType", "SLEEP");
                jsonObjMain.put("activityBaseUnit", "HRS");
                jsonObjMain.put("targetedDays", "1");
                jsonObjMain.put("target", "8");
                jsonObjMain.put("startDate", AppUtils.getTodayIsoDate());
            }


            Log.d(TAG, "goal data" + jsonObjMain);

            String url = ApiClient.getInstance().getUrl("fitness/goal");
            unnamed.ApiJsonRequest json = new unnamed.ApiJsonRequest(Request.Method.POST, url, jsonObjMain,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject ResponseObject) {
                            Log.d(TAG, ResponseObject.toString());
                            if (ResponseObject != null) {

                                try {
                                    final APIResponse<FitnessData> fitnessDataAPIResponse = gson.fromJson(ResponseObject.toString(), new TypeToken<APIResponse<FitnessData>>() {
                                    }.getType());

                                    if (ResponseObject != null) {
                                        String activityStatus = ResponseObject.getString("status");
                                        if (activityStatus.contains("OK")) {
                                            FitnessData goalData = fitnessDataAPIResponse.getData();

                                            // The returned goal is cached for every activity type.
                                            // Only a WALK goal also stores its goal id and target
                                            // in preferences.
                                            ReflexUtils.saveFitnessGoalData(getApplicationContext(), goalData);

                                            if (activityType.equalsIgnoreCase("WALK")) {
                                                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, goalData.getGoalId());
                                                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, goalData.getTarget());
                                            }

                                            Log.d(TAG, "fitness goal log :" + goalData);

                                            return;
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMsg = "";
                    if (error instanceof NetworkError) {
                        errorMsg = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        errorMsg = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        BusProvider.getInstance().getBus().post(error);
                    } else if (error instanceof ParseError) {
                        errorMsg = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        errorMsg = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        errorMsg = getString(R.string.checkconnection);
                    }


                    // Every error type writes this same log line before the analytics event.
                    Log.d(TAG, "Server returned null as response");

                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Creating Fitness Goal");
                }
            }, Header
            );

            json.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(json);

        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.toString());
        }

    }
    @Override
    public void onDestroy() {
        // Asks ApiClient to cancel the requests it still holds under this service's TAG, so their
        // listeners do not run against a destroyed service.
        ApiClient.getInstance().cancelPendingRequests((Object) TAG);

        stopSelf();
        super.onDestroy();
    }
}
