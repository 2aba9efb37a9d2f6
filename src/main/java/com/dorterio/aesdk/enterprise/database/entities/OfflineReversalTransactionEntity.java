/*
 * Holds one offline reversal record as nine String fields that callers fill and read through
 * matching get/set pairs. Nothing is computed, validated or shared between instances, so each
 * object is an independent snapshot. The sale, signature, void and general offline transaction
 * entities declare the same nine fields under the same accessor names, so a record can be copied
 * between them field by field.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineReversalTransactionEntity {




    /**
     * Every field starts as "" rather than null, so a new instance returns empty strings from all
     * getters and from toString until a setter stores something else.
     */
    private String dorterioPayTicketNumber = "";
    private String offline_request = "";
    private String offline_status = "";
    private String seedkey        = "";
    private String transactiondate= "";
    private String requesttype    = "";
    private String terminalid     = "";
    /**
     * markdeleted is plain text rather than a boolean; whatever marker a caller stores is returned
     * unchanged.
     */
    private String markdeleted    = "";
    private String requestIdentifier = "";

    /**
     * The empty no-argument constructor leaves every field at its declared default, so a record is
     * built by calling setters afterwards.
     */
    public OfflineReversalTransactionEntity() {
    }

    public String getDorterioPayTicketNumber() {
        return dorterioPayTicketNumber;
    }

    /**
     * Setters store the argument exactly as given, with no trimming or null check; passing null
     * makes the matching getter return null and toString print null for that field.
     */
    public void setDorterioPayTicketNumber(String dorterioPayTicketNumber) {
        this.dorterioPayTicketNumber = dorterioPayTicketNumber;
    }

    public String getOffline_request() {
        return offline_request;
    }

    public void setOffline_request(String offline_request) {
        this.offline_request = offline_request;
    }

    public String getOffline_status() {
        return offline_status;
    }

    public void setOffline_status(String offline_status) {
        this.offline_status = offline_status;
    }

    public String getMarkdeleted() {
        return markdeleted;
    }

    public void setMarkdeleted(String markdeleted) {
        this.markdeleted = markdeleted;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }

    public String getSeedkey() {
        return seedkey;
    }

    public void setSeedkey(String seedkey) {
        this.seedkey = seedkey;
    }

    public String getTransactiondate() {
        return transactiondate;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    public String getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    /**
     * Quotes every field in declaration order; for example, with only terminalid set to T1, the
     * output contains terminalid='T1' and markdeleted=''.
     */
    @Override
    public String toString() {
        return "OfflineReversalTransactionEntity{" +
                "dorterioPayTicketNumber='" + dorterioPayTicketNumber + '\'' +
                ", offline_request='" + offline_request + '\'' +
                ", offline_status='" + offline_status + '\'' +
                ", seedkey='" + seedkey + '\'' +
                ", transactiondate='" + transactiondate + '\'' +
                ", requesttype='" + requesttype + '\'' +
                ", terminalid='" + terminalid + '\'' +
                ", markdeleted='" + markdeleted + '\'' +
                ", requestIdentifier='" + requestIdentifier + '\'' +
                '}';
    }
}
