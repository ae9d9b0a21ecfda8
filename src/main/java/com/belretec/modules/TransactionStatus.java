/*
 * Reads merchant and transaction identifiers from the launching intent, packs them into a PayDTO
 * and sends them off the main thread through PaymentRequests.buildRefundRequest, then returns the
 * decrypted reply to the caller as an activity result. TransactionStatusTask shows a blocking
 * progress dialog, runs the request in the background and, back on the main thread, decrypts with
 * the merchantKey field and splits the text into 21 positional fields. A back press, a decryption
 * or parsing failure and a successful reply each end the activity with RESULT_OK and status MC07,
 * MC05 or the reply's own status. An MC12 reply goes to the inherited sendSslPinningError instead.
 */
package com.belretec.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.PayDTO;

import unnamed.DebugLog;
import unnamed.HexAesCipher;
import unnamed.PaymentRequests;

/**
 * Get transaction status for a transaction
 */
public class TransactionStatus extends BaseActivity {

	/**
	 * Request values from the intent extras; when the extras bundle exists, each becomes "" if its
	 * extra is missing or empty. merchantKey is also the decryption key for the reply, and
	 * merchantTxnId is echoed in the back and failure results.
	 */
	String merchantId, merchantKey, merchantTxnId, yblTxnId,refranceId;

	/**
	 * Additional values sent with the request and echoed in the back and failure results; add1 to
	 * add8 default to "" and add9 and add10 to "NA" when the extra is missing or empty.
	 */
	public String add8;
	public String add7;
	public String add6;
	public String add5;
	public String add4;
	public String add3;
	public String add2;
	public String add1;
	public String add9;
	public String add10;


	/**
	 * Back reports status MC07 with the merchant transaction id echoed back; the result is set
	 * before super.onBackPressed(), which finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();

		bundle.putString("yblRegID", "");
		bundle.putString("merchantTxnID", merchantTxnId);
		bundle.putString("amount", "");
		bundle.putString("txnAuthDate", "");
		bundle.putString("status", "MC07");
		bundle.putString("statusdesc", "Cancel by user");
		bundle.putString("respCode", "");
		bundle.putString("approvalNo", "");
		bundle.putString("payerVA", "");
		bundle.putString("npciTxnId", "");
		bundle.putString("refranceId", "");
		bundle.putString("add1", add1);
		bundle.putString("add2", add2);
		bundle.putString("add3", add3);
		bundle.putString("add4", add4);
		bundle.putString("add5", add5);
		bundle.putString("add6", add6);
		bundle.putString("add7", add7);
		bundle.putString("add8", add8);
		bundle.putString("add9", add9);
		bundle.putString("add10", add10);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get parameters
		final Bundle extras = getIntent().getExtras();
		// Without an extras bundle, none of the defaults below apply and every field stays null,
		// so nulls are sent in the DTO and echoed in the results.
		if (extras != null) {
			merchantId = extras.getString("mid");
			merchantKey = extras.getString("merchantKey");
			merchantTxnId = extras.getString("merchantTxnID");
			yblTxnId = extras.getString("yblTxnId");
			refranceId = extras.getString("refranceId");
			add1 = extras.getString("add1");
			add2 = extras.getString("add2");
			add3 = extras.getString("add3");
			add4 = extras.getString("add4");
			add5 = extras.getString("add5");
			add6 = extras.getString("add6");
			add7 = extras.getString("add7");
			add8 = extras.getString("add8");
			add9 = extras.getString("add9");
			add10 = extras.getString("add10");

			//merchant ID
			if(merchantId == null || merchantId.isEmpty()) merchantId = "";
			else merchantId = extras.getString("mid");

			//merchantKey
			if(merchantKey == null || merchantKey.isEmpty()) merchantKey = "";
			else merchantKey = extras.getString("merchantKey");

			//merchantTxnId
			if(merchantTxnId == null || merchantTxnId.isEmpty()) merchantTxnId = "";
			else merchantTxnId = extras.getString("merchantTxnID");

			//yblTxnId
			if(yblTxnId == null || yblTxnId.isEmpty()) yblTxnId = "";
			else yblTxnId = extras.getString("yblTxnId");

			//refranceId
			if(refranceId == null || refranceId.isEmpty()) refranceId = "";
			else refranceId = extras.getString("refranceId");

			//add1
			if(add1 == null || add1.isEmpty()) add1 = "";
			else add1 = extras.getString("add1");

			//add2
			if(add2 == null || add2.isEmpty()) add2 = "";
			else add2 = extras.getString("add2");

			//add3
			if(add3 == null || add3.isEmpty()) add3 = "";
			else add3 = extras.getString("add3");

			//add4
			if(add4 == null || add4.isEmpty()) add4 = "";
			else add4 = extras.getString("add4");

			//add5
			if(add5 == null || add5.isEmpty()) add5 = "";
			else add5 = extras.getString("add5");

			//add6
			if(add6 == null || add6.isEmpty()) add6 = "";
			else add6 = extras.getString("add6");

			//add7
			if(add7 == null || add7.isEmpty()) add7 = "";
			else add7 = extras.getString("add7");

			//add8
			if(add8 == null || add8.isEmpty()) add8 = "";
			else add8 = extras.getString("add8");

			//add9
			if(add9 == null || add9.isEmpty()) add9 = "NA";
			else add9 = extras.getString("add9");

			//add10
			if(add10 == null || add10.isEmpty()) add10 = "NA";
			else add10 = extras.getString("add10");
		}

		// The merchant transaction id fills enquiry slot 3, while yblTxnId and refranceId fill
		// refund slots 3 and 4 for the request that the task builds with buildRefundRequest.
		PayDTO requestDTO = new PayDTO();
		requestDTO.setPgMerchantId(merchantId);
		requestDTO.setEncryptionKey(merchantKey);
		requestDTO.setEnquiryField3(merchantTxnId);
		requestDTO.setRefundField3(yblTxnId);
		requestDTO.setRefundField4(refranceId);
		requestDTO.setAdditionalField1(add1);
		requestDTO.setAdditionalField2(add2);
		requestDTO.setAdditionalField3(add3);
		requestDTO.setAdditionalField4(add4);
		requestDTO.setAdditionalField5(add5);
		requestDTO.setAdditionalField6(add6);
		requestDTO.setAdditionalField7(add7);
		requestDTO.setAdditionalField8(add8);
		requestDTO.setAdditionalField9(add9);
		requestDTO.setAdditionalField10(add10);
		TransactionStatusTask statusTask = new TransactionStatusTask();
		// Passing the PayDTO array as the varargs array keeps its runtime type, so the cast in
		// doInBackground succeeds.
		statusTask.execute(new PayDTO[]{requestDTO});
	}

	/**
	 * Raw AsyncTask: the request travels as an Object array holding one PayDTO, and the reply
	 * comes back as an Object that onPostExecute casts to String.
	 */
	public class TransactionStatusTask extends AsyncTask {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it, whatever
			// the reply.
			progressDialog = new ProgressDialog(TransactionStatus.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] arrays) {
			PayDTO[] dto = (PayDTO[]) arrays;
			// Stays "" when the request throws, since the exception is only logged; a null return
			// from the request reaches onPostExecute as null and fails at trim, giving the MC05
			// result.
			String statusResponse = "";
			try {
				statusResponse = PaymentRequests.buildRefundRequest(dto[0], TransactionStatus.this);
			} catch (Exception e) {
				DebugLog.printStackTrace(e);
			}
			return statusResponse;
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			progressDialog.dismiss();
			String statusResponse = (String) obj;

			// MC12 is checked on the raw reply before decryption and bypasses the result mapping
			// below.
			if (statusResponse != null && statusResponse.equalsIgnoreCase("MC12")) {
				sendSslPinningError();
			} else {
				try {
					HexAesCipher cipher = new HexAesCipher();
					String decryptedResponse = cipher.decrypt(statusResponse.trim(), merchantKey);

					// The decrypted text needs at least 21 pipe-separated fields (indexes 0 to
					// 20); trailing empty fields are kept, so an empty add10 is read as "".
					String[] getRes = decryptedResponse.split("\\|", -1);

					Bundle bundle = new Bundle();

					// Reply positions 0 to 10 hold the transaction fields, including status and
					// statusdesc, and positions 11 to 20 replace the request's additional values
					// with the ones the reply carries.
					bundle.putString("yblRegID", getRes[0]);
					bundle.putString("merchantTxnID", getRes[1]);
					bundle.putString("amount", getRes[2]);
					bundle.putString("txnAuthDate", getRes[3]);
					bundle.putString("status", getRes[4]);
					bundle.putString("statusdesc", getRes[5]);
					bundle.putString("respCode", getRes[6]);
					bundle.putString("approvalNo", getRes[7]);
					bundle.putString("payerVA", getRes[8]);
					bundle.putString("npciTxnId", getRes[9]);
					bundle.putString("refranceId", getRes[10]);
					bundle.putString("add1",getRes[11]);
					bundle.putString("add2",getRes[12]);
					bundle.putString("add3",getRes[13]);
					bundle.putString("add4",getRes[14]);
					bundle.putString("add5",getRes[15]);
					bundle.putString("add6",getRes[16]);
					bundle.putString("add7",getRes[17]);
					bundle.putString("add8",getRes[18]);
					bundle.putString("add9",getRes[19]);
					bundle.putString("add10",getRes[20]);



					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();

				} catch (Exception ex) {
					// Error result: only merchantTxnID and the additional values are echoed, and
					// every other field is "".
					Bundle bundle = new Bundle();

					bundle.putString("yblRegID", "");
					bundle.putString("merchantTxnID", merchantTxnId);
					bundle.putString("amount", "");
					bundle.putString("txnAuthDate", "");
					bundle.putString("status", "MC05");
					bundle.putString("statusdesc", "Technical Error Occured");
					bundle.putString("respCode", "");
					bundle.putString("approvalNo", "");
					bundle.putString("payerVA", "");
					bundle.putString("npciTxnId", "");
					bundle.putString("refranceId", "");
					bundle.putString("add1", add1);
					bundle.putString("add2", add2);
					bundle.putString("add3", add3);
					bundle.putString("add4", add4);
					bundle.putString("add5", add5);
					bundle.putString("add6", add6);
					bundle.putString("add7", add7);
					bundle.putString("add8", add8);
					bundle.putString("add9", add9);
					bundle.putString("add10", add10);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}
}
