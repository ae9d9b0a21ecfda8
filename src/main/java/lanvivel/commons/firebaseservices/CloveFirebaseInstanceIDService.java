/*
 * Receives Firebase instance-ID token refreshes and stores the new token in preferences, along
 * with a flag marking it as not yet sent to the server. onTokenRefresh reads the current token and
 * passes it to saveRegistrationToken, which writes both preference keys and then starts an upload,
 * but only when a user ID is already stored.
 */
package lanvivel.commons.firebaseservices;

import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AppUtils;
import unnamed.FcmTokenUploader;
import unnamed.PreferenceUtils;

public class CloveFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = CloveFirebaseInstanceIDService.class.getName();

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on log
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        //Calling method to save the registration
        saveRegistrationToken(refreshedToken);
    }

    private void saveRegistrationToken(String regToken){
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_ID, regToken);
        // UploadFcmRegIdToServer sets this flag to true only after the server answers OK, so every
        // new token counts as unsent until that happens.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, false);
        String existingUserID = PreferenceUtils.loadValue(getApplicationContext(), CloveCommonPreference.USER_ID, "");
        // With no stored user ID, no upload starts here and the token just waits in preferences.
        if (!AppUtils.isStringEmpty(existingUserID)){
            FcmTokenUploader.getInstance(
                    CloveFirebaseInstanceIDService.this).uploadToken();
        }
    }
}
