/*
 * Shows the user's fitness buddies in an expandable list with up to three groups: received pending
 * invites, sent pending invites and accepted buddies. The groups are rebuilt from lists read
 * through AppPreferenceHelper in onResume and whenever an ArrayList<FitnessCloverData> is posted
 * on the Otto bus. The adapter reports taps back through BuddyActionListener. Invite actions
 * become a GET to the request endpoint, while delete and unfriend become DELETE calls; on an OK
 * status these drop the row at the tapped position from allClovers and call
 * AppPreferenceHelper.startFitnessCloversService. The add button checks contacts permissions
 * first, and onRequestPermissionsResult either continues to the invite screen or offers the app
 * settings page.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import lanvivel.commons.APIResponse;
import lanvivel.commons.WhatsAppOverlayType;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import lanvivel.commons.fitnesscommons.FitnessNewCloversInvitesActivity;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FitnessBuddiesFragment extends BaseFragment implements BuddyActionListener {
    /**
     * Computed once when the class loads, by building a throwaway instance and taking its
     * getFragmentName, so every log line here uses that fixed screen name.
     */
    private static String logTag = FitnessBuddiesFragment.newInstance().getFragmentName();
    private FitnessBuddyAdapter buddiesAdapter;
    public static FitnessBuddiesFragment newInstance() {
        return new FitnessBuddiesFragment();
    }
    /**
     * Loaded from preferences in onCreate. It is compared as a string with each request's
     * getFromUserId to tell sent requests from received ones, and it is sent as the
     * x-clove-user-id header on both DELETE calls.
     */
    String userId;
    Gson gson = new Gson();
    View rootView;
    /**
     * Flat concatenation of the received, sent and accepted rows, in the same order the groups are
     * added. The delete and unfriend handlers index into it by the adapter position.
     */
    ArrayList<FitnessCloverData> allClovers = new ArrayList<>();
    /**
     * This list and sentRequests are kept as the same objects and cleared on each refresh; the
     * group map built in refreshBuddyLists holds references to them.
     */
    ArrayList<FitnessCloverData> receivedRequests = new ArrayList<>();
    ArrayList<FitnessCloverData> sentRequests = new ArrayList<>();
    private ProgressBar progressBar;
    ExpandableListView buddiesListView;
    LinearLayout noCloverLayout;
    /**
     * These two are replaced by new objects on every refresh, so the adapter has to be handed them
     * again through updateData or a new adapter.
     */
    List<String> groupTitles;
    HashMap<String, List<FitnessCloverData>> childrenByGroup;
    private FloatingActionButton addButton;
    /**
     * Set only in openAddBuddy on Android M and later. onRequestPermissionsResult returns early
     * while it is null and reads only element 0 for the rationale check.
     */
    private String[] permissionsRequested;

    @Override
    public String getFragmentName() {
        return "C30_a_FitnessClovers";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored count is zeroed before the event is posted, so a subscriber that re-reads the
        // count, such as FitnessNotificationsFragment.onFitnessCloversCountUpdated, sees 0 and
        // hides the buddies badge.
        if (isVisibleToUser) {
            if (AppPreferenceHelper.getFitnessNotificationCount(FacebookSdk.getApplicationContext()) > 0) {
                if (FitnessBuddiesActivity.buddiesBadge.getVisibility() == View.VISIBLE) {
                    FitnessBuddiesActivity.buddiesBadge.setVisibility(View.GONE);
                }
                AppPreferenceHelper.saveFitnessNotificationCount(FacebookSdk.getApplicationContext(), 0);
                BusProvider.getInstance().getBus().post(new FitnessAcceptedCloversGoalData());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned arguments are not used.
        getArguments();
        userId = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.USER_ID, "");
        // An empty id is only logged; creation continues with it.
        if (AppUtils.isStringEmpty(userId)) {
            Log.d(logTag, "Fetch Responsible for service, ignoring as User Id in preference is empty");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are fetched here so that onResume and the bus handler can use them. The bus
        // is registered in onStart, which runs after this method.
        rootView = inflater.inflate(R.layout.fitness_manage_clovers_fragment, container, false);
        buddiesListView = (ExpandableListView) rootView.findViewById(R.id.buddies_recycler_view);
        noCloverLayout = (LinearLayout) rootView.findViewById(R.id.no_clover_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.buddies_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddBuddy();
            }
        });
        return rootView;
    }


    @Override
    public void onStart() {
        // Registration lasts until onStop, so onCloversLogUpdated only runs while the fragment is
        // started.
        BusProvider.getInstance().getBus().register(this);
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_OPEN)
                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt from stored data, and while any rows exist a new adapter is
        // created on each resume. When allClovers ends up empty, only the empty-state layout is
        // changed.
        refreshBuddyLists();
        if (AppUtils.isListEmpty(allClovers)) {
            noCloverLayout.setVisibility(View.VISIBLE);
        } else {
            noCloverLayout.setVisibility(View.GONE);
            buddiesAdapter = new FitnessBuddyAdapter(getActivity(),groupTitles, childrenByGroup, this);
            buddiesListView.setAdapter(buddiesAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onCloversLogUpdated(ArrayList<FitnessCloverData> cloverLogInfo) {
        refreshBuddyLists();
        if (AppUtils.isListEmpty(allClovers)) {
            noCloverLayout.setVisibility(View.VISIBLE);
        } else {
            noCloverLayout.setVisibility(View.GONE);
        }
        if (buddiesAdapter == null) {
            buddiesAdapter = new FitnessBuddyAdapter(getActivity(),groupTitles, childrenByGroup, this);
            buddiesListView.setAdapter(buddiesAdapter);
        } else {
            buddiesAdapter.updateData(groupTitles, childrenByGroup);
        }
    }

    /**
     * Example: the stored list holds A (from userId, PENDING, with a clover name), B (from another
     * user, PENDING, with a name) and C (ACCEPTED), and the accepted list holds X and Y. Then
     * groups are [received, sent, clovers] and allClovers is [B, A, X, Y]. Only non-empty groups
     * get a title, so group indexes shift when a group is empty. Any exception is logged, and
     * whatever was built before it is kept.
     */
    private void refreshBuddyLists() {
        try {
            groupTitles = new ArrayList<>();
            childrenByGroup = new HashMap<>();
            // Without these clears the reused request lists would keep the rows from earlier
            // refreshes.
            if(!AppUtils.isListEmpty(allClovers)) {
                allClovers.clear();
            }
            if(!AppUtils.isListEmpty(sentRequests)) {
                sentRequests.clear();
            }
            if(!AppUtils.isListEmpty(receivedRequests)) {
                receivedRequests.clear();
            }
            ArrayList<FitnessCloverData> all = AppPreferenceHelper.getFitnessClovers(FacebookSdk.getApplicationContext());
            ArrayList<FitnessCloverData> clovers = AppPreferenceHelper.getAcceptedFitnessClovers(FacebookSdk.getApplicationContext());

            // Pending requests are split by whether the current user sent them
            if (!AppUtils.isListEmpty(all)) {
                for (int i = 0; i < all.size(); i++) {
                    // A row needs both PENDING status and a non-null getToCloverName to be placed
                    // in either list. Rows failing that, accepted ones included, are dropped here,
                    // and accepted buddies come only from the second stored list.
                    if (String.valueOf(all.get(i).getFromUserId()).equals(userId) && all.get(i).getRequestStatus().equals("PENDING") && all.get(i).getToCloverName() != null) {
                        sentRequests.add(all.get(i));
                    } else if (!String.valueOf(all.get(i).getFromUserId()).equals(userId) && all.get(i).getRequestStatus().equals("PENDING") && all.get(i).getToCloverName() != null) {
                        receivedRequests.add(all.get(i));
                    }
                }
            }
            // Titles are the localized strings, which also serve as the map keys.
            if (!AppUtils.isListEmpty(receivedRequests)) {
                groupTitles.add(getString(R.string.fitness_invites_recieved));
                childrenByGroup.put(getString(R.string.fitness_invites_recieved),receivedRequests);
                allClovers.addAll(receivedRequests);
            }
            if (!AppUtils.isListEmpty(sentRequests)) {
                groupTitles.add(getString(R.string.fitness_invites_sent));
                childrenByGroup.put(getString(R.string.fitness_invites_sent),sentRequests);
                allClovers.addAll(sentRequests);
            }
            if (!AppUtils.isListEmpty(clovers)) {
                groupTitles.add(getString(R.string.fitness_invites_clovers));
                childrenByGroup.put(getString(R.string.fitness_invites_clovers),clovers);
                allClovers.addAll(clovers);
            }
        } catch (Exception e) {
            Log.d(logTag, "Error in updating clover log");
        }

    }
    /**
     * Each network call shows the spinner before it is queued, and both of its listeners hide it
     * again.
     */
    private void setProgressVisible(boolean state) {
        if (state) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInviteAction(int fromId, int requestId, String action, FitnessCloverData clover) {
        sendBuddyRequest(fromId, requestId, action,clover);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "buddy request " + action, "fitness buddies screen", "fragment");
    }
    /**
     * On M and later, both READ_CONTACTS and WRITE_CONTACTS must already be granted to open the
     * invite screen directly; otherwise both are requested with request code 1. Below M the screen
     * opens at once. The tap event is logged in every branch, including when the permission prompt
     * is shown.
     */
    public void openAddBuddy() {
        int storage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storage = ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS);
            int storage1 = ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_CONTACTS);
            permissionsRequested = new String[]{
                    Manifest.permission.READ_CONTACTS,
            };
            if (storage == PackageManager.PERMISSION_GRANTED && storage1 == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), FitnessNewCloversInvitesActivity.class);
                startActivity(intent);
            } else {
                // Permission is not granted
                requestPermissions(
                        new String[]{
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                        },
                        1);
            }
        } else {
            Intent intent = new Intent(getActivity(), FitnessNewCloversInvitesActivity.class);
            startActivity(intent);
        }
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                .setUiElementValue("add_buddy_button")
                .setDescriptionText("open_fit_social_buddy_invite"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int granted = 0;
        // Indexes grantResults with the bound of permissions; the platform supplies the two arrays
        // with equal lengths.
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i]== PackageManager.PERMISSION_GRANTED){
                granted+=1;
            }
        }

        if(granted!= grantResults.length){
            Log.e("mainactivity","Some Permission is Denied");
        }

        if(permissionsRequested==null)
            return;

        int storage = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS);
        int storage1 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_CONTACTS);
        // When READ_CONTACTS is still denied and no rationale is suggested, a dialog offers this
        // app's details page in system settings. When a rationale is suggested, nothing further
        // happens.
        if (storage == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), FitnessNewCloversInvitesActivity.class);
            startActivity(intent);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                permissionsRequested[0])) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(true);
            alertDialog.setTitle("Read Contact permission necessary");
            alertDialog.setMessage("Reflex need Read Contact permission to add the Buddies.");
            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent myAppSettings = new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(myAppSettings);
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    @Override
    public void onBuddyDelete(int position, int buddyId) {
        cancelBuddyRequest(position, buddyId);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "delete buddy", "fitness buddies screen", "fragment");
    }

    @Override
    public void onBuddyUnfriend(int position, int buddyId) {
        removeBuddy(position, buddyId);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "unfriend fitness buddy", "fitness buddies screen", "fragment");
    }

    /**
     * The parameter userId shadows the field. Example: onInviteAction(12, 345, "reinvite", c)
     * sends header x-clove-user-id 12 and a GET to the secure base plus
     * fitness/buddy/request/345/reinvite.
     */
    private void sendBuddyRequest(final int requestId, final int userId, final String action, final FitnessCloverData clover) {
        Log.d(logTag, "action :" + action);
        setProgressVisible(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", String.valueOf(requestId));
        try {
            String cloveUrl = ApiClient.getInstance().buildSecureUrl("fitness/buddy/request") + "/" + userId +"/"+ action;
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, cloveUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }


                // The local lists are not changed here; the service call comes first. Only a
                // "reinvite" action, in any letter case, resends the clover's invite text: through
                // WhatsApp when that app is installed, otherwise as an SMS from the device.
                public void handleResponse(JSONObject response) {
                    Log.d(logTag, "accepted request" + response.toString());
                    AppPreferenceHelper.startFitnessCloversService(getActivity());
                    setProgressVisible(false);
                    if (action.equalsIgnoreCase("reinvite")) {
                        Log.d(logTag, "reinvite ");
                        if (AppUtils.isAppInstalled(getActivity(), "com.whatsapp")) {
                            AppUtils.shareOnWhatsApp(getContext(), clover.getToUserMobileNumber(), clover.getInviteText(), WhatsAppOverlayType.FITNESS_BUDDIES);
                        } else {
                            sendReminderSms(clover.getToUserMobileNumber(), clover.getInviteText());
                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only network errors show a toast, but every error is logged and reported as
                    // API_ERROR before the spinner is hidden.
                    if (error instanceof NetworkError) {
                        if (!"Cannot connect to Internet...Please check your connection!".equals("")) {
                            AppUtils.showLongToast(getActivity(), "Cannot connect to Internet...Please check your connection!");
                        }
                    }
                    Log.d(logTag, "Volley Error for handling user : " + error);
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Handle Fitness Clover Request" + error.toString(), getFragmentName(), "fragment");
                    setProgressVisible(false);
                }
            }, headers);
            request.setTag(logTag);
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /**
     * The first URL found in the text gets "?s=s" appended, and the text is rewritten with it.
     * Text without a URL is sent unchanged. calculateLength(...)[0] is the number of SMS parts the
     * text needs, so anything over one part goes out in parts through divideMessage. Any exception
     * shows a failure toast instead.
     */
    private void sendReminderSms(String mobile, String inviteText) {
        try {
            String modifiedLink, finalMessage = inviteText;
            List<String> links = AppUtils.extractUrls(inviteText);
            if (!links.isEmpty()) {
                modifiedLink = links.get(0).concat("?s=s");
                finalMessage = inviteText.replaceAll(links.get(0), modifiedLink);
            }
            SmsManager smsMgrVar = SmsManager.getDefault();
            if (SmsMessage.calculateLength(finalMessage, false)[0] > 1) {
                smsMgrVar.sendMultipartTextMessage(mobile, null, smsMgrVar.divideMessage(finalMessage), null, null);
            } else {
                smsMgrVar.sendTextMessage(mobile, null, finalMessage, null, null);
            }
            AppUtils.showLongToast(getActivity(), "Buddy Reminder Message sent !");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showLongToast(getActivity(), "Unable to send message");
        }
    }

    /**
     * Sends a DELETE for fitness/buddy plus the buddy id, with the current user id as the header.
     * The body is parsed by Gson into APIResponse<FitnessCloverData>, and only the status "OK"
     * counts as success.
     */
    private void removeBuddy(final int position, final int buddyId) {
        setProgressVisible(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);
        try {
            String cloveUrl = ApiClient.getInstance().buildSecureUrl("fitness/buddy") + "/" + buddyId;
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.DELETE, cloveUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }


                public void handleResponse(JSONObject response) {
                    Log.d(logTag, response.toString());
                    APIResponse<FitnessCloverData> result = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessCloverData>>() {
                    }.getType());
                    if (result.getStatus().contentEquals("OK")) {
                        FitnessCloverData clover = result.getData();
                        // As in the cancel path, removal is skipped when the list shrank since
                        // the tap.
                        if(allClovers.size() > position) {
                            allClovers.remove(position);
                        }
                        buddiesAdapter.notifyDataSetChanged();
                        AppPreferenceHelper.startFitnessCloversService(FacebookSdk.getApplicationContext());
                        // The session cache is keyed by the id's string form, so the int is
                        // converted to match.
                        clearCachedBuddy(String.valueOf(buddyId));
                        Log.d(logTag, "Buddies cancel request log :" + clover.getRequestStatus());
                    } else {
                        Log.d(logTag, "Error in fitness/buddy/request " + result.getMessage());
                        makeText(R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                    }
                    setProgressVisible(false);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, "Volley Error for removing user : " + error);
                    // Unlike the cancel path, a failed unfriend still calls the service before the
                    // error is reported.
                    AppPreferenceHelper.startFitnessCloversService(FacebookSdk.getApplicationContext());
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Unfriend Fitness Clover" + error.toString(), getFragmentName(), "fragment");
                    setProgressVisible(false);
                }
            }, headers);
            request.setTag(logTag);
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /**
     * Works like removeBuddy but sends the DELETE to fitness/buddy/request plus the request id. It
     * does not touch the session cache, and on failure only network errors show a toast.
     */
    private void cancelBuddyRequest(final int position, final int requestId) {
        setProgressVisible(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);
        Log.d(logTag, "request id : " + requestId);
        try {
            String cloveUrl = ApiClient.getInstance().buildSecureUrl("fitness/buddy/request") + "/" + requestId;
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.DELETE, cloveUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }


                public void handleResponse(JSONObject response) {
                    Log.d(logTag, response.toString());
                    APIResponse<FitnessCloverData> result = gson.fromJson(response.toString(), new TypeToken<APIResponse<FitnessCloverData>>() {
                    }.getType());
                    if (result.getStatus().contentEquals("OK")) {
                        FitnessCloverData clover = result.getData();
                        // A position at or past the current size is ignored rather than removed.
                        if(allClovers.size() > position) {
                            allClovers.remove(position);
                        }
                        buddiesAdapter.notifyDataSetChanged();
                        AppPreferenceHelper.startFitnessCloversService(FacebookSdk.getApplicationContext());
                        Log.d(logTag, "Buddies cancel request log :" + clover.getRequestStatus());
                    } else {
                        Log.d(logTag, "Error in fitness/buddy/request " + result.getMessage());
                        makeText(R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                    }
                    setProgressVisible(false);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NetworkError) {
                        if (!"Cannot connect to Internet...Please check your connection!".equals("")) {
                            AppUtils.showLongToast(getActivity(), "Cannot connect to Internet...Please check your connection!");
                        }
                    }
                    Log.d(logTag, "Volley Error for removing user : " + error);
                    logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Cancel Fitness Clover Request" + error.toString(), getFragmentName(), "fragment");
                    setProgressVisible(false);
                }
            }, headers);
            request.setTag(logTag);
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /**
     * Removes the entry from the AppSessionHolder singleton, the same store
     * FitnessNotificationsFragment reads its notifications from.
     */
    public void clearCachedBuddy(String buddyId) {
        AppSessionHolder.getInstance().removeBuddy(buddyId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
