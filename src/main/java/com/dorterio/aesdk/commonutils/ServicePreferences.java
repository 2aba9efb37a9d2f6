/*
 * Stores and reads string settings in the java.util.prefs user tree, under the node named
 * "servicePrefernceFile", using the key names declared as constants at the end of the class. Each
 * static accessor looks the node up again before using it, so none of them depends on the
 * constructor having run, and they may be called in any order. Errors inside a call are logged
 * rather than thrown, and readers then fall back to an empty string. The sequence reader is the
 * one method that also writes: it advances a three-digit counter on every read.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.prefs.Preferences;

public class ServicePreferences {

    /**
     * Holds the node from the most recent lookup; every method overwrites it before use, so no
     * value carries over between calls.
     */
    private static Preferences serviceSharedPreferences;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServicePreferences.class.getSimpleName());
    /**
     * Always empty here; it only prefixes the log messages below.
     */
    private static String logKey = "";

    /**
     * Makes the same node lookup as the static methods, so creating an instance adds nothing they
     * need.
     */
    public ServicePreferences() {
        serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
    }

    /**
     * Returns the literal text "NULL" when the key is absent, unlike getKeyFromPreferences, so
     * callers must test for this method's own default. An empty string comes back only when the
     * lookup throws, for example on a null key.
     */
    public static String getPreferences(String keyName) {
        String value = "";
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            value = serviceSharedPreferences.get(keyName, "NULL");
        } catch (Exception e) {
            LOG.error("Exception getPreferences()" + e.getMessage());
        }
        return value;
    }

    /**
     * Preferences does not treat removing a key that is not stored as an error, so nothing is
     * logged in that case.
     */
    public static void removeKeyFromPreference(String keyName) {
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            serviceSharedPreferences.remove(keyName);
        } catch (Exception e) {
            LOG.error("Exception @removeKeyFromPrefernce" + e.getMessage());
        }
    }

    /**
     * Preferences.put rejects a null key or value, and keys or values over its length limits.
     * Those exceptions are caught and logged here, so the caller gets no sign that nothing was
     * stored.
     */
    public static void setPreferences(String keyName, String keyValue) {
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            serviceSharedPreferences.put(keyName, keyValue);
        } catch (Exception e) {
            LOG.error("Exception setPreferences()" + e.getMessage());
        }
    }

    /**
     * Unlike getPreferences, an absent key and a failed lookup both yield an empty string, so the
     * caller cannot tell them apart.
     */
    public static String getKeyFromPreferences(String keyName) {
        String value = "";
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            value = serviceSharedPreferences.get(keyName, "");
        } catch (Exception e) {
            LOG.error("Exception getKeyFromPreferences()" + e.getMessage());
        }
        return value;
    }

    /**
     * Writes exactly as setPreferences does; only the log text on failure differs.
     */
    public static void setRSAKeyInPreference(String keyName, String keyValue) {
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            serviceSharedPreferences.put(keyName, keyValue);
        } catch (Exception e) {
            LOG.error("Exception setRSAKeyInPreference()" + e.getMessage());
        }
    }

    /**
     * Reads TERMINAL_ID ("TERMINALID"), which is a separate entry from SHAREDPREF_TERMINAL_ID.
     * Returns "00000" when unset and an empty string if the lookup throws.
     */
    public static String getTerminalPreferencesValues() {
        String terminalId;
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            terminalId = serviceSharedPreferences.get(TERMINAL_ID,"00000");
            return terminalId;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @getTerminalPreferencesValues() " + e.getMessage());
        }
        return "";
    }

    /**
     * Hands out the current sequence number and stores the next one. It returns the value read
     * before the increment: stored "009" returns "009" and saves "010", and with no stored value
     * it returns "001" and saves "002".
     */
    public static String getSequenceNumberPreferencesValues() {
        int num = 000;
        String s = "";

        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            s = serviceSharedPreferences.get(SHAREDPREF_SEQ_NUMBER,"001");
            // A stored value that is not an integer throws here. The catch logs it and the method
            // returns that raw text without saving anything, so every later call returns the same
            // text.
            num = Integer.parseInt(s);
            LOG.info(logKey + "@getSequenceNumberPreferencesValues() ::"+num);
            num += 1;
            String str = String.valueOf(num);
            // Pads the new value to three characters: 5 becomes "005", 42 becomes "042", and 123
            // stays "123".
            if (str.length() == 1) {
                LOG.info(logKey + "@getSequenceNumberValues() saving ::"+num);
                setPreferences(SHAREDPREF_SEQ_NUMBER, "00" + num);
            } else if (str.length() == 2) {
                LOG.info(logKey + "@getSequenceNumberValues() saving ::"+num);
                setPreferences(SHAREDPREF_SEQ_NUMBER, "0" + num);
            }else if (str.length() == 3) {
                LOG.info(logKey + "@getSequenceNumberValues() saving ::"+num);
                setPreferences(SHAREDPREF_SEQ_NUMBER, "" + num);
            }
            else {
                // Reached when the new value's text is longer than three characters, such as 1000.
                // Stored "999" returns "999" and saves "000"; the next call returns "000" and
                // saves "001", so "000" is handed out once per wrap.
                LOG.error(logKey + "@getSequenceNumberValues() reached 1000 mark::"+num);
                setPreferences(SHAREDPREF_SEQ_NUMBER, "000");
            }
            } catch (Exception e) {
                LOG.error(logKey + "Exception @getSequenceNumberValues() " + e.getMessage());
        }
        return s;
    }



    /**
     * Same pattern as getTerminalPreferencesValues, for STORE_ID ("STOREID"), which is separate
     * from SHAREDPREF_STORE_ID. Returns "00000" when unset and an empty string on failure.
     */
    public static String getStorePreferencesValues() {
        String storeId;
        try {
            serviceSharedPreferences = Preferences.userRoot().node("servicePrefernceFile");
            storeId = serviceSharedPreferences.get(STORE_ID,"00000");
            return storeId;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @getStorePreferencesValues() " + e.getMessage());
        }
        return "";
    }

    /**
     * Key names for the stored entries. The methods above use only SHAREDPREF_SEQ_NUMBER,
     * TERMINAL_ID and STORE_ID directly; this class does not read the others itself.
     */
    public static final String SHAREDPREF_CONFIG_FLAG = "SFSPREF_CONFIG";
    public static final String SHAREDPREF_SEQ_NUMBER = "SFSPREF_SEQNUMBER";
    public static final String SHAREDPREF_KEYEXCHANGE_FLAG = "SFSPREF_KEYEXCHANGE";
    public static final String SHAREDPREF_TOAST_FLAG = "SFSPREF_TOAST";
    public static final String SHAREDPREF_STORE_ID = "SFSPREF_STOREID";
    public static final String SHAREDPREF_TERMINAL_ID = "SFSPREF_TERMINALID";

    /**
     * Paired "1" and "0" string values. Settings are stored as text, so compare them with equals
     * rather than ==.
     */
    public static final String SHAREDPREF_CONFIGHIT = "1";
    public static final String SHAREDPREF_CONFIGSET = "0";
    public static final String SHAREDPREF_KEYHIT = "1";
    public static final String SHAREDPREF_KEYSET = "0";
    public static final String SHAREDPREF_CLOSETOAST = "1";
    public static final String SHAREDPREF_OPENTOAST = "0";
    public static final String LOGGER_TIME_CREATOR = "logger_time_creator";

    public static final String COMMUNICATOR_NODE_SWITCH = "Communicator_Node_Switch";

    public static final String PRI_HOSTURL = "PRI_HOSTURL";
    public static final String SEC_HOSTURL = "SEC_HOSTURL";
    public static final String TERMINAL_ID = "TERMINALID";
    public static final String STORE_ID = "STOREID";
    public static final String DEVICECODE = "DEVICECODE";
    public static final String CURRENCYCODE = "CURRENCYCODE";
    public static final String SWIPER_CONNECTED = "SWIPERCONNECTED";
    public final static String PERIPHERAL_DEVICETYPE = "PERIPHERAL_DEVICETYPE";

    public static final String TROUBLESHOOT_FLAG = "TROUBLESHOOTFLAG";

    // CCT port info
    public static final String CCT_PORT = "CCTPORT";
    public static final String CCTTXN_START_FLAG = "CCTTXNSTARTFLAG";
    public static final String CCT_TIMEOUT_TRUE = "CCTTIMEOUTTRUE";

    // ECR port info
    public static final String ECR_PORT = "ECRPORT";
    public static final String DEVICE_AS_CCT = "DEVICEASCCT";
    public static final String ECR_IP = "ECRIP";

    public static final String DOWNLOADFILENAME = "DOWNLOADFILENAME";
    public static final String DOWNLOADFILETYPE = "DOWNLOADFILETYPE";
    public static final String DOWNLOADFILEPATH = "DOWNLOADFILEPATH";
    public static final String DOWNLOADMOREINDICATOR = "DOWNLOADMOREINDICATOR";
    public static final String DOWNLOADIP = "DOWNLOADIP";
    public static final String DOWNLOADPORT = "DOWNLOADPORT";
    public static final String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    public static final String DOWNLOAD_TIME = "DOWNLOAD_TIME";
    public static final String DOWNLOAD_DATE = "DOWNLOAD_DATE";
    public static final String FILE_VERSION = "FileVersion";
    public static final String INITIATE_DOWNLOAD = "INITIATE_DOWNLOAD";

    public static final String DOWNLOADUSERNAME = "DOWNLOADUSERNAME";
    public static final String DOWNLOADPWD = "DOWNLOADPASSWORD";

    public static final String SIGNPROMPTFLAG = "SIGNPROMPTFLAG";
    public static final String CONSECUTIVEFAILEDCOUNTER = "CONSECUTIVEFAILEDCOUNTER";
    public static final String ALLOW_SM_FLAG = "ALLOW_SM_FLAG";

    public static final String SERIAL = "Serial";

    // for Country code
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    public static final String LANGUAGE_INDICATOR = "LANGUAGE_INDICATOR";
    public static final String TIME_ZONE = "TIME_ZONE";
    public static final String INDUSTRY_CODE = "INDUSTRY_CODE";
    public static final String MERCHANT_ID = "MERCHANTID";
    public static final String DEVICE_SERIAL_NUMBER = "DEVICE_SERIAL_NUMBER";

    // for EMDK CardNumber
    public static final String EMDKCARDEXPIRY = "EMDK_CARDEXPIRY";
    public static final String EMDKCARDNUMBER = "EMDK_CARDNUMBER";

    // for EMDK amount
    public static final String EMDKTRANSAMT = "EMDK_TRANSAMT";
    public static final String EMDKTRANSTAX = "EMDK_TRANSTAX";

    public static final String ENCRYPTIONKEY = "EncryptionKey";
    public static final String FIELDENCRYPTIONKEY = "FieldEncryptionKey";
    // for AES key Exchange
    public static final String TODAYDATEAESKEYEXCHANGE = "TodayDateAESKeyExchange";

    public static final String CARDTYPE = "CARDTYPE";
    /**
     * CARD_TYPE has the same text as CARDTYPE, so both constants address one entry, and a write
     * through either replaces the value seen through the other.
     */
    public static final String CARD_TYPE = "CARDTYPE";
    public static final String CARD_TOKEN_FORAES = "CARD_TOKEN";


    public static final String AUTODOWNLOAD_FLAG = "AUTODOWNLOAD_FLAG";

    public static final String SUPPORT_ENCRYPTION_FLAG = "SupportEncryptionFlag";
    public static final String AUDIO_JACK_DEVICE_CONNECTED = "AUDIO_JACK_DEVICE_CONNECTED";

    public static final String CVV_PROMPT_FLAG = "CVV_PROMPT_FLAG";

    public static final String DEVICE_GEN_TOKEN = "DEVICE_GEN_TOKEN";

    public static final String SIGNATURE_PROMPT_THRESHOLD = "SIGNATURE_PROMPT_THRESHOLD";
    public static final String CONSECUTIVE_OFFLINE_FAIL_COUNTER = "CONSECUTIVEOFFLINEFAILCOUNTER";

    //Socket Monitor and toast notification
    public static final String SM_PRIMARY_URL= "SM_PRIMARY_URL";
    public static final String SM_SECONDARY_URL="SM_SECONDARY_URL";
    public static final String SM_PRMIARY_PORT="SM_PRIMARY_PORT";
    public static final String SM_SECONDARY_PORT="SM_SECONDARY_PORT";
    public static final String SM_ALERT_INTERVAL="SM_ALERT_INTERVAL";
    public static final String SM_ALERT_WAIT="SM_ALERT_WAIT";
    public static final String SM_ALERT_MODE="SM_ALERT_MODE";

    /**
     * The key text "OFFLINE_FLAG" lacks the SFSPREF_ prefix used by the other SHAREDPREF_ keys, so
     * a search for that prefix in the store will not find it.
     */
    public static final String SHAREDPREF_OFFLINEFLAG = "OFFLINE_FLAG";
    public static final String ALLOW_THRESHOLD_SIGNATURE_PROMPT = "ALLOW_THRESHOLD_SIGNATURE_PROMPT";

    /** flag to store supported device types **/
    public final static String SUPPORTED_DEVICETYPE = "SUPPORTED_DEVICETYPE";

}
