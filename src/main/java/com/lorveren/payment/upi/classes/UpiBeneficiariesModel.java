package com.lorveren.payment.upi.classes;

import java.io.Serializable;

/**
 * A beneficiary of the user's VPA, posted as JSON to "upi/beneficiary": beneficiaryType "VA" with a
 * verified beneficiaryVpa, or "AC" with account number, IFSC and name.
 */
public class UpiBeneficiariesModel implements Serializable {

    private String vpa;
    private String beneficiaryType;
    private String beneficiaryVpa;
    private String beneficiaryAc;
    private String beneficiaryIfsc;
    private String beneficiaryName;

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public void setBeneficiaryVpa(String beneficiaryVpa) {
        this.beneficiaryVpa = beneficiaryVpa;
    }

    public void setBeneficiaryAc(String beneficiaryAc) {
        this.beneficiaryAc = beneficiaryAc;
    }

    public void setBeneficiaryIfsc(String beneficiaryIfsc) {
        this.beneficiaryIfsc = beneficiaryIfsc;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }
}
