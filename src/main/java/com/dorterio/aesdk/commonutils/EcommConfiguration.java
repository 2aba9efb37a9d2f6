/*
 * Holds the SDK's process-wide configuration and registration state in static fields, with
 * accessors that in many cases trim values or fall back to a default when a value is null, blank
 * or zero. Registration data lives in one RegistrationData object that createTemplate,
 * serializeObject, createTemplateFile or createCCTTemplateFile build from host responses. They
 * write it to configuration.ser under the config file path, deSerializeObject reads it back, and
 * the DataPersister timer started by startScheduler rewrites it every 30 seconds. When the file
 * cannot be read, a live template request built from identifiers in shared preferences is sent to
 * the host instead. Every method that writes configuration.ser locks the class, and the class also
 * loads custom response messages from JSON files and masks sensitive tag values before text is
 * logged.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerHelper;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Every field and nearly every method is static, so all callers share one copy of the settings.
 * Instances exist only to reach the two instance methods, setEncryptionMap and the macAddress
 * accessors, and setEncryptionMap still writes the shared static map.
 */
public class EcommConfiguration {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(EcommConfiguration.class.getSimpleName());
	public static String oauth_enabled ="N";
	public static String oauth_primary_url ="";
	public static String oauth_secondary_url ="";
	public static String client_id=null;
	public static String secret_key = null;
	public static String access_Token = "";
	/**
	 * Public and writable from anywhere. Within this class only callToConfigSignUp changes it,
	 * setting it to true after the host accepts the live template request, and nothing here resets
	 * it to false.
	 */
	public static boolean rebootCCT = false;
	public static String regType = "";
	/**
	 * Prefix added to every log line written by this class. logMask takes its own logKey
	 * parameter, which hides this field inside that method.
	 */
	static String logKey = "{[PAYSDK] EcommConfiguration~AESDK} ";
	/**
	 * Holds only the result of the most recent paramChecker call, so its value depends on
	 * whichever call ran last.
	 */
	static boolean flag = false;

	private static String fileDownload_flag = "";
	private static int send_receipt_flag;
	private static String registration_flag;
	private static int upgrade_ADSDK_flag;
	private static int upgrade_log_flag;
	private static int log_upload_flag;
	private static int purge_log_files;
	private static double auto_restart_flag;
	private static double auto_restart_time;
	private static int batch_upload_timeout;
	private static int currancy_code;
	private static int cct_tcp_port;
	private static String loggerReplaceName = "";

	// Ecom Property
	private static boolean deserializeFlag = false;
	private static String corporateId = null;
	private static String primaryURL = null;
	private static String currentPrimaryURL = null;
	/**
	 * Starts as a single space rather than empty, and getCurrentSecondaryURL returns it without
	 * trimming, so a caller that checks for emptiness sees a non-empty value until a setter runs.
	 */
	private static String currentSecondaryURL = " ";
	private static String secondaryURL = null;
	private static String aesKey = null;
	private static String apiVersion = null;
	private static String maskCardFormate = null;
	/**
	 * Starts as a single space, but getTestEnv trims and turns blank values into "", so callers of
	 * the getter see "" until setTestEnv stores something else.
	 */
	private static String testEnv = " ";
	private static boolean propertiesInitialized = false;
	private static int testTimeout = 0;
	/**
	 * Only "JSON" or "XML" can be stored here, because setInputOutputFormat maps every other input
	 * to "JSON".
	 */
	private static String inputOutputFormat = "JSON";
	/**
	 * Stays null until setFlowType runs, and getFlowType returns it raw, so early callers can get
	 * null even though the setter never stores null.
	 */
	private static String flowType = null;

	private static String ped_comm_type = null;
	private static String ped_app_type = " ";
	private static String comm_mgr_type = " ";

	private static int baudRate;
	private static int cct_data_size;
	/**
	 * Starts at the shared default from Constants rather than zero, unlike most numeric fields
	 * here, which stay 0 until configured.
	 */
	private static int ped_waiting_time = Constants.DEFAULT_CCT_WAIT_TIME;
	private static int host_waiting_time;
	private static String store_flag = "1";
	private static String cardTokenMethod = "NONE";
	private static String service = "AESDK";
	private static String configFilePath = "";
	private static boolean allowNegativeConfirmationAmt = true;
	private static boolean cusotmizeInvoiceNumber = false;
	private static String zoneType;
	private static String merchantId = "";
	private static String storeId = "";
	private static String terminalId = "";
	private static JSONObject regRequest = null;
	private static JSONObject reversalRequest = null;
	/**
	 * The single in-memory registration object that is serialized to configuration.ser. It is null
	 * until one of the template, serialize or deserialize methods stores it through setAutoInstBO,
	 * so getAutoInstBO callers must allow for null before the first load.
	 */
	private static RegistrationData autoInstBO;
	/**
	 * Replaced by a new Timer on each startScheduler call, because a java.util.Timer cannot take
	 * new tasks once it has been cancelled.
	 */
	private static Timer scheduler = new Timer();
	private static String configSignupFlag = null;
	private static String registrationFlag = null;
	private static String batchUploadFlag = " ";
	private static boolean isJavaVersion = true;
	private static String uniqueUUIDid = "0";
	private static String binUpgradeFlag = null;

	private static JSONObject dorterioCustomMsg;
	/**
	 * The only instance field. Each new EcommConfiguration gets its own empty copy, so values set
	 * here are not seen by other instances or by the static methods.
	 */
	private String macAddress = "";
	private static String sqlLitedb = " ";
	private static String aesdkSpecVesrion = "";
	private static boolean reversalUploadFlag = false;
	private static JSONObject tsysCustomMsg;
	private static JSONObject amexCustomMsg;
	private static JSONObject plccCustomMsg;
	private static JSONObject paypalCustomMsg;
	private static String smFlag = "";
	private static int sendXverTimeInterval;

	private static String batchUploadTime = "";
	private static String dataCenterUrl = "";

	private static int smAllowFlag;
	private static int smRequestInterval;
	private static String ipAddress = "";
	private static int transactionDelayTime;
	private static String autopollflag = "";
	private static String masterSlaveSupport = "";
	private static int masterSlaveFlag;
	private static String masterPOSIP = "";
	private static String slavePOSIP = "";
	private static int masterPosPort;
	private static int slavePOSPort;
	private static int debugModeFlag;
	private static String one_Time_Socket = "";
	private static int order_waiting_time;
	private static String matrix;
	private static String batch_upload_time = "";
	private static boolean clean_json = true;
	private static String secaliveflag = "";
	private static int smThreshold;
	private static int autoinstallRetryLimit;
	private static JSONObject saveAutoInstallRes = null;
	private static int host1CommunicationMode;
	private static int pos_tcp_port;
	private static int AESDKRebootTime;
	private static String ingenicoOgzFile;
	private static String loggerFilePath;
	private static String pedPort;
	private static String pedIP;
	private static int autoinstallWaitTime;
	private static int aesdk_reboot_time;
	private static String ctls_firmware_version;
	private static int basePort;
	private static String urlChangeTime;
	private static String smPrimaryUrl;
	private static String smSecondaryUrl;
	private static String serialNumber;
	private static String modelName;
	private static int osVersion;
	private static String osfile_1;
	private static String osfile_2;
	private static String osfile_3;
	private static String apsp_file;
	private static String fileChunker;
	private static int osVersion1;
	private static int osVersion2;
	private static int osVersion3;
	private static boolean revertFlag;
	private static boolean statusFlag = false;
	private static boolean isDatabaseSupport = false;
	private static String skipTestFlag = "true";
	private static String databaseFlag = "";
	private static boolean is_webservice = false;
	private static boolean registration_complete = false;
	private static boolean isAESDKInitialized = false;
	private static boolean reversal = false;
	private static boolean isFirstTransactionCompleted = false;
	private static String processorFlag = "";
	private static String setdatetime = "";
	private static String load_bin = "";

	/**
	 * Null until createTemplateDatabase or serializeDataBase installs an empty map through
	 * setEncryptionMap, so getEncryptionMap can return null before either runs.
	 */
	private static ConcurrentHashMap<String, String> encryptionMap = null;
	/**
	 * These alert lists are null at class load. createTemplateDatabase and serializeDataBase
	 * replace all thirteen with new empty lists, which drops anything they held before.
	 */
	private static CopyOnWriteArrayList<String> aesdk_failed_alert_store;
	private static CopyOnWriteArrayList<String> cct_failed_alert_store;
	private static CopyOnWriteArrayList<String> aesdk_host_comm_Alert;
	private static CopyOnWriteArrayList<String> aesdk_key_exchange_Alert;
	private static CopyOnWriteArrayList<String> cct_key_exchange_fail_Alert;
	private static CopyOnWriteArrayList<String> debit_transaction_failed_Alert;
	private static CopyOnWriteArrayList<String> duplicate_transaction_Alert;
	private static CopyOnWriteArrayList<String> invalid_server_response_Alert;
	private static CopyOnWriteArrayList<String> host_res_timeout_Alert;
	private static CopyOnWriteArrayList<String> pos_cct_comm_fail_Alert;
	private static CopyOnWriteArrayList<String> application_download_failure_Alert;
	private static CopyOnWriteArrayList<String> cct_registration_failed_Alert;
	private static CopyOnWriteArrayList<String> form_factor_offline;

	public static String getLoad_bin() {
		return load_bin;
	}

	public static void setLoad_bin(String load_bin1) {
		load_bin = load_bin1;
	}

	public static String getSetdatetime() {
		return setdatetime;
	}

	public static void setSetdatetime(String setdatetime) {
		EcommConfiguration.setdatetime = setdatetime;
	}

	private static boolean validateCashBack = false;

	public static boolean isValidateCashBack() {
		return validateCashBack;
	}

	public static void setValidateCashBack(boolean validateCashBack) {
		EcommConfiguration.validateCashBack = validateCashBack;
	}

	public static String getProcessorFlag() {
		return processorFlag;
	}

	public static void setProcessorFlag(String processorFlag) {
		EcommConfiguration.processorFlag = processorFlag;
	}

	public static String getRegType() {
		return regType;
	}

	public static void setRegType(String regType) {
		EcommConfiguration.regType = regType;
	}

	public static JSONObject getSaveAutoInstallRes() {
		return saveAutoInstallRes;
	}

	public static void setSaveAutoInstallRes(JSONObject saveAutoInstallRes) {
		EcommConfiguration.saveAutoInstallRes = saveAutoInstallRes;
	}

	public static String getCurrentPrimaryURL() {
		return currentPrimaryURL;
	}

	public static void setCurrentPrimaryURL(String currentPrimaryURL) {
		EcommConfiguration.currentPrimaryURL = currentPrimaryURL;
	}

	public static String getCurrentSecondaryURL() {
		return currentSecondaryURL;
	}

	public static void setCurrentSecondaryURL(String currentSecondaryURL) {
		EcommConfiguration.currentSecondaryURL = currentSecondaryURL;
	}

	public static boolean isClean_json() {
		return clean_json;
	}

	public static void setClean_json(boolean clean_json) {
		EcommConfiguration.clean_json = clean_json;
	}

	public static String getBatch_upload_time() {
		return batch_upload_time;
	}

	public static void setBatch_upload_time(String batch_upload_time) {
		EcommConfiguration.batch_upload_time = batch_upload_time;
	}

	public static boolean isStatusFlag() {
		return statusFlag;
	}

	public static void setStatusFlag(boolean statusFlag) {
		EcommConfiguration.statusFlag = statusFlag;
	}

	public static JSONObject getDorterioCustomMsg() {
		return dorterioCustomMsg;
	}

	public static void setDorterioCustomMsg(JSONObject dorterioCustomMsg) {
		EcommConfiguration.dorterioCustomMsg = dorterioCustomMsg;
	}

	public static String getIpAddress() {
		return ipAddress;
	}

	public static void setIpAddress(String ip) {
		ipAddress = ip;
	}

	public static String getUrlChangeTime() {
		return urlChangeTime;
	}

	public static void setUrlChangeTime(String ip) {
		urlChangeTime = ip;
	}

	public static String getSmFlag() {
		return smFlag;
	}

	public static void setSmFlag(String smFlag) {
		EcommConfiguration.smFlag = smFlag;
	}

	public static String getSm_primary_url() {
		return smPrimaryUrl;
	}

	public static void setSm_primary_url(String sm_primary_url) {
		EcommConfiguration.smPrimaryUrl = sm_primary_url;
	}

	public static String getSm_Secondary_Url() {
		return smSecondaryUrl;
	}

	public static void setSm_Secondary_Url(String sm_Secondary_Url) {
		EcommConfiguration.smSecondaryUrl = sm_Secondary_Url;
	}

	/**
	 * @return the serialNumber
	 */
	public static String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @param serialNumber the serialNumber to set
	 */
	public static void setSerialNumber(String serialNumber) {
		EcommConfiguration.serialNumber = serialNumber;
	}

	/**
	 * @return the modelName
	 */
	public static String getModelName() {
		return modelName;
	}

	/**
	 * @param modelName the modelName to set
	 */
	public static void setModelName(String modelName) {
		EcommConfiguration.modelName = modelName;
	}

	/**
	 * @return the osVersion
	 */
	public static int getOsVersion() {
		return osVersion;
	}

	/**
	 * @param osVersion the osVersion to set
	 */
	public static void setOsVersion(int osVersion) {
		EcommConfiguration.osVersion = osVersion;
	}

	/**
	 * @return the reversalUploadFlag
	 */
	public static boolean isReversalUploadFlag() {
		return reversalUploadFlag;
	}

	/**
	 * @return the skipTestFlag
	 */
	public static String getSkipTestFlag() {
		return skipTestFlag;
	}

	/**
	 * @param skipTestFlag the skipTestFlag to set
	 */
	public static void setSkipTestFlag(String skipTestFlag) {
		EcommConfiguration.skipTestFlag = skipTestFlag;
	}

	/**
	 * @param reversalUploadFlag the reversalUploadFlag to set
	 */
	public static void setReversalUploadFlag(boolean reversalUploadFlag) {
		EcommConfiguration.reversalUploadFlag = reversalUploadFlag;
	}

	public static int getBasePort() {
		// A stored 0 means the port was never configured, so the shared constant is returned
		// instead. Any non-zero value, including a negative one, is returned unchanged.
		if (basePort == 0) {
			return Constants.BASE_PORT_VALUE;
		} else {
			return basePort;
		}
	}

	public static void setBasePort(int basePort) {
		EcommConfiguration.basePort = basePort;
	}

	public static String getConfigFilePath() {
		return configFilePath;
	}

	public static void setConfigFilePath(String configFilePath) {
		EcommConfiguration.configFilePath = configFilePath;
	}

	public static String getService() {
		return service;
	}

	public static void setService(String initialFlag) {
		EcommConfiguration.service = initialFlag;
	}

	public static String getMerchantId() {
		// The setter stores the raw value, and trimming happens here on each read. A stored null
		// or "   " comes back as "", and " M100 " comes back as "M100". Store and terminal ids
		// follow the same rule.
		return merchantId == null || merchantId.trim().isEmpty() ? "" : merchantId.trim();
	}

	public static void setMerchantId(String merchantId) {
		EcommConfiguration.merchantId = merchantId;
	}

	public static String getStoreId() {
		return storeId == null || storeId.trim().isEmpty() ? "" : storeId.trim();
	}

	public static void setStoreId(String storeId) {
		EcommConfiguration.storeId = storeId;
	}

	public static String getTerminalId() {
		return terminalId == null || terminalId.trim().isEmpty() ? "" : terminalId.trim();
	}

	public static void setTerminalId(String terminalId) {
		EcommConfiguration.terminalId = terminalId;
	}

	public static String getBatchUploadTime() {
		return batchUploadTime;
	}

	public static void setBatchUploadTime(String batchUploadTime) {
		EcommConfiguration.batchUploadTime = batchUploadTime;
	}

	public static int getBaud_rate() {
		// 0 means no rate was configured, so 115200 is returned. Any other stored value, including
		// a negative one, is returned unchanged.
		if (baudRate == 0) {
			return 115200;
		} else
			return baudRate;
	}

	public static void setBaud_rate(int baud_rate) {
		EcommConfiguration.baudRate = baud_rate;
	}

	public static String getDataCenterUrl() {
		return dataCenterUrl;
	}

	public static void setDataCenterUrl(String dataCenterUrl) {
		EcommConfiguration.dataCenterUrl = dataCenterUrl;
	}

	public static boolean isRevertFlag() {
		return revertFlag;
	}

	public static void setRevertFlag(boolean revertFlag) {
		EcommConfiguration.revertFlag = revertFlag;
	}

	public static String getSecaliveflag() {
		return secaliveflag;
	}

	public static void setSecaliveflag(String secaliveflag) {
		EcommConfiguration.secaliveflag = secaliveflag;
	}

	public static long getData_Center_Time() {
		// Returns the fixed value 5 and reads no configuration.
		return 5;
	}

	public static String getCorporateId() {
		return corporateId == null || corporateId.trim().isEmpty() ? "" : corporateId.trim();
	}

	public static void setCorporateId(final String id) {
		// Unlike most setters here, this one normalizes on write as well as on read, so the field
		// never holds null after a call.
		corporateId = id == null || id.trim().isEmpty() ? "" : id.trim();
	}

	public static String getPrimaryURL() {
		// When AndroidUtils.isSGND is set, the URL comes from AndroidUtils and the stored value is
		// ignored. Otherwise a null or blank stored value falls back to a fixed default host, and
		// any other value is trimmed.
		if (AndroidUtils.isSGND) {
			return AndroidUtils.primary_url;
		}

		return primaryURL == null || primaryURL.trim().isEmpty() ? "uat42.payhost.example" : primaryURL.trim();

	}

	public static int getHostConnTimeout() {
		// Fixed at 5000 and not read from any configured value.
		return 5000;
	}

	public static String getAesdk_Trans_Process() {
		return "";
	}

	public static void setPrimaryURL(final String url) {
		// When AndroidUtils.isSGND is set, the argument is ignored and the AndroidUtils URL is
		// stored. Otherwise a blank or null argument stores the same fixed default host that the
		// getter falls back to.
		if (AndroidUtils.isSGND) {
			EcommConfiguration.primaryURL = AndroidUtils.primary_url;
		} else {
			EcommConfiguration.primaryURL = url == null || url.trim().isEmpty() ? "uat42.payhost.example" : url.trim();
		}
	}

	public static String getSecondaryURL() {
		// Follows the same rules as getPrimaryURL, but takes the secondary URL from AndroidUtils.
		if (AndroidUtils.isSGND) {
			return AndroidUtils.secondary_url;
		}
		return secondaryURL == null || secondaryURL.trim().isEmpty() ? "uat42.payhost.example" : secondaryURL.trim();
	}

	public static void setSecondaryURL(final String url) {
		// Follows the same rules as setPrimaryURL: the AndroidUtils value wins when isSGND is set,
		// and a blank argument stores the fixed default host.
		if (AndroidUtils.isSGND) {
			EcommConfiguration.secondaryURL = AndroidUtils.secondary_url;
		} else {
			EcommConfiguration.secondaryURL = url == null || url.trim().isEmpty() ? "uat42.payhost.example" : url.trim();
		}
	}

	public static String getAesKey() {
		// Normalized on both write and read, so callers see "" rather than null when no key is
		// set.
		return aesKey == null || aesKey.trim().isEmpty() ? "" : aesKey.trim();
	}

	public static void setAesKey(final String key) {
		EcommConfiguration.aesKey = key == null || key.trim().isEmpty() ? "" : key.trim();
	}

	public static String getApiVersion() {
		return apiVersion == null || apiVersion.trim().isEmpty() ? "" : apiVersion.trim();
	}

	public static void setApiVersion(final String version) {
		EcommConfiguration.apiVersion = version == null || version.trim().isEmpty() ? "" : version.trim();
	}

	public static String getMaskCardFormate() {
		return maskCardFormate == null || maskCardFormate.trim().isEmpty() ? "" : maskCardFormate.trim();
	}

	public static void setMaskCardFormate(String maskCradFormat) {

		EcommConfiguration.maskCardFormate = maskCradFormat == null || maskCradFormat.trim().isEmpty() ? ""
				: maskCradFormat.trim();
	}

	public static String getTestEnv() {
		return testEnv == null || testEnv.trim().isEmpty() ? "" : testEnv.trim();
	}

	public static void setTestEnv(final String env) {
		EcommConfiguration.testEnv = env == null || env.trim().isEmpty() ? "" : env.trim();
	}

	public static int getTestTimeout() {
		return testTimeout;
	}

	public static void setTestTimeout(final String timeout) {
		// Any text Integer.parseInt rejects, including null, "", "abc" or " 30" with its leading
		// space, stores 0. "30" stores 30.
		int time;
		try {
			time = Integer.parseInt(timeout);
		} catch (Exception ex) {
			time = 0;
		}
		EcommConfiguration.testTimeout = time;
	}

	public static boolean isPropertiesInitialized() {
		return propertiesInitialized;
	}

	public static void setPropertiesInitialized(final boolean isInitialize) {
		EcommConfiguration.propertiesInitialized = isInitialize;
	}

	public static JSONObject getRegRequest() {
		return regRequest;
	}

	public static void setRegRequest(JSONObject jsonRegisterRequest) {
		EcommConfiguration.regRequest = jsonRegisterRequest;
	}

	public static String getInputOutputFormat() {
		return inputOutputFormat;
	}

	public static void setInputOutputFormat(final String format) {
		// Only a trimmed value equal to "XML" in any case stores "XML". Null, blank, "json", "Xml
		// " and "csv" give "JSON", "JSON", "JSON", "XML" and "JSON".
		EcommConfiguration.inputOutputFormat = format != null && !format.trim().isEmpty()
				&& !format.trim().equalsIgnoreCase("JSON")
				&& format.trim().equalsIgnoreCase("XML") ? "XML" : "JSON";
	}

	public static String getFlowType() {
		return flowType;
	}

	public static void setFlowType(final String flow) {

		// Stores "B" only for a trimmed, case-insensitive "B". Null, blank, "p", "b " and "X"
		// become "P", "P", "P", "B" and "P".
		EcommConfiguration.flowType = flow == null || flow.trim().isEmpty() ? "P"
				: flow.trim().equalsIgnoreCase("B") ? "B" : flow.trim().equalsIgnoreCase("P") ? "P" : "P";

	}

	public static String getCardTokenMethod() {
		return cardTokenMethod;
	}

	public static void setCardTokenMethod(final String cardMethod) {
		EcommConfiguration.cardTokenMethod = cardMethod;
	}

	public static String getStoreCardFlag() {
		return store_flag;
	}

	public static void setStoreCardFlag(String storeFlag) {
		EcommConfiguration.store_flag = storeFlag;
	}

	public static String getPedCommType() {
		// The setter stores the raw value. This getter returns "M2M" for null or blank and
		// otherwise the trimmed text.
		return ped_comm_type == null || ped_comm_type.trim().isEmpty() ? "M2M" : ped_comm_type.trim();
	}

	public static void setPedCommType(String ped_Comm_Type) {
		EcommConfiguration.ped_comm_type = ped_Comm_Type;
	}

	public static String getPedAppType() {
		// A null or blank stored value reads as "E", and any other value is trimmed.
		return ped_app_type == null || ped_app_type.trim().isEmpty() ? "E" : ped_app_type.trim();
	}

	public static void setPedAppType(String ped_App_Type) {
		EcommConfiguration.ped_app_type = ped_App_Type;
	}

	public static String getCommMgrType() {
		// Same rule as getPedAppType: "E" for null or blank, otherwise the trimmed value.
		return comm_mgr_type == null || comm_mgr_type.trim().isEmpty() ? "E" : comm_mgr_type.trim();
	}

	public static void setCommMgrType(String comm_Mgr_Type) {
		EcommConfiguration.comm_mgr_type = comm_Mgr_Type;
	}

	public static int getPedWaitingTime() {
		return ped_waiting_time;
	}

	public static void setPedWaitingTime(final int waitingTime) {
		EcommConfiguration.ped_waiting_time = waitingTime;
	}

	public static int getHostWaitingTime() {
		return host_waiting_time;
	}

	public static void setHostWaitingTime(int host_waiting_time) {
		EcommConfiguration.host_waiting_time = host_waiting_time;
	}

	public static void setPrimaryIP(String primaryIP) {

	}

	public static void setSecondaryIP(String secondaryIP) {

	}

	public static void setTransHostURL(String aesdk_host_url) {

	}

	public static String getPrimaryIP() {
		return "";
	}

	public static String getSecondaryIP() {
		return "";
	}

	public static String getCurrentPrimaryIP() {
		return "";
	}

	public static String getCountryCode() {
		return "";
	}

	public static boolean isDeserializeFlag() {
		return deserializeFlag;
	}

	public static void setDeserializeFlag(boolean deserializeFlag) {
		EcommConfiguration.deserializeFlag = deserializeFlag;
	}

	public static String getPedtransactionType() {
		return "";
	}

	public static boolean isSerialGiftFlowEnabled() {
		return false;
	}

	public static boolean isAllowNegativeConfirmationAmt() {
		return allowNegativeConfirmationAmt;
	}

	public static void setAllowNegativeConfirmationAmt(boolean allowNegativeConfirmationAmt) {
		EcommConfiguration.allowNegativeConfirmationAmt = allowNegativeConfirmationAmt;
	}

	public static boolean isCusotmizeInvoiceNumber() {
		return cusotmizeInvoiceNumber;
	}

	public static void setCusotmizeInvoiceNumber(boolean cusotmizeInvoiceNumber) {
		EcommConfiguration.cusotmizeInvoiceNumber = cusotmizeInvoiceNumber;
	}

	/**
	 * @return the reversalRequest
	 */
	public static JSONObject getReversalRequest() {
		return reversalRequest;
	}

	/**
	 * @param reversalRequest the reversalRequest to set
	 */
	public static void setReversalRequest(JSONObject reversalRequest) {
		EcommConfiguration.reversalRequest = reversalRequest;
	}

	/**
	 * @return the aesdkSpecVesrion
	 */
	public static String getAesdkSpecVesrion() {
		return aesdkSpecVesrion;
	}

	/**
	 * @param aesdkSpecVesrion the aesdkSpecVesrion to set
	 */
	public static void setAesdkSpecVesrion(String aesdkSpecVesrion) {
		EcommConfiguration.aesdkSpecVesrion = aesdkSpecVesrion;
	}

	/**
	 * @return the binUpgradeFlag
	 */
	public static String getBinUpgradeFlag() {
		// An unset or blank flag reads as "1". The config sign-up, registration and batch upload
		// flag getters below use the same rule, so a flag is off only when it is explicitly set to
		// another value.
		if ((binUpgradeFlag == null || binUpgradeFlag.trim().isEmpty())) {
			return "1";
		} else {
			return binUpgradeFlag.trim();
		}
	}

	/**
	 * @param binUpgradeFlag the binUpgradeFlag to set
	 */
	public static void setBinUpgradeFlag(String binUpgradeFlag) {
		EcommConfiguration.binUpgradeFlag = binUpgradeFlag;
	}

	/**
	 * @return the ConfigSignUpFlag
	 */
	public static String getConfigSignUpFlag() {
		// Defaults to "1" when unset or blank, as the bin upgrade flag does.
		if ((configSignupFlag == null || configSignupFlag.trim().isEmpty())) {
			return "1";
		} else {
			return configSignupFlag.trim();
		}
	}

	/**
	 * @param ccSignUpFlag the ConfigSignUpFlag to set
	 */
	public static void setConfigSignUpFlag(String ccSignUpFlag) {
		EcommConfiguration.configSignupFlag = ccSignUpFlag;
	}

	/**
	 * @return the RegistrationFlag
	 */
	public static String getRegistrationFlag() {
		// Defaults to "1" when unset or blank. This is separate from the registration_flag field,
		// which getregistration_flag returns with no default.
		if ((registrationFlag == null || registrationFlag.trim().isEmpty())) {
			return "1";
		} else {
			return registrationFlag.trim();
		}
	}

	/**
	 * @param RegistrationFlag the RegistrationFlag to set
	 */
	public static void setRegistrationFlag(String RegistrationFlag) {
		EcommConfiguration.registrationFlag = RegistrationFlag;
	}

	/**
	 * @return the batchUploadFlag
	 */
	public static String getBatchUploadFlag() {
		// Defaults to "1" when unset or blank. The field starts as a single space, which is blank,
		// so the default applies until a real value is set.
		if ((batchUploadFlag == null || batchUploadFlag.trim().isEmpty())) {
			return "1";
		} else {
			return batchUploadFlag.trim();
		}
	}

	/**
	 * @param batchUpload the batchUploadFlag to set
	 */
	public static void setBatchUploadFlag(String batchUpload) {
		EcommConfiguration.batchUploadFlag = batchUpload;
	}

	/**
	 * @return the pos_tcp_port
	 */
	public static int getPosTcpPort() {
		return pos_tcp_port;
	}

	/**
	 * @param pos_tcp_port the pos_tcp_port to set
	 */
	public static void setPosTcpPort(int pos_tcp_port) {
		EcommConfiguration.pos_tcp_port = pos_tcp_port;
	}

	/**
	 * @return the cct_tcp_port
	 */
	public static int getCctTcpPort() {
		return cct_tcp_port;
	}

	/**
	 * @param cct_tcp_port the cct_tcp_port to set
	 */
	public static void setCctTcpPort(int cct_tcp_port) {
		EcommConfiguration.cct_tcp_port = cct_tcp_port;
	}

	/**
	 * @return the cct_data_size
	 */
	public static int getCctDataSize() {
		return cct_data_size;
	}

	/**
	 * @param cct_data_size the cct_data_size to set
	 */
	public static void setCctDataSize(int cct_data_size) {
		EcommConfiguration.cct_data_size = cct_data_size;
	}

	/**
	 * @return the upgrade_ADSDK_flag
	 */
	public static int getUpgradeADSDKflag() {
		return upgrade_ADSDK_flag;
	}

	/**
	 * @param upgradeADSDKflag the upgrade_ADSDK_flag to set
	 */
	public static void setUpgradeADSDKflag(int upgradeADSDKflag) {
		EcommConfiguration.upgrade_ADSDK_flag = upgradeADSDKflag;
	}

	/**
	 * @param Upgrade_log_flag the upgrade_log_flag to set
	 */
	public static void setUpgradelogflag(int Upgrade_log_flag) {
		EcommConfiguration.upgrade_log_flag = Upgrade_log_flag;
	}

	/**
	 * @return the upgrade_log_flag
	 */
	public static int getUpgradelogflag() {
		return upgrade_log_flag;
	}

	/**
	 * @param loguploadflag the log_upload_flag to set
	 */
	public static void setloguploadflag(int loguploadflag) {
		EcommConfiguration.log_upload_flag = loguploadflag;
	}

	/**
	 * @return the log_upload_flag
	 */
	public static int getloguploadflag() {
		return log_upload_flag;
	}

	/**
	 * @param purgelogfiles the purge_log_files to set
	 */
	public static void setpurgelogfiles(int purgelogfiles) {
		EcommConfiguration.purge_log_files = purgelogfiles;
	}

	/**
	 * @return the purge_log_files
	 */
	public static int getpurgelogfiles() {
		return purge_log_files;
	}

	/**
	 * @param autorestartflag the auto_restart_flag to set
	 */
	public static void setautorestartflag(double autorestartflag) {
		EcommConfiguration.auto_restart_flag = autorestartflag;
	}

	/**
	 * @return the auto_restart_flag
	 */
	public static double getautorestartflag() {
		return auto_restart_flag;
	}

	/**
	 * @param autorestarttime the auto_restart_time to set
	 */
	public static void setautorestarttime(double autorestarttime) {
		EcommConfiguration.auto_restart_time = autorestarttime;
	}

	/**
	 * @return the auto_restart_time
	 */
	public static double getautorestarttime() {
		return auto_restart_time;
	}

	/**
	 * @param batchuploadtimeout the batch_upload_timeout to set
	 */
	public static void setbatchuploadtimeout(int batchuploadtimeout) {
		EcommConfiguration.batch_upload_timeout = batchuploadtimeout;
	}

	/**
	 * @return the batch_upload_timeout
	 */
	public static int getbatchuploadtimeout() {
		return batch_upload_timeout;
	}

	/**
	 * @param currancycode the currancy_code to set
	 */
	public static void setcurrancycode(int currancycode) {
		EcommConfiguration.currancy_code = currancycode;
	}

	/**
	 * @return the currancy_code
	 */
	public static int getcurrancycode() {
		return currancy_code;
	}

	/**
	 * @return the smAllowFlag
	 */
	public static int getSmAllowFlag() {
		return smAllowFlag;
	}

	/**
	 * @param smAllowFlag the smAllowFlag to set
	 */
	public static void setSmAllowFlag(int smAllowFlag) {
		EcommConfiguration.smAllowFlag = smAllowFlag;
	}

	public static int getSmRequestInterval() {
		return smRequestInterval;
	}

	public static void setSmRequestInterval(int smRequestInterval) {
		EcommConfiguration.smRequestInterval = smRequestInterval;
	}

	/**
	 * @param transaction_delay_time the transaction delay time to set
	 */
	public static void settransaction_delay_time(int transaction_delay_time) {
		EcommConfiguration.transactionDelayTime = transaction_delay_time;
	}

	/**
	 * @return the transaction delay time
	 */
	public static int getTransactionDelayTime() {
		return transactionDelayTime;
	}

	/**
	 * @return the sqlLitedb
	 */
	public static String getSqlLitedb() {
		return sqlLitedb;
	}

	/**
	 * @param sqlLitedb the sqlLitedb to set
	 */
	public static void setSqlLitedb(String sqlLitedb) {
		EcommConfiguration.sqlLitedb = sqlLitedb;
	}

	/*
	 * This method is used to set the send receipt flag
	 */
	public static void setsend_receipt_flag(int send_receipt_flag) {
		EcommConfiguration.send_receipt_flag = send_receipt_flag;
	}

	/*
	 * This method is used to get the send receipt flag
	 */
	public static int getsend_receipt_flag() {
		return send_receipt_flag;
	}

	/*
	 * This method is used to set the registration flag
	 */
	public static void setregistration_flag(String registration_flag) {
		EcommConfiguration.registration_flag = registration_flag;
	}

	/*
	 * This method is used to get the registration flag
	 */
	public static String getregistration_flag() {
		return registration_flag;
	}

	public static int getSendXverTimeInterval() {
		return sendXverTimeInterval;
	}

	public static void setSendXverTimeInterval(int sendXverTimeInterval) {
		EcommConfiguration.sendXverTimeInterval = sendXverTimeInterval;
	}

	/*
	 * This method is used to set sm threshold value
	 */
	public static void setsmThreshold(int smThreshold) {
		EcommConfiguration.smThreshold = smThreshold;
	}

	/*
	 * This method is used to get sm threshold value
	 */
	public static int getsmThreshold() {
		return smThreshold;
	}

	/*
	 * This method is used to set autoinstall Retry limit value
	 */
	public static void setautoinstallRetryLimit(int autoinstallRetryLimit) {
		EcommConfiguration.autoinstallRetryLimit = autoinstallRetryLimit;
	}

	/*
	 * This method is used to get autoinstall Retry limit value
	 */
	public static int getautoinstallRetryLimit() {
		return autoinstallRetryLimit;
	}

	/*
	 * This method is used to set host1 communication mode value
	 */
	public static void sethost1CommunicationMode(int host1CommunicationMode) {
		EcommConfiguration.host1CommunicationMode = host1CommunicationMode;
	}

	/*
	 * This method is used to get host1 communication mode value
	 */
	public static int gethost1CommunicationMode() {
		return host1CommunicationMode;
	}

	/*
	 * This method is used to get the AESDK reboot time
	 */
	public static int getAESDKRebootTime() {
		return AESDKRebootTime;
	}

	/*
	 * This method is used to set the AESDK reboot time
	 */
	public static void setAESDKRebootTime(int aESDKRebootTime) {
		AESDKRebootTime = aESDKRebootTime;
	}

	/**
	 * @return the ingenicoOgzFile
	 */
	public static String getIngenicoOgzFile() {
		return ingenicoOgzFile;
	}

	/**
	 * @param ingenicoOgzFile to set
	 */
	public static void setIngenicoOgzFile(String ingenicoOgzFile) {
		EcommConfiguration.ingenicoOgzFile = ingenicoOgzFile;
	}

	/**
	 * @return the loggerFilePath
	 */
	public static String getLoggerFilePath() {
		return loggerFilePath;
	}

	/**
	 * @param loggerFilePath1 the loggerFilePath to set
	 */
	public static void setLoggerFilePath(String loggerFilePath1) {
		loggerFilePath = loggerFilePath1;
	}

	/*
	 * This method is used to set auto install wait time
	 */
	public static void setautoinstallWaitTime(int autoinstallWaitTime) {
		EcommConfiguration.autoinstallWaitTime = autoinstallWaitTime;
	}

	/*
	 * This method is used to get auto install wait time
	 */
	public static int getautoinstallWaitTime() {
		return autoinstallWaitTime;
	}

	/**
	 * @param ctls_firmware_version the CTLS firmware version to set
	 */
	public static void setctls_firmware_version(String ctls_firmware_version) {
		EcommConfiguration.ctls_firmware_version = ctls_firmware_version;
	}

	/**
	 * @return the CTLSFirmwareVersion
	 */
	public static String getctls_firmware_version() {
		return ctls_firmware_version;
	}

	/*
	 * This method is used to get autopoll flag
	 */
	public static String getAutopollflag() {
		return autopollflag;
	}

	/*
	 * This method is used to set autopoll flag
	 */
	public static void setAutopollflag(String autopollflag) {
		EcommConfiguration.autopollflag = autopollflag;
	}

	/*
	 * This method is used to get master POS IP
	 */
	public static String getMasterPOSIP() {
		return masterPOSIP;
	}

	/*
	 * This method is used to set master pos IP
	 */
	public static void setMasterPOSIP(String masterPOSIP) {
		EcommConfiguration.masterPOSIP = masterPOSIP;
	}

	/*
	 * This method is used to get master slave support
	 */
	public static String getMasterSlaveSupport() {
		return masterSlaveSupport;
	}

	/*
	 * This method is used to set master slave support
	 */
	public static void setMasterSlaveSupport(String masterslavesupport) {
		EcommConfiguration.masterSlaveSupport = masterslavesupport;
	}

	/*
	 * This method is used to get master slave flag
	 */
	public static int getMasterSlaveFlag() {
		return masterSlaveFlag;
	}

	/*
	 * This method is used to set master slave flag
	 */
	public static void setMasterSlaveFlag(int masterSlaveFlag) {
		EcommConfiguration.masterSlaveFlag = masterSlaveFlag;
	}

	/*
	 * This method is used to get debug mode Flag
	 */
	public static int getDebugModeFlag() {
		return debugModeFlag;
	}

	/*
	 * This method is used to set debug mode Flag
	 */
	public static void setDebugModeFlag(int debugModeFlag) {
		EcommConfiguration.debugModeFlag = debugModeFlag;
	}

	/*
	 * This method is used to get master pos port
	 */
	public static int getMasterPosPort() {
		return masterPosPort;
	}

	/*
	 * This method is used to set master pos port
	 */
	public static void setMasterPosPort(int masterPosPort) {
		EcommConfiguration.masterPosPort = masterPosPort;
	}

	/*
	 * This method is used to get slave pos ip
	 */
	public static String getSlavePosIp() {
		return slavePOSIP;
	}

	/*
	 * This method is used to set slave pos ip
	 */
	public static void setSlavePosIp(String slavePosIp) {
		EcommConfiguration.slavePOSIP = slavePosIp;
	}

	/*
	 * This method is used to get slave pos port
	 */
	public static int getSlavePosPort() {
		return slavePOSPort;
	}

	/*
	 * This method is used to set slave pos port
	 */
	public static void setSlavePosPort(int slavePosPort) {
		EcommConfiguration.slavePOSPort = slavePosPort;
	}

	/*
	 * This method is used to get the one time socket setting
	 */
	public static String getOne_Time_Socket() {
		return one_Time_Socket;
	}

	/*
	 * This method is used to set the one time socket setting
	 */
	public static void setOne_Time_Socket(String one_Time_Socket) {
		EcommConfiguration.one_Time_Socket = one_Time_Socket;
	}

	/*
	 * This method is used to get the order waiting time
	 */
	public static int getOrderWaitingTime() {
		return order_waiting_time;
	}

	/*
	 * This method is used to set the order waiting time
	 */
	public static void setOrderWaitingTime(int order_waiting_time) {
		EcommConfiguration.order_waiting_time = order_waiting_time;
	}

	/*
	 * This method is used to Read Customize JSON File
	 */
	public static void initializeCustomizeMsg(String strAPPJSONFilePath, Map<String, JSONObject> invalidRespCodeMap,
			Map<String, JSONObject> invalidRespTextMap) {

		// Fills the two caller-supplied maps from the custom_msg array of a JSON file. Entries
		// with check "1" go into invalidRespCodeMap and entries with check "2" into
		// invalidRespTextMap, each keyed by check_val with a value of {"RESPONSE_CODE": code,
		// "RESPONSE_MSG": text}. For example
		// {"check":"1","check_val":"05","response_code":"101","response_text":"Declined"} puts key
		// "05" into the code map.
		String strContent = readCustomJSONFile(strAPPJSONFilePath);

		// readCustomJSONFile returns "" for a missing or unreadable file, so in that case the maps
		// are left untouched and no error is raised.
		if (! strContent.isEmpty()) {
			try {
				// Convert JSON string to JSON Object
				JSONObject customizeMsgobj = new JSONObject(strContent);

				// getJSONArray throws when the key is missing or is not an array. The catch below
				// then ends the whole load, leaving any entries already added in the maps.
				final JSONArray custom_msg = new JSONArray(customizeMsgobj.getJSONArray("custom_msg").toString());
				for (int i = 0; i < custom_msg.length(); i++) {
					final JSONObject employee = custom_msg.getJSONObject(i);
					// check values other than "1" or "2", or a missing check, skip the entry. A
					// check stored as a number rather than a string makes getString throw, which
					// ends the whole loop through the catch.
					if (employee.has("check") && (employee.getString("check").equalsIgnoreCase("1")
							|| employee.getString("check").equalsIgnoreCase("2"))) {
						String check = employee.getString("check");
						if (employee.has("check_val") && ! employee.getString("check_val").isEmpty()) {
							String check_val = employee.getString("check_val");
							String respCd = "";
							String respTxt = "";
							if (employee.has("response_code")) {
								respCd = employee.getString("response_code");
							}

							if (employee.has("response_text")) {
								respTxt = employee.getString("response_text");
							}

							// Both code and text must be non-blank, so an entry with only one of
							// them is skipped. A later entry with the same check_val replaces the
							// earlier one in the map.
							if (!ValidationUtils.isBlank(respTxt) && ! ValidationUtils.isBlank(respCd)) {
								JSONObject respCodeObject = new JSONObject();
								respCodeObject.put("RESPONSE_CODE", respCd);
								respCodeObject.put("RESPONSE_MSG", respTxt);

								switch (check) {
								case "1":
									invalidRespCodeMap.put(check_val, respCodeObject);
									break;
								case "2":
									invalidRespTextMap.put(check_val, respCodeObject);
									break;
								}
							}
						} else
							continue;
					} else
						continue;
				}
			} catch (Exception ex) {
				// errors in the custom message file are ignored
			}
		}
	}

	private static String readCustomJSONFile(String strAPPJSONFilePath) {
		// Reads the whole file into one string. It returns "" on any failure, because everything
		// is only assigned after every line has been read.
		String everything = "";
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(strAPPJSONFilePath));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			// readLine drops line breaks and none are added back, so the lines are joined
			// directly. The JSON still parses, but any line break inside a string value is lost.
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}

			everything = sb.toString();

		} catch (IOException ex) {
			return everything;
		} catch (Exception e) {
			return everything;
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (Exception ex) {
			}
		}

		return everything;
	}

	public static JSONObject getPaypalCustomMsg() {
		return paypalCustomMsg;
	}

	public static void setPaypalCustomMsg(JSONObject paypalCustomMsg) {
		EcommConfiguration.paypalCustomMsg = paypalCustomMsg;
	}

	/**
	 * @return the tsysCustomMsg
	 */
	public static JSONObject getTsysCustomMsg() {
		return tsysCustomMsg;
	}

	/**
	 * @param tsysCustomMsg the tsysCustomMsg to set
	 */
	public static void setTsysCustomMsg(JSONObject tsysCustomMsg) {
		EcommConfiguration.tsysCustomMsg = tsysCustomMsg;
	}

	/**
	 * @return the amexCustomMsg
	 */
	public static JSONObject getAmexCustomMsg() {
		return amexCustomMsg;
	}

	/**
	 * @param amexCustomMsg the amexCustomMsg to set
	 */
	public static void setAmexCustomMsg(JSONObject amexCustomMsg) {
		EcommConfiguration.amexCustomMsg = amexCustomMsg;
	}

	/**
	 * @return the plccCustomMsg
	 */
	public static JSONObject getPlccCustomMsg() {
		return plccCustomMsg;
	}

	/**
	 * @param plccCustomMsg the plccCustomMsg to set
	 */
	public static void setPlccCustomMsg(JSONObject plccCustomMsg) {
		EcommConfiguration.plccCustomMsg = plccCustomMsg;
	}

	/*
	 * This method is used to Read Customize JSON File
	 */
	public static void initializeCustomizeMsg(String strAPPJSONFilePath, String pro_Id) {
		// Loads the whole JSON file as one object into one of five slots, chosen by comparing
		// pro_Id, ignoring case, with five fixed file names. A name matching none of them parses
		// the file but stores nothing.
		LOG.info(logKey + "Inside initializeCustomizeMsg  ###### " + strAPPJSONFilePath);

		String strContent = readCustomJSONFile(strAPPJSONFilePath);

		if (! strContent.isEmpty()) {
			try {
				// Convert JSON string to JSON Object
				JSONObject customizeMsgobj = new JSONObject(strContent);

				if (pro_Id.equalsIgnoreCase("TSys.json")) {
					EcommConfiguration.setTsysCustomMsg(customizeMsgobj);
				} else if (pro_Id.equalsIgnoreCase("CapOne.json")) {
					EcommConfiguration.setPlccCustomMsg(customizeMsgobj);
				} else if (pro_Id.equalsIgnoreCase("Amex.json")) {
					EcommConfiguration.setAmexCustomMsg(customizeMsgobj);
				} else if (pro_Id.equalsIgnoreCase("PayPal.json")) {
					EcommConfiguration.setPaypalCustomMsg(customizeMsgobj);
				} else if (pro_Id.equalsIgnoreCase("Dorterio.json")) {
					EcommConfiguration.setDorterioCustomMsg(customizeMsgobj);
				}
			} catch (JSONException jex) {
				LOG.error(logKey + "@initializeCustomizeMsg JSONException Customize Response Code Map " + jex.getMessage());
			} catch (Exception ex) {
				LOG.error(logKey + "@initializeCustomizeMsg Exception Customize Response Code Map " + ex.getMessage());
			}
		}
	}

	/**
	 * Registration is considered complete once configuration.ser exists.
	 */
	public static boolean isRegistrationCompleted() {
		// Only checks that the file exists. A file that is empty or cannot be deserialized still
		// counts as a completed registration. The config path is joined directly to the file name,
		// so it must end with a path separator.
		File file = new File(getConfigFilePath() + "configuration.ser");
		if (file.exists()) {
			return true;
		}
		return false;
	}

	public static boolean isDatabaseSupport() {
		return isDatabaseSupport;
	}

	public static void setDatabaseSupport(boolean isDatabaseSupport) {
		EcommConfiguration.isDatabaseSupport = isDatabaseSupport;
	}

	/**
	 * @return databaseFlag
	 */
	public static String getDatabaseFlag() {
		return databaseFlag;
	}

	/**
	 * @param databaseFlag
	 */
	public static void setDatabaseFlag(String databaseFlag) {
		EcommConfiguration.databaseFlag = databaseFlag;
	}

	/**
	 * @return is_webservice
	 */
	public static boolean getIs_webservice() {
		return is_webservice;
	}

	/**
	 * @param is_webservice
	 */
	public static void setIs_webservice(boolean is_webservice) {
		EcommConfiguration.is_webservice = is_webservice;
	}

	/**
	 * @return registration_complete
	 */
	public static boolean isRegistration_complete() {
		return registration_complete;
	}

	/**
	 * @param registration_complete
	 */
	public static void setRegistration_complete(boolean registration_complete) {
		EcommConfiguration.registration_complete = registration_complete;
	}

	/**
	 * @param isAESDKInitlialized
	 */
	public static void setAESDKInitlialized(boolean isAESDKInitlialized) {
		EcommConfiguration.isAESDKInitialized = isAESDKInitlialized;
	}

	/**
	 * @return the isAESDKInitlialized
	 */
	public static boolean isAESDKInitialized() {
		return isAESDKInitialized;
	}

	/**
	 * @return reversal
	 */
	public static boolean isReversal() {
		return reversal;
	}

	/**
	 * @param reversal
	 */
	public static void setReversal(boolean reversal) {
		EcommConfiguration.reversal = reversal;
	}

	/**
	 * @return isFirstTransactionCompleted
	 */
	public static boolean isFirstTransactionCompleted() {
		return isFirstTransactionCompleted;
	}

	/**
	 * @param isFirstTransactionCompleted
	 */
	public static void setFirstTransactionCompleted(boolean isFirstTransactionCompleted) {
		EcommConfiguration.isFirstTransactionCompleted = isFirstTransactionCompleted;
	}

	/**
	 * Creates a fresh RegistrationData with empty offline, encryption and alert stores, fills it
	 * from registrationDetails and writes it to configuration.ser. Whatever the file held before,
	 * including offline data, is not carried over.
	 */
	public static synchronized void createTemplate(JSONObject registrationDetails, JSONObject getAutoInstallationResponse) {

		// Synchronized on the class, as the other writers of configuration.ser are, so a template
		// write cannot interleave with the DataPersister timer or with serializeObject.
		LOG.info(logKey + "Inside createTemplate ");
		ObjectOutputStream objectOutputStream = null;
		try {
			// A brand-new object replaces the current one, so offline queues, the encryption map
			// and alert lists held in memory are not carried into the new template.
			RegistrationData autoInstBO = new RegistrationData();
			autoInstBO.setRequestList(new CopyOnWriteArrayList<>());
			autoInstBO.setOfflinesale(new ConcurrentHashMap<>());
			autoInstBO.setOfflineReversal(new ConcurrentHashMap<>());
			autoInstBO.setOfflinesignature(new ConcurrentHashMap<>());
			autoInstBO.setOfflinevoid(new ConcurrentHashMap<>());
			autoInstBO.setOfflineRefund(new ConcurrentHashMap<>());
			autoInstBO.setOfflineSurvey(new ConcurrentHashMap<>());
			autoInstBO.setOfflinesale(new ConcurrentHashMap<>());
			autoInstBO.setOfflineReversal(new ConcurrentHashMap<>());
			autoInstBO.setOfflinesignature(new ConcurrentHashMap<>());
			autoInstBO.setOfflinevoid(new ConcurrentHashMap<>());
			autoInstBO.setOfflineRefund(new ConcurrentHashMap<>());
			autoInstBO.setEncryptionMap(new ConcurrentHashMap<>());
			autoInstBO.setOfflineFailReversal(new ConcurrentHashMap<>());
			autoInstBO.setAesdk_failed_alert_store(new CopyOnWriteArrayList<>());
			autoInstBO.setCct_failed_alert_store(new CopyOnWriteArrayList<>());
			autoInstBO.setAesdk_host_comm_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setAesdk_key_exchange_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setCct_key_exchange_fail_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setDebit_transaction_failed_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setDuplicate_transaction_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setInvalid_server_response_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setHost_res_timeout_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setPos_cct_comm_fail_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setApplication_download_failure_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setCct_registration_failed_Alert(new CopyOnWriteArrayList<>());
			autoInstBO.setForm_factor_offline(new CopyOnWriteArrayList<>());

			// When registrationDetails is null, an object holding only the empty collections is
			// still stored and written, with its registration-done flag left as RegistrationData
			// sets it.
			if (registrationDetails != null) {
				autoInstBO.setMerchantId(Utils.getString(registrationDetails, "1.1"));
				autoInstBO.setStoreId(Utils.getString(registrationDetails, "1.2"));
				autoInstBO.setTerminalId(Utils.getString(registrationDetails, "1.3"));
				autoInstBO.setDorterioPayPrimaryUrl(Utils.getString(registrationDetails, "92.1.2"));
				autoInstBO.setDorterioPaySecondaryUrl(Utils.getString(registrationDetails, "92.1.3"));
				String ota_flag = Utils.getString(registrationDetails, "92.1.24");
				// A missing or blank OTA flag is stored as "0" rather than left empty.
				if (!StringUtils.isNotBlank(ota_flag)) {
					ota_flag = "0";
				}
				autoInstBO.setOTSFlag(ota_flag);
				autoInstBO.setHostName(Utils.getString(registrationDetails, "91.2.5"));
				autoInstBO.setCurrency_code(Utils.getString(registrationDetails, "4.20"));
				autoInstBO.setLanguage_indicator(Utils.getString(registrationDetails, "3.4"));
				autoInstBO.setSoftware_version(Utils.getString(registrationDetails, "92.8.3"));
				autoInstBO.setTap_as_swipe(Utils.getString(registrationDetails, "92.19.11"));
				autoInstBO.setAllow_avs(Utils.getString(registrationDetails, "92.19.3"));
				autoInstBO.setCom_port(Utils.getString(registrationDetails, "92.19.8"));
				autoInstBO.setPos_com_mode(Utils.getString(registrationDetails, "92.19.9"));
				autoInstBO.setAllowed_card_type(Utils.getString(registrationDetails, "92.2.1"));
				autoInstBO.setAllowed_gift_swipe(Utils.getString(registrationDetails, "92.2.4"));
				autoInstBO.setRfid_flag(Utils.getString(registrationDetails, "92.22.1"));
				autoInstBO.setCct_reboot_time(Utils.getString(registrationDetails, "92.22.10"));
				autoInstBO.setHost_response_timeout(Utils.getString(registrationDetails, "92.22.12"));
				autoInstBO.setScreen_timeout(Utils.getString(registrationDetails, "92.22.13"));
				autoInstBO.setP2pe_flag(Utils.getString(registrationDetails, "92.22.3"));
				autoInstBO.setBypass_pin_flag(Utils.getString(registrationDetails, "92.3.5"));
				autoInstBO.setEncrypt_keyxchng_flag(Utils.getString(registrationDetails, "92.7.1"));
				autoInstBO.setSettlement_mode(Utils.getString(registrationDetails, "92.8.2"));
				autoInstBO.setSettlementBatchUploadTime(Utils.getString(registrationDetails, "92.6.5"));
				autoInstBO.setCountry_code(Utils.getString(registrationDetails, "4.21"));
				// Argument 1 to getMacAddressHostName fills the MAC address, as the setter it
				// feeds shows. createTemplateFile uses argument 2 for the host name.
				autoInstBO.setMacAddress(Utils.getMacAddressHostName(1));

				// Marked done only when registration details were present. That is the flag later
				// code can test on the deserialized object.
				autoInstBO.setRegestrationDone(true);
			}
			if (getAutoInstallationResponse != null) {
				// JSONObject.getString throws when "1.4" is absent or null. The catch then runs
				// before setAutoInstBO and the write, so neither memory nor the file changes and
				// propertiesInitialized becomes false.
				autoInstBO.setZipCode(getAutoInstallationResponse.getString("1.4"));

			}
			// The object goes into memory before it is written, so the file and memory hold the
			// same object. A failure while writing leaves the new object in memory but not on
			// disk.
			setAutoInstBO(autoInstBO);
			// FileOutputStream truncates any existing configuration.ser before the new object is
			// written, so a failed write can leave the file empty or partly written.
			objectOutputStream = new ObjectOutputStream(
					new FileOutputStream(getConfigFilePath() + "configuration.ser"));
			objectOutputStream.writeObject(getAutoInstBO());
			objectOutputStream.flush();
			LOG.info(logKey + "Template Created.....!");

			LOG.info(logKey + "Registration Data serialized into configuration.ser");
		} catch (Exception ex) {
			LOG.error(logKey + "Exception @createTemplate");
			ex.printStackTrace();
			// Marks properties as not initialized, so callers that check isPropertiesInitialized
			// can tell that the template was not saved.
			setPropertiesInitialized(false);
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void createTemplateDatabase(JSONObject registrationDetails, JSONObject getAutoInstallationResponse) {

		// The PED type string chooses the store: one containing "EX6000" goes through
		// savePedRegistrationData, and any other through saveSerialRegistrationData. The PED type
		// string must be non-null here, or contains throws, and nothing in this method catches it.
		if (TransactionDetails.getSaveAutoInstallResPedType().contains("EX6000")) {
			LOG.info(logKey + "Inside createTemplate createTemplateDatabase for Axium");
			ADKDataBaseService.savePedRegistrationData(registrationDetails, getAutoInstallationResponse);
		} else {
			LOG.info(logKey + "Inside createTemplate createTemplateDatabase");
			ADKDataBaseService.saveSerialRegistrationData(registrationDetails, getAutoInstallationResponse);
		}

		// setEncryptionMap is an instance method, so a throwaway instance is made only to call it.
		// The map it sets is static and shared. The alert lists that follow are reset to empty,
		// which drops any alerts stored before.
		new EcommConfiguration().setEncryptionMap(new ConcurrentHashMap<>());
		setAesdk_failed_alert_store(new CopyOnWriteArrayList<String>());
		setCct_failed_alert_store(new CopyOnWriteArrayList<String>());
		setAesdk_host_comm_Alert(new CopyOnWriteArrayList<String>());
		setAesdk_key_exchange_Alert(new CopyOnWriteArrayList<String>());
		setCct_key_exchange_fail_Alert(new CopyOnWriteArrayList<String>());
		setDebit_transaction_failed_Alert(new CopyOnWriteArrayList<String>());
		setDuplicate_transaction_Alert(new CopyOnWriteArrayList<String>());
		setInvalid_server_response_Alert(new CopyOnWriteArrayList<String>());
		setHost_res_timeout_Alert(new CopyOnWriteArrayList<String>());
		setPos_cct_comm_fail_Alert(new CopyOnWriteArrayList<String>());
		setApplication_download_failure_Alert(new CopyOnWriteArrayList<String>());
		setCct_registration_failed_Alert(new CopyOnWriteArrayList<String>());
		setForm_factor_offline(new CopyOnWriteArrayList<String>());

	}

	public static boolean serializeDataBase(JSONObject autoInstallationResponseJson,
			JSONObject registerAESDKResponseJson, JSONObject configSignUpResponse) {
		// Returns false only when an exception is thrown. With both response arguments null,
		// nothing is saved but the encryption map and alert lists are still reset and true is
		// returned.
		boolean registrationRes = true;
		LOG.info(logKey + "Inside serialize DataBase Started persisting ...! ");

		try {
			EcommConfiguration configuration = new EcommConfiguration();

			if (registerAESDKResponseJson != null) {
				// The register response is saved before the config sign-up response, so when both
				// are given, the config sign-up save runs last.
				ADKDataBaseService.saveSerialRegistrationData(registerAESDKResponseJson, autoInstallationResponseJson);
			}

			if (configSignUpResponse != null) {
				ADKDataBaseService.saveSerialRegistrationData(configSignUpResponse, autoInstallationResponseJson);
			}

			configuration.setEncryptionMap(new ConcurrentHashMap<>());

			setAesdk_failed_alert_store(new CopyOnWriteArrayList<String>());
			setCct_failed_alert_store(new CopyOnWriteArrayList<String>());
			setAesdk_host_comm_Alert(new CopyOnWriteArrayList<String>());
			setAesdk_key_exchange_Alert(new CopyOnWriteArrayList<String>());
			setCct_key_exchange_fail_Alert(new CopyOnWriteArrayList<String>());
			setDebit_transaction_failed_Alert(new CopyOnWriteArrayList<String>());
			setDuplicate_transaction_Alert(new CopyOnWriteArrayList<String>());
			setInvalid_server_response_Alert(new CopyOnWriteArrayList<String>());
			setHost_res_timeout_Alert(new CopyOnWriteArrayList<String>());
			setPos_cct_comm_fail_Alert(new CopyOnWriteArrayList<String>());
			setApplication_download_failure_Alert(new CopyOnWriteArrayList<String>());
			setCct_registration_failed_Alert(new CopyOnWriteArrayList<String>());
			setForm_factor_offline(new CopyOnWriteArrayList<String>());
		} catch (Exception ex) {
			LOG.error(logKey + "Exception @ storeRegistration()" + ex.getMessage());
			registrationRes = false;
		}
		return registrationRes;
	}

	public static synchronized boolean serializeObject(JSONObject autoInstallationResponseJson,
			JSONObject registerAESDKResponseJson, JSONObject configSignUpResponse) {
		// Returns true only when at least one of the register or config sign-up responses was
		// applied. A call with only an auto-installation response changes memory but writes no
		// file.
		boolean registrationRes = false;
		LOG.info(logKey + "Inside serializeObject Started persiting ...! ");

		// Starts from a fresh object with empty offline queues and alert lists. Only the fields
		// copied below take values from the current in-memory object, so offline data held in
		// memory is not carried into the saved file.
		RegistrationData autoInstBO = new RegistrationData();
		autoInstBO.setRequestList(new CopyOnWriteArrayList<>());
		autoInstBO.setOfflinesale(new ConcurrentHashMap<>());
		autoInstBO.setOfflineReversal(new ConcurrentHashMap<>());
		autoInstBO.setOfflinesignature(new ConcurrentHashMap<>());
		autoInstBO.setOfflinevoid(new ConcurrentHashMap<>());
		autoInstBO.setOfflineRefund(new ConcurrentHashMap<>());
		autoInstBO.setOfflineSurvey(new ConcurrentHashMap<>());
		autoInstBO.setOfflinesale(new ConcurrentHashMap<>());
		autoInstBO.setOfflineReversal(new ConcurrentHashMap<>());
		autoInstBO.setOfflinesignature(new ConcurrentHashMap<>());
		autoInstBO.setOfflinevoid(new ConcurrentHashMap<>());
		autoInstBO.setOfflineRefund(new ConcurrentHashMap<>());
		autoInstBO.setEncryptionMap(new ConcurrentHashMap<>());
		autoInstBO.setOfflineFailReversal(new ConcurrentHashMap<>());
		autoInstBO.setAesdk_failed_alert_store(new CopyOnWriteArrayList<>());
		autoInstBO.setCct_failed_alert_store(new CopyOnWriteArrayList<>());
		autoInstBO.setAesdk_host_comm_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setAesdk_key_exchange_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setCct_key_exchange_fail_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setDebit_transaction_failed_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setDuplicate_transaction_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setInvalid_server_response_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setHost_res_timeout_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setPos_cct_comm_fail_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setApplication_download_failure_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setCct_registration_failed_Alert(new CopyOnWriteArrayList<>());
		autoInstBO.setForm_factor_offline(new CopyOnWriteArrayList<>());
		ObjectOutputStream objectOutputStream = null;
		try {
			if (registerAESDKResponseJson != null) {
				String merchantId = Utils.getString(registerAESDKResponseJson, "1.1");
				// Each field uses the response value when it is non-blank and otherwise keeps the
				// value from the current in-memory object. For example "1.1" = "M100" stores
				// "M100", while a missing or "  " value keeps getAutoInstBO().getMerchantId(). The
				// fallback reads getAutoInstBO(), so that object must not be null whenever a key
				// is blank.
				autoInstBO.setMerchantId(
						!StringUtils.isNotBlank(merchantId) ? getAutoInstBO().getMerchantId() : merchantId);

				String storeId = Utils.getString(registerAESDKResponseJson, "1.2");
				autoInstBO.setStoreId(!StringUtils.isNotBlank(storeId) ? getAutoInstBO().getStoreId() : storeId);

				String terminalId = Utils.getString(registerAESDKResponseJson, "1.3");
				autoInstBO.setTerminalId(
						!StringUtils.isNotBlank(terminalId) ? getAutoInstBO().getTerminalId() : terminalId);

				String xmlauPayPrimaryUrl = Utils.getString(registerAESDKResponseJson, "92.1.2");
				autoInstBO.setDorterioPayPrimaryUrl(
						!StringUtils.isNotBlank(xmlauPayPrimaryUrl) ? getAutoInstBO().getDorterioPayPrimaryUrl()
								: xmlauPayPrimaryUrl);

				String xmlauPaySecondaryUrl = Utils.getString(registerAESDKResponseJson, "92.1.3");
				autoInstBO.setDorterioPaySecondaryUrl(
						!StringUtils.isNotBlank(xmlauPaySecondaryUrl) ? getAutoInstBO().getDorterioPaySecondaryUrl()
								: xmlauPaySecondaryUrl);

				String xmlHostName = Utils.getString(registerAESDKResponseJson, "91.2.5");
				autoInstBO.setHostName(
						!StringUtils.isNotBlank(xmlHostName) ? getAutoInstBO().getHostName() : xmlHostName);

				// The zip code comes from the auto-installation response even inside the register
				// block, and it is read again from the same response in the block further down.
				String soapZipnumber = Utils.getString(autoInstallationResponseJson, "1.4");
				autoInstBO.setZipCode(
						!StringUtils.isNotBlank(soapZipnumber) ? getAutoInstBO().getZipCode() : soapZipnumber);

				String xmlCurrencyCode = Utils.getString(registerAESDKResponseJson, "4.20");
				autoInstBO.setCurrency_code(
						!StringUtils.isNotBlank(xmlCurrencyCode) ? getAutoInstBO().getCurrency_code() : xmlCurrencyCode);

				String xmlLanguageIndicator = Utils.getString(registerAESDKResponseJson, "3.4");
				autoInstBO.setLanguage_indicator(
						!StringUtils.isNotBlank(xmlLanguageIndicator) ? getAutoInstBO().getLanguage_indicator()
								: xmlLanguageIndicator);

				String xmlSoftwareVersion = Utils.getString(registerAESDKResponseJson, "92.8.3");
				autoInstBO.setSoftware_version(
						!StringUtils.isNotBlank(xmlSoftwareVersion) ? getAutoInstBO().getSoftware_version()
								: xmlSoftwareVersion);

				String xmlTapAsSwipe = Utils.getString(registerAESDKResponseJson, "92.19.11");
				autoInstBO.setTap_as_swipe(
						!StringUtils.isNotBlank(xmlTapAsSwipe) ? getAutoInstBO().getTap_as_swipe() : xmlTapAsSwipe);

				String xmlAllowAvs = Utils.getString(registerAESDKResponseJson, "92.19.3");
				autoInstBO.setAllow_avs(
						!StringUtils.isNotBlank(xmlAllowAvs) ? getAutoInstBO().getAllow_avs() : xmlAllowAvs);

				String xmlComPort = Utils.getString(registerAESDKResponseJson, "92.19.8");
				autoInstBO.setCom_port(
						!StringUtils.isNotBlank(xmlComPort) ? getAutoInstBO().getCom_port() : xmlComPort);

				String xmlPosComMode = Utils.getString(registerAESDKResponseJson, "92.19.9");
				autoInstBO.setPos_com_mode(
						!StringUtils.isNotBlank(xmlPosComMode) ? getAutoInstBO().getPos_com_mode() : xmlPosComMode);

				String xmlAllowedCardType = Utils.getString(registerAESDKResponseJson, "92.2.1");
				autoInstBO.setAllowed_card_type(
						!StringUtils.isNotBlank(xmlAllowedCardType) ? getAutoInstBO().getAllowed_card_type()
								: xmlAllowedCardType);

				String xmlAllowedGiftSwipe = Utils.getString(registerAESDKResponseJson, "92.2.4");
				autoInstBO.setAllowed_gift_swipe(
						!StringUtils.isNotBlank(xmlAllowedGiftSwipe) ? getAutoInstBO().getAllowed_gift_swipe()
								: xmlAllowedGiftSwipe);

				String xmlRfidFlag = Utils.getString(registerAESDKResponseJson, "92.22.1");
				autoInstBO.setRfid_flag(
						!StringUtils.isNotBlank(xmlRfidFlag) ? getAutoInstBO().getRfid_flag() : xmlRfidFlag);

				String xmlCctRebootTime = Utils.getString(registerAESDKResponseJson, "92.22.10");
				autoInstBO.setCct_reboot_time(
						!StringUtils.isNotBlank(xmlCctRebootTime) ? getAutoInstBO().getCct_reboot_time()
								: xmlCctRebootTime);

				String xmlHostResponseTimeout = Utils.getString(registerAESDKResponseJson, "92.22.12");
				autoInstBO.setHost_response_timeout(
						!StringUtils.isNotBlank(xmlHostResponseTimeout) ? getAutoInstBO().getHost_response_timeout()
								: xmlHostResponseTimeout);

				String xmlScreenTimeout = Utils.getString(registerAESDKResponseJson, "92.22.13");
				autoInstBO.setScreen_timeout(
						!StringUtils.isNotBlank(xmlScreenTimeout) ? getAutoInstBO().getScreen_timeout()
								: xmlScreenTimeout);

				String xmlP2peFlag = Utils.getString(registerAESDKResponseJson, "92.22.3");
				autoInstBO.setP2pe_flag(
						!StringUtils.isNotBlank(xmlP2peFlag) ? getAutoInstBO().getP2pe_flag() : xmlP2peFlag);

				String xmlBypassPinFlag = Utils.getString(registerAESDKResponseJson, "92.3.5");
				autoInstBO.setBypass_pin_flag(
						!StringUtils.isNotBlank(xmlBypassPinFlag) ? getAutoInstBO().getBypass_pin_flag()
								: xmlBypassPinFlag);

				String xmlEncrypKeyXchngFlag = Utils.getString(registerAESDKResponseJson, "92.7.1");
				autoInstBO.setEncrypt_keyxchng_flag(
						!StringUtils.isNotBlank(xmlEncrypKeyXchngFlag) ? getAutoInstBO().getEncrypt_keyxchng_flag()
								: xmlEncrypKeyXchngFlag);

				String xmlSettlementMode = Utils.getString(registerAESDKResponseJson, "92.8.2");
				autoInstBO.setSettlement_mode(
						!StringUtils.isNotBlank(xmlSettlementMode) ? getAutoInstBO().getSettlement_mode()
								: xmlSettlementMode);

				String xmlBatchUpload = Utils.getString(registerAESDKResponseJson, "92.6.5");
				autoInstBO.setSettlementBatchUploadTime(
						!StringUtils.isNotBlank(xmlBatchUpload) ? getAutoInstBO().getSettlementBatchUploadTime()
								: xmlBatchUpload);

				String xmlCountryCode = Utils.getString(registerAESDKResponseJson, "4.21");
				autoInstBO.setCountry_code(
						!StringUtils.isNotBlank(xmlCountryCode) ? getAutoInstBO().getCountry_code() : xmlCountryCode);

				// Set only after every field has been copied. An exception part way through leaves
				// this false and skips the file write.
				registrationRes = true;
			}

			// Applied after the register response, so for keys present in both, the config sign-up
			// value wins. Its fallback still reads the old in-memory object, not the values just
			// copied from the register response.
			if (configSignUpResponse != null) {
				String merchantId = Utils.getString(configSignUpResponse, "1.1");
				autoInstBO.setMerchantId(
						!StringUtils.isNotBlank(merchantId) ? getAutoInstBO().getMerchantId() : merchantId);

				String storeId = Utils.getString(configSignUpResponse, "1.2");
				autoInstBO.setStoreId(!StringUtils.isNotBlank(storeId) ? getAutoInstBO().getStoreId() : storeId);

				String terminalId = Utils.getString(configSignUpResponse, "1.3");
				autoInstBO.setTerminalId(
						!StringUtils.isNotBlank(terminalId) ? getAutoInstBO().getTerminalId() : terminalId);

				String xmlauPayPrimaryUrl = Utils.getString(configSignUpResponse, "92.1.2");
				autoInstBO.setDorterioPayPrimaryUrl(
						!StringUtils.isNotBlank(xmlauPayPrimaryUrl) ? getAutoInstBO().getDorterioPayPrimaryUrl()
								: xmlauPayPrimaryUrl);

				String xmlauPaySecondaryUrl = Utils.getString(configSignUpResponse, "92.1.3");
				autoInstBO.setDorterioPaySecondaryUrl(
						!StringUtils.isNotBlank(xmlauPaySecondaryUrl) ? getAutoInstBO().getDorterioPaySecondaryUrl()
								: xmlauPaySecondaryUrl);

				String xmlCurrencyCode = Utils.getString(configSignUpResponse, "4.20");
				autoInstBO.setCurrency_code(
						!StringUtils.isNotBlank(xmlCurrencyCode) ? getAutoInstBO().getCurrency_code() : xmlCurrencyCode);

				String xmlLanguageIndicator = Utils.getString(configSignUpResponse, "3.4");
				autoInstBO.setLanguage_indicator(
						!StringUtils.isNotBlank(xmlLanguageIndicator) ? getAutoInstBO().getLanguage_indicator()
								: xmlLanguageIndicator);

				String xmlSoftwareVersion = Utils.getString(configSignUpResponse, "92.8.3");
				autoInstBO.setSoftware_version(
						!StringUtils.isNotBlank(xmlSoftwareVersion) ? getAutoInstBO().getSoftware_version()
								: xmlSoftwareVersion);

				String xmlTapAsSwipe = Utils.getString(configSignUpResponse, "92.19.11");
				autoInstBO.setTap_as_swipe(
						!StringUtils.isNotBlank(xmlTapAsSwipe) ? getAutoInstBO().getTap_as_swipe() : xmlTapAsSwipe);

				String xmlAllowAvs = Utils.getString(configSignUpResponse, "92.19.3");
				autoInstBO.setAllow_avs(
						!StringUtils.isNotBlank(xmlAllowAvs) ? getAutoInstBO().getAllow_avs() : xmlAllowAvs);

				String xmlComPort = Utils.getString(configSignUpResponse, "92.19.8");
				autoInstBO.setCom_port(
						!StringUtils.isNotBlank(xmlComPort) ? getAutoInstBO().getCom_port() : xmlComPort);

				String xmlPosComMode = Utils.getString(configSignUpResponse, "92.19.9");
				autoInstBO.setPos_com_mode(
						!StringUtils.isNotBlank(xmlPosComMode) ? getAutoInstBO().getPos_com_mode() : xmlPosComMode);

				String xmlAllowedCardType = Utils.getString(configSignUpResponse, "92.2.1");
				autoInstBO.setAllowed_card_type(
						!StringUtils.isNotBlank(xmlAllowedCardType) ? getAutoInstBO().getAllowed_card_type()
								: xmlAllowedCardType);

				String xmlAllowedGiftSwipe = Utils.getString(configSignUpResponse, "92.2.4");
				autoInstBO.setAllowed_gift_swipe(
						!StringUtils.isNotBlank(xmlAllowedGiftSwipe) ? getAutoInstBO().getAllowed_gift_swipe()
								: xmlAllowedGiftSwipe);

				String xmlRfidFlag = Utils.getString(configSignUpResponse, "92.22.1");
				autoInstBO.setRfid_flag(
						!StringUtils.isNotBlank(xmlRfidFlag) ? getAutoInstBO().getRfid_flag() : xmlRfidFlag);

				String xmlCctRebootTime = Utils.getString(configSignUpResponse, "92.22.10");
				autoInstBO.setCct_reboot_time(
						!StringUtils.isNotBlank(xmlCctRebootTime) ? getAutoInstBO().getCct_reboot_time()
								: xmlCctRebootTime);

				String xmlHostResponseTimeout = Utils.getString(configSignUpResponse, "92.22.12");
				autoInstBO.setHost_response_timeout(
						!StringUtils.isNotBlank(xmlHostResponseTimeout) ? getAutoInstBO().getHost_response_timeout()
								: xmlHostResponseTimeout);

				String xmlScreenTimeout = Utils.getString(configSignUpResponse, "92.22.13");
				autoInstBO.setScreen_timeout(
						!StringUtils.isNotBlank(xmlScreenTimeout) ? getAutoInstBO().getScreen_timeout()
								: xmlScreenTimeout);

				String xmlP2peFlag = Utils.getString(configSignUpResponse, "92.22.3");
				autoInstBO.setP2pe_flag(
						!StringUtils.isNotBlank(xmlP2peFlag) ? getAutoInstBO().getP2pe_flag() : xmlP2peFlag);

				String xmlBypassPinFlag = Utils.getString(configSignUpResponse, "92.3.5");
				autoInstBO.setBypass_pin_flag(
						!StringUtils.isNotBlank(xmlBypassPinFlag) ? getAutoInstBO().getBypass_pin_flag()
								: xmlBypassPinFlag);

				String xmlEncrypKeyXchngFlag = Utils.getString(configSignUpResponse, "92.7.1");
				autoInstBO.setEncrypt_keyxchng_flag(
						!StringUtils.isNotBlank(xmlEncrypKeyXchngFlag) ? getAutoInstBO().getEncrypt_keyxchng_flag()
								: xmlEncrypKeyXchngFlag);

				String xmlSettlementMode = Utils.getString(configSignUpResponse, "92.8.2");
				autoInstBO.setSettlement_mode(
						!StringUtils.isNotBlank(xmlSettlementMode) ? getAutoInstBO().getSettlement_mode()
								: xmlSettlementMode);

				String xmlBatchUpload = Utils.getString(configSignUpResponse, "92.6.5");
				autoInstBO.setSettlementBatchUploadTime(
						!StringUtils.isNotBlank(xmlBatchUpload) ? getAutoInstBO().getSettlementBatchUploadTime()
								: xmlBatchUpload);

				String xmlCountryCode = Utils.getString(configSignUpResponse, "4.21");
				autoInstBO.setCountry_code(
						!StringUtils.isNotBlank(xmlCountryCode) ? getAutoInstBO().getCountry_code() : xmlCountryCode);

				// The SNF and log upload modes come only from the config sign-up response. A call
				// with only a register response leaves them as a new RegistrationData holds them.
				String xmlSnfUploadMod = Utils.getString(configSignUpResponse, "92.19.64");
				autoInstBO.setSNF_Upload_MOD(
						!StringUtils.isNotBlank(xmlSnfUploadMod) ? getAutoInstBO().getSNF_Upload_MOD()
								: xmlSnfUploadMod);

				String xmlLogUploadMod = Utils.getString(configSignUpResponse, "92.19.65");
				autoInstBO.setLOG_Upload_MOD(
						!StringUtils.isNotBlank(xmlLogUploadMod) ? getAutoInstBO().getLOG_Upload_MOD()
								: xmlLogUploadMod);

				registrationRes = true;
			}

			// A non-blank zip code from the auto-installation response is applied last and
			// overrides any earlier value.
			if (autoInstallationResponseJson != null) {
				String soapZipnumber = Utils.getString(autoInstallationResponseJson, "1.4");
				autoInstBO.setZipCode(
						!StringUtils.isNotBlank(soapZipnumber) ? getAutoInstBO().getZipCode() : soapZipnumber);

			}

			// The rebuilt object replaces the in-memory one even when no response was applied and
			// nothing is written, so memory and the file can differ afterward.
			setAutoInstBO(autoInstBO);
			if (registrationRes == true) {
				objectOutputStream = new ObjectOutputStream(
						new FileOutputStream(getConfigFilePath() + "configuration.ser"));
				objectOutputStream.writeObject(getAutoInstBO());
				objectOutputStream.flush();
			}
		} catch (Exception ex) {
			LOG.error(logKey + "Exception @ storeRegistration()" + ex.getMessage());
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					LOG.error(logKey + "Finally Close @ IOException", e);
				}
			}
		}
		return registrationRes;
	}

	public static synchronized void serializeWriteReg(RegistrationData autoInstBO2) {
		// Writes whatever getAutoInstBO currently holds, truncating configuration.ser first.
		// Failures are logged at info level and are not reported to the caller.
		LOG.info(logKey + "serializeWriteReg File path is " + getConfigFilePath());
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(
					new FileOutputStream(getConfigFilePath() + "configuration.ser"));
			objectOutputStream.writeObject(getAutoInstBO());
			objectOutputStream.flush();
			LOG.info(logKey + "Registration Data serialized into configuration.ser");
		} catch (Exception ex) {
			LOG.info(logKey + "Exception @ serializeWriteReg()" + ex.getMessage());
		} finally {

			try {
				if (objectOutputStream != null) {
					objectOutputStream.close();
					objectOutputStream = null;
				}
			} catch (Exception ex) {
				LOG.info(logKey + "Exception @ serializeWriteReg() " + ex.getMessage());
			}

		}

	}

	/**
	 * @return the autoInstBO
	 */
	public static RegistrationData getAutoInstBO() {
		// Null until a template is created or the file is deserialized. serializeObject and the
		// other writers read it without a null check.
		return autoInstBO;
	}

	/**
	 * @param autoInstBO the autoInstBO to set
	 */
	public static void setAutoInstBO(RegistrationData autoInstBO) {
		// Each replacement is logged at error level and passed, with the corporate id, to
		// LoggerHelper before it is stored, so the logger sees every new registration object.
		LOG.error(logKey + "setAutoInstBO RegistrationData");
		LoggerHelper.setGrayLogData(autoInstBO, EcommConfiguration.getCorporateId());
		EcommConfiguration.autoInstBO = autoInstBO;
	}

	public static void startScheduler() {
		try {
			// The previous timer is cancelled and purged before a new one starts, so repeated
			// calls leave only one DataPersister running instead of stacking periodic writes.
			scheduler.cancel();
			scheduler.purge();
			scheduler = new Timer();
			// The first write runs 20000 ms after the call, and later writes follow every 30000
			// ms, each one overwriting configuration.ser with the in-memory object.
			scheduler.schedule(new DataPersister(), 20000, 30000);
		} catch (Exception e) {
			LOG.error(logKey + "Exception@startScheduler", e);
		}
	}

	public static synchronized boolean deSerializeObject(String filename) {
		// Reads filename + "configuration.ser", so the argument must end with a path separator. It
		// returns true only when a non-null object was read and stored. Any failure turns into a
		// live template request through callToConfigSignUp, whose result is returned instead.
		LOG.info(logKey + "Inside deSerializeObject " + filename);
		RegistrationData autoInstBO = new RegistrationData();
		File file = new File(filename + "configuration.ser");
		boolean isDeserialized = false;
		// The FileInputStream constructor throws FileNotFoundException when the file is missing or
		// is a directory. The stream is closed automatically on every path.
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
			if (file.isFile()) {
				// A file holding another class fails the cast with ClassCastException, which lands
				// in the general catch and also starts the sign-up request.
				autoInstBO = (RegistrationData) ois.readObject();
				if (autoInstBO != null) {
					EcommConfiguration.setAutoInstBO(autoInstBO);
					isDeserialized = true;
				}
			}
		} catch (FileNotFoundException fex) {
			LOG.error(logKey + "File not Found @" + getConfigFilePath() + fex);
			isDeserialized = callToConfigSignUp();
		} catch (Exception ex) {
			LOG.error(logKey + "Exception @deSerializeObject" + ex.getMessage());
			isDeserialized = callToConfigSignUp();
		}
		// Prints the loaded or newly fetched object to standard output as well as to the log.
		if (getAutoInstBO() != null) {
			System.out.println(getAutoInstBO().toString());
		}
		return isDeserialized;
	}

	private static boolean callToConfigSignUp() {
		// Runs only when MID, SID and terminal id are all non-empty in shared preferences.
		// Otherwise it returns false without contacting the host. An exception during the exchange
		// is logged and also gives false.
		boolean isSignedUp = false;
		if (!SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getMID().isEmpty()
				&& !SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getSID().isEmpty()
				&& !SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTerminalId().isEmpty()) {

			try {

				HostConnectionManager hcMgrObj = new HostConnectionManager();

				JSONObject hostResponse = new JSONObject();
				IntrHostRequest hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);

				JSONObject jsonCreateReq = new JSONObject();
				// Fills the request body in place from shared preferences and device details
				// before it is sent.
				liveTempletParameterRequest(jsonCreateReq);
				// 1040 is the request code this exchange is sent under. The response's "72.2" code
				// and "72.6" text decide success below.
				hostResponse = hcMgrObj.handleRequestResponse(jsonCreateReq, 1040, logKey);

				String respCode = Utils.getString(hostResponse, "72.2");
				String respTxt = Utils.getString(hostResponse, "72.6");
				boolean liveTemplateReceived;
				// Only the exact code "000", in any case, counts as success. Any other code, or an
				// empty one, is logged with its text, and the method returns false.
				if (respCode.equalsIgnoreCase("000")) {
					// An empty RegistrationData is installed first, so serializeObject's
					// blank-value fallbacks read from an empty object rather than a null one. The
					// response is passed in the config sign-up slot, which makes serializeObject
					// write the file.
					EcommConfiguration.setAutoInstBO(new RegistrationData());
					if (EcommConfiguration.isDatabaseSupport()) {
						serializeDataBase(null, null, hostResponse);
					} else {
						serializeObject(null, null, hostResponse);
					}
					liveTemplateReceived = true;
					rebootCCT = true;
					LOG.info(logKey + "######### Pinpad is going for reboot #########  ");
				} else {
					LOG.info(logKey + "Failed Live Template Request Received the response code for live template as :: "
							+ respCode + " & response text as ::" + respTxt);
					liveTemplateReceived = false;
				}

				// The upgrade-status confirmation (code 1039) is sent whether or not the live
				// template succeeded, and its response does not affect the result.
				hostRequest.confirmUpgradeEventStatusRequestBuilder();
				hostResponse = hcMgrObj.handleRequestResponse(hostRequest.getRequest(), 1039, logKey);

				isSignedUp = liveTemplateReceived;

			} catch (Exception ex) {
				LOG.error(logKey + "Exception @deSerializeObject" + ex.getMessage());
			}

		}
		return isSignedUp;
	}

	/**
	 * Builds the live template request from the stored MID, SID and terminal id.
	 */
	private static void liveTempletParameterRequest(JSONObject hostRequest) throws JSONException {
		// Identifiers come from shared preferences, not from the in-memory registration object,
		// which may not exist when this runs. "91.2.5" comes from the stored registration
		// request's "POSID" value.
		JSONObject jsonObject = EcommConfiguration.getRegRequest();
		hostRequest.put("1.1", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getMID()); // MerchantIdentifier
		hostRequest.put("1.2", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getSID()); // StoreId
		hostRequest.put("1.3", SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getTerminalId()); // TerminalId
		hostRequest.put("3.3", "");
		hostRequest.put("91.1.4", "3");
		hostRequest.put("91.1.1", "");
		hostRequest.put("91.1.2", "");
		hostRequest.put("91.1.3", "");
		hostRequest.put("91.1.9", AndroidUtils.getADSDKVersion());

		// OS version is cut to 20 characters except on Windows
		String osName = System.getProperty("os.name");

		// On any os.name containing "Windows" or "windows" the full OS version is sent. Elsewhere
		// it is cut to 20 characters, so a 35-character version string keeps only its first 20.
		if (osName.contains("Windows") || osName.contains("windows")) {
			hostRequest.put("3.7", Utils.getOSVersion());
		} else {
			// A string of exactly 20 characters takes the else branch, where substring(0, 20)
			// returns it whole, so the result is the same either way.
			if (Utils.getOSVersion().length() < 20) {
				hostRequest.put("3.7", Utils.getOSVersion());
			} else {
				hostRequest.put("3.7", Utils.getOSVersion().substring(0, 20));
			}
		}
		hostRequest.put("3.1", "16");
		hostRequest.put("3.2", "AESDK");
		String macAddress = Utils.getMacAddressHostName(1);

		LOG.info(logKey + "Mac Address ::: " + macAddress);
		LOG.info(logKey + "Device Serial No.... " + StringUtils.left(macAddress, 9));
		hostRequest.put("91.2.5", Utils.getString(jsonObject,"POSID"));
		// The serial number is the first nine characters of the value from
		// getMacAddressHostName(1), and the full value follows as the MAC address.
		// StringUtils.left returns a shorter value whole.
		hostRequest.put("2.1", StringUtils.left(macAddress, 9)); // Serial Number
		hostRequest.put("2.2", macAddress); // MAC Address

	}

	/**
	 * Masks sensitive tag values in an XML string or a JSONObject.
	 *
	 * @param msg the XML string or JSONObject to mask
	 * @return the masked string, or a JSONObject when a JSONObject was given
	 */
	public static Object logMasking(Object msg) {

		// Builds a list of tag names from the message content, then masks each tag's value in
		// turn. Later tags see text that earlier tags have already masked. A JSONObject is
		// converted to XML for the masking and back to JSON on return. Any other type that is not
		// a String makes the cast fail, and the method returns "".
		String text = "";
		boolean isxml = false;
		try {

			// XML.toString writes each JSON key as an element, so keys such as "CardNumber" become
			// <CardNumber> tags that the search below can find.
			if (msg instanceof JSONObject) {
				text = XML.toString(msg);
				isxml = true;
			} else {
				text = (String) msg;
			}
			PEDType pedType = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType();
			List<String> arr = new ArrayList<String>();
			// CardToken is masked for every PED type except EX6000, where card tokens stay
			// readable in logs.
			if (!(pedType.equals(PEDType.EX6000)))
				arr.add("CardToken");

			arr.add("MaskedCardNumber");
			arr.add("ProcessorToken");

			arr.add("CardExpiryDate");
			arr.add("CardExpirationDate");
			arr.add("ReferenceNum");
			arr.add("CRMToken");
			arr.add("CardNumber");
			arr.add("CustomerName");
			arr.add("CardIdentifier");
			arr.add("ReceiptToken");
			arr.add("CardHolderName");
			arr.add("71.3.10");
			arr.add("71.3.11");

			// Only the first matching message type adds its extra tags. Because contains is a
			// plain substring test, a text holding both "TransRequest" and "PLCCApplication" gets
			// only the request tags.
			if ((text).contains("TransRequest")) {

				arr.add("OneTimeToken");
				arr.add("OneOrderToken");

				arr.add("CustomerFirstName");
				arr.add("CustomerMiddleName");
				arr.add("CustomerLastName");
				arr.add("CustomerMobileNumber");
				arr.add("CustomerEmail");
				arr.add("ShippingAddressLine1");
				arr.add("ShippingFirstName");
				arr.add("ShippingMiddleName");
				arr.add("ShippingLastName");
				arr.add("BillingFirstName");
				arr.add("BillingMiddleName");
				arr.add("BillingLastName");

				arr.add("BillingAddressLine1");
				arr.add("POSClientName");
				arr.add("BillingCity");
				arr.add("BillingState");
				arr.add("BillingCountry");
				arr.add("BillingZip");
				arr.add("BillingMobileNumber");
				arr.add("BillingEmailId");

			} else if ((text).contains("TransResponse")) {
				arr.add("OneOrderToken");
			} else if ((text).contains("PLCCApplication")) {

				arr.add("ApplicantFirstName");
				arr.add("ApplicantMiddleName");
				arr.add("ApplicantLastName");
				arr.add("DateOfBirth");
				arr.add("ApplicantCurrentAddress1");
				arr.add("ApplicantZip");
				arr.add("SSN");
				arr.add("ApplicantCurrentAddress2");
				arr.add("ApplicantMobileNumber");
				arr.add("ApplicantCurrentCity");
				arr.add("ApplicantState");
				arr.add("ApplicantOtherNumber");

			} else if ((text).contains("GetCustomerID")) {
				arr.add("ZIP");
				arr.add("CustLastName");
				arr.add("CustFirstName");
				arr.add("CustMiddleName");
				arr.add("NewCustomer");
				arr.add("Email");

			} else if (text.contains("<GetCardBINResponse>")) {

				arr.add("CardTokenDetailData");
				arr.add("FirstName");
				arr.add("MiddleName");
				arr.add("LastName");

			} else if ((text).contains("GetUserInputResponse")) {
				arr.add("InputData");
			} else if ((text).contains("<GetSCPDetailsResponse>")) {
				arr.add("UserName");
				arr.add("Password");
				arr.add("ServerIP");
				arr.add("UploadPath");
			} else if ((text).contains("<SignatureResponse>")) {
				arr.add("SignatureData");
			} else if (text.contains("GetAccountLookup")) {
				arr.add("FirstName");
				arr.add("MiddleName");
				arr.add("LastName");
				arr.add("AddressLine1");
				arr.add("DateOfBirth");
				arr.add("AddressLine2");
				arr.add("AddressLine3");
				arr.add("City");
				arr.add("StateCode");
				arr.add("Country");
				arr.add("ZipCode");
				arr.add("HomePhone");
				arr.add("BusinessPhone");
				arr.add("Email");
				arr.add("LookupPhone");
				arr.add("LookupZIP");
				arr.add("LookupSSN");
				arr.add("LookupAccount");
			}

			for (int i = 0; i < arr.size(); ++i) {
				String str = arr.get(i).toString();
				String cardToken = "<" + str + ">";
				String cardTokenend = "</" + str + ">";
				String val = "";
				String val_mask = "";
				// Both the opening and the closing tag must be present, so a self-closing or
				// unterminated tag is skipped rather than masked.
				if (!text.contains(cardToken) || !text.contains(cardTokenend))
					continue;
				// Only the first opening and first closing tag are used, so a repeated tag masks
				// only the value of its first occurrence unless the values are identical.
				val = text.substring(text.indexOf(cardToken) + cardToken.length(), text.indexOf(cardTokenend));
				if (val == null || val.isEmpty() )
					continue;

				int len = val.length();
				// Name tags and signature data are fully replaced by X whatever their length. For
				// example <FirstName>Maria</FirstName> becomes <FirstName>XXXXX</FirstName>.
				if(StringUtils.equalsIgnoreCase(str, "ApplicantFirstName") || StringUtils.equalsIgnoreCase(str, "ApplicantMiddleName") || StringUtils.equalsIgnoreCase(str, "ApplicantLastName")
						|| StringUtils.equalsIgnoreCase(str, "CustomerName") || StringUtils.equalsIgnoreCase(str, "FirstName") || StringUtils.equalsIgnoreCase(str, "MiddleName") || StringUtils.equalsIgnoreCase(str, "LastName")
						|| StringUtils.equalsIgnoreCase(str, "CustomerFirstName") || StringUtils.equalsIgnoreCase(str, "CustomerLastName") || StringUtils.equalsIgnoreCase(str, "SignatureData")) {
					// Here the opening and closing tags are wrapped back around both the value and
					// the mask, so the replace below changes only that exact tagged element.
					val_mask = returnMaskHelp(len, "X");
					val = cardToken + val + cardTokenend;
					val_mask = cardToken + val_mask + cardTokenend;
				} else if (len > 0 && len <= 5) {
					// Values of 1 to 5 characters are fully masked, tags included in the match.
					// For example a 4-character value becomes XXXX.
					val_mask = returnMaskHelp(len, "X");
					val = cardToken + val + cardTokenend;
					val_mask = cardToken + val_mask + cardTokenend;
				} else if (len <= 13 || !(StringUtils.equalsIgnoreCase(str, "CardToken")
						|| StringUtils.equalsIgnoreCase(str, "RewardsCard")
						|| StringUtils.equalsIgnoreCase(str, "ReceiptToken"))){
					if (StringUtils.equalsIgnoreCase(str, "CustomerName") || StringUtils.equalsIgnoreCase(str, "FirstName") || StringUtils.equalsIgnoreCase(str, "MiddleName") || StringUtils.equalsIgnoreCase(str, "LastName")
							|| StringUtils.equalsIgnoreCase(str, "CustomerFirstName") || StringUtils.equalsIgnoreCase(str, "CustomerLastName")) {
						val_mask = returnMaskHelp(len, "X");
					} else {

						// For 6 to 10 characters, the first two and last two are kept. For example
						// "12345678" becomes "12XXXX78", and a 6-character value keeps 2, masks 2
						// and keeps 2.
						if (len <=10){

							val_mask = returnMaskHelp(len-4, "X");
							val_mask = val.substring(0, 2) + val_mask
									+ val.substring(len-2);
						} else if (len <= 20) {
							// For 11 to 20 characters the middle is masked: 4 X when the length is
							// even and 5 when it is odd. A 16-character value keeps 6 at each end,
							// and a 15-character value keeps 5 at each end.
							if (len % 2 == 0) {
								val_mask = returnMaskHelp(4, "X");
								val_mask = val.substring(0, (len - 4) / 2) + val_mask
										+ val.substring(len - (len - 4) / 2);
							} else {
								val_mask = returnMaskHelp(5, "X");
								val_mask = val.substring(0, (len - 5) / 2) + val_mask
										+ val.substring(len - (len - 5) / 2);
							}
						} else {
							// Over 20 characters, 12 middle characters are masked for an even
							// length and 11 for an odd one. A 24-character value keeps 6 at each
							// end, and a 25-character value keeps 7 at each end.
							if(len % 2==0){
								val_mask = returnMaskHelp(12, "X");
								val_mask = val.substring(0, (len - 12) / 2) + val_mask
										+ val.substring(len - (len - 12) / 2);
							}else{
								val_mask = returnMaskHelp(11, "X");
								val_mask = val.substring(0, (len - 11) / 2) + val_mask
										+ val.substring(len - (len - 11) / 2);
							}
						}
					}
				} else {
					// CardToken and ReceiptToken values longer than 13 characters keep their first
					// six and last four characters. For example, a 16-character token becomes its first 6, then six
					// X, then its last 4.
					val_mask = StringUtils.left(val, 6);
					// rightPad fills the six kept characters with X up to len - 4, then the last
					// four are appended. For a 20-character token that gives 6 + 10 X + 4.
					val_mask = StringUtils.rightPad(val_mask, val.length()-4, "X");
					val_mask = val_mask+StringUtils.right(val, 4);
				}

				// In the middle-masking branches val is the bare value without tags, so every
				// occurrence of those same characters anywhere in the text is replaced, not only
				// the one inside the tag.
				text = text.replace(val, val_mask);
			}
		}
		catch (Exception e) {
			// The exception is logged and the text masked so far is returned, so tags after the
			// failing one stay unmasked.
			LOG.error(logKey + "Exception @ logMasking " + e.getMessage());
		}


		// JSON input comes back as a JSONObject rebuilt by Utils.xml2Json from the masked XML, and
		// string input comes back as a string.
		return  isxml == true ? Utils.xml2Json(text): text;

	}

	public static String logMask(String text, boolean isxml, String logKey) {
		// Masks only card tokens and masked card numbers. XML text uses <tag> pairs, and other
		// text uses start and end markers separated by "#". It uses the same length rules as
		// logMasking, except that 11 to 20 even-length values mask six characters instead of four.
		LOG.info(logKey + "Inside logMask isXml " + isxml);
		try {

			List<String> arr = new ArrayList<String>();
			// The non-XML entries are marker pairs, not tag names. The loop splits them on "#"
			// instead of wrapping them in angle brackets.
			if (isxml) {
				arr.add("CardToken");
				arr.add("MaskedCardNumber");
			} else {
				arr.add("&CardToken=#<CE>");
				arr.add("<C>#<CT>");
			}

			for (int i = 0; i < arr.size(); ++i) {
				String str = arr.get(i).toString();
				String CardToken = "<" + str + ">";
				String CardTokenend = "</" + str + ">";
				String val = "";
				String val_mask = "";
				if (!isxml) {
					// non-XML entries hold "start#end" markers
					String[] split = str.split("#");
					// For example "&CardToken=#<CE>" gives the start marker "&CardToken=" and the
					// end marker "<CE>", and the value is whatever lies between them.
					CardToken = split[0];
					CardTokenend = split[1];
				}
				if (!text.contains(CardToken) || !text.contains(CardTokenend))
					continue;
				val = text.substring(text.indexOf(CardToken) + CardToken.length(),
						text.indexOf(CardTokenend));
				if (val == null || val.isEmpty() )
					continue;

				int len = val.length();
				// Values of 1 to 5 characters are fully masked, and the markers are included in
				// both the search text and its replacement.
				if (len > 0 && len <= 5) {
					val_mask = returnMaskHelp(len, "X");
					val = CardToken + val + CardTokenend;
					val_mask = CardToken + val_mask + CardTokenend;
				} else {
					if (len <=10){

						// For 6 to 10 characters the first two and last two are kept. A
						// 7-character value masks 3 in the middle.
						val_mask = returnMaskHelp(len-4, "X");
						val_mask = val.substring(0, 2) + val_mask
								+ val.substring(len-2);
					} else if (len <= 20) {
						// With an even length from 12 to 20, six middle characters are masked. A
						// 16-character value keeps 5 at each end, and a 15-character value, with 5
						// masked, keeps 5 at each end.
						if (len % 2 == 0) {
							val_mask = returnMaskHelp(6, "X");
							val_mask = val.substring(0, (len - 6) / 2) + val_mask
									+ val.substring(len - (len - 6) / 2);
						} else {
							val_mask = returnMaskHelp(5, "X");
							val_mask = val.substring(0, (len - 5) / 2) + val_mask
									+ val.substring(len - (len - 5) / 2);
						}
					} else {
						// Over 20 characters, 12 or 11 middle characters are masked by parity, as
						// in logMasking. A 22-character value keeps 5 at each end.
						if(len % 2==0){
							val_mask = returnMaskHelp(12, "X");
							val_mask = val.substring(0, (len - 12) / 2) + val_mask
									+ val.substring(len - (len - 12) / 2);
						}else{
							val_mask = returnMaskHelp(11, "X");
							val_mask = val.substring(0, (len - 11) / 2) + val_mask
									+ val.substring(len - (len - 11) / 2);
						}
					}
				}

				// Outside the short-value branch the bare value is replaced everywhere it appears
				// in the text. An exception is logged and returns the text masked so far.
				text = text.replace(val, val_mask);
			}
		} catch (Exception e) {
			LOG.info(logKey + "Exception @ logMask " + e.getMessage());
		}

		return text;
	}

	public static String returnMaskHelp(int mask, String maskchar) {
		// Returns maskchar repeated mask times. A count of zero or less gives "", and ("X", 3)
		// gives "XXX".
		StringBuffer pad = new StringBuffer();
		for (int i = 0; i < mask; ++i) {
			pad.append(maskchar);
		}
		return pad.toString();
	}

	public static synchronized void createTemplateFile(JSONObject registrationDetails) {

		// Builds a template from the MerchantIdentifier, StoreId and TerminalId keys together with
		// the currently configured URLs. Unlike createTemplate, it does not replace the offline
		// queues, encryption map or alert lists with empty collections, so those stay as a new
		// RegistrationData makes them.
		LOG.info(logKey+"Inside createTemplateFile ");
		ObjectOutputStream objectOutputStream = null;
		try {
			RegistrationData autoInstBO = new RegistrationData();

			if(registrationDetails != null) {
				autoInstBO.setMerchantId(Utils.getString(registrationDetails, "MerchantIdentifier"));
				autoInstBO.setStoreId(Utils.getString(registrationDetails, "StoreId"));
				autoInstBO.setTerminalId(Utils.getString(registrationDetails, "TerminalId"));

				// The URLs come from this class's getters, so they already have the isSGND
				// override and the blank-value default applied.
				autoInstBO.setDorterioPayPrimaryUrl(getPrimaryURL());
				autoInstBO.setDorterioPaySecondaryUrl(getSecondaryURL());

				autoInstBO.setMacAddress(Utils.getMacAddressHostName(1));
				// Argument 2 fills the host name and argument 1 the MAC address, as the setters
				// they feed show.
				autoInstBO.setHostName(Utils.getMacAddressHostName(2));
				autoInstBO.setRegestrationDone(true);
			}

			setAutoInstBO(autoInstBO);
			objectOutputStream = new ObjectOutputStream(new FileOutputStream( getConfigFilePath()+"configuration.ser"));
			objectOutputStream.writeObject(EcommConfiguration.getAutoInstBO());
			objectOutputStream.flush();
			LOG.info(logKey + "MID,SID,TID & URL Data serialized into configuration.ser");

		} catch (Exception ex) {
			LOG.error(logKey+"Exception @createTemplateFile");
			// On failure propertiesInitialized is cleared. Because setAutoInstBO runs before the
			// write, the new object may already be in memory even though the file was not written.
			setPropertiesInitialized(false);
		} finally {

			if(objectOutputStream!=null){
				try {
					objectOutputStream.close();
					objectOutputStream = null;
				}catch(Exception e){}
			}

		}

	}

	public static synchronized boolean createCCTTemplateFile(JSONObject registrationDetails) {

		// Updates rather than replaces: it starts from the saved configuration.ser when it can be
		// read, so earlier fields survive, and falls back to a new RegistrationData otherwise. It
		// returns true only after the write completes.
		LOG.info(logKey + "Inside createCCTTemplateFile ");
		ObjectOutputStream objectOutputStream = null;
		try {
			RegistrationData autoInstBO = new RegistrationData();

			// start from the existing configuration when it can be read
			File file = new File(getConfigFilePath()+ "configuration.ser");
			// A missing or unreadable file is only logged here, and the method goes on with a new
			// object, so the CCT data is still saved.
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
				if(file.isFile()){
					autoInstBO = (RegistrationData) ois.readObject();
				}
			} catch (Exception ex) {
				LOG.error(logKey + "Exception @deSerializeObject" + ex.getMessage());
			}


			if(registrationDetails != null) {
				// An Indicator of "0", as a string, marks registration done and sets store id and
				// zip code. Any other indicator, or none, sets the CCT serial number, CCT terminal
				// id, merchant id and software version instead.
				if(registrationDetails.has("Indicator") && Utils.getString(registrationDetails, "Indicator").equalsIgnoreCase("0")) {
					autoInstBO.setRegestrationDone(true);
					autoInstBO.setStoreId(Utils.getString(registrationDetails, "cctStoreId"));
					autoInstBO.setZipCode(Utils.getString(registrationDetails, "cctZipCode"));
				} else {
					autoInstBO.setCctSerialNumber(Utils.getString(registrationDetails, "cctSerialNumber"));
					autoInstBO.setCctTerminalId(Utils.getString(registrationDetails, "cctTerminalId"));
					autoInstBO.setMerchantId(Utils.getString(registrationDetails, "cctMerchantId"));
					autoInstBO.setSoftware_version(Utils.getString(registrationDetails, "cctSoftwareVersion"));
				}
			}

			// Older saved objects may lack an encryption map, so an empty one is added to keep
			// later map access from meeting null.
			if (autoInstBO.getEncryptionMap() == null) {
				autoInstBO.setEncryptionMap(new ConcurrentHashMap<>());
			}
			setAutoInstBO(autoInstBO);

			objectOutputStream = new ObjectOutputStream(new FileOutputStream( getConfigFilePath() +"configuration.ser"));
			objectOutputStream.writeObject(EcommConfiguration.getAutoInstBO());
			objectOutputStream.flush();
			// The modified-file-sent flag is cleared only after a successful write, so callers can
			// tell that the saved configuration has changed since it was last sent.
			InstallationUtils.setIsmodifiedFileSent(false);
			LOG.info(logKey + "CCT Serial id and terminal id data serialized into configuration.ser");

			return true;

		} catch (Exception ex) {
			LOG.error(logKey+"Exception @ createCCT TemplateFile");
		} finally {

			if(objectOutputStream!=null){
				try {
					objectOutputStream.close();
					objectOutputStream = null;
				}catch(Exception e){}
			}
		}
		// Reached only after an exception. The in-memory object may already have been replaced
		// even though the file write failed.
		return false;
	}


	public static String getZoneType() {
		// A null, empty or whitespace-only zone type reads as "". Any other value is returned
		// untrimmed.
		if (StringUtils.isNotBlank(zoneType)) {
			return zoneType;
		} else {
			return "";
		}
	}

	public static void setZoneType(final String type) {
		zoneType = type;
	}

	public static boolean paramChecker(String str) {
		// Returns true only for the listed keys, matched exactly and case-sensitively. "baud_rate"
		// and "BAUDRATE" are both listed, but "Baud_Rate" is not. A null argument makes the String
		// switch throw NullPointerException. The result is also left in the shared flag field.
		switch (str) {

		case "flow_type":
			flag = true;
			break;
		case "ped_comm_type":
			flag = true;
			break;
		case "ped_app_type":
			flag = true;
			break;
		case "comm_mgr_type":
			flag = true;
			break;
		case "base_port":
			flag = true;
			break;
		case "CCT_BASE_PORT":
			flag = true;
			break;
		case "baud_rate":
			flag = true;
			break;
		case "COMPORT":
			flag = true;
			break;
		case "COMDATASIZE":
			flag = true;
			break;
		case "ped_waiting_time":
			flag = true;
			break;
		case "ADSDKCCTTIMEOUT":
			flag = true;
			break;
		case "host_waiting_time":
			flag = true;
			break;
		case "CORPORATEID":
			flag = true;
			break;
		case "primary_url":
			flag = true;
			break;
		case "secondary_url":
			flag = true;
			break;
		case "api_version":
			flag = true;
			break;
		case "mask_card_format":
			flag = true;
			break;
		case "input_output_format":
			flag = true;
			break;
		case "test_env":
			flag = true;
			break;
		case "test_timeout":
			flag = true;
			break;
		case "card_token_method":
			flag = true;
			break;
		case "REQUESTRESPONSEFORMAT":
			flag = true;
			break;
		case "POSPEDCOMMTYPE":
			flag = true;
			break;
		case "SDKPEDPORT":
			flag = true;
			break;
		case "FLOWTYPE":
			flag = true;
			break;
		case "config_signup_flag":
			flag = true;
			break;
		case "registration_flag":
			flag = true;
			break;
		case "bin_upgrade_flag":
			flag = true;
			break;
		case "batch_upload_flag":
			flag = true;
			break;
		case "TCPPEDIP":
			flag = true;
			break;
		case "TCPPEDPORT":
			flag = true;
			break;
		case "FILECHUNK":
			flag = true;
			break;
		case "APSPFILENAME":
			flag = true;
			break;
		case "VERIFONEOS1VERSION":
			flag = true;
			break;
		case "VERIFONEOS2VERSION":
			flag = true;
			break;
		case "VERIFONEOS3VERSION":
			flag = true;
			break;
		case "CTLSFIRMWAREVERSION":
			flag = true;
			break;
		case "VERIFONEOS1FILENAME":
			flag = true;
			break;
		case "VERIFONEOS2FILENAME":
			flag = true;
			break;
		case "VERIFONEOS3FILENAME":
			flag = true;
			break;
		case "CTLSFIRMWAREFILENAME":
			flag = true;
			break;
		case "ADSDKVERSION":
			flag = true;
			break;
		case "ADSDKREBOOTTIME":
			flag = true;
			break;
		case "ADSDKHOSTTIMEOUT":
			flag = true;
			break;
		case "PRIMARYSMURL":
			flag = true;
			break;
		case "SECONDARYSMURL":
			flag = true;
			break;
		case "PURGELOGFILES":
			flag = true;
			break;
		case "BATCHUPLOADTIME":
			flag = true;
			break;
		case "LOGUPLOADTIME":
			flag = true;
			break;
		case "LOGGERFILEPATH":
			flag = true;
			break;
		case "UPGRADEADSDKFLAG":
			flag = true;
			break;
		case "UPLOADLOGFLAG":
			flag = true;
			break;
		case "SMFLAG":
			flag = true;
			break;
		case "AUTOMATRIX":
			flag = true;
			break;
		case "SQLITEDB":
			flag = true;
			break;
		case "AUTOINSTALLRETRYLIMIT":
			flag = true;
			break;
		case "AUTOINSTALLWAITTIME":
			flag = true;
			break;
		case "TRANSACTIONDELAYTIME":
			flag = true;
			break;
		case "data_center_url":
			flag = true;
			break;
		case "POSMODE":
			flag = true;
			break;
		case "AUTORESTARTFLAG":
			flag = true;
			break;
		case "AUTORESTARTTIME":
			flag = true;
			break;
		case "BATCHUPLOADTIMEOUT":
			flag = true;
			break;
		case "TRAININGMODE":
			flag = true;
			break;
		case "matrix":
			flag = true;
			break;
		case "url_change_time":
			flag = true;
			break;
		case "ADSDKSPECVERSION":
			flag = true;
			break;
		case "HOST1COMMUNICATIONMODE":
			flag = true;
			break;
		case "sm_flag":
			flag = true;
			break;
		case "ctls_file":
			flag = true;
			break;
		case "osfile_1":
			flag = true;
			break;
		case "osfile_2":
			flag = true;
			break;
		case "osfile_3":
			flag = true;
			break;
		case "osVersion_1":
			flag = true;
			break;
		case "osVersion_2":
			flag = true;
			break;
		case "osVersion_3":
			flag = true;
			break;
		case "aesdk_reboot_time":
			flag = true;
			break;
		case "PEDPort":
			flag = true;
			break;
		case "PEDIp":
			flag = true;
			break;
		case "BAUDRATE":
			flag = true;
			break;
		case "SLAVEPOSPORT":
			flag = true;
			break;
		case "SLAVEPOSIP":
			flag = true;
			break;
		case "POSTCPPORT":
			flag = true;
			break;
		case "MASTERSLAVEFLAG":
			flag = true;
			break;
		case "SENDXVERTIMEINTERVAL":
			flag = true;
			break;
		case "sm_primary_url":
			flag = true;
			break;
		case "SENDRECEIPTFLAG":
			flag = true;
			break;
		case "MASTERSLAVESUPPORT":
			flag = true;
			break;
		case "MASTERPOSIP":
			flag = true;
			break;
		case "MASKCARDFORMAT":
			flag = true;
			break;
		case "SKIPADECHECK":
			flag = true;
			break;
		case "SMTHRESHOLD":
			flag = true;
			break;
		case "DEBUGMODEFLAG":
			flag = true;
			break;
		case "REGISTRATIONFLAG":
			flag = true;
			break;
		case "zone_type":
			flag = true;
			break;
		case "apsp_file":
			flag = true;
			break;
		case "sm_secondary_url":
			flag = true;
			break;
		case "INGENICOOGZFILE":
			flag = true;
			break;
		case "batch_upload_time":
			flag = true;
			break;
		case "file_chunker":
			flag = true;
			break;
		case "MASTERPOSPORT":
			flag = true;
			break;
		case "corporate_id":
			flag = true;
			break;
		case "skiptestflag":
			flag = true;
			break;
		default:
			// Every unlisted key, including the empty string, resets the shared flag to false.
			flag = false;
			break;
		}

		return flag;
	}

	public static String getUniqueUUIDid() {
		return uniqueUUIDid;
	}

	public static void setUniqueUUIDid(String uniqueUUIDid) {
		EcommConfiguration.uniqueUUIDid = uniqueUUIDid;
	}

	public static boolean isJavaVersion() {
		return isJavaVersion;
	}

	public static void setJavaVersion(boolean isJavaVersion) {
		EcommConfiguration.isJavaVersion = isJavaVersion;
	}

	/**
	 * @return the encryptionMap
	 */
	public static ConcurrentHashMap<String, String> getEncryptionMap() {
		// Returns the shared map itself, not a copy, so changes by a caller are seen everywhere.
		// It is null until one of the reset methods installs a map.
		return encryptionMap;
	}

	/**
	 * @param encryptionMap the encryptionMap to set
	 */
	public void setEncryptionMap(ConcurrentHashMap<String, String> encryptionMap) {
		// Although this is an instance method, it writes the static field, so calling it on any
		// instance replaces the map for every caller.
		EcommConfiguration.encryptionMap = encryptionMap;
	}

	/**
	 * @return the aesdk_failed_alert_store
	 */
	public static CopyOnWriteArrayList<String> getAesdk_failed_alert_store() {
		// The alert getters return the shared lists themselves. CopyOnWriteArrayList lets callers
		// add while others iterate, and the lists stay null until a reset method or a setter
		// installs them.
		return aesdk_failed_alert_store;
	}

	/**
	 * @param aesdk_failed_alert_store the aesdk_failed_alert_store to set
	 */
	public static void setAesdk_failed_alert_store(
			CopyOnWriteArrayList<String> aesdk_failed_alert_store) {
		EcommConfiguration.aesdk_failed_alert_store = aesdk_failed_alert_store;
	}

	/**
	 * @return the cct_failed_alert_store
	 */
	public static CopyOnWriteArrayList<String> getCct_failed_alert_store() {
		return cct_failed_alert_store;
	}

	/**
	 * @param cct_failed_alert_store the cct_failed_alert_store to set
	 */
	public static void setCct_failed_alert_store(
			CopyOnWriteArrayList<String> cct_failed_alert_store) {
		EcommConfiguration.cct_failed_alert_store = cct_failed_alert_store;
	}

	/**
	 * @return the aesdk_host_comm_Alert
	 */
	public static CopyOnWriteArrayList<String> getAesdk_host_comm_Alert() {
		return aesdk_host_comm_Alert;
	}

	/**
	 * @param aesdk_Alerts the aesdk_host_comm_Alert to set
	 */
	public static void setAesdk_host_comm_Alert(
			CopyOnWriteArrayList<String> aesdk_Alerts) {
		EcommConfiguration.aesdk_host_comm_Alert = aesdk_Alerts;
	}

	/**
	 * @return the aesdk_key_exchange_Alert
	 */
	public static CopyOnWriteArrayList<String> getAesdk_key_exchange_Alert() {
		return aesdk_key_exchange_Alert;
	}

	/**
	 * @param aesdk_key_exchange_Alert the aesdk_key_exchange_Alert to set
	 */
	public static void setAesdk_key_exchange_Alert(
			CopyOnWriteArrayList<String> aesdk_key_exchange_Alert) {
		EcommConfiguration.aesdk_key_exchange_Alert = aesdk_key_exchange_Alert;
	}

	/**
	 * @return the cct_key_exchange_fail_Alert
	 */
	public static CopyOnWriteArrayList<String> getCct_key_exchange_fail_Alert() {
		return cct_key_exchange_fail_Alert;
	}

	/**
	 * @param cct_key_exchange_fail_Alert the cct_key_exchange_fail_Alert to set
	 */
	public static void setCct_key_exchange_fail_Alert(
			CopyOnWriteArrayList<String> cct_key_exchange_fail_Alert) {
		EcommConfiguration.cct_key_exchange_fail_Alert = cct_key_exchange_fail_Alert;
	}

	/**
	 * @return the debit_transaction_failed_Alert
	 */
	public static CopyOnWriteArrayList<String> getDebit_transaction_failed_Alert() {
		return debit_transaction_failed_Alert;
	}

	/**
	 * @param debit_transaction_failed_Alert the debit_transaction_failed_Alert to
	 *                                       set
	 */
	public static void setDebit_transaction_failed_Alert(
			CopyOnWriteArrayList<String> debit_transaction_failed_Alert) {
		EcommConfiguration.debit_transaction_failed_Alert = debit_transaction_failed_Alert;
	}

	/**
	 * @return the duplicate_transaction_Alert
	 */
	public static CopyOnWriteArrayList<String> getDuplicate_transaction_Alert() {
		return duplicate_transaction_Alert;
	}

	/**
	 * @param duplicate_transaction_Alert the duplicate_transaction_Alert to set
	 */
	public static void setDuplicate_transaction_Alert(
			CopyOnWriteArrayList<String> duplicate_transaction_Alert) {
		EcommConfiguration.duplicate_transaction_Alert = duplicate_transaction_Alert;
	}

	/**
	 * @return the invalid_server_response_Alert
	 */
	public static CopyOnWriteArrayList<String> getInvalid_server_response_Alert() {
		return invalid_server_response_Alert;
	}

	/**
	 * @param invalid_server_response_Alert the invalid_server_response_Alert to set
	 */
	public static void setInvalid_server_response_Alert(
			CopyOnWriteArrayList<String> invalid_server_response_Alert) {
		EcommConfiguration.invalid_server_response_Alert = invalid_server_response_Alert;
	}

	/**
	 * @return the host_res_timeout_Alert
	 */
	public static CopyOnWriteArrayList<String> getHost_res_timeout_Alert() {
		return host_res_timeout_Alert;
	}

	/**
	 * @param host_res_timeout_Alert the host_res_timeout_Alert to set
	 */
	public static void setHost_res_timeout_Alert(
			CopyOnWriteArrayList<String> host_res_timeout_Alert) {
		EcommConfiguration.host_res_timeout_Alert = host_res_timeout_Alert;
	}

	/**
	 * @return the pos_cct_comm_fail_Alert
	 */
	public static CopyOnWriteArrayList<String> getPos_cct_comm_fail_Alert() {
		return pos_cct_comm_fail_Alert;
	}

	/**
	 * @param pos_cct_comm_fail_Alert the pos_cct_comm_fail_Alert to set
	 */
	public static void setPos_cct_comm_fail_Alert(
			CopyOnWriteArrayList<String> pos_cct_comm_fail_Alert) {
		EcommConfiguration.pos_cct_comm_fail_Alert = pos_cct_comm_fail_Alert;
	}

	/**
	 * @return the application_download_failure_Alert
	 */
	public static CopyOnWriteArrayList<String> getApplication_download_failure_Alert() {
		return application_download_failure_Alert;
	}

	/**
	 * @param application_download_failure_Alert the
	 *                                           application_download_failure_Alert
	 *                                           to set
	 */
	public static void setApplication_download_failure_Alert(
			CopyOnWriteArrayList<String> application_download_failure_Alert) {
		EcommConfiguration.application_download_failure_Alert = application_download_failure_Alert;
	}

	/**
	 * @return the cct_registration_failed_Alert
	 */
	public static CopyOnWriteArrayList<String> getCct_registration_failed_Alert() {
		return cct_registration_failed_Alert;
	}

	/**
	 * @param cct_registration_failed_Alert the cct_registration_failed_Alert to
	 *                                      set
	 */
	public static void setCct_registration_failed_Alert(
			CopyOnWriteArrayList<String> cct_registration_failed_Alert) {
		EcommConfiguration.cct_registration_failed_Alert = cct_registration_failed_Alert;
	}

	/**
	 * @return the form_factor_offline
	 */
	public static CopyOnWriteArrayList<String> getForm_factor_offline() {
		return form_factor_offline;
	}

	/**
	 * @param form_factor_offline the form_factor_offline to set
	 */
	public static void setForm_factor_offline(CopyOnWriteArrayList<String> form_factor_offline) {
		EcommConfiguration.form_factor_offline = form_factor_offline;
	}

	/**
	 * @return the oauth_enabled
	 */
	public static String getOauth_enabled() {
		return oauth_enabled;
	}

	/**
	 * @param oauth_enabled the oauth_enabled to set
	 */
	public static void setOauth_enabled(String oauth_enabled) {
		EcommConfiguration.oauth_enabled = oauth_enabled;
	}

	/**
	 * @return the oauth_primary_url
	 */
	public static String getOauth_primary_url() {
		return oauth_primary_url;
	}

	/**
	 * @param oauth_primary_url the oauth_primary_url to set
	 */
	public static void setOauth_primary_url(String oauth_primary_url) {
		EcommConfiguration.oauth_primary_url = oauth_primary_url;
	}

	/**
	 * @return the oauth_secondary_url
	 */
	public static String getOauth_secondary_url() {
		return oauth_secondary_url;
	}

	/**
	 * @param oauth_secondary_url the oauth_secondary_url to set
	 */
	public static void setOauth_secondary_url(String oauth_secondary_url) {
		EcommConfiguration.oauth_secondary_url = oauth_secondary_url;
	}

	private static String macAddressHostNamePropertyId1 = "";

	/**
	 * Gets the macAddressHostNamePropertyId
	 *
	 * @return the macAddressHostNamePropertyId1
	 */
	public static String getMacAddressHostNamePropertyId1() {
		return macAddressHostNamePropertyId1;
	}

	/**
	 * sets the macAddressHostNamePropertyId
	 *
	 * @param macAddressHostNamePropertyId1 the macAddressHostNamePropertyId1 to
	 *                                      set
	 */
	public static void setMacAddressHostNamePropertyId1(String macAddressHostNamePropertyId1) {
		EcommConfiguration.macAddressHostNamePropertyId1 = macAddressHostNamePropertyId1;
	}

	public static String getClient_id() {
		return client_id;
	}

	public static void setClient_id(String client_id) {
		EcommConfiguration.client_id = client_id;
	}

	public static String getSecret_key() {
		return secret_key;
	}

	public static void setSecret_key(String secret_key) {
		EcommConfiguration.secret_key = secret_key;
	}

	public static String getAccess_Token() {
		return access_Token;
	}

	public static void setAccess_Token(String access_Token) {
		EcommConfiguration.access_Token = access_Token;
	}

	public static String getFileDownload_flag() {
		return fileDownload_flag;
	}

	public static void setFileDownload_flag(String fileDownload_flag) {
		EcommConfiguration.fileDownload_flag = fileDownload_flag;
	}

	public static String getLoggerReplaceName() {
		return loggerReplaceName;
	}

	public static void setLoggerReplaceName(String loggerReplaceName) {
		EcommConfiguration.loggerReplaceName = loggerReplaceName;
	}

	public String getMacAddress() {
		// Reads the instance field, so the result depends on which instance is used. It does not
		// share the MAC address kept in the registration object.
		return macAddress;
	}

	/**
	 * @param macAddress
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Timer task scheduled by startScheduler that rewrites configuration.ser with the current
	 * in-memory registration object each time it runs.
	 */
	public static class DataPersister extends TimerTask {
		@Override
		public void run() {
			// Locking EcommConfiguration.class uses the same monitor as the static synchronized
			// methods, so this periodic write never overlaps a template, serialize or deserialize
			// call.
			synchronized (EcommConfiguration.class) {
			ObjectOutputStream objectOutputStream = null;
			try {

				// Opening the stream truncates the file at once. If getAutoInstBO is null, a null
				// reference is written, which deSerializeObject reads back as null and reports as
				// not deserialized. Closing the stream in the finally block flushes the buffered
				// bytes to disk.
				objectOutputStream = new ObjectOutputStream(new FileOutputStream(getConfigFilePath() + "configuration.ser"));

				objectOutputStream.writeObject(getAutoInstBO());
			} catch (IOException ex) {
				// Write failures are only logged, and the timer keeps running, so the next run 30
				// seconds later tries again.
				LOG.error(logKey + "IOException @ run DataPersister", ex);
			} catch (Exception ex) {
				LOG.error(logKey + "Exception @ run DataPersister", ex);
			} finally {
				if (objectOutputStream != null) {
					try {
						objectOutputStream.close();
					} catch (IOException e) {
						LOG.error(logKey + "IOException while closing the ObjectInputStream", e);
					}
				}
			}
			}
		}
	}

}
