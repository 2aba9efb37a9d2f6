/*
 * Plain mutable holder of one stored transaction, with every value kept as a String and no parsing
 * or checks. Callers fill it through the setters and read it back through the getters. It holds no
 * other state and shares none.
 */
package com.dorterio.E355.androidaesdk.database;

/**
 * One stored offline (store-and-forward) or reversal transaction as the E355 flow reads it back:
 * the host request it will replay, its "Not Done" / done status, and the values the offline
 * approval reports to the POS.
 */
public class ReversalAndSnF {
    /**
     * Every field starts as "", so a value never set reads back as empty rather than null. Setters
     * store whatever they receive, null included.
     */
    private String DorterioPayTransID = "";
    private String DorterioPayTicketNumber = "";
    private String TransSequenceNumber = "";
    /**
     * The replayed request is stored exactly as given, with no encoding or length limit applied
     * here.
     */
    private String HostRequest = "";
    private String Status = "";
    private String CardToken = "";
    private String CardType = "";
    private String CardExpiryDate = "";
    /**
     * The approved amount is kept as text. No number format is enforced, so readers must parse it
     * themselves.
     */
    private String TOT_ApprovedAmt = "";
    private String TransDate = "";
    private String TransTime = "";

    public String getDorterioPayTransID() {
        return DorterioPayTransID;
    }

    public void setDorterioPayTransID(String dorterioPayTransID) {
        DorterioPayTransID = dorterioPayTransID;
    }

    public String getDorterioPayTicketNumber() {
        return DorterioPayTicketNumber;
    }

    public void setDorterioPayTicketNumber(String dorterioPayTicketNumber) {
        DorterioPayTicketNumber = dorterioPayTicketNumber;
    }

    public String getTransSequenceNumber() {
        return TransSequenceNumber;
    }

    public void setTransSequenceNumber(String transSequenceNumber) {
        TransSequenceNumber = transSequenceNumber;
    }

    public String getHostRequest() {
        return HostRequest;
    }

    public void setHostRequest(String hostRequest) {
        HostRequest = hostRequest;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCardToken() {
        return CardToken;
    }

    public void setCardToken(String cardToken) {
        CardToken = cardToken;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardExpiryDate() {
        return CardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        CardExpiryDate = cardExpiryDate;
    }

    public String getTOT_ApprovedAmt() {
        return TOT_ApprovedAmt;
    }

    public void setTOT_ApprovedAmt(String TOT_ApprovedAmt) {
        this.TOT_ApprovedAmt = TOT_ApprovedAmt;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }

    @Override
    public String toString() {
        // Only the two IDs, the sequence number and the status are printed. The host request, card
        // token, card type, expiry, amount, date and time are left out of log lines that use this.
        return "ReversalAndSnF{DorterioPayTransID='" + DorterioPayTransID + "', DorterioPayTicketNumber='" + DorterioPayTicketNumber
                + "', TransSequenceNumber='" + TransSequenceNumber + "', Status='" + Status + "'}";
    }
}
