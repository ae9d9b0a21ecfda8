/*
 * Base for named transactions. It adds tr_name and transaction_id either to the full event JSON or
 * to an empty object, which is used for nesting inside other events' payloads.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Transaction extends BaseEvent {

	public String transactionName = "";
	public String transactionId = "";

	protected Transaction(String transactionId, String transactionName, byte type, HashMap<String, Object> extraData) {
		super(type, extraData);
		// Constructor arguments replace the "" defaults even when null.
		this.transactionId = transactionId;
		this.transactionName = transactionName;
	}

	public JSONObject toTransactionJson() {
		return fillTransactionFields(toJson());
	}

	public JSONObject toBareTransactionJson() {
		return fillTransactionFields(new JSONObject());
	}

	JSONObject fillTransactionFields(JSONObject json) {
		try {
			// JSONObject.put with a null value removes the key, so a transaction with null name or
			// id contributes no such fields.
			json.put("tr_name", transactionName);
			json.put("transaction_id", transactionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
