/*
 * Names the OfflineTransCntPedData table and its ten columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class OfflineTransCntPedConstant {
    // Table name
    public static final String TableName = "OfflineTransCntPedData";
    // Column name
    public static final String Column_ID = "ID";
    public static final String Column_DorterioIVR = "DorterioIVR";
    public static final String Column_ProcessorIVR = "ProcessorIVR";
    public static final String Column_Sale = "Sale";
    public static final String Column_Refund = "Refund";
    public static final String Column_Void = "Void";
    public static final String Column_Reversal = "Reversal";
    public static final String Column_FailedReversal = "FailedReversal";
    public static final String Column_Signature = "Signature";
    /**
     * The field is Column_SerialNo but the stored column is SerialNumber.
     * OfflineTransCountConstants names the same kinds of columns in upper case with an OFFLINE_
     * prefix.
     */
    public static final String Column_SerialNo = "SerialNumber";

}
