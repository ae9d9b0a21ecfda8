package com.lorveren.payment.upi.models;

/**
 * Summary of a finished payment: payee, amount, date and message type; upiTransaction 1 marks it
 * as a UPI payment.
 */
public class SMSDataModel {

    private String merchantName;
    private String transactAmmount;
    private String date;
    private int upiTransaction;
    private String msgType;

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTransactAmmount(String transactAmmount) {
        this.transactAmmount = transactAmmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUpiTransaction(int upiTransaction) {
        this.upiTransaction = upiTransaction;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
