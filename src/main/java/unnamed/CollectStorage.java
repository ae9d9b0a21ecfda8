package unnamed;

import android.content.Context;

import com.lorveren.payment.upi.preferences.UpiPreference;

/**
 * Counts the UPI collect requests that arrived by push and were not yet looked at.
 */
public class CollectStorage {

    public static synchronized void onCollectReceived(Context context) {
        int pending = PreferenceHelper.getPreference(context, UpiPreference.UPI_PENDING_COLLECT_COUNT, 0);
        PreferenceHelper.savePreference(context, UpiPreference.UPI_PENDING_COLLECT_COUNT, pending + 1);
    }
}
