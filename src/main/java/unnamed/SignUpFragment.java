/*
 * Shows a profile form that collects name, email, birth date, gender, height and weight, validates
 * it, and sends it as JSON through SignUpService, both to create and to edit a profile.
 * onCreateView reads the mode and device values from the arguments bundle, then initViews wires
 * the listeners and chooses between an edit form prefilled from stored user and fitness data and
 * an empty new-profile form. Height and weight text is rewritten by bus events, which arrive only
 * between onStart and onStop. Social sign-in results come in through onSocialDataReady, which
 * fills the name and writes the social picture to a private file used as the upload image. Tapping
 * save runs submitForm, then submitSignUp, and every validation or login failure is reported to
 * the host activity through onSocialLoginError.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.fitnesscommons.model.FitnessData;
import lanvivel.commons.model.entities.UpdateFitnessEvent;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.social.server.SignUpEmailErrorTypes;
import lanvivel.commons.social.server.SignUpPayLoad;
import lanvivel.commons.social.server.SignUpService;
import lanvivel.commons.social.server.SignUpType;
import lanvivel.commons.social.server.SignUpValidationCallBacks;
import lanvivel.commons.social.ui.InfoUpdateEvent;
import lanvivel.commons.social.ui.SignUpActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpFragment extends SocialLoginFragment implements View.OnClickListener, ImageLoadListener {
    /**
     * Log tag used by every Log.d call in this class.
     */
    private final String tag = SignUpFragment.class.getSimpleName();
    private TextInputEditText nameEditText, emailEditText, ageEditText, heightEditText, weightEditText;
    private ImageView profileImageView;
    private TextView saveTextView, maleTextView, femaleTextView;
    private ImageView maleImageView, femaleImageView;
    private LinearLayout maleLayout, femaleLayout;
    private Button manualSignUpButton;
    private Toolbar toolbar;
    private TextView toolbarTitleView;
    private ImageView toolbarBackImageView;
    private FloatingActionButton editImageButton;
    public LinearLayout socialSignUpContainer;
    public RelativeLayout manualSignUpContainer;
    /**
     * The host activity, cast in onAttach; it receives progress and failure reports and is also
     * handed to SignUpService.
     */
    private SignUpValidationCallBacks callbacks;
    /**
     * Set only by fillProfileFields from the stored user model, so it stays null for a new profile
     * when passed to SignUpService.
     */
    private String userId;
    /**
     * True once a profile picture is loaded or saved; when it is false and imageBytes is null,
     * submitForm writes the bundled contact image as the upload file. Cleared on a cancelled login
     * and on errors outside edit mode.
     */
    boolean hasProfileImage = false;
    /**
     * Replaced in onCreateView by the argument value, which is null if the key is absent; a null
     * type matches none of the branches in initViews.
     */
    SignUpType signUpType = SignUpType.EDIT_PROFILE;
    /**
     * Values from the social sign-in bundle; socialName is later overwritten with the name field
     * text so that submitSignUp sends what the user edited.
     */
    String socialName, birthday, socialLink, socialGender, socialEmail;
    /**
     * Holds the last picked birth date and seeds the date picker; it starts at the current time.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Last picked date parts; month is zero-based, as DatePicker delivers it.
     */
    int year = 0, month = 0, day = 0;
    /**
     * birthDate is the yyyy-MM-dd form of a date picked in this session and stays empty otherwise;
     * selectedGender holds the localized gender string shown as selected.
     */
    String birthDate = "", selectedGender;
    /**
     * Closes the soft keyboard for the window of the given view, used before opening the date
     * picker or switching gender.
     */
    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /* lets have interaction on click of dialog box*/
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Keeps two forms of the picked date: the field shows dd/MM/yyyy and birthDate keeps
        // yyyy-MM-dd. For example, picking 5 March 1990 (monthOfYear 2) gives "05/03/1990" in the
        // field and "1990-03-05" in birthDate.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int monthOfYear, int dayOfMonth) {
            year = selectedYear;
            month = monthOfYear;
            day = dayOfMonth;
            // Only the date fields are changed, so the time of day from Calendar.getInstance
            // remains; the formats below print no time.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            // set selected date into Date Field
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            birthDate = inputFormat.format(calendar.getTime());
            ageEditText.setText(outputFormat.format(calendar.getTime()));
        }
    };
    /**
     * The following four fields are read from the arguments bundle in onCreateView.
     */
    private boolean isCloveUser;
    private String phoneVerificationCode;
    /**
     * An address passed in by the caller; if it is empty, fillProfileFields takes the one stored
     * in the user model.
     */
    private String bleDeviceAddress;
    /**
     * When true, a non-edit sign-up is switched to EDIT_PROFILE in initViews so the form is
     * prefilled and submitted as an edit.
     */
    private boolean isExistingUser;

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means the @Subscribe handlers below receive
        // events only while the fragment is started.
        BusProvider.getInstance().getBus().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The fragment must be created with an arguments bundle; a null bundle would make the next
        // calls throw NullPointerException.
        Bundle args = getArguments();
        isCloveUser = args.getBoolean("is-clove-user", false);
        phoneVerificationCode = args.getString("phone-verification-code-key","");
        bleDeviceAddress = args.getString("ble-device-address","");
        isExistingUser = args.getBoolean("is-existing-user-key", false);
        signUpType = (SignUpType) args.getSerializable("CloveAppSignUpType");
        // The default gender is set before initViews because fillProfileFields may replace it with
        // the stored value.
        selectedGender = getString(R.string.gender_male);
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        initViews(view);
        return view;
    }
    /**
     * Runs before onCreateView, so callbacks is set before any click can use it; a host that does
     * not implement SignUpValidationCallBacks fails at attach time with a ClassCastException that
     * names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            callbacks = (SignUpValidationCallBacks) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + "must implement the Interface");
        }
        super.onAttach(activity);
    }

    /**
     * Binds all views and listeners, replaces the activity toolbar with this layout's toolbar, and
     * then chooses the form mode.
     */
    private void initViews(View view) {
        nameEditText = (TextInputEditText) view.findViewById(R.id.sign_up_name);
        profileImageView = (ImageView) view.findViewById(R.id.sign_in_camera);
        profileImageView.setOnClickListener(this);
        weightEditText = (TextInputEditText) view.findViewById(R.id.user_weight);
        heightEditText = (TextInputEditText) view.findViewById(R.id.user_height);
        femaleLayout = (LinearLayout) view.findViewById(R.id.female_layout);
        femaleImageView = (ImageView) view.findViewById(R.id.gender_female_iv);
        femaleTextView = (TextView) view.findViewById(R.id.gender_female_tv);

        // Height, weight and age are not focusable, so a tap opens a picker dialog through onClick
        // instead of the keyboard.
        weightEditText.setFocusable(false);
        heightEditText.setFocusable(false);

        weightEditText.setOnClickListener(this);
        heightEditText.setOnClickListener(this);

        maleLayout = (LinearLayout) view.findViewById(R.id.male_layout);
        maleImageView = (ImageView) view.findViewById(R.id.gender_male_iv);
        maleTextView = (TextView) view.findViewById(R.id.gender_male_tv);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);

        ageEditText = (TextInputEditText) view.findViewById(R.id.user_age);
        ageEditText.setOnClickListener(this);
        ageEditText.setFocusable(false);
        saveTextView = (TextView) view.findViewById(R.id.save);
        saveTextView.setOnClickListener(this);
        manualSignUpButton = (Button) view.findViewById(R.id.btn_manual_signup);
        manualSignUpButton.setOnClickListener(this);
        emailEditText = (TextInputEditText) view.findViewById(R.id.sign_up_email);
        socialSignUpContainer = (LinearLayout) view.findViewById(R.id.social_signup_container);
        manualSignUpContainer = (RelativeLayout) view.findViewById(R.id.manual_signup_container);
        editImageButton = (FloatingActionButton) view.findViewById(R.id.edit_image);
        editImageButton.setOnClickListener(this);
        socialGender = getResources().getString(R.string.gender_female);

        // updating toolbar
        Toolbar signInToolbar = (Toolbar) getActivity().findViewById(R.id.sign_in_toolbar);
        signInToolbar.setVisibility(View.GONE);
        toolbar = (Toolbar) view.findViewById(R.id.dashboard_toolbar);
        toolbar.setBackgroundResource(R.color.app_default_color);
        toolbarTitleView = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarBackImageView = (ImageView) view.findViewById(R.id.toolbar_back_iv);
        // setToolbarTitle must run before hideToolbarBackArrow, because both use
        // toolbarBackImageView, which is assigned just above.
        setToolbarTitle(R.string.profile);
        hideToolbarBackArrow();
        ((SignUpActivity) getActivity()).setupToolBar(toolbar);
        saveTextView.setVisibility(View.VISIBLE);
        // Set after the resource background above, so this toolbar color is the one that shows.
        toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTextColor(Color.parseColor("#ffffff"));
        // The height text is parsed as an integer and checked with isValidHeight, where 0 counts
        // as valid; for example "20" shows the toast, while "0" and "170" do not.
        heightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!heightEditText.getText().toString().equals("") && !isValidHeight(Integer.parseInt(heightEditText
                        .getText().toString()))) {
                    AppUtils.showLongToast(getActivity(),"Height cannot be greater than 272cm or less than 30cm.");
                }
            }
        });
        // EDIT_PROFILE and existing users both get the prefilled form with an update label;
        // NEW_PROFILE shows an empty form; any other type leaves the containers as the layout
        // defines them.
        if (signUpType == SignUpType.EDIT_PROFILE) {
            fillProfileFields();
            socialSignUpContainer.setVisibility(View.GONE);
            manualSignUpContainer.setVisibility(View.VISIBLE);
            saveTextView.setText(getString(R.string.update_profile));
        } else if (isExistingUser) {
            signUpType = SignUpType.EDIT_PROFILE;
            fillProfileFields();
            socialSignUpContainer.setVisibility(View.GONE);
            manualSignUpContainer.setVisibility(View.VISIBLE);
            saveTextView.setText(getString(R.string.update_profile));
        } else if (signUpType == SignUpType.NEW_PROFILE) {
            manualSignUpContainer.setVisibility(View.VISIBLE);
            socialSignUpContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Prefills the form from the user model and fitness summary kept by AppPreferenceHelper; if
     * there is no stored user, nothing is filled.
     */
    private void fillProfileFields() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        UserDataModel userInfo = AppPreferenceHelper.getUserDataModel(getActivity().getApplicationContext());
        FitnessData fitnessData = AppPreferenceHelper.getFitnessSummary(getActivity().getApplicationContext());

        if (userInfo != null) {

            // A device address passed in the arguments takes priority over the stored one.
            if (AppUtils.isStringEmpty(bleDeviceAddress)) {
                bleDeviceAddress = userInfo.getCloveDeviceBLEID();
            }
            userId = userInfo.getId();
            nameEditText.setText(userInfo.getName());
            // The comparison ignores case, and the stored value is then replaced by the exact
            // resource string; any gender other than male, including an unknown value, selects
            // female.
            selectedGender = userInfo.getGender() != null ? userInfo.getGender() : getString(R.string.gender_male);
            if (selectedGender.equalsIgnoreCase(getString(R.string.gender_male))) {
                maleImageView.setImageResource(R.drawable.male_selected);
                maleTextView.setTextColor(getResources().getColor(R.color.profile_text_color));
                femaleImageView.setImageResource(R.drawable.female_unselected);
                femaleTextView.setTextColor(getResources().getColor(R.color.gender_unselected));
                selectedGender = getString(R.string.gender_male);
            } else {
                femaleImageView.setImageResource(R.drawable.female_selected);
                femaleTextView.setTextColor(getResources().getColor(R.color.profile_text_color));
                maleImageView.setImageResource(R.drawable.male_unselected);
                maleTextView.setTextColor(getResources().getColor(R.color.gender_unselected));
                selectedGender = getString(R.string.gender_female);
            }
            emailEditText.setText(userInfo.getEmail() != null ? userInfo.getEmail() : "");

            // Without fitness data, height and weight are cleared, so no earlier text remains.
            if (fitnessData != null) {
                heightEditText.setText(fitnessData.getHeight() != null ? fitnessData.getHeight() : "");
                weightEditText.setText(fitnessData.getWeight() != null ? fitnessData.getWeight() : "");
            } else {
                heightEditText.setText("");
                weightEditText.setText("");
            }
            try {
                // The stored age is a yyyy-MM-dd date shown as dd/MM/yyyy, for example
                // "1990-03-05" becomes "05/03/1990". birthDate is not set here, so submitSignUp
                // relies on the field text.
                ageEditText.setText(userInfo.getAge() != null ? outputFormat.format(dateFormat.parse(userInfo.getAge())) : "");
            } catch (ParseException e) {
                // an unparsable age leaves the field unchanged
            }
            // Passing this as the listener lets onImageLoaded mark that a profile picture exists.
            ImageLoader.loadImage(getActivity(), userInfo.getDpUrl(), profileImageView,this);


        }
    }
    /**
     * Checks the fields in a fixed order and reports only the first failure: name, then age, then
     * gender, then height and weight, then ranges, then email. Every failure goes through
     * onSocialLoginError. That turns the progress indicator off and, outside edit mode, clears
     * hasProfileImage.
     */
    private void submitForm() {
        // A name made only of spaces, such as "   ", is empty after the spaces are removed and
        // fails with NOT_VALID_NAME.
        String nameWithoutSpace = nameEditText.getText().toString().replaceAll(" ", "");
        if ((nameEditText.getText() != null) && !AppUtils.isStringEmpty(nameEditText.getText().toString()) && !AppUtils.isStringEmpty(nameWithoutSpace)) {
            if (ageEditText.getText().toString().isEmpty()) {
                onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.VALID_AGE_DATA));
            } else if (selectedGender.isEmpty()) {
                onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.VALID_GENDER_DATA));
            } else if (!(AppUtils.isStringEmpty(weightEditText.getText().toString())) && !(AppUtils.isStringEmpty(heightEditText.getText().toString()))) {
                // Weight may be a decimal, while height must be an integer.
                double weight = Double.parseDouble(weightEditText.getText().toString().trim());
                int height = Integer.parseInt(heightEditText.getText().toString().trim());
                // Zero is checked first, so 0 gives VALID_HEIGHTWEIGHT rather than a range error;
                // height 25 gives INVALID_HEIGHT and weight 0.5 gives INAVLID_WEIGHT.
                if (weight == 0 || height == 0) {
                    onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.VALID_HEIGHTWEIGHT));
                } else if (height < 30 || height > 272) {
                    onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.INVALID_HEIGHT));
                } else if (weight < 1 || weight > 450) {
                    onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.INAVLID_WEIGHT));

                } else if (!(emailEditText.getText().toString().isEmpty()) && !(isValidEmail(emailEditText.getText().toString()))) {
                    onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.NOT_VALID_EMAIL_ID));

                } else {
                    double user_weight = Double.parseDouble(weightEditText.getText().toString());
                    int user_height = Integer.parseInt(heightEditText.getText().toString());
                    // With no chosen or loaded picture, the bundled contact drawable is written as
                    // JPEG quality 70 to the private file _profile_img.jpg, and imageFile points
                    // at it, so the request carries an image. If the write fails, the exception is
                    // only printed and the flags stay unchanged.
                    if (imageBytes == null && !hasProfileImage) {
                        try {
                            FileOutputStream fileOutputStream = getActivity().openFileOutput("_profile_img.jpg", Context.MODE_PRIVATE);
                            Bitmap getResourcesBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.contact);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            getResourcesBitMap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                            getResourcesBitMap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            imageFile = new File(getActivity().getFilesDir() + "/" + "_profile_img.jpg");
                            hasProfileImage = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!heightEditText.getText().toString().equals("") && !isValidHeight(Integer.parseInt(heightEditText.getText().toString()))) {
                        onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.INVALID_HEIGHT));
                    } else {
                        // The current field text becomes socialName because submitSignUp reads the
                        // name from that field.
                        socialName = nameEditText.getText().toString();

                        /*saving user weight and height to preference*/
                        PreferenceUtils.saveValue(getActivity(), CloveCommonPreference.USER_WEIGHT, "" + user_weight);
                        PreferenceUtils.saveValue(getActivity(), CloveCommonPreference.USER_HEIGHT, "" + user_height);
                        // The progress indicator set on save stays on here; SignUpService receives
                        // the callbacks and reports the outcome.
                        submitSignUp();
                    }
                }
            } else {
                onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.VALID_HEIGHTWEIGHT));

            }
        } else {
            onSocialLoginError(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.NOT_VALID_NAME));
        }
    }
    public static boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Each branch tests a different id, so at most one branch runs for a given view.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sign_in_camera) {
            showImagePickerDialog();
        }
        if (viewId == R.id.edit_image) {
            showImagePickerDialog();
        }
        if (viewId == R.id.sign_in_fb_option) {
            // Progress is shown before sign-in starts; it is turned off again by
            // onSocialDataReady, onSocialLoginCancelled or onSocialLoginError.
            callbacks.onSignInProgress(true);
            signInWithFacebook();

        }
        if (viewId == R.id.sign_in_google_option) {
            callbacks.onSignInProgress(true);
            // Google sign-in is only attempted when Play Services reports SUCCESS; otherwise, or
            // if the sign-in call throws, an error message goes through onSocialLoginError.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity())
                    == ConnectionResult.SUCCESS) {
                try {
                    signInWithGoogle();

                } catch (Exception ex) {
                    onSocialLoginError(getResources().getString(R.string.social_google_internal_error));
                }
            } else {
                onSocialLoginError(getResources().getString(R.string.social_google_error));
            }
        }
        if (viewId == R.id.save) {
            // Progress is turned on first because every path through submitForm either reports an
            // error, which turns it off, or hands over to SignUpService.
            callbacks.onSignInProgress(true);
            submitForm();
        }
        if (viewId == R.id.btn_manual_signup) {
            manualSignUpContainer.setVisibility(View.VISIBLE);
            socialSignUpContainer.setVisibility(View.GONE);
        }
        if (viewId == R.id.user_age) {
            hideKeyboard(getActivity(), view);
            // The picker opens at the last picked date, or today. Its maximum is three years
            // before now, so birth dates within the last three years cannot be picked.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -3);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePickerDialog.show();
        }
        if (viewId == R.id.female_layout) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select gender", "My profile screen", "activity");
            hideKeyboard(getActivity(), view);
            // Same selected and unselected styling as in fillProfileFields; selectedGender is set
            // to the exact resource string used later in the payload.
            femaleImageView.setImageResource(R.drawable.female_selected);
            femaleTextView.setTextColor(getResources().getColor(R.color.profile_text_color));
            maleImageView.setImageResource(R.drawable.male_unselected);
            maleTextView.setTextColor(getResources().getColor(R.color.gender_unselected));
            selectedGender = getString(R.string.gender_female);

        }
        if (viewId == R.id.male_layout) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select gender", "My profile screen", "activity");
            hideKeyboard(getActivity(), view);
            maleImageView.setImageResource(R.drawable.male_selected);
            maleTextView.setTextColor(getResources().getColor(R.color.profile_text_color));
            femaleImageView.setImageResource(R.drawable.female_unselected);
            femaleTextView.setTextColor(getResources().getColor(R.color.gender_unselected));
            selectedGender = getString(R.string.gender_male);

        }
        if (viewId == R.id.user_weight) {
            // Height and weight pickers cannot be dismissed by back or an outside touch, so they
            // close only through their own controls.
            WeightPickerDialog customDialog = new WeightPickerDialog(getActivity(), R.style.GenericDialog);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setCanceledOnTouchOutside(false);
        }

        if (viewId == R.id.user_height) {
            HeightPickerDialog customDialog = new HeightPickerDialog(getActivity(), R.style.GenericDialog);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setCanceledOnTouchOutside(false);

        }
    }
    @Override
    protected void onSocialDataReady(Bundle params) {
        Log.d(tag, "on social login success");
        callbacks.onSignInProgress(false);
        manualSignUpContainer.setVisibility(View.VISIBLE);
        socialSignUpContainer.setVisibility(View.GONE);
        //fill up fields
        socialName = params.getString("social_Name", "");
        birthday = params.getString("social_birthDay", "");
        socialLink = params.getString("social_socialLink", "");
        socialGender = params.getString("social_gender", "");
        socialEmail = params.getString("social_email", "");
        String strUrl = params.getString("social_profileImage", "");

        // The bitmap is saved to _profile_img.jpg asynchronously, and imageFile and
        // hasProfileImage are set only when loading completes, so a save tapped earlier may use
        // the default image instead.
        ImageLoader.loadBitmap(getActivity(), strUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap loadedImage, Transition<? super
                    Bitmap> glideAnimation) {

                String myFilePath = getActivity().getFilesDir() + "/_profile_img.jpg";
                try {
                    FileOutputStream fos = getActivity().openFileOutput("_profile_img.jpg", Context.MODE_PRIVATE);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                    fos.close();
                    imageFile = new File(getActivity().getFilesDir() + "/" + "_profile_img.jpg");
                    hasProfileImage = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        profileImageView.setVisibility(View.VISIBLE);
        profileImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A separate load shows the same picture in the view; this fragment is the listener, so
        // hasProfileImage is also set when it finishes.
        ImageLoader.loadImage(getActivity(), strUrl, profileImageView,this);
        nameEditText.setText(socialName);
    }
    @Override
    protected void onSocialLoginCancelled() {
        Log.d(tag, "On social login cancel");
        callbacks.onSignInProgress(false);
        // A cancelled login is reported as a NEW_PROFILE failure with an empty message.
        callbacks.onSignInFailure(SignUpType.NEW_PROFILE, "");
        hasProfileImage = false;
    }
    @Override
    protected void onSocialLoginError(String message) {
        Log.d(tag, "on Social login Exce : " + message);
        callbacks.onSignInProgress(false);
        // The failure is reported as NEW_PROFILE whatever the current mode. In edit mode
        // hasProfileImage is kept, because the picture then comes from the stored profile.
        callbacks.onSignInFailure(SignUpType.NEW_PROFILE, message);
        if (signUpType != SignUpType.EDIT_PROFILE) {
            hasProfileImage = false;
        }
    }
    @Override
    protected void onProfileImageReady(Bitmap profileImage) {
        // The picture is only applied if the view exists, and it is cropped to a circle.
        if ((profileImageView != null) && (profileImage != null)) {
            profileImageView.setImageBitmap(AppUtils.toCircleBitmap(profileImage));
            hasProfileImage = true;
        }
    }

    /**
     * Builds a SignUpPayLoad from the form, preferences and device values, serializes it with
     * Gson, and starts SignUpService with the current mode.
     */
    private void submitSignUp() {

        SignUpPayLoad model = new SignUpPayLoad();
        model.setName(socialName);

            // The gender is sent upper-cased from the localized resource string held in
            // selectedGender.
            model.setGender(selectedGender.toUpperCase());


        model.setEmail(emailEditText.getText().toString());

        // The dd/MM/yyyy field text is set first when a date was picked in this session; the block
        // below replaces it with yyyy-MM-dd whenever the text parses, for example "05/03/1990"
        // becomes "1990-03-05".
        if ((birthDate != null) && !(birthDate.isEmpty()))
            model.setBirthDate(ageEditText.getText().toString());
        if (!ageEditText.getText().toString().isEmpty()) {
            try {
                String dt = ageEditText.getText().toString();
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                Date dateObj = curFormater.parse(dt);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
                String parsedDateString = postFormater.format(dateObj);
                model.setBirthDate(parsedDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        model.setEmail(emailEditText.getText().toString());
        // The device ID is the platform's Settings.Secure ANDROID_ID value.
        model.setDeviceID(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        model.setMobileNumber(PreferenceUtils.loadValue(getActivity(), CloveCommonPreference.USER_PHONE_NO, ""));
        model.setRole("User");
        model.setSocialMediaId(socialLink);
        // The boolean argument is sent as the string "1" or "0".
        model.setIsCloveUser(isCloveUser ? "1" : "0");
        model.setbLEID(BluetoothAdapter.getDefaultAdapter().getAddress());
        // The stored or passed device address is sent as an empty string when null.
        model.setCloveDeviceBLEID(bleDeviceAddress == null ? "" : bleDeviceAddress);
        model.setVerificationCode(phoneVerificationCode);
        model.setGcmRegKey(PreferenceUtils.loadValue(getActivity(), CloveCommonPreference.FCM_REGISTRATION_ID, ""));
        Gson gson = new Gson();
        String signUpJson = gson.toJson(model);
        // userId is null for new profiles, and imageFile may be null if no image file was ever
        // written.
        SignUpService service = new SignUpService(getActivity(), signUpType, signUpJson, userId, imageFile, callbacks);
        service.triggerAPICall();
    }
    @Override
    public void onImageLoaded() {
        // Called by ImageLoader when a profile picture finished loading into the view.
        hasProfileImage = true;
    }
    /**
     * Refreshes the height and weight fields from the stored fitness data
     *
     * @param event update fitness event
     */
    @Subscribe
    public void updateFitnessSiummary(UpdateFitnessEvent event) {
        // Uses the same rules as fillProfileFields: missing values become empty text, and missing
        // fitness data clears both fields.
        FitnessData fitnessData = AppPreferenceHelper.getFitnessSummary(getActivity().getApplicationContext());
        Log.d(tag, "############## HEIGHT - "+ (fitnessData != null ? fitnessData.getHeight() : null));
        if (fitnessData != null) {
            heightEditText.setText(fitnessData.getHeight() != null ? fitnessData.getHeight() : "");
            weightEditText.setText(fitnessData.getWeight() != null ? fitnessData.getWeight() : "");
        } else {
            heightEditText.setText("");
            weightEditText.setText("");
        }
    }
    /**
     * Shows the given string resource as the title and makes the back icon act like the system
     * back button; toolbarTitleView and toolbarBackImageView must already be bound.
     */
    public void setToolbarTitle(int resId) {
        String titleValue = getResources().getString(resId);
        toolbarTitleView.setText(titleValue);
        toolbarBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * Hides the toolbar back arrow.
     */
    public void hideToolbarBackArrow() {
        // The back icon keeps its click listener but cannot be tapped while it is gone.
        toolbarBackImageView.setVisibility(View.GONE);
    }
    @Subscribe
    public void onInfoUpdated(InfoUpdateEvent infoUpdateEvent) {
        Log.d(tag, "############## HEIGHT/WEIGHT - "+ infoUpdateEvent.getValue());
        switch (infoUpdateEvent.getType()) {
            case HEIGHT:
                heightEditText.setText(infoUpdateEvent.getValue());
                break;
            case WEIGHT:
                weightEditText.setText(infoUpdateEvent.getValue());
                break;
            default:
        }
    }

    /**
     * Zero is accepted as not entered, and otherwise the range is 30 to 272 inclusive: 29 and 273
     * fail, while 30 and 272 pass. submitForm rejects zero separately.
     */
    public static boolean isValidHeight(int height){
        return (height == 0 || (height >= 30 && height <= 272));
    }
}
