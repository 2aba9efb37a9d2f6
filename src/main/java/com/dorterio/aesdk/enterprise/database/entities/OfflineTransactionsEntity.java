/*
 * Holds one general offline transaction record as nine String fields exposed through get/set
 * pairs. The class does no validation or conversion, so each getter returns exactly what its
 * setter last stored, or "" if no setter was called. Its field set and accessor names match the
 * sale, reversal, signature and void offline entities, so a record can be copied across those
 * types field by field.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineTransactionsEntity {




    /**
     * All fields start as "", so a default instance never returns null from a getter.
     */
    private String dorterioPayTicketNumber = "";
    private String offline_request = "";
    private String offline_status = "";
    private String seedkey        = "";
    /**
     * transactiondate stays a raw string; this class neither parses nor formats it.
     */
    private String transactiondate= "";
    private String requesttype    = "";
    private String terminalid     = "";
    private String markdeleted    = "";
    private String requestIdentifier = "";

    /**
     * The no-argument constructor adds no logic, so a record is assembled by calling setters after
     * construction.
     */
    public OfflineTransactionsEntity() {
    }

    public String getDorterioPayTicketNumber() {
        return dorterioPayTicketNumber;
    }

    public void setDorterioPayTicketNumber(String dorterioPayTicketNumber) {
        this.dorterioPayTicketNumber = dorterioPayTicketNumber;
    }

    public String getOffline_request() {
        return offline_request;
    }

    /**
     * Stores the argument as given, overwriting the previous value; a null argument is kept as
     * null.
     */
    public void setOffline_request(String offline_request) {
        this.offline_request = offline_request;
    }

    public String getOffline_status() {
        return offline_status;
    }

    public void setOffline_status(String offline_status) {
        this.offline_status = offline_status;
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

    /**
     * Prints dorterioPayTicketNumber, then offline_status through requestIdentifier, each quoted
     * in declaration order; for example, with terminalid set to T9, the output contains
     * terminalid='T9'.
     */
    @Override
    public String toString() {
        return "OfflineTransactionsEntity{" +
                "dorterioPayTicketNumber='" + dorterioPayTicketNumber + '\'' +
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
