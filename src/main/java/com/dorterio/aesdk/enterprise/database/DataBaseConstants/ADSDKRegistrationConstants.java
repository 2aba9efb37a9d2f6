/*
 * Holds the table and column names of AESDKRegistrationData as public static final strings, shared
 * by code that reads or writes that table. Every column field is Column_ plus its stored string.
 * Many names repeat those of ADSDKPedRegistrationConstants, yet each table's columns must be taken
 * from its own class because the two sets differ.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class ADSDKRegistrationConstants {

    /**
     * The stored table name begins with AESDK while the class name begins with ADSDK, so code must
     * use this constant rather than build the name from the class.
     */
    public static final String TableName = "AESDKRegistrationData";
    public static final String Column_Corporate_Id = "Corporate_Id";
    public static final String Column_Merchant_ID = "Merchant_ID";
    public static final String Column_Is_First_Transaction_Completed = "Is_First_Transaction_Completed";
    public static final String Column_MAC_ADDRESS = "MAC_ADDRESS";
    public static final String Column_Terminal_ID = "Terminal_ID";
    public static final String Column_Previous_Ticket_No = "Previous_Ticket_No";
    public static final String Column_Store_ID = "Store_ID";
    public static final String Column_Registration_Status = "Registration_Status";

    public static final String Column_CurrencyCode = "CurrencyCode";
    public static final String Column_SoftWareVersion = "SoftWareVersion";
    public static final String Column_BATCH_UPLOAD_TIME = "BATCH_UPLOAD_TIME";
    public static final String Column_SCREEN_TIMEOUT = "SCREEN_TIMEOUT";
    /**
     * Only REGISTRY_NAME is kept here. The registry type, zip prompt, time zone, EMV support and
     * cashback columns of ADSDKPedRegistrationConstants have no field in this class.
     */
    public static final String Column_REGISTRY_NAME = "REGISTRY_NAME";


    public static final String Column_DorterioPayPrimaryUrl = "DorterioPayPrimaryUrl";
    public static final String Column_DorterioPaySecondaryUrl = "DorterioPaySecondaryUrl";
    public static final String Column_LanguageIndicator = "LanguageIndicator";
    public static final String Column_ZipCode = "ZipCode";
    public static final String Column_SNF_Upload_MOD = "SNF_Upload_MOD";
    public static final String Column_LOG_Upload_MOD = "LOG_Upload_MOD";
    public static final String Column_COM_PORT = "COM_PORT";

    public static final String Column_HostName = "HostName";
    public static final String Column_P2PE_FLAG1 = "P2PE_FLAG1";
    public static final String Column_SETTLEMENT_MODE = "SETTLEMENT_MODE";
    public static final String Column_HOST_RESPONSE_TIMEOUT = "HOST_RESPONSE_TIMEOUT";
    public static final String Column_REBOOT_TIME = "REBOOT_TIME";
    public static final String Column_RFID_FLAG = "RFID_FLAG";
    public static final String Column_pos_Com_Mode = "pos_Com_Mode";
    public static final String Column_COUNTRY_CODE = "COUNTRY_CODE";
    public static final String Column_PIN_BYPASS_FLAG = "PIN_BYPASS_FLAG";
    public static final String Column_ALLOWED_CARD_TYPE = "ALLOWED_CARD_TYPE";
    public static final String Column_ALLOW_GIFT_SWIPE = "ALLOW_GIFT_SWIPE";
    public static final String Column_SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET = "SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET";
    public static final String Column_ALLOW_TAP_AS_SWIPE = "ALLOW_TAP_AS_SWIPE";
    public static final String Column_ENCRYPT_KEY_EXCHANGE_FLAG = "ENCRYPT_KEY_EXCHANGE_FLAG";
    /**
     * The two host connection-time columns, this one and Secondary_Host_ConnTime, exist only in
     * this table and not in ADSDKPedRegistrationConstants.
     */
    public static final String Column_Primary_Host_ConnTime = "Primary_Host_ConnTime";
    public static final String Column_ALLOW_AVS = "ALLOW_AVS";
    public static final String Column_Secondary_Host_ConnTime = "Secondary_Host_ConnTime";



}
