/*
 * Names the TransactionPedData table with ID, Batch_Number and Transaction_Sequence_Number
 * columns. The last two fields lack the Column_ prefix.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class TransactionPedConstants {

    public static final String Column_ID = "ID";
    public static final String Batch_Number = "Batch_Number";
    public static final String Transaction_Sequence_Number = "Transaction_Sequence_Number";
    public static final String TableName = "TransactionPedData";
}
