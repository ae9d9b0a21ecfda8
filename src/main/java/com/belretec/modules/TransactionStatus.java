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
	 * The key "refranceId" is spelled this way both in the extras read and in the result bundles.
	 */
	String merchantId, merchantKey, merchantTxnId, yblTxnId,refranceId;

	public String address8;
	public String address7;
	public String address6;
	public String address5;
	public String address4;
	public String address3;
	public String address2;
	public String address1;
	public String address9;
	public String address10;


	/**
	 * Back reports status MC07 with the merchant transaction id echoed back; super.onBackPressed()
	 * runs first and may already finish the activity before the result is set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
		bundle.putString("add1", address1);
		bundle.putString("add2", address2);
		bundle.putString("add3", address3);
		bundle.putString("add4", address4);
		bundle.putString("add5", address5);
		bundle.putString("add6", address6);
		bundle.putString("add7", address7);
		bundle.putString("add8", address8);
		bundle.putString("add9", address9);
		bundle.putString("add10", address10);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Same flow as a dispute: defaults are applied only when extras exist, so a missing bundle
	 * leaves the fields null in the request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get parameters
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			merchantId = extras.getString("mid");
			merchantKey = extras.getString("merchantKey");
			merchantTxnId = extras.getString("merchantTxnID");
			yblTxnId = extras.getString("yblTxnId");
			refranceId = extras.getString("refranceId");
			address1 = extras.getString("add1");
			address2 = extras.getString("add2");
			address3 = extras.getString("add3");
			address4 = extras.getString("add4");
			address5 = extras.getString("add5");
			address6 = extras.getString("add6");
			address7 = extras.getString("add7");
			address8 = extras.getString("add8");
			address9 = extras.getString("add9");
			address10 = extras.getString("add10");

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

			//address1
			if(address1 == null || address1.isEmpty()) address1 = "";
			else address1 = extras.getString("add1");

			//address2
			if(address2 == null || address2.isEmpty()) address2 = "";
			else address2 = extras.getString("add2");

			//address3
			if(address3 == null || address3.isEmpty()) address3 = "";
			else address3 = extras.getString("add3");

			//address4
			if(address4 == null || address4.isEmpty()) address4 = "";
			else address4 = extras.getString("add4");

			//address5
			if(address5 == null || address5.isEmpty()) address5 = "";
			else address5 = extras.getString("add5");

			//address6
			if(address6 == null || address6.isEmpty()) address6 = "";
			else address6 = extras.getString("add6");

			//address7
			if(address7 == null || address7.isEmpty()) address7 = "";
			else address7 = extras.getString("add7");

			//address8
			if(address8 == null || address8.isEmpty()) address8 = "";
			else address8 = extras.getString("add8");

			//address9
			if(address9 == null || address9.isEmpty()) address9 = "NA";
			else address9 = extras.getString("add9");

			//address10
			if(address10 == null || address10.isEmpty()) address10 = "NA";
			else address10 = extras.getString("add10");
		}

		PayDTO requestDTO = new PayDTO();
		requestDTO.u(merchantId);
		requestDTO.f(merchantKey);
		requestDTO.v(merchantTxnId);
		requestDTO.e(yblTxnId);
		requestDTO.I(refranceId);
		requestDTO.y(address1);
		requestDTO.z(address2);
		requestDTO.A(address3);
		requestDTO.B(address4);
		requestDTO.C(address5);
		requestDTO.D(address6);
		requestDTO.E(address7);
		requestDTO.F(address8);
		requestDTO.G(address9);
		requestDTO.H(address10);
		TransactionStatusTask statusTask = new TransactionStatusTask();
		statusTask.execute(new PayDTO[]{requestDTO});
	}

	public class TransactionStatusTask extends AsyncTask {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TransactionStatus.this);
			progressDialog.setMessage("Loading..");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] arrays) {
			PayDTO[] dto = (PayDTO[]) arrays;
			String statusResponse = "";
			try {
				// Exceptions are logged and leave "", which later gives the MC05 result.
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

			// The MC12 check must come before decryption because that marker is plain text, not
			// cipher text.
			if (statusResponse != null && statusResponse.equalsIgnoreCase("MC12")) {
				sendSslPinningError();
			} else {
				try {
					HexAesCipher cipher = new HexAesCipher();
					// A null response (if the request returns null) makes trim() throw inside the
					// try, which also gives MC05.
					String decryptedResponse = cipher.decrypt(statusResponse.trim(), merchantKey);

					// The decrypted text needs at least 21 pipe-separated fields (indexes 0 to
					// 20). A response ending in empty fields is cut short by split, which drops
					// trailing empty strings, so an empty add10 makes getRes[20] throw.
					String[] getRes = decryptedResponse.split("\\|");

					Bundle bundle = new Bundle();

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
					// Error result: only merchantTxnID and the address values are echoed, and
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
					bundle.putString("add1", address1);
					bundle.putString("add2", address2);
					bundle.putString("add3", address3);
					bundle.putString("add4", address4);
					bundle.putString("add5", address5);
					bundle.putString("add6", address6);
					bundle.putString("add7", address7);
					bundle.putString("add8", address8);
					bundle.putString("add9", address9);
					bundle.putString("add10", address10);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}
}
