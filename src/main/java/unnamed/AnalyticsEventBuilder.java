/*
 * Collects string key/value pairs for one analytics event in a map, then copies them into a Bundle
 * for the analytics client. Each setter writes under a fixed key from the event-param enums and
 * returns this for chaining. The event name is kept apart from the map and read back by the client
 * when it logs. Several setters share a key, so the last call wins. setDescription,
 * setDescriptionText and setDescriptionValue all write the description key, and setScreenName and
 * setScreenNameText both write the screen-name key. Two setters read the paired device from
 * preferences instead of taking a value.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.isportlibrary.entry.BaseDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsEventBuilder {


    private FirebaseEventParams.EventName eventName;
    /**
     * Keys are the enums' text values and values are plain strings. A null value is kept in the
     * map and later handed to the Bundle as null.
     */
    private HashMap<String, String> params = new HashMap<>();

    public FirebaseEventParams.EventName getEventName() {
        return this.eventName;
    }

    /**
     * Not stored among the params; the client passes it as the event name alongside the Bundle
     * from build().
     */
    public AnalyticsEventBuilder setEventName(FirebaseEventParams.EventName eventName) {
        this.eventName = eventName;
        return this;
    }

    public AnalyticsEventBuilder setPreviousScreenName(FirebaseEventParams.ScreenName name) {
        params.put(FirebaseEventParams.Key.PREVIOUS_SCREEN_NAME.textValue(), name.textValue());
        return this;
    }

    public AnalyticsEventBuilder setDescription(FirebaseEventParams.Description description) {
        params.put(FirebaseEventParams.Key.DESCRIPTION.textValue(), description.textValue());
        return this;
    }

    public AnalyticsEventBuilder setDescriptionText(String description) {
        params.put(FirebaseEventParams.Key.DESCRIPTION.textValue(), description);
        return this;
    }

    public AnalyticsEventBuilder setDescriptionValue(String value) {
        params.put(FirebaseEventParams.Key.DESCRIPTION.textValue(), value);
        return this;
    }

    public AnalyticsEventBuilder setBandAction(String value) {
        params.put(FirebaseEventParams.Key.KH_BAND_ACTION.textValue(), value);
        return this;
    }
    /**
     * Writes nothing when no device is saved in preferences, so the event simply has no model
     * number.
     */
    public AnalyticsEventBuilder setModelNumberFromDevice(Context context) {
        // the model number is the part of the stored device name before the first '_'
        BaseDevice cloveBaseDevice =
                PreferenceUtils.loadValue(context, CloveCommonPreference.REFLEX_BASE_DEVICE, null);
        if (cloveBaseDevice != null) {
            // For a stored name "R1_00A7" the split gives ["R1", "00A7"] and "R1" is stored. A
            // name without '_' is stored whole.
            params.put(FirebaseEventParams.Key.MODEL_NUMBER.textValue(),
                    cloveBaseDevice.getName().split("_")[0]);
        }
        return this;
    }
    public AnalyticsEventBuilder setCustomerId(String customerId) {

        params.put(FirebaseEventParams.Key.CUSTOMER_ID.textValue(), customerId);
        return this;
    }
    /**
     * Stores the full device name, the same string setModelNumberFromDevice cuts at the first '_'.
     */
    public AnalyticsEventBuilder setSerialNumberFromDevice(Context context) {
        BaseDevice cloveBaseDevice =
                PreferenceUtils.loadValue(context, CloveCommonPreference.REFLEX_BASE_DEVICE, null);
        if (cloveBaseDevice != null) {
            params.put(FirebaseEventParams.Key.SERIAL_NUMBER.textValue(), cloveBaseDevice.getName());
        }
        return this;
    }
    public AnalyticsEventBuilder setParentScreenName(FirebaseEventParams.ScreenName name) {

        params.put(FirebaseEventParams.Key.PARENT_SCREEN_NAME.textValue(), name.textValue());
        return this;
    }

    public AnalyticsEventBuilder setScreenName(FirebaseEventParams.ScreenName name) {

        params.put(FirebaseEventParams.Key.SCREEN_NAME.textValue(), name.textValue());
        return this;
    }

    public AnalyticsEventBuilder setScreenNameText(String name) {

        params.put(FirebaseEventParams.Key.SCREEN_NAME.textValue(), name);
        return this;
    }

    public AnalyticsEventBuilder setUiElementValue(String uiElement) {
        params.put(FirebaseEventParams.Key.UI_ELEMENT.textValue(), uiElement);
        return this;
    }

    public AnalyticsEventBuilder setUiElement(FirebaseEventParams.UiElementName uiElementName) {
        params.put(FirebaseEventParams.Key.UI_ELEMENT.textValue(), uiElementName.textValue());
        return this;
    }

    /**
     * Free-form key. If paramName equals one of the fixed keys, this and the matching setter
     * overwrite each other in call order.
     */
    public AnalyticsEventBuilder addParam(String paramName, String paramValue) {
        params.put(paramName, paramValue);
        return this;
    }

    public AnalyticsEventBuilder setBuildFingerprint(String value) {
        this.params.put(FirebaseEventParams.Key.KH_BUILD_FINGERPRINT.textValue(), value);
        return this;
    }

    public AnalyticsEventBuilder setBuildDisplayName(String value) {
        this.params.put(FirebaseEventParams.Key.KH_BUILD_DISPLAY_NAME.textValue(), value);
        return this;
    }

    /**
     * Shares its key with setModelNumberFromDevice, so whichever runs last decides the value.
     */
    public AnalyticsEventBuilder setModelNumber(String value) {
        this.params.put(FirebaseEventParams.Key.MODEL_NUMBER.textValue(), value);
        return this;
    }

    public AnalyticsEventBuilder setSerialNumber(String value) {
        this.params.put(FirebaseEventParams.Key.SERIAL_NUMBER.textValue(), value);
        return this;
    }


    /**
     * Copies every map entry into a new Bundle as a string; an empty map gives an empty Bundle. An
     * exception during the copy is printed and the partly filled Bundle is still returned. The map
     * is kept, so a later build reflects any setter calls made in between.
     */
    public Bundle build() {
        Bundle firebaseBundle = new Bundle();
        try {
            if (params != null && params.size() > 0) {
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String key = (String) pair.getKey();
                    String value = (String) pair.getValue();
                    firebaseBundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firebaseBundle;
    }
}
