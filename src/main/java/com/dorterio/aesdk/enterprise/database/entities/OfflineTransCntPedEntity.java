/*
 * Holds one row keyed by id, with SerialNumber and eight category fields, DorterioIVR,
 * FailedReversal, ProcessorIVR, Refund, Reversal, Sale, Signature and Void. All values are Strings
 * that pass through getters and setters unchanged, and no arithmetic or parsing happens here. It
 * covers the same categories as OfflineTransCountEntity under different field names.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineTransCntPedEntity {


    /**
     * Every new instance starts with id "01" and keeps it unless setId is called, so two fresh
     * instances carry the same id.
     */
    private String id = "01";
    /**
     * Field names begin with a capital letter, while the setter parameters begin with a lower-case
     * letter. Java names are case-sensitive, so the parameters do not shadow the fields and the
     * setters assign without this.
     */
    private String SerialNumber    = "";
    private String DorterioIVR             = "";
    private String FailedReversal            = "";
    private String ProcessorIVR              = "";
    private String Refund                    = "";
    private String Reversal              = "";
    private String Sale              = "";
    private String Signature             = "";
    private String Void              = "";

    /**
     * The empty constructor relies on the field initializers, so id is "01" and every other field
     * is "".
     */
    public OfflineTransCntPedEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getDorterioIVR() {
        return DorterioIVR;
    }

    public void setDorterioIVR(String dorterioIVR) {
        DorterioIVR = dorterioIVR;
    }

    public String getFailedReversal() {
        return FailedReversal;
    }

    public void setFailedReversal(String failedReversal) {
        FailedReversal = failedReversal;
    }

    public String getProcessorIVR() {
        return ProcessorIVR;
    }

    public void setProcessorIVR(String processorIVR) {
        ProcessorIVR = processorIVR;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getReversal() {
        return Reversal;
    }

    public void setReversal(String reversal) {
        Reversal = reversal;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getVoid() {
        return Void;
    }

    /**
     * In this assignment, Void refers to the field, not to java.lang.Void, because in an
     * expression Java resolves the simple name to the field first.
     */
    public void setVoid(String aVoid) {
        Void = aVoid;
    }

    /**
     * Prints SerialNumber followed by the eight category fields in declaration order; for example,
     * with Sale set to 2, the output contains Sale='2'.
     */
    @Override
    public String toString() {
        return "OfflineTransCountEntity{" +
                "SerialNumber='" + SerialNumber + '\'' +
                ", DorterioIVR='" + DorterioIVR + '\'' +
                ", FailedReversal='" + FailedReversal + '\'' +
                ", ProcessorIVR='" + ProcessorIVR + '\'' +
                ", Refund='" + Refund + '\'' +
                ", Reversal='" + Reversal + '\'' +
                ", Sale='" + Sale + '\'' +
                ", Signature='" + Signature + '\'' +
                ", Void='" + Void + '\'' +
                '}';
    }
}
