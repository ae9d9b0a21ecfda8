/*
 * Mutable holder of public fields for registration, device-check and payment data: identifiers,
 * payer and payee details, merchant data, security-question data and transaction values. Every
 * String field starts as the empty string except appGenId, which starts as null, and the three
 * booleans start as false. The class has no methods, so callers read and write the fields directly
 * and nothing checks their contents.
 */
package com.belretec.common.data.models;

public class AppLocalData {
    public String yblRefNo = "";
    public String payeeVA = "";
    public String deviceStatus = "";
    public String smsStatus = "";
    public String simStatus = "";
    public String deviceId = "";
    public String statusDesc = "";
    public String mobileNo = "";
    public String virtualAddress = "";
    public String whitelistedAccnts = "";
    /**
     * add1 to add10 are ten separate String fields with no shared structure, and each starts
     * empty.
     */
    public String add1 = "";
    public String add2 = "";
    public String add3 = "";
    public String add4 = "";
    public String add5 = "";
    public String add6 = "";
    public String add7 = "";
    public String add8 = "";
    public String add9 = "";
    public String add10 = "";
    public String gcmId = "";
    public String enckey = "";
    /**
     * merchantTxnId and merchantTxnID below are distinct fields that differ only in case; writing
     * one leaves the other unchanged.
     */
    public String merchantTxnId = "";
    public String merchantId = "";
    public String mid = "";
    public String merchantTxnID = "";
    public String merchantKey = "";
    public String reqFlag = "";
    public String bankCode = "";
    public String bankName = "";
    public String accountNumber = "";
    /**
     * accId and accountId are separate fields. The same holds for secretQuestionId and
     * secQuestionId, and for secretQuestionAnswer, secretAns and secAnswer, so each one must be
     * set on its own.
     */
    public String accId = "";
    public String accountId = "";
    public String PCI = "";
    public String lastSixDigitNo = "";
    public String expDate = "";
    public String RegType = "";
    public String secretQuestionId = "";
    public String secQuestionId = "";
    public String secretQuestion = "";
    public String secretQuestionAnswer = "";
    public String secretAns = "";
    public String payerVA = "";
    public String prFname = "";
    public String regDate = "";
    public String regRefId = "";
    public String vaReqtype = "";
    public String accList = "";
    public String transactionDesc = "";
    public String txnNote = "";
    /**
     * amount and minAmount are held as text, so callers must parse them before comparing; an unset
     * amount is the empty string, not zero.
     */
    public String amount = "";
    public String payeeName = "";
    public String currency = "";
    public String refurl = "";
    public String paymentType = "";
    public String transactionType = "";
    public String payeeMMID = "";
    public String payeePayAddress = "";
    public String payeeAccntNo = "";
    public String payeeIFSC = "";
    public String payeeAadhaarNo = "";
    public String payeeMobileNo = "";
    public String merchantCatCode = "";
    public String expiryType = "";
    public String expiryTime = "";
    public String payerMMID = "";
    public String payerAccntNo = "";
    public String payerIFSC = "";
    public String payerAadhaarNo = "";
    public String payerMobileNo = "";
    public String payerPaymentAddress = "";
    public String trnRefNo = "";
    public String reqType = "";
    public String npciTrnRefNo = "";
    public String reqRefId = "";
    public String apiType = "";
    /**
     * This field has no initializer and stays null until assigned, so callers must check it for
     * null rather than for an empty string.
     */
    public String appGenId;
    public String secAnswer = "";
    public String payerName = "";
    public String status = "";
    public String isShowIntent = "";
    public String isShowCollectOrIntentP2M = "";
    public String returnResult = "";
    public String minAmount = "";
    public String intentData = "";

    /**
     * These flags start false and are read and written only by callers.
     */
    public boolean isAmountEditable = false;
    public String selfAccount = "";
    public String tid = "";
    public boolean isRemarkEditable = false;
    public boolean isQrRequestType = false;
}
