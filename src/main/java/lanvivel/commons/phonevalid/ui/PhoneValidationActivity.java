/*
 * Runs phone-number setup and phone-number change in one activity that swaps two fragments in one
 * container. The entry fragment reports a number through onPhoneValidateClick; after the user
 * confirms it, requestOtp posts to auth/otp and, on a parsed reply, stores the number and shows
 * the code fragment, which reports back through onPhoneVerificationClick. In setup mode the number
 * and code become a Base64 auth token for a user lookup, whose reply leads to existing-user,
 * downgrade or removal dialogs and ends in finishWithResult. In modify mode the token is saved and
 * the new number is sent with a PUT, ending in finishWithPhoneNumber. The fields phoneNumber,
 * verificationCode and enteredPhoneNumber carry state between these asynchronous steps, and every
 * request is tagged with logTag so onStop can cancel them together.
 */
package lanvivel.commons.phonevalid.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.APIResponse;
import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.firebaseanalytics.FirebaseUserProperty;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.phonevalid.server.PhoneValidationCallBacks;
import lanvivel.commons.phonevalid.server.PhoneVerificationResponse;
import lanvivel.commons.preferences.PreferenceType;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsClient;
import unnamed.AnalyticsEventBuilder;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.PhoneValidationFragment;
import unnamed.PhoneVerificationFragment;
import unnamed.PreferenceUtils;

public class PhoneValidationActivity extends ToolbarActivity implements ImageLoadListener, PhoneValidationCallBacks {

    /**
     * Serves as the screen name, the log tag and the Volley request tag; onStop cancels requests
     * by this same value.
     */
    private final String logTag = PhoneValidationActivity.class.getSimpleName();

    /**
     * Shown during the OTP, removal and update requests; the user lookup uses a ProgressDialog
     * instead.
     */
    private ProgressBar progressBar;

    /**
     * Set only in onPhoneVerificationClick: the entered code when it is non-empty, null when it is
     * empty. Read when building auth tokens, in the update body and in the result intent.
     */
    private String verificationCode;

    /**
     * Assigned only after the OTP request succeeds, so it holds the number the code was sent to,
     * not just the last number typed.
     */
    private String phoneNumber;

    /**
     * Window in milliseconds within which a second back press leaves the setup flow.
     */
    private final int backPressTimeout = 3000;
    /**
     * Zero until the first press, so 0 + 3000 is far below the current time and the first press
     * always shows the warning toast.
     */
    private long lastBackPressTime;

    Gson gson;
    private Context context;

    /**
     * Kept from the last onPhoneValidateClick so showPhoneFragment can hand it back to the entry
     * fragment when the flow resets after a failure.
     */
    UserEnteredPhoneNumber enteredPhoneNumber = null;

    /**
     * Read from the launching intent; true selects the change-number path: same-number check
     * before the dialog, savePhoneAndUpdate instead of the lookup, and single-press back.
     */
    private boolean isModifyScenario = false;

    /**
     * Held so onStop can dismiss the lookup dialog; it is not cleared after dismissal, so callers
     * check isShowing.
     */
    private ProgressDialog lookupProgressDialog;
    /**
     * Set by onStop when it interrupted a visible lookup; onStart clears it and re-runs
     * fetchExistingUser once.
     */
    private boolean isLookupPending = false;

    @Override
    public String getScreenName() {
        return logTag;
    }
    public PhoneValidationActivity() {
        gson = new Gson();
    }

    /**
     * progressBar must be bound before any request starts, because setProgressVisible dereferences
     * it without a null check. The new-installation preference is written as true on every
     * creation, and isModifyScenario is read before showPhoneFragment because the fragment is
     * built with it.
     */
    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.activity_phone_valid);

        requestRequiredPermissions();

        PreferenceUtils.saveValue(this, PreferenceType.CLOVE_COMMON_APP, "isnewIstallation", true);

        context = this;

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        isModifyScenario = getIntent().getBooleanExtra("is-modify-phone-number-scenario-key", false);
        showPhoneFragment();


    }

    /**
     * Replaces whatever is in the container, so calling it from the code screen discards the code
     * fragment. When a number was submitted before, the fragment is rebuilt with it; on first
     * entry only the mode flag is passed. commit() throws IllegalStateException once state is
     * saved; showVerificationError catches that for its callers.
     */
    private void showPhoneFragment() {

        if(enteredPhoneNumber != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.phone_valid_container,
                            PhoneValidationFragment.newInstance(enteredPhoneNumber, isModifyScenario)
                    )
                    .commit();
        }
        else {

            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.phone_valid_container, PhoneValidationFragment.newInstance(isModifyScenario))
                    .commit();
        }
    }

    /**
     * The number is passed under the key "CLoveAppValidPhoneNo". commitAllowingStateLoss is used
     * because this runs from a network callback that can arrive after the activity saved its
     * state, where commit() would throw.
     */
    private void showOtpFragment(String phoneNumber){

        PhoneVerificationFragment phoneVerificationFragment = PhoneVerificationFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("CLoveAppValidPhoneNo", phoneNumber);
        phoneVerificationFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace( R.id.phone_valid_container, phoneVerificationFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Stores the structured number before the dialog opens, so a later reset re-fills it even if
     * the user cancels the dialog.
     */
    @Override
    public void onPhoneValidateClick(final String phoneNumber, UserEnteredPhoneNumber userEnteredPhoneNumber) {

        enteredPhoneNumber = userEnteredPhoneNumber;
        showConfirmNumberDialog(phoneNumber);
    }
    /**
     * In modify mode, a number equal to the stored one stops here with a toast and no dialog.
     * Otherwise the number is formatted into an HTML confirmation string. The analytics tap event
     * is logged as soon as the dialog opens, before the user chooses OK or cancel.
     */
    private void showConfirmNumberDialog(final String phoneNumber){

        if(isModifyScenario){

            String oldPhoneNumber = AppPreferenceHelper.getUserPhoneNo(this);
            if(phoneNumber.equals(oldPhoneNumber)){
                Toast.makeText(this, "Entered phone number is same as existing one. No Change required", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final Dialog dialog = new Dialog(this,R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.generic_yes_no_dialog_layout);

        TextView yesButton= (TextView) dialog.findViewById(R.id.dialog_yes_button);
        TextView noButton= (TextView) dialog.findViewById(R.id.dialog_no_button);
        TextView messageTv= (TextView) dialog.findViewById(R.id.dialog_message_tv);

        yesButton.setText(R.string.ok);
        noButton.setText(R.string.cancel);

        String confirmMessage = String.format(getString(R.string.mobile_number_confirmation_text), phoneNumber);
        // Html.fromHtml(String) is deprecated from API 24 (N), so newer devices use the overload
        // with a mode flag and older ones the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageTv.setText(Html.fromHtml(confirmMessage,  Html.FROM_HTML_MODE_COMPACT));
        } else {
            messageTv.setText(Html.fromHtml(confirmMessage));
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK starts the OTP request and closes the dialog at once; progress is then shown
                // by the progress bar.
                storePhoneAndRequestOtp(phoneNumber);
                dialog.dismiss();

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.CONFIRM_MOBILE_NUMBER_DAILOG)
                .setUiElement(FirebaseEventParams.UiElementName.DONE_BUTTON)
                .setDescription(FirebaseEventParams.Description.OPEN_ENTER_OTP)
                .addParam("kh_user_mobile_number", phoneNumber));
    }

    /**
     * The analytics phone-number property is set before the OTP request, so it holds the confirmed
     * number even if the request fails.
     */
    private void storePhoneAndRequestOtp(String phoneNumber){

        AnalyticsClient.getInstance().setUserProperty(
                FirebaseUserProperty.KeyName.USER_PHONE_NUMBER, phoneNumber);
        requestOtp(phoneNumber);
    }

    /**
     * The code is saved to preferences and to the field before branching, because
     * fetchExistingUser and savePhoneAndUpdate both read the field to build the auth token. In
     * setup mode the number from the field is also stored as the user's number before the lookup
     * starts.
     */
    @Override
    public void onPhoneVerificationClick(final String verificationCode) {

        if (!AppUtils.isStringEmpty(verificationCode)) {

            AppPreferenceHelper.saveUserOtp(this, verificationCode);
            this.verificationCode = verificationCode;

            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OTP_VERIFIED, "", "C3_verifyPhone","activity");

            if( !isModifyScenario){

                AppPreferenceHelper.saveUserPhoneNo(this, phoneNumber);
                AnalyticsClient.getInstance().setUserProperty(
                        FirebaseUserProperty.KeyName.USER_PHONE_NUMBER, phoneNumber);
                fetchExistingUser();
            }
            else{

                savePhoneAndUpdate();
            }

        } else {

            // Clearing the field keeps a rejected code out of any later token or result intent.
            this.verificationCode = null;

            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OTP_REJECTED, "", "C3_verifyPhone","activity");

            Toast.makeText(this, R.string.phone_verification_error,
                    Toast.LENGTH_LONG).show();
            resetToPhoneValidation();
        }
    }

    /**
     * Looks up an account for the verified number. The dialog is kept locally for the listeners
     * and in lookupProgressDialog for onStop. The token is the number, a colon and the code,
     * encoded as Base64; for example number 5550100 and code 1234 give 5550100:1234 before
     * encoding. Base64.DEFAULT ends its output with a newline, which trim removes before the token
     * goes into the header.
     */
    private void fetchExistingUser() {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "Connecting...",
                "Retrieving data for phone number " + phoneNumber);
        lookupProgressDialog = progressDialog;

        String lookupUrl = ApiClient.getInstance().buildApiUrl("GET/user");

        JSONObject lookupRequestJsonObj = new JSONObject();
        try {

            // put only throws for a null key or a non-finite number, so with a string value the
            // body is not expected to stay empty.
            lookupRequestJsonObj.put("mobileNumber", phoneNumber);
        } catch (JSONException err) {
            err.printStackTrace();
        }

        HashMap<String, String> headers = new HashMap<>();
        String loginToken = "";
        try {
            loginToken = Base64.encodeToString((phoneNumber + ":" + verificationCode).getBytes("UTF-8"),
                    Base64.DEFAULT).trim();
            // Saved before the request is sent; showRemoveUserDialog reads this token back for its
            // header.
            AppPreferenceHelper.saveAuthToken(this, loginToken);
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }
        headers.put("x-clove-auth-token", loginToken);

        // Sent as a POST with the number in the JSON body and the token in the auth header.
        ApiJsonRequest fetchUserApiMethodRequest = new ApiJsonRequest(Request.Method.POST, lookupUrl, lookupRequestJsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse( JSONObject response) {

                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {

                // Dismissed only if the dialog is still up and the activity is not finishing;
                // onStop may already have closed it.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                handleLookupResponse(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Remove the dialog
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Classes are compared exactly, so other Volley errors such as timeouts fall to
                // the last branch and reset to number entry. Volley reports 401 and 403 replies as
                // AuthFailureError; the body is parsed only to confirm it is JSON, and the
                // invalid-code toast appears only then, while an empty or non-JSON body shows
                // nothing and leaves the code screen in place.
                if(error.getClass().equals(NoConnectionError.class)) {

                    Toast.makeText(PhoneValidationActivity.this, R.string.checkyourinternet,
                            Toast.LENGTH_LONG).show();
                }
                else if(error.getClass().equals(AuthFailureError.class) ) {

                    if(error.networkResponse != null && error.networkResponse.data.length > 0) {

                        String body = new String(error.networkResponse.data);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            Toast.makeText(PhoneValidationActivity.this, getString(R.string.invalid_otp)
                                    ,Toast.LENGTH_LONG).show();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
                else {

                    showVerificationError();
                }

                Log.d(logTag, "Volley Error for existing user retrieval : " + error);
            }
        }, headers);

        fetchUserApiMethodRequest.setTag(logTag);

        ApiClient.getInstance().addRequest(fetchUserApiMethodRequest);
    }

    /**
     * A status of ERROR means no account exists and finishes with isExistingUser false; OK hands
     * the returned user to handleExistingUser. The comparison is case-sensitive, and any other
     * status leaves the activity as it is, with the dialog already dismissed.
     */
    private void handleLookupResponse(JSONObject response) {

        Gson gson = new Gson();

        APIResponse<UserDataModel> fetchUserResponse = gson.fromJson(response.toString(), new TypeToken<APIResponse<UserDataModel>>() {
        }.getType());

        if ( fetchUserResponse.getStatus().equals("ERROR")) {

            finishWithResult(false);
        } else if ( fetchUserResponse.getStatus().equals("OK")) {

            Log.d(logTag, "Phone number " + phoneNumber + " exists!");
            UserDataModel fUser = fetchUserResponse.getData();
            handleExistingUser( fUser);
        }
    }

    /**
     * The analytics user id is set before any dialog is chosen. For APPLICATION_TYPE_CLOVE the
     * existing-user dialog always opens. For APPLICATION_TYPE_CLOVENET a flag of "1" first shows
     * the downgrade prompt, and any other flag, such as "0", goes straight to the existing-user
     * dialog. For UNSUPPORTED no branch matches and no dialog opens.
     */
    private void handleExistingUser( final UserDataModel fUser) {

        String cloveUser = fUser.getIsCloveUser();
        Log.d("Tag isExistingUser",cloveUser);
        AnalyticsClient.getInstance().setUserId(fUser.getId());

        if(resolveAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE){



            showExistingUserDialog(fUser);
        }
        else if(cloveUser.equalsIgnoreCase("1") && resolveAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET){
            showDowngradeDialog(fUser);
        }
        else if(!cloveUser.equalsIgnoreCase("1") && resolveAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET){

            showExistingUserDialog(fUser);
        }
    }

    /**
     * Yes opens the existing-user dialog over this one. No finishes without setResult, so the
     * caller receives RESULT_CANCELED.
     */
    private void showDowngradeDialog(final UserDataModel user){

        final Dialog dialog = new Dialog(this,R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.generic_yes_no_dialog_layout);

        TextView yesButton= (TextView) dialog.findViewById(R.id.dialog_yes_button);
        TextView noButton= (TextView) dialog.findViewById(R.id.dialog_no_button);
        TextView messageTv= (TextView) dialog.findViewById(R.id.dialog_message_tv);

        yesButton.setText(R.string.yes);
        noButton.setText(R.string.no);
        AppUtils.setHtmlText(messageTv, getString(R.string.downgrade_user_prompt_text));

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExistingUserDialog(user);

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Runtime grants only exist from API 23 (M); below that these permissions are granted at
     * install and nothing is done. If any of the nine is missing, all nine are requested with
     * request code 1; the system returns already-granted ones as granted without prompting.
     */
    public void requestRequiredPermissions(){

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            int hasReadCallLogPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_CALL_LOG);
            final int hasReadStatePermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE);
            final int hasReceieveSmsPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_SMS);
            final int hasCallPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE);
            final int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final int hasReadContactsPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS);
            final int hasAccessFineLocationPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
            final int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_CONTACTS);
            final int hasCameraPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA);

            if(hasCameraPermission == PackageManager.PERMISSION_GRANTED
                    && hasCallPermission == PackageManager.PERMISSION_GRANTED
                    && hasReceieveSmsPermission == PackageManager.PERMISSION_GRANTED
                    && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    && hasReadContactsPermission == PackageManager.PERMISSION_GRANTED
                    && hasAccessFineLocationPermission == PackageManager.PERMISSION_GRANTED
                    && hasReadStatePermission == PackageManager.PERMISSION_GRANTED
                    && hasReadCallLogPermission == PackageManager.PERMISSION_GRANTED
                    && hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED){

            }
            else{

                String[] permissionNames = {Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,Manifest.permission.WRITE_CONTACTS,Manifest.permission.CAMERA};

                requestPermissions(permissionNames, 1);
            }
        }
    }

    /**
     * Every request code is handled the same way. Empty result arrays, as when the request is
     * interrupted, give 0 == 0 and count as all granted, so nothing is logged. The contact loader
     * starts whenever READ_CONTACTS is granted now, as checked with the system rather than from
     * grantResults, so grants made earlier also start it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionCheck++;

            }
        }
        if (permissionCheck == grantResults.length) {
        } else {
            Log.e("mainactivity", "Some Permission is Denied");
        }
        int hasReadCallLogPermission =ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_CALL_LOG);
        int hasReadContactsPermission = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS);
        if(hasReadContactsPermission == PackageManager.PERMISSION_GRANTED){
            AppUtils.startContactLoaderService(this);
        }
    }

    /**
     * The picture loads asynchronously; the resource is cast to Bitmap, cropped to a circle and
     * set when ready, possibly after the dialog is shown. The mobile line shows the phoneNumber
     * field rather than the number in the server record. Yes saves the user to preferences and
     * finishes with isExistingUser true; No opens the removal confirmation with the id and number
     * from the server record.
     */
    private void showExistingUserDialog( final UserDataModel user) {

        final Dialog dialog = new Dialog(this,R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.existing_user_yes_no_dialog);



        TextView yesButton= (TextView) dialog.findViewById(R.id.dialog_yes_button);
        TextView noButton= (TextView) dialog.findViewById(R.id.dialog_no_button);
        TextView messageTv= (TextView) dialog.findViewById(R.id.dialog_message_tv);
        final ImageView picIv = (ImageView) dialog.findViewById(R.id.existing_user_dialog_user_pic_iv);

        ImageLoader.loadBitmap(this, user.getDpUrl(), new SimpleTarget() {
            @Override
            public void onResourceReady( Object resource, Transition transition) {

                Bitmap image = (Bitmap) resource;
                Bitmap roundBitmap = AppUtils.toCircleBitmap(image);
                picIv.setImageBitmap(roundBitmap);
            }
        });

        yesButton.setText(R.string.yes);
        noButton.setText(R.string.no);
        String introMessage = getString(R.string.do_you_want_to_continue_as_existing_user);


        TextView nameTv = (TextView) dialog.findViewById(R.id.name_tv);
        TextView mobileTv = (TextView) dialog.findViewById(R.id.mobile_tv);

        // Appending an empty string turns the value into text, so a null shows as the word null.
        mobileTv.setText(phoneNumber+"");
        nameTv.setText(user.getName()+"");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppPreferenceHelper.saveUserData(PhoneValidationActivity.this.getApplicationContext(), user);
                dialog.dismiss();
                PhoneValidationActivity.this.finishWithResult(true);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                showRemoveUserDialog(user.getId(), user.getMobileNumber());
            }
        });
        dialog.show();
    }

    /**
     * Maps the application's type onto one of the two supported values. Any other type, or an
     * application class that does not extend CloveCommonApplication, yields UNSUPPORTED with a log
     * line instead of an exception.
     */
    public CloveCommonApplication.CLOVE_APP_TYPE resolveAppType(){

        CloveCommonApplication.CLOVE_APP_TYPE returnType = CloveCommonApplication.CLOVE_APP_TYPE.UNSUPPORTED;

        try{

            if(((CloveCommonApplication)getApplication()).getAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE){

                returnType = CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE;
            }
            else if(((CloveCommonApplication)getApplication()).getAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET){

                returnType = CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET;
            }
            else{

                Log.d(logTag, "Type : " + ((CloveCommonApplication)getApplication()).getAppType() + " not supported yet");
            }
        }
        catch (ClassCastException err){

            Log.d(logTag, "Application class using CloveCommon module must extend CloveCommonApplication");
        }

        return returnType;
    }

    /**
     * Continue sends a DELETE to removeUser with no body. The identity travels in headers: the
     * user id, the number and the auth token that fetchExistingUser saved. Touching outside does
     * not close the dialog, and it is shown only while the activity is not finishing, so no window
     * is added for an activity that is closing.
     */
    private void showRemoveUserDialog(final String userId, final String mobileNumber) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhoneValidationActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.confirmation));
        alertDialogBuilder.setMessage(getString(R.string.removing_user_msg));
        alertDialogBuilder.setPositiveButton(getString(R.string.continue_btn_text), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                PhoneValidationActivity.this.setProgressVisible(true);

                Log.d(logTag, "Removing user " + mobileNumber);

                //Making server request to remove
                HashMap<String, String> headers = new HashMap<>();

                String authToken = AppPreferenceHelper.getAuthToken(PhoneValidationActivity.this);
                headers.put("x-clovenet-id",userId);
                headers.put("x-clovenet-mobileNumber",mobileNumber);
                headers.put("x-clove-auth-token",authToken);


                String removeUserUrl = ApiClient.getInstance().buildApiUrl("removeUser");

                ApiJsonRequest removeUserApiMethodRequest = new ApiJsonRequest(Request.Method.DELETE, removeUserUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse( JSONObject response) {

                        handleResponse(response);
                    }
                    public void handleResponse( JSONObject jsonObject){

                        PhoneValidationActivity.this.setProgressVisible(false);
                        handleRemoveUserResponse(jsonObject);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The progress bar is hidden first in both outcomes. A no-connection error
                        // only shows a toast and keeps the dialog flow's screen; any other error
                        // returns to number entry.
                        PhoneValidationActivity.this.setProgressVisible(false);

                        if(error.getClass().equals(NoConnectionError.class))
                            Toast.makeText(PhoneValidationActivity.this, R.string.checkyourinternet,
                                    Toast.LENGTH_LONG).show();
                        else
                            showVerificationError();

                        Log.d(logTag, "Volley Error for removing user : " + error);
                    }
                }, headers);

                removeUserApiMethodRequest.setTag(logTag);

                ApiClient.getInstance().addRequest(removeUserApiMethodRequest);
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog removeUserAlertDialog = alertDialogBuilder.create();
        removeUserAlertDialog.setCanceledOnTouchOutside(false);

        if(!isFinishing())
            removeUserAlertDialog.show();
    }

    /**
     * A status containing OK as a substring counts as success and finishes with isExistingUser
     * false, the same result as a lookup that found no account. A missing status raises
     * JSONException and shows the error toast; a status without OK does nothing.
     */
    private void handleRemoveUserResponse(JSONObject jsonObject){

        if(jsonObject != null){

            try{

                if(jsonObject.getString("status").contains("OK")){

                    Log.d(logTag, "User removal successful");
                    finishWithResult(false);
                }
            }
            catch (Exception err){

                showErrorToast(R.string.unexpected_error);
            }
        }
        else{

            showErrorToast(R.string.unexpected_error);
        }
    }

    /**
     * Any exception raised while showing the toast is swallowed.
     */
    private void showErrorToast(int stringResId){

        try{
            Toast.makeText(PhoneValidationActivity.this, stringResId, Toast.LENGTH_SHORT).show();
        }
        catch(Exception err){

        }
    }

    /**
     * Returns RESULT_OK with the verified code and whether the user chose an existing account.
     */
    private void finishWithResult(boolean isExistingUser){

        Intent resultIntent = new Intent();
        resultIntent.putExtra("phone-verification-code-key", verificationCode);
        resultIntent.putExtra("is-existing-user-key", isExistingUser);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Result code 500 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
     * recognise a completed number change and read the new number from the extra.
     */
    private void finishWithPhoneNumber(String phoneNumber){

        Intent resultIntent = new Intent();
        resultIntent.putExtra("CLovePhoneNumnber", phoneNumber);
        setResult(500, resultIntent);
        finish();
    }

    /**
     * Returns to number entry, re-filled with enteredPhoneNumber when a number was submitted
     * earlier.
     */
    @Override
    public void resetToPhoneValidation() {
        showPhoneFragment();
    }

    /**
     * In modify mode back exits at once. In setup two presses within 3000 ms are needed: a press
     * at t=10000 shows the toast and records 10000; a press at 12000 exits because 13000 > 12000;
     * a press at 14000 instead shows the toast again and starts a new window.
     */
    @Override
    public void onBackPressed() {

        if(isModifyScenario){
            super.onBackPressed();
        }
        else{
            if(lastBackPressTime+backPressTimeout > System.currentTimeMillis()){

                // The progress bar is hidden before leaving so it does not stay visible during the
                // exit.
                setProgressVisible(false);
                super.onBackPressed();
            }
            else{

                Toast.makeText(this, R.string.quit_setup_toast_message, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Exceptions from the toast or from the fragment commit in resetToPhoneValidation, for example
     * after state was saved, are swallowed.
     */
    private void showVerificationError() {
        try {
            Toast.makeText(PhoneValidationActivity.this,
                    R.string.phone_verification_error, Toast.LENGTH_SHORT).show();
            resetToPhoneValidation();
        }catch (Exception err){

        }
    }

    /**
     * The progress bar stays visible until either listener runs. This request carries no custom
     * headers. On a parsed reply the number is stored in the field and the code screen opens; a
     * null parse result is handled as a failure.
     */
    private void requestOtp(final String phoneNumber) {

        setProgressVisible(true);

        JSONObject verificationRequestJsonObj = new JSONObject();
        try {
            verificationRequestJsonObj.put("mobileNumber", phoneNumber);
        }
        catch (JSONException err) {
            err.printStackTrace();
        }

        String requestOtpUrl = ApiClient.getInstance().buildApiUrl("auth/otp");

        ApiJsonRequest requestPhoneVerificationApiMethodRequest = new ApiJsonRequest(Request.Method.POST, requestOtpUrl,
                verificationRequestJsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                handleResponse(response);
            }
            public void handleResponse(  JSONObject response){

                PhoneValidationActivity.this.setProgressVisible(false);

                Gson gson = new Gson();
                PhoneVerificationResponse phoneVerifResp = gson.fromJson(response.toString(), PhoneVerificationResponse.class);

                if(phoneVerifResp != null) {

                    Log.d(logTag, "Server: Phone verification initiated");
                    PhoneValidationActivity.this.phoneNumber = phoneNumber;
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OTP_SENT, "", "C2_EnterPhone","activity");
                    showOtpFragment(phoneNumber);
                } else {

                    Log.d(logTag, "On successful , but no data to process");
                    showVerificationError();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                PhoneValidationActivity.this.setProgressVisible(false);

                // A no-connection error only shows a toast and keeps the number on screen; other
                // errors reset to number entry. The API_ERROR event is logged for both.
                if(error.getClass().equals(NoConnectionError.class))
                    Toast.makeText(PhoneValidationActivity.this, R.string.checkyourinternet,
                            Toast.LENGTH_LONG).show();
                else
                    showVerificationError();

                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.API_ERROR, "auth/otp", "C2_EnterPhone","activity");

            }
        });

        requestPhoneVerificationApiMethodRequest.setTag(logTag);

        ApiClient.getInstance().addRequest(requestPhoneVerificationApiMethodRequest);
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
     */
    private void setProgressVisible(boolean isVisible){
        if(isVisible){
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoaded() {

    }

    /**
     * The old number is read before anything changes. The token is built from the new number and
     * the code and saved before updatePhoneOnServer reads it back for its header, so the two steps
     * must stay in this order. The stored number itself changes only after the server confirms, in
     * onPhoneUpdated.
     */
    private void savePhoneAndUpdate(){

        String oldPhoneNumber = AppPreferenceHelper.getUserPhoneNo(getApplicationContext());
        String newPhoneNumber = phoneNumber;

        try {
            String loginToken = Base64.encodeToString((phoneNumber + ":" + verificationCode).getBytes("UTF-8"), Base64.DEFAULT).trim();
            AppPreferenceHelper.saveAuthToken(this, loginToken);
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }

        AnalyticsClient.getInstance().setUserProperty(
                FirebaseUserProperty.KeyName.USER_PHONE_NUMBER, newPhoneNumber);
        updatePhoneOnServer(oldPhoneNumber, newPhoneNumber);
    }

    /**
     * Sends a PUT with the stored user id, the new number and the code, with the saved token in
     * the header. The progress bar is shown only once the body is built; a JSONException while
     * building it lands in the outer catch and is only logged.
     */
    private void updatePhoneOnServer(String oldPhoneNumber, String newPhoneNumber){

        if(oldPhoneNumber.equals(newPhoneNumber)){

            Toast.makeText(this, "New phone number is same as existing one", Toast.LENGTH_SHORT).show();
        }

        // Final copy so the response listener can pass the number to onPhoneUpdated.
        final String newPhone = newPhoneNumber;

        String updatePhoneRequestUrl = ApiClient.getInstance().buildApiUrl("updateUserPhoneNo");

        try{

            JSONObject data = new JSONObject();
            data.put("userId", AppPreferenceHelper.getUserId(this));
            data.put("mobileNumber", newPhoneNumber);
            data.put("verificationCode", verificationCode);

            setProgressVisible(true);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(this));

            ApiJsonRequest updatePhoneRequest = new ApiJsonRequest(Request.Method.PUT, updatePhoneRequestUrl, data, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse( JSONObject response) {

                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {

                    PhoneValidationActivity.this.setProgressVisible(false);

                    try {

                        if (response != null && response.has("status")) {


                            // Success needs the status to be exactly OK; another status, a missing
                            // status, a null response or an exception while reading it all show
                            // the unexpected-error toast and stay on this screen.
                            if (response.get("status").equals("OK")) {

                                Log.d(logTag, "Phone number udpate successful");
                                onPhoneUpdated(newPhone);
                            } else {

                                Log.d(logTag, "Server returned ERROR as response " + response.get("message"));
                                Toast.makeText(PhoneValidationActivity.this, getString(R.string.unexpected_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Log.d(logTag, "Server returned null");
                            Toast.makeText(PhoneValidationActivity.this, getString(R.string.unexpected_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception err) {

                        Log.d(logTag, err.toString());
                        Toast.makeText(PhoneValidationActivity.this, getString(R.string.unexpected_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    PhoneValidationActivity.this.setProgressVisible(false);

                    Log.d(logTag, "On Error Response : " + error.getMessage());
                    // Every error type, including no connection, ends in showVerificationError,
                    // which returns to number entry.
                    if(error.getClass().equals(NoConnectionError.class))
                        Toast.makeText(PhoneValidationActivity.this,getString(R.string.checkyourinternet),Toast.LENGTH_SHORT).show();
                    showVerificationError();

                }
            }, headers);

            updatePhoneRequest.setTag(logTag);

            ApiClient.getInstance().addRequest(updatePhoneRequest);
        }
        catch (Exception err){

            Log.d(logTag, err.toString());
        }
    }

    /**
     * Updates the cached user model and the stored number. The finally block finishes with the new
     * number even if reading or saving the cached user throws, so the server-side change is always
     * reported to the caller.
     */
    private void onPhoneUpdated(String newPhoneNumber){

        try{
            Toast.makeText(this, "Phone number updated to " + newPhoneNumber, Toast.LENGTH_SHORT).show();
            UserDataModel user = AppPreferenceHelper.getUserDataModel(this);
            user.setMobileNumber(newPhoneNumber);
            AppPreferenceHelper.saveUserData(this, user);
            AppPreferenceHelper.saveUserPhoneNo(this, newPhoneNumber);
        }
        catch (Exception err){

            Log.d(logTag, err.toString());
        }
        finally {

            finishWithPhoneNumber(newPhoneNumber);
        }
    }

    /**
     * Re-runs a lookup that onStop interrupted; the flag is cleared first so it runs once per
     * stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isLookupPending) {
            isLookupPending = false;
            fetchExistingUser();
        }
    }

    /**
     * Volley delivers no response to a cancelled request, so the lookup dialog would never be
     * dismissed by its listeners; it is closed here and the lookup is marked for a rerun. Only the
     * lookup is marked, and only when its dialog was still visible; other cancelled requests are
     * not resent.
     */
    @Override
    public void onStop() {

        //Cancel all Volley Requests within this activity scope
        ApiClient.getInstance().cancelRequests(logTag);
        if (lookupProgressDialog != null && lookupProgressDialog.isShowing()) {
            lookupProgressDialog.dismiss();
            isLookupPending = true;
        }
        super.onStop();
    }
}
