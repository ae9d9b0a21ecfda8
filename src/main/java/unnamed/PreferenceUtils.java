/*
 * Static helpers that save, read and remove single values in SharedPreferences. The file is the
 * PreferenceType's file name, or the key itself when the type is null, so untyped keys each get a
 * file of their own. The runtime type of the value, or of the default when loading, picks the
 * typed put or get: String, Integer, Long or Boolean; any other type is neither written nor read.
 * Save and load catch and log any exception, and load then returns the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.preferences.PreferenceType;

public class PreferenceUtils {

    public static void saveValue(Context context, PreferenceKey key, Object value) {
        saveValue(context, key.getPreferenceType(), key.getName(), value);
    }

    @SuppressWarnings("unchecked")
    public static void saveValue(Context context, PreferenceType type, String key, Object value) {
        try {
            String fileName = key;
            if (null != type) {
                fileName = type.getFileName();
            }
            SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            if (value instanceof String) {
                editor.putString(key, value.toString());
            } else if (value instanceof Integer) {
                // -1 doubles as the failure marker, so saving the Integer -1 writes nothing and
                // keeps any earlier value.
                Integer intVal = AppUtils.parseIntOrDefault(value.toString(), -1);
                if (-1 != intVal)
                    editor.putInt(key, intVal);
            } else if (value instanceof Long) {
                // Likewise for Long: -1L is never stored.
                Long longVal = AppUtils.parseLongOrDefault(value.toString(), -1L);
                if (-1 != longVal)
                    editor.putLong(key, longVal);
            } else if (value instanceof Boolean) {
                Boolean boolVal = AppUtils.parseBooleanOrDefault(value.toString(), null);
                if (null != boolVal)
                    editor.putBoolean(key, boolVal);
            }
            // commit writes synchronously and runs even when no put happened.
            editor.commit();
        } catch (Exception e) {
            Log.d("TAG", "Exception :" + e.toString());
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // A null type makes the key its own file name.
        saveValue(context,null, key, value);
    }

    public static <T> T loadValue(Context context, PreferenceKey key, T defValue) {
        return loadValue(context, key.getPreferenceType(), key.getName(), defValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T loadValue(Context context, PreferenceType type, String key, T defValue) {
        // A null default matches no branch and comes back unchanged.
        T value = defValue;
        try {

            String fileName = key;
            if (null != type) {
                fileName = type.getFileName();
            }
            SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (value instanceof String) {
                value = (T) prefs.getString(key, value.toString());
            } else if (value instanceof Integer) {
                Integer intVal = AppUtils.parseIntOrDefault(value.toString(), -1);
                // If the key holds a different type, getInt throws ClassCastException, which is
                // caught, so the default is returned.
                value = (T) Integer.valueOf(prefs.getInt(key, intVal));
            } else if (value instanceof Long) {
                Long longVal = AppUtils.parseLongOrDefault(value.toString(), -1L);
                value = (T) Long.valueOf(prefs.getLong(key, longVal));
            } else if (value instanceof Boolean) {
                Boolean boolVal = AppUtils.parseBooleanOrDefault(value.toString(), null);
                value = (T) Boolean.valueOf(prefs.getBoolean(key, boolVal));
            }
        } catch (Exception e) {
            Log.d("TAG", "Exception : " + e.toString());
        }
        return value;
    }

    public static boolean loadBoolean(Context context, String key, boolean value) {
        // Boxes the default so loadValue takes the Boolean branch.
        return loadValue(context, null, key, Boolean.valueOf(value));
    }

    public static void removePreference(Context context, PreferenceKey key) {
        removePreference(context, key.getName(), key.getPreferenceType());
    }

    /**
     * Unlike save and load, this method has no catch, so failures reach the caller.
     */
    private static void removePreference(Context context, String key, PreferenceType type) {

        String fileName = key;
        if (null != type) {
            fileName = type.getFileName();
        }
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearAll(Context context) {
        // Removes only the CloveCommonPreference keys, each from its own type's file; values saved
        // under a bare key stay.
        for (CloveCommonPreference preference : CloveCommonPreference.values()) {
            removePreference(context, preference);
        }
    }
}
