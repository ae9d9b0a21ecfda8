/*
 * Base for analytics events: each captures session id, creation time, elapsed milliseconds, a type
 * byte and per-event extra data at construction. toJson combines these with global Config fields
 * into the common payload that subclasses extend. The session id is a shared static value that
 * rotateSessionId replaces, so events created after a rotation carry the new id.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import com.splunk.mint.ExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
	public Long timestamp;
	protected String sessionId;
	protected byte type;
	protected HashMap<String, Object> extraData;
	private Long msFromStart;
	/**
	 * Generated once when the class loads and shared by every event not given a custom id.
	 */
	private volatile static String globalSessionId = SystemUtils.generateId();
	private volatile static Boolean firstSession = true;

	protected synchronized static String getGlobalSessionId() {
		return globalSessionId;
	}

	/**
	 * The first call keeps the id generated at load, so the first session uses it; each later call
	 * generates a fresh one.
	 */
	protected synchronized static void rotateSessionId() {
		if (firstSession) {
			firstSession = false;
		} else {
			globalSessionId = SystemUtils.generateId();
		}
	}

	public BaseEvent(byte type, HashMap<String, Object> extraData) {
		this(type, extraData, null);
	}

	public BaseEvent(byte type, HashMap<String, Object> extraData,
					 String customSessionId) {
		// A null or empty custom id falls back to the shared global id.
		if (TextUtils.isEmpty(customSessionId)) {
			sessionId = getGlobalSessionId();
		} else {
			this.sessionId = customSessionId;
		}
		timestamp = System.currentTimeMillis();
		this.type = type;
		this.extraData = extraData;
		msFromStart = SystemUtils.getElapsedMillis();
	}

	/**
	 * Rotates the shared id for all events created later too, then adopts it for this event.
	 */
	public synchronized void refreshSession() {
		rotateSessionId();
		this.sessionId = getGlobalSessionId();
	}

	public synchronized JSONObject toJson() {
		JSONObject jsonData = new JSONObject();

		try {
			jsonData.put("sdkVersion", "5.2.5");
			jsonData.put("apiKey", Config.apiKey);
			jsonData.put("platform", "Android");
			jsonData.put("device",
					(Config.manufacturer != null ? Config.manufacturer + " " : "") + Config.model);
			jsonData.put("osVersion", Config.osVersion);
			jsonData.put("locale", Config.locale);
			jsonData.put("uuid", Config.uuid);
			jsonData.put("userIdentifier", Config.userIdentifier);
			jsonData.put("appEnvironment", Config.appEnvironment);
			jsonData.put("batteryLevel", Config.batteryLevel);
			jsonData.put("carrier", Config.carrier);
			jsonData.put("remoteIP", "{%#@@#%}");
			jsonData.put("appVersionCode", Config.appVersionCode);
			jsonData.put("appVersionName", Config.appVersionName);
			jsonData.put("packageName", Config.packageName);
			jsonData.put("connection", Config.connection);
			jsonData.put("state", Config.state);
			jsonData.put("currentView", Config.currentView);
			jsonData.put("screenOrientation",
					Config.screenOrientation);
			jsonData.put("msFromStart", msFromStart);
			jsonData.put("session_id", sessionId);
			// Global Config.extraData is written first and the event's own map second, so a key
			// present in both ends up with the event's value because put replaces it.
			JSONObject extraDataJson = new JSONObject();

			ExtraData extra = Config.extraData;
			if (extra != null && !extra.isEmpty()) {
				for (Map.Entry<String, Object> entry : extra.entrySet()) {

					// Null values are stored as the string "null" because JSONObject.put with a
					// null value would remove the key instead.
					if (entry.getValue() == null) {
						extraDataJson.put(entry.getKey(), "null");
					} else {
						extraDataJson.put(entry.getKey(), entry.getValue());
					}
				}
			}
			if (extraData != null && !extraData.isEmpty()) {
				for (Map.Entry<String, Object> entry : extraData.entrySet()) {

					if (entry.getValue() == null) {
						extraDataJson.put(entry.getKey(), "null");
					} else {
						extraDataJson.put(entry.getKey(), entry.getValue());
					}
				}
			}
			jsonData.put("extraData", extraDataJson);

			if (Config.currentTransaction != null) {
				// When a transaction is active, its name and id are nested under "transactions"
				// without the full event fields.
				jsonData.put("transactions", Config.currentTransaction.toBareTransactionJson());
			}
			addLocation(jsonData);
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned.
			e.printStackTrace();
		}

		return jsonData;
	}

	/**
	 * Adding the location fields in JSON structure
	 */
	void addLocation(JSONObject jsonData){
		// Each field defaults to the string "NA" when no location is known; coordinates and time
		// are written as strings either way.
		JSONObject jLocation = new JSONObject();
		String longitude = "NA";
		String latitude = "NA";
		String timestamp = "NA";

		Location location = Config.currentLocation;
		if (location != null) {
			longitude = Double.toString(location.getLongitude());
			latitude = Double.toString(location.getLatitude());
			timestamp = Long.toString(location.getTime());
		}

		try {
			jLocation.put("longitude", longitude);
			jLocation.put("latitude", latitude);
			jLocation.put("timestamp", timestamp);
			jsonData.put("location", jLocation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
