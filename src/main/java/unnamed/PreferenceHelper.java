/*
 * Reads and writes typed values in one private preference file, keyed by each UpiPreference's
 * name. The runtime type of the value or default decides which SharedPreferences accessor is used.
 * String, Integer, Long and Boolean are handled, and getVpa and getAccountName build on
 * getPreference with an empty-string default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.lorveren.payment.upi.preferences.UpiPreference;

public class PreferenceHelper {

    public static void savePreference(Context context, UpiPreference upiPreference, Object value) {

        String tag = upiPreference.getName();
        SharedPreferences.Editor editor = context.getSharedPreferences("coveUpiDat", Context.MODE_PRIVATE).edit();

        if (value instanceof String)
            editor.putString(tag, value.toString());

        else if (value instanceof Integer) {
        {
            // -1 marks a value that failed to parse, so an Integer of -1 is not written and the
            // key keeps its previous value; the Long branch does the same with -1.
            Integer intVal = AppUtils.parseIntOrDefault(value.toString(), -1);
            if (intVal != -1)
                editor.putInt(tag, intVal);
        }

        } else if (value instanceof Long) {
            Long longVal = AppUtils.parseLongOrDefault(value.toString(), -1l);
            if (longVal != -1l)
                editor.putLong(tag, longVal);
        } else if (value instanceof Boolean) {
            Boolean boolVal = AppUtils.parseBooleanOrDefault(value.toString(), null);
            if (boolVal != null)
                editor.putBoolean(tag, boolVal);
        }

        // commit writes synchronously on the calling thread; for any other value type nothing has
        // been put, and the commit changes nothing.
        editor.commit();
    }


    public static <T> T getPreference(Context context, UpiPreference upiPreference, T defaultVal) {

        T value = null;
        String tag = upiPreference.getName();
        try {
            SharedPreferences sharedPreference = context.getSharedPreferences("coveUpiDat", Context.MODE_PRIVATE);

            // A null default or an unhandled type matches no branch, leaves value null and returns
            // the default.
            if (defaultVal instanceof String)
                value = (T) sharedPreference.getString(tag, (String) defaultVal);

            else if (defaultVal instanceof Integer) {
                Integer temp = AppUtils.parseIntOrDefault(defaultVal.toString(), -1);
                value = (T) Integer.valueOf(sharedPreference.getInt(tag, temp));
            } else if (defaultVal instanceof Long) {
                Long temp = AppUtils.parseLongOrDefault(defaultVal.toString(), -1l);
                value = (T) Long.valueOf(sharedPreference.getLong(tag, temp));
            } else if (defaultVal instanceof Boolean) {
                Boolean temp = AppUtils.parseBooleanOrDefault(defaultVal.toString(), null);
                value = (T) Boolean.valueOf(sharedPreference.getBoolean(tag, temp));
            }
        } catch (Exception e) {
            // Reading a key stored with another type throws ClassCastException, which lands here,
            // and the default is returned.
            Log.d("TAG", "Exception : " + e.toString());
        }
        return value == null ? defaultVal : value;
    }


    public static void clearPreferences(Context context) {
        // From API 24 the whole file is deleted; on older versions every key is cleared and
        // committed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            context.deleteSharedPreferences("coveUpiDat");
        else {
            SharedPreferences pref = context.getSharedPreferences("coveUpiDat", Context.MODE_PRIVATE);
            pref.edit().clear().commit();
        }
    }


    public static String getVpa(Context ctx) {
        return PreferenceHelper.getPreference(ctx, UpiPreference.UPI_VPA, "");
    }

    public static String getAccountName(Context ctx) {
        return PreferenceHelper.getPreference(ctx, UpiPreference.UPI_AC_NAME, "");
    }

    public static String getPhoneNumber(Context ctx) {

        // Reads a different preference file from the rest of this class and returns null when no
        // number is saved.
        SharedPreferences pref = ctx.getSharedPreferences("cloveCommonAppPref", Context.MODE_PRIVATE);

        return pref.getString("userPhoneNo", null);
    }
}
