/*
 * Holds one offline transaction record with twelve String fields, exposed only through get/set
 * pairs. Besides the ticket numbers, status, date, terminal and markdeleted fields, it carries
 * hostrequesttype, transactionid, hostrequest, transsequencenumber, transamount and
 * transcardtoken. It has no offline_request, seedkey, requesttype or requestIdentifier, so it
 * cannot be filled by the same field-by-field copy as the nine-field offline entities. Nothing is
 * derived or validated, so every value is returned exactly as it was set.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineTransactionsEntityMoby {

    /**
     * The constructor appears above the field declarations, but Java runs all field initializers
     * before the constructor body regardless of their order in the source, so every field is
     * already "" when construction finishes.
     */
    public OfflineTransactionsEntityMoby() {
    }


    /**
     * offlineTicketNumber and dorterioPayTicketNumber are separate fields; setting one does not
     * fill the other.
     */
    private String offlineTicketNumber = "";

    private String dorterioPayTicketNumber = "";

    private String offline_status = "";


    private String transactiondate = "";


    private String terminalid     = "";

    private String markdeleted    = "";

    private String hostrequesttype = "";


    private String transactionid   = "";

    private String hostrequest     = "";

    private String transsequencenumber = "";

    /**
     * transamount is text, so no rounding, currency or decimal format is applied here; callers
     * must agree on the format they store and read back.
     */
    private String transamount = "";

    /**
     * transcardtoken is stored and returned unchanged, with no masking in the getter.
     */
    private String transcardtoken = "";

    public String getTransamount() {
        return transamount;
    }

    /**
     * The setter overwrites the field with the argument as given; null is stored as null.
     */
    public void setTransamount(String transamount) {
        this.transamount = transamount;
    }

    public String getTranscardtoken() {
        return transcardtoken;
    }

    public void setTranscardtoken(String transcardtoken) {
        this.transcardtoken = transcardtoken;
    }

    public String getOfflineTicketNumber() {
        return offlineTicketNumber;
    }

    public void setOfflineTicketNumber(String offlineTicketNumber) {
        this.offlineTicketNumber = offlineTicketNumber;
    }

    public String getDorterioPayTicketNumber() {
        return dorterioPayTicketNumber;
    }

    public void setDorterioPayTicketNumber(String dorterioPayTicketNumber) {
        this.dorterioPayTicketNumber = dorterioPayTicketNumber;
    }

    public String getOffline_status() {
        return offline_status;
    }

    public void setOffline_status(String offline_status) {
        this.offline_status = offline_status;
    }


    public String getTransactiondate() {
        return transactiondate;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }

    public String getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String getMarkdeleted() {
        return markdeleted;
    }

    public void setMarkdeleted(String markdeleted) {
        this.markdeleted = markdeleted;
    }

    public String getHostrequesttype() {
        return hostrequesttype;
    }

    public void setHostrequesttype(String hostrequesttype) {
        this.hostrequesttype = hostrequesttype;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getHostrequest() {
        return hostrequest;
    }

    public void setHostrequest(String hostrequest) {
        this.hostrequest = hostrequest;
    }

    public String getTranssequencenumber() {

        return transsequencenumber;
    }

    public void setTranssequencenumber(String transsequencenumber) {
        this.transsequencenumber = transsequencenumber;
    }



    /**
     * Lists all twelve fields, starting with offlineTicketNumber and continuing in declaration
     * order from dorterioPayTicketNumber through transcardtoken; for example, with transamount set
     * to 10.00, the output contains transamount='10.00'.
     */
    @Override
    public String toString() {
        return "OfflineTransactionsEntityMoby{" +
                "offlineTicketNumber='" + offlineTicketNumber + '\'' +
                ", dorterioPayTicketNumber='" + dorterioPayTicketNumber + '\'' +
                ", offline_status='" + offline_status + '\'' +
                ", transactiondate='" + transactiondate + '\'' +
                ", terminalid='" + terminalid + '\'' +
                ", markdeleted='" + markdeleted + '\'' +
                ", hostrequesttype='" + hostrequesttype + '\'' +
                ", transactionid='" + transactionid + '\'' +
                ", hostrequest='" + hostrequest + '\'' +
                ", transsequencenumber='" + transsequencenumber + '\'' +
                ", transamount='" + transamount + '\'' +
                ", transcardtoken='" + transcardtoken + '\'' +
                '}';
    }
}
