package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.belretec.common.data.models.SimData;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import java.util.List;

/**
 * One UPI flow on this device: the SIMs found when it started (slot 1 is the primary SIM), the
 * merchant and its app-generated id, the flow's SIM id and the transaction id of the flow. init
 * starts a new flow.
 */
public class DeviceSession {

    private static DeviceSession instance;

    private final Context context;
    private SimData primarySim;
    private SimData secondarySim;
    private final String transactionId = UpiHelper.generateTxnId();
    private String merchantId = "";
    private String appGenId;
    private String flowSimId;

    private DeviceSession(Context context) {
        this.context = context.getApplicationContext();
        readSims();
    }

    public static synchronized void init(Context context) {
        instance = new DeviceSession(context);
    }

    /** The current flow; one is started with the application context when none was. */
    public static synchronized DeviceSession getInstance() {
        if (instance == null) {
            init(AppContext.getInstance().getContext());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void readSims() {
        if (!hasDeviceAccess()) return;
        if (Build.VERSION.SDK_INT >= 22) {
            List<SubscriptionInfo> subscriptions = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo info : subscriptions) {
                    SimData sim = new SimData();
                    sim.careerName = String.valueOf(info.getCarrierName());
                    sim.simSerialNumber = info.getIccId();
                    sim.subscriptionNumber = info.getSubscriptionId();
                    sim.slotNo = info.getSimSlotIndex();
                    sim.simStatePair = statePair(info.getSimSlotIndex());
                    if (info.getSimSlotIndex() == 0) primarySim = sim;
                    else if (info.getSimSlotIndex() == 1) secondarySim = sim;
                }
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (primarySim == null && secondarySim == null && tm != null
                && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            primarySim = new SimData();
            primarySim.careerName = tm.getSimOperatorName();
            primarySim.simSerialNumber = tm.getSimSerialNumber();
            primarySim.slotNo = 0;
            primarySim.simStatePair = statePair(0);
        }
    }

    private static String statePair(int slot) {
        return "D" + (slot + 1) + "S" + (slot + 1);
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAppGenId(String appGenId) {
        this.appGenId = appGenId;
    }

    public void setFlowSimId(String flowSimId) {
        this.flowSimId = flowSimId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean hasDeviceAccess() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasSimCard() {
        return primarySim != null || secondarySim != null;
    }

    /** A SIM is in and the phone is not in airplane mode, so the binding SMS can go out. */
    public boolean isActivated() {
        return hasSimCard() && !UpiHelper.isAirplaneModeOn(context);
    }

    /** The device holds an app-generated id for this merchant, given or saved at registration. */
    public boolean isDeviceRegistered() {
        if (appGenId != null && appGenId.length() > 0) return true;
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance();
        return prefs != null && prefs.getAppGenId(merchantId).length() > 0;
    }

    public boolean hasPrimarySim() {
        return primarySim != null;
    }

    public boolean hasSecondarySim() {
        return secondarySim != null;
    }

    /** The SIM in slot 1; an empty SimData when the slot is empty. */
    public SimData getPrimarySim() {
        return primarySim != null ? primarySim : new SimData();
    }

    /** The SIM in slot 2; an empty SimData when the slot is empty. */
    public SimData getSecondarySim() {
        return secondarySim != null ? secondarySim : new SimData();
    }

    private String savedStatePair() {
        return context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE).getString("SIMSTATE", "");
    }

    /** The user bound a SIM before (its state pair is saved). */
    public boolean hasSimPreference() {
        return savedStatePair().length() > 0;
    }

    public boolean prefersPrimarySim() {
        return statePair(0).equals(savedStatePair());
    }

    /** The state pair of the slot whose device id (IMEI) is given; slot 1's when none matches. */
    @SuppressLint("MissingPermission")
    public String getSimState(String slotDeviceId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && slotDeviceId != null && hasDeviceAccess() && Build.VERSION.SDK_INT >= 23) {
            for (int slot = 0; slot < 2; slot++) {
                try {
                    if (slotDeviceId.equals(tm.getDeviceId(slot))) return statePair(slot);
                } catch (RuntimeException e) {
                    // No device id readable for this slot.
                }
            }
        }
        return statePair(0);
    }

    /** The binding SMS of this flow is encrypted under this key. */
    public void loadKey(String key) {
        AppConstants.sessionKey = key;
    }
}
