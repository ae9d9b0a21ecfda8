/*
 * Sends a device update request built from intent extras, device values and the app generated id
 * to GatewayRequests.postSessionRequest on a worker thread, then maps the 14-field pipe-separated
 * reply into result extras and finishes. The app generated id comes from
 * AppConstants.cachedAppGenId when set, else from SharedPreferenceHelper for the merchant, the
 * same pair SubmitRegisterAccount clears and writes. After the activity pauses or stops, the next
 * resume shows a non-cancelable minimize dialog whose buttons both end the flow through
 * handleAppGenId and sendMinimizeErrorResult, unless onPauseDemand lets that resume pass. Every
 * result, including cancel and failure, uses Activity.RESULT_OK, so callers read the "status"
 * extra.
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

public class UpdateDevice extends BaseActivity {

    /**
     * merchantId feeds both the app generated id lookup and handleAppGenId in the dialog;
     * merchantTxnId is echoed back in the success result.
     */
    String merchantTxnId, merchantId;
    private static final String TAG = UpdateDevice.class.getSimpleName();
    /**
     * onPauseFlag is set by onPause and onStop; onPauseDemand, when true, suppresses the dialog
     * for one resume and is cleared there.
     */
    boolean onPauseFlag = false;
    boolean onPauseDemand = false;
    private AlertDialog dialog = null;


    /**
     * The showing check prevents a second dialog when resume runs again while one is up.
     */
    public void showMinimizedDialog() {
        if (dialog != null && dialog.isShowing())
            return;
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Get the layout inflater
            LayoutInflater inflater = UpdateDevice.this.getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog
            // layout
            View parent = inflater.inflate(R.layout.yes_sdk_dialog_common, null);
            builder.setView(parent);

            dialog = builder.create();
            // A transparent window background leaves only the inflated layout visible.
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

            // Both buttons dismiss the dialog if showing, then call handleAppGenId with merchantId
            // and sendMinimizeErrorResult with empty strings.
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

            // Neither back nor an outside touch closes the dialog; only its buttons end it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Null-guarded so onDestroy can call it even when no dialog was ever built.
     */
    public void dismissMinimizedDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // If user presses the back button, we end the activity and return a
    // result with a cancelled status
    @Override
    public void onBackPressed() {
        // Cancel result: status "MC07" with blank fields; setResult precedes super.onBackPressed,
        // which finishes the activity, so the caller receives it.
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
     * The launching intent must carry extras; otherwise in is null and the first getString throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle in = getIntent().getExtras();
        PayloadRecord request = new PayloadRecord();
        request.setMerchantId(DeviceInfoHelper.nullToEmpty(in
                .getString("merchantId")));
        merchantId = DeviceInfoHelper.nullToEmpty(in
                .getString("merchantId"));
        request.setEncKey(DeviceInfoHelper.nullToEmpty(in
                .getString("enckey")));
        request.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(in
                .getString("merchantTxnId")));
        request.setMobileNo(DeviceInfoHelper.nullToEmpty(in
                .getString("mobileNo")));
        request.setUpdateType(DeviceInfoHelper.nullToEmpty(in
                .getString("updateType")));
        request.setSecretQuestionId(DeviceInfoHelper.nullToEmpty(in
                .getString("secretQuestionId")));
        request.setSecretAnswer(DeviceInfoHelper.nullToEmpty(in
                .getString("secretAns")));
        // The sim change transaction id comes from the extra key "simchngeyblTxnId", spelled as
        // the caller must send it.
        request.setSimChangeTxnId(DeviceInfoHelper.nullToEmpty(in
                .getString("simchngeyblTxnId")));
        merchantTxnId = DeviceInfoHelper.nullToEmpty(in
                .getString("merchantTxnId"));
        request.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        request.setChannelId(AppConstants.CHANNEL_ID);
        request.setAppId(AppConstants.APP_ID);
        request.setSdkVersion(AppConstants.SDK_VERSION);
        request.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        request.setPlatform(AppConstants.PLATFORM);
        request.setPackageName(this.getPackageName());
        request.setAppKey(AppConstants.APP_KEY);
        request.setSimSerial(DeviceInfoHelper.getActiveSimSerial(this));
        request.setAdd1(DeviceInfoHelper.nullToEmpty(in.getString("add1")));
        request.setAdd2(DeviceInfoHelper.nullToEmpty(in.getString("add2")));
        request.setAdd3(DeviceInfoHelper.nullToEmpty(in.getString("add3")));
        request.setAdd4(DeviceInfoHelper.nullToEmpty(in.getString("add4")));
        request.setAdd5(DeviceInfoHelper.nullToEmpty(in.getString("add5")));
        request.setAdd6(DeviceInfoHelper.nullToEmpty(in.getString("add6")));
        request.setAdd7(DeviceInfoHelper.nullToEmpty(in.getString("add7")));
        request.setAdd8(DeviceInfoHelper.nullToEmpty(in.getString("add8")));
        // add9 and add10 go through nullToNa, unlike add1 to add8, so missing values take that
        // helper's default.
        request.setAdd9(DeviceInfoHelper.nullToNa(in.getString("add9")));
        request.setAdd10(DeviceInfoHelper.nullToNa(in.getString("add10")));
        // Prefer the in-memory app generated id, else the stored one
        if (AppConstants.cachedAppGenId != null) {
            // After SubmitRegisterAccount clears the cache on success, this branch is skipped and
            // the stored id is used instead.
            request.setAppGenId(AppConstants.cachedAppGenId);
        } else {
            request.setAppGenId(SharedPreferenceHelper.getInstance().getAppGenId(merchantId));
        }


        // Without a network, the error dialog path finishes the activity and no task is started.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            // invoke the new Async task here for submitting
            UpdateDeviceTask accountTask = new UpdateDeviceTask();
            accountTask.execute(request);

        }
        else {
            // No internet connectivity
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; the dismissal is wrapped so an error there does not
        // interrupt teardown.
        super.onDestroy();

        try {
            dismissMinimizedDialog();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        DebugLog.logDebug("onPause", "onPause");

        // Marks that the activity left the foreground so onResume can raise the minimize dialog.
        onPauseFlag = true;
        super.onPause();

        DebugLog.logDebug("onPause", "onPause");
    }

    @Override
    public void onResume() {

        DebugLog.logDebug("onResume", "onResume");

        // On the first start the flag is false and no dialog shows; after a pause or stop, the
        // dialog shows unless onPauseDemand is true, which skips it once and resets onPauseDemand.
        if (onPauseFlag && !onPauseDemand) {
            showMinimizedDialog();
        } else {
            onPauseDemand = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // onStop sets the same flag, so returning after a stop also raises the dialog.
        onPauseFlag = true;

        super.onStop();

        DebugLog.logDebug(TAG, "onStop : OnPauseDemand : " + onPauseDemand);
        DebugLog.logDebug(TAG, "onStop : onPauseFlag : " + onPauseFlag);

    }

    /**
     * The post runs in doInBackground on a worker thread; onPostExecute passes the reply to
     * handleResult on the main thread.
     */
    public class UpdateDeviceTask extends AsyncTask<PayloadRecord, Void, String> {
        @Override
        protected String doInBackground(PayloadRecord... request) {
            return submitRequest(request);
        }

        private String submitRequest(PayloadRecord[] request) {
            return GatewayRequests.postSessionRequest(request[0], UpdateDevice.this);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResult(response);
        }

        @SuppressWarnings("deprecation")
        protected void handleResult(String cRes) {

            super.onPostExecute(cRes);

            // A reply equal to "MC12" in any case goes to sendSslPinningError; null skips this
            // branch and throws in split, reaching the catch.
            if (cRes != null && cRes.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
            }
            else {

                dismissProgress();
                try {
                    // The reply needs at least 14 pipe-separated fields: yblRefNo, status,
                    // statusDesc, mobileNo, then add1 to add10. For example, "R1|S|ok|98..." puts
                    // "98..." in mobileNo. Trailing empty fields are kept. Short replies or a null
                    // reply throw into the catch.
                    String response[] = cRes.split("\\|", -1);
                    Intent returnIntent = new Intent();

                    Bundle extras = new Bundle();
                    extras.putString("yblRefNo", response[0]);
                    extras.putString("status", response[1]);
                    extras.putString("statusDesc", response[2]);
                    extras.putString("mobileNo", response[3]);
                    extras.putString("add1", response[4]);
                    extras.putString("add2", response[5]);
                    extras.putString("add3", response[6]);
                    extras.putString("add4", response[7]);
                    extras.putString("add5", response[8]);
                    extras.putString("add6", response[9]);
                    extras.putString("add7", response[10]);
                    extras.putString("add8", response[11]);
                    extras.putString("add9", response[12]);
                    extras.putString("add10", response[13]);
                    // merchantTxnId here is the intent value read in onCreate, not a reply field,
                    // and it goes under the key "merchantTxnID".
                    extras.putString("merchantTxnID", merchantTxnId);
                    returnIntent.putExtras(extras);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } catch (Exception e) {

                    // Any exception while parsing (a null reply or fewer than 14 fields) returns
                    // status "MC05" "Technical Error" with blank fields and no mobileNo key.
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
}
