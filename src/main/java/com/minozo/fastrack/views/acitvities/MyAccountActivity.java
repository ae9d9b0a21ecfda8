/*
 * Shows the signed-in user's stored profile (name, gender, email, phone, birth date, height,
 * weight, stride length and photo) in editable fields. It tracks, field by field, whether each
 * value differs from the stored one, and enables the Save button only while at least one does. On
 * Save, validateNormalSignIn checks the fields in a fixed order, writes height, weight and stride
 * to preferences, and triggerAPICall sends a SignUpPayLoad through SignUpService, which answers
 * through the SignUpValidationCallBacks methods. Photos from the camera or gallery pass through a
 * square crop before upload. Height and weight come back from picker dialogs as bus events, so the
 * bus must be registered while those dialogs are open.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.phonevalid.ui.PhoneValidationActivity;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.social.server.SignUpEmailErrorTypes;
import lanvivel.commons.social.server.SignUpPayLoad;
import lanvivel.commons.social.server.SignUpResponse;
import lanvivel.commons.social.server.SignUpService;
import lanvivel.commons.social.server.SignUpType;
import lanvivel.commons.social.server.SignUpValidationCallBacks;
import lanvivel.commons.social.ui.InfoUpdateEvent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.isportlibrary.entry.UserInfo;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.HeightPickerDialog;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.PreferenceUtils;
import unnamed.WeightPickerDialog;

/**
 * Screen for viewing and editing the user's profile.
 */

public class MyAccountActivity extends ToolbarActivity implements View.OnClickListener,ImageLoadListener,SignUpValidationCallBacks {

    /**
     * Used both as the log tag and as the screen name returned by getScreenName.
     */
    private static final String TAG = MyAccountActivity.class.getSimpleName();
    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult switches on them
     * to decide which image to hand to the cropper.
     */
    private final int ACTIVITY_SELECT_PHOTO = 0;
    private final int ACTIVITY_TAKE_PHOTO = 1;
    /**
     * Request code for the phone-validation screen; onActivityResult also expects that screen to
     * return this same value as its result code.
     */
    private final int REQUEST_CODE_FOR_PHONE_CHANGE = 500;
    /**
     * Set by requestCameraPermisson before any permission request; onRequestPermissionsResult
     * returns early while it is still null and compares the first granted permission against it.
     */
    private String[] requestPer;
    /**
     * File handed to SignUpService for upload; it stays null until a crop succeeds, then points at
     * the compressed private copy named by profile_name.
     */
    private File selFile;
    private String filePath;
    /**
     * File name inside the app's private files directory where the cropped and compressed profile
     * photo is written.
     */
    private final String profile_name = "_profile_img.jpg";
    /**
     * Bluetooth address copied from the stored user data and sent back in the payload; null
     * becomes an empty string there.
     */
    private String mBleDeviceAddress;
    String socialMediaID = "";
    /**
     * JPEG bytes of the latest cropped photo; validation accepts either these bytes or a non-empty
     * stored picture URL.
     */
    private byte[] photo;
    private UserDataModel userData;
    private boolean mIsCloveUser;
    /**
     * Set when the profile picture finishes loading and cleared whenever validation fails.
     */
    private boolean mPhotoLoaded;
    /**
     * Each of these flags is true while its field differs from the stored value; updateSaveUi
     * enables Save if any one of them is true.
     */
    private boolean isNameChanged;
    private boolean isEmailChanged;
    private boolean isPictureChanged;
    private boolean isStrideChanged;
    /**
     * Id of the profile being edited, passed to SignUpService with the save request.
     */
    private String mExistingUserId;
    /**
     * Start date for the birth-date picker; after a pick it keeps the chosen date, so reopening
     * the picker starts from the previous choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Last date chosen in the picker; month is zero-based, as Calendar uses it.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Starts disabled at half opacity; updateSaveUi switches it on and off as the change flags
     * move.
     */
    @BindView(R.id.save)
    TextView mSave;

    @BindView(R.id.account_name)
    TextInputEditText mName;

    @BindView(R.id.mobileNumber)
    TextInputEditText mMobileNumber;

    @BindView(R.id.account_height)
    TextInputEditText mHeight;

    @BindView(R.id.account_weight)
    TextInputEditText mWeight;

    /**
     * Holds the birth date, not a number of years: the picker writes it as dd/MM/yyyy and
     * triggerAPICall parses it back in that format.
     */
    @BindView(R.id.account_age)
    TextInputEditText mAge;

    @BindView(R.id.account_email)
    TextInputEditText mEmail;
    /**
     * Filled from the stored stride or from height × 0.413, and overwritten again whenever a new
     * height comes in from the picker.
     */
    @BindView(R.id.account_stride_length)
    TextInputEditText mStrideLength;

    /**
     * Tapping this button or the picture itself opens the same photo source chooser.
     */
    @BindView(R.id.edit_image)
    FloatingActionButton mEditPic;

    @BindView(R.id.profile_pic)
    ImageView mProfilePic;

    @BindView(R.id.female_layout)
    LinearLayout mFemaleLayout;
    @BindView(R.id.male_layout)
    LinearLayout mMaleLayout;

    @BindView(R.id.gender_male_tv)
    TextView mMaleTv;
    @BindView(R.id.gender_female_tv)
    TextView mFemaleTv;
    @BindView(R.id.gender_male_iv)
    ImageView mMaleIv;
    @BindView(R.id.gender_female_iv)
    ImageView mFemaleIv;

    @BindView(R.id.account_toolbar)
    Toolbar mToolbar;
    /**
     * The gender currently selected on screen, taken from the male or female string resource;
     * triggerAPICall sends it upper-cased.
     */
    String mGender;
    /**
     * Trimmed email copied here once all validation passes.
     */
    private String emailId;
    ProgressDialog dialog;
    /**
     * Option picked in showSelectionDialog; it is written to the GENDER_DATA preference only when
     * OK is pressed.
     */
    private String mSelected;
    /**
     * Sign-up type handed to SignUpService for the save request.
     */
    private SignUpType mSignupType = SignUpType.EDIT_PROFILE;

    private boolean isGenderChanged;
    /**
     * Sent as the payload's verification code.
     */
    private String mVerificationCode = "";
    private String gender;
    /**
     * Stored height and weight strings loaded in fillExistingUserData; onInfoUpdated compares
     * picker values against them to decide whether the field changed.
     */
    private String height;
    private String weight;
    private boolean isWeightChanged;
    private boolean isHeightChanged;
    private boolean isAgeChanged;
    private boolean isDatachanged;
    private String name;

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Hides the soft keyboard for the window that holds the given view, so the view must be
     * attached when this is called.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reports the class's simple name as the screen name to ToolbarActivity.
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * ButterKnife must bind the annotated fields before initViews, because initViews and
     * fillExistingUserData use them directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Registering here lets onInfoUpdated and onSessionExpired receive bus posts while the screen
     * is visible; onStop unregisters before calling super so a stopped activity gets no events.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    /**
     * Sets up the toolbar, fills the fields from stored data, wires the click handlers, then
     * attaches text watchers and focus checks that keep the change flags current.
     */
    private void initViews() {

        mToolbar.setBackgroundResource(R.color.app_default_color);
        setupToolBar(R.string.my_account);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mSave.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        TextView tv = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        tv.setTextColor(Color.parseColor("#ffffff"));
        // Save starts disabled; only updateSaveUi turns it back on.
        mSave.setEnabled(false);
        mSave.setAlpha(0.5f);
        // Runs before the text watchers below are attached, so its setText calls do not fire them.
        // For stride in particular, a computed default set against an empty stored value would
        // otherwise mark the field changed as soon as the screen opens.
        fillExistingUserData();

        mProfilePic.setOnClickListener(this);

        mEditPic.setOnClickListener(this);
        // Age, height and weight are made non-focusable so that a tap reaches onClick and opens a
        // picker instead of the keyboard.
        mAge.setOnClickListener(this);
        mAge.setFocusable(false);
        mMaleLayout.setOnClickListener(this);
        mFemaleLayout.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mHeight.setFocusable(false);
        mWeight.setFocusable(false);


        mHeight.setOnClickListener(this);
        mWeight.setOnClickListener(this);

        // Compares the typed stride with the STRIDE_LENGTH preference as text, ignoring case. With
        // "70" stored, typing "7" sets the flag, and typing back to "70" clears it again.
        mStrideLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!PreferenceUtils.loadValue(MyAccountActivity.this, CloveCommonPreference.STRIDE_LENGTH, "").equalsIgnoreCase(s.toString())) {
                    isStrideChanged = true;
                } else {
                    isStrideChanged = false;
                }

                updateSaveUi();

            }
        });
        // Compares against the name in userData, so restoring the original name (in any letter
        // case) clears the flag and may disable Save again.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!userData.getName().toString().equalsIgnoreCase(s.toString())) {
                    isNameChanged = true;
                } else {
                    isNameChanged = false;
                }

                updateSaveUi();

            }
        });

        // Same comparison as for the name, done against the stored email.
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!userData.getEmail().toString().equalsIgnoreCase(s.toString())) {
                    isEmailChanged = true;
                } else {
                    isEmailChanged = false;
                }
                updateSaveUi();

            }
        });


        // Fires on both gaining and losing focus. It only shows a toast and blocks nothing; the
        // check at save time uses isEmailValid instead.
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mEmail.getText().toString().trim().equals("")) {
                    boolean isValid = ReflexUtils.validateEmailAddress(mEmail.getText().toString().trim());

                    if (!isValid) {
                        AppUtils.showLongToast(MyAccountActivity.this, getString(R.string.enter_valid_email));

                    }
                }

            }
        });

        // Parses the weight as an int and shows a toast when validateWeight rejects it; like the
        // email check, it does not stop saving.
        mWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!mWeight.getText().toString().equals("")) {
                    if (!ReflexUtils.validateWeight(Integer.parseInt(mWeight.getText().toString()))) {
                        AppUtils.showLongToast(MyAccountActivity.this, getString(R.string.weight_greater_msg));
                    }
                }
            }
        });

        // Same as the weight check, using validateHeight and the height message.
        mHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!mHeight.getText().toString().equals("")) {
                    if (!ReflexUtils.validateHeight(Integer.parseInt(mHeight.getText().toString()))) {
                        AppUtils.showLongToast(MyAccountActivity.this, getString(R.string.height_greater_msg));
                    }
                }

            }
        });

    }

    /**
     * Loads the stored UserDataModel and copies it into the fields; when there is no stored model,
     * no field is filled.
     */
    private void fillExistingUserData() {
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "fill existing user data","My profile screen", "activity");
        userData = AppPreferenceHelper.getUserDataModel(this);
        if (null != userData) {
            UserInfo userInfo = UserInfo.getInstance(this);
            mName.setText(userData.getName());
            // A missing gender defaults to male and is written into userData, so the later gender
            // comparisons treat male as the stored value.
            if (userData.getGender() == null) {
                userData.setGender(getString(R.string.male));
            }
            // Compares ignoring case; any value other than the male string shows female as
            // selected.
            if (userData.getGender().equalsIgnoreCase(getString(R.string.male))) {
                mMaleIv.setImageResource(R.drawable.male_selected);
                mMaleTv.setTextColor(getResources().getColor(R.color.profile_text_color));
                mFemaleIv.setImageResource(R.drawable.female_unselected);
                mFemaleTv.setTextColor(getResources().getColor(R.color.gender_unselected));
                mGender = getString(R.string.male);
            } else {
                mFemaleIv.setImageResource(R.drawable.female_selected);
                mFemaleTv.setTextColor(getResources().getColor(R.color.profile_text_color));
                mMaleIv.setImageResource(R.drawable.male_unselected);
                mMaleTv.setTextColor(getResources().getColor(R.color.gender_unselected));
                mGender = getString(R.string.female);
            }
            mEmail.setText(userData.getEmail());
            mMobileNumber.setText(userData.getMobileNumber());
            // The number cannot be edited in place; a tap asks for confirmation and then opens the
            // phone validation screen.
            mMobileNumber.setFocusable(false);
            mMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                    builder.setTitle(getString(R.string.confirmation));
                    builder.setMessage(getString(R.string.update_mobile_no));

                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton(getString(R.string.change), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Do the OTP process here
                            Intent intent = new Intent(MyAccountActivity.this, PhoneValidationActivity.class);
                            // Tells the validation screen it is changing an existing number; the
                            // new number comes back in onActivityResult under
                            // REQUEST_CODE_FOR_PHONE_CHANGE.
                            intent.putExtra("is-modify-phone-number-scenario-key", true);
                            startActivityForResult(intent, REQUEST_CODE_FOR_PHONE_CHANGE);
                        }
                    });

                    builder.show();

                }
            });
            // A null age leaves the field empty, and saving then fails with VALID_AGE_DATA until a
            // date is picked.
            if (userData.getAge() != null) {
                mAge.setText(ReflexUtils.formatChange(userData.getAge()));
            } else {
                mAge.setText("");
            }


            // The default stride is the stored height × 0.413, truncated: "170" gives 70.21, which
            // becomes 70. An empty or non-integer height such as "170.5" throws
            // NumberFormatException and gives 0.
            int stridLenth;
            height = PreferenceUtils.loadValue(this, CloveCommonPreference.USER_HEIGHT, "");
            try {

                double stride = Integer.parseInt(height);
                stride = stride * 0.413;
                stridLenth = (int) stride;
            } catch (NumberFormatException nfe) {
                stridLenth = 0;
                nfe.printStackTrace();
            }
            // A stored stride is shown when it is present and not "0"; otherwise the computed
            // default is shown.
            String stride = PreferenceUtils.loadValue(MyAccountActivity.this, CloveCommonPreference.STRIDE_LENGTH, "");
            if (null != stride && !stride.isEmpty() && !stride.equalsIgnoreCase("0")) {
                mStrideLength.setText(stride);
            } else {
                mStrideLength.setText(stridLenth+"");


            }

            mHeight.setText(height);
            weight = "";
            // Weight is stored as text such as "65.0" (validateNormalSignIn saves a double), so it
            // is parsed and truncated for display: "65.7" shows as 65.
            weight = PreferenceUtils.loadValue(this, CloveCommonPreference.USER_WEIGHT, "");
            if (!weight.isEmpty()) {
                double weightTemp = Double.parseDouble(weight);
                int finalWeight = (int) weightTemp;
                mWeight.setText(finalWeight + "");
            }


            // These values are not editable here; they are kept only so triggerAPICall can send
            // them back unchanged.
            mBleDeviceAddress = userData.getCloveDeviceBLEID();
            socialMediaID = userData.getSocialMediaId();

            String cloveUser = userData.getIsCloveUser();
            mExistingUserId = userData.getId();
            // Only "1", in any case, makes the user a flagged user; any other value gives false.
            mIsCloveUser = cloveUser.equalsIgnoreCase("1");

            // The picture loads asynchronously; when it is ready the callback shows it cropped to
            // a circle and marks the photo as loaded.
            ImageLoader.loadImage(this, userData.getDpUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    mProfilePic.setImageBitmap(AppUtils.toCircleBitmap(resource));
                    mPhotoLoaded = true;


                }
            });

        }
    }

    /**
     * Checks, in order: name, stride present, stride range, height, height and weight present and
     * non-zero, their ranges, photo, birth date and email. The first failure is reported through
     * onSocialLoginException and stops the checks. If all pass, height, weight and stride are
     * saved to preferences and the API call is made.
     */
    private void validateNormalSignIn() {
        String space = "";
        // Removing spaces rejects a name made only of spaces, which would otherwise pass the
        // emptiness test.
        String spaceAdded = mName.getText().toString().replaceAll(" ", space);
        if (!(mName.getText() != null && !AppUtils.isStringEmpty(mName.getText()
                .toString()) && !AppUtils.isStringEmpty(spaceAdded))) {
            // onSocialLoginException also dismisses the progress dialog that onClick opened before
            // calling this method.
            onSocialLoginException(SignUpEmailErrorTypes
                    .getErrorReason(SignUpEmailErrorTypes.NOT_VALID_NAME));
        } else if (mStrideLength.getText() == null || mStrideLength.getText().toString().isEmpty()) {
            onSocialLoginException(SignUpEmailErrorTypes
                    .getErrorReason(SignUpEmailErrorTypes
                            .STRIDE_LENGTH));
        } else {
            // Stride must be from 11 to 150 inclusive: 10 gives INVALID_STRIDE_LENGTH and 151
            // gives INVALID_MAX_STRIDE_LENGTH. Non-numeric text throws, is caught here, and lets
            // validation continue to the height checks.
            try {
                if (mStrideLength.getText() != null && Integer.parseInt(mStrideLength.getText()
                        .toString()) <= 10) {
                    onSocialLoginException(SignUpEmailErrorTypes
                            .getErrorReason(SignUpEmailErrorTypes
                                    .INVALID_STRIDE_LENGTH));
                    return;
                } else if (mStrideLength.getText() != null && Integer.parseInt(mStrideLength
                        .getText().toString()) > 150) {
                    onSocialLoginException(SignUpEmailErrorTypes.
                            getErrorReason(SignUpEmailErrorTypes
                                    .INVALID_MAX_STRIDE_LENGTH));
                    return;
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }

            // validateHeight runs on the integer height before the range check below.
            if (!mHeight.getText().toString().equals("")) {
                if (!ReflexUtils.validateHeight(Integer.parseInt(mHeight.getText().toString()))) {
                    onSocialLoginException(SignUpEmailErrorTypes
                            .getErrorReason(SignUpEmailErrorTypes.INVALID_HEIGHT));
                    return;
                }

            }
            // Weight and height must both be non-empty; otherwise the else branch reports
            // VALID_HEIGHTWEIGHT.
            if ((!AppUtils.isStringEmpty(mWeight.getText().toString())) && (!AppUtils
                    .isStringEmpty(mHeight.getText()
                            .toString()))) {

                double weight = Double.parseDouble(mWeight.getText().toString().trim());
                int height = Integer.parseInt(mHeight.getText().toString().trim());

                // A zero in either one also reports VALID_HEIGHTWEIGHT. Otherwise height must be
                // 30 to 272 and weight 1 to 450, both inclusive.
                if (weight != 0 && height != 0) {
                    if (height < 30 || height > 272) {
                        onSocialLoginException(SignUpEmailErrorTypes
                                .getErrorReason(SignUpEmailErrorTypes
                                        .INVALID_HEIGHT));
                        return;
                    }
                    if (weight < 1 || weight > 450) {
                        onSocialLoginException(SignUpEmailErrorTypes
                                .getErrorReason(SignUpEmailErrorTypes
                                        .INAVLID_WEIGHT));
                        return;
                    }
                    double userWeight = Double.parseDouble(mWeight.getText().toString());
                    int userHeight = Integer.parseInt(mHeight.getText().toString());

                    // A photo counts if a new one was cropped this session or the stored profile
                    // already has a picture URL.
                    if (photo == null && userData.getDpUrl().isEmpty()) {
                        onSocialLoginException(SignUpEmailErrorTypes
                                .getErrorReason(SignUpEmailErrorTypes
                                        .NO_IMAGE));
                    } else if (mAge == null || mAge.getText().toString().isEmpty()) {
                        onSocialLoginException(SignUpEmailErrorTypes
                                .getErrorReason(SignUpEmailErrorTypes
                                        .VALID_AGE_DATA));
                    } else if (!mEmail.getText().toString().trim().isEmpty() && !isEmailValid(mEmail.getText().toString().trim())) {
                        onSocialLoginException(SignUpEmailErrorTypes.
                                getErrorReason(SignUpEmailErrorTypes
                                        .NOT_VALID_EMAIL_ID));
                    } else {
                        // The preferences are written before the network call, so they keep the
                        // new values even if the request later fails.
                        String name = mName.getText().toString();
                        emailId = mEmail.getText().toString().trim();
                        PreferenceUtils.saveValue(MyAccountActivity.this, CloveCommonPreference.USER_WEIGHT, "" +
                                userWeight);
                        PreferenceUtils.saveValue(MyAccountActivity.this, CloveCommonPreference.USER_HEIGHT, "" +
                                userHeight);
                        PreferenceUtils.saveValue(MyAccountActivity.this, CloveCommonPreference.STRIDE_LENGTH, mStrideLength.getText().toString());
                        triggerAPICall();

                    }

                } else {
                    onSocialLoginException(SignUpEmailErrorTypes
                            .getErrorReason(SignUpEmailErrorTypes
                                    .VALID_HEIGHTWEIGHT));

                }


            } else {
                onSocialLoginException(SignUpEmailErrorTypes
                        .getErrorReason(SignUpEmailErrorTypes
                                .VALID_HEIGHTWEIGHT));

            }
        }

    }


    /**
     * Builds the payload from the current fields and a few stored values, serialises it with Gson
     * and hands it to SignUpService together with the user id and any new photo file; the
     * service's result arrives through the callbacks below.
     */
    private void triggerAPICall() {
        SignUpPayLoad signUpPayLoad = new SignUpPayLoad();
        signUpPayLoad.setName(mName.getText().toString());
        signUpPayLoad.setGender(mGender.toUpperCase());
        signUpPayLoad.setEmail(mEmail.getText().toString().trim());

        // serverDate holds the picker's yyyy-MM-dd date. When the date field is not empty, it is
        // reparsed from dd/MM/yyyy and its yyyy-MM-dd form replaces serverDate, so "05/03/1990" is
        // sent as "1990-03-05". A parse failure keeps serverDate.
        if (serverDate != null) {
            signUpPayLoad.setBirthDate(serverDate);
        }

        if (!mAge.getText().toString().isEmpty()) {
            try {
                String oldFormatDate = mAge.getText().toString();
                DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = originalFormat.parse(oldFormatDate);
                String newDate = targetFormat.format(date);
                signUpPayLoad.setBirthDate(newDate);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }


        // The device id is the platform ANDROID_ID. The phone number comes from preferences, not
        // from the on-screen field.
        signUpPayLoad.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        signUpPayLoad.setMobileNumber(PreferenceUtils.loadValue(this, CloveCommonPreference.USER_PHONE_NO, ""));
        signUpPayLoad.setRole("User");
        signUpPayLoad.setSocialMediaId(socialMediaID);
        signUpPayLoad.setIsCloveUser(mIsCloveUser ? "1" : "0");
        // Sends the local Bluetooth adapter's address and, separately, the stored device address
        // (empty when null).
        signUpPayLoad.setbLEID(BluetoothAdapter.getDefaultAdapter().getAddress());
        signUpPayLoad.setCloveDeviceBLEID(mBleDeviceAddress == null ? "" : mBleDeviceAddress);
        signUpPayLoad.setVerificationCode(mVerificationCode);

        //GCM Key Reg
        String gcmRegId = PreferenceUtils.loadValue(this, CloveCommonPreference.FCM_REGISTRATION_ID, "");
        signUpPayLoad.setGcmRegKey(gcmRegId);
        // selFile is null when no new photo was cropped; this activity is also passed in as the
        // callback receiver.
        SignUpService signUpService = new SignUpService(this, mSignupType,
                new Gson().toJson(signUpPayLoad), mExistingUserId, selFile, this);

        signUpService.triggerAPICall();
    }

    /**
     * Birth date in yyyy-MM-dd form as set by the date picker; empty until a date is picked.
     */
    private String serverDate = "";

    /**
     * Zero-pads each part and adds 1 to the month because Calendar months start at 0. For year
     * 2001, MONTH 0 and day 9, it returns "2001-01-09".
     */
    public String getDateFormatValue(Calendar calendar) {

        return String.format("%04d", calendar.get(Calendar.YEAR)) +
                "-" +
                String.format("%02d", calendar.get(Calendar.MONTH) + 1) +
                "-" +
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Stores the picked date, compares its yyyy-MM-dd form with the stored age text (ignoring
     * case) to set the age flag, then shows the date as dd/MM/yyyy and keeps the yyyy-MM-dd form
     * in serverDate.
     */
    final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select date of birth","My profile screen", "activity");
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (!format.format(myCalendar.getTime()).equalsIgnoreCase(userData.getAge()))
                isAgeChanged = true;
            else
                isAgeChanged = false;
            // The flag is already set by this point, so refreshing Save before updating the text
            // does not change the result.
            updateSaveUi();
            mAge.setText(sdf.format(myCalendar.getTime()));
            serverDate = format.format(myCalendar.getTime());
        }
    };


    /**
     * Dismisses the progress dialog, shows the message through onSignInFailure (which ignores the
     * type passed in) and clears the photo-loaded flag.
     */
    protected void onSocialLoginException(String message) {
        Log.d(TAG, "on Social login Exce : " + message);
        onSignInProgress(false);
        onSignInFailure(SignUpType.NEW_PROFILE, message);
        mPhotoLoaded = false;
    }

    //For Getting user image
    private void takePhoto() {
        // Either a back or a front camera is enough to offer capture.
        boolean isCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        if (!isCamera) {
            Toast.makeText(this, R.string.social_camera_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image into the temporary file through a FileProvider
            // URI; the ACTIVITY_TAKE_PHOTO result then crops that same file.
            Uri photoURI = FileProvider.getUriForFile(this,
                    getString(R.string.file_provider_authority),
                    ImageUtils.getTempImageFile(this));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            List<ResolveInfo> resInfoList =
                    getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each app that can handle the capture intent gets read and write access to the URI,
            // since it has to write the photo into it.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, FileProvider.getUriForFile(this,
                        getString(R.string.file_provider_authority),
                        ImageUtils.getTempImageFile(this)), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent, ACTIVITY_TAKE_PHOTO);
        }
    }


    /**
     * Offers camera or gallery. The positive button, labelled cancel, only dismisses the dialog.
     * Each item is matched by comparing its text with the string resources.
     */
    public void selectImage() {
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string
                .choose_from_library)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_photo);
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.take_photo))) {
                    requestCameraPermisson();
                    dialog.dismiss();
                } else if (items[item].equals(getString(R.string.choose_from_library))) {
                    try {
                        // Picks an image from the internal media store; the chosen URI comes back
                        // under ACTIVITY_SELECT_PHOTO and is then cropped.
                        final Intent openGalleryIntent =
                                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                                        .INTERNAL_CONTENT_URI);
                        openGalleryIntent.setType("image/*");
                        startActivityForResult(
                                openGalleryIntent, ACTIVITY_SELECT_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * On Android M and above, storage permission is asked first (code 2), then camera (code 1),
     * and only then is takePhoto called. Below M, permissions are granted at install, so the
     * camera opens directly.
     */
    public void requestCameraPermisson() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // read permission for camera granted or not
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "request camera permission","My profile screen", "activity");
            // Set before either request so that the permission result handler can compare against
            // it.
            requestPer = new String[]{Manifest.permission.CAMERA};
            boolean CameraPermissionFlag = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;

            boolean mWriteExternalStoragePermission = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!mWriteExternalStoragePermission) {
                String[] requestPerm =
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, requestPerm,
                        2);

            } else {
                if (!CameraPermissionFlag) {
                    ActivityCompat.requestPermissions(this, requestPer,
                            1);
                } else {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "camera permission enabled","My profile screen", "activity");
                    takePhoto();
                }
            }
        } else {
            takePhoto();
        }
    }

    /**
     * Code 1 is the camera permission: if granted, the camera opens. If denied and the platform
     * says no rationale should be shown, a dialog offers to open this app's settings page. A
     * denial for which a rationale should be shown does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == 1) {
            if (requestPer == null) {
                return;
            }

            if (permissions.length > 0 && permissions[0].equals(requestPer[0])
                    && grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                takePhoto();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        requestPer[0])) {
                    // user has denied forever
                    android.support.v7.app.AlertDialog.Builder builder =
                            new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Camera permission necessary");
                    builder.setMessage("Reflex need Camera permission to update your profile.");
                    builder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }

        // Code 2 is storage: if granted, requestCameraPermisson runs again and moves on to the
        // camera check. The denial handling mirrors the camera case.
        if (requestCode == 2) {
            if (requestPer == null) {
                return;
            }

            if (permissions.length > 0 && permissions[0].equals(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
                    && grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                requestCameraPermisson();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)) {
                    // user has denied forever
                    android.support.v7.app.AlertDialog.Builder builder =
                            new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Storage permission necessary");
                    builder.setMessage("Reflex need Storage permission to update your profile.");
                    builder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }

    }

    /**
     * Dispatches on the view id with separate if blocks, and ends every tap with updateSaveUi, so
     * a gender change reaches the button at once. Height and weight change later, when their
     * dialogs post an InfoUpdateEvent.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.profile_pic) {
            selectImage();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select profile photo","My profile screen", "activity");
        }
        if (v.getId() == R.id.edit_image) {
            selectImage();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select profile photo","My profile screen", "activity");
        }
        // The progress dialog is shown before validation. A validation failure dismisses it; on
        // success it stays until onSignInSuccess.
        if (v.getId() == R.id.save) {
            onSignInProgress(true);
            validateNormalSignIn();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "save_button","My profile screen", "activity");

        }

        if (v.getId() == R.id.account_age) {
            hideKeyboardFrom(this, v);
            // The picker opens at myCalendar (today on first use). Its latest allowed date is
            // exactly three years before now, so younger birth dates cannot be picked.
            DatePickerDialog alertDialog =
                    new DatePickerDialog(MyAccountActivity.this, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar minCal = Calendar.getInstance();

            minCal.add(Calendar.YEAR, -3);
            alertDialog.getDatePicker().setMaxDate(minCal.getTimeInMillis());
            alertDialog.show();
        }


        if (v.getId() == R.id.female_layout) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select gender","My profile screen", "activity");
            hideKeyboardFrom(this, v);
            mFemaleIv.setImageResource(R.drawable.female_selected);
            mFemaleTv.setTextColor(getResources().getColor(R.color.profile_text_color));
            mMaleIv.setImageResource(R.drawable.male_unselected);
            mMaleTv.setTextColor(getResources().getColor(R.color.gender_unselected));
            // The gender flag compares the new selection with the gender stored in userData,
            // ignoring case.
            if (!userData.getGender().equalsIgnoreCase(getString(R.string.female)))
                isGenderChanged = true;
            else
                isGenderChanged = false;
            mGender = getString(R.string.female);
        }

        if (v.getId() == R.id.male_layout) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select gender","My profile screen", "activity");
            hideKeyboardFrom(this, v);
            mMaleIv.setImageResource(R.drawable.male_selected);
            mMaleTv.setTextColor(getResources().getColor(R.color.profile_text_color));
            mFemaleIv.setImageResource(R.drawable.female_unselected);
            mFemaleTv.setTextColor(getResources().getColor(R.color.gender_unselected));
            if (!userData.getGender().equalsIgnoreCase(getString(R.string.male)))
                isGenderChanged = true;
            else
                isGenderChanged = false;
            mGender = getString(R.string.male);
        }

        if (v.getId() == R.id.account_height) {

            // The height and weight dialogs cannot be dismissed by back or by an outside tap;
            // their values arrive through onInfoUpdated.
            HeightPickerDialog heightPickerWindow = new HeightPickerDialog(MyAccountActivity.this, R.style.GenericDialog);
            heightPickerWindow.show();
            heightPickerWindow.setCancelable(false);
            heightPickerWindow.setCanceledOnTouchOutside(false);
        }
        if (v.getId() == R.id.account_weight) {

            WeightPickerDialog weightPickerDialog = new WeightPickerDialog(MyAccountActivity.this, R.style.GenericDialog);
            weightPickerDialog.show();
            weightPickerDialog.setCancelable(false);
            weightPickerDialog.setCanceledOnTouchOutside(false);
        }
        updateSaveUi();

    }

    /**
     * true creates a new progress dialog each time, replacing the reference, and shows it unless
     * the activity is finishing. false dismisses the current dialog if it is showing.
     */
    @Override
    public void onSignInProgress(boolean displayProgress) {
        if (displayProgress) {
            dialog = new ProgressDialog(MyAccountActivity.this);
            dialog.setMessage(getString(R.string.updating_info));
            if (!isFinishing()) {
                dialog.show();
            }

        } else {
            if (!isFinishing()) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Saves the user data returned by the server and resets the ApiClient instance before the
     * delayed work below builds its request.
     */
    @Override
    public void onSignInSuccess(SignUpType signUpType, SignUpResponse resultPayLoad) {
        Log.d(TAG, "Sign Up of User is done ");
        AppPreferenceHelper.saveUserData(this, resultPayLoad.getData());
        ApiClient.resetInstance();

        // The rest runs 500 ms later on the calling thread's looper. It posts the fitness config,
        // closes the progress dialog, pushes the measurements to a connected device, then returns
        // RESULT_OK and finishes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                saveFitnessConfig(mHeight.getText().toString(), mWeight.getText().toString());
                onSignInProgress(false);
                // Measurements go to the device only when MainService exists and is connected. A
                // parse failure is caught and skips the sync, but the result is still set and the
                // screen still finishes.
                if(MainService.getInstance(MyAccountActivity.this)!=null &&
                        MainService.getInstance(MyAccountActivity.this).getConnectionState()== BluetoothProfile.STATE_CONNECTED) {
                    try {

                        UserInfo userInfo = UserInfo.getInstance(MyAccountActivity.this);
                        float weight = 0;
                        float height = 0;
                        float strideLength = 0;
                        if (userInfo != null) {
                            weight = Float.parseFloat(mWeight.getText().toString().trim());
                            height = Float.parseFloat(mHeight.getText().toString().trim());
                            strideLength = Float.parseFloat(mStrideLength.getText().toString().trim());
                            userInfo.setHeight(height);
                            userInfo.setWeight(weight);
                            userInfo.setStrideLength(strideLength);

                            MainService.getInstance(MyAccountActivity.this).syncUserInfo();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setResult(Activity.RESULT_OK);
                AppUtils.showLongToast(MyAccountActivity.this, getResources().getString(R.string.updated_sucessfully));

                finish();
            }
        }, 500);
    }

    /**
     * An empty message is replaced by the generic error string.
     */
    @Override
    public void onSignInFailure(SignUpType signUpType, String message) {
        String msg = AppUtils.isStringEmpty(message) ? getResources().getString(R.string
                .social_generic_error) : message;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Maps the error type to a message; the checks run in order and the first match wins. An
     * AuthFailureError is posted on the bus with no toast, and onSessionExpired picks it up.
     */
    @Override
    public void onVolleyError(VolleyError error) {
        String message = "";

        if (error instanceof NetworkError) {
            message = getString(R.string.noconnection);
        } else if (error instanceof ServerError) {
            message = getString(R.string.servernotfound);
        } else if (error instanceof AuthFailureError) {
            BusProvider.getInstance().getBus().post(error);
        } else if (error instanceof ParseError) {
            message = getString(R.string.parcingerror);
        } else if (error instanceof NoConnectionError) {
            message = getString(R.string.checkconnection);
        } else if (error instanceof TimeoutError) {
            message = getString(R.string.checkconnection);
        }
        if (!message.equals("")) {
            AppUtils.showLongToast(this, message);
        }
    }

    /**
     * Handles four flows: a gallery pick or a camera capture, each sent to the cropper, the
     * phone-number change, and the crop result read through CropImage.getActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "req code : " + requestCode + "result code : " + resultCode);
        switch (requestCode) {
            case ACTIVITY_SELECT_PHOTO:
                if (null != data) {
                    if (resultCode == RESULT_OK) {
                        try {
                            // The crop is held to a 1:1 ratio with a minimum window of 200 dp on
                            // each side.
                            CropImage.activity(data.getData())
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setAspectRatio(1, 1)
                                    .setMinCropWindowSize(AppUtils.dpToPixels(this,200), AppUtils.dpToPixels(this,200))
                                    .start(this);
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                } else {
                    Log.e(TAG, "data == null");
                }

                break;

            case ACTIVITY_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    CropImage.activity(Uri.fromFile(ImageUtils.getTempImageFile(getApplicationContext())))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMinCropWindowSize(AppUtils.dpToPixels(this,200), AppUtils.dpToPixels(this,200))
                            .setAspectRatio(1, 1)
                            .start(this);
                }
                break;
            case REQUEST_CODE_FOR_PHONE_CHANGE:

                // The validation screen signals success by returning a result code equal to the
                // request code, with the new number in an extra; an empty number keeps the old
                // text.
                if (resultCode == REQUEST_CODE_FOR_PHONE_CHANGE) {
                    String newNumber = data.getStringExtra("CLovePhoneNumnber");
                    if (!TextUtils.isEmpty(newNumber)) {
                        mMobileNumber.setText(newNumber);
                    }
                }

                break;

            // The cropped file is decoded as a sampled bitmap and compressed twice as JPEG at
            // quality 70: once into the private file and once into the photo bytes. selFile is
            // then pointed at the private file, so the upload sends the compressed copy rather
            // than the cropper's output.
            case 203: {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    try {
                        filePath = result.getUri().getPath();
                        selFile = new File(filePath);

                        Bitmap bitmap = ImageUtils.decodeSampledBitmap(selFile);
                        FileOutputStream fos = openFileOutput(profile_name, Context
                                .MODE_PRIVATE);


                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                        fos.flush();
                        fos.close();
                        // Marks the picture as changed so Save turns on, and shows the new image
                        // as a circle.
                        isPictureChanged = true;
                        updateSaveUi();
                        updateImageIcon(bitmap);
                        photo = byteArrayOutputStream.toByteArray();
                        selFile = new File(getFilesDir() + "/" + profile_name);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }

    /**
     * Shows the bitmap on the profile picture cropped to a circle.
     */
    private void updateImageIcon(Bitmap bitmap) {
        mProfilePic.setImageBitmap(AppUtils.toCircleBitmap(bitmap));
    }

    /**
     * Called when the image loader finishes; marks the photo as loaded.
     */
    @Override
    public void onImageLoaded() {
        mPhotoLoaded = true;
    }

    //Api to update height and weight
    private void saveFitnessConfig(String height, String weight){

        // POSTs height, weight and stride to fitness/config with a user-id header, but only when
        // stored user data exists. When the response status equals the ok string, the three
        // preferences are rewritten with the raw field text, so weight becomes "65" rather than
        // the "65.0" saved during validation. Errors are mapped to messages the same way as in
        // onVolleyError.
        HashMap<String,String> headers = new HashMap<>();
        if (AppPreferenceHelper.getUserDataModel(this) != null)

        {
            headers.put("x-clove-user-id", AppPreferenceHelper.getUserDataModel(this).getId());
            try {
                JSONObject configParams = new JSONObject();
                configParams.put("height",height);
                configParams.put("weight",weight);
                configParams.put("walkingStrideLength",mStrideLength.getText().toString());
                Log.d(TAG,"config data"+configParams);
                String url = ApiClient.getInstance().buildSecureUrl("fitness/config");
                ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, url,
                        configParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG,response.toString());
                        if (response != null) {
                            try {
                                if (response.getString("status").equals(getResources().getString(R.string.ok))) {
                                    Log.d(TAG,"successful update config");
                                    PreferenceUtils.saveValue(getApplicationContext(),CloveCommonPreference.USER_WEIGHT,""+weight);
                                    PreferenceUtils.saveValue(getApplicationContext(),CloveCommonPreference.USER_HEIGHT,""+height);
                                    PreferenceUtils.saveValue(getApplicationContext(),CloveCommonPreference.STRIDE_LENGTH,mStrideLength.getText().toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = "";

                        if (error instanceof NetworkError) {
                            message = getString(R.string.noconnection);
                        } else if (error instanceof ServerError) {
                            message = getString(R.string.servernotfound);
                        } else if (error instanceof AuthFailureError) {
                            BusProvider.getInstance().getBus().post(error);
                        } else if (error instanceof ParseError) {
                            message = getString(R.string.parcingerror);
                        } else if (error instanceof NoConnectionError) {
                            message = getString(R.string.checkconnection);
                        } else if (error instanceof TimeoutError) {
                            message = getString(R.string.checkconnection);
                        }
                        if (!message.equals("")) {
                            AppUtils.showLongToast(MyAccountActivity.this, message);
                        }
                    }
                },headers);
                // Uses the client's short retry policy; the activity finishes right after queuing
                // the request, so the callbacks work through the application context and the
                // captured view.
                request.setRetryPolicy(ApiClient.shortRetryPolicy);
                ApiClient.getInstance().addRequest(request);
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.toString());
            }
        }
    }

    /**
     * Reuses the hand-type dialog layout with its three options relabelled as male, female and
     * Other. The selected option is drawn at full opacity and the others at 0.6. OK only writes
     * the GENDER_DATA preference; it does not change mGender or the Save button.
     */
    public void showSelectionDialog() {

        final Dialog handPreferenceDialog = new Dialog(this);
        handPreferenceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handPreferenceDialog.setContentView(R.layout.settings_handtype_dialog);
        Window window = handPreferenceDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        handPreferenceDialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) handPreferenceDialog.findViewById(R.id.dialog_title);
        final TextView male = (TextView) handPreferenceDialog.findViewById(R.id.right_hand_tv);
        final TextView female = (TextView) handPreferenceDialog.findViewById(R.id.left_hand_tv);
        final TextView other = (TextView) handPreferenceDialog.findViewById(R.id.other_hand_tv);

        TextView cancelButton = (TextView) handPreferenceDialog.findViewById(R.id.cancel_button);
        TextView okButton = (TextView) handPreferenceDialog.findViewById(R.id.ok_button);

        dialogTitle.setText(R.string.select_gender);

        male.setText(R.string.male);
        female.setText(R.string.female);
        other.setText("Other");


        // Preselects from the GENDER_DATA preference, defaulting to the male label; any value that
        // matches neither male nor female highlights Other.
        mSelected = PreferenceUtils.loadValue(this, CloveCommonPreference.GENDER_DATA, male.getText().toString());

        if (mSelected.equalsIgnoreCase(male.getText().toString())) {

            female.setAlpha(0.6f);
            male.setAlpha(1f);
            other.setAlpha(0.6f);
        } else if (mSelected.equalsIgnoreCase(female.getText().toString())) {
            female.setAlpha(1f);
            male.setAlpha(0.6f);
            other.setAlpha(0.6f);


        } else {

            female.setAlpha(0.6f);
            male.setAlpha(0.6f);
            other.setAlpha(1f);
        }

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                male.setAlpha(1f);
                female.setAlpha(0.6f);
                other.setAlpha(0.6f);
                if (!userData.getGender().equalsIgnoreCase(male.getText().toString()))
                    isGenderChanged = true;
                else
                    isGenderChanged = false;
                mSelected = male.getText().toString();
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                male.setAlpha(0.6f);
                female.setAlpha(0.6f);
                other.setAlpha(1f);


                mSelected = other.getText().toString();
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                male.setAlpha(0.6f);
                female.setAlpha(1f);
                other.setAlpha(0.6f);
                if (!userData.getGender().equalsIgnoreCase(female.getText().toString()))
                    isGenderChanged = true;
                else
                    isGenderChanged = false;
                mSelected = female.getText().toString();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handPreferenceDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handPreferenceDialog.dismiss();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "select gender"+mSelected.toString(),"My profile screen", "dialog");
                PreferenceUtils.saveValue(MyAccountActivity.this, CloveCommonPreference.GENDER_DATA, mSelected);

            }
        });


        handPreferenceDialog.show();
    }

    /**
     * Receives any VolleyError posted on the bus, including the AuthFailureError from
     * onVolleyError. The dialog cannot be cancelled. OK clears all preferences, closes the
     * database helper, resets the signup and pairing flags and the saved base device, deletes the
     * local database, and restarts from SplashActivity.
     */
    @Subscribe
    public void onSessionExpired(final VolleyError error) {
        AlertDialog.Builder builder = new AlertDialog.
                Builder(this);
        builder.setTitle(R.string.session_expired);
        builder.setMessage(getString(R.string.session_expired_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PreferenceUtils.clearAll(MyAccountActivity.this.getApplicationContext());
                        FitnessDbHelper.getInstance().close();
                        AppPreferenceHelper.setSignupDone(MyAccountActivity.this, false);
                        AppPreferenceHelper.setBtPairingDone(MyAccountActivity.this, false);
                        AppPreferenceHelper.saveReflexBaseDevice(MyAccountActivity.this, "");
                        getApplicationContext().deleteDatabase("ReflexFitnessDataManager");
                        Intent i = new Intent(MyAccountActivity.this, SplashActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * A height event recomputes the stride as value × 0.413, truncated (180 gives 74.34, so 74),
     * overwriting any typed stride and firing the stride watcher. The height flag compares the
     * truncated stored height with the event value; an empty stored height leaves it true.
     */
    @Subscribe
    public void onInfoUpdated(InfoUpdateEvent event) {
       switch (event.getType()){
           case HEIGHT:
               isHeightChanged = true;
               if (!height.isEmpty()) {
                   int heightTemp = (int) Double.parseDouble(height);
                   if (heightTemp != Integer.parseInt(event.getValue()))
                       isHeightChanged = true;
                   else
                       isHeightChanged = false;
               }
               if (isHeightChanged) {
                   int strideLengthTemp;
                   double stride = Integer.parseInt(event.getValue());
                   stride = stride * 0.413;
                   strideLengthTemp = (int) stride;
                   mStrideLength.setText(strideLengthTemp + "");
               }
               mHeight.setText(event.getValue());
               break;
           // Weight compares the truncated stored value with the event value, so a stored "65.0"
           // and a picked 65 count as unchanged.
           case WEIGHT:
               isWeightChanged = true;
               if (!weight.isEmpty()) {
                   int weighttemp = (int) Double.parseDouble(weight);
                   if (weighttemp != Integer.parseInt(event.getValue()))
                       isWeightChanged = true;
                   else
                       isWeightChanged = false;

               }
               mWeight.setText(event.getValue());
               break;
       }
       updateSaveUi();
    }

    /**
     * Save is enabled at full opacity while any change flag is set, and disabled at half opacity
     * otherwise.
     */
    public void updateSaveUi() {

        if (isHeightChanged || isWeightChanged || isAgeChanged || isGenderChanged || isNameChanged || isEmailChanged || isPictureChanged || isStrideChanged) {

            mSave.setEnabled(true);
            mSave.setAlpha(1f);
        } else {
            mSave.setEnabled(false);
            mSave.setAlpha(0.5f);
        }
    }
}
