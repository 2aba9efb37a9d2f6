/*
 * Holds the constants that other code shares, with no behaviour of its own. The values are integer
 * API ids, "&Name=" field prefixes, angle-bracket response tags, packets framed with text markers,
 * dotted JSON keys and regex patterns. Two Guava collections are built from those texts when the
 * class loads: RESPONSE_CODES_MAPPING maps each status text to a five-digit code, and
 * IMMUTABLE_TAGS lists response tags. Six JSONObject HashMaps start empty. The constructor is
 * private, so every member is used statically. String and int literals are compile-time constants
 * that Java copies into calling classes, so a changed value reaches a caller only once that caller
 * is recompiled.
 */
package com.dorterio.E355.aesdkE355.commonutils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Constants is a class which provides the application wide constants which are required
 * to be shared across the different classes.
 *
 */
public final class Constants {

	/**
	 * Matches a whole amount with one optional leading "+", "-" or "$", digits either plain or
	 * grouped in threes by commas, an optional decimal part, and an optional two-letter or "%"
	 * suffix. "$1,234.56" and "-12.5%" match. "12.5USD" fails because the suffix must be exactly
	 * two letters. "1234,567" fails because comma grouping needs one to three leading digits.
	 * "+$5" fails because only one sign or "$" is allowed. "" fails because at least one digit is
	 * required.
	 */
	public static final String AMOUNT_PATTERN = "^((?:\\+|\\-|\\$)?(?:\\d+|\\d{1,3}(?:\\,\\d{3})*)(?:\\.\\d+)?(?:[a-zA-Z]{2}|\\%)?)$";


	public static final String MAP_DEFAULT_KEY = "DEFAULT";
	//Constants for APIIDs
	public static final int APIID_INIT_AESDK=1001;
	/**
	 * The APIID values, starting with APIID_INIT_AESDK just above, are distinct ints from 1001 to
	 * 1044. No constant holds 1033 or 1038, so code must not treat the range as contiguous, for
	 * example as array offsets.
	 */
	public static final int APIID_RELEASE_SOCKETS=1002;
	public static final int APIID_CLOSE_TRANS_EXT=1003;
	public static final int APIID_CANCEL_TRANSACTION=1004;
	public static final int APIID_CARD_TOKEN=1005;
	public static final int APIID_DISPLAY_MSG=1006;
	public static final int APIID_PED_STATUS=1007;
	public static final int APIID_UPGRADE_PED=1008;
	public static final int APIID_BIN_LOOKUP=1009;
	public static final int APIID_RECORD_IVR=1010;
	public static final int APIID_RESTART_SOCKET=1011;
	public static final int APIID_REFRESH_MAP=1012;
	public static final int APIID_TICKET_DISPLAY=1013;
	public static final int APIID_EMAIL_CONFIRM=1014;
	public static final int APIID_CURR_PED_VERSION=1015;
	public static final int APIID_PED_VERSION_LIST=1016;
	public static final int APIID_AUTH_TRANSACTION=1017;
	public static final int APIID_PED_DIAGNOSTIC=1018;
	public static final int APIID_PED_GET_SIGNATURE=1019;
	public static final int APIID_PED_RESTART=1020;
	public static final int APIID_PHONE_CONFIRM=1021;
	public static final int APIID_SHOW_LIST=1022;
	public static final int APIID_GET_SCP_DETAILS=1023;
	public static final int APIID_BYPASS_SCREEN=1024;
	public static final int APIID_SHOW_SCREEN=1025;
	public static final int APIID_GET_WIC_CARD=1026;
	public static final int APIID_GET_USER_INPUT=1027;
	public static final int APIID_SET_TENDER_BASED_CASHBACK=1028;
	public static final int APIID_FLOOR_LIMIT_OVERRIDE=1029;
	public static final int APIID_LIST_INPUT=1030;
	public static final int APIID_SIGNATURE_STATUS=1031;
	public static final int APIID_STATUS=1032;
	public static final int APIID_WICC_CARD=1034;
	public static final int APIID_OTHER_AMOUNT=1035;
	public static final int APIID_STORED_BATCH=1036;
	public static final int APIID_UPLOAD_STORED_BATCH=1037;
	public static final int APIID_GET_CUSTOMER_ID=1039;
	public static final int APIID_CALIBRATE_CCT=1040;
	public static final int APIID_EMAIL_OPTION=1041;
	public static final int APIID_GET_ACCOUNT_LOOKUP=1042;
	public static final int APIID_PLCC_APPLICATION=1043;
	public static final int APIID_INIT_AESDK_VER_SECOND=1044;

    /**
     * Each field prefix begins with "&" and ends with "=", so appending a value yields one
     * "&Name=value" segment; for example APP_ID + "7" gives "&APPID=7". RESPONSECODE and
     * RESPONSE_CODE hold identical text.
     */
    public static final String AESDK_VERSION="&AESDKVersion=";
	public static final String APP_ID="&APPID=";
	public static final String POS_ID="&POSID=";
	public static final String THREAD_ID="&ThreadID=";
	public static final String RESPONSECODE="&ResponseCode=";
	public static final String RESPONSE_CODE="&ResponseCode=";
	public static final String RESPONSE_TEXT="&ResponseText=";
	public static final int BASE_PORT_VALUE=9700;

	/* Default host values*/
	public static final String DEFAULT_PRIMARY_HOST_URL = "gateway.example";
	public static final String DEFAULT_SECONDARY_HOST_URL = "gateway.example";

	public static final int AESDK_HOST_WAITING_TIME = 30;

	//Constants for Response Codes
	public static final String TRXN_APPROVAL_RESPONSE_CODE="<X>APPROVED<E>";
	/**
	 * Each of these codes is the "<X>" message tag, one exact word or phrase, and the "<E>" tag.
	 * As search text it therefore matches only where the message is exactly that wording and "<E>"
	 * follows at once. "APPROVED" and "APPROVAL" need two separate constants.
	 */
	public static final String TRXN_APPROVAL_RESPONSE_CODE1="<X>APPROVAL<E>";

	public static final String TRXN_DECLINE_RESPONSE_CODE="<X>DECLINE<E>";
	public static final String TRXN_DECLINE_RESPONSE_CODE1="<X>DECLINED-005<E>";
	public static final String TRXN_CANCELLED_RESPONSE_CODE="<X>Transaction Cancelled - Scrn SCrd<E>";
	/**
	 * These are seven-character text markers, not the control characters held in STX_VALUE and
	 * ETX_VALUE. Every ENTERPRISE_ packet below is built by wrapping a keyword between these two
	 * literal markers.
	 */
	public static final String SERIAL_REQ_STX = "<<STX>>";
	public static final String SERIAL_REQ_ETX = "<<ETX>>";

	/**
	 * JSON keys are dotted numeric path strings, not names. JSON_BLACKHAWK_UPC and JSON_UPC hold
	 * the same "4.71", so either finds the same entry.
	 */
	public static final String JSON_BLACKHAWK_UPC="4.71";
	public static final String JSON_AURUSPAYTICKETNUM="4.29";
	public static final String JSON_UPC="4.71";
	public static final String JSON_UPC_ITEMS="4.71.2";
	public static final String JSON_UPC_ITEM="4.71.2.1";
	public static final String JSON_UPC_INDICATOR="4.71.2.1.1";
	public static final String JSON_UPC_PLU_DATA="4.71.2.1.2";
	public static final String JSON_UPC_PRICE="4.71.2.1.3";
	public static final String JSON_UPC_QTY="4.71.2.1.4";
	public static final String JSON_UPC_CAT="4.71.2.1.6";
	public static final String JSON_UPC_SUB_CAT="4.71.2.1.7";

	/**
	 * The "300.57" keys follow the same shape as the UPC tree: a count at ".1", an item list at
	 * ".2", one item at ".2.1", and the item fields at ".2.1.1" through ".2.1.4".
	 */
	public static final String JSON_PD_DATA = "300.57";
	public static final String JSON_PD_DATA_COUNT ="300.57.1";
	public static final String JSON_PD_ITEMS = "300.57.2";
	public static final String JSON_PD_ITEM = "300.57.2.1";
	public static final String JSON_PD_ITEM_ID = "300.57.2.1.1";
	public static final String JSON_PD_ITEM_CAT = "300.57.2.1.2";
	public static final String JSON_PD_ITEM_SUBCAT = "300.57.2.1.3";
	public static final String JSON_PD_ITEM_QTY = "300.57.2.1.4";

	public static final String JSON_UPC_COUNT="4.71.1";
	/**
	 * Despite the PD prefix in its name, this value lies in the "4.71" UPC item path. Its slot 5
	 * falls between JSON_UPC_QTY at ".4" and JSON_UPC_CAT at ".6", not under "300.57".
	 */
	public static final String JSON_PD_ITEM_UOM="4.71.2.1.5";
	public static final String JSON_ORDER_NUMBER="4.72";
	public static final String JSON_PROG_ID="4.73";
	public static final String JSON_CARD_ACTIVATION_DATE="4.74";
	public static final String JSON_TOKENIZEDTRANSACTION="300.38";
	public static final String JSON_EBT_AMOUNT="300.54";
	public static final String JSON_FSA_AMOUNT="300.55";
	public static final String JSON_PRESCRIPTION_DATA="350.57";
	public static final String JSON_AUTHORIZED_AMOUNT = "350.1";
	public static final String JSON_CARDTOKEN = "71.7";
	public static final String JSON_FALLBACK_INDICATOR="350.2";
	public static final String JSON_EMV_IN_TLVE="8.2";
	public static final String JSON_BBD="350.3.2";
	public static final String JSON_BED="350.3.3";
	public static final String JSON_STATE_IDENTIFIER="350.3.1";
	public static final String JSON_ISSUER_NUMBER="350.3.4";
	public static final String JSON_CASHBACK="4.9";
	public static final String JSON_CVB_FLAG="300.59";
	public static final String JSON_CHECK_DEPOSITE_METHOD="13.8";
	public static final String JSON_IssuingEntity="300.78";

	public static final String JSON_ACTION_CODE="300.64";
	public static final String JSON_AUTHCODE="4.91";
	public static final String JSON_SUB_TRANS_TYPE="300.65";
	public static final String JSON_EBT_TYPE="14.13";
	public static final String JSON_EBT_CASH_BALANCE="72.40";

	public static final String JSON_WIC_BLOCK="301.14";
	public static final String JSON_WIC_STATE_ID="301.14.1";
	public static final String JSON_WIC_REASON="301.14.2";
	public static final String JSON_WIC_RESULT="350.3.5";
	public static final String JSON_WIC_ID="300.40";
	public static final String JSON_PROD_CODDE_DATA="300.75";
	public static final String JSON_FILE_TYPE="300.76";
	public static final String JSON_ICC_DATA="300.77";
	public static final String JSON_PROCESSOR_ID="12.64";
	public static final String JSON_ORIGNAL_AP_TICKET="4.68";
	public static final String JSON_RETRIVAL_REFERENCE_NUMBER="4.102";

	public static final String JSON_AVS="300.73";
	public static final String JSON_TRACK2_DATA="300.71";
	public static final String JSON_CARD_EXP_DATE="300.70";
	public static final String JSON_300_72 = "300.72";
	public static final String JSON_300_74 = "300.74";
	public static final String JSON_OFFLINE_AMOUNT="300.69";
	public static final String JSON_OFFLINE_TICKET_NUM="4.30";
	public static final String JSON_CASHBACK_FLAG="300.58";
	public static final String JSON_PROCESSING_MODE="300.61";
	public static final String JSON_LANG_INDICATOR ="300.60";
	public static final String JSON_PROCESS_CARD="300.62";
	public static final String JSON_UPDATE_CCT_CONF="300.63";

	public static final String JSON_SHOW_RES="300.66";
	public static final String JSON_SHOWCHECK_TEXT="300.68";
	public static final String JSON_SHOWCHECK_BOX_TEXT="300.67";

	/**Error code for socket connection*/
	public static final String CCT_CODE_INVALID_RESPONOSE = "INVALID_RESPONOSE_RC";
	/**
	 * These "_RC" texts are not keys of RESPONSE_CODES_MAPPING, so looking them up there returns
	 * null.
	 */
	public static final String CCT_CODE_TXN_COMM_ERROR = "TXN_COMM_ERROR_RC";
	public static final String CCT_CODE_TXN_TIMEDOUT = "TXN_TIMEDOUT_RC";

	/**
	 * Each AESDK_CODE text below is the key RESPONSE_CODES_MAPPING uses, except
	 * AESDK_CODE_FAILURE_MSG. Editing a text therefore changes which map entry it reaches; for
	 * example "COMM ERROR" maps to "50003".
	 */
	public static final String AESDK_CODE_SUCCESS = "SUCCESS";
	public static final String AESDK_CODE_RETRY = "TRY AGAIN";
	public static final String AESDK_CODE_INVALID_CCT_ID = "INVALID CCT ID";
	public static final String AESDK_CODE_REQUEST_NOT_PROCESSED = "UNABLE TO PROCESS REQUEST";
	public static final String AESDK_CODE_PED_NOT_READY = "PED NOT READY";
	public static final String AESDK_CODE_TERMINAL_NOT_READY = "TERMINAL NOT READY";
	public static final String AESDK_CODE_INVALID_POS_MSG_FORMAT = "INVALID POS REQUEST FORMAT";
	public static final String AESDK_CODE_INVALID_CCT_MSG_FORMAT = "INVALID CCT RESPONSE FORMAT";
	public static final String AESDK_CODE_COMM_ERROR = "COMM ERROR";
	public static final String AESDK_CODE_UPGRADE_STATUS_FAILED = "UPGRADE STATUS FAILED";
	public static final String AESDK_CODE_MAP_NOT_REFRESHED = "MAP NOT REFRESHED";
	public static final String AESDK_CODE_SOCKET_NOT_OPENED = "SOCKET NOT OPENED";
	public static final String AESDK_CODE_SOCKET_NOT_RESTARTED = "SOCKET NOT RESTARTED";
	public static final String AESDK_CODE_ONLY_AUTH_NO_IVR = "ONLY AUTH NO IVR";
	/**
	 * Code matches on the text, not the constant name: the map entry for this constant sits under
	 * "PINPAD IS NOT CONNECTED".
	 */
	public static final String AESDK_CODE_SERIAL_PORT_NOT_OPENED = "PINPAD IS NOT CONNECTED";
	public static final String AESDK_CODE_API_UNSUPPORTED = "UNSUPPORTED API";
	public static final String AESDK_CODE_BY_PASS = "SCREEN BYPASSED";

	/**
	 * Response fields use two forms: "<Tag>" markers and "&Name=" prefixes.
	 * CCT_RESPONSE_TRANS_AMOUNT and CCT_RESPNOSE_TRANS_AMOUNT both hold "<A>", so they are
	 * interchangeable.
	 */
	public static final String CCT_FALLBACK_IINDICATOR_FLAG = "<FI>";
	public static final String CCT_RESPNOSE_TRANS_IDENTIFIER = "<I>";
	public static final String CCT_RESPONSE_TRANS_AMOUNT = "<A>";
	public static final String CCT_RESPONSE_TLVE_CODE = "<TLVE>";
	public static final String CCT_RESPONSE_AURUSPAY_TICKET_NUMBER = "&DorterioTicketNum=";
	public static final String CCT_RESPONSE_EBT_CASH_BALANCE = "<EBTCashBalance>";
	public static final String CCT_RESPONSE_ECA_STATUS = "<ECAStatus>";
	public static final String CCT_RESPONSE_LANGUAGEINDICATOR = "<LI>";
	public static final String CCT_RESPONSE_AURUSPAY_TICKET_NUMBER_SERIAL = "&WhizTicketNum=";
	public static final String CCT_RESPONSE_WHIZPAY_TICKET_NUMBER = "&WhizTicketNum=";
	public static final String CCT_RESPONSE_MERCHANT_TRACE_ID = "<MERCHANTTRACEID>";
	public static final String CCT_RESPONSE_TELECHECK_TRACE_ID = "<TELECHECKTRACEID>";
	public static final String CCT_RESPONSE_CHECK_NUM = "<RESPONSECHECKNUM>";
	public static final String CCT_RESPONSE_TELECHECKMID = "<TELECHECKMID>";
	public static final String CCT_RESPONSE_CARD_IDENTIFIER = "<HCI>";
	public static final String CCT_RESPONSE_EBT_TYPE = "<ET>";
	public static final String CCT_RESPONSE_WIC_CODE = "<WIC>";
	public static final String CCT_RESPONSE_MEMOLINES = "<MEMOLINES>";
	public static final String CCT_RESPONSE_HOST_CARD_IDENTIFIER = "<CI>";
	public static final String CCT_RESPONSE_PROCESSORTOKEN = "<ProcessorToken>";
	public static final String CCT_RESPONSE_BATCH_NUMBER = "&BatchNumber=";
	/**
	 * This differs from CCT_RESPONSE_BATCH_NUMBER only in the case of its first letter, so
	 * case-sensitive String comparisons tell the two apart.
	 */
	public static final String CCT_RESPONSE_BATCH_NUMBER_SERIAL = "&batchNumber=";
	public static final String CCT_TRANSACTION_TYPE_CODE = "<TY>";
	public static final String HOST_CODE_PROCESSOR_DOWN = "PROCESSOR NOT REACHABLE";
	public static final String CCT_RESPONSE_FLEET_FLAG = "<FF>";
	public static final String CCT_RESPONSE_FLEET_DATA = "<FD>";
	public static final String CCT_RESPNOSE_SIGNATURE_FLAG = "<SF>";
	public static final String CCT_RESPNOSE_ADDRESS_VERIFICATION = "<AV>";
	public static final String CCT_RESPONSE_EMV_DATA = "<ED>";
	public static final String CCT_RESPONSE_EMV_FLAG = "<EF>";
	public static final String CCT_RESPONSE_VOID_DATA = "<VD>";
	public static final String CCT_RESPNOSE_CUSTOMER_NAME = "<N>";
	public static final String CCT_RESPNOSE_CUSTOMER_TOKEN_NUMBER = "<CN>";
	public static final String CCT_RESPNOSE_TIP_AMOUNT = "<T>";
	public static final String CCT_SCREEN_NAME = "&CCTScreenName=";
	public static final String CCT_VERSION = "&CCTVersion=";
	public static final String PLCC_RESULT_CODE = "&PLCCResultCode=";
	public static final String CCT_RESPONSE_DOWNLOAD_TIME = "<DT>";
	public static final String CCT_RESPONSE_DOWNLOAD_DATE = "<DD>";
	public static final String CCT_RESPONSE_CARD_ENTRY_MODE = "<CE>";
	public static final String CCT_RESPONSE_CARD_TYPE = "<CT>";
	public static final String CCT_RESPNOSE_BALANCE_AMOUNT = "<B>";
	public static final String CCT_RESPNOSE_APPROVAL_CODE = "<AC>";
	public static final String CCT_RESPONSE_CASH_BACK_AMOUNT = "<CB>";
	public static final String CCT_RESPNOSE_TRANS_SEQUENCE_NUMBER = "<S>";
	public static final String CCT_RESPNOSE_TRANS_AMOUNT = "<A>";
	public static final String CCT_RESPONSE_CARD_NUMBER = "<C>";
	public static final String CCT_RESPONSE_UPCDATA = "<UPCData>";
	public static final String CCT_RESPONSE_INPUTDATA = "<ID>";
	public static final String CCT_RESPONSE_MESSAGE = "<X>";
	public static final String CCT_RESPONSE_EXPIRTY_DATE = "<E>";
	public static final String CCT_RESPONSE_CODE = "<R>";
	public static final String CCT_RESPONSE_PROCESSOR_CODE = "<PR>";
	public static final String CCT_RESPONSE_AUTHORIZEDAMOUNT = "<AA>";
	public static final String CCT_RESPONSE_USER_INPUT_FLAG = "&UserInputFlag=";
	public static final String CCT_RESPONSE_WIC_PR = "&ProcessorResponseCode=";
	public static final String CCT_RESPONSE_BUTTON_SELECTED = "<BS>";

	/**
	 * These are closing XML element tags, not opening ones. Finding one in received text marks
	 * where that element's body ends.
	 */
	public static final String CCT_RESPONSE_UPDATE_BIN = "</UpdateBinResponse>";
	public static final String CCT_RESPONSE_END_TRANSRESPONSE_FIELD = "</TransResponse>";
	public static final String CCT_RESPONSE_END_OF_CONFIRM_USER_INPUT = "</ConfirmUserInputResponse>";
	/**
	 * Both bypass constants equal SERIAL_REQ_STX + "<<BYPASSACK>>" + SERIAL_REQ_ETX, so the two
	 * are interchangeable in comparisons.
	 */
	public static final String CCT_RESPONSE_BYPSS_ACK = "<<STX>><<BYPASSACK>><<ETX>>";
	public static final String ENT_BYPASS_ACK = "<<STX>><<BYPASSACK>><<ETX>>";

	public static final String EMPTY_STRING = "";
	public static final String STATUS_TYPE = "&StatusType=";
	public static final String RETURN_AMOUNT = "&ReturnAmount=";
	public static final String APPROVED_COUNT = "&ApprovedCount=";
	public static final String DECLINED_COUNT = "&DeclinedCount=";
	public static final String PENDING_COUNT = "&PendingCount=";
	public static final String PENDING_REASON = "&PendingReason=";
	public static final String BATCH_DETAILS = "&BatchDetails=";
	public static final String REFERENCE_NUM = "&ReferenceNum=";
	public static final String AURUSPAY_TICKET_NUM = "&DorterioPayTicketNum=";
	public static final String EMAIL_OPTION_RESPONSE_CODE="&&EmailOptionResponseCode=";
	public static final String INPUTDATA = "&InputData=";
	public static final String BUTTON_RETURN = "&ButtonReturn=";
	public static final String BUTTON_SELECTION = "&ButtonSelection=";
	public static final String HEADER="&Header=";
	public static final String TRANSACTION_IDENTIFIER="&TransactionIdentifier=";
	public static final String SIGNATURE_DATA = "&SignatureData=";
	public static final String SIGNATURE_DATA_FLAG = "&SignatureDataFlag=";
	public static final String SIGNATURE_TYPE = "&SignatureType=";
	public static final String APPROVED_CREDIT_LIMIT = "&ApprovedCreditLimit=";
	public static final String APPLICANT_ID="&ApplicantID=";
	public static final String APPLICANT_FIRST_NAME="&ApplicantFirstName=";
	public static final String APPLICANT_LAST_NAME="&ApplicantLastName=";
	public static final String APPLICANT_STATE="&ApplicantState=";
	public static final String APPLICANT_ZIP="&ApplicantZip=";
	/**
	 * ENTERPRISE_PED_MGR_TYPE holds the same "E" as AESDK_DEV_TYPE_ENTERPRISE, and equals() treats
	 * them as one value.
	 */
	public static final String ENTERPRISE_PED_MGR_TYPE="E";
	public static final String ENTERPRISE_DORTERIO_IVR_TYPE="39";
	public static final String ENTERPRISE_PROCESSOR_IVR_TYPE="40";
	public static final String ADDITIONAL_INFO = "&AdditionalInfo=";
	public static final String APPLICANT_MIDDLE_NAME="&ApplicantMiddleName=";
    public static final String APPLICANT_CURRENT_ADDRESS1="&ApplicantCurrentAddress1=";
    public static final String APPLICANT_CURRENT_ADDRESS2="&ApplicantCurrentAddress2=";
    public static final String APPLICANT_CURRENT_CITY="&ApplicantCurrentCity=";

	public static final String OPEN_CURLY_BRACE = "{";
	public static final String CLOSE_CURLY_BRACE = "}";

	/**
	 * This is a double quote followed by a comma, which closes a quoted string value before the
	 * next member when JSON-like text is built by concatenation.
	 */
	public static final String END = "\",";
	public static final String ALIVE = "<<ALIVE>>";
	public static final String AESDK_LOG_FILE_NAME = "aesdk.log";
	public static final String AESDK_PROPERTY_FILE_NAME = "aesdk-config.properties";

	public static final String JPARAM = "&JParam{";

	/**
	 * These are single ASCII control characters: STX 2, ETX 3, and the file, group, record and
	 * unit separators 28 to 31. They are not the seven-character "<<STX>>" text markers.
	 * String.valueOf makes them ordinary static fields rather than compile-time constants, so
	 * callers read them at run time.
	 */
	public static final String STX_VALUE = String.valueOf ( ( char ) 2 );
	public static final String ETX_VALUE = String.valueOf ( ( char ) 3 );
	public static final String FILE_SEPARATOR = String.valueOf ( ( char ) 28 );
	public static final String GROUP_SEPARATOR = String.valueOf ( ( char ) 29 );
	public static final String RECORD_SEPARATOR = String.valueOf ( ( char ) 30 );
	public static final String UNIT_SEPARATOR = String.valueOf ( ( char ) 31 );

	/**
	 * Matches optional digits, at most one dot, then optional digits. "12.5", "12", ".5" and "."
	 * all match, and so does "", because every part is optional. "-1" and "1.2.3" fail.
	 */
	public static final String NUMBER_PATTERN = "^(\\d)*\\.?\\d*$";
	/**
	 * Like NUMBER_PATTERN, but any number of leading minus signs is allowed: "-3.5" and "--3" both
	 * match, and so does "".
	 */
	public static final String NEGATIVE_NUMBER_PATTERN = "^-*(\\d)*\\.?\\d*$";
	/**
	 * Accepts exactly five digits, exactly nine digits, or "". "12345" and "123456789" pass;
	 * "12345-6789" fails because no hyphen is allowed.
	 */
	public static final String ZIP_PATTERN = "^(\\d{5}|\\d{9})?$";
	public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Despite its name, this is declared float, so using it where a double is expected widens it
	 * to 0.0.
	 */
	public static final float ZERO_DOUBLE = 0f;

	public static final String ZERO_STRING = "0";
	public static final String PRODUCT_SEPARATOR = "~";

	/**
	 * In Java date patterns, "MMddyyyy" gives eight digits, month then day then four-digit year,
	 * with no separators. "HHmmss" gives six digits of 24-hour time.
	 */
	public static final String DATE_FORMAT_MMDDYYYY = "MMddyyyy";
	public static final String TIME_FORMAT_HHMMSS = "HHmmss";

	public static final String SPACE_STRING = " ";
	/**
	 * This holds null, not text. Calling a method on it throws NullPointerException, and
	 * concatenating it inserts "null".
	 */
	public static final String NULL_STRING = null;
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	public static final String LANG_INDICATOR = "&LanguageIndicator=";

	/**
	 * These are bare keywords without framing. The ENTERPRISE_ forms below wrap them in "<<STX>>"
	 * and "<<ETX>>", so a comparison must use the form that matches the framing of the text
	 * received.
	 */
	public static final String HEART_BEAT = "<<HeartBeat>>";
	public static final String CANCEL_PACKET = "<<CANCEL>>";
	public static final String ACK="<<ACK>>";
	public static final String NAK="<<NAK>>";
	public static final int MAX_NAK_RETRIES = 4;

	public static final String CCT_ID = "&CCTID=";
	public static final int DEFAULT_CCT_WAIT_TIME = 170;
	public static final int DEFAULT_CCT_SERIAL_WAIT_TIME = 330000;


	/**
	 * Each of these four packets equals SERIAL_REQ_STX + the bare keyword above + SERIAL_REQ_ETX.
	 * For example, ENTERPRISE_ACK is "<<STX>>" + ACK + "<<ETX>>".
	 */
	public static final String ENTERPRISE_ACK = "<<STX>><<ACK>><<ETX>>";
	public static final String ENTERPRISE_NAK = "<<STX>><<NAK>><<ETX>>";
	public static final String ENTERPRISE_CANCEL_PACKET="<<STX>><<CANCEL>><<ETX>>";
	public static final String ENTERPRISE_ALIVE="<<STX>><<ALIVE>><<ETX>>";
	/**
	 * These two hold identical text and have no closing "<<ETX>>", so each equals only the start
	 * of a framed heartbeat packet.
	 */
	public static final String ENTERPRISE_HEART_BEAT = "<<STX>><<HeartBeat>>";
	public static final String INIT_HEARBEAT = "<<STX>><<HeartBeat>>";
	public static final String INIT_RESPONSE = "<<STX>>[P]";
	/**
	 * This ends with the "&TxnDetails=" field prefix, so the value follows it in the text. The
	 * matching response is a fully framed ALIVE packet that carries "&PEDRegistered=Y".
	 */
	public static final String ENT_HB_REBOOTED="<<HeartBeat_PED_Rebooted>>&TxnDetails=";
	public static final String ENT_HB_REBOOTED_RESPONSE="<<STX>><<ALIVE>>&PEDRegistered=Y<<ETX>>";

	public static final String CCT_RESERVED1 = "<R1>";

	public static final String SECONDARY_CARD_VALIDATION_RESULT_CODE = "&SecondaryCardValidationResultCode=";
	public static final String CASHBACK_END = "</SetCashBackLimitResponse>";
	public static final String CARDTOKEN = "&CardToken=";
	/**
	 * "C2" begins with "C", so checking only the first character cannot tell CLOUD_PED_MGR_TYPE
	 * from CLOUD_PED_MGR_TYPE_2. Full-string equals() can.
	 */
	public static final String ENTERPRISE_SERIAL_PED_MGR_TYPE="S";
	public static final String CLOUD_PED_MGR_TYPE="C";
	public static final String CLOUD_PED_MGR_TYPE_2="C2";
	public static final String LEGACY_PED_MGR_TYPE="L";

	//for Serial or anywhere where there has to be a default port.
	public static final String AESDK_SERIAL_DEFAULT_COMPORT = "2";
	public static final String AESDK_SERIAL_DEFAULT_BAUDRATE = "9600";

	public static final String AESDK_CODE_SOCKET_NOT_CONNECTED = "SOCKET NOT CONNECTED";

	/**
	 * HEART_BEAT_REBOOT ends with an underscore, so it is a prefix that more text follows.
	 * PINPAD_REBOOTED lacks both "<<STX>>" and that underscore, and occurs inside
	 * HEART_BEAT_REBOOT.
	 */
	public static final String HEART_BEAT_REBOOT = "<<STX>><<HeartBeat_PinPad_Rebooted_";
	public static final String PINPAD_REBOOTED = "<<HeartBeat_PinPad_Rebooted";

	/**
	 * "PED CONNECTION FAIL" and "PED IS BUSY" are keys of RESPONSE_CODES_MAPPING; "FAILURE" is
	 * not, so looking it up returns null.
	 */
	public static final String AESDK_CODE_FAILURE_MSG = "FAILURE";
	public static final String AESDK_CODE_PED_CONNECTION_FAIL = "PED CONNECTION FAIL";
	public static final String AESDK_CODE_PED_IS_BUSY = "PED IS BUSY";

	public static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String KEY_RESPONSE_MSG = "RESPONSE_MSG";

	private Constants (){}

	/**
	 * These letters equal LEGACY_PED_MGR_TYPE, ENTERPRISE_PED_MGR_TYPE and
	 * ENTERPRISE_SERIAL_PED_MGR_TYPE, so equals() cannot tell a device type from a manager type.
	 */
	public static final String AESDK_DEV_TYPE_LEGACY = "L";
	public static final String AESDK_DEV_TYPE_ENTERPRISE = "E";
	public static final String AESDK_DEV_TYPE_SERIAL= "S";
	public static final String HOST_COMM_MGR_TYPE = "H";

	public static final String AESDK_DEV_TYPE_IOS= "I";

	/**
	 * Maps each AESDK_CODE text to a five-digit code string; for example "PED IS BUSY" gives
	 * "50097" and "SUCCESS" gives "00000". Two texts may share a code, as "INVALID CCT ID" and
	 * "TERMINAL NOT READY" both give "51001". Keys must stay distinct, because Guava's build()
	 * throws on a repeated key, which would fail class loading. A text that is not a key returns
	 * null from get(). Iteration follows insertion order, and the map cannot be changed.
	 */
	public static final ImmutableMap<String,String> RESPONSE_CODES_MAPPING = ImmutableMap.<String,String>builder()
			.put(AESDK_CODE_INVALID_POS_MSG_FORMAT,"50001")
			.put(AESDK_CODE_COMM_ERROR,"50003")
			.put(AESDK_CODE_PED_IS_BUSY,"50097")
			.put(AESDK_CODE_PED_CONNECTION_FAIL,"50098")
			.put(AESDK_CODE_PED_NOT_READY,"50099")
			.put(AESDK_CODE_INVALID_CCT_ID,"51001")
			.put(AESDK_CODE_TERMINAL_NOT_READY,"51001")
			.put(AESDK_CODE_SOCKET_NOT_OPENED,"51003")
			.put(AESDK_CODE_SOCKET_NOT_CONNECTED,"51004")
			.put(AESDK_CODE_UPGRADE_STATUS_FAILED,"51002")
			.put(AESDK_CODE_SOCKET_NOT_RESTARTED,"51006")
			.put(AESDK_CODE_MAP_NOT_REFRESHED,"51007")
			.put(AESDK_CODE_RETRY,"51008")
			.put(AESDK_CODE_REQUEST_NOT_PROCESSED,"51009")
			.put(AESDK_CODE_SUCCESS,"00000")
			.put(AESDK_CODE_INVALID_CCT_MSG_FORMAT,"51010")
			.put(AESDK_CODE_ONLY_AUTH_NO_IVR,"51011")
			.put(AESDK_CODE_SERIAL_PORT_NOT_OPENED,"51012")
			.put(AESDK_CODE_API_UNSUPPORTED,"51013")
			.put(AESDK_CODE_BY_PASS,"51014").build();

	/**
	 * Holds "<Tag>" response markers in insertion order and none of the "&Name=" fields.
	 * contains() compares whole strings, so "<C>" does not match "<CT>" or "<CE>". Guava's builder
	 * rejects null elements, so adding an uninitialised constant here would fail class loading.
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS = ImmutableList.<String>builder()
																.add(CCT_RESPONSE_CARD_NUMBER)
																.add(CCT_RESPONSE_CARD_TYPE)
																.add(CCT_RESPONSE_CARD_ENTRY_MODE)
																.add(CCT_RESPONSE_TRANS_AMOUNT)
																.add(CCT_RESPNOSE_TIP_AMOUNT)
																.add(CCT_RESPNOSE_TRANS_IDENTIFIER)
																.add(CCT_RESPONSE_CODE)
																.add(CCT_RESPNOSE_APPROVAL_CODE)
																.add(CCT_RESPNOSE_BALANCE_AMOUNT)
																.add(CCT_RESPNOSE_ADDRESS_VERIFICATION)
																.add(CCT_RESPNOSE_TRANS_SEQUENCE_NUMBER)
																.add(CCT_RESPONSE_MESSAGE)
																.add(CCT_RESPONSE_EXPIRTY_DATE)
																.add(CCT_RESPNOSE_CUSTOMER_NAME)
																.add(CCT_RESPNOSE_CUSTOMER_TOKEN_NUMBER)
																.add(CCT_RESPNOSE_SIGNATURE_FLAG)
																.add(CCT_RESPONSE_EMV_FLAG)
																.add(CCT_RESPONSE_EMV_DATA)
																.add(CCT_RESPONSE_VOID_DATA)
																.add(CCT_RESPONSE_PROCESSOR_CODE)
																.add(CCT_RESPONSE_FLEET_FLAG)
																.add(CCT_RESPONSE_FLEET_DATA)
																.add(CCT_RESPONSE_EBT_CASH_BALANCE)
																.add(CCT_RESPONSE_EBT_TYPE)
																.add(CCT_RESPONSE_CASH_BACK_AMOUNT)
																.add(CCT_RESPONSE_UPCDATA)
																.add(CCT_RESPONSE_AUTHORIZEDAMOUNT)
																.add(CCT_RESPONSE_TLVE_CODE)
																.add(CCT_RESPONSE_WIC_CODE)
																.add(CCT_RESPONSE_FLEET_DATA)
																.add(CCT_RESPONSE_LANGUAGEINDICATOR)
																.add(CCT_RESPONSE_ECA_STATUS)
																.add(CCT_RESPONSE_MERCHANT_TRACE_ID)
																.add(CCT_RESPONSE_TELECHECK_TRACE_ID)
																.add(CCT_RESPONSE_CHECK_NUM)
																.add(CCT_RESPONSE_TELECHECKMID)
																.add(CCT_FALLBACK_IINDICATOR_FLAG)
																.add(CCT_RESPONSE_CARD_IDENTIFIER)
																.add(CCT_RESPONSE_MEMOLINES)
																.add(CCT_RESPONSE_HOST_CARD_IDENTIFIER)
																.add(CCT_RESPONSE_PROCESSORTOKEN)
																.build();

	/**
	 * These six maps start empty. final fixes only each reference, while entries stay writable
	 * through the shared HashMap. HashMap provides no synchronisation of its own.
	 */
	public static final Map<String, JSONObject> GIFT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> GIFT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();

	public static final Map<String, JSONObject> CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();

	public static final Map<String, JSONObject> DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();

	/**
	 * These file names pair by name with the gift, credit and debit map pairs above. They are bare
	 * names with no directory part.
	 */
	public static final String AESDK_CUSTOM_GIFT_MESSAGE_FILE = "GiftCustomMessages.json";
	public static final String AESDK_CUSTOM_CREDIT_MSSAGE_FILE = "CreditCustomMessage.json";
	public static final String AESDK_CUSTOM_DEBIT_MSSAGE_FILE = "DebitCustomMessage.json";

}
