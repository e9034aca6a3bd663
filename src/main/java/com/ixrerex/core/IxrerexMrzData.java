/*
 * Serializable holder for up to three MRZ text lines and five validity flags covering date of
 * birth, ID number, expiry date, personal number and the composite value. The lines have getters
 * and setters, while the flags have only setters here, so unset flags stay false.
 */
package com.ixrerex.core;

import java.io.Serializable;

public class IxrerexMrzData implements Serializable {
    private String mrzLine1;
    private String mrzLine2;
    /**
     * Stays null unless set, as for an MRZ with only two lines.
     */
    private String mrzLine3;
    private boolean dobValid;
    private boolean idNumberValid;
    private boolean expiryDateValid;
    private boolean personalNumberValid;
    private boolean compositeValid;

    public String getMrzLine1() { return mrzLine1; }
    public void setMrzLine1(String mrzLine1) { this.mrzLine1 = mrzLine1; }
    public String getMrzLine2() { return mrzLine2; }
    public void setMrzLine2(String mrzLine2) { this.mrzLine2 = mrzLine2; }
    public String getMrzLine3() { return mrzLine3; }
    public void setMrzLine3(String mrzLine3) { this.mrzLine3 = mrzLine3; }
    public void setDobValid(boolean dobValid) { this.dobValid = dobValid; }
    public void setIdNumberValid(boolean idNumberValid) { this.idNumberValid = idNumberValid; }
    public void setExpiryDateValid(boolean expiryDateValid) { this.expiryDateValid = expiryDateValid; }
    public void setPersonalNumberValid(boolean personalNumberValid) { this.personalNumberValid = personalNumberValid; }
    public void setCompositeValid(boolean compositeValid) { this.compositeValid = compositeValid; }
}
