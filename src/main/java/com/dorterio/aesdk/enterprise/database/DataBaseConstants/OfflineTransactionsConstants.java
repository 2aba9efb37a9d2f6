/*
 * Names the OfflineTransactions table and its fifteen columns as public static final strings.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineTransactionsConstants {
    // Table name
    public static final String TableName = "OfflineTransactions";
    // Column name
    public static final String Column_DorterioPayTicketNumber = "DorterioPayTicketNumber";
    public static final String Column_RequestIdentifier = "RequestIdentifier";
    public static final String Column_Offline_Request = "Offline_Request";
    public static final String Column_TerminalId = "TerminalId";
    public static final String Column_MarkAsDeleted = "MarkAsDeleted";
    public static final String Column_Encryption_Key = "Encryption_Key";
    public static final String Column_Offline_Status = "Offline_Status";
    public static final String Column_TransactionDate = "TransactionDate";
    public static final String Column_RequestType = "RequestType";
    /**
     * From this field on, six columns are added: type label, host request, host request type,
     * transaction ID, offline ticket number and sequence number. They extend the nine shared with
     * the sale, refund, reversal, signature and void tables.
     */
    public static final String Column_TransactionTypeLabel = "TransactionTypeLabel";
    public static final String Column_HostRequest = "HostRequest";
    public static final String Column_HostRequestType = "HostRequestType";
    public static final String Column_TransactionId = "TransactionId";
    /**
     * This is a separate column from the ticket-number column at the top of the class.
     */
    public static final String Column_OfflineTicketNumber = "OfflineTicketNumber";
    public static final String Column_TransSequenceNumber = "TransSequenceNumber";

}
