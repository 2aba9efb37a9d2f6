/*
 * Holds one offline refund record as nine string fields, each with a plain getter and setter, plus
 * a toString that prints them all. The fields cover identifiers, request and status text, a seed
 * key, a date, a request type, a terminal id and a delete mark. Every field starts empty, setters
 * store what they are given with no checks, and no field is derived from another. The object
 * therefore holds exactly what the caller last set.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class OfflineRefundTransactionEntity {

    private String dorterioPayTicketNumber = "";
    /**
     * The request is held as an opaque string, and nothing here builds, parses or validates it.
     */
    private String offline_request = "";
    private String offline_status = "";
    private String seedkey = "";
    /**
     * The date is plain text with no format enforced here.
     */
    private String transactiondate = "";
    private String requesttype = "";
    private String terminalid = "";
    /**
     * This is a string rather than a boolean, so its meaning depends on the values callers write
     * and compare against. The empty default is distinct from any value set later.
     */
    private String markdeleted = "";
    private String requestIdentifier = "";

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
     * Passing null replaces the empty default, and getOffline_request then returns null.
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

    @Override
    public String toString() {
        // Prints all nine fields in declaration order, each in single quotes. A null field shows
        // as null; for example, terminalid set to null prints terminalid='null'.
        return "OfflineRefundTransactionEntity{" +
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
