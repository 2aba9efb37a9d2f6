/*
 * Holds the OfflineVoidTransaction table name and its nine column names. The table string carries
 * a Transaction suffix that the class name lacks.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineVoidConstants {

    // Table name
    public static final String TableName = "OfflineVoidTransaction";
    // Column name
    public static final String Column_DorterioPayTicketNumber = "DorterioPayTicketNumber";
    public static final String Column_RequestIdentifier = "RequestIdentifier";
    public static final String Column_Offline_Request = "Offline_Request";
    /**
     * The column strings here equal those of OfflineSaleTransactionConstants, and only TableName
     * separates the two. Field names match their stored values except for the Column_ prefix.
     */
    public static final String Column_TerminalId = "TerminalId";
    public static final String Column_MarkAsDeleted = "MarkAsDeleted";
    public static final String Column_Encryption_Key = "Encryption_Key";
    public static final String Column_Offline_Status = "Offline_Status";
    public static final String Column_TransactionDate = "TransactionDate";
    public static final String Column_RequestType = "RequestType";

}
