package com.belretec.common.data.models;

/**
 * The payment a scanned QR asks for.
 */
public class TransactDetail {
    public String amount;
    public String currencyCode;
    public PayeeDetails payeeDetails;
    public String transactionNote;
    public String refId;
    public String merchantCatCode;
    public String minAmount;
    public String refUrl;
    public boolean isRemarkEditable;
    public boolean isAmountEditable;
}
