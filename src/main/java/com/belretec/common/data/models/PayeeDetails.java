package com.belretec.common.data.models;

/**
 * The payee read from a scanned UPI or Bharat QR: a VPA, an account and IFSC, or an Aadhaar
 * number, as vpaType says.
 */
public class PayeeDetails {
    public String vpaType;
    public String virtualAddress;
    public String accountNo;
    public String ifsc;
    public String aadharNo;
    public String name;
}
