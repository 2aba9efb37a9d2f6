/*
 * Gathers, as public static final strings, the name of the ADSDKPedRegistrationData table and the
 * names of its columns, so code touching that table can share one spelling of each. The class has
 * no state and no methods. Each column field is named Column_ followed by the exact string it
 * stores. Its field set overlaps ADSDKRegistrationConstants, but the table name and several
 * columns differ, so the two classes are not interchangeable.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class ADSDKPedRegistrationConstants {

    /**
     * Any text naming this table must match this string, which differs from the
     * AESDKRegistrationData name held in ADSDKRegistrationConstants.
     */
    public static final String TableName = "ADSDKPedRegistrationData";
    public static final String Column_Corporate_Id = "Corporate_Id";
    public static final String Column_Merchant_ID = "Merchant_ID";
    public static final String Column_Is_First_Transaction_Completed = "Is_First_Transaction_Completed";
    /**
     * Serial_No appears only in this class and not in ADSDKRegistrationConstants, as do
     * SUPPORT_EMV, REGISTRY_TYPE, ZIP_PROMPT, TIME_ZONE and the two cashback columns below.
     */
    public static final String Column_Serial_No = "Serial_No";
    public static final String Column_MAC_ADDRESS = "MAC_ADDRESS";
    public static final String Column_Terminal_ID = "Terminal_ID";
    public static final String Column_Previous_Ticket_No = "Previous_Ticket_No";
    public static final String Column_Store_ID = "Store_ID";
    public static final String Column_Registration_Status = "Registration_Status";

    public static final String Column_CurrencyCode = "CurrencyCode";
    public static final String Column_SoftWareVersion = "SoftWareVersion";
    public static final String Column_SUPPORT_EMV = "SUPPORT_EMV";
    public static final String Column_BATCH_UPLOAD_TIME = "BATCH_UPLOAD_TIME";
    public static final String Column_SCREEN_TIMEOUT = "SCREEN_TIMEOUT";
    public static final String Column_REGISTRY_TYPE = "REGISTRY_TYPE";
    public static final String Column_REGISTRY_NAME = "REGISTRY_NAME";
    public static final String Column_ZIP_PROMPT = "ZIP_PROMPT";
    public static final String Column_TIME_ZONE = "TIME_ZONE";

    public static final String Column_DorterioPayPrimaryUrl = "DorterioPayPrimaryUrl";
    public static final String Column_DorterioPaySecondaryUrl = "DorterioPaySecondaryUrl";
    public static final String Column_LanguageIndicator = "LanguageIndicator";
    public static final String Column_ZipCode = "ZipCode";
    public static final String Column_CASHBACK_FLAG = "CASHBACK_FLAG";
    public static final String Column_CASHBACK_LIMIT = "CASHBACK_LIMIT";
    public static final String Column_SNF_Upload_MOD = "SNF_Upload_MOD";
    public static final String Column_LOG_Upload_MOD = "LOG_Upload_MOD";
    public static final String Column_COM_PORT = "COM_PORT";
    public static final String Column_ALLOW_AVS = "ALLOW_AVS";

    public static final String Column_HostName = "HostName";
    public static final String Column_P2PE_FLAG1 = "P2PE_FLAG1";
    public static final String Column_SETTLEMENT_MODE = "SETTLEMENT_MODE";
    public static final String Column_HOST_RESPONSE_TIMEOUT = "HOST_RESPONSE_TIMEOUT";
    public static final String Column_REBOOT_TIME = "REBOOT_TIME";
    public static final String Column_RFID_FLAG = "RFID_FLAG";
    /**
     * The stored string keeps the lowercase pos prefix, so any comparison that depends on case
     * must match pos_Com_Mode exactly as written.
     */
    public static final String Column_pos_Com_Mode = "pos_Com_Mode";
    public static final String Column_COUNTRY_CODE = "COUNTRY_CODE";


    /**
     * MANUAL_ENTRY_CARD_TYPE, AMNT_CNFRM_PROMPT and TIP_FLAG in this group have no counterpart in
     * ADSDKRegistrationConstants. That class instead adds two host connection-time columns not
     * found here.
     */
    public static final String Column_PIN_BYPASS_FLAG = "PIN_BYPASS_FLAG";
    public static final String Column_ALLOWED_CARD_TYPE = "ALLOWED_CARD_TYPE";
    public static final String Column_ALLOW_GIFT_SWIPE = "ALLOW_GIFT_SWIPE";
    public static final String Column_MANUAL_ENTRY_CARD_TYPE = "MANUAL_ENTRY_CARD_TYPE";
    public static final String Column_SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET = "SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET";
    public static final String Column_AMNT_CNFRM_PROMPT = "AMNT_CNFRM_PROMPT";
    public static final String Column_TIP_FLAG = "TIP_FLAG";
    public static final String Column_ALLOW_TAP_AS_SWIPE = "ALLOW_TAP_AS_SWIPE";
    public static final String Column_ENCRYPT_KEY_EXCHANGE_FLAG = "ENCRYPT_KEY_EXCHANGE_FLAG";



}
