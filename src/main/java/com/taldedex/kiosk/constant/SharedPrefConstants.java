/*
 * Key names for values kept in SharedPreferences. ConstantVariables reads two of them, the
 * location date and its save time, from the preferences file named "kiosk".
 */
package com.taldedex.kiosk.constant;

/**
 * Each constant's value is the stored key itself. Changing a value makes previously saved data
 * unreachable under the new name, even though the constant's Java name stays the same.
 */
public class SharedPrefConstants {
    /**
     * Flags such as registration and mode are keyed separately, so each flag is read and written
     * independently.
     */
    public static final String isRegistered_SHPREF = "isRegistered";
    public static final String isTabletMode_SHPREF = "isTabletMode";
    public static final String isPOSMode_SHPREF = "isPOSMode";
    public static final String isServerMode_SHPREF = "isServerMode";
    public static final String isScreenPinning_SHPREF = "isScreenPinning";
    public static final String user_clocked_in_SHPREF = "user_clocked_in";
    public static final String logged_in_user_labour_id_SHPREF = "logged_in_user_labour_id";
    public static final String logged_in_user_name_SHPREF = "logged_in_user_name";
    public static final String logged_in_user_time_SHPREF = "logged_in_user_time";
    public static final String clock_in_passcode_SHPREF = "clock_in_passcode";
    public static final String clock_in_id_SHPREF = "clock_in_id";
    public static final String app_version_SHPREF = "app_version";
    public static final String locationModel_SHPREF = "locationModel";
    public static final String menuModel_SHPREF = "menuModel";
    public static final String isMenuModelSaved_SHPREF = "isMenuModelSaved";
    public static final String AllowKioskOrder_SHPREF = "AllowKioskOrder";
    public static final String Manager_PIN_SHPREF = "Manager_PIN";
    public static final String AllowQRLogin_SHPREF = "AllowQRLogin";
    public static final String QRExpirationTime_SHPREF = "QRExpirationTime";
    public static final String pOSUserName_SHPREF = "pOSUserName";
    public static final String pOSUserPassword_SHPREF = "pOSUserPassword";
    public static final String current_db_version_local_SHPREF = "current_db_version_local";
    public static final String restaurantId_SHPREF = "restaurantId";
    public static final String restLocationId_SHPREF = "restLocationId";
    public static final String orderSequenceResetDate_SHPREF = "orderSequenceResetDate";
    public static final String kiosk_device_name_SHPREF = "kiosk_device_name";
    public static final String sequencePrefix_SHPREF = "sequencePrefix";
    public static final String mobUrl_SHPREF = "mobUrl";
    public static final String mobUrl_Id_SHPREF = "mobUrl_Id";
    public static final String AppCode_SHPREF = "AppCode";
    /**
     * Session credentials and identifiers are stored under plain keys in the same file as the
     * other settings.
     */
    public static final String token_SHPREF = "token";
    public static final String password_SHPREF = "password";
    public static final String menuId_SHPREF = "menuId";
    public static final String fcmToken_SHPREF = "fcmToken";
    public static final String fcmRefreshDate_SHPREF = "fcmRefreshDate";
    public static final String custId_SHPREF = "custId";
    /**
     * The DorterioPay keys are grouped together and hold the payment terminal's registration
     * details.
     */
    public static final String isDORTERIORegistered_SHPREF = "isDORTERIORegistered";
    public static final String DorterioPay_TerminalId_SHPREF = "DorterioPay_TerminalId";
    public static final String DorterioPay_MerchantIdentifier_SHPREF = "DorterioPay_MerchantIdentifier";
    public static final String DorterioPay_TerminalStatus_SHPREF = "DorterioPay_TerminalStatus";
    public static final String DorterioPay_TerminalName_SHPREF = "DorterioPay_TerminalName";
    public static final String DorterioPay_StoreId_SHPREF = "DorterioPay_StoreId";
    public static final String DorterioPay_LaneNumber_SHPREF = "DorterioPay_LaneNumber";
    public static final String DorterioPay_CROPID_SHPREF = "DorterioPay_CROPID";
    /**
     * getLocationCalender parses this value with the pattern "MM/dd/yyyy HH:mm:ss" and uses it as
     * its starting point.
     */
    public static final String locationCurrentDate_SHPREF = "locationCurrentDate";
    /**
     * getSaveTimeOfLocationCurrentDate parses this value as "yyyy-MM-dd HH:mm:ss", the pattern
     * getTimeToSaveLocationCurrentDate produces. It must be written alongside locationCurrentDate
     * so that the elapsed time is measured from the right instant.
     */
    public static final String locationCurrentDateSAVETIME_SHPREF = "locationCurrentDateSAVETIME"; //for storing phone's local time on which currentDate is saved
    public static final String DorterioPay_AURUSID_SHPREF = "DorterioPay_AURUSID";
    public static final String DorterioPay_DorterioURL_SHPREF = "DorterioPay_DorterioURL";
    /**
     * The inactivity time-out is stored under its own key, separate from the QR expiration time.
     */
    public static final String currentInactivityTimeOut_SHPREF = "currentInactivityTimeOut";
    public static final String ipos_deviceid_SHPREF = "ipos_deviceid";
    public static final String ScreenOrientation_SHPREF = "ScreenOrientation"; //To save the current orientation
}
