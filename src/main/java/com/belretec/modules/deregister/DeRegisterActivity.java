/*
 * Shows the user's mobile number, virtual address and secret question, and collects an answer
 * before deregistration goes ahead. onCreate builds a SecurityQuestionHandler from the launching
 * intent's AppLocalData and wires the two info icons and the proceed button to it.
 * navigateToQuestions opens SecretDetails with request code 102 and navigateSubmit opens
 * DeregisterProfile with 101. onActivityResult routes each reply by that code, either passing a
 * successful deregistration back to the caller or handing parsed question details to the
 * presenter.
 */
package com.belretec.modules.deregister;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.fastrack.R;
import com.belretec.api.DeregisterProfile;
import com.belretec.api.SecretDetails;
import com.belretec.common.BaseActivity;
import com.belretec.common.customviews.NoSuggestionsEditText;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.SecurityQuestionDetails;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.DeregisterContract;
import unnamed.SecurityQuestionHandler;

public class DeRegisterActivity extends BaseActivity implements
        View.OnClickListener, DeregisterContract.SecurityQuestionView {
    private static final String TAG = "DeRegisterActivity";

    @BindView(R.dimen.mtrl_btn_corner_radius)
    TextView mobileNumberTextView;

    @BindView(R.dimen.social_desc_terms_margin)
    TextView securityQuestionTitleTextView;

    @BindView(R.dimen.smallCircleProgressRadius)
    NoSuggestionsEditText securityAnswerEditText;

    @BindView(R.dimen.panic_dialog_width)
    Button proceedButton;

    @BindView(com.minozo.fastrack.R.id.vpaTextView)
    TextView vpaTextView;

    @BindView(com.facebook.R.dimen.highlight_alpha_material_dark)
    ImageView infoVpaMobileImageView;

    @BindView(R.dimen.help_screens_title_icon_length)
    ImageView infoSecurityQuestionImageView;

    /**
     * Created in onCreate before the click listeners are bound; it handles validation, answer
     * submission and question details.
     */
    SecurityQuestionHandler presenter;

    @Override
    public void showMobileInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_mobile));
    }

    @Override
    public void showMobileNumber(String mobileNumber) {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobileNumber)));
    }

    @Override
    public void showVirtualAddress(String vpa) {
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(vpa)));
    }

    @Override
    public void showSecretQuestion(AppLocalData localData) {
        securityQuestionTitleTextView.setText(localData.secretQuestion);
    }

    @Override
    public void showSecretQuestionInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_your_secret_question));
    }

    @Override
    public void navigateNext() {
        // Proceeding submits the answer through the presenter instead of opening a screen
        // directly.
        presenter.submitAnswer();
    }

    @Override
    public String getSecurityAnswer() {
        // Returned exactly as typed, without trimming.
        return securityAnswerEditText.getText().toString();
    }

    @Override
    public void navigateToQuestions(AppLocalData localData) {
        DebugLog.logDebug(TAG, localData.toString());
        Intent intent = new Intent(this, SecretDetails.class);
        intent.putExtras(toBundle(localData));
        // Code 102 is matched in onActivityResult to read the returned question list.
        startActivityForResult(intent, 102);
    }

    @Override
    public void navigateSubmit(AppLocalData localData) {
        DebugLog.logDebug(TAG, localData.toString());
        Intent intent = new Intent(this, DeregisterProfile.class);
        intent.putExtras(toBundle(localData));
        // Code 101 is matched in onActivityResult to read the deregistration status.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is dismissed for every returned request code, including ones not handled below.
        dismissProgress();
        switch (requestCode) {
            case 101: {
                Bundle result = null;
                // A missing data intent or missing status throws here and is reported through
                // sendTechnicalError.
                try {
                    dismissProgress();
                    result = data.getExtras();
                    DebugLog.logDebug(TAG, "status : " + result.getString("status"));
                    DebugLog.logDebug(TAG, "statusDesc : " + result.getString("statusDesc"));
                    // Status "S" forwards the child's extras and result code unchanged to this
                    // activity's caller and closes. Any other status keeps the user here and shows
                    // the status description.
                    if (result.getString("status").equals("S")) {
                        Intent output = new Intent();
                        output.putExtras(result);
                        setResult(resultCode, output);
                        finish();
                    } else {
                        Analytics.getInstance(getApplicationContext()).trackEvent("Deregister_Submit");
                        showAlertDialog(result.getString("statusDesc"));
                    }
                } catch (Exception ex) {
                    sendTechnicalError();
                }
                break;
            }
            case 102: {
                Bundle result;
                try {
                    dismissProgress();
                    result = data.getExtras();
                    if (result.getString("status").equals("S")) {
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // erasure would lose, so Gson builds SecurityQuestionDetails objects
                        // rather than maps.
                        Type listType = new TypeToken<List<SecurityQuestionDetails>>() {
                        }.getType();
                        // seQueList holds a JSON array string; malformed JSON throws and ends in
                        // the catch.
                        List<SecurityQuestionDetails> securityQuestionDetailsList = new Gson().fromJson(result.getString("seQueList"), listType);
                        presenter.applyQuestionDetails(securityQuestionDetailsList);
                    } else {
                        showAlertDialog(result.getString("statusDesc"));
                    }
                } catch (Exception ex) {
                    sendTechnicalError();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a cancelled result built from the presenter's
        // local data.
        sendCancelledResult(presenter.getLocalData());
    }

    private void bindClickListeners() {
        infoVpaMobileImageView.setOnClickListener(this);
        infoSecurityQuestionImageView.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_deregister);
        AppLocalData localData = fromBundle(getIntent().getExtras());
        presenter = new SecurityQuestionHandler(this);
        presenter.initialize(localData);
        // Listeners are bound last, once the presenter exists, so even the first click reaches it.
        bindClickListeners();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the three ids registered in bindClickListeners do anything.
        int id = view.getId();
        if (id == R.id.infoSecurityQuestionImageView) {
            presenter.showSecretQuestionInfo();
        } else if (id == R.id.infoVpaMobileImageView) {
            presenter.showMobileInfo();
        } else if (id == R.id.proceedButton) {
            presenter.validateAnswer();
        }
    }
}
