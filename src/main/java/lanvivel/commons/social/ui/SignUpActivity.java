/*
 * Hosts the profile sign-up or edit screen: it reads setup flags from the launching Intent, passes
 * them to a SignUpFragment, and implements SignUpValidationCallBacks so the fragment can report
 * progress, success, failure and Volley errors back here. At startup it requests the fitness
 * summary and caches height, weight and stride length in preferences. After a successful sign-up
 * it stores the user data, resets the API client, and after a short delay posts the cached height
 * and weight back as fitness config. While started it is registered on the Otto bus, so a posted
 * VolleyError opens a session-expired dialog that clears local state and returns to the splash
 * screen.
 */
package lanvivel.commons.social.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import lanvivel.commons.APIResponse;
import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.fitnesscommons.model.FitnessData;
import lanvivel.commons.model.entities.UpdateFitnessEvent;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.social.server.SignUpResponse;
import lanvivel.commons.social.server.SignUpType;
import lanvivel.commons.social.server.SignUpValidationCallBacks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.ImageUtils;
import unnamed.PreferenceUtils;
import unnamed.SignUpFragment;

public class SignUpActivity extends ToolbarActivity implements SignUpValidationCallBacks {
     /**
      * Created in initFromIntent for every sign-up type, so it is non-null once onCreate has run;
      * onActivityResult relies on this.
      */
     SignUpFragment signInFragment;
     /**
      * Replaced on each onSignInProgress(true) call; onSignInProgress(false) dismisses only the
      * most recent instance.
      */
     ProgressDialog progressDialog;
     private String phoneVerificationCode = null;
    private boolean isCloveUser;
    private String bleDeviceAddress;
    private boolean isExistingUser;
    private final int timeoutMillis = 3000;


    private final String logTag = SignUpActivity.class.getSimpleName();
    private SignUpType signUpType = SignUpType.NEW_PROFILE;
    /**
     * Shared by the fitness summary response handler to parse responses into generic APIResponse
     * types.
     */
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ImageUtils.printKeyHashes();
        // Reads the extras and attaches the fragment; it must run after setContentView, because
        // the fragment transaction targets a container in that layout.
        initFromIntent();
        boolean forceEditProfile = isExistingUser;
    }    private void initFromIntent() {
        // This is read before the extras because the switch below depends on it.
        signUpType = SignUpType.detachFrom(getIntent());

        // Fetch profile - summary.- fitness summary
        fetchFitnessSummary();

        // Missing extras fall back to null for strings and false for booleans.
        phoneVerificationCode = getIntent().getStringExtra("phone-verification-code-key");
        isCloveUser = getIntent().getBooleanExtra("is-clove-user", false);
        bleDeviceAddress = getIntent().getStringExtra("ble-device-address");
        isExistingUser = getIntent().getBooleanExtra("is-existing-user-key", false);
        signInFragment = new SignUpFragment();

        Bundle bundle = new Bundle(); // Create Bundle object

        switch (signUpType) {
            // In edit mode the fragment is always told that the user exists, whatever the Intent
            // says, and it receives no phone verification code.
            case EDIT_PROFILE:
                bundle.putSerializable("CloveAppSignUpType", SignUpType.EDIT_PROFILE);
                bundle.putBoolean("is-existing-user-key", true);
                bundle.putBoolean("is-clove-user", isCloveUser);
                bundle.putString("ble-device-address", bleDeviceAddress);
                signInFragment.setArguments(bundle);
                // replace swaps out any fragment already in the container, so it never holds two
                // sign-up fragments.
                getSupportFragmentManager().beginTransaction().replace(R.id.sign_in_container, signInFragment).commit();
                break;
            case NEW_PROFILE:
                bundle.putSerializable("CloveAppSignUpType", signUpType);
                bundle.putString("phone-verification-code-key", phoneVerificationCode);
                bundle.putBoolean("is-clove-user", isCloveUser);
                bundle.putString("ble-device-address", bleDeviceAddress);
                bundle.putBoolean("is-existing-user-key", isExistingUser);
                signInFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.sign_in_container, signInFragment).commit();
                break;
            // For any other type no fragment is attached, but signInFragment still exists, so
            // forwarding activity results stays valid.
            default:
                break;
        }
    }













    @Override
    public void onSignInProgress(boolean b) {
        if (b) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("signing up");
            // Showing a dialog while the activity is finishing can fail because its window is
            // going away, so the show is skipped in that case.
            if(!isFinishing()){
                progressDialog.show();
            }

        } else {
            // The null and isShowing checks let a false call that arrives before any true call, or
            // a repeated false call, do nothing.
            if(!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }













    @Override
    public void onSignInSuccess(final SignUpType signUpType, SignUpResponse signUpResponse) {
        Log.d(logTag, "Sign Up of User is done ");

        AppPreferenceHelper.saveUserData(SignUpActivity.this, signUpResponse.getData());
        AppPreferenceHelper.syncUserInfo(SignUpActivity.this);

        // The client is reset before the delayed block below uses getInstance to build the config
        // request.
        ApiClient.resetInstance();
        // The Handler uses the current thread's looper, so the delayed block runs on the UI
        // thread, where toasts, setResult and finish are allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Empty strings are the defaults when no summary was cached, and the parse in
                // updateFitnessConfig then throws, so no config request is sent.
                String weight = PreferenceUtils.loadValue(SignUpActivity.this, CloveCommonPreference.USER_WEIGHT, "");
                String height = PreferenceUtils.loadValue(SignUpActivity.this, CloveCommonPreference.USER_HEIGHT, "");

                updateFitnessConfig(height, weight);

                // For the CLOVENET app type the progress dialog stays open and the activity stays
                // running, and only the config update happens here.
                if (SplashActivity.getAppType(getApplication()) != CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET) {
                    onSignInProgress(false);
                    AppPreferenceHelper.setSignupDone(SignUpActivity.this, true);
                    setResult(RESULT_OK);
                    AppUtils.showLongToast(SignUpActivity.this, "Signup Successful");

                    finish();
                }
            }
        }, 500);
    }    private void updateFitnessConfig(final String height, final String weight) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Without a stored user model there is no id for the header, so the request is never
        // built.
        if (AppPreferenceHelper.getUserDataModel(this) == null)
            return;

        headers.put("x-clove-user-id", AppPreferenceHelper.getUserDataModel(this).getId());

        try {
            JSONObject configData = new JSONObject();
            configData.put("height", height);
            configData.put("weight", weight);
            // Integer.parseInt accepts only a whole-number string. For example, a height of "170"
            // gives 170 * 0.413 = 70.21, and the cast truncates it to 70. Values such as "170.5"
            // or "" throw, and the outer catch only logs the exception.
            int walkingStrideLength = (int) (Integer.parseInt(height) * 0.413);
            configData.put("walkingStrideLength", walkingStrideLength+"");

            Log.d(logTag, "config data" + configData.toString());
            String u = ApiClient.getInstance().buildSecureUrl("fitness/config");

            ApiJsonRequest jsObjRequest = new ApiJsonRequest(Request.Method.POST, u, configData,
                   new Response.Listener() {
                       @Override
                       public void onResponse(Object obj) {
                           handleConfigResponse((JSONObject)obj);
                       }

                       public void handleConfigResponse(JSONObject response) {

                        Log.d(logTag, response.toString());
                        if (response != null) {
                            try {
                                // Success is an exact match of the status field with the app's ok
                                // string resource. Any other status leaves the stored preferences
                                // unchanged.
                                if (response.getString("status").equals(getResources().getString(R.string.ok))) {
                                    Log.d(logTag, "successful update config");
                                    PreferenceUtils.saveValue(SignUpActivity.this.getApplicationContext(), CloveCommonPreference.USER_WEIGHT, "" + weight);
                                    PreferenceUtils.saveValue(SignUpActivity.this.getApplicationContext(), CloveCommonPreference.USER_HEIGHT, "" + height);
                                    // The values are saved with "" + prefixes, so the stride
                                    // length is stored as text, the same as height and weight.
                                    PreferenceUtils.saveValue(SignUpActivity.this.getApplicationContext(), CloveCommonPreference.STRIDE_LENGTH, "" + walkingStrideLength);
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
                            String err = "";
                            // In Volley, NoConnectionError extends NetworkError, so a missing
                            // connection matches this first branch and shows the noconnection
                            // message.
                            if (error instanceof NetworkError) {
                                err = getString(R.string.noconnection);
                            } else if (error instanceof ServerError) {
                                err = getString(R.string.servernotfound);
                            } else if (error instanceof AuthFailureError) {
                                err = getString(R.string.checkconnection);
                            } else if (error instanceof ParseError) {
                                err = getString(R.string.parcingerror);
                            } else if (error instanceof NoConnectionError) {
                                err = getString(R.string.checkconnection);
                            } else if (error instanceof TimeoutError) {
                                err = getString(R.string.checkconnection);
                            }
                            // Error types not listed above leave err empty, and then no toast is
                            // shown.
                            if (!err.equals("")) {
                                AppUtils.showLongToast(SignUpActivity.this, err);
                            }
                        }
                    }, headers);
            // The short retry policy is set before the request is queued, because Volley reads the
            // policy when it sends the request.
            jsObjRequest.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(jsObjRequest);
        } catch (Exception e) {
            Log.d(logTag, "Exception : " + e.toString());
        }
    }


    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop keeps the bus subscription limited to
        // the visible lifetime. Bus events posted while the activity is stopped are not delivered
        // here.
        BusProvider.getInstance().getBus().register(this);
        super.onStart();
    }





    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }





    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        Log.d(logTag, "On Activity result called");
        // Results are forwarded so the fragment can handle flows it started, such as social login
        // screens, which report back to the host activity.
        signInFragment.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onSignInFailure(SignUpType signUpType, String error) {
        // A null or empty message from the fragment is replaced with the generic social error
        // text, so the toast is never blank.
        if (AppUtils.isStringEmpty(error)) {
            error = getResources().getString(R.string.social_generic_error);
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

    }




    @Override
    public void onVolleyError(VolleyError volleyError) {
        String err = "";
        if (volleyError instanceof NetworkError) {
            err = getString(R.string.noconnection);
        } else if (volleyError instanceof ServerError) {
            err = getString(R.string.servernotfound);
        } else if (volleyError instanceof AuthFailureError) {
            err = getString(R.string.sessionexpired);
        } else if (volleyError instanceof ParseError) {
            err = getString(R.string.parcingerror);
        } else if (volleyError instanceof NoConnectionError) {
            err = getString(R.string.checkconnection);
        } else if (volleyError instanceof TimeoutError) {
            err = getString(R.string.checkconnection);
        }

        if (!err.equals("")) {
            AppUtils.showLongToast(this, err);
        }

        if (volleyError instanceof AuthFailureError) {
            // Session expired go back to the splash screen view
            Intent intent = new Intent(SignUpActivity.this, SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the splash screen in a new task if needed, and finish
            // removes this screen so Back cannot return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }




    @Subscribe
    public void onSessionExpired(VolleyError volleyError) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);

        builder.setTitle(R.string.session_expired);
        String postfix = getString(R.string.session_expired_message);

        // setCancelable(false) means the OK button is the only way to close the dialog, so the
        // reset always runs before the user continues.
        builder.setMessage(postfix)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearAll runs first, and the flags are then written explicitly, so the
                        // splash screen sees sign-up, pairing and the base device as not done.
                        PreferenceUtils.clearAll(SignUpActivity.this.getApplicationContext());
                        // Reset the flag to false
                        AppPreferenceHelper.setSignupDone(SignUpActivity.this, false);
                        AppPreferenceHelper.setBtPairingDone(SignUpActivity.this, false);
                        AppPreferenceHelper.saveReflexBaseDevice(SignUpActivity.this, "");
                        Intent intent = new Intent(SignUpActivity.this, SplashActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing splash
                        // instance in this task, and finish closes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }








    /**
     * GETs fitness/summary with the stored auth token. On an OK status it caches the whole summary
     * and its height, weight and stride length, then posts UpdateFitnessEvent so bus subscribers
     * can refresh. Because the request runs asynchronously, the preferences may not be filled yet
     * when onSignInSuccess reads them.
     */
    public void fetchFitnessSummary() {
        Response.Listener jsonResponseListener = new Response.Listener() {

            @Override
            public void onResponse(Object obj) {
                handleSummaryResponse((JSONObject)obj);
            }

            public void handleSummaryResponse(JSONObject response) {
                if (response != null) {
                    Log.d(logTag, "###---Server Response - " + response.toString());
                    try {

                        // The TypeToken subclass keeps the generic argument FitnessData at
                        // runtime, so Gson can build the nested data object instead of a plain
                        // map.
                        Type collectionType = new TypeToken<APIResponse<FitnessData>>(){}.getType();

                        APIResponse<FitnessData> obj = gson.fromJson(response.toString(), collectionType);


                        Log.d(logTag, "###---Fitness Summary Resp - " +obj.getStatus() + " " + obj.getMessage());
                        // The status check reads the raw JSON field with contains, so any status
                        // text that includes "OK" is accepted. A missing status field throws and
                        // leads to the unexpected error toast.
                        if (response.getString("status").contains("OK")) {
                            FitnessData fitnessSummary = obj.getData();
                            Log.d(logTag, "###---Fitness Summary Height - " +fitnessSummary.getHeight());
                            // The whole summary is saved first, then the three preference values
                            // that updateFitnessConfig later reads back.
                            AppPreferenceHelper.saveFitnessSummary(SignUpActivity.this.getApplicationContext(), fitnessSummary);
                            PreferenceUtils.saveValue(SignUpActivity.this, CloveCommonPreference.USER_WEIGHT, fitnessSummary.getWeight());
                            PreferenceUtils.saveValue(SignUpActivity.this, CloveCommonPreference.USER_HEIGHT, fitnessSummary.getHeight());
                            PreferenceUtils.saveValue(SignUpActivity.this, CloveCommonPreference.STRIDE_LENGTH, fitnessSummary.getWalkingStrideLength());
                            // The event is posted only after the preferences are written, so
                            // subscribers that reload from preferences see the new values.
                            BusProvider.getInstance().getBus().post(new UpdateFitnessEvent());

                            Log.d(logTag, "Successful fetch fitness summary" + fitnessSummary.getHeight() + ":" + fitnessSummary.getWeight());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showLongToast(SignUpActivity.this.getApplicationContext(), getString(R.string.unexpected_error));
                    }
                } else {
                    AppUtils.showLongToast(SignUpActivity.this.getApplicationContext(), getString(R.string.unexpected_error));
                }
            }
        };

        Response.ErrorListener jsonErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = "";
                // This list works the same way as the config request's list. Here the result only
                // reaches the log line below, and the user sees no toast.
                if (error instanceof NetworkError) {
                    err = getString(R.string.noconnection);
                } else if (error instanceof ServerError) {
                    err = getString(R.string.servernotfound);
                } else if (error instanceof AuthFailureError) {
                    err = getString(R.string.checkconnection);
                } else if (error instanceof ParseError) {
                    err = getString(R.string.parcingerror);
                } else if (error instanceof NoConnectionError) {
                    err = getString(R.string.checkconnection);
                } else if (error instanceof TimeoutError) {
                    err = getString(R.string.checkconnection);
                }

                if (!err.equals("")) {
                }
                Log.d(logTag, "volley Error : " + error.toString());

            }
        };

        String u = "fitness/summary";
        HashMap<String, String> headers = new HashMap<String, String>();
        // This request authenticates with the auth token, while the config request uses the user
        // id header.
        headers.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(this));

        try {
            // buildSecureUrl runs inside the try, so if it fails the exception is logged and no
            // request is queued.
            u = ApiClient.getInstance().buildSecureUrl(u);

            ApiJsonRequest jsObjRequest = new ApiJsonRequest(Request.Method.GET,
                    u, null, jsonResponseListener,
                    jsonErrorListener, headers);
            jsObjRequest.setRetryPolicy(ApiClient.shortRetryPolicy);

            ApiClient.getInstance().addRequest(jsObjRequest);


        } catch (Exception e) {

            Log.d(logTag, "Exception saving target set : " + e.toString());

        }
    }

    @Override
    public String getScreenName() {
        // Returns the fixed screen identifier this activity reports through the ToolbarActivity
        // override.
        return "setup_profile";
    }

}
