package com.belretec.modules.collect.approval;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.CheckDevice;
import com.belretec.api.CollectApprove;
import com.belretec.api.CollectInbox;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.CollectRequests;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CollectRequestContract;
import unnamed.CollectRequestPresenterImpl;
import unnamed.DebugLog;
import unnamed.DeviceSession;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import com.minozo.fastrack.R;
import unnamed.UiUtil;

public class CollectApprovalActivity extends BaseActivity implements View.OnClickListener, CollectApprovalRecyclerAdapter.CollectRequestActionListener, CollectRequestContract.CollectRequestView {

    private static final String logTag = CollectApprovalActivity.class.getSimpleName();
    private CollectRequestContract.CollectRequestPresenter presenter;
    @BindView(R.id.collectRecyclerView)
    RecyclerView collectRecyclerView;
    @BindView(R.id.infoVpaMobileImageView)
    ImageView infoVpaMobileImageView;
    @BindView(R.id.errorContentView)
    RelativeLayout errorContentView;
    CheckDeviceResponse checkDeviceResponse;

    AppLocalData localData;

    private void requestSmsPermissionsAndCheckDevice() {
        MyApplication.permissionSettingsOpened = false;
        if (checkAndRequestPermissions(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE},
                1004)) {
            DeviceSession.init(CollectApprovalActivity.this);
            launchCheckDevice();
        }
    }

    private void launchCheckDevice() {

        AppConstants.cachedResponse = null;
        DeviceSession.getInstance().setMerchantId(localData.mid);

        Bundle bundle = new Bundle();

        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("merchantId", localData.mid);
        bundle.putString("enckey", localData.merchantKey);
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
        Intent launchIntent = new Intent(this, CheckDevice.class);
        launchIntent.putExtras(bundle);
        startActivityForResult(launchIntent, 201);
    }

    public void showCollectRequestInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_collect_request));
    }

    @Override
    public void showRequests(List<CollectRequests> requests) {
        CollectApprovalRecyclerAdapter adapter = new CollectApprovalRecyclerAdapter(requests, this);
        collectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        collectRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAccept(int position) {
        presenter.approveRequest(position);
    }

    @Override
    public void navigateApprove(AppLocalData localData) {
        DebugLog.logDebug(logTag, localData.toString());
        requestSmsPermissionsAndCheckDevice();
    }

    @Override
    public void onDecline(int position) {
        presenter.rejectRequest(position);
    }

    @Override
    public void navigateReject(AppLocalData localData) {
        DebugLog.logDebug(logTag, localData.toString());
        showProgress(R.string.yes_sdk_loading);
        Intent initiateCollectIntent = new Intent(this, AccountSelectionActivity.class);
        initiateCollectIntent.putExtras(toBundle(localData));
        startActivityForResult(initiateCollectIntent, 102);
    }

    @Override
    public void onSpamBlock(int position) {
        presenter.sendRequest(position);
    }

    @Override
    public void navigateRemind(AppLocalData localData) {
        DebugLog.logDebug(logTag, localData.toString());
        Intent collectApproveIntent = new Intent(this, CollectApprove.class);
        collectApproveIntent.putExtras(toBundle(localData));
        startActivityForResult(collectApproveIntent, 103);
    }

    @Override
    public void navigateSend(AppLocalData localData) {
        Intent collectApproveIntent = new Intent(this, CollectApprove.class);
        collectApproveIntent.putExtras(toBundle(localData));
        startActivityForResult(collectApproveIntent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgress();
        switch (requestCode) {
            case (101): {
                try {
                    Bundle extras = data.getExtras();
                    DebugLog.logDebug(logTag, "status : " + extras.getString("status"));
                    DebugLog.logDebug(logTag, "statusDesc : " + extras.getString("statusDesc"));
                    if (extras.getString("status").equals("S")) {
                        Type tt = new TypeToken<List<CollectRequests>>() {
                        }.getType();
                        List<CollectRequests> collectReqList = (new Gson()).fromJson(extras.getString("collReqList"), tt);
                        presenter.setRequests(collectReqList);
                        DebugLog.logDebug(logTag, "collReqList : " + extras.getString("collReqList"));
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtras(extras);
                        setResult(resultCode, returnIntent);
                        finish();
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
                break;
            }

            case (102): {
                try {
                    Bundle extras = data.getExtras();
                    DebugLog.logDebug(logTag, "status : " + extras.getString("status"));
                    DebugLog.logDebug(logTag, "statusDesc : " + extras.getString("statusDesc"));
                    if (extras.getString("status").equals("S")) {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    } else {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
                break;
            }

            case (103): {
                try {
                    Bundle extras = data.getExtras();
                    DebugLog.logDebug(logTag, "status : " + extras.getString("status"));
                    DebugLog.logDebug(logTag, "statusDesc : " + extras.getString("statusDesc"));
                    if (extras.getString("status").equals("S")) {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    } else {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
                break;
            }

            case (105): {
                try {
                    Bundle extras = data.getExtras();
                    DebugLog.logDebug(logTag, "status : " + extras.getString("status"));
                    DebugLog.logDebug(logTag, "statusDesc : " + extras.getString("statusDesc"));
                    if (extras.getString("status").equals("S")) {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    } else {
                        DialogUtil.showAlertWithCallback(this, extras.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(data.getExtras());
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
                break;
            }

            case (108): {
                try {
                    setResultAndFinish(data.getExtras());
                } catch (Exception ex) {
                    sendTechnicalError();
                }
                break;
            }

            case (201):
                try {
                    checkDeviceResponse = new CheckDeviceResponse();
                    checkDeviceResponse.userInfo = new UserDetails();
                    checkDeviceResponse.userInfo.securityQuestion = new SecurityQuestion();
                    checkDeviceResponse.addInfo = new AdditionalInfo();
                } catch (Exception e) {
                    sendTechnicalError();
                    break;
                }
                try {
                    Bundle getextras = data.getExtras();
                    checkDeviceResponse.deviceStatus = getextras.getString("deviceStatus");
                    checkDeviceResponse.smsStatus = getextras.getString("smsStatus");
                    checkDeviceResponse.simStatus = getextras.getString("simStatus");
                    checkDeviceResponse.deviceId = getextras.getString("deviceId");
                    checkDeviceResponse.statusDesc = getextras.getString("statusDesc");
                    checkDeviceResponse.userInfo.mobileNumber = getextras.getString("mobileNo");
                    checkDeviceResponse.userInfo.tempVPA = getextras.getString("virtualAddress");
                    String yblRefNo = getextras.getString("yblRefNo");
                    checkDeviceResponse.flowSimId = getextras.getString("simNo");
                    checkDeviceResponse.userMsg = getextras.getString("regMsg");
                    checkDeviceResponse.deviceId = getextras.getString("flowIMEINo");
                    checkDeviceResponse.smsGateWayNo = getextras.getString("smsGateWayNo");
                    checkDeviceResponse.smsGateWayContent = getextras.getString("smsContent");
                    checkDeviceResponse.smsGateWayKey = getextras.getString("smsEncKey");
                    checkDeviceResponse.listKeysFlag = getextras.getString("lkeysFlag");
                    checkDeviceResponse.addInfo.addInfo1 = getextras.getString("add1");
                    checkDeviceResponse.deviceId = getextras.getString("flowIMEINo");
                    if (getextras.getString("status") != null && getextras.getString("status").equalsIgnoreCase("MC12")) {
                        sendSslPinningError();
                        return;
                    } else if (getextras.getString("status") != null && getextras.getString("status").equalsIgnoreCase("MC11")) {
                        sendNetworkError();
                        return;
                    } else if (getextras.getString("status") != null && getextras.getString("status").equalsIgnoreCase("MC16")) {
                        setResultAndFinish(getextras);
                        return;
                    }


                    if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                        localData.virtualAddress = checkDeviceResponse.userInfo.tempVPA;
                        localData.mobileNo = checkDeviceResponse.userInfo.mobileNumber;
                        Intent collectInboxIntent = new Intent(this, CollectInbox.class);
                        collectInboxIntent.putExtras(toBundle(presenter.getLocalData()));
                        startActivityForResult(collectInboxIntent, 101);
                        return;
                    } else if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNN")) {
                        Bundle deviceNotRegistered = data.getExtras();
                        deviceNotRegistered.putString("status", checkDeviceResponse.deviceStatus);
                        deviceNotRegistered.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                        deviceNotRegistered.putString("pgMeTrnRefNo", yblRefNo);
                        setResultAndFinish(deviceNotRegistered);
                    } else if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DN") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                        Bundle temp2 = data.getExtras();
                        temp2.putString("status", checkDeviceResponse.deviceStatus);
                        temp2.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                        temp2.putString("pgMeTrnRefNo", yblRefNo);
                        setResultAndFinish(temp2);

                    } else if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("F") || checkDeviceResponse.deviceStatus.equalsIgnoreCase("MC05")) {
                        Bundle deviceResultError = data.getExtras();
                        deviceResultError.putString("status", checkDeviceResponse.deviceStatus);
                        deviceResultError.putString("statusdesc", checkDeviceResponse.statusDesc);
                        deviceResultError.putString("pgMeTrnRefNo", localData.mid);
                        setResultAndFinish(deviceResultError);
                    } else {
                        Bundle deviceResultError = data.getExtras();
                        deviceResultError.putString("status", checkDeviceResponse.deviceStatus);
                        deviceResultError.putString("statusdesc", checkDeviceResponse.statusDesc);
                        deviceResultError.putString("pgMeTrnRefNo", localData.mid);
                        setResultAndFinish(deviceResultError);
                    }

                } catch (Exception e) {
                    sendTechnicalError();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.infoVpaMobileImageView) {
            showCollectRequestInfo();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_pending_request);
        localData = fromBundle(this.getIntent().getExtras());
        presenter = new CollectRequestPresenterImpl(this);
        presenter.setLocalData(localData);
        infoVpaMobileImageView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1004:
                for (int i = 0; i <= grantResults.length - 1; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }
                if (permissions.length == grantResults.length) {
                    DeviceSession.init(CollectApprovalActivity.this);
                    launchCheckDevice();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.permissionSettingsOpened) {
            requestSmsPermissionsAndCheckDevice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
