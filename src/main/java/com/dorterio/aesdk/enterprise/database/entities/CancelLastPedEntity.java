/*
 * Carries a transaction identifier and a ticket number, both starting empty, as plain getter and
 * setter pairs with no checks.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class CancelLastPedEntity {

    private String transactionIdentifier = "";
    /**
     * This is set separately from transactionIdentifier, and nothing here links the two.
     */
    private String auruspayTicketNo = "";

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public String getAuruspayTicketNo() {
        return auruspayTicketNo;
    }

    public void setAuruspayTicketNo(String auruspayTicketNo) {
        this.auruspayTicketNo = auruspayTicketNo;
    }
}
