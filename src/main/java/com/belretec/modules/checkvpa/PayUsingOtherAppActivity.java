/*
 * Lets a payer check a payment address, then either send a collect request or hand the payment to
 * another UPI app, and returns the outcome to its caller. onCreate restores AppLocalData from the
 * launching intent's extras and gives it to a PaymentRequestHandler, for which this activity is
 * the view. Button taps go to the handler, which calls back into navigateToRequest,
 * navigateToConfirm or the show methods. Each launched screen has its own request code, and
 * onActivityResult routes on it: validation results update the name and button labels, collect
 * results pass straight back, and external app results are repacked into a fixed key set. Button
 * labels double as state, deciding whether a tap validates or builds a request.
 */
package com.belretec.modules.checkvpa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belretec.api.CheckVirtualAddress;
import com.belretec.common.BaseActivity;
import com.belretec.common.customviews.NoSuggestionsEditText;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.modules.collect.request.CollectRequestActivity;

import unnamed.UiUtil;
import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DialogUtil;
import unnamed.PaymentRequestContract;
import unnamed.PaymentRequestHandler;
import com.minozo.fastrack.R;

/**
 * Implements the handler's view contract and one click listener shared by every tappable view,
 * which onClick dispatches by view id.
 */
public class PayUsingOtherAppActivity extends BaseActivity implements PaymentRequestContract.PaymentRequestView, View.OnClickListener
{

    @BindView(2131493382)
    NoSuggestionsEditText vpaToValidateEditText;
    @BindView(com.minozo.fastrack.R.dimen.mtrl_btn_elevation)
    TextView nameTextView;
    @BindView(2131493339)
    Button topButton;
    @BindView(R.id.bottomButton)
    Button bottomButton;
    @BindView(R.id.infoVpaImageView)
    ImageView infoVpaImageView;
    @BindView(R.id.infoVpaMobileImageView)
    ImageView infoVpaMobileImageView;
    @BindView(com.minozo.fastrack.R.dimen.mtrl_btn_corner_radius)
    TextView mobileNumberTextView;
    @BindView(com.minozo.fastrack.R.dimen.mtrl_textinput_box_corner_radius_small)
    TextView orTextView;
    @BindView(2131493381)
    TextView vpaTextView;
    @BindView(R.id.openAnotherUpiAppButton)
    Button openAnotherUpiAppButton;
    @BindView(2131493332)
    RelativeLayout titleLayout;

    /**
     * Created and initialized in onCreate. Every method that reads getLocalData depends on
     * onCreate having run first.
     */
    PaymentRequestHandler presenter;

    private String logTag = getClass().getSimpleName();

    /**
     * Sets visibility and labels from the isShowCollectOrIntentP2M mode, compared ignoring case.
     * For "ME_COLLECT_AND_INTENT" the validate action sits on the top button, the separator text
     * and open-other-app button are shown, and the bottom button is hidden. For
     * "ME_COLLECT_INITIATE" only the bottom button is labelled and shown and the separator is
     * hidden, so the top and open-app buttons stay as the layout defines them. Any other value
     * hides the top button and uses the bottom one.
     */
    private void updateButtonsForCollectMode()
    {
        if (presenter.getLocalData().isShowCollectOrIntentP2M.equalsIgnoreCase("ME_COLLECT_AND_INTENT"))
        {
            topButton.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.GONE);
            orTextView.setVisibility(View.VISIBLE);
            openAnotherUpiAppButton.setVisibility(View.VISIBLE);
            // onClick compares against this label, so this text makes the first tap call
            // validateVpa.
            topButton.setText(R.string.yes_sdk_validate);
        }
        else if (presenter.getLocalData().isShowCollectOrIntentP2M.equalsIgnoreCase("ME_COLLECT_INITIATE"))
        {
            bottomButton.setText(R.string.yes_sdk_validate);
            bottomButton.setVisibility(View.VISIBLE);
            orTextView.setVisibility(View.GONE);
        }
        else
        {
            topButton.setVisibility(View.GONE);
            bottomButton.setText(R.string.yes_sdk_validate);
            bottomButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_check_virtual_address);

        // The launching intent's extras carry the payment details, which become the handler's
        // local data.
        AppLocalData appLocalData = fromBundle(getIntent().getExtras());

        presenter = new PaymentRequestHandler(this);
        presenter.initialize(appLocalData);

        // These run after initialize because updateButtonsForCollectMode reads the mode from the
        // handler's local data.
        setClickListeners();
        updateButtonsForCollectMode();
    }

    @Override
    public void onVpaEntered()
    {
        presenter.applyPayerVpa();
    }

    private void setClickListeners()
    {
        infoVpaMobileImageView.setOnClickListener(this);
        infoVpaImageView.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        openAnotherUpiAppButton.setOnClickListener(this);
    }

    @Override
    public void showVirtualAddress(String address)
    {
        // nullToEmpty turns a missing address into an empty string before it goes into the
        // colon-prefixed label.
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(address)));
    }

    @Override
    public String getEnteredVpa()
    {
        return vpaToValidateEditText.getText().toString();
    }

    @Override
    public void showMobileInfo()
    {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_mobile));
    }

    @Override
    public void showVpaInfo()
    {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_vpa));
    }

    @Override
    public void navigateToConfirm(AppLocalData localData)
    {
        // The progress indicator stays up until onActivityResult, which dismisses it for every
        // returned request code.
        showProgress(R.string.yes_sdk_loading);

        Analytics.getInstance(getApplicationContext()).trackEvent("pay_using_other_upi_apps_collect_direct_api");

        // Copies merchantTxnID into the similarly named merchantTxnId field, so both carry the
        // same value in the bundle sent to the collect screen.
        localData.merchantTxnId = localData.merchantTxnID;

        Intent intent = new Intent(PayUsingOtherAppActivity.this, CollectRequestActivity.class);
        intent.putExtras(toBundle(localData));

        // Request code 111 routes the collect screen's result straight back to this activity's
        // caller.
        startActivityForResult(intent, 111);
    }

    @Override
    public void navigateToRequest(AppLocalData localData)
    {
        DebugLog.logDebug(logTag, localData.toString());

        Intent intent = new Intent(PayUsingOtherAppActivity.this, CheckVirtualAddress.class);
        intent.putExtras(toBundle(localData));
        // Request code 101 marks an address validation, and its returned status decides the next
        // button labels.
        startActivityForResult(intent, 101);
    }

    @Override
    public void showMobileNumber(String mobileNo)
    {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobileNo)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        dismissProgress();

        switch (requestCode)
        {
            // Validation result. "VE" and "S" take the same path: the field locks, the masked name
            // is stored as payerName and shown, and the bottom button, if visible, becomes the
            // proceed action. "VN" only shows an alert, so the user can enter another address. Any
            // other status forwards the bundle and result code to the caller and finishes.
            case 101:

                Bundle bundle = data.getExtras();

                DebugLog.logDebug(logTag, "status : " + bundle.getString("status"));
                DebugLog.logDebug(logTag, "statusDesc : " + bundle.getString("statusDesc"));

                //check the status
                if (bundle.getString("status").equals("VE"))
                {
                    Analytics.getInstance(getApplicationContext()).trackEvent("Validate_VPA");
                    vpaToValidateEditText.setFocusable(false);
                    nameTextView.setVisibility(View.VISIBLE);

                    presenter.getLocalData().payerName = bundle.getString("maskName");
                    nameTextView.setText(bundle.getString("maskName"));
                    // A visible bottom button means the single-button layout, so relabelling it is
                    // enough and the top-button update after the branches is skipped.
                    if (bottomButton.getVisibility() == View.VISIBLE)
                    {
                        bottomButton.setText(R.string.yes_sdk_proceed);
                        return;
                    }
                }
                else if (bundle.getString("status").equals("VN"))
                {
                    DialogUtil.showAlert(this, getString(R.string.yes_sdk_vpa_not_available),
                        getString(R.string.yes_sdk_okay));
                    return;
                }
                else if (!bundle.getString("status").equals("S"))
                {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(bundle);
                    setResult(resultCode, returnIntent);
                    finish();
                    return;
                }
                else
                {
                    Analytics.getInstance(getApplicationContext()).trackEvent("Validate_VPA");
                    vpaToValidateEditText.setFocusable(false);
                    nameTextView.setVisibility(View.VISIBLE);

                    presenter.getLocalData().payerName = bundle.getString("maskName");
                    nameTextView.setText(bundle.getString("maskName"));
                    if (bottomButton.getVisibility() == View.VISIBLE)
                    {
                        bottomButton.setText(R.string.yes_sdk_proceed);
                        return;
                    }
                }

                // Reached only in the two-button layout. The top button's new label makes its next
                // tap call buildRequest, and the open-app button is shown again.
                topButton.setText(R.string.yes_sdk_initiate_collect_request);
                openAnotherUpiAppButton.setVisibility(View.VISIBLE);
                break;

            case 111:

                Bundle bundle1 = data.getExtras();

                DebugLog.logDebug(logTag, "status : " + bundle1.getString("status"));
                DebugLog.logDebug(logTag, "statusDesc : " + bundle1.getString("statusDesc"));

                // Payment result callback.
                setResultAndFinish(data.getExtras());
                break;

            // Result from the external UPI app launched by openAnotherUpiApp. A cancel is returned
            // as a cancelled result built from the current local data.
            case 110:

                if (resultCode == Activity.RESULT_CANCELED)
                {
                    sendCancelledResult(presenter.getLocalData());
                }
                else
                {
                    try
                    {
                        String txnId;
                        String responseCode;
                        String approvalNo;
                        String status;
                        String trnRefNo;

                        try
                        {
                            // Reads each field by name from the app's "response" string. If any of
                            // these reads throws, the catch falls back to separately named extras.
                            String answer = data.getStringExtra("response");
                            txnId = UiUtil.upiResponseField(answer, "txnId");
                            responseCode = UiUtil.upiResponseField(answer, "responseCode");
                            approvalNo = UiUtil.upiResponseField(answer, "ApprovalRefNo");
                            status = UiUtil.upiResponseField(answer, "Status");
                            trnRefNo = UiUtil.upiResponseField(answer, "txnRef");
                        }
                        catch (Exception parseError)
                        {
                            // No parsable response string; read the individual extras instead.
                            Bundle extras = data.getExtras();
                            txnId = extras.getString("txnID");
                            responseCode = extras.getString("respCode");
                            approvalNo = extras.getString("approvalNo");
                            status = extras.getString("status");
                            trnRefNo = extras.getString("trnRefNo");
                        }

                        // Repacks the outcome into the caller's fixed key set. Values the external
                        // app does not report, such as amount, payer address and the add1 to add10
                        // slots, go back as empty strings, and statusDesc repeats the status.
                        Bundle response = new Bundle();

                        response.putString("pgMeTrnRefNo", "");
                        response.putString("orderNo", txnId);
                        response.putString("txnAmount", "");
                        response.putString("tranAuthdate", "");
                        response.putString("status", status);
                        response.putString("statusDesc", status);
                        response.putString("responsecode", responseCode);
                        response.putString("approvalCode", approvalNo);
                        response.putString("payerVA", "");
                        response.putString("npciTxnId", "");
                        response.putString("refId", trnRefNo);

                        response.putString("add1", "");
                        response.putString("add2", "");
                        response.putString("add3", "");
                        response.putString("add4", "");
                        response.putString("add5", "");
                        response.putString("add6", "");
                        response.putString("add7", "");
                        response.putString("add8", "");
                        response.putString("add9", "");
                        response.putString("add10", "");

                        Intent returnIntent = new Intent();
                        returnIntent.putExtras(response);
                        // The raw response string is attached as well, so the caller can still
                        // read fields not mapped above.
                        returnIntent.putExtra("response", data.getStringExtra("response"));

                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                    catch (Exception x)
                    {
                        // Any failure while reading or repacking is reported through
                        // sendTechnicalError.
                        sendTechnicalError();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass is not called here. Leaving goes through sendCancelledResult with the
        // current local data.
        sendCancelledResult(presenter.getLocalData());
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.infoVpaMobileImageView)
        {
            presenter.showMobileInfo();
        }
        else if (id == R.id.infoVpaImageView)
        {
            presenter.showVpaInfo();
        }
        else if (id == R.id.bottomButton)
        {
            // The button's current label is the state. While it reads the validate text, a tap
            // validates the address; once a successful validation has relabelled it, a tap builds
            // the request. The top button follows the same rule.
            if (bottomButton.getText().equals(getString(R.string.yes_sdk_validate)))
            {
                presenter.validateVpa();
            }
            else
            {
                presenter.buildRequest();
            }
        }
        else if (id == R.id.topButton)
        {
            if (topButton.getText().equals(getString(R.string.yes_sdk_validate)))
            {
                presenter.validateVpa();
            }
            else
            {
                presenter.buildRequest();
            }
        }
        else if (id == R.id.openAnotherUpiAppButton)
        {
            openAnotherUpiApp();
        }
    }

    private void openAnotherUpiApp()
    {
        try
        {
            String payeeVpaType;
            String payeeVPA;

            if (isValidString(presenter.getLocalData().payeePayAddress))
            {
                payeeVPA = presenter.getLocalData().payeePayAddress;
                payeeVpaType = "@VPA";
            }
            else if (isValidString(presenter.getLocalData().payeeAadhaarNo))
            {
                payeeVPA = getString(R.string.yes_sdk_aadhar_vpa, presenter.getLocalData().payeeAadhaarNo);
                payeeVpaType = "@AadhaarNoVPA";
            }
            else if (isValidString(presenter.getLocalData().payeeAccntNo)
                && isValidString(presenter.getLocalData().payeeIFSC))
            {
                payeeVPA = getString(R.string.yes_sdk_account_ifsc_vpa,
                    presenter.getLocalData().payeeAccntNo, presenter.getLocalData().payeeIFSC);

                payeeVpaType = "@AccntNoVPA";
            }
            else if (isValidString(presenter.getLocalData().payeeMobileNo)
                && isValidString(presenter.getLocalData().payeeMMID))
            {
                payeeVPA = getString(R.string.yes_sdk_mobile_mmid_vpa,
                    presenter.getLocalData().payeeMobileNo, presenter.getLocalData().payeeMMID);

                payeeVpaType = "@MobileNoVPA";
            }
            else
            {
                Toast.makeText(this, R.string.yes_sdk_invalid_payee_details, Toast.LENGTH_SHORT).show();
                return;
            }

            DebugLog.logDebug(payeeVpaType, payeeVPA);

            String url = "upi://pay?pa="
                + payeeVPA + "&pn="
                + Uri.encode(presenter.getLocalData().payeeName) + "&mc="
                + presenter.getLocalData().merchantCatCode + "&tr="
                + presenter.getLocalData().merchantTxnID + "&tn="
                + Uri.encode(presenter.getLocalData().transactionDesc) + "&am="
                + presenter.getLocalData().amount + "&mam=&cu="
                + presenter.getLocalData().currency + "&url="
                + (presenter.getLocalData().refurl.isEmpty() ? AppConstants.defaultRefUrl : presenter.getLocalData().refurl);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            Intent chooser = Intent.createChooser(intent, "Pay with");
            // The check resolves the plain view intent, not the chooser, so it tests whether any
            // installed app handles the link. If none does, sendNoIntentAppError is called instead
            // of launching.
            if (intent.resolveActivity(getPackageManager()) != null)
            {
                startActivityForResult(chooser, 110);
            }
            else
            {
                sendNoIntentAppError();
            }
        }
        catch (Exception se)
        {
        }
    }

    @Override
    public void navigateToTransactionType()
    {
        // Only hides the title layout; no screen is launched.
        titleLayout.setVisibility(View.GONE);
    }
}
