/*
 * Holds the SDK's process-wide settings in static fields with accessors, and stores the
 * registration object (a RegistrationData kept in autoInstBO) in a file named configuration.ser
 * under configFilePath, using Java serialization. Registration responses arrive as JSON objects
 * keyed by dotted field numbers. createTemplate, serializeObject and createCCTTemplateFile build a
 * new RegistrationData from them, install it through setAutoInstBO and write it to the file, and
 * deSerializeObject loads it back. These writers are static synchronized, and the DataPersister
 * timer task locks the same class object, so its periodic rewrite never interleaves with them. A
 * second timer runs AndroidSnfUpload, which sends records with status "Not Done" from the device
 * database to the host and deletes each one whose response passes validateSnfResponseForDeleting.
 */
package com.dorterio.E355.aesdkE355.commonutils;

import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.aesdk.enterprise.DataBaseService.DatabaseHandler;
import com.dorterio.E355.androidaesdk.database.ReversalAndSnF;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.RegistrationData;
import com.dorterio.aesdk.commonutils.ValidationUtils;
import com.dorterio.aesdk.managers.loggermanager.LoggerHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state here is static, so every caller in the process shares one copy; macAddress is
 * the only per-instance field.
 */
public class EcommConfiguration {

    private static final Logger LOG = LogManager.getLogger(EcommConfiguration.class.getSimpleName());

    /**
     * Prefix added to every log message in this class. Nothing in this class assigns it, so it
     * stays an empty string unless other code in the package changes it.
     */
    static String logKey = "";
    //oauth token variables
    public static String oauth_enabled = "N";
    public static String oauth_primary_url = "";
    public static String oauth_secondary_url = "";
    public static String client_id = null;
    public static String secret_key = null;
    public static String access_Token = "";

    private static boolean deserializeFlag = false;
    private static String corporateId = null;
    private static String environment = null;
    private static String primaryURL = null;
    private static String currentPrimaryURL = null;
    private static String currentSecondaryURL = null;
    private static String secondaryURL = null;
    private static String aesKey = null;
    private static String apiVersion = null;
    private static String maskCardFormate = null;
    private static String testEnv = null;
    /**
     * Cleared by createTemplate when building or writing the registration file fails; otherwise
     * only its setter changes it.
     */
    private static boolean propertiesInitialized = false;
    /**
     * Only set from text through setTestTimeout, which stores 0 when the text does not parse.
     */
    private static int testTimeout = 0;
    /**
     * setInputOutputFormat keeps this at either "JSON" or "XML".
     */
    private static String inputOutputFormat = "JSON"; //XML
    /**
     * Starts as null; once setFlowType has run, it is always "B" or "P".
     */
    private static String flowType = null; //P or B
    private static String ped_comm_type = null;
    private static String ped_app_type = null;
    private static String comm_mgr_type = null;
    private static double ped_waiting_time = 170.0d;
    private static int host_waiting_time = 50000;
    /**
     * Has a getter but no setter, so it stays 40000.
     */
    private static int signatureChunkSize = 40000;
    private static String store_flag = "1";
    private static String cardTokenMethod = "NONE";
    private static String service = "ADSDK";
    private static String configFilePath = "";
    private static boolean allowNegativeConfirmationAmt = true;
    private static boolean cusotmizeInvoiceNumber = false;
    private static String merchantId = "";
    private static String storeId = "";
    private static String terminalId = "";
    private static JSONObject reversalRequest = null;
    private static JSONObject regRequest = null;
    /**
     * Replaced by a new Timer on every startScheduler call, because a cancelled java.util.Timer
     * refuses any further schedule call.
     */
    private static Timer scheduler = new java.util.Timer();
    private static String registrationFlag = null;
    private static String binUpgradeFlag = null;
    /**
     * Starts as an empty RegistrationData, so getApiVersion and the fallbacks in serializeObject
     * have an object to read before any registration is loaded. Each load or write replaces it
     * through setAutoInstBO.
     */
    private static RegistrationData autoInstBO = new RegistrationData();
    private static boolean reversalUploadFlag = false;
    /**
     * Zero means unset; getBaud_rate then reports 115200 instead.
     */
    private static int baud_rate;
    private static String batch_upload_time = "";
    private static String data_center_url = "";
    private static String skipTestFlag = "true";
    /**
     * Zero means unset; getBasePort then reports Constants.BASE_PORT_VALUE.
     */
    private static int basePort;
    /**
     * Recreated by androidSnfUpload for the same reason as scheduler: a cancelled Timer cannot
     * take new tasks.
     */
    private static Timer androidSnfScheduler = new java.util.Timer();
    private static String fileDownload_flag = "";
    private static String loggerReplaceName = "";
    private static String macAddressHostNamePropertyId1 = "";
    private static String aesdkSpecVesrion = "";
    private static String databaseFlag = "";
    private static boolean isDatabaseSupport = false;
    private static boolean clean_json = true;
    private static String batchUploadTime = "";
    private static JSONObject paypalCustomMsg;
    private static JSONObject tsysCustomMsg;
    private static JSONObject amexCustomMsg;
    private static JSONObject plccCustomMsg;
    private static String one_Time_Socket= "";
    private static String urlChangeTime;
    /**
     * The only instance field. Its value belongs to one EcommConfiguration object and is separate
     * from the MAC address stored in the registration object.
     */
    private String macAddress = "";
    private static int pos_tcp_port;
    private static int cct_tcp_port;
    private static int order_waiting_time;
    private static int host1CommunicationMode;
    private static String autopollflag = "";
    private static String secaliveflag = "";
    private static int masterSlaveFlag;
    private static String masterSlaveSupport = "";
    private static int slavePOSPort;
    private static int masterPosPort;
    private static String masterPOSIP = "";
    private static String ingenicoOgzFile;
    private static int autoinstallRetryLimit;
    private static int AESDKRebootTime;

    private static int autoinstallWaitTime;

    private static int smThreshold;
    private static int send_receipt_flag;
    private static int smAllowFlag;
    private static double auto_restart_flag;
    private static double auto_restart_time;
    private static int cct_data_size;
    private static int sendXverTimeInterval;
    private static int upgrade_ADSDK_flag;
    private static int upgrade_log_flag;
    private static int purge_log_files;
    private static String sm_primary_url;
    private static String sm_secondary_url;
    private static String smPrimaryUrl;
    private static String smSecondaryUrl;
    private static String smFlag;
    private static String serialNumber;
    private static String modelName;
    private static int osVersion;
    private static int transactionDelayTime;
    private static boolean revertFlag;
    private static int batch_upload_timeout;
    private static int log_upload_flag;
    private static int debugModeFlag;
    private static String loggerFilePath;
    private static String zoneType;

    public static String getOne_Time_Socket() {
        return one_Time_Socket;
    }

    public static void setOne_Time_Socket(String one_Time_Socket) {
        EcommConfiguration.one_Time_Socket = one_Time_Socket;
    }

    public static int getSlavePosPort() {
        return slavePOSPort;
    }

    public static void setSlavePosPort(int slavePosIp) {
        EcommConfiguration.slavePOSPort = slavePosIp;
    }

    public static int getMasterPosPort() {
        return masterPosPort;
    }

    public static void setMasterPosPort(int masterPosPort) {
        EcommConfiguration.masterPosPort = masterPosPort;
    }

    public static String getAutopollflag() {
        return autopollflag;
    }

    public static void setAutopollflag(String autopollflag) {
        EcommConfiguration.autopollflag = autopollflag;
    }

    public static String getSecaliveflag() {
        return secaliveflag;
    }

    public static void setSecaliveflag(String secaliveflag) {
        EcommConfiguration.secaliveflag = secaliveflag;
    }

    public static int getMasterSlaveFlag() {
        return masterSlaveFlag;
    }

    public static void setMasterSlaveFlag(int masterSlaveFlag) {
        EcommConfiguration.masterSlaveFlag = masterSlaveFlag;
    }

    public static String getMasterSlaveSupport() {
        return masterSlaveSupport;
    }

    public static void setMasterSlaveSupport(String masterSlave_flag) {
        EcommConfiguration.masterSlaveSupport = masterSlave_flag;
    }

    public static String getMasterPOSIP() {
        return masterPOSIP;
    }

    public static void setMasterPOSIP(String masterPOSIP) {
        EcommConfiguration.masterPOSIP = masterPOSIP;
    }

    public static String getIngenicoOgzFile() {
        return ingenicoOgzFile;
    }

    public static void setIngenicoOgzFile(String ingenicoOgzFile) {
        EcommConfiguration.ingenicoOgzFile = ingenicoOgzFile;
    }

    public static int getAESDKRebootTime() {
        return AESDKRebootTime;
    }

    public static void setAESDKRebootTime(int AESDKRebootTime) {
        EcommConfiguration.AESDKRebootTime = AESDKRebootTime;
    }

    public static int getAutoinstallWaitTime() {
        return autoinstallWaitTime;
    }

    public static void setAutoinstallWaitTime(int autoinstallWaitTime) {
        EcommConfiguration.autoinstallWaitTime = autoinstallWaitTime;
    }

    public static int getAutoinstallRetryLimit() {

        return autoinstallRetryLimit;
    }

    public static void setAutoinstallRetryLimit(int autoinstallRetryLimit) {
        EcommConfiguration.autoinstallRetryLimit = autoinstallRetryLimit;
    }

    public static int getSmThreshold() {
        return smThreshold;
    }

    public static void setSmThreshold(int smThreshold) {
        EcommConfiguration.smThreshold = smThreshold;
    }

    public static int getSendXverTimeInterval() {
        return sendXverTimeInterval;
    }

    public static void setSendXverTimeInterval(int sendXverTimeInterval) {
        EcommConfiguration.sendXverTimeInterval = sendXverTimeInterval;
    }

    public static int getSend_receipt_flag() {
        return send_receipt_flag;
    }
    public static void setSend_receipt_flag(int send_receipt_flag) {
        EcommConfiguration.send_receipt_flag = send_receipt_flag;
    }
    public static int getSmAllowFlag() {
        return smAllowFlag;
    }

    public static void setSmAllowFlag(int smAllowFlag) {
        EcommConfiguration.smAllowFlag = smAllowFlag;
    }

    public static String getSm_Secondary_Url() {
        return smSecondaryUrl;
    }

    public static void setSm_Secondary_Url(String smSecondaryUrl) {
        EcommConfiguration.smSecondaryUrl = smSecondaryUrl;
    }

    public static boolean isRevertFlag() {
        return revertFlag;
    }

    public static void setRevertFlag(boolean revertFlag) {
        EcommConfiguration.revertFlag = revertFlag;
    }

    public static int getBatch_upload_timeout() {

        return batch_upload_timeout;
    }

    public static void setBatch_upload_timeout(int batch_upload_timeout) {

        EcommConfiguration.batch_upload_timeout = batch_upload_timeout;
    }

    public static String getBatchUploadTime() {
        return batchUploadTime;
    }

    public static void setBatchUploadTime(String batchUploadTime) {
        EcommConfiguration.batchUploadTime = batchUploadTime;
    }
    public static double getAuto_restart_flag() {
        return auto_restart_flag;
    }

    public static void setAuto_restart_flag(double auto_restart_flag) {
        EcommConfiguration.auto_restart_flag = auto_restart_flag;
    }

    public static double getAuto_restart_time() {
        return auto_restart_time;
    }

    public static void setAuto_restart_time(double auto_restart_time) {
        EcommConfiguration.auto_restart_time = auto_restart_time;
    }
    public static int getCct_data_size() {
        return cct_data_size;
    }
    public static void setCct_data_size(int cct_data_size) {
        EcommConfiguration.cct_data_size = cct_data_size;
    }

    public static int getUpgrade_ADSDK_flag() {
        return upgrade_ADSDK_flag;
    }
    public static void setUpgrade_ADSDK_flag(int upgrade_ADSDK_flag) {
        EcommConfiguration.upgrade_ADSDK_flag = upgrade_ADSDK_flag;
    }
    public static int getUpgrade_log_flag() {
        return upgrade_log_flag;
    }
    public static void setUpgrade_log_flag(int upgrade_log_flag) {
        EcommConfiguration.upgrade_log_flag = upgrade_log_flag;
    }
    public static int getPurge_log_files() {
        return purge_log_files;
    }
    public static void setPurge_log_files(int purge_log_files) {
        EcommConfiguration.purge_log_files = purge_log_files;
    }
    public static String getUrlChangeTime() {
        return urlChangeTime;
    }

    public static void setUrlChangeTime(String urlChangeTime) {
        EcommConfiguration.urlChangeTime = urlChangeTime;
    }

    public static int getPos_tcp_port() {
        return pos_tcp_port;
    }

    public static void setPos_tcp_port(int pos_tcp_port) {
        EcommConfiguration.pos_tcp_port = pos_tcp_port;
    }

    public static int getCct_tcp_port() {
        return cct_tcp_port;
    }

    public static void setCct_tcp_port(int cct_tcp_port) {
        EcommConfiguration.cct_tcp_port = cct_tcp_port;
    }

    public static boolean isClean_json() {
        return clean_json;
    }

    public static void setClean_json(boolean clean_json) {
        EcommConfiguration.clean_json = clean_json;
    }

    public static int getOrder_waiting_time() {
        return order_waiting_time;
    }

    public static void setOrder_waiting_time(int order_waiting_time) {
        EcommConfiguration.order_waiting_time = order_waiting_time;
    }

    public static boolean isIsDatabaseSupport() {
        return isDatabaseSupport;
    }

    public static void setIsDatabaseSupport(boolean isDataBaseSupport) {
        EcommConfiguration.isDatabaseSupport = isDataBaseSupport;
    }

    public static String getDatabaseFlag() {
        return databaseFlag;
    }

    public static void setDatabaseFlag(String flag) {
        EcommConfiguration.databaseFlag = flag;
    }

    public static int getHost1CommunicationMode() {
        return host1CommunicationMode;
    }

    public static void setHost1CommunicationMode(int host1CommunicationMode) {
        EcommConfiguration.host1CommunicationMode = host1CommunicationMode;
    }

    public static String getLoggerFilePath() {
        return loggerFilePath;
    }

    public static void setLoggerFilePath(String loggerFilePath) {
        EcommConfiguration.loggerFilePath = loggerFilePath;
    }

    public static int getDebugModeFlag() {
        return debugModeFlag;
    }

    public static void setDebugModeFlag(int debugModeFlag) {
        EcommConfiguration.debugModeFlag = debugModeFlag;
    }

    public static int getLog_upload_flag() {
        return log_upload_flag;
    }

    public static void setLog_upload_flag(int log_upload_flag) {
        EcommConfiguration.log_upload_flag = log_upload_flag;
    }

    public static String getAesdkSpecVesrion() {
        return aesdkSpecVesrion;
    }

    public static void setAesdkSpecVesrion(String aesdkSpecVesrion) {
        EcommConfiguration.aesdkSpecVesrion = aesdkSpecVesrion;
    }

    public static int getTransactionDelayTime() {
        return transactionDelayTime;
    }

    public static void setTransactionDelayTime(int transactionDelayTime) {
        EcommConfiguration.transactionDelayTime = transactionDelayTime;
    }

    public static String getOauth_enabled() {
        return oauth_enabled;
    }

    public static void setOauth_enabled(String oauth_enabled) {
        EcommConfiguration.oauth_enabled = oauth_enabled;
    }

    public static String getOauth_primary_url() {
        return oauth_primary_url;
    }

    public static void setOauth_primary_url(String oauth_primary_url) {
        EcommConfiguration.oauth_primary_url = oauth_primary_url;
    }

    public static String getOauth_secondary_url() {
        return oauth_secondary_url;
    }

    public static void setOauth_secondary_url(String oauth_secondary_url) {
        EcommConfiguration.oauth_secondary_url = oauth_secondary_url;
    }

    public static String getMacAddressHostNamePropertyId1() {
        return macAddressHostNamePropertyId1;
    }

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

    public static int getSignatureChunkSize() {
        return signatureChunkSize;
    }

    /**
     * Unlike getPrimaryURL, this returns the stored value as it is, with no trimming, no default
     * and no AndroidUtils override, so it can be null.
     */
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

    public static String getSmFlag() {
        return smFlag;
    }

    public static void setSmFlag(String smFlag) {
        EcommConfiguration.smFlag = smFlag;
    }

    public static String getSm_primary_url() {
        return sm_primary_url;
    }

    public static void setSm_primary_url(String sm_primary_url) {
        EcommConfiguration.sm_primary_url = sm_primary_url;
    }

    public static String getSm_secondary_url() {
        return sm_secondary_url;
    }

    public static void setSm_secondary_url(String sm_secondary_url) {
        EcommConfiguration.sm_secondary_url = sm_secondary_url;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static void setSerialNumber(String serialNumber) {
        EcommConfiguration.serialNumber = serialNumber;
    }

    public static String getModelName() {
        return modelName;
    }

    public static void setModelName(String modelName) {
        EcommConfiguration.modelName = modelName;
    }

    public static int getOsVersion() {
        return osVersion;
    }

    public static void setOsVersion(int osVersion) {
        EcommConfiguration.osVersion = osVersion;
    }

    public static boolean isReversalUploadFlag() {
        return reversalUploadFlag;
    }

    public static void setReversalUploadFlag(boolean reversalUploadFlag) {
        EcommConfiguration.reversalUploadFlag = reversalUploadFlag;
    }

    public static String getSkipTestFlag() {
        return skipTestFlag;
    }

    public static void setSkipTestFlag(String skipTestFlag) {
        EcommConfiguration.skipTestFlag = skipTestFlag;
    }

    /**
     * A stored 0, which is also the value before any set, reports Constants.BASE_PORT_VALUE, so
     * this getter can never return 0.
     */
    public static int getBasePort() {
        return basePort == 0 ? Constants.BASE_PORT_VALUE : basePort;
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

    public static void setService(String service) {
        EcommConfiguration.service = service;
    }

    public static String getMerchantId() {
        // Null or whitespace-only text gives an empty string; anything else is returned trimmed,
        // so a stored " M1 " reads back as "M1". The setter stores the raw text, so the trimming
        // happens on every read.
        return merchantId != null && !merchantId.trim().isEmpty() ? merchantId.trim() : "";
    }

    public static void setMerchantId(String merchantId) {
        EcommConfiguration.merchantId = merchantId;
    }

    public static String getStoreId() {
        // Same null, blank and trim rule as getMerchantId.
        return storeId != null && !storeId.trim().isEmpty() ? storeId.trim() : "";
    }

    public static void setStoreId(String storeId) {
        EcommConfiguration.storeId = storeId;
    }

    public static String getTerminalId() {
        // Same null, blank and trim rule as getMerchantId.
        return terminalId != null && !terminalId.trim().isEmpty() ? terminalId.trim() : "";
    }

    public static void setTerminalId(String terminalId) {
        EcommConfiguration.terminalId = terminalId;
    }

    public static int getBaud_rate() {

        // A stored 0, including the initial value, reads as 115200.
        return baud_rate == 0 ? 115200 : baud_rate;
    }

    public static void setBaud_rate(int baud_rate) {
        EcommConfiguration.baud_rate = baud_rate;
    }

    public static String getBatch_upload_time() {
        return batch_upload_time;
    }

    public static void setBatch_upload_time(String batch_upload_time) {
        EcommConfiguration.batch_upload_time = batch_upload_time;
    }

    public static String getData_center_url() {
        return data_center_url;
    }

    public static void setData_center_url(String data_center_url) {
        EcommConfiguration.data_center_url = data_center_url;
    }

    /**
     * @return the environment
     */
    public static String getEnvironment() {
        // The setter already normalizes, and the getter does it again, so a null that was set
        // reads back as an empty string and never as null.
        return environment != null && !environment.trim().isEmpty() ? environment.trim() : "";
    }

    /**
     * @param environment the environment to set
     */
    public static void setEnvironment(final String environment) {
        EcommConfiguration.environment = environment != null && !environment.trim().isEmpty() ? environment.trim() : "";
    }

    /**
     * @return the corporateId
     */
    public static String getCorporateId() {
        // Normalized on both set and get, like the environment.
        return corporateId != null && !corporateId.trim().isEmpty() ? corporateId.trim() : "";
    }

    /**
     * @param corporateId the corporateId to set
     */
    public static void setCorporateId(final String corporateId) {
        EcommConfiguration.corporateId = corporateId != null && !corporateId.trim().isEmpty() ? corporateId.trim() : "";
    }

    /**
     * @return the primaryURL
     */
    public static String getPrimaryURL() {
        // When AndroidUtils.isSGND is set, the URL comes from AndroidUtils.primary_url and the
        // stored value is ignored. Otherwise a null or blank stored value falls back to
        // "uat.gateway.example", and any other value is trimmed.
        if (AndroidUtils.isSGND)
            return AndroidUtils.primary_url;
        else
            return primaryURL != null && !primaryURL.trim().isEmpty() ? primaryURL.trim() : "uat.gateway.example";
    }

    /**
     * @param primaryURL the primaryURL to set
     */
    public static void setPrimaryURL(final String primaryURL) {
        // With the AndroidUtils flag set, the argument is discarded and the AndroidUtils value is
        // copied in, so the stored field reflects the argument only while the flag is off.
        if (AndroidUtils.isSGND)
            EcommConfiguration.primaryURL = AndroidUtils.primary_url;
        else
            EcommConfiguration.primaryURL = primaryURL != null && !primaryURL.trim().isEmpty() ? primaryURL.trim() : "uat.gateway.example";
    }

    /**
     * @return the secondaryURL
     */
    public static String getSecondaryURL() {
        // Same rule as getPrimaryURL, using AndroidUtils.secondary_url when the flag is set.
        if (AndroidUtils.isSGND)
            return AndroidUtils.secondary_url;
        else
            return secondaryURL != null && !secondaryURL.trim().isEmpty() ? secondaryURL.trim() : "uat.gateway.example";
    }

    /**
     * @param secondaryURL the secondaryURL to set
     */
    public static void setSecondaryURL(final String secondaryURL) {
        // Same rule as setPrimaryURL: with the flag set, the argument is replaced by
        // AndroidUtils.secondary_url.
        if (AndroidUtils.isSGND)
            EcommConfiguration.secondaryURL = AndroidUtils.secondary_url;
        else
            EcommConfiguration.secondaryURL = secondaryURL != null && !secondaryURL.trim().isEmpty() ? secondaryURL.trim() : "uat.gateway.example";
    }

    /**
     * @return the aesKey
     */
    public static String getAesKey() {
        return aesKey != null && !aesKey.trim().isEmpty() ? aesKey.trim() : "";
    }

    /**
     * @param aesKey the aesKey to set
     */
    public static void setAesKey(final String aesKey) {
        EcommConfiguration.aesKey = aesKey != null && !aesKey.trim().isEmpty() ? aesKey.trim() : "";
    }

    /**
     * @return the apiVersion
     */
    public static String getApiVersion() {
        // Derived from the adsdk_api value of the current registration object, so it follows
        // whatever was last loaded or written. A null or blank value gives "1.22".
        return getAutoInstBO().getAdsdk_api() != null && !getAutoInstBO().getAdsdk_api().trim().isEmpty() ? getAutoInstBO().getAdsdk_api().trim() : "1.22";
    }

    /**
     * @param apiVersion the apiVersion to set
     */
    public static void setApiVersion(final String apiVersion) {
        EcommConfiguration.apiVersion = apiVersion != null && !apiVersion.trim().isEmpty() ? apiVersion.trim() : "";
    }

    /**
     * @return the maskCardFormate
     */
    public static String getMaskCardFormate() {
        return maskCardFormate != null && !maskCardFormate.trim().isEmpty() ? maskCardFormate.trim() : "";
    }

    /**
     * @param maskCardFormate the maskCardFormate to set
     */
    public static void setMaskCardFormate(String maskCardFormate) {
        EcommConfiguration.maskCardFormate = maskCardFormate != null && !maskCardFormate.trim().isEmpty() ? maskCardFormate.trim() : "";
    }

    /**
     * @return the testEnv
     */
    public static String getTestEnv() {
        return testEnv != null && !testEnv.trim().isEmpty() ? testEnv.trim() : "";
    }

    /**
     * @param testEnv the testEnv to set
     */
    public static void setTestEnv(final String testEnv) {
        EcommConfiguration.testEnv = testEnv != null && !testEnv.trim().isEmpty() ? testEnv.trim() : "";
    }

    /**
     * @return the testTimeout
     */
    public static int getTestTimeout() {
        return testTimeout;
    }

    /**
     * @param testTimeout the testTimeout to set
     */
    public static void setTestTimeout(final String testTimeout) {

        // Zero is the value kept when parsing fails.
        int timeout = 0;

        try {
            // Integer.parseInt does not trim, so " 30", "30s" and null all store 0, while "30"
            // stores 30.
            timeout = Integer.parseInt(testTimeout);
        } catch (Exception e) {
        }

        EcommConfiguration.testTimeout = timeout;
    }

    /**
     * @return the propertiesInitialized
     */
    public static boolean isPropertiesInitialized() {
        return propertiesInitialized;
    }

    /**
     * @param propertiesInitialized the propertiesInitialized to set
     */
    public static void setPropertiesInitialized(final boolean propertiesInitialized) {
        EcommConfiguration.propertiesInitialized = propertiesInitialized;
    }

    public static JSONObject getRegRequest() {
        return regRequest;
    }

    public static void setRegRequest(JSONObject regRequest) {
        EcommConfiguration.regRequest = regRequest;
    }

    public static String getInputOutputFormat() {
        return inputOutputFormat;
    }

    public static void setInputOutputFormat(final String inputOutputFormat) {
        // Compares the trimmed text without regard to case: " xml " stores "XML", "json" stores
        // "JSON", and null, blank or any other text such as "csv" stores "JSON".
        EcommConfiguration.inputOutputFormat = inputOutputFormat != null && !inputOutputFormat.trim().isEmpty() && inputOutputFormat.trim().equalsIgnoreCase("JSON") ? "JSON" : (inputOutputFormat != null && !inputOutputFormat.trim().isEmpty() && inputOutputFormat.trim().equalsIgnoreCase("XML") ? "XML" : "JSON");
    }

    /**
     * @return the flowType
     */
    public static String getFlowType() {
        return flowType;
    }

    /**
     * @param flowType the flowType to set
     */
    public static void setFlowType(final String flowType) {
        // Only a trimmed "B" in either case selects "B". Null, blank, "p" and any other text all
        // give "P", so after this call the field is never null.
        EcommConfiguration.flowType = flowType != null && !flowType.trim().isEmpty() && flowType.trim().equalsIgnoreCase("B") ? "B" : (flowType != null && !flowType.trim().isEmpty() && flowType.trim().equalsIgnoreCase("P") ? "P" : "P");
    }

    /**
     * @return the cardTokenMethod
     */
    public static String getCardTokenMethod() {
        return cardTokenMethod;
    }

    /**
     * @param cardTokenMethod the cardTokenMethod to set
     */
    public static void setCardTokenMethod(final String cardTokenMethod) {
        EcommConfiguration.cardTokenMethod = cardTokenMethod;
    }

    public static String getStoreCardFlag() {
        return store_flag;
    }

    public static void setStoreCardFlag(String store_flag) {
        EcommConfiguration.store_flag = store_flag;
    }

    public static String getPedCommType() {
        // Null or blank gives "M2M". The setter stores the raw text, and the trimming happens
        // here.
        return ped_comm_type != null && !ped_comm_type.trim().isEmpty() ? ped_comm_type.trim() : "M2M";
    }

    public static void setPedCommType(String ped_comm_type) {
        EcommConfiguration.ped_comm_type = ped_comm_type;
    }

    public static String getPedAppType() {
        // Null or blank gives "E"; otherwise the trimmed value.
        return ped_app_type != null && !ped_app_type.trim().isEmpty() ? ped_app_type.trim() : "E";
    }

    public static void setPedAppType(String ped_app_type) {
        EcommConfiguration.ped_app_type = ped_app_type;
    }

    public static String getCommMgrType() {
        // Null or blank gives "E"; otherwise the trimmed value.
        return comm_mgr_type != null && !comm_mgr_type.trim().isEmpty() ? comm_mgr_type.trim() : "E";
    }

    public static void setCommMgrType(String comm_mgr_type) {
        EcommConfiguration.comm_mgr_type = comm_mgr_type;
    }

    public static double getPedWaitingTime() {
        return ped_waiting_time;
    }

    public static void setPedWaitingTime(final double ped_waiting_time) {
        EcommConfiguration.ped_waiting_time = ped_waiting_time;
    }

    public static int getHostWaitingTime() {
        return host_waiting_time;
    }

    public static void setHostWaitingTime(int host_waiting_time) {
        EcommConfiguration.host_waiting_time = host_waiting_time;
    }

    public static boolean isDeserializeFlag() {
        return deserializeFlag;
    }

    public static void setDeserializeFlag(boolean deserializeFlag) {
        EcommConfiguration.deserializeFlag = deserializeFlag;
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

    public static JSONObject getReversalRequest() {
        return reversalRequest;
    }

    public static void setReversalRequest(JSONObject reversalRequest) {
        EcommConfiguration.reversalRequest = reversalRequest;
    }

    public static String getBinUpgradeFlag() {
        // Null or blank reads as "1"; otherwise the trimmed value.
        return binUpgradeFlag != null && !binUpgradeFlag.trim().isEmpty() ? binUpgradeFlag.trim() : "1";
    }

    public static void setBinUpgradeFlag(String binUpgradeFlag) {
        EcommConfiguration.binUpgradeFlag = binUpgradeFlag;
    }

    public static String getRegistrationFlag() {
        // Null or blank reads as "1"; otherwise the trimmed value.
        return registrationFlag != null && !registrationFlag.trim().isEmpty() ? registrationFlag.trim() : "1";
    }

    public static void setRegistrationFlag(String registrationFlag) {
        EcommConfiguration.registrationFlag = registrationFlag;
    }

    /**
     * Fills the caller's two maps from the custom_msg array in the JSON file at propertyFilePath.
     * Nothing is cleared first, so existing entries stay unless the file has an entry with the
     * same check_val.
     */
    public static void initializeCustomizeMsg(final String propertyFilePath, final Map<String, JSONObject> customizeRespCodeMap, final Map<String, JSONObject> customizeRespTextMap) {

        // An unreadable or empty file yields an empty string, and the maps are then left
        // untouched.
        String data = readCustomJSONFile(propertyFilePath);

        if (!data.isEmpty()) {
            try {
                //JSON Object from the Custom JSON file
                JSONObject customJson = new JSONObject(data);
                // A JSON error anywhere stops the loop and is logged. Entries already put into the maps
                // stay.
                JSONArray respJsonData = new JSONArray(customJson.getJSONArray("custom_msg").toString());
                for(int iterator=0;iterator<respJsonData.length();iterator++) {
                    JSONObject data1 = respJsonData.getJSONObject(iterator);
                    // Entries with no check, or with a check other than "1" or "2", are skipped
                    // without a log.
                    if(data1.has("check") && (data1.getString("check").equalsIgnoreCase("1") || data1.getString("check").equalsIgnoreCase("2"))) {
                        String checkFlag = data1.getString("check");

                        // A missing or empty check_val is skipped, because that value becomes the
                        // map key.
                        if(data1.has("check_val") && !data1.getString("check_val").isEmpty()) {
                            String checkVal = data1.getString("check_val");
                            String respCode = "";
                            String respTxt = "";

                            if (data1.has("response_code")) {
                                respCode = data1.getString("response_code");
                            }

                            if (data1.has("response_text")) {
                                respTxt = data1.getString("response_text");
                            }

                            // response_code and response_text must both be non-blank; an entry
                            // that has only one of them is dropped instead of being stored
                            // half-filled.
                            if(ValidationUtils.isBlank(respTxt) || ValidationUtils.isBlank(respCode)) {
                                continue;
                            }
                            // Example:
                            // {"check":"2","check_val":"Timeout","response_code":"X1","response_text":"Try
                            // again"} puts {"RESPONSE_CODE":"X1","RESPONSE_MSG":"Try again"} under
                            // the key "Timeout" in customizeRespTextMap.
                            JSONObject respMsg = new JSONObject();
                            respMsg.put("RESPONSE_CODE", respCode);
                            respMsg.put("RESPONSE_MSG", respTxt);

                            // "1" keys the map by response code, "2" by response text
                            switch(checkFlag){
                                case "1":
                                    // A later entry with the same check_val replaces the earlier
                                    // one in the map.
                                    customizeRespCodeMap.put(checkVal, respMsg);
                                    break;
                                case "2":
                                    customizeRespTextMap.put(checkVal, respMsg);
                                    break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Other exceptions, such as a null map argument, also end up here, after any
                // entries already added.
                LOG.warn(logKey + "@initializeCustomizeMsg Exception Customize Response Maps " + e.getMessage());
            }
        }
    }

    /**
     * Joins the file's lines without separators, which JSON parsing tolerates. Any failure to open
     * or read the file returns an empty string, and both initializeCustomizeMsg variants treat
     * that as "no file".
     */
    private static String readCustomJSONFile(String propertyFilePath) {

        BufferedReader br = null;
        String jsonData;
        try {
            br = new BufferedReader(new FileReader(propertyFilePath));
            StringBuilder data = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                data.append(line);
                line = br.readLine();
            }
            jsonData = data.toString();
        } catch (final IOException ignore) {
            return "";
        } catch (Exception e) {
            return "";
        } finally {
            // br is still null when opening failed. The exception that close then raises is caught
            // and ignored, so the empty result is still returned.
            try {
                br.close();
            } catch (final Exception ignore) {
            }
        }

        return jsonData;
    }

    /**
     * Each of these four slots stays null until initializeCustomizeMsg loads a file whose name
     * selects it.
     */
    public static JSONObject getPaypalCustomMsg() {
        return paypalCustomMsg;
    }

    public static void setPaypalCustomMsg(JSONObject paypalCustomMsg) {
        EcommConfiguration.paypalCustomMsg = paypalCustomMsg;
    }

    public static JSONObject getTsysCustomMsg() {
        return tsysCustomMsg;
    }

    public static void setTsysCustomMsg(JSONObject tsysCustomMsg) {
        EcommConfiguration.tsysCustomMsg = tsysCustomMsg;
    }

    public static JSONObject getAmexCustomMsg() {
        return amexCustomMsg;
    }

    public static void setAmexCustomMsg(JSONObject amexCustomMsg) {
        EcommConfiguration.amexCustomMsg = amexCustomMsg;
    }

    public static JSONObject getPlccCustomMsg() {
        return plccCustomMsg;
    }

    public static void setPlccCustomMsg(JSONObject plccCustomMsg) {
        EcommConfiguration.plccCustomMsg = plccCustomMsg;
    }

    /**
     * Parses the whole file into one JSONObject and stores it in the slot chosen by fileName. An
     * empty or unreadable file, or malformed JSON, leaves the previous value of every slot in
     * place.
     */
    public static void initializeCustomizeMsg(final String propertyFilePath, String fileName) {

        LOG.info(logKey+"Customize Messages file path ###### "+propertyFilePath);
        String data = readCustomJSONFile(propertyFilePath);

        if (!data.isEmpty()) {
            try {
                //JSON Object from the Custom JSON file
                JSONObject customJson = new JSONObject(data);

               // fileName only selects the slot and is matched without regard to case against four
               // fixed names. The content always comes from propertyFilePath, and a name matching
               // none of the four parses the file and then discards it.
               if(fileName.equalsIgnoreCase("TSys.json")){
                   setTsysCustomMsg(customJson);
               } else if(fileName.equalsIgnoreCase("CapOne.json")){
                   setPlccCustomMsg(customJson);
               } else if(fileName.equalsIgnoreCase("Amex.json")){
                   setAmexCustomMsg(customJson);
               } else if(fileName.equalsIgnoreCase("PayPal.json")){
                   setPaypalCustomMsg(customJson);
               }
            }
            catch (JSONException e){
                // Malformed JSON lands here, and the slot keeps its earlier value.
                LOG.warn(logKey +"@initializeCustomizeMsg JSONException Customize Response Code Map "+e.getMessage());
            }
            catch (Exception e) {
                LOG.warn(logKey +"@initializeCustomizeMsg Exception Customize Response Code Map "+e.getMessage());
            }
        }
    }

    /**
     * Only checks that configuration.ser exists; its content is not read. Every path in this class
     * is built by plain concatenation, so configFilePath needs a trailing separator: "/data/cfg/"
     * gives "/data/cfg/configuration.ser", while "/data/cfg" gives "/data/cfgconfiguration.ser".
     */
    public static boolean isRegistrationCompleted() {
        File fic = new File(configFilePath + "configuration.ser");
        return fic.exists();
    }

    /**
     * Builds a new registration object instead of updating the current one, so offline queues and
     * alert lists held by the previous object are not carried over. Instead they start as empty
     * concurrent collections.
     */
    public static synchronized void createTemplate(JSONObject registrationDetails, JSONObject getAutoInstallationResponse) {
        ObjectOutputStream obos = null;
        try {
            // A fresh object on every call; the lists and maps set below all start empty.
            RegistrationData aruspayTemplate = new RegistrationData();
            aruspayTemplate.setRequestList(new CopyOnWriteArrayList<>());
            aruspayTemplate.setOfflinesale(new ConcurrentHashMap<>());
            aruspayTemplate.setOfflineReversal(new ConcurrentHashMap<>());
            aruspayTemplate.setOfflinesignature(new ConcurrentHashMap<>());
            aruspayTemplate.setOfflinevoid(new ConcurrentHashMap<>());
            aruspayTemplate.setOfflineRefund(new ConcurrentHashMap<>());
            aruspayTemplate.setAesdk_failed_alert_store(new CopyOnWriteArrayList<>());
            aruspayTemplate.setCct_failed_alert_store(new CopyOnWriteArrayList<>());
            aruspayTemplate.setAesdk_host_comm_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setAesdk_key_exchange_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setCct_key_exchange_fail_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setDebit_transaction_failed_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setDuplicate_transaction_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setInvalid_server_response_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setHost_res_timeout_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setPos_cct_comm_fail_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setApplication_download_failure_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setCct_registration_failed_Alert(new CopyOnWriteArrayList<>());
            aruspayTemplate.setForm_factor_offline(new CopyOnWriteArrayList<>());
            // Without registrationDetails only the collections and, if given, the zip code are set, and
            // registration is not marked done.
            if (registrationDetails != null) {
                // Each field is copied as Utils.getString returns it under its dotted key, with no
                // fallback, except where a default is applied below.
                aruspayTemplate.setMerchantId(Utils.getString(registrationDetails, "1.1"));
                aruspayTemplate.setStoreId(Utils.getString(registrationDetails, "1.2"));
                aruspayTemplate.setTerminalId(Utils.getString(registrationDetails, "1.3"));
                aruspayTemplate.setDorterioPayPrimaryUrl(Utils.getString(registrationDetails, "92.1.2"));
                aruspayTemplate.setDorterioPaySecondaryUrl(Utils.getString(registrationDetails, "92.1.3"));
                String otsFlag = Utils.getString(registrationDetails, "92.1.24");
                // The OTS flag, the SnF settings and the upload batch time default to "0" when
                // blank, and the API version defaults to "1.22".
                aruspayTemplate.setOTSFlag(StringUtils.isNotBlank(otsFlag) ? otsFlag : "0");
                aruspayTemplate.setHostName(Utils.getString(registrationDetails, "91.2.5"));
                aruspayTemplate.setCurrency_code(Utils.getString(registrationDetails, "4.20"));
                aruspayTemplate.setLanguage_indicator(Utils.getString(registrationDetails, "3.4"));
                aruspayTemplate.setSoftware_version(Utils.getString(registrationDetails, "92.8.3"));
                aruspayTemplate.setTap_as_swipe(Utils.getString(registrationDetails, "92.19.11"));
                aruspayTemplate.setAllow_avs(Utils.getString(registrationDetails, "92.19.3"));
                aruspayTemplate.setCom_port(Utils.getString(registrationDetails, "92.19.8"));
                aruspayTemplate.setPos_com_mode(Utils.getString(registrationDetails, "92.19.9"));
                aruspayTemplate.setAllowed_card_type(Utils.getString(registrationDetails, "92.2.1"));
                aruspayTemplate.setAllowed_gift_swipe(Utils.getString(registrationDetails, "92.2.4"));
                aruspayTemplate.setRfid_flag(Utils.getString(registrationDetails, "92.22.1"));
                aruspayTemplate.setCct_reboot_time(Utils.getString(registrationDetails, "92.22.10"));
                aruspayTemplate.setHost_response_timeout(Utils.getString(registrationDetails, "92.22.12"));
                aruspayTemplate.setScreen_timeout(Utils.getString(registrationDetails, "92.22.13"));
                aruspayTemplate.setP2pe_flag(Utils.getString(registrationDetails, "92.22.3"));
                aruspayTemplate.setBypass_pin_flag(Utils.getString(registrationDetails, "92.3.5"));
                aruspayTemplate.setEncrypt_keyxchng_flag(Utils.getString(registrationDetails, "92.7.1"));
                aruspayTemplate.setSettlement_mode(Utils.getString(registrationDetails, "92.8.2"));
                // Key "92.6.5" feeds both this field and the upload batch time below, but only the
                // upload batch time gets the "0" fallback.
                aruspayTemplate.setSettlementBatchUploadTime(Utils.getString(registrationDetails, "92.6.5"));
                aruspayTemplate.setCountry_code(Utils.getString(registrationDetails, "4.21"));
                // Taken from Utils.getMacAddressHostName(1), not from registrationDetails.
                aruspayTemplate.setMacAddress(com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1));
                String api = Utils.getStringValue(registrationDetails, "92.19.51");
                aruspayTemplate.setAdsdk_api(StringUtils.isNotBlank(api) ? api : "1.22");

                String allow_SnF = Utils.getString(registrationDetails, "92.6.1");
                aruspayTemplate.setAllow_SnF(StringUtils.isNotBlank(allow_SnF) ? allow_SnF : "0");

                String snF_Threshold = Utils.getString(registrationDetails, "92.6.2");
                aruspayTemplate.setSnF_Threshold(StringUtils.isNotBlank(snF_Threshold) ? snF_Threshold : "0");

                String snF_Transaction_Limit = Utils.getString(registrationDetails, "92.6.3");
                aruspayTemplate.setSnF_Transaction_Limit(StringUtils.isNotBlank(snF_Transaction_Limit) ? snF_Transaction_Limit : "0");
                LOG.info("@TransactionLimit1:"+aruspayTemplate.getSnF_Transaction_Limit());

                String uploadbatchTime = Utils.getString(registrationDetails, "92.6.5");
                aruspayTemplate.setUploadBatchTime(StringUtils.isNotBlank(uploadbatchTime) ? uploadbatchTime : "0");
                LOG.info("@getUploadBatchtime:"+aruspayTemplate.getUploadBatchTime());
                String snfTransType = Utils.getString(registrationDetails, "92.6.12");
                // Stored as read, with no fallback for a blank value.
                aruspayTemplate.setSnF_TransType(snfTransType);

                String snF_Refund_Threshold = Utils.getString(registrationDetails, "92.6.15");
                aruspayTemplate.setSnF_Refund_Threshold(StringUtils.isNotBlank(snF_Refund_Threshold) ? snF_Refund_Threshold : "0");

                // Registration is marked done only here, after every field above has been copied.
                aruspayTemplate.setRegestrationDone(true);
            }
            if (getAutoInstallationResponse != null) {
                // JSONObject.getString throws when "1.4" is missing, which skips the install and
                // the write below and jumps to the catch.
                aruspayTemplate.setZipCode(getAutoInstallationResponse.getString("1.4"));
            }
            // The in-memory object is replaced before the file is written. If the write fails, the
            // new object stays in use even though the file does not hold it.
            setAutoInstBO(aruspayTemplate);
            // FileOutputStream truncates any existing file, so the previous registration on disk
            // is replaced in full.
            obos = new ObjectOutputStream(new FileOutputStream(configFilePath + "configuration.ser"));
            obos.writeObject(autoInstBO);
            obos.flush();
            LOG.info(logKey + "Template Created.....!");
            LOG.info(logKey + "Registration Data serialized into configuration.ser");
        } catch (Exception exp) {
            LOG.warn(logKey +"Exception @createTemplate");
            // Any failure in building or writing clears propertiesInitialized; the exception
            // message is not logged.
            propertiesInitialized = false;
        } finally {
            try {
                if (obos != null) {
                    obos.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Builds a new registration object by merging each field: a non-blank incoming value wins, and
     * a blank one takes the value from the current autoInstBO. Returns true when registerAESDK or
     * getRegAESDKData was given.
     */
    public static synchronized boolean serializeObject(JSONObject fetchZipcodeData, JSONObject registerAESDK, JSONObject getRegAESDKData) {
        ObjectOutputStream obos = null;
        boolean isRegister = false;
        try {
            RegistrationData aruspayTemplate = new RegistrationData();
            LOG.info(logKey + "Started persiting ...!");
            if (registerAESDK != null) {
                String merchantId = Utils.getString(registerAESDK, "1.1");
                // Example: a blank "1.1" keeps the merchant ID already held in autoInstBO, while
                // "M2" replaces it.
                aruspayTemplate.setMerchantId(StringUtils.isNotBlank(merchantId) ? merchantId : autoInstBO.getMerchantId());

                String storeId = Utils.getString(registerAESDK, "1.2");
                aruspayTemplate.setStoreId(StringUtils.isNotBlank(storeId) ? storeId : autoInstBO.getStoreId());

                String terminalId = Utils.getString(registerAESDK, "1.3");
                aruspayTemplate.setTerminalId(StringUtils.isNotBlank(terminalId) ? terminalId : autoInstBO.getTerminalId());

                String dorterioPayPrimaryUrl = Utils.getString(registerAESDK, "92.1.2");
                aruspayTemplate.setDorterioPayPrimaryUrl(StringUtils.isNotBlank(dorterioPayPrimaryUrl) ? dorterioPayPrimaryUrl : autoInstBO.getDorterioPayPrimaryUrl());

                String dorterioPaySecondaryUrl = Utils.getString(registerAESDK, "92.1.3");
                aruspayTemplate.setDorterioPaySecondaryUrl(StringUtils.isNotBlank(dorterioPaySecondaryUrl) ? dorterioPaySecondaryUrl : autoInstBO.getDorterioPaySecondaryUrl());

                String oTSFlag = Utils.getString(registerAESDK, "92.1.24");
                aruspayTemplate.setOTSFlag(StringUtils.isNotBlank(oTSFlag) ? oTSFlag : autoInstBO.getOTSFlag());

                String hostName = Utils.getString(registerAESDK, "91.2.5");
                aruspayTemplate.setHostName(StringUtils.isNotBlank(hostName) ? hostName : autoInstBO.getHostName());

                // In this block the zip code is read from fetchZipcodeData, not from
                // registerAESDK.
                String cctZipCode = Utils.getString(fetchZipcodeData, "1.4");
                aruspayTemplate.setZipCode(StringUtils.isNotBlank(cctZipCode) ? cctZipCode : autoInstBO.getZipCode());

                String currencyCode = Utils.getString(registerAESDK, "4.20");
                aruspayTemplate.setCurrency_code(StringUtils.isNotBlank(currencyCode) ? currencyCode : autoInstBO.getCurrency_code());

                String lanugageIndicator = Utils.getString(registerAESDK, "3.4");
                aruspayTemplate.setLanguage_indicator(StringUtils.isNotBlank(lanugageIndicator) ? lanugageIndicator : autoInstBO.getLanguage_indicator());

                String softwareVersion = Utils.getString(registerAESDK, "92.8.3");
                aruspayTemplate.setSoftware_version(StringUtils.isNotBlank(softwareVersion) ? softwareVersion : autoInstBO.getSoftware_version());

                String tapAsSwipe = Utils.getString(registerAESDK, "92.19.11");
                aruspayTemplate.setTap_as_swipe(StringUtils.isNotBlank(tapAsSwipe) ? tapAsSwipe : autoInstBO.getTap_as_swipe());

                String allowedAvs = Utils.getString(registerAESDK, "92.19.3");
                aruspayTemplate.setAllow_avs(StringUtils.isNotBlank(allowedAvs) ? allowedAvs : autoInstBO.getAllow_avs());

                String comPort = Utils.getString(registerAESDK, "92.19.8");
                aruspayTemplate.setCom_port(StringUtils.isNotBlank(comPort) ? comPort : autoInstBO.getCom_port());

                String posComMode = Utils.getString(registerAESDK, "92.19.9");
                aruspayTemplate.setPos_com_mode(StringUtils.isNotBlank(posComMode) ? posComMode : autoInstBO.getPos_com_mode());

                String allowdCardType = Utils.getString(registerAESDK, "92.2.1");
                aruspayTemplate.setAllowed_card_type(StringUtils.isNotBlank(allowdCardType) ? allowdCardType : autoInstBO.getAllowed_card_type());

                String allowedGiftSwipe = Utils.getString(registerAESDK, "92.2.4");
                aruspayTemplate.setAllowed_gift_swipe(StringUtils.isNotBlank(allowedGiftSwipe) ? allowedGiftSwipe : autoInstBO.getAllowed_gift_swipe());

                String rfidFlag = Utils.getString(registerAESDK, "92.22.1");
                aruspayTemplate.setRfid_flag(StringUtils.isNotBlank(rfidFlag) ? rfidFlag : autoInstBO.getRfid_flag());

                String CCTRebootTime = Utils.getString(registerAESDK, "92.22.10");
                aruspayTemplate.setCct_reboot_time(StringUtils.isNotBlank(CCTRebootTime) ? CCTRebootTime : autoInstBO.getCct_reboot_time());

                String hostResponseTime = Utils.getString(registerAESDK, "92.22.12");
                aruspayTemplate.setHost_response_timeout(StringUtils.isNotBlank(hostResponseTime) ? hostResponseTime : autoInstBO.getHost_response_timeout());

                String screenTimeout = Utils.getString(registerAESDK, "92.22.13");
                aruspayTemplate.setScreen_timeout(StringUtils.isNotBlank(screenTimeout) ? screenTimeout : autoInstBO.getScreen_timeout());

                String p2peFlag = Utils.getString(registerAESDK, "92.22.3");
                aruspayTemplate.setP2pe_flag(StringUtils.isNotBlank(p2peFlag) ? p2peFlag : autoInstBO.getP2pe_flag());

                String by_pfin_flag = Utils.getString(registerAESDK, "92.3.5");
                aruspayTemplate.setBypass_pin_flag(StringUtils.isNotBlank(by_pfin_flag) ? by_pfin_flag : autoInstBO.getBypass_pin_flag());

                String encryptKeyExchangeFlag = Utils.getString(registerAESDK, "92.7.1");
                aruspayTemplate.setEncrypt_keyxchng_flag(StringUtils.isNotBlank(encryptKeyExchangeFlag) ? encryptKeyExchangeFlag : autoInstBO.getEncrypt_keyxchng_flag());

                String settlementMode = Utils.getString(registerAESDK, "92.8.2");
                aruspayTemplate.setSettlement_mode(StringUtils.isNotBlank(settlementMode) ? settlementMode : autoInstBO.getSettlement_mode());

                String settlementUploadBatchTime = Utils.getString(registerAESDK, "92.6.5");
                aruspayTemplate.setSettlementBatchUploadTime(StringUtils.isNotBlank(settlementUploadBatchTime) ? settlementUploadBatchTime : autoInstBO.getSettlementBatchUploadTime());

                String countryCode = Utils.getString(registerAESDK, "4.21");
                aruspayTemplate.setCountry_code(StringUtils.isNotBlank(countryCode) ? countryCode : autoInstBO.getCountry_code());

                String api = Utils.getStringValue(registerAESDK, "92.19.51");
                // The API version does not fall back to the previous value; a blank one gives
                // "1.22".
                aruspayTemplate.setAdsdk_api(StringUtils.isNotBlank(api) ? api : "1.22");

                String allow_SnF = Utils.getString(registerAESDK, "92.6.1");
                aruspayTemplate.setAllow_SnF(StringUtils.isNotBlank(allow_SnF) ? allow_SnF : autoInstBO.getAllow_SnF());

                String snF_Threshold = Utils.getString(registerAESDK, "92.6.2");
                aruspayTemplate.setSnF_Threshold(StringUtils.isNotBlank(snF_Threshold) ? snF_Threshold : autoInstBO.getSnF_Threshold());

                String snF_Transaction_Limit = Utils.getString(registerAESDK, "92.6.3");
                aruspayTemplate.setSnF_Transaction_Limit(StringUtils.isNotBlank(snF_Transaction_Limit) ? snF_Transaction_Limit : autoInstBO.getSnF_Transaction_Limit());

                LOG.info("@TransactionLimit2:"+aruspayTemplate.getSnF_Transaction_Limit());
                String snfTransType = Utils.getString(registerAESDK, "92.6.12");
                aruspayTemplate.setSnF_TransType(StringUtils.isNotBlank(snfTransType) ? snfTransType : autoInstBO.getSnF_TransType());

                LOG.info("@setSnF_TransType:"+aruspayTemplate.getSnF_TransType());
                String snF_Refund_Threshold = Utils.getString(registerAESDK, "92.6.15");
                aruspayTemplate.setSnF_Refund_Threshold(StringUtils.isNotBlank(snF_Refund_Threshold) ? snF_Refund_Threshold : autoInstBO.getSnF_Refund_Threshold());
                // An exception anywhere in this block jumps to the catch before this flag is set.
                isRegister = true;
            }
            // Applied after the registerAESDK block. Non-blank values here overwrite what it set,
            // while blank ones fall back to autoInstBO, which still holds the previous object
            // until setAutoInstBO runs below.
            if (getRegAESDKData != null) {
                String merchantId = Utils.getString(getRegAESDKData, "1.1");
                aruspayTemplate.setMerchantId(StringUtils.isNotBlank(merchantId) ? merchantId : autoInstBO.getMerchantId());

                String storeId = Utils.getString(getRegAESDKData, "1.2");
                aruspayTemplate.setStoreId(StringUtils.isNotBlank(storeId) ? storeId : autoInstBO.getStoreId());

                String terminalId = Utils.getString(getRegAESDKData, "1.3");
                aruspayTemplate.setTerminalId(StringUtils.isNotBlank(terminalId) ? terminalId : autoInstBO.getTerminalId());

                String dorterioPayPrimaryUrl = Utils.getString(getRegAESDKData, "92.1.2");
                aruspayTemplate.setDorterioPayPrimaryUrl(StringUtils.isNotBlank(dorterioPayPrimaryUrl) ? dorterioPayPrimaryUrl : autoInstBO.getDorterioPayPrimaryUrl());

                String dorterioPaySecondaryUrl = Utils.getString(getRegAESDKData, "92.1.3");
                aruspayTemplate.setDorterioPaySecondaryUrl(StringUtils.isNotBlank(dorterioPaySecondaryUrl) ? dorterioPaySecondaryUrl : autoInstBO.getDorterioPaySecondaryUrl());

                String oTSFlag = Utils.getString(getRegAESDKData, "92.1.24");
                aruspayTemplate.setOTSFlag(StringUtils.isNotBlank(oTSFlag) ? oTSFlag : autoInstBO.getOTSFlag());

                String currencyCode = Utils.getString(getRegAESDKData, "4.20");
                aruspayTemplate.setCurrency_code(StringUtils.isNotBlank(currencyCode) ? currencyCode : autoInstBO.getCurrency_code());

                String lanugageIndicator = Utils.getString(getRegAESDKData, "3.4");
                aruspayTemplate.setLanguage_indicator(StringUtils.isNotBlank(lanugageIndicator) ? lanugageIndicator : autoInstBO.getLanguage_indicator());

                String softwareVersion = Utils.getString(getRegAESDKData, "92.8.3");
                aruspayTemplate.setSoftware_version(StringUtils.isNotBlank(softwareVersion) ? softwareVersion : autoInstBO.getSoftware_version());

                String tapAsSwipe = Utils.getString(getRegAESDKData, "92.19.11");
                aruspayTemplate.setTap_as_swipe(StringUtils.isNotBlank(tapAsSwipe) ? tapAsSwipe : autoInstBO.getTap_as_swipe());

                String allowedAvs = Utils.getString(getRegAESDKData, "92.19.3");
                aruspayTemplate.setAllow_avs(StringUtils.isNotBlank(allowedAvs) ? allowedAvs : autoInstBO.getAllow_avs());

                String comPort = Utils.getString(getRegAESDKData, "92.19.8");
                aruspayTemplate.setCom_port(StringUtils.isNotBlank(comPort) ? comPort : autoInstBO.getCom_port());

                String posComMode = Utils.getString(getRegAESDKData, "92.19.9");
                aruspayTemplate.setPos_com_mode(StringUtils.isNotBlank(posComMode) ? posComMode : autoInstBO.getPos_com_mode());

                String allowdCardType = Utils.getString(getRegAESDKData, "92.2.1");
                aruspayTemplate.setAllowed_card_type(StringUtils.isNotBlank(allowdCardType) ? allowdCardType : autoInstBO.getAllowed_card_type());

                String allowedGiftSwipe = Utils.getString(getRegAESDKData, "92.2.4");
                aruspayTemplate.setAllowed_gift_swipe(StringUtils.isNotBlank(allowedGiftSwipe) ? allowedGiftSwipe : autoInstBO.getAllowed_gift_swipe());

                String rfidFlag = Utils.getString(getRegAESDKData, "92.22.1");
                aruspayTemplate.setRfid_flag(StringUtils.isNotBlank(rfidFlag) ? rfidFlag : autoInstBO.getRfid_flag());

                String CCTRebootTime = Utils.getString(getRegAESDKData, "92.22.10");
                aruspayTemplate.setCct_reboot_time(StringUtils.isNotBlank(CCTRebootTime) ? CCTRebootTime : autoInstBO.getCct_reboot_time());

                String hostResponseTime = Utils.getString(getRegAESDKData, "92.22.12");
                aruspayTemplate.setHost_response_timeout(StringUtils.isNotBlank(hostResponseTime) ? hostResponseTime : autoInstBO.getHost_response_timeout());

                String screenTimeout = Utils.getString(getRegAESDKData, "92.22.13");
                aruspayTemplate.setScreen_timeout(StringUtils.isNotBlank(screenTimeout) ? screenTimeout : autoInstBO.getScreen_timeout());

                String p2peFlag = Utils.getString(getRegAESDKData, "92.22.3");
                aruspayTemplate.setP2pe_flag(StringUtils.isNotBlank(p2peFlag) ? p2peFlag : autoInstBO.getP2pe_flag());

                String by_pfin_flag = Utils.getString(getRegAESDKData, "92.3.5");
                aruspayTemplate.setBypass_pin_flag(StringUtils.isNotBlank(by_pfin_flag) ? by_pfin_flag : autoInstBO.getBypass_pin_flag());

                String encryptKeyExchangeFlag = Utils.getString(getRegAESDKData, "92.7.1");
                aruspayTemplate.setEncrypt_keyxchng_flag(StringUtils.isNotBlank(encryptKeyExchangeFlag) ? encryptKeyExchangeFlag : autoInstBO.getEncrypt_keyxchng_flag());

                String settlementMode = Utils.getString(getRegAESDKData, "92.8.2");
                aruspayTemplate.setSettlement_mode(StringUtils.isNotBlank(settlementMode) ? settlementMode : autoInstBO.getSettlement_mode());

                String settlementUploadBatchTime = Utils.getString(getRegAESDKData, "92.6.5");
                aruspayTemplate.setSettlementBatchUploadTime(StringUtils.isNotBlank(settlementUploadBatchTime) ? settlementUploadBatchTime : autoInstBO.getSettlementBatchUploadTime());

                String countryCode = Utils.getString(getRegAESDKData, "4.21");
                aruspayTemplate.setCountry_code(StringUtils.isNotBlank(countryCode) ? countryCode : autoInstBO.getCountry_code());

                String api = Utils.getStringValue(getRegAESDKData, "92.19.51");
                aruspayTemplate.setAdsdk_api(StringUtils.isNotBlank(api) ? api : "1.22");

                String allow_SnF = Utils.getString(getRegAESDKData, "92.6.1");
                aruspayTemplate.setAllow_SnF(StringUtils.isNotBlank(allow_SnF) ? allow_SnF : autoInstBO.getAllow_SnF());

                String snF_Threshold = Utils.getString(getRegAESDKData, "92.6.2");
                aruspayTemplate.setSnF_Threshold(StringUtils.isNotBlank(snF_Threshold) ? snF_Threshold : autoInstBO.getSnF_Threshold());

                String snF_Transaction_Limit = Utils.getString(getRegAESDKData, "92.6.3");
                aruspayTemplate.setSnF_Transaction_Limit(StringUtils.isNotBlank(snF_Transaction_Limit) ? snF_Transaction_Limit : autoInstBO.getSnF_Transaction_Limit());

                LOG.info("@TransactionLimit3:"+aruspayTemplate.getSnF_Transaction_Limit());
                String snfTransType = Utils.getString(getRegAESDKData, "92.6.12");
                aruspayTemplate.setSnF_TransType(StringUtils.isNotBlank(snfTransType) ? snfTransType : autoInstBO.getSnF_TransType());

                String snF_Refund_Threshold = Utils.getString(getRegAESDKData, "92.6.15");
                aruspayTemplate.setSnF_Refund_Threshold(StringUtils.isNotBlank(snF_Refund_Threshold) ? snF_Refund_Threshold : autoInstBO.getSnF_Refund_Threshold());
                isRegister = true;
            }
            // Applied last, so a non-blank zip code here is the final value; a blank one takes the
            // previous object's zip code.
            if (fetchZipcodeData != null) {
                String cctZipCode = Utils.getString(fetchZipcodeData, "1.4");
                aruspayTemplate.setZipCode(StringUtils.isNotBlank(cctZipCode) ? cctZipCode : autoInstBO.getZipCode());

            }
            // autoInstBO is replaced on every call that gets this far, whether or not the file is
            // written.
            setAutoInstBO(aruspayTemplate);
            // The file is written only when a registration object was given; a call with only zip
            // data changes just the in-memory object.
            if (isRegister) {
                obos = new ObjectOutputStream(new FileOutputStream(configFilePath + "configuration.ser"));
                obos.writeObject(autoInstBO);
                obos.flush();
            }
        } catch (Exception e) {
            LOG.warn(logKey + "Exception @ storeRegistration()" + e.getMessage());
        } finally {
            try {
                if (obos != null) {
                    obos.close();
                }
            } catch (IOException e) {
                LOG.error(logKey + "Finally Close @ IOException" + e);
            }
        }
        return isRegister;
    }

    /**
     * Writes the current autoInstBO to configuration.ser, replacing the file. Errors are only
     * logged and are not reported to the caller.
     */
    public static synchronized void serializeWriteReg(RegistrationData excpConfig) {
        ObjectOutputStream obos = null;
        try {
            LOG.info(logKey + "serializeWriteReg File path is " + configFilePath);
            obos = new ObjectOutputStream(new FileOutputStream(configFilePath + "configuration.ser"));
            obos.writeObject(autoInstBO);
            obos.flush();
            LOG.info(logKey + "Registration Data serialized into configuration.ser");
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ serializeWriteReg()" + e.getMessage());
        } finally {
            try {
                if (obos != null) {
                    obos.close();
                }
            } catch (Exception e) {
                LOG.error(logKey +"Exception @ serializeWriteReg() " +e.getMessage());
            }


        }

    }
    /**
     * Returns the shared object itself. Changes made through it reach the file on the next
     * DataPersister run or explicit write.
     */
    public static RegistrationData getAutoInstBO() {
        return autoInstBO;
    }

    /**
     * Passes the new object and the current corporate ID to LoggerHelper.setGrayLogData before
     * storing it. The ID is whatever setCorporateId last stored, or an empty string.
     */
    public static void setAutoInstBO(RegistrationData autoInstBO) {
        LoggerHelper.setGrayLogData(autoInstBO, getCorporateId());
        EcommConfiguration.autoInstBO = autoInstBO;
    }

    /**
     * Timer task that rewrites configuration.ser from the current registration object on each run,
     * so in-memory changes reach disk within one period.
     */
    public static class DataPersister extends TimerTask {

        public DataPersister() {

        }

        public void run() {
            ObjectOutputStream obos = null;
            try {
                // Locks the same class object as the static synchronized writers, so this periodic
                // write cannot interleave with createTemplate, serializeObject, serializeWriteReg
                // or createCCTTemplateFile.
                synchronized (EcommConfiguration.class) {
                    obos = new ObjectOutputStream(new FileOutputStream(EcommConfiguration.getConfigFilePath() + "configuration.ser"));
                    obos.writeObject(EcommConfiguration.getAutoInstBO());
                    obos.flush();
                }
            } catch (IOException exp) {
                LOG.error(logKey+"IOException @ run DataPersister"+exp);
            } catch (Exception exp) {
                LOG.error(logKey +"Exception @ run DataPersister" +exp);
            } finally {
                try {
                    if (obos != null) {
                        obos.close();
                    }
                } catch (IOException exp) {
                    LOG.error(logKey + "IOException while closing the ObjectInputStream"+exp);
                }
            }
        }
    }

    /**
     * To start DataPersister
     */
    public static void startScheduler() {
        // Cancels the previous timer and starts a new one, so repeated calls leave a single
        // DataPersister schedule running.
        try {
            scheduler.cancel();
            scheduler.purge();
            scheduler = new java.util.Timer();
            // The first run is after 20000 ms and later runs every 30000 ms. Timer.schedule is
            // fixed-delay, so a slow write pushes later runs back instead of bunching them up.
            scheduler.schedule(new DataPersister(), 20000, 30000);

        } catch (Exception exp) {
            LOG.error(logKey +"Exception@startScheduler" +exp);
        }

    }

    /**
     * To start AndroidSnfUpload
     */
    public static void androidSnfUpload() {
        // Same cancel-and-recreate pattern as startScheduler, so only one upload schedule runs at
        // a time.
        try {
            androidSnfScheduler.cancel();
            androidSnfScheduler.purge();
            androidSnfScheduler = new java.util.Timer();
            // The first run is after 30000 ms (30 s) and later runs every 300000 ms (5 min). The
            // single Timer thread never runs two uploads at once.
            androidSnfScheduler.schedule(new AndroidSnfUpload(), 30000, 300000);

        } catch (Exception exp) {
            LOG.error(logKey+"Exception@androidSnfUpload"+exp);
        }

    }

    /**
     * Timer task that sends stored records to the host and deletes each one the host response
     * allows to be removed.
     */
    public static class AndroidSnfUpload extends TimerTask {

        public AndroidSnfUpload() {

        }

        /**
         * Exceptions are caught inside run, so the Timer thread survives an error and the next
         * period still runs. An uncaught exception in a TimerTask would stop the whole Timer.
         */
        public void run() {
            try {
                LOG.info(logKey + "### AndroidSnfUpload started ###");
                boolean continueRes = true;
                do {
                    // A fresh record is fetched on each pass. A record is removed only after its
                    // response validates, so moving on to the next record depends on
                    // deleteSnfRecord.
                    ReversalAndSnF record = DatabaseHandler.getInstance(AndroidUtils.getActivityContext()).getSingleReversalAndSnF();
                    if (record != null) {
                        // Records with any other status are not sent.
                        if (record.getStatus().equalsIgnoreCase("Not Done")) {
                            // The stored host request is the base message; two fields are
                            // overwritten before it is sent.
                            JSONObject template = new JSONObject(record.getHostRequest());
                            String logTag = logKey + "AndroidSnfUpload ";
                            LOG.debug(logKey + "AndroidSnfUpload Request : " + template);
                            template.put("4.30", record.getDorterioPayTicketNumber());
                            // Example: a transaction sequence number of 42 is sent as "OL42" under
                            // "4.83".
                            template.put("4.83", "OL" + record.getTransSequenceNumber());
                            HostConnectionManager hostConnectionManager = new HostConnectionManager();
                            JSONObject posResponse = hostConnectionManager.handleRequestResponse(template, 1003, logTag);
                            LOG.debug(logKey + "AndroidSnfUpload Response : " + posResponse);
                            // A response that validates deletes the record by its transaction ID
                            // and the loop fetches the next one.
                            if (validateSnfResponseForDeleting(posResponse)) {
                                DatabaseHandler.getInstance(AndroidUtils.getActivityContext()).deleteSnfRecord(record.getDorterioPayTransID());
                                LOG.info(logKey + "AndroidSnfUpload Transaction removed from DB");
                            } else {
                                LOG.info(logKey + "AndroidSnfUpload Transaction not removed from DB");
                                // Stopping at the first record that cannot be removed leaves it,
                                // and every record after it, for the next timer run.
                                continueRes = false;
                            }
                        }
                    } else {
                        continueRes = false;
                    }
                } while (continueRes);
            } catch (Exception exp) {
                LOG.error(logKey +"Exception @ run AndroidSnfUpload" +exp);
            } finally {
                LOG.info(logKey+"### AndroidSnfUpload timer task completed ###");
            }
        }
    }

    /**
     * Loads configuration.ser from the given directory path, not from the configFilePath field,
     * and installs it through setAutoInstBO. Returns false and keeps the current object when the
     * file is missing, unreadable or not a RegistrationData.
     */
    public static boolean deSerializeObject(String configFilePath) {
        boolean result = false;
        RegistrationData serializeTemplate = new RegistrationData();
        File fic = new File(configFilePath + "configuration.ser");
        try (ObjectInputStream oin = new ObjectInputStream(new FileInputStream(fic))) {
            // A missing file has already failed when the stream was opened, before isFile is
            // checked.
            if (fic.isFile() && (serializeTemplate = (RegistrationData) oin.readObject()) != null) {
                setAutoInstBO(serializeTemplate);
                result = true;
            }
        } catch (Exception exp) {
            LOG.error(logKey +"Exception @deSerializeObject" +exp);
        }
        return result;
    }

    /**
     * Returns responseText with card token values partly replaced by 'X'. With isSiv it looks for
     * the CardToken and MaskedCardNumber elements; otherwise it looks for the text between
     * "&CardToken=" and "<CE>". A null text ends in the catch and is returned as null.
     */
    public static String logMask(String responseText, boolean isSiv) {
        try {
            List<String> tag = new ArrayList<>();
            if (isSiv) {
                tag.add("CardToken");
                tag.add("MaskedCardNumber");
                if (responseText.contains("<TransRequest>")) {
                }
            } else {
                // start and end marker separated by '#'
                tag.add("&CardToken=#<CE>");
            }
            for (String accountTag : tag) {
                String accountStartTag = "<" + accountTag + ">";
                String accountEndTag = "</" + accountTag + ">";
                if (!isSiv) {
                    String[] logTag = accountTag.split("#");
                    accountStartTag = logTag[0];
                    accountEndTag = logTag[1];
                }
                // Only the first start marker and the first end marker are used. If the end marker
                // comes before the start marker, substring throws, and the catch returns the text
                // with only the earlier replacements applied.
                if (responseText.contains(accountStartTag) && responseText.contains(accountEndTag)) {
                    String getAccountNumberText = responseText.substring(responseText.indexOf(accountStartTag) + accountStartTag.length(), responseText.indexOf(accountEndTag));
                    // An empty value between the markers is left alone.
                    if (getAccountNumberText == null || getAccountNumberText.isEmpty()) {
                        continue;
                    }
                    int getAccountLength = getAccountNumberText.length();
                    String changedCardNumber = "";
                    int startLength;
                    int endLength;

                    String str = "X";
                    // Example: "<CardToken>1234</CardToken>" is replaced by
                    // "<CardToken>XXXX</CardToken>".
                    if (getAccountLength > 0 && getAccountLength <= 5) {
                        // short values are masked completely, tags included in the replacement
                        changedCardNumber = returnMaskHelp(getAccountLength, str);
                        getAccountNumberText = accountStartTag + getAccountNumberText + accountEndTag;
                        changedCardNumber = accountStartTag + changedCardNumber + accountEndTag;
                    } else if (getAccountLength <= 10) {
                        // Six to ten characters keep two at each end: "12345678" becomes
                        // "12XXXX78".
                        startLength = 2;
                        endLength = 2;
                        int middle = getAccountLength - startLength - endLength;
                        changedCardNumber = returnMaskHelp(middle, str);
                        changedCardNumber = getAccountNumberText.substring(0, startLength) + changedCardNumber + getAccountNumberText.substring(getAccountLength - endLength);
                    } else if (getAccountLength <= 20) {
                        int middle = 0;
                        // For 11 to 20 characters, even lengths mask 6 in the middle and odd
                        // lengths mask 5, with (length - middle) / 2 visible at each end. For
                        // example, 16 characters keep 5 + 5 around 6 X's, and 11 keep 3 + 3 around
                        // 5.
                        if (getAccountLength % 2 == 0) {
                            middle = 6;
                            // returnMaskHelp(n, str).length() equals n for a one-character str, so
                            // middle keeps its value.
                            middle = returnMaskHelp(middle, str).length();
                            changedCardNumber = returnMaskHelp(middle, str);
                            startLength = endLength = (getAccountLength - middle) / 2;
                            changedCardNumber = getAccountNumberText.substring(0, startLength) + changedCardNumber + getAccountNumberText.substring(getAccountLength - endLength);
                        } else {
                            middle = 5;
                            middle = returnMaskHelp(middle, str).length();
                            changedCardNumber = returnMaskHelp(middle, str);
                            startLength = endLength = (getAccountLength - middle) / 2;
                            changedCardNumber = getAccountNumberText.substring(0, startLength) + changedCardNumber + getAccountNumberText.substring(getAccountLength - endLength);
                        }
                    } else {
                        int middle = 0;
                        // Over 20 characters, 12 are masked for even lengths and 11 for odd ones:
                        // 21 characters keep 5 + 5 around 11 X's, and 24 keep 6 + 6 around 12.
                        if (getAccountLength % 2 == 0) {
                            middle = 12;
                            middle = returnMaskHelp(middle, str).length();
                            changedCardNumber = returnMaskHelp(middle, str);
                            startLength = endLength = (getAccountLength - middle) / 2;
                            changedCardNumber = getAccountNumberText.substring(0, startLength) + changedCardNumber + getAccountNumberText.substring(getAccountLength - endLength);
                        } else {
                            middle = 11;
                            middle = returnMaskHelp(middle, str).length();
                            changedCardNumber = returnMaskHelp(middle, str);
                            startLength = endLength = (getAccountLength - middle) / 2;
                            changedCardNumber = getAccountNumberText.substring(0, startLength) + changedCardNumber + getAccountNumberText.substring(getAccountLength - endLength);
                        }
                    }
                    // String.replace substitutes every occurrence of the value in the whole text,
                    // not only the one between the markers.
                    responseText = responseText.replace(getAccountNumberText, changedCardNumber);
                }
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ logMask " + e.getMessage());
        }
        return responseText;
    }

    /**
     * Repeats con offset times; an offset of 0 or less gives an empty string. Example: (4, "X")
     * gives "XXXX".
     */
    public static String returnMaskHelp(int offset, String con) {
        StringBuffer bb = new StringBuffer();
        int i = 0;
        for (i = 0; i < offset; i++) {
            bb.append(con);
        }
        return bb.toString();
    }

    /**
     * Reloads the stored registration object, updates it from a parsed registration response and
     * writes it back. Returns true only after the write has been flushed; any exception gives
     * false.
     */
    public static synchronized boolean createCCTTemplateFile(JSONObject responseFromParseRegistrationResponse) {
        ObjectOutputStream obos = null;
        try {
            RegistrationData aruspayTemplate = new RegistrationData();
            File fic = new File(getConfigFilePath() + "configuration.ser");
            // A missing or unreadable file is logged, and the empty object created above is used
            // instead, so the update and write below still happen.
            try (ObjectInputStream oin = new ObjectInputStream(new FileInputStream(fic))) {
                if (fic.isFile()) {
                    aruspayTemplate = (RegistrationData) oin.readObject();
                }
            } catch (Exception exp) {
                LOG.error(logKey+"Exception @deSerializeObject" +exp);
            }
            if (responseFromParseRegistrationResponse != null) {
                // An indicator of "0" marks registration done and sets the store ID and zip code.
                // Any other or missing indicator sets the serial number, terminal ID, merchant ID
                // and software version. Fields not named in the chosen branch keep their loaded
                // values.
                if (responseFromParseRegistrationResponse.has("indicator") && Utils.getString(responseFromParseRegistrationResponse, "indicator").equalsIgnoreCase("0")) {
                    aruspayTemplate.setRegestrationDone(true);
                    aruspayTemplate.setStoreId(Utils.getString(responseFromParseRegistrationResponse, "cctStoreId"));
                    aruspayTemplate.setZipCode(Utils.getString(responseFromParseRegistrationResponse, "cctZipCode"));
                } else {
                    aruspayTemplate.setCctSerialNumber(Utils.getString(responseFromParseRegistrationResponse, "cctSerialNumber"));
                    aruspayTemplate.setTerminalId(Utils.getString(responseFromParseRegistrationResponse, "cctTerminalId"));
                    aruspayTemplate.setMerchantId(Utils.getString(responseFromParseRegistrationResponse, "cctMerchantId"));
                    aruspayTemplate.setSoftware_version(Utils.getString(responseFromParseRegistrationResponse, "cctSoftwareVersion"));
                }
            }
            // The object is installed before the write, so a failed write still leaves it in use
            // in memory.
            setAutoInstBO(aruspayTemplate);
            obos = new ObjectOutputStream(new FileOutputStream(getConfigFilePath() + "configuration.ser"));
            obos.writeObject(autoInstBO);
            obos.flush();
            LOG.info(logKey +"CCT Serial id and terminal id data serialized into configuration.ser");
            return true;
        } catch (Exception exp) {
            LOG.warn(logKey + "Exception @ createCCT TemplateFile");
        } finally {
            try {
                if (obos != null) {
                    obos.close();
                }
            } catch (Exception exp) {
            }
        }
        return false;
    }

    public static String getZoneType() {
        // Null or blank reads as an empty string; other values are returned untrimmed.
        return StringUtils.isNotBlank(zoneType) ? zoneType : "";
    }

    public static void setZoneType(String zoneType) {
        EcommConfiguration.zoneType = zoneType;
    }

    /**
     * Returns true, meaning the record may be deleted, when the response code under "72.2" is
     * non-empty and not in the list below. An empty code or a listed code returns false, and the
     * record is kept.
     */
    public static boolean validateSnfResponseForDeleting(JSONObject posResponse) {

        String resposneCode = Utils.getString(posResponse, "72.2");

        if (resposneCode.isEmpty()) {
            return false;
        }

        List<String> snfRemove = new ArrayList<>();

        snfRemove.add("512");
        snfRemove.add("561");
        snfRemove.add("351");
        snfRemove.add("478");
        snfRemove.add("597");
        snfRemove.add("228");
        snfRemove.add("345");
        snfRemove.add("346");
        snfRemove.add("394");
        snfRemove.add("689");
        snfRemove.add("214");
        snfRemove.add("50003");

        // Example: "100" is not listed and returns true, while "512" is listed and returns false.
        if(snfRemove.contains(resposneCode)) {
            return false;
        }
        return true;
    }

    /**
     * These are the only instance accessors in the class; every other accessor is static.
     */
    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
