/*
 * Fetches fitness buddy data in a fixed chain of three Volley GET requests: WALK goals, then buddy
 * requests, then accepted buddies. Each request carries the stored user id in the x-clove-user-id
 * header, so onStartCommand must set userId before the chain starts. A step with status "OK" saves
 * its parsed data through AppPreferenceHelper, and the goals and accepted buddies are also posted
 * on the Otto bus. The next step is queued whether the previous one succeeded, failed or returned
 * another status. The last step calls stopSelf on both its success and error paths, and each
 * network error logs an API_ERROR analytics event.
 */
package lanvivel.commons.fitnesscommons;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import lanvivel.commons.APIResponse;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.fitnesscommons.model.FitnessCloversRequestLogsData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.EventParamsBuilder;
import unnamed.FirebaseHolder;
import unnamed.PreferenceUtils;

public class FitnessCloversRetrieveService extends Service {
    private static final String logTag = FitnessCloversRetrieveService.class.getName();
    /**
     * Holds the requests from the most recent OK response to fitness/buddy/request; they are saved
     * to preferences at the same time.
     */
    ArrayList<FitnessCloverData> buddyRequests;
    /**
     * Set on each onStartCommand and read by all three fetch methods when they build their
     * headers.
     */
    String userId;
    Gson gson = new Gson();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to an empty string when no user id is stored.
        userId = PreferenceUtils.loadValue(getApplicationContext(),
                CloveCommonPreference.USER_ID, "");
        // An empty id is only logged; the fetch below still runs and sends the empty value in the
        // header.
        if (AppUtils.isStringEmpty(String.valueOf(userId))) {
            Log.d(logTag, "Fetch Nominee service, ignoring as User Id in preference is empty");
        }
        fetchBuddyGoals();
        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand again, which reloads userId and restarts the chain.
        return START_STICKY;
    }

    private void fetchBuddyGoals() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-clove-user-id", userId);
        try {
            // Only WALK goals are requested, which matches the activity type walkGoalDate reads
            // when sorting.
            String url = ApiClient.getInstance().buildApiUrl("fitness/buddy/goal?activityTypes=WALK");
            ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        public void handleResponse(JSONObject response) {
                            Log.d(logTag, response.toString());
                            FitnessAcceptedCloversGoalData fitnessBuddyGoals = gson.fromJson(response.toString(), FitnessAcceptedCloversGoalData.class);
                            // Any status other than exactly "OK" skips saving and posting, but the
                            // chain still moves on to fetchBuddyRequests.
                            if(fitnessBuddyGoals.getStatus().contentEquals("OK")) {
                                // The goals are copied into a new list, sorted, and set back on
                                // the data so the saved and the posted object both carry the
                                // sorted order.
                                ArrayList<FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean> buddiesGoalsBeans = new ArrayList<>();
                                buddiesGoalsBeans.addAll(fitnessBuddyGoals.getData().getBuddiesGoals());
                                // Most recently modified walk goal first
                                if(!AppUtils.isListEmpty(buddiesGoalsBeans))
                                Collections.sort(buddiesGoalsBeans, new Comparator<FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean>() {
                                    @Override
                                    public int compare(FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean b1, FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean b2) {
                                        // Descending by modified date: b2 is compared with b1 so
                                        // the newest goal comes first. A buddy without a WALK
                                        // goal or date goes last.
                                        return walkGoalDate(b2).compareTo(walkGoalDate(b1));
                                    }
                                });
                                fitnessBuddyGoals.getData().setBuddiesGoals(buddiesGoalsBeans);
                                AppPreferenceHelper.saveAcceptedCloversGoal(getApplicationContext(), fitnessBuddyGoals);
                                // FitnessBuddiesActivity subscribes to this type in
                                // onFitnessCloversCountUpdated and refreshes its third-tab badge
                                // when it arrives.
                                BusProvider.getInstance().getBus().post(fitnessBuddyGoals);
                            }
                            fetchBuddyRequests();
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "Error retrieving accepted Buddies goals: " + error);
                    // On error the next request is queued first, and only then is the analytics
                    // event logged.
                    fetchBuddyRequests();
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetching Accepted Clovers Goal");

                }
            }, headers
            );
            jsonObjectRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjectRequest);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /** The modified date of the buddy's WALK goal, "" when there is none. */
    private static String walkGoalDate(FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean buddy) {
        // The comparator orders these strings by character, so goals sort by time only when every
        // modified date uses one fixed-width format. An empty string sorts below any other, which
        // is why a buddy without a date ends up last after the reversed compare.
        FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean goal = buddy.getGoalInfoByActivityType("WALK");
        return goal == null || goal.getModifiedDate() == null ? "" : goal.getModifiedDate();
    }

    private void fetchBuddyRequests() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-clove-user-id", userId);
        try {
            String url = ApiClient.getInstance().buildApiUrl("fitness/buddy/request");
            ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        public void handleResponse(JSONObject response) {
                            Log.d(logTag, response.toString());
                            // The last step is queued before this response is parsed, so it runs
                            // whatever this response holds, even if the parsing below throws.
                            fetchFitnessBuddies();
                            // The TypeToken keeps the generic argument so Gson builds the data
                            // field as FitnessCloversRequestLogsData; the accepted-buddies
                            // response below is parsed into the same type.
                            APIResponse<FitnessCloversRequestLogsData> requestLogsData = gson
                                    .fromJson(response.toString(),
                                            new TypeToken<APIResponse<FitnessCloversRequestLogsData>>() {
                                            }.getType());
                            if (requestLogsData.getStatus().contentEquals("OK")) {
                                // The field and the saved list are replaced only on an OK status;
                                // otherwise the previous ones stay as they were.
                                buddyRequests = requestLogsData.getData().getBuddyRequests();
                                AppPreferenceHelper.saveFitnessClovers(getApplicationContext(), buddyRequests);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "Error retrieving manage Buddies : " + error);
                    fetchFitnessBuddies();
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Manage Clovers List");
                }

            }, headers
            );
            jsonObjectRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjectRequest);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    private void fetchFitnessBuddies() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-clove-user-id", userId);
        try {
            String url = ApiClient.getInstance().buildApiUrl("fitness/buddy");
            ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        public void handleResponse(JSONObject response) {
                            Log.d(logTag, response.toString());
                            APIResponse<FitnessCloversRequestLogsData> requestLogsData = gson
                                    .fromJson(response.toString(),
                                            new TypeToken<APIResponse<FitnessCloversRequestLogsData>>() {
                                            }.getType());
                            if (requestLogsData.getStatus().contentEquals("OK")) {
                                // The same accepted-buddies list is saved and then posted; bus
                                // subscribers receive it by its runtime class.
                                AppPreferenceHelper.saveAcceptedFitnessClovers(getApplicationContext(), requestLogsData.getData().getFitnessBuddies());
                                BusProvider.getInstance().getBus().post(requestLogsData.getData().getFitnessBuddies());

                            }
                            // Ends the service after the last step whether the status was OK or
                            // not.
                            stopSelf();
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            handleResponse(jsonObject);
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "Error retrieving My Accepted Buddies : " + error.toString());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Fetching Accepted Clovers");
                    // logAnalyticsEvent catches its own exceptions, so this stop is reached on the
                    // error path as well.
                    stopSelf();
                }

            }, headers
            );
            jsonObjectRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsonObjectRequest);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }


    /**
     * Sends the event with the given context plus the fixed values
     * "background_manage_fitness_clovers" and "service". Any exception from the analytics call is
     * caught and logged, so callers carry on with the chain.
     */
    void logAnalyticsEvent(CloveAnalyticsEvent eventName, String eventContext) {
        try {
            FirebaseHolder.getInstance().getAnalytics().logEvent(eventName.getEvent(), new EventParamsBuilder(eventContext,
                    "background_manage_fitness_clovers", "service").build());
        } catch (Exception e) {
            Log.d(logTag, "Firebase analytics failed");
        }
    }
}
