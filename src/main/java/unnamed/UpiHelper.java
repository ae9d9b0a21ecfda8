/*
 * Builds UPI endpoint URLs, 30-character transaction identifiers, two-decimal amounts and a
 * device-binding SMS. Both send methods join device identifiers into a pipe-separated string,
 * record a SIM state in two preference stores, then call buildSmsPayload, which encrypts smsData
 * with the session key, and hand the result to SmsManager. getSimIdentifier reads its length from
 * the same "SIMSTATE" preferences file the send methods write. Most helpers swallow failures and
 * return an empty string or log a stack trace. The URL fields are set once when the class loads,
 * so AppContext must already hold a context.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.belretec.common.data.preferences.SharedPreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UPI related helper methods
 */
public class UpiHelper {

    /** The UPI switch: the upi_switch_url setting. */
    public static String baseUrl = AppContext.getInstance().getContext().getString(R.string.upi_switch_url);

    /**
     * Joined once at class load; assigning baseUrl later leaves this and the two URLs below
     * unchanged.
     */
    public static String disputeUrl = baseUrl + "/raiseDisputes";

    public static String collectUrl = baseUrl + "/meTransCollectSvc";

    public static String statusQueryUrl = baseUrl + "/transactionStatusQuery";

    // prefix plus random hex, cut to 30 characters
    public static String generateTxnId() {
        // "UPI" plus 32 uppercase hex digits is 35 characters, so the cut below keeps "UPI" and
        // the first 27 hex digits.
        String txnId = "UPI" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return txnId.substring(0, 30);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting counts as 0, so the method returns false.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Any failure, such as a null WifiManager or connection info, gives "" instead of an
     * exception.
     */
    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            return info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps the first simFlag characters (19 unless stored) and returns them only if they are 19
     * or 20 digits or F/f; otherwise it returns the stored device id. A serial shorter than
     * simFlag, or null, throws before uniqueKey is set, so the catch returns "".
     */
    public static String getSimIdentifier(Context context, String simSerialCode) {
        String uniqueKey = "";
        try {
            SharedPreferences simGet = context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            int simFlag = simGet.getInt("simFlag", 19);
            uniqueKey = simSerialCode.substring(0, simFlag);
            String patternStr = "[0-9Ff]{19,20}?";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(uniqueKey);
            if (matcher.matches()) {
                return uniqueKey;
            } else {
                return DeviceInfoHelper.getStoredDeviceId(context);
            }
        } catch (Exception e) {
            return uniqueKey;
        }
    }

    public static String generateTxnRef() {
        // Same scheme as generateTxnId: "UPI" plus 27 hex digits.
        String txnRef = "UPI" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return txnRef.substring(0, 30);
    }

    public static String generateTxnKey() {
        // Same scheme as generateTxnId: "UPI" plus 27 hex digits.
        String txnKey = "UPI" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return txnKey.substring(0, 30);
    }

    public static String formatAmount(String amt) {
        // FLOOR rounds toward negative infinity: "10.999" gives "10.99" and "-1.005" gives
        // "-1.01". The separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        String amountString;
        try {
            // An empty or non-numeric string falls back to "0.00", but a null amt throws
            // NullPointerException, which this catch does not handle.
            BigDecimal amount = new BigDecimal(amt.trim());
            amountString = decimalFormat.format(amount);
        } catch (NumberFormatException e) {
            DebugLog.printStackTrace(e);
            amountString = "0.00";
        }
        return amountString;
    }

    public static String buildSmsPayload(String smsPrefix, String smsData, Context context, String key) {
        try {
            CryptoHelper cryptoHelper = new CryptoHelper();
            String cautionMsg = context.getResources().getString(R.string.yes_sdk_caution_sms);
            SharedPreferenceHelper.getInstance().saveAppGenId(key, "");
            try {
                // The hash and the encryption key below read AppConstants.sessionKey, so they run
                // only after loadKey(key).
                DeviceSession.getInstance().loadKey(key);
                String Qh = Md5Util.md5(AppConstants.sessionKey + cautionMsg);
                byte[] QhKey = AppConstants.sessionKey.getBytes();
                byte[] dataBytes = smsData.getBytes();
                byte[] iVector = cryptoHelper.encrypt(QhKey, dataBytes);
                String IVencB64 = Base64.encodeToString(iVector, Base64.NO_WRAP);
                // Result is prefix, space, caution text, "!" and the URL-encoded "base64!md5";
                // encoding turns the inner "!" into %21 and Base64 '+', '/' and '=' into %2B, %2F
                // and %3D.
                String smsContent = smsPrefix + " " + cautionMsg +
                        "!" + URLEncoder.encode(IVencB64 + "!" +
                        Qh, "utf-8");
                DebugLog.logDebug("Message Content", smsContent + ":Length" + smsContent.length());
                return smsContent;
            } catch (UnsupportedEncodingException e) {
                DebugLog.printDebugStackTrace(e);
                // Every failure in building the payload returns "", and the callers still pass
                // that to sendTextMessage.
                return "";
            } catch (Exception e) {
                DebugLog.printDebugStackTrace(e);
                return "";
            }
        } catch (Exception e) {
            DebugLog.logObject(e);
            return "";
        }
    }

    public static void sendSms(String smsDestination, String smsPrefix, String smsData, Context context, PendingIntent sentIntent, PendingIntent deliveredIntent, String key) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // smsTxt has the form storedDeviceId|simId|androidId|wifiMac|HHmmss.
            String smsTxt = DeviceInfoHelper.getStoredDeviceId(context) + "|";
            String activeSimSerial = DeviceInfoHelper.getActiveSimSerial(context);
            String imsiSIM = getSimIdentifier(context, activeSimSerial);
            smsTxt = smsTxt + imsiSIM + "|";
            String deviceID = getAndroidId(context);
            smsTxt +=  deviceID + "|";
            String deviceSerial = getWifiMacAddress(context);
            smsTxt += deviceSerial + "|";
            String timeStamp = getTimeStamp();
            smsTxt += timeStamp;
            SharedPreferenceHelper.getInstance().setSimStatePair("D1S1");
            SharedPreferences simGet = context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the "SIMSTATE" value is on disk before the SMS is
            // sent.
            simGet.edit().putString("SIMSTATE", "D1S1").commit();
            CryptoHelper cryptoHelper = new CryptoHelper();
            cryptoHelper.encrypt(smsTxt.getBytes(), smsData.getBytes());
            String message = buildSmsPayload(smsPrefix, smsData, context, key);
            // A null service-centre address makes SmsManager use the default; any exception here
            // is only logged.
            smsManager.sendTextMessage(smsDestination, null, message, sentIntent, deliveredIntent);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Targets API 22, the level of getSmsManagerForSubscriptionId.
     */
    @TargetApi(22)
    public static void sendSmsForSubscription(String smsDestination, String smsPrefix, String smsData, int subscriptionId, String simSerialCode, int position, Context context, PendingIntent sentIntent, PendingIntent deliveredIntent, String key) {
        try {
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
            // The device id of slot position is used both as the key for the stored SIM state and
            // as the first field of smsTxt.
            String simSlotName =  ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(position);
            String simState = DeviceSession.getInstance().getSimState(simSlotName);
            SharedPreferenceHelper.getInstance().setSimStatePair(simState);
            SharedPreferences simGet = context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            simGet.edit().putString("SIMSTATE", simState).commit();

            String smsTxt = simSlotName + "|";

            // With a valid ICCID the SIM field comes from getSimIdentifier; otherwise the slot's
            // device id is repeated.
            if (DeviceInfoHelper.isValidIccId(simSerialCode)) {
                String imsiSIM = getSimIdentifier(context, simSerialCode);
                smsTxt = smsTxt + imsiSIM + "|";
            } else {
                String imsiSIM = simSlotName;
                smsTxt = smsTxt + imsiSIM + "|";
            }

            String deviceID = getAndroidId(context);
            smsTxt += deviceID + "|";

            String deviceSerial = getWifiMacAddress(context);
            smsTxt += deviceSerial + "|";

            String timeStamp = getTimeStamp();
            smsTxt += timeStamp;

            CryptoHelper cryptoHelper = new CryptoHelper();
            cryptoHelper.encrypt(smsTxt.getBytes(), smsData.getBytes());

            String message = buildSmsPayload(smsPrefix, smsData, context, key);
            smsManager.sendTextMessage(smsDestination, null, message, sentIntent, deliveredIntent);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
    }

    public static String getTimeStamp() {
        // 24-hour time with no date in the default time zone, so 14:05:09 gives "140509".
        return new SimpleDateFormat("HHmmss").format(new Date());
    }
}
