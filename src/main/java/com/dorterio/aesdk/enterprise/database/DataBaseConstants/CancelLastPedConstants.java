/*
 * Holds the CancelLastPedData table name and three column-name strings, two of which spell the
 * same ticket-number words in different letter cases.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class CancelLastPedConstants {

    public static final String TRANSACTION_IDENTIFIER = "TRANSACTION_IDENTIFIER";
    public static final String AURUSPAY_TICKETNO = "AURUSPAY_TICKETNO";
    // Column name
    public static String auruspayTicketNo = "auruspayTicketNo";
    public static final String TableName = "CancelLastPedData";
}
