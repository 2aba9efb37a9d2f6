/*
 * Holds one row keyed by id, with offlineSerialNo and eight offline-prefixed category fields,
 * DorterioIVR, FailedReversal, ProcessorIVR, Refund, Reversal, Sale, Signature and Void. Every
 * value is a String kept exactly as set, so any numeric meaning is applied outside this class. It
 * covers the same categories as OfflineTransCntPedEntity under different names, which means
 * copying between the two means pairing each getter with the matching setter by hand.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineTransCountEntity {


    /**
     * id defaults to "01" for every instance, so several new instances share that id until setId
     * gives them distinct values.
     */
    private String id = "01";
    /**
     * Each category value starts as "", and an empty string is not a number, so any caller that
     * parses these fields must handle the empty case.
     */
    private String offlineDorterioIVR             = "";
    private String offlineFailedReversal       = "";
    private String offlineProcessorIVR         = "";
    private String offlineRefund               = "";
    private String offlineReversal             = "";
    private String offlineSale                 = "";
    private String offlineSignature            = "";
    private String offlineVoid                 = "";
    /**
     * offlineSerialNo is declared last, but toString prints it first.
     */
    private String offlineSerialNo             = "";

    /**
     * The constructor body is empty, so the field initializers alone set the starting state.
     */
    public OfflineTransCountEntity() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfflineDorterioIVR() {
        return offlineDorterioIVR;
    }

    public void setOfflineDorterioIVR(String offlineDorterioIVR) {
        this.offlineDorterioIVR = offlineDorterioIVR;
    }

    public String getOfflineFailedReversal() {
        return offlineFailedReversal;
    }

    public void setOfflineFailedReversal(String offlineFailedReversal) {
        this.offlineFailedReversal = offlineFailedReversal;
    }

    public String getOfflineProcessorIVR() {
        return offlineProcessorIVR;
    }

    public void setOfflineProcessorIVR(String offlineProcessorIVR) {
        this.offlineProcessorIVR = offlineProcessorIVR;
    }

    public String getOfflineRefund() {
        return offlineRefund;
    }

    public void setOfflineRefund(String offlineRefund) {
        this.offlineRefund = offlineRefund;
    }

    public String getOfflineReversal() {
        return offlineReversal;
    }

    public void setOfflineReversal(String offlineReversal) {
        this.offlineReversal = offlineReversal;
    }

    public String getOfflineSale() {
        return offlineSale;
    }

    public void setOfflineSale(String offlineSale) {
        this.offlineSale = offlineSale;
    }

    public String getOfflineSignature() {
        return offlineSignature;
    }

    public void setOfflineSignature(String offlineSignature) {
        this.offlineSignature = offlineSignature;
    }

    public String getOfflineVoid() {
        return offlineVoid;
    }

    public void setOfflineVoid(String offlineVoid) {
        this.offlineVoid = offlineVoid;
    }

    public String getOfflineSerialNo() {
        return offlineSerialNo;
    }

    public void setOfflineSerialNo(String offlineSerialNo) {
        // Like the other setters, this stores the argument without checks; null is kept as null.
        this.offlineSerialNo = offlineSerialNo;
    }

    /**
     * Builds its text from offlineSerialNo and then the eight category fields in declaration
     * order; for example, with offlineSale set to 3, the text contains offlineSale='3'.
     */
    @Override
    public String toString() {
        return "OfflineTransCountEntity{" +
                "offlineSerialNo='" + offlineSerialNo + '\'' +
                "cctSerialNumber='" + offlineDorterioIVR + '\'' +
                "offlineFailedReversal='" + offlineFailedReversal + '\'' +
                "offlineProcessorIVR='" + offlineProcessorIVR + '\'' +
                "offlineRefund='" + offlineRefund + '\'' +
                "offlineReversal='" + offlineReversal + '\'' +
                "offlineSale='" + offlineSale + '\'' +
                "offlineSignature='" + offlineSignature + '\'' +
                "offlineVoid='" + offlineVoid + '\'' +
                '}';
    }
}
