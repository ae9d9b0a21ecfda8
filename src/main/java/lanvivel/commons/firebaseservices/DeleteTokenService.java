/*
 * Deletes the Firebase instance ID on the IntentService worker thread, where blocking calls are
 * allowed. It then requests a new token and clears the app-upgraded flag.
 */
package lanvivel.commons.firebaseservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import unnamed.PreferenceUtils;

public class DeleteTokenService extends IntentService {
    public static final String SERVICE_NAME  = DeleteTokenService.class.getSimpleName();
    public DeleteTokenService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            Log.d(SERVICE_NAME, "Getting new token");
            // The returned token is not used here.
            FirebaseInstanceId.getInstance().getToken();
            // The flag is cleared only when both calls succeed; an IOException skips it and leaves
            // it set.
            PreferenceUtils.saveValue(this,
                    CloveCommonPreference.IS_APP_UPGRADED_FROM_2_TO_3, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
