/*
 * Background sync of the user's walking data with the server, run once for each start intent.
 * onHandleIntent loads the database path, app type, session holder and user id into fields, and
 * syncFitnessData then picks which requests to queue. With no local database file it asks for
 * history, default configuration and summary. With one, it settles the saved goal, uploads the
 * local logs and asks for recent history. Each request goes through the ApiClient queue with the
 * short retry policy, so its result arrives later in a Volley callback that writes into
 * preferences, and each error callback logs an analytics event.
 */
package lanvivel.commons.fitnesscommons;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lanvivel.commons.APIResponse;
import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.fitnesscommons.model.FitnessData;
import lanvivel.commons.fitnesscommons.model.FitnessDefaultData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppSessionHolder;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.ApiJsonRequest;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.EventParamsBuilder;
import unnamed.FirebaseHolder;
import unnamed.PreferenceUtils;

/**
 * IntentService handles each intent on a worker thread and stops itself once the queued intents
 * are handled, while the Volley requests queued here finish afterwards, so no callback can rely on
 * onHandleIntent still running.
 */
public class FitnessIntentService extends IntentService{

    /**
     * Serves as the worker thread name passed to super, as the log tag, and as the tag onDestroy
     * cancels requests under.
     */
    private static final String logTag = "FitnessIntentService";
    /**
     * Empty string when no user id is stored, and it is still sent as the x-clove-user-id header.
     */
    String userId;
    CloveCommonApplication.CLOVE_APP_TYPE appType;
    AppSessionHolder dataManager = null;
    /**
     * Assigned only in onHandleIntent, and syncFitnessData and fetchFitnessHistory call exists()
     * on it, so they need an intent to have been handled first.
     */
    File databaseFile = null;
    Gson gson = new Gson();
    /**
     * Reassigned, not appended to, with the cached goal list when syncFitnessData has no saved
     * goal.
     */
    ArrayList<FitnessData> fitnessData = new ArrayList<>();

    /**
     * Goal id read from preferences, where 0 means no goal has been saved yet.
     */
    private int savedGoalId;

    public FitnessIntentService() {
        super(logTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does no work and leaves every field unset.
        if (intent != null) {
            Log.d(logTag,"FitnessIntentService onHandleIntent");

            // Only the path is resolved here; whether the file exists then chooses between the
            // first-run path and the regular sync path.
            databaseFile = getApplicationContext().getDatabasePath("CloveFitnessDataManager");
            appType = SplashActivity.getAppType(getApplication());
            dataManager = AppSessionHolder.getInstance();
            userId = PreferenceUtils.getString(getApplicationContext(), CloveCommonPreference.USER_ID, "");

            syncFitnessData();
        }
    }

    /**
     * The two exists() checks are separate because the first branch only queues requests and the
     * database is filled later in the history callback, so the second check sees the file only if
     * it exists by then.
     */
    public void syncFitnessData(){
        /*Fetch data from server only if database doesn't exist*/
        if(!databaseFile.exists()){

            // On this path the history request uses the first-run start date, because databaseFile
            // is still missing when fetchFitnessHistory builds its range.
            fetchFitnessHistory();      // History
            fetchDefaultData();         // Default Data
            fetchFitnessSummary();      // Summary
        }

        Log.d(logTag,"data base exits "+ databaseFile.exists());
        if(databaseFile.exists()){

            /* Read saved fitness goal ID. If it's 0 no goal has been saved yet.
             */
            savedGoalId = PreferenceUtils.getInteger(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, 0);
            if(savedGoalId == 0) {
                // The response is not awaited, so the cached list read next holds whatever an
                // earlier goals response or goal creation stored, not this request's result.
                fetchFitnessGoals();

                // Save the first stored goal if one is cached locally, otherwise leave it to the fetch response
                fitnessData = AppPreferenceHelper.getFitnessGoals(getApplicationContext());
                // With no cached goal the fetch response stores the server's goal or creates a default
                // one. Otherwise the first cached goal's id and target are stored, so later runs skip this block.
                if(AppUtils.isEmptyList(fitnessData)) {
                    // Handled in the fetchFitnessGoals response.
                } else {
                    // The id and target are written together so FITNESS_TARGET_SET matches the
                    // goal, and the goals callback then sees a non-zero id and neither creates a
                    // goal nor overwrites this one.
                    savedGoalId = fitnessData.get(0).getGoalId();
                    PreferenceUtils.putInteger(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, fitnessData.get(0).getGoalId());
                    PreferenceUtils.putInteger(getApplicationContext(),CloveCommonPreference.FITNESS_TARGET_SET,fitnessData.get(0).getTarget());
                }
            }


            // Runs on every intent once the database exists, whatever the goal branch decided.
            uploadFitnessLogs();      // Upload Logs
            fetchFitnessHistory();    // Get history
        }
    }


   /* Creates fitness goal for current day.
    * Steps goal for the day  - 10,000
    * Times period            - 1 day
    * */
    private void createFitnessGoal(){
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);
        try {
            // All values go as JSON strings, for example target is "10000" and targetedDays is
            // "1", not numbers.
            JSONObject json = new JSONObject();
            json.put("activityType", "WALK");
            json.put("activityBaseUnit", "STEPS");
            json.put("targetedDays", "1");
            json.put("target", "10000");
            json.put("startDate", AppUtils.getCurrentDate());

            Log.d(logTag,"goal data"+json);

            final String fitnessGoalUrl = ApiClient.getInstance().getUrl("fitness/goal");

            ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST, fitnessGoalUrl,
                    json,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            Log.d(logTag,response.toString());

                            if (response != null) {
                                try {
                                    APIResponse<FitnessData> responseData = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessData>>() {
                                    }.getType());

                                    // The status is matched with contains, so any status text with
                                    // OK in it counts as success; a missing status key throws
                                    // JSONException, which the catch only prints.
                                    if (response.getString("status").contains("OK")) {
                                        FitnessData isSaveGoal = responseData.getData();

                                        /*If goal saved successfully then save this goal ID in user preference.*/
                                        AppPreferenceHelper.saveFitnessGoal(getApplicationContext(),isSaveGoal);
                                        // Storing the new goal's id makes later syncFitnessData
                                        // runs skip the goal block, since the saved id is no
                                        // longer 0.
                                        PreferenceUtils.putInteger(getApplicationContext(),
                                                CloveCommonPreference.FITNESS_SAVED_GOAL_ID, isSaveGoal.getGoalId());

                                        PreferenceUtils.putInteger(getApplicationContext(),
                                                CloveCommonPreference.FITNESS_TARGET_SET, isSaveGoal.getTarget());

                                        Log.d(logTag,"fitness goal log :"+isSaveGoal);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(logTag, "Server returned null as response");
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Creating Fitness Goal");

                        }
                    },headers);

            jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonRequest);

        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /* Fetches the walking goal list
     * */
    private void fetchFitnessGoals(){
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);

        try {
            // Only WALK goals are requested, the same activity type createFitnessGoal posts.
            final String fitnessGoalUrl = ApiClient.getInstance().getUrl("fitness/goal?activityTypes=WALK");

            ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET, fitnessGoalUrl,
                        null, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    APIResponse<ArrayList<FitnessData>> responseData = gson.fromJson(response.toString(),
                                            new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                                            }.getType());

                                    if (response.getString("status").contains("OK")) {

                                        ArrayList<FitnessData> goalList = responseData.getData();

                                        // The list is cached before the id check, so a later
                                        // syncFitnessData run can take its first entry from
                                        // preferences.
                                        AppPreferenceHelper.saveFitnessGoals(getApplicationContext(), goalList);

                                        // The preference is read again rather than using
                                        // savedGoalId, because syncFitnessData may have stored a
                                        // cached goal after queueing this request. Only while it
                                        // is still 0 does the server list decide: an empty list
                                        // creates the 10,000-step goal, otherwise the first
                                        // entry's id and target are stored.
                                        if (PreferenceUtils.getInteger(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, 0) == 0) {
                                            if (AppUtils.isEmptyList(goalList)) {
                                                createFitnessGoal();
                                            } else {
                                                PreferenceUtils.putInteger(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID, goalList.get(0).getGoalId());
                                                PreferenceUtils.putInteger(getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, goalList.get(0).getTarget());
                                            }
                                        }

                                        Log.d(logTag,"Successful fetching fitness goal list");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A null response shows the unexpected-error toast instead of
                                // writing anything.
                                AppUtils.showMessage(getApplicationContext(), getString(R.string.unexpected_error));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(logTag, "volley Error : " + error.toString());
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Fetch Fitness Goal");

                        }
                    },headers);
            jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonRequest);

        } catch (Exception e){
            Log.d(logTag, "Exception saving target set : " + e.toString());
        }
    }

    /* Upload locally stored fitness logs to server */
    private void uploadFitnessLogs() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);

        // Every row the session holder returns is sent in one request; an empty list posts an
        // empty fitnessLogs array.
        ArrayList<FitnessData> oldFitnessData = dataManager.getAllFitnessData();
        try {
            // This sets Volley's static debug flag, which turns on verbose Volley logging for the
            // whole process, not only for this request.
            VolleyLog.DEBUG = true;

            JSONObject json = new JSONObject();
            // Gson writes the list as a JSON array string and JSONArray parses it back, so it
            // nests under fitnessLogs as an array rather than as a quoted string.
            json.put("fitnessLogs", new JSONArray(gson.toJson(oldFitnessData)));

            Log.d("devuser","json fitness log"+json);

            final String fitLogUrl = ApiClient.getInstance().getUrl("fitness/log");

            ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST, fitLogUrl, json, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        if (response != null) {
                            // Success is only logged; nothing local changes after the upload.
                            if (response.getString("status").contains("OK")) {
                                Log.d(logTag, "Successful saving fitness histoy");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "volley Error : " + error.toString());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Saving Fitness History");
                }
            },headers);

            jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonRequest);


        } catch (Exception e) {
            Log.d(logTag, "Exception saving target set : " + e.toString());
        }
    }

    /* Fetch fitness history via API.
     * Send 'from' and 'to' date to fetch values for that range only.
     * */

    public void fetchFitnessHistory() {

        String todayDate, yesterDate;
        // Each entry is a start and end date pair, [0] the start and [1] the end, and only the
        // entries keyed 0 and 5 are read.
        HashMap<Integer, String[]> last7DayList = AppUtils.getDateRanges();         // Date ranges used for the request

        // An existing database takes the start date of entry 0, while a first run takes entry 5's
        // start instead; in both cases the end date is entry 0's end.
        if (databaseFile.exists()) {
            yesterDate = last7DayList.get(0)[0];                        // Range start when the local db already exists
        }else{
            yesterDate = last7DayList.get(5)[0];                        // For first call to API (to populate local db)
        }
        todayDate = last7DayList.get(0)[1];

        Log.d(logTag,"from date :"+yesterDate+"to date :"+todayDate);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);
        String result;
        try {
            final String fitnessLogUrl = ApiClient.getInstance().getUrl("fitness/log");
            // The dates go into the query unencoded, so they must already be safe to use in a URL;
            // activityTypes=WALK and timeLog=false are fixed.
            result = fitnessLogUrl + "?fromDate="+yesterDate+"&toDate="+todayDate+"&activityTypes=WALK&timeLog=false";

            ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET, result,
                    null, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    APIResponse<ArrayList<FitnessData>> responseData = gson.fromJson(response.toString(),
                                            new TypeToken<APIResponse<ArrayList<FitnessData>>>() {
                                            }.getType());

                                    if (response.getString("status").contains("OK")) {

                                        final ArrayList<FitnessData> server_listMyOrders = responseData.getData();

                                        // createdDate strings are compared with String.compareTo,
                                        // which gives time order only when every date has the same
                                        // fixed-width format; a null createdDate throws, and the
                                        // catch then skips the save.
                                        Collections.sort(server_listMyOrders, new Comparator<FitnessData>() {
                                            @Override
                                            public int compare(FitnessData o1, FitnessData o2) {
                                                return o1.getCreatedDate().compareTo(o2.getCreatedDate());
                                            }
                                        });

                                        /* Save fetched history and if database
                                         * doesn't exist then populate it by calling syncDatabaseRecords().
                                         * */
                                        AppPreferenceHelper.saveFitnessHistory(getApplicationContext(), server_listMyOrders);

                                        // Populate the local database when it doesn't exist
                                        if(!databaseFile.exists()){
                                            // syncDatabaseRecords reads the history back from
                                            // preferences, so the save just above must run before
                                            // this call.
                                            syncDatabaseRecords(getApplicationContext());
                                        }

                                        Log.d(logTag,"Successful fetching fitness history");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                AppUtils.showMessage(getApplicationContext(), getString(R.string.unexpected_error));
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(logTag, "volley Error : " + error.toString());
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Fetch Fitness History");
                        }
                    },headers);

            jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonRequest);

        } catch (Exception e) {
            Log.d(logTag, "Exception saving target set : " + e.toString());
        }
    }

    /* Logs a failed fitness data fetch */
    private void logFetchError(String error){
        Log.d(logTag, "Error retrieving Fitness data : " + error);
    }

    /* Get default fitness configuration from server.
     */
    private void fetchDefaultData(){

            try {

                String url = ApiClient.getInstance().getUrl("fitness/config");

                Log.d("devuser","data url"+url);
                // Unlike the other requests, this one sends no user id header, and the body is
                // parsed straight into FitnessDefaultData rather than into an APIResponse wrapper.
                ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET,
                        url, null, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        if (response != null) {
                             Log.d("devuser","json default data"+response.toString());

                            FitnessDefaultData data = gson.fromJson(
                                    response.toString(),
                                    new TypeToken<FitnessDefaultData>() {
                                    }.getType());
                            // The status must equal OK exactly, unlike the contains checks in the
                            // other callbacks.
                            if (data.getStatus().contentEquals("OK")) {

                                AppPreferenceHelper.saveFitnessDefaultData(getApplicationContext(),data);
                                Log.d(logTag, "default data"+data);

                            } else {
                                logFetchError("Server returned null as response");
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logFetchError("Server returned null as response");
                        logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Fetch Fitness Default Data");
                    }
                });
                jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
                ApiClient.getInstance().addToRequestQueue(jsonRequest);
            } catch (Exception e) {
                Log.d(logTag, "Exception fetching fitness default data: " + e.toString());
            }

    }


    /*Fetch fitness summary */
    public void fetchFitnessSummary(){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);

        try {
            String url = ApiClient.getInstance().getUrl("fitness/summary");
            ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET, url, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            // The summary arrives as a single FitnessData object, not a list.
                            APIResponse<FitnessData> responseData = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessData>>() {}.getType());
                            if (response.getString("status").contains("OK")) {
                                FitnessData mListscheduleOrder = responseData.getData();
                                AppPreferenceHelper.saveFitnessSummary(getApplicationContext(), mListscheduleOrder);
                                Log.d(logTag,"Successful fetch fitness summary"+mListscheduleOrder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the other callbacks, a parse failure here also shows the
                            // unexpected-error toast.
                            AppUtils.showMessage(getApplicationContext(), getString(R.string.unexpected_error));
                        }
                    } else {
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.unexpected_error));
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "volley Error : " + error.toString());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR,"Fetch Fitness Summary");

                }
            },headers);

            jsonRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addToRequestQueue(jsonRequest);

        } catch (Exception e){
            Log.d(logTag, "Exception saving target set : " + e.toString());
        }
    }

    /*Save the fetched fitness history in the local database*/
    public static void syncDatabaseRecords(Context mContext) {
        ArrayList<FitnessData> plannerScheduleTasksList = new ArrayList<>();
        plannerScheduleTasksList = AppPreferenceHelper.getFitnessHistory(mContext);

        AppSessionHolder dataManager = AppSessionHolder.getInstance();
        // A null or empty history does nothing, not even the bus post.
        if (plannerScheduleTasksList != null && plannerScheduleTasksList.size() > 0) {

            // Sorting by createdDate puts the earliest entry at index 0, and that entry is the one
            // posted to the bus afterwards.
            Collections.sort(plannerScheduleTasksList, new Comparator<FitnessData>() {
                @Override
                public int compare(FitnessData o1, FitnessData o2) {
                    return o1.getCreatedDate().compareTo(o2.getCreatedDate());
                }
            });

            Log.d(logTag," checkDatabaseCreatedOrNot fitness data"+plannerScheduleTasksList);

            // Save each entry whose date is not in the database yet
            for (int i = 0; i < plannerScheduleTasksList.size(); i++) {
                // An entry is inserted only when no row has the same task_date, which is the text
                // of createdDate before the first T. A value in the form dateTtime is matched on
                // its date part, so a day already stored is skipped, and a createdDate without a T
                // is matched whole.
                if(!dataManager.isRecordPresent(
                        "task_date",plannerScheduleTasksList.get(i).getCreatedDate().split("T")[0])) {

                    dataManager.saveFitnessData(plannerScheduleTasksList.get(i),true);
                }
            }

            // Notify subscribers about the inserted data
            BusProvider.getInstance().getBus().post(plannerScheduleTasksList.get(0));
        }
    }


    /**************************************** ANALYTICS **********************************************/

    // Handle logging of analytics event via Firebase
    void logAnalyticsEvent(CloveAnalyticsEvent event, String status){
        try {
            // An Exception from the analytics holder is caught and only logged, so it does not
            // propagate into the request callbacks that call this.
            FirebaseHolder.getInstance().getAnalytics().logEvent(event.getEvent(), new EventParamsBuilder(status,"background_manage_fitness_data","service").build());
        }
        catch(Exception ex) {
            Log.d(logTag, "Firebase analytics failed");
        }
    }
    /*********************************************** ANALYTICS ENDS ***************************************/


    @Override
    public void onDestroy() {
        // Asks the shared queue to cancel pending requests tagged with logTag when the service is
        // destroyed.
        ApiClient.getInstance().cancelPendingRequests((Object) logTag);
        stopSelf();
        super.onDestroy();
    }
}
