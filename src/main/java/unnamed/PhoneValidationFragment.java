/*
 * Collects a phone number and country dial code, and keeps the submit button enabled only when the
 * number is long enough for the chosen code. A formatted, checked number goes to the host activity
 * through PhoneValidationCallBacks. onCreateView wires the views, builds the clickable consent
 * text and prefills the number from the SIM, a cached contact or the fragment arguments. The
 * country code changes only through ChooseCountryCodeActivity, whose result reaches
 * onActivityResult and then updateCountry to refresh the hint, length limit, button and flag. The
 * submit button leads to submitPhoneNumber, which checks length, consent and the number pattern
 * before calling back.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.phonevalid.PhoneNumberParseException;
import lanvivel.commons.phonevalid.server.PhoneValidationCallBacks;
import lanvivel.commons.phonevalid.ui.ChooseCountryCodeActivity;
import lanvivel.commons.phonevalid.ui.PhoneValidationActivity;
import lanvivel.commons.phonevalid.ui.UserEnteredPhoneNumber;

import java.util.ArrayList;

public class PhoneValidationFragment extends BaseFragment {
    /**
     * Request code for ChooseCountryCodeActivity; onActivityResult acts only on results tagged
     * with it.
     */
    private static final int COUNTRY_CODE_SELECTOR = 100;
    private final String tag = PhoneValidationFragment.class.getSimpleName();
    private Button submitButton;
    private EditText phoneInput;
    private EditText countryCodeInput;
    private TextView countryCodeInfo;
    private LinearLayout countryFlagLayout;
    private TextView countryFlagText;
    private ImageView flagImage;
    private CheckBox termsCheckBox;
    private TextView termsText;
    private TextView descriptionText;
    /**
     * Filled from the prefill-phone-number argument when that key is present; otherwise it stays
     * null.
     */
    private UserEnteredPhoneNumber prefilledNumber = null;
    /**
     * When true, the consent box is pre-checked and hidden along with its text, and the
     * description switches to the new-number text.
     */
    private boolean isModifyScenario = false;
    /**
     * Set in onActivityCreated, which runs after onCreateView, so it is still null while
     * onCreateView prefills the inputs.
     */
    PhoneValidationActivity phoneActivity;
    String detectedNumber;
    LinearLayout countryLayout;


    /**
     * The host activity, cast in onAttach; submitPhoneNumber passes the checked number to it.
     */
    private PhoneValidationCallBacks callbacks;
    /**
     * Every body is empty; onCreateView removes it before adding it, so the same instance is never
     * registered twice on the country code input.
     */
    private TextWatcher noOpWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
        }
    };

    /**
     * Stores the modify flag in the arguments bundle, which survives the fragment being recreated;
     * onCreateView reads it back.
     */
    public static PhoneValidationFragment newInstance(boolean isModifyScenario) {
        Bundle b = new Bundle();
        b.putBoolean("is-modify-phone-number-scenario", isModifyScenario);

        PhoneValidationFragment f = new PhoneValidationFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Like the other factory, but also stores a serializable number whose ISD code and digits
     * onCreateView copies into the two inputs.
     */
    public static PhoneValidationFragment newInstance(UserEnteredPhoneNumber number, boolean isModifyScenario) {
        Bundle b = new Bundle();
        b.putSerializable("prefill-phone-number", number);
        b.putBoolean("is-modify-phone-number-scenario", isModifyScenario);

        PhoneValidationFragment f = new PhoneValidationFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Fails at once with a ClassCastException naming the required interface when the host does not
     * implement PhoneValidationCallBacks, because submitPhoneNumber relies on callbacks being set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (PhoneValidationCallBacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement the Interface " + PhoneValidationCallBacks.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the numeric input type on every resume.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public String getFragmentName() {
        // Screen name for analytics; the event calls below pass the same string.
        return "C2_EnterPhone";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        phoneActivity = (PhoneValidationActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_validation, viewGroup, false);
        submitButton = (Button) view.findViewById(R.id.phone_valid_submit);
        phoneInput = (EditText) view.findViewById(R.id.phone_valid_editText);
        countryCodeInput = (EditText) view.findViewById(R.id.phone_valid_isdcode);
        countryCodeInfo = (TextView) view.findViewById(R.id.phone_valid_countrycode_info);
        countryFlagText = (TextView) view.findViewById(R.id.country_flag);
        flagImage = (ImageView) view.findViewById(R.id.flag);
        countryFlagLayout = (LinearLayout) view.findViewById(R.id.country_flag_layout);
        countryFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCountryPicker();
            }
        });


        // Not focusable, so the keyboard never opens for it and a tap opens the picker instead;
        // its text comes only from the prefill argument and the picker result.
        countryCodeInput.setFocusable(false);
        countryCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCountryPicker();
            }
        });

        countryLayout = (LinearLayout) view.findViewById(R.id.country_layout);
        // Starts disabled and greyed; the prefill paths below, the text watcher and updateCountry
        // each turn it on once the length rule is met.
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.black));
        submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);

        phoneInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-runs the length rule on every edit, using the current code. With code 91
                // input is capped at 10 characters and the button is enabled only above 9, so
                // exactly 10. Any other code caps input at 15 and enables from 7. Example: code 44
                // with 7 digits enables; code 91 with 9 digits stays greyed.
                String isdcode = countryCodeInput.getText().toString();
                // phoneActivity is null during onCreateView, so the setText calls made there skip
                // this rule; those paths set the button state themselves.
                if (phoneActivity != null){

                    if (isdcode.equals("91")) {
                        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                        if (phoneInput.getText().toString().length() > 9) {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                            submitButton.setTextColor(getResources().getColor(R.color.white_color));
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                            submitButton.setTextColor(getResources().getColor(R.color.black));
                            submitButton.setEnabled(false);
                        }
                    } else {
                        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                         if (phoneInput.getText().toString().length() > 6) {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                            submitButton.setTextColor(getResources().getColor(R.color.white_color));
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                            submitButton.setTextColor(getResources().getColor(R.color.black));
                            submitButton.setEnabled(false);
                        }
                    }

                }
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCountryPicker();
            }
        });

        termsCheckBox = (CheckBox) view.findViewById(R.id.checkbox_terms);

        termsText = (TextView) view.findViewById(R.id.terms_textview);

        // Read before the consent UI is set up; both factories always set this key.
        isModifyScenario = getArguments().getBoolean("is-modify-phone-number-scenario");
        if (isModifyScenario) {
            // Pre-checking lets the consent check in submitPhoneNumber pass while the box is
            // hidden.
            termsCheckBox.setChecked(true);
            termsCheckBox.setVisibility(View.GONE);
            termsText.setVisibility(View.GONE);
        }
        // Opens the licence page only when the network is available and shows a toast otherwise.
        // The page opens through an implicit intent action that carries a title, a URL and an
        // isPdf flag.
        ClickableSpan termsAndCondition = new ClickableSpan() {

            @Override
            public void onClick(View tv) {

                if(DeviceInfoHelper.isNetworkAvailable(getActivity())) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link", "C2_EnterPhone", "fragment");
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.REGISTER_YOUR_NUMBER)
                            .setUiElement(FirebaseEventParams.UiElementName.TERMS_AND_CONDITION_LINK)
                            .setDescription(FirebaseEventParams.Description.OPEN_TERMS));

                    Intent browserIntent = new Intent();
                    browserIntent.setAction("AboutUsUrlIF");
                    browserIntent.putExtra("titleString", "End User License Agreement");
                    browserIntent.putExtra("isPdf", false);
                    browserIntent.putExtra("Url", "http://static.vendor.example/legal/eula.html");
                    startActivity(browserIntent);
                }else {
                    showToast(getString(R.string.checkyourinternet));
                }
            }
        };
        // Same flow as the terms span, but for the privacy page; it logs the same analytics labels
        // as the terms link.
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View tv) {

                if(DeviceInfoHelper.isNetworkAvailable(getActivity())) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "T&C link", "C2_EnterPhone", "fragment");
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.REGISTER_YOUR_NUMBER)
                            .setUiElement(FirebaseEventParams.UiElementName.TERMS_AND_CONDITION_LINK)
                            .setDescription(FirebaseEventParams.Description.OPEN_TERMS));

                    Intent browserIntent = new Intent();
                    browserIntent.setAction("AboutUsUrlIF");
                    browserIntent.putExtra("titleString", "Privacy Policy");
                    browserIntent.putExtra("isPdf", false);
                    browserIntent.putExtra("Url", "http://static.vendor.example/legal/privacy-policy.html");
                    startActivity(browserIntent);
                }else {
                    showToast(getString(R.string.checkyourinternet));
                }
            }
        };

       // The spans sit at fixed character offsets in social_sign_up_terms: 18 to 38 gets the terms
       // link and 41 to the end gets the privacy link, each also underlined. Rewording or
       // translating that string shifts which text lies under those offsets, and an end past the
       // string's length makes setSpan throw.
       SpannableString WordtoSpan = new SpannableString(getActivity().getResources().getString(R.string.social_sign_up_terms));
        WordtoSpan.setSpan(termsAndCondition,18, 38, 0);
        WordtoSpan.setSpan(privacyPolicy, 41, WordtoSpan.length(), 0);
        WordtoSpan.setSpan(new UnderlineSpan(), 18, 38, 0);
        WordtoSpan.setSpan(new UnderlineSpan(), 41, WordtoSpan.length(), 0);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(WordtoSpan);

        descriptionText = (TextView) view.findViewById(R.id.phone_valid_description);

        // Picks the description by app type; any other type keeps the layout's text.
        if (((PhoneValidationActivity)getActivity()).resolveAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE) {
            descriptionText.setText(getString(R.string.phone_valid_desc));
        }
        else if (((PhoneValidationActivity)getActivity()).resolveAppType() == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET) {
            descriptionText.setText(getString(R.string.phone_valid_desc_clovenet));
        }


        // Runs after the app-type choice, so in the modify case this text always wins.
        if(isModifyScenario) {
            descriptionText.setText(getString(R.string.register_with_new_number));
        }

        try {

            // SIM and cached-contact prefill run only when both contact permissions are granted.
            // Any exception in this block is printed, and the screen carries on without a prefill.
            int READ_CONTACTS = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS);
            int WRITE_CONTACTS = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_CONTACTS);

            boolean contactsAccess = READ_CONTACTS == PackageManager.PERMISSION_GRANTED;
            boolean contactWriteAccess = WRITE_CONTACTS == PackageManager.PERMISSION_GRANTED;

            if (contactsAccess && contactWriteAccess)
                detectedNumber = extractLocalNumber();

            // A SIM-derived number is used only at exactly 10 characters, and it enables the
            // button without checking the country code.
            if (detectedNumber != null && !detectedNumber.equals("") && detectedNumber.length() == 10) {
                phoneInput.setText(detectedNumber);
                submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                submitButton.setTextColor(getResources().getColor(R.color.white_color));
                submitButton.setEnabled(true);

            } else {
                if (contactsAccess && contactWriteAccess) {
                    // Fallback when the SIM gives nothing usable: the user's cached phone number,
                    // enabled under the general rule of more than 6 characters.
                    String local_number = ContactCache.getInstance().getUserDetails().getPhoneNumber();
                    if (local_number != null && !local_number.equals("")) {
                        phoneInput.setText(local_number);
                        if (phoneInput.getText().toString().length() > 6) {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                            submitButton.setTextColor(getResources().getColor(R.color.white_color));
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                            submitButton.setTextColor(getResources().getColor(R.color.black));
                            submitButton.setEnabled(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // onCreateView runs again whenever the view is recreated, so removing first keeps the same
        // watcher from stacking.
        countryCodeInput.removeTextChangedListener(noOpWatcher);
        countryCodeInput.addTextChangedListener(noOpWatcher);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(tag, "Click of the Phone Validation Input");

                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "Phone_Submit", "C2_EnterPhone", "fragment");


                submitPhoneNumber();


            }
        });

        // The prefill argument is handled last, so it replaces any SIM or contact number set
        // above.
        if (getArguments() != null) {
            Bundle b = getArguments();
            if (b.containsKey("prefill-phone-number")) {
                prefilledNumber = (UserEnteredPhoneNumber) b.getSerializable("prefill-phone-number");
                if (prefilledNumber != null) {
                    countryCodeInput.setText(prefilledNumber.getIsdCode());
                    phoneInput.setText(prefilledNumber.getPhoneNumber());

                    // Applies the more-than-6 rule whatever the prefilled ISD code is.
                    if (phoneInput.getText().toString().length() > 6) {
                        submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                        submitButton.setTextColor(getResources().getColor(R.color.white_color));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                        submitButton.setTextColor(getResources().getColor(R.color.black));
                        submitButton.setEnabled(false);
                    }


                }
            }

            // Reads the flag again and falls back to false if the key is absent.
            if (b.containsKey("is-modify-phone-number-scenario")) {
                isModifyScenario = b.getBoolean("is-modify-phone-number-scenario");
            } else {
                isModifyScenario = false;
            }


        }

        return view;
    }

    /**
     * The choice comes back through onActivityResult under COUNTRY_CODE_SELECTOR.
     */
    private void openCountryPicker() {
        Intent i = new Intent(getContext(), ChooseCountryCodeActivity.class);
        startActivityForResult(i, COUNTRY_CODE_SELECTOR);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: more than 15 characters,
     * unchecked consent, more than 10 characters with code 91, then formatting and
     * isValidPhoneNumber. Only a number that passes every check reaches callbacks, followed by an
     * analytics event that carries the formatted number.
     */
    private void submitPhoneNumber() {
        String phoneNumber = phoneInput.getText().toString();
        String countryCode = countryCodeInput.getText().toString();

        if (phoneNumber.length() > 15) {
            Log.d(tag, "Too many digits for phone number " + phoneNumber);
            showToast(getString(R.string.max_didgits_allowed)+"15");
            phoneInput.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            showToast(getString(R.string.please_agree_terms));
        } else {
            if (countryCode.equals("91") && phoneNumber.length() > 10) {
                showToast("Please enter a valid phone number");
                phoneInput.requestFocus();
            } else {
                try {
                    // formatNumber combines the code and the digits. A PhoneNumberParseException
                    // shows its own reason; any other exception is only logged. Both clear the
                    // input.
                    String phoneStr = PhoneNumberFormatter.formatNumber(getActivity(), countryCode, phoneNumber);
                    if (!isValidPhoneNumber(phoneStr)) {
                        // The message is filled with the formatted string, and the input is
                        // cleared for re-entry.
                        showToast(String.format(getString(R.string.invalid_phone_number), phoneStr));
                        phoneInput.setText("");
                        phoneInput.requestFocus();
                    } else {
                        // The callback gets the formatted number plus the raw code and digits, in
                        // the same UserEnteredPhoneNumber form that the prefill factory accepts.
                        callbacks.onPhoneValidateClick(phoneStr, new UserEnteredPhoneNumber(countryCode, phoneNumber));
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.REGISTER_YOUR_NUMBER)
                                .setUiElement(FirebaseEventParams.UiElementName.SUBMIT_BUTTON)
                                .setDescription(FirebaseEventParams.Description.OPEN_CONFIRM_MOBILE_NUMBER_DAILOG)
                                .addParam("kh_user_mobile_number",phoneStr));
                    }


                } catch (PhoneNumberParseException e) {
                    showToast(e.getErroReason());
                    phoneInput.setText("");
                    phoneInput.requestFocus();
                } catch (Exception e) {
                    Log.d(tag, "Exception parsing phone number " + e.toString());
                    phoneInput.setText("");
                    phoneInput.requestFocus();
                }

               

            }
        }

    }

    /**
     * Accepts a trimmed string of a plus sign and 8 to 15 digits whose first digit is not zero. A
     * string starting with +91 must also be +91 followed by 10 digits, the first being 6 to 9.
     * Example: "+919876543210" passes both checks; "+915876543210" fails the +91 rule; "+1234567"
     * has only 7 digits and fails.
     */
    public static boolean isValidPhoneNumber(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        if (s.isEmpty()) return false;
       if (s.startsWith("+91") && !s.matches("\\+91[6-9][0-9]{9}")) {
            return false;
        }
        return s.matches("^\\+[1-9]([0-9]){6,13}[0-9]$");
    }

    private void showToast(String toast) {
       makeText(toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Called with the picker result. The hint lists the single country for the prefix, or all
     * matches joined by commas, or a not-recognized message when the list is empty.
     */
    private void updateCountry(String phonePrefix, String countryName) {
        ArrayList<String> countryList = PhoneNumberFormatter.getCountriesForCode(getActivity(), phonePrefix);
        if (countryList.isEmpty()) {
            countryCodeInfo.setText(String.format(getString(R.string.country_not_recognized), phonePrefix.trim()));
            countryCodeInfo.setVisibility(View.VISIBLE);
        } else {
            if (countryList.size() == 1) {
                countryCodeInfo.setText(String.format("Country code %s - %s", phonePrefix, countryList.get(0)));
                countryCodeInfo.setVisibility(View.VISIBLE);
            } else {
                countryCodeInfo.setText(String.format("Country code %s - %s", phonePrefix, TextUtils.join(",", countryList)));
                countryCodeInfo.setVisibility(View.VISIBLE);
            }
        }

        // Repeats the text watcher's length rule, because a new code does not fire the phone
        // input's watcher.
        if (phonePrefix.equals("91")) {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            if (phoneInput.getText().toString().length() > 9) {
                submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                submitButton.setTextColor(getResources().getColor(R.color.white_color));
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                submitButton.setTextColor(getResources().getColor(R.color.black));
                submitButton.setEnabled(false);
            }


        } else {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            if (phoneInput.getText().toString().length() > 6) {
                submitButton.setBackgroundResource(R.drawable.reflex_button_bg_new);
                submitButton.setTextColor(getResources().getColor(R.color.white_color));
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.reflex_button_bg_greyed);
                submitButton.setTextColor(getResources().getColor(R.color.black));
                submitButton.setEnabled(false);
            }
        }

        // The flag is set only when the prefix maps to region codes; otherwise only the flag text
        // is cleared. If loading the drawable fails, the text is cleared and the not-recognized
        // message is shown.
        if (PhoneNumberFormatter.getRegionCodesForCode(getActivity(), phonePrefix).isEmpty()) {
            countryFlagText.setText("");
        } else {
            try {
                Drawable drawable = PhoneNumberFormatter.getFlagDrawable(getActivity(), countryName.toLowerCase());
                flagImage.setImageDrawable(drawable);
                countryFlagText.setText(countryName);
            }catch (Exception e) {
                e.printStackTrace();
                countryFlagText.setText("");
                countryCodeInfo.setText(String.format(getString(R.string.country_not_recognized), phonePrefix.trim()));
                countryCodeInfo.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns an empty string only when READ_SMS and READ_PHONE_STATE are both denied. With either
     * one granted it returns the line-1 number, which can be null.
     */
    private String readSimPhoneNumber() {

        TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String mPhoneNumber = tMgr.getLine1Number();

        return mPhoneNumber;

    }

    // Drops the leading two characters of the SIM number (the country prefix)
    private String extractLocalNumber() {
        // Returns null for a null number or one of two characters or fewer. Example:
        // "919876543210" becomes "9876543210", which the 10-character check in onCreateView
        // accepts; "+919876543210" becomes 12 characters and is rejected there.
        String fullNumber = readSimPhoneNumber();
        if (fullNumber != null && fullNumber.length() > 2) {
            return fullNumber.substring(2);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a choice with result code 200, not RESULT_OK. The extras carry the
        // dial prefix and the country name used to find the flag.
        if (requestCode == COUNTRY_CODE_SELECTOR && resultCode == 200) {
            String phonePrefix = data.getStringExtra("extra_country_selected");
            String country = data.getStringExtra("extra_country_name_selected");
            // The code input's only watcher does nothing, so updateCountry has to run here to
            // refresh the hint, limit, button and flag.
            countryCodeInput.setText(phonePrefix);
            updateCountry(phonePrefix, country);
        }
    }
}
