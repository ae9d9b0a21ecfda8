package com.belretec.common.data.models;

/**
 * The values of one payment-switch request (transaction status, dispute, collect). The screens set
 * them through the setters; unnamed.PaymentRequests reads them by position:
 * <pre>
 * pgMerchantId merchant id, encryptionKey encryption key, enquiryField3 and enquiryField4 the
 * merchant txn id or reference of an enquiry, enquiryField5 dispute type, enquiryField6 dispute
 * remark, refundField3 gateway txn id, refundField4 reference id of a status query,
 * transactionField3 to transactionField19 the collect fields 3 to 19 (payer VPA, amount, note,
 * expiry type, expiry time, category code, payer account, IFSC, mobile, MMID, Aadhaar, payee VPA,
 * account, IFSC, Aadhaar, mobile, MMID), additionalField1 to additionalField10 add1 to add10.
 * </pre>
 */
public class PayDTO {

    private String pgMerchantId;
    private String encryptionKey;
    private String enquiryField3;
    private String enquiryField4;
    private String enquiryField5;
    private String enquiryField6;
    private String refundField3;
    private String refundField4;
    private String transactionField3;
    private String transactionField4;
    private String transactionField5;
    private String transactionField6;
    private String transactionField7;
    private String transactionField8;
    private String transactionField9;
    private String transactionField10;
    private String transactionField11;
    private String transactionField12;
    private String transactionField13;
    private String transactionField14;
    private String transactionField15;
    private String transactionField16;
    private String transactionField17;
    private String transactionField18;
    private String transactionField19;
    private String additionalField1;
    private String additionalField2;
    private String additionalField3;
    private String additionalField4;
    private String additionalField5;
    private String additionalField6;
    private String additionalField7;
    private String additionalField8;
    private String additionalField9;
    private String additionalField10;

    public void setPgMerchantId(String value) { pgMerchantId = value; }
    public void setEncryptionKey(String value) { encryptionKey = value; }
    public void setEnquiryField3(String value) { enquiryField3 = value; }
    public void setEnquiryField4(String value) { enquiryField4 = value; }
    public void setEnquiryField5(String value) { enquiryField5 = value; }
    public void setEnquiryField6(String value) { enquiryField6 = value; }
    public void setRefundField3(String value) { refundField3 = value; }
    public void setRefundField4(String value) { refundField4 = value; }
    public void setTransactionField3(String value) { transactionField3 = value; }
    public void setTransactionField4(String value) { transactionField4 = value; }
    public void setTransactionField5(String value) { transactionField5 = value; }
    public void setTransactionField6(String value) { transactionField6 = value; }
    public void setTransactionField7(String value) { transactionField7 = value; }
    public void setTransactionField8(String value) { transactionField8 = value; }
    public void setTransactionField9(String value) { transactionField9 = value; }
    public void setTransactionField10(String value) { transactionField10 = value; }
    public void setTransactionField11(String value) { transactionField11 = value; }
    public void setTransactionField12(String value) { transactionField12 = value; }
    public void setTransactionField13(String value) { transactionField13 = value; }
    public void setTransactionField14(String value) { transactionField14 = value; }
    public void setTransactionField15(String value) { transactionField15 = value; }
    public void setTransactionField16(String value) { transactionField16 = value; }
    public void setTransactionField17(String value) { transactionField17 = value; }
    public void setTransactionField18(String value) { transactionField18 = value; }
    public void setTransactionField19(String value) { transactionField19 = value; }
    public void setAdditionalField1(String value) { additionalField1 = value; }
    public void setAdditionalField2(String value) { additionalField2 = value; }
    public void setAdditionalField3(String value) { additionalField3 = value; }
    public void setAdditionalField4(String value) { additionalField4 = value; }
    public void setAdditionalField5(String value) { additionalField5 = value; }
    public void setAdditionalField6(String value) { additionalField6 = value; }
    public void setAdditionalField7(String value) { additionalField7 = value; }
    public void setAdditionalField8(String value) { additionalField8 = value; }
    public void setAdditionalField9(String value) { additionalField9 = value; }
    public void setAdditionalField10(String value) { additionalField10 = value; }

    public String getPgMerchantId() { return pgMerchantId; }
    public String getEncryptionKey() { return encryptionKey; }
    public String getEnquiryField3() { return enquiryField3; }
    public String getEnquiryField4() { return enquiryField4; }
    public String getEnquiryField5() { return enquiryField5; }
    public String getEnquiryField6() { return enquiryField6; }
    public String getRefundField3() { return refundField3; }
    public String getRefundField4() { return refundField4; }
    public String getTransactionField3() { return transactionField3; }
    public String getTransactionField4() { return transactionField4; }
    public String getTransactionField5() { return transactionField5; }
    public String getTransactionField6() { return transactionField6; }
    public String getTransactionField7() { return transactionField7; }
    public String getTransactionField8() { return transactionField8; }
    public String getTransactionField9() { return transactionField9; }
    public String getTransactionField10() { return transactionField10; }
    public String getTransactionField11() { return transactionField11; }
    public String getTransactionField12() { return transactionField12; }
    public String getTransactionField13() { return transactionField13; }
    public String getTransactionField14() { return transactionField14; }
    public String getTransactionField15() { return transactionField15; }
    public String getTransactionField16() { return transactionField16; }
    public String getTransactionField17() { return transactionField17; }
    public String getTransactionField18() { return transactionField18; }
    public String getTransactionField19() { return transactionField19; }
    public String getAdditionalField1() { return additionalField1; }
    public String getAdditionalField2() { return additionalField2; }
    public String getAdditionalField3() { return additionalField3; }
    public String getAdditionalField4() { return additionalField4; }
    public String getAdditionalField5() { return additionalField5; }
    public String getAdditionalField6() { return additionalField6; }
    public String getAdditionalField7() { return additionalField7; }
    public String getAdditionalField8() { return additionalField8; }
    public String getAdditionalField9() { return additionalField9; }
    public String getAdditionalField10() { return additionalField10; }
}
