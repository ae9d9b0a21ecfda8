/*
 * Drives a device registration check and returns its outcome to the caller. onCreate reads
 * merchant data and a merchant transaction id from the launch extras, then requests SEND_SMS and
 * READ_PHONE_STATE. Once both are granted it initialises DeviceSession and starts CheckDevice for
 * a result under code 201. That result is either turned into a CheckDeviceResponse and sent on to
 * VerifyActivity under code 108, or rewritten into a result bundle. The outcome of VerifyActivity
 * is mapped to the final bundle, and each path ends in setResultAndFinish or an error call.
 */
package com.belretec.modules.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belretec.api.CheckDevice;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.initial.verify.VerifyActivity;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceSession;
import unnamed.UiUtil;

public class RegistrationActivity extends BaseActivity {

  /**
   * Built from the launch extras; mid and merchantKey give the merchant id and key sent to both
   * CheckDevice and VerifyActivity.
   */
  private AppLocalData localData;
  /**
   * Read from the "merchantTxnID" extra and written into results as pgMeTrnRefNo; CheckDevice gets
   * a freshly generated id instead.
   */
  String merchantTxnId;
  /**
   * The original launch extras, kept so openVerifyActivity can add keys to them and forward them.
   */
  private Bundle bundle;
  CheckDeviceResponse deviceResponse;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bundle = getIntent().getExtras();
    localData = fromBundle(bundle);
    // Copies mid and merchantKey into merchantId and enckey so code reading either pair sees the
    // same values.
    localData.merchantId = localData.mid;
    localData.enckey = localData.merchantKey;
    merchantTxnId = bundle.getString("merchantTxnID");
    // The device check may start here or later from onRequestPermissionsResult, depending on the
    // permission outcome.
    requestSmsPermissionsAndCheckDevice();
  }

  private void startDeviceCheck() {
    // Clears the previous outcome held in AppConstants before a new check starts.
    AppConstants.lastResult = null;
    DeviceSession.getInstance().setMerchantId(localData.merchantId);
    Bundle extras = new Bundle();
    // Each check gets a new generated transaction id. The remaining keys are fixed values: empty
    // add1 to add8, and "NA" for add9 and add10.
    extras.putString("merchantTxnId", UiUtil.generateTransactionId());
    extras.putString("merchantId", localData.mid);
    extras.putString("enckey", localData.merchantKey);
    extras.putString("gcmId", "test");
    extras.putString("add1", "");
    extras.putString("add2", "");
    extras.putString("add3", "");
    extras.putString("add4", "");
    extras.putString("add5", "");
    extras.putString("add6", "");
    extras.putString("add7", "");
    extras.putString("add8", "");
    extras.putString("add9", "NA");
    extras.putString("add10", "NA");
    Intent intent = new Intent(this, CheckDevice.class);
    intent.putExtras(extras);
    // 201: device check request
    startActivityForResult(intent, 201);
  }

  private void requestSmsPermissionsAndCheckDevice() {
    // Cleared so that onResume repeats this request only after something sets the flag again.
    MyApplication.permissionSettingsOpened = false;
    // The device check starts here only when this call returns true. Request code 1004 is the one
    // onRequestPermissionsResult matches.
    if (checkAndRequestPermissions(new String[] {
            Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE
    }, 1004)) {
      DeviceSession.init(this);
      startDeviceCheck();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1004:
        // Any denied entry ends handling without starting the check; for grants {GRANTED, DENIED}
        // it returns at i = 1.
        for (int i = 0; i <= grantResults.length - 1; i++) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) return;
        }
        if (permissions.length == grantResults.length) {
          DeviceSession.init(this);
          startDeviceCheck();
        }
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Requests the permissions again only when the shared flag is set, and the request clears that
    // flag.
    if (MyApplication.permissionSettingsOpened) {
      requestSmsPermissionsAndCheckDevice();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // This outer catch turns any exception on the 108 or fallback paths into sendTechnicalError.
    try {
      if (requestCode == 201
          && resultCode == Activity.RESULT_OK
          && data != null) {
        dismissProgress();
        // The nested objects are created first so the assignments below do not dereference null.
        deviceResponse = new CheckDeviceResponse();
        deviceResponse.userInfo = new UserDetails();
        deviceResponse.userInfo.securityQuestion = new SecurityQuestion();
        deviceResponse.addInfo = new AdditionalInfo();
        try {
          Bundle e = data.getExtras();
          deviceResponse.deviceStatus = e.getString("deviceStatus");
          deviceResponse.smsStatus = e.getString("smsStatus");
          deviceResponse.simStatus = e.getString("simStatus");
          deviceResponse.deviceId = e.getString("deviceId");
          deviceResponse.statusDesc = e.getString("statusDesc");
          deviceResponse.userInfo.mobileNumber = e.getString("mobileNo");
          deviceResponse.userInfo.tempVPA = e.getString("virtualAddress");
          // Keeps yblRefNo so it can be written back into whichever result bundle is built below.
          String line2 = e.getString("yblRefNo");
          deviceResponse.flowSimId = e.getString("simNo");
          deviceResponse.userMsg = e.getString("regMsg");
          deviceResponse.deviceId = e.getString("flowIMEINo");
          deviceResponse.smsGateWayNo = e.getString("smsGateWayNo");
          deviceResponse.smsGateWayContent = e.getString("smsContent");
          deviceResponse.smsGateWayKey = e.getString("smsEncKey");
          deviceResponse.listKeysFlag = e.getString("lkeysFlag");
          deviceResponse.addInfo.addInfo1 = e.getString("add1");
          deviceResponse.deviceId = e.getString("flowIMEINo");
          // The status codes are checked in order MC12, MC11, MC16, and each one ends handling
          // before deviceStatus is looked at.
          if (e.getString("status") != null && e.getString("status").equalsIgnoreCase("MC12")) {
            sendSslPinningError();
            return;
          }

          if (e.getString("status") != null && e.getString("status").equalsIgnoreCase("MC11")) {
            sendNetworkError();
            return;
          }

          if (e.getString("status") != null && e.getString("status").equalsIgnoreCase("MC16")) {
            setResultAndFinish(e);
            return;
          }
          // The DR plus SNM combination is reported as status "S". The SMS, SIM and flow fields
          // are blanked, and the caller's transaction id is added.
          if (deviceResponse.deviceStatus.equalsIgnoreCase("DR") && deviceResponse.simStatus
              .equalsIgnoreCase("SNM")) {
            e = data.getExtras();
            e.putString("status", "S");
            e.putString("statusdesc", "Register Successfully");
            e.putString("pgMeTrnRefNo", merchantTxnId);
            e.putString("yblRefNo", line2);
            e.putString("smsGateWayNo", "");
            e.putString("smsContent", "");
            e.putString("smsEncKey", "");
            e.putString("smsStatus", "");
            e.putString("simStatus", "");
            e.putString("flowIMEINo", "");
            e.putString("simNo", "");
            e.putString("simState", "");
            e.putString("regMsg", "");
            e.putString("lkeysFlag", "");
          } else if (deviceResponse.deviceStatus.equalsIgnoreCase("F") || deviceResponse.deviceStatus
              .equalsIgnoreCase("MC05")) {
            e = data.getExtras();
            e.putString("status", deviceResponse.deviceStatus);
            e.putString("statusdesc", deviceResponse.statusDesc);
            e.putString("pgMeTrnRefNo", merchantTxnId);
            e.putString("yblRefNo", line2);
            e.putString("smsGateWayNo", "");
            e.putString("smsStatus", "");
            e.putString("simStatus", "");
            e.putString("smsContent", "");
            e.putString("smsEncKey", "");
            e.putString("flowIMEINo", "");
            e.putString("simNo", "");
            e.putString("simState", "");
            e.putString("regMsg", "");
            e.putString("lkeysFlag", "");
          } else {
            // Any other deviceStatus goes to VerifyActivity. A deviceStatus of MC16 skips it, and
            // the unmodified extras are returned by the line after the if.
            if (!deviceResponse.deviceStatus.equalsIgnoreCase("MC16")) {
              openVerifyActivity(deviceResponse, bundle);
              return;
            }
          }

          setResultAndFinish(e);
        } catch (Exception e) {
          sendTechnicalError();
          DebugLog.printStackTrace(e);
        }
      } else {
        Bundle bundle1;
        // 108: verification request
        if (requestCode == 108
            && resultCode == Activity.RESULT_OK
            && data != null) {
          bundle1 = data.getExtras();
          bundle1.putString("pgMeTrnRefNo", merchantTxnId);

          try {
            if (!TextUtils.isEmpty(bundle1.getString("deviceStatus"))
                && bundle1.getString("deviceStatus").equalsIgnoreCase("DR")
                && bundle1.getString("simStatus").equalsIgnoreCase("SNM")) {

              // A non-empty add2 other than "NA" is stored as the app id for this merchant, and
              // the cached last result is cleared.
              if (!TextUtils.isEmpty(bundle1.getString("add2"))
                  && !bundle1.getString("add2").equalsIgnoreCase("NA")) {
                AppConstants.lastResult = null;
                SharedPreferenceHelper.getInstance()
                    .saveAppGenId(localData.mid, bundle1.getString("add2"));
              }
              // Success is a new bundle rather than the returned extras; note the reference goes
              // out under "yblRefId", not "yblRefNo".
              Bundle result = new Bundle();
              result.putString("status", "S");
              result.putString("statusdesc", "Device updated successfully");
              result.putString("pgMeTrnRefNo", merchantTxnId);
              result.putString("yblRefId", bundle1.getString("yblRefNo"));
              result.putString("virtualAddress", bundle1.getString("virtualAddress"));
              result.putString("mobileNo", bundle1.getString("mobileNo"));
              result.putString("registrationDate", "");
              result.putString("regRefId", "");
              setResultAndFinish(result);
              return;
            } else {
              setResultAndFinish(bundle1);
              return;
            }
          } catch (Exception exception) {
          }
        } else {
          // Any other request code or result code returns the data's extras stamped with the
          // caller's transaction id.
          bundle1 = data.getExtras();
          bundle1.putString("pgMeTrnRefNo", merchantTxnId);
        }

        setResultAndFinish(bundle1);
      }
    } catch (Exception exception) {
      sendTechnicalError();
      DebugLog.printStackTrace(exception);
    }
  }

  /**
   * Adds apiType "registration" and the merchant id and key to the launch extras, and attaches the
   * device response under "update_details". The verify result comes back to onActivityResult under
   * code 108.
   */
  public void openVerifyActivity(CheckDeviceResponse deviceResponse, Bundle bundle) {
    bundle.putString("apiType", "registration");
    Intent intent = new Intent(this, VerifyActivity.class);
    intent.putExtra("update_details", deviceResponse);
    bundle.putString("merchantId", localData.mid);
    bundle.putString("enckey", localData.merchantKey);
    intent.putExtras(bundle);
    launchActivityForResult(intent, 108);
  }

  @Override public void onBackPressed() {
    // Back press returns a cancelled result built from localData, and super is not called.
    sendCancelledResult(localData);
  }


}
