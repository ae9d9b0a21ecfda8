/*
 * Builds the endpoint URLs of a UPI gateway from a configured host, and offers static helpers that
 * read device identifiers and SIM serials, check the network and show blocking dialogs. The
 * identity helpers share one SharedPreferences file, "SIMSTATE", whose "SIMSTATE" key holds a slot
 * tag such as "D1S1" or "D2S2" and whose "simFlag" key holds a truncation length. Serial lookups
 * choose a subscription index from three readiness flags, the stored tag and the SDK level, then
 * hand the value to resolveDeviceId. resolveDeviceId keeps a value that looks like an ICCID and
 * otherwise swaps in a device ID. findSimSlot and matchSimSlot work the other way, turning a
 * serial or device ID back into a tag. The URL fields are set when the class is first loaded and
 * read the host through AppContext, so that singleton needs a context before any member here is
 * used.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.belretec.common.data.device.DeviceIdentity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; every field and method is static, so callers use the class directly and
 * all of them see the same URL values.
 */
public class DeviceInfoHelper {

    /** The UPI gateway host: the upi_gateway_host setting. */
    public static  String host = AppContext.getInstance().getContext().getString(R.string.upi_gateway_host);

    public static  String baseUrl = "https://" + host + ":8443/upi/";
    public static  String resourcesUrl = "https://" + host + ":8443/resources/";
    /**
     * Derived from resourcesUrl rather than baseUrl, so images are served under /resources/images/
     * and not under /upi/.
     */
    public static  String imagesUrl = resourcesUrl + "images/";


    /**
     * Every service URL from here on is a plain suffix of baseUrl; none carries a query string, so
     * any parameters must travel in the request itself.
     */
    public static  String bankListUrl = baseUrl + "getBankListMEService";
    public static  String listAccountsUrl = baseUrl + "getListAccService";
    public static  String secretQuestionListUrl = baseUrl + "getSecQueListMEService";
    public static  String registerUrl = baseUrl + "getRegisterService";
    public static  String listKeysUrl = baseUrl + "listKeysService";
    public static  String checkVirtualAddressUrl = baseUrl + "checkVirtualAddressME";    public static  String payUrl = baseUrl + "getPayMEService";
    public static  String payTransReqUrl = baseUrl + "payTransReqMEService";

    public static  String setPinOtpUrl = baseUrl + "mESetPINOtpService";
    public static  String setPinUrl = baseUrl + "mESetPINService";
    public static  String transStatusUrl = baseUrl + "getTranStatusMEService";
    public static  String deviceStatusUrl = baseUrl + "deviceStatusMEService";
    public static  String initiateChangePinUrl = baseUrl + "intiateMeChangePINService";
    public static  String changePinUrl = baseUrl + "mEChangePINService";


    public static  String meCollectReqListUrl = baseUrl + "api/getMeCollectReqList";
    public static  String submitMultiAccountUrl = baseUrl + "submitMultiAccount";
    public static  String updateAccountUrl = baseUrl + "api/updateAccount";
    public static  String approveMeCollectReqUrl = baseUrl + "api/apprMeCollectReq";
    public static  String secretQuestionUrl = baseUrl + "api/getSecretQuestion";
    public static  String submitMeCollectMpinUrl = baseUrl + "api/submitMeCollectMPINSvc";
    public static  String disputeListUrl = baseUrl + "api/getDisputeList";
    public static  String raiseDisputeUrl = baseUrl + "api/getRaiseDisputeReq";
    public static  String deRegisterDeviceUrl = baseUrl + "api/deRegisterDevice";
    public static  String updateDeviceUrl = baseUrl + "api/updateDevice";
    public static  String meBalanceReqUrl = baseUrl + "api/getMeBalanceReq";
    public static  String submitMeBalanceReqUrl = baseUrl + "api/submitMeBalanceReq";
    /**
     * Built from baseUrl like the others but without the "api/" segment.
     */
    public static  String spamVpaListUrl = baseUrl  + "getSpamVPAList";
    public static  String unspamVpaUrl = baseUrl  + "getUnspamVPA";

    /**
     * Reads the IPv4 address of the current Wi-Fi connection. It returns null only when an
     * exception is thrown, for example when the Wi-Fi service or its connection info is
     * unavailable. A missing or zero address is replaced by a fixed literal.
     */
    public static  String getLocalIpAddress(Context cntx)
    {
        String ipAddress = null;
        try{
            final WifiManager wifiManager = (WifiManager) cntx.getSystemService(cntx.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            ipAddress =	android.text.format.Formatter.formatIpAddress(connectionInfo.getIpAddress());
            if(ipAddress == null || ipAddress.equalsIgnoreCase("0.0.0.0")){
                ipAddress ="172.16.50.65";
            }
        }catch (Exception e) {
            return null;
        }
        return ipAddress;
    }


    /**
     * Returns the device ID for the slot named by the stored tag: "D1S1" reads slot 0, "D2S2"
     * reads slot 1, and any other tag reads the default ID. The result starts as "", so a call
     * that throws before assigning leaves the empty string, while a null returned by the platform
     * passes through unchanged.
     */
    public static String getStoredDeviceId(Context cntx){

        String deviceID = "";
        try{
            SharedPreferences pref = cntx.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            // "NA" is the default when no tag has been stored yet, and it matches neither tag, so
            // a first run takes the no-argument getDeviceId call.
            String simFound = pref.getString("SIMSTATE", "NA");

            TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
            // Slot-indexed getDeviceId is only tried from SDK 22 upward; older levels always use
            // the single-ID call.
            if(Build.VERSION.SDK_INT >= 22){
                if(simFound.equalsIgnoreCase("D1S1")) {
                    deviceID = telephonyManager.getDeviceId(0);
                } else if(simFound.equalsIgnoreCase("D2S2")){
                    deviceID = telephonyManager.getDeviceId(1);
                } else {
                    deviceID = telephonyManager.getDeviceId();
                }
            } else{
                deviceID = telephonyManager.getDeviceId();
            }
            return deviceID;

        } catch (NoSuchMethodError e) {
            return deviceID;
        }  catch (Exception e) {
            return deviceID;
        }
    }

    /**
     * Finds the ICCID of the SIM the stored tag points at, choosing among subscription-list and
     * legacy reads by the three DeviceIdentity flags and the SDK level. The chosen value is always
     * passed through resolveDeviceId with returnIccId false. That call swaps any value that is not
     * a 19–20 character ICCID for the stored device ID.
     */
    public static String getActiveSimSerial(Context cntx) {
        String simSerial = "";
        try{
            SharedPreferences pref = cntx.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            String simFound = pref.getString("SIMSTATE", "NA");
            String iccId = "";
            boolean simFlag = false;
            boolean simFlag1 = false;
            boolean simFlag2 = false;
            // The three flags stay false if DeviceIdentity throws. The call then reaches the final
            // else branch, which relies only on the subscription list and the stored tag.
            try{
                DeviceIdentity dvi = DeviceIdentity.getInstance(cntx);
                simFlag = dvi.isSim1Ready();
                simFlag1 = dvi.isSim2Ready();
                simFlag2 = dvi.hasSecondDeviceId();
            } catch(Exception e){
                simFlag1 = false;
            }
            TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
            // All three flags set: "D1S1" reads list index 0 and "D2S2" reads index 1. With any
            // other tag, such as "NA", the legacy getSimSerialNumber value is used.
            if(simFlag2 && simFlag && simFlag1 ){
                if(simFound.equalsIgnoreCase("D1S1")){
                    if(Build.VERSION.SDK_INT >= 22) {
                        final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                        try {
                            // A null list or a list shorter than the index throws here. The inner
                            // catch then falls back to the legacy serial instead of failing the
                            // whole lookup.
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                            iccId = subscriptionInfo.getIccId();
                        } catch (Exception e){
                            iccId = telephonyManager.getSimSerialNumber();
                        }
                    } else {
                        iccId = telephonyManager.getSimSerialNumber();
                    }
                } else if(simFound.equalsIgnoreCase("D2S2")){
                    if(Build.VERSION.SDK_INT >= 22) {
                        final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                        try {
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(1);
                            iccId = subscriptionInfo.getIccId();
                        } catch (Exception e){
                            iccId = telephonyManager.getSimSerialNumber();
                        }
                    } else {
                        iccId = telephonyManager.getSimSerialNumber();
                    }
                } else {
                    iccId = telephonyManager.getSimSerialNumber();
                }
            } else if(simFlag && simFlag2){
                if(simFound.equalsIgnoreCase("D1S1") && Build.VERSION.SDK_INT >= 22){
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    try {
                        SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                        iccId = subscriptionInfo.getIccId();
                    } catch (Exception e){
                        iccId = telephonyManager.getSimSerialNumber();
                    }
                } else {
                    iccId = telephonyManager.getSimSerialNumber();
                }
            } else if(simFlag1 && simFlag2){
                if(simFound.equalsIgnoreCase("D2S2") && Build.VERSION.SDK_INT >= 22){
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    // size() runs outside the inner try, so a null list here escapes to the outer
                    // catch. The method then ends in resolveDeviceId with "", which becomes the
                    // stored device ID.
                    final int size = subscriptionInfos.size();
                    try {
                        if(size == 2){
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(1);
                            iccId = subscriptionInfo.getIccId();
                        } else{
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                            iccId = subscriptionInfo.getIccId();
                        }
                    } catch (Exception e){
                        iccId = telephonyManager.getSimSerialNumber();
                    }
                } else {
                    iccId = telephonyManager.getSimSerialNumber();
                }
            } else{
                // No usable flag combination: the tag is consulted only when exactly two
                // subscriptions are active. In that case "D2S2" picks index 1 and anything else
                // picks index 0; with one subscription index 0 is read regardless of the tag.
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    final int size = subscriptionInfos.size();
                    try {
                        if (size == 2) {
                            if (simFound.equalsIgnoreCase("D2S2")) {
                                SubscriptionInfo subscriptionInfo = subscriptionInfos.get(1);
                                iccId = subscriptionInfo.getIccId();
                            } else{
                                SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                                iccId = subscriptionInfo.getIccId();
                            }
                        } else{
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                            iccId = subscriptionInfo.getIccId();
                        }
                    } catch (Exception e){
                        iccId = telephonyManager.getSimSerialNumber();
                    }
                } else {
                    iccId = telephonyManager.getSimSerialNumber();
                }
            }
            // resolveDeviceId keeps iccId when it is 19 or 20 characters of digits or F. A null or
            // shorter value, for example an 18-digit serial, becomes getStoredDeviceId's result.
            simSerial = resolveDeviceId(cntx, iccId, false);
        } catch (Exception e){
            // An empty string never matches the ICCID pattern, so any failure above ends with the
            // stored device ID as the result.
            simSerial = resolveDeviceId(cntx, "", false);
        }

        return simSerial;
    }

    // Returns the slot tag ("D1S1"/"D2S2") whose ICCID matches the given serial, or an empty string.
    public static String findSimSlot(Context cntx, boolean simFlag2, boolean simFlag, boolean simFlag1, String simSerial){
        // The serial counts as a match when it equals a subscription's ICCID ignoring case, or
        // when both agree after resolveSimId. With "simFlag" at 19, a 20-character ICCID and its
        // 19-character prefix both truncate to the same 19 characters and match.
        String simFound = "";
        try{
            // With all three flags below SDK 22, only the legacy serial is compared, so the result
            // can only be "D1S1" or "".
            if(simFlag2 && simFlag && simFlag1){
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    try {
                        if(subscriptionInfos.get(0).getIccId().equalsIgnoreCase(simSerial) || resolveSimId(cntx, subscriptionInfos.get(0).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                            simFound = "D1S1";
                        } else if(subscriptionInfos.get(1).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(1).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                            simFound = "D2S2";
                        } else {
                            simFound = "";
                        }
                    } catch (Exception e){
                        TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                        telephonyManager.getSimSerialNumber();
                    }
                } else {
                    TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                    if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            } else if(simFlag2 && simFlag){
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    try {
                        if(subscriptionInfos.get(0).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(0).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                            simFound = "D1S1";
                        } else{
                            simFound = "";
                        }
                    } catch (Exception e){
                        TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                        if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                            simFound = "D1S1";
                        } else{
                            simFound = "";
                        }
                    }
                } else {
                    TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                    if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            } else if(simFlag2 && simFlag1){
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    if(subscriptionInfos.size() == 2){
                        try {
                            if(subscriptionInfos.get(1).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(1).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                                simFound = "D2S2";
                            } else{
                                simFound = "D1S1";
                            }
                        } catch (Exception e){
                            TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                            if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                                simFound = "D1S1";
                            } else{
                                simFound = "";
                            }
                        }
                    } else{
                        try {
                            if(subscriptionInfos.get(0).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(0).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                                simFound = "D2S2";
                            } else{
                                simFound = "";
                            }
                        } catch (Exception e){
                            TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                            if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                                simFound = "D1S1";
                            } else{
                                simFound = "";
                            }
                        }
                    }
                } else {
                    TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                    if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                        simFound = "D2S2";
                    } else{
                        simFound = "";
                    }
                }

            } else {

                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                    try {
                        if(subscriptionInfos.get(0).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(0).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                            simFound = "D1S1";
                        } else
                        if(subscriptionInfos.get(1).getIccId().equalsIgnoreCase(simSerial)  || resolveSimId(cntx, subscriptionInfos.get(1).getIccId()).equalsIgnoreCase(resolveSimId(cntx, simSerial))){
                            simFound = "D2S2";
                        } else{
                            simFound = "";
                        }
                    } catch (Exception e){
                        TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                        telephonyManager.getSimSerialNumber();
                        simFound = "D1S1";
                    }
                } else {
                    TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
                    if(telephonyManager.getSimSerialNumber().equalsIgnoreCase(simSerial)){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            }
        } catch (Exception e){
            simFound = "";
        }
        return simFound;
    }

    /**
     * The three flag arguments are overwritten by DeviceIdentity's values as soon as those calls
     * succeed. The caller's values therefore remain only for flags whose read was never reached
     * because an earlier step threw.
     */
    public static String getDeviceIdForSlots(Context cntx, boolean simFlag2, boolean simFlag, boolean simFlag1){
        String deviceID = "";
        try{
            try{
                DeviceIdentity dvi = DeviceIdentity.getInstance(cntx);
                simFlag = dvi.isSim1Ready();
                simFlag1 = dvi.isSim2Ready();
                simFlag2 = dvi.hasSecondDeviceId();
            } catch(Exception e){
            }
            TelephonyManager telephonyManager = ((TelephonyManager)cntx.getSystemService(cntx.TELEPHONY_SERVICE));
            if(simFlag2 && simFlag && simFlag1 ){
                if(Build.VERSION.SDK_INT >= 22){
                    // Both slot IDs are joined with "#". For slot IDs "A" and "B" the result is
                    // "A#B", so callers must be ready for either one ID or a pair.
                    deviceID = telephonyManager.getDeviceId(0) + "#" + telephonyManager.getDeviceId(1);
                } else{
                    deviceID = telephonyManager.getDeviceId();
                }
            } else if(simFlag2 && simFlag){
                if(Build.VERSION.SDK_INT >= 22){
                    deviceID = telephonyManager.getDeviceId(0);
                } else{
                    deviceID = telephonyManager.getDeviceId();
                }
            } else if(simFlag2 && simFlag1)	{
                // Second-slot case: the slot index is taken from the subscription itself, the
                // second entry when two are active and the only entry when one is. With none
                // active, slot 0 is read.
                if(Build.VERSION.SDK_INT >= 22){
                    try {
                        final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                        if(subscriptionInfos.size() == 2){
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(1);
                            deviceID = telephonyManager.getDeviceId(subscriptionInfo.getSimSlotIndex());
                        } else if(subscriptionInfos.size() == 1){
                            SubscriptionInfo subscriptionInfo = subscriptionInfos.get(0);
                            deviceID = telephonyManager.getDeviceId(subscriptionInfo.getSimSlotIndex());
                        } else{
                            deviceID = telephonyManager.getDeviceId(0);
                        }
                    } catch (Exception e){
                        deviceID = telephonyManager.getDeviceId();
                    }
                } else{
                    deviceID = telephonyManager.getDeviceId();
                }

            } else{
                // Fallback branch chooses by active subscription count: two gives "slot0#slot1",
                // one gives slot 0 alone, and zero gives the default ID. A failed list read also
                // gives the default ID.
                if(Build.VERSION.SDK_INT >= 22){
                    try {
                        final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                        if(subscriptionInfos.size() == 2){
                            deviceID = telephonyManager.getDeviceId(0) + "#" + telephonyManager.getDeviceId(1);
                        } else if(subscriptionInfos.size() == 1){
                            deviceID = telephonyManager.getDeviceId(0);
                        } else{
                            deviceID = telephonyManager.getDeviceId();
                        }
                    } catch (Exception e){
                        deviceID = telephonyManager.getDeviceId();
                    }
                } else{
                    deviceID = telephonyManager.getDeviceId();
                }
            }
            return deviceID;
        } catch (Exception e) {
            return deviceID;
        }
    }

    /**
     * Replaces null with the literal "NA" and returns any other value, including "", unchanged.
     */
    public static String nullToNa(String data){
        if(data == null){
            data = "NA";
        }
        return data;
    }

    /**
     * Replaces null with "" so callers can concatenate or compare without a null check.
     */
    public static String nullToEmpty(String data){
        if(data == null){
            data = "";
        }
        return data;
    }

    /**
     * Shows a dialog that back-press and outside taps cannot close, with one OK button. Pressing
     * it dismisses the dialog and, when finishing is true, also finishes the activity. The message
     * and title are shown as given.
     */
    public static void showDialogFinishing(final Activity cntx, String message, String title, final boolean finishing) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cntx);
        // OK is attached as the negative button; it is the only button, so its slot only affects
        // where it is drawn.
        builder.setMessage(message).setTitle(title).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if(finishing){
                    cntx.finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a fixed "not connected" text under the given title. Pressing OK casts the context to
     * Activity and finishes it, so passing a non-Activity context throws ClassCastException at the
     * click.
     */
    public static void showNetworkErrorDialog(final Context cntx, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cntx);
        builder.setMessage("Your Device is not connected on the network. " + "Please check your network connectivity and try again.").setTitle(title).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((Activity) cntx).finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the MAC address reported for the current Wi-Fi connection. A fixed literal is used
     * only when reading it throws, for example with no Wi-Fi service.
     */
    public static String getWifiMacAddress(Context cntx) {
        String macAddress = "";
        try {
            final WifiManager wifiManager = (WifiManager) cntx.getSystemService(cntx.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            macAddress = connectionInfo.getMacAddress();
            return macAddress;
        } catch (Exception e) {
            macAddress = "127.1.0.0";
        }
        return macAddress;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver and returns "" if
     * that lookup throws.
     */
    public static String getAndroidId(Context cntx) {
        String AndroidId = "";
        try {
            AndroidId = Settings.Secure.getString(cntx.getContentResolver(), Settings.Secure.ANDROID_ID);
            return AndroidId;
        } catch (Exception e) {
            AndroidId = "";
        }
        return AndroidId;
    }

    /**
     * BluetoothAdapter.getDefaultAdapter() returns null on hardware without Bluetooth. The call to
     * getAddress then throws, and the catch returns a fixed literal.
     */
    public static String getBluetoothAddress(Context cntx) {
        String mac = "";
        try {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            mac = ba.getAddress();
            return mac;
        } catch (Exception e) {
            mac = "127.1.0.0";
        }
        return mac;

    }

    /**
     * Returns the ICCID of one SIM, or two values joined with "#", choosing by the three flags and
     * the active subscription count. The joined form is built directly and never passes through
     * resolveDeviceId. Single values do, with returnIccId true, so an invalid single ICCID falls
     * back to getDeviceIdForSlots.
     */
    public static String getSubscriptionIccId(Context context, boolean simFlag2, boolean simFlag, boolean simFlag1) {
        try{
            String iccId = "";
            final TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
            if(simFlag2 && simFlag && simFlag1 ){
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    try {
                        // For the pair, each ICCID that fails isValidIccId is replaced by the
                        // device ID of the same slot. A slot-0 ICCID that is too short plus a
                        // valid slot-1 ICCID gives "deviceId0#iccId1".
                        String iccId1 = subscriptionInfos.get(0).getIccId();
                        if(!isValidIccId(iccId1)){
                            iccId1 = telephonyManager.getDeviceId(0);
                        }
                        String iccId2 = subscriptionInfos.get(1).getIccId();
                        if(!isValidIccId(iccId2)){
                            iccId2 = telephonyManager.getDeviceId(1);
                        }
                        iccId = iccId1 + "#"+ iccId2;
                    } catch (Exception e){
                        // If either list read throws, the method drops the pair and falls back to
                        // the legacy serial, resolved to a device ID when it is no ICCID.
                        TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                        iccId = telephonyManager1.getSimSerialNumber();
                        iccId = resolveDeviceId(context, iccId, true);
                    }
                } else{

                    TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                    iccId = telephonyManager1.getSimSerialNumber();
                    iccId = resolveDeviceId(context, iccId, true);

                }
            } else if(simFlag2 && simFlag){
                // First-slot-only case: list index 0 is used, with the legacy serial if that read
                // throws.
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    try {
                        iccId = subscriptionInfos.get(0).getIccId();
                        iccId = resolveDeviceId(context, iccId, true);
                    } catch (Exception e){
                        TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                        iccId = telephonyManager1.getSimSerialNumber();
                        iccId = resolveDeviceId(context, iccId, true);
                    }
                } else{

                    TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                    iccId = telephonyManager1.getSimSerialNumber();
                    iccId = resolveDeviceId(context, iccId, true);

                }
            } else if(simFlag2 && simFlag1){
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    // Second-slot case: with two subscriptions the second entry is taken, and
                    // otherwise the first, which is then the only one. As with the other reads,
                    // size() is called outside the try, so a null list lands in the outer catch.
                    if(subscriptionInfos.size() == 2){
                        try {
                            iccId = subscriptionInfos.get(1).getIccId();
                            iccId = resolveDeviceId(context, iccId, true);
                        } catch (Exception e){
                            TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                            iccId = telephonyManager1.getSimSerialNumber();
                            iccId = resolveDeviceId(context, iccId, true);
                        }
                    } else{
                        try {
                            iccId = subscriptionInfos.get(0).getIccId();
                            iccId = resolveDeviceId(context, iccId, true);
                        } catch (Exception e){
                            TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                            iccId = telephonyManager1.getSimSerialNumber();
                            iccId = resolveDeviceId(context, iccId, true);
                        }
                    }
                } else{

                    TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                    iccId = telephonyManager1.getSimSerialNumber();
                    iccId = resolveDeviceId(context, iccId, true);

                }
            } else{
                // Fallback branch mirrors the all-flags branch: two active subscriptions give the
                // "#"-joined pair, and any other count gives index 0 alone.
                if(Build.VERSION.SDK_INT >= 22) {
                    final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    if(subscriptionInfos.size() == 2){
                        try {
                            String iccId1 = subscriptionInfos.get(0).getIccId();
                            if(!isValidIccId(iccId1)){
                                iccId1 = telephonyManager.getDeviceId(0);
                            }
                            String iccId2 = subscriptionInfos.get(1).getIccId();
                            if(!isValidIccId(iccId2)){
                                iccId2 = telephonyManager.getDeviceId(1);
                            }
                            iccId = iccId1 + "#"+ iccId2;
                        } catch (Exception e){
                            TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                            iccId = telephonyManager1.getSimSerialNumber();
                            iccId = resolveDeviceId(context, iccId, true);
                        }
                    } else{
                        try {
                            iccId = subscriptionInfos.get(0).getIccId();
                            iccId = resolveDeviceId(context, iccId, true);
                        } catch (Exception e){
                            TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                            iccId = telephonyManager1.getSimSerialNumber();
                            iccId = resolveDeviceId(context, iccId, true);
                        }
                    }
                } else{

                    TelephonyManager telephonyManager1 = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE));
                    iccId = telephonyManager1.getSimSerialNumber();
                    iccId = resolveDeviceId(context, iccId, true);

                }
            }
            return iccId;
        } catch (Exception e){
            // An empty string fails the ICCID pattern, so resolveDeviceId returns
            // getDeviceIdForSlots's result, which may itself be a "#"-joined pair.
            return resolveDeviceId(context, "", true);
        }
    }

    // Maps a device ID to a slot tag ("D1S1"/"D2S2"), or an empty string.
    public static String matchSimSlot(Context cntx, boolean simFlag2, boolean simFlag, boolean simFlag1, String deviceId){
        // Compares the given device ID, ignoring case, with slot device IDs and returns the tag of
        // the first slot that matches. The answer defaults to "" and is "" whenever a comparison
        // throws.
        String simFound = "";
        try{
            final TelephonyManager telephonyManager = (TelephonyManager) cntx.getSystemService(Context.TELEPHONY_SERVICE);
            // All three flags set. On SDK 22+ slot 0 is checked before slot 1. Below 22 the answer
            // is "D1S1" for any argument.
            if(simFlag2 && simFlag && simFlag1){
                if(Build.VERSION.SDK_INT >= 22) {
                    if(telephonyManager.getDeviceId(0).equalsIgnoreCase(deviceId)){
                        simFound = "D1S1";
                    } else if(telephonyManager.getDeviceId(1).equalsIgnoreCase(deviceId)){
                        simFound = "D2S2";
                    } else {
                        simFound = "";
                    }
                } else {
                    telephonyManager.getDeviceId();
                    simFound = "D1S1";
                }

            } else if(simFlag2 && simFlag){
                if(Build.VERSION.SDK_INT >= 22) {
                    if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId(0))){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                } else {
                    if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId())){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            } else if(simFlag2 && simFlag1){
                if(Build.VERSION.SDK_INT >= 22) {
                    try {
                        final List<SubscriptionInfo> subscriptionInfos = SubscriptionManager.from(cntx).getActiveSubscriptionInfoList();
                        // In this branch the argument is compared with the device ID of each
                        // active subscription's slot. With no active subscriptions, it is
                        // compared with the default ID.
                        if(subscriptionInfos.size() == 2){
                            if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId(subscriptionInfos.get(1).getSimSlotIndex()))){
                                simFound = "D2S2";
                            } else if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId(subscriptionInfos.get(0).getSimSlotIndex()))){
                                simFound = "D1S1";
                            } else {
                                simFound = "";
                            }
                        } else if(subscriptionInfos.size() == 1){
                            if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId(subscriptionInfos.get(0).getSimSlotIndex()))){
                                simFound = "D2S2";
                            } else {
                                simFound = "";
                            }
                        } else {
                            if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId())){
                                simFound = "D2S2";
                            } else{
                                simFound = "";
                            }
                        }
                    } catch (Exception e){
                        telephonyManager.getDeviceId();
                        simFound = "";
                    }
                } else {
                    // Below SDK 22 the second-slot branch can only produce "D1S1", since just the
                    // single default ID is available.
                    if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId())){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            } else {

                // Fallback branch on SDK 22+: a miss on both slots still yields "D1S1" rather than
                // "". Only a throwing call, such as a null slot ID, ends in "".
                if(Build.VERSION.SDK_INT >= 22) {
                    if(telephonyManager.getDeviceId(0).equalsIgnoreCase(deviceId)){
                        simFound = "D1S1";
                    } else if(telephonyManager.getDeviceId(1).equalsIgnoreCase(deviceId)){
                        simFound = "D2S2";
                    } else {
                        simFound = "D1S1";
                    }
                } else {
                    if(deviceId.equalsIgnoreCase(telephonyManager.getDeviceId())){
                        simFound = "D1S1";
                    } else{
                        simFound = "";
                    }
                }

            }
        } catch (Exception e){
            simFound = "";
        }
        return simFound;
    }

    /**
     * Reports true whenever the platform has an active default network. It does not check whether
     * that network is connected. A null ConnectivityManager is not caught and throws.
     */
    public static boolean isNetworkAvailable(Context cntx) {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * The pattern accepts 19 or 20 characters drawn from digits and F/f, and matches() requires
     * the whole string to fit. A 19-digit string passes, while an 18- or 21-character string, or
     * one containing any other letter, fails. A null input makes matcher throw, which the catch
     * turns into false.
     */
    public static boolean isValidIccId(String iccId){
        try{
            Pattern pattern = Pattern.compile("[0-9Ff]{19,20}?");
            Matcher matcher = pattern.matcher(iccId);
            return matcher.matches();
        } catch(Exception e){
            return false;
        }
    }

    // Returns the serial if it looks like an ICCID, otherwise falls back to a device ID.
    public static String resolveDeviceId(Context cntx, String simno, boolean returnIccId){
        // Collects the same three DeviceIdentity flags that getActiveSimSerial reads. They are
        // used only if a device-ID fallback is needed and are left false when DeviceIdentity
        // throws.
        String simSerial = "";
        boolean simFlag = false;
        boolean simFlag1 = false;
        boolean simFlag2 = false;
        try{
            try{
                DeviceIdentity dvi = DeviceIdentity.getInstance(cntx);
                simFlag = dvi.isSim1Ready();
                simFlag1 = dvi.isSim2Ready();
                simFlag2 = dvi.hasSecondDeviceId();
            } catch(Exception e){
            }
            // Same ICCID test as isValidIccId, repeated inline. A null simno throws here and takes
            // the catch, which applies the same fallback as a failed match.
            Pattern pattern = Pattern.compile("[0-9Ff]{19,20}?");
            Matcher matcher = pattern.matcher(simno);
            if(matcher.matches()){
                simSerial = simno;
            } else{
                // returnIccId picks the fallback: true gives getDeviceIdForSlots, which may return
                // two IDs joined by "#", and false gives the single ID of the stored slot from
                // getStoredDeviceId.
                simSerial = (returnIccId) ? getDeviceIdForSlots(cntx, simFlag2, simFlag, simFlag1) : getStoredDeviceId(cntx);
            }
        }catch (Exception e) {
            simSerial = (returnIccId) ? getDeviceIdForSlots(cntx, simFlag2, simFlag, simFlag1) : getStoredDeviceId(cntx);
        }
        return simSerial;
    }

    // Truncates the serial to the stored length; falls back to the stored device ID if it is no ICCID.
    public static String resolveSimId(Context cntx, String simno){
        // Used by findSimSlot so that ICCIDs of different lengths can be compared on a common
        // prefix.
        String simSerial = "";
        try{
            SharedPreferences pref = cntx.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE);
            // "simFlag" holds the prefix length, defaulting to 19. A 20-character ICCID becomes
            // its first 19 characters and still passes the pattern. An 18-character input throws
            // StringIndexOutOfBoundsException and ends in the catch.
            int pos = pref.getInt("simFlag", 19);
            simno = simno.substring(0, pos);

            Pattern pattern = Pattern.compile("[0-9Ff]{19,20}?");
            Matcher matcher = pattern.matcher(simno);
            // After truncation the value must still be all digits or F. Otherwise the stored
            // device ID replaces it, so two non-ICCID inputs both become that same device ID.
            if(matcher.matches()){
                simSerial = simno;
            } else{
                simSerial = getStoredDeviceId(cntx);
            }
        }catch (Exception e) {
            simSerial = getStoredDeviceId(cntx);
        }
        return simSerial;
    }
}
