/*
 * Names the PedInitData table and its fifteen columns as public static final strings.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class PedInitConstants {

    public static final String TableName = "PedInitData";
    public static final String Column_ID = "ID";
    /**
     * Several field names do not match their values. Column_Seed_Key stores CCT_Seed_Key,
     * Column_CCT_SerialNumber stores CCT_Serial_No, Column_CCT_App_Version stores CCT_Appl_Version
     * and Column_CCT_Authentication_Mode stores CCT_Auth_Mode.
     */
    public static final String Column_Seed_Key = "CCT_Seed_Key";
    public static final String Column_CCT_Corporate_Id = "CCT_Corporate_Id";
    public static final String Column_CCT_Merchant_ID = "CCT_Merchant_ID";
    public static final String Column_CCT_Terminal_ID = "CCT_Terminal_ID";
    public static final String Column_CCT_HostName = "CCT_HostName";
    public static final String Column_CCT_SerialNumber = "CCT_Serial_No";
    public static final String Column_CCT_Store_ID = "CCT_Store_ID";
    public static final String Column_CCT_Model_Name = "CCT_Model_Name";
    public static final String Column_CCT_OS_Version = "CCT_OS_Version";
    public static final String Column_CCT_App_Version = "CCT_Appl_Version";
    public static final String Column_CCT_Authentication_Mode = "CCT_Auth_Mode";
    public static final String Column_CCT_Reboot_Reason = "CCT_Reboot_Reason";
    public static final String Column_CCT_MAC_Address = "CCT_MAC_Address";
    /**
     * The stored name starts with a lowercase isPed, unlike CCT_IsPed_Registered in
     * CCTRegistrationConstants.
     */
    public static final String Column_CCT_IsPed_Registered = "CCT_isPed_Registered";
}
