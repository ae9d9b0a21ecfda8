package lanvivel.commons.commonsplash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.isportlibrary.entry.BaseDevice;

import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.social.server.SignUpType;
import unnamed.AppPreferenceHelper;
import unnamed.ReflexIntents;

/**
 * The launcher and the hub every logout returns to. From the saved state it opens the next step:
 * phone validation, band pairing, sign-up, the phone settings screen, then onboarding (right
 * after a sign-up) or home. Each step comes back here with its result.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    static final int REQUEST_PHONE_VALIDATION = 1001;
    static final int REQUEST_BLUETOOTH = 1002;
    static final int REQUEST_SIGN_UP = 1003;
    static final int REQUEST_CONFIGURE_SETTINGS = 1004;

    private static final String STATE_CODE = "phone-verification-code-key";
    private static final String STATE_EXISTING = "is-existing-user-key";
    private static final String STATE_SIGNED_UP = "signed-up";
    private static final String STATE_PAIRING_ASKED = "pairing-asked";

    private String verificationCode;
    private boolean existingUser;
    private boolean signedUpNow;
    private boolean pairingAsked;

    /** The type of app the Application says it is; UNSUPPORTED for an Application of another kind. */
    public static CloveCommonApplication.CLOVE_APP_TYPE getAppType(Application application) {
        CloveCommonApplication.CLOVE_APP_TYPE returnType = CloveCommonApplication.CLOVE_APP_TYPE.UNSUPPORTED;
        try {
            CloveCommonApplication.CLOVE_APP_TYPE type = ((CloveCommonApplication) application).getAppType();
            if (type == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE
                    || type == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET) {
                returnType = type;
            } else {
                Log.d(TAG, "Type : " + type + " not supported yet");
            }
        } catch (ClassCastException err) {
            Log.d(TAG, "Application class using CloveCommon module must extend CloveCommonApplication");
        }
        return returnType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (savedInstanceState != null) {
            verificationCode = savedInstanceState.getString(STATE_CODE);
            existingUser = savedInstanceState.getBoolean(STATE_EXISTING);
            signedUpNow = savedInstanceState.getBoolean(STATE_SIGNED_UP);
            pairingAsked = savedInstanceState.getBoolean(STATE_PAIRING_ASKED);
            return;
        }
        route();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CODE, verificationCode);
        outState.putBoolean(STATE_EXISTING, existingUser);
        outState.putBoolean(STATE_SIGNED_UP, signedUpNow);
        outState.putBoolean(STATE_PAIRING_ASKED, pairingAsked);
    }

    /** Opens the first step that the saved state has not done yet. */
    void route() {
        boolean signedUp = AppPreferenceHelper.getUserDataModel(this) != null && AppPreferenceHelper.isSignupDone(this);
        if (!signedUp && verificationCode == null) {
            ReflexIntents.launchPhoneValidation(this, REQUEST_PHONE_VALIDATION);
            return;
        }
        if (!isPaired() && !pairingAsked) {
            pairingAsked = true;
            ReflexIntents.launchBluetoothOnly(this, REQUEST_BLUETOOTH, false);
            return;
        }
        if (!signedUp) {
            SignUpType type = existingUser ? SignUpType.EDIT_PROFILE : SignUpType.NEW_PROFILE;
            ReflexIntents.launchSignUp(this, type, verificationCode, existingUser, bandAddress(), REQUEST_SIGN_UP);
            return;
        }
        if (!getSharedPreferences("Configuration", MODE_PRIVATE).getBoolean("isConfigurationScreendone", false)) {
            ReflexIntents.launchConfigureSettings(this, REQUEST_CONFIGURE_SETTINGS);
            return;
        }
        if (signedUpNow) {
            ReflexIntents.launchOnBoarding(this);
        } else {
            ReflexIntents.launchHome(this);
        }
        finish();
    }

    private boolean isPaired() {
        return AppPreferenceHelper.isBtPairingDone(this) && bandAddress() != null;
    }

    /** The MAC of the paired band, or null when none is saved. */
    private String bandAddress() {
        BaseDevice device = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        return device == null ? null : device.getMac();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLUETOOTH) {
            // Without a band the user still signs up; home offers to pair it.
            route();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // The user left a step: the app closes and starts over from the saved state next time.
            finish();
            return;
        }
        if (requestCode == REQUEST_PHONE_VALIDATION && data != null) {
            verificationCode = data.getStringExtra("phone-verification-code-key");
            existingUser = data.getBooleanExtra("is-existing-user-key", false);
        } else if (requestCode == REQUEST_SIGN_UP) {
            signedUpNow = true;
        }
        route();
    }
}
