/*
 * Runs a device check: it reads merchant and transaction extras, gathers device and SIM
 * identifiers, encrypts them with the merchant key, posts them to a gateway on a background task,
 * and hands the parsed reply back to the caller as an activity result. onCreate copies the extras
 * into fields, records the add1 choice in the SIMSTATE preferences, then calls startDeviceCheck,
 * which builds a PayloadRecord and starts DeviceCheckTask when a network is available. On the
 * worker thread, checkDevice reads SIMSTATE back to pick how identifiers are gathered, joins the
 * fields with "|" and decrypts the reply. handleDeviceResponse then splits that reply by position
 * on the UI thread, updates the Token preferences and static SMS values, sets the result and
 * finishes. The pause, stop and resume callbacks share onPauseFlag, so coming back to the screen
 * after leaving it shows the minimized dialog.
 */
package com.belretec.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.device.DeviceIdentity;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;

public class CheckDevice extends BaseActivity {

    /**
     * Filled once in onCreate from the intent extras, with null turned into "" except extraAdd9
     * and extraAdd10, which go through nullToNa; simStateFlag holds the add1 extra.
     * startDeviceCheck later reads them on the UI thread.
     */
    String merchantTxnId, merchantId, encKey, gcmId, simStateFlag, extraAdd2, extraAdd3, extraAdd4, extraAdd5, extraAdd6,
            extraAdd7, extraAdd8, extraAdd9, extraAdd10;
    /**
     * onPause and onStop set onPauseFlag and onResume reads it, but nothing here resets it, so
     * every resume after the first pause shows the minimized dialog. Nothing in this class sets
     * onPauseDemand to true; onResume only clears it.
     */
    boolean onPauseFlag = false;
    boolean onPauseDemand = false;
    /**
     * Set from DeviceIdentity in onCreate and left false if that lookup throws first. The task
     * passes them to the slot-aware identifier lookups and to the SIM slot matching calls.
     */
    boolean hasFirstSim, hasSecondSim, simCardPresent;
    /**
     * The minimized dialog. showMinimizedDialog checks whether it is already showing, so repeated
     * resumes do not stack copies.
     */
    private AlertDialog errorDialog;
    private AlertDialog pendingDialog;
    private static final String TAG = CheckDevice.class.getSimpleName();

    /**
     * Packs the fields from onCreate plus device details into one PayloadRecord. Only add1 to add7
     * of the add values are later put into the request string by checkDevice.
     */
    public void startDeviceCheck() {

        PayloadRecord payloadRecord = new PayloadRecord();

        payloadRecord.setMerchantId(DeviceInfoHelper.nullToEmpty(merchantId));
        payloadRecord.setEncKey(DeviceInfoHelper.nullToEmpty(encKey));
        payloadRecord.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(merchantTxnId));
        payloadRecord.setGcmId(DeviceInfoHelper.nullToEmpty(gcmId));
        payloadRecord.setManufacturer(AppConstants.manufacturer);//Manufacturer
        payloadRecord.setModelNo(AppConstants.modelNo);//Model No
        payloadRecord.setOsVersion(AppConstants.osVersion);
        payloadRecord.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        payloadRecord.setDeviceType(AppConstants.deviceType);
        payloadRecord.setPackageName(getPackageName());
        payloadRecord.setAppVersion(AppConstants.appVersion);

        payloadRecord.setAdd1(DeviceInfoHelper.nullToEmpty(simStateFlag));
        payloadRecord.setAdd2(DeviceInfoHelper.nullToEmpty(extraAdd2));
        payloadRecord.setAdd3(DeviceInfoHelper.nullToEmpty(extraAdd3));
        payloadRecord.setAdd4(DeviceInfoHelper.nullToEmpty(extraAdd4));
        payloadRecord.setAdd5(DeviceInfoHelper.nullToEmpty(extraAdd5));
        payloadRecord.setAdd6(DeviceInfoHelper.nullToEmpty(extraAdd6));
        payloadRecord.setAdd7(DeviceInfoHelper.nullToEmpty(extraAdd7));
        payloadRecord.setAdd8(DeviceInfoHelper.nullToEmpty(extraAdd8));
        payloadRecord.setAdd9(DeviceInfoHelper.nullToNa(extraAdd9));
        payloadRecord.setAdd10(DeviceInfoHelper.nullToNa(extraAdd10));
        // AppConstants.appGenId takes precedence when it is non-null; otherwise the value stored
        // for this merchantId in SharedPreferenceHelper is used.
        payloadRecord.setAppGenId(AppConstants.appGenId != null ? AppConstants.appGenId : SharedPreferenceHelper.getInstance().getAppGenId(merchantId));

        // With no network, the progress indicator and task are skipped and only the network error
        // dialog is shown.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            DeviceCheckTask task = new DeviceCheckTask();
            // A one-element array; checkDevice reads only index 0.
            task.execute(new PayloadRecord[]{payloadRecord});
        } else {
            showErrorDialogThenNetworkIssue(getString(R.string.yes_sdk_please_check_network));
        }
    }


    /**
     * Builds a non-cancelable dialog with the title hidden. Both buttons do the same work:
     * dismiss, handle the app-generated id for merchantId, then send the minimize error result
     * with empty values. Only the button labels differ.
     */
    public void showMinimizedDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View alertDialogViewDialog = layoutInflater.inflate(R.layout.yes_sdk_dialog_common, null);

        builder.setView(alertDialogViewDialog);

        errorDialog = builder.create();
        // Makes the window background transparent, so only the inflated layout is drawn.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        /*Initializing and assigning the view*/
        TextView aapTitleTextView = (TextView) alertDialogViewDialog
                .findViewById(R.id.aapTitleTextView);
        TextView aapMessageTextView = (TextView) alertDialogViewDialog
                .findViewById(R.id.aapMessageTextView);

        TextView appNegativeTextView = (TextView) alertDialogViewDialog
                .findViewById(R.id.appNegativeTextView);
        TextView appPositiveTextView = (TextView) alertDialogViewDialog
                .findViewById(R.id.appPositiveTextView);

        aapTitleTextView.setVisibility(View.GONE);
        aapMessageTextView.setText(getString(R.string.yes_sdk_app_minimize_error));
        appPositiveTextView.setText(getString(R.string.yes_sdk_yes));
        appNegativeTextView.setText(getString(R.string.yes_sdk_exit));

        appPositiveTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set inside onClick, this affects later touches on this view, not the click being
                // handled.
                v.setFilterTouchesWhenObscured(true);
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }

                // Runs before the result is sent, so the app-generated id is handled while the
                // activity is still open.
                handleAppGenId(merchantId);
                sendMinimizeErrorResult("", "");
            }
        });

        // Same steps as the positive button, so either label leads to the same result.
        appNegativeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setFilterTouchesWhenObscured(true);
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }

                handleAppGenId(merchantId);
                sendMinimizeErrorResult("", "");
            }
        });
        // With both turned off, back presses and outside taps cannot close the dialog; only the
        // two buttons can.
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }


    /**
     * The null-and-showing check lets this run before any dialog exists, as onDestroy may do.
     */
    public void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    public void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    // Back Press

    @Override
    public void onBackPressed() {
        // A back press reports status MC07 with all add fields empty, still under RESULT_OK, so
        // callers must read status rather than the result code.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // set the response and send back

        bundle.putString("yblRefNo", "");
        bundle.putString("status", "MC07");
        bundle.putString("statusDesc", "Cancelled by user");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");

        intent.putExtras(bundle);
        // setResult has to come before super.onBackPressed, because that finishes the activity,
        // and a result set after finishing does not reach the caller.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Callers must start this activity with extras; a null bundle makes the first getString
        // throw.
        Bundle b = getIntent().getExtras();

        merchantTxnId = DeviceInfoHelper.nullToEmpty(b.getString("merchantTxnId"));
        merchantId = DeviceInfoHelper.nullToEmpty(b.getString("merchantId"));
        // The key is the lowercase "enckey", not "encKey".
        encKey = DeviceInfoHelper.nullToEmpty(b.getString("enckey"));
        gcmId = DeviceInfoHelper.nullToEmpty(b.getString("gcmId"));
        simStateFlag = DeviceInfoHelper.nullToEmpty(b.getString("add1"));
        extraAdd2 = DeviceInfoHelper.nullToEmpty(b.getString("add2"));
        extraAdd3 = DeviceInfoHelper.nullToEmpty(b.getString("add3"));
        extraAdd4 = DeviceInfoHelper.nullToEmpty(b.getString("add4"));
        extraAdd5 = DeviceInfoHelper.nullToEmpty(b.getString("add5"));
        extraAdd6 = DeviceInfoHelper.nullToEmpty(b.getString("add6"));
        extraAdd7 = DeviceInfoHelper.nullToEmpty(b.getString("add7"));
        extraAdd8 = DeviceInfoHelper.nullToEmpty(b.getString("add8"));
        // add9 and add10 fall back to "NA" rather than "".
        extraAdd9 = DeviceInfoHelper.nullToNa(b.getString("add9"));
        extraAdd10 = DeviceInfoHelper.nullToNa(b.getString("add10"));

        // Any failure in DeviceIdentity is ignored. Flags not assigned before the throw keep their
        // default false, which steers the slot lookups later.
        try {
            final DeviceIdentity deviceIdentity = DeviceIdentity.getInstance(this);
            hasFirstSim = deviceIdentity.isSim1Ready();
            hasSecondSim = deviceIdentity.isSim2Ready();
            // simCardPresent comes from hasSecondDeviceId, not from the SIM readiness calls above
            // it.
            simCardPresent = deviceIdentity.hasSecondDeviceId();
        } catch (Exception ex) {

        }

        // add1 equal to "1", compared without regard to case, stores S1; any other value,
        // including empty, stores NA. The background task reads this stored state to choose how it
        // gathers identifiers, so the commit has to finish before startDeviceCheck starts the
        // task.
        if (simStateFlag.equalsIgnoreCase("1")) {
            SharedPreferences.Editor simPreference = CheckDevice.this.getSharedPreferences("SIMSTATE",
                    Context.MODE_PRIVATE).edit();
            simPreference.putString("STATE", "S1").commit();
        } else {
            SharedPreferences.Editor simPreference = CheckDevice.this.getSharedPreferences("SIMSTATE",
                    Context.MODE_PRIVATE).edit();
            simPreference.putString("STATE", "NA").commit();
        }

        startDeviceCheck();
    }

    /**
     * A raw AsyncTask, so doInBackground and onPostExecute work with Object and cast. As an inner
     * class it reads the activity's SIM flags and calls its methods directly.
     */
    public class DeviceCheckTask extends AsyncTask {

        /**
         * Written on the worker thread in checkDevice and used only there to build the payload.
         */
        String deviceIdentifier, deviceIdentifierAlt;

        /**
         * Returns "MC12" unchanged, the decrypted reply, or "" when any step throws, including a
         * null gateway response reaching trim.
         */
        protected String checkDevice(PayloadRecord... dataToProcess) {

            PayloadRecord secureRecord = dataToProcess[0];
            String gatewayResponse;

            HexAesCipher hexAesCipher = new HexAesCipher();

            // Reads the state committed in onCreate; if nothing is stored, "NA" sends control to
            // the slot-aware branch.
            SharedPreferences preference = getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            String simState = preference.getString("STATE", "NA");

            // In the S1 branch the stored device id and active SIM serial are used. The worker
            // then waits 5 seconds before the request goes out; an interrupt ends the wait early
            // and the request continues.
            if (simState.equalsIgnoreCase("S1")) {

                deviceIdentifier = DeviceInfoHelper.getStoredDeviceId(CheckDevice.this);
                deviceIdentifierAlt = DeviceInfoHelper.getActiveSimSerial(CheckDevice.this);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                }


            } else {
                // In the other branch the identifiers are looked up per SIM slot, using the three
                // flags set in onCreate.
                deviceIdentifier = DeviceInfoHelper.getDeviceIdForSlots(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim);
                deviceIdentifierAlt = DeviceInfoHelper.getSubscriptionIccId(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim);
            }

            // There are 25 fields with 24 "|" separators, in a fixed order. Values are not
            // escaped, so a "|" inside one shifts every later field. A null String appends as the
            // text "null".
            StringBuilder payload = new StringBuilder();

            payload.append(secureRecord.getMerchantId()).append("|")
                    .append(secureRecord.getMerchantTxnId()).append("|")
                    .append(secureRecord.getGcmId()).append("|")
                    .append(secureRecord.getOsVersion()).append("|")
                    .append(secureRecord.getModelNo()).append("|")
                    .append(secureRecord.getLocation()).append("|")
                    .append(secureRecord.getDeviceId()).append("|")
                    .append(secureRecord.getManufacturer()).append("|")
                    .append(secureRecord.getIpAddress()).append("|")
                    .append(secureRecord.getGeoCode()).append("|")
                    .append(deviceIdentifier).append("|")
                    .append(deviceIdentifierAlt).append("|")
                    .append(DeviceInfoHelper.getAndroidId(CheckDevice.this)).append("|")
                    .append(DeviceInfoHelper.getBluetoothAddress(CheckDevice.this)).append("|")
                    .append(DeviceInfoHelper.getWifiMacAddress(CheckDevice.this)).append("|")
                    .append(secureRecord.getMobileNo()).append("|")
                    .append(secureRecord.getCapability()).append("|")
                    .append(secureRecord.getRemarks()).append("|")
                    .append(secureRecord.getAdd1()).append("|")
                    .append(secureRecord.getAdd2()).append("|")
                    .append(secureRecord.getAdd3()).append("|")
                    .append(secureRecord.getAdd4()).append("|")
                    .append(secureRecord.getAdd5()).append("|")
                    .append(secureRecord.getAdd6()).append("|")
                    .append(secureRecord.getAdd7());

            String strRqMsg = "";
            try {
                // The payload and appGenId are each encrypted separately with the same merchant
                // encKey; the merchant id goes in the JSON as plain text.
                strRqMsg = hexAesCipher.encrypt(payload.toString(), secureRecord.getEncKey());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("requestMsg", strRqMsg);
                    obj.put("pgMerchantId", secureRecord.getMerchantId());
                    obj.put("appGenId", hexAesCipher.encrypt(secureRecord.getAppGenId(), secureRecord.getEncKey()));
                    // Each call opens a new stream on the certificate bundled as a raw resource,
                    // and the requester is built from it.
                    PinnedHttpRequester requester = new PinnedHttpRequester(getResources().openRawResource(R.raw.yes_uat_der));
                    gatewayResponse = requester.sendRequest(
                            DeviceInfoHelper.deviceStatusUrl, "POST", obj.toString());

                    // The gateway can answer "MC12" (compared without regard to case). It is
                    // passed through undecrypted so handleDeviceResponse can report it as a
                    // pinning error.
                    if (gatewayResponse != null && gatewayResponse.equalsIgnoreCase("MC12")) {
                        return gatewayResponse;
                    }

                    String decryptedString = hexAesCipher.decrypt(gatewayResponse.trim(), secureRecord.getEncKey());
                    return decryptedString;
                } catch (Exception e) {
                    // Failures after encryption are logged and fall through to return "", which
                    // the response handler turns into MC05.
                    DebugLog.printStackTrace(e);
                }
                return "";
            } catch (Exception e) {
                // This catch covers failure to encrypt the payload itself.
                DebugLog.printStackTrace(e);
                return "";
            }
        }

        /**
         * Parses the decrypted reply by position. Fewer than 26 fields throw
         * ArrayIndexOutOfBounds, and so does an empty string, because split returns a single
         * element for it; either case ends in the MC05 "Technical Error" result. Trailing empty
         * fields are kept, so a reply whose last fields are empty is accepted.
         */
        protected void handleDeviceResponse(String finalResult) {
            super.onPostExecute(finalResult);

            // The MC12 path returns without setting a result or finishing; sendSslPinningError is
            // left to report it.
            if (finalResult != null && finalResult.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }

            dismissProgress();
            try {
                String[] responseValue = finalResult.split("\\|", -1);
                String deviceStatus = null;
                String smsStatus = null;
                String simStatus = null;
                String mobileNoValue = null;


                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Positions 0 to 10 map to the reference, transaction, statuses, description,
                // mobile number, virtual address and SMS fields.
                bundle.putString("yblRefNo", responseValue[0]);
                bundle.putString("merchantTxnId", responseValue[1]);
                bundle.putString("deviceStatus", responseValue[2]);
                bundle.putString("smsStatus", responseValue[3]);
                bundle.putString("simStatus", responseValue[4]);
                bundle.putString("statusDesc", responseValue[5]);
                // A non-empty value other than NA loses its first two characters, so "AB12345"
                // becomes "12345". For a one-character value, substring throws and the raw value
                // is kept, so "7" stays "7".
                if (!responseValue[6].isEmpty() && !responseValue[6].equalsIgnoreCase("NA")) {
                    try {
                        mobileNoValue = responseValue[6].substring(2);
                        bundle.putString("mobileNo", mobileNoValue);
                    } catch (
                            Exception ex) {
                        bundle.putString("mobileNo", responseValue[6]);
                    }
                } else {
                    bundle.putString("mobileNo", responseValue[6]);
                }

                bundle.putString("virtualAddress", responseValue[7]);
                bundle.putString("smsGateWayNo", responseValue[8]);
                bundle.putString("smsContent", responseValue[9]);
                bundle.putString("smsEncKey", responseValue[10]);

                // The SMS gateway number, content and key are also kept in static AppConstants
                // fields, so they outlive this activity.
                AppConstants.smsGatewayNo = responseValue[8];
                AppConstants.smsContent = responseValue[9];
                AppConstants.smsEncKey = responseValue[10];

                bundle.putString("add1", responseValue[11]);
                bundle.putString("add2", responseValue[12]);
                bundle.putString("add3", responseValue[13]);
                bundle.putString("add4", responseValue[14]);
                bundle.putString("add5", responseValue[15]);
                bundle.putString("add6", responseValue[16]);
                bundle.putString("add7", responseValue[17]);
                bundle.putString("add8", responseValue[18]);
                bundle.putString("add9", responseValue[19]);
                bundle.putString("add10", responseValue[20]);

                // Read back from the bundle, so they equal positions 2 to 4; split never yields
                // null elements, so the comparisons below cannot hit null.
                deviceStatus = bundle.getString("deviceStatus");
                smsStatus = bundle.getString("smsStatus");
                simStatus = bundle.getString("simStatus");

                String imeiNo = null;
                String locallySavedSimId = null;
                String simState = null;
                String locallySavedLibMsg = null;
                String localLkeysFlag = null;


                // Positions 21 to 25 go both into the bundle and into locals; the locals steer the
                // token and slot logic below.
                bundle.putString("flowIMEINo", responseValue[21]);
                bundle.putString("simNo", responseValue[22]);
                bundle.putString("simState", responseValue[23]);
                bundle.putString("regMsg", responseValue[24]);
                bundle.putString("lkeysFlag", responseValue[25]);

                imeiNo = responseValue[21];
                locallySavedSimId = responseValue[22];
                simState = responseValue[23];
                locallySavedLibMsg = responseValue[24];
                localLkeysFlag = responseValue[25];

                // IN, RT and RS each rewrite the Token preferences: tokenapi is removed (putString
                // with null), type and subtype come from AppConstants, and the flag is set false.
                // Any other value leaves them untouched. Errors here are swallowed so the result
                // below is still sent.
                try {
                    if (localLkeysFlag.equalsIgnoreCase("IN")) {
                        SharedPreferences.Editor editor = CheckDevice.this.getSharedPreferences("Token",
                                Context.MODE_PRIVATE).edit();
                        editor.putString("tokenapi", null);
                        editor.putString("type", AppConstants.tokenTypeIn);
                        editor.putString("subtype", AppConstants.tokenSubtypeDefault);
                        editor.putBoolean("boolean", false);
                        editor.commit();
                    } else if (localLkeysFlag.equalsIgnoreCase("RT")) {
                        SharedPreferences.Editor editor = CheckDevice.this.getSharedPreferences("Token",
                                Context.MODE_PRIVATE).edit();
                        editor.putString("tokenapi", null);
                        editor.putString("type", AppConstants.tokenTypeRt);
                        editor.putString("subtype", AppConstants.tokenSubtypeRt);
                        editor.putBoolean("boolean", false);
                        editor.commit();
                    } else if (localLkeysFlag.equalsIgnoreCase("RS")) {
                        SharedPreferences.Editor editor = CheckDevice.this.getSharedPreferences("Token",
                                Context.MODE_PRIVATE).edit();
                        editor.putString("tokenapi", null);
                        editor.putString("type", AppConstants.tokenTypeRs);
                        editor.putString("subtype", AppConstants.tokenSubtypeDefault);
                        editor.putBoolean("boolean", false);
                        editor.commit();
                    }
                } catch (Exception ex) {
                }


                // Slot work runs for DR with SNM (match by IMEI), DR with SNN (find by saved SIM
                // id), DN with SNM, and DN with SNN when smsStatus is SS. Every branch then sets
                // the same bundle under RESULT_OK. If a slot call throws, the catch below replaces
                // the result with MC05.
                if (deviceStatus.equalsIgnoreCase("DR") && simStatus.equalsIgnoreCase("SNM")) {
                    DeviceInfoHelper.matchSimSlot(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim, imeiNo);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else if (deviceStatus.equalsIgnoreCase("DR") && simStatus.equalsIgnoreCase("SNN")) {
                    DeviceInfoHelper.findSimSlot(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim, locallySavedSimId);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else if (deviceStatus.equalsIgnoreCase("DN") && simStatus.equalsIgnoreCase("SNM")) {

                    DeviceInfoHelper.matchSimSlot(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim, imeiNo);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else if (deviceStatus.equalsIgnoreCase("DN") && simStatus.equalsIgnoreCase("SNN")) {

                    // Only SS triggers slot matching; SN and any other value skip it but still
                    // return the bundle.
                    if (smsStatus.equalsIgnoreCase("SS")) {
                        DeviceInfoHelper.matchSimSlot(CheckDevice.this, simCardPresent, hasFirstSim, hasSecondSim, imeiNo);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                    } else if (smsStatus.equalsIgnoreCase("SN")) {
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                }

                // Runs only after one branch above has set the result, so the caller always
                // receives the parsed bundle here.
                finish();

            } catch (Exception ex) {
                // Reached for a short or empty reply or a failing slot call; it returns status
                // MC05 with empty add fields.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // set the response and send back
                bundle.putString("yblRefNo", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("add1", "");
                bundle.putString("add2", "");
                bundle.putString("add3", "");
                bundle.putString("add4", "");
                bundle.putString("add5", "");
                bundle.putString("add6", "");
                bundle.putString("add7", "");
                bundle.putString("add8", "");
                bundle.putString("add9", "");
                bundle.putString("add10", "");


                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        }

        /**
         * The cast succeeds because execute was given an actual PayloadRecord[]; passing separate
         * arguments would produce an Object[] and throw ClassCastException.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return checkDevice((PayloadRecord[]) params);
        }

        /**
         * Runs on the UI thread, which is why the result handling and dialog calls live in
         * handleDeviceResponse.
         */
        @Override
        protected void onPostExecute(Object o) {
            handleDeviceResponse((String) o);
        }
    }

    /**
     * Dialogs still showing are dismissed so they do not outlive the destroyed window; any error
     * during this is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            dismissErrorDialog();
            dismissPendingDialog();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        DebugLog.logDebug("onPause", "onPause");
        onPauseFlag = true;
        super.onPause();
        DebugLog.logDebug("onPause", "onPause");
    }

    /**
     * On the first resume after creation the flag is still false, so only onPauseDemand is
     * cleared. Any resume after a pause or stop shows the minimized dialog.
     */
    @Override
    public void onResume() {
        DebugLog.logDebug("onResume", "onResume");
        if (onPauseFlag && !onPauseDemand) {
            showMinimizedDialog();
        } else {
            onPauseDemand = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Set again here so that returning from a stop also counts as having left the screen.
        onPauseFlag = true;
        super.onStop();
        DebugLog.logDebug(TAG, "onStop : OnPauseDemand : " + onPauseDemand);
        DebugLog.logDebug(TAG, "onStop : onPauseFlag : " + onPauseFlag);
    }
}
