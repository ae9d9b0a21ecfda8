/*
 * Runs the bank-linking screen: on creation it reads the app data from the launching intent and
 * either opens the bank list at once, for the account_management api type, or first obtains SMS
 * and phone-state permission and runs a device check. Each step is a child activity whose outcome
 * comes back through onActivityResult by request code: 201 for the device check, 1 for the bank
 * list and 114 for account submission, with 108 also accepted. The extras bundle and appLocalData
 * carry merchant data, virtual address and mobile number between steps, and the presenter receives
 * the banks, bank codes and local data.
 */
package com.belretec.modules.addaccount;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.BankList;
import com.belretec.api.CheckDevice;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.customviews.NoSuggestionsEditText;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.BankDetails;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.modules.accounts.addvpa.banklist.AllBankListAdapter;
import com.belretec.modules.accounts.addvpa.banklist.PopularBankListAdapter;
import com.belretec.modules.addaccount.accountlist.SubmitAccountActivity;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BankLinkContract.BankLinkPresenter;
import unnamed.BankLinkContract.BankLinkView;
import unnamed.BankLinkPresenterImpl;
import unnamed.DialogUtil;
import unnamed.OnStringResult;
import com.minozo.fastrack.R;
import unnamed.DeviceSession;
import unnamed.UiUtil;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, OnStringResult, BankLinkView {

    private final String logTag = this.getClass().getSimpleName();

    @BindView(R.id.editTxVPA)
    NoSuggestionsEditText editTxVPA;

    @BindView(R.dimen.highlight_alpha_material_colored)
    ImageView infoVpaImageView;

    @BindView(R.id.mobileImageView)
    TextView mobileImageView;

    @BindView(R.dimen.highlight_alpha_material_dark)
    ImageView infoVpaMobileImageView;

    @BindView(R.id.vpaTextView)
    TextView vpaTextView;

    @BindView(com.minozo.fastrack.R.dimen.mtrl_btn_corner_radius)
    TextView mobileNumberTextView;

    @BindView(R.dimen.abc_edit_text_inset_top_material)
    RecyclerView bankRecyclerView;

    @BindView(com.minozo.fastrack.R.dimen.places_autocomplete_toolbar_inset_end)
    NoSuggestionsEditText searchBankNameEditText;

    @BindView(R.dimen.notification_large_icon_width)
    RecyclerView popularBankRecyclerView;

    @BindView(com.minozo.fastrack.R.dimen.mtrl_btn_padding_bottom)
    TextView noAllBankTextView;

    @BindView(com.minozo.fastrack.R.dimen.mtrl_btn_pressed_z)
    TextView noPopBankTextView;

    /**
     * The launching intent's extras, forwarded to the bank-list screen; after a passing device
     * check they also hold the virtual address and mobile number, and onCreate adds the merchant
     * fields.
     */
    private Bundle extras;

    private AppLocalData appLocalData;

    private BankLinkPresenter presenter;

    private AllBankListAdapter allBankAdapter;

    /**
     * Set only on the account_management path in onCreate; otherwise getVirtualAddress returns
     * null.
     */
    private String virtualAddress;

    private void setupViews() {
        // The VPA field only shows the local part that onCreate fills in, so the user cannot edit
        // it.
        editTxVPA.setEnabled(false);
        bankRecyclerView.setNestedScrollingEnabled(false);
        popularBankRecyclerView.setNestedScrollingEnabled(false);
        VectorDrawableCompat searchRightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.yes_sdk_ic_search_blue, null);
        searchBankNameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, searchRightDrawable, null);
    }

    private void setupListeners() {
        infoVpaMobileImageView.setOnClickListener(this);
        searchBankNameEditText.addTextChangedListener(searchTextWatcher);
        searchBankNameEditText.setOnFocusChangeListener(this);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //empty
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // allBankAdapter stays null until showBanks runs, so typing before the list
                // arrives ends in the catch below; after that, each keystroke filters the list
                // again.
                allBankAdapter.getFilter().filter(charSequence);
            } catch (Exception e) {
                // filtering failures are ignored
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //empty
        }
    };

    /**
     * Request code 1 ties the result to the bank-list branch of onActivityResult, which parses the
     * returned banks.
     */
    private void openBankListScreen() {
        Intent bankListIntent = new Intent(this, BankList.class);

        // Passes whatever extras holds when called, so after a device check it includes the
        // virtual address and mobile number written just before the call.
        bankListIntent.putExtras(extras);

        bankListIntent.putExtra("R", "");

        startActivityForResult(bankListIntent, 1);
    }

    private void startDeviceCheck() {

        // Clears any pendingData from before and gives the session the merchant id before the new
        // check starts.
        AppConstants.pendingData = null;

        DeviceSession.getInstance().setMerchantId(appLocalData.mid);

        Bundle bundle = new Bundle();


        // A new transaction id is generated for each check, and the merchant id and key come from
        // appLocalData; add1 to add10 are sent as fixed literals.
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("merchantId", appLocalData.mid);
        bundle.putString("enckey", appLocalData.merchantKey);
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

        Intent intent = new Intent(AddAccountActivity.this, CheckDevice.class);
        intent.putExtras(bundle);

        // Request code 201 sends the outcome to the device-check branch of onActivityResult.
        startActivityForResult(intent,
                201);
    }

    @Override
    public void showVpaInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_vpa));
    }

    @Override
    public void onResult(String resultCode) {
        // The returned string goes to the presenter as the new bank code.
        presenter.onBankCodeChanged(resultCode);
    }

    @Override
    public String getVirtualAddress() {
        return virtualAddress;
    }

    @Override
    public void showBanks(List<BankDetails> bankDetailsList) {
        // Each call builds a new adapter, so the search filter then works on the latest list.
        allBankAdapter = new AllBankListAdapter(bankDetailsList, this);
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankRecyclerView.setAdapter(allBankAdapter);
    }

    public void setupPopularBankList() {
        PopularBankListAdapter popularBankAdapter = new PopularBankListAdapter(this);
        // Three banks per grid row.
        popularBankRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        popularBankRecyclerView.setAdapter(popularBankAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both info icons lead to the same VPA tooltip, but setupListeners only gives this
        // listener to the mobile info icon.
        if (view.getId() == R.id.infoVpaImageView || view.getId() == R.id.infoVpaMobileImageView)
            presenter.showVpaInfo();
    }

    @Override
    public void navigateBankLink(AppLocalData appLocalData) {
        Intent intent = new Intent(AddAccountActivity.this, SubmitAccountActivity.class);
        Bundle data = toBundle(appLocalData);
        intent.putExtras(data);
        // Request code 114 sends the submission result to the branch that finishes on success or
        // shows an alert on failure.
        launchActivityForResult(intent, 114);
    }

    @Override
    public void showBankCode(String bankCode) {
        presenter.onBankSelected(bankCode);
    }

    @Override
    public void showVirtualAddress(String virtualAddress) {
        // nullToEmpty keeps a null address out of the colon-prefixed text.
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(virtualAddress)));
    }

    @Override
    public void showMobileNumber(String mobileNo) {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobileNo)));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // The progress indicator is dismissed for every result, including results that are
            // then ignored.
            dismissProgress();

            Bundle resultExtras;
            // Device-check result; this branch always returns, so it never reaches the shared
            // setResultAndFinish at the end.
            if (requestCode == 201 && resultCode == Activity.RESULT_OK && null != data) {
                CheckDeviceResponse responseObj = new CheckDeviceResponse();
                responseObj.userInfo = new UserDetails();
                responseObj.userInfo.securityQuestion = new SecurityQuestion();
                responseObj.addInfo = new AdditionalInfo();

                try {

                    // This local extras hides the field, which is why the field is written through
                    // this.extras further down.
                    Bundle extras = data.getExtras();
                    responseObj.deviceStatus = extras.getString("deviceStatus");
                    responseObj.smsStatus = extras.getString("smsStatus");
                    responseObj.simStatus = extras.getString("simStatus");
                    responseObj.deviceId = extras.getString("deviceId");
                    responseObj.statusDesc = extras.getString("statusDesc");

                    String ybl_ref_no = extras.getString("yblRefNo");

                    responseObj.userInfo.mobileNumber = extras.getString("mobileNo");
                    responseObj.userInfo.tempVPA = extras.getString("virtualAddress");

                    responseObj.flowSimId = extras.getString("simNo");
                    responseObj.userMsg = extras.getString("regMsg");
                    // deviceId is assigned three times, and the value left is the one from
                    // flowIMEINo.
                    responseObj.deviceId = extras.getString("flowIMEINo");
                    responseObj.smsGateWayNo = extras.getString("smsGateWayNo");
                    responseObj.smsGateWayContent = extras.getString("smsContent");
                    responseObj.smsGateWayKey = extras.getString("smsEncKey");
                    responseObj.listKeysFlag = extras.getString("lkeysFlag");

                    responseObj.addInfo.addInfo1 = extras.getString("add1");
                    responseObj.deviceId = extras.getString("flowIMEINo");
                    // MC12 and MC11 are checked before the device status and end the flow with the
                    // SSL pinning error or the network error.
                    if (extras.getString("status") != null && extras.getString("status").equalsIgnoreCase("MC12")) {
                        sendSslPinningError();
                        return;
                    } else if (extras.getString("status") != null && extras.getString("status").equalsIgnoreCase("MC11")) {
                        sendNetworkError();
                        return;
                    }
                    // DR with SNM is the only passing combination: the returned VPA and mobile
                    // number go into appLocalData, the presenter and the field extras, then the
                    // bank list opens. A null deviceStatus or simStatus throws here and becomes a
                    // technical error.
                    if (responseObj.deviceStatus.equalsIgnoreCase("DR")
                            && responseObj.simStatus.equalsIgnoreCase("SNM")) {

                        appLocalData.virtualAddress = responseObj.userInfo.tempVPA;
                        appLocalData.mobileNo = responseObj.userInfo.mobileNumber;
                        this.extras.putString("virtualAddress", responseObj.userInfo.tempVPA);
                        this.extras.putString("mobileNo", responseObj.userInfo.mobileNumber);
                        presenter.setLocalData(appLocalData);

                        openBankListScreen();


                    } else if (responseObj.deviceStatus.equalsIgnoreCase("DR")
                            && responseObj.simStatus.equalsIgnoreCase("SNN")) {

                        // DR with SNN, and DN with SNM, both finish with the fingerprint-mismatch
                        // text, returning the device-check extras with status, description and
                        // reference number added.
                        Bundle mybundle = data.getExtras();
                        mybundle.putString("status", responseObj.deviceStatus);
                        mybundle.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                        mybundle.putString("pgMeTrnRefNo", ybl_ref_no);

                        setResultAndFinish(mybundle);
                    } else if (responseObj.deviceStatus.equalsIgnoreCase("DN")
                            && responseObj.simStatus.equalsIgnoreCase("SNM")) {

                        Bundle mybundle = data.getExtras();

                        mybundle.putString("status", responseObj.deviceStatus);
                        mybundle.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                        mybundle.putString("pgMeTrnRefNo", ybl_ref_no);

                        setResultAndFinish(mybundle);
                    } else {

                        // Any other combination finishes with the device check's own statusDesc.
                        Bundle mybundle = data.getExtras();

                        mybundle.putString("status", responseObj.deviceStatus);
                        mybundle.putString("statusdesc", responseObj.statusDesc);
                        mybundle.putString("pgMeTrnRefNo", ybl_ref_no);

                        setResultAndFinish(mybundle);
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
                return;

            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {

                // Bank-list result: on status S the JSON in bankDetails is parsed and handed to
                // the presenter, and the screen stays open. Any other status falls through to
                // setResultAndFinish with these extras, which ends the activity.
                resultExtras = data.getExtras();
                String status = resultExtras.getString("status");
                String bankDesc = resultExtras.getString("bankDetails");

                if (status.equalsIgnoreCase("S")) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds BankDetails objects rather than maps.
                    Type type = new TypeToken<List<BankDetails>>() {
                    }.getType();
                    List<BankDetails> bankDetailsList = new Gson().fromJson(bankDesc, type);
                    presenter.setBanks(bankDetailsList);
                    return;
                }
            } else if (requestCode == 114 && resultCode == Activity.RESULT_OK && null != data) {
                // Submission result: S or MC07 counts as done and is passed back through
                // setResultAndFinish; any other status shows an alert and keeps the user here to
                // choose again.
                if (data.getExtras().getString("status").equalsIgnoreCase("S") || data.getExtras().getString("status").equalsIgnoreCase("MC07")) {
                    resultExtras = data.getExtras();
                } else {
                    String errorMessage;
                    String img_text;
                    // F with add2 XH, or any status other than F, shows the no-linked-accounts
                    // message with the mobile number and a select-another-bank button; F with any
                    // other add2 shows the returned statusDesc with an okay button.
                    if (data.getExtras().getString("status").equalsIgnoreCase("F")) {
                        if ("XH".equalsIgnoreCase(data.getExtras().getString("add2"))) {
                            errorMessage = getString(R.string.yes_sdk_error_no_linked_accounts, presenter.getLocalData().mobileNo);
                            img_text = getString(R.string.yes_sdk_select_another_bank);
                        } else {

                            errorMessage = data.getExtras().getString("statusDesc");
                            img_text = getString(R.string.yes_sdk_okay);
                        }
                    } else {
                        errorMessage = getString(R.string.yes_sdk_error_no_linked_accounts, presenter.getLocalData().mobileNo);
                        img_text = getString(R.string.yes_sdk_select_another_bank);
                    }

                    DialogUtil.showAlert(this, errorMessage, img_text);

                    return;
                }
            } else if (requestCode == 108 && resultCode == Activity.RESULT_OK && null != data) {
                // Request 108 results are passed back unchanged.
                resultExtras = data.getExtras();
            } else return;

            // Reached only from the 1, 114 and 108 branches; non-OK results, missing data and
            // other request codes return earlier and leave the screen open.
            setResultAndFinish(resultExtras);
        } catch (Exception e) {
            // Any exception in the branches above, such as a missing status extra, ends the flow
            // with a technical error.
            sendTechnicalError();

        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour and reports a cancelled result with the presenter's
        // current data.
        sendCancelledResult(presenter.getLocalData());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yes_sdk_add_account);

        // setupViews and setupListeners use the bound views, so they run after the layout is set.
        setupViews();

        setupListeners();

        appLocalData = fromBundle(getIntent().getExtras());

        // The presenter is created after appLocalData is read; here only the account_management
        // path calls setLocalData, while the device-check path does so after a passing check.
        this.presenter = new BankLinkPresenterImpl(this);

        extras = getIntent().getExtras();

        // account_management skips both the permission request and the device check; for example,
        // a virtual address name@bank shows name in the disabled VPA field.
        if (appLocalData.apiType != null && appLocalData.apiType.equalsIgnoreCase("account_management")) {
            virtualAddress = appLocalData.virtualAddress;
            if (virtualAddress != null) {
                String[] vpaParts = virtualAddress.split("@");
                editTxVPA.setText(vpaParts[0]);
            }
            presenter.setLocalData(appLocalData);
            openBankListScreen();
        } else {
            checkSmsPermissionAndStart();

        }
        extras.putString("merchantId", appLocalData.mid);
        extras.putString("merchantTxnId", appLocalData.merchantTxnID);
        extras.putString("enckey", appLocalData.merchantKey);

        setupPopularBankList();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        int paddingTop = v.getPaddingTop();
        int paddingBottom = v.getPaddingBottom();

        // Gaining focus swaps in the highlighted border and opens the keyboard on the focused
        // view; losing focus brings back the gray border.
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.yes_sdk_rectangle);

            View currentFocus = v.findFocus();
            showKeyboard(currentFocus);
        } else {

            v.setBackgroundResource(R.drawable.yes_sdk_rectangle_gray);
        }

        // changing the background resets padding, so restore it
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The label lets one denied permission leave the whole if block; for results GRANTED,
        // DENIED the loop breaks at index 1, and neither the session nor the device check starts.
        outer:
        if (requestCode == 1004) {
            for (int i = 0; i <= grantResults.length - 1; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    break outer;
                }
            }
            // The session is set up and the device check started only when no result was denied
            // and there is a result for each requested permission.
            if (permissions.length == grantResults.length) {
                DeviceSession.init(this);
                startDeviceCheck();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When permissionSettingsOpened is true on resume, the permission check and device check
        // run again; checkSmsPermissionAndStart clears the flag, so this happens once each time it
        // is set.
        if (MyApplication.permissionSettingsOpened)
            checkSmsPermissionAndStart();

    }

    private void checkSmsPermissionAndStart() {
        MyApplication.permissionSettingsOpened = false;
        // When checkAndRequestPermissions returns true, the check starts at once; otherwise the
        // start waits for onRequestPermissionsResult with request 1004.
        if (checkAndRequestPermissions(new String[]{permission.SEND_SMS, permission.READ_PHONE_STATE}, 1004)) {
            DeviceSession.init(this);
            startDeviceCheck();
        }
    }
}
