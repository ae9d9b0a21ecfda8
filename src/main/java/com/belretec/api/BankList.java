/*
 * Fetches a bank list for the caller. onCreate builds a PayloadRecord from the intent extras and
 * device details and, when a network is available, runs BankListTask, which sends it through
 * GatewayRequests.postLookupRequest. The pipe-separated reply is copied by position into a
 * RESULT_OK bundle, with an MC05 bundle if parsing fails and an MC07 bundle on back press. When
 * the string extra keyed R equals R, ignoring case, a resume after the activity was paused or
 * stopped shows a non-cancelable dialog whose buttons both call handleAppGenId and
 * sendMinimizeErrorResult.
 */
package com.belretec.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

public class BankList extends BaseActivity {
    private static final String TAG = BankList.class.getSimpleName();
    /**
     * Only one dialog instance is tracked; showMinimizedDialog checks it before building another,
     * and onDestroy dismisses it.
     */
    private AlertDialog errorDialog;

    String merchantId;

    /**
     * Value of the R string extra; onResume checks the pause flags only when it is R, ignoring
     * case.
     */
    String mode;
    /**
     * Set by onPause and onStop, and no method of this class resets it to false, so once the
     * activity has been paused every later resume in R mode shows the dialog unless pauseDemanded
     * is true.
     */
    boolean paused = false;
    /**
     * Only read and cleared in this class: a resume with it true, or with paused false, clears it
     * instead of showing the dialog.
     */
    boolean pauseDemanded = false;
    public void showMinimizedDialog() {
        // Skips building a second dialog while one is already showing, so repeated resumes do not
        // stack dialogs.
        if (errorDialog == null || !errorDialog.isShowing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(BankList.this);
            LayoutInflater inflater = this.getLayoutInflater();
            View builderView = inflater.inflate(R.layout.yes_sdk_dialog_common, null);
            builder.setView(builderView);
            errorDialog = builder.create();
            // A transparent window background means only the inflated layout's own background
            // shows.
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView message = (TextView) builderView.findViewById(R.id.aapTitleTextView);
            TextView messageText = (TextView) builderView.findViewById(R.id.aapMessageTextView);
            TextView negativeText = (TextView) builderView.findViewById(R.id.appNegativeTextView);
            TextView positiveText = (TextView) builderView.findViewById(R.id.appPositiveTextView);
            // The title view is hidden; only the message and the two buttons are shown.
            message.setVisibility(View.GONE);
            messageText.setText(getString(R.string.yes_sdk_app_minimize_error));
            positiveText.setText(getString(R.string.yes_sdk_yes));
            negativeText.setText(getString(R.string.yes_sdk_exit));
            // Both buttons run the same steps, and only their labels differ.
            positiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setFilterTouchesWhenObscured(true);
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    // handleAppGenId runs before sendMinimizeErrorResult, both inherited from the
                    // base activity, with the merchantId kept from the intent.
                    handleAppGenId(merchantId);
                    sendMinimizeErrorResult("", "");
                }
            });
            negativeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setFilterTouchesWhenObscured(true);
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    handleAppGenId(merchantId);
                    sendMinimizeErrorResult("", "");
                }
            });

            // Neither the back key nor a tap outside closes the dialog, so one of the two buttons
            // must be pressed.
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
        }
    }

    /**
     * This only dismisses the error dialog. onDestroy calls it so the dialog
     * does not leak the window.
     */
    public void dismissMinimizedDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, whose default behavior finishes the
        // activity, so the caller receives this MC07 cancel bundle.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // This bundle uses the key yblRefNo, while the success bundle in BankListTask uses
        // yBLRefNo; Bundle keys are case-sensitive, so a caller reading one spelling gets null for
        // the other.
        b.putString("yblRefNo", "");
        b.putString("merchantTxnId", "");
        b.putString("status", "MC07");
        b.putString("statusDesc", "Cancelled by user");
        b.putString("add1", "");
        b.putString("add2", "");
        b.putString("add3", "");
        b.putString("add4", "");
        b.putString("add5", "");
        b.putString("add6", "");
        b.putString("add7", "");
        b.putString("add8", "");
        b.putString("add9", "");
        b.putString("add10", "");

        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayloadRecord reqResBanks = new PayloadRecord();
        Intent i = getIntent();
        Bundle myBundle = i.getExtras();
        // getStringExtra returns null when the extra is absent, and the null-safe R comparison in
        // onResume treats null as not R.
        mode = getIntent().getStringExtra("R");

        reqResBanks.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId")));
        reqResBanks.setEncKey(DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey")));
        reqResBanks.setMerchantId(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId")));
        // Kept in a field because the dialog buttons pass it to handleAppGenId long after
        // onCreate.
        merchantId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId"));
        reqResBanks.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        reqResBanks.setOs(AppConstants.os);
        reqResBanks.setLocation(AppConstants.location);
        reqResBanks.setGeoCode(AppConstants.geoCode);
        reqResBanks.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        reqResBanks.setDeviceType(AppConstants.deviceType);
        reqResBanks.setAppId(AppConstants.appId);
        reqResBanks.setCapability(AppConstants.capability);
        // Unlike the other two activities, the SIM serial is read here on the main thread and
        // stored in the record.
        reqResBanks.setSimSerial(DeviceInfoHelper.getActiveSimSerial(this));
        reqResBanks.setAdd1(DeviceInfoHelper.nullToEmpty((myBundle.getString("add1"))));
        reqResBanks.setAdd2(DeviceInfoHelper.nullToEmpty((myBundle.getString("add2"))));
        reqResBanks.setAdd3(DeviceInfoHelper.nullToEmpty((myBundle.getString("add3"))));
        reqResBanks.setAdd4(DeviceInfoHelper.nullToEmpty((myBundle.getString("add4"))));
        reqResBanks.setAdd5(DeviceInfoHelper.nullToEmpty((myBundle.getString("add5"))));
        reqResBanks.setAdd6(DeviceInfoHelper.nullToEmpty((myBundle.getString("add6"))));
        reqResBanks.setAdd7(DeviceInfoHelper.nullToEmpty((myBundle.getString("add7"))));
        reqResBanks.setAdd8(DeviceInfoHelper.nullToEmpty((myBundle.getString("add8"))));
        reqResBanks.setAdd9(DeviceInfoHelper.nullToNa((myBundle.getString("add9"))));
        reqResBanks.setAdd10(DeviceInfoHelper.nullToNa((myBundle.getString("add10"))));


        // Without a network no request is sent, and showErrorDialogThenFinish handles the exit.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);

            new BankListTask().execute(reqResBanks);
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }

    }

    public class BankListTask extends AsyncTask<PayloadRecord, String, String> {
        @Override
        protected String doInBackground(PayloadRecord... params) {
            GatewayRequests gatewayRequests = new GatewayRequests();
            // Request building, encryption and transport happen inside postLookupRequest, and its
            // string return is handed unchanged to onPostExecute.
            return gatewayRequests.postLookupRequest(params[0], BankList.this);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // MC12 is checked before parsing because it has no pipes and would otherwise become an
            // MC05 result.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }
            dismissProgress();
            try {

                // A null result makes split throw a NullPointerException, and the catch below
                // turns that into MC05 as well.
                String arrayStatus[] = result.split("\\|", -1);

                Intent intent = new Intent();
                Bundle b = new Bundle();

                // The status at index 3 is passed through without branching, and the reply needs
                // at least 15 fields; for example a 14-field reply fails at index 14 and becomes
                // MC05.
                b.putString("yBLRefNo", arrayStatus[0]);
                b.putString("merchantTxnId", arrayStatus[1]);
                b.putString("bankDetails", arrayStatus[2]);
                b.putString("status", arrayStatus[3]);
                b.putString("statusDesc", arrayStatus[4]);
                b.putString("add1", arrayStatus[5]);
                b.putString("add2", arrayStatus[6]);
                b.putString("add3", arrayStatus[7]);
                b.putString("add4", arrayStatus[8]);
                b.putString("add5", arrayStatus[9]);
                b.putString("add6", arrayStatus[10]);
                b.putString("add7", arrayStatus[11]);
                b.putString("add8", arrayStatus[12]);
                b.putString("add9", arrayStatus[13]);
                b.putString("add10", arrayStatus[14]);
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } catch (Exception e) {
                Intent intent = new Intent();
                Bundle b = new Bundle();

                b.putString("yblRefNo", "");
                b.putString("merchantTxnId", "");
                b.putString("status", "MC05");
                b.putString("statusDesc", "Technical Error");
                // bankDetails is NA here, so the caller gets a non-empty value even on failure.
                b.putString("bankDetails", "NA");
                b.putString("add1", "");
                b.putString("add2", "");
                b.putString("add3", "");
                b.putString("add4", "");
                b.putString("add5", "");
                b.putString("add6", "");
                b.putString("add7", "");
                b.putString("add8", "");
                b.putString("add9", "");
                b.putString("add10", "");
                intent.putExtras(b);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissal errors are swallowed so they cannot interrupt teardown after super.onDestroy
        // has run.
        try {
            dismissMinimizedDialog();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        DebugLog.logDebug("onPause","onPause");
        paused = true;
        super.onPause();
        DebugLog.logDebug("onPause","onPause");
    }

    @Override
    public void onResume() {
        // Trace in R mode: the first resume after onCreate has paused false, so pauseDemanded is
        // cleared; after the user switches away, onPause sets paused and the next resume shows the
        // minimize dialog.
        if ("R".equalsIgnoreCase(mode)) {
            DebugLog.logDebug("onResume","onResume");
            if (paused && !pauseDemanded) {
                showMinimizedDialog();
            } else {
                pauseDemanded = false;
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
        DebugLog.logDebug(TAG, "onStop : OnPauseDemand : " + pauseDemanded);
        DebugLog.logDebug(TAG, "onStop : onPauseFlag : " + paused);
    }

}
