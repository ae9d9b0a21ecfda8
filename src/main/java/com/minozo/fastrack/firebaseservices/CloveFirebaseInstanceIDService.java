package com.minozo.fastrack.firebaseservices;

import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AppUtils;
import unnamed.FcmTokenUploader;
import unnamed.PreferenceUtils;

public class CloveFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = CloveFirebaseInstanceIDService.class.getName();

    /**
     * Called when the InstanceID token is updated, including when it is first generated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token locally, marks it as not yet uploaded and, if a user is logged in,
     * triggers the upload to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "This is where token : " + token + " will be sent to server");

        // The token is stored before the upload so it survives even when no user is logged in yet.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_ID, token);
        // Clearing the uploaded flag marks the new token as pending, so a later upload can tell it
        // still has to be sent.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, false);

        // Without a saved user id the upload is skipped; only the stored token and the pending
        // flag remain.
        if (!AppUtils.isStringEmpty(PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.USER_ID, ""))) {
            FcmTokenUploader fcmTokenUploader = FcmTokenUploader.getInstance(this);
            fcmTokenUploader.uploadToken();
        }
    }
}
