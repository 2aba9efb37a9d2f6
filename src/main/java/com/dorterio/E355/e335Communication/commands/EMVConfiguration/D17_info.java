/*
 * Carries the nine values that D17_UpdateEEST.getCommand takes, each with a plain getter and
 * setter and no validation; every field is null until set. The command reads them in the order
 * scheme, SupportedAID, Recno, EMVTRec, MaxAIDLength, the three flags and PartialName, which
 * differs from the field order here, so callers must map by name.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D17_info {

    private String TransactionScheme;
    private String Recno;
    private String SupportedAID;
    private String EMVTRec;
    private String MaxAIDLength;
    /**
     * Kept as strings; the command sends 1 only when the value equals YES ignoring case, so any
     * other text sends 0, and a null value makes getCommand throw.
     */
    private String AcctSelFlag;
    private String ApplicationFlow;
    private String CTLSEnableFlag;
    private  String PartialName;

    public String getRecno() {
        return Recno;
    }

    public void setRecno(String recno) {
        Recno = recno;
    }

    public String getSupportedAID() {
        return SupportedAID;
    }

    public void setSupportedAID(String supportedAID) {
        SupportedAID = supportedAID;
    }

    public String getEMVTRec() {
        return EMVTRec;
    }

    public void setEMVTRec(String EMVTRec) {
        this.EMVTRec = EMVTRec;
    }

    public String getMaxAIDLength() {
        return MaxAIDLength;
    }

    public void setMaxAIDLength(String maxAIDLength) {
        MaxAIDLength = maxAIDLength;
    }

    public String getApplicationFlow() {
        return ApplicationFlow;
    }

    public void setApplicationFlow(String applicationFlow) {
        ApplicationFlow = applicationFlow;
    }

    public String getPartialName() {
        return PartialName;
    }

    public void setPartialName(String partialName) {
        PartialName = partialName;
    }

    public String getAcctSelFlag() {
        return AcctSelFlag;
    }

    public void setAcctSelFlag(String acctSelFlag) {
        AcctSelFlag = acctSelFlag;
    }

    public String getCTLSEnableFlag() {
        return CTLSEnableFlag;
    }

    public void setCTLSEnableFlag(String CTLSEnableFlag) {
        this.CTLSEnableFlag = CTLSEnableFlag;
    }

    public String getTransactionScheme() {
        return TransactionScheme;
    }

    public void setTransactionScheme(String transactionScheme) {
        TransactionScheme = transactionScheme;
    }
}
