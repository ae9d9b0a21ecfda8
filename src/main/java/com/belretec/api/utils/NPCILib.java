/*
 * Captures UPI credentials through the Common Library (CLServices), submits them for one of five
 * actions (pay, collect, balance enquiry, set MPIN, change MPIN), and returns the reply to a host
 * activity. The constructor normalises credential formats from a PayloadRecord and calls
 * startFlow. startFlow binds the service when ClServicesHolder has none, then registerWithCl
 * either registers at once with a stored token or fetches a challenge and runs ChallengeTask to
 * obtain and save a token first. requestCredential asks the library for credentials, and
 * handleCredentialResult unpacks the returned blocks and starts the AsyncTask for the current
 * action. Each task posts through GatewayRequests, splits the pipe-delimited reply into a result
 * Bundle on the host and finishes it, reporting status MC05 when parsing fails.
 */
package com.belretec.api.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Base64;
import android.widget.Toast;

import com.belretec.api.BalanceEnquiry;
import com.belretec.api.ChangeMpin;
import com.belretec.api.CollectApprove;
import com.belretec.api.PayActivity;
import com.belretec.api.SetMpin;
import com.belretec.common.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Formatter;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;

import unnamed.AppConstants;
import unnamed.ClServicesHolder;
import unnamed.CryptoHelper;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;

/**
 * Extends BaseActivity but works on the Activity passed in as context: result bundles, finish()
 * calls, dialogs and preferences all go through context. sendCancelledResultWithOrder and
 * sendSslPinningError are called on this instance, while sendTechnicalError is called on the host
 * cast to BaseActivity, so the host must be a BaseActivity for those paths.
 */
public class NPCILib extends BaseActivity {

    /**
     * The host's package name; it is part of the registration token data, the transaction details
     * JSON and the hashed value sent with getCredential.
     */
    String appId;
    String mobileNumber;
    /**
     * Device id read once from DeviceInfoHelper's stored value; it is copied into every outgoing
     * PayloadRecord and into both hashed strings.
     */
    String deviceId;
    /**
     * Sent as credDataCode in the challenge request and as the first argument of getCredential.
     */
    final public String providerId = "NPCI";
    /**
     * Both are assigned in registerWithCl; ChallengeTask.onPostExecute writes the new token
     * through prefsEditor, which works because ChallengeTask is only started from registerWithCl.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Result of the last registerApp call; after the challenge path it is only set once
     * ChallengeTask finishes.
     */
    boolean registered = false;
    /**
     * Host activity; it receives results and is finished by every task's result handler.
     */
    Activity context;
    /**
     * Hex string form of the key saved under "tokenapi" in the "Token" preferences; an empty value
     * sends registration down the challenge path.
     */
    String token;
    /**
     * Read from the "boolean" preference; ChallengeTask saves false there once a token is stored.
     */
    boolean firstRun = true;

    /**
     * JSON text built by buildCredAllowed and passed to getCredential.
     */
    String credAllowedJson;
    /**
     * Credential mode from the constructor: otp, mpin, otpmpin or mpinnmpin; it picks the
     * CredAllowed entries.
     */
    String credMode;
    /**
     * Action name compared without case in handleCredentialResult to choose the request (pay,
     * collect, balenq, setmpin, changempin).
     */
    String action;
    /**
     * Source record for every outgoing request; its getters feed the JSON and the per-action
     * PayloadRecords.
     */
    PayloadRecord txnData;

    /**
     * PIN and OTP input formats; the constructor replaces "NULL", "NA" and a length of "0" with
     * NUM and 6.
     */
    String pinDataType;
    String pinDataLength;
    String otpDataType;
    String otpDataLength;

    /**
     * When it equals FORMAT2 (any case), setmpin in otpmpin mode also asks for an ATM PIN and
     * sends its block.
     */
    String credFormat;
    // ATM PIN credential fields
    String atmPinDataType;
    /**
     * ATM PIN length and type fall back to 4 and NUM only when reading the ATM values throws; they
     * stay null if the outer PIN read fails first.
     */
    String atmPinDataLength;
    String atmPinKi;
    String atmPinCode;
    String atmPinBlock;
    String atmPinSubType;
    String atmPinType;

    String currentBlock;                //encrypted credential block returned by the CL
    String credKi;                      //the ki
    String credCode;                    //the credential code
    String credType;                    //PIN/OTP
    String credSubType;                 //MPIN/OTP/NMPIN

    // Credential details per sub-type: MPIN, OTP and NMPIN
    String mpinCode;
    /**
     * Filled by handleCredentialResult from the credBlocks map; a null mpinType means no MPIN
     * block was returned, and then no request branch runs.
     */
    String mpinKi;
    String mpinType;
    String mpinSubType;
    String mpinBlock;
    String otpCode;
    String otpKi;
    String otpType;
    String otpSubType;
    String otpBlock;
    String nmpinType;
    String nmpinSubType;
    String nmpinBlock;
    String nmpinKi;
    String nmpinCode;

    /**
     * Raw text of the last challenge reply, kept after ChallengeTask reads it.
     */
    String responseBody = "";

    /**
     * Stream of the challenge HTTP reply; ChallengeTask closes it after reading every line.
     */
    InputStream responseStream = null;

    /**
     * Default constructor.
     */
    public NPCILib() {
    }


    /**
     * Non-default constructor. Reads the credential input formats from the payload, then starts the Common Library flow.
     *
     * @param activity
     * @param type
     * @param action
     * @param payloadRecord
     */
    public NPCILib(Activity activity, String type, String action, PayloadRecord payloadRecord) {
        // Package and device id are fixed here, before startFlow can need them in registration or
        // the credential request.
        this.appId = activity.getPackageName();
        this.deviceId = DeviceInfoHelper.getStoredDeviceId(activity);
        this.context = activity;
        this.credMode = type;
        this.action = action;
        this.txnData = payloadRecord;
        try {
            // A null from a getter throws and lands in the outer catch. Example: type "na" becomes
            // NUM and length "0" becomes 6, while type "ALPHA" and length "4" pass through
            // unchanged. The "0" test is exact, the "NA" tests ignore case.
            pinDataType =  payloadRecord.getPinDataType().equalsIgnoreCase("NULL") ? "NUM" : payloadRecord.getPinDataType().equalsIgnoreCase("NA") ? "NUM" : payloadRecord.getPinDataType();
            pinDataLength = payloadRecord.getPinDataLength().equals("0") ? "6" : payloadRecord.getPinDataLength().equalsIgnoreCase("NA") ? "6" : payloadRecord.getPinDataLength();

            // Nested so that a failure on the ATM getters keeps the PIN values already read and
            // only defaults the ATM format to NUM of length 4.
            try {
                credFormat = payloadRecord.getCredFormat();

                atmPinDataType = payloadRecord.getAtmPinDataType();

                atmPinDataLength = payloadRecord.getAtmPinDataLength();

            }
            catch (Exception e)
            {
                atmPinDataType = "NUM";
                atmPinDataLength = "4";
            }
        } catch (Exception e) {
            // Reached when the PIN getters throw; the ATM fields and credFormat are then left
            // unset.
            pinDataType = "NUM";
            pinDataLength = "6";
        }

        try {
            // Same rules as for the PIN: "NULL" or "NA" type becomes NUM, "0" or "NA" length
            // becomes 6, and any exception sets both defaults.
            otpDataType = payloadRecord.getOtpDataType().equalsIgnoreCase("NULL") ? "NUM" : payloadRecord.getOtpDataType().equalsIgnoreCase("NA") ? "NUM" : payloadRecord.getOtpDataType();
            otpDataLength = payloadRecord.getOtpDataLength().equals("0") ? "6" : payloadRecord.getOtpDataLength().equalsIgnoreCase("NA") ?  "6" :  payloadRecord.getOtpDataLength();

        } catch (Exception e) {
            otpDataType = "NUM";
            otpDataLength = "6";
        }

        // Starts the flow at once; binding, the challenge request and credential capture all
        // finish after the constructor returns.
        startFlow(type, action);
    }

    /**
     * The token builder. deviceId + "|" + appId + "|" + mobile number is hashed, encrypted with the
     * stored token as key and Base64 encoded.
     * @param appId
     * @param mobileNumber
     * @param token
     * @param deviceId
     * @return the encoded token, or an empty string on failure
     */
    private String encryptToken(String appId, String mobileNumber, String token, String deviceId) {

        // Stays empty if hashing, hex conversion or encryption throws, and the caller then passes
        // that empty value to registerApp.
        String retToken = "";

        try {
            CryptoHelper cryptoHelper = new CryptoHelper();

            // Example: deviceId "D1", appId "com.x" and mobile "9000" give "D1|com.x|9000", which
            // is hashed and then encrypted with the key bytes parsed from the hex token.
            String data = deviceId + "|" + appId + "|" + mobileNumber;
            data = cryptoHelper.hash(data);

            byte[] tempToken = cryptoHelper.hexToBytes(token);

            byte[] dataEncrypted = cryptoHelper.encrypt(data, tempToken);

            // Flag 2 is Base64.NO_WRAP, so the encoded token has no line breaks.
            retToken = Base64.encodeToString(dataEncrypted, 2);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }

        return retToken;
    }

    /**
     * Handles the result from the Common Library.
     * The bundle holds either an error or the credBlocks with the credentials the user entered,
     * which are then sent on for the current action.
     *
     * @param credentialResult
     */
    private void handleCredentialResult(Bundle credentialResult) {
        // A null bundle is treated as a user cancel and reports the ref id and amount through
        // sendCancelledResultWithOrder.
        if (credentialResult == null) {
            sendCancelledResultWithOrder(txnData.getRefId(), txnData.getTxnAmount());
        } else {
            // A non-empty "error" string wins over any credBlocks in the same bundle.
            String errorStr = credentialResult.getString("error");

            if (errorStr != null && !errorStr.isEmpty()) {
                try {
                    JSONObject errorJson = new JSONObject(errorStr);

                    // Both keys are read only to check that the error is well formed; a parse
                    // failure or a missing key throws and reaches the same cancel result, so every
                    // error path ends the same way.
                    errorJson.getString("errorCode");
                    errorJson.getString("errorText");

                    sendCancelledResultWithOrder(txnData.getRefId(), txnData.getTxnAmount());
                } catch (JSONException e) {
                    sendCancelledResultWithOrder(txnData.getRefId(), txnData.getTxnAmount());
                }
            } else {
                // Maps an entry name to a JSON string holding type, subType and a data object with
                // code, ki and encryptedBase64String.
                HashMap<String, String> creds = (HashMap<String, String>) credentialResult.getSerializable("credBlocks");

                // Each entry overwrites the shared current* fields and then copies them into the
                // matching sub-type fields; values from an earlier result on this instance are not
                // cleared.
                for (String entry : creds.keySet()) {
                    try {
                        JSONObject obj = new JSONObject(creds.get(entry));
                        currentBlock = obj.getJSONObject("data").getString("encryptedBase64String");
                        // Line breaks are removed before the block is Base64-encoded again;
                        // Base64.DEFAULT wraps lines and adds a trailing newline, so the stored
                        // block contains line breaks.
                        currentBlock = currentBlock.replace("\n", "");
                        credCode = obj.getJSONObject("data").getString("code");
                        credKi = obj.getJSONObject("data").getString("ki");

                        credType = obj.getString("type");
                        credSubType = obj.getString("subType");

                        currentBlock = new String(Base64.encode(currentBlock.getBytes(), Base64.DEFAULT));

                        // Values for all credentials - PIN, OTP and PIN NEW.
                        if (credSubType.equalsIgnoreCase("MPIN")) {
                            mpinType = credType;
                            mpinSubType = credSubType;
                            mpinBlock = currentBlock;
                            mpinCode = credCode;
                            mpinKi = credKi;
                        } else if (credSubType.equals("OTP")) {
                            otpType = credType;
                            // The OTP sub-type sent on is always SMS, whatever subType the library
                            // returned.
                            otpSubType = "SMS";
                            otpBlock = currentBlock;
                            otpCode = credCode;
                            otpKi = credKi;
                        } else if (credSubType.equals("NMPIN")) {
                            nmpinType = credType;
                            nmpinSubType = credSubType;
                            nmpinBlock = currentBlock;
                            nmpinCode = credCode;
                            nmpinKi = credKi;
                        } else if (entry.equals("ATMPIN")) {
                            atmPinBlock = currentBlock;
                            atmPinCode = credCode;
                            atmPinKi = credKi;
                            atmPinType = credType;
                            atmPinSubType = credSubType;
                        }
                    } catch (JSONException exJson) {
                        // A malformed entry is logged and skipped, and the remaining entries are
                        // still read.
                        DebugLog.printStackTrace(exJson);
                    }
                }

                try {
                    //Change Mpin
                    if (mpinType != null && nmpinType != null && action.equalsIgnoreCase("changempin")) {
                        PayloadRecord changeMpins = new PayloadRecord();
                        changeMpins.setOrderNo(txnData.getOrderNo());
                        changeMpins.setMerchantId(txnData.getMerchantId());
                        changeMpins.setEncKey(txnData.getEncKey());
                        changeMpins.setTxnId(txnData.getTxnId());
                        // Change-MPIN request: order, merchant and transaction ids from txnData,
                        // device details from AppConstants, then the old and new PIN blocks.
                        changeMpins.setDeviceId(deviceId);
                        changeMpins.setGeoCode(AppConstants.geoCode);
                        changeMpins.setLocation(AppConstants.location);
                        changeMpins.setIpAddress(AppConstants.ipAddress);

                        changeMpins.setDeviceType(AppConstants.deviceType);

                        changeMpins.setOs(AppConstants.os);
                        changeMpins.setAppName(context.getPackageName());
                        changeMpins.setCapability(AppConstants.capability);
                        changeMpins.setMpinType(mpinType);
                        changeMpins.setMpinSubType(mpinSubType);
                        changeMpins.setMpinBlock(mpinBlock);
                        changeMpins.setMpinCode(mpinCode);
                        changeMpins.setMpinKi(mpinKi);
                        changeMpins.setNmpinType(nmpinType);
                        changeMpins.setNmpinSubType(nmpinSubType);
                        changeMpins.setNmpinBlock(nmpinBlock);
                        changeMpins.setNmpinCode(nmpinCode);
                        changeMpins.setNmpinKi(nmpinKi);
                        changeMpins.setAccountRef(txnData.getAccountRef());
                        changeMpins.setChannelId(txnData.getChannelId());
                        // ATM PIN fields are sent as empty strings because change MPIN never asks
                        // for an ATM PIN.
                        changeMpins.setAtmCredFormat("");
                        changeMpins.setAtmPinType("");
                        changeMpins.setAtmPinSubType("");
                        changeMpins.setAtmPinBlock("");
                        changeMpins.setAtmPinCode("");
                        changeMpins.setAtmPinKi("");

                        // add1 and add2 are sent empty and add3 and add4 as NA.
                        changeMpins.setAdd1("");
                        changeMpins.setAdd2("");
                        changeMpins.setAdd3("NA");
                        changeMpins.setAdd4("NA");

                        // The static resumeState on the host screen is set to 2 before the request
                        // starts.
                        ChangeMpin.resumeState = "2";

                        // Without a network only an error dialog is shown; no request is sent and
                        // the host stays open.
                        if (DeviceInfoHelper.isNetworkAvailable(context)) {
                            new ChangeMpinTask().execute(new PayloadRecord[]{changeMpins});
                        } else {
                            DeviceInfoHelper.showNetworkErrorDialog(context, "Network is not connected. Please try again", "Error");
                        }
                    } else if (mpinType != null && otpType != null && action.equalsIgnoreCase("setmpin")) {               //SetMPin

                        PayloadRecord setMpins = new PayloadRecord();
                        setMpins.setMerchantId(txnData.getMerchantId());
                        setMpins.setEncKey(txnData.getEncKey());
                        setMpins.setOrderNo(txnData.getOrderNo());
                        // Card digits and card expiry are copied from txnData only for setmpin.
                        setMpins.setCardDigits(txnData.getCardDigits());
                        setMpins.setTxnId(txnData.getTxnId());
                        setMpins.setMpinType(mpinType);
                        setMpins.setMpinSubType(mpinSubType);
                        setMpins.setMpinCode(mpinCode);
                        setMpins.setMpinKi(mpinKi);

                        setMpins.setMpinBlock(mpinBlock);
                        setMpins.setOtpType(otpType);
                        setMpins.setOtpSubType(otpSubType);
                        setMpins.setOtpCode(otpCode);
                        setMpins.setOtpKi(otpKi);

                        setMpins.setOtpBlock(otpBlock);
                        setMpins.setCardExpiry(txnData.getCardExpiry());

                        setMpins.setDeviceId(deviceId);
                        setMpins.setOs(AppConstants.os);
                        setMpins.setLocation(AppConstants.location);
                        setMpins.setGeoCode(AppConstants.geoCode);
                        // Unlike the other actions, set MPIN takes the IP address from
                        // DeviceInfoHelper.getLocalIpAddress rather than AppConstants.ipAddress.
                        setMpins.setIpAddress(DeviceInfoHelper.getLocalIpAddress(context));

                        setMpins.setDeviceType(AppConstants.deviceType);
                        setMpins.setAppName(context.getPackageName());
                        setMpins.setCapability(AppConstants.capability);
                        setMpins.setChannelId(txnData.getChannelId());

                        try {
                            // A null credFormat throws here and falls into the catch, which sends
                            // the ATM fields empty just like the non-FORMAT2 branch.
                            if (credFormat.equalsIgnoreCase("FORMAT2")) {
                                setMpins.setAtmCredFormat(credFormat);
                                setMpins.setAtmPinType(atmPinType);
                                setMpins.setAtmPinSubType(atmPinSubType);
                                setMpins.setAtmPinBlock(atmPinBlock);
                                setMpins.setAtmPinCode(atmPinCode);
                                setMpins.setAtmPinKi(atmPinKi);

                            } else {
                                setMpins.setAtmCredFormat("");
                                setMpins.setAtmPinType("");
                                setMpins.setAtmPinSubType("");
                                setMpins.setAtmPinBlock("");
                                setMpins.setAtmPinCode("");
                                setMpins.setAtmPinKi("");
                            }
                        } catch (Exception e) {
                            // Same empty ATM values as the non-FORMAT2 branch.
                            setMpins.setAtmCredFormat("");
                            setMpins.setAtmPinType("");
                            setMpins.setAtmPinSubType("");
                            setMpins.setAtmPinBlock("");
                            setMpins.setAtmPinCode("");
                            setMpins.setAtmPinKi("");
                        }

                        setMpins.setAdd1("");
                        setMpins.setAdd2("");
                        setMpins.setAdd3("NA");
                        setMpins.setAdd4("NA");

                        // Marks the set-MPIN screen's resumeState before the request starts.
                        SetMpin.resumeState = "2";

                        if (DeviceInfoHelper.isNetworkAvailable(context)) {
                            new SetMpinTask().execute(new PayloadRecord[]{setMpins});
                        } else {
                            DeviceInfoHelper.showNetworkErrorDialog(context, "Network is not connected. Please try again", "Error");
                        }
                    } else if (mpinType != null && action.equalsIgnoreCase("pay")) {
                        PayloadRecord pay = new PayloadRecord();
                        pay.setMerchantId(txnData.getMerchantId());
                        pay.setEncKey(txnData.getEncKey());
                        pay.setTxnRef(txnData.getTxnRef());
                        pay.setTxnId(txnData.getTxnId());
                        // Pay uses the payer's mobile number and the pay-specific MPIN setters
                        // rather than the generic ones.
                        pay.setPayerMobile(txnData.getMobileNumber());
                        pay.setDeviceId(deviceId);
                        pay.setPayMpinType(mpinType);
                        pay.setPayMpinSubType(mpinSubType);

                        // Pay Base64-encodes the MPIN block once more, so it is encoded twice over
                        // the library value: once in the loop above and once here.
                        pay.setPayMpinBlock(new String(Base64.encode(mpinBlock.getBytes(), Base64.DEFAULT)));
                        pay.setPayMpinCode(mpinCode);
                        pay.setPayMpinKi(mpinKi);
                        pay.setOs(AppConstants.os);
                        pay.setLocation(AppConstants.location);
                        pay.setGeoCode(AppConstants.geoCode);
                        pay.setIpAddress(AppConstants.ipAddress);

                        pay.setDeviceType(AppConstants.deviceType);
                        pay.setAppId(context.getPackageName());
                        pay.setCapability(AppConstants.capability);
                        // The ref id and channel id are taken from the incoming record.
                        pay.setPayRefId(txnData.getRefId());
                        pay.setChannelId(txnData.getChannelId());

                        pay.setAtmCredFormat("");
                        pay.setAtmPinType("");
                        pay.setAtmPinSubType("");
                        pay.setAtmPinBlock("");
                        pay.setAtmPinCode("");
                        pay.setAtmPinKi("");

                        // Marks the pay screen's resumeState before the request starts.
                        PayActivity.resumeState = "2";

                        if (DeviceInfoHelper.isNetworkAvailable(context)) {
                            new PayTask().execute(new PayloadRecord[]{pay});
                        } else {
                            DeviceInfoHelper.showNetworkErrorDialog(context, "Network is not connected. Please try again", "Error");
                        }

                    } else if (mpinType != null && action.equalsIgnoreCase("collect")) {
                        PayloadRecord collect = new PayloadRecord();
                        collect.setMerchantId(txnData.getMerchantId());
                        collect.setEncKey(txnData.getEncKey());
                        collect.setTxnRef(txnData.getTxnRef());
                        collect.setTxnId(txnData.getTxnId());
                        collect.setDeviceId(deviceId);
                        collect.setMpinType(mpinType);
                        collect.setMpinSubType(mpinSubType);
                        collect.setMpinBlock(mpinBlock);
                        collect.setMpinCode(mpinCode);
                        collect.setMpinKi(mpinKi);

                        collect.setLocation(AppConstants.location);
                        collect.setGeoCode(AppConstants.geoCode);
                        collect.setIpAddress(AppConstants.ipAddress);

                        collect.setOs(AppConstants.os);
                        collect.setDeviceType(AppConstants.deviceType);
                        collect.setAppName(context.getPackageName());
                        collect.setCapability(AppConstants.capability);

                        // Collect-approval identifiers are copied unchanged from txnData.
                        collect.setCollectRef(txnData.getCollectRef());
                        collect.setCollectTxnId(txnData.getCollectTxnId());
                        collect.setCollectReqId(txnData.getCollectReqId());
                        collect.setChannelId(txnData.getChannelId());

                        collect.setAtmCredFormat("");
                        collect.setAtmPinType("");
                        collect.setAtmPinSubType("");
                        collect.setAtmPinBlock("");
                        collect.setAtmPinCode("");
                        collect.setAtmPinKi("");

                        // Marks the collect screen's resumeState before the request starts.
                        CollectApprove.resumeState = "2";
                        if (DeviceInfoHelper.isNetworkAvailable(context)) {
                            new CollectTask().execute(new PayloadRecord[]{collect});
                        } else {
                            DeviceInfoHelper.showNetworkErrorDialog(context, "Network is not connected. Please try again", "Error");
                        }
                    } else if (mpinType != null && action.equalsIgnoreCase("balenq")) {

                        PayloadRecord balEnq = new PayloadRecord();
                        balEnq.setMerchantId(txnData.getMerchantId());
                        balEnq.setEncKey(txnData.getEncKey());
                        // Balance enquiry takes its order number from getEnquiryOrderNo and puts
                        // the transaction id in the enquiry-specific field.
                        balEnq.setOrderNo(txnData.getEnquiryOrderNo());
                        balEnq.setEnquiryTxnId(txnData.getTxnId());
                        balEnq.setDeviceId(deviceId);
                        balEnq.setGeoCode(AppConstants.geoCode);
                        balEnq.setLocation(AppConstants.location);
                        balEnq.setIpAddress(AppConstants.ipAddress);
                        balEnq.setDeviceType(AppConstants.deviceType);
                        balEnq.setOs(AppConstants.os);

                        balEnq.setAppName(context.getPackageName());
                        balEnq.setCapability(AppConstants.capability);
                        balEnq.setMpinType(mpinType);
                        balEnq.setMpinSubType(mpinSubType);
                        balEnq.setMpinBlock(mpinBlock);
                        balEnq.setMpinCode(mpinCode);

                        balEnq.setMpinKi(mpinKi);
                        balEnq.setAtmCredFormat("");
                        balEnq.setAtmPinType("");
                        balEnq.setAtmPinSubType("");
                        balEnq.setAtmPinCode("");
                        balEnq.setAtmPinBlock("");
                        balEnq.setAtmPinKi("");
                        balEnq.setChannelId(txnData.getChannelId());

                        // Marks the balance screen's resumeState before the request starts.
                        BalanceEnquiry.resumeState = "2";
                        if (DeviceInfoHelper.isNetworkAvailable(context)) {
                            new BalanceEnquiryTask().execute(new PayloadRecord[]{balEnq});
                        } else {
                            DeviceInfoHelper.showNetworkErrorDialog(context, "Network is not connected. Please try again", "Error");
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while building or starting a request is only logged, and the
                    // host is left open.
                    DebugLog.printStackTrace(ex);
                }
            }
        }
    }


    /**
     * Registers the application with the Common Library, fetching a challenge first when no token is stored.
     * @param tokenType
     */
    private void registerWithCl(String tokenType) {
        // Opens the "Token" preferences and keeps an editor, which ChallengeTask later uses to
        // save a new token.
        prefs = context.getSharedPreferences("Token", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        firstRun = prefs.getBoolean("boolean", true);
        token = prefs.getString("tokenapi", "");
        // An empty stored token means the app has not been registered yet, so a challenge must be
        // fetched first.
        if (token.isEmpty() || token.equals("")) {
            String challenge = fetchChallenge(deviceId, tokenType);

            // If no challenge is returned, the flow stops here and the host is finished with
            // status MC05 through its sendTechnicalError.
            if (challenge == null) {
                DebugLog.logDebug(this.getClass().getName(), "Error while getting challenge.");
                ((BaseActivity) context).sendTechnicalError();
                return;
            }

            // Registration and the credential request continue in ChallengeTask.onPostExecute
            // after the challenge reply arrives.
            new ChallengeTask().execute(new String[]{challenge});
        } else {
            // With a stored token, registration and the credential request happen at once on this
            // thread.
            String encryptToken = encryptToken(appId, txnData.getMobileNumber(), token, deviceId);
            registered = ClServicesHolder.clServices.registerApp(appId, txnData.getMobileNumber(), deviceId, encryptToken);
            requestCredential(credMode, action);

        }
    }

    /**
     * Builds the CredAllowed JSON for the requested credential mode.
     * @param credMode
     * @return
     */
    public String buildCredAllowed(String credMode) {
        // Built by string concatenation: the opener starts the first object, each payload closes
        // its own object, and later entries are joined with ", {".
        credAllowedJson = "{\n" +
                "\t\"CredAllowed\": [{\n";

        // The MPIN and new-MPIN entries share pinDataType and pinDataLength; dLength is written as
        // a bare number.
        String mpinPayload = "\t\t\"type\": \"PIN\",\n" +
                "\t\t\"subtype\": \"MPIN\",\n" +
                "\t\t\"dType\": \"" + pinDataType + "\",\n" +
                "\t\t\"dLength\": " + pinDataLength + "\n" +
                "\t}";


        String otpPayload = "\t\t\"type\": \"OTP\",\n" +
                "\t\t\"subtype\": \"OTP\",\n" +
                "\t\t\"dType\": \"" + otpDataType + "\",\n" +
                "\t\t\"dLength\": " + otpDataLength + "\n" +
                "\t}";

        String newMpinPayload = "\t\t\"type\": \"PIN\",\n" +
                "\t\t\"subtype\": \"NMPIN\",\n" +
                "\t\t\"dType\": \"" + pinDataType + "\",\n" +
                "\t\t\"dLength\": " + pinDataLength + "\n" +
                "\t}";

        String atmpinPayload = "\t\t\"type\": \"PIN\",\n" +
                "\t\t\"subtype\": \"ATMPIN\",\n" +
                "\t\t\"dType\": \"" + atmPinDataType + "\",\n" +
                "\t\t\"dLength\": " + atmPinDataLength + "\n" +
                "\t}";

        // Mode names ignore case; otp and mpin each ask for a single credential.
        if(credMode.equalsIgnoreCase("otp"))
        {
            credAllowedJson +=  otpPayload;
        }
        else if(credMode.equalsIgnoreCase("mpin"))
        {
            credAllowedJson +=  mpinPayload;
        }
        else if(credMode.equalsIgnoreCase("otpmpin")) {

            try {

                // A literal "null" or an empty credFormat gives OTP then MPIN. Example result:
                // {"CredAllowed":[{OTP entry}, {MPIN entry}]}.
                if (credFormat.equalsIgnoreCase("null") || credFormat.equalsIgnoreCase("null") || credFormat.equalsIgnoreCase("") || credFormat.equalsIgnoreCase("")) {
                    return credAllowedJson += otpPayload + ", {\n" +
                            mpinPayload + "]\n" +
                            "}";
                } else {
                    if (credFormat.equalsIgnoreCase("FORMAT2")) {
                        // FORMAT2 asks for three credentials in the order OTP, ATM PIN, MPIN.
                        return credAllowedJson += otpPayload + ", {\n" + atmpinPayload + ", {\n" +
                                mpinPayload + "]\n" +
                                "}";
                    } else {
                        return credAllowedJson += otpPayload + ", {\n" +
                                mpinPayload + "]\n" +
                                "}";
                    }
                }
            } catch (Exception w) {
                // Reached when credFormat is null; the closing brackets are added by the final
                // return below.
                credAllowedJson += otpPayload + ", {\n" +
                        mpinPayload;
            }
        }
        else if(credMode.equalsIgnoreCase("mpinnmpin")) {

            // Change MPIN asks for the current MPIN first and then the new one.
            credAllowedJson += mpinPayload + ", {\n" +
                    newMpinPayload;

        }
        else
        {
            // Any other mode returns only the opening text, with no credential entries and no
            // closing brackets.
            return credAllowedJson;
        }
        // Closes the array and the object and also stores the text in credAllowedJson.
        return credAllowedJson += "]\n" +
                "}";
    }

    /**
     * Gets a CHALLENGE from the Common Library, used to register the app
     * @param deviceId
     * @param tokenType
     * @return
     */
    public String fetchChallenge(String deviceId, String tokenType) {
        //get type from prefs
        String type = context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("subtype", AppConstants.defaultSubtype);

        // Returns whatever getChallenge gives; registerWithCl treats null as a technical error.
        return ClServicesHolder.clServices.getChallenge(type, deviceId);
    }

    /**
     * Each byte becomes two lowercase hex digits, so negative bytes print unsigned. Example: bytes
     * 0x0A and 0xFF give "0aff".
     */
    public String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes)
            formatter.format("%02x", b);
        return sb.toString();
    }

    /**
     * Binds asynchronously and returns true at once; registration runs later in serviceConnected,
     * not before this method returns.
     */
    public boolean bindClService() {
        // The application context is used for the binding rather than the activity itself.
        Context activity = NPCILib.this.context.getApplicationContext();

        CLServices.initService(activity, new ServiceConnectionStatusNotifier() {

            @Override
            public void serviceConnected(CLServices services) {
                // The service is kept in the static holder, so later flows call registerWithCl
                // directly instead of binding again.
                ClServicesHolder.clServices = services;

                String type = context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("type", AppConstants.defaultType);

                try {
                    // Any exception from registration is swallowed and the flow stops silently.
                    registerWithCl(type);

                     if (registered == false) {
                        Toast.makeText(context, "App not registered with CL", Toast.LENGTH_LONG);
                    }



                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void serviceDisconnected() {
                DebugLog.logDebug("CL Service", "Service disconnected");
                // Clearing the holder makes the next startFlow bind again.
                ClServicesHolder.clServices = null;
            }
        });

        return true;
    }

    /**
     * A fresh id each call. Example: UUID 123e4567-e89b-12d3-a456-426614174000 becomes the prefix
     * followed by 123E4567E89B12D3A456426614174000.
     */
    public String generateTxnId() {
        UUID uniquekey = UUID.randomUUID();
        String pre = AppConstants.txnIdPrefix;
        return pre + uniquekey.toString().replace("-", "").toUpperCase();
    }

    /**
     * Completely builds the sequence for NPCI to process the user input credentials.
     * @param credType              the credential mode. Valid values are: otp, mpin, otpmpin or mpinnmpin
     * @param transType             the ACTION the user wants to perform. Valid values: pay, collect, balenq or changempin/setmpin
     */
    public void requestCredential(String credType, String transType) {
        // CredAllowed is rebuilt on every call from the current credential formats.
        this.credAllowedJson = buildCredAllowed(credType);

        // Without the key list, or without CredAllowed text, only a toast is shown; no credential
        // is requested and the host is not finished.
        if (AppConstants.listKeysXml.isEmpty() || AppConstants.listKeysXml == "") {
            Toast.makeText(context, "XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
            return;
        }

        if (credAllowedJson.isEmpty() || credAllowedJson == "") {
            Toast.makeText(context, "Required Credentials could not be loaded.", Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject merchantStringJson = null;

        try {
            merchantStringJson = new JSONObject();
            // Display hints for the library's entry screen: the payer bank name and a white
            // background.
            merchantStringJson.put("payerBankName", txnData.getPayerBankName());
            merchantStringJson.put("backgroundColor", "#FFFFFF");
        } catch (JSONException e) {
            DebugLog.printStackTrace(e);
        }

        JSONObject txnDetailsJson = null;

        try {
            txnDetailsJson = new JSONObject();
            txnDetailsJson.put("txnId", txnData.getTxnId());

            // The amount is only included when present, so flows such as set MPIN can leave it
            // out.
            if (txnData.getTxnAmount() != null) txnDetailsJson.put("txnAmount", txnData.getTxnAmount());

            txnDetailsJson.put("deviceId", deviceId);
            txnDetailsJson.put("appId", appId);
            txnDetailsJson.put("mobileNumber",  txnData.getMobileNumber());
            txnDetailsJson.put("payerAddr", txnData.getPayerAddr());
            txnDetailsJson.put("payeeAddr", txnData.getPayeeAddr());
        } catch (JSONException ex) {
            DebugLog.printStackTrace(ex);
        }

        String hmac = null;

        try {
            // Example with an amount and both addresses: "10.00|T1|a@x|b@y|com.x|9000|D1" (amount,
            // txnId, payer, payee, appId, mobile, device). Otherwise only
            // txnId|appId|mobile|deviceId is used.
            if ((txnData.getTxnAmount() != null) && (!txnData.getTxnAmount().equalsIgnoreCase("")) && (txnData.getPayeeAddr() != null) && (txnData.getPayerAddr() != null)) {
                StringBuilder strBuilder = new StringBuilder(100);
                strBuilder.append(txnData.getTxnAmount());
                strBuilder.append("|");
                strBuilder.append(txnData.getTxnId());
                strBuilder.append("|");
                strBuilder.append(txnData.getPayerAddr());
                strBuilder.append("|");
                strBuilder.append(txnData.getPayeeAddr());
                strBuilder.append("|");
                strBuilder.append(appId);
                strBuilder.append("|");
                strBuilder.append(txnData.getMobileNumber());
                strBuilder.append("|");
                strBuilder.append(deviceId);

                hmac = strBuilder.toString();
            } else {
                StringBuilder strBuilder = new StringBuilder(100);
                strBuilder.append(txnData.getTxnId());
                strBuilder.append("|");
                strBuilder.append(appId);
                strBuilder.append("|");
                strBuilder.append(txnData.getMobileNumber());
                strBuilder.append("|");
                strBuilder.append(deviceId);

                hmac = strBuilder.toString();
            }

            CryptoHelper cryptoHelper = new CryptoHelper();



            // The token is read again from preferences so that one saved moments earlier by
            // ChallengeTask is picked up.
            this.token = context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("tokenapi", "");
            byte[] tempToken = cryptoHelper.hexToBytes(token);

            // Same scheme as encryptToken: hash the text, encrypt it with the token's key bytes,
            // then Base64 with NO_WRAP.
            hmac = Base64.encodeToString(cryptoHelper.encrypt(cryptoHelper.hash(hmac), tempToken), 2);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }

        JSONArray extraParams = new JSONArray();

        try {

            // The payee name is sent for every action except setmpin.
            if ((txnData.getPayeeName() != null) && (!transType.equalsIgnoreCase("setmpin"))) {
                JSONObject jObj = new JSONObject();
                jObj.put("name", "payeeName");
                jObj.put("value",  txnData.getPayeeName());
                extraParams.put(jObj);
            }

            // Only pay and collect show the amount as an extra parameter.
            if ((transType != null) && (transType.equalsIgnoreCase("pay"))) {
                JSONObject jObj = new JSONObject();
                jObj.put("name", "txnAmount");
                jObj.put("value", txnData.getTxnAmount());
                extraParams.put(jObj);
            } else if ((transType != null) && transType.equalsIgnoreCase("collect")) {
                JSONObject jObj = new JSONObject();
                jObj.put("name", "txnAmount");
                jObj.put("value", txnData.getTxnAmount());
                extraParams.put(jObj);
            }

            // The note entry is added for every action.
            JSONObject jObj = new JSONObject();
            jObj.put("name", "note");
            jObj.put("value", txnData.getNote());
            extraParams.put(jObj);

            // refId, refUrl and account are each added only when txnData has a value.
            if (txnData.getRefId() != null) {
                JSONObject refObj = new JSONObject();
                refObj.put("name", "refId");
                refObj.put("value", txnData.getRefId());
                extraParams.put(refObj);
            }

            if (txnData.getRefUrl() != null) {
                JSONObject refObj = new JSONObject();
                refObj.put("name", "refUrl");
                refObj.put("value", txnData.getRefUrl());
                extraParams.put(refObj);
            }

            if (txnData.getAccount() != null) {
                JSONObject refObj = new JSONObject();
                refObj.put("name", "account");
                refObj.put("value", txnData.getAccount());
                extraParams.put(refObj);
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }

        // The Handler binds to the looper of the calling thread, so handleCredentialResult runs on
        // that thread when the library replies.
        CLRemoteResultReceiver remoteResultReceiver = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                handleCredentialResult(resultData);
            }
        });

        // The locale is fixed to en_US; the library's reply arrives through remoteResultReceiver.
        ClServicesHolder.clServices.getCredential(providerId, AppConstants.listKeysXml, credAllowedJson, merchantStringJson.toString(), txnDetailsJson.toString(), extraParams.toString(), hmac, "en_US", remoteResultReceiver);
    }

    public void startFlow(String type, String action) {
        // The token type comes from the "type" preference, or AppConstants.defaultType when it is
        // unset.
        String tokenType = context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("type", AppConstants.defaultType);

        // With a service already held, registration runs at once; otherwise bindClService runs it
        // from serviceConnected.
        if (ClServicesHolder.clServices != null) {
            try {

                registerWithCl(tokenType);

                if (registered == false) {
                    Toast.makeText(context, "App not registered with CL", Toast.LENGTH_LONG);
                }

            } catch (Exception e) {
                // A failure during registration ends the flow silently.
                return;
            }
        } else {
            bindClService();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press reports a cancel with the same ref id and amount as a cancelled credential
        // entry.
        sendCancelledResultWithOrder(txnData.getRefId(), txnData.getTxnAmount());
    }

    /**
     * Params are a String array with the challenge at index 0; the result is the raw reply text,
     * or "" on failure.
     */
    class ChallengeTask extends AsyncTask {
        ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return runChallenge((String[]) objects);
        }

        protected String runChallenge(String... params) {
            try {
                // The "type" preference is sent as credSubType of the token request.
                String tokenType = context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("type", AppConstants.defaultType);

                JSONObject json = new JSONObject();
                // Each token request gets a new id from generateTxnId.
                json.put("txnId", generateTxnId());

                json.put("txnType", "GET_TOKEN");
                json.put("credType", "CHALLENGE");
                json.put("credSubType", tokenType);
                json.put("credDataCode", providerId);
                // Sent as a fixed value.
                json.put("credDataKi", "20150822");
                // Example value: "D1|com.x|9000|" followed by the challenge text.
                json.put("credDataValue", deviceId + "|" + appId + "|" + txnData.getMobileNumber() + "|" + params[0]);

                HttpClient httpClient = new DefaultHttpClient();
                // The token request goes to DeviceInfoHelper.listKeysUrl as a JSON POST.
                HttpPost httpPost = new HttpPost(DeviceInfoHelper.listKeysUrl);

                StringEntity input = new StringEntity(json.toString(), "UTF-8");
                httpPost.setEntity(input);

                httpPost.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

                // Read as ISO-8859-1 with an 8-character buffer; each line gets a "\n" back, so
                // the body ends with a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);

                StringBuilder sb = new StringBuilder();

                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                responseStream.close();
                responseBody = sb.toString();

                return responseBody;
            } catch (Exception e) {
                // Any network or JSON failure returns "", which onPostExecute turns into an MC05
                // result.
                return "";
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created but hidden, so no progress is shown while the request runs.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.hide();
        }

        @Override
        protected void onPostExecute(Object obj) {

            String result = (String) obj;

            super.onPostExecute(result);

            // An MC12 reply goes to sendSslPinningError before the dialog is dismissed, and
            // nothing else happens here.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }



            dialog.dismiss();

            String encodedKey = "";
            String jsonResult = "";

            // An empty or null reply finishes the host with RESULT_OK, status MC05, "Technical
            // Error" and empty add1 to add10.
            if (result == null || result.isEmpty() || result.equalsIgnoreCase("")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
                return;
            }

            try {
                JSONObject jObj = new JSONObject(result);
                // Only the first entry of listKeys is read. If any key is missing, jsonResult
                // stays "" and the host is finished with status MC05 through its sendTechnicalError.
                JSONArray jArray = jObj.getJSONArray("listKeys");
                JSONObject jObj2 = (JSONObject) jArray.get(0);
                encodedKey = jObj2.getString("keyValue");
                jsonResult = jObj.getString("result");
            } catch (JSONException e) {
                DebugLog.printStackTrace(e);
            }

            // Anything other than SUCCESS, including a reply that failed to parse, goes to the
            // host's sendTechnicalError.
            if (!jsonResult.equalsIgnoreCase("SUCCESS")) {
                ((BaseActivity) context).sendTechnicalError();
                return;
            }

            if (jsonResult.equalsIgnoreCase("SUCCESS")) {
                // keyValue is Base64 (NO_WRAP) decoded and stored as hex, the same form
                // encryptToken and requestCredential parse back with hexToBytes.
                token = toHex(Base64.decode(encodedKey, 2));

                if (!token.isEmpty()) {
                    // commit writes synchronously, so requestCredential below reads the new token
                    // from preferences.
                    prefsEditor.putString("tokenapi", token);
                    prefsEditor.putBoolean("boolean", false);
                    prefsEditor.commit();

                    // From here the flow matches the stored-token path in registerWithCl:
                    // register, then request credentials.
                    String encryptToken = encryptToken(appId, txnData.getMobileNumber(), token, deviceId);

                    registered = ClServicesHolder.clServices.registerApp(appId, txnData.getMobileNumber(), deviceId, encryptToken);
                    DebugLog.logDebug("clInitialized", "" + registered);
                    requestCredential(credMode, action);

                    if (result == null) {
                        DebugLog.logDebug(getClass().getName(), "Error while registering app");
                    }
                }
            }
        }
    }

    /**
     * Submits the balance-enquiry record through GatewayRequests.postLimitRequest and maps the
     * pipe-delimited reply into the host's result.
     */
    public class BalanceEnquiryTask extends AsyncTask {
        private ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runBalanceEnquiry((PayloadRecord[]) objects);
        }

        protected String runBalanceEnquiry(PayloadRecord... payloadRecords) {
            // Only the first record is used; the call runs on the background thread.
            return new GatewayRequests().postLimitRequest(payloadRecords[0],context);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleBalanceResult((String) obj);
        }

        protected void handleBalanceResult(String result) {
            // An MC12 reply goes to sendSslPinningError and no result bundle is set here.
            super.onPostExecute(result);
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }

            // The dialog was hidden in onPreExecute, so dismiss only runs if something showed it.
            if (dialog.isShowing())
                dialog.dismiss();

            Intent intent;

            try {
                // Reply fields in order:
                // merchantTxnId|status|statusDesc|accName|accNo|ifsc|accBalance|add1..add10, 17 in
                // all. Trailing empty fields are kept, so a reply ending in empty add values still
                // has all entries; a shorter reply lands in the out-of-bounds catch as MC05.
                String[] output = result.split("\\|", -1);

                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("merchantTxnId", output[0]);
                bundle.putString("status", output[1]);
                bundle.putString("statusDesc", output[2]);
                bundle.putString("accName", output[3]);
                bundle.putString("accNo", output[4]);
                bundle.putString("ifsc", output[5]);
                bundle.putString("accBalance", output[6]);
                bundle.putString("add1", output[7]);
                bundle.putString("add2", output[8]);
                bundle.putString("add3", output[9]);
                bundle.putString("add4", output[10]);
                bundle.putString("add5", output[11]);
                bundle.putString("add6", output[12]);
                bundle.putString("add7", output[13]);
                bundle.putString("add8", output[14]);
                bundle.putString("add9", output[15]);
                bundle.putString("add10", output[16]);
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (ArrayIndexOutOfBoundsException arrayEx) {
                // A reply with fewer than 17 fields finishes the host with status MC05 and every
                // other key empty.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("merchantTxnId", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("accName", "");
                bundle.putString("accNo", "");
                bundle.putString("ifsc", "");
                bundle.putString("accBalance", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (Exception ex) {
                // Covers a null reply, which throws on split, with the same MC05 bundle.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("merchantTxnId", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("accName", "");
                bundle.putString("accNo", "");
                bundle.putString("ifsc", "");
                bundle.putString("accBalance", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created but hidden; the enquiry runs with no visible progress.
            this.dialog = new ProgressDialog(context);
            this.dialog.setMessage("Loading..");
            this.dialog.setIndeterminate(false);
            this.dialog.setCancelable(false);
            this.dialog.hide();
        }
    }

    /**
     * Submits the collect-approval record through GatewayRequests.postBeneficiaryRequest and maps
     * the reply into the host's result.
     */
    public class CollectTask extends AsyncTask {
        private ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runCollect((PayloadRecord[]) objects);
        }

        protected String runCollect(PayloadRecord... payloadRecords) {
            // Only the first record is used; the call runs on the background thread.
            return new GatewayRequests().postBeneficiaryRequest(payloadRecords[0],context);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleCollectResult((String) obj);
        }

        protected void handleCollectResult(String result) {
            super.onPostExecute(result);
            // An MC12 reply goes to sendSslPinningError and no result bundle is set here.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }

            if (dialog.isShowing())
                dialog.dismiss();

            Intent intent;

            try {
                // The reply needs 25 fields (out[0] to out[24]), or it is reported as MC05.
                // Trailing empty fields are kept, so empty add values at the end do not lead to
                // MC05.
                String[] out = result.split("\\|", -1);
                intent = new Intent();
                Bundle bundle = new Bundle();
                // Key spellings (yblTxnID, responsecode) are written as the host expects them and
                // differ from the failure bundle below.
                bundle.putString("yblTxnID", out[0]);
                bundle.putString("pgMeTrnRefNo", out[1]);
                bundle.putString("npciTxnId", out[2]);
                bundle.putString("txnAmount", out[3]);
                bundle.putString("tranAuthdate", out[4]);
                bundle.putString("status", out[5]);
                bundle.putString("statusDesc", out[6]);
                bundle.putString("responsecode", out[7]);
                bundle.putString("approvalCode", out[8]);
                bundle.putString("payerVA", out[9]);
                bundle.putString("refId", out[10]);
                bundle.putString("custRefID", out[11]);
                bundle.putString("payerAccountNo", out[12]);
                bundle.putString("payerAccName", out[13]);
                bundle.putString("payerIfsc", out[14]);
                bundle.putString("add1", out[15]);
                bundle.putString("add2", out[16]);
                bundle.putString("add3", out[17]);
                bundle.putString("add4", out[18]);
                bundle.putString("add5", out[19]);
                bundle.putString("add6", out[20]);
                bundle.putString("add7", out[21]);
                bundle.putString("add8", out[22]);
                bundle.putString("add9", out[23]);
                bundle.putString("add10", out[24]);
                // orderNo and merchantTxnId both come from txnData's order number, not from the
                // reply.
                bundle.putString("orderNo", txnData.getOrderNo());
                bundle.putString("merchantTxnId", txnData.getOrderNo());
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (Exception er) {
                // Failure keys differ from the success keys (for example amount rather than
                // txnAmount, responseCode rather than responsecode, payerAccNo rather than
                // payerAccountNo), so code reading the result must handle both sets.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("yblRefNo", "");
                bundle.putString("yblTxnId", "");
                bundle.putString("npciTxnId", "");
                bundle.putString("amount", "");
                bundle.putString("trnAuthdate", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("responseCode", "");
                bundle.putString("approvalNo", "");
                bundle.putString("payerVA", "");
                bundle.putString("tempRefID", "");
                bundle.putString("custRefID", "");
                bundle.putString("payerAccNo", "");
                bundle.putString("payerIFSC", "");
                bundle.putString("payerAccName", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created but hidden; the request runs with no visible progress.
            this.dialog = new ProgressDialog(context);
            this.dialog.setMessage("Loading..");
            this.dialog.setIndeterminate(false);
            this.dialog.setCancelable(false);
            this.dialog.hide();
        }
    }

    /**
     * Submits the set-MPIN record through GatewayRequests.postEncodedNameRequest and maps the
     * reply into the host's result.
     */
    public class SetMpinTask extends AsyncTask {
        private ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runSetMpin((PayloadRecord[]) objects);
        }

        protected String runSetMpin(PayloadRecord... payloadRecords) {
            // Only the first record is used; the call runs on the background thread.
            return new GatewayRequests().postEncodedNameRequest(payloadRecords[0],context);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleSetMpinResult((String) obj);
        }

        protected void handleSetMpinResult(String result) {
            super.onPostExecute(result);

            // An MC12 reply goes to sendSslPinningError and no result bundle is set here.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();

                return;
            }

            if (dialog.isShowing())
                dialog.dismiss();

            Intent intent;

            try {
                // Needs 15 fields, out[0] to out[14]. Example: "R1|T1|M1|00|OK" followed by ten
                // empty add fields (14 pipes in all) still parses, because a limit of -1 keeps
                // trailing empties.
                String[] out = result.split("\\|", -1);
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("yblRefNo", out[0]);
                bundle.putString("yblTxnId", out[1]);
                // Field 1 is copied to both yblTxnId and npciTxnId, and field 4 is written under
                // both statusDesc and statusdesc.
                bundle.putString("npciTxnId", out[1]);
                bundle.putString("merchantTxnId", out[2]);
                bundle.putString("status", out[3]);
                bundle.putString("statusDesc", out[4]);
                bundle.putString("statusdesc", out[4]);
                bundle.putString("add1", out[5]);
                bundle.putString("add2", out[6]);
                bundle.putString("add3", out[7]);
                bundle.putString("add4", out[8]);
                bundle.putString("add5", out[9]);
                bundle.putString("add6", out[10]);
                bundle.putString("add7", out[11]);
                bundle.putString("add8", out[12]);
                bundle.putString("add9", out[13]);
                bundle.putString("add10", out[14]);
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (Exception er) {
                // A short, null or malformed reply gives status MC05; this bundle has no npciTxnId
                // or merchantTxnId key.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("yblRefNo", "");
                bundle.putString("yblTxnId", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created but hidden; the request runs with no visible progress.
            this.dialog = new ProgressDialog(context);
            this.dialog.setMessage("Loading..");
            this.dialog.setIndeterminate(false);
            this.dialog.setCancelable(false);
            this.dialog.hide();
        }
    }

    /**
     * Submits the change-MPIN record through GatewayRequests.postOtpRequest and maps the reply
     * into the host's result.
     */
    public class ChangeMpinTask extends AsyncTask {
        private ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runChangeMpin((PayloadRecord[]) objects);
        }

        protected String runChangeMpin(PayloadRecord... payloadRecords) {
            // Only the first record is used; the call runs on the background thread.
            return new GatewayRequests().postOtpRequest(payloadRecords[0],context);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handleChangeMpinResult((String) obj);
        }

        protected void handleChangeMpinResult(String result) {
            Intent intent;

            super.onPostExecute(result);
            // An MC12 reply goes to sendSslPinningError and no result bundle is set here.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }

            if (dialog.isShowing())
                dialog.dismiss();

            try {
                // Same 15-field layout as set MPIN, but statusDesc is written under one key only.
                String[] out = result.split("\\|", -1);
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("yblRefNo", out[0]);
                bundle.putString("yblTxnId", out[1]);
                bundle.putString("npciTxnId", out[1]);
                bundle.putString("merchantTxnId", out[2]);
                bundle.putString("status", out[3]);
                bundle.putString("statusDesc", out[4]);
                bundle.putString("add1", out[5]);
                bundle.putString("add2", out[6]);
                bundle.putString("add3", out[7]);
                bundle.putString("add4", out[8]);
                bundle.putString("add5", out[9]);
                bundle.putString("add6", out[10]);
                bundle.putString("add7", out[11]);
                bundle.putString("add8", out[12]);
                bundle.putString("add9", out[13]);
                bundle.putString("add10", out[14]);
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (Exception er) {
                // The failure is logged, then reported as MC05 with empty merchantTxnId, yblTxnId
                // and yblRefNo.
                DebugLog.printStackTrace(er);

                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("merchantTxnId", "");
                bundle.putString("yblTxnId", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created but hidden; the request runs with no visible progress.
            this.dialog = new ProgressDialog(context);
            this.dialog.setMessage("Loading..");
            this.dialog.setIndeterminate(false);
            this.dialog.setCancelable(false);
            this.dialog.hide();
        }
    }

    /**
     * Submits the pay record through GatewayRequests.postPayeeRequest and maps the reply into the
     * host's result.
     */
    public class PayTask extends AsyncTask {
        private ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.runPay((PayloadRecord[]) objects);
        }

        protected String runPay(PayloadRecord... payloadRecords) {
            // Only the first record is used; the call runs on the background thread.
            return new GatewayRequests().postPayeeRequest(payloadRecords[0],context);
        }

        @Override
        protected void onPostExecute(Object obj) {
            handlePayResult((String) obj);
        }

        protected void handlePayResult(String result) {
            super.onPostExecute(result);
            // An MC12 reply goes to sendSslPinningError and no result bundle is set here.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }

            if (dialog.isShowing())
                dialog.dismiss();

            Intent intent;

            try {
                // An empty reply is reported as MC05 directly; a null reply throws here and
                // reaches the catch below with the same bundle.
                if (result.isEmpty()) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("pgMeTrnRefNo", "");
                    bundle.putString("yblTxnId", "");
                    bundle.putString("npciTxnId", "");
                    bundle.putString("txnAmount", "");
                    bundle.putString("tranAuthdate", "");
                    bundle.putString("status", "MC05");
                    bundle.putString("statusDesc", "Technical Error");
                    bundle.putString("responseCode", "");
                    bundle.putString("approvalNo", "");
                    bundle.putString("payerVA", "");
                    bundle.putString("tempRefID", "");
                    bundle.putString("custRefID", "");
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
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                    return;
                }

                // Needs 24 fields, out[0] to out[23]; fewer throws and is reported as MC05. Unlike
                // collect, orderNo is taken from the reply (field 10).
                String[] out = result.split("\\|", -1);
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("pgMeTrnRefNo", out[0]);
                bundle.putString("npciTxnId", out[1]);
                bundle.putString("txnAmount", out[2]);
                bundle.putString("tranAuthdate", out[3]);
                bundle.putString("status", out[4]);
                bundle.putString("statusDesc", out[5]);
                bundle.putString("responsecode", out[6]);
                bundle.putString("approvalCode", out[7]);
                bundle.putString("payerVA", out[8]);
                bundle.putString("refId", out[9]);
                bundle.putString("orderNo", out[10]);
                bundle.putString("payerAccountNo", out[11]);
                bundle.putString("payerAccName", out[12]);
                bundle.putString("payerIfsc", out[13]);
                bundle.putString("add1", out[14]);
                bundle.putString("add2", out[15]);
                bundle.putString("add3", out[16]);
                bundle.putString("add4", out[17]);
                bundle.putString("add5", out[18]);
                bundle.putString("add6", out[19]);
                bundle.putString("add7", out[20]);
                bundle.putString("add8", out[21]);
                bundle.putString("add9", out[22]);
                bundle.putString("add10", out[23]);
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } catch (Exception er) {
                // Same keys as the empty-reply bundle; they differ from the success keys
                // (responseCode rather than responsecode, approvalNo rather than approvalCode).
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("pgMeTrnRefNo", "");
                bundle.putString("yblTxnId", "");
                bundle.putString("npciTxnId", "");
                bundle.putString("txnAmount", "");
                bundle.putString("tranAuthdate", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("responseCode", "");
                bundle.putString("approvalNo", "");
                bundle.putString("payerVA", "");
                bundle.putString("tempRefID", "");
                bundle.putString("custRefID", "");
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
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created but hidden; the payment runs with no visible progress.
            this.dialog = new ProgressDialog(context);
            this.dialog.setMessage("Loading..");
            this.dialog.setIndeterminate(false);
            this.dialog.setCancelable(false);
            this.dialog.hide();
        }
    }
}
