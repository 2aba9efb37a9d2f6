/*
 * Names the OfflineFailReversal table and its nine columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineFailReversalConstants {

    // Table name
    public static final String TableName = "OfflineFailReversal";
    // Column name
    public static final String Column_DorterioPayTicketNumber = "DorterioPayTicketNumber";
    public static final String Column_RequestIdentifier = "RequestIdentifier";
    public static final String Column_Offline_Request = "Offline_Request";
    /**
     * Terminal_Id, Transaction_Date and Request_Type use underscores here, while
     * OfflineSaleTransactionConstants and its sibling classes store TerminalId, TransactionDate
     * and RequestType. Shared code must therefore take each name from its own class.
     */
    public static final String Column_Terminal_Id = "Terminal_Id";
    public static final String Column_MarkAsDeleted = "MarkAsDeleted";
    public static final String Column_Encryption_Key = "Encryption_Key";
    public static final String Column_Offline_Status = "Offline_Status";
    public static final String Column_Transaction_Date = "Transaction_Date";
    public static final String Column_Request_Type = "Request_Type";

}
