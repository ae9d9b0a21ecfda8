package com.lorveren.payment.upi.classes;

import java.io.Serializable;

/**
 * One UPI transaction as the pay server keeps it (Gson). createTxn returns it with the order number;
 * the screens fill in the payee, payer and the outcome of the payment and post it back to
 * "upi/transactions". statusCode is S, F, P (collect pending) or E (expired).
 */
public class UpiTxnModel implements Serializable {

    private String orderNo;
    private String pgMeTrnRefNo;
    private String transactionType;
    private String txnMode;
    private String txnAmount;
    private String remarks;
    private String expiryTime;
    private String dateCreated;
    private String tranAuthdate;
    private String statusCode;
    private String statusDesc;
    private String responsecode;
    private String aprovalCode;
    private String npciTxnId;
    private String refId;
    private String payerVa;
    private String payerAccName;
    private String payerAccountNo;
    private String payerIfsc;
    private String payeeVa;
    private String payeeAccName;
    private String payeeAccountNo;
    private String payeeIfsc;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPgMeTrnRefNo(String pgMeTrnRefNo) {
        this.pgMeTrnRefNo = pgMeTrnRefNo;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTxnMode() {
        return txnMode;
    }

    public void setTxnMode(String txnMode) {
        this.txnMode = txnMode;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setTranAuthdate(String tranAuthdate) {
        this.tranAuthdate = tranAuthdate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public void setAprovalCode(String aprovalCode) {
        this.aprovalCode = aprovalCode;
    }

    public void setNpciTxnId(String npciTxnId) {
        this.npciTxnId = npciTxnId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public String getPayerAccName() {
        return payerAccName;
    }

    public void setPayerAccName(String payerAccName) {
        this.payerAccName = payerAccName;
    }

    public void setPayerAccountNo(String payerAccountNo) {
        this.payerAccountNo = payerAccountNo;
    }

    public void setPayerIfsc(String payerIfsc) {
        this.payerIfsc = payerIfsc;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public String getPayeeAccName() {
        return payeeAccName;
    }

    public void setPayeeAccName(String payeeAccName) {
        this.payeeAccName = payeeAccName;
    }

    public String getPayeeAccountNo() {
        return payeeAccountNo;
    }

    public void setPayeeAccountNo(String payeeAccountNo) {
        this.payeeAccountNo = payeeAccountNo;
    }

    public String getPayeeIfsc() {
        return payeeIfsc;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }
}
