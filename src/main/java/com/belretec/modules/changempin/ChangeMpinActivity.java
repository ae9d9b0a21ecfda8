/*
 * Drives a change-MPIN flow from a blank screen, with a ProcessingHandler presenter that holds the
 * request data read from the launching intent. navigateNext launches ChangeMpin under request code
 * 105. verifyDevice first needs the SEND_SMS and READ_PHONE_STATE permissions and then launches
 * CheckDevice under request code 201. onActivityResult routes on those two codes: a 105 result
 * finishes, cancels or reports a technical error, while a 201 result can store returned details in
 * the presenter's data and resubmit through the presenter. The progress indicator shown before a
 * launch is dismissed on every result.
 */
package com.belretec.modules.changempin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belretec.api.ChangeMpin;
import com.belretec.api.CheckDevice;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.data.models.AppLocalData;

import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceSession;
import unnamed.ProcessingContract;
import unnamed.ProcessingHandler;
import com.minozo.fastrack.R;
import unnamed.UiUtil;

public class ChangeMpinActivity extends BaseActivity implements ProcessingContract.ProcessingView {

    private ProcessingHandler presenter;
    private final String logTag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_blank);

        presenter = new ProcessingHandler(this);
        // The presenter gets its starting data from the intent extras through fromBundle, and the
        // rest of this class reads and updates that same object through presenter.getLocalData().
        presenter.initialize(fromBundle(getIntent().getExtras()));
    }

    @Override
    public void navigateNext(AppLocalData data)
    {

        showProgress(R.string.yes_sdk_loading);

        Intent intent = new Intent(this, ChangeMpin.class);
        intent.putExtras(toBundle(data));

        // The loading indicator stays up until onActivityResult receives the code 105 result.
        startActivityForResult(intent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Dismissed before the switch so it clears for both request codes and for any other code.
        dismissProgress();

        switch (requestCode)
        {
            case 105:

                // Status "S" returns the bundle to this activity's caller and records a
                // Change_MPIN analytics event, "MC07" sends a cancelled result with the
                // presenter's data, and any other status falls through to a technical error.
                Bundle bundle = data.getExtras();

                DebugLog.logDebug(logTag, "status : " + bundle.getString("status"));
                DebugLog.logDebug(logTag, "statusDesc : " + bundle.getString("statusDesc"));
                //check the status
                if (bundle.getString("status").equals("S"))
                {
                    setResultAndFinish(bundle);

                    // analytics event
                    Analytics.getInstance(getApplicationContext()).trackEvent("Change_MPIN");
                    return;
                }
                else if (bundle.getString("status").equals("MC07"))
                {
                    sendCancelledResult(presenter.getLocalData());
                    return;
                }

                sendTechnicalError();
                break;
            case 201:

                // Status "MC12" gives the SSL pinning error, and deviceStatus "DR" with simStatus
                // "SNM" stores virtualAddress and mobileNo and resubmits. Anything else passes the
                // extras back to the caller. A missing deviceStatus or simStatus throws inside the
                // try and ends as a technical error.
                try
                {
                    Bundle extras = data.getExtras();

                    if (extras.getString("status") != null
                        && extras.getString("status").equalsIgnoreCase("MC12"))
                    {
                        sendSslPinningError();
                    }
                    else if (extras.getString("deviceStatus").equalsIgnoreCase("DR")
                        && extras.getString("simStatus").equalsIgnoreCase("SNM"))
                    {
                        presenter.getLocalData().virtualAddress = extras.getString("virtualAddress");
                        presenter.getLocalData().mobileNo = extras.getString("mobileNo");
                        presenter.submitRequest();
                    }
                    else
                    {
                        setResultAndFinish(extras);
                    }
                }
                catch (Exception e)
                {
                    sendTechnicalError();
                }
                break;
        }
    }

    private void requestSmsPermissionsAndCheckDevice()
    {
        // Reset before each attempt so onResume retries only when the flag has been set to true
        // again.
        MyApplication.permissionSettingsOpened = false;
        // When this returns false nothing more happens here, and a permission request made under
        // code 1004 is answered in onRequestPermissionsResult.
        if (checkAndRequestPermissions(new String[]
            {
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE
            }, 1004))
        {
            // Permission granted.

            showProgress(R.string.yes_sdk_verifying_device);
            // Must run before startDeviceCheck, which calls DeviceSession.getInstance().
            DeviceSession.init(this);
            startDeviceCheck();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1004)
        {
            for (int i = 0; i <= grantResults.length - 1; i++)
            {
                // A single denied permission ends the handling with no result sent, so the
                // activity stays open.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    // Permission denied.

                    return;
                }
            }

            // The check starts only when every requested permission has a grant result, for
            // example two requested and two granted, and no progress indicator is shown on this
            // path.
            if (permissions.length == grantResults.length)
            {
                // Permission granted.

                DeviceSession.init(this);
                startDeviceCheck();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (MyApplication.permissionSettingsOpened)
        {
            // Covers a return from the settings screen by repeating the permission request and
            // device check.
            requestSmsPermissionsAndCheckDevice();
        }
    }

    @Override
    public void verifyDevice()
    {
        requestSmsPermissionsAndCheckDevice();
    }

    private void startDeviceCheck()
    {
        // Cleared so the shared field holds no response from an earlier check when this one
        // starts.
        AppConstants.lastResponse = null;

        DeviceSession.getInstance().setMerchantId(presenter.getLocalData().merchantId);

        Bundle bundle = new Bundle();

        // Each check gets a new transaction id, add1 to add8 are sent empty, and add9 and add10
        // are sent as "NA".
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("merchantId", presenter.getLocalData().merchantId);
        bundle.putString("enckey", presenter.getLocalData().enckey);
        bundle.putString("gcmId", "test");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        Intent intent = new Intent(this, CheckDevice.class);
        intent.putExtras(bundle);

        // Request code 201 sends the result to the device-check branch of onActivityResult.
        startActivityForResult(intent, 201);
    }
}
