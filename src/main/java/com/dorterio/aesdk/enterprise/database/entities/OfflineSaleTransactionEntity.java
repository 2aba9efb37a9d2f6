/*
 * Holds one offline sale record as nine String fields with get/set pairs and no logic of its own.
 * Every value is kept as text, so amounts, dates and flags are neither parsed nor checked here. It
 * shares its field set and accessor names with the reversal, signature, void and general offline
 * transaction entities, so code that moves a record between these types can map each field by
 * name.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineSaleTransactionEntity {




    /**
     * All nine fields default to "", so an unset field reads back as an empty string, never as
     * null.
     */
    private String dorterioPayTicketNumber = "";
    private String offline_request = "";
    private String offline_status = "";
    private String seedkey        = "";
    /**
     * transactiondate is kept as an unparsed string, so its format is whatever the caller stored.
     */
    private String transactiondate= "";
    private String requesttype    = "";
    private String terminalid     = "";
    private String markdeleted    = "";
    private String requestIdentifier = "";

    /**
     * The no-argument constructor does nothing beyond the field initializers, which leaves every
     * field empty until the setters run.
     */
    public OfflineSaleTransactionEntity() {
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
     * A setter overwrites the field with no validation, and a second call simply replaces the
     * first value. A null argument is stored as null.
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
     * Concatenates all nine fields in declaration order, each wrapped in single quotes; for
     * example, an untouched instance prints every field as ''.
     */
    @Override
    public String toString() {
        return "OfflineSaleTransactionEntity{" +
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
