/*
 * Reads the device id and per-slot SIM readiness from TelephonyManager once and caches them in a
 * static instance. getInstance first uses the standard single-SIM API, then uses reflection to try
 * methods that take a slot index, through getTelephonyString and getTelephonyBoolean. Both helpers
 * turn any failure into a ReflectionException, so the caller can move on to the next method name.
 * Callers then read the cached flags through the accessors.
 */
package com.belretec.common.data.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Process-wide cache of device ids and SIM readiness for up to two SIM slots, filled once on the
 * first getInstance call that succeeds.
 */
public class DeviceIdentity {

    private static DeviceIdentity instance;
    private String deviceId;
    private String secondDeviceId;
    private boolean sim1Ready;
    private boolean sim2Ready;

    private DeviceIdentity() {
    }

    /**
     * Not synchronized, so two first calls from different threads can each build an instance.
     * After the first successful call, context is ignored and later SIM changes are not seen.
     */
    public static DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentity();

            // A SecurityException, such as one caused by a missing phone-state permission, clears
            // the half-built instance before it is rethrown, so the next call starts over instead
            // of returning empty fields.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                instance.deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                instance = null;
                throw e;
            }
            instance.secondDeviceId = null;
            // Method names are tried in order: getDeviceIdGemini, then getDeviceId(int). A failure
            // on slot 1 also triggers the fallback, which reads slot 0 again. If both names fail,
            // deviceId keeps the last value that was read successfully, and secondDeviceId stays
            // null unless a slot-1 call returned non-null.
            try {
                instance.deviceId = getTelephonyString(context, "getDeviceIdGemini", 0);
                instance.secondDeviceId = getTelephonyString(context, "getDeviceIdGemini", 1);
            } catch (ReflectionException e) {
                try {
                    instance.deviceId = getTelephonyString(context, "getDeviceId", 0);
                    instance.secondDeviceId = getTelephonyString(context, "getDeviceId", 1);
                } catch (ReflectionException e1) {
                }
            }

            // This is the baseline from the single-SIM API, with slot 2 set to not ready. Each
            // reflective read that succeeds overwrites only the flag it targets, so a partial
            // success leaves flags taken from different sources.
            instance.sim1Ready = TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
            instance.sim2Ready = false;
            try {
                instance.sim1Ready = getTelephonyBoolean(context, "getSimStateGemini", 0);
                instance.sim2Ready = getTelephonyBoolean(context, "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                try {
                    instance.sim1Ready = getTelephonyBoolean(context, "getSimState", 0);
                    instance.sim2Ready = getTelephonyBoolean(context, "getSimState", 1);
                } catch (ReflectionException e1) {


                }
            }
        }
        return instance;
    }

    /**
     * Looks up a public methodName(int) on the TelephonyManager's runtime class, which includes
     * inherited methods, and invokes it with the slot index. A null result is returned as null and
     * any other result as its toString. Any exception, from a missing method to one thrown inside
     * the call, becomes a ReflectionException carrying the method name.
     */
    private static String getTelephonyString(Context context, String methodName, int gemeni) throws ReflectionException {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String methodResult;
        try {
            Class<?> c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getMethod(methodName, int.class);
            Object resultObject = m.invoke(telephonyManager, gemeni);
            if (resultObject != null) {
                methodResult = resultObject.toString();
            } else {
                methodResult = null;
            }

        } catch (Exception e) {
            throw new ReflectionException(methodName);
        }
        return methodResult;

    }

    private static boolean getTelephonyBoolean(Context context, String methodName, int simId) throws ReflectionException {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        boolean methodResult;

        try {
            Class<?> c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getMethod(methodName, int.class);
            Object resultObject = m.invoke(telephonyManager, simId);
            // True only when the result is non-null and its text parses to SIM_STATE_READY. For
            // example, an Integer equal to SIM_STATE_ABSENT gives false, and a non-numeric result
            // throws NumberFormatException, which becomes a ReflectionException.
            methodResult = resultObject != null && Integer.parseInt(resultObject.toString()) == TelephonyManager.SIM_STATE_READY;

        } catch (Exception e) {
            throw new ReflectionException(methodName);
        }
        return methodResult;
    }

    public boolean isSim1Ready() {
        return sim1Ready;
    }

    public boolean isSim2Ready() {
        return sim2Ready;
    }

    /**
     * True only when a slot-1 reflective call returned a non-null id.
     */
    public boolean hasSecondDeviceId() {
        return secondDeviceId != null;
    }

    /**
     * Checked exception used only as a signal to try the next method name; its message is the name
     * that failed.
     */
    static class ReflectionException extends Exception {

        public ReflectionException(String reflectionMethodName) {
            super(reflectionMethodName);
        }
    }
}
