/*
 * Holds the lookup tables and protocol constants of the enterprise SDK: response text to code,
 * host API id to service path, offline and host transaction types, AVS/CVV result classes, and EMV
 * tag lists. Several tables chain, with one table's values serving as another's keys, such as
 * offline type names, then two-digit codes, then API names and store codes. The Guava ImmutableMap
 * builders throw IllegalArgumentException at build() on a repeated key, so adding a key twice
 * fails class initialisation. That also holds for a key already present in
 * Constants.RESPONSE_CODES_MAPPING, which is copied in first. Lookups are exact, case-sensitive
 * string or integer matches that return null for an absent key. A few members are mutable shared
 * state: cctConfigProperties, the two EMV tag HashMaps and API_TIMOUT_MAP.
 */
package com.dorterio.aesdk.commonutils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.payneteasy.tlv.BerTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Title: EnterpriseConstants</p>
 * Response code mappings, host service paths and CCT/PED protocol values of the enterprise SDK,
 * shared by the aesdk and E355 packages. Values also held by Constants are taken from there.
 */
public final class EnterpriseConstants {

	/**
	 * No instances; every member is static.
	 */
	private EnterpriseConstants() {
	}

	/**
	 * These separator and frame values take their values from Constants, so a change belongs there
	 * and both names follow it.
	 */
	public static final String GROUP_SEPARATOR = Constants.GROUP_SEPARATOR;
	public static final String RECORD_SEPARATOR = Constants.RECORD_SEPARATOR;
	public static final String FILE_SEPARATOR = Constants.FILE_SEPARATOR;
	public static final String UNIT_SEPARATOR = Constants.UNIT_SEPARATOR;
	public static final String STX_VALUE = Constants.STX_VALUE;
	public static final String ETX_VALUE = Constants.ETX_VALUE;
	/**
	 * The same ACK and NAK values that Constants names ACK_VALUE and NAK_VALUE, under different
	 * names here.
	 */
	public static final String HEX_ACK_VAL = Constants.ACK_VALUE;
	public static final String HEX_NAK = Constants.NAK_VALUE;
	/**
	 * ASCII control characters 5 (ENQ), 24 (CAN) and 26 (SUB), each as a one-character String so
	 * it can be concatenated into frames.
	 */
	public static final String A_ENQ = String.valueOf((char) 5);
	public static final String CAN_SEPARATOR = String.valueOf((char) 24);
	public static final String SUB_SEPARATOR = String.valueOf((char) 26);
	public static final String ING_97_CMD = Constants.ING_97_CMD;
	public static final String ING_07_CMD = Constants.ING_07_CMD;
	public static final String ING_62_CMD = Constants.ING_62_CMD;
	public static final String NULL_STRING = Constants.NULL_STRING;
	/**
	 * Equal to Constants.ZERO_DOUBLE; a double constant, so comparisons against it are exact
	 * floating-point equality.
	 */
	public static final double ZERO_DOUBLE = Constants.ZERO_DOUBLE;
	public static final String FAILED_RES = "FAILED";
	/**
	 * Relative paths to the ddl executable, one per platform; the Windows form has the backslash
	 * escaped and the .exe suffix.
	 */
	public static final String LINUX_EXE_DIR = "ddl/ddl";
	public static final String WINDOWS_EXE_DIR = "ddl\\ddl.exe";
	/**
	 * JSON text, not an object: each new JSONObject(DEFAULT_JSON_OBJ) gives a fresh object with
	 * empty ResponseCode and ResponseText, so no caller can alter a shared default.
	 */
	public static final String DEFAULT_JSON_OBJ = "{\"ResponseCode\":\"\",\"ResponseText\":\"\"}";

	// L3 product and ticket data separators (Utils)
	public static final String SEPARATOR_GROUP = GROUP_SEPARATOR;
	/**
	 * Second names for the separators above; SEPARATOR_GROUP and GROUP_SEPARATOR hold the same
	 * value.
	 */
	public static final String SEPARATOR_RECORD = RECORD_SEPARATOR;
	public static final String SEPARATOR_UNIT = UNIT_SEPARATOR;
	/**
	 * The product separator exists only as Constants.PRODUCT_SEPARATOR, with no separate alias
	 * above.
	 */
	public static final String SEPARATOR_PRODUCT = Constants.PRODUCT_SEPARATOR;

	// Offline (store and forward) host request types: the codes the upload reads ("OT", "OR", "OV", … as in SnfManager)
	public static final String OFFLINE_TRANS = "OT";
	/**
	 * Void and refund codes are "OV" and "OR"; OFFLINE_TRANSTYPE maps the two-digit codes "03" and
	 * "02" onto them.
	 */
	public static final String OFFLINE_VOID = "OV";
	public static final String OFFLINE_REFUND = "OR";
	public static final String OFFLINE_SIGNATURE = "OS";
	public static final String OFFLINE_DORTERIO_IVR = "OAIVR";
	public static final String OFFLINE_PROCESSOR_IVR = "OPIVR";
	/**
	 * Store code shared by reversals "07" and sale-with-reversal "08" in OFFLINE_TRANSTYPE.
	 */
	public static final String REVERSAL_TRANS = "RV";
	/**
	 * The field name and its text are the same string.
	 */
	public static final String Credit_Sale_Reversal = "Credit_Sale_Reversal";

	/**
	 * AESDK response text to response code.
	 */
	public static final ImmutableMap<String, String> RESPONSE_CODES_MAPPING = ImmutableMap.<String, String>builder()
			.putAll(Constants.RESPONSE_CODES_MAPPING)
			.put("VALIDATION FAILURE", "50001")
			.put("UNABLE TO PARSE REQUEST", "50001")
			.put("INVALID REQUEST FORMAT", "50001")
			.put("INVALID HOST RESPONSE", "50002")
			.put("HOST COMM FAILURE", "50003")
			.put("HOST TIME OUT", "50004")
			.put("DECRYPTION FAILURE", "50005")
			.put("PED IS BUSY", "50006")
			.put("UPGRADE IN PROGRESS", "50007")
			.put("AESDK NOT REGISTERED", "51012")
			.put("AESDK REGISTRATION NOT COMPLETED", "51015")
			.put("AESDK REGISTRATION FAILED", "51016")
			.put("AESDK REGISTRATION IS ALREADY COMPLETED", "51017")
			.put("AESDK REGISTRATION ALREADY COMPLETED", "51017")
			.put("AESDK ALREADY INITIALIZED", "51018")
			.put("AESDK INIT FAILURE", "51019")
			.put("AESDK INIT FAILED", "51019")
			.put("POS REGISTRATION FAILURE", "51020")
			.put("INVALID CONFIGURATION FOUND", "51021")
			.put("CONFIG FILE NOT FOUND OR INVALID INPUT VALUES", "51021")
			.put("FAILED TO DESERILIZED CONFIGURATION.SER FILE", "51022")
			.put("INVALID POS ID", "51023")
			.put("INVALID MAC ADDRESS", "51024")
			.put("INVALID CCTID/POSID", "51025")
			.put("INVALID KI", "51026")
			.put("TIMEDOUT", "51027")
			.put("TimeOut", "51027")
			.put("OFFLINE_DECLINE", "51028")
			.build();

	/**
	 * Host (comm type "H") response text to response code.
	 */
	public static final ImmutableMap<String, String> HOST_RESPONSE_CODES_MAPPING = RESPONSE_CODES_MAPPING;

	/**
	 * HOST_RESPONSE_CODES_MAPPING, this field and RESPONSE_CODES_MAPPING are one map object, so
	 * any of the three gives the same code. Several texts share a code, for example "UNABLE TO
	 * PARSE REQUEST" and "INVALID REQUEST FORMAT" both give 50001, so a code cannot be turned back
	 * into a single text.
	 */
	public static final ImmutableMap<String, String> ERROR_RESPONSE_CODES_MAPPING = RESPONSE_CODES_MAPPING;

	/**
	 * Test environment (test_env=1) response text to response code.
	 */
	public static final ImmutableMap<String, String> TEST_RESPONSE_CODES_MAPPING = ImmutableMap.<String, String>builder()
			.put("APPROVAL", "00000")
			.put("APPROVED", "00000")
			.put("DECLINED", "50008")
			.put("INVALID CARD IDENTIFIER", "50009")
			.put("INVALID CARD DETAILS", "50010")
			.put("INVALID MERCHANT ID", "50011")
			.put("INVALID STORE ID", "50012")
			.put("UNAUTHORIZED TERMINAL", "50013")
			.put("Blank Card Expiry Date", "50014")
			.put("Invalid Card Expiry Date", "50015")
			.build();

	/**
	 * CCT response text to CCT response code.
	 */
	public static final ImmutableMap<String, String> CCT_RESPONSE_CODE_MAPPING = ImmutableMap.<String, String>builder()
			.put("Transaction Cancelled", "30001")
			.put("Screen TimeOut", "30002")
			.put("Transaction TimeOut", "30003")
			.put("Chip Card Not Removed", "50203")
			.build();

	/**
	 * Host response codes that make the SDK switch over to the secondary data center.
	 */
	public static final ImmutableMap<String, String> SWITCH_OVER_DORTERIO_RESPONSE_CODES = ImmutableMap.<String, String>builder()
			.put("50003", "HOST COMM FAILURE")
			.put("50004", "HOST TIME OUT")
			.put("51014", "Q2 SERVER TIMEOUT")
			.build();

	/**
	 * Host response codes after which a request is kept for reversal or retry.
	 */
	public static final ImmutableMap<String, String> REVERSAL_DORTERIO_RESPONSE_CODES = ImmutableMap.<String, String>builder()
			.put("50003", "HOST COMM FAILURE")
			.put("50004", "HOST TIME OUT")
			.build();

	/**
	 * HTTP status codes after which the secondary URL is tried.
	 */
	public static final ImmutableMap<Integer, String> HTTP_RESPONSE_CODES = ImmutableMap.<Integer, String>builder()
			.put(404, "NOT FOUND")
			.put(500, "INTERNAL SERVER ERROR")
			.put(502, "BAD GATEWAY")
			.put(503, "SERVICE UNAVAILABLE")
			.put(504, "GATEWAY TIMEOUT")
			.build();

	/**
	 * The same two codes that key REVERSAL_DORTERIO_RESPONSE_CODES, held here as a list.
	 */
	public static final ImmutableList<String> HTTP_ERROR_CODES_FOR_SNF = ImmutableList.of("50003", "50004");

	/**
	 * Host response code to the two digit code written to the CCT.
	 */
	public static final ImmutableMap<String, String> ENT_HOST_RES_MAP = ImmutableMap.<String, String>builder()
			.put("00000", "00")
			.put("50003", "03")
			.put("50004", "04")
			.put("50005", "05")
			.build();

	/**
	 * Host API id to the service path appended to the host URL.
	 */
	public static final ImmutableMap<Integer, String> APIID_HOST_SERVICES = ImmutableMap.<Integer, String>builder()
			.put(1002, "aesdk/keyExchange")
			.put(1003, "aesdk/authTransaction")
			.put(1005, "aesdk/sessionId")
			.put(1007, "aesdk/transactionStatus")
			.put(1008, "aesdk/decryption")
			.put(1010, "aesdk/commitTransaction")
			.put(1012, "aesdk/pedServices")
			.put(1013, "aesdk/cardBin")
			.put(1019, "aesdk/signature")
			.put(1020, "aesdk/status")
			.put(1021, "aesdk/listInput")
			.put(1022, "aesdk/accountLookup")
			.put(1025, "aesdk/cancelLast")
			.put(1026, "aesdk/signatureStatus")
			.put(1031, "aesdk/wicCard")
			.put(1032, "aesdk/customerId")
			.put(1034, "aesdk/storedBatch")
			.put(1035, "aesdk/uploadStoredBatch")
			.put(1037, "aesdk/formfactorInstallation_v1")
			.put(1038, "aesdk/formfactorInstallation_v1")
			.put(1039, "aesdk/formfactorInstallation_v1")
			.put(1040, "aesdk/formfactorInstallation_v1")
			.put(1041, "aesdk/scpDetails")
			.put(1042, "aesdk/updateCard")
			.put(1046, "aesdk/displayMessage")
			.put(1056, "aesdk/tokenInfo")
			.put(1057, "aesdk/billerToken")
			.put(1058, "aesdk/formfactorInstallation_v1")
			.put(1059, "aesdk/formfactorInstallation_v1")
			.put(1060, "aesdk/formfactorInstallation_v1")
			.put(1061, "aesdk/merchantValidation")
			.put(1062, "aesdk/stateManagement")
			.put(1063, "aesdk/order")
			.put(1084, "aesdk/formfactorInstallation_v1")
			.build();

	/**
	 * Host API ids sent and answered in a formFactorInstallation wrapper.
	 */
	public static final ImmutableList<Integer> API_CODES = ImmutableList.of(1037, 1038, 1039, 1040, 1041, 1058, 1060, 1084);

	/**
	 * Host API id to the "methodName" of a formFactorInstallation payload.
	 */
	public static final ImmutableMap<Integer, String> METHOD_NAME_MAP = ImmutableMap.<Integer, String>builder()
			.put(1037, "getAutoInstallationDetails")
			.put(1038, "registerFormfactor")
			.put(1039, "confirmUpgradeEvent")
			.put(1040, "getLiveTemplateParameters")
			.put(1058, "getDummyTemplateDownloadDetails")
			.put(1059, "offlineTransaction")
			.put(1060, "isDummyTemplateAvailable")
			.put(1084, "getAuthenticationDetails")
			.build();

	/**
	 * CCT transaction type ([H] frames) to host API id.
	 */
	public static final ImmutableMap<String, Integer> APIID_MAP = ImmutableMap.<String, Integer>builder()
			.put("01", 1003)
			.put("02", 1038)
			.put("03", 1039)
			.put("04", 1040)
			.put("05", 1037)
			.build();

	/**
	 * Offline type name to two-digit code; that code is the key of both OFFLINE_API and
	 * OFFLINE_TRANSTYPE. Example: "TxnType_void" gives "03", which gives "offlineVoid" and "OV".
	 */
	public static final ImmutableMap<String, String> OFFLINE_TRANSTYPE_MAP = ImmutableMap.<String, String>builder()
			.put("TxnType_sale", "01")
			.put("TxnType_refund", "02")
			.put("TxnType_void", "03")
			.put("TxnType_signature", "06")
			.put("TxnType_reversal", "07")
			.put("TxnType_sale_with_reversal", "08")
			.build();

	/**
	 * Only the six codes listed resolve; "04" or "05" gives null.
	 */
	public static final ImmutableMap<String, String> OFFLINE_API = ImmutableMap.<String, String>builder()
			.put("01", "offlineSale")
			.put("02", "offlineRefund")
			.put("03", "offlineVoid")
			.put("06", "offlineSignature")
			.put("07", "offlineReversal")
			.put("08", "offlineSaleWithReversal")
			.build();

	/**
	 * "07" and "08" both give "RV", so a stored "RV" alone does not tell a reversal from a sale
	 * with reversal.
	 */
	public static final ImmutableMap<String, String> OFFLINE_TRANSTYPE = ImmutableMap.<String, String>builder()
			.put("01", OFFLINE_TRANS)
			.put("02", OFFLINE_REFUND)
			.put("03", OFFLINE_VOID)
			.put("06", OFFLINE_SIGNATURE)
			.put("07", REVERSAL_TRANS)
			.put("08", REVERSAL_TRANS)
			.build();

	/**
	 * Idle data (offline batch) status to the code answered to the PED.
	 */
	public static final ImmutableMap<String, String> IDLE_DATE_RESPONSE_MAP = ImmutableMap.<String, String>builder()
			.put("SAVED", "00")
			.put("UPLOADED", "01")
			.put("UPLOADING", "02")
			.put("Batch Upload In Process", "03")
			.put("DELETE CONFIRM", "04")
			.put("NOT FOUND", "05")
			.put("BAD REQUEST", "06")
			.put("TID NOT PRESENT", "07")
			.put("DBInsertionFailed", "08")
			.build();

	/**
	 * Comm manager types answered with the POS response builder.
	 */
	public static final ImmutableMap<String, String> BUILD_RES_MAPPING = ImmutableMap.<String, String>builder()
			.put("E", "EnterprisePEDManager")
			.put("S", "SerialManager")
			.put("US", "SerialManagerUSB")
			.put("ES", "HybridSerialManager")
			.put("EO", "EnterpriseTCPIPManager")
			.put("AS", "ADKSerialManager")
			.put("AUS", "ADKHybridSerialManager")
			.put("AT", "ADKPEDManager")
			.put("ABH", "ADKHybridBluetoothManager")
			.put("ABS", "ADKBluetoothSerial")
			.build();

	/**
	 * Comm manager types whose key exchange is answered with the host response builder (all but
	 * the enterprise TCP type "E", which uses the POS builder).
	 */
	public static final ImmutableMap<String, String> BUILD_RES_MAPPING_HOST = ImmutableMap.<String, String>builder()
			.put("H", "HostConnectionManager")
			.put("S", "SerialManager")
			.put("US", "SerialManagerUSB")
			.put("ES", "HybridSerialManager")
			.put("EO", "EnterpriseTCPIPManager")
			.put("AS", "ADKSerialManager")
			.put("AUS", "ADKHybridSerialManager")
			.put("AT", "ADKPEDManager")
			.put("ABH", "ADKHybridBluetoothManager")
			.put("ABS", "ADKBluetoothSerial")
			.build();

	/**
	 * Asset alert status codes (91.1.6) by event: A available, D download, I install,
	 * IA installed, ID install declined, B busy.
	 */
	public static final ImmutableMap<String, String> AST_SC_MAP = ImmutableMap.<String, String>builder()
			.put("A", "1")
			.put("D", "2")
			.put("I", "3")
			.put("IA", "4")
			.put("ID", "5")
			.put("B", "6")
			.build();

	/**
	 * Asset alert status messages (91.1.7) by download type and event.
	 */
	public static final ImmutableMap<String, String> AST_SM_MAP = ImmutableMap.<String, String>builder()
			.put("OSA", "OS DOWNLOAD AVAILABLE")
			.put("OSD", "OS DOWNLOADED")
			.put("OSI", "OS INSTALLING")
			.put("OSIA", "OS INSTALLED")
			.put("OSID", "OS INSTALLATION FAILED")
			.put("OSB", "PED IS BUSY")
			.put("APPA", "APPLICATION DOWNLOAD AVAILABLE")
			.put("APPD", "APPLICATION DOWNLOADED")
			.put("APPI", "APPLICATION INSTALLING")
			.put("APPIA", "APPLICATION INSTALLED")
			.put("APPID", "APPLICATION INSTALLATION FAILED")
			.put("APPB", "PED IS BUSY")
			.build();

	/**
	 * Mixed-case model name to upper case; the lookup is case-sensitive, so "IPP320" itself is not
	 * a key.
	 */
	public static final ImmutableMap<String, String> MODELMAP = ImmutableMap.<String, String>builder()
			.put("iPP320", "IPP320")
			.put("iPP350", "IPP350")
			.put("iSC250", "ISC250")
			.put("iSC480", "ISC480")
			.put("Lane3000", "LANE3000")
			.put("Lane5000", "LANE5000")
			.put("Link2500", "LINK2500")
			.build();

	/**
	 * Two-digit status code from "01" to "05" to the text of that status.
	 */
	public static final ImmutableMap<String, String> SM_ERROR_MAP = ImmutableMap.<String, String>builder()
			.put("01", "PED NOT CONNECTED")
			.put("02", "PED CONNECTION RESTORED")
			.put("03", "HOST NOT REACHABLE")
			.put("04", "HOST CMS FAILED")
			.put("05", "PED REBOOTED")
			.build();

	/**
	 * Card type name to an index from 0 to 3; keys are case-sensitive, so "credit" gives null.
	 */
	public static final ImmutableMap<String, Integer> MANUAL_CARD_TYPE = ImmutableMap.<String, Integer>builder()
			.put("Credit", 0)
			.put("Debit", 1)
			.put("Gift", 2)
			.put("EBT", 3)
			.build();

	/**
	 * Nibble value 0–15 to its upper-case hex digit. Example: byte 0x3C splits into 3 and 12,
	 * giving "3" and "C". Values outside 0–15 give null.
	 */
	public static final ImmutableMap<Integer, String> HEX_CHARS = ImmutableMap.<Integer, String>builder()
			.put(0, "0").put(1, "1").put(2, "2").put(3, "3").put(4, "4").put(5, "5").put(6, "6").put(7, "7")
			.put(8, "8").put(9, "9").put(10, "A").put(11, "B").put(12, "C").put(13, "D").put(14, "E").put(15, "F")
			.build();

	/**
	 * AVS letter to a class from 0 to 4; U, R, S and G all fall into class 4. X and W are not keys
	 * here, so they give null.
	 */
	public static final ImmutableMap<String, Integer> AVS_RESULT = ImmutableMap.<String, Integer>builder()
			.put("Y", 0).put("A", 1).put("Z", 2).put("N", 3).put("U", 4).put("R", 4).put("S", 4).put("G", 4)
			.build();

	/**
	 * Extends AVS_RESULT with X in class 0 (with Y) and W in class 2 (with Z); the other letters
	 * keep the same classes.
	 */
	public static final ImmutableMap<String, Integer> AVS_RESULT2 = ImmutableMap.<String, Integer>builder()
			.put("Y", 0).put("X", 0).put("A", 1).put("W", 2).put("Z", 2).put("N", 3)
			.put("U", 4).put("R", 4).put("S", 4).put("G", 4)
			.build();

	/**
	 * CVV letter to 0–4 in the same order as CVV_RESULT1's texts, so "P" is 2 here and "NOT
	 * PROCESSED" there.
	 */
	public static final ImmutableMap<String, Integer> CVV_RESULT = ImmutableMap.<String, Integer>builder()
			.put("M", 0).put("N", 1).put("P", 2).put("S", 3).put("U", 4)
			.build();

	/**
	 * CVV letter to its text; the letters match CVV_RESULT's keys.
	 */
	public static final ImmutableMap<String, String> CVV_RESULT1 = ImmutableMap.<String, String>builder()
			.put("M", "MATCH").put("N", "NO MATCH").put("P", "NOT PROCESSED").put("S", "NOT PRESENT").put("U", "ISSUER NOT CERTIFIED")
			.build();

	/**
	 * Pads one-digit types "1" to "5" to two digits; "6" or an already padded "01" gives null.
	 */
	public static final ImmutableMap<String, String> TRANS_TYPE_MAPPING = ImmutableMap.<String, String>builder()
			.put("1", "01").put("2", "02").put("3", "03").put("4", "04").put("5", "05")
			.build();

	/**
	 * Unlike TRANS_TYPE_MAPPING, "3" maps to "06" here, not "03".
	 */
	public static final ImmutableMap<String, String> ORDER_TRANS_TYPE_MAPPING = ImmutableMap.<String, String>builder()
			.put("1", "01").put("2", "02").put("3", "06")
			.build();

	/**
	 * Customer parameter key to its host field.
	 */
	public static final ImmutableMap<String, String> CUSTOMIZE_PARAMETERS = ImmutableMap.<String, String>builder()
			.put("CustomerId", "300.45")
			.put("LoyaltyNumber", "300.46")
			.put("EmployeeId", "300.47")
			.build();

	/**
	 * Configuration parameter id (FFIndicator 2) to the configuration property name.
	 */
	public static final ImmutableMap<String, String> PARAMETER_NAME_CHANGER = ImmutableMap.<String, String>builder()
			.put("1", "ped_waiting_time")
			.put("2", "host_waiting_time")
			.put("3", "comm_mgr_type")
			.put("4", "zone_type")
			.put("5", "registration_flag")
			.put("6", "database_flag")
			.build();

	/**
	 * Each key is its value followed by "RESULT", for example "EMV01RESULT" gives "EMV01", so a
	 * result name leads back to its command.
	 */
	public static final ImmutableMap<String, String> COMMAND_RES_MAP = ImmutableMap.<String, String>builder()
			.put("PAYLOAD01RESULT", "PAYLOAD01")
			.put("HOSTCOMM01RESULT", "HOSTCOMM01")
			.put("READCARD01RESULT", "READCARD01")
			.put("EMV01RESULT", "EMV01")
			.put("EMV02RESULT", "EMV02")
			.put("GETPIN01RESULT", "GETPIN01")
			.put("REMCARDRESULT", "REMCARD")
			.put("BYPASSRESULT", "BYPASS")
			.build();

	/**
	 * Same pattern with the suffix "Result": "DisplayFormResult" gives "DisplayForm".
	 */
	public static final ImmutableMap<String, String> DISPLAY_RES_MAP = ImmutableMap.<String, String>builder()
			.put("DisplayFormResult", "DisplayForm")
			.build();

	/**
	 * An ordered list of five codes; contains() on it is an exact string match.
	 */
	public static final ImmutableList<String> AESDK_CODES = ImmutableList.of("50001", "50003", "50004", "51008", "51009");
	/**
	 * API_LIST and API_TIMOUT_MAP are Constants' own objects, not copies. The timeout map is a
	 * mutable ConcurrentHashMap, so a put through either name shows through both, and it rejects
	 * null keys and values.
	 */
	public static final ImmutableList<String> API_LIST = Constants.API_LIST;
	public static final ConcurrentHashMap<String, Integer> API_TIMOUT_MAP = Constants.API_TIMOUT_MAP;
	/**
	 * Adds "AXIUM_1" to the two zones that EnterpriseADKConstants.ZONES lists; the two are
	 * separate lists.
	 */
	public static final ImmutableList<String> ZONES = ImmutableList.of("ADK_1", "ADK_3", "AXIUM_1");
	/**
	 * The same list object as Constants.IMMUTABLE_TAGS.
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS = Constants.IMMUTABLE_TAGS;
	/**
	 * Two-digit POS type codes held as strings, so "1" does not match "01".
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS_TRANS_TYPE = ImmutableList.of("01", "02", "04", "05", "08");
	/**
	 * Gift types 11, 12 and 14 to 19; "13" is not among them.
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS_GIFT_TRANS_TYPE = ImmutableList.of("11", "12", "14", "15", "16", "17", "18", "19");
	/**
	 * Three-digit PLCC types, which share "201" and "205" with HostPLCCTransType.
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS_PLCC_TRANS_TYPE = ImmutableList.of("201", "205");
	/**
	 * Equals IMMUTABLE_TAGS_TRANS_TYPE without "05".
	 */
	public static final ImmutableList<String> IMMUTABLE_TAGS_TRANS_TYPE_FOR_ENTRY_DATA_SOURCE = ImmutableList.of("01", "02", "04", "08");
	/**
	 * POS type codes for store and forward, all two-digit, including "20" and "76" beyond the
	 * offline maps above.
	 */
	public static final ImmutableList<String> POSTransTypeSupportedForSnf = ImmutableList.of("01", "02", "03", "06", "20", "76");
	// host trans types (field 4.1), as SnfManager lists them
	public static final ImmutableList<String> HostSaleTransType = ImmutableList.of("42", "21", "1", "81", "201");
	/**
	 * "202" sits in both this list and HostPLCCTransType, so one host type can belong to more than
	 * one list.
	 */
	public static final ImmutableList<String> HostRefundTransType = ImmutableList.of("43", "53", "46", "22", "2", "202");
	/**
	 * "205" also appears in HostPLCCTransType.
	 */
	public static final ImmutableList<String> HostVoidTransType = ImmutableList.of("5", "205");
	/**
	 * "42" appears in both this list and HostSaleTransType.
	 */
	public static final ImmutableList<String> HostGiftTransType = ImmutableList.of("42", "50", "52", "54");
	/**
	 * Every entry here also appears in the sale, refund or void list.
	 */
	public static final ImmutableList<String> HostPLCCTransType = ImmutableList.of("201", "202", "205");
	/**
	 * A single-entry list holding "100".
	 */
	public static final ImmutableList<String> HostSignatureTransType = ImmutableList.of("100");
	/**
	 * Padded two-digit codes like the POS lists, not the host field's unpadded codes.
	 */
	public static final ImmutableList<String> CreditReversalSaleTransType = ImmutableList.of("01", "04");

	/**
	 * These six names refer to Constants' own maps; their contents and mutability are whatever
	 * Constants gives them.
	 */
	public static final Map<String, org.json.JSONObject> GIFT_CUSTOMIZE_RESPONSE_CODE_MAP = Constants.GIFT_CUSTOMIZE_RESPONSE_CODE_MAP;
	public static final Map<String, org.json.JSONObject> GIFT_CUSTOMIZE_RESPONSE_MSG_MAP = Constants.GIFT_CUSTOMIZE_RESPONSE_MSG_MAP;
	public static final Map<String, org.json.JSONObject> CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP = Constants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP;
	public static final Map<String, org.json.JSONObject> CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP = Constants.CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP;
	public static final Map<String, org.json.JSONObject> DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP = Constants.DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP;
	public static final Map<String, org.json.JSONObject> DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP = Constants.DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP;

	/**
	 * CCT configuration (cct-config) properties, loaded at initialisation.
	 */
	public static final Properties cctConfigProperties = new Properties();

	/**
	 * EMV tags sent to the host for init / contactless (AndroidPed) and their values.
	 */
	public static final HashMap<String, String> INITEMVCTLSTAGMAPFORHOST = new HashMap<>();
	/**
	 * Starts empty and is public and mutable; HashMap is not thread-safe, so concurrent writers
	 * must synchronise outside it.
	 */
	public static final HashMap<String, String> TAGMAPEMVCOMPLETIONFORHOST = new HashMap<>();
	/**
	 * One-byte tags take one int and two-byte tags take two, so BerTag(0x9F, 0x02) is tag 9F02.
	 * ImmutableList keeps this order and rejects changes.
	 */
	public static final List<BerTag> initEmvCTLSTagListForHost = ImmutableList.of(
			new BerTag(0x4F), new BerTag(0x50), new BerTag(0x57), new BerTag(0x5A), new BerTag(0x82), new BerTag(0x84),
			new BerTag(0x95), new BerTag(0x9A), new BerTag(0x9C), new BerTag(0x9F, 0x02), new BerTag(0x9F, 0x03),
			new BerTag(0x9F, 0x10), new BerTag(0x9F, 0x1A), new BerTag(0x9F, 0x26), new BerTag(0x9F, 0x27),
			new BerTag(0x9F, 0x34), new BerTag(0x9F, 0x36), new BerTag(0x9F, 0x37), new BerTag(0x9F, 0x6C));
	/**
	 * Shares tags such as 9F26 and 9F27 with the init list and adds 5F28, 8A, 9B and 9F07.
	 */
	public static final List<BerTag> tagListEmvCompletionForHost = ImmutableList.of(
			new BerTag(0x4F), new BerTag(0x5F, 0x28), new BerTag(0x8A), new BerTag(0x95), new BerTag(0x9B), new BerTag(0x9F, 0x07),
			new BerTag(0x9F, 0x10), new BerTag(0x9F, 0x1A), new BerTag(0x9F, 0x26), new BerTag(0x9F, 0x27), new BerTag(0x9F, 0x34),
			new BerTag(0x9F, 0x36), new BerTag(0x9F, 0x6C));

	/**
	 * Alive frame answered to an EX6000 PED, carrying its CCT id.
	 */
	public static String getAliveEventData(String cctId) {
		// cctId is concatenated without JSON escaping, so it must contain no quote or backslash
		// for the frame to stay valid; a null cctId becomes the text null inside the quotes.
		return "<<STX>>{\"Alive\":{\"CCTID\":\"" + cctId + "\"}}<<ETX>>";
	}
}
