/*
 * Closing record of a transaction, type 5. It copies id and name from the started transaction and
 * measures duration as the gap between the two objects' creation times, then saves the serialized
 * result.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TransactionResult extends Transaction {
	protected long duration = 0;
	protected byte status = 1;
	protected String reason = "";

	public TransactionResult(Transaction trans, byte status, String reason, HashMap<String, Object> extraData) {
		super(trans.transactionId, trans.transactionName, (byte) 5, extraData);
		this.status = status;
		// A null or empty reason is stored as "NA".
		if ((reason == null) || (reason.length() == 0)) {
			this.reason = "NA";
		} else {
			this.reason = reason;
		}
		// For example, a start created at 1000 ms and this result at 1450 ms give a duration of
		// 450.
		this.duration = this.timestamp - trans.timestamp;
	}

	public String toEndJson() {
		JSONObject jsonData = toTransactionJson();
		try {
			jsonData.put("status", ResultStatusNames.getResultName(status));
			jsonData.put("reason", reason);
			jsonData.put("tr_duration", duration);
			addToTransactions(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The suffix is fixed to type 5, which matches the type passed to super.
		return jsonData.toString() + Config.getSuffix((byte) 5);

	}

	/**
	 * Adding the transaction to the array "transactions".
	 */
	void addToTransactions(JSONObject rootJsonData){
		try {
			// Appends only when "transactions" holds a JSONArray; otherwise the JSONException is
			// caught and the payload is left unchanged.
			JSONArray transactions = rootJsonData.getJSONArray("transactions");
			transactions.put(toBareTransactionJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void send() {
		String endLogString = toEndJson();
		if(endLogString != null){
			DataSaver.saveData(endLogString);
		}
	}

}
