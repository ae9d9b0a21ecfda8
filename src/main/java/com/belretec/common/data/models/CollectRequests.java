package com.belretec.common.data.models;

/**
 * One pending collect request of the "collReqList" JSON that CollectInbox returns.
 */
public class CollectRequests {
    public String payeeVa;
    public String payeeName;
    public String payerVa;
    public String txnAmount;
    public String txnNote;
    public String collectExpTime;
    public String custRefNo;
    public String npciTrnRefNo;
}
