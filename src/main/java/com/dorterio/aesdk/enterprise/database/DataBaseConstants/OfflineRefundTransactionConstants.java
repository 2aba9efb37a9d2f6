/*
 * Names the OfflineRefundTransaction table and its nine columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineRefundTransactionConstants {
    // Table name
    public static final String TableName = "OfflineRefundTransaction";
    // Column name
    public static final String Column_DorterioPayTicketNumber = "DorterioPayTicketNumber";
    public static final String Column_RequestIdentifier = "RequestIdentifier";
    public static final String Column_Offline_Request = "Offline_Request";
    /**
     * The nine column strings match those of the reversal, sale, signature and void classes
     * exactly, and only the TableName string tells these classes apart. Column spellings mix
     * underscores, as in Offline_Request, with joined words, as in TerminalId.
     */
    public static final String Column_TerminalId = "TerminalId";
    public static final String Column_MarkAsDeleted = "MarkAsDeleted";
    public static final String Column_Encryption_Key = "Encryption_Key";
    public static final String Column_Offline_Status = "Offline_Status";
    public static final String Column_TransactionDate = "TransactionDate";
    public static final String Column_RequestType = "RequestType";

}
