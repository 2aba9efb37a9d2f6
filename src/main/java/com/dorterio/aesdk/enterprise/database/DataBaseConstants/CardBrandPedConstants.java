/*
 * Names the CardBrandPedData table and its six columns as public string constants.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class CardBrandPedConstants {

    public static final String Column_ID = "ID";
    public static final String Column_Card_LOWBIN = "Card_Lowbin";
    public static final String Column_Card_HIGHBIN = "Card_Highbin";
    /**
     * Both PAN length columns store a Card_Column_Card_ prefix that their field names lack. The
     * MinPanLength string matches the one in BINMasterPedConstants.
     */
    public static final String Column_Card_MaxPanLength = "Card_Column_Card_MaxPanLength";
    public static final String Column_Card_MinPanLength = "Card_Column_Card_MinPanLength";
    public static final String Column_Card_Type = "Card_Type";

    public static final String TableName = "CardBrandPedData";
}
