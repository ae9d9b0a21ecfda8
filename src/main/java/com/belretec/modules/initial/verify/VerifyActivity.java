/*
 * Runs the device-binding step of a payment SDK screen. It reads merchant and transaction extras,
 * interprets a device check result made of device, SIM and SMS status codes, and then either
 * routes on to account selection, update or secret-question screens, or lets the user pick a SIM
 * and sends a verification SMS. A DeviceStatusPresenter owns SIM state and is told when to check
 * SIMs and confirm choices, while this class acts as its view and launches helper activities under
 * numbered request codes. onActivityResult fans those results back out into the next step.
 * Broadcasts about SMS sending pick the step after an SMS goes out. The flags isPaused and
 * onPauseDemand let planned hand-offs to other activities return quietly, while an unplanned stop
 * raises the exit dialog on resume.
 */
package com.belretec.modules.initial.verify;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.fastrack.R;
import com.belretec.api.CheckDevice;
import com.belretec.api.DeregisterProfile;
import com.belretec.api.PayActivity;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.SecretDetails;
import com.belretec.api.UpdateDevice;
import com.belretec.common.BaseActivity;
import com.belretec.common.customviews.NoSuggestionsEditText;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.request.DeviceDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.accounts.addvpa.RegisterVPAActivity;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.checkvpa.PayUsingOtherAppActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.DeviceSession;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import unnamed.SimSelectionContract;
import unnamed.DeviceStatusPresenter;
import unnamed.UiUtil;
import unnamed.UpiHelper;

public class VerifyActivity extends BaseActivity implements View.OnClickListener, SimSelectionContract.SimSelectionView {

    /**
     * Bound views follow; the click handler in onClick tells them apart by their R.id values, not
     * by these field names.
     */
    @BindView(R.dimen.page_indicator_margin)
    TextView primaryProviderTextView;
    @BindView(R.dimen.textsize_regular_very_small)
    TextView secondaryProviderTextView;
    @BindView(com.facebook.R.dimen.notification_top_pad_large_text)
    ImageView primaryImageView;
    @BindView(R.dimen.textsize_regular_smaller)
    ImageView simTwoImageView;

    /**
     * onClick matches this button as R.id.submitImageView and treats a tap as a request to confirm
     * the selected SIM.
     */
    @BindView(2131493299)
    Button submitImageView;
    @BindView(R.dimen.places_autocomplete_overlay_padding)
    ImageView sandClockImageView;
    @BindView(R.dimen.phone_valid_button_margins_horizantal)
    TextView reVerifyNoteOneTextView;
    @BindView(R.dimen.phone_valid_image_height)
    TextView reVerifyNoteTwoTextView;
    @BindView(R.dimen.mtrl_btn_additional_padding_right_for_icon)
    NoSuggestionsEditText mobileNumberEditText;
    @BindView(R.dimen.mtrl_btn_corner_radius)
    TextView mobileNumberTextView;
    @BindView(R.dimen.default_line_indicator_line_width)
    View dividerView;
    @BindView(R.dimen.smallCircleProgressRadius)
    NoSuggestionsEditText securityAnswerEditText;
    @BindView(R.dimen.smallcircleProgressThickness)
    TextView securityQuestion;
    @BindView(R.dimen.mtrl_card_elevation)
    TextView noteHeaderTextView;
    @BindView(R.dimen.mtrl_card_spacing)
    TextView noteOneTextView;
    @BindView(R.dimen.mtrl_chip_text_size)
    TextView noteTwoTextView;
    @BindView(R.dimen.pic_size)
    TextView reverifyTitle;
    @BindView(R.dimen.phone_valid_edittext_margins_horizantal)
    TextView reVerifyNoteTitle;
    @BindView(R.dimen.textsize_title)
    TextView skipTextView;
    @BindView(R.dimen.mtrl_btn_text_btn_icon_padding)
    RelativeLayout noSimCardLayout;
    @BindView(R.dimen.mtrl_fab_elevation)
    LinearLayout notesLayout;
    @BindView(R.dimen.compat_notification_large_icon_max_height)
    TextView descTextView;
    @BindView(R.dimen.mtrl_btn_text_btn_padding_left)
    TextView noSimCardTextView;

    @BindView(R.dimen.divider_thickness)
    TextView headerTextView;
    @BindView(R.dimen.dialog_margin)
    ImageView headerImageView1;
    @BindView(R.dimen.panic_actions_layout_height)
    LinearLayout primaryLinearLayout;
    @BindView(R.dimen.sign_up_padding)
    LinearLayout secondaryLinearLayout;
    /**
     * onClick matches this as R.id.submitUpdateButton; what a tap does depends on whether
     * mobileNoLayout is visible at that moment.
     */
    @BindView(2131493300)
    Button submitUpdateButton;
    @BindView(2131493366)
    RelativeLayout updateDeviceLayout;
    @BindView(R.dimen.toolbar_height)
    RelativeLayout smsLayout;
    @BindView(R.dimen.account_selection_bank_img_height)
    TextView acceptTextView;
    @BindView(com.facebook.R.dimen.com_facebook_tooltip_horizontal_padding)
    TextView declineTextView;
    @BindView(R.dimen.design_bottom_navigation_height)
    RelativeLayout existingMobileLayout;
    @BindView(R.dimen.mtrl_bottomappbar_fab_cradle_vertical_offset)
    RelativeLayout mobileNoLayout;
    @BindView(com.facebook.R.dimen.highlight_alpha_material_light)
    ImageView infomobileNoImageview;
    @BindView(2131493310)
    TextView termsConditionTextView;
    @BindView(R.dimen.help_screens_title_icon_length)
    ImageView infoSecurityQuestionImageView;
    @BindView(com.facebook.R.dimen.highlight_alpha_material_dark)
    ImageView infoVpaMobileImageView;
    @BindView(com.facebook.R.dimen.abc_button_padding_horizontal_material)
    RelativeLayout animateRelativeLayout;
    @BindView(R.dimen.com_facebook_likeview_internal_padding)
    RelativeLayout contentRelativeLayout;
    @BindView(com.facebook.R.dimen.cardview_default_radius)
    ImageView circleImageView;
    @BindView(R.dimen.mtrl_chip_pressed_translation_z)
    TextView noteTextView;
    @BindView(2131493381)
    TextView vpaTextView;
    @BindView(R.dimen.place_autocomplete_prediction_primary_text)
    RelativeLayout rootedDeviceLayout;
    @BindView(R.dimen.place_autocomplete_prediction_secondary_text)
    TextView rootedDeviceTextView;
    @BindView(R.dimen.mtrl_btn_inset)
    TextView newRegisterButton;

    /**
     * Written only by stateReceiver: true while the screen has not been stopped, false afterwards.
     */
    public boolean isReceiverActive;
    @BindView(R.dimen.mtrl_textinput_box_label_cutout_padding)
    TextView otherAppButton;


    /**
     * Created in onCreate before any other call, and holds the SIM selection that
     * sendVerificationSms and sendUpdateSms read on API 22 and above.
     */
    private DeviceStatusPresenter presenter;

    /**
     * The launching intent's extras; later steps add keys such as mobileNo, virtualAddress and
     * merchantId to this same bundle before forwarding it to RegisterVPAActivity,
     * AccountSelectionActivity or the payment intent.
     */
    private Bundle intentExtras;
    /**
     * Built from the launch extras in onCreate, then mutated and re-bundled for registration,
     * payment, deregistration and cancel results.
     */
    AppLocalData appLocalData;
    String merchantId;
    String encKey;
    String merchantTxnId;
    SharedPreferenceHelper sharedPreferenceHelper;
    String apiType;
    /**
     * The latest device check: taken from the "update_details" parcelable in handleDeviceStatus or
     * rebuilt from a CheckDevice result (request 201); the secret-details result (102) writes the
     * question into it.
     */
    CheckDeviceResponse checkDeviceResponse;
    /**
     * exitDialog is rebuilt only when absent or not showing, so repeated resumes never stack two
     * copies.
     */
    private AlertDialog exitDialog, progressDialog;
    int counter2 = 0;
    private String className = getClass().getSimpleName();
    /**
     * The same three receiver instances serve both the verification and the update SMS flows; only
     * the intent action tells SentUpdateReceiver which flow it is in.
     */
    BroadcastReceiver deliveredReceiver = new DeliveredUpdateReceiver();
    BroadcastReceiver sentReceiver = new SentUpdateReceiver();
    BroadcastReceiver smsReceivedReceiver = new SmsReceivedReceiver();
    /**
     * Set after a successful deregistration (request 401); while true, an SS or SN status from the
     * follow-up device check hides the SMS layout.
     */
    boolean isSmsPending = false;
    /**
     * Set in onStop; onResume reads it to decide whether the user left the screen.
     */
    boolean isPaused = false;
    /**
     * Raised before each planned launch of another activity, and cleared by the next onResume, so
     * that returning from that activity does not show the exit dialog.
     */
    boolean onPauseDemand = false;
    /**
     * When it fires, this receiver mirrors isActiveState into isReceiverActive and, once the
     * screen is stopped, closes any progress dialog.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logDebug(className, "onReceive");
            if (isActiveState()) {
                isReceiverActive = true;
            } else {
                isReceiverActive = false;
                dismissProgressDialog();
            }
        }
    };

    /**
     * True while the screen has not been stopped (onStop sets isPaused).
     */
    private boolean isActiveState() {
        return !isPaused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_verify);
        // The presenter must exist before handleDeviceStatus or the click handlers can call into
        // it.
        presenter = new DeviceStatusPresenter(this);
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance();
        intentExtras = getIntent().getExtras();
        // fromBundle maps the extras onto AppLocalData; the next lines copy add2, add3 and mid
        // into the named fields that updateOtherAppButton, onClick and the payment flows read.
        appLocalData = fromBundle(intentExtras);
        appLocalData.isShowIntent = appLocalData.add2;
        appLocalData.isShowCollectOrIntentP2M = appLocalData.add3;
        appLocalData.merchantId=appLocalData.mid;

        // These keys differ from the ones sent onward: "mid" and "merchantKey" arrive here, while
        // "merchantId" and "enckey" are what the launched activities receive.
        merchantId = getIntent().getExtras().getString("mid");
        encKey =  getIntent().getExtras().getString("merchantKey");
        merchantTxnId =  intentExtras.getString("merchantTxnID");
        apiType = getIntent().getExtras().getString("apiType");
        // Only apiType "transaction", in any case, shows the other-app button and hides skip;
        // updateOtherAppButton can still hide the button again.
        if (apiType != null &&apiType.equalsIgnoreCase("transaction")) {
            otherAppButton.setVisibility(View.VISIBLE);
            skipTextView.setVisibility(View.INVISIBLE);
            updateOtherAppButton();
        }
        if (getIntent().getExtras() != null) {
            // With no SIM the no-SIM layout replaces the content; otherwise the
            // CheckDeviceResponse passed as "update_details" chooses the flow.
            if (!DeviceSession.getInstance().hasSimCard()) {
                showNotActivated();
            } else {
                DebugLog.logObject(getIntent().getExtras().getParcelable("update_details"));
                handleDeviceStatus((CheckDeviceResponse) getIntent().getExtras().getParcelable("update_details"));
            }
        }

        setClickListeners();
        // The airplane check runs last, so its dialog sits above whatever layout the device status
        // chose.
        if (UpiHelper.isAirplaneModeOn(this)) {
            showAirplaneModeDialog();
        }
    }

    /**
     * Decides whether the pay-with-other-app button is visible from the stored preference and the
     * payment fields. Example: preference false, paymentType "p2p", transactionType "pay" and
     * isShowIntent equal to INTENT_RECEIVED make the button VISIBLE; any COLLECT transaction hides
     * it. Once paymentType is non-null, transactionType and isShowIntent are expected to be set
     * too.
     */
    private void updateOtherAppButton(){
        SharedPreferenceHelper pref = SharedPreferenceHelper.getInstance();
        if(!pref.isPayThroughOtherApp())
        {
            // A null paymentType hides the button, and no other payment field is read in that
            // case.
            if(appLocalData.paymentType==null) {
                otherAppButton.setVisibility(View.GONE);

            }else if(appLocalData.paymentType.equalsIgnoreCase("P2P") &&
                    appLocalData.transactionType.equalsIgnoreCase("PAY")&& appLocalData.isShowIntent.equalsIgnoreCase(AppConstants.INTENT_RECEIVED))
            {
                otherAppButton.setVisibility(View.VISIBLE);
            }else if(appLocalData.paymentType.equalsIgnoreCase("P2P") &&
                    appLocalData.transactionType.equalsIgnoreCase("PAY")&& appLocalData.isShowIntent.equalsIgnoreCase(AppConstants.INTENT_NOT_RECEIVED))
            {
                otherAppButton.setVisibility(View.GONE);
            }else if(appLocalData.paymentType.equalsIgnoreCase(AppConstants.PAYMENT_TYPE_P2M) &&
                    appLocalData.transactionType.equalsIgnoreCase("PAY") && appLocalData.isShowIntent.equalsIgnoreCase(AppConstants.COLLECT_RECEIVED))
            {
                otherAppButton.setVisibility(View.VISIBLE);
            }else if((appLocalData.paymentType.equalsIgnoreCase(AppConstants.PAYMENT_TYPE_P2M) &&
                    appLocalData.transactionType.equalsIgnoreCase("PAY") && appLocalData.isShowIntent.equalsIgnoreCase(AppConstants.P2M_INTENT_RECEIVED)) || appLocalData.transactionType.equalsIgnoreCase("COLLECT"))
            {
                otherAppButton.setVisibility(View.GONE);
            }
            else
            {
                // The outer check already found the preference false, so this normally resolves to
                // VISIBLE.
                otherAppButton.setVisibility(pref.isPayThroughOtherApp()  ? View.GONE : View.VISIBLE);

            }}else {
            // The preference is true here, so the button is hidden.
            otherAppButton.setVisibility(pref.isPayThroughOtherApp()  ? View.GONE : View.VISIBLE);
        }

    }


    /**
     * Set click listeners for all clickable views.
     */
    private void setClickListeners() {
        infoSecurityQuestionImageView.setOnClickListener(this);
        infomobileNoImageview.setOnClickListener(this);
        primaryLinearLayout.setOnClickListener(this);
        secondaryLinearLayout.setOnClickListener(this);
        submitImageView.setOnClickListener(this);
        acceptTextView.setOnClickListener(this);
        declineTextView.setOnClickListener(this);
        submitUpdateButton.setOnClickListener(this);
        infoVpaMobileImageView.setOnClickListener(this);
        newRegisterButton.setOnClickListener(this);
        // The retry control bypasses onClick: it hides the error content and asks the presenter to
        // confirm the SIM again, like the submit button but without its analytics event.
        tryAgainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorContentView.setVisibility(View.GONE);
                presenter.confirmSim();
            }
        });
        skipTextView.setOnClickListener(this);
        termsConditionTextView.setOnClickListener(this);

        otherAppButton.setOnClickListener(this);
    }

    private void showAirplaneModeDialog() {
        // Only the positive button acts; it reports the airplane-mode error through
        // sendAirplaneModeError, and the negative callback does nothing.
        DialogUtil.showAlertWithCallback(this, getResources().getString(R.string.yes_sdk_airplane_mode), "OK", new DialogCallback() {
            @Override
            public void onPositive() {
                sendAirplaneModeError();
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Starts a new device check through CheckDevice; its result arrives as request 201 in
     * onActivityResult. Callers include the SMS retry dialog, the delayed step after a
     * verification SMS is sent, a successful update (103), a successful deregistration (401) and a
     * granted permission request.
     */
    private void startCheckDevice() {
        onPauseDemand = true;
        markNoPause();
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", merchantId);
        // A fresh transaction id is generated on every call, so each retry goes out as a distinct
        // request.
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("enckey", encKey);
        bundle.putString("gcmId", "test");
        // add1 to add8 go out empty and add9 and add10 as "NA"; startSecretDetails fills the same
        // slots the same way.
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
        Intent i = new Intent(VerifyActivity.this, CheckDevice.class);
        i.putExtras(bundle);
        startActivityForResult(i, 201);
    }

    /**
     * Display UI based on the device status passed by the calling activity.
     */
    private void handleDeviceStatus(CheckDeviceResponse checkDeviceResponse2) {

        this.checkDeviceResponse = checkDeviceResponse2;
        if (checkDeviceResponse2.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse2.simStatus.equalsIgnoreCase("SNM")) {
            // Account selection needs the temporary VPA and mobile number, so both are copied into
            // intentExtras before it is launched.
            intentExtras.putString("virtualAddress", checkDeviceResponse2.userInfo.tempVPA);
            intentExtras.putString("mobileNo", checkDeviceResponse2.userInfo.mobileNumber);
            startAccountSelection(intentExtras);

        } else if ((checkDeviceResponse2.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse2.simStatus.equalsIgnoreCase("SNN")) || (checkDeviceResponse2.deviceStatus.equalsIgnoreCase("DN") && checkDeviceResponse2.simStatus.equalsIgnoreCase("SNM"))) {
            // The flow SIM id is recorded in DeviceSession before the update flow begins.
            DeviceSession.getInstance().setFlowSimId(checkDeviceResponse2.flowSimId);
            startUpdateFlow();
        } else if (checkDeviceResponse2.deviceStatus.equalsIgnoreCase("DN") && checkDeviceResponse2.simStatus.equalsIgnoreCase("SNN")) {
            // The device flow runs first; the SMS-status dialog below then appears over whatever
            // the presenter shows.
            startDeviceFlow();
            if (DeviceSession.getInstance().hasSimCard()) {
                // SS asks the user to accept or resend; accepting opens VPA registration and also
                // makes the content visible behind it, while RESEND does nothing here.
                if (checkDeviceResponse2.smsStatus.equalsIgnoreCase("SS")) {
                    intentExtras.putString("mobileNo", checkDeviceResponse2.userInfo.mobileNumber);
                    DialogUtil.showAlertWithButton(this, checkDeviceResponse2.userMsg, "ACCEPT", "RESEND", new DialogCallback() {
                        @Override
                        public void onPositive() {
                            startRegisterVpa();
                            showSimChangeRetry();
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                    return;
                } else if (checkDeviceResponse2.smsStatus.equalsIgnoreCase("SN")) {
                    showSimChangeRetry();
                    return;
                } else {
                    return;
                }
            }
            return;
        } else {
            startDeviceFlow();
        }
    }

    /**
     * Checks the SIM state first, so that the presenter reads the stored response against the
     * current SIMs.
     */
    private void startDeviceFlow() {
        presenter.checkSimState();
        if (getIntent().getExtras() != null) {
            presenter.onDeviceChecked(this.checkDeviceResponse);
        }
    }
    /**
     * Same order as startDeviceFlow, but hands the response to the presenter's update path.
     */
    private void startUpdateFlow(){
        presenter.checkSimState();
        if (getIntent().getExtras() != null) {
            presenter.onDeviceStatusUpdated(checkDeviceResponse);
        }

    }

    /**
     * Shown when an update SMS fails to send; OK runs a whole new device check.
     */
    private void showSmsRetryDialog() {
        DialogUtil.showAlertWithCallback(this, getResourceString(R.string.yes_sdk_unable_to_send_sms), "OK", new DialogCallback() {
            @Override
            public void onPositive() {
                startCheckDevice();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    /**
     * Shown when a verification SMS fails to send; OK only reveals the SIM picker again so the
     * user can retry.
     */
    private void showSmsSendFailedDialog() {
        DialogUtil.showAlertWithCallback(this, getResourceString(R.string.yes_sdk_unable_to_send_sms), "OK", new DialogCallback() {
            @Override
            public void onPositive() {
                showSimChangeRetry();
            }

            @Override
            public void onNegative() {
            }
        });
    }
    /**
     * Swaps the SIM-picker content for the SMS layout.
     */
    @Override
    public void showSimChangeFlow() {
        smsLayout.setVisibility(View.VISIBLE);
        contentRelativeLayout.setVisibility(View.GONE);
    }
    /**
     * Reverse of showSimChangeFlow.
     */
    public void hideSmsLayout() {
        smsLayout.setVisibility(View.GONE);
        contentRelativeLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Reached when an update SMS is sent successfully; unlike showDualSimDisabled it keeps the
     * existing-mobile section visible and leaves the note text unchanged.
     */
    public void showUpdateDeviceLayout() {
        Analytics.getInstance(getApplicationContext()).trackEvent("update_profile_sim_draft");
        if (smsLayout.getVisibility() == View.GONE) {
            smsLayout.setVisibility(View.VISIBLE);
        }
        mobileNoLayout.setVisibility(View.GONE);
        updateDeviceLayout.setVisibility(View.VISIBLE);
        contentRelativeLayout.setVisibility(View.GONE);
        existingMobileLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getMobileNumberInput() {
        // Returned as typed, without trimming; whoever consumes it has to handle spaces or an
        // empty field.
        return mobileNumberEditText.getText().toString();
    }

    /**
     * @return captured security answer.
     */
    @Override
    public String getSecretAnswer() {
        return securityAnswerEditText.getText().toString();
    }



    /**
     * Launches VPA registration as request 106, whose result always closes this screen. The
     * merchant credentials, a new transaction id and apiType are written into the shared
     * intentExtras, so later users of that bundle see them too.
     */
    public void startRegisterVpa() {
        onPauseDemand = true;
        markNoPause();
        Intent resetVPAIntent = new Intent(this, RegisterVPAActivity.class);
        intentExtras.putString("merchantId", merchantId);
        intentExtras.putString("enckey", encKey);
        intentExtras.putString("merchantTxnId", UiUtil.generateTransactionId());
        intentExtras.putString("apiType",apiType);
        resetVPAIntent.putExtras(intentExtras);
        launchActivityForResult(resetVPAIntent, 106);
    }

    @Override
    public void showMobileUpdateScreen() {
        // Hides only the mobile-number section and leaves the other layouts as they are.
        mobileNoLayout.setVisibility(View.GONE);
    }

    /**
     * Shown by onResume after an unplanned stop. Both buttons do the same thing: close the dialog,
     * handle the app-generated id for this merchant and report a minimize error with the
     * transaction id and amount. The dialog cannot be cancelled, so the user has to choose one of
     * them.
     */
    public void showExitDialog() {
        if (exitDialog == null || !exitDialog.isShowing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.yes_sdk_dialog_common, null);
            dialogBuilder.setView(dialogView);

            exitDialog = dialogBuilder.create();
            // The transparent window background lets the custom layout supply its own shape and
            // frame.
            Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));


            TextView aapTitleTextView = dialogView.findViewById(R.id.aapTitleTextView);
            TextView aapMessageTextView = dialogView.findViewById(R.id.aapMessageTextView);

            TextView appNegativeTextView = dialogView.findViewById(R.id.appNegativeTextView);
            TextView appPositiveTextView = dialogView.findViewById(R.id.appPositiveTextView);
            // The title is hidden; the message and the two button labels carry the whole prompt.
            aapTitleTextView.setVisibility(View.GONE);
            aapMessageTextView.setText(getString(R.string.yes_sdk_app_minimize_error));

            appPositiveTextView.setText(this.getString(R.string.yes_sdk_yes));
            appNegativeTextView.setText(this.getString(R.string.yes_sdk_exit));


            appPositiveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setFilterTouchesWhenObscured(true);
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                    handleAppGenId(merchantId);

                    sendMinimizeErrorResult(appLocalData.merchantTxnID, appLocalData.amount);
                }
            });

            appNegativeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setFilterTouchesWhenObscured(true);
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                    handleAppGenId(merchantId);

                    sendMinimizeErrorResult(appLocalData.merchantTxnID, appLocalData.amount);
                }
            });

            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
        }
    }

    /**
     * Null-safe dismiss, so onDestroy can call it whether or not the dialog was ever built.
     */
    public void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Null-safe, like dismissExitDialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMobileInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_mobile));
    }
    /**
     * Fills the SIM labels and picks a default. Primary wins when there is no stored preference or
     * the preference is primary. Example: both SIMs present with a stored secondary preference
     * selects the secondary SIM, and the secondary block does not select again. With only a
     * secondary SIM, that SIM is selected.
     */
    @Override
    public void showDeviceDetails(DeviceDetails deviceDetails) {
        if (deviceDetails.primarySimData != null) {
            primaryProviderTextView.setText(deviceDetails.primarySimData.careerName);
            // This reads as (has preference and prefers primary) or (no preference).
            if (DeviceSession.getInstance().hasSimPreference() && DeviceSession.getInstance().prefersPrimarySim()
                    || !DeviceSession.getInstance().hasSimPreference()) {
                selectPrimarySim();
            } else {
                selectSecondarySim();
            }
        }
        if (deviceDetails.secondarySimData != null) {
            secondaryProviderTextView.setText(deviceDetails.secondarySimData.careerName);
            if (deviceDetails.primarySimData == null) {
                selectSecondarySim();
            }
        }
    }
    @Override
    public void showDeviceStatus(CheckDeviceResponse checkDeviceResponse) {
        // In airplane mode the SMS is not attempted; the dialog is shown instead.
        if (UpiHelper.isAirplaneModeOn(this)) {

            showAirplaneModeDialog();

        } else {
            // The gateway number, content and key from the check response go out as the
            // verification SMS; SentUpdateReceiver picks the next step once the send is reported.
            sendVerificationSms(checkDeviceResponse.smsGateWayNo, checkDeviceResponse.smsGateWayContent, checkDeviceResponse.smsGateWayKey);
            contentRelativeLayout.setVisibility(View.GONE);
            // The content is hidden and a progress indicator is shown until a send result arrives.
            showProgress(R.string.yes_sdk_loading);
        }
    }

    @Override
    public void showPrimarySim(String providerName) {
        primaryProviderTextView.setText(providerName);
    }

    /**
     * Send a sms to verify the device.
     */
    public void sendVerificationSms(String smsNo, String smsContent, String smsKey) {
        try {
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
            // The receivers are registered before the send, so a fast sent report cannot arrive
            // with no listener.
            registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
            registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
            registerReceiver(smsReceivedReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            // This works out to SDK_INT below 22. Older devices send through the default path, and
            // newer ones send on the subscription, serial and slot of the SIM chosen in the
            // presenter.
            if (Build.VERSION.SDK_INT <= 21 || Build.VERSION.SDK_INT < 22) {
                UpiHelper.sendSms(smsNo, smsContent, smsKey, this, sentPI, deliveredPI, merchantId);
            } else {
                UpiHelper.sendSmsForSubscription(smsNo, smsContent, smsKey, this.presenter.getSelectedSim().subscriptionNumber, this.presenter.getSelectedSim().simSerialNumber, this.presenter.getSelectedSim().slotNo, this, sentPI, deliveredPI, merchantId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setSimType(String simType) {
        // The SIM-type text is shown in the note view.
        noteTextView.setText(simType);
    }

    @Override
    public void setSecurityQuestion(String question) {
        securityQuestion.setText(question);
    }


    @Override
    public void showSecretQuestionInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_your_secret_question));
    }

    @Override
    public void showCheckResult(CheckDeviceResponse checkDeviceResponse) {
        if (UpiHelper.isAirplaneModeOn(this)) {
            showAirplaneModeDialog();
        } else {
            sendUpdateSms(checkDeviceResponse);
            contentRelativeLayout.setVisibility(View.GONE);
            showProgress(R.string.yes_sdk_loading);
        }
    }
    @Override
    public void setVpa(String vpa) {
        // nullToEmpty lets a missing VPA show as an empty value after the colon, not as the word
        // null.
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(vpa)));
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobileNumber)));
    }
    public void showMobileNoInfo() {

        showAlertDialog(getString(R.string.yes_sdk_tooltip_mobile));
    }

    public void startPaymentIntent(Bundle pmBundle) {
        String pa = "";
        String param = "";
        try {
            onPauseDemand = true;
            markNoPause();
            if (isValidString(pmBundle.getString("payeePayAddress"))) {
                pa = pmBundle.getString("payeePayAddress");
                // param is only a label for the debug log and never goes into the URI.
                param = "@VPA";
            } else if (isValidString(pmBundle.getString("payeeAadhaarNo"))) {
                pa = getString(R.string.yes_sdk_aadhar_vpa, pmBundle.getString("payeeAadhaarNo"));
                param = "@AadhaarNoVPA";
            } else if (isValidString(pmBundle.getString("payeeAccntNo")) && isValidString(pmBundle.getString("payeeIFSC"))) {
                pa = getString(R.string.yes_sdk_account_ifsc_vpa, pmBundle.getString("payeeAccntNo"), pmBundle.getString("payeeIFSC"));
                param = "@AccntNoVPA";
            } else if (!isValidString(pmBundle.getString("payeeMobileNo")) || !isValidString(pmBundle.getString("payeeMMID"))) {
                Toast.makeText(this, R.string.yes_sdk_invalid_payee_details, Toast.LENGTH_SHORT).show();
                return;
            } else {
                pa = getString(R.string.yes_sdk_mobile_mmid_vpa, pmBundle.getString("payeeMobileNo"), pmBundle.getString("payeeMMID"));
                param = "@MobileNoVPA";
            }
            DebugLog.logDebug(param, pa);
            // The remaining query values come straight from the bundle; the "url" value falls back
            // to AppConstants.url when refurl is null or empty.
            Uri uri = new Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter("pa", pa)
                    .appendQueryParameter("pn", pmBundle.getString("payeeName"))
                    .appendQueryParameter("mc", pmBundle.getString("merchantCatCode"))
                    .appendQueryParameter("tr", pmBundle.getString("merchantTxnID"))
                    .appendQueryParameter("tn", pmBundle.getString("transactionDesc"))
                    .appendQueryParameter("am", pmBundle.getString("amount"))
                    .appendQueryParameter("mam", "")
                    .appendQueryParameter("cu", pmBundle.getString("currency"))
                    .appendQueryParameter("url", (pmBundle.getString("refurl") == null || pmBundle.getString("refurl").isEmpty() ? AppConstants.url : pmBundle.getString("refurl")))
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);

            Intent intentChooser = Intent.createChooser(intent, "Pay with");
            // resolveActivity is checked on the plain VIEW intent, not the chooser; if no app can
            // handle the link, sendNoIntentAppError reports it.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intentChooser, 110);

            } else {
                sendNoIntentAppError();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Send a sms to update the device.
     * @param checkDeviceResponse to get the sms gateway number, content and key.
     */
    public void sendUpdateSms(CheckDeviceResponse checkDeviceResponse) {
        try {
            // The _UPDATE actions make SentUpdateReceiver take its update branch, which shows the
            // update layout on success.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT_UPDATE"), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED_UPDATE"), 0);
            registerReceiver(sentReceiver, new IntentFilter("SMS_SENT_UPDATE"));
            registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED_UPDATE"));
            registerReceiver(smsReceivedReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            // Both branches below API 22 send the same way; from 22 on the presenter's selected
            // SIM decides the subscription.
            if (Build.VERSION.SDK_INT <= 21) {
                UpiHelper.sendSms(checkDeviceResponse.smsGateWayNo, checkDeviceResponse.smsGateWayContent, checkDeviceResponse.smsGateWayKey, this, sentPI, deliveredPI, merchantId);
                return;
            } else if (Build.VERSION.SDK_INT < 22) {
                UpiHelper.sendSms(checkDeviceResponse.smsGateWayNo, checkDeviceResponse.smsGateWayContent, checkDeviceResponse.smsGateWayKey, this, sentPI, deliveredPI, merchantId);
                return;
            } else {
                UpiHelper.sendSmsForSubscription(checkDeviceResponse.smsGateWayNo, checkDeviceResponse.smsGateWayContent, checkDeviceResponse.smsGateWayKey, this.presenter.getSelectedSim().subscriptionNumber, this.presenter.getSelectedSim().simSerialNumber, this.presenter.getSelectedSim().slotNo, this, sentPI, deliveredPI, merchantId);
                return;
            }
        } catch (Exception e) {

        }
    }
    @Override
    public void showDualSimPrompt() {
        // Only makes the divider visible.
        dividerView.setVisibility(View.VISIBLE);
    }
    /**
     * Sends an update through UpdateDevice as request 103, whose result either re-runs the device
     * check or ends the flow. The bundle has to carry "updateType"; "M" logs the SIM submit event
     * and any other value logs the device submit event.
     */
    @Override
    public void submitUpdate(Bundle pmBundle) {
        onPauseDemand = true;
        markNoPause();
        if (pmBundle.getString("updateType").equalsIgnoreCase("M")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("update_profile_sim_submit");
        } else {
            Analytics.getInstance(getApplicationContext()).trackEvent("update_profile_device_submit");
        }
        // Merchant credentials and a fresh transaction id are added to the caller's bundle before
        // it is forwarded.
        pmBundle.putString("merchantId", merchantId);
        pmBundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        pmBundle.putString("enckey", encKey);
        Intent intent = new Intent(getApplicationContext(), UpdateDevice.class);
        intent.putExtras(pmBundle);
        startActivityForResult(intent, 103);
    }

    /**
     * Deregisters the profile through DeregisterProfile as request 401. On status S the result
     * sets isSmsPending and starts a new device check. The fields are written onto the passed
     * object, which in the callers shown is the shared appLocalData, so later bundles built from
     * it carry these values.
     */
    public void startDeregistration(AppLocalData appLocalData) {
        onPauseDemand = true;
        markNoPause();
        // The transaction id comes from UpiHelper here, while most other launches use
        // UiUtil.generateTransactionId.
        appLocalData.merchantTxnId = UpiHelper.generateTxnId();
        appLocalData.enckey = appLocalData.merchantKey;
        appLocalData.add1="TWVyY2hhbnQyLjA=";
        appLocalData.secretAns="1";
        appLocalData.secretQuestionAnswer="1";
        appLocalData.secretQuestionId="1";
        appLocalData.secretQuestion="1";
        Intent startDslIntent = new Intent(VerifyActivity.this, DeregisterProfile.class);
        startDslIntent.putExtras(toBundle(appLocalData));
        startActivityForResult(startDslIntent, 401);
    }
    /**
     * Fetches the secret question through SecretDetails as request 102, using the response's
     * temporary VPA. The result stores the question into checkDeviceResponse and restarts the
     * device flow.
     */
    public void startSecretDetails(CheckDeviceResponse checkDeviceResponse2) {
        onPauseDemand = true;
        markNoPause();
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", merchantId);
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("enckey", encKey);
        bundle.putString("virtualAddress", checkDeviceResponse2.userInfo.tempVPA);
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
        Intent i = new Intent(VerifyActivity.this, SecretDetails.class);
        i.putExtras(bundle);
        startActivityForResult(i, 102);
    }

    /**
     * Return final status to the caller and finish the activity, removing the activity
     * from stack.
     */
    public void returnResult(Bundle bundle) {
        // Reuses the launching intent, so the caller gets its original extras back with the result
        // keys added; keys that match are overwritten.
        final Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Launches account selection as request 109 after adding merchant credentials to the given
     * bundle; that activity's result is passed straight up to the caller.
     */
    public void startAccountSelection(Bundle bundle) {
        onPauseDemand = true;
        markNoPause();
        Intent intent = new Intent(VerifyActivity.this, AccountSelectionActivity.class);
        bundle.putString("merchantId", merchantId);
        bundle.putString("enckey", encKey);
        intent.putExtras(bundle);
        launchActivityForResult(intent, 109);
    }
    @Override
    public void showSecondarySim(String providerName) {
        secondaryProviderTextView.setText(providerName);
    }

    /**
     * Receive callbacks from the intents started from this activity.
     *
     * @param requestCode to identify the activity requesting the intent.
     * @param resultCode  to identify the result of the activity.
     * @param data        contains intent data sent by the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int k;
        try {
            // Progress is dismissed for every result. Results that are not RESULT_OK, or that have
            // no data, match no branch and leave the screen as it was.
            dismissProgress();
            String txnStatus;
            // Request 201 is the CheckDevice result started by startCheckDevice.
            if (requestCode == 201 && resultCode == RESULT_OK && data != null) {

                onPauseDemand = true;
                markNoPause();
                // A fresh response is built with userInfo, securityQuestion and addInfo allocated,
                // so the writes below and the later 102 result never reach a null nested object.
                this.checkDeviceResponse = new CheckDeviceResponse();
                this.checkDeviceResponse.userInfo = new UserDetails();
                this.checkDeviceResponse.userInfo.securityQuestion = new SecurityQuestion();
                this.checkDeviceResponse.addInfo = new AdditionalInfo();
                try {
                    Bundle bundle = data.getExtras();
                    this.checkDeviceResponse.deviceStatus = bundle.getString("deviceStatus");
                    this.checkDeviceResponse.smsStatus = bundle.getString("smsStatus");
                    this.checkDeviceResponse.simStatus = bundle.getString("simStatus");
                    this.checkDeviceResponse.deviceId = bundle.getString("deviceId");
                    this.checkDeviceResponse.statusDesc = bundle.getString("statusDesc");
                    this.checkDeviceResponse.userInfo.mobileNumber = bundle.getString("mobileNo");
                    this.checkDeviceResponse.userInfo.tempVPA = bundle.getString("virtualAddress");
                    bundle.getString("yblRefNo");
                    this.checkDeviceResponse.flowSimId = bundle.getString("simNo");
                    this.checkDeviceResponse.userMsg = bundle.getString("regMsg");
                    // deviceId is assigned three times from the bundle; the last read,
                    // "flowIMEINo", is the value it keeps.
                    this.checkDeviceResponse.deviceId = bundle.getString("flowIMEINo");
                    this.checkDeviceResponse.smsGateWayNo = bundle.getString("smsGateWayNo");
                    this.checkDeviceResponse.smsGateWayContent = bundle.getString("smsContent");
                    this.checkDeviceResponse.smsGateWayKey = bundle.getString("smsEncKey");
                    this.checkDeviceResponse.listKeysFlag = bundle.getString("lkeysFlag");
                    this.checkDeviceResponse.addInfo.addInfo1 = bundle.getString("add1");
                    this.checkDeviceResponse.addInfo.addInfo2 = bundle.getString("add2");
                    this.checkDeviceResponse.deviceId = bundle.getString("flowIMEINo");
                    // A status of MC12 or MC16 takes priority over the device and SIM codes.
                    if (bundle.getString("status") != null && bundle.getString("status").equalsIgnoreCase("MC12")) {
                        sendSslPinningError();
                    } else if (bundle.getString("status") != null && bundle.getString("status").equalsIgnoreCase("MC16")) {
                        setResultAndFinish(bundle);
                    } else if (this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && this.checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                        DeviceSession.getInstance().setFlowSimId(this.checkDeviceResponse.flowSimId);
                        appLocalData.virtualAddress = checkDeviceResponse.userInfo.tempVPA;
                        appLocalData.mobileNo = checkDeviceResponse.userInfo.mobileNumber;
                        if (apiType != null && apiType.equalsIgnoreCase("transaction")) {
                            // P2P COLLECT in transaction mode goes to RegistrationAccountList with
                            // the registration flag and DeviceSession's transaction id; its result
                            // arrives as REQUEST_REGISTRATION.
                            if (appLocalData.paymentType.equalsIgnoreCase("P2P")
                                    && appLocalData.transactionType.equalsIgnoreCase("COLLECT")) {
                                // addInfo2 is saved as the merchant's app-generated id only when
                                // it is non-empty and not "NA", and the cached copy is cleared so
                                // that the saved value is read next.
                                if (!TextUtils.isEmpty(this.checkDeviceResponse.addInfo.addInfo2) && !this.checkDeviceResponse.addInfo.addInfo2.equalsIgnoreCase("NA")) {
                                    AppConstants.cachedAppGenId = null;
                                    SharedPreferenceHelper.getInstance().saveAppGenId(merchantId, this.checkDeviceResponse.addInfo.addInfo2);
                                }
                                onPauseDemand = true;
                                markNoPause();
                                appLocalData.reqFlag = AppConstants.REQ_FLAG_REGISTRATION;
                                appLocalData.virtualAddress = checkDeviceResponse.userInfo.tempVPA;
                                appLocalData.merchantTxnId = DeviceSession.getInstance().getTransactionId();
                                Intent intent = new Intent(VerifyActivity.this, RegistrationAccountList.class);
                                intent.putExtras(toBundle(appLocalData));
                                startActivityForResult(intent, AppConstants.REQUEST_REGISTRATION);
                            } else {
                                if (!TextUtils.isEmpty(this.checkDeviceResponse.addInfo.addInfo2) && !this.checkDeviceResponse.addInfo.addInfo2.equalsIgnoreCase("NA")) {
                                    AppConstants.cachedAppGenId = null;
                                    SharedPreferenceHelper.getInstance().saveAppGenId(merchantId, this.checkDeviceResponse.addInfo.addInfo2);
                                }
                                startAccountSelection(toBundle(appLocalData));
                            }
                        } else {
                            // Outside transaction mode the CheckDevice extras go straight back to
                            // the caller.
                            returnResult(data.getExtras());
                        }
                    } else if (this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && this.checkDeviceResponse.simStatus.equalsIgnoreCase("SNN")) {
                        DeviceSession.getInstance().setFlowSimId(this.checkDeviceResponse.flowSimId);
                        startSecretDetails(this.checkDeviceResponse);
                    } else if (this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("DN") && this.checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                        DeviceSession.getInstance().setFlowSimId(this.checkDeviceResponse.flowSimId);
                        startSecretDetails(this.checkDeviceResponse);
                    } else if (this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("DN") && this.checkDeviceResponse.simStatus.equalsIgnoreCase("SNN")) {
                        // SS offers ACCEPT to open VPA registration, or RESEND to reveal the SIM
                        // picker again and log a resend event.
                        if (this.checkDeviceResponse.smsStatus.equalsIgnoreCase("SS")) {
                            intentExtras.putString("mobileNo", this.checkDeviceResponse.userInfo.mobileNumber);
                            if (isSmsPending)
                                hideSmsLayout();
                            DialogUtil.showAlertWithButton(this, this.checkDeviceResponse.userMsg, "ACCEPT", "RESEND", new DialogCallback() {
                                @Override
                                public void onPositive() {
                                    startRegisterVpa();
                                }

                                @Override
                                public void onNegative() {
                                    Analytics.getInstance(getApplicationContext()).trackEvent("Mobile_Verification_Resend");
                                    showSimChangeRetry();
                                }
                            });
                        } else if (this.checkDeviceResponse.smsStatus.equalsIgnoreCase("SN")) {
                            if (isSmsPending)
                                hideSmsLayout();
                            else {
                                if (smsLayout.getVisibility() == View.VISIBLE)
                                {
                                    smsLayout.setVisibility(View.GONE);
                                }
                                showSimChangeRetry();
                            }
                        }
                    } else if (this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("F") || this.checkDeviceResponse.deviceStatus.equalsIgnoreCase("MC05")) {
                        returnResult(data.getExtras());
                    } else {
                        startDeviceFlow();
                    }
                } catch (Exception e) {
                    // Any exception while reading or routing this result becomes a technical
                    // error.
                    sendTechnicalError();
                }
            } else if (requestCode == AppConstants.REQUEST_REGISTRATION && resultCode == RESULT_OK && data != null) {
                Gson gson;

                Type listType;

                Bundle bundle = data.getExtras();
                onPauseDemand = true;
                markNoPause();

                if (bundle.getString("status").equals("S")) {
                    String str = "accList";
                    listType = new TypeToken<List<AccountDetails>>() {
                    }.getType();
                    gson = new Gson();
                    List<AccountDetails> accountList = gson.fromJson(bundle.getString(str), listType);

                    for (k = 0; k < accountList.size(); k++) {
                        if (((AccountDetails) accountList.get(k)).defAccFlag.equalsIgnoreCase("T") || ((AccountDetails) accountList.get(k)).defAccFlag.equalsIgnoreCase("C")) {
                            appLocalData.accId = "" + accountList.get(k).accountId;
                            // The payment reuses the merchant's transaction id and description
                            // rather than a generated id.
                            appLocalData.merchantTxnId = appLocalData.merchantTxnID;
                            appLocalData.txnNote = appLocalData.transactionDesc;
                            appLocalData.enckey = encKey;
                            Intent intent = new Intent(VerifyActivity.this, PayActivity.class);
                            intent.putExtras(toBundle(appLocalData));
                            startActivityForResult(intent, 111);
                            return;
                        }
                    }
                } else {
                    // Any status other than S ends the screen with the registration result.
                    setResultAndFinish(data.getExtras());
                }
            } else if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                setResultAndFinish(data.getExtras());
            } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                data.getExtras().getString("yblRefNo");
                txnStatus = data.getExtras().getString("status");
                data.getExtras().getString("statusDesc");
                String SeQueList = data.getExtras().getString("seQueList");
                try {
                    JSONArray jsonArray = new JSONArray(SeQueList);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String quesDtls = jsonObject.getString("quesdtls");
                        String secQid = jsonObject.getString("secQid");
                        this.checkDeviceResponse.userInfo.securityQuestion.question = quesDtls;
                        this.checkDeviceResponse.userInfo.securityQuestion.id = Integer.parseInt(secQid);
                    }
                    startDeviceFlow();
                } catch (JSONException e) {
                }
            } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                onPauseDemand = true;

                bundle.getString("yblRefNo");
                txnStatus = bundle.getString("status");
                String statusDesc = bundle.getString("statusDesc");
                bundle.getString("mobileNo");
                if (txnStatus.equalsIgnoreCase("S")) {
                    AppConstants.cachedAppGenId = null;
                    SharedPreferenceHelper.getInstance().saveAppGenId(merchantId, bundle.getString("add1"));
                    startCheckDevice();
                } else if (txnStatus.equalsIgnoreCase("MU03")) {
                    DialogUtil.showAlertWithButton(this, statusDesc, getResourceString(R.string.yes_sdk_create_new_upi_id), getResourceString(R.string.yes_sdk_go_back), new DialogCallback() {
                        @Override
                        public void onPositive() {
                            startDeregistration(appLocalData);
                        }

                        @Override
                        public void onNegative() {
                            setResultAndFinish(bundle);
                        }
                    });
                } else {
                    DeviceInfoHelper.showDialogFinishing(this, statusDesc, "", false);
                }
            } else if (requestCode == 106 && resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                onPauseDemand = true;
                String status = bundle.getString("status");
                if (status.equalsIgnoreCase("MC07")) {
                    setResultAndFinish(bundle);
                } else {
                    setResultAndFinish(bundle);
                }
            } else if (requestCode == 109 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                setResultAndFinish(data.getExtras());
            } else if (requestCode == 401 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                Bundle bundle = data.getExtras();
                DebugLog.logDebug(className, "status : " + bundle.getString("status"));
                DebugLog.logDebug(className, "statusDesc : " + bundle.getString("statusDesc"));
                if (bundle.getString("status").equals("S")) {
                    isSmsPending = true;
                    startCheckDevice();
                } else if (bundle.getString("status").equals("MC07")) {
                } else {
                    showAlertDialog(bundle.getString("statusDesc"));
                }
            } else if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                setResultAndFinish(data.getExtras());
            } else if (requestCode == 110 && resultCode == RESULT_OK && data != null) {
                onPauseDemand = true;
                try {
                    String txtStatus = "";
                    String txnNo = "";
                    String txtRespCode = "";
                    String approvalRefNo = "";
                    String txtRef = "";
                    try {

                        String answer = data.getStringExtra("response");
                        txnNo = UiUtil.upiResponseField(answer, "txnId");
                        txtRespCode = UiUtil.upiResponseField(answer, "responseCode");
                        approvalRefNo = UiUtil.upiResponseField(answer, "ApprovalRefNo");
                        txtStatus = UiUtil.upiResponseField(answer, "Status");
                        txtRef = UiUtil.upiResponseField(answer, "txnRef");



                    }catch (Exception e){
                        Bundle bundle = data.getExtras();
                        txnNo = bundle.getString("txnID");
                        txtRespCode = bundle.getString("respCode");
                        approvalRefNo = bundle.getString("approvalNo");
                        txtStatus = bundle.getString("status");
                        txtRef = bundle.getString("trnRefNo");
                    }
                    // The result keeps a fixed set of keys; fields this screen cannot know go out
                    // empty, and the raw response string travels alongside them.
                    Bundle bundle = new Bundle();
                    bundle.putString("pgMeTrnRefNo", "");
                    bundle.putString("orderNo", txnNo);
                    bundle.putString("txnAmount", "");
                    bundle.putString("tranAuthdate", "");
                    bundle.putString("status", txtStatus);
                    bundle.putString("statusDesc", "");
                    bundle.putString("responsecode", txtRespCode);
                    bundle.putString("approvalCode", approvalRefNo);
                    bundle.putString("payerVA", "");
                    bundle.putString("npciTxnId", "");
                    bundle.putString("refId", txtRef);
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
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(bundle);
                    resultIntent.putExtra("response", data.getStringExtra("response"));

                    setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    sendTechnicalError();
                }
            }
        }catch (Exception e) {
            sendTechnicalError();

        }
    }
    @Override
    public void onBackPressed() {
        // super is not called; the cancel-result helper is left to close the screen.
        sendCancelledResult(appLocalData);
    }
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action, so dialogs and new screens do not open under
        // it.
        hideKeyboard();
        int resID = v.getId();
        if (resID == R.id.submitImageView) {
            Analytics.getInstance(getApplicationContext()).trackEvent("Mobile_Verification");
            presenter.confirmSim();
        } else if (resID == R.id.primarySimLinearLayout) {
            // A SIM row can be selected only after showDeviceDetails has filled its provider
            // label.
            if (!primaryProviderTextView.getText().toString().isEmpty()) {
                selectPrimarySim();
            }
        } else if (resID == R.id.secondarySimLinearLayout) {
            if (!secondaryProviderTextView.getText().toString().isEmpty()) {
                selectSecondarySim();
            }
        } else if (resID == R.id.acceptTextView) {
            presenter.submitSecretQuestion();
        } else if (resID == R.id.declineTextView) {
            // Decline finishes without setting a result here.
            finish();
        } else if (resID == R.id.submitUpdateButton) {
            // A visible mobile-number section means the secret answer is being submitted;
            // otherwise the presenter re-evaluates the device status.
            if (mobileNoLayout.getVisibility() == View.VISIBLE) {
                presenter.submitSecretQuestion();
            } else {
                presenter.handleDeviceStatus();
            }
        }
        else if (resID == R.id.infoVpaMobileImageView) {
            presenter.showMobileInfo();
        } else if (resID == R.id.newRegisterButton) {
            startDeregistration(appLocalData);
        } else if (resID == R.id.infoSecurityQuestionImageView) {
            presenter.showSecretQuestionInfo();
        } else if (resID == R.id.infomobileNoImageview) {
            showMobileNoInfo();
        } else if (resID == R.id.skipTextView) {
            sendCancelledResult(appLocalData);
        } else if (resID == R.id.termsConditionTextView) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.bank.example/pdf/tnc_upi_pdf")));
        } else if (resID == R.id.otherAppButton) {

            Analytics.getInstance(getApplicationContext()).trackEvent("Pay_using_other_UPI_app");
            // P2P PAY only logs events here and then falls through to startPaymentIntent below.
            if (appLocalData.paymentType.equalsIgnoreCase("P2P") &&
                    appLocalData.transactionType.equalsIgnoreCase("PAY")) {
                Analytics.getInstance(getApplicationContext()).trackEvent("Pay_using_other_UPI_app");
                Analytics.getInstance(getApplicationContext()).trackEvent("pay_using_other_upi_apps_intent_registration");
            } else if (appLocalData.paymentType.equalsIgnoreCase(AppConstants.PAYMENT_TYPE_P2M) && appLocalData.isShowCollectOrIntentP2M.equalsIgnoreCase("ME_INTENT")) {
                Analytics.getInstance(getApplicationContext()).trackEvent("Pay_using_other_UPI_app");
                Analytics.getInstance(getApplicationContext()).trackEvent("pay_using_other_upi_apps_collect_registration");
                startPaymentIntent(intentExtras);
                return;
            } else {
                onPauseDemand = true;
                markNoPause();

                Analytics.getInstance(getApplicationContext()).trackEvent("pay_using_other_upi_apps_intent_registration");


                // Every other case opens PayUsingOtherAppActivity as request 112, with add2
                // replaced by the whitelisted accounts and apiType set to "transaction_type".
                appLocalData.add2 = appLocalData.whitelistedAccnts;
                appLocalData.apiType = "transaction_type";
                Intent linkIntent = new Intent(this, PayUsingOtherAppActivity.class);
                linkIntent.putExtras(toBundle(appLocalData));
                startActivityForResult(linkIntent, 112);
                return;


            }
            startPaymentIntent(intentExtras);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes without a result and still lets super handle the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Select primary sim to proceed for verification.
     */
    public void selectPrimarySim() {
        primaryImageView.setImageResource(R.drawable.yes_sdk_ic_sim_selected);
        primaryProviderTextView.setTextColor(getResources().getColor(R.color.yes_sdk_black));
        primaryImageView.setSelected(true);
        // The presenter records slot 1 (selectSecondarySim passes 2); on API 22 and above, sends
        // read the SIM back through presenter.getSelectedSim().
        this.presenter.selectSim(1);
        simTwoImageView.setImageResource(R.drawable.yes_sdk_ic_sim_normal);
        secondaryProviderTextView.setTextColor(getResources().getColor(R.color.yes_sdk_sim));
        simTwoImageView.setSelected(false);
    }

    @Override
    public void showSimChangeRetry() {
        // Only re-shows the content; the rest of the layout state is left as it is.
        contentRelativeLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void showDeviceNotRegistered() {
        // Shows the second note and hides the second SIM row's icon and label.
        noteTwoTextView.setVisibility(View.VISIBLE);
        simTwoImageView.setVisibility(View.GONE);
        secondaryProviderTextView.setVisibility(View.GONE);
    }

    @Override
    public void showNotActivated() {
        // The no-SIM layout replaces the main content.
        contentRelativeLayout.setVisibility(View.GONE);
        noSimCardLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showNoDeviceAccess() {
        noteTwoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoPrimarySim() {
        primaryLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoSecondarySim() {
        secondaryLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Like showUpdateDeviceLayout, but the note text is replaced with the update-device string,
     * the existing-mobile section is hidden and a different event is logged.
     */
    @Override
    public void showDualSimDisabled() {
        Analytics.getInstance(getApplicationContext()).trackEvent("update_profile_device_draft");
        if (smsLayout.getVisibility() == View.GONE) {
            smsLayout.setVisibility(View.VISIBLE);
        }
        mobileNoLayout.setVisibility(View.GONE);
        reVerifyNoteOneTextView.setText(getResourceString(R.string.yes_sdk_update_device));
        updateDeviceLayout.setVisibility(View.VISIBLE);
        contentRelativeLayout.setVisibility(View.GONE);
        existingMobileLayout.setVisibility(View.GONE);
    }

    /**
     * Select secondary sim to proceed for verification.
     */
    public void selectSecondarySim() {
        simTwoImageView.setImageResource(R.drawable.yes_sdk_ic_sim_selected);
        secondaryProviderTextView.setTextColor(getResources().getColor(R.color.yes_sdk_black));
        primaryImageView.setSelected(false);
        this.presenter.selectSim(2);
        primaryImageView.setImageResource(R.drawable.yes_sdk_ic_sim_normal);
        primaryProviderTextView.setTextColor(getResources().getColor(R.color.yes_sdk_sim));
        simTwoImageView.setSelected(true);
    }

    @Override
    public void showSimUnchanged() {
        reVerifyNoteOneTextView.setText(getResourceString(R.string.yes_sdk_update_device));
    }

    /**
     * Delivery reports do not change the flow: for "SMS_DELIVERED_UPDATE" both -1
     * (Activity.RESULT_OK) and 0 return at once, and "SMS_DELIVERED" reports do not match the
     * check.
     */
    public class DeliveredUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals("SMS_DELIVERED_UPDATE")) {
                switch (getResultCode()) {
                    case -1:
                        return;
                    case 0:
                        return;
                    default:
                }
            }

        }
    }

    /**
     * Handles both send reports. -1 is Activity.RESULT_OK; 1 to 4 are the SmsManager send-failure
     * codes; 0 and anything else are ignored. The update action leads to the update layout or a
     * dialog that re-runs the check, while the verification action leads to a delayed device check
     * or the SIM picker.
     */
    public class SentUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("SMS_SENT_UPDATE")) {
                switch (getResultCode()) {
                    case -1:
                        dismissProgress();
                        showUpdateDeviceLayout();
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        dismissProgress();
                        showSmsRetryDialog();
                        return;
                    case 0:
                    default:
                        return;
                }
            } else {
                switch (getResultCode()) {
                    case -1:
                        // After a successful verification send, it waits 10000 ms before
                        // dismissing progress and running a new device check.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                startCheckDevice();
                            }
                        }, 10000L);
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // A failed verification send goes back to the SIM picker through
                        // showSmsSendFailedDialog.
                        dismissProgress();
                        showSmsSendFailedDialog();
                        return;
                    case 0:
                    default:
                }
            }

        }
    }
    /**
     * Watches incoming SMS while registered; the only effect is to raise onPauseDemand so that the
     * next resume does not show the exit dialog.
     */
    public class SmsReceivedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            DebugLog.logDebug("SMSBroadcastReceiver", "Intent recieved: " + paramIntent.getAction());
            if ("android.provider.Telephony.SMS_RECEIVED".equals(paramIntent.getAction())) {
                Bundle bundle = paramIntent.getExtras();
                SmsMessage[] messages = null;
                if (bundle != null) {
                    // Each PDU in the "pdus" extra is decoded into an SmsMessage; only the first
                    // message's sender is checked.
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    messages = new SmsMessage[pdusObj.length];
                    for (int i = 0; i < pdusObj.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    }
                    // short sender numbers are treated as the verification gateway
                    if (messages.length > -1 && messages[0].getDisplayOriginatingAddress().length() < 10) {
                        onPauseDemand = true;
                        markNoPause();
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // for example when no SMS was sent; the catch absorbs it.
            unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveredReceiver);
            unregisterReceiver(smsReceivedReceiver);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            dismissExitDialog();
            dismissProgressDialog();
        } catch (Exception e) {

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only the sent and delivered receivers are dropped on pause; the SMS-received
            // receiver stays registered until onDestroy, and the next send registers the other two
            // again.
            unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveredReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int pmCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(pmCode, permission, grantResult);
        // Request 1004: any denied permission stops here; if all are granted, DeviceSession is
        // initialised and a device check starts. With empty arrays the loop finds no denial and
        // the lengths match, so the check still starts.
        switch (pmCode) {
            case 1004:
                for (int i = 0; i <= grantResult.length - 1; i++) {
                    if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }
                if (permission.length == grantResult.length) {
                    DeviceSession.init(this);
                    startCheckDevice();
                }
        }
    }
    @Override
    public void onResume() {
        DebugLog.logDebug("onResume", "onResume");
        // Example: the first resume, or a return from a planned launch, only clears onPauseDemand;
        // a resume after onStop with no planned launch shows the exit dialog.
        if (!isPaused || onPauseDemand) {
            onPauseDemand = false;
        } else if (isPaused) {
            showExitDialog();
        }

        super.onResume();

    }


    @Override
    public void onStop() {
        // The flag is set before super.onStop, so onResume can tell that the screen was stopped.
        isPaused = true;
        super.onStop();
        DebugLog.logDebug(className, "onStop : OnPauseDemand : " + onPauseDemand);
        DebugLog.logDebug(className, "onStop : onPauseFlag : " + isPaused);
    }


}
