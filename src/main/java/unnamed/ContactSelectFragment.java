/*
 * Lets the user pick phone contacts and sends them fitness buddy invites through a web API. On
 * start the contact list comes from ContactCache or from a background ContactsLoadTask, and
 * setupContacts then builds the adapter and marks contacts whose numbers match stored pending or
 * accepted clovers as existing buddies. Row taps arrive in toggleContact, which checks the number
 * and adds or removes the contact in checkedContacts and selectedContacts. The save button posts
 * selectedContacts with Volley and passes them to the host set in onAttach. A search view filters
 * the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.APIResponse;
import lanvivel.commons.CloveContact;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.fitnesscommons.FitnessCloversInviteApiInput;
import lanvivel.commons.fitnesscommons.model.FitnessCloveRequestApiData;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.fitnesscommons.model.FitnessCloversRequestLogsData;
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
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import com.minozo.fastrack.R;

public class ContactSelectFragment extends BaseFragment implements ContactSelectListener {

    /**
     * Tag for Log.d output in this class.
     */
    private static String logTag = "ad";
    /**
     * Full contact list shown in the adapter; null until the first load, and onStart uses that
     * null to decide whether to load.
     */
    ArrayList<CloveContact> contacts;
    /**
     * Contacts drawn as checked: existing buddies plus those switched on in this session;
     * setupContacts replaces it with a fresh getSelectedBuddies result.
     */
    ArrayList<CloveContact> checkedContacts = new ArrayList<>();
    /**
     * Only the contacts newly switched on here; these are the ones invited and handed to the host,
     * and setupContacts clears them.
     */
    ArrayList<CloveContact> selectedContacts = new ArrayList<>();
    /**
     * Reused buffer that loadFitnessClovers clears and refills, so every call returns this same
     * list object.
     */
    ArrayList<FitnessCloverData> loadedClovers = new ArrayList<>();
    ContactAdapter contactsAdapter;
    Gson gson = new Gson();
    View fragmentView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SearchView searchView;
    private TextView saveButton;
    private ArrayList<FitnessCloverData> fitnessCloverList;
    private String userId;
    private ImageView refreshIcon;
    /**
     * Null until the refresh icon is tapped; ContactsLoadTask uses it to choose between the
     * progress bar and the spinning icon.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Contacts that already have a pending or accepted request; toggleContact ignores taps on
     * them. Set in setupContacts.
     */
    private ArrayList<CloveContact> existingBuddies;
    /**
     * Stays null when the attaching context does not implement ContactSelectHost.
     */
    private ContactSelectHost host;

    public ContactSelectFragment() {
    }

    public static ContactSelectFragment newInstance() {
        return new ContactSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_fitness_invitesbuddies, container, false);
        // Applies the NoActionBar style to the theme of the application context, not only this
        // activity's.
        FacebookSdk.getApplicationContext().getTheme().applyStyle(R.style.NoActionBar, true);

        // Falls back to an empty string when no user id is stored; the value goes out as the
        // request header in sendInvites.
        userId = PreferenceUtils.loadValue(getContext(), CloveCommonPreference.USER_ID, "");
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.buddies_invite_lv_contacts);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.contacts_progress_bar);
        searchView = (SearchView) fragmentView.findViewById(R.id.buddies_invite_et_searchcontacts);
        refreshIcon = (ImageView) fragmentView.findViewById(R.id.refresh_icon);

        // The send button lives in the host activity's layout, so the activity's view must already
        // hold R.id.save when this view is created.
        saveButton = (TextView) getActivity().findViewById(R.id.save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(getString(R.string.send));
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One full turn about the icon's centre every 2000 ms, repeated without end at
                // constant speed; onContactsLoaded clears it once the reload ends.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                refreshIcon.startAnimation(rotateAnimation);
                // Reads device contacts again even when ContactCache already holds a list, and the
                // result overwrites the cache.
                new ContactsLoadTask(FacebookSdk.getApplicationContext()).execute();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With nothing selected only a toast is shown. sendInvites is asynchronous, so
                // host.onContactsSelected runs before the server replies.
                if (selectedContacts.size() > 0) {
                    sendInvites();
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "add fitness buddies screen", "fitness buddies screen", "dialog");
                    host.onContactsSelected(selectedContacts);
                } else {
                    makeText(getString(R.string.please_select_fitness_clovers), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tells the RecyclerView its own size does not change with adapter content, so item
        // changes skip a full relayout.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return (fragmentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ContactSelectHost)
            host = (ContactSelectHost) context;
    }

    @Override
    public void onStart() {

        // First start of this instance: a cached list is copied into a new ArrayList so later
        // changes to this.contacts leave the cache's list object alone; with no cache the device
        // contacts are loaded in the background.
        if (contacts == null) {
            ArrayList<CloveContact> contacts = ContactCache.getInstance().getContacts();

            if (contacts == null) {
                new ContactsLoadTask(getActivity()).execute();
            } else {
                this.contacts = new ArrayList<>();
                this.contacts.addAll(contacts);

                setupContacts(this.contacts);
            }
        } else {
            // Returning after a stop keeps the loaded list; the adapter is rebuilt only when
            // nothing is checked or none exists, so checks made earlier survive.
            setLoading(false);

            if (checkedContacts.size() == 0 || contactsAdapter == null) {
                setupContacts(contacts);
            }
        }

        super.onStart();
    }

    @Override
    public void toggleContact(CloveContact contact
    ) {
        // Keeps only digits and plus signs, then adds +91 if no plus leads, e.g. "(987) 654-3210"
        // becomes "9876543210" and then "+919876543210".
        String phoneNum = contact.getPhoneNumber().replaceAll("[^0-9+]", "").replaceAll(" ", "");
        if (!phoneNum.startsWith("+")) {
            phoneNum = "+91" + phoneNum; // numbers without a country code are treated as Indian
        }

        // An invalid number shows a toast with the number as stored in the contact and leaves both
        // lists unchanged.
        if (!PhoneValidationFragment.isValidPhoneNumber(phoneNum)) {
            String invalidNumberText = getString(R.string.invalid_phone_number);
            AppUtils.showLongToast(FacebookSdk.getApplicationContext(), String.format(invalidNumberText, contact.getPhoneNumber()));
            return;
        }

        // Existing buddies are matched by running contact id and a tap on one is ignored without
        // any message.
        for (CloveContact buddy : existingBuddies) {
            if (buddy.getRunningContactId() == contact.getRunningContactId()) {
                return;
            }
        }

        // A checked contact is switched off by removing it from both lists.
        if (checkedContacts.contains(contact)) {
            checkedContacts.remove(contact);
            selectedContacts.remove(contact);
            showToast(String.format(getString(R.string.contact_removed), contact.getName()));
        } else {

            if (checkedContacts.contains(contact)) {
                checkedContacts.remove(contact);
            }
            // addOrUpdateContact matches by equals, so an equal entry already in a list is
            // replaced rather than added twice.
            addOrUpdateContact(selectedContacts, contact, true);
            addOrUpdateContact(checkedContacts, contact, true);
        }
        // Pushes the current checked and existing lists to the adapter so the rows redraw.
        contactsAdapter.setContactLists(checkedContacts, existingBuddies, getActivity());
    }

    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a short toast and cancels it after 1000 ms through a Handler on the calling thread's
     * looper; nothing is shown when the activity is finishing, and the catch swallows any failure
     * in the delayed check.
     */
    private void showToast(String message) {
        final Toast toast = makeText(message, Toast.LENGTH_SHORT);

        if (!getActivity().isFinishing()) {
            toast.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (!getActivity().isFinishing())
                            toast.cancel();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        }
    }

    /**
     * Builds one request entry per selected contact from its name and a number normalized by
     * PhoneNumberFormatter. The first number that normalizes to null shows a toast and makes the
     * whole result null, so no invites go out.
     */
    private FitnessCloversInviteApiInput buildInviteInput() {
        FitnessCloversInviteApiInput apiInput = new FitnessCloversInviteApiInput();

        for (CloveContact contact : selectedContacts) {
            String phone = PhoneNumberFormatter.normalizeNumber(getActivity(), contact.getPhoneNumber());
            if (phone == null) {
                showToast(String.format(getString(R.string.invalid_phone_number), contact.getPhoneNumber()));
                return null;
            }
            apiInput.add(new FitnessCloveRequestApiData(contact.getName(), phone));
        }

        return apiInput;
    }

    /**
     * Returns a new list of device contacts that match a stored clover. For a clover with id 0 the
     * number compared is getToUserMobileNumber, otherwise getMobileNumber;
     * PhoneNumberUtils.compare compares loosely rather than by exact text. Each call yields a
     * separate list, which lets setupContacts call it twice for two independent lists. An empty or
     * missing contact list returns an empty list.
     */
    public ArrayList<CloveContact> getSelectedBuddies() {
        ArrayList<CloveContact> selectedContacts = new ArrayList<>();


        if (contacts == null || contacts.size() == 0) {
            return selectedContacts;
        }

        fitnessCloverList = loadFitnessClovers();
        if (fitnessCloverList != null && fitnessCloverList.size() > 0) {
            for (FitnessCloverData clovers : fitnessCloverList) {
                for (CloveContact contact : contacts) {

                    // Picks the number to match by clover id: 0 means the recipient's number, any
                    // other id the clover's own number.
                    String phoneNum = clovers.getId() == 0 ? clovers.getToUserMobileNumber() : clovers.getMobileNumber();

                    // Every matching clover adds the contact, but addOrUpdateContact keeps a
                    // single entry per equal contact.
                    if (PhoneNumberUtils.compare(phoneNum, contact.getPhoneNumber())) {
                        addOrUpdateContact(selectedContacts, contact, false);
                    }
                }
            }
        }

        Log.d("buddylog", "selected buddies" + selectedContacts);
        return selectedContacts;
    }

    /**
     * Merges the stored pending requests, filtered to status exactly "PENDING", with every stored
     * accepted clover.
     */
    private ArrayList<FitnessCloverData> loadFitnessClovers() {

        loadedClovers.clear();
        ArrayList<FitnessCloverData> pendingCloverList = AppPreferenceHelper.getFitnessClovers(FacebookSdk.getApplicationContext());
        ArrayList<FitnessCloverData> acceptedCloverList = AppPreferenceHelper.getAcceptedFitnessClovers(FacebookSdk.getApplicationContext());

        if (pendingCloverList != null && pendingCloverList.size() > 0) {
            for (int index = 0; index < pendingCloverList.size(); index++) {
                if (pendingCloverList.get(index).getRequestStatus().equals("PENDING")) {
                    loadedClovers.add(pendingCloverList.get(index));
                }
            }
        }
        if (!AppUtils.isListEmpty(acceptedCloverList)) {
            loadedClovers.addAll(acceptedCloverList);
        }
        Log.d(logTag, "clovers list size:" + loadedClovers.size());
        return loadedClovers;
    }

    /**
     * Linear search by equals. A new contact is appended; an equal one is removed and the new
     * object appended at the end, so the list order changes and the toast names the old entry,
     * e.g. replacing "Ravi" with "Ravi K" reports that Ravi's number matches Ravi K.
     */
    private void addOrUpdateContact(ArrayList<CloveContact> list, CloveContact contact, boolean showToast) {

        CloveContact existingContact = null;

        for (CloveContact existing : list) {
            if (contact.equals(existing)) {
                existingContact = existing;
                break;
            }
        }

        if (existingContact == null) {
            list.add(contact);

            if (showToast)
                showToast(String.format(getString(R.string.contact_added), contact.getName()));
        }
        // Replace contact (with new name)
        else {
            list.remove(existingContact);
            list.add(contact);

            if (showToast)
                showToast(existingContact.getName() + "'s phone number matches " + contact.getName() + ". Name updated");
        }
    }


    /**
     * Shows the progress bar, builds the payload and posts it; the bar is hidden again when the
     * payload is null, on a response, or on an error.
     */
    private void sendInvites() {

        setLoading(true);

        FitnessCloversInviteApiInput apiInput = buildInviteInput();
        if (apiInput == null) {
            setLoading(false);
            return;
        }

        Log.d("buddylog", "API Input is: " + gson.toJson(apiInput));
        HashMap<String, String> headerMap = new HashMap<>();
        // The server receives the user id from this header, not from the body.
        headerMap.put("x-clove-user-id", userId);

        try {
            // Serialized only to be logged; the request body below is a second conversion of the
            // same input.
            JSONObject jsonObject = new JSONObject(gson.toJson(apiInput));
            Log.d("buddylog", "json object is: " + jsonObject);
            String url = ApiClient.getInstance().buildApiUrl("fitness/buddy/request");
            ApiJsonRequest apiRequest = new ApiJsonRequest(Request.Method.POST, url, new JSONObject(gson.toJson(apiInput)),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("buddylog", response.toString());

                            // The anonymous TypeToken subclass keeps the generic type
                            // APIResponse<FitnessCloversRequestLogsData> so Gson can build the
                            // nested data object.
                            Type responseType = new TypeToken<APIResponse<FitnessCloversRequestLogsData>>() {
                            }.getType();
                            APIResponse apiResponse = (APIResponse) gson.fromJson(response.toString(), responseType);

                            // Only a status of exactly "OK" counts as success; any other status
                            // shows a generic error toast.
                            if (apiResponse.getStatus().contentEquals("OK")) {
                                ArrayList logDataList = ((FitnessCloversRequestLogsData) apiResponse.getData()).getBuddyRequests();
                                // After the requests are accepted the stored clover data is
                                // refreshed through the service that AppPreferenceHelper starts.
                                AppPreferenceHelper.startFitnessCloversService(FacebookSdk.getApplicationContext());

                                Log.d(logTag, "Buddies request log :" + logDataList);
                            } else {
                                Log.d("buddylog", "Error in fitness/buddy/request " + apiResponse.getMessage());
                                makeText(R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                            }
                            setLoading(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Chooses the toast text by Volley error subclass; the checks run in
                            // order and the first match wins, with servernotfound used when none
                            // matches.
                            setLoading(false);

                            String errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.servernotfound);
                            if (volleyError instanceof NetworkError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.noconnection);
                            } else if (volleyError instanceof ServerError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.servernotfound);
                            } else if (volleyError instanceof AuthFailureError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.checkconnection);
                            } else if (volleyError instanceof ParseError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.parcingerror);
                            } else if (volleyError instanceof NoConnectionError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.checkconnection);
                            } else if (volleyError instanceof TimeoutError) {
                                errorText = FacebookSdk.getApplicationContext().getResources().getString(R.string.checkconnection);
                            }
                            AppUtils.showLongToast(getActivity(), errorText);
                            Log.d(logTag, "Volley Error: " + volleyError);

                            // Records the failure in analytics with the error text appended to the
                            // label.
                            logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "Add Fitness Clovers" + volleyError.toString(), getFragmentName(), "fragment");
                        }
                    }, headerMap
            );
            // Uses ApiClient's short retry policy instead of Volley's default.
            apiRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(apiRequest);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }

    /**
     * Installs a contact list: stores it, builds a new adapter, resets the selection and
     * recomputes checked and existing buddies, then wires search.
     */
    private void setupContacts(final ArrayList<CloveContact> contacts) {
        this.contacts = contacts;
        contactsAdapter = new ContactAdapter(getActivity(), this.contacts, this, true);
        recyclerView.setAdapter(contactsAdapter);

        selectedContacts.clear();
        // Both lists start with the same contacts but are separate objects, so toggling changes
        // checkedContacts without touching existingBuddies.
        checkedContacts = getSelectedBuddies();
        existingBuddies = getSelectedBuddies();
        contactsAdapter.setContactLists(checkedContacts, existingBuddies, getActivity());

        setupSearch();
    }


    /**
     * Search filters as text changes, lowercased with the default locale; closing the view clears
     * the filter with null. Returning false lets SearchView carry out its default handling.
     */
    private void setupSearch() {
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (contactsAdapter != null) {
                    String text = s.toLowerCase(Locale.getDefault());
                    contactsAdapter.filter(text);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                contactsAdapter.filter(null);
                return false;
            }
        });
    }

    @Override
    public String getFragmentName() {
        // Screen name used in analytics events.
        return "C30_b_FitnessClovers";
    }


    /**
     * Reads device contacts off the main thread; onPostExecute runs on the main thread, where the
     * cache is updated and the list rebuilt.
     */
    class ContactsLoadTask extends AsyncTask<Void, Void, ArrayList<CloveContact>> {

        private final Context context;

        public ContactsLoadTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            if (rotateAnimation == null) // is not refreshing, show progress bar
                setLoading(true);
        }

        @Override
        protected ArrayList<CloveContact> doInBackground(Void... params) {
            return loadContacts(params);
        }

        @Override
        protected void onPostExecute(ArrayList<CloveContact> contacts) {
            onContactsLoaded(contacts);
        }

        protected ArrayList<CloveContact> loadContacts(Void... params) {
            return AppUtils.getDeviceContacts(context);
        }

        /**
         * Rebuilding through setupContacts clears any selection made before the reload. Any
         * exception here, such as views no longer present, is only logged.
         */
        protected void onContactsLoaded(ArrayList<CloveContact> contacts) {
            try {
                ContactCache.getInstance().setContacts(contacts);
                setupContacts(contacts);

                setLoading(false);

                // Clearing the view's animation stops the spinning refresh icon.
                if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                    refreshIcon.setAnimation(null);
                }
            } catch (Exception e) {
                Log.d(logTag, e.toString());
            }
        }
    }

}
