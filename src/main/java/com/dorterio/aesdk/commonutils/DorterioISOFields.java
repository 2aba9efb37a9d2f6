/*
 * Gathers, as public static final String constants, the keys the program uses to name fields; the
 * class has no behaviour and no mutable state. Most values are dotted paths such as "4.4.1", and
 * related names tend to share a leading segment: the IMF_ keys sit under "32.", the INF_ keys
 * under "31." and the EMVDATA_ keys under "8.1.". The DBP_ and PRES_ groups, MTI and
 * ALT_TRANSACTION_TYPE instead hold bare numbers, so the same short string can belong to several
 * groups. Every field is a compile-time constant, so other classes get the literal when they are
 * compiled, and a changed value reaches a caller only after that caller is recompiled.
 */
package com.dorterio.aesdk.commonutils;

/**
 * Pure constant holder. Only the string value identifies a field, so two names with equal values
 * are interchangeable everywhere. A String switch that uses two such names as case labels fails to
 * compile with a duplicate label, and a map filled through both ends up with a single entry. A
 * value lookup is an exact string match: "3.20" and "3.2" are different keys, even though
 * Double.parseDouble gives 3.2 for both. Sorting keys as strings puts "3.10" before "3.2" and
 * "4.100" before "4.11", so the textual order is not the numeric order.
 */
public class DorterioISOFields {

    /**
     * Holds "0", the same string as DBP_TR_TRANSACTION_TYPE and PRES_REQUESTED_AMOUNT. Only the
     * group a key is used with tells these three apart, never the value.
     */
    public static final String MTI					= "0";
    /**
     * The "1." keys cover merchant, store, terminal and location identity. The sub-indexes are not
     * declared in value order: terminal "1.3" follows zip "1.4", ALT_STORE_IDENTIFIER takes "1.5"
     * further down, and "1.6" is not defined in this class.
     */
    public static final String MERCHANT_ID			= "1.1";
    public static final String STORE_ID			    = "1.2";
    /**
     * Holds "1.4", the same value as CORPORATE_ID, so both names address one slot and a write
     * through one overwrites the other.
     */
    public static final String ZIP_CODE			    = "1.4";
    public static final String TERMINAL_ID			= "1.3";
    public static final String OLD_TERMINAL_ID		= "1.7";
    /**
     * The "2." keys describe the device and the client: SERIAL_NUMBER is "2.1", MAC_ADDRESS "2.2",
     * SOURCE_IP_ADDRESS "2.3", the browser details sit one level deeper under "2.4." and
     * Full_Serial_Number is "2.5".
     */
    public static final String MAC_ADDRESS			= "2.2";
    public static final String SERIAL_NUMBER		= "2.1";
    public static final String REGISTER_TYPE		= "3.3";
    public static final String TIMEZONE		        = "3.8";
    public static final String LANGUAGE_INDICATOR	= "3.4";
    /**
     * "3.20" is its own key and not the same as FORM_FACTOR_MODEL "3.2". Comparing the strings
     * keeps them apart, but parsing both as double gives 3.2 twice and merges them, so keep these
     * keys as strings.
     */
    public static final String FIRMWARE_VERSION     = "3.20";
    public static final String SPEC_VERSION     	= "3.6";
    /**
     * Part of the "91.1." status group, alongside part hash "91.1.1", the memory figures "91.1.2"
     * and "91.1.3", REQUEST_TYPE "91.1.4", EVENT_TYPE "91.1.5", STATUS_CODE "91.1.6",
     * STATUS_MESSAGE "91.1.7", KSN_DIGITS "91.1.14" and TRIGGER_TYPE "91.1.18".
     */
    public static final String NUMBER_OF_ATTEMPTS   = "91.1.13";
    public static final String FORM_FACTOR_CODE     = "3.1";
    public static final String FORM_FACTOR_MODEL    = "3.2";
    /**
     * Ends the "91.2." group, which runs without a gap from CLIENT_IDENTIFIER "91.2.1" through the
     * store, installation, form factor type, registry and register keys and the two CCT_ keys
     * "91.2.7" and "91.2.8", up to this "91.2.9".
     */
    public static final String LANE_NUMBER          = "91.2.9";
    public static final String CLERK_ID             = "5.4";
    public static final String POS_IP               = "5.6";
    public static final String POS_VERSION          = "5.7";
    public static final String REGISTRATION_NUMBER  = "5.9";
    /**
     * Holds "92.6.7", the same value as PLCC_SNF_THRESHOLD declared further down, so both names
     * read and write one slot of the "92.6." group.
     */
    public static final String SM_ALERT_WAIT        = "92.6.7";
    /**
     * Part of the "92.19." device-setting group. That group is sparse: it has "92.19.1" to
     * "92.19.14" for the allow flags, COM_PORT, POS_COM_MODE, BEEP_VOLUME and the cashback keys,
     * then this "92.19.24" and a few high indexes such as HOST_CONNECTION_TIMEOUT "92.19.77".
     */
    public static final String Zip_Prompt           = "92.19.24";
    /**
     * The "92.2." card-handling keys fill 1 and 3 to 9, with Manual_Entry_Card_Type at "92.2.11".
     * OVERRIDE_LANE "92.2.7" is declared just after this key but has the lower index.
     */
    public static final String QUICK_CHIP           = "92.2.9";
    public static final String OVERRIDE_LANE        = "92.2.7";
    public static final String SM_ALERT_INTERVAL    = "92.6.8";
    /**
     * Opens the "92.1." connection group. The primary and secondary URLs take "92.1.2" and
     * "92.1.3", their ports "92.1.4" and "92.1.5", SSL_FLAG "92.1.6", the ECR_ URL and port
     * "92.1.7" and "92.1.9", and SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET "92.1.24".
     */
    public static final String PARAMETER_COUNT      = "92.1.1";
    public static final String SSL_FLAG      		= "92.1.6";
    public static final String AESDK_SOFTWARE_VERSION = "91.1.9";
    /**
     * The "92.22." group holds terminal behaviour switches: RFID_FLAG 1, P2PE_FLAG1 3,
     * POS_FEATURED_LIST_FLAG 5, the three SUPPORT_ flags 6 to 8, AMOUNT_CONFIRM_PROMPT 9, these
     * reboot and factory keys 10 and 11, then the host, screen and DLL timeouts 12 to 14 and
     * AUTO_UPGRADE_STATUS 15.
     */
    public static final String REBOOT_TIME = "92.22.10";
    public static final String FACTORY_DEF = "92.22.11";
    /**
     * The AES and RSA key slots "75.4" and "75.5" come right after the processor PIN, MAC and
     * field-encrypt keys "75.1" to "75.3" and before RSA_KEY_EXPIRATION_DATE "75.6" and
     * RSA_KEY_EXPIRATION_FLAG "75.7". The flags that say whether a key is present live separately
     * under "10.".
     */
    public static final String DORTERIO_AES_KEY = "75.4";
    public static final String DORTERIO_RSA_KEY         = "75.5";
    /**
     * Primary and secondary URLs take consecutive indexes, and so do their ports, so the primary
     * URL is 2 and its port is 4. The SM_ keys under "92.9." repeat this order one index higher,
     * from SM_PRIMARY_URL "92.9.3" to SM_SECONDARY_PORT "92.9.6".
     */
    public static final String AURUSPAY_PRIMARY_URL  = "92.1.2";
    public static final String AURUSPAY_SECONDARY_URL   = "92.1.3";
    public static final String AURUSPAY_PRIMARY_PORT    = "92.1.4";
    public static final String AURUSPAY_SECONDARY_PORT  = "92.1.5";
    /**
     * "92.1.8" is not defined in this class, so the ECR port does not directly follow the ECR URL.
     * ECR_IP is a different key, "3.23", in the host-connection block.
     */
    public static final String ECR_URL                  = "92.1.7";
    public static final String ECR_PORT                 = "92.1.9";

    /**
     * These two keys sit in the "91.1." status group next to the software version key "91.1.9".
     * Their values are not related to SERIAL_NUMBER "2.1" or SOFTWARE_VERSION "3.5".
     */
    public static final String E335_SOFTWARE_VERSION = "91.1.10";
    public static final String E335_SERIAL_NUMBER = "91.1.11";

    /**
     * Holds "7.4", the same value as LEVEL_3_PRODUCT_COUNT in the "7." order-total group, so the
     * two names address one slot.
     */
    public static final String FORM_FACTOR_TICKET_COUNT = "7.4";
    public static final String FORM_FACTOR_TYPE         = "91.2.4";
    /**
     * A separate key from STORE_ID "1.2" and ALT_STORE_IDENTIFIER "1.5". Code that copies a store
     * value between these keys has to name each one; no value is derived from another.
     */
    public static final String STORE_IDENTIFIER         = "91.2.2";
    public static final String CLIENT_IDENTIFIER        = "91.2.1";
    public static final String REGISTRY_NAME            = "91.2.5";
    public static final String REGISTER_ID              = "91.2.6";
    /**
     * EVENT_TYPE "91.1.5" and REQUEST_TYPE "91.1.4" are status-group keys. They are distinct from
     * TRANSACTION_TYPE "4.1" and from the IMF_ and PRES_ transaction-type keys.
     */
    public static final String EVENT_TYPE               = "91.1.5";
    public static final String REQUEST_TYPE             = "91.1.4";

    /**
     * The "5." keys describe the POS side: INVOICE_NUMBER 1, RECEIPT_NUMBER 2, REFERENCE_NUMBER 3,
     * CLERK_ID 4, client name 5, POS_IP 6, POS_VERSION 7, this 8, REGISTRATION_NUMBER 9, then
     * through POS_TID 16, with BANK_ACCOUNT_TYPE at "5.19".
     */
    public static final String DLL_VERSION = "5.8";

    /**
     * The offline counters are "3.10" to "3.13", then the signature count "3.22" and the batch
     * count "3.38". As strings, "3.10" sorts before FORM_FACTOR_MODEL "3.2" because '1' comes
     * before '2', so do not rely on string order to group these.
     */
    public static final String OFF_SALE_TX_COUNT = "3.10";
    public static final String OFF_VOID_TX_COUNT = "3.11";
    public static final String OFF_PENDING_TX_COUNT = "3.12";
    public static final String OFF_UPLOAD_TX_COUNT = "3.13";
    public static final String OFF_SIGNATURE_TX_COUNT = "3.22";
    public static final String OFFLINE_BATCH_COUNT = "3.38";
    // Memory management
    public static final String TOTAL_FLASH_MEMORY = "3.14";
    /**
     * Used and free flash memory come as previous and current pairs after the total "3.14":
     * previous used and free are "3.15" and "3.16", current used and free are "3.17" and "3.18".
     * Each used key is immediately followed by its free key.
     */
    public static final String PREV_USED_FLASH_MEMORY = "3.15";
    public static final String PREV_FREE_FLASH_MEMORY = "3.16";
    public static final String CURR_USED_FLASH_MEMORY = "3.17";
    public static final String CURR_FREE_FLASH_MEMORY = "3.18";
    public static final String DEVICE_CARD_SWIPER_TYPE = "3.19";

    //Host Connection settings
    public static final String HOST_URL1 = "3.24";
    /**
     * Each HOST_URLn is two indexes below the matching HOST_IPn, so URL1 "3.24" pairs with IP1
     * "3.26" and URL2 "3.25" with IP2 "3.27". INF_HOST_IP1 and INF_HOST_IP2 are different keys
     * under "31.".
     */
    public static final String HOST_URL2 = "3.25";
    public static final String HOST_IP1  = "3.26";
    public static final String HOST_IP2  = "3.27";
    /**
     * "3.23" sits just below HOST_URL1 but is a different key from ECR_URL "92.1.7" and ECR_PORT
     * "92.1.9".
     */
    public static final String ECR_IP = "3.23";


    // General Info Managements
    //Common Tags
    public static final String	TRANSACTION_TYPE					= "4.1";
    /**
     * The first "4." keys are the core transaction fields. TRANSACTION_AMOUNT "4.5" is distinct
     * from REQUESTED_TRANSACTION_AMOUNT "4.11", TOTAL_TICKET_AMOUNT "4.64" and the bare DBP_ and
     * PRES_ amount keys.
     */
    public static final String	TRANSACTION_SEQUENCE_NUMBER			= "4.2";
    public static final String	TRANSACTION_AMOUNT		    		= "4.5";
    public static final String	TAX_AMOUNT							= "4.7";
    public static final String	ENTRY_DATA_SOURCE					= "4.3";
    /**
     * The NEWCARD keys mirror the card fields under "4.27" and "4.28". The account number keeps
     * its index ("4.4.1" becomes "4.28.1"), but the tracks swap: TRACK1 "4.4.5" becomes "4.28.3"
     * and TRACK2 "4.4.6" becomes "4.28.2", so a NEWCARD key cannot be built by swapping the
     * prefix.
     */
    public static final String	ENTRY_DATA_SOURCE_NEWCARD			= "4.27";
    public static final String	TRANSACTION_DATE		        	= "4.18";
    public static final String	TRANSACTION_TIME		        	= "4.19";

    public static final String	ACCOUNT_DATA_INFORMATION			= "4.4";
    /**
     * Starts with the value of ACCOUNT_DATA_INFORMATION plus a dot. The card fields "4.4.1" to
     * "4.4.7" all share that prefix, so a test of startsWith("4.4.") picks out exactly those
     * seven, while startsWith("4.4") would also catch "4.40" to "4.49".
     */
    public static final String	ACCOUNT_NUMBER						= "4.4.1";
    public static final String  ACCOUNT_DATA_INFORMATION_NEWCARD   	= "4.28";
    public static final String  ACCOUNT_NUMBER_NEWCARD					= "4.28.1";
    /**
     * One of several expiry keys with unrelated values: "4.4.2" here, CARD_EXPIRY "4.70",
     * CARD_EXPIRY_DATE "75.13", IMF_EXPIRY_DATE "32.86" and DBP_TR_EXPIRY_DATE "22". None of them
     * maps to another by rule.
     */
    public static final String	EXPIRY_DATE 		    			= "4.4.2";
    public static final String	CVV									= "4.4.3";
    public static final String 	CARD_HOLDER_NAME					= "4.4.4";
    /**
     * Holds "4.4.5", the same value as TRACK_1_DATA in the alphabetical block, so both names
     * address the same card-track slot.
     */
    public static final String 	TRACK1_DATA							= "4.4.5";
    public static final String 	TRACK1_DATA_NEWCARD					= "4.28.3";
    public static final String 	TRACK2_DATA							= "4.4.6";
    public static final String 	TRACK2_DATA_NEWCARD					= "4.28.2";
    /**
     * The last of the seven "4.4." card subfields. CARD_BIN "4.69" and MASKED_CARD_DATA "72.18"
     * are separate keys, not children of "4.4".
     */
    public static final String 	CARD_LAST_FOUR_DIGIT				= "4.4.7";
    public static final String  ACCOUNT_TYPE                        = "4.22";

    /**
     * The DBP_ keys are bare numbers with no dot, except the "40." request pointer keys. They
     * reuse strings that also appear as PRES_ keys: DBP_TR_MERCHANT_ID "1" equals
     * PRES_TRANSACTION_AMOUNT "1", so the value alone never shows which group a key belongs to.
     */
    public static final String	DBP_TR_MERCHANT_ID									= "1";
    /**
     * "0" matches MTI and PRES_REQUESTED_AMOUNT. A check that uses only the string cannot tell
     * which of the three is meant.
     */
    public static final String	DBP_TR_TRANSACTION_TYPE								= "0";
    public static final String	DBP_TR_AMOUNT									    = "2";
    public static final String	DBP_TR_ENTRYDATA_SOURCE								= "20";
    public static final String	DBP_TR_TERMINAL_ID									= "4";
    /**
     * The DBP_ check keys take "100" to "109", but they do not follow the "13." check keys by a
     * fixed offset. Routing "13.3" maps to name DBP_BANK_ROUTING_NUMBER "105" while MICR "13.6"
     * maps to "102", so each pairing has to be written out by name.
     */
    public static final String	DBP_CHECK_ENTRY_MODE									= "101";
    public static final String	DBP_CHECK_MICR_DATA									= "102";
    public static final String	DBP_CHECK_NUMBER									= "103";
    public static final String	DBP_CHECK_TYPE									= "107";
    public static final String	DBP_BANK_ROUTING_NUMBER									= "105";
    public static final String	DBP_BANK_ACCOUNT_NUMBER									= "104";
    public static final String	DBP_CHECK_SERVICE_PROVIDER									= "106";
    public static final String	DBP_CHECK_TRACE_ID									= "108";
    public static final String	DBP_BILLING_CONTROL_NUMBER									= "109";
    /**
     * The license number, state and date of birth take "97", "98" and "99" here. The customer keys
     * they line up with by name are spread over "6.43", "6.52" and "6.53", so neither numbering
     * follows from the other.
     */
    public static final String	DBP_CUST_DRIVING_LICENSE_NUMBER									= "97";
    public static final String	DBP_DRIVERS_LICENSE_STATE_CODE									= "98";
    public static final String	DBP_CUST_DOB									= "99";
    public static final String	DBP_DRIVER_LICENSE_ENTRY_MODE									= "100";
    public static final String	DBP_DTR_PROCESSOR_ERROR_RESPONSE									= "112";
    public static final String	DBP_RESP_TA_AMEX_POSDATA									= "45";

    /**
     * DBP_TR_PROCESSOR "5" and DBP_TR_SECONDARY_PROCESSOR "39" are separate keys, and "5" is also
     * PRES_ACH_AMOUNT_USED, so only the group a key is used with tells them apart.
     */
    public static final String	DBP_TR_PROCESSOR									= "5";
    public static final String	DBP_TR_CT_CARD_TYPE_ID									= "40";
    public static final String	DBP_TR_APPROVAL_CODE								= "7";
    public static final String	DBP_TR_TRANS_REFRENCE_NUMBER									= "13";
    public static final String	DBP_TR_CARDHOLDERID_CODE									= "37";
    public static final String	DBP_TR_CARD_NUMBER									= "11";
    public static final String	DBP_TR_CARDHOLDER_NAME								= "38";
    public static final String	DBP_TR_CARDHOLDER_ZIP									= "48";
    public static final String	DBP_TR_RESPONSE_CODE									= "16";
    public static final String	DBP_TR_TRANS_SEQ_NUMBER									= "14";
    public static final String	DBP_TR_OFF_AMOUNT									= "26";
    public static final String	DBP_TR_TRANSACTION_DATE									= "25";
    public static final String	DBP_TR_TRANSACTION_ID									= "24";
    public static final String	DBP_TR_TRANSACTION_SETTLEMENT_STATUS								= "23";
    public static final String	DBP_TR_TRANSACTION_CODE									= "31";
    public static final String	DBP_TA_TRANSACTION_QUALIFIER									= "55";
    public static final String	DBP_TA_TRACE_NUMBER									= "27";
    public static final String	DBP_TA_RESPONSE_DATE_TIME									= "54";
    public static final String	DBP_TA_POS_DATA									= "36";
    public static final String	DBP_TA_PS2000_DATA									= "17";
    public static final String	DBP_TA_MARKET_DATA									= "61";
    public static final String	DBP_TA_ISSUER_RESPONSE_CODE									= "58";
    public static final String	DBP_TA_ISSUER_ERROR_CODE									= "65";
    public static final String	DBP_TA_CVVERROR_CODE									= "78";
    public static final String	DBP_TA_ISSUER_TRANSACTION_ID									= "59";
    public static final String	DBP_TA_AVSRESPONSE_CODE									= "77";
    public static final String	DBP_PROCESSOR_VALIDATION_CODE									= "81";
    /**
     * DBP_PROCESSING_CODE "73" and DBP_TA_PROCESSING_CODE "71" are different keys, as are
     * DBP_TA_SYSTEM_TRACE_AUDIT "72" and DBP_SYSTEM_TRACE_AUDIT "74". Names that look alike do not
     * share a value here.
     */
    public static final String	DBP_PROCESSING_CODE									= "73";
    public static final String	DBP_TA_SYSTEM_TRACE_AUDIT									= "72";
    public static final String	DBP_TA_SOURCE_REASON_CODE									= "62";
    public static final String	DBP_TA_BUSINESS_IDENTIFIER									= "63";
    public static final String	DBP_TA_ISSUER_ACCOUNT_RESULT									= "64";
    public static final String	DBP_USER_ID									= "93";
    public static final String	DBP_TA_PROCESSING_CODE									= "71";
    public static final String	DBP_TA_PROCESSOR_TOKEN									= "96";
    public static final String	DBP_SERVICE_RESTRICTION_CODE									= "95";
    public static final String	DBP_PROCESSOR_RESPONSE_CODE									= "113";
    public static final String	DBP_MASKED_CARD_DATA									= "115";
    public static final String	DBP_SNF_STATUS									= "116";
    public static final String	DBP_TR_ORIGINAL_TT_TRANS_CODE									= "47";
    public static final String	DBP_TR_SECONDARY_PROCESSOR									= "39";
    /**
     * "83" breaks the offset that links the "14." fleet keys to their DBP_ keys.
     * EBT_TYPE_INDICATOR is "14.13", and 83 plus 13 would give "96", which is
     * DBP_TA_PROCESSOR_TOKEN.
     */
    public static final String	DBP_EBT_TYPE_INDICATOR									= "83";
    public static final String	DBP_TR_APPROVED_AMOUNT									= "43";
    public static final String	DBP_JOB_ID									= "90";
    public static final String	DBP_LICENSE_NUMBER									= "89";
    public static final String	DBP_FLEET_EMPLOYEE_NUMBER									= "88";
    public static final String	DBP_DRIVER_ID_NUMBER									= "87";
    public static final String	DBP_JOB_NUMBER									= "86";
    public static final String	DBP_VEHICLE_NUMBER									= "85";
    /**
     * For "14.1" to "14.12", the DBP_ value is 83 plus the "14." index: ODOMETER "14.1" gives
     * "84", JOB_ID "14.7" gives "90", and CUSTOMER_DATA "14.9" gives DBP_CUSTOMER_DATA "92".
     * SERVICE_RESTRICTION_CODE "14.12" gives "95".
     */
    public static final String	DBP_ODOMETER									= "84";
    public static final String	DBP_VEHICLE_ID_NUMBER									= "94";
    public static final String	DBP_SYSTEM_TRACE_AUDIT									= "74";
    public static final String	DBP_RESP_DATE_TIME									= "44";
    public static final String	DBP_DEPARTMENT_NUMBER									= "91";
    public static final String	DBP_TR_PLCC_SEQ_NO									= "82";
    public static final String	DBP_BALANCE_SALE_AMOUNT									= "46";
    public static final String	DBP_TR_BATCH_NUMBER									= "15";
    public static final String	DBP_TR_TIP_OFFLINE_AMOUNT									= "49";
    /**
     * Tax has three unrelated keys: "10" here, PRES_TAX_AMOUNT "3" and TAX_AMOUNT "4.7". Code that
     * moves a tax value between groups has to name each one.
     */
    public static final String	DBP_TR_TAX_AMOUNT									= "10";
    public static final String	DBP_TR_PARENT_TRANSACTION_ID									= "9";
    public static final String	DBP_TA_TIP_PNREF									= "28";
    public static final String	DBP_TR_TIP_AMOUNT									= "8";
    public static final String	DBP_TR_CC_AMOUNT_USED									= "12";
    public static final String	DBP_TR_CUSTOMER_ID									= "3";
    public static final String	DBP_CUSTOMER_REFERENCE_NUMBER									= "80";
    public static final String	DBP_TR_MERCHANT_SEQUENCE_NO									= "41";
    public static final String	DBP_TR_SETTLEMENT_DATE 									= "21";


	/**
	 * DBP_TA_NETWORK_RES_INDICATOR is "56" while PRES_NETWORK_RES_INDICATOR is "67". The DBP_ and
	 * PRES_ numberings are independent even for fields with the same name.
	 */
	public static final String	DBP_TA_NETWORK_RES_INDICATOR							= "56";
	public static final String	DBP_TR_CUSTOMER_TOKEN									= "29";

	/**
	 * "70" is not used again by the alphabetized PRES_ block further down. This key and
	 * PRES_TAX_AMOUNT "3" are the only PRES_ keys declared outside that block, apart from
	 * PRES_TRACE_NUMBER.
	 */
	public static final String	PRES_REQUEST_DATE_TIME									= "70";
	/**
	 * "3" is also DBP_TR_CUSTOMER_ID, so this key and that one address the same slot whenever both
	 * groups are held in one container.
	 */
	public static final String	PRES_TAX_AMOUNT											= "3";

    /**
     * The card token, token status and card identifier take the adjacent numbers "66", "67" and
     * "68" in the DBP_ numbering.
     */
    public static final String	DBP_TR_CARD_TOKEN									= "66";

    /**
     * "12.24" is a single key in the "12." group. The printed header lines are HEADER1 to HEADER5
     * under "92.17.", and PRES_HEADER is "112".
     */
    public static final String  HEADER                                      = "12.24";

    /**
     * The INF_ keys all sit under "31.". The address fields fill the lowest indexes: INF_ADDRESS2
     * "31.0", INF_CITY "31.1", INF_STATE "31.2", INF_ZIPCODE "31.3", INF_COUNTRY "31.4" and
     * INF_ADDRESS1 "31.5". So ADDRESS2 comes before ADDRESS1 in value order.
     */
    public static final String  INF_MERCHANT_NAME                            = "31.7";
    public static final String  INF_CREDIT_TERMINAL_NUMBER                   = "31.93";
    public static final String  INF_EMAIL                                    = "31.45";
    public static final String  INF_DEBIT_TERMINAL_NUMBER                    = "31.169";
    public static final String  INF_MERCHANT_SEQUENCE_NUMBER                 = "31.24";
    public static final String  INF_CREDIT_STORE_NUMBER                      = "31.92";
    public static final String  INF_STATE                                    = "31.2";
    public static final String  INF_CITY                                     = "31.1";
    public static final String  INF_DEBIT_MERCHANT_ID                        = "31.156";
    /**
     * The lower limit "31.14" comes before the upper limit "31.15" in value, although the upper
     * limit is declared first.
     */
    public static final String  INF_CUPPER_LIMIT                             = "31.15";
    public static final String  INF_MERCHANT_CHK_CREDIT_CARD                 = "31.12";
    public static final String  INF_CLOWER_LIMIT                             = "31.14";


    /**
     * Most processor-response keys sit under "72.", but PROCESSOR_TRANSMISSION_NUMBER is "4.35"
     * and the processor keys and tokens are under "75.". The PROCESSOR_ prefix does not pick the
     * root.
     */
    public static final String PROCESSOR_MERCHANT_ID = "72.28";
    public static final String PROCESSOR_TERMINAL_ID = "72.127";
    public static final String PROCESSOR_RESPONSE_CODE = "72.21";
    public static final String PROCESSOR_RESPONSE_MESSAGE = "72.26";
    public static final String PROCESSOR_TRANSMISSION_NUMBER = "4.35";
    /**
     * The three processor keys take "75.1" to "75.3", in front of the AES and RSA key slots "75.4"
     * and "75.5".
     */
    public static final String PROCESSOR_PIN_KEY = "75.1";
    public static final String PROCESSOR_MAC_KEY = "75.2";
    public static final String PROCESSOR_FIELD_ENCRYPT_KEY = "75.3";
    /**
     * The token type "75.21" is one above the token id "75.20", the reverse of the declaration
     * order. PROCESSOR_KEY_ID is "75.24" and PROCESSOR_KEY_EXPO "75.25".
     */
    public static final String PROCESSOR_TOKEN_TYPE = "75.21";
    public static final String PROCESSOR_TOKEN_ID = "75.20";
    public static final String PROCESSOR_KEY_EXPO = "75.25";
    /**
     * RSA_PUBLIC_KEY "92.7.4" is a different key from DORTERIO_RSA_KEY ("75.5") and from the RSA_
     * flags in "4.", "10." and "75.".
     */
    public static final String RSA_PUBLIC_KEY = "92.7.4";

    /**
     * ORDER_NUMBER is "4.72", a transaction field; the ORDER_ prefixed keys in the alphabetical
     * block live under "18.", apart from ORDER_DATE "7.11" and ORDER_STATUS_CODE "12.108".
     */
    public static final String ORDER_NUMBER             = "4.72";

    /**
     * The IMF_ keys run without a gap from "32.0" to "32.52" in declaration order. After that the
     * indexes jump about, and some "32." values belong to non-IMF names such as CHECK_STATUS
     * "32.64".
     */
    public static final String IMF_CUSTOMER_ID            = "32.0";
    public static final String IMF_COMMENT                = "32.1";
    public static final String IMF_RECORD_NUMBER          = "32.2";
    public static final String IMF_UNIVERSAL_AMOUNT_USED  = "32.3";
    public static final String IMF_DEVICE_CODE            = "32.4";
    public static final String IMF_AMOUNT  = "32.5";
    public static final String IMF_TOTAL_AMOUNT  = "32.6";
    public static final String IMF_CASH_AMOUNT  = "32.7";
    public static final String IMF_USER_DATA  = "32.8";
    public static final String IMF_CASHIER_ID  = "32.9";
    public static final String IMF_HOST_NAME  = "32.10";
    public static final String IMF_SETTLEMENT_FLAG  = "32.11";
    public static final String IMF_PAY_ID  = "32.12";
    public static final String IMF_TICKET_ID  = "32.13";
    public static final String IMF_LEAF_API_STATUS  = "32.14";
    public static final String IMF_MARKET_IDENTIFIER  = "32.15";
    public static final String IMF_ORIGINAL_TRANSACTION_TYPE  = "32.16";
    public static final String IMF_TRANSACTION_DATE_TIME  = "32.17";
    public static final String IMF_CARD_TYPE  = "32.18";
    public static final String IMF_CMD  = "32.19";
    public static final String IMF_GRAND_TOTAL_AMOUNT  = "32.20";
    public static final String IMF_REFUND_AMOUNT  = "32.21";
    public static final String IMF_SEQUENCE_NUMBER  = "32.22";
    public static final String IMF_BATCH_NUMBER  = "32.23";
    public static final String IMF_TRACE_NUMBER  = "32.24";
    public static final String IMF_DATE  = "32.25";
    public static final String IMF_TIME  = "32.26";
    public static final String IMF_PROCESSOR_TRANS_ID  = "32.27";
    public static final String IMF_ERROR_MESSAGE  = "32.28";
    public static final String IMF_TRANS_SEQ_NUMBER  = "32.29";
    public static final String IMF_PROCESSOR_TOKEN  = "32.30";
    public static final String IMF_PROCESSOR_ID  = "32.31";
    public static final String IMF_ERROR_LIST  = "32.32";
    public static final String IMF_DB_TRIM_DATA  = "32.33";
    public static final String IMF_RESPONSE_BATCH_NUMBER  = "32.34";
    public static final String IMF_CARD_HOLDER_ID  = "32.35";
    public static final String IMF_TRANSACTION_TYPE  = "32.36";
    public static final String IMF_POSDATA_CODE  = "32.37";
    public static final String IMF_DATAWARE_TID  = "32.38";
    public static final String IMF_DATAWARE_MID  = "32.39";
    public static final String IMF_DATAWARE_DID  = "32.40";
    public static final String IMF_DATAWARE_SVC_ID  = "32.41";
    public static final String IMF_DATAWARE_APP_ID  = "32.42";
    public static final String IMF_DATAWARE_URL_LIST  = "32.43";
    public static final String IMF_DATAWARE_IS_TEST  = "32.44";
    public static final String IMF_DATAWARE_CLIENT_REF_NO  = "32.45";
    public static final String IMF_DATAWARE_FIRST_TIME_REG  = "32.46";
    public static final String IMF_GROUP_SELECTOR  = "32.47";
    public static final String IMF_DAY_DETAILS_TOTALS  = "32.48";
    public static final String IMF_PROCESSOR_MESSAGE_TYPE  = "32.49";
    public static final String IMF_GLOBAL_PROCE_TRASNACTION_CODE  = "32.50";
    public static final String IMF_PROCESSOR_TEST_STATUS  = "32.51";
    public static final String IMF_PROC_ORIGINAL_CODE  = "32.52";
    /**
     * "32.53" is IMF_CARD_TOKEN, declared a few keys later, and "32.59" is IMF_CARD_TOKEN_DATA,
     * declared much further down. Finding the next free "32." index therefore takes a search of
     * the whole class.
     */
    public static final String IMF_TOKEN_STATUS  = "32.54";
    public static final String IMF_GIFT_FLAG  = "32.55";
    public static final String IMF_CARD_TOKEN_FLAG  = "32.56";
    public static final String IMF_CARD_IDENTIFIER_FLAG  = "32.57";
    public static final String IMF_CUS_IDENTIFIER_FLAG  = "32.58";
    public static final String IMF_CARD_TOKEN  = "32.53";
    public static final String IMF_CARD_IDENTIFIER_DATA  = "32.60";
    public static final String IMF_CUS_IDENTIFIER_DATA  = "32.61";
    public static final String IMF_CUSTOMER_IDENTIFIER  = "32.62";
    /**
     * "32.64" between IMF_NO_DATA and IMF_REQUEST_ID belongs to CHECK_STATUS, not to an IMF_ name.
     */
    public static final String IMF_NO_DATA  = "32.63";
    public static final String IMF_REQUEST_ID  = "32.65";
    public static final String IMF_ORIGINATORS_IP  = "32.66";
    public static final String IMF_SOURCE_ENCRYPTION_FLAG  = "32.67";
    public static final String IMF_SOURCE_FORM_DATE_TIME  = "32.68";
    public static final String IMF_CARD_PRESENT_DB_IDENTITY_FLAG  = "32.69";
    public static final String IMF_INFINISPAN_STATUS  = "32.70";
    public static final String IMF_CARD_IDENTIFIER  = "32.71";
    public static final String IMF_TOTAL_TRANS_TIME  = "32.72";
    public static final String IMF_TOTAL_HSM_TIME  = "32.73";
    public static final String IMF_TOTAL_PROCESSOR_TIME  = "32.74";
    public static final String IMF_Q2_ISO_REQUEST_LISTEN_TIME  = "32.75";
    public static final String IMF_PRE_ORDER_TRANS_REQUEST  = "32.76";
    public static final String IMF_PROC_RESPONSE_KEY  = "32.77";
    public static final String IMF_SUB_CARD_TYPE  = "32.78";
    public static final String IMF_OTT_UPDATE_FLAG  = "32.79";
    public static final String IMF_NOT_SO_GOOD_FLAG  = "32.80";
    public static final String IMF_PLCC_PASS_CODE  = "32.81";
    public static final String IMF_ERROR_DESCRIPTION  = "32.82";
    public static final String IMF_CARD_HOLDER_NAME  = "32.83";
    public static final String IMF_TRANSACTION_TOKEN_PRESENT_FLAG  = "32.84";
    public static final String IMF_ACCOUNT_TYPE  = "32.85";
    public static final String IMF_EXPIRY_DATE  = "32.86";
    public static final String IMF_CARD_CVV  = "32.87";
    public static final String IMF_IS_OFFLINE_TRANSACTION  = "32.88";
    public static final String IMF_MASKED_CARD_NO  = "32.89";
    public static final String IMF_IS_SCHEMA_FAILED  = "32.90";
    public static final String IMF_TRANSACTION_FOUND_STATUS  = "32.91";
    public static final String IMF_PRODUCT_DATA_IND  = "32.92";
    public static final String IMF_PAYMENT_TYPE_IND  = "32.93";
    public static final String IMF_GIFT_PROCESSOR_ASSIGNED_FLAG  = "32.94";
    public static final String IMF_BIN_RANGE_EXIST_FLAG  = "32.95";
    public static final String IMF_TIMEOUT_FLAG  = "32.96";
    public static final String IMF_HASH_TOTAL  = "32.97";
    /**
     * The subtotal and tax keys take "32.98" to "32.102". "32.103" to "32.107" are not defined in
     * this class, and the IMF_ sequence resumes at "32.108".
     */
    public static final String IMF_TA_SUBTOTAL_IVA  = "32.98";
    public static final String IMF_TA_SUBTOTAL_IVA0  = "32.99";
    public static final String IMF_TA_SUBTOTAL_ICE  = "32.100";
    public static final String IMF_TA_IVA  = "32.101";
    public static final String IMF_TA_ICE  = "32.102";
    /**
     * Local time "32.115", GMT time "32.116" and receipt token "32.114" are declared out of value
     * order. The reserve keys close the IMF_ range at "32.121".
     */
    public static final String IMF_LOCAL_TIME  = "32.115";
    public static final String IMF_GMT_TIME  = "32.116";
    public static final String IMF_RECEIPT_TOKEN  = "32.114";
    public static final String IMF_GIFT_DATA_INDECATOR  = "32.117";
    public static final String IMF_STATUS_INQUIRY_INDICATOR  = "32.118";
    public static final String IMF_IS_SPLIT_TRANSACTION  = "32.119";
    public static final String IMF_RESERVE1  = "32.120";
    public static final String IMF_RESERVE2  = "32.121";

    /**
     * The "32.108" to "32.113" keys sit numerically before IMF_RECEIPT_TOKEN "32.114" but are
     * declared after IMF_RESERVE2 "32.121".
     */
    public static final String IMF_RECORD_API_STATUS  = "32.108";
    public static final String IMF_SNF_FLAG  = "32.109";
    public static final String IMF_SNF_TICKET_NUMBER  = "32.110";
    public static final String IMF_SNF_TRANSACTION_ID  = "32.111";
    public static final String IMF_SNF_UNIQUE_ID  = "32.112";
    public static final String IMF_ECOM_GFIT_FLAG  = "32.113";



    public static final String INF_LEAF_STAGING_URL  = "31.198";

    /**
     * The browser and customer keys fill "2.4.1" to "2.4.11" without a gap: customer IP 1, OS type
     * 2, device type 3, this details key 4, screen resolution 5, referral URL 6, language 7,
     * session id 8, and city, state and country 9 to 11.
     */
    public static final String BROWSER_DATAILS  = "2.4.4";
    public static final String CUSTOMER_IP_ADDRESS  = "2.4.1";
    public static final String DEVICE_OS_TYPE  = "2.4.2";
    public static final String DEVICE_TYPE  = "2.4.3";
    /**
     * One of several serial-number keys with unrelated values: "2.5" here, SERIAL_NUMBER "2.1",
     * INF_SERIAL_NUMBER "31.195", TKN_DEVICE_SERIAL_NUMBER "51.4" and the "91.1.11" key.
     */
    public static final String Full_Serial_Number  = "2.5";
    public static final String DEVICE_SCREEN_RESOLUTION  = "2.4.5";
    public static final String REFERRAL_URL  = "2.4.6";
    public static final String BROWSER_LANGUAGE  = "2.4.7";
    public static final String MERCHANT_WEBSITE_SESSION_ID  = "2.4.8";
    public static final String BROWSER_CITY  = "2.4.9";
    public static final String BROWSER_STATE  = "2.4.10";
    public static final String BROWSER_COUNTRY  = "2.4.11";
    /**
     * "2.3" is distinct from CUSTOMER_IP_ADDRESS "2.4.1", POS_IP "5.6" and IMF_ORIGINATORS_IP
     * "32.66".
     */
    public static final String SOURCE_IP_ADDRESS  = "2.3";

    /**
     * The TKN_ keys run without a gap from "51.1" to "51.32" in declaration order, so the next
     * free index in this group is "51.33". "public final static" means the same as the "public
     * static final" used elsewhere.
     */
    public final static String TKN_OFFLINE_CARD_TOKEN				= "51.1";
    public final static String TKN_ENCRYPTION_LEVEL					= "51.2";
    public final static String TKN_FORMAT_CODE						= "51.3";
    public final static String TKN_DEVICE_SERIAL_NUMBER				= "51.4";
    public final static String TKN_NEW_CARD_ACCOUNT_NUMBER			= "51.5";
    public final static String TKN_DUKPT_SERIAL_NUMBER_COUNTER		= "51.6";
    public final static String TKN_ENCRYPTED_DATA					= "51.7";
    public final static String TKN_DECRYPTED_DATA					= "51.8";
    public final static String TKN_NEW_ENCRYPTED_DATA				= "51.9";
    public final static String TKN_DEC_TYPE							= "51.10";
    public final static String TKN_DEC_KEY							= "51.11";
    public final static String TKN_NEW_CARD_TRACK1					= "51.12";
    public final static String TKN_NEW_CARD_TRACK2					= "51.13";
    public final static String TKN_ERROR_CONDITION					= "51.14";
    public final static String TKN_MAGNESA_TAG_ERROR				= "51.15";
    public final static String TKN_HSM_ERROR						= "51.16";
    public final static String TKN_ROAM_ENCRYPTED_DATA				= "51.17";
    public final static String TKN_ROAM_DECRYPTED_DATA				= "51.18";
    public final static String TKN_ROAM_PAY_DATA					= "51.19";
    /**
     * Each masked track key is three above its encrypted key: TK1 encrypted "51.20" pairs with TK1
     * masked "51.23", and TK3 "51.22" with "51.25".
     */
    public final static String TKN_TK1_ENCRYPTED_DATA				= "51.20";
    public final static String TKN_TK2_ENCRYPTED_DATA				= "51.21";
    public final static String TKN_TK3_ENCRYPTED_DATA				= "51.22";
    public final static String TKN_TK1_MASKED_DATA					= "51.23";
    public final static String TKN_TK2_MASKED_DATA					= "51.24";
    public final static String TKN_TK3_MASKED_DATA					= "51.25";
    public final static String TKN_READER_ENCRYPTION_STATUS			= "51.26";
    public final static String TKN_MAGNE_PRINT_STATUS				= "51.27";
    public final static String TKN_ENCRYPTED_MAGNE_PRINT_DATA		= "51.28";
    public final static String TKN_ENCRYPTED_SESSION_ID				= "51.29";
    public final static String TKN_CLEAR_TEXT_CRC					= "51.30";
    public final static String TKN_ENCRYPTED_CRC					= "51.31";
    public final static String TKN_IV								= "51.32";

    /**
     * RESPONSE_CODE "72.2" is one of several response-code keys that share nothing but the name:
     * PROCESSOR_RESPONSE_CODE "72.21", API_RESPONSE_CODE "4.65", PRES_RESPONSE_CODE "27" and
     * DBP_TR_RESPONSE_CODE "16".
     */
    public static final String RESPONSE_CODE 	= "72.2";
    public static final String RECEIPT_NUMBER 	= "5.2";
    /**
     * CUSTOMER_ID "12.54" is distinct from IMF_CUSTOMER_ID "32.0" and DBP_TR_CUSTOMER_ID "3".
     */
    public static final String CUSTOMER_ID 		= "12.54";

    /**
     * The application file keys are name "31.207", size "31.208" and type "31.209", declared in a
     * different order from their values.
     */
    public static final String  INF_APPLICATION_FILE_NAME   = "31.207";
    public static final String  INF_FILE_TYPE               = "31.209";
    public static final String  INF_APPLICATION_FILE_SIZE   = "31.208";


    /**
     * TOKEN_TYPE "12.72" is unrelated to PROCESSOR_TOKEN_TYPE "75.21" and OUTPUT_TOKEN_TYPE
     * "12.60".
     */
    public static final String TOKEN_TYPE = "12.72";

    /**
     * "26" is also DBP_TR_OFF_AMOUNT, and the alphabetized PRES_ block does not use "26" again.
     */
    public static final String PRES_TRACE_NUMBER                = "26";

    public static final String  INF_SERIAL_NUMBER                           = "31.195";

    /**
     * "92" is a bare DBP_ number that follows the fleet offset from CUSTOMER_DATA "14.9". A prefix
     * test of startsWith("92") matches this key as well as every "92." setting key, so such a test
     * needs the trailing dot.
     */
    public static final String DBP_CUSTOMER_DATA = "92";

    public static final String  INF_DB_PLCC_PROCESOR_NAME                   = "31.206";
    public static final String CUSTOMER_DATA = "14.9";
    /**
     * Four session keys with unrelated values: MERCHANT_SESSION_ID "12.98", SESSION_ID "71.11",
     * SESSION_ID_REQ "12.63" and MERCHANT_WEBSITE_SESSION_ID "2.4.8".
     */
    public static final String  MERCHANT_SESSION_ID = "12.98";

    public static final String SESSION_ID = "71.11";

    /**
     * The menu keys are spread over "92.13." to "92.16.": IDLE_MENU and CASHCARD take "92.13.1"
     * and "92.13.2", the credit menus "92.14.", the prepaid menus "92.15." and the gift, batch,
     * deactivate, tab, setup and password menus "92.16.1" to "92.16.6".
     */
    public static final String  IDLE_MENU = "92.13.1";
    /**
     * P2PE_FLAG "4.40" is followed by its fail code "4.41" and fail reason "4.42".
     * P2PE_FLAG_NEWCARD "4.84" and P2PE_FLAG1 "92.22.3" are separate keys.
     */
    public static final String  P2PE_FLAG             = "4.40";
    public static final String  RSA_KEY_EXPIRATION_DATE = "75.6";
    public static final String  PROCESSOR_KEY_FLAG = "72.41";

    public static final String GET_TOKEN_FLAG = "12.88";

    /**
     * "4.100" and "4.101" sort before REQUESTED_TRANSACTION_AMOUNT "4.11" as strings, because the
     * fourth characters compare as '0' and '1' before '1' and '1'. Numeric order needs each
     * segment parsed on its own.
     */
    public static final String JSON_POST_AUTH_SEQUENCE_NO = "4.100";

    public static final String JSON_POST_AUTH_COUNT = "4.101";

    public static final String REQUESTED_TRANSACTION_AMOUNT = "4.11";


    /**
     * The "11." keys are UNIQUE_REQUEST_ID "11.1", FORM_FACTOR_HOST_ADDRESS "11.2", this flag
     * "11.3", FORM_FACTOR_DATE_TIME "11.4" and the server request time "11.5".
     */
    public static final String ENCRYPTION_FLAG	= "11.3";

    /**
     * BANK_ACCOUNT_TYPE "5.19" is distinct from ACCOUNT_TYPE "4.22", IMF_ACCOUNT_TYPE "32.85" and
     * BANK_ACCOUNT_NUMBER "13.4".
     */
    public static final String BANK_ACCOUNT_TYPE	= "5.19";

    /**
     * The broadcasting flag "31.34" is followed by its email, SMS and other channels at "31.35",
     * "31.36" and "31.37".
     */
    public static final String INF_BROADCASTING_FLAG = "31.34";
	public static final String ENROLLMENT_ID = "12.6";
    public static final String CREDIT_MENU = "92.14.1";
    /**
     * "32.59" sits in the IMF_ range between IMF_CUS_IDENTIFIER_FLAG "32.58" and
     * IMF_CARD_IDENTIFIER_DATA "32.60", though it is declared far from them.
     */
    public static final String IMF_CARD_TOKEN_DATA  = "32.59";
    /**
     * The "75." keys from "75.13" to "75.17" cover card expiry, batch date and time, batch numbers
     * and ids, and a transaction id.
     */
    public static final String CARD_EXPIRY_DATE = "75.13";
    public static final String BATCH_DATE_TIME = "75.14";
    /**
     * The credit, debit and gift processor ids take "31.229", "31.230" and "31.231".
     */
    public static final String INF_CREDIT_PROCESSOR_ID = "31.229";

    public static final String DCCRESPONSECODE = "72.65";
    public static final String CASHCARD = "92.13.2";
    public static final String TENDER_TYPE_RESTRICTION = "4.55";
    /**
     * The EMVDATA_ and EMVRES_ keys fill every index "8.1.1" to "8.1.63" exactly once. The tag in
     * a name does not give its index: EMVDATA_9F41 is "8.1.1" and EMVDATA_8E is "8.1.59", so a tag
     * is always looked up by constant name. EMVDATA "8.1" is the shared prefix.
     */
    public static final String EMVDATA_8E = "8.1.59";
    public static final String EMVDATA = "8.1";
    public static final String IMG_INTERVAL = "92.18.1";
    /**
     * Holds "8.2", the same value as EMVDATAINTLVFORMAT, so both names address one slot.
     */
    public static final String EMV_RECEIPT_DATA = "8.2";
    /**
     * INDUSTRY_CODE1 "92.18.2" is a device setting, unrelated to INDUSTRY_CODE "4.32". The
     * "92.18." group also holds IMG_INTERVAL "92.18.1" and the modem keys "92.18.3" and "92.18.4".
     */
    public static final String INDUSTRY_CODE1 = "92.18.2";
    public static final String PAYMENT_ITEM_CATEGORY = "12.44";
    /**
     * The financing keys cluster in "4.79" to "4.89": TRANS_EXTRA_FLAG 79, installment type,
     * interest rate and count 80 to 82, FINANCE_TYPE 87, and these grace period and terms keys 88
     * and 89.
     */
    public static final String GRACE_PERIOD = "4.88";
    public static final String TERMS = "4.89";
    public static final String P2PE_FAIL_CODE = "4.41";
    public static final String P2PE_FAIL_REASON = "4.42";

    /**
     * Each transaction list has its own key, with no fixed pattern: general "31.186", debit
     * "31.187", gift "31.188", PLCC "31.240", EBT "31.300", fleet "31.301", FSA "31.302" and check
     * "31.334".
     */
    public static final String INF_DEBIT_TRANSACTION_LIST = "31.187";
    public static final String MODEM_INIT = "92.18.3";
    public static final String MODEM_BAUD = "92.18.4";
    public static final String INF_CUSTOMER_REG_FLAG = "31.33";

    public static final String INPUT_ID_DATA = "12.115";
    /**
     * The "71." keys start with CONFIG_SIGNUP_FLAG "71.1" and AUTO_DOWNLOAD_FLAG "71.2". "71.3."
     * holds the download settings, and "71.4" onward the receipt, transaction, processor and
     * session tokens.
     */
    public static final String CONFIG_SIGNUP_FLAG = "71.1";
    public static final String ALT_STORE_IDENTIFIER = "1.5";
    /**
     * "50" is a bare number equal to PRES_ISACH_APPLIED, and different from EQUAL_PAY_PLAN "4.50".
     */
    public static final String ALT_TRANSACTION_TYPE = "50";

    public static final String EQUAL_PAY_PLAN = "4.50";
    /**
     * The KI number "4.43" and type "4.45" map to DBP_TR_KI "69" and DBP_TR_KI_TYPE "70", which
     * are adjacent even though their source keys are not.
     */
    public static final String KI_NUMBER = "4.43";
    /**
     * The token keys under "71." come in value-and-validity pairs: TRANSACTION_TOKEN "71.5" with
     * validity "71.6", and RESP_PROCESSOR_TOKEN "71.7" with PROCESSOR_TOKEN_VALIDITY "71.8". The
     * session keys follow at "71.11" to "71.13".
     */
    public static final String TRANSACTION_TOKEN = "71.5";
    public static final String INSTALLMENT_TYPE = "4.80";
    public static final String TRANS_EXTRA_FLAG = "4.79";
    public static final String RATE_OF_INTEREST = "4.81";
    public static final String NUMBER_OF_INSTALLMENTS = "4.82";
    public static final String OFFLINE_APPROVAL_CODE = "4.83";
    public static final String P2PE_FLAG_NEWCARD = "4.84";
    /**
     * SNAPAmount "4.138" is one below CUSTOMER_TYPE "4.139", the highest "4." index in this class.
     */
    public static final String SNAPAmount = "4.138";

    /**
     * The cashback key "4.9" sits between TIP_AMOUNT "4.6", TAX_AMOUNT "4.7" and DONATION_AMOUNT
     * "4.8" on one side and CONVENIENCE_FEES "4.10" on the other.
     */
    public static final String CASHBACK_AMOUNTS = "4.9";
    /**
     * The first "72." response keys run in order: CARD_TYPE 1, RESPONSE_CODE 2, APPROVAL_CODE 3,
     * APPROVED_AMOUNT 4, BALANCE_AMOUNT 5, this text 6, the address verification code 7,
     * PROCESSOR_SEQ_COUNTER 8 and the transaction id 9.
     */
    public static final String AUTHORIZATION_RESPONSE_TEXT = "72.6";

    /**
     * From here to the end, keys are declared largely in alphabetical order of name, so where a
     * key appears says nothing about its value. A new key's value has to be checked against the
     * whole class, not just its neighbours.
     */
    public static final String ACQUIRER_AUTH_CODE = "75.12";
    public static final String ACTOR_CHANNEL_ID = "12.39";
    public static final String ACTOR_ID = "12.33";
    public static final String ADDRESS_VERIFICATION_RES_CODE = "72.7";
    public static final String ADSDK_API = "92.19.51";
    public static final String ADSDK_SETUP_PARAMETERS = "92.19.52";
    public static final String AESDK_TID = "92.19.25";
    /**
     * The key-present flags are AES "10.1", RSA "10.2" and DEBIT_KEY_FLAG "10.3". They are
     * separate from the key slots under "75.".
     */
    public static final String AES_KEY_FLAG = "10.1";
    public static final String ALLOWED_CARD_TYPE = "92.2.1";
    public static final String ALLOWED_CARD_TYPE_FOR_SNF = "92.6.11";
    public static final String ALLOWED_CASHBACK_CARD = "92.19.12";
    public static final String ALLOW_AN_KEYPAD = "92.2.6";
    /**
     * The "92.8." settlement group runs ALLOW_TCS 1, SETTLEMENT_MODE 2,
     * FORM_FACTOR_SOFTWARE_VERSION 3, REPORT_BEFORE_STTLEMENT 4, this flag 5 and
     * AUTO_STTLEMENT_TIME 6.
     */
    public static final String ALLOW_AUTO_SETTLEMENT = "92.8.5";
    /**
     * Starts the "92.19." allow flags "92.19.1" to "92.19.7". The same group holds the COM and POS
     * mode keys, beep volume, the tap flag and the cashback keys, through "92.19.14".
     */
    public static final String ALLOW_AUTO_SETUP = "92.19.1";
    public static final String ALLOW_AUTO_START = "92.19.2";
    public static final String ALLOW_AVS = "92.19.3";
    public static final String ALLOW_DEBIT_AS_CREDIT_REFUND = "92.3.7";
    public static final String ALLOW_DIAL_UP_FEATURES = "92.19.4";
    public static final String ALLOW_DIAL_UP_PROMPT = "92.19.5";
    public static final String ALLOW_DUPLIATE_RECEIPT = "92.17.12";
    /**
     * The "92.7." security group holds the key-exchange flag 1, PIN_ENCRYPT 2, this flag 3,
     * RSA_PUBLIC_KEY 4, KEY_EXPIRY 5, the host OAuth IPs 14 and 15, and client id, secret and
     * OAuth IPs 17 to 20.
     */
    public static final String ALLOW_ECNCRYPTION = "92.7.3";
    public static final String ALLOW_ETHERNET_RETRY = "92.19.6";
    public static final String ALLOW_FOREIGN_CARD_SNF = "92.6.10";
    public static final String ALLOW_GIFT_SWIPE = "92.2.4";
    public static final String ALLOW_MERCHANT_RECEIPT = "92.17.11";
    public static final String ALLOW_MULTICARD_TRANSACTION = "92.2.8";
    public static final String ALLOW_PFR = "92.19.7";
    /**
     * The signature prompt keys are the allow flag "92.4.1", the threshold allow flag "92.4.2" and
     * SIGNATURE_PROMPT_THRESHOLD "92.4.3".
     */
    public static final String ALLOW_SIGNATURE_PROMPT = "92.4.1";
    /**
     * ALLOW_SM "92.9.1" and SM_ALERT_MODE "92.9.2" come before the SM_ URLs and ports at "92.9.3"
     * to "92.9.6". The SM alert wait and interval keys live in "92.6." instead.
     */
    public static final String ALLOW_SM = "92.9.1";
    public static final String ALLOW_SNF = "92.6.1";
    /**
     * Survey prompt "92.10.1" and SURVEY_THRESHOLD "92.10.2" are settings, while SURVEY_DATA
     * "5.12" is a POS-side field.
     */
    public static final String ALLOW_SURVEY_PROMPT = "92.10.1";
    public static final String ALLOW_TAP_AS_SWIPE = "92.19.11";
    public static final String ALLOW_TCS = "92.8.1";
    public static final String ALLOW_THRESHOLD_SIGNATURE_PROMPT = "92.4.2";
    public static final String AMOUNT_CONFIRM_PROMPT = "92.22.9";
    /**
     * "19.15" to "19.18" follow the rental and return keys: extra charge, renter name, agreement
     * number and the delay charge indicator.
     */
    public static final String AMOUNT_EXTRACHARGE = "19.15";
    /**
     * API_RESPONSE_CODE "4.65" and API_RESPONSE_TEXT "4.66" are adjacent "4." keys, separate from
     * the "72." response keys.
     */
    public static final String API_RESPONSE_CODE = "4.65";
    public static final String API_RESPONSE_TEXT = "4.66";
    public static final String API_VERSION = "3.21";
    public static final String APPLICANT_TYPE = "12.11";
    public static final String APPLICATION_ID = "71.3.5";
    public static final String APPLICATION_NAME = "71.3.4";
    public static final String APPLICATION_PATH = "71.3.8";
    /**
     * APPROVAL_CODE "72.3" is unrelated to REQUEST_APPROVAL_CODE "4.76", OFFLINE_APPROVAL_CODE
     * "4.83", DBP_TR_APPROVAL_CODE "7" and PRES_APPROVAL_CODE "19".
     */
    public static final String APPROVAL_CODE = "72.3";
    public static final String APPROVED_AMOUNT = "72.4";
    public static final String APPROVED_CREDIT_LIMIT = "12.25";
    /**
     * The approved identifier "4.61" and declined identifier "4.59" sit two apart, with
     * TRANSACTION_STATUS "4.58" and SOURCE_CVV "4.60" around them.
     */
    public static final String APPROVED_TRANSACTION_IDENTIFIER = "4.61";
    public static final String APP_ID = "5.14";
    public static final String APP_NUMBER = "12.8";
    public static final String ATT_BATCH_NUMBER = "75.15";
    public static final String ATT_INVOICE_NUMBER = "12.47";
    public static final String ATT_MERCHANT_ID = "12.49";
    public static final String ATT_TRANSACTION_ID = "75.17";
    public static final String AURUSPAY_TRANSACTION_ID = "72.9";
    public static final String DORTERIO_PROCESSOR_ID = "12.64";
    public static final String AUTH_NETWORK_NAME = "72.69";
    public static final String AUTO_DOWNLOAD_FLAG = "71.2";
    public static final String AUTO_STTLEMENT_TIME = "92.8.6";
    public static final String AUTO_UPGRADE_STATUS = "92.22.15";
    public static final String AVS_AUTH_INDICATOR = "4.57";
    public static final String BALANCE_AMOUNT = "72.5";
    public static final String BANK_ACCOUNT_NUMBER = "13.4";
    public static final String BASE_SOFTWARE_VERSION = "4.38";
    public static final String BATCH_FUNCTION_MENU = "92.16.2";
    public static final String BATCH_ID = "75.16";
    /**
     * BATCH_NUMBER "4.13" is distinct from PROCESSOR_BATCH_NUMBER "4.86", BATCH_ID "75.16",
     * IMF_BATCH_NUMBER "32.23" and DBP_TR_BATCH_NUMBER "15".
     */
    public static final String BATCH_NUMBER = "4.13";
    public static final String BATCH_UPLOAD_TIME = "92.6.5";
    public static final String BATCH_UPLOAD_UPPER_TIME = "92.6.9";
    public static final String BEEP_VOLUME = "92.19.10";
    /**
     * The "350." keys are FALLBACKINDICATOR "350.2" and "350.3.1" to "350.3.7" without "350.3.5".
     * PINBLOCK "350.3.6" and KSNBLOCK "350.3.7" differ from PIN_BLOCK "4.16" and KSN "4.17".
     */
    public static final String BENEFITBEGINNINGDATE = "350.3.2";
    public static final String BENEFITEXPIRYDATE = "350.3.3";
    /**
     * Billing fields "6.1" to "6.11" and shipping fields "6.17" to "6.27" list name, address,
     * city, state, country, zip, cell and email in the same order, so each shipping key is its
     * billing key plus 16. BILLING_CITY "6.6" gives SHIPPING_CITY "6.22".
     */
    public static final String BILLING_ADDRESS1 = "6.4";
    public static final String BILLING_ADDRESS2 = "6.5";
    public static final String BILLING_CELL_NUMBER = "6.10";
    public static final String BILLING_CITY = "6.6";
    public static final String BILLING_CONTROL_NUMBER = "72.46";
    public static final String BILLING_COUNTRY = "6.8";
    public static final String BILLING_EMAIL_ID = "6.11";
    public static final String BILLING_FIRST_NAME = "6.1";
    public static final String BILLING_LAST_NAME = "6.3";
    public static final String BILLING_MIDDLE_NAME = "6.2";
    public static final String BILLING_STATE = "6.7";
    public static final String BILLING_ZIP_CODE = "6.9";
    public static final String BILL_ACCOUNT_NUMER = "12.35";
    public static final String BRAND_ID = "12.58";
    public static final String BRAND_NAME = "93.1.67";
    public static final String CALLBAK_URL = "4.98";
    /**
     * The CAP_ keys fill "72.32" to "72.38": RID, PKI, expiry date, exponent, modulus, checksum,
     * then modulus length.
     */
    public static final String CAP_CHECKSUM = "72.37";
    public static final String CAP_EXPIRY_DATE = "72.34";
    public static final String CAP_EXPONENT = "72.35";
    public static final String CAP_MODULUS = "72.36";
    public static final String CAP_MODULUS_LENGTH = "72.38";
    public static final String CAP_PKI = "72.33";
    public static final String CAP_RID = "72.32";
    public static final String CARDHOLDERID_CODE = "4.15";
    /**
     * The "72.93." keys run SERVICE_IDENTIFIER 1, REQ_TYPE_INDICATOR 2, postal code 3, street
     * address 4, name 5, phone 6 and CUSTOMER_EMAIL_ADDR 7.
     */
    public static final String CARDMEMBER_FIRST_AND_LAST_NAME = "72.93.5";
    public static final String CARDMEMBER_PHONE_NUMBER = "72.93.6";
    public static final String CARDMEMBER_POSTAL_CODE = "72.93.3";
    public static final String CARDMEMBER_STREET_ADDR = "72.93.4";
    public static final String CARD_ACTIVATION_DATE = "4.74";
    /**
     * "4.69" to "4.74" run card BIN, card expiry, universal product code, order number, program
     * identifier and card activation date.
     */
    public static final String CARD_BIN = "4.69";
    public static final String CARD_COUNT = "12.27";
    public static final String CARD_EXPIRY = "4.70";
    public static final String CARD_IDENTIFIER = "72.16";
    public static final String CARD_LIST = "72.12";
    public static final String CARD_NUMBER = "72.50";
    public static final String CARD_PRESENT_FLAG = "4.46";
    /**
     * CARD_TOKEN "3.9" is unrelated to IMF_CARD_TOKEN "32.53", DBP_TR_CARD_TOKEN "66" and
     * TKN_OFFLINE_CARD_TOKEN "51.1".
     */
    public static final String CARD_TOKEN = "3.9";
    /**
     * CARD_TYPE "72.1" differs from CARD_TYPE_ID "4.67", IMF_CARD_TYPE "32.18", SUB_CARD_TYPE
     * "72.87" and DBP_TR_CT_CARD_TYPE_ID "40".
     */
    public static final String CARD_TYPE = "72.1";
    public static final String CARD_TYPE_DESCLAMIER = "12.101";
    public static final String CARD_TYPE_ID = "4.67";
    public static final String CARD_TYPE_SUPPORT = "12.100";
    public static final String CARRIER_ID = "12.4";
    public static final String CART_ID = "12.96";
    public static final String CASHBACK_FLAG = "92.19.14";
    public static final String CASHBACK_LIMIT = "92.19.13";
    public static final String CCT_AUTH_NUMBER = "91.2.8";
    public static final String CCT_ID = "5.15";
    public static final String CCT_STORE_NUMBER = "91.2.7";
    public static final String CERT_NUMBER = "12.16";
    public static final String CHARITY_DETAILS = "92.12.2";
    public static final String CHARITY_ID = "4.31";
    /**
     * CHECKSTATUS_FLAG "6.76" is not CHECK_STATUS "32.64"; the two names differ only by an
     * underscore.
     */
    public static final String CHECKSTATUS_FLAG = "6.76";
    /**
     * The "13." check keys are DRIVER_LICENSE_ENTRY_MODE 1, CHECK_ENTRY_MODE 2, ROUNTING_NUMBER 3,
     * BANK_ACCOUNT_NUMBER 4, CHECK_NUMBER 5, CHECK_MICR 6, CHECK_TYPE 7 and this deposit indicator
     * 8.
     */
    public static final String CHECK_DEPOSIT_METHOD_INDICATOR = "13.8";
    public static final String CHECK_DUPLICATE_TRANS_FLAG = "92.2.3";
    public static final String CHECK_ENTRY_MODE = "13.2";
    public static final String CHECK_MICR = "13.6";
    public static final String CHECK_NUMBER = "13.5";
    public static final String CHECK_PROCESSOR_TID = "92.11.7";
    public static final String CHECK_STATUS = "32.64";
    public static final String CHECK_TRACE_ID = "72.47";
    public static final String CHECK_TYPE = "13.7";
    public static final String CLIENT_ID = "12.28";
    /**
     * "3.37" to "3.42" run KEY_EXCHANGE_REASON, OFFLINE_BATCH_COUNT, this key, DEVICE_DETAILS,
     * KEY_DETAILS and COMMUNICATION_TYPE_DETAILS.
     */
    public static final String COMMUNICATION_DETAILS = "3.39";
    public static final String COMMUNICATION_TYPE = "4.26";
    public static final String COMMUNICATION_TYPE_DETAILS = "3.42";
    public static final String COM_PORT = "92.19.8";
    public static final String CONVENIENCE_FEES = "4.10";
    public static final String CONVERSATION_ID = "75.19";
    /**
     * Holds "1.4", the same value as ZIP_CODE, so the two names address one slot.
     */
    public static final String CORPORATE_ID = "1.4";
    public static final String COUNTRY_CODE = "4.21";
    public static final String COUNTRY_ID_TYPE = "12.12";
    public static final String CREDIT_ADMIN_MENU = "92.14.2";
    /**
     * The "16." settlement keys fill "16.1" to "16.24", but credit and debit list their counters
     * in different orders. CREDIT_REFUND_COUNT is "16.4", and adding the nine-index gap to the
     * debit block gives "16.13", which is DEBIT_SALEVOID_COUNT; DEBIT_REFUND_COUNT is "16.15".
     * Only credit has the post-auth keys "16.22" and "16.23".
     */
    public static final String CREDIT_POSTAUTH_AMOUNT = "16.23";
    public static final String CREDIT_POSTAUTH_COUNT = "16.22";
    public static final String CREDIT_REFUNDVOID_AMOUNT = "16.9";
    public static final String CREDIT_REFUNDVOID_COUNT = "16.8";
    public static final String CREDIT_REFUND_AMOUNT = "16.7";
    public static final String CREDIT_REFUND_COUNT = "16.4";
    public static final String CREDIT_REPORT_MENU = "92.14.3";
    public static final String CREDIT_SALEVOID_AMOUNT = "16.6";
    public static final String CREDIT_SALEVOID_COUNT = "16.5";
    public static final String CREDIT_SALE_AMOUNT = "16.3";
    public static final String CREDIT_SALE_COUNT = "16.2";
    public static final String CREDIT_SETTLE_SEQ_NUM = "16.20";
    public static final String CREDIT_SETTLE_TERM_ID = "16.1";
    public static final String CREDIT_SETTLE_TRANS_NUM = "16.19";
    public static final String CRM_TOKEN = "71.9";
    public static final String CURRENCY_CODE = "4.20";
    /**
     * Customer fields start at "6.30" with first, middle and last name, then address lines "6.33"
     * to "6.35", city "6.36" and state "6.37". Zip "6.38" comes before country "6.39", the reverse
     * of the billing order, where country is "6.8" and zip "6.9".
     */
    public static final String CUSTOMER_ADDRESS_LINE1 = "6.33";
    public static final String CUSTOMER_ADDRESS_LINE2 = "6.34";
    public static final String CUSTOMER_ADDRESS_LINE3 = "6.35";
    public static final String CUSTOMER_AGREEMENT = "12.51";
    public static final String CUSTOMER_APARTMENT_NUMBER = "6.57";
    public static final String CUSTOMER_BRAND = "12.36";
    public static final String CUSTOMER_CELL_NUMBER = "6.40";
    public static final String CUSTOMER_CITY = "6.36";
    public static final String CUSTOMER_CODE = "7.10";
    public static final String CUSTOMER_CONSUMER_ID_TYPE = "6.60";
    public static final String CUSTOMER_COUNTRY = "6.39";
    public static final String CUSTOMER_DOB = "6.53";
    public static final String CUSTOMER_DRIVING_LICENSE = "6.43";
    public static final String CUSTOMER_DRIVING_LICENSE_STATE = "6.52";
    public static final String CUSTOMER_EMAIL_ADDR = "72.93.7";
    public static final String CUSTOMER_EMAIL_ID = "6.42";
    public static final String CUSTOMER_EMAIL_UPDATE_CODE = "6.55";
    public static final String CUSTOMER_FIRST_NAME = "6.30";
    public static final String CUSTOMER_HOUSE_NUMBER = "6.63";
    public static final String CUSTOMER_HOUSING_INDICATOR = "6.56";
    public static final String CUSTOMER_IDENTIFIER = "6.46";
    public static final String CUSTOMER_INCOME_ID_DATA = "6.61";
    public static final String CUSTOMER_INCOME_LEVEL = "6.59";
    public static final String CUSTOMER_INFO_VALIDATION = "6.47";
    public static final String CUSTOMER_IS_STUDENT = "6.83";
    public static final String CUSTOMER_JOINT_ADDRESS_LINE1 = "6.68";
    public static final String CUSTOMER_JOINT_ADDRESS_LINE2 = "6.81";
    public static final String CUSTOMER_JOINT_CELL_NUMBER = "6.74";
    public static final String CUSTOMER_JOINT_CITY = "6.71";
    public static final String CUSTOMER_JOINT_DOB = "6.69";
    public static final String CUSTOMER_JOINT_FIRST_NAME = "6.79";
    public static final String CUSTOMER_JOINT_INCOME_LEVEL = "6.75";
    public static final String CUSTOMER_JOINT_LAST_NAME = "6.80";
    public static final String CUSTOMER_JOINT_MIDDLE_INITIAL = "6.82";
    public static final String CUSTOMER_JOINT_SSN = "6.70";
    public static final String CUSTOMER_JOINT_STATE = "6.72";
    public static final String CUSTOMER_JOINT_ZIP_CODE = "6.73";
    public static final String CUSTOMER_LAST_NAME = "6.32";
    public static final String CUSTOMER_MIDDLE_NAME = "6.31";
    public static final String CUSTOMER_NEW_FLAG = "6.44";
    public static final String CUSTOMER_NOTE = "6.45";
    public static final String CUSTOMER_PASSPORT_ISSUE_COUNTRY = "6.67";
    public static final String CUSTOMER_PASSPORT_NO = "6.66";
    public static final String CUSTOMER_PROVIENCE = "6.54";
    public static final String CUSTOMER_RESIDENCE_CELL_NUMBER = "6.41";
    public static final String CUSTOMER_SSN = "6.58";
    public static final String CUSTOMER_STATE = "6.37";
    public static final String CUSTOMER_STREET_NAME = "6.64";
    public static final String CUSTOMER_SUB_BRAND = "12.38";
    public static final String CUSTOMER_SUFFIX = "6.65";
    public static final String CUSTOMER_TITLE = "6.51";
    /**
     * The "73." keys are this token 1, REGISTRATION_PROMPT_DETAIL 2, NOT_SO_GOOD_FLAG 3 and
     * NEGATIVE_CARD_FLAG 4.
     */
    public static final String CUSTOMER_TOKEN = "73.1";
    public static final String CUSTOMER_TYPE = "4.139";
    public static final String CUSTOMER_ZIP_CODE = "6.38";
    public static final String CUSTOM_FIELD_1 = "12.107";
    public static final String CVV_INDICATOR = "12.113";
    public static final String CVV_PROMPT = "72.30";
    public static final String CVV_RESPONSE_CODE = "72.55";
    public static final String DATAWIRE_CREDIT_TID = "92.11.5";
    public static final String DATAWIRE_DEBIT_TID = "92.11.6";
    public static final String DATE_UPDATE_FLAG = "72.43";
    public static final String DBIT_EMV_FLAG = "92.3.4";
    /**
     * More DBP_ keys are declared here in alphabetical order, so the full DBP_ numbering is split
     * between this block and the earlier DBP_ block.
     */
    public static final String DBP_COMMERCIAL_DATA = "79";
    /**
     * Requests use "40.0" for the counter, "40.1" for the current pointer and "40.2" for the data,
     * and responses mirror this with PRES_ "41.0" to "41.2". Integer.parseInt throws
     * NumberFormatException on these, unlike the other, dotless DBP_ and PRES_ keys.
     */
    public static final String DBP_CURRENT_REQUEST_POINTER = "40.1";
    public static final String DBP_POS_ENTRY_MODE = "52";
    public static final String DBP_REQUEST_DATA = "40.2";
    public static final String DBP_TA_ACI_INDICATOR = "60";
    public static final String DBP_TA_BANKNET_REF_NUMBER = "51";
    public static final String DBP_TA_INVOICE_NUMBER = "19";
    public static final String DBP_TA_MAC_KEY = "34";
    public static final String DBP_TA_PROCESSOR_BATCH_NO = "18";
    public static final String DBP_TA_PROCESSOR_TRANS_SEQ_NUM = "76";
    public static final String DBP_TA_REQUEST_DATE_TIME = "53";
    public static final String DBP_TOTAL_REQUEST_COUNTER = "40.0";
    public static final String DBP_TR_AURUSPAY_TICKET_NUMBER = "30";
    public static final String DBP_TR_BALANCE_AMOUNT = "75";
    public static final String DBP_TR_CARD_IDENTIFIER = "68";
    public static final String DBP_TR_CASHIER_ID = "117";
    public static final String DBP_TR_CASH_AMOUNT_USED = "42";
    public static final String DBP_TR_EXPIRY_DATE = "22";
    public static final String DBP_TR_KI = "69";
    public static final String DBP_TR_KI_TYPE = "70";
    public static final String DBP_TR_LANGUAGE_INDICATOR = "33";
    public static final String DBP_TR_OFF_APPROVAL_CODE = "110";
    public static final String DBP_TR_RECORD_NUMBER = "6";
    public static final String DBP_TR_RETRIEVAL_REFERENCE_NUM = "32";
    public static final String DBP_TR_SUB_TRANS_TYPE = "111";
    public static final String DBP_TR_TOKEN_STATUS = "67";
    public static final String DBP_UNIVERSAL_PROD_CODE = "114";
    public static final String DB_OPERATION_FLAG = "5.11";
    /**
     * Most DCC keys sit under "72." between "72.56" and "72.82". DCCCURRENCYNAME is "301.28",
     * while DCCFOREIGNCURRENCYNAME is "72.79".
     */
    public static final String DCCALPHACURRENCYCODE = "72.82";
    public static final String DCCCOMMISSIONPERCENT = "72.62";
    /**
     * Holds "72.74", the same value as DCCFOREIGNCURRENCYCODE, so both names address one slot.
     */
    public static final String DCCCURRENCYCODE = "72.74";
    public static final String DCCCURRENCYNAME = "301.28";
    public static final String DCCEXCHANGERATE = "72.56";
    public static final String DCCEXCHRATESRCNAME = "72.61";
    public static final String DCCEXCHRATESRCTIME = "72.63";
    public static final String DCCFGNAMOUNT = "72.57";
    public static final String DCCFOREIGNCURRENCYCODE = "72.74";
    public static final String DCCFOREIGNCURRENCYNAME = "72.79";
    public static final String DCCMARGINRATEPERCENT = "72.60";
    public static final String DCCMINORUNITS = "72.64";
    public static final String DCCOFFERED = "72.58";
    public static final String DCCVALIDHOURS = "72.59";
    public static final String DEACTIVATE_MENU = "92.16.3";
    public static final String DEBIT_KEY_FLAG = "10.3";
    /**
     * The "92.3." debit settings run the prompt flag 2, PIN prompt threshold 3, EMV flag 4, PIN
     * bypass 5, force debit 6 and debit-as-credit refund 7. "92.3.1" is not defined in this class.
     */
    public static final String DEBIT_PROMPT_FLAG = "92.3.2";
    public static final String DEBIT_REFUNDVOID_AMOUNT = "16.18";
    public static final String DEBIT_REFUNDVOID_COUNT = "16.17";
    public static final String DEBIT_REFUND_AMOUNT = "16.16";
    public static final String DEBIT_REFUND_COUNT = "16.15";
    public static final String DEBIT_SALEVOID_AMOUNT = "16.14";
    public static final String DEBIT_SALEVOID_COUNT = "16.13";
    public static final String DEBIT_SALE_AMOUNT = "16.12";
    public static final String DEBIT_SALE_COUNT = "16.11";
    public static final String DEBIT_SETTLE_SEQ_NUM = "16.21";
    public static final String DEBIT_SETTLE_TERM_ID = "16.10";
    public static final String DEBIT_SETTLE_TRANS_NUM = "16.24";
    /**
     * The DEBUG_ keys fill "15.1" to "15.5": terminal id, transmission number, sequence number,
     * track data and amount. ING_INJECTED_SER_NO takes "15.6".
     */
    public static final String DEBUG_SEQ_NO = "15.3";
    public static final String DEBUG_TERMINAL_ID = "15.1";
    public static final String DEBUG_TRACK_DATA = "15.4";
    public static final String DEBUG_TRANSMISSION_NO = "15.2";
    public static final String DEBUG_TRANS_AMT = "15.5";
    public static final String DECISION = "75.31";
    public static final String DECLINED_TRANSACTION_IDENTIFIER = "4.59";
    public static final String DELAY_CHARGE_INDICATOR = "19.18";
    public static final String DEPARTMENT_NUMBER = "14.8";
    public static final String DEVICE_CCT_FLAG = "92.20.4";
    public static final String DEVICE_DETAILS = "3.40";
    public static final String DEVICE_FAILURE_CODE = "12.53";
    /**
     * "17.6" to "17.8" hold ENABLE_KEYED_ENTRY, this disclaimer data and DONATION_DATA.
     */
    public static final String DISCLAIMER_DATA = "17.7";
    /**
     * The tip settings are TIP_FLAG "92.5.1" and this enlarged screen key "92.5.7", while
     * TIP_AMOUNT is a transaction field, "4.6".
     */
    public static final String DISPLAY_ENLARGED_TIP_SCREEEN = "92.5.7";
    public static final String DISPLAY_ININTIAL_CARD_NUMBER = "92.2.5";
    public static final String DLL_RESPONSE_TIMEOUT = "92.22.14";
    public static final String DL_CHECK_FLAG = "6.48";
    public static final String DOMAIN_ID = "12.74";
    /**
     * The donation setting "92.12.1" and CHARITY_DETAILS "92.12.2" are configuration. The amount
     * "4.8" and CHARITY_ID "4.31" are transaction fields.
     */
    public static final String DONATION = "92.12.1";
    public static final String DONATION_AMOUNT = "4.8";
    public static final String DONATION_DATA = "17.8";
    /**
     * The download settings fill "71.3.1" to "71.3.15" without a gap, from DOWNLOAD_MODE through
     * the application, server, credential and image-expiry keys to UPGRADE_SOFT_VERSION.
     * DOWNLOAD_FILE_SIZE "93.1.103" is outside this group, unlike FILE_SIZE "71.3.12".
     */
    public static final String DOWNLOAD_DATE = "71.3.2";
    public static final String DOWNLOAD_FILE_SIZE = "93.1.103";
    public static final String DOWNLOAD_MODE = "71.3.1";
    public static final String DOWNLOAD_PORT = "71.3.7";
    public static final String DOWNLOAD_SERVER_IP = "71.3.6";
    public static final String DOWNLOAD_TIME = "71.3.3";
    public static final String DOWNLOAD_TYPE = "71.3.9";
    public static final String DRIVER_ID_NUMBER = "14.4";
    public static final String DRIVER_LICENSE_ENTRY_MODE = "13.1";
    public static final String DUTY_TOTAL = "7.7";
    public static final String EARLIEST_BENEFIT_EXPIRATION_DATE = "72.42";
    public static final String EBT_BALANCE_INFO = "72.40";
    /**
     * Food balances take "72.100.1" to "72.100.3" in ledger, available, beginning order, and cash
     * repeats that order three higher, so EBT_CASH_AVAILABLE_BALANCE "72.100.5" is food available
     * "72.100.2" plus 3.
     */
    public static final String EBT_CASH_AVAILABLE_BALANCE = "72.100.5";
    public static final String EBT_CASH_BEGINNING_BALANCE = "72.100.6";
    public static final String EBT_CASH_BENEFIT_INDICATOR = "14.15";
    public static final String EBT_CASH_LEDGER_BALANCE = "72.100.4";
    public static final String EBT_DATAWIRE_TID = "92.11.11";
    public static final String EBT_FOOD_AVAILABLE_BALANCE = "72.100.2";
    public static final String EBT_FOOD_BEGINNING_BALANCE = "72.100.3";
    public static final String EBT_FOOD_LEDGER_BALANCE = "72.100.1";
    public static final String EBT_TID = "92.11.10";
    public static final String EBT_TYPE_INDICATOR = "14.13";
    public static final String EBT_VOUCHER_NUMBER = "14.14";
    public static final String ECA_STATUS_CODE = "72.45";
    /**
     * Holds "71.10", the same value as REQUEST_TOKEN, so both names address one slot.
     */
    public static final String ECOMM_TOKEN = "71.10";
    public static final String ECOM_TOKEN_RESPONSE_CODE = "75.26";
    public static final String ECOM_TOKEN_RESPONSE_TEXT = "75.27";
    public static final String EGC_EMAIL = "12.67";
    public static final String EGC_MESSAGE = "12.66";
    /**
     * The same "8.2" as EMV_RECEIPT_DATA. It is a sibling of the "8.1" EMV prefix, not a child of
     * it.
     */
    public static final String EMVDATAINTLVFORMAT = "8.2";
    public static final String EMVDATA_4F = "8.1.37";
    public static final String EMVDATA_50 = "8.1.32";
    public static final String EMVDATA_57 = "8.1.28";
    public static final String EMVDATA_5A = "8.1.24";
    public static final String EMVDATA_5F20 = "8.1.33";
    public static final String EMVDATA_5F24 = "8.1.23";
    public static final String EMVDATA_5F25 = "8.1.22";
    public static final String EMVDATA_5F27 = "8.1.56";
    public static final String EMVDATA_5F28 = "8.1.57";
    public static final String EMVDATA_5F2A = "8.1.11";
    public static final String EMVDATA_5F2D = "8.1.34";
    public static final String EMVDATA_5F30 = "8.1.58";
    public static final String EMVDATA_5F34 = "8.1.15";
    public static final String EMVDATA_82 = "8.1.6";
    public static final String EMVDATA_84 = "8.1.19";
    public static final String EMVDATA_95 = "8.1.9";
    public static final String EMVDATA_99 = "8.1.55";
    public static final String EMVDATA_9A = "8.1.4";
    public static final String EMVDATA_9B = "8.1.31";
    public static final String EMVDATA_9C = "8.1.10";
    public static final String EMVDATA_9F02 = "8.1.12";
    public static final String EMVDATA_9F03 = "8.1.40";
    public static final String EMVDATA_9F04 = "8.1.39";
    public static final String EMVDATA_9F06 = "8.1.35";
    public static final String EMVDATA_9F08 = "8.1.18";
    public static final String EMVDATA_9F09 = "8.1.41";
    public static final String EMVDATA_9F0D = "8.1.50";
    public static final String EMVDATA_9F0E = "8.1.51";
    public static final String EMVDATA_9F0F = "8.1.52";
    public static final String EMVDATA_9F10 = "8.1.13";
    public static final String EMVDATA_9F11 = "8.1.60";
    public static final String EMVDATA_9F12 = "8.1.54";
    public static final String EMVDATA_9F15 = "8.1.25";
    public static final String EMVDATA_9F1A = "8.1.3";
    public static final String EMVDATA_9F1C = "8.1.27";
    public static final String EMVDATA_9F1E = "8.1.21";
    public static final String EMVDATA_9F21 = "8.1.29";
    public static final String EMVDATA_9F26 = "8.1.5";
    public static final String EMVDATA_9F27 = "8.1.2";
    public static final String EMVDATA_9F33 = "8.1.14";
    public static final String EMVDATA_9F34 = "8.1.17";
    public static final String EMVDATA_9F35 = "8.1.16";
    public static final String EMVDATA_9F36 = "8.1.7";
    public static final String EMVDATA_9F37 = "8.1.8";
    public static final String EMVDATA_9F39 = "8.1.26";
    public static final String EMVDATA_9F40 = "8.1.36";
    public static final String EMVDATA_9F41 = "8.1.1";
    public static final String EMVDATA_9F42 = "8.1.20";
    public static final String EMVDATA_9F4C = "8.1.30";
    public static final String EMVDATA_9F53 = "8.1.53";
    public static final String EMVDATA_9F66 = "8.1.63";
    public static final String EMVDATA_9F6D = "8.1.62";
    public static final String EMVDATA_9F6E = "8.1.42";
    public static final String EMVDATA_9F7C = "8.1.43";
    public static final String EMVDATA_9FA005 = "8.1.49";
    public static final String EMVDATA_C2 = "8.1.61";
    public static final String EMVDATA_DF79 = "8.1.38";
    /**
     * The EMVRES_ keys share the "8.1." range with the request tags at "8.1.44" to "8.1.48", so
     * this range has to be checked for free indexes as one whole.
     */
    public static final String EMVRES_8A = "8.1.48";
    public static final String EMVRES_DATA_71 = "8.1.46";
    public static final String EMVRES_DATA_72 = "8.1.47";
    public static final String EMVRES_DATA_91 = "8.1.45";
    public static final String EMVRES_DATA_9F5B = "8.1.44";
    public static final String EMV_MODE = "72.29";
    public static final String ENABLE_KEYED_ENTRY = "17.6";
    public static final String ENCRYPT_KEY_EXCHANGE_FLAG = "92.7.1";
    public static final String EXTERNAL_ORDER_ID = "12.31";
    /**
     * The sole direct "350." child; the other "350." keys sit one level deeper under "350.3.".
     */
    public static final String FALLBACKINDICATOR = "350.2";
    public static final String FILE_SIZE = "71.3.12";
    public static final String FINANCE_TYPE = "4.87";
    public static final String FINGERPRINT_FIELD = "12.70";
    public static final String FLEET_DATAWIRE_TID = "92.11.9";
    public static final String FLEET_EMPLOYEE_NUMBER = "14.5";
    public static final String FLEET_PRODUCT_DATA = "7.9";
    public static final String FLEET_TICKET_COUNT = "7.8";
    public static final String FLEET_TID = "92.11.8";
    /**
     * FOOTER1 to FOOTER5 take "92.17.1" to "92.17.5", and HEADER1 to HEADER5 take the next five,
     * so HEADERn is "92.17." followed by n plus 5: HEADER3 is "92.17.8". The receipt allow flags
     * follow at 11 and 12.
     */
    public static final String FOOTER1 = "92.17.1";
    public static final String FOOTER2 = "92.17.2";
    public static final String FOOTER3 = "92.17.3";
    public static final String FOOTER4 = "92.17.4";
    public static final String FOOTER5 = "92.17.5";
    public static final String FORCE_DEBIT_FLAG = "92.3.6";
    /**
     * The form-factor memory keys "91.1.1" to "91.1.3" are separate from the flash memory keys
     * "3.14" to "3.18".
     */
    public static final String FORMFACTOR_AVAILABLE_MEMORY = "91.1.3";
    public static final String FORMFACTOR_PART_HASH = "91.1.1";
    public static final String FORMFACTOR_TOTAL_MEMORY = "91.1.2";
    public static final String FORM_FACTOR_CLIENT_NAME = "5.5";
    public static final String FORM_FACTOR_DATE_TIME = "11.4";
    public static final String FORM_FACTOR_HOST_ADDRESS = "11.2";
    public static final String FORM_FACTOR_SOFTWARE_VERSION = "92.8.3";
    public static final String FRAUD_SCORE = "75.32";
    public static final String FREIGHT_AMOUNT = "7.15";
    public static final String FREIGHT_TOTAL = "7.6";
    public static final String FSA_DATAWIRE_TID = "92.11.13";
    public static final String FSA_TID = "92.11.12";
    /**
     * The "92.16." menus run gift transaction 1, batch function 2, deactivate 3, tab 4, other
     * setup 5 and password 6.
     */
    public static final String GIFT_TRANSACTIION_MENU = "92.16.1";
    public static final String GIFT_WRAP_AMOUNT = "7.19";
    /**
     * The "92.11." TIDs: GLOBAL_EMV credit/debit take 1 and 2, PLCC credit/debit take 3 and 4,
     * DATAWIRE credit/debit take 5 and 6 and CHECK_PROCESSOR_TID takes 7. From 8 upward they come in
     * pairs, plain TID then DATAWIRE TID: FLEET 8/9, EBT 10/11, FSA 12/13, PREPAID 14/15.
     */
    public static final String GLOBAL_EMV_CREDIT_TID = "92.11.1";
    public static final String GLOBAL_EMV_DEBIT_TID = "92.11.2";
    public static final String HEADER1 = "92.17.6";
    public static final String HEADER2 = "92.17.7";
    public static final String HEADER3 = "92.17.8";
    public static final String HEADER4 = "92.17.9";
    public static final String HEADER5 = "92.17.10";
    /**
     * Timeouts use unrelated keys: host connection "92.19.77", host response "92.22.12", screen
     * "92.22.13", DLL response "92.22.14" and TIMEOUT_DURATION "72.31".
     */
    public static final String HOST_CONNECTION_TIMEOUT = "92.19.77";
    /**
     * The HOST_OAUTH_ IPs "92.7.14" and "92.7.15" are separate from OAUTH_PRIMARY_IP and
     * OAUTH_SECONDARY_IP at "92.7.19" and "92.7.20".
     */
    public static final String HOST_OAUTH_PRIMARY_IP = "92.7.14";
    public static final String HOST_OAUTH_SECONDARY_IP = "92.7.15";
    public static final String HOST_RESPONSE_TIMEOUT = "92.22.12";
    public static final String HSM_FLAG = "72.17";
    public static final String IMAGE_EXPIRY_DATE = "71.3.14";
    public static final String IMAGE_EXPIRY_FLAG = "71.3.13";
    public static final String INCIRCLE_AMOUNT = "18.29";
    public static final String INCIRCLE_LEVEL = "12.29";
    public static final String INDIVIDUAL_JOINT_INDICATOR = "6.77";
    public static final String INDUSTRY_CODE = "4.32";
    public static final String INF_ADDRESS1 = "31.5";
    public static final String INF_ADDRESS2 = "31.0";
    public static final String INF_ALLOW_DEFERRED_PAY = "31.348";
    /**
     * These brand flags take "31.16" to "31.21". The INF_DB_ brand flags reuse the same six names
     * at "31.47" to "31.52" in a different order, so an index in one group does not give the
     * matching index in the other.
     */
    public static final String INF_AMEX = "31.18";
    public static final String INF_APPLICATION_NAME = "31.211";
    public static final String INF_APP_TERMINAL_ID = "31.225";
    public static final String INF_BATCH_ENABLED = "31.11";
    public static final String INF_BIN_RANGE_FLAG = "31.65";
    public static final String INF_BROADCASTING_EMAIL = "31.35";
    public static final String INF_BROADCASTING_OTHER = "31.37";
    public static final String INF_BROADCASTING_SMS = "31.36";
    public static final String INF_CELLPHONE = "31.215";
    public static final String INF_CHARITY_FLAG = "31.66";
    public static final String INF_CHECK_ACQUIRER_BIN = "31.246";
    public static final String INF_CHECK_CONNECTIVITY_TYPE = "31.335";
    public static final String INF_CHECK_DATAWIRE_ACCOUNT_NUMBER = "31.309";
    public static final String INF_CHECK_DATAWIRE_APPLICATION_ID = "31.306";
    public static final String INF_CHECK_DATAWIRE_MERCHANT_ID = "31.304";
    public static final String INF_CHECK_DATAWIRE_SECURITY_CODE = "31.308";
    public static final String INF_CHECK_DATAWIRE_SERVICE_ID = "31.305";
    public static final String INF_CHECK_DATAWIRE_SETTLEMENT_FLAG = "31.307";
    public static final String INF_CHECK_DATAWIRE_SHARING_GROUP = "31.310";
    public static final String INF_CHECK_DATAWIRE_TERMINAL_ID = "31.303";
    public static final String INF_CHECK_MERCHANT_CATEGORY_CODE = "31.247";
    public static final String INF_CHECK_MERCHANT_NUMBER = "31.248";
    public static final String INF_CHECK_PROCESSOR_ID = "31.251";
    public static final String INF_CHECK_PROCESSOR_NAME = "31.242";
    public static final String INF_CHECK_PROCESSOR_TERMINAL_ID = "31.250";
    public static final String INF_CHECK_STATION_NUMBER = "31.243";
    public static final String INF_CHECK_STORE_NUMBER = "31.249";
    public static final String INF_CHECK_TEST_ACCOUNT = "31.245";
    public static final String INF_CHECK_TRANSACTION_ID = "31.244";
    public static final String INF_CHECK_TRANSACTION_LIST = "31.334";
    public static final String INF_CM_CORPORATE_ID = "31.55";
    public static final String INF_CM_DELETED = "31.56";
    public static final String INF_CORPORATE_FORCP_FLAG = "31.54";
    public static final String INF_CORPORATE_ID = "31.23";
    public static final String INF_CORPORATE_NAME = "31.53";
    public static final String INF_COUNTRY = "31.4";
    /**
     * The INF_CREDIT_ keys mostly sit between "31.73" and "31.116", with a few outliers such as
     * INF_CREDIT_PLCC_TERMINAL_ID "31.199", INF_CREDIT_PROCESSOR_ID "31.229" and
     * INF_CREDIT_CONNECTIVITY_TYPE "31.252".
     */
    public static final String INF_CREDIT_ACCESS_TOKEN = "31.108";
    public static final String INF_CREDIT_ACCESS_TOKEN_EXPIRY = "31.109";
    public static final String INF_CREDIT_ACCOUNT_NAME = "31.77";
    public static final String INF_CREDIT_ACQUIRER_BIN = "31.91";
    public static final String INF_CREDIT_AGENT_BANK_NO = "31.97";
    public static final String INF_CREDIT_AMEX_FLAG = "31.84";
    public static final String INF_CREDIT_AMEX_MERCHANT_ID = "31.85";
    public static final String INF_CREDIT_APPLICATION_ID = "31.76";
    public static final String INF_CREDIT_BANK_ID = "31.99";
    public static final String INF_CREDIT_BATCH_ENABLED = "31.82";
    public static final String INF_CREDIT_BT_PRIVATE_KEY = "31.113";
    public static final String INF_CREDIT_BT_PUBLIC_KEY = "31.114";
    public static final String INF_CREDIT_CARD = "31.106";
    public static final String INF_CREDIT_CHECK_DIGIT = "31.111";
    public static final String INF_CREDIT_CLERK_ID = "31.101";
    public static final String INF_CREDIT_CONNECTIVITY_TYPE = "31.252";
    public static final String INF_CREDIT_DEVELOPER_ID = "31.89";
    public static final String INF_CREDIT_HARDWARE_TYPE = "31.112";
    public static final String INF_CREDIT_MCC = "31.80";
    public static final String INF_CREDIT_MERCHANT_ABA_NO = "31.94";
    public static final String INF_CREDIT_MERCHANT_CHAIN_NO = "31.96";
    public static final String INF_CREDIT_MERCHANT_NUMBER = "31.90";
    public static final String INF_CREDIT_MERCHANT_SECRET_KEY = "31.115";
    public static final String INF_CREDIT_MERCHANT_SETTLEMENT_AGENT_NO = "31.95";
    public static final String INF_CREDIT_MW_MERCHANT_KEY = "31.105";
    public static final String INF_CREDIT_MW_MERCHANT_NAME = "31.103";
    public static final String INF_CREDIT_MW_MERCHANT_SITE_ID = "31.104";
    public static final String INF_CREDIT_NO_OF_MASKING_DIGIT = "31.107";
    public static final String INF_CREDIT_PAYMENTECHE_COM_ID = "31.87";
    public static final String INF_CREDIT_PAYMENTECH_CLIENT_ID = "31.88";
    public static final String INF_CREDIT_PAYMENT_ECH_MERID = "31.74";
    public static final String INF_CREDIT_PAYMENT_PROCESSOR = "31.73";
    public static final String INF_CREDIT_PAYMENT_TYPE = "31.41";
    public static final String INF_CREDIT_PLCC_TERMINAL_ID = "31.199";
    public static final String INF_CREDIT_PROCESSOR_SETTLEMENT_FLAG = "31.86";
    public static final String INF_CREDIT_PWD = "31.78";
    public static final String INF_CREDIT_REFRESH_TOKEN = "31.110";
    public static final String INF_CREDIT_ROUTING_DATA = "31.100";
    public static final String INF_CREDIT_SERVICE_ID = "31.75";
    public static final String INF_CREDIT_SETTLEMENT_TYPE = "31.83";
    public static final String INF_CREDIT_SHARING_GROUP = "31.98";
    public static final String INF_CREDIT_SUB_PROCESSOR_MERCHANT_ID = "31.79";
    public static final String INF_CREDIT_TEST_PAYMENTECH = "31.81";
    public static final String INF_CREDIT_TRANS_PERMISSION = "31.116";
    public static final String INF_CURRENCY_CODE = "31.194";
    public static final String INF_CUSTOMER_REG_CHECK = "31.29";
    public static final String INF_CUSTOMER_REG_COUNT = "31.32";
    public static final String INF_DATAWIRE_PRIMARY_URL = "31.192";
    public static final String INF_DATAWIRE_SECONDARY_URL = "31.193";
    public static final String INF_DB_AMEX = "31.50";
    public static final String INF_DB_CHARITY_ID = "31.60";
    public static final String INF_DB_DINER = "31.49";
    public static final String INF_DB_DISCOVER = "31.48";
    public static final String INF_DB_JCB = "31.47";
    public static final String INF_DB_LANGUAGE_INDICATOR = "31.69";
    public static final String INF_DB_MASTER_CARD = "31.51";
    public static final String INF_DB_PLCC_CHECK = "31.204";
    public static final String INF_DB_PLCC_PROCESSOR_ID = "31.205";
    public static final String INF_DB_TERMINAL_ID = "31.71";
    public static final String INF_DB_VISA = "31.52";
    /**
     * The INF_DEBIT_ keys mostly sit between "31.153" and "31.185", with outliers such as
     * INF_DEBIT_PAYMENTECH_CLIENT_ID "31.314", INF_DEBIT_SETTLEMENT_TYPE "31.311" and the flags
     * "31.46" and "31.57".
     */
    public static final String INF_DEBIT_ABA_NUMBER = "31.153";
    public static final String INF_DEBIT_ACCOUNT_NUMBER = "31.178";
    public static final String INF_DEBIT_ACCOUNT_PWD = "31.179";
    public static final String INF_DEBIT_ACQUIRER_BIN = "31.154";
    public static final String INF_DEBIT_AGENT_BANK_NUMBER = "31.170";
    public static final String INF_DEBIT_AGENT_CHAIN = "31.155";
    public static final String INF_DEBIT_APPLICATION_ID = "31.168";
    public static final String INF_DEBIT_BANK_ID = "31.180";
    public static final String INF_DEBIT_CHECK_DIGIT = "31.160";
    public static final String INF_DEBIT_CONNECTIVITY_TYPE = "31.253";
    public static final String INF_DEBIT_DATAWIRE_MERCHANT_ID = "31.164";
    public static final String INF_DEBIT_DATAWIRE_TERMINAL_ID = "31.165";
    public static final String INF_DEBIT_DEVELOPER_ID = "31.171";
    public static final String INF_DEBIT_DEVELOPER_NAME = "31.172";
    public static final String INF_DEBIT_D_ID = "31.166";
    public static final String INF_DEBIT_FAILURE_FLAG = "31.57";
    public static final String INF_DEBIT_FLAG = "31.46";
    public static final String INF_DEBIT_HARDWARE_TYPE = "31.161";
    public static final String INF_DEBIT_MERCHANT_CATEGORY_CODE = "31.163";
    public static final String INF_DEBIT_MERCHANT_KEY = "31.176";
    public static final String INF_DEBIT_MERCHANT_NAME = "31.175";
    public static final String INF_DEBIT_MERCHANT_NUMBER = "31.183";
    public static final String INF_DEBIT_MERCHANT_SETTLEMENT_AGENT_NUMBER = "31.173";
    public static final String INF_DEBIT_MERCHANT_TEST_ACCOUNT = "31.182";
    public static final String INF_DEBIT_PAYMENTECH_CLIENT_ID = "31.314";
    public static final String INF_DEBIT_PAYMENT_TYPE = "31.102";
    public static final String INF_DEBIT_PLCC_TERMINAL_ID = "31.200";
    public static final String INF_DEBIT_PROCESSOR_ECOMMERCE_ID = "31.184";
    public static final String INF_DEBIT_PROCESSOR_ID = "31.230";
    public static final String INF_DEBIT_PROCESSOR_NAME = "31.162";
    public static final String INF_DEBIT_ROUTING_DATA = "31.181";
    public static final String INF_DEBIT_SERVICE_ID = "31.167";
    public static final String INF_DEBIT_SETTLEMENT_TYPE = "31.311";
    public static final String INF_DEBIT_SHARING_GROUP = "31.174";
    public static final String INF_DEBIT_SIC = "31.157";
    public static final String INF_DEBIT_SITE_ID = "31.177";
    public static final String INF_DEBIT_STORE_ID = "31.158";
    public static final String INF_DEBIT_STORE_NUMBER = "31.185";
    public static final String INF_DEBIT_TERMINAL_ID = "31.159";
    public static final String INF_DINER = "31.19";
    public static final String INF_DISCOUNT_PROCESSING_TYPE = "31.31";
    public static final String INF_DISCOVER = "31.21";
    public static final String INF_DOWNLOAD_IP = "31.212";
    public static final String INF_DOWNLOAD_MODE = "31.210";
    public static final String INF_DOWNLOAD_PORT = "31.213";
    public static final String INF_DUMMY_MERCHANT = "31.44";
    /**
     * The EBT, FLEET, FSA and PREPAID blocks each list the same fifteen fields in one order. FLEET
     * is EBT plus 15, FSA is EBT plus 30 and PREPAID is EBT plus 61, so INF_EBT_SERVICE_ID
     * "31.262" gives fleet "31.277", FSA "31.292" and prepaid "31.323".
     */
    public static final String INF_EBT_ACCOUNT_NUMBER = "31.267";
    public static final String INF_EBT_APPLICATION_ID = "31.263";
    public static final String INF_EBT_CONNECTIVITY_TYPE = "31.265";
    public static final String INF_EBT_DID = "31.264";
    /**
     * The payment-type keys break that offset. EBT is "31.330", FSA "31.331", FLEET "31.332" and
     * PREPAID "31.333", so FSA comes before FLEET here.
     */
    public static final String INF_EBT_PAYMENT_TYPE = "31.330";
    public static final String INF_EBT_PROCESSOR_DATAWIRE_MERCHANT_ID = "31.259";
    public static final String INF_EBT_PROCESSOR_DATAWIRE_TERMINAL_ID = "31.261";
    public static final String INF_EBT_PROCESSOR_ID = "31.254";
    public static final String INF_EBT_PROCESSOR_MCC_CODE = "31.257";
    public static final String INF_EBT_PROCESSOR_MERCHANT_ID = "31.258";
    public static final String INF_EBT_PROCESSOR_NAME = "31.255";
    public static final String INF_EBT_PROCESSOR_TERMINAL_ID = "31.260";
    public static final String INF_EBT_SECURITY_CODE = "31.266";
    public static final String INF_EBT_SERVICE_ID = "31.262";
    public static final String INF_EBT_SHARING_GROUP = "31.268";
    public static final String INF_EBT_TEST_ACCOUNT = "31.256";
    public static final String INF_EBT_TRANSACTION_LIST = "31.300";
    public static final String INF_ENCRYPTION_KEY = "31.197";
    public static final String INF_ENDDATETIME = "31.221";
    public static final String INF_EXPIRY_DATE_FLAG = "31.233";
    public static final String INF_FAVOURATE_FLAG = "31.63";
    public static final String INF_FEED_FILE_FLAG = "31.39";
    public static final String INF_FLEET_ACCOUNT_NUMBER = "31.282";
    public static final String INF_FLEET_APPLICATION_ID = "31.278";
    public static final String INF_FLEET_CONNECTIVITY_TYPE = "31.280";
    public static final String INF_FLEET_DID = "31.279";
    public static final String INF_FLEET_PAYMENT_TYPE = "31.332";
    public static final String INF_FLEET_PROCESSOR_DATAWIRE_MERCHANT_ID = "31.274";
    public static final String INF_FLEET_PROCESSOR_DATAWIRE_TERMINAL_ID = "31.276";
    public static final String INF_FLEET_PROCESSOR_ID = "31.269";
    public static final String INF_FLEET_PROCESSOR_MCC_CODE = "31.272";
    public static final String INF_FLEET_PROCESSOR_MERCHANT_ID = "31.273";
    public static final String INF_FLEET_PROCESSOR_NAME = "31.270";
    public static final String INF_FLEET_PROCESSOR_TERMINAL_ID = "31.275";
    public static final String INF_FLEET_SECURITY_CODE = "31.281";
    public static final String INF_FLEET_SERVICE_ID = "31.277";
    public static final String INF_FLEET_SHARING_GROUP = "31.283";
    public static final String INF_FLEET_TEST_ACCOUNT = "31.271";
    public static final String INF_FLEET_TRANSACTION_LIST = "31.301";
    public static final String INF_FSA_ACCOUNT_NUMBER = "31.297";
    public static final String INF_FSA_APPLICATION_ID = "31.293";
    public static final String INF_FSA_CONNECTIVITY_TYPE = "31.295";
    public static final String INF_FSA_DID = "31.294";
    public static final String INF_FSA_PAYMENT_TYPE = "31.331";
    public static final String INF_FSA_PROCESSOR_DATAWIRE_MERCHANT_ID = "31.289";
    public static final String INF_FSA_PROCESSOR_DATAWIRE_TERMINAL_ID = "31.291";
    public static final String INF_FSA_PROCESSOR_ID = "31.284";
    public static final String INF_FSA_PROCESSOR_MCC_CODE = "31.287";
    public static final String INF_FSA_PROCESSOR_MERCHANT_ID = "31.288";
    public static final String INF_FSA_PROCESSOR_NAME = "31.285";
    public static final String INF_FSA_PROCESSOR_TERMINAL_ID = "31.290";
    public static final String INF_FSA_SECURITY_CODE = "31.296";
    public static final String INF_FSA_SERVICE_ID = "31.292";
    public static final String INF_FSA_SHARING_GROUP = "31.298";
    public static final String INF_FSA_TEST_ACCOUNT = "31.286";
    public static final String INF_FSA_TRANSACTION_LIST = "31.302";
    public static final String INF_GIFT_APPLICATION_ID = "31.142";
    public static final String INF_GIFT_BIN_MANAGEMENT_BO = "31.147";
    public static final String INF_GIFT_CHECK_DIGIT = "31.145";
    public static final String INF_GIFT_CLERK_ID = "31.150";
    public static final String INF_GIFT_CONNECTIVITY_TYPE = "31.336";
    public static final String INF_GIFT_CORPORATE_ID = "31.136";
    public static final String INF_GIFT_DATAWIRED_ID = "31.133";
    public static final String INF_GIFT_DATAWIRE_APPLICATIONL_ID = "31.132";
    public static final String INF_GIFT_DATAWIRE_MERCHANT_ID = "31.130";
    public static final String INF_GIFT_DATAWIRE_SERVICE_ID = "31.131";
    public static final String INF_GIFT_DATAWIRE_TERMINAL_ID = "31.129";
    public static final String INF_GIFT_EPN_ACC_NO = "31.148";
    public static final String INF_GIFT_FDMS_ALTER_MERCHANTID_BM = "31.127";
    public static final String INF_GIFT_FDMS_ALTER_MERCHANT_ID = "31.140";
    public static final String INF_GIFT_FDMS_MERCHANTID_BM = "31.126";
    public static final String INF_GIFT_FDMS_MERCHANT_ID = "31.139";
    public static final String INF_GIFT_FDMS_TERMINAL_ID = "31.128";
    public static final String INF_GIFT_HARDWARE_TYPE = "31.146";
    public static final String INF_GIFT_PAYMENTECH_MER_ID = "31.137";
    public static final String INF_GIFT_PAYMENTE_CH_ROUTING_NUM = "31.123";
    public static final String INF_GIFT_PAYMENT_PROCESSOR = "31.119";
    public static final String INF_GIFT_PROCESSOR_COUNT = "31.340";
    public static final String INF_GIFT_PROCESSOR_DATA = "31.339";
    public static final String INF_GIFT_PROCESSOR_ID = "31.231";
    public static final String INF_GIFT_PROCESSOR_MCC_CODE = "31.337";
    /**
     * The digits in these names are not indexes: terminal ids 2 and 5 to 9 take "31.341" to
     * "31.346" in order, and no 1, 3 or 4 variant exists in this class.
     */
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID2 = "31.341";
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID5 = "31.342";
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID6 = "31.343";
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID7 = "31.344";
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID8 = "31.345";
    public static final String INF_GIFT_PROCESSOR_TERMINAL_ID9 = "31.346";
    public static final String INF_GIFT_RESTRICT_KEY = "31.149";
    public static final String INF_GIFT_ROUTING_DATA = "31.143";
    public static final String INF_GIFT_SECONDARY_PROCESSOR = "31.152";
    public static final String INF_GIFT_SERVICE_ID = "31.141";
    public static final String INF_GIFT_SHARING_GROUP = "31.338";
    public static final String INF_GIFT_STATUS = "31.144";
    public static final String INF_GIFT_STR_SVS_DIVISION_CODE = "31.134";
    public static final String INF_GIFT_STR_SVS_MERCHANT_NUMBER = "31.124";
    public static final String INF_GIFT_STR_SVS_PWD = "31.121";
    public static final String INF_GIFT_STR_SVS_ROUTING_ID = "31.122";
    public static final String INF_GIFT_STR_SVS_STORE_NUMBER = "31.135";
    public static final String INF_GIFT_STR_SVS_USER_NAME = "31.120";
    public static final String INF_GIFT_TERMINAL_NUMBER = "31.138";
    public static final String INF_GIFT_TEST_MERCHANT = "31.125";
    public static final String INF_GIFT_TRANSACTION_LIST = "31.188";
    /**
     * INF_HOST_IP1 "31.312" and INF_HOST_IP2 "31.313" are different keys from HOST_IP1 "3.26" and
     * HOST_IP2 "3.27".
     */
    public static final String INF_HOST_IP1 = "31.312";
    public static final String INF_HOST_IP2 = "31.313";
    public static final String INF_HOST_PWD = "31.218";
    public static final String INF_HOST_USERNAME = "31.217";
    public static final String INF_ICICI_MERCHANT_TYPE = "31.70";
    public static final String INF_INITAUTODOWNLOAD = "31.227";
    public static final String INF_INSTANCE_PROGRAM_FLAG = "31.30";
    public static final String INF_ISMERCHANT_PLCC_TESTACCOUNT = "31.238";
    public static final String INF_JCB = "31.20";
    public static final String INF_KEY_EXCHANGE_FLAG = "31.232";
    public static final String INF_LOYALTY_CHECK = "31.28";
    public static final String INF_LOYALTY_MANAGEMENT_FLAG = "31.38";
    public static final String INF_MAC_ADDRESS = "31.228";
    public static final String INF_MASTER_CARD = "31.16";
    public static final String INF_MERCHANT_CHK_DEBIT_CARD = "31.25";
    public static final String INF_MERCHANT_CHK_PREPAID_CARD = "31.43";
    public static final String INF_MERCHANT_CHK_STOREDVALUE_GIFT = "31.13";
    public static final String INF_MERCHANT_TYPE = "31.9";
    public static final String INF_MFD_BUSINESS_BANK = "31.347";
    public static final String INF_MM_MERCHANT_ID = "31.6";
    public static final String INF_MM_SETTLEMENT_TYPE = "31.42";
    public static final String INF_NAME = "31.8";
    /**
     * The deferred-pay keys are the allow flag "31.348", then three, six, nine and twelve months
     * at "31.349" to "31.352".
     */
    public static final String INF_NINE_MONTHS_DEFERRED_PAY = "31.351";
    public static final String INF_P2PE_HSM_KEY = "31.234";
    public static final String INF_PAYMENTECH_TER_ID = "31.67";
    public static final String INF_PAYMENT_TYPE = "31.40";
    public static final String INF_PIN_ENABLE_FLAG_LIST = "31.191";
    public static final String INF_PLCC_CHECK = "31.201";
    public static final String INF_PLCC_ORIGINATOR_ID = "31.239";
    public static final String INF_PLCC_PROCESOR_NAME = "31.203";
    public static final String INF_PLCC_PROCESSOR_ACCOUNT_NAME = "31.235";
    public static final String INF_PLCC_PROCESSOR_ACC_PASS = "31.236";
    public static final String INF_PLCC_PROCESSOR_CLIENT_NAME = "31.241";
    public static final String INF_PLCC_PROCESSOR_ID = "31.202";
    public static final String INF_PLCC_STORE_NUMBER = "31.237";
    public static final String INF_PLCC_TRANSACTION_LIST = "31.240";
    public static final String INF_PREPAID_ACCOUNT_NUMBER = "31.328";
    public static final String INF_PREPAID_APPLICATION_ID = "31.324";
    public static final String INF_PREPAID_CARD_LIST = "31.189";
    public static final String INF_PREPAID_CARD_POSA_LIST = "31.190";
    public static final String INF_PREPAID_CONNECTIVITY_TYPE = "31.326";
    public static final String INF_PREPAID_DID = "31.325";
    public static final String INF_PREPAID_PAYMENT_TYPE = "31.333";
    public static final String INF_PREPAID_PROCESSOR = "31.26";
    public static final String INF_PREPAID_PROCESSOR_DATAWIRE_MERCHANT_ID = "31.320";
    public static final String INF_PREPAID_PROCESSOR_DATAWIRE_TERMINAL_ID = "31.322";
    public static final String INF_PREPAID_PROCESSOR_ID = "31.315";
    public static final String INF_PREPAID_PROCESSOR_MCC_CODE = "31.318";
    public static final String INF_PREPAID_PROCESSOR_MERCHANT_ID = "31.319";
    public static final String INF_PREPAID_PROCESSOR_NAME = "31.316";
    public static final String INF_PREPAID_PROCESSOR_TERMINAL_ID = "31.321";
    public static final String INF_PREPAID_SECURITY_CODE = "31.327";
    public static final String INF_PREPAID_SERVICE_ID = "31.323";
    public static final String INF_PREPAID_SHARING_GROUP = "31.329";
    public static final String INF_PREPAID_TEST_ACCOUNT = "31.317";
    public static final String INF_PROCESSOR_ID = "31.27";
    public static final String INF_REF_WO_SALE = "31.58";
    /**
     * The INF_ reserve keys are "31.222" to "31.224"; IMF_RESERVE1 and IMF_RESERVE2 are separate,
     * at "32.120" and "32.121".
     */
    public static final String INF_RESERVE1 = "31.222";
    public static final String INF_RESERVE2 = "31.223";
    public static final String INF_RESERVE3 = "31.224";
    public static final String INF_SETTLEMENT_TYPE_MENU = "31.59";
    public static final String INF_SIX_MONTHS_DEFERRED_PAY = "31.350";
    public static final String INF_SOFTWARE_VERSION = "31.214";
    public static final String INF_STARTDATETIME = "31.220";
    public static final String INF_STATUS = "31.196";
    public static final String INF_SUB_PROCESSOR_TERMINAL_ID = "31.68";
    public static final String INF_SWEEPS_TAKE_NUMBER_CHECK = "31.61";
    public static final String INF_SYSTEM_PWD_FLAG = "31.72";
    public static final String INF_TEMPLATE_PATH = "31.216";
    public static final String INF_TERMINAL_TYPE = "31.64";
    public static final String INF_TEST_MERCHANT = "31.10";
    public static final String INF_THREE_MONTHS_DEFERRED_PAY = "31.349";
    /**
     * Five time-zone keys have unrelated values: INF_TIMES_ZONE "31.219", INF_TIME_ZONE "31.117",
     * INF_TIME_ZONE_NAME "31.22", INF_ZONE_ID "31.118" and TIMEZONE "3.8".
     */
    public static final String INF_TIMES_ZONE = "31.219";
    public static final String INF_TIME_ZONE = "31.117";
    public static final String INF_TIME_ZONE_NAME = "31.22";
    public static final String INF_TRANSACTION_LIST = "31.186";
    public static final String INF_TRIGGERED_BY = "31.226";
    public static final String INF_TWELVE_MONTHS_DEFERRED_PAY = "31.352";
    public static final String INF_UPDATE_TEMPLATE = "31.62";
    public static final String INF_VISA = "31.17";
    public static final String INF_ZIPCODE = "31.3";
    public static final String INF_ZONE_ID = "31.118";
    public static final String ING_INJECTED_SER_NO = "15.6";
    public static final String INPUT_DATA_TYPE = "12.59";
    public static final String INSTALLATION_TYPE = "91.2.3";
    public static final String INSURRER_ID = "12.5";
    /**
     * The "302." keys are this token "302.32" and the split and tip keys "302.44" to "302.46".
     */
    public static final String INTEROPERABLETOKEN = "302.32";
    public static final String INVOICE_NUMBER = "5.1";
    public static final String ISSUERNUMBER = "350.3.4";
    public static final String IVR_TICKET_NUMBER = "4.91";
    public static final String JOB_ID = "14.7";
    public static final String JOB_ID_ASSET = "92.19.26";
    public static final String JOB_NUMBER = "14.3";
    public static final String KEYED_ENTRY_REASON_CODE = "4.48";
    public static final String KEY_DETAILS = "3.41";
    public static final String KEY_EXCHANGE_REASON = "3.37";
    public static final String KEY_EXCHANGE_STATUS = "75.9";
    public static final String KEY_EXPIRY = "92.7.5";
    public static final String KI_TYPE = "4.45";
    public static final String KSN = "4.17";
    public static final String KSNBLOCK = "350.3.7";
    public static final String KSN_DIGITS = "91.1.14";
    public static final String LABEL_CARDDATA = "4.34";
    /**
     * LANGUAGEINDICATOR "300.60" differs from LANGUAGE_INDICATOR "3.4", INF_DB_LANGUAGE_INDICATOR
     * "31.69" and DBP_TR_LANGUAGE_INDICATOR "33". PROCESSING_MODE takes the next index, "300.61".
     */
    public static final String LANGUAGEINDICATOR = "300.60";
    public static final String LEVEL3CAPABLE = "301.17";
    /**
     * Holds "7.4", the same value as FORM_FACTOR_TICKET_COUNT, so both names address one slot.
     */
    public static final String LEVEL_3_PRODUCT_COUNT = "7.4";
    public static final String LICENSE_NUMBER = "14.6";
    public static final String LOGGED_IN_STATE = "12.65";
    public static final String LOG_UPLOAD_MOD = "92.19.65";
    public static final String LOOKUP_FLAG = "6.49";
    public static final String LOOKUP_TYPE = "6.62";
    /**
     * The LOYALITY_ keys are message "74.1", amount "74.2" and point "74.3", the only "74." keys
     * in this class.
     */
    public static final String LOYALITY_AMOUNT = "74.2";
    public static final String LOYALITY_MESSAGE = "74.1";
    public static final String LOYALITY_POINT = "74.3";
    public static final String MASKED_CARD_DATA = "72.18";
    public static final String MESSAGE_ID = "12.52";
    public static final String MOBILE_IP = "92.20.1";
    public static final String MOBILE_PORT = "92.20.2";
    public static final String MOBILE_SERVICE_PORT = "92.20.3";
    public static final String MONETARY_UNIT = "12.43";
    public static final String MONOGRAM_AMOUNT = "7.16";
    public static final String MONTHLY_DEBT_AMOUNT = "12.56";
    public static final String Manual_Entry_Card_Type = "92.2.11";
    public static final String NAME_ON_CARD = "12.50";
    public static final String NEGATIVE_CARD_FLAG = "73.4";
    public static final String NOT_SO_GOOD_FLAG = "73.3";
    public static final String OAUTH_CLIENT_ID = "92.7.17";
    /**
     * OAUTH_ENABLE "93.1.225" sits outside the "92.7." OAuth keys. "93.1." also holds BRAND_NAME
     * "93.1.67" and DOWNLOAD_FILE_SIZE "93.1.103".
     */
    public static final String OAUTH_ENABLE = "93.1.225";
    public static final String OAUTH_PRIMARY_IP = "92.7.19";
    public static final String OAUTH_SECONDARY_IP = "92.7.20";
    public static final String ODOMETER = "14.1";
    public static final String OFFLINE_TICKET_NUMBER = "4.30";
    public static final String ONE_ORDER_TOKEN = "4.103";
    public static final String ONE_TIME_TRANSACTION_TOKEN = "4.44";
    public static final String OPEN_TO_BUY = "72.24";
    public static final String OPEN_TO_PAY_AMOUNT = "72.23";
    /**
     * The ORDER_ keys under "18." fill "18.1" to "18.28". INCIRCLE_AMOUNT takes "18.29".
     */
    public static final String ORDER_ACQUIRER_REFERENCE_NUMBER = "18.11";
    public static final String ORDER_APPROVAL_CODE = "18.4";
    public static final String ORDER_AUTH_SOURCE_CODE = "18.2";
    public static final String ORDER_AVS_RESULT_CODE = "18.5";
    public static final String ORDER_CLASS_ID = "18.27";
    public static final String ORDER_COMMERCIAL_CARD_INDICTOR = "18.8";
    public static final String ORDER_CREDIT_PLAN = "18.12";
    public static final String ORDER_DATE = "7.11";
    public static final String ORDER_DELIVERY_DATE = "18.15";
    public static final String ORDER_DEPARTMENT_ID = "18.28";
    public static final String ORDER_MASTERCARD_TIC = "18.10";
    public static final String ORDER_MERCHANT_TRANSACTION_CODE = "18.18";
    public static final String ORDER_MISC_INDICATOR = "18.22";
    public static final String ORDER_MODAL_YEAR = "18.21";
    public static final String ORDER_MODLE_NUMBER = "18.19";
    public static final String ORDER_PROCESSOR_RESPONSE_CODE = "18.3";
    public static final String ORDER_PRODUCT_NUMBER = "18.20";
    public static final String ORDER_PROMO_CODE = "18.13";
    public static final String ORDER_PURCHASE_ORDER_NUMBER = "18.24";
    public static final String ORDER_RETURN_ACI = "18.1";
    public static final String ORDER_RRN = "18.26";
    public static final String ORDER_SALES_REP_ID = "18.16";
    public static final String ORDER_SALE_CHECK_NUMBER = "18.23";
    public static final String ORDER_SALE_DATE = "18.14";
    public static final String ORDER_SPEND_QUALIFIER_INDICATOR = "18.9";
    public static final String ORDER_STATUS_CODE = "12.108";
    public static final String ORDER_TRANSACTION_DESCRIPTION = "18.25";
    public static final String ORDER_TRANSACTION_IDENTIFIER = "18.6";
    public static final String ORDER_TRANSACTION_TIME = "18.17";
    public static final String ORDER_VALIDATION_CODE = "18.7";
    public static final String ORGNL_SUB_TRANS_TYPE = "4.90";
    public static final String ORIGINAL_AURUSPAY_TICKET_NUMBER = "4.24";
    public static final String ORIGINAL_TRANSACTION_AMOUNT = "72.19";
    public static final String ORIGINAL_TRANSACTION_ID = "4.68";
    public static final String ORIGINAL_TRANSACTION_TYPE = "72.20";
    public static final String OS_VERSION = "3.7";
    public static final String OTHER_AMOUNT = "7.18";
    public static final String OTHER_SETUP_MENU = "92.16.5";
    public static final String OUTPUT_TOKEN_TYPE = "12.60";
    public static final String P2PE_FLAG1 = "92.22.3";
    public static final String PARTIAL_CARD = "72.14";
    public static final String PARTIAL_RECEIPT_TOKEN = "71.4.1";
    /**
     * The partial-tender flag "72.10" comes just before its amount "72.11", and PARTIAL_CARD is
     * "72.14".
     */
    public static final String PARTIAL_TENDER_AMOUNT = "72.11";
    public static final String PARTIAL_TENDER_FLAG = "72.10";
    public static final String PARTNER_EMP_NUMBER = "12.10";
    public static final String PARTNER_NUMBER = "12.9";
    /**
     * The "92.21." password settings are PASSWORD_QUARTER 1, PASSWORD_EXPIRY 2 and PASSWORD 3.
     * PASSWORD_MENU is "92.16.6".
     */
    public static final String PASSWORD = "92.21.3";
    public static final String PASSWORD_EXPIRY = "92.21.2";
    public static final String PASSWORD_MENU = "92.16.6";
    public static final String PASSWORD_QUARTER = "92.21.1";
    public static final String PAYMENT_HANDLE = "75.18";
    public static final String PAYMENT_ID = "75.11";
    public static final String PAYMENT_MODE = "4.52";
    public static final String PAYMENT_OPTION_TOKEN = "75.10";
    public static final String PICKUP_STATE = "12.69";
    public static final String PICKUP_STORE = "12.68";
    /**
     * PINBLOCK "350.3.6" and PIN_BLOCK "4.16" are different keys whose names differ only by an
     * underscore.
     */
    public static final String PINBLOCK = "350.3.6";
    public static final String PIN_BLOCK = "4.16";
    public static final String PIN_BYPASS_FLAG = "92.3.5";
    public static final String PIN_ENCRYPT = "92.7.2";
    public static final String PIN_PROMPT_THREASHOLD = "92.3.3";
    public static final String PLAN_NUMBER = "12.55";
    public static final String PLCC_CREDIT_TID = "92.11.3";
    public static final String PLCC_DEBIT_TID = "92.11.4";
    public static final String PLCC_PASS_CODE = "4.56";
    public static final String PLCC_SEQUENCE_NUMBER = "4.62";
    /**
     * Holds "92.6.7", the same value as SM_ALERT_WAIT, and the next key holds "92.6.8", the same
     * as SM_ALERT_INTERVAL.
     */
    public static final String PLCC_SNF_THRESHOLD = "92.6.7";
    public static final String PLCC_SNF_TRANSACTION_LIMIT = "92.6.8";
    public static final String POS_COM_MODE = "92.19.9";
    public static final String POS_EXPRESS_TYPE = "12.23";
    public static final String POS_FEATURED_LIST_FLAG = "92.22.5";
    public static final String POS_ID = "5.13";
    public static final String POS_TID = "5.16";
    public static final String PREPAID_ADMIN_MENU = "92.15.2";
    public static final String PREPAID_DATAWIRE_TID = "92.11.15";
    public static final String PREPAID_MENU = "92.15.1";
    public static final String PREPAID_TID = "92.11.14";
    public static final String PRESALE_DATE = "4.51";
    /**
     * The main PRES_ block starts here, in alphabetical order. Its values reuse DBP_ strings: this
     * "110" equals DBP_TR_OFF_APPROVAL_CODE, so the two sets cannot share one container without
     * collisions.
     */
    public static final String PRES_ACCOUNT_DATA_INFORMATION = "110";
    public static final String PRES_ACH_AMOUNT_USED = "5";
    public static final String PRES_ACH_ID = "90";
    public static final String PRES_ACI_INDICATOR = "73";
    public static final String PRES_AMOUNT = "85";
    public static final String PRES_APPROVAL_CODE = "19";
    public static final String PRES_APPROVED_AMOUNT = "9";
    public static final String PRES_APPROVED_CREDIT_LIMIT = "109";
    public static final String PRES_AURSUPAY_TICKET_NUMBER = "44";
    public static final String PRES_AURUSPAY_DATE = "15";
    public static final String PRES_AURUSPAY_TRANSACTION_ID = "82";
    public static final String PRES_AUTHORIZATION_SOURCE = "32";
    public static final String PRES_AUTH_NETWORK_ID = "130";
    public static final String PRES_AUTH_NETWORK_NAME = "158";
    public static final String PRES_AVS_RESPONSE_CODE = "37";
    public static final String PRES_BALANCE_AMOUNT = "6";
    public static final String PRES_BALANCE_TRANSFERED_GCNUMBER = "89";
    public static final String PRES_BANKNET_REF_NUMBER = "64";
    public static final String PRES_BANKNET_SETTLEMENT_DATE = "63";
    public static final String PRES_BATCH_NUMBER = "25";
    public static final String PRES_BILLING_CONTROL_NUMBER = "141";
    public static final String PRES_BUSINESS_IDENTIFIER = "76";
    public static final String PRES_CARDHOLDER_IDCODE = "12";
    public static final String PRES_CARDTYPE_ID = "11";
    public static final String PRES_CARD_ACTIVATEDAT = "86";
    public static final String PRES_CARD_LEVEL_RESULT = "104";
    public static final String PRES_CARD_USEDAT = "84";
    public static final String PRES_CASHBACK_AMOUNT = "8";
    public static final String PRES_CASH_AMOUNT_USED = "4";
    public static final String PRES_CHECK_TRACE_ID = "140";
    public static final String PRES_CHK_DENIAL_RECORD_NUMBER = "149";
    public static final String PRES_CHK_RETURN_CHECK_NOTE = "150";
    public static final String PRES_CHK_TRANSIT_NUMBER = "148";
    public static final String PRES_COMMERCIAL_CARD_RESP_IND = "105";
    public static final String PRES_COMMERCIAL_DATA = "35";
    public static final String PRES_CREATED_DATE = "65";
    public static final String PRES_CURRENCY_CODE = "13";
    /**
     * Response counterpart of DBP_CURRENT_REQUEST_POINTER: "41.1" is the pointer, "41.2" the data
     * and "41.0" the counter. "41" on its own is PRES_CVV_RESPONSE_CODE.
     */
    public static final String PRES_CURRENT_RESPONSE_POINTER = "41.1";
    public static final String PRES_CUSTOMER_ACCOUNT_NUMBER = "122";
    public static final String PRES_CUSTOMER_ADDRESSLINE1 = "123";
    public static final String PRES_CUSTOMER_ADDRESSLINE2 = "124";
    public static final String PRES_CUSTOMER_BUSINESS_PHONE = "129";
    public static final String PRES_CUSTOMER_CITY = "125";
    public static final String PRES_CUSTOMER_FIRST_NAME = "119";
    public static final String PRES_CUSTOMER_HOME_PHONE = "128";
    public static final String PRES_CUSTOMER_LAST_NAME = "121";
    public static final String PRES_CUSTOMER_MIDDLE_INITIAL = "120";
    public static final String PRES_CUSTOMER_RECORD_COUNT = "118";
    public static final String PRES_CUSTOMER_REFERENCE_NUMBER = "36";
    public static final String PRES_CUSTOMER_STATE = "126";
    public static final String PRES_CUSTOMER_TOKEN = "43";
    public static final String PRES_CUSTOMER_ZIP = "127";
    public static final String PRES_CVVERROR_CODE = "133";
    public static final String PRES_CVV_RESPONSE_CODE = "41";
    public static final String PRES_DECLINED_BY = "81";
    public static final String PRES_DECLINED_TRANSACTION_ID = "79";
    public static final String PRES_DISC_PINENTRY_CAPABILITY = "137";
    public static final String PRES_DISC_POS_ENTRY_MODE = "136";
    public static final String PRES_DISC_PROC_CODE = "134";
    public static final String PRES_DISC_STAN = "135";
    public static final String PRES_DONATION_AMOUNT = "46";
    public static final String PRES_EARLIEST_BENEFIT_EXPIRATION_DATE = "139";
    public static final String PRES_EBT_BALANCE_INFO = "138";
    public static final String PRES_ECA_STATUS_CODE = "144";
    public static final String PRES_ECHO_DATA = "152";
    public static final String PRES_ECOM_TOKEN = "147";
    public static final String PRES_EMV_DATA = "107";
    public static final String PRES_ENTRY_DATASOURCE = "10";
    public static final String PRES_ERROR_MESSAGE = "92";
    /**
     * The ordinal amounts take "99" to "102", so the nth amount is 98 plus n: PRES_THIRD_AMOUNT is
     * "101".
     */
    public static final String PRES_FIRST_AMOUNT = "99";
    public static final String PRES_FOURTH_AMOUNT = "102";
    public static final String PRES_GIFTCARD_NUMBER = "87";
    public static final String PRES_HEADER = "112";
    public static final String PRES_INVOICE_NO = "30";
    public static final String PRES_ISACH_APPLIED = "50";
    public static final String PRES_ISSUER_ACCOUNT_RESULT = "77";
    public static final String PRES_ISSUER_ERROR_CODE = "78";
    public static final String PRES_ISSUER_RESPONSE_CODE = "71";
    public static final String PRES_ISSUER_TRANSACTION_ID = "72";
    public static final String PRES_KEY_UPD_IND = "159";
    public static final String PRES_LAST_NAME = "114";
    public static final String PRES_LOCAL_DATE = "94";
    public static final String PRES_LOCAL_TIME = "95";
    public static final String PRES_LOCAL_TRANSACTION_TIME = "57";
    public static final String PRES_MARKET_DATA = "74";
    public static final String PRES_MARKET_IDENTIFIER = "106";
    public static final String PRES_MERCHANT_MESSAGE = "143";
    public static final String PRES_MICR_SEQUENCE_NUMBER = "151";
    public static final String PRES_MODIFIED_DATE = "53";
    public static final String PRES_NETWORK_RES_INDICATOR = "67";
    public static final String PRES_NMG_RESP_CODE = "113";
    public static final String PRES_OFF_AURUSPAY_TICKET_NUMBER = "52";
    public static final String PRES_OPEN_TO_BUY = "116";
    public static final String PRES_OPEN_TO_PAY_CASH = "115";
    public static final String PRES_ORIGINAL_TRANSACTION_CODE = "47";
    public static final String PRES_PARENT_TRANSACTION_ID = "21";
    public static final String PRES_PARTIAL_AMOUNT = "91";
    public static final String PRES_POS_DATA = "61";
    public static final String PRES_POS_DATA_CODE = "39";
    public static final String PRES_POS_ENTRY_MODE = "59";
    public static final String PRES_POS_ID = "111";
    public static final String PRES_PRE_ORDER_TKEN_ID = "131";
    public static final String PRES_PROCESSING_CODE = "56";
    public static final String PRES_PROCESSOR_BATCH_NUMBER = "29";
    public static final String PRES_PROCESSOR_ERROR_RESPONSE = "80";
    public static final String PRES_PROCESSOR_GIFT_PIN = "154";
    public static final String PRES_PROCESSOR_ID = "18";
    public static final String PRES_PROCESSOR_MERCHANT_ID = "146";
    public static final String PRES_PROCESSOR_SERVER_NUMBER = "34";
    public static final String PRES_PROCESSOR_TOKEN = "153";
    public static final String PRES_PROCESSOR_TRANS_SEQNUM = "48";
    public static final String PRES_PS2000_DATA = "28";
    public static final String PRES_RECEIPT_URL = "49";
    public static final String PRES_RECORD_NUMBER = "20";
    /**
     * "0" is also MTI and DBP_TR_TRANSACTION_TYPE.
     */
    public static final String PRES_REQUESTED_AMOUNT = "0";
    public static final String PRES_RESPONSE_CHECK_NUMBER = "145";
    public static final String PRES_RESPONSE_CODE = "27";
    public static final String PRES_RESPONSE_DATA = "41.2";
    public static final String PRES_RESPONSE_DATE_TIME = "62";
    public static final String PRES_RESPONSE_FIELD_ID_COUNTER = "41.0";
    public static final String PRES_RESPONSE_MESSAGE = "93";
    public static final String PRES_RETRIEVAL_REFERENCE_NUM = "45";
    public static final String PRES_RETURN_ACI = "96";
    public static final String PRES_RETURN_CHECK_FEE = "142";
    public static final String PRES_SECONDARY_PROCESSOR_ID = "40";
    public static final String PRES_SECOND_AMOUNT = "100";
    public static final String PRES_SERVICE_CODE = "132";
    public static final String PRES_SETTLEMENT_DATE = "16";
    public static final String PRES_SOURCE_REASON_CODE = "75";
    public static final String PRES_STATUS_CODE = "117";
    public static final String PRES_SURCHARGE_AMOUNT = "7";
    public static final String PRES_SURROGATE_KEY = "54";
    public static final String PRES_SYSTEM_TRACE_AUDIT = "58";
    public static final String PRES_TA_IS_PAYLOAD_BASE_64 = "156";
    public static final String PRES_TA_PAYLOAD = "157";
    public static final String PRES_TA_PROCESSOR_RESPONSE_CODE = "108";
    public static final String PRES_TA_STATUS_CODE = "155";
    public static final String PRES_THIRD_AMOUNT = "101";
    public static final String PRES_TICKET_ID = "51";
    public static final String PRES_TIMEZONE_ID = "22";
    public static final String PRES_TIP_AMOUNT = "2";
    public static final String PRES_TIP_PNREF = "31";
    public static final String PRES_TRACK_CONDITION_CODE = "60";
    /**
     * The amount keys fill "1" to "9": transaction, tip, tax, cash used, ACH used, balance,
     * surcharge, cashback and approved amount. Tax "3" is declared apart from the others.
     */
    public static final String PRES_TRANSACTION_AMOUNT = "1";
    public static final String PRES_TRANSACTION_CODE = "38";
    public static final String PRES_TRANSACTION_DATE = "14";
    public static final String PRES_TRANSACTION_QUALIFIER = "66";
    public static final String PRES_TRANSACTION_REFERENCE_NUMBER = "88";
    public static final String PRES_TRANSACTION_SETTLEMENT_STATUS = "33";
    public static final String PRES_TRANSACTION_TYPE_ID = "83";
    public static final String PRES_TRANSANCTION_ID = "97";
    public static final String PRES_TRANS_ADDENDUM_ID = "55";
    public static final String PRES_TRANS_REF_NUMBER = "23";
    public static final String PRES_VALIDATION_CODE = "98";
    public static final String PRES_VERIFICATION_RESULT = "103";
    public static final String PRES_VISA_CARDLEVEL_INDICATOR = "42";
    public static final String PRE_ASSIGNED_SERVICE_HANDLE = "12.48";
    public static final String PRE_AUTHORIZATION_ID = "75.22";
    public static final String PROCESSING_MODE = "300.61";
    public static final String PROCESSOR_BATCH_NUMBER = "4.86";
    public static final String PROCESSOR_COUNTERS = "4.25";
    public static final String PROCESSOR_DECISION = "75.39";
    public static final String PROCESSOR_GIFT_TRANS_PIN = "4.94";
    public static final String PROCESSOR_INFO = "72.15";
    public static final String PROCESSOR_KEY_ID = "75.24";
    public static final String PROCESSOR_MAC_VALUE = "75.8";
    public static final String PROCESSOR_REFERENCE_NUMBER = "72.22";
    public static final String PROCESSOR_RESPONSE_TIMESTAMP = "72.27";
    public static final String PROCESSOR_SEQUENCE_NUMBER = "4.85";
    public static final String PROCESSOR_SEQ_COUNTER = "72.8";
    /**
     * Processor token keys differ in every group: PROCESSOR_TOKEN "4.93", PRES_PROCESSOR_TOKEN
     * "153", DBP_TA_PROCESSOR_TOKEN "96" and IMF_PROCESSOR_TOKEN "32.30".
     */
    public static final String PROCESSOR_TOKEN = "4.93";
    public static final String PROCESSOR_TOKEN_RESP_CODE = "75.35";
    public static final String PROCESSOR_TOKEN_RESP_TEXT = "75.36";
    public static final String PROCESSOR_TOKEN_VALIDITY = "71.8";
    public static final String PROCESS_LINE_ITEMS_FLAG = "12.3";
    public static final String PROC_KEY_ID = "4.75";
    public static final String PRODUCT_DATA = "7.5";
    public static final String PRODUCT_TOTAL = "7.2";
    public static final String PROFILE_ID = "12.97";
    public static final String PROGRAM_CODE = "12.13";
    public static final String PROGRAM_IDENTIFIER = "4.73";
    public static final String PURCHASER_PRESENT_FLAG = "4.47";
    public static final String PURCHASE_PRICE = "6.78";
    public static final String PWD = "71.3.11";
    public static final String Q2_SERVER_REQUEST_TIME = "11.5";
    public static final String REASON_CODE = "75.29";
    public static final String RECEIPT_DATA = "5.10";
    /**
     * RECEIPT_TOKEN "71.4" is the parent by prefix of PARTIAL_RECEIPT_TOKEN "71.4.1", and it is
     * unrelated to IMF_RECEIPT_TOKEN "32.114".
     */
    public static final String RECEIPT_TOKEN = "71.4";
    public static final String REFERENCE_ID = "12.30";
    public static final String REFERENCE_NUMBER = "5.3";
    public static final String REFERRAL_DIAL_INFO = "72.39";
    public static final String REGISTRATION_DATETIME = "303.27";
    public static final String REGISTRATION_PROMPT_DETAIL = "73.2";
    /**
     * The rental fields "19.1" to "19.5" (city, state, country, date, time) come back as return
     * fields nine higher, so RENTAL_DATE "19.4" pairs with RETURN_DATE "19.13".
     */
    public static final String RENTAL_AGREEMENT_NO = "19.17";
    public static final String RENTAL_CITY = "19.1";
    public static final String RENTAL_CLASS_ID = "19.8";
    public static final String RENTAL_COUNTRY = "19.3";
    public static final String RENTAL_DATE = "19.4";
    public static final String RENTAL_DURATION = "19.6";
    public static final String RENTAL_EXTRA_CHARGE = "19.7";
    public static final String RENTAL_STATE = "19.2";
    public static final String RENTAL_TAX_INDICATOR = "19.9";
    public static final String RENTAL_TIME = "19.5";
    public static final String RENTER_NAME = "19.16";
    public static final String REPORT_BEFORE_STTLEMENT = "92.8.4";
    public static final String REQUESTEDTIPAMOUNT = "302.46";
    public static final String REQUESTED_FUNCTION = "12.22";
    public static final String REQUEST_APPROVAL_CODE = "4.76";
    public static final String REQUEST_BARCODE_DATA = "4.114";
    /**
     * REQUEST_ID "75.30" and IMF_REQUEST_ID "32.65" are different keys, and so is
     * UNIQUE_REQUEST_ID "11.1".
     */
    public static final String REQUEST_ID = "75.30";
    /**
     * Holds "71.10", the same value as ECOMM_TOKEN, so both names address one slot.
     */
    public static final String REQUEST_TOKEN = "71.10";
    public static final String REQ_CARD_HOLDER_NAME = "4.92";
    public static final String REQ_CASHBACK_FEES = "4.131";
    public static final String REQ_PARAM_DCC_EXCHANGE_RATE = "4.110";
    public static final String REQ_PARAM_DCC_FOREIGN_AMOUNT = "4.111";
    public static final String REQ_PARAM_DCC_FOREIGN_CURRENCY_CODE = "4.109";
    public static final String REQ_PARAM_DCC_OFFERED = "4.112";
    public static final String REQ_PARAM_ENTRY_SOURCE = "12.104";
    public static final String REQ_RETRIVAL_REFERENCE_NUMBER = "4.102";
    public static final String REQ_TYPE_INDICATOR = "72.93.2";
    public static final String RESERVED1 = "12.57";
    public static final String RESPONSE_CHECK_NUMBER = "72.48";
    public static final String RESP_PROCESSOR_TOKEN = "71.7";
    public static final String RETAILER_ID = "12.34";
    public static final String RETURN_CHECK_FEE = "72.44";
    public static final String RETURN_CHECK_NOTE = "72.49";
    public static final String RETURN_CITY = "19.10";
    public static final String RETURN_COUNTRY = "19.12";
    public static final String RETURN_DATE = "19.13";
    public static final String RETURN_STATE = "19.11";
    public static final String RETURN_TIME = "19.14";
    public static final String REVERSAL_IDENTIFIER = "4.23";
    public static final String REVERSAL_REASON = "4.39";
    public static final String RFID_FLAG = "92.22.1";
    public static final String ROUNTING_NUMBER = "13.3";
    public static final String RSA_FLAG = "4.63";
    public static final String RSA_KEY_DIGEST = "75.23";
    public static final String RSA_KEY_EXPIRATION_FLAG = "75.7";
    public static final String RSA_KEY_FLAG = "10.2";
    public static final String SCREEN_TIMEOUT = "92.22.13";
    public static final String SECONDARY_BYPASS_REASON_CODE = "12.20";
    public static final String SECONDARY_CARD_VALIDATION = "12.19";
    public static final String SECONDARY_CARD_VALIDATION_CODE = "12.26";
    public static final String SECONDARY_ID = "12.17";
    public static final String SECONDARY_ID_EXPIRATION_DATE = "12.18";
    public static final String SECRET_KEY = "92.7.18";
    public static final String SELECTED_DEVICE_TYPE = "92.20.6";
    public static final String SERVICES_TOTAL = "7.1";
    public static final String SERVICE_IDENTIFIER = "72.93.1";
    public static final String SERVICE_RESTRICTION_CODE = "14.12";
    public static final String SESSION_ID_REQ = "12.63";
    public static final String SESSION_URL = "71.13";
    public static final String SESSION_VALIDITY = "71.12";
    public static final String SETTLEMENT_MODE = "92.8.2";
    public static final String SHIPPING_ADDRESS1 = "6.20";
    public static final String SHIPPING_ADDRESS2 = "6.21";
    public static final String SHIPPING_CELL_NUMBER = "6.26";
    public static final String SHIPPING_CITY = "6.22";
    public static final String SHIPPING_COMPANY = "6.29";
    public static final String SHIPPING_COUNTRY = "6.24";
    public static final String SHIPPING_EMAIL_ID = "6.27";
    public static final String SHIPPING_FIRST_NAME = "6.17";
    public static final String SHIPPING_LAST_NAME = "6.19";
    public static final String SHIPPING_METHOD = "6.28";
    public static final String SHIPPING_MIDDLE_NAME = "6.18";
    public static final String SHIPPING_STATE = "6.23";
    public static final String SHIPPING_ZIP_CODE = "6.25";
    /**
     * The signature keys are data "9.1", total chunk count "9.2" and current chunk "9.3". A prefix
     * test of startsWith("9") would also match every "91." and "92." key.
     */
    public static final String SIGNATURE_CURRENT_CHUNK = "9.3";
    public static final String SIGNATURE_DATA = "9.1";
    public static final String SIGNATURE_PROMPT_THRESHOLD = "92.4.3";
    public static final String SIGNATURE_RECEIPT_FLAG = "75.28";
    public static final String SIGNATURE_SKIP_FLAG = "4.49";
    public static final String SIGNATURE_TOTAL_CHUNK = "9.2";
    public static final String SKIP_SECONDARY_ID = "12.21";
    public static final String SM_ALERT_MODE = "92.9.2";
    public static final String SM_PRIMARY_PORT = "92.9.5";
    public static final String SM_PRIMARY_URL = "92.9.3";
    public static final String SM_SECONDARY_PORT = "92.9.6";
    public static final String SM_SECONDARY_URL = "92.9.4";
    public static final String SNF_BATCH_LIMIT = "92.6.6";
    public static final String SNF_REFUND_THRESHOLD = "92.6.15";
    /**
     * The SNF limits take "92.6.2", "92.6.3", "92.6.6" and "92.6.15". ALLOW_SNF "92.6.1" heads
     * this group.
     */
    public static final String SNF_THRESHOLD = "92.6.2";
    public static final String SNF_TRANSACTION_LIMIT = "92.6.3";
    public static final String SNF_TRANS_TYPE = "92.6.12";
    public static final String SNF_UPLOAD_MOD = "92.19.64";
    public static final String SOFTWARE_VERSION = "3.5";
    public static final String SOURCE_CVV = "4.60";
    public static final String SOURCE_LOCATION = "12.41";
    public static final String SOURCE_POST_BACK_URL = "12.2";
    public static final String SOURCE_SYSTEM = "12.40";
    /**
     * The SOURCE_ keys are spread out: transaction id "12.1", post-back URL "12.2", and system,
     * location and user at "12.40" to "12.42". SOURCE_CVV is "4.60".
     */
    public static final String SOURCE_TRANSACTION_ID = "12.1";
    public static final String SOURCE_USER = "12.42";
    public static final String SPLITPAYMENTNUM = "302.45";
    public static final String SPLITTYPE = "302.44";
    public static final String SPRINT_SOURCE_TRANSACTION_ID = "12.37";
    public static final String STATEIDENTIFIER = "350.3.1";
    public static final String STATUS_CODE = "91.1.6";
    public static final String STATUS_FOR_REQUEST = "12.7";
    public static final String STATUS_MESSAGE = "91.1.7";
    public static final String STORE_CARD_FLAG = "xyz.4";
    public static final String SUBMITTED_ACCOUNT_ID = "12.45";
    public static final String SUB_CARD_TYPE = "72.87";
    /**
     * "12.86" is unrelated to SUB_TRANSACTION_TYPE "4.36", although the names differ only by two
     * swapped letters.
     */
    public static final String SUB_TRANSACTION_TPYE = "12.86";
    /**
     * Holds "4.36", the same value as SUB_TRANS_TYPE on the next line, so both names address one
     * slot.
     */
    public static final String SUB_TRANSACTION_TYPE = "4.36";
    public static final String SUB_TRANS_TYPE = "4.36";
    public static final String SUB_WALLET_IDENTIFIER = "12.102";
    public static final String SUPPORTED_DEVICE_TYPE = "92.20.5";
    public static final String SUPPORT_AMEX = "92.22.8";
    public static final String SUPPORT_EMV = "92.22.6";
    public static final String SUPPORT_PERSISTENT_NON_PERSISTENT_SOCKET = "92.1.24";
    public static final String SUPPORT_RSA = "92.22.7";
    public static final String SURVEY_DATA = "5.12";
    public static final String SURVEY_THRESHOLD = "92.10.2";
    public static final String SYSTEM_DIVISION = "12.46";
    public static final String TAB_MENU = "92.16.4";
    public static final String TARRIFF_AMOUNT = "7.17";
    public static final String TAX_EXEMPT_FLAG = "7.12";
    public static final String TEMPLATE_ID = "12.85";
    public static final String TICKET_NUMBER = "4.29";
    public static final String TIMEOUT_DURATION = "72.31";
    /**
     * TIP_AMOUNT "4.6" is unrelated to DBP_TR_TIP_AMOUNT "8", PRES_TIP_AMOUNT "2" and
     * REQUESTEDTIPAMOUNT "302.46".
     */
    public static final String TIP_AMOUNT = "4.6";
    public static final String TIP_FLAG = "92.5.1";
    public static final String TOKEN_BYPASS_FLAG = "12.73";
    public static final String TOTAL_DISCOUNT = "7.3";
    public static final String TOTAL_TICKET_AMOUNT = "4.64";
    /**
     * Holds "4.4.5", the same value as TRACK1_DATA, so both names address one slot.
     */
    public static final String TRACK_1_DATA = "4.4.5";
    public static final String TRANSACTION_FOR = "12.32";
    public static final String TRANSACTION_SOURCE = "12.128";
    public static final String TRANSACTION_STATUS = "4.58";
    public static final String TRANSACTION_STATUS_FLAG = "4.99";
    public static final String TRANSACTION_TOKEN_VALIDITY = "71.6";
    public static final String TRIGGER_TYPE = "91.1.18";
    /**
     * The root of the "11." group, which runs from this key "11.1" to the server request time
     * "11.5".
     */
    public static final String UNIQUE_REQUEST_ID = "11.1";
    public static final String UNIVERSAL_PRODUCT_CODE = "4.71";
    public static final String UPGRADE_INDICATOR = "12.14";
    public static final String UPGRADE_KEY = "12.15";
    public static final String UPGRADE_SOFT_VERSION = "71.3.15";
    public static final String URL_ALTRPYMT_INDICATOR = "12.94";
    public static final String URL_TYPE_FLAG = "12.71";
    public static final String USER_ID = "14.10";
    public static final String USER_NAME = "71.3.10";
    public static final String VEHICLE_ID_NUMBER = "14.11";
    public static final String VEHICLE_NUMBER = "14.2";
    public static final String VOID_TRANS_DETAIL = "72.13";
    /**
     * The wallet keys are spread over "6.50", "12.89" to "12.95" and "72.84" to "72.86", so no
     * single prefix selects them all.
     */
    public static final String WALLET_ALTRPYMT_IDENTIFIER_HOST = "12.89";
    public static final String WALLET_IDENTIFIER = "6.50";
    public static final String WALLET_INVOICE_NUMBER = "72.84";
    public static final String WALLET_OBJECT = "12.95";
    public static final String WALLET_PAYER_ID = "72.86";
    public static final String WALLET_PAYMENT_ID = "72.85";
    public static final String WALLET_TOKEN = "12.90";

    /**
     * The only constructor is private, so the class cannot be instantiated from outside, and no
     * subclass outside its body can compile, because every subclass constructor must call a
     * superclass constructor.
     */
    private DorterioISOFields() {}
}
