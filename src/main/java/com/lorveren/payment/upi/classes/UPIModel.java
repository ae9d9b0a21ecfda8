package com.lorveren.payment.upi.classes;

/**
 * The values a send or request-money screen hands to the UPI SDK (TransactionActivity,
 * CheckVirtualAddress): the app's merchant id and key at the UPI gateway, which the SDK encrypts
 * the gateway payloads with (a hex AES key), and one peer-to-peer payment.
 */
public class UPIModel {

    private static final String MERCHANT_ID = "CLOVEUPI0001";
    private static final String MERCHANT_KEY = "4F3C2A1B0E9D8C7B6A5F4E3D2C1B0A99";
    private static final String APP_NAME = "reflex";

    private static final UPIModel instance = new UPIModel();

    private String merchantTxnId;
    private String transactionDesc;
    private String transactionType;
    private String payeePayAddress;
    private String amount;
    private String merchantCatCode;

    public UPIModel() {
    }

    /**
     * @param merchantTxnId the order number the pay server gave the transaction
     * @param transactionType PAY or COLLECT
     * @param merchantCatCode "0000" for a person-to-person payment
     */
    public UPIModel(String merchantTxnId, String payeePayAddress, String amount, String transactionType, String merchantCatCode) {
        this.merchantTxnId = merchantTxnId;
        this.payeePayAddress = payeePayAddress;
        this.amount = amount;
        this.transactionType = transactionType;
        this.merchantCatCode = merchantCatCode;
    }

    public static UPIModel getInstance() {
        return instance;
    }

    public String getMId() {
        return MERCHANT_ID;
    }

    public String getMerchantKey() {
        return MERCHANT_KEY;
    }

    public String getAppName() {
        return APP_NAME;
    }

    public String getCurrency() {
        return "INR";
    }

    public String getPaymentType() {
        return "P2P";
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public String getTransactionDesc() {
        return transactionDesc;
    }

    public void setTransactionDesc(String transactionDesc) {
        this.transactionDesc = transactionDesc;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getPayeePayAddress() {
        return payeePayAddress;
    }

    public String getAmount() {
        return amount;
    }

    public String getMerchantCatCode() {
        return merchantCatCode;
    }
}
