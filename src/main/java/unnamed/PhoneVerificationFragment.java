/*
 * Screen for entering a six-character phone verification code. onCreateView reads the number from
 * the arguments and shows it. It keeps submit disabled until exactly six characters are typed and
 * starts a 60-second countdown; if the countdown ends before a code event arrives, the resend
 * controls appear. A code delivered on the event bus between onStart and onStop fills the field.
 * Submit hands the code to the hosting activity through PhoneValidationCallBacks, which onAttach
 * takes from the activity, and resend passes control back to that activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import lanvivel.commons.PinEntryEditText;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.phonevalid.server.PhoneValidationCallBacks;

public class PhoneVerificationFragment extends BaseFragment {
    /**
     * With one-second ticks the label counts whole seconds left, e.g. 59400 ms shows 59.
     */
    private final int timeoutMillis = 60000;
    private final int tickIntervalMillis = 1000;
    private String phoneNumber;
    PhoneValidationCallBacks callbacks;
    private TextView phoneNumberText;
    private PinEntryEditText otpInput;
    private TextView timerText;
    private Button submitButton;
    private TextView resendButton;
    private TextView resendDescription;
    private final String TAG = PhoneVerificationFragment.class.getSimpleName();
    /**
     * Set only by onOtpRead; once true, onFinish leaves the resend controls hidden.
     */
    private boolean otpReceived = false;
    /**
     * Built in the constructor, started in setupViews and cancelled in onDestroyView.
     */
    private final CountDownTimer countDownTimer;
    private String pendingCode = "";

    public static PhoneVerificationFragment newInstance() {
        PhoneVerificationFragment phoneVerificationFragment = new PhoneVerificationFragment();
        return phoneVerificationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, phoneNumber stays null; with arguments but no such key, it is an
        // empty string.
        if (null != getArguments()) {
            phoneNumber = getArguments().getString("CLoveAppValidPhoneNo", "");
        }
        View rootView = inflater.inflate(R.layout.fragment_verification, container, false);
        phoneNumberText = (TextView) rootView.findViewById(R.id.phone_verify_number_tv);
        otpInput = (PinEntryEditText) rootView.findViewById(R.id.phone_verify_code);
        timerText = (TextView) rootView.findViewById(R.id.phone_verify_timer);
        submitButton = (Button) rootView.findViewById(R.id.phone_verification_submit);
        resendDescription = (TextView) rootView.findViewById(R.id.phone_verify_resend_otp_description);
        resendButton = (TextView) rootView.findViewById(R.id.phone_verification_resend_otp_button);
        // In the starting state, resend is hidden and submit is disabled and greyed, the same look
        // the text watcher gives for any length other than six.
        resendButton.setVisibility(View.GONE);
        resendDescription.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.black));
        submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enable submit; five or seven disable it again.
                if (otpInput.length() == 6) {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white_color));
                    submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.black));
                    submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                }

            }

        });
        // Runs after every view is looked up, because it fills the views and starts the timer
        // whose callbacks update them.
        setupViews();
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_OPEN)
                .setScreenName(FirebaseEventParams.ScreenName.ENTER_OTP));
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != countDownTimer)
            countDownTimer.cancel();
    }

    public PhoneVerificationFragment() {
        // The callbacks touch views that exist only after onCreateView, so the timer must not
        // start before then.
        countDownTimer = new CountDownTimer(timeoutMillis, tickIntervalMillis) {
            public void onTick(long millisUntilFinished) {
                final String timerString = getResources()
                        .getString(R.string.phone_verify_code_timer, (millisUntilFinished / 1000));
                timerText.setText(timerString);
            }

            public void onFinish() {
                // Skipped once a code has arrived, which leaves the last tick's text in place.
                if (!otpReceived) {
                    timerText.setText(R.string.sms_otp_not_received);
                    resendButton.setVisibility(View.VISIBLE);
                    resendDescription.setVisibility(View.VISIBLE);
                }
            }

        };
    }

    private void setupViews() {
        phoneNumberText.setText(phoneNumber);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpText = otpInput.getText().toString();
                // An empty field shows a toast and does not reach the host activity.
                if (AppUtils.isStringEmpty(otpText)) {
                    makeText("Please enter a valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP,"OTP Submit", "C3_verifyPhone","fragment");

                    // callbacks was set in onAttach from the hosting activity.
                    callbacks.onPhoneVerificationClick(otpText);
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.ENTER_OTP).
                                    setUiElement(FirebaseEventParams.UiElementName.SUBMIT_BUTTON)
                            .setDescription(FirebaseEventParams.Description.OPEN_CONFIRM_ACCOUNT));
                }
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP,"Resend OTP", "C3_verifyPhone","fragment");
                // Resend hands control to the host through resetToPhoneValidation; this fragment
                // sends nothing itself.
                callbacks.resetToPhoneValidation();
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.ENTER_OTP)
                        .setUiElement(FirebaseEventParams.UiElementName.RETRY_BUTTON)
                        .setDescription(FirebaseEventParams.Description.OPEN_REGISTER_YOUR_NUMBER));
            }
        });
        // Starts the 60-second countdown each time the views are set up.
        countDownTimer.start();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PhoneValidationCallBacks fails here with a
            // ClassCastException naming the activity.
            callbacks = (PhoneValidationCallBacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement the Interface");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means onOtpRead is delivered only
        // while the fragment is started.
        BusProvider.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    /** The code read from the OTP SMS (CloveSMSReceiver) fills the field; the user submits it. */
    @Subscribe
    public void onOtpRead(NamedItem otp) {
        // Marks the code as received before filling the field. The text watcher then enables
        // submit if the code has six characters, and the user still has to tap it.
        otpReceived = true;
        pendingCode = otp.text;
        otpInput.setText(pendingCode);
    }

    @Override
    public String getFragmentName() {
        // Same name as the analytics screen label used in the tap events.
        return "C3_verifyPhone";
    }
}
