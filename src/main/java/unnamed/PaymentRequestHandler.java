/*
 * Collects the payer VPA for a payment. initialize stores the shared AppLocalData and either jumps
 * to the transaction-type screen or shows the address and mobile number. validateVpa checks the
 * entered text, and applyPayerVpa or buildRequest write it into AppLocalData before navigating.
 * initialize must run first, since the others use localData.
 */
package unnamed;

import com.belretec.common.data.models.AppLocalData;

public class PaymentRequestHandler {
    PaymentRequestContract.PaymentRequestView view;
    AppLocalData localData;

    public PaymentRequestHandler(PaymentRequestContract.PaymentRequestView view) {
        this.view = view;
    }

    public void buildRequest() {
        localData.merchantId=localData.mid;
        // Keeps merchantTxnID from the incoming data rather than generating a new id, unlike
        // applyPayerVpa.
        localData.merchantTxnId=localData.merchantTxnID;
        localData.payerVA=view.getEnteredVpa();
        // the payment's payee; virtualAddress holds the typed VPA by now
        localData.payeeVA=localData.payeePayAddress;
        localData.txnNote=localData.transactionDesc;
        localData.expiryType="EXPAFT";
        localData.expiryTime="3";
        view.navigateToConfirm(localData);
    }

    public void initialize(AppLocalData localData) {
        this.localData = localData;
        // A null apiType falls through to the else branch, and the match ignores case.
        if(localData.apiType!=null&&localData.apiType.equalsIgnoreCase("transaction_type"))  view.navigateToTransactionType();
        else
        {
            view.showVirtualAddress(localData.virtualAddress);
            view.showMobileNumber(localData.mobileNo);
        }
    }

    public void validateVpa() {
        // getEnteredVpa must not return null; only the empty string is reported.
        if(view.getEnteredVpa().isEmpty()) {
            view.showToast(R.string.yes_sdk_vpa_blank);
        }else
            view.onVpaEntered();
    }

    public AppLocalData getLocalData() {
        return localData;
    }

    public void applyPayerVpa() {
        localData.virtualAddress=view.getEnteredVpa();
        localData.vaReqtype= AppConstants.VA_REQ_TYPE;
        localData.enckey = localData.merchantKey;
        localData.merchantTxnId= UpiHelper.generateTxnId();
        localData.merchantId=localData.mid;
        view.navigateToRequest(localData);
    }

    public void showMobileInfo() {
        view.showMobileInfo();
    }

    public void showVpaInfo() {
        view.showVpaInfo();
    }
}
