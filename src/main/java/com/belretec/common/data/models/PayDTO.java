package com.belretec.common.data.models;

/**
 * The values of one payment-switch request (transaction status, dispute, collect). The screens set
 * them through the one-letter setters; unnamed.PaymentRequests reads them by position:
 * <pre>
 * u merchant id, f encryption key, v and t the merchant txn id or reference of an enquiry,
 * g dispute type, h dispute remark, e gateway txn id, I reference id of a status query,
 * s x w a n m o p r d q b i j k l c the collect fields 3 to 19 (payer VPA, amount, note, expiry
 * type, expiry time, category code, payer account, IFSC, mobile, MMID, Aadhaar, payee VPA,
 * account, IFSC, Aadhaar, mobile, MMID), y to H add1 to add10.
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

    public void u(String value) { pgMerchantId = value; }
    public void f(String value) { encryptionKey = value; }
    public void v(String value) { enquiryField3 = value; }
    public void t(String value) { enquiryField4 = value; }
    public void g(String value) { enquiryField5 = value; }
    public void h(String value) { enquiryField6 = value; }
    public void e(String value) { refundField3 = value; }
    public void I(String value) { refundField4 = value; }
    public void s(String value) { transactionField3 = value; }
    public void x(String value) { transactionField4 = value; }
    public void w(String value) { transactionField5 = value; }
    public void a(String value) { transactionField6 = value; }
    public void n(String value) { transactionField7 = value; }
    public void m(String value) { transactionField8 = value; }
    public void o(String value) { transactionField9 = value; }
    public void p(String value) { transactionField10 = value; }
    public void r(String value) { transactionField11 = value; }
    public void d(String value) { transactionField12 = value; }
    public void q(String value) { transactionField13 = value; }
    public void b(String value) { transactionField14 = value; }
    public void i(String value) { transactionField15 = value; }
    public void j(String value) { transactionField16 = value; }
    public void k(String value) { transactionField17 = value; }
    public void l(String value) { transactionField18 = value; }
    public void c(String value) { transactionField19 = value; }
    public void y(String value) { additionalField1 = value; }
    public void z(String value) { additionalField2 = value; }
    public void A(String value) { additionalField3 = value; }
    public void B(String value) { additionalField4 = value; }
    public void C(String value) { additionalField5 = value; }
    public void D(String value) { additionalField6 = value; }
    public void E(String value) { additionalField7 = value; }
    public void F(String value) { additionalField8 = value; }
    public void G(String value) { additionalField9 = value; }
    public void H(String value) { additionalField10 = value; }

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
