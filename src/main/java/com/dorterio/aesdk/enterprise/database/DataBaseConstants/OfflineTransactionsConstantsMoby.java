/*
 * Names its own offline-transactions table and twelve columns as public static final strings.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineTransactionsConstantsMoby {
    // Table name
    public static final String TableName = "OfflineTransactionsMoby";
    // Column name
    public static final String Column_DorterioPayTicketNumber = "DorterioPayTicketNumber";
    public static final String Column_MarkAsDeleted = "MarkAsDeleted";
    public static final String Column_Offline_Status = "Offline_Status";
    public static final String Column_TransactionDate = "TransactionDate";
    public static final String Column_HostRequest = "HostRequest";
    public static final String Column_HostRequestType = "HostRequestType";
    public static final String Column_TransactionId = "TransactionId";
    public static final String Column_OfflineTicketNumber = "OfflineTicketNumber";
    public static final String Column_TransSequenceNumber = "TransSequenceNumber";
    /**
     * Amount and CardToken exist only in this class. It leaves out RequestIdentifier,
     * Offline_Request, Encryption_Key, RequestType and TransactionTypeLabel from the
     * OfflineTransactionsConstants set, while keeping the host request and sequence columns.
     */
    public static final String Column_Amount = "Amount";
    public static final String Column_TerminalId = "TerminalId";
    public static final String Column_CardToken = "CardToken";

}
