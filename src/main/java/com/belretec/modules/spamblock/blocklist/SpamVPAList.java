/*
 * Fetches a list of blocked VPA entries from a server, shows them in a list, and hands a chosen
 * entry's reference number to UnSpamVpa to be unblocked. onCreate copies the launching extras into
 * the presenter, builds a PayloadRecord and, if the network is up, starts FetchVpaListTask. The
 * task encrypts a pipe-joined request with the merchant key, posts it, and decrypts the reply. A
 * reply whose status field is S fills the list; any other reply or a failure shows a dialog, and
 * pressing OK passes a result bundle to setResultAndFinish. The unblock screen's answer comes back
 * through onActivityResult under request code 2 and is forwarded the same way.
 */
package com.belretec.modules.spamblock.blocklist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.minozo.fastrack.R;
import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.modules.spamblock.unblock.UnSpamVpa;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppLocalDataContract;
import unnamed.AppLocalDataPresenter;
import unnamed.DeviceInfoHelper;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import unnamed.SpamVpaActionListener;
import unnamed.SpamVpaItem;
import unnamed.SpamVpaListAdapter;

/**
 * Serves as the presenter's view and as the listener handed to the list adapter, so row actions
 * can reach handleResponse here.
 */
public class SpamVPAList extends BaseActivity implements AppLocalDataContract.SpamVpaListView, SpamVpaActionListener {
    /**
     * Looked up in onCreate; it gets an adapter only after a successful fetch with an S status.
     */
    private ListView listView;
    /**
     * Holds the merchant data taken from the launching extras; handleResponse reads merchantId and
     * enckey back from it.
     */
    private AppLocalDataContract.AppLocalDataStore presenter;

    /**
     * Assigned and cleared by SpamVPAList_ViewBinding.
     */
    @BindView(R.dimen.default_title_indicator_title_padding)
    RelativeLayout errorContentView;


    /**
     * Opens UnSpamVpa for one entry, passing the stored merchantId and enckey, the entry's
     * spamRefNo and a new merchantTxnID. Request code 2 ties the answer to onActivityResult.
     */
    @Override
    public void handleResponse(String spamRefNo) {
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", presenter.getAppLocalData().merchantId);
        // A random int from 0 to 999998 as an unpadded string, so "7" and "483920" are both
        // possible values.
        bundle.putString("merchantTxnID", "" + new Random().nextInt(999999));
        bundle.putString("enckey", presenter.getAppLocalData().enckey);
        bundle.putString("loader", "Loading...");
        bundle.putString("spamRefNo", spamRefNo);
        // add1 to add8 go out empty and add9 and add10 go out as NA, the same values UnSpamVpa
        // falls back to through nullToEmpty and nullToNa.
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        Intent intent = new Intent(SpamVPAList.this, UnSpamVpa.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer with data from the unblock screen is handled; any other return
        // leaves this screen as it is.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                final Bundle bundle = data.getExtras();
                // Shows the statusDesc that UnSpamVpa returned; pressing OK forwards that same
                // bundle as this activity's result, so the unblock outcome reaches this screen's
                // caller.
                DialogUtil.showAlertWithCallback(this, bundle.getString("statusDesc"), "OK", new DialogCallback() {
                    @Override
                    public void onPositive() {
                        setResultAndFinish(bundle);
                    }

                    // The negative choice does nothing here, so no result is set.
                    @Override
                    public void onNegative() {
                    }
                });
            } catch (Exception ex) {
                // A failure while reading the extras or showing the dialog is only logged, and the
                // screen stays open.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_spam);

        listView = (ListView) findViewById(R.id.list_item);
        presenter = new AppLocalDataPresenter(this);

        // The extras must be stored in the presenter before the payload is built, because
        // merchantId and enckey below are read back from it.
        presenter.setAppLocalData(fromBundle(getIntent().getExtras()));

        PayloadRecord payloadRecord = new PayloadRecord();
        // The launching intent must carry extras, since this bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();

        payloadRecord.setMerchantId(DeviceInfoHelper.nullToEmpty(presenter.getAppLocalData().merchantId));
        payloadRecord.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnID")));
        payloadRecord.setEncKey(DeviceInfoHelper.nullToEmpty(presenter.getAppLocalData().enckey));
        payloadRecord.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        payloadRecord.setAppId(AppConstants.APP_ID);
        payloadRecord.setSdkVersion(AppConstants.SDK_VERSION);
        payloadRecord.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        payloadRecord.setTandc(AppConstants.TANDC);
        payloadRecord.setEvent(AppConstants.EVENT);
        payloadRecord.setPackageName(this.getPackageName());
        payloadRecord.setPlace(AppConstants.PLACE);
        payloadRecord.setAdd1(DeviceInfoHelper.nullToEmpty(bundle.getString("add1")));
        payloadRecord.setAdd2(DeviceInfoHelper.nullToEmpty(bundle.getString("add2")));
        payloadRecord.setAdd3(DeviceInfoHelper.nullToEmpty(bundle.getString("add3")));
        payloadRecord.setAdd4(DeviceInfoHelper.nullToEmpty(bundle.getString("add4")));
        payloadRecord.setAdd5(DeviceInfoHelper.nullToEmpty(bundle.getString("add5")));
        payloadRecord.setAdd6(DeviceInfoHelper.nullToEmpty(bundle.getString("add6")));
        payloadRecord.setAdd7(DeviceInfoHelper.nullToEmpty(bundle.getString("add7")));
        payloadRecord.setAdd8(DeviceInfoHelper.nullToEmpty(bundle.getString("add8")));
        // When add9 and add10 are absent they go through nullToNa rather than nullToEmpty like
        // add1 to add8.
        payloadRecord.setAdd9(DeviceInfoHelper.nullToNa(bundle.getString("add9")));
        payloadRecord.setAdd10(DeviceInfoHelper.nullToNa(bundle.getString("add10")));


        // With no network, only an error dialog is shown and no request is made, so the list stays
        // empty.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            // onPostExecute dismisses this progress on every path.
            showProgress(R.string.yes_sdk_loading);
            new FetchVpaListTask().execute(payloadRecord);
        } else {
            DeviceInfoHelper.showNetworkErrorDialog(this, "Network is not connected. Please try again", "Error");
        }
    }



    /**
     * Runs the list request off the main thread and updates the UI in onPostExecute; as an inner
     * class it uses the activity for context, resources and the list view.
     */
    public class FetchVpaListTask extends AsyncTask<PayloadRecord, Void, String> {


        @Override
        protected String doInBackground(PayloadRecord... pr) {
            // Only the first record passed to execute is used.
            PayloadRecord payloadRecord = pr[0];

            // Pipe-delimited request fields, encrypted with the merchant key below
            String requestMsg = payloadRecord.getMerchantId() + "|"
                    + payloadRecord.getMerchantTxnId() + "|"
                    + DeviceInfoHelper.getStoredDeviceId(SpamVPAList.this) + "|"
                    + AppConstants.EVENT + "|"
                    + AppConstants.SDK_VERSION + "|"
                    + AppConstants.APP_ID + "|"
                    + DeviceInfoHelper.getLocalIpAddress(SpamVPAList.this) + "|"
                    + AppConstants.TANDC + "|"
                    + SpamVPAList.this.getPackageName() + "|"
                    + AppConstants.PLACE + "|"
                    + DeviceInfoHelper.getWifiMacAddress(SpamVPAList.this) + "|"
                    + DeviceInfoHelper.getBluetoothAddress(SpamVPAList.this) + "|"
                    + DeviceInfoHelper.getAndroidId(SpamVPAList.this) + "|"
                    + DeviceInfoHelper.getActiveSimSerial(SpamVPAList.this) + "|"
                    + payloadRecord.getAdd1() + "|"
                    + payloadRecord.getAdd2() + "|"
                    + payloadRecord.getAdd3() + "|"
                    + payloadRecord.getAdd4() + "|"
                    + payloadRecord.getAdd5() + "|"
                    + payloadRecord.getAdd6() + "|"
                    + payloadRecord.getAdd7() + "|"
                    + payloadRecord.getAdd8() + "|"
                    + payloadRecord.getAdd9() + "|"
                    + payloadRecord.getAdd10();


            // The message has 24 positional fields: 14 merchant and device values, then add1 to
            // add10. Values are joined without escaping, so a "|" inside any value adds a field.
            HexAesCipher hexAesCipher = new HexAesCipher();

            String key = payloadRecord.getEncKey();
            String data = requestMsg;
            // Encrypted with the merchant enckey; the reply is later decrypted with the same key.
            String encryptedMsg = hexAesCipher.encrypt(data, key);

            try {
                JSONObject requestJSON = new JSONObject();
                requestJSON.put("requestMsg", encryptedMsg);
                requestJSON.put("pgMerchantId", payloadRecord.getMerchantId());

                // The certificate bundled as a raw resource is given to PinnedHttpRequester for
                // the connection.
                InputStream certStream = getResources().openRawResource(R.raw.yes_uat_der);
                PinnedHttpRequester pinnedHttpRequester = new PinnedHttpRequester(certStream);
                String jsonResponse = pinnedHttpRequester
                        .sendRequest(DeviceInfoHelper.spamVpaListUrl, "POST", requestJSON.toString());
                // Trimming keeps surrounding whitespace or a trailing newline from reaching the
                // decryptor.
                String encryptedResponse = jsonResponse.trim();
                return hexAesCipher.decrypt(encryptedResponse, payloadRecord.getEncKey());

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to build, send or decrypt yields "". onPostExecute then splits ""
                // into a single element, res[1] throws, and the Technical Error path runs.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A decrypted reply equal to MC12, ignoring case, goes to sendSslPinningError instead
            // of being parsed.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            } else {

                dismissProgress();
                try {

                    // Reply fields by position: 0 reference, 1 status, 2 description, 3 list JSON,
                    // 4 to 13 add1 to add10; for example "R1|S|ok|[...]" takes the list branch.
                    // String.split drops trailing empty fields, so a non-S reply whose last add
                    // fields are empty has fewer than 14 parts; res[4] onward then throws into the
                    // Technical Error path.
                    String[] res = response.split("\\|");


                    // Status is compared without regard to case; only S fills the list.
                    if (res[1].equalsIgnoreCase("S")) {

                        try {
                        // Each element must have pyFvaddr and spamRefNo strings. Bad JSON or a
                        // missing key is caught by the inner catch, which leaves the list without
                        // an adapter and shows no dialog.
                        JSONArray jsonVpaList = new JSONArray(res[3]);
                        ArrayList<SpamVpaItem> mArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonVpaList.length(); i++) {

                            JSONObject underObject = jsonVpaList.getJSONObject(i);
                            SpamVpaItem spamVpalist = new SpamVpaItem();
                            spamVpalist.setVpaAddress(underObject.getString("pyFvaddr"));
                            spamVpalist.setSpamRefNo(underObject.getString("spamRefNo"));
                            mArrayList.add(spamVpalist);
                        }



                        // The adapter receives this activity both as its context and as its action
                        // listener.
                        SpamVpaListAdapter adapter = new SpamVpaListAdapter(SpamVPAList.this, mArrayList, SpamVPAList.this);
                        listView.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    } else {
                        // The whole reply becomes the result, including the raw list JSON under
                        // vpaList.
                        final Bundle bundle = new Bundle();
                        bundle.putString("pgMeTrnRefNo", res[0]);
                        bundle.putString("status", res[1]);
                        bundle.putString("statusDesc", res[2]);
                        bundle.putString("vpaList", res[3]);
                        bundle.putString("add1", res[4]);
                        bundle.putString("add2", res[5]);
                        bundle.putString("add3", res[6]);
                        bundle.putString("add4", res[7]);
                        bundle.putString("add5", res[8]);
                        bundle.putString("add6", res[9]);
                        bundle.putString("add7", res[10]);
                        bundle.putString("add8", res[11]);
                        bundle.putString("add9", res[12]);
                        bundle.putString("add10", res[13]);


                        // The result is set only after the user presses OK.
                        DialogUtil.showAlertWithCallback(SpamVPAList.this, bundle.getString("statusDesc"), "OK", new DialogCallback() {
                            @Override
                            public void onPositive() {
                                setResultAndFinish(bundle);
                            }

                            @Override
                            public void onNegative() {

                            }
                        });


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback result with status MC05 and statusDesc "Technical Error". Unlike
                    // the reply bundle, it adds mobileNo and deviceId and has no vpaList.
                    final Bundle bundle = new Bundle();
                    bundle.putString("pgMeTrnRefNo", "");
                    bundle.putString("status", "MC05");
                    bundle.putString("statusDesc", "Technical Error");
                    bundle.putString("mobileNo", "");
                    bundle.putString("deviceId", "");
                    bundle.putString("add1", "");
                    bundle.putString("add2", "");
                    bundle.putString("add3", "");
                    bundle.putString("add4", "");
                    bundle.putString("add5", "");
                    bundle.putString("add6", "");
                    bundle.putString("add7", "");
                    bundle.putString("add8", "");
                    bundle.putString("add9", "");
                    bundle.putString("add10", "");

                    DialogUtil.showAlertWithCallback(SpamVPAList.this, bundle.getString("statusDesc"), "OK", new DialogCallback() {
                        @Override
                        public void onPositive() {
                            setResultAndFinish(bundle);
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                }
            }

        }
    }
}
