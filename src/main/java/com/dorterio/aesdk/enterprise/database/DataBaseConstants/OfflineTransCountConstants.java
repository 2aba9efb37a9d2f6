/*
 * Names the OfflineTransCountData table and its ten upper-case columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineTransCountConstants {
    // Table name
    public static final String TableName = "OfflineTransCountData";
    // Column name
    public static final String Column_ID = "ID";
    /**
     * Every column except ID carries an OFFLINE_ prefix. OfflineTransCntPedConstant stores the
     * same nine kinds unprefixed, such as Sale and Refund, so the two tables cannot share column
     * strings.
     */
    public static final String Column_OFFLINE_DORTERIO_IVR = "OFFLINE_DORTERIO_IVR";
    public static final String Column_OFFLINE_PROCESSOR_IVR = "OFFLINE_PROCESSOR_IVR";
    public static final String Column_OFFLINE_SALE = "OFFLINE_SALE";
    public static final String Column_OFFLINE_REFUND = "OFFLINE_REFUND";
    public static final String Column_OFFLINE_VOID = "OFFLINE_VOID";
    public static final String Column_OFFLINE_REVERSAL = "OFFLINE_REVERSAL";
    public static final String Column_OFFLINE_FAILED_REVERSAL = "OFFLINE_FAILED_REVERSAL";
    public static final String Column_OFFLINE_SIGNATURE = "OFFLINE_SIGNATURE";
    public static final String Column_OFFLINE_SERIALNO = "OFFLINE_SERIALNO";

}
