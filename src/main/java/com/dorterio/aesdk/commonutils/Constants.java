/*
 * Holds the shared constant values of the SDK in one class that cannot be instantiated: framing
 * characters and bracketed marker strings, &Name= field prefixes, dotted tag keys, numeric API
 * identifiers, response texts with their numeric codes, and per-API wait times. Most members are
 * String or int literals, which Java copies into every class that reads them, so changing one
 * means recompiling those readers; the few built with String.valueOf or from other fields are read
 * at run time. Static fields initialize in textual order, and Java rejects a simple-name reference
 * to a static field declared further down, so derived values must stay below the fields they use.
 * The static block at the end fills API_TIMOUT_MAP after all the fields above it exist. Shared
 * mutable state is limited to the six customize HashMaps and API_TIMOUT_MAP; everything else is a
 * literal or a Guava immutable collection.
 */
package com.dorterio.aesdk.commonutils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * <p>Title: Constants</p>
 */
public final class Constants {

	/**
	 * Private so the class is never instantiated; every member is static and is read through the
	 * class name.
	 */
	private Constants() {
	}

	public static final String AESDK_VERSION = "";
	public static final String XVER_SER_NO = "UNITID=";
	public static final String XVER = "";
	public static final String FF_SW_VER = "3.5";
	public static final String ING_07_RES = "07.INGNAR";

	/**
	 * ASCII group separator (code 29), built by String.valueOf on a cast char, so unlike the
	 * literals it is not a compile-time constant and is resolved at run time; TRANS_TOTAL_AMT
	 * further down is built on it.
	 */
	public static final String GROUP_SEPARATOR = String.valueOf((char) 29);
	/**
	 * ASCII record separator (30); with the file separator (28) and unit separator (31) these
	 * cover the ASCII information-separator range 28 to 31, each as a one-character string.
	 */
	public static final String RECORD_SEPARATOR = String.valueOf((char) 30);
	public static final String FILE_SEPARATOR = String.valueOf((char) 28);
	public static final String UNIT_SEPARATOR = String.valueOf((char) 31);
	/**
	 * ASCII start-of-text (2) and end-of-text (3); ING_97_CMD and ING_07_CMD wrap their payloads
	 * between these two characters.
	 */
	public static final String STX_VALUE = String.valueOf((char) 2);
	public static final String ETX_VALUE = String.valueOf((char) 3);
	/**
	 * ASCII acknowledge (6) and negative acknowledge (21) as raw control characters, unlike the
	 * bracketed text markers such as ENT_BYPASS_ACK.
	 */
	public static final String ACK_VALUE = String.valueOf((char) 6);
	public static final String NAK_VALUE = String.valueOf((char) 21);

	public static final String AESDK_REG_FILE = "";
	/**
	 * RESPONSECODE has exactly the same text as RESPONSE_CODE further down, so the two compare
	 * equal, but editing one does not change the other.
	 */
	public static final String REG_NAME = "&RegistryName=";
	public static final String RESPONSECODE = "&ResponseCode=";

	public static final String AESDK_PROPERTY_FILE_NAME = "aesdk-config.properties";
	public static final String AESDK_LOG_FILE_NAME = "";
	public static final String AESDK_CUSTOM_GIFT_MESSAGE_FILE = "GiftCustomMessages.json";
	public static final String AESDK_CUSTOM_CREDIT_MSSAGE_FILE = "CreditCustomMessage.json";
	public static final String AESDK_CUSTOM_DEBIT_MSSAGE_FILE = "DebitCustomMessage.json";
	public static final int AESDK_HOST_WAITING_TIME = 30;
	public static final String ENT_STX = "";
	public static final String ENT_ETX = "";
	/**
	 * ENT_HB begins with ENTERPRISE_HEART_BEAT, so a startsWith test on the shorter marker also
	 * accepts the full framed heartbeat.
	 */
	public static final String ENT_HB = "<<STX>><<HeartBeat>><<ETX>>";
	public static final String ENT_HB_REBOOTED = "<<HeartBeat_PED_Rebooted>>&TxnDetails=";
	/**
	 * Contains the ALIVE marker as a substring, so a contains check on ALIVE also matches this
	 * reply.
	 */
	public static final String ENT_HB_REBOOTED_RESPONSE = "<<STX>><<ALIVE>>&PEDRegistered=Y<<ETX>>";
	public static final String ENT_BYPASS_ACK = "<<STX>><<BYPASSACK>><<ETX>>";
	public static final String ENTERPRISE_HEART_BEAT = "<<STX>><<HeartBeat>>";
	public static final String INIT_HEARBEAT = "<<STX>><<HeartBeat>>";
	/**
	 * Begins with INIT_HEARBEAT, so a startsWith test on INIT_HEARBEAT cannot tell the two apart;
	 * the longer text has to be tested first when the difference matters.
	 */
	public static final String NEXT_BTNPRESSED_HEARBEAT = "<<STX>><<HeartBeat>><IDLE_DATA>";

	/**
	 * PINPAD_REBOOTED is the part of HEART_BEAT_REBOOT that follows "<<STX>>", so a contains check
	 * with it matches both; HEART_BEAT_REBOOT ends in an underscore with no closing brackets.
	 */
	public static final String PINPAD_REBOOTED = "<<HeartBeat_PinPad_Rebooted";
	public static final String HEART_BEAT_REBOOT = "<<STX>><<HeartBeat_PinPad_Rebooted_";
	/**
	 * HEART_BEAT and CORE_HB hold the same text, which also occurs inside ENT_HB,
	 * ENTERPRISE_HEART_BEAT, INIT_HEARBEAT and NEXT_BTNPRESSED_HEARBEAT, but not inside
	 * ENT_HB_REBOOTED.
	 */
	public static final String HEART_BEAT = "<<HeartBeat>>";
	public static final String CORE_HB = "<<HeartBeat>>";
	public static final String HEARTBEAT_THREAD_ID = "";
	/**
	 * IVR type codes are strings, so they must be compared with equals rather than numerically.
	 */
	public static final String ENTERPRISE_PROCESSOR_IVR_TYPE = "40";
	public static final String ENTERPRISE_DORTERIO_IVR_TYPE = "39";
	public static final String AESDK_DEV_TYPE_ENTERPRISE = "";
	public static final String AESDK_DEV_TYPE_LEGACY = "";
	public static final String AESDK_DEV_TYPE_IOS = "";
	public static final String ENTERPRISE_PED_MGR_TYPE = "";
	public static final String ENTERPRISE_SERIAL_PED_MGR_TYPE = "";
	public static final String LEGACY_PED_MGR_TYPE = "";
	public static final String AESDK_DEV_TYPE_SERIAL = "";
	public static final String CLOUD_PED_MGR_TYPE_2 = "";
	public static final String CLOUD_PED_MGR_TYPE = "";
	public static final String HOST_COMM_MGR_TYPE = "";
	public static final String MAP_DEFAULT_KEY = "DEFAULT";
	public static final String DEFAULT_PRIMARY_HOST_URL = "";
	public static final String DEFAULT_SECONDARY_HOST_URL = "";

	/**
	 * Declared float despite the name, so the int literal 0 widens to 0.0f and becomes 0.0d only
	 * when read in a double context.
	 */
	public static final float ZERO_DOUBLE = 0;
	public static final int PED_REG = 4;
	public static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String KEY_RESPONSE_MSG = "RESPONSE_MSG";

	public static final int ADE_KEY = 5;
	public static final int DUKPT_KEY = 6;
	/**
	 * Long literals (L suffix), so they pass to parameters of type long without a cast.
	 */
	public static final long FIVE_MIN_TO = 325000L;
	public static final long THREE_MIN_TO = 210000L;
	public static final int AESDK_REG = 0;

	public static final int MAX_NAK_RETRIES = 4;
	public static final String NAK = "";
	public static final String ACK = "";

	public static final String SPACE_STRING = " ";
	/**
	 * Holds null, not text: calling a method on it throws NullPointerException, and string
	 * concatenation renders it as the four letters null.
	 */
	public static final String NULL_STRING = null;
	public static final String LINE = "Line";
	public static final String ONE_STRING = "1";
	public static final String ZERO_STRING = "0";

	/**
	 * Field prefixes of the form &Name=: concatenating a value gives a pair such as "&Header="
	 * followed by that value.
	 */
	public static final String HEADER = "&Header=";
	public static final String INDICATOR = "&Indicator=";
	public static final String ZIP_PATTERN = "";
	public static final String EMAIL_PATTERN = "";
	public static final String TIME_FORMAT_HHMMSS = "";
	public static final String DATE_FORMAT_MMDDYYYY = "";
	public static final String ZERO_ONE = "01";
	public static final String DOUBLE_ZERO_AMT = "00.00";
	public static final String AMOUNT_PATTERN = "";
	/**
	 * MAC_ADD sits in the 2.x group with SERIAL_NUMBER, while the IP, DNS, gateway and subnet keys
	 * run from 302.66 to 302.70.
	 */
	public static final String MAC_ADD = "2.2";
	public static final String IP_ADD = "302.66";
	public static final String SUBNET_MASK = "302.70";
	public static final String DNS1_ADD = "302.67";
	public static final String DNS2_ADD = "302.68";
	public static final String GATEWAY_ADD = "302.69";
	public static final String ZIP_CODE = "1.4";
	public static final String ZIP_CODE_T = "&ZipCode=";
	public static final String TERM_ID = "TERMINAL ID:";
	public static final String STORE_ID = "1.2";
	public static final String SERIAL_NUMBER = "2.1";
	/**
	 * Standard XML declaration; since it declares UTF-8, the bytes that follow it must really be
	 * UTF-8 for a conforming parser to read them.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	public static final String JSON_300_72 = "300.72";
	public static final String JSON_300_74 = "300.74";
	public static final String JSON_ACTION_CODE = "300.64";
	public static final String JSON_SHOWCHECK_TEXT = "300.68";
	public static final String JSON_SHOWCHECK_BOX_TEXT = "300.67";
	public static final String JSON_OFFLINE_TICKET_NUM = "4.30";
	public static final String JSON_BBD = "350.3.2";
	public static final String JSON_BED = "350.3.3";
	public static final String JSON_ISSUER_NUMBER = "350.3.4";

	public static final String JSON_TOKENIZEDTRANSACTION = "300.38";

	public static final String ENTERPRISE_ACK = "";
	public static final String ENTERPRISE_NAK  = "";
	public static final String ENTERPRISE_ALIVE = "";
	public static final String ENTERPRISE_CANCEL_PACKET = "";
	public static final String RS = "";

	public static final String RES_END = "";
	/**
	 * Serial defaults are kept as text; Integer.parseInt turns them into 2 and 9600.
	 */
	public static final String AESDK_SERIAL_DEFAULT_COMPORT = "2";
	public static final String AESDK_SERIAL_DEFAULT_BAUDRATE = "9600";
	/**
	 * This text is not a key of RESPONSE_CODES_MAPPING, so looking it up there returns null.
	 */
	public static final String HOST_CODE_PROCESSOR_DOWN = "PROCESSOR NOT REACHABLE";
	public static final String RESTART_TERMINAL = "";
	public static final String INIT_RESPONSE = "";

	public static final String CNST_SLASH = "/";
	/**
	 * INST_STATUS_START and INST_STATUS_TAIL are the two halves of one message: START ends in
	 * &StatusMatrix=, so START + matrix + TAIL gives the full text.
	 */
	public static final String INST_STATUS_START = "<<STX>><GetInstallStatusResponse>&StatusMatrix=";
	public static final String INST_STATUS_TAIL = "</GetInstallStatusResponse>";

	public static final String UPDATE_INST_REQ_START = "<<STX>><UpdateInstallStatusRequest>";
	public static final String UPDATE_INST_REQ_END = "</UpdateInstallStatusRequest>";
	/**
	 * Like INST_STATUS_START, the response start ends in &StatusMatrix=, and UPDATE_INST_RES_END
	 * closes it.
	 */
	public static final String UPDATE_INST_RES_START = "<<STX>><UpdateInstallStatusResponse>&StatusMatrix=";

	public static final String UPDATE_INST_RES_END = "</UpdateInstallStatusResponse>";
	/**
	 * Unlike the three other start strings above, this one has no "<<STX>>" prefix.
	 */
	public static final String GET_INST_REQ_START = "<GetInstallStatusRequest>";
	public static final String GET_INST_REQ_END = "</GetInstallStatusRequest>";

	public static final String SERIAL_REQ_STX = "";
	public static final String SERIAL_REQ_ETX = "";

	public static final String EMPTY_STRING = "";
	public static final String SEQ_NO = "SEQUENCE NO:";

	public static final String GIFT_TEXT = "";
	public static final String ISO = "ISO:";
	/**
	 * Standard Java charset name usable with Charset.forName; ISO-8859-1 maps each byte 0 to 255
	 * to a single char, so the control characters above survive a byte round trip unchanged.
	 */
	public static final String ISO_8859_CHARSET = "ISO-8859-1";
	public static final String APP_ID = "&APPID=";
	public static final String CORP_ID = "91.2.1";

	public static final String POS_COM = "<<GETPOSCOM>>";

	public static final int CTLS_IST = 2;
	public static final int OS_IST = 1;

    /**
     * Distinct int compile-time constants, so they can serve as switch case labels; they run from
     * 1001 to 1044, and no constant here takes 1033 or 1038.
     */
    public static final int APIID_INIT_AESDK = 1001;
    public static final int APIID_RELEASE_SOCKETS = 1002;
    public static final int APIID_CLOSE_TRANS_EXT = 1003;
    public static final int APIID_CANCEL_TRANSACTION = 1004;
    public static final int APIID_CARD_TOKEN = 1005;
    public static final int APIID_DISPLAY_MSG = 1006;
    public static final int APIID_PED_STATUS = 1007;
    public static final int APIID_UPGRADE_PED = 1008;
    public static final int APIID_BIN_LOOKUP = 1009;
    public static final int APIID_RECORD_IVR = 1010;
    public static final int APIID_RESTART_SOCKET = 1011;
    public static final int APIID_REFRESH_MAP = 1012;
    public static final int APIID_TICKET_DISPLAY = 1013;
    public static final int APIID_EMAIL_CONFIRM = 1014;
    public static final int APIID_CURR_PED_VERSION = 1015;
    public static final int APIID_PED_VERSION_LIST = 1016;
    public static final int APIID_AUTH_TRANSACTION = 1017;
    public static final int APIID_PED_DIAGNOSTIC = 1018;
    public static final int APIID_PED_GET_SIGNATURE = 1019;
    public static final int APIID_PED_RESTART = 1020;
    public static final int APIID_PHONE_CONFIRM = 1021;
    public static final int APIID_SHOW_LIST = 1022;
    public static final int APIID_GET_SCP_DETAILS = 1023;
    public static final int APIID_BYPASS_SCREEN = 1024;
    public static final int APIID_SHOW_SCREEN = 1025;
    public static final int APIID_GET_WIC_CARD = 1026;
    public static final int APIID_GET_USER_INPUT = 1027;
    public static final int APIID_SET_TENDER_BASED_CASHBACK = 1028;
    public static final int APIID_FLOOR_LIMIT_OVERRIDE = 1029;
    public static final int APIID_LIST_INPUT = 1030;
    public static final int APIID_SIGNATURE_STATUS = 1031;
    public static final int APIID_STATUS = 1032;
    public static final int APIID_WICC_CARD = 1034;
    public static final int APIID_OTHER_AMOUNT = 1035;
    public static final int APIID_STORED_BATCH = 1036;
    public static final int APIID_UPLOAD_STORED_BATCH = 1037;
    public static final int APIID_GET_CUSTOMER_ID = 1039;
    public static final int APIID_CALIBRATE_CCT = 1040;
    public static final int APIID_EMAIL_OPTION = 1041;
    public static final int APIID_GET_ACCOUNT_LOOKUP = 1042;
    public static final int APIID_PLCC_APPLICATION = 1043;
    public static final int APIID_INIT_AESDK_VER_SECOND = 1044;

	/**
	 * PRODUCT_SEPARATOR and TILD hold the same "~" text.
	 */
	public static final String PRODUCT_SEPARATOR = "~";
	public static final String TILD = "~";

	public static final int BASE_PORT_VALUE = 9700;

	// Screen handling tags
	public static final String BUTTON_TEXT1 = "302.48";
	public static final String BUTTON_TEXT2 = "302.49";
	public static final String BUTTON_TEXT3 = "302.50";
	public static final String FOOTER_TEXT = "302.51";
	public static final String SIGN_TYPE = "302.52";
	public static final String BUTTON_SIZE_FLAG = "302.53";
	/**
	 * BUTTON1_TEXT to BUTTON3_TEXT (302.54 to 302.56) are different keys from BUTTON_TEXT1 to
	 * BUTTON_TEXT3 (302.48 to 302.50) above, despite the similar names.
	 */
	public static final String BUTTON1_TEXT = "302.54";
	public static final String BUTTON2_TEXT = "302.55";
	public static final String BUTTON3_TEXT = "302.56";
	public static final String SIGN_BUTTON_RETURN = "302.57";
	/**
	 * Declared last, yet 302.47 is the lowest key of the group, which covers 302.47 through 302.57
	 * with every number in between used.
	 */
	public static final String HEADER_TEXT = "302.47";

	public static final String STATUS_TYPE = "&StatusType=";
	public static final String BUTTON_SELECTION = "&ButtonSelection=";
	public static final String TRANSACTION_IDENTIFIER = "&TransactionIdentifier=";
	public static final String REFERENCE_NUM = "&ReferenceNum=";
	public static final String TRANS_TYPE_TEXT = "&TransactionType=";
	/**
	 * Each of the seven typed texts is TRANS_TYPE_TEXT plus two digits, e.g. SALE_TYPE_TEXT is
	 * TRANS_TYPE_TEXT + "01"; startsWith(TRANS_TYPE_TEXT) matches all of them, and
	 * GIFT_RELOAD_TYPE_TEXT (12) and GIFT_RELOAD_TEXT (16) carry different codes.
	 */
	public static final String SALE_TYPE_TEXT = "&TransactionType=01";
	public static final String REFUND_TYPE_TEXT = "&TransactionType=02";
	public static final String BALCKHAWK_ACT_TEXT = "&TransactionType=14";
	public static final String GIFT_ACT_TYPE_TEXT = "&TransactionType=11";
	public static final String GIFT_RELOAD_TYPE_TEXT = "&TransactionType=12";
	public static final String GIFT_DEACT_TYPE_TEXT = "&TransactionType=15";
	public static final String GIFT_RELOAD_TEXT = "&TransactionType=16";

	public static final String SIGNATURE_DATA = "&SignatureData=";
	public static final String SIGNATURE_TYPE = "&SignatureType=";
	public static final String BUTTON_RETURN = "&ButtonReturn=";
	public static final String SIGNATURE_DATA_FLAG = "&SignatureDataFlag=";
	/**
	 * A plain sentence, not a field prefix.
	 */
	public static final String SINGNATURE_DATA_RECEIVED = "Signature Data Received Successfully";
	/**
	 * Has no trailing =, unlike its neighbours, so concatenating a value does not insert one.
	 */
	public static final String TICKET_PROD_DATA = "&TicketProductData";
	/**
	 * Common suffix of closing tags such as </TransResponse>, </UpdateBinResponse> and
	 * </GetInstallStatusResponse>, so a contains check on it matches every one of them.
	 */
	public static final String RES_INDICATOR = "Response>";
	/**
	 * Each result word sits between <X> and <E>, both entries of IMMUTABLE_TAGS; approval has two
	 * spellings (APPROVED, APPROVAL) and decline has two (DECLINE, DECLINED-005), so matching
	 * either form needs both constants.
	 */
	public static final String TRXN_APPROVAL_RESPONSE_CODE = "<X>APPROVED<E>";
	public static final String TRXN_APPROVAL_RESPONSE_CODE1 = "<X>APPROVAL<E>";
	public static final String TRXN_DECLINE_RESPONSE_CODE = "<X>DECLINE<E>";
	public static final String TRXN_DECLINE_RESPONSE_CODE1 = "<X>DECLINED-005<E>";
	public static final String TRXN_CANCELLED_RESPONSE_CODE = "<X>Transaction Cancelled - Scrn SCrd<E>";
	/**
	 * Five characters: char 2, then "97.", then char 3. Being built from STX_VALUE and ETX_VALUE,
	 * it must stay below them or compilation fails on the forward reference.
	 */
	public static final String ING_97_CMD = STX_VALUE + "97." + ETX_VALUE;

	public static final String ING_07_CMD = STX_VALUE + "07." + ETX_VALUE;
	/**
	 * Starts with STX but, unlike the two commands beside it, has no ETX.
	 */
	public static final String ING_62_CMD = STX_VALUE + "62.";
	public static final String POS_ID = "&POSID=";
	public static final String THREAD_ID = "&ThreadID=";
	public static final String SERIAL_NO = "&SerialNo=";
	public static final String OS_VER = "&OSVersion=";
	public static final String RESPONSE_CODE = "&ResponseCode=";

	public static final String APPROVED_COUNT = "&ApprovedCount=";
	public static final String DECLINED_COUNT = "&DeclinedCount=";
	public static final String PENDING_COUNT = "&PendingCount=";
	public static final String APPROVED_CREDIT_LIMIT = "&ApprovedCreditLimit=";
	public static final String BATCH_DETAILS = "&BatchDetails=";
	public static final String PENDING_REASON = "&PendingReason=";
	public static final String ADDITIONAL_INFO = "&AdditionalInfo=";
	/**
	 * A bare name with no & or =, unlike ADDITIONAL_INFO just above.
	 */
	public static final String ADDITIONAL_RECEIPT_INFO = "AdditionalReceiptInfo";
	public static final String RESPONSE_TEXT = "&ResponseText=";
	public static final String JSON_STATE_IDENTIFIER = "350.3.1";

	public static final String JSON_WIC_ID = "300.40";
	/**
	 * Guava list that keeps insertion order, rejects null elements and throws
	 * UnsupportedOperationException on any mutation; it holds 43 entries, with "<FD>" present
	 * twice, so size() counts it twice while contains() is a linear scan.
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS =  ImmutableList.<String>builder().
			add("<C>").add("<CT>").
			add("<CE>").add("<A>").add("<T>").add("<I>").add("<R>").add("<AC>").add("<B>").add("<AV>").add("<S>").
			add("<X>").add("<E>").add("<N>").add("<CN>").add("<SF>").add("<EF>").add("<ED>").add("<VD>").add("<PR>").add("<FF>").add("<FD>").
			add("<RT>").add("<PartialFlag>").add("<EBTCashBalance>").add("<ET>").add("<CB>").add("<UPCData>").add("<AA>").
			add("<TLVE>").add("<WIC>").add("<FD>").add("<LI>").add("<ECAStatus>").add("<MERCHANTTRACEID>").
			add("<TELECHECKTRACEID>").add("<RESPONSECHECKNUM>").add("<TELECHECKMID>").add("<FI>").add("<HCI>").
			add("<MEMOLINES>").add("<CI>").add("<ProcessorToken>").build();

	/**
	 * Same "4.71" text as JSON_BLACKHAWK_UPC further down; JSON_UPC_COUNT, JSON_UPC_ITEMS and
	 * JSON_UPC_ITEM extend it with more dotted segments.
	 */
	public static final String JSON_UPC = "4.71";
	/**
	 * Maps the response texts held by the AESDK_CODE_ constants to five-digit codes, e.g.
	 * get("SOCKET NOT OPENED") returns "51003", and a text with no key returns null. Guava's
	 * build() throws IllegalArgumentException on a duplicate key, which would fail class
	 * initialization and leave Constants unusable. Values may repeat: INVALID CCT ID and TERMINAL
	 * NOT READY both give 51001, so a code cannot be mapped back to a single text.
	 */
	public static final ImmutableMap<String, String> RESPONSE_CODES_MAPPING = ImmutableMap.<String, String>builder()
			.put("INVALID POS REQUEST FORMAT", "50001")
			.put("COMM ERROR", "50003")
			.put("", "50097")
			.put("PED CONNECTION FAIL", "50098")
			.put("PED NOT READY", "50099")
			.put("INVALID CCT ID", "51001")
			.put("TERMINAL NOT READY","51001")
			.put("SOCKET NOT OPENED", "51003")
			.put("SOCKET NOT CONNECTED", "51004")
			.put("UPGRADE STATUS FAILED", "51002")
			.put("SOCKET NOT RESTARTED", "51006")
			.put("MAP NOT REFRESHED", "51007")
			.put("TRY AGAIN", "51008")
			.put("UNABLE TO PROCESS REQUEST", "51009")
			.put("SUCCESS", "00000")
			.put("INVALID CCT RESPONSE FORMAT", "51010")
			.put("ONLY AUTH NO IVR", "51011")
			.put("PINPAD IS NOT CONNECTED", "51012")
			.put("UNSUPPORTED API", "51013")
			.put("SCREEN BYPASSED", "51014")
			.build();

	public static final String JSON_CASHBACK_FLAG = "300.58";

	public static final String JSON_CASHBACK = "4.9";

	public static final String JSON_CARDTOKEN = "71.7";
	public static final String JSON_OFFLINE_AMOUNT = "300.69";
	public static final String JSON_PROD_CODDE_DATA = "300.75";
	public static final String JSON_FILE_TYPE = "300.76";
	public static final String JSON_ICC_DATA = "300.77";

	public static final String JSON_RETRIVAL_REFERENCE_NUMBER = "4.102";
	public static final String JSON_ORDER_NUMBER = "4.72";
	public static final String JSON_PROG_ID = "4.73";
	public static final String JSON_BLACKHAWK_UPC = "4.71";
	public static final String JSON_CARD_ACTIVATION_DATE = "4.74";

	public static final String JSON_EBT_AMOUNT = "300.54";
	public static final String JSON_FSA_AMOUNT = "300.55";
	public static final String JSON_EBT_TYPE = "14.13";
	public static final String JSON_PD_DATA = "300.57";
	public static final String JSON_PD_DATA_COUNT = "";
	public static final String JSON_PD_ITEMS = "";
	public static final String JSON_PD_ITEM = "";
	public static final String JSON_PD_ITEM_ID = "";
	public static final String JSON_PD_ITEM_CAT = "";
	public static final String JSON_PD_ITEM_SUBCAT = "";
	public static final String JSON_PD_ITEM_QTY = "";
	public static final String JSON_PD_ITEM_UOM = "";
	public static final String JSON_UPC_INDICATOR="";
	public static final String JSON_UPC_COUNT="4.71.1";
	public static final String JSON_LANG_INDICATOR = "300.60";
	public static final String JSON_PROCESSING_MODE = "300.61";
	public static final String JSON_PROCESS_CARD = "300.62";
	public static final String JSON_UPDATE_CCT_CONF = "300.63";
	public static final String JSON_SUB_TRANS_TYPE = "300.65";
	public static final String JSON_SHOW_RES = "300.66";
	public static final String JSON_AVS = "300.73";
	public static final String JSON_CARD_EXP_DATE = "300.70";
	public static final String JSON_TRACK2_DATA = "300.71";
	public static final String JSON_IssuingEntity = "300.78";
	public static final String CCT_RESPONSE_UPDATE_BIN = "</UpdateBinResponse>";
	public static final String CCT_SCREEN_NAME = "&CCTScreenName=";
	public static final String INPUTDATA = "&InputData=";
	public static final String SECONDARY_CARD_VALIDATION_RESULT_CODE ="&SecondaryCardValidationResultCode=";

	public static final String JSON_WIC_RESULT = "350.3.5";

	public static final String CCT_ID = "&CCTID=";
	public static final String CCT_RESERVED1 = "";
	public static final String CCT_TRANSACTION_TYPE_CODE = "";
	public static final String CCT_FALLBACK_IINDICATOR_FLAG = "";
	public static final String CCT_RESPNOSE_TRANS_AMOUNT = "";
	public static final String CCT_RESPNOSE_TRANS_IDENTIFIER = "";
	public static final String CCT_RESPNOSE_TRANS_SEQUENCE_NUMBER = "";
	public static final String CCT_RESPNOSE_TIP_AMOUNT = "";
	public static final String CCT_RESPNOSE_SIGNATURE_FLAG = "";
	public static final String CCT_RESPNOSE_BALANCE_AMOUNT = "";
	public static final String CCT_RESPNOSE_APPROVAL_CODE = "";
	public static final String CCT_RESPNOSE_ADDRESS_VERIFICATION = "";
	public static final String CCT_RESPNOSE_CUSTOMER_NAME = "";
	public static final String CCT_RESPNOSE_CUSTOMER_TOKEN_NUMBER = "";
	public static final String CCT_RESPONSE_CARD_IDENTIFIER = "";
	public static final String CCT_RESPONSE_CARD_NUMBER = "";
	public static final String CCT_RESPONSE_AURUSPAY_TICKET_NUMBER = "&DorterioTicketNum=";
	/**
	 * CCT_RESPONSE_AURUSPAY_TICKET_NUMBER_SERIAL and CCT_RESPONSE_WHIZPAY_TICKET_NUMBER share the
	 * same text.
	 */
	public static final String CCT_RESPONSE_AURUSPAY_TICKET_NUMBER_SERIAL = "&WhizTicketNum=";
	public static final String CCT_RESPONSE_WHIZPAY_TICKET_NUMBER = "&WhizTicketNum=";
	public static final String CCT_RESPONSE_CARD_TYPE = "";
	public static final String CCT_RESPONSE_CARD_ENTRY_MODE = "";
	public static final String CCT_RESPONSE_MESSAGE = "";
	public static final String CCT_RESPONSE_HOST_CARD_IDENTIFIER = "";
	public static final String CCT_RESPONSE_INPUTDATA = "";
	public static final String CCT_RESPONSE_WIC_CODE = "";
	public static final String CCT_RESPONSE_EMV_FLAG = "";
	public static final String CCT_RESPONSE_EMV_DATA = "";
	public static final String CCT_RESPONSE_FLEET_FLAG = "";
	public static final String CCT_RESPONSE_FLEET_DATA = "";
	public static final String CCT_RESPONSE_VOID_DATA = "";
	public static final String CCT_RESPONSE_DOWNLOAD_DATE = "";
	public static final String CCT_RESPONSE_DOWNLOAD_TIME = "";
	public static final String CCT_RESPONSE_CODE = "";
	public static final String CCT_RESPONSE_UPCDATA = "";
	public static final String CCT_RESPONSE_CASH_BACK_AMOUNT = "";
	public static final String CCT_RESPONSE_AUTHORIZEDAMOUNT = "";
	public static final String CCT_RESPONSE_BATCH_NUMBER = "&BatchNumber=";
	/**
	 * Differs from CCT_RESPONSE_BATCH_NUMBER only in the case of the b, so equals and indexOf
	 * treat them as two separate keys.
	 */
	public static final String CCT_RESPONSE_BATCH_NUMBER_SERIAL = "&batchNumber=";
	public static final String CCT_RESPONSE_WIC_PR = "&ProcessorResponseCode=";
	public static final String CCT_RESPONSE_PROCESSOR_CODE = "";
	public static final String CCT_RESPONSE_LANGUAGEINDICATOR = "";
	public static final String CCT_RESPONSE_TRANS_AMOUNT = "";
	public static final String CCT_RESPONSE_EBT_TYPE = "";
	public static final String CCT_RESPONSE_USER_INPUT_FLAG = "&UserInputFlag=";
	public static final String CCT_RESPONSE_BUTTON_SELECTED = "";
	/**
	 * These nine tag strings, down to CCT_RESPONSE_TLVE_CODE, also appear as entries of
	 * IMMUTABLE_TAGS, so renaming a tag means changing both places.
	 */
	public static final String CCT_RESPONSE_ECA_STATUS = "<ECAStatus>";
	public static final String CCT_RESPONSE_PROCESSORTOKEN = "<ProcessorToken>";

    public static final String CCT_RESPONSE_MERCHANT_TRACE_ID = "<MERCHANTTRACEID>";
    public static final String CCT_RESPONSE_TELECHECK_TRACE_ID = "<TELECHECKTRACEID>";
    public static final String CCT_RESPONSE_TELECHECKMID = "<TELECHECKMID>";
    public static final String CCT_RESPONSE_EBT_CASH_BALANCE = "<EBTCashBalance>";
    public static final String CCT_RESPONSE_CHECK_NUM = "<RESPONSECHECKNUM>";
    public static final String CCT_RESPONSE_MEMOLINES = "<MEMOLINES>";
    public static final String CCT_RESPONSE_TLVE_CODE = "<TLVE>";
    public static final String JSON_EMV_IN_TLVE = "8.2";

    /**
     * These codes are not keys of RESPONSE_CODES_MAPPING, so a lookup on them returns null.
     */
    public static final String CCT_CODE_TXN_TIMEDOUT = "TXN_TIMEDOUT_RC";
	public static final String CCT_CODE_TXN_COMM_ERROR = "TXN_COMM_ERROR_RC";
	public static final String CCT_CODE_INVALID_RESPONOSE = "INVALID_RESPONOSE_RC";

	/**
	 * Same text as ENT_BYPASS_ACK.
	 */
	public static final String CCT_RESPONSE_BYPSS_ACK = "<<STX>><<BYPASSACK>><<ETX>>";
	public static final String CCT_RESPONSE_END_TRANSRESPONSE_FIELD = "</TransResponse>";
	public static final String CCT_RESPONSE_EXPIRTY_DATE = "";
	public static final String CASHBACK_END = "</SetCashBackLimitResponse>";

	public static final String CCT_RESPONSE_END_OF_CONFIRM_USER_INPUT = "</ConfirmUserInputResponse>";

	/**
	 * Most of these texts are keys of RESPONSE_CODES_MAPPING, e.g. AESDK_CODE_COMM_ERROR maps to
	 * 50003; FAILURE has no key there, so a lookup on AESDK_CODE_FAILURE_MSG returns null.
	 */
	public static final String AESDK_CODE_SUCCESS = "SUCCESS";
	public static final String AESDK_CODE_FAILURE_MSG = "FAILURE";
	public static final String AESDK_CODE_REQUEST_NOT_PROCESSED = "UNABLE TO PROCESS REQUEST";
	public static final String AESDK_CODE_TERMINAL_NOT_READY = "TERMINAL NOT READY";
	public static final String AESDK_CODE_COMM_ERROR = "COMM ERROR";
	public static final String AESDK_CODE_UPGRADE_STATUS_FAILED = "UPGRADE STATUS FAILED";
	public static final String AESDK_CODE_INVALID_POS_MSG_FORMAT = "INVALID POS REQUEST FORMAT";
	public static final String AESDK_CODE_INVALID_CCT_MSG_FORMAT = "INVALID CCT RESPONSE FORMAT";
	public static final String AESDK_CODE_INVALID_CCT_ID = "INVALID CCT ID";
	public static final String AESDK_CODE_SOCKET_NOT_OPENED = "SOCKET NOT OPENED";
	public static final String AESDK_CODE_SOCKET_NOT_CONNECTED = "SOCKET NOT CONNECTED";
	public static final String AESDK_CODE_SOCKET_NOT_RESTARTED = "SOCKET NOT RESTARTED";
	public static final String AESDK_CODE_PED_IS_BUSY = "";
	public static final String AESDK_CODE_RETRY = "TRY AGAIN";
	public static final String AESDK_CODE_MAP_NOT_REFRESHED ="MAP NOT REFRESHED";
	public static final String AESDK_CODE_BY_PASS ="SCREEN BYPASSED";
	public static final String AESDK_CODE_ONLY_AUTH_NO_IVR ="ONLY AUTH NO IVR";
	public static final String AESDK_CODE_PED_CONNECTION_FAIL ="PED CONNECTION FAIL";
	public static final String AESDK_CODE_API_UNSUPPORTED="UNSUPPORTED API";
	public static final String AESDK_CODE_PED_NOT_READY ="PED NOT READY";
	public static final String AESDK_CODE_SERIAL_PORT_NOT_OPENED ="PINPAD IS NOT CONNECTED";

	public static final String NEGATIVE_NUMBER_PATTERN  ="";
	public static final String NUMBER_PATTERN = "";
	public static final String SID = "";
	public static final String TID = "";

	public static final String PLCC_RESULT_CODE = "&PLCCResultCode=";
	public static final String LANG_INDICATOR = "&LanguageIndicator=";
	/**
	 * Every API_TIMOUT_MAP entry except CCTTicketDisplay gets this value.
	 */
	public static final int DEFAULT_CCT_WAIT_TIME = 110;
	public static final int DEFAULT_CCT_SERIAL_WAIT_TIME = 330000;
	/**
	 * Has no trailing =, unlike most field prefixes here.
	 */
	public static final String MID = "&MID";
	public static final String AURUSPAY_TICKET_NUM = "&DorterioPayTicketNum=";

	public static final String CCT_VERSION = "&CCTVersion=";

	public static final String JSON_AURUSPAYTICKETNUM = "4.29";
	public static final String JSON_EBT_CASH_BALANCE = "72.40";

	public static final int APPINSTALLED = 3;

	public static final String ALIVE = "<<ALIVE>>";
	public static final String CANCEL_PACKET = "<<CANCEL>>";

	public static final String CARD_NUMBER_TEXT = "&CardNumber=";
	public static final String APPLICANT_ID="&ApplicantID=";
	public static final String APPLICANT_FIRST_NAME="&ApplicantFirstName=";
	public static final String APPLICANT_MIDDLE_NAME="&ApplicantMiddleName=";
	public static final String APPLICANT_LAST_NAME="&ApplicantLastName=";
	public static final String APPLICANT_CURRENT_ADDRESS1="&ApplicantCurrentAddress1=";
	public static final String APPLICANT_CURRENT_ADDRESS2="&ApplicantCurrentAddress2=";
	public static final String APPLICANT_CURRENT_CITY="&ApplicantCurrentCity=";
	public static final String APPLICANT_STATE="&ApplicantState=";
	public static final String APPLICANT_ZIP="&ApplicantZip=";

	/**
	 * RETURN_AMT is RETURN_AMOUNT without the final =, so a text starting with RETURN_AMOUNT also
	 * starts with RETURN_AMT.
	 */
	public static final String RETURN_AMOUNT="&ReturnAmount=";
	public static final String RETURN_AMT="&ReturnAmount";
	public static final String CARDTOKEN = "&CardToken=";
	/**
	 * Begins with the group separator character, 23 characters in all, and is set at run time
	 * because GROUP_SEPARATOR is not a compile-time constant.
	 */
	public static final String TRANS_TOTAL_AMT =GROUP_SEPARATOR + "&TransTotalDiscountAmt";;
	public static final String EMAIL_OPTION_RESPONSE_CODE = "&&EmailOptionResponseCode=";

	public static final String JSON_AUTHCODE = "4.91";
	public static final String JSON_AUTHORIZED_AMOUNT = "350.1";
	public static final String JSON_PRESCRIPTION_DATA = "350.57";
	public static final String JSON_CVB_FLAG = "300.59";
	public static final String JSON_WIC_BLOCK = "301.14";
	public static final String JSON_CHECK_DEPOSITE_METHOD="13.8";
    public static final String JSON_ORIGNAL_AP_TICKET = "4.68";
    public static final String JSON_FALLBACK_INDICATOR = "350.2";
    public static final String JSON_PROCESSOR_ID = "12.64";
    public static final String JSON_WIC_STATE_ID="";
    public static final String JSON_WIC_REASON="";
    public static final String JSON_UPC_PLU_DATA="";
    public static final String JSON_UPC_CAT="";
    public static final String JSON_UPC_SUB_CAT="";
    public static final String JSON_UPC_PRICE="";
    public static final String JSON_UPC_QTY="";
    public static final String JSON_UPC_ITEMS="4.71.2";
    public static final String JSON_UPC_ITEM = "4.71.2.1";

	/**
	 * JPARAM ends in an opening brace, whereas JPARAM_KEY ends in =.
	 */
	public static final String JPARAM = "&JParam{";
	public static final String JPARAM_KEY = "&JParam=";
	public static final String OPEN_CURLY_BRACE = "{";
	public static final String CLOSE_CURLY_BRACE = "}";
	public static final String OPEN_SQUARE = "[";
	public static final String CLOSE_SQUARE = "]";
	public static final String COMA = ",";
	public static final String QUOTE = "\"";
	/**
	 * Closes a quoted value and adds a comma: QUOTE + "abc" + END gives "abc", ready for the next
	 * member.
	 */
	public static final String END = "\",";
	public static final String SETLIMIT_KEY = "SetLimit";
	/**
	 * Three digits, unlike the five-digit "00000" that RESPONSE_CODES_MAPPING gives SUCCESS, so
	 * the two never compare equal.
	 */
	public static final String SUCC_RES_CODE = "000";
	public static final String ERROR_INVALID_MASK = " *********** ERROR INVALID MASKING ********";

	/**
	 * final fixes only the references: entries can be added or removed from anywhere, each map
	 * starts empty so get returns null until it is filled, and HashMap has no synchronization, so
	 * concurrent writers need outside coordination.
	 */
	public static final Map<String, JSONObject> GIFT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> GIFT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();
	public static final Map<String, JSONObject> CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();
	public static final Map<String, JSONObject> DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP = new HashMap<>();
	public static final Map<String, JSONObject> DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP = new HashMap<>();

	/**
	 * Guava immutable list of 25 API names in a fixed order; each of them is also a key of
	 * API_TIMOUT_MAP.
	 */
	public static ImmutableList<String> API_LIST = ImmutableList.<String>builder().add("SetCashBackLimit").add("ByPassScreen").
			add("CloseTransaction").add("GetCardBIN").add("FloorLimitOverride").add("EmailOption").add("ShowList").
			add("OtherAmount").add("UploadStoredBatch").add("GetConfigParameters").add("ListInput").add("Calibrate").
			add("CCTConfiguration").add("CCTDisplayMessage").add("AccountLookup").add("LaneRequest").add("RestartCCT").
			add("CCTTicketDisplay").add("GetStoredBatch").add("Trans").add("CancelLastTrans").add("").
			add("Signature").add("ShowScreen").add("GetUserInput").build();

	/**
	 * ConcurrentHashMap rejects null keys and values, and get returns null for an unknown name, so
	 * unboxing that result into an int throws NullPointerException.
	 */
	public static ConcurrentHashMap<String, Integer> API_TIMOUT_MAP;

	// Response wait time per CCT API
	static {
		// Runs once during class initialization, after every field initializer above, so
		// DEFAULT_CCT_WAIT_TIME and the other fields are already in place.
		API_TIMOUT_MAP = new ConcurrentHashMap<>();
		// The only entry that does not use DEFAULT_CCT_WAIT_TIME.
		API_TIMOUT_MAP.put("CCTTicketDisplay", 10);
		API_TIMOUT_MAP.put("GetCardBIN", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("Trans", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("CancelLastTrans", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("Signature", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("SetCashBackLimit", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("CloseTransaction", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("FloorLimitOverride", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("ByPassScreen", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("GetUserInput", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("GetStoredBatch", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("ShowScreen", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("EmailOption", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("ShowList", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("OtherAmount", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("UploadStoredBatch", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("ListInput", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("GetConfigParameters", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("Calibrate", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("CCTConfiguration", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("AccountLookup", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("LaneRequest", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("RestartCCT", DEFAULT_CCT_WAIT_TIME);
		API_TIMOUT_MAP.put("CCTDisplayMessage", DEFAULT_CCT_WAIT_TIME);
	}

}
