/*
 * Event of type 11 that carries three memory strings. It serializes as the base payload plus those
 * fields and hands the text to DataSaver.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class MemoryReport extends BaseEvent {
	public String level;
	public String levelLast;
	public String memAppTotal;

	public MemoryReport(String level, String levelLast, String memAppTotal) {
		super((byte) 11, null);
		this.level = level;
		this.levelLast = levelLast;
		this.memAppTotal = memAppTotal;
	}

	public static final MemoryReport create(String level, String levelLast, String memAppTotal) {
		return new MemoryReport(level, levelLast, memAppTotal);
	}

	public String toJsonString() {
		JSONObject jsonData = toJson();
		try {
			jsonData.put("level", level);
			jsonData.put("levelLast", levelLast);
			jsonData.put("memAppTotal", memAppTotal);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The per-type suffix from Config.getSuffix is appended after the JSON text, not inside
		// it.
		return jsonData.toString() + Config.getSuffix(this.type);
	}

	public void send() {
		DataSaver.saveData(toJsonString());
	}
}
