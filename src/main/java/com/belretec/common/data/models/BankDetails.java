package com.belretec.common.data.models;

/**
 * One bank of the "bankDetails" JSON that BankList returns.
 */
public class BankDetails {
    public String bankName;
    public String bankCode;
}
