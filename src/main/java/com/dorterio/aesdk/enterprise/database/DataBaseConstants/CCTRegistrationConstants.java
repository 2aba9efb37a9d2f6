/*
 * Defines the CCTRegistrationData table name and its column names as public static final strings,
 * with no state or behavior. Most columns carry a CCT_ or CCT prefix, while ID, AESKey and
 * EncryptionFlag do not.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class CCTRegistrationConstants {

    public static final String TableName = "CCTRegistrationData";
    public static final String Column_CCTSerialNumber = "CCTSerialNumber";
    public static final String Column_AESKey = "AESKey";
    public static final String Column_ID = "ID";
    public static final String Column_CCT_ID = "CCT_ID";
    public static final String Column_CCTZipCode = "CCTZipCode";
    public static final String Column_CCT_Corporate_Id = "CCT_Corporate_Id";
    public static final String Column_CCT_Merchant_ID = "CCT_Merchant_ID";
    public static final String Column_CCT_Terminal_ID = "CCT_Terminal_ID";
    public static final String Column_CCT_HostName = "CCT_HostName";
    public static final String Column_CCT_IsPed_Registered = "CCT_IsPed_Registered";
    public static final String Column_CCT_Store_ID = "CCT_Store_ID";
    public static final String Column_CCT_Model_Name = "CCT_Model_Name";
    public static final String Column_CCT_OS_Version = "CCT_OS_Version";
    /**
     * Several fields share names with PedInitConstants but not values. This class stores
     * CCT_App_Version, CCT_Authentication_Mode and CCT_IsPed_Registered, where PedInitConstants
     * stores CCT_Appl_Version, CCT_Auth_Mode and CCT_isPed_Registered, so a value moved between
     * the two tables must be keyed by each class's own constant.
     */
    public static final String Column_CCT_App_Version = "CCT_App_Version";
    public static final String Column_CCTSoftVersion = "CCTSoftVersion";
    public static final String Column_CCT_Authentication_Mode = "CCT_Authentication_Mode";
    public static final String Column_CCT_Reboot_Reason = "CCT_Reboot_Reason";
    public static final String Column_EncryptionFlag = "EncryptionFlag";
    public static final String Column_CCT_Reg_DateTime = "CCT_Reg_DateTime";

}
