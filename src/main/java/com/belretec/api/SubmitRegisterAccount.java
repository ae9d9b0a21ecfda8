/*
 * Registers an account by sending intent extras, device values and an app generated id through
 * GatewayRequests.postRequestWithErrorTag on a worker thread, then maps the 18-field
 * pipe-separated reply into result extras. On success it clears AppConstants.cachedAppGenId and
 * stores the reply's add1 field as the app generated id for the merchant, so later requests that
 * prefer the cache fall back to the stored value. The lifecycle methods share two flags with
 * showMinimizedDialog: once the activity has paused or stopped, coming back to the foreground
 * raises a non-cancelable dialog whose buttons both end the flow through handleAppGenId and
 * sendMinimizeErrorResult.
 */
package com.belretec.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

public class SubmitRegisterAccount extends BaseActivity {

    private static final String TAG = SubmitRegisterAccount.class.getSimpleName();
    String merchantTxnId;
    /**
     * onPauseFlag is set by onPause and onStop; onPauseDemand, when true, lets one resume pass
     * without the minimize dialog and is then cleared in onResume.
     */
    boolean onPauseFlag   = false;
    boolean onPauseDemand = false;
    /**
     * Holds the minimize dialog so repeated resumes reuse the showing check instead of stacking
     * dialogs, and so onDestroy can dismiss it.
     */
    private AlertDialog dialog = null;
    String merchantId;
    private AlertDialog progressDialog;

    /**
     * doInBackground posts on a worker thread; onPostExecute delegates to handleResult on the main
     * thread.
     */
    public class SubmitRegisterTask extends AsyncTask<PayloadRecord, Void, String> {
        @Override
        protected String doInBackground(PayloadRecord... request) {
            return submitRequest(request);
        }

        private String submitRequest(PayloadRecord[] request) {
            // Unlike the other posts in this document, this one goes through a new GatewayRequests
            // instance rather than a static call.
            return (new GatewayRequests()).postRequestWithErrorTag(request[0], SubmitRegisterAccount.this);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResult(response);
        }

        @SuppressWarnings("deprecation")
        protected void handleResult(String cRes) {

            super.onPostExecute(cRes);

            // A reply equal to "MC12" in any case goes to sendSslPinningError; a null reply falls
            // through and throws in split, landing in the catch.
            if (cRes != null && cRes.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
            }
            else {

                dismissProgress();
                try {
                    // The reply needs at least 18 pipe-separated fields: pgMeTrnRefNo, yblRefId,
                    // virtualAddress, status, statusdesc, registrationDate, regRefId, mobileNo,
                    // then add1 to add10. Fewer fields or a null reply throw into the catch.
                    String response[] = cRes.split("\\|", -1);
                    Intent returnIntent = new Intent();

                    Bundle extras = new Bundle();
                    extras.putString("pgMeTrnRefNo", response[0]);
                    extras.putString("yblRefId", response[1]);
                    extras.putString("virtualAddress", response[2]);
                    extras.putString("status", response[3]);
                    extras.putString("statusdesc", response[4]);
                    extras.putString("registrationDate", response[5]);
                    extras.putString("regRefId", response[6]);
                    extras.putString("mobileNo", response[7]);
                    extras.putString("add1", response[8]);
                    extras.putString("add2", response[9]);
                    extras.putString("add3", response[10]);
                    extras.putString("add4", response[11]);


                    extras.putString("add5", response[12]);
                    extras.putString("add6", response[13]);
                    extras.putString("add7", response[14]);
                    extras.putString("add8", response[15]);
                    extras.putString("add9", response[16]);
                    extras.putString("add10", response[17]);
                    // Clearing the in-memory id first makes the next onCreate skip the cache and
                    // read the id back through getAppGenId; for example, a reply whose add1 field
                    // is "G7" stores "G7" for this merchantId. Because this save sits inside the
                    // try, a failure here also produces the "MC05" result even when the reply
                    // parsed.
                    AppConstants.cachedAppGenId = null;
                    SharedPreferenceHelper.getInstance().saveAppGenId(merchantId, response[8]);
                    returnIntent.putExtras(extras);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } catch (Exception e) {

                    // Any exception, whether a short or null reply or a failed save, returns
                    // status "MC05" "Technical Error" with blank add fields.
                    Intent returnIntent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("yblRefNo", "");
                    extras.putString("status", "MC05");
                    extras.putString("statusDesc", "Technical Error");
                    extras.putString("add1", "");
                    extras.putString("add2", "");
                    extras.putString("add3", "");
                    extras.putString("add4", "");
                    extras.putString("add5", "");
                    extras.putString("add6", "");
                    extras.putString("add7", "");
                    extras.putString("add8", "");
                    extras.putString("add9", "");
                    extras.putString("add10", "");
                    returnIntent.putExtras(extras);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

            }
        }
    }

    /**
     * Returns early when the dialog is already up, so a second resume does not open a second copy.
     */
    public void showMinimizedDialog() {
        if (dialog != null && dialog.isShowing())
            return;
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Get the layout inflater
            LayoutInflater inflater = SubmitRegisterAccount.this.getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog
            // layout
            View parent = inflater.inflate(R.layout.yes_sdk_dialog_common, null);
            builder.setView(parent);

            dialog = builder.create();
            // The window background is made transparent so only the inflated layout's own
            // background shows around the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

            TextView title = (TextView) parent.findViewById(R.id.aapTitleTextView );
            TextView message = (TextView) parent
                    .findViewById(R.id.aapMessageTextView);
            TextView negativeBtn = (TextView) parent
                    .findViewById(R.id.appNegativeTextView);
            TextView positiveBtn = (TextView) parent
                    .findViewById(R.id.appPositiveTextView);

            title.setVisibility(View.GONE);
            message.setText(getString(R.string.yes_sdk_app_minimize_error));
            positiveBtn.setText(getString(R.string.yes_sdk_yes));
            negativeBtn.setText(getString(R.string.yes_sdk_exit));

            // Both buttons do the same work: dismiss the dialog if showing, then call
            // handleAppGenId for the stored merchantId and sendMinimizeErrorResult with two empty
            // strings.
            positiveBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    view.setFilterTouchesWhenObscured(true);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    handleAppGenId(merchantId);
                    sendMinimizeErrorResult("", "");
                }
            });

            negativeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    view.setFilterTouchesWhenObscured(true);

                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    handleAppGenId(merchantId);
                    sendMinimizeErrorResult("", "");

                }

            });

            // Back presses and outside touches cannot close the dialog, so the user must pick one
            // of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * This only dismisses the minimize dialog if it is showing.
     */
    public void dismissMinimizedDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The null check keeps this safe to call from onDestroy whether or not a progress dialog was
     * ever created.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // If user presses the back button, we end the activity and return a
    // result with a cancelled status
    @Override
    public void onBackPressed() {
        // Cancel result: status "MC07" with blank fields, set before super.onBackPressed finishes
        // the activity so the caller receives it with RESULT_OK.
        Intent returnIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("yblRefNo", "");
        extras.putString("merchantTxnId", "");
        extras.putString("status", "MC07");
        extras.putString("statusDesc", "Cancelled by user");
        extras.putString("add1", "");
        extras.putString("add2", "");
        extras.putString("add3", "");
        extras.putString("add4", "");
        extras.putString("add5", "");
        extras.putString("add6", "");
        extras.putString("add7", "");
        extras.putString("add8", "");
        extras.putString("add9", "");
        extras.putString("add10", "");
        returnIntent.putExtras(extras);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
        finish();
    }


    /**
     * The launching intent must carry extras, or in is null and the first getString throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle in = getIntent().getExtras();
        PayloadRecord request = new PayloadRecord();
        request.setMerchantId(DeviceInfoHelper.nullToEmpty(in.getString("merchantId")));
        merchantId = DeviceInfoHelper.nullToEmpty(in.getString("merchantId"));
        request.setRegMerchantTxnId(DeviceInfoHelper.nullToEmpty(in.getString("merchantTxnId")));
        // This field is read without nullToEmpty, so it is null when the extra is absent.
        merchantTxnId = in.getString("merchantTxnId");
        request.setEncKey(DeviceInfoHelper.nullToEmpty(in.getString("enckey")));
        request.setGcmId(DeviceInfoHelper.nullToEmpty(in.getString("gcmId")));
        request.setAccId(DeviceInfoHelper.nullToEmpty(in.getString("accId")));
        request.setRegRefId(DeviceInfoHelper.nullToEmpty(in.getString("regRefId")));
        request.setVirtualAddress(DeviceInfoHelper.nullToEmpty(in.getString("virtualAddress")));
        request.setPrFname(DeviceInfoHelper.nullToEmpty(in.getString("prFname")));
        request.setSecretQuestionId(DeviceInfoHelper.nullToEmpty(in.getString("secQuestionId")));
        request.setSecretAnswer(DeviceInfoHelper.nullToEmpty(in.getString("secAnswer")));
        request.setDeviceId(DeviceInfoHelper.getStoredDeviceId(SubmitRegisterAccount.this));
        request.setSdkVersion(AppConstants.SDK_VERSION);
        request.setAppId(AppConstants.APP_ID);
        request.setIpAddress(DeviceInfoHelper.getLocalIpAddress(SubmitRegisterAccount.this));
        request.setPlatform(AppConstants.PLATFORM);
        request.setChannelId(AppConstants.CHANNEL_ID);
        request.setPackageName(getPackageName());
        request.setAppKey(AppConstants.APP_KEY);
        request.setAdd1(DeviceInfoHelper.nullToEmpty(in.getString("add1")));
        request.setAdd2(DeviceInfoHelper.nullToEmpty(in.getString("add2")));
        request.setAdd3(DeviceInfoHelper.nullToEmpty(in.getString("add3")));
        request.setAdd4(DeviceInfoHelper.nullToEmpty(in.getString("add4")));
        request.setAdd5(DeviceInfoHelper.nullToEmpty(in.getString("add5")));
        request.setAdd6(DeviceInfoHelper.nullToEmpty(in.getString("add6")));
        request.setAdd7(DeviceInfoHelper.nullToEmpty(in.getString("add7")));
        request.setAdd8(DeviceInfoHelper.nullToEmpty(in.getString("add8")));
        // add9 and add10 use nullToNa, not nullToEmpty, so absent values take that helper's
        // default.
        request.setAdd9(DeviceInfoHelper.nullToNa(in.getString("add9")));
        request.setAdd10(DeviceInfoHelper.nullToNa(in.getString("add10")));
        // Prefer the in-memory app generated id, else the stored one
        if (AppConstants.cachedAppGenId != null) {
            // The cache is null after a successful registration in handleResult, so the next
            // request takes the stored value.
            request.setAppGenId(AppConstants.cachedAppGenId);
        } else {
            request.setAppGenId(SharedPreferenceHelper.getInstance().getAppGenId(merchantId));
        }

        // Without a network, the error dialog path finishes the activity and no task starts.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            // invoke the new Async task here for submitting
            SubmitRegisterTask submitTask = new SubmitRegisterTask();
            submitTask.execute(request);

        } else {
            // No internet connectivity
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }

    /**
     * super.onDestroy runs first; dialog dismissal is wrapped so a failure there cannot stop
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            dismissMinimizedDialog();
            dismissProgressDialog();

        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        DebugLog.logDebug("onPause", "onPause");

        // Marks that the activity left the foreground, so the next onResume can show the minimize
        // dialog.
        onPauseFlag = true;
        super.onPause();

        DebugLog.logDebug("onPause", "onPause");
    }

    @Override
    public void onResume() {

        DebugLog.logDebug("onResume", "onResume");

        // On the first start onPauseFlag is still false, so no dialog appears; after any pause or
        // stop it is true, and the dialog shows unless onPauseDemand was set, in which case that
        // one resume is skipped and the flag cleared.
        if (onPauseFlag && !onPauseDemand) {
            showMinimizedDialog();
        } else {
            onPauseDemand = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Sets the same flag as onPause, so a stop alone still triggers the dialog on return.
        onPauseFlag = true;

        super.onStop();

        DebugLog.logDebug(TAG, "onStop : OnPauseDemand : " + onPauseDemand);
        DebugLog.logDebug(TAG, "onStop : onPauseFlag : " + onPauseFlag);

    }
}
