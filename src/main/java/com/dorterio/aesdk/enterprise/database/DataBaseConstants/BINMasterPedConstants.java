/*
 * Names the BINMasterPedData table and its five columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class BINMasterPedConstants {

    public static final String Column_ID = "ID";
    public static final String Column_Card_LOWBIN = "Card_Lowbin";
    public static final String Column_Card_HIGHBIN = "Card_Highbin";
    /**
     * The stored string is Card_Column_Card_MinPanLength, not Card_MinPanLength, so any text
     * naming the column must match this value exactly.
     */
    public static final String Column_Card_MinPanLength = "Card_Column_Card_MinPanLength";
    public static final String Column_Card_TBL_NAME = "Card_TBL_NAME";
    public static final String TableName = "BINMasterPedData";
}
