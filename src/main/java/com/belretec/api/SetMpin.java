/*
 * Starts setting an MPIN for a card-backed request. When the PCI extra is "Y", onCreate gathers
 * card and device details into a PayloadRecord, and SetMpinTask posts it through
 * GatewayRequests.postProfileRequest. On an "S" status in field 4, the reply's fields, plus the
 * stored key, merchant id and transaction id, are packed into a record handed to NPCILib.
 * Otherwise the reply, or an MC05 error, is returned to the caller and the activity finishes. The
 * static resumeState and the task's status decide in onResume whether returning to this screen
 * ends the flow as cancelled.
 */
package com.belretec.api;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.NPCILib;
import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import unnamed.AppConstants;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import unnamed.HexAesCipher;
import com.minozo.fastrack.R;

public class SetMpin extends BaseActivity {

	/**
	 * Being static, the value is shared by every SetMpin instance; onCreate resets it to "1" each
	 * time.
	 */
	public static String resumeState;
	Context context;
	/**
	 * encKey, merchantId and pendingTxnId are filled in onCreate so that the success path can copy
	 * them into the NPCILib record.
	 */
	String deviceId, encKey, merchantId, merchantTxnId,pendingTxnId;
	HexAesCipher cryptoHelper;
	/**
	 * Sent as is in the cancel result; nothing in this class assigns it another value.
	 */
	String txnAmount="";
	SetMpinTask setMpinTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		cryptoHelper = new HexAesCipher();
		deviceId = DeviceInfoHelper.getStoredDeviceId(this);
		resumeState = "1";
		PayloadRecord payload = new PayloadRecord();

		Bundle bundle = getIntent().getExtras();


		if(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey"))!=null)
			this.encKey = DeviceInfoHelper.nullToEmpty(bundle.getString("enckey"));
		// Only a PCI value of exactly "Y" sends a request. With anything else, including a missing
		// extra, no task starts and setMpinTask stays null, so the second resume ends the flow as
		// MC07.
		if(DeviceInfoHelper.nullToEmpty(bundle.getString("PCI")).equals("Y")){
			pendingTxnId = bundle.getString("merchantTxnId");
			payload.setMerchantId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId")));
			payload.setTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
			payload.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
			payload.setVirtualAddress(DeviceInfoHelper.nullToEmpty(bundle.getString("virtualAddress")));
			payload.setAccountId(DeviceInfoHelper.nullToEmpty(bundle.getString("accountId")));

			// Last six digits, expiry date and the PCI flag are card fields that only this flow
			// adds to the payload.
			payload.setLastSixDigits(DeviceInfoHelper.nullToEmpty(bundle.getString("lastSixDigitNo")));
			payload.setExpDate(DeviceInfoHelper.nullToEmpty(bundle.getString("expDate")));
			payload.setPci(DeviceInfoHelper.nullToEmpty(bundle.getString("PCI")));	
			payload.setDeviceId(deviceId);
			payload.setDeviceOs(AppConstants.deviceOs);
			payload.setDeviceType(AppConstants.deviceType);
			payload.setAppVersion(AppConstants.appVersion);
			payload.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
			payload.setGeoCode(AppConstants.geoCode);
			payload.setAppPackage(AppConstants.appPackage);
			payload.setCapability(AppConstants.capability);

			payload.setAdd1(DeviceInfoHelper.nullToEmpty(bundle.getString("add1")));
			payload.setAdd2(DeviceInfoHelper.nullToEmpty(bundle.getString("add2")));
			payload.setAdd3(DeviceInfoHelper.nullToEmpty(bundle.getString("add3")));
			payload.setAdd4(DeviceInfoHelper.nullToEmpty(bundle.getString("add4")));
			payload.setAdd5(DeviceInfoHelper.nullToEmpty(bundle.getString("add5")));
			payload.setAdd6(DeviceInfoHelper.nullToEmpty(bundle.getString("add6")));
			payload.setAdd7(DeviceInfoHelper.nullToEmpty(bundle.getString("add7")));
			payload.setAdd8(DeviceInfoHelper.nullToEmpty(bundle.getString("add8")));
			payload.setAdd9(DeviceInfoHelper.nullToNa(bundle.getString("add9")));
			payload.setAdd10(DeviceInfoHelper.nullToNa(bundle.getString("add10")));

			merchantId = DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId"));

			if(DeviceInfoHelper.isNetworkAvailable(this)){
				showProgress(R.string.yes_sdk_loading);
				setMpinTask = new SetMpinTask();
				// The task is kept in a field so that onResume can check its status before
				// cancelling.
				setMpinTask.execute(new PayloadRecord[]{payload});
			}else{						
				showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
				
			}

		}	
	}

	//AsyncTask for setting MPIN
	public class SetMpinTask extends AsyncTask {		
		protected String sendRequest(PayloadRecord... obj){
			return new GatewayRequests().postProfileRequest(obj[0],SetMpin.this);
		}

		protected void handleResponse(String response){								
			super.onPostExecute(response);
			if(response != null && response.equalsIgnoreCase("MC12")){
				sendSslPinningError();
				dismissProgress();
			}
			else{
				try {
					// The -1 limit keeps trailing empty fields; a null reply throws here and gives
					// MC05.
					String[] dararr = response.split("\\|", -1);
					//success case of setting pin
					if (dararr[4].equalsIgnoreCase("S")) {

//							stored the returned values for later use
							PayloadRecord record = new PayloadRecord();
							// Field 0 serves as both reference and refNo, 8 is the note, 9 and 10
							// are type and category, 11 is the transaction id, and 14 and 15 are
							// bank reference and status; 12 and 13 are not read. At least 16
							// fields are required, otherwise the outer catch returns MC05.
							record.setYblRefNo(dararr[0]);
							record.setYblTxnId(dararr[1]);
							record.setOrderRef(dararr[2]);
							record.setResponseCode(dararr[3]);
							record.setStatus(dararr[4]);
							record.setStatusDesc(dararr[5]);
							record.setPayerAddress(dararr[6]);
							record.setPayerName(dararr[7]);
							record.setTxnType(dararr[9]);
							record.setTxnCategory(dararr[10]);
							record.setRefNo(dararr[0]);
							record.setTxnNote(dararr[8]);
							record.setTxnId(dararr[11]);
							record.setBankRef(dararr[14]);
							record.setBankStatus(dararr[15]);
							// Fields 16 to 20 are optional, and setting stops at the first missing
							// index. For example, an 18-field reply sets challenge and salt but
							// leaves trust token, session token and request id unset.
							try {
								record.setChallenge(dararr[16]);
								record.setSalt(dararr[17]);
								record.setTrustToken(dararr[18]);
								record.setSessionToken(dararr[19]);
								record.setRequestId(dararr[20]);
							} catch (Exception e) {}

							//stored the encKey,merchantId,merchantTxnId
							record.setMerchantId(merchantId);
							record.setEncKey(encKey);
							record.setMerchantTxnId(pendingTxnId);
							// The activity is not finished on this path; what follows depends on
							// NPCILib and on onResume.
							new NPCILib(SetMpin.this,"otpmpin","setmpin",record);
					} else {
						// The non-success mapping reads a different layout: 2 is the merchant
						// transaction id, 3 the status, and 4 (the field tested above) the
						// description, stored under both statusDesc and statusdesc. It needs 15
						// fields.
						Intent i = new Intent();
						Bundle b = new Bundle();		
						b.putString("yblRefNo",dararr[0]);
						b.putString("yblTxnId", dararr[1]);
						b.putString("merchantTxnId", dararr[2]);
						b.putString("status", dararr[3]);
						b.putString("statusDesc",dararr[4]);
						b.putString("statusdesc",dararr[4]);
						b.putString("add1",dararr[5]);
						b.putString("add2",dararr[6]);
						b.putString("add3",dararr[7]);
						b.putString("add4",dararr[8]);
						b.putString("add5",dararr[9]);
						b.putString("add6",dararr[10]);
						b.putString("add7",dararr[11]);
						b.putString("add8",dararr[12]);
						b.putString("add9",dararr[13]);
						b.putString("add10",dararr[14]);
						i.putExtras(b);
						setResult(RESULT_OK,i);
						finish();

					}
				} catch (Exception e) {
					// Any exception, including one from a reply too short for the chosen layout,
					// returns MC05 with blank fields.
					Intent i = new Intent();
					Bundle b = new Bundle();		
					b.putString("yblRefNo","");
					b.putString("status", "MC05");
					b.putString("statusDesc","Technical Error");
					b.putString("add1","");
					b.putString("add2","");
					b.putString("add3","");
					b.putString("add4","");
					b.putString("add5","");
					b.putString("add6","");
					b.putString("add7","");
					b.putString("add8","");
					b.putString("add9","");
					b.putString("add10","");
					i.putExtras(b);
					setResult(RESULT_OK,i);
					finish();
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {			
			return sendRequest((PayloadRecord[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String)result);
		}
	}		

	//on the second resume, control goes back to the application with a cancelled result.
	@Override
	public void onResume() {

		// First resume, right after onCreate, only arms the state; a later resume, such as
		// returning from the PIN screen, ends the flow as MC07 cancelled unless the request is
		// still running.
		if(resumeState.equalsIgnoreCase("1")){
			// Example: launch runs onCreate ("1") and then onResume ("0"). A pause and resume
			// while the task is RUNNING changes nothing, but once the task is FINISHED, or never
			// started, the next resume returns MC07.
			resumeState = "0";
		}else if(resumeState.equalsIgnoreCase("0") && (setMpinTask == null
				|| setMpinTask.getStatus() == AsyncTask.Status.FINISHED)){
			Intent i = new Intent();
			Bundle b = new Bundle();		
			// orderNo and merchantTxnId both carry pendingTxnId, which stays null when PCI was not
			// "Y".
			b.putString("orderNo", pendingTxnId);
			b.putString("txnAmount", txnAmount);
			b.putString("merchantTxnId", pendingTxnId);
			b.putString("status", "MC07");
			b.putString("statusDesc","Cancelled by user");
			b.putString("add1","");
			b.putString("add2","");
			b.putString("add3","");
			b.putString("add4","");
			b.putString("add5","");
			b.putString("add6","");
			b.putString("add7","");
			b.putString("add8","");
			b.putString("add9","");
			b.putString("add10","");
			i.putExtras(b);
			setResult(RESULT_OK,i);
			finish();
		}
		// super.onResume still runs after finish() is requested, and by then the cancel result is
		// already set.
		super.onResume();
	}	




}
