package com.lorveren.payment.upi;

import android.os.Bundle;

import com.belretec.api.CheckVirtualAddress;
import com.lorveren.payment.upi.classes.UPIModel;

import unnamed.UiUtil;

/**
 * Checks the VPA given in the extra "vpa" with the UPI gateway and returns what
 * CheckVirtualAddress returns (status VE for a valid address, with maskName, yblRefNo,
 * virtualAddress and statusDesc). It fills in the request that CheckVirtualAddress expects, as
 * SendMoneyActivity.verifyVirtualAddress does.
 */
public class VerifyVpaActivity extends CheckVirtualAddress {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UPIModel upiModel = new UPIModel();
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", upiModel.getMId());
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("enckey", upiModel.getMerchantKey());
        bundle.putString("virtualAddress", getIntent().getStringExtra("vpa"));
        bundle.putString("vaReqtype", "T");
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);
    }
}
