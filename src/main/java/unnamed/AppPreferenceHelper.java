/*
 * Persists and restores app state in Android preferences through PreferenceUtils, mostly as static
 * save/get or set/is pairs keyed by CloveCommonPreference constants, with a few raw keys kept in
 * the PreferenceType.CLOVE_COMMON_APP store. Structured values such as the user model, fitness
 * lists and goals, watch alarms, reminders and display settings become JSON through Gson on save
 * and are parsed back on read, where an empty or unparsable entry gives null instead of an
 * exception. Some helpers combine stored values: the user code falls back to the saved user model,
 * the device agent and device-type checks parse the saved wearable device JSON, and syncUserInfo
 * copies stored profile values into the wearable library's UserInfo. Two methods post Volley
 * requests through ApiClient and write preferences when the server answers, and one starts the
 * fitness clovers service from a new thread. The class holds no stored values itself, so each
 * getter reads whatever was last written.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lanvivel.commons.fitnesscommons.FitnessCloversRetrieveService;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.fitnesscommons.model.FitnessData;
import lanvivel.commons.fitnesscommons.model.FitnessDefaultData;
import lanvivel.commons.inbox.model.SurveyModel;
import lanvivel.commons.model.server.AppReferralModel;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.preferences.PreferenceType;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.SedentaryRemind;
import com.minozo.isportlibrary.entry.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all the getting / setting of Preference.
 */

public class AppPreferenceHelper {
    /**
     * Serves as the log tag for most messages here and as the Volley request tag on both the
     * survey and referral requests, so those requests share one tag in the ApiClient queue.
     */
    private static final String TAG = "bm";

    /**
     * Shared by most JSON saves and loads in this class; Gson instances are thread-safe, so
     * callers on any thread can use it. It is package-visible, while the device methods below
     * build their own Gson instead.
     */
    static Gson gson = new Gson();

    /**
     * Writes the whole model as JSON to the application context first, then copies the id and code
     * into separate keys so getUserId and getUserCode can read them without parsing the JSON.
     */
    public static void saveUserData(Context context, UserDataModel dataModel) {
        PreferenceUtils.saveValue(context.getApplicationContext(), CloveCommonPreference.USER_DATA_MODEL_JSON, gson.toJson(dataModel));
        PreferenceUtils.saveValue(context, CloveCommonPreference.USER_ID, dataModel.getId());
        PreferenceUtils.saveValue(context, CloveCommonPreference.USER_CODE, dataModel.getCode());
    }

    /**
     * Reads only the separate id key written by saveUserData; it does not fall back to the stored
     * model, unlike getUserCode.
     */
    public static String getUserId(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.USER_ID, "");
    }

    /**
     * Tries the separate code key first; when AppUtils reports it empty, the code is taken from
     * the stored user model JSON, and when that model is also missing or unparsable the result is
     * an empty string. For example, a stored key of "ABC" returns "ABC", while an empty key with a
     * model whose code is "XYZ" returns "XYZ".
     */
    public static String getUserCode(Context context) {
        String code = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_CODE, "");
        if (AppUtils.isStringEmpty(code)) {
            // The model is parsed twice, once for the null check and again for the code, because
            // each call to getUserDataModel reads and parses the stored JSON afresh.
            if (getUserDataModel(context) != null) {
                return getUserDataModel(context).getCode();
            } else {
                return "";
            }
        } else {
            // Reads the key a second time instead of returning code; both reads see the same
            // stored value.
            return PreferenceUtils.loadValue(context, CloveCommonPreference.USER_CODE, "");
        }

    }

    /**
     * Returns null both when nothing is stored and when Gson throws while parsing, because the
     * catch block discards the exception and leaves model as null, so callers must check for null.
     */
    public static UserDataModel getUserDataModel(Context context) {
        String json = PreferenceUtils.loadValue(context.getApplicationContext(),
                CloveCommonPreference.USER_DATA_MODEL_JSON, "");
        UserDataModel model = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                model = gson.fromJson(json, UserDataModel.class);
            } catch (Exception e) {
            }
        }
        return model;
    }

    public static void saveCustomNudgeMessage(Context context, String text) {

        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.CUSTOM_NUDGE_MESSAGE, text);

    }

    public static String getCustomNudgeMessage(Context context) {
        return PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.CUSTOM_NUDGE_MESSAGE, "");

    }

    /**
     * Stores the wearable device as a raw JSON string of BaseDevice; saveDeviceAgent, isBeatDevice
     * and isReflexDevice parse this string, so it must be valid BaseDevice JSON for those to find
     * a device.
     */
    public static void saveReflexBaseDevice(Context context, String model) {
        Log.d(TAG, "Saved user phone number :" + model);
        PreferenceUtils.saveValue(context.getApplicationContext(), CloveCommonPreference.REFLEX_BASE_DEVICE, model);
    }

    public static String getReflexBaseDevice(Context context) {
        return PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.REFLEX_BASE_DEVICE, "");
    }

    /**
     * Notification and cheer counts below are plain ints with 0 passed as the fallback when
     * reading.
     */
    public static void saveFitnessNotificationCount(Context context, int count) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_NOTIFICATION_COUNT, count);
    }

    public static int getFitnessNotificationCount(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.FITNESS_NOTIFICATION_COUNT, 0);
    }

    /**
     * The boolean flags from here on are stored one per key and read with false as the fallback,
     * except shouldShowCall, which falls back to true.
     */
    public static boolean isSignupDone(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_SIGNUP_DONE, false);
    }

    public static void setRetrieveData(Context context, boolean model) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.RETRIEVE_DATA, model);
    }

    public static boolean isBtPairingDone(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_BT_PAIRING_DONE, false);
    }

    public static void setBtPairingDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_BT_PAIRING_DONE, flag);
    }

    public static void saveAppType(Context context, int model) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.APP_TYPE, model);
    }

    public static void setSignupDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_SIGNUP_DONE, flag);
    }

    public static void setConversationWizardDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_CONVERSATION_WIZARD_DONE, flag);
    }

    public static boolean isGuardianAdded(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_GUARDIAN_ADDED, false);
    }

    public static boolean isCloversAdded(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_CLOVERS_ADDED, false);
    }

    public static void setSosWizardDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_SOS_WIZARD_DONE, flag);
    }

    public static void setHelpWalkthroughDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_HELP_WALKTHROUGH_DONE, flag);
    }

    public static void saveUserPhoneNo(Context context, String model) {
        Log.d(TAG, "Saved user phone number :" + model);
        PreferenceUtils.saveValue(context.getApplicationContext(), CloveCommonPreference.USER_PHONE_NO, model);
    }

    public static String getUserPhoneNo(Context context) {
        return PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.USER_PHONE_NO, "");
    }

    /**
     * startService runs inside a freshly created thread that is started and never joined, so this
     * method returns at once and any error thrown by startService is raised on that thread, not in
     * the caller.
     */
    public static void startFitnessCloversService(final Context context) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent msgIntent = new Intent(context, FitnessCloversRetrieveService.class);
                context.startService(msgIntent);
            }
        });
        thread.start();
    }

    /**
     * Gson turns a null list into the text "null", which getFitnessClovers later parses back to
     * null, so saving null reads back the same as saving nothing.
     */
    public static void saveFitnessClovers(Context context, ArrayList<FitnessCloverData> robots) {
        String clovers = gson.toJson(robots);
        PreferenceUtils.saveValue(context, CloveCommonPreference.USER_FITNESS_CLOVERS_JSON, clovers);
        Log.d(TAG, "My clovers before saving :" + clovers);
    }

    /**
     * Reads through FacebookSdk.getApplicationContext() rather than the context argument, which
     * this method ignores; the Facebook SDK must therefore be initialised before any call. The
     * fitness, goal and summary getters below read the same way.
     */
    public static ArrayList<FitnessCloverData> getFitnessClovers(Context context) {
        String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
                CloveCommonPreference.USER_FITNESS_CLOVERS_JSON, "");
        Log.d(TAG, "my clovers after jordan saving :" + json);
        ArrayList<FitnessCloverData> myList = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime so
                // Gson builds FitnessCloverData objects; for a List type Gson creates an
                // ArrayList, which lets the result be assigned to ArrayList.
                Type listType = new TypeToken<List<FitnessCloverData>>() {
                }.getType();
                myList = gson.fromJson(json, listType);
                Log.d(TAG, "my buddies after saving :" + myList);
            } catch (Exception e) {
            }
        }
        return myList;
    }

    /**
     * Same JSON format as saveFitnessClovers but under a separate key, so the accepted list and
     * the full list are stored and replaced independently.
     */
    public static void saveAcceptedFitnessClovers(Context context, ArrayList<FitnessCloverData> robots) {
        String clovers = gson.toJson(robots);
        PreferenceUtils.saveValue(context, CloveCommonPreference.USER_FITNESS_ACCEPTED_CLOVERS_JSON, clovers);
        Log.d(TAG, "My accepted clovers before saving :" + clovers);
    }

    /**
     * Mirrors getFitnessClovers for the accepted list: null when the entry is empty or cannot be
     * parsed as a list of FitnessCloverData.
     */
    public static ArrayList<FitnessCloverData> getAcceptedFitnessClovers(Context context) {
        String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
                CloveCommonPreference.USER_FITNESS_ACCEPTED_CLOVERS_JSON, "");
        Log.d(TAG, "my accepted buddies after jordan saving :" + json);
        ArrayList<FitnessCloverData> myList = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                Type listType = new TypeToken<List<FitnessCloverData>>() {
                }.getType();
                myList = gson.fromJson(json, listType);
                Log.d(TAG, "my accepted buddies after saving :" + myList);
            } catch (Exception e) {
            }
        }
        return myList;
    }

    public static void saveFitnessDefaultData(Context context, FitnessDefaultData fitnessDefaultData) {
        String clovers = gson.toJson(fitnessDefaultData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_DEFAULT_DATA, clovers);
        Log.d(TAG, "default data before saving :" + clovers);
    }

    /**
     * Stores a single FitnessData object, unlike saveFitnessLog and saveFitnessGoalList below,
     * which store lists of FitnessData under their own keys.
     */
    public static void saveFitnessGoalData(Context context, FitnessData fitnessData) {
        String clovers = gson.toJson(fitnessData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_GOAL_DATA, clovers);
        Log.d(TAG, "goal data before saving :" + clovers);
    }

public static void saveAcceptedCloversGoal(Context context, FitnessAcceptedCloversGoalData data) {
    String clovers = gson.toJson(data);
    PreferenceUtils.saveValue(context, CloveCommonPreference.USER_ACCEPTED_CLOVERS_GOAL_JSON, clovers);
    Log.d(TAG, "My accepted clovers goal before saving :" + clovers);
}

/**
 * The TypeToken here wraps a plain, non-generic class, so it resolves to the same type as
 * FitnessAcceptedCloversGoalData.class; parse failures return null.
 */
public static FitnessAcceptedCloversGoalData getAcceptedCloversGoal(Context context) {
    String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
            CloveCommonPreference.USER_ACCEPTED_CLOVERS_GOAL_JSON, "");
    Log.d(TAG, "my accepted clovers after jordan saving :" + json);
    FitnessAcceptedCloversGoalData myData = null;
    if (!AppUtils.isStringEmpty(json)) {
        try {
            Type listType = new TypeToken<FitnessAcceptedCloversGoalData>() {
            }.getType();
            myData = gson.fromJson(json, listType);
            Log.d(TAG, "my accepted clovers after saving :" + myData);
        } catch (Exception e) {
        }
    }
    return myData;
}

    public static void saveFitnessSummary(Context context, FitnessData model) {
        String clovers = gson.toJson(model);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_SUMMARY, clovers);
        Log.d(TAG, "fitness summary before saving :" + clovers);
    }

    /**
     * Reads the single summary object saved by saveFitnessSummary; a stored value that is a JSON
     * array or otherwise unparsable makes Gson throw, and the method returns null.
     */
    public static FitnessData getFitnessSummary(Context context) {
        String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
                CloveCommonPreference.FITNESS_SUMMARY, "");
        Log.d(TAG, "my accepted clovers after jordan saving :" + json);
        FitnessData myList = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                Type listType = new TypeToken<FitnessData>() {
                }.getType();
                myList = gson.fromJson(json, listType);
                Log.d(TAG, "fitness summary after saving :" + myList);
            } catch (Exception e) {
            }
        }
        return myList;
    }

    public static void saveFitnessLog(Context context, ArrayList<FitnessData> model) {
        String clovers = gson.toJson(model);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_LOG, clovers);
        Log.d(TAG, "fitness Log before saving :" + clovers);
    }

    /**
     * Reads the list from saveFitnessLog; saveFitnessGoalList uses a different key with the same
     * list format, so the two lists never overwrite each other.
     */
    public static ArrayList<FitnessData> getFitnessLog(Context context) {
        String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
                CloveCommonPreference.FITNESS_LOG, "");
        ArrayList<FitnessData> myList = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                Type listType = new TypeToken<ArrayList<FitnessData>>() {
                }.getType();
                myList = gson.fromJson(json, listType);
                Log.d(TAG, "fitness log after saving :" + myList);
            } catch (Exception e) {
            }
        }
        return myList;
    }

    public static void saveFitnessGoalList(Context context, ArrayList<FitnessData> model) {
        String clovers = gson.toJson(model);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_GOAL_LIST, clovers);
        Log.d(TAG, "fitness Log before saving :" + clovers);
    }

    public static ArrayList<FitnessData> getFitnessGoalList(Context context) {
        String json = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(),
                CloveCommonPreference.FITNESS_GOAL_LIST, "");
        ArrayList<FitnessData> myList = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                Type listType = new TypeToken<ArrayList<FitnessData>>() {
                }.getType();
                myList = gson.fromJson(json, listType);
                Log.d(TAG, "fitness goal list after saving :" + myList);
            } catch (Exception e) {
            }
        }
        return myList;
    }

    /**
     * The check-done flag below follows the same boolean pattern, with false as the fallback.
     */
    public static boolean isXiaomiCheckDone(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_XIOMI_CHECK_DONE, false);
    }

    public static void setXiaomiCheckDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_XIOMI_CHECK_DONE, flag);
    }

    public static void saveFitnessCheerCount(Context context, int count) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_CHEER_COUNT, count);
    }

    public static int getFitnessCheerCount(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.FITNESS_CHEER_COUNT, 0);
    }


    /**
     * Stores the OTP string as given, with no matching getter in this class.
     */
    public static void saveUserOtp(Context context, String otpNumber) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.USER_OTP, otpNumber);

    }

    /**
     * The auth token and the refresh token further down are kept under separate keys, each read
     * back with an empty-string fallback.
     */
    public static void saveAuthToken(Context context, String token) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.AUTH_TOKEN, token);

    }

    public static String getAuthToken(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.AUTH_TOKEN, "");
    }

    /**
     * Alarm entries from the wearable library are written as one JSON array under the application
     * context; getAlarmList reads the same key with an ArrayList TypeToken.
     */
    public static void saveAlarmList(Context context, ArrayList<AlarmEntry> displaySet) {
        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.ALARM_LIST_DATA, AppPreferenceHelper.gson.toJson(displaySet));
    }

    public static ArrayList<AlarmEntry> getAlarmList(Context context) {
        String json = PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.ALARM_LIST_DATA, "");
        ArrayList<AlarmEntry> displaySet = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                Type type = new TypeToken<ArrayList<AlarmEntry>>() {
                }.getType();
                displaySet = AppPreferenceHelper.gson.fromJson(json, type);
            } catch (Exception e) {
            }
        }
        return displaySet;
    }

    /**
     * The log line calls getNoExerceseTime on the argument after the JSON has already been
     * written.
     */
    public static void saveSedentaryRemind(Context context, SedentaryRemind displaySet) {
        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.REMINDER_DATA, AppPreferenceHelper.gson.toJson(displaySet));
        Log.i("SAVE_PREF_REM", "Data: " + displaySet.getNoExerceseTime());

    }

    /**
     * The interval is a separate int key, independent of the no-exercise time stored inside the
     * SedentaryRemind JSON.
     */
    public static void saveReminderInterval(Context context, int intervalInt) {
        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.REMINDER_INTERVAL_DATA, intervalInt);
        Log.i("SAVE_PREF_REM", "Data int: " + intervalInt);

    }

    /**
     * Passes 15 as the fallback when the key was never written and also maps a stored 0 to 15, so
     * a saved 0 reads back as 15 while a saved 30 reads back as 30; the result is never 0.
     */
    public static int getReminderInterval(Context context) {
        final int DEF_REMINDER = 15;
        int data = PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference
                .REMINDER_INTERVAL_DATA, DEF_REMINDER);
        if (data == 0) {
            data = DEF_REMINDER;
        }
        return data;
    }

    /**
     * Returns null when nothing is stored or parsing fails; otherwise a no-exercise time of 0 is
     * replaced by 15 in the returned object only, and the stored JSON keeps its 0 until
     * saveSedentaryRemind is called again.
     */
    public static SedentaryRemind getSedentaryRemind(Context context) {
        String json = PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.REMINDER_DATA, "");
        SedentaryRemind displaySet = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                displaySet = AppPreferenceHelper.gson.fromJson(json, SedentaryRemind.class);
                if (displaySet.getNoExerceseTime() == 0) {
                    displaySet.setNoExerceseTime(15);
                }
            } catch (Exception e) {
            }
        }
        return displaySet;
    }

    public static void saveWatchDisplaySet(Context context, DisplaySet displaySet) {
        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.WATCH_DISPLAY_SET, AppPreferenceHelper.gson.toJson(displaySet));
    }

    /**
     * Same pattern as getAlarmList for a single DisplaySet object: null when empty or unparsable.
     */
    public static DisplaySet getWatchDisplaySet(Context context) {
        String json = PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.WATCH_DISPLAY_SET, "");
        DisplaySet displaySet = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                displaySet = AppPreferenceHelper.gson.fromJson(json, DisplaySet.class);
            } catch (Exception e) {
            }
        }
        return displaySet;
    }

    // Stores the device agent as "1;<model>;<model>_<mac without colons>"
    public static void saveDeviceAgent(Context context) {

        // All three start empty, so the final log shows an empty agent whenever no device is
        // stored or the name or address check below fails.
        String macAddress = "";
        String deviceAgent = "";
        String name = "";
        // The stored device is read through AppContext's context, not the context argument, while
        // the result is written with the argument context below.
        BaseDevice baseDevice = new Gson().fromJson((AppPreferenceHelper.getReflexBaseDevice(AppContext.getInstance().getContext())), BaseDevice.class);
        if (baseDevice != null) {
            macAddress = baseDevice.getMac();
            // Only the first listed prefix that the device name starts with is kept, with case
            // mattering; a name such as "W307S-1234" becomes "W307S", and a name matching no
            // prefix leaves name empty so nothing is saved.
            if (baseDevice.getName() != null && !baseDevice.getName().trim().equals("")) {
                if (baseDevice.getName().startsWith("W311N")) {
                    name = "W311N";
                } else if (baseDevice.getName().startsWith("W307S")) {
                    name = "W307S";
                } else if (baseDevice.getName().startsWith("W307N")) {
                    name = "W307N";
                } else if (baseDevice.getName().startsWith("W301N")) {
                    name = "W301N";
                } else if (baseDevice.getName().startsWith("W301S")) {
                    name = "W301S";
                } else if (baseDevice.getName().startsWith("W285S")) {
                    name = "W285S";
                } else if (baseDevice.getName().startsWith("W194")) {
                    name = "W194";
                } else if (baseDevice.getName().startsWith("REFLEX")) {
                    name = "REFLEX";
                } else if (baseDevice.getName().startsWith("BEAT")) {
                    name = "BEAT";
                }
            }
            String deviceName = "";

            // When either part is missing nothing is written, so an earlier device agent stays
            // stored unchanged.
            if (!AppUtils.isStringEmpty(name) && !AppUtils.isStringEmpty(macAddress)) {
                // Every colon is removed, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and, with
                // name "W307S", deviceName is "W307S_AABBCCDDEEFF".
                String newMacAddress = macAddress.replaceAll(":", "");
                Log.d("newMacAdress", "deviceAgent: " + newMacAddress);

                deviceName = name + "_" + newMacAddress;
                Log.d("displayname", "deviceAgent: " + deviceName);

                deviceAgent = "1" + ";" + name + ";" + deviceName;

                PreferenceUtils.saveValue(context, CloveCommonPreference.DEVICE_AGENT, deviceAgent);

            }
        }
        Log.d("deviceAgent", "deviceAgent: " + deviceAgent);

    }

    /**
     * Copies stored profile values into the wearable library's UserInfo singleton; the nickname is
     * set only when a user model can be parsed, so otherwise UserInfo keeps the nickname it
     * already had.
     */
    public static void syncUserInfo(Context context) {
        UserDataModel model = AppPreferenceHelper.getUserDataModel(context);

        UserInfo userInfo = UserInfo.getInstance(context);

        if (model != null) {
            String name = model.getName();
            userInfo.setNickname(name);
        }

        // Fallbacks are 70 for stride length, 150 for weight and 50 for height, used whenever the
        // matching key was never written.
        int strideLength = PreferenceUtils.loadValue(context, CloveCommonPreference.STRIDE_LENGTH, 70);
        userInfo.setStrideLength(strideLength);

        int weight = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_WEIGHT, 150);
        userInfo.setWeight(weight);

        int height = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_HEIGHT, 50);
        userInfo.setHeight(height);


    }

    /**
     * Set back to false by the success callback of submitSurveyAnswer.
     */
    public static boolean isSurveyed(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_SURVEYED, false);
    }

    public static void setSurveyed(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_SURVEYED, flag);
    }

    /**
     * The survey is stored as whatever string the caller passes and read back unchanged by
     * getSurvey.
     */
    public static void saveSurvey(Context context, String model) {
        PreferenceUtils.saveValue(context.getApplicationContext(),
                CloveCommonPreference.SURVEY, model);

    }

    public static String getSurvey(Context context) {
        return PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.SURVEY, "");

    }

    /**
     * Posts the answer with an empty JSON body; the question id and the answer are both placed in
     * the URL path, so an answer of "yes" to question 12 goes to "survey/answer/12/yes" under the
     * ApiClient base URL.
     */
    public static void submitSurveyAnswer(final Context context, final SurveyModel model, String answer) {
        try {
            String url = ApiClient.getInstance().buildApiUrl("survey/answer/" + model.getQuestionId() + "/" + answer);
            ApiJsonRequest br = new ApiJsonRequest(Request.Method.POST, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("survey", "api success " + response.toString());
                    // Only a successful response clears the surveyed flag and resets the shown
                    // count to 0; on a Volley error both stay as they were and the error is only
                    // logged.
                    AppPreferenceHelper.setSurveyed(context, false);
                    AppPreferenceHelper.saveSurveyShownCount(context, 0);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("survey", "volley error ");
                }
            });
            br.setTag(TAG);
            ApiClient.getInstance().addRequest(br);

        } catch (Exception e) {
            Log.d(TAG, "Exception in survey answer " + e.toString());
        }
    }

    public static void saveSurveyShownCount(Context context, int count) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.SURVEY_SHOWN_COUNT, count);
    }

    /**
     * Reset to 0 by the success callback of submitSurveyAnswer.
     */
    public static int getSurveyShownCount(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.SURVEY_SHOWN_COUNT, 0);
    }

    public static boolean isFitConnected(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_FIT_CONNECTED, false);
    }

    public static void setFitConnected(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_FIT_CONNECTED, flag);
    }

    public static boolean isFirstTimeFitConnected(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_FIRST_TIME_FIT_CONNECTED, false);
    }

    public static void setFirstTimeFitConnected(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_FIRST_TIME_FIT_CONNECTED, flag);
    }

    /**
     * Never returns null: an empty or unparsable stored response yields a freshly constructed
     * AppReferralModel, so callers receive its default field values instead.
     */
    public static AppReferralModel getAppReferralModel(Context context) {

        String json = PreferenceUtils.loadValue(context, CloveCommonPreference.APP_REFERRAL_RESPONSE, "");
        AppReferralModel model = null;
        if (!AppUtils.isStringEmpty(json)) {
            try {
                model = gson.fromJson(json, new TypeToken<AppReferralModel>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (model == null) {
            return new AppReferralModel();
        } else {
            return model;
        }
    }

    /**
     * Stores the raw response string that getAppReferralModel later parses as AppReferralModel
     * JSON.
     */
    public static void saveAppReferralResponse(Context context, String response) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.APP_REFERRAL_RESPONSE, response);

    }

    public static void saveAppReferrerData(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.APP_REFERRER_DATA, data);

    }


    /**
     * Sends the referrer data as {"referrerData": data} in a POST to "app/referral"; the server's
     * whole JSON reply is stored as text by saveAppReferrerDataResponse when the call succeeds.
     */
    public static void submitReferral(final Context context, String data) {
        try {
            String url = ApiClient.getInstance().buildApiUrl("app/referral");
            JSONObject jsonObject = null;

            try {
                // The object is created before put, so if put throws, the request still goes out
                // with an empty JSON body instead of a null one.
                jsonObject = new JSONObject();
                jsonObject.put("referrerData", data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiJsonRequest br = new ApiJsonRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Alex", "api success " + response.toString());
                    saveAppReferrerDataResponse(context, response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and no referral response is stored.
                    Log.d("Alex", "volley error ");
                }
            });
            br.setTag(TAG);
            ApiClient.getInstance().addRequest(br);

        } catch (Exception e) {
            Log.d(TAG, "Exception in survey answer " + e.toString());

        }

    }

    /**
     * Stores the reply string exactly as the server sent it, with no parsing here.
     */
    public static void saveAppReferrerDataResponse(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.APP_REFERRER_DATA_RESPONSE, data);

    }


    /**
     * The leaderboard badges, level and rank below are kept as raw strings, each read back with an
     * empty-string fallback and no parsing in this class.
     */
    public static boolean isFirstTimeShownLeaderBoard(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_FIRST_TIME_SHOWN_LEADER_BOARD, false);
    }


    public static void setFirstTimeShownLeaderBoard(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_FIRST_TIME_SHOWN_LEADER_BOARD, flag);
    }

    public static void saveLeaderBoardAllBadges(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.LEADER_BOARD_ALL_BADGES, data);
    }


    public static String getLeaderBoardAllBadges(Context context) {

        return PreferenceUtils.loadValue(context, CloveCommonPreference.LEADER_BOARD_ALL_BADGES, "");
    }

    public static void saveLeaderBoardMyBadges(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.LEADER_BOARD_MY_BADGES, data);
    }


    public static String getLeaderBoardMyBadges(Context context) {

        return PreferenceUtils.loadValue(context, CloveCommonPreference.LEADER_BOARD_MY_BADGES, "");
    }


    public static void saveLeaderBadgesLevel(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.LEADER_BADGES_LEVEL, data);
    }


    public static String getLeaderBadgesLevel(Context context) {

        return PreferenceUtils.loadValue(context, CloveCommonPreference.LEADER_BADGES_LEVEL, "");
    }


    public static void saveMyRank(Context context, String data) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.MY_RANK, data);
    }


    public static String getMyRank(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.MY_RANK, "");
    }


    /**
     * The address is stored as a JSON string supplied by the caller and is not parsed here.
     */
    public static void saveAddressJson(Context context, String addressJson) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.ADDRESS_JSON, addressJson);
    }

    public static String getAddressJson(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.ADDRESS_JSON, "");
    }

    public static boolean isLocationOnboardingDone(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_LOCATION_ONBOARDING_DONE, false);
    }

    public static void setLocationOnboardingDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_LOCATION_ONBOARDING_DONE, flag);
    }

    public static boolean isTimelineOnboardDone(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_TIMELINE_ONBOARD_DONE, false);
    }

    public static void setTimelineOnboardDone(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_TIMELINE_ONBOARD_DONE, flag);
    }

    /**
     * The only flag in this class whose fallback is true, so the call option shows until
     * setShouldShowCall(false) is stored.
     */
    public static boolean shouldShowCall(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.SHOULD_SHOW_CALL, true);
    }

    public static void setShouldShowCall(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.SHOULD_SHOW_CALL, flag);
    }

    /**
     * The firmware version and low version are separate ints falling back to 0, while the full
     * version is a separate string key.
     */
    public static void saveFirmwareVersion(Context context, int version) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.FIRMWARE_VERSION, version);
    }

    public static int getFirmwareVersion(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.FIRMWARE_VERSION, 0);
    }

    public static void saveFirmwareLowVersion(Context context, int version) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.FIRMWARE_LOW_VERSION, version);
    }

    public static int getFirmwareLowVersion(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.FIRMWARE_LOW_VERSION, 0);
    }

    public static void saveFirmwareFullVersion(Context context, String version) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.FIRMWARE_FULL_VERSION, version);
    }


    public static String getFirmwareFullVersion(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.FIRMWARE_FULL_VERSION, "");
    }

    /**
     * Stores the sports response string as given, with no matching getter in this class.
     */
    public static void saveSportsResponse(Context context, String sportsData) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.SPORTS_RESPONSE, sportsData);
    }


    public static boolean isFcmShouldUpdate(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_FCM_SHOULD_UPDATE, false);
    }

    public static void setPullRefreshHelpShown(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_PULL_REFRESH_HELP_SCREEN_SHOWN, flag);
    }

    public static boolean isPullRefreshHelpShown(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_PULL_REFRESH_HELP_SCREEN_SHOWN, false);
    }

    public static void setBtHelpShown(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_BT_HELP_SCREEN_SHOWN, flag);
    }

    public static boolean isBtHelpShown(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_BT_HELP_SCREEN_SHOWN, false);
    }

    public static void saveRefreshToken(Context context, String token) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.REFRESH_TOKEN, token);
    }

    public static String getRefreshToken(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.REFRESH_TOKEN, "");
    }

    public static void setSessionExpired(Context context, boolean flag) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.IS_SESSION_EXPIRED, flag);
    }

    public static boolean isSessionExpired(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.IS_SESSION_EXPIRED, false);
    }

    /**
     * The dynamic URL is stored as given and read back with an empty-string fallback.
     */
    public static void saveDynamicUrl(Context context, String url) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.DYNAMIC_URL, url);
    }

    public static String getDynamicUrl(Context context) {
        return PreferenceUtils.loadValue(context, CloveCommonPreference.DYNAMIC_URL, "");
    }

    /**
     * Parses the stored device JSON with a new Gson and compares the lowercased name, so "BEAT-01"
     * and "beat-01" both match; false when parsing yields no device.
     */
    public static boolean isBeatDevice(Context context) {
        BaseDevice baseDevice = new Gson().fromJson((AppPreferenceHelper.getReflexBaseDevice(context)), BaseDevice.class);
        if (baseDevice != null) {
            return baseDevice.getName().toLowerCase().startsWith("beat");
        }
        return false;

    }

    /**
     * Same check as isBeatDevice with the "reflex" prefix; the two can never both be true for one
     * stored name.
     */
    public static boolean isReflexDevice(Context context) {
        BaseDevice baseDevice = new Gson().fromJson((AppPreferenceHelper.getReflexBaseDevice(context)), BaseDevice.class);
        if (baseDevice != null) {
            return baseDevice.getName().toLowerCase().startsWith("reflex");
        }
        return false;
    }

    /** Values that only these setters write, kept in the common preference file. */
    private static void saveCommonValue(Context context, String key, Object value) {
        // Uses the PreferenceUtils overload that names the PreferenceType store, so these values
        // go to CLOVE_COMMON_APP under plain string keys rather than CloveCommonPreference
        // constants.
        PreferenceUtils.saveValue(context, PreferenceType.CLOVE_COMMON_APP, key, value);
    }

    /**
     * The flags, remote config, start time and badge dates below all go through saveCommonValue,
     * so they share the common store.
     */
    public static void setLoggedIn(Context context, boolean flag) {
        saveCommonValue(context, "isLoggedIn", flag);
    }

    public static void setFitnessDataUpdated(Context context, boolean flag) {
        saveCommonValue(context, "isFitnessDataUpdated", flag);
    }

    public static void saveRemoteConfig(Context context, String config) {
        saveCommonValue(context, "remoteConfig", config);
    }

    /** Records when the home screen last came to the front (ms). */
    public static void onHomeScreenStarted(Context context) {
        // Stored as a long millisecond timestamp from System.currentTimeMillis(), so each home
        // screen start replaces the previous value.
        saveCommonValue(context, "homeScreenStartedAt", System.currentTimeMillis());
    }

    /** The date each owned badge level was obtained, as JSON (level id to date). */
    public static void saveBadgeObtainedDates(Context context, String datesJson) {
        saveCommonValue(context, "badgeObtainedDates", datesJson);
    }

    public static String getBadgeObtainedDates(Context context) {
        // Reads from the same common store and key as saveBadgeObtainedDates; the "{}" fallback
        // means that when nothing is saved, callers still get a JSON object they can parse as an
        // empty map.
        return PreferenceUtils.loadValue(context, PreferenceType.CLOVE_COMMON_APP, "badgeObtainedDates", "{}");
    }
}
