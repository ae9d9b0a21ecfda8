package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Helpers of the UPI payment screens: amounts, the payment date and the pay server's error bodies.
 */
public class TxnFormatter {

    private static final String TAG = "TxnFormatter";

    /** The amount as a number; 0.0 for text that is no number. */
    public static Double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    /** Today as the payment screens show it, e.g. "12/12/2026", as the bank reply date is shown. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /** Logs the reason of a failed pay request: the "message" of a JSON body, else the body. */
    public static void handleErrorResponse(String responseBody) {
        String reason = responseBody;
        try {
            JSONObject json = new JSONObject(responseBody);
            reason = json.optString("message", responseBody);
        } catch (Exception e) {
            // Not JSON: the body itself is the reason.
        }
        Log.e(TAG, "Pay request failed: " + reason);
    }
}
