package com.dorterio.aesdk.commonutils;

import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.InstallationManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.managers.sm.StateManagementManager;
import com.dorterio.aesdk.managers.snf.AdkStoreAndForwardDataFactory;
import com.dorterio.aesdk.managers.snf.StoreAndForwardFactory;
import com.google.gson.Gson;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InstallationUtils {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("InstallationUtils");
    private static final String LOGKEY = "{Ins-Utils}";
    /**
     * A single Timer created when the class loads and shared by every call to
     * startOfflineDataTransPortMechanism; a Timer runs its tasks one after another on one
     * background thread.
     */
    private static final Timer batchScheduler = new Timer();
    private static String registrationFlag = "";
    private static String apspfileName;
    /**
     * Cleared after each successful write of configuration.ser and set by isFileUpdated, so
     * serialiseJSON offers the stored data once per write instead of on every call.
     */
    private static boolean ismodifiedFileSent;
    /**
     * Expected size in bytes of the current download; downLoadFileCurlforIng parses it from the
     * caller's string and logs a comparison with the copy it keeps in phyMemoryData.
     */
    private static long fileSize;
    private static String fafileName;
    private static String osName1;
    private static String osName2;
    private static String osName3;
    private static int osV1;
    private static int osV2;
    private static int osV3;
    private static String ctlsfileName;
    private static String ogzFile;
    private static String pedip = "";
    private static int pedport = 0;
    /**
     * Chunk limit for getEncodeData: a chunk closes once it holds at least filechunker - 1
     * characters, so the default 1024 gives chunks of 1023 characters, or 1024 when the last byte
     * added was an escaped pair.
     */
    private static int filechunker = 1024;
    private static int revertfilechunker = 32 * 1024;
    private static int state = 0;
    private static byte[] inMemoryData;
    /**
     * Maps a downloaded file name to its bytes; downloadMultiPleFile and downLoadFileCurlforIng
     * put into it, and a later download under the same name replaces the earlier bytes.
     * inMemoryData above is separate and holds one array set only through its setter.
     */
    private static ConcurrentHashMap<String, byte[]> ingMemoryData = new ConcurrentHashMap<>();
    private static String tempFileName;
    private static StoreAndForwardFactory saff = null;
    private static int aesdkreboottime;
    private static boolean Install_file_using_ddl = true;
    /**
     * Holds fileSize and fileName, both as strings, of the most recent download that
     * downLoadFileCurlforIng wrote to the configuration folder.
     */
    private static ConcurrentHashMap<String, String> phyMemoryData = new ConcurrentHashMap<>();
    /**
     * Limit shared by the two retry counters below: downLoadFileCurl gives up once
     * downloadRetryCount reaches it, and getOAuthToken stops calling itself once tokenRetryCount
     * does.
     */
    private static int autoinstallationRetry = 5;
    /**
     * Counts failed attempts across the recursive calls of downLoadFileCurl and is reset to zero
     * on success or when the limit is hit; being static, it is shared by every thread downloading
     * at the same time.
     */
    private static int downloadRetryCount = 0;
    private static int tokenRetryCount = 0;
    /**
     * Current store-and-forward task on batchScheduler, kept so the next start can cancel it
     * before scheduling a fresh one.
     */
    private static AdkStoreAndForwardDataFactory snf = null;

    public static boolean isInstall_file_using_ddl() {
        return Install_file_using_ddl;
    }

    public static void setInstall_file_using_ddl(boolean install_file_using_ddl) {
        Install_file_using_ddl = install_file_using_ddl;
    }

    public static ConcurrentHashMap<String, String> getPhyMemoryData() {
        return phyMemoryData;
    }

    public static void setPhyMemoryData(ConcurrentHashMap<String, String> phyMemoryData) {
        InstallationUtils.phyMemoryData = phyMemoryData;
    }

    public static int getAutoinstallationRetry() {
        return autoinstallationRetry;
    }

    public static void setAutoinstallationRetry(int autoinstallationRetry) {
        InstallationUtils.autoinstallationRetry = autoinstallationRetry;
    }

    public static long getFileSize() {
        return fileSize;
    }

    public static void setFileSize(long fileSize) {
        InstallationUtils.fileSize = fileSize;
    }

    public static String getFafileName() {
        return fafileName;
    }

    public static void setFafileName(String fafileName) {
        InstallationUtils.fafileName = fafileName;
    }

    public static int getRevertfilechunker() {
        return revertfilechunker;
    }

    public static void setRevertfilechunker(int revertfilechunker) {
        InstallationUtils.revertfilechunker = revertfilechunker;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        InstallationUtils.state = state;
    }

    /**
     * Private so the class is used only through its static members.
     */
    private InstallationUtils() {
    }

    /**
     * Asks the host for a dummy terminal id with an auto-installation request (indicator 1, method
     * type 1037) and returns true only when field 72.2 of the reply is 000. On approval the id
     * from field 1.3 goes into the registration object, and under one ped app type also into the
     * stored CCT registration entity together with store id 1.2, before the object is persisted.
     * Exceptions are logged and the status reached so far is returned, so an exception raised
     * after approval still yields true.
     */
    public static boolean getDummyTid(final String serialNumber, String modelName,
                                      String instSerialNo, String ffCode) {
        LOG.info(LOGKEY + "Dummy Tid for CCT ... Step 1");
        // stays false if the request itself fails, true once the host approved it
        boolean status = false;
        String btid = "";
        JSONObject plainresponse = null;
        try {
            plainresponse = sendAutoInstReq(makePayLoad(1037, getISOAutInstallationRequest(1, serialNumber, modelName, instSerialNo, ffCode)));
            // Replies wrapped in formFactorInstallation are hex-decoded to their inner JSON first;
            // a reply without that field is read as it came.
            if (plainresponse != null && plainresponse.has("formFactorInstallation")) {
                plainresponse = getPlainPayload(plainresponse);
            }
            btid = Utils.getString(plainresponse, "72.2");
            // The comparison ignores case and accepts only 000; any other code, including a blank
            // one, returns false before anything is stored.
            status = btid.equalsIgnoreCase("000") ? true : false;
            if (!status) {
                return status;
            }
            LOG.info(LOGKEY + " Setting Dummy Details to " + Utils.getString(plainresponse, "1.3"));
            EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(plainresponse, "1.3"));
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                // The entity is read, updated and saved back whole, so its fields other than
                // terminal id and store id keep their stored values.
                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                cctRegistrationEntity.setCctterminalId(Utils.getString(plainresponse, "1.3"));
                cctRegistrationEntity.setCctstoreId(Utils.getString(plainresponse, "1.2"));
                ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);
            } else {
                EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(plainresponse, "1.3"));
            }
            // Set again after the branch, so the registration object holds the dummy id on both
            // paths before dataPersisterUtility writes it out.
            EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(plainresponse, "1.3"));
            dataPersisterUtility();
        } catch (Exception e) {
            LOG.warn(LOGKEY + "Ignore this Warning Exception @  getDummyTid" + e);
        }
        return status;
    }

    /**
     * Sends an already wrapped request as method type 1037 through a new connection manager
     * created for each call and returns the raw reply, or null when the send throws.
     */
    public static JSONObject sendAutoInstReq(JSONObject request) {
        JSONObject response = null;
        try {
            // Send request to Host -- Call the handle method of sockethostconnection manager
            NewSerialHostConnectionManager nshcm = new NewSerialHostConnectionManager();
            response = nshcm.handleRequestResponse(request, 1037, LOGKEY);
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  sendAutoInstReq  ", e);
        }
        return response;
    }

    /**
     * Runs an operating-system command chosen by whether the os.name property contains windows,
     * ignoring case; any exception from Runtime.exec is logged and swallowed, so the caller gets
     * no sign of the outcome.
     */
    public static final void killDdlProcess() {
        LOG.info(EcommConfiguration.logKey + "Inside killDdlProcess ");
        try {
            Runtime rt = Runtime.getRuntime();
            if ((System.getProperty("os.name").toLowerCase()).indexOf("windows") > -1) {
                rt.exec("");
            } else {
                rt.exec("");
            }
        } catch (Exception ex) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ killDdlProcess", ex);
        }
    }

    /**
     * Builds the dummy template request: terminal id 1.3 from the stored CCT entity or the
     * registration object's dummy id depending on ped app type, the caller's serial, form factor
     * code and model type, the corporate id, the hyphen-free MAC as 2.2, and a 1 or 0 flag chosen
     * by the OAuth setting. On an exception the partly filled request is returned rather than
     * null.
     */
    public static JSONObject getISODummyTemplateRequest(final String serialNumber, final String ffCode, String cctType) {
        LOG.info(EcommConfiguration.logKey + "Inside getISODummyTemplateRequest ");
        JSONObject request = new JSONObject();
        try {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                request.put("1.3", cctRegistrationEntity.getCctterminalId());
            } else {
                request.put("1.3", EcommConfiguration.getAutoInstBO().getCctDummyTid());
            }
            request.put("91.2.1", EcommConfiguration.getCorporateId());
            request.put("3.2", cctType);
            request.put("2.1", serialNumber);
            request.put("3.1", ffCode);
            // Hyphens are removed from the MAC-style value, so a value written as 0A-1B-2C is sent
            // as 0A1B2C.
            request.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
            request.put("3.7", "");
            request.put("91.1.1", "");
            request.put("91.1.2", "");
            request.put("91.1.3", "");
            if(EcommConfiguration.getOauth_enabled().equalsIgnoreCase("")) {
                request.put("", "1");
            }
            else{
                request.put("", "0");
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Ignore this warning Exception@ getISODummyTemplateRequest", e);
        }
        return request;
    }

    /**
     * Copies a fixed list of fields from a live template reply into a new request, using optString
     * so a missing field becomes an empty string instead of an error, then adds the SDK version
     * and POS id of this device.
     */
    public static JSONObject getLiveTemplateParametersRequest(JSONObject getliveTemplate) {
        LOG.info(EcommConfiguration.logKey + "Inside getLiveTemplateParametersRequest ");
        JSONObject RequestTemplate = new JSONObject();
        try {
            RequestTemplate.put("1.1", getliveTemplate.optString("1.1"));
            RequestTemplate.put("1.2", getliveTemplate.optString("1.2"));
            RequestTemplate.put("1.3", getliveTemplate.optString("1.3"));
            RequestTemplate.put("2.1", getliveTemplate.optString("2.1"));
            RequestTemplate.put("3.1", getliveTemplate.optString("3.1"));
            RequestTemplate.put("3.2", getliveTemplate.optString("3.2"));
            RequestTemplate.put("3.5", getliveTemplate.optString("3.5"));
            RequestTemplate.put("3.7", getliveTemplate.optString("3.7"));
            RequestTemplate.put("2.2", getliveTemplate.optString("2.2"));
            RequestTemplate.put("3.3", getliveTemplate.optString("3.3"));
            RequestTemplate.put("91.1.18", getliveTemplate.optString("91.1.18"));
            RequestTemplate.put("", getliveTemplate.optString(""));
            RequestTemplate.put("2.5", getliveTemplate.optString("2.5"));
            RequestTemplate.put("303.27", getliveTemplate.optString("303.27"));
            RequestTemplate.put("91.1.3", getliveTemplate.optString("91.1.3"));
            RequestTemplate.put("91.1.2", getliveTemplate.optString("91.1.2"));
            RequestTemplate.put("91.1.4", getliveTemplate.optString("91.1.4"));
            // Runs after the plain copy on purpose: a 91.1.4 of 0 is overwritten with 3, and any
            // other value stays as copied.
            if(StringUtils.equalsIgnoreCase(getliveTemplate.optString("91.1.4"),"0")){
                RequestTemplate.put("91.1.4","3");
            }
            RequestTemplate.put("91.1.9", AndroidUtils.getADSDKVersion());
            RequestTemplate.put("91.2.5", Utils.getPosId());
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception at getLiveTemplateParameterRequest ");
        }
        return RequestTemplate;
    }

    /**
     * Builds the registration request from template fields 1.1 to 1.4 plus local device data with
     * fixed type 13 in 3.1; the device serial is cut to its first nine characters and then
     * stripped of hyphens, so ABC-12345-XY becomes ABC12345.
     */
    public static JSONObject getISORegistrationRequest(JSONObject templateDetails) {
        JSONObject isoRegistrationRequest = new JSONObject();
        LOG.info(EcommConfiguration.logKey + "Inside getISORegistrationRequest Get Mac Address ::: " + Utils.getMacAddressHostName(2).toUpperCase());
        // The device serial must have at least nine characters: these log lines run before the
        // try, so substring on a shorter serial throws to the caller instead of being logged.
        LOG.info(EcommConfiguration.logKey + "Get Device Serial No.... " + Utils.getdeviceserialNumber().substring(0, 9).replace("-", ""));
        try {
            isoRegistrationRequest.put("1.1", Utils.getString(templateDetails, "1.1"));
            isoRegistrationRequest.put("1.2", Utils.getString(templateDetails, "1.2"));
            isoRegistrationRequest.put("1.4", Utils.getString(templateDetails, "1.4"));
            isoRegistrationRequest.put("1.3", Utils.getString(templateDetails, "1.3"));
            isoRegistrationRequest.put("3.3", "");
            isoRegistrationRequest.put("91.2.5", Utils.getPosId());
            isoRegistrationRequest.put("91.2.3", "2");
            isoRegistrationRequest.put("2.1", Utils.getdeviceserialNumber().substring(0, 9).replace("-", ""));
            isoRegistrationRequest.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
            isoRegistrationRequest.put("3.1", "13");
            isoRegistrationRequest.put("3.2", "");
            isoRegistrationRequest.put("91.1.1", "");
            isoRegistrationRequest.put("91.1.2", "");
            isoRegistrationRequest.put("91.1.3", "");
            isoRegistrationRequest.put("91.1.9", AndroidUtils.getADSDKVersion());
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @ getISORegistrationRequest: ", e);
        }
        return isoRegistrationRequest;
    }

    /**
     * Builds the auto-installation request. Indicator 2 describes this device: local serial (first
     * nine characters, hyphens removed), MAC, 91.2.3 of 5 and 91.2.4 of 20 or 6 by ped app type.
     * Any other indicator describes the caller's device: its serial and 91.2.3 of 2, plus,
     * depending on zone type, either the caller's form factor code with model and instrument
     * serial 15.6, or 20 or 16 by ped app type with model. getDummyTid passes 1.
     */
    public static JSONObject getISOAutInstallationRequest(final int indicator, final String serialnumber, final String modelname, final String instSerialNo, String ffCode) {
        LOG.info(EcommConfiguration.logKey + "Inside getISOAutInstallationRequest ");
        JSONObject request = new JSONObject();
        try {
            request.put("91.2.1", EcommConfiguration.getCorporateId());
            request.put("91.2.2", Utils.getPosId());
            if (indicator == 2) {
                request.put("2.1", Utils.getdeviceserialNumber().substring(0, 9).replace("-", ""));
                request.put("2.2", Utils.getMacAddressHostName(1).replace("-", ""));
                request.put("91.2.3", "5");
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                    request.put("91.2.4", "20");
                } else {
                    request.put("91.2.4", "6");
                }
                request.put("3.2", "");

            } else {
                request.put("91.2.3", "2");
                if (EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
                    request.put("91.2.4", ffCode);
                    request.put("3.2", modelname);
                    request.put("15.6", instSerialNo);
                } else {
                    if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                        request.put("91.2.4", "20");
                    } else {
                        request.put("91.2.4", "16");
                    }
                    request.put("3.2", modelname);
                }
                request.put("2.1", serialnumber);
                request.put("","1");
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception@ getISOAutInstallationRequest", e);
        }

        return request;
    }

    /**
     * Builds the template-availability query for a dummy serial and model with fixed type 15 in
     * 3.1; unlike most builders here it returns null, not a partial request, when an exception
     * occurs.
     */
    public static JSONObject getIsoIsDummyTemplateAvailableRequest(String dummySerialNumber, String modelName) {
        LOG.info(EcommConfiguration.logKey + "Inside getIsoIsDummyTemplateAvailableRequest ");
        JSONObject request = new JSONObject();
        try {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                request.put("1.3", cctRegistrationEntity.getCctterminalId());
            } else {
                request.put("1.3", EcommConfiguration.getAutoInstBO().getCctDummyTid());
            }
            request.put("2.1", dummySerialNumber);
            request.put("2.2", "");
            request.put("3.1", "15");
            request.put("3.2", modelName);
            request.put("3.7", "");
            request.put("91.1.1", "");
            request.put("91.1.2", "");
            request.put("91.1.3", "");
        } catch (Exception e) {
            LOG.error("{Ins-Utils}Ignore this Warning Exception @ getIsoIsDummyTemplateAvailableRequest", e);
            request = null;
        }
        return request;
    }

    /**
     * Builds the auto-install status request. Store id 91.2.2 comes from cctStoreID when given,
     * else from the stored host name when database support is on, else from the registration
     * object's host name; app version 3.5 and TID 1.7 are added only when non-empty. Every string
     * argument must be non-null: isEmpty on null throws, and the catch turns that into a null
     * return.
     */
    public static JSONObject autoInstallStatusRequest(String ffCode, String model, String serialnumber, String cctAppVersion, String cctInstallationType, String cctTID, String cctStoreID) {
        LOG.info(EcommConfiguration.logKey + "Inside autoInstallStatusRequest ");
        JSONObject request = new JSONObject();
        EcommConfiguration.getRegRequest();
        try {
            request.put("91.2.1", EcommConfiguration.getCorporateId());
            if (cctStoreID.isEmpty()) {
                if (EcommConfiguration.isDatabaseSupport()) {
                    AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                    String hostname = aesdkRegistrationData.getHostName();
                    LOG.error(EcommConfiguration.logKey + "HostName :: " + hostname);
                    request.put("91.2.2", hostname); //storeId
                } else {
                    request.put("91.2.2", EcommConfiguration.getAutoInstBO().getHostName()); //storeId
                }
            } else {
                request.put("91.2.2", cctStoreID); //storeId
            }
            // An empty installation type is sent as 2, the same value getISOAutInstallationRequest
            // sends for a caller-supplied device.
            request.put("91.2.3", cctInstallationType.isEmpty() ? "2" : cctInstallationType);
            request.put("3.2", model);
            request.put("2.1", serialnumber);
            request.put("91.2.4", ffCode);
            if (!cctAppVersion.isEmpty())
                request.put("3.5", cctAppVersion);
            if (!cctTID.isEmpty()) {
                request.put("1.7", cctTID);
            }
            if (StringUtils.isNotBlank(Utils.getMacAddressHostName(1))) {
                Utils.getMacAddressHostName(1).replace("-", "");
            }
            request.put("2.2", "");
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @autoInstallationRequestBuilder");
            request = null;
        }
        return request;
    }

    /**
     * Reverses makePayLoad: takes formFactorInstallation, strips the framing markers around the
     * hex text, turns the hex into bytes and decodes them with the platform default charset into
     * JSON. Returns null when the field is blank or any step fails, so every caller must handle
     * null.
     */
    public static JSONObject getPlainPayload(JSONObject isoResponse) {
        LOG.info(EcommConfiguration.logKey + "Inside getPlainPayload");
        String strResp = null;
        JSONObject jsonObject = null;
        try {
            String payload = Utils.getString(isoResponse, "formFactorInstallation");
            if (StringUtils.isNotBlank(payload)) {
                strResp = StringUtils.remove(payload, "").replace("", "");
                jsonObject = new JSONObject(new String(Utils.hex2byte(strResp)));
            }
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ getPayload", e);
        }
        return jsonObject;
    }

    /**
     * Sends a request the caller has already wrapped, as method type 1058, and returns the reply
     * still wrapped; sendIsDummyTemplateAvailableRequest below instead wraps and unwraps by
     * itself.
     */
    public static JSONObject sendDummyTemplateDownloadDetailsrequest(JSONObject request) {
        LOG.info(EcommConfiguration.logKey + "Inside sendDummyTemplateDownloadDetailsrequest ");
        JSONObject response = null;
        try {
            LOG.info(LOGKEY + "Dummy Template Request " + request);
            // Send request to Host -- Call the handle method of sockethostconnection manager
            NewSerialHostConnectionManager nshcm = new NewSerialHostConnectionManager();
            response = nshcm.handleRequestResponse(request, 1058, LOGKEY);
        } catch (Exception e) {
            LOG.error(LOGKEY + " Ignore this Warn message : Exception @ sendDummyTemplateDownloadDetailsrequest ", e);
        }
        return response;
    }

    /**
     * Wraps the availability query as type 1060, sends it and unwraps the reply;
     * checkTemplatePresent reads 72.2 from the result.
     */
    public static JSONObject sendIsDummyTemplateAvailableRequest(final String dummySerialNumber, final String modelName) {
        LOG.info(EcommConfiguration.logKey + "Inside sendIsDummyTemplateAvailableRequest ");
        JSONObject response = null;
        try {
            // Send request to Host -- Call the handle method of sockethostconnection manager
            NewSerialHostConnectionManager nshcm = new NewSerialHostConnectionManager();
            response = nshcm.handleRequestResponse(makePayLoad(1060, getIsoIsDummyTemplateAvailableRequest(dummySerialNumber, modelName)), 1060, LOGKEY);
            response = getPlainPayload(response);
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ sendIsDummyTemplateAvailableRequest", e);
        }
        return response;
    }

    /**
     * Builds the DUMMY frame from the registration object's store id, zip code, dummy TID and
     * merchant id as &Key=value pairs; with instType 2 the text ends in &InstallationType=2.
     */
    public static String getDummyResponse(int instType) {
        LOG.info(EcommConfiguration.logKey + "Inside getDummyResponse ");
        StringBuilder dummytemplateResponse = new StringBuilder();
        try {
            dummytemplateResponse.append("<<STX>><<DUMMY>>");
            dummytemplateResponse.append("&StoreId=")
                    .append(EcommConfiguration.getAutoInstBO().getStoreId());
            dummytemplateResponse.append("&ZipCode=" + EcommConfiguration.getAutoInstBO().getZipCode());
            dummytemplateResponse.append("&DummyTID=" + EcommConfiguration.getAutoInstBO().getCctDummyTid());
            dummytemplateResponse.append("&DummyMID=" + EcommConfiguration.getAutoInstBO().getMerchantId());
            dummytemplateResponse.append("&InstallationType=" + instType + "");

        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ getDummyResponse" + e);
        }
        return dummytemplateResponse.toString();

    }

    /**
     * Logs msg, then the bytes as hex pairs each followed by a space as a second line; a null
     * buffer throws inside the try and an empty second line is logged.
     */
    public static void printHex(String msg, byte[] buf) {

        StringBuilder hexString = new StringBuilder();
        try {
            LOG.info(msg);
            for (int i = 0; i < buf.length; i++) {
                hexString.append(getHex(buf[i]));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LOG.info(hexString.toString());
    }

    /**
     * Maps a signed byte to 0..255 by adding 256 to negatives, then takes HEX_CHARS at b1 / 16 and
     * at b1 % 16. For -86 that gives 170, so indexes 10 and 10; for 127, indexes 7 and 15. Returns
     * null if either lookup throws.
     */
    public static String getHex(byte b) {
        int b1 = b;
        if (b1 < 0) {
            b1 += 256;
        }
        String s = null;
        try {
            s = (EnterpriseConstants.HEX_CHARS.get(b1 / 16) +
                    EnterpriseConstants.HEX_CHARS.get(b1 % 16)) + " ";
        } catch (Exception ex) {
            // no hex representation available, null is returned
        }
        return s;
    }

    /**
     * Turns a CCT request frame into the JSON sent to the host. The JSON is the text between
     * &TxnDetails= and &AdditionalInfo=, or the whole request when the first marker is absent or
     * the request carries <TXN_REQUEST>[A]. By request type and encryption flag: 05 creates or
     * deletes the registration marker file, flags 2 and 5 decrypt formFactorInstallation, 04 adds
     * the POS id to the inner payload, and 02 returns a new 1038 payload. On an exception the
     * object as modified so far is returned, possibly null.
     */
    public static JSONObject getCctToHostFFPayLoad(String cctRequest, String encryptionFlag, String requsetType) {

        LOG.info(EcommConfiguration.logKey + "Inside getCctToHostFFPayLoad ");
        JSONObject cctResponseAsJson = null;
        try {
            if (cctRequest.contains("&TxnDetails=") && !cctRequest.contains("<TXN_REQUEST>[A]")) {
                String txnDetails = StringUtils.substringBetween(cctRequest, "&TxnDetails=", "&AdditionalInfo=");
                cctResponseAsJson = new JSONObject(txnDetails);
            } else {
                cctResponseAsJson = new JSONObject(cctRequest);
            }
            // Only a non-blank TAVEREGSTATUS acts: 1 creates AllStepsDone.dat, and any other value
            // removes it.
            if(StringUtils.equalsIgnoreCase(requsetType, "05")) {
                String taveregstatus = StringUtils.substringBetween(cctRequest, "&TAVEREGSTATUS=", "");
                if (StringUtils.isNotBlank(taveregstatus)) {
                    if (StringUtils.equalsIgnoreCase(taveregstatus, "1")) {
                        createTaveRegistrationFile();
                    } else {
                        deleteTaveFile();
                    }
                }
            }
            // The decryption key is built from the request's DateTime value, used twice, and only
            // the text after the first 1| of the decrypted result is kept; request type 01 still
            // decrypts but leaves the original formFactorInstallation in place.
            if(StringUtils.equalsIgnoreCase("2",encryptionFlag) || StringUtils.equalsIgnoreCase("5",encryptionFlag)) {
                String payload = StringUtils.substringBetween(cctResponseAsJson.optString("formFactorInstallation"), "", "");
                String txndatetime = StringUtils.substringBetween(cctRequest,"&DateTime=","");
                String deciphertext = StringUtils.substringAfter(DorterioAesFactory.getInstance().decrypt(payload, "" + txndatetime + "" + txndatetime, encryptionFlag), "1|");
                deciphertext = "" + deciphertext + "";
                if (!StringUtils.equalsIgnoreCase(requsetType, "01")) {
                    cctResponseAsJson.put("formFactorInstallation", deciphertext);
                }
            }
            // Unwraps, adds the local POS id as 91.2.5 and re-wraps in place, so the reply keeps
            // its original methodName.
            if (StringUtils.equalsIgnoreCase("04",requsetType)){
                JSONObject plainrespon=getPlainPayload(cctResponseAsJson);
                plainrespon.put("91.2.5",Utils.getPosId());
                cctResponseAsJson.put("formFactorInstallation", "" + Utils.byte2hex(plainrespon.toString().getBytes()) + "");
            }
            // Unlike the other types, 02 returns a freshly built payload with method type 1038
            // carrying the AESDK version and POS id, so the incoming methodName is not kept.
            if(StringUtils.equalsIgnoreCase(requsetType, "02")) {
                JSONObject plainrespon=getPlainPayload(cctResponseAsJson);
                plainrespon.put("91.1.9",HelperUtility.getAesdkVersion());
                plainrespon.put("91.2.5",Utils.getPosId());
                JSONObject isochkavailReq =  makePayLoad(1038, plainrespon);
                return  isochkavailReq;
            }
            return cctResponseAsJson;
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ getCctToHostFFPayload  " + e.getMessage());
        }
        return cctResponseAsJson;
    }

    /**
     * Removes AllStepsDone.dat from the configuration folder if present. Backslashes become the
     * platform separator and a separator is appended unless the path already ends in /, so
     * /opt/cfg and /opt/cfg/ both lead to /opt/cfg/AllStepsDone.dat. A blank configuration path
     * makes charAt throw, which is logged.
     */
    public static void deleteTaveFile() {
        LOG.info(EcommConfiguration.logKey + "Inside deleteTaveFile ");
        try {
            String filePath = EcommConfiguration.getConfigFilePath().replace("\\", File.separator);
            filePath = filePath + (filePath.trim().charAt(filePath.trim().length() - 1) == '/' ? "" : File.separator)
                    + "AllStepsDone.dat";
            File deletefile = new File(filePath);
            if (deletefile.exists()) {
                deletefile.delete();
                LOG.info(LOGKEY + " deleted already avaliable AllStepsDone.dat file ");
            }
        } catch (Exception ex) {
            LOG.error(LOGKEY + "Exception @ deleting AllStepsDone.dat file" + ex.getMessage());
        }
    }

    /**
     * Creates the marker file that deleteTaveFile removes, using the same path rule; createNewFile
     * leaves an existing file as it is.
     */
    private static void createTaveRegistrationFile() {
        LOG.info(EcommConfiguration.logKey + "Inside createTaveRegistrationFile ");
        try {
            String filePath = EcommConfiguration.getConfigFilePath().replace("\\", File.separator);
            filePath = filePath + (filePath.trim().charAt(filePath.trim().length() - 1) == '/' ? "" : File.separator)
                    + "AllStepsDone.dat";
            File completestepsfile = new File(filePath);
            completestepsfile.createNewFile();
            LOG.info(LOGKEY + " Tave Registration done sucessfully ,AllStepsDone.dat file created @ properties file location");
        } catch (Exception ex) {
            LOG.error(LOGKEY + "Exception @ creating AllStepsDone.dat file" + ex.getMessage());
        }
    }

    /**
     * Builds the frame returned to the CCT from a host reply. A non-null reply without
     * ResponseText counts as success: code 00, the reply's txnDateTime, and the whole reply as
     * TxnDetails. Anything else becomes an error frame: the host responseCode mapped through
     * ENT_HOST_RES_MAP, or 02 when unmapped, the current date and time, empty details, and the
     * HTTP status only when present, non-blank and not 0.
     */
    public static String getHostToCctResponse(JSONObject response, String encryptionFlag, String txnType) {
        LOG.info(EcommConfiguration.logKey + "Inside getHostToCctResponse ");
        StringBuilder cctResponse = new StringBuilder();
        try {
            if (response != null && !response.has("ResponseText")) {
                cctResponse.append("");
                cctResponse.append("");
                cctResponse.append(txnType);
                cctResponse.append("&ResponseCode=").append("00");
                cctResponse.append("&DateTime=").append(Utils.getString(response, "txnDateTime"));
                // Flag 2 is answered with indicator 0 while the reply goes out as plain JSON text;
                // every other flag is echoed unchanged.
                if (StringUtils.equalsIgnoreCase("2", encryptionFlag)) {
                    cctResponse.append("").append("0").append("&TxnDetails=");
                } else {
                    cctResponse.append("").append(encryptionFlag).append("&TxnDetails=");/// encryp indicator
                }
                cctResponse.append(response).append("&AdditionalInfo=").append("&HTTPStatusCode=");
                cctResponse.append("OffTxnCount~").append("");
            } else {
                cctResponse.append("");
                cctResponse.append("");
                cctResponse.append(txnType);
                if (EnterpriseConstants.ENT_HOST_RES_MAP.get(Utils.getString(response, "responseCode")) != null)
                    cctResponse.append("&ResponseCode=").append(EnterpriseConstants.ENT_HOST_RES_MAP.get(Utils.getString(response, "responseCode")));
                else
                    cctResponse.append("&ResponseCode=").append("02"); // while we get some other reponse code related to generics
                cctResponse.append("&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime());
                cctResponse.append("").append(encryptionFlag).append("&TxnDetails=").append("");  // empty txn detail
                cctResponse.append("&AdditionalInfo=").append("&HTTPStatusCode=");
                if (response != null && response.has("HTTPResponseCode") && StringUtils.isNotBlank(response.optString("HTTPResponseCode")) && !response.optString("HTTPResponseCode").equalsIgnoreCase("0"))
                    cctResponse.append(response.optString("HTTPResponseCode"));
                cctResponse.append("");
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Exception @handleHostResponse" + e.getMessage());
        }
        return cctResponse.toString();
    }

    /**
     * Wraps a request for sending: the JSON text's bytes become hex under formFactorInstallation,
     * two hex digits per byte, so a 9-byte JSON gives 18 digits, and methodName is looked up by
     * type. An unmapped type yields null, and org.json's put removes a key given null, so
     * methodName is then absent from the payload.
     */
    public static JSONObject makePayLoad(int type, JSONObject request) {

        JSONObject newPayload = new JSONObject();
        try {
            newPayload.put("formFactorInstallation", "" + Utils.byte2hex(request.toString().getBytes()) + "");
            newPayload.put("methodName", EnterpriseConstants.METHOD_NAME_MAP.get(Integer.valueOf(type)));
        } catch (Exception e) {
            LOG.info(LOGKEY + "Ignore this Warning Exception @ makePayLoad", e);
        }
        return newPayload;
    }


    /**
     * Turns an offline CCT frame into a host payload: the tilde-delimited TxnDetails become JSON,
     * the terminal id from the database entity or the registration object is added, JOB_ID and OS
     * version are taken from it, a 1 or 0 OAuth flag is added, and the result is hex-wrapped with
     * a method name from OFFLINE_API keyed by listener. Any exception, including one from a blank
     * request whose parsed text is null, gives a null return.
     */
    public static JSONObject getOfflinePayload(String cctRequest, String offline_listner) {
        LOG.info(EcommConfiguration.logKey + "Inside getOfflinePayload ");
        JSONObject offline_req_payload = new JSONObject();
        try {
            String offlineRequest = parseandBuildOfflienRequset(cctRequest);
            JSONObject BuildJsonRequest = new JSONObject(offlineRequest);
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                BuildJsonRequest.put("", aesdkRegistrationData.getTerminalId());
            } else {
                LOG.info(EcommConfiguration.logKey + "Inside getOfflinePayload AESDK TID : " + EcommConfiguration.getAutoInstBO().getTerminalId());
                BuildJsonRequest.put("", EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            // The JOB_ID stored here is later placed in the request built by
            // getISOConfirmUpgradeEventRequest.
            setJOB_ID(Utils.getString(BuildJsonRequest, ""));
            InstallationManager.setOsversion(Utils.getString(BuildJsonRequest, "3.7"));
            LOG.info(EcommConfiguration.logKey + "FFCODE IS  " + InstallationManager.getFfCode() + "  MODEL NAME " + InstallationManager.getModelName());
            // Form factor code and model are taken from the request only when no model is known
            // yet, so values already set elsewhere are not overwritten.
            if (!StringUtils.isNotBlank(InstallationManager.getModelName())) {
                InstallationManager.setFfCode(Utils.getString(BuildJsonRequest, "3.1"));
                InstallationManager.setModelName(Utils.getString(BuildJsonRequest, "3.2"));
                LOG.info(EcommConfiguration.logKey + "SetFFCode " + InstallationManager.getFfCode() + "  SetMOdel Name :: " + InstallationManager.getModelName());
            }
            if(EcommConfiguration.getOauth_enabled().equalsIgnoreCase(""))
                BuildJsonRequest.put("","1");
            else
                BuildJsonRequest.put("","0");
            LOG.info(EcommConfiguration.logKey + "Set JOBID IS :: " + getJOB_ID());
            if (StringUtils.isNotBlank(BuildJsonRequest.toString())) {
                offline_req_payload.put("formFactorInstallation", "" + Utils.byte2hex(BuildJsonRequest.toString().getBytes()) + "");
                offline_req_payload.put("methodName", EnterpriseConstants.OFFLINE_API.get(offline_listner));
            } else {
                return null;
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ getOfflinePayload" + e);
            offline_req_payload = null;
        }
        return offline_req_payload;
    }

    public static String getRegistrationFlag() {
        return registrationFlag;
    }

    public static void setRegistrationFlag(String registrationFlag) {
        InstallationUtils.registrationFlag = registrationFlag;
    }


    /**
     * Converts the TxnDetails section into JSON text: matches of FILE_SEPARATOR, used as a regular
     * expression, become field breaks and each ~ a key/value break, so a~1, separator, b~2 becomes
     * {"a":"1","b":"2"}. A blank request returns null.
     */
    public static String parseandBuildOfflienRequset(String cctRequest) {
        LOG.info(EcommConfiguration.logKey + "Inside parseandBuildOfflienRequset ");
        StringBuilder getJsonData = new StringBuilder();
        try {
            String cctData = "";
            if (StringUtils.isNoneBlank(cctRequest)) {
                cctData = StringUtils.substringBetween(cctRequest, "&TxnDetails=", "&AdditionalInfo=");
            } else {
                LOG.info(LOGKEY + " INVALID PAYLOAD FROM CCT " + cctRequest);
                return null;
            }
            getJsonData.append("{");
            getJsonData.append("\"");
            getJsonData.append(StringUtils.replacePattern(StringUtils.replacePattern(cctData, EnterpriseConstants.FILE_SEPARATOR, "\",\""), "~", "\":\""));
            getJsonData.append("\"");
            getJsonData.append("}");
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ parseandBuildOfflienRequset", e);
        }
        return getJsonData.toString();
    }

    /**
     * Records one installation step's status in matrix[index] and stores the whole array as the
     * matrix property. Indexes 1 to 5 name the OS, contactless, application, CCT registration and
     * key steps in the log only; any other index is still written. The array must be longer than
     * index, else the write throws and is logged. If installationConfig is null, the array entry
     * has already changed when setProperty throws.
     */
    public static void updateMatrix(int index, String status) {
        String installationMatrix = "";
        switch (index) {
            case 1:
                installationMatrix = "OS_INST_STAT";
                break;
            case 2:
                installationMatrix = "CTLS_INST_STAT";
                break;
            case 3:
                installationMatrix = "APP_INST_STAT";
                break;
            case 4:
                installationMatrix = "CCT_REG_STAT";
                break;
            case 5:
                installationMatrix = "ADE_KEY_STAT";
                break;
            default:
                installationMatrix = "";
                break;
        }
        LOG.info(EcommConfiguration.logKey + "Inside updateMatrix " + LOGKEY + "Name " + installationMatrix + " Index  " + index + "  Value " + status);
        try {
            if (matrix != null) {
                matrix[index] = status;
                InstallationUtils.getInstallationConfig().setProperty("matrix", matrix);
            } else {
                LOG.info(LOGKEY + " ### Matrix is Not Initialized ###  ");
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  updateMatrix", e);
        }
    }

    /**
     * Volatile so a whole array replaced through setMatrix is seen by other threads; updateMatrix
     * writes single elements into whichever array is current.
     */
    private static volatile String[] matrix;

    /**
     * Throws instead of returning null, which is why getInstalationStatus yields an empty string
     * when no matrix was set.
     */
    public static String[] getMatrix() {
        if (matrix == null)
            throw new RuntimeException("Installation Matrix Is Not present");
        return matrix;
    }

    public static void setMatrix(String[] matrix) {
        InstallationUtils.matrix = matrix;
    }

    /**
     * Must be set through setInstallationConfig before any property is stored;
     * updateConfigProperties checks for null, while updateMatrix relies on its catch.
     */
    private static PropertiesConfiguration installationConfig;

    public static PropertiesConfiguration getInstallationConfig() {
        return installationConfig;
    }


    public static void setInstallationConfig(PropertiesConfiguration installationConfig) {
        InstallationUtils.installationConfig = installationConfig;
    }

    public static int getOsV1() {
        return osV1;
    }

    public static void setOsV1(int osV1) {
        InstallationUtils.osV1 = osV1;
    }

    public static int getOsV2() {
        return osV2;
    }

    public static void setOsV2(int osV2) {
        InstallationUtils.osV2 = osV2;
    }

    public static int getOsV3() {
        return osV3;
    }

    public static void setOsV3(int osV3) {
        InstallationUtils.osV3 = osV3;
    }

    public static String getOsName1() {
        return osName1;
    }

    public static void setOsName1(String osName1) {
        InstallationUtils.osName1 = osName1;
    }

    public static String getOsName2() {
        return osName2;
    }

    public static void setOsName2(String osName2) {
        InstallationUtils.osName2 = osName2;
    }

    public static String getOsName3() {
        return osName3;
    }

    public static void setOsName3(String osName3) {
        InstallationUtils.osName3 = osName3;
    }

    public static String getCtlsfileName() {
        return ctlsfileName;
    }

    public static void setCtlsfileName(String ctlsfileName) {
        InstallationUtils.ctlsfileName = ctlsfileName;
    }

    public static String getPedip() {
        return pedip;
    }

    public static void setPedip(String pedip) {
        InstallationUtils.pedip = pedip;
    }

    public static int getPedport() {
        return pedport;
    }

    public static void setPedport(int pedport) {
        InstallationUtils.pedport = pedport;
    }

    public static int getFilechunker() {
        return filechunker;
    }

    public static void setFilechunker(int filechunker) {
        InstallationUtils.filechunker = filechunker;
    }

    public static int getAesdkreboottime() {
        return aesdkreboottime;
    }

    public static void setAesdkreboottime(int aesdkreboottime) {
        InstallationUtils.aesdkreboottime = aesdkreboottime;
    }

    public static String getApspfileName() {
        return apspfileName;
    }

    public static void setApspfileName(String apspfileName) {
        InstallationUtils.apspfileName = apspfileName;
    }

    public static boolean isIsmodifiedFileSent() {
        return ismodifiedFileSent;
    }

    public static void setIsmodifiedFileSent(boolean ismodifiedFileSent) {
        InstallationUtils.ismodifiedFileSent = ismodifiedFileSent;
    }

    public static String getOgzFile() {
        return ogzFile;
    }

    public static void setOgzFile(String ogzFile) {
        InstallationUtils.ogzFile = ogzFile;
    }

    /**
     * Takes the seed from a plain reply with encryption flag 00: the hex under response is decoded
     * and, when 72.2 is 000, the first nine characters of 75.4 become the seed, so ABCDEFGHIJK
     * gives ABCDEFGHI and a shorter value is kept whole. getCurrentSeed later joins this seed with
     * the CCT serial.
     */
    public static void storeKey(JSONObject respns) {
        LOG.info(EcommConfiguration.logKey + "Inside storeKey ");
        try {
            if (respns != null) {
                if (respns.has("response") && StringUtils.equalsIgnoreCase(respns.optString("encryptionFlag"), "00")) {
                    String payload = respns.optString("response");
                    if (StringUtils.isNotBlank(payload)) {
                        payload = payload.replace("", "").replace("", "");
                        JSONObject plainRes = new JSONObject(new String(Utils.hex2byte(payload)));
                        if (StringUtils.equalsIgnoreCase(plainRes.optString("72.2"), "000")) {
                            EcommConfiguration.getAutoInstBO().setSeed(StringUtils.left(plainRes.optString("75.4"), 9));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ checkStatus", e);
        }
    }

    /**
     * Copies primary and secondary URLs 92.1.2 and 92.1.3 from the unwrapped reply into the
     * configuration and, when present, the registration object; if either is blank nothing
     * changes, so one URL is never updated without the other.
     */
    public static void urlMapper(JSONObject respns) {
        LOG.info(EcommConfiguration.logKey + "Inside urlMapper ");
        try {
            JSONObject plainRes = getPlainPayload(respns);
            if (StringUtils.isNotBlank(Utils.getString(plainRes, "92.1.2")) && StringUtils.isNotBlank(Utils.getString(plainRes, "92.1.3"))) {
                if (EcommConfiguration.getAutoInstBO() != null) {
                    EcommConfiguration.getAutoInstBO().setDorterioPayPrimaryUrl(Utils.getString(plainRes, "92.1.2"));
                    EcommConfiguration.getAutoInstBO().setDorterioPaySecondaryUrl(Utils.getString(plainRes, "92.1.3"));
                }
                EcommConfiguration.setPrimaryURL(Utils.getString(plainRes, "92.1.2"));
                EcommConfiguration.setSecondaryURL(Utils.getString(plainRes, "92.1.3"));
                EcommConfiguration.setCurrentPrimaryURL(Utils.getString(plainRes, "92.1.2"));
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @ urlMapper  :: " + e.getMessage());
        }
    }

    /**
     * Handles an offline transaction frame from the PED. The TxnDetails JSON supplies txnDateTime,
     * the encryption flag and the payload, which buildencryptionLogic decodes into ticket number,
     * terminal id and payload JSON. The terminal id must equal the dummy TID and the ticket must
     * be non-blank; the listener then picks the offline map saveOfflineData files the entry in.
     * Being static synchronized, two frames never pass through this method at once. An unknown
     * listener or a blank dummy TID gives an empty string.
     */
    public static synchronized String handleOfflineTransactions(String offline_req, final String offline_listner) {
        LOG.info(LOGKEY + "Inside handleOfflineTransactions " + offline_listner);
        String dateTime = "";
        String encryptionFlag = "";
        ArrayList<Object> encryptionlogic = new ArrayList<>();
        JSONObject offlineTxnDetails = null;
        try {
            String additionalinfo = StringUtils.substringBetween(offline_req, "&AdditionalInfo=", "");
            // Both markers must be present: a missing one makes indexOf return -1, substring
            // throws, and the catch answers BAD REQUEST.
            String offline_Request = offline_req.substring(offline_req.indexOf("&TxnDetails=") + "&TxnDetails=".length(), offline_req.indexOf("&AdditionalInfo="));
            offlineTxnDetails = new JSONObject(offline_Request);
            dateTime = Utils.getString(offlineTxnDetails, "txnDateTime");
            encryptionFlag = Utils.getString(offlineTxnDetails, "encryptionFlag");
            // An undecodable payload yields an empty list, so get(1) below throws and the catch
            // answers BAD REQUEST rather than TID NOT PRESENT.
            encryptionlogic = buildencryptionLogic(encryptionFlag, StringUtils.substringBetween(Utils.getString(offlineTxnDetails, "payload"), "", ""), dateTime, offline_listner);
            String seedKey = getCurrentSeed() + dateTime;
            LOG.info(LOGKEY + "Terminal ID is : " + EcommConfiguration.getAutoInstBO().getCctDummyTid());
            if (StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getCctDummyTid())) {
                // The terminal id decoded from the payload is compared, ignoring case, with the
                // dummy TID that getDummyTid stored from the host.
                if (StringUtils.isNotBlank(encryptionlogic.get(1).toString()) && encryptionlogic.get(1).toString().equalsIgnoreCase(EcommConfiguration.getAutoInstBO().getCctDummyTid())) {
                    if (StringUtils.isNotBlank(encryptionlogic.get(0).toString())) {
                        if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_sale"))) {
                            LOG.info(LOGKEY + "Offline Sale Response from CCT");
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, null, null, null, EcommConfiguration.getAutoInstBO().getOfflinesale());
                        } else if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_signature"))) {
                            LOG.info(LOGKEY + "Offline SIGNATURE Response from CCT");
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, null, null, null, EcommConfiguration.getAutoInstBO().getOfflinesignature());
                        } else if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_sale_with_reversal"))) {
                            LOG.info(LOGKEY + "Offline Sale with Reversal Response from CCT");
                            // Only sale with reversal passes the payload JSON, the parsed frame
                            // and the additional info, which saveOfflineData needs to build the
                            // matching reversal entry.
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, new JSONObject(encryptionlogic.get(2).toString()), offlineTxnDetails, additionalinfo, EcommConfiguration.getAutoInstBO().getOfflinesale());
                        } else if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_reversal"))) {
                            LOG.info(LOGKEY + "Offline Reversal Response from CCT");
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, null, null, null, EcommConfiguration.getAutoInstBO().getOfflineReversal());
                        } else if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_void"))) {
                            LOG.info(LOGKEY + "Offline Void Response from CCT");
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, null, null, null, EcommConfiguration.getAutoInstBO().getOfflinevoid());
                        } else if (offline_listner.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_refund"))) {
                            LOG.info(LOGKEY + "Offline Refund Response from CCT");
                            return saveOfflineData(encryptionFlag, dateTime, seedKey, offline_Request, encryptionlogic.get(1).toString(), encryptionlogic.get(0).toString(), offline_listner, null, null, null, EcommConfiguration.getAutoInstBO().getOfflineRefund());
                        }
                    } else {
                        LOG.info(LOGKEY + "Offline Ticket NO. is Empty");
                        return sendOfflineResponse(offline_listner, EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("BAD REQUEST"), dateTime, encryptionFlag, "BAD REQUEST");
                    }
                } else {
                    LOG.info(LOGKEY + "Invalid CCT TID received from PED");
                    return sendOfflineResponse(offline_listner, EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("TID NOT PRESENT"), dateTime, encryptionFlag, "TID NOT PRESENT");
                }
            } else {
                LOG.error(LOGKEY + "Terminal ID is blank");
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @ handleOfflineTransactions ", e);
            return sendOfflineResponse(offline_listner, EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("BAD REQUEST"), dateTime, encryptionFlag, "BAD REQUEST");
        }
        return "";
    }

    /**
     * Decodes an offline payload by encryption flag and returns [ticket number, terminal id 1.3,
     * payload JSON], or an empty list when the payload is blank, the flag unknown or decoding
     * fails. Flag 00 is hex, 01 is decrypted with the current seed plus the date, 02 and 05 with a
     * key built from the date, and 03 is used as received. After decryption the 1| prefix and
     * every hyphen are removed, including hyphens inside field values.
     */
    public static ArrayList<Object> buildencryptionLogic(String encryptionFlag, String payload, String dates, String txntype) {
        LOG.info(EcommConfiguration.logKey + "Inside buildencryptionLogic ");
        ArrayList<Object> listdata = new ArrayList<>();
        String ticketno = "";
        String tid = "";
        JSONObject payloaddata = null;
        try {
            if (payload.contains("")) {
                payload = payload.replace("", "");
            }
            if (StringUtils.isNotBlank(payload)) {
                switch (encryptionFlag) {
                    case "00":
                        payload = new String(Utils.hex2byte(payload));
                        break;
                    case "01":
                        payload = DorterioAesFactory.getInstance().decrypt(payload, getCurrentSeed() + dates, encryptionFlag).replace("1|", "").replace("-", "").trim();
                        break;
                    case "02":
                        payload = DorterioAesFactory.getInstance().decrypt(payload, "" + dates, encryptionFlag).replace("1|", "").replace("-", "").trim();
                        break;
                    case "03":
                        // payload is used as received
                        break;
                    case "05":
                        payload = DorterioAesFactory.getInstance().decrypt(payload, "" + dates, encryptionFlag).replace("1|", "").replace("-", "").trim();
                        break;
                    default:
                        payload = null;
                        break;
                }
                if (StringUtils.isNotBlank(payload)) {
                    payloaddata = new JSONObject(payload);
                    // The ticket field depends on flag and type: 4.24 for flag 03, the date joined
                    // with 4.2 for reversals, which is the same key saveOfflineData uses for
                    // reversal entries, and 4.30 otherwise.
                    if (encryptionFlag.equalsIgnoreCase("03")) {
                        ticketno = Utils.getString(payloaddata, "4.24");
                    } else if (txntype.equalsIgnoreCase(EnterpriseConstants.OFFLINE_TRANSTYPE_MAP.get("TxnType_reversal"))) {
                        ticketno = "" + dates + Utils.getString(payloaddata, "4.2");
                        LOG.info(EcommConfiguration.logKey + "Offline Tikcet number for Reversal is  ::" + ticketno);
                    } else {
                        ticketno = Utils.getString(payloaddata, "4.30");
                    }
                    tid = Utils.getString(payloaddata, "1.3");
                    listdata.add(ticketno);
                    listdata.add(tid);
                    listdata.add(payloaddata);
                }
            }

        } catch (Exception ex) {
            LOG.error(EcommConfiguration.logKey + "Exception in buildencryptionLogic" + ex.getMessage());
        }
        return listdata;
    }

    /**
     * Files one offline transaction in offlineMap under its ticket number with status UPLOADING,
     * persists, and answers APPROVED with code 00 if the entry is present afterwards, else
     * DBInsertionFailed; a ticket already in the map is replaced. Listener 05 also builds a
     * reversal frame from the additional info and files it in the reversal map, and approval then
     * needs both entries present. Any exception gives an empty string.
     */
    private static String saveOfflineData(String encryptionFlag, String dateTime, String seedKey, String offline_Request, String tid, String ticketno, String offline_listner, JSONObject payloaddata, JSONObject offlineTxnDetails, String additionalinfo, ConcurrentHashMap<String, Object> offlineMap) {
        LOG.info(LOGKEY + "Inside saveOfflineData : " + offline_listner);
        try {
            if (!offline_listner.equalsIgnoreCase("05")) {
                RegistrationData.OfflineDataCenter offDataCenterObj =
                        EcommConfiguration.getAutoInstBO().new OfflineDataCenter();
                if (encryptionFlag.equalsIgnoreCase("01")) {
                    offDataCenterObj.setSeed_key(seedKey);
                } else {
                    offDataCenterObj.setSeed_key("");
                }
                offDataCenterObj.setTransaction_date(dateTime);
                offDataCenterObj.setOffline_status("UPLOADING");
                offDataCenterObj.setOffline_request(offline_Request);
                offDataCenterObj.setSeed_key(seedKey);
                offDataCenterObj.setTerminal_id(tid);
                // The identifier comes from OFFLINE_TRANSTYPE by listener here, while the 05
                // branch below sets OSale and OReversal directly.
                offDataCenterObj.setRequestIdentifier(EnterpriseConstants.OFFLINE_TRANSTYPE.get(offline_listner));
                offlineMap.put(ticketno, offDataCenterObj);
                dataPersisterUtility();
                LOG.info(LOGKEY + "MAP After Putting values is : " + offlineMap);
                if (offlineMap.get(ticketno) != null) {
                    return sendOfflineResponse(offline_listner, "00", dateTime, encryptionFlag, "APPROVED");
                } else {
                    return sendOfflineResponse(offline_listner, EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("DBInsertionFailed"), dateTime, encryptionFlag, "DBInsertionFailed");
                }
            } else {
                RegistrationData.OfflineDataCenter offDataCenterObj =
                        EcommConfiguration.getAutoInstBO().new OfflineDataCenter();
                if (encryptionFlag.equalsIgnoreCase("01")) {
                    offDataCenterObj.setSeed_key(seedKey);
                } else {
                    offDataCenterObj.setSeed_key("");
                }
                offDataCenterObj.setTransaction_date(dateTime);
                offDataCenterObj.setOffline_status("UPLOADING");
                offDataCenterObj.setOffline_request(offline_Request);
                offDataCenterObj.setTerminal_id(tid);
                offDataCenterObj.setRequestIdentifier("OSale");
                offlineMap.put(ticketno, offDataCenterObj);
                // buildReversalRequest writes the re-encoded payload into offlineTxnDetails
                // itself; the sale entry above is unaffected because offline_Request was captured
                // as a string beforehand.
                String ReversalOfflinerequest = buildReversalRequest(encryptionFlag, offlineTxnDetails, payloaddata, parseReversalParam(additionalinfo), false);
                LOG.info(LOGKEY + "Reversal Request from offline Sale is :: " + ReversalOfflinerequest);
                RegistrationData.OfflineDataCenter obj1 =
                        EcommConfiguration.getAutoInstBO().new OfflineDataCenter();
                if (encryptionFlag.equalsIgnoreCase("01")) {
                    obj1.setSeed_key(seedKey);
                } else {
                    obj1.setSeed_key("");
                }
                obj1.setTransaction_date(dateTime);
                obj1.setOffline_status("UPLOADING");
                obj1.setOffline_request(ReversalOfflinerequest);
                obj1.setTerminal_id(tid);
                obj1.setRequestIdentifier("OReversal");
                // Reversal key: dateTime joined with field 4.2, the form buildencryptionLogic
                // produces as the ticket of a reversal frame, so a later reversal for the same
                // sale maps to this key.
                String keyfortxn = "" + dateTime + Utils.getString(payloaddata, "4.2");
                LOG.info(LOGKEY + "Offline DorterioPay Ticket Number for Reversal is : " + keyfortxn);
                EcommConfiguration.getAutoInstBO().getOfflineReversal().put(keyfortxn, obj1);
                dataPersisterUtility();
                LOG.info("MAP AFTER PUTTING VALUES IN offlinemap : " + offlineMap);
                LOG.info("MAP AFTER PUTTING VALUES IN getOffline Reversal : " + EcommConfiguration.getAutoInstBO().getOfflineReversal());
                if (offlineMap.get(ticketno) != null && EcommConfiguration.getAutoInstBO().getOfflineReversal().get(keyfortxn) != null) {
                    return sendOfflineResponse(offline_listner, "00", dateTime, encryptionFlag, "APPROVED");
                } else {
                    return sendOfflineResponse(offline_listner, EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("DBInsertionFailed"), dateTime, encryptionFlag, "DBInsertionFailed");
                }
            }
        } catch (Exception ex) {
            LOG.error("" + ex);
        }
        return "";
    }

    /**
     * Turns additional info such as 4.39~501, separator, 4.2~000123 into
     * {"4.39":"501","4.2":"000123"}. FILE_SEPARATOR is replaced literally here, while
     * parseandBuildOfflienRequset treats it as a regular expression. Returns null when the text is
     * null or the result is not valid JSON.
     */
    private static JSONObject parseReversalParam(String additionalinfo) {
        LOG.info(EcommConfiguration.logKey + "Inside parseReversalParam ");
        StringBuilder reversalParam = new StringBuilder("{\"");
        JSONObject revjson = null;
        try {
            additionalinfo = additionalinfo.replace("~", "\":\"");
            additionalinfo = additionalinfo.replace(EnterpriseConstants.FILE_SEPARATOR, "\",\"");
            reversalParam.append(additionalinfo).append("\"}");
            revjson = new JSONObject(reversalParam.toString());
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ parseReversalPrama" + e.getCause());
        }
        return revjson;
    }

    /**
     * Builds a reversal frame by editing payloadjson and re-encoding it into offlinedata's payload
     * field. From a decline code, 4.39 becomes 501 and 4.23 and 4.30 are cleared; otherwise 4.39,
     * 4.23 and 4.2 come from the reversal parameters, 4.1 defaults to 6 and 4.30 is cleared. Flags
     * 00 and 03 hex-encode, 02 encrypts with a key from txnDateTime, 01 with the current seed plus
     * txnDateTime, and 05 Base64-encodes before encrypting with the seed plus txnDateTime.
     */
    public static String buildReversalRequest(String encryptionFlag, JSONObject offlinedata, JSONObject
            payloadjson, JSONObject ReversalParam, boolean isTxnFromDeclineCode) {
        LOG.info(EcommConfiguration.logKey + "Inside buildReversalRequest ");
        StringBuffer encdata = new StringBuffer();
        JSONObject reversalPayload = null;
        try {
            if (isTxnFromDeclineCode) {
                payloadjson.put("4.23", "");
                payloadjson.put("4.39", "501");
                payloadjson.put("4.30", "");
            } else if (StringUtils.isNotBlank(ReversalParam.toString())) {
                payloadjson.put("4.39", Utils.getString(ReversalParam, "4.39"));
                payloadjson.put("4.23", Utils.getString(ReversalParam, "4.23"));
                payloadjson.put("4.2", Utils.getString(ReversalParam, "4.2"));
                payloadjson.put("4.1", Utils.getDefaultString(ReversalParam, "4.1", "6"));
                payloadjson.put("4.30", "");
            }
            if (encryptionFlag.equalsIgnoreCase("00") || encryptionFlag.equalsIgnoreCase("03")) {
                encdata.append("");
                encdata.append(Utils.byte2hex(payloadjson.toString().getBytes()));
                encdata.append("");
            } else if (encryptionFlag.equalsIgnoreCase("02")) {
                encdata.append("");
                encdata.append(DorterioAesFactory.getInstance().encrypt(payloadjson.toString(), "" + Utils.getString(offlinedata, "txnDateTime")));
                encdata.append("");
            } else if (encryptionFlag.equalsIgnoreCase("01")) {
                encdata.append("");
                encdata.append(DorterioAesFactory.getInstance().encrypt(payloadjson.toString(), getCurrentSeed() + Utils.getString(offlinedata, "txnDateTime")));
                encdata.append("");
            } else if (encryptionFlag.equalsIgnoreCase("05")) {
                encdata.append("");
                Base64.Encoder encoder = Base64.getEncoder();
                encdata.append(DorterioAesFactory.getInstance().encrypt(encoder.encodeToString(payloadjson.toString().getBytes()), getCurrentSeed() + Utils.getString(offlinedata, "txnDateTime")));
                encdata.append("");
            }
            // put returns the same object, so reversalPayload is offlinedata itself, now carrying
            // the new payload.
            reversalPayload = offlinedata.put("payload", encdata);
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ buildReversalRequest  " + e.getCause());
        }
        return reversalPayload.toString();
    }

    /**
     * Builds the reply frame for an offline request in a fixed order: listener, ResponseCode,
     * DateTime, encryption flag, the status text as TxnDetails, and an AdditionalInfo closed by
     * <<ETX>>; code 00 with APPROVED carries TxnDetails=APPROVED.
     */
    private static String sendOfflineResponse(String offline_listner, String responsecode, String dateTime, String encryptionFlag, String statusMessage) {
        LOG.info(EcommConfiguration.logKey + "Inside sendOfflineResponse ");
        StringBuffer offlineBadretrun = new StringBuffer("");
        try {
            offlineBadretrun.append("" + offline_listner);
            offlineBadretrun.append("&ResponseCode=" + responsecode);
            offlineBadretrun.append("&DateTime=" + dateTime);
            offlineBadretrun.append("" + encryptionFlag);
            offlineBadretrun.append("&TxnDetails=" + statusMessage);
            offlineBadretrun.append("&AdditionalInfo=<<ETX>>");
            return offlineBadretrun.toString();
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ sendOfflineResponse :: " + e.getCause());
        }
        return "";
    }

    /**
     * Answers a PED idle-data poll. The JSON between the IDLE_DATA tags carries terminal status
     * 400.1 and ticket 400.4, and an offline request after the closing tag, if any, is parsed from
     * its TxnDetails. Status 00 needs no action and returns an empty string; other statuses choose
     * the offline map to check or fill. Returns null when no status matches or parsing throws.
     */
    public static String parseandActionIdleData(String pedResponse) {
        try {
            String idledata = StringUtils.substringBetween(pedResponse, "<IDLE_DATA>", "</IDLE_DATA>");
            String offline_req = StringUtils.substringBetween(pedResponse, "</IDLE_DATA>", "");
            StringUtils.substringBetween(offline_req, "", "&DateTime=");
            String cctRequest = null;
            JSONObject dataRequest = null;
            if (StringUtils.isNotBlank(offline_req)) {
                cctRequest = StringUtils.substringBetween(offline_req, "&TxnDetails=", "&AdditionalInfo=");
                dataRequest = new JSONObject(cctRequest);
            }
            JSONObject idleRequest = new JSONObject(idledata);
            String terminalStatus = Utils.getString(idleRequest, "400.1");
            if (terminalStatus.equalsIgnoreCase("00")) {
                return "";
            }
            if ("".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflinesale(), idleRequest, dataRequest, "OSale");
            } else if ("".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflinesignature(), idleRequest, dataRequest, "OSignature");
            } else if ("".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflineReversal(), idleRequest, dataRequest, "OReversal");
            } else if ("".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflinevoid(), idleRequest, dataRequest, "OVoid");
            } else if ("33".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflineSurvey(), idleRequest, dataRequest, "OSurvey");
            } else if ("".contains(terminalStatus)) {
                return checkOfflineDataCenter(EcommConfiguration.getAutoInstBO().getOfflineRefund(), idleRequest, dataRequest, "ORefund");
            }
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ parseandActionIdleData ");
        }
        return null;
    }

    /**
     * Files an offline request reported in idle data, or reports the state of the entry for ticket
     * 400.4. A non-blank 400.13 ends at once with an empty string. Filing needs the status check,
     * a request and a ticket, and the new entry's seed key is the current seed plus the request's
     * txnDateTime. Otherwise the ticket is looked up: an UPLOADED entry marked deleted is removed
     * and confirmed or reported UPLOADED, the two in-progress states are echoed, and a missing
     * ticket or empty map gives NOT FOUND.
     */
    private static String checkOfflineDataCenter(ConcurrentHashMap<String, Object> data, JSONObject idledata, JSONObject cctrequest, String listner) {
        LOG.info(EcommConfiguration.logKey + "Inside checkOfflineDataCenter ");
        try {
            if (!StringUtils.isBlank(Utils.getString(idledata, "400.13"))) {
                return "";
            }
            LOG.info(EcommConfiguration.logKey + "Offline MAP IS " + data);
            if ("".contains(Utils.getString(idledata, "400.1"))
                    && StringUtils.isNotBlank(cctrequest.toString()) && StringUtils.isNotBlank(Utils.getString(idledata, "400.4"))) {
                //Save Data
                String date = cctrequest.optString("txnDateTime");
                String tid = cctrequest.optString("formFactorId");
                RegistrationData.OfflineDataCenter obj = EcommConfiguration.getAutoInstBO().new OfflineDataCenter();
                obj.setOffline_request(cctrequest.toString());
                obj.setOffline_status("UPLOADING");
                obj.setRequestIdentifier(listner);
                obj.setTerminal_id(tid);
                obj.setSeed_key(getCurrentSeed() + date);
                data.put(Utils.getString(idledata, "400.4"), obj);
                System.out.println("offline Requets :: " + obj);
                dataPersisterUtility();
                if (data.get(Utils.getString(idledata, "400.4")) != null) {
                    return buildIdleDataResponse(idledata, "SAVED", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("SAVED"));
                } else {
                    return buildIdleDataResponse(idledata, "DBInsertionFailed", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("DBInsertionFailed"));
                }
            }
            // Only the three listed states produce a reply; an entry with any other status falls
            // through to the empty string at the end.
            if (data != null && data.size() > 0) {
                RegistrationData.OfflineDataCenter OffdataCenter = (RegistrationData.OfflineDataCenter) data.get(Utils.getString(idledata, "400.4"));
                if (OffdataCenter != null) {
                    if (OffdataCenter.getOffline_status().equalsIgnoreCase("UPLOADED") && OffdataCenter.isMarkdeleted()) {
                        if ("".contains(Utils.getString(idledata, "400.1"))) {
                            data.remove(Utils.getString(idledata, "400.4"));
                            dataPersisterUtility();
                            LOG.info(EcommConfiguration.logKey + "Offline Transaction is Removed from DataBase :: DorterioPayTicket No. " + Utils.getString(idledata, "400.4"));
                            return buildIdleDataResponse(idledata, "DELETE CONFIRM", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("DELETE CONFIRM"));
                        } else {
                            return buildIdleDataResponse(idledata, "UPLOADED", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("UPLOADED"));
                        }
                    } else if (OffdataCenter.getOffline_status().equalsIgnoreCase("Batch Upload In Process")) {
                        return buildIdleDataResponse(idledata, "Batch Upload In Process", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("Batch Upload In Process"));
                    } else if (OffdataCenter.getOffline_status().equalsIgnoreCase("UPLOADING")) {
                        return buildIdleDataResponse(idledata, "UPLOADING", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("UPLOADING"));
                    }
                } else {
                    return buildIdleDataResponse(idledata, "NOT FOUND", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("NOT FOUND"));
                }
            } else {
                return buildIdleDataResponse(idledata, "NOT FOUND", EnterpriseConstants.IDLE_DATE_RESPONSE_MAP.get("NOT FOUND"));
            }
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ checkofflinedatacenter " + e.getCause());
        }
        return "";
    }

    /**
     * Wraps an idle-data reply as <<ALIVE>><IDLE_DATA>json</IDLE_DATA>, echoing status 400.1 and
     * ticket 400.4 and adding code 400.2 and message 400.5; a null code from the response map
     * leaves 400.2 out, since org.json's put drops a key given null.
     */
    private static String buildIdleDataResponse(JSONObject idledata, String message, String code) {
        LOG.info(EcommConfiguration.logKey + "Inside buildIdleDataResponse ");
        StringBuffer reponse = new StringBuffer();
        try {
            JSONObject idleResponse = new JSONObject();
            idleResponse.put("400.1", Utils.getString(idledata, "400.1"));
            idleResponse.put("400.4", Utils.getString(idledata, "400.4"));
            idleResponse.put("400.2", code);
            idleResponse.put("400.5", message);
            reponse.append("");
            reponse.append("<<ALIVE>>");
            reponse.append("<IDLE_DATA>");
            reponse.append(idleResponse);
            reponse.append("</IDLE_DATA>");
            reponse.append("");
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ buildIdleDataResposne " + e.getCause());
        }
        return reponse.toString();
    }

    /**
     * Writes the whole registration object by Java serialization to configuration.ser, only when
     * database support is off; each change this class makes to the offline maps is followed by a
     * call, and each call rewrites the file. The name is appended straight to the path, so the
     * configuration path must end with a separator. Locking EcommConfiguration.class keeps two
     * writers from interleaving. A good write clears the sent flag so serialiseJSON picks the new
     * data up; a failed one leaves it.
     */
    public static void dataPersisterUtility() {
        if (!EcommConfiguration.isDatabaseSupport()) {
            LOG.info(EcommConfiguration.logKey + "Inside dataPersisterUtility ");
            ObjectOutputStream oos = null;
            synchronized (EcommConfiguration.class) {
            try {
                oos = new ObjectOutputStream(new FileOutputStream(EcommConfiguration.getConfigFilePath() + "configuration.ser"));
                oos.writeObject(EcommConfiguration.getAutoInstBO());
                LOG.info(EcommConfiguration.logKey + "Data Persisted Completed in Serialise File SuccessFully ");
                setIsmodifiedFileSent(false);
            } catch (IOException e) {
                LOG.error(EcommConfiguration.logKey + "IOException @ run DataPersister", e);
            } catch (Exception e) {
                LOG.error(EcommConfiguration.logKey + "Exception @ run DataPersister", e);
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException ex) {
                    LOG.error(EcommConfiguration.logKey + "IOException while closing the ObjectInputStream", ex);
                }
            }
            }
        }

    }

    /**
     * Joins the stored seed and the CCT serial number, so seed ABCDEFGHI with serial 123456 gives
     * ABCDEFGHI123456; StringBuilder appends the text null for a missing value. Keys for
     * decryption must be built the same way as the ones used to encrypt.
     */
    public static String getCurrentSeed() {
        LOG.info(EcommConfiguration.logKey + "Inside getCurrentSeed ");
        StringBuilder currentSeed = new StringBuilder();
        try {
            currentSeed.append(EcommConfiguration.getAutoInstBO().getSeed());
            currentSeed.append(EcommConfiguration.getAutoInstBO().getCctSerialNumber());
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  getCurrentSeed ", e);
        }
        return currentSeed.toString();
    }


    /**
     * Reports the installation matrix and POS id. Arrays.toString gives [0, 1, 1], and removing
     * brackets, commas and spaces leaves 011, so spaces inside a value vanish as well. With no
     * matrix, getMatrix throws before anything is appended and the result is an empty string.
     */
    public static String getInstalationStatus() {
        LOG.info(EcommConfiguration.logKey + "Inside getInstalationStatus ");
        JSONObject response = EcommConfiguration.getRegRequest();
        StringBuilder status = new StringBuilder();
        try {
            status.append("<<STX>><GetInstallStatusResponse>"
                    + "&StatusMatrix=" + Arrays.toString(getMatrix()).replace("[", "").replace("]", "").replace(",", "").replace(" ", ""));
            status.append("&RegistryName=" + Utils.getString(response, "POSID"));
            status.append("</GetInstallStatusResponse>&AdditionalInfo=&Jparam={}<<ETX>>");
        } catch (Exception e) {
            LOG.error(LOGKEY + "Exception @ getInstallationStatus", e);
        }
        return status.toString();
    }

    /**
     * Returns the last path element, accepting both separators: dir\sub/app.zip gives app.zip.
     * Separators become spaces before splitting, so a name like my app.zip gives app.zip, and a
     * trailing separator yields the folder name because split drops trailing empty parts.
     */
    public static String getFileName(String path) {
        LOG.info(EcommConfiguration.logKey + "Inside getFileName ");
        String fileName = "";
        try {
            if (StringUtils.isNotBlank(path)) {
                String separator = path.replace("\\", " ").replace("/", " ");
                String[] fileFlag = separator.split(" ");
                if (fileFlag.length > 0) {
                    fileName = fileFlag[fileFlag.length - 1];
                }
            }
        } catch (Exception ex) {
            LOG.error(EcommConfiguration.logKey + "Exception @getFileName", ex);
        }
        return fileName;
    }

    /**
     * Changes the JVM-wide default charset: sets file.encoding, then clears Charset's cached
     * default through reflection so the next default lookup reads the property again. It affects
     * every thread, which is why the download methods switch to ISO-8859-1 only for the transfer
     * and restore the default in finally. If the reflective access fails, the error is logged and
     * only the property has changed.
     */
    public static void changeFileEncoding(String encoding) {
        LOG.info(EcommConfiguration.logKey + "Inside changeFileEncoding " + encoding);
        try {
            System.setProperty("file.encoding", encoding);
            Field encode = Charset.class.getDeclaredField("defaultCharset");
            encode.setAccessible(true);
            encode.set(null, null);
        } catch (Exception ex) {
            LOG.error(EcommConfiguration.logKey + "Exception @changeFileEncoding \t ::", ex);
        }
    }


    /**
     * Escapes binary data for a text link and splits it into chunks. Bytes 0x00 to 0x1F become
     * 0xFF followed by the byte plus 32, so 0x02 becomes FF 22; 0xFF becomes FF FF; every other
     * byte is kept, so 0xFF always starts an escape. Each char holds one byte value and ISO-8859-1
     * maps bytes to chars one to one, so no value changes on the way back. An empty array gives an
     * empty list.
     */
    public static List<String> getEncodeData(byte[] filedata) {
        LOG.info(EcommConfiguration.logKey + "Inside getEncodeData ");
        int chunker = InstallationUtils.getFilechunker();
        List<String> chunkFile = new ArrayList<>();
        StringBuilder chunkData = new StringBuilder(0);
        try {
            for (int i = 0; i < filedata.length; i++) {
                int b = filedata[i];
                if (b < 0) {
                    // treat the byte as unsigned
                    b += 256;
                }
                if (b <= 0x1F) {
                    b += 32;
                    chunkData.append((char) 255);
                    chunkData.append((char) b);
                } else if (b >= 32 && b <= 254) {
                    chunkData.append((char) b);
                } else if (b == 255) {
                    chunkData.append((char) 255);
                    chunkData.append((char) 255);
                }

                // A chunk closes at filechunker - 1 characters or at the last input byte,
                // whichever comes first, and the builder is then emptied for the next chunk.
                if (chunkData.length() >= chunker - 1 || i == filedata.length - 1) {
                    byte[] resData = new byte[chunkData.length()];
                    for (int k = 0; k < chunkData.length(); k++) {
                        resData[k] = (byte) chunkData.charAt(k);
                    }
                    chunkFile.add(new String(resData, StandardCharsets.ISO_8859_1));
                    chunkData = chunkData.delete(0, chunkData.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chunkFile;
    }

    /**
     * Appends an LRC: the XOR of all bytes from startministx onward, taken as ISO-8859-1, as one
     * extra char. For data AB, 0x41 XOR 0x42 is 0x03, so char 3 is added. A blank source, or a
     * start beyond its end, leaves the LRC at 0 and char 0 is appended.
     */
    public static String calculateLrc(String source, int startministx) {
        int lrc = 0x00;
        try {
            if (StringUtils.isNotBlank(source)) {

                String data = source.substring(startministx); // enquiry ,calculate for mini driver ,0
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                for (int i = 0; i < bytes.length; i++) {
                    lrc = lrc ^ ((char) bytes[i] & 0xFF);
                }
            } else {
                LOG.error(EcommConfiguration.logKey + "please enter the valid request");
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @calculateLrc() :: \t", e);
        }
        return source + (char) lrc;
    }

    /**
     * Appends a 16-bit checksum of everything after the first character, computed on the
     * default-charset bytes. Each byte is XORed with the high byte of the running value, its bits
     * are folded into m, and the value becomes (value << 8) XOR (m << 15) XOR (m << 2) XOR m, cut
     * to 16 bits by the short cast. The result goes out as hex text through convertHexToString, so
     * 0x1234 appends chars 0x12 and 0x34.
     */
    public static String calculateldlCrc(String source) {
        LOG.info(EcommConfiguration.logKey + "Inside calculateldlCrc ");
        long crc = 0x0000;
        String result = "";
        try {
            String crcSource = StringUtils.substring(source, 1);
            byte[] data = crcSource.getBytes();
            for (int i = 0; i < data.length; i++) {
                int m = (byte) ((char) data[i] & 0xFF ^ crc >> 8) & 0xff;
                m = (byte) (m ^ m >> 4) & 0xff;
                m = (byte) (m ^ m >> 2) & 0xff;
                m = (byte) (m ^ m >> 1) & 0xff;
                crc = (short) (crc << 8 ^ m << 15 ^ m << 2 ^ m);
            }
            // The short cast sign-extends, so the running value can be negative here; the mask
            // keeps only its low 16 bits.
            crc = 0x00FFFF & crc;
            // Values up to 0x1F are raised by 32, so 0x15 becomes 0x35 and goes out as the char 5;
            // values from 0x20 to 0xFF go out as their own char, and larger values fall through to
            // the final conversion.
            if ((char) crc <= 0x1f) {
                crc = (char) (crc + 32);
                result = "" + convertHexToString(Long.toHexString(crc));
                return source + result;
            } else if (crc >= 0x20 && crc <= 0xfe) {
                result = convertHexToString(Long.toHexString(crc));
                return source + result;
            } else if (crc == 0xff) {
                result = "" + convertHexToString(Long.toHexString(crc));
                return source + result;
            }
        } catch (Exception ex) {
            // falls back to the CRC computed so far
        }
        result = convertHexToString(Long.toHexString(crc));
        return source + result;
    }

    /**
     * Turns pairs of hex digits into chars, so 4142 gives AB; an invalid pair stops the loop
     * through the catch, and the chars decoded before it are returned.
     */
    public static String convertHexToString(String hex) {
        LOG.info(EcommConfiguration.logKey + "Inside convertHexToString ");
        StringBuilder sb = new StringBuilder();
        try {
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < hex.length() - 1; i += 2) {
                String output = hex.substring(i, (i + 2));
                int decimal = Integer.parseInt(output, 16);
                sb.append((char) decimal);
                temp.append(decimal);
            }
        } catch (Exception ex) {
            LOG.error(LOGKEY + "Exception @ convertHexToString", ex);
        }
        return sb.toString();

    }

    /**
     * Polls the host up to five times for a template for the given serial and model, succeeding
     * when 72.2 is 009. Between unsuccessful attempts it waits up to 50 seconds on the reply
     * object, so the worst case is about 250 seconds plus request time. Any exception ends the
     * polling with the status reached so far.
     */
    public static boolean checkTemplatePresent(String macSerial, String hostParamPostId) {
        LOG.info(EcommConfiguration.logKey + "Inside checkTemplatePresent ");
        int i = 0;
        boolean status = false;
        JSONObject dummyTempRes = null;
        while (i < 5) {
            if (status)
                break;
            try {

                dummyTempRes = sendIsDummyTemplateAvailableRequest(macSerial, hostParamPostId);
                if (dummyTempRes != null && StringUtils.equals(dummyTempRes.optString("72.2"), "009")) {
                    status = true;
                } else {
                    synchronized (dummyTempRes) {
                        dummyTempRes.wait(50000);
                    }
                }
                ++i;
            } catch (Exception ex) {
                LOG.error(LOGKEY + "Ignore this Warning Exception @ chekcTemplatePresent", ex);
                break;
            }
        }
        return status;
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory,
     * and logs each delete result; a path that does not exist is not a directory, so only its
     * failed delete is logged.
     */
    static void deleteRecursive(File fileOrDirectory) {
        LOG.warn("CWE-23: :" + " deleteRecursive");

        if (fileOrDirectory.isDirectory())

        {
            for (File child : Objects.requireNonNull(fileOrDirectory.listFiles())) {
                deleteRecursive(child);
            }
        }
        LOG.warn("" + fileOrDirectory.getName() + " is going to delete :: " + fileOrDirectory.delete());
    }

    /**
     * Downloads installation files over SFTP with password login. For one zone type a single file
     * is written into sourcedir; for the other, every file in the remote folder is read into
     * ingMemoryData. The default charset is ISO-8859-1 for the whole transfer and restored in
     * finally. Returns true only when the chosen transfer completes; any exception is logged and
     * gives false.
     */
    public static boolean downLoadFile(String hostip, String userId, String password,
                                       String remoteFilePath, String port, String fileName, String disableFlag) {
        LOG.info(EcommConfiguration.logKey + "Inside downLoadFile ");
        String destinationPath = EcommConfiguration.getConfigFilePath() + "sourcedir";
        // sourcedir is removed with everything in it first, so files from an earlier download
        // never mix with this one.
        deleteRecursive(new File(destinationPath));
        InputStream in = null;
        boolean isDownloaded = false;
        try {
            changeFileEncoding("ISO-8859-1");
            LOG.info(EcommConfiguration.logKey + "System.charset is " + System.getProperty("file.encoding"));
            // The port comes from an integer system property defaulting to 22, and a numeric port
            // argument overrides it: 2222 gives 2222, while abc or a blank value keeps the
            // property value.
            int portno = Integer.getInteger("dorterio.sftp.port", 22);
            if (StringUtils.isNotBlank(port) && StringUtils.isNumeric(port)) {
                portno = Integer.parseInt(port);
            }
            JSch jsch = new JSch();
            Session session = jsch.getSession(userId, hostip, portno);
            session.setPassword(password);
            Properties config = new java.util.Properties();
            config.put("StrictHostKeyChecking", "");
            session.setConfig(config);
            session.connect();
            LOG.info(EcommConfiguration.logKey + "Connected To Host");
            Channel channel = session.openChannel("");
            channel.connect();
            LOG.info(EcommConfiguration.logKey + "CHANNEL OPENED SUCCESSFULLY");
            ChannelSftp sClient = (ChannelSftp) channel;
            if (!EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
                sClient.cd(remoteFilePath);
                destinationPath = EcommConfiguration.getConfigFilePath() + "sourcedir";
                File destFile = new File(destinationPath, fileName);
                // canonical path is checked against the target directory (CWE-23, relative path traversal)
                destFile = destFile.getCanonicalFile();

                File parentFolder = destFile.getParentFile();
                if (!destFile.exists()) {
                    destFile.mkdir();
                }
                LOG.warn(destFile.getCanonicalPath() + "");

                // destinationPath is compared as given, not canonicalized, so the configuration
                // path must already be canonical, with no .. parts or links, or every file fails
                // this check.
                if (destFile.getCanonicalPath().startsWith(destinationPath + File.separator)) {
                    // The parent folder is created when missing; if that fails the transfer is
                    // refused with an IOException.
                    if (parentFolder.isDirectory() || parentFolder.mkdirs()) {
                        try (OutputStream out = new FileOutputStream(destFile)) {
                            in = sClient.get(fileName);
                            int data = 0;
                            while ((data = in.read()) != -1) {
                                out.write(data);
                                out.flush();
                            }
                        }
                        LOG.info(EcommConfiguration.logKey + "File Downloaded SuccessFully " + fileName);
                        isDownloaded = true;
                    } else {
                        LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                        throw new IOException("Could not extract or File does not exist ");
                    }
                } else {
                    LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                    throw new IOException("Could not extract or File does not exist ");
                }

            } else if (EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
                // The remote path joined with fileName is treated as a folder whose files are all
                // read into memory rather than written to disk.
                isDownloaded = downloadMultiPleFile(remoteFilePath + fileName, EcommConfiguration.getConfigFilePath(), sClient, disableFlag);
            }

        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  downLoadFile " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception ex) {
                LOG.info(LOGKEY + "Exception @ Closing  stream");
            }
            changeFileEncoding(InstallationManager.defaultFileEncoding);
            LOG.info(EcommConfiguration.logKey + "Encoding changing to normal" + System.getProperty("file.encoding"));
        }
        return isDownloaded;
    }

    //This method is used to Download Multipple Files From remote Location in Memory Map
    private static boolean downloadMultiPleFile(String remoteFilePath, String exStoragepath,
                                                ChannelSftp sClient, String disableFlag) {
        LOG.info(EcommConfiguration.logKey + "Inside downloadMultiPleFile ");
        changeFileEncoding("ISO-8859-1");
        LOG.info(EcommConfiguration.logKey + "Charset at time of downloading is " + System.getProperty("file.encoding"));
        try {
            // Reads every regular file of the folder into ingMemoryData by name, skipping
            // directories and names that begin with a single dot, while names beginning with ..
            // are read. Returns true once the listing has been walked, even when no file was read.
            // It switches the charset itself, and its finally restores the default before
            // downLoadFile's own finally does the same.
            sClient.cd(remoteFilePath);
            for (Object obj : sClient.ls(remoteFilePath)) {
                if (!((ChannelSftp.LsEntry) obj).getAttrs().isDir()) {
                    if (((ChannelSftp.LsEntry) obj).getFilename().startsWith(".") && !((ChannelSftp.LsEntry) obj).getFilename().startsWith("..")) {
                        LOG.info(LOGKEY + " Invalid File Name " + ((ChannelSftp.LsEntry) obj).getFilename());
                        continue;
                    }
                    LOG.info(LOGKEY + "    File Downloading Started ");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = sClient.get(((ChannelSftp.LsEntry) obj).getFilename());
                    int data = 0;
                    while ((data = in.read()) != -1) {
                        out.write(data);
                        out.flush();
                    }
                    ingMemoryData.put(((ChannelSftp.LsEntry) obj).getFilename(), out.toByteArray());
                    LOG.info(LOGKEY + "File Downloaded " + ((ChannelSftp.LsEntry) obj).getFilename());
                }
            }
            return true;
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  downloadMultiPleFile ", e);
        } finally {
            changeFileEncoding(InstallationManager.defaultFileEncoding);
            LOG.info(EcommConfiguration.logKey + "Charset to default at time of downloading is " + System.getProperty("file.encoding"));
        }
        return false;
    }

    /**
     * Resolves filename against the working directory and requires its canonical path to begin
     * with intendedDir's canonical path; it returns true or throws IllegalStateException, never
     * false.
     */
    private static boolean validateFilename(String filename, String intendedDir) throws IOException {
        File f = new java.io.File(filename);
        String canonicalPath = f.getCanonicalPath();
        File iD = new File(intendedDir);
        String canonicalID = iD.getCanonicalPath();
        if (!canonicalPath.startsWith(canonicalID)) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
        return true;
    }


    /**
     * Extracts sourcedir/zipFileName into sourcedir and returns the name of the last entry that
     * passes the name-fragment check and validateFilename against the working directory, or an
     * empty string. Each entry name is normalized, with ZIP becoming zip, and its canonical target
     * must lie under sourcedir plus a separator; the first entry that fails stops the extraction
     * through the catch, keeping files already written. The returned name is the entry's original
     * name, not the normalized one.
     */
    public static String unZipUtility(String zipFileName) {
        LOG.info(EcommConfiguration.logKey + "Inside unZipUtility ");
        String entryFileName = "";
        String FO_FF_Dir = EcommConfiguration.getConfigFilePath() + "sourcedir";
        File UpgradeFile = new File(FO_FF_Dir + File.separator + zipFileName);
        try (FileInputStream stream = new FileInputStream(UpgradeFile)) {
            ZipInputStream zis = new ZipInputStream(stream);
            ZipEntry zipEntry = zis.getNextEntry();
            while (zipEntry != null) {
                String entryName = zipEntry.getName().replace("ZIP", "zip").replace("", "").replace("", "");
                // canonical path is checked against the target directory (CWE-23, relative path traversal)
                File destFile = new File(FO_FF_Dir, entryName);
                destFile = destFile.getCanonicalFile();

                File parentFolder = destFile.getParentFile();
                if (destFile.getCanonicalPath().startsWith(FO_FF_Dir + File.separator)) {
                    if (parentFolder.isDirectory() || parentFolder.mkdirs()) {
                        if (StringUtils.contains(zipEntry.getName(), "") || StringUtils.contains(zipEntry.getName(), "")) {
                            if (validateFilename(zipEntry.getName(), ".")) {
                                entryFileName = zipEntry.getName();
                            }
                        }
                        if (zipEntry.isDirectory()) {
                            destFile.mkdir();
                        } else {
                            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile))) {
                                byte[] buf = new byte[4096];
                                int len = 0;
                                while ((len = zis.read(buf)) != -1) {
                                    bos.write(buf, 0, len);
                                }
                            }
                        }
                    } else {
                        LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                        throw new IOException("Could not extract or File does not exist ");
                    }
                } else {
                    LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                    throw new IOException("Could not extract or File does not exist ");
                }
                zis.closeEntry();
                zipEntry = zis.getNextEntry();
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + " Exception @ unZipUtility ", e);
        }
        return entryFileName;
    }

    public static ConcurrentHashMap<String, byte[]> getIngMemoryData() {
        return ingMemoryData;
    }

    public static void setIngMemoryData(ConcurrentHashMap<String, byte[]> ingMemoryData) {
        InstallationUtils.ingMemoryData = ingMemoryData;
    }

    public static byte[] getInMemoryData() {
        return inMemoryData;
    }

    public static void setInMemoryData(byte[] inMemoryData) {
        InstallationUtils.inMemoryData = inMemoryData;
    }

    public static String getTempFileName() {
        return tempFileName;
    }

    public static void setTempFileName(String tempFileName) {
        InstallationUtils.tempFileName = tempFileName;
    }

    /**
     * Builds the asset alert confirming an upgrade step. Terminal id 1.3 starts as the CCT id or
     * dummy id, and indicator 0 replaces it with the AESDK terminal id; serial 2.1 starts as the
     * device serial, and indicators 0 and 2 replace it with the CCT serial and clear 2.2. Event
     * type, code and message go to 91.1.5 to 91.1.7, with JOB_ID and, for non-zero indicators, the
     * terminal id. The database branches read entities loaded only under one ped app type;
     * otherwise they are null and the catch returns null.
     */
    public static JSONObject getISOConfirmUpgradeEventRequest(String installedFFCode, final String eventType,
                                                              final String statusCode, final String statusMessage, String modalName, final int indicator) {
        LOG.info(EcommConfiguration.logKey + "Inside getISOConfirmUpgradeEventRequest ");

        LOG.info(EcommConfiguration.logKey + "AsssetAlert : Type " + eventType + ", Code " + statusCode + ", Status - " + statusMessage);

        JSONObject ISOconfirmUpgradeEventRequest = new JSONObject();
        try {
            AESDKRegistrationDataEntity aesdkRegistrationData = null;
            CCTRegistrationEntity cctRegistrationEntity = null;
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "")) {
                aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
            }
            if (EcommConfiguration.isDatabaseSupport()) {
                ISOconfirmUpgradeEventRequest.put("1.3", cctRegistrationEntity.getCctterminalId());
            } else {
                ISOconfirmUpgradeEventRequest.put("1.3", EcommConfiguration.getAutoInstBO().getCctDummyTid());
            }
            ISOconfirmUpgradeEventRequest.put("2.1", Utils.getdeviceserialNumber());
            ISOconfirmUpgradeEventRequest.put("91.2.5", Utils.getPosId());
            ISOconfirmUpgradeEventRequest.put("2.2", Utils.getMacAddressHostName(1));
            if (indicator == 0) {
                if (EcommConfiguration.isDatabaseSupport()) {
                    ISOconfirmUpgradeEventRequest.put("1.3", aesdkRegistrationData.getTerminalId());
                } else {
                    ISOconfirmUpgradeEventRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }
            if (indicator == 0 || indicator == 2) {
                if (EcommConfiguration.isDatabaseSupport()) {
                    ISOconfirmUpgradeEventRequest.put("2.1", cctRegistrationEntity.getCctSerialNumber());
                } else {
                    ISOconfirmUpgradeEventRequest.put("2.1", EcommConfiguration.getAutoInstBO().getCctSerialNumber());
                }
                ISOconfirmUpgradeEventRequest.put("2.2", "");
                ISOconfirmUpgradeEventRequest.put("2.2", "");
            }
            ISOconfirmUpgradeEventRequest.put("3.7", InstallationManager.getOsversion());
            ISOconfirmUpgradeEventRequest.put("3.1", installedFFCode);
            ISOconfirmUpgradeEventRequest.put("3.2", modalName);
            ISOconfirmUpgradeEventRequest.put("91.1.1", "");
            ISOconfirmUpgradeEventRequest.put("91.1.2", "");
            ISOconfirmUpgradeEventRequest.put("91.1.3", "");

            ISOconfirmUpgradeEventRequest.put("91.1.5", eventType);
            ISOconfirmUpgradeEventRequest.put("91.1.6", statusCode);
            ISOconfirmUpgradeEventRequest.put("91.1.7", statusMessage);
            ISOconfirmUpgradeEventRequest.put("91.1.13", "");
            ISOconfirmUpgradeEventRequest.put("", getJOB_ID());

            if (indicator != 0) {
                if (EcommConfiguration.isDatabaseSupport()) {
                    ISOconfirmUpgradeEventRequest.put("", aesdkRegistrationData.getTerminalId());
                } else {
                    ISOconfirmUpgradeEventRequest.put("", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "  Exception @confirmUpgradeEventStatusRequestBuilder: " + e.getMessage());
            ISOconfirmUpgradeEventRequest = null;
        }
        return ISOconfirmUpgradeEventRequest;
    }

    /**
     * Wraps the alert as method type 1039 and sends it; the reply is only logged and failures are
     * swallowed, so the caller learns nothing of the outcome.
     */
    public static void sendAsssetAlert(JSONObject assetRequest) {
        LOG.info(EcommConfiguration.logKey + "Inside sendAsssetAlert ");
        try {
            NewSerialHostConnectionManager nshcm = new NewSerialHostConnectionManager();
            LOG.info(LOGKEY + "  Confirm Upgrade Response  " + nshcm.handleRequestResponse(makePayLoad(1039, assetRequest), 1039, ""));
        } catch (Exception e) {
            LOG.info(LOGKEY + "Exception @ sendAssetAlert " + e.getCause());
        }
    }

    /**
     * Replaces the periodic store-and-forward task: a cancelled TimerTask cannot be scheduled
     * again, so a new one is created and run on the shared timer after 60 seconds, then every 20
     * seconds. Each call cancels the previous task before starting the next.
     */
    public static void startOfflineDataTransPortMechanism() {
        try {
            LOG.info("startOfflineDataTransPortMechanism");
            try {
                if (snf != null && snf.cancel()) {
                    LOG.info(LOGKEY + " Previous task cancelled successFully ");
                    snf = null;
                }
                snf = new AdkStoreAndForwardDataFactory();
                batchScheduler.schedule(snf, 1 * 60 *
                        1000, 20 * 1000);
                LOG.info("Upload batch schedule.");
            } catch (Exception ex) {
                LOG.error(LOGKEY + "Ignore this Warning Exception @  startUploader ", ex);
            }
        } catch (Exception ex) {
            LOG.error("Ignore this Warning Exception @  startUploader ", ex);
        }
    }

    /**
     * Runs a failed-reversal task once, immediately, on a new Timer created for each call.
     */
    public static void offlineFailedReversalTransPortMachine(IntrManager mgr) {
        try {
            Timer batchscheduler = new Timer();
            batchscheduler.schedule(new StoreAndForwardFactory().
                    new FailedReversalFactory(), 0);
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @ offlineFailReversalTransPortMachine   :: " +
                    e.getCause());
        }

    }

    /**
     * Volatile so an id set on one thread while building an offline payload is seen by a thread
     * that later builds the asset alert.
     */
    private static volatile String JOB_ID;

    /**
     * Never returns null: a null or blank id comes back as an empty string.
     */
    public static String getJOB_ID() {
        return StringUtils.isNotBlank(JOB_ID) ? JOB_ID : "";
    }

    public static void setJOB_ID(String JOB_ID) {
        InstallationUtils.JOB_ID = JOB_ID;
    }

    /**
     * Purges offline entries marked deleted according to the PED's per-type counts 400.6 to
     * 400.10. When all five are present, only types whose count is 0 are purged, so sale 0 with
     * the others at 2 purges only the sale map; when any is missing, all five maps are purged. The
     * counts must be integers, since parseInt runs outside any try and other text throws to the
     * caller.
     */
    public static void processOfflineTxnCount(JSONObject offlineTxnCount) {
        LOG.info(EcommConfiguration.logKey + "Inside processOfflineTxnCount ");
        if (StringUtils.isNotBlank(Utils.getString(offlineTxnCount, "400.10")) && StringUtils.isNotBlank(Utils.getString(offlineTxnCount, "400.6")) &&
                StringUtils.isNotBlank(Utils.getString(offlineTxnCount, "400.7")) && StringUtils.isNotBlank(Utils.getString(offlineTxnCount, "400.8")) &&
                StringUtils.isNotBlank(Utils.getString(offlineTxnCount, "400.9"))) {
            int saleOffTxnCount = Integer.parseInt(Utils.getString(offlineTxnCount, "400.6"));
            int sigOffTxnCount = Integer.parseInt(Utils.getString(offlineTxnCount, "400.7"));
            int reverseOffTxnCount = Integer.parseInt(Utils.getString(offlineTxnCount, "400.8"));
            int voidOffTxnCount = Integer.parseInt(Utils.getString(offlineTxnCount, "400.9"));
            int refundOffTxnCount = Integer.parseInt(Utils.getString(offlineTxnCount, "400.10"));
            if (saleOffTxnCount == 0) {
                LOG.info(EcommConfiguration.logKey + "Deleting Already Updated sale Trasnactions");
                deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinesale());
            }
            if (sigOffTxnCount == 0) {
                LOG.info(EcommConfiguration.logKey + "Deleting Already Updated signature ");
                deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinesignature());
            }
            if (refundOffTxnCount == 0) {
                LOG.info(EcommConfiguration.logKey + "Deleting Already Updated Refund Transaction ");
                deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflineRefund());
            }
            if (voidOffTxnCount == 0) {
                LOG.info(EcommConfiguration.logKey + "Deleting Already Updated void Transaction ");
                deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinevoid());
            }
            if (reverseOffTxnCount == 0) {
                LOG.info(EcommConfiguration.logKey + "Deleting Already Updated Reversal ");
                deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflineReversal());
            }
        } else {
            deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinesale());
            deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinesignature());
            deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflineRefund());
            deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflinevoid());
            deletedOfflineData(EcommConfiguration.getAutoInstBO().getOfflineReversal());
        }
    }

    /**
     * Removes entries marked deleted while iterating, which ConcurrentHashMap allows without
     * ConcurrentModificationException, and persists after each removal. A value that is not an
     * OfflineDataCenter ends the pass through the catch and leaves later entries in place.
     */
    private static void deletedOfflineData(ConcurrentHashMap<String, Object> dataCenter) {
        LOG.info(EcommConfiguration.logKey + "Inside deletedOfflineData ");
        try {
            for (Map.Entry<String, Object> data : dataCenter.entrySet()) {
                String key = data.getKey();
                RegistrationData.OfflineDataCenter center = (RegistrationData.OfflineDataCenter) data.getValue();
                if (center.isMarkdeleted()) {
                    dataCenter.remove(key);
                    LOG.info(EcommConfiguration.logKey + "Data is Removed from db have DorterioPayTicket NO. " + key);
                    dataPersisterUtility();
                    LOG.info(EcommConfiguration.logKey + "Map is after Delete File :: " + dataCenter);
                }
            }
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @ deleteofflineData :: " + e.getCause());
        }
    }

    /**
     * Stores or clears CCT alerts from an SM_DATA frame. The flag sits between &FLAG= and
     * |&AlertType=, and the alert type is the first three characters after &AlertType=. With flag
     * 1 each record after |& becomes a key/value array, so a=1~&b=2 becomes
     * [{"key":"a","value":"1"},{"key":"b","value":"2"}], stored with true and counted by one 1 in
     * the reply; flag 0 clears the type and adds one 1. The reply is always the ALIVE SM_DATA
     * frame.
     */
    public static String CCTAlertParser(String request) {
        LOG.info(EcommConfiguration.logKey + "Inside CCTAlertParser In Installation Utils::" + request);
        StringBuilder getJsonData = new StringBuilder();
        try {
            String flag = StringUtils.substringBetween(request, "&FLAG=", "|&AlertType=");
            String failedatlsubstringData = StringUtils.substringBetween(request, "&AlertType=", "</SM_DATA>");
            String alertType = StringUtils.left(failedatlsubstringData, 3).replace("", "");
            if (StringUtils.isNotBlank(alertType) && StringUtils.isNotEmpty(flag)) {
                if (flag.equalsIgnoreCase("1")) {
                    String addslashTofailedatlsubstringData = StringUtils.substringAfter(failedatlsubstringData, "|&");
                    for (String data : addslashTofailedatlsubstringData.split("")) {
                        data = "{\"key\":\"".concat(data).replace("~&", "\"},{\"key\":\"").replace("=", "\",\"value\":\"").concat("\"}");
                        StateManagementManager.cctAlertStore(alertType, new JSONArray("[" + data + "]"), true);
                        getJsonData.append("1");
                    }
                } else if (flag.equalsIgnoreCase("0")) {
                    StateManagementManager.cctAlertStore(alertType, null, false);
                    getJsonData.append("1");
                }
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Inside pedAlertParser ::", e);
        }
        return "<<STX>><<ALIVE>>" + "<SM_DATA>" + getJsonData + "";
    }

    /**
     * Sets one property on installationConfig; a missing configuration or a blank key is logged
     * and nothing is stored.
     */
    public static void updateConfigProperties(String property, String values) {
        LOG.info(EcommConfiguration.logKey + "Inside updateConfigProperties " + LOGKEY + " Key " + property + "  Value " + values);
        try {
            if (InstallationUtils.getInstallationConfig() != null) {
                if (StringUtils.isNotBlank(property)) {
                    InstallationUtils.getInstallationConfig().setProperty(property, values);
                } else {
                    LOG.info(LOGKEY + " Get blank Key   ");
                }
            } else {
                LOG.info(LOGKEY + "  Property is Not Initialise ");
            }
        } catch (Exception e) {
            LOG.error(LOGKEY + "Ignore this Warning Exception @  updateMatrix", e);
        }
    }

    /**
     * Offers the stored registration data to another unit as hex of its Gson JSON inside a
     * SYNCSLAVE frame. It reloads the object from the configuration folder first and fills Data
     * only once per write of configuration.ser, because isFileUpdated marks the data as offered;
     * otherwise Data stays empty.
     */
    public static String serialiseJSON() {
        LOG.info(EcommConfiguration.logKey + "Inside serialiseJSON ");
        String serialiseData = "<<STX>><<SYNCSLAVE>>&Data=&AdditionalInfo={}<<ETX>>";
        try {
            if (EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath())) {
                if (EcommConfiguration.getAutoInstBO() != null && isFileUpdated(EcommConfiguration.getConfigFilePath() + "configuration.ser")) {
                    serialiseData = "<<STX>><<SYNCSLAVE>>&Data=" + Utils.byte2hex(new Gson().toJson(EcommConfiguration.getAutoInstBO()).getBytes()) + "&AdditionalInfo={}<<ETX>>";
                }
            }
        } catch (Exception e) {
            LOG.error(EcommConfiguration.logKey + "Exception @ serialiseJSON" + e);
        }
        return serialiseData;
    }

    /**
     * Receives SYNCSLAVE data: hex to text, Gson into a RegistrationData that replaces the current
     * object, then a persist, which also clears the sent flag so the next serialiseJSON offers the
     * data again.
     */
    public static void deserialiseJSON(String desfile) {
        LOG.info(EcommConfiguration.logKey + "Inside deserialiseJSON ");
        try {
            desfile = new String(Utils.hex2byte(desfile));
            EcommConfiguration.setAutoInstBO(new Gson().fromJson(desfile, RegistrationData.class));
            dataPersisterUtility();
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @deserialiseJSON " + e);
        }
    }


    /**
     * Returns true only when the file exists and the data has not been offered since the last
     * write, and marks it offered in the same call.
     */
    private static boolean isFileUpdated(String filePath) {
        LOG.info(EcommConfiguration.logKey + "Inside isFileUpdated ");
        try {
            if (StringUtils.isNotBlank(filePath)) {
                if (new File(filePath).exists() && !isIsmodifiedFileSent()) {
                    setIsmodifiedFileSent(true);
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.info(EcommConfiguration.logKey + "Exception @isFileUpdated");
        }
        return false;
    }

    /**
     * Requests an OAuth token for this unit. The serial sent depends on configuration: the first
     * nine device serial characters without hyphens, the first nine characters of the hyphen-free
     * MAC, or the configured serial number. The details go out plain for one PED app type and
     * wrapped as type 1084 otherwise, and an approved reply leads to getAccessToken, whose
     * access_token is stored in the configuration. Without a token the method calls itself while
     * tokenRetryCount is below autoinstallationRetry. Returns null when no approved details
     * arrive.
     */
    public static JSONObject getOAuthToken() {
        LOG.info("Inside getOAuthToken");
        //Check for SerialNumber Start..
        String serialNO = "";
        if (EcommConfiguration.isDatabaseSupport()) {
            serialNO = Utils.getdeviceserialNumber().substring(0, 9).replace("-", "");
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("")) {
            serialNO = Utils.getdeviceserialNumber().substring(0, 9).replace("-", "");
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("")) {
            serialNO = StringUtils.left(StringUtils.isNotBlank(Utils.getMacAddressHostName(1)) ? Utils.getMacAddressHostName(1).replace("-", "") : serialNO, 9);
        } else if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {

            serialNO = StringUtils.left(StringUtils.isNotBlank(Utils.getMacAddressHostName(1)) ? Utils.getMacAddressHostName(1).replace("-", "") : serialNO , 9);
        }else {
            serialNO= EcommConfiguration.getSerialNumber();
        }
        //Check for SerialNumber End.
        LOG.info("serialNO :::::::::::"+ serialNO);
        JSONObject authenticationdetailrequest = null;
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("")) {
            authenticationdetailrequest = authenticationdetails(serialNO);
        } else {
            authenticationdetailrequest = authenticationdetails(serialNO);
        }
        JSONObject authenticationdetailResponse = null;
        if(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
            authenticationdetailResponse = sendAuthDetailsRequest (authenticationdetailrequest);
        }else {
            authenticationdetailResponse = sendauthenticationdetailsrequest(makePayLoad(1084, authenticationdetailrequest));
            authenticationdetailResponse = getPlainPayload(authenticationdetailResponse);
        }
        JSONObject data = null;
        // contains rather than equals, so any 72.2 with 000 inside it counts as approved.
        if (authenticationdetailResponse != null && Utils.getString(authenticationdetailResponse, "72.2").contains("000")) {
            LOG.info("authenticationdetailResponse :: 000");
            data = NewSerialHostConnectionManager.getAccessToken(authenticationdetailResponse, 0L, "0", "0");
            // A reply without access_token counts as a failure even though 72.2 approved it, and
            // triggers the retry below.
            if (data != null && !StringUtils.isBlank(Utils.getString(data, "access_token"))) {
                EcommConfiguration.setAccess_Token(Utils.getString(data, "access_token"));
            }
            else{
                LOG.info("Get insvalid access token");
                if (tokenRetryCount++ < autoinstallationRetry) {
                    data = getOAuthToken();
                }
                tokenRetryCount = 0;
            }
        } else {
            LOG.info("authenticationdetails not recevied");
            data = null;
        }
        return data;
    }

    /**
     * Sends the wrapped request as type 1084 through the serial host manager;
     * sendAuthDetailsRequest below makes the same call through the other package's
     * HostConnectionManager with an unwrapped request. Both return null on failure.
     */
    private static JSONObject sendauthenticationdetailsrequest(JSONObject request) {
        JSONObject response = null;
        try {
            LOG.info("{Ins-Utils} authenticationdetails Request ");
            NewSerialHostConnectionManager nshcm = new NewSerialHostConnectionManager();
            response = nshcm.handleRequestResponse(request, 1084, "{Ins-Utils}");
        } catch (Exception e) {
            LOG.error("{Ins-Utils}Exception @sendauthenticationdetailsrequest " + e.getMessage());
        }
        return response;
    }

    private static JSONObject sendAuthDetailsRequest(JSONObject request) {
        JSONObject response = null;
        try {
            LOG.info("{Ins-Utils} sendAuthDetailsRequest Request ");
            HostConnectionManager nhcm = new HostConnectionManager();
            response = nhcm.handleRequestResponse(request, 1084, "{Ins-Utils}");
        } catch (Exception e) {
            LOG.error("{Ins-Utils}Exception @sendauthenticationdetailsrequest " + e.getMessage());
        }
        return response;
    }

    /**
     * Builds the wrapped auto-download request with method type 1059. Terminal id comes from the
     * database through the DAO when database support is on and web service is off, otherwise from
     * the registration object only after registration completes. The hyphen-free MAC goes to 2.2
     * and its last nine characters to 2.1, so a twelve-character value loses its first three;
     * fixed values fill 3.1, 91.1.5, 91.1.6 and 91.1.8 beside OS and app versions. On an exception
     * the payload built so far is returned.
     */
    public static JSONObject getAutoDownloadDetails() {
        JSONObject AutoInstallationMetaData = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            RegistrationDAOImpl reg_dao = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
            if (EcommConfiguration.isDatabaseSupport() && !EcommConfiguration.getIs_webservice()) {
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) reg_dao.load(AESDKRegistrationDataEntity.class, EcommConfiguration.getCorporateId());
                AutoInstallationMetaData.put("1.3", aesdkRegistrationData.getTerminalId());
                AutoInstallationMetaData.put("", aesdkRegistrationData.getTerminalId());
            } else {
                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("") && EcommConfiguration.isRegistrationCompleted()) {
                    AutoInstallationMetaData.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                    AutoInstallationMetaData.put("", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }
            String MACWithoutColon = "";
            if (StringUtils.isNotBlank(EcommConfiguration.getMacAddressHostNamePropertyId1())) {
                MACWithoutColon = EcommConfiguration.getMacAddressHostNamePropertyId1().replace("-", "");
            }
            AutoInstallationMetaData.put("2.1", StringUtils.right(MACWithoutColon, 9));
            AutoInstallationMetaData.put("2.2", MACWithoutColon);
            AutoInstallationMetaData.put("3.1", "15");
            AutoInstallationMetaData.put("3.2", "");
            AutoInstallationMetaData.put("3.7", Utils.getOSVersion());
            AutoInstallationMetaData.put("91.1.5", "19");
            AutoInstallationMetaData.put("91.1.6", "000");
            AutoInstallationMetaData.put("91.1.8", "1");
            AutoInstallationMetaData.put("91.1.7", "");
            AutoInstallationMetaData.put("3.5", Utils.getApplicationVersion());  //AppVersionCode
            if(EcommConfiguration.getOauth_enabled().equalsIgnoreCase(""))
            AutoInstallationMetaData.put("","1");
            else
                AutoInstallationMetaData.put("","0");
            payload.put("formFactorInstallation", "" + Utils.byte2hex(AutoInstallationMetaData.toString().getBytes()) + "");
            payload.put("methodName", EnterpriseConstants.METHOD_NAME_MAP.get(Integer.valueOf(1059)));

        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ in getAutoinstallationBO " + e.getLocalizedMessage());

        }
        LOG.info("Payload for auto download details : " + payload);
        return payload;
    }

    /**
     * Builds the authentication details: terminal id 1.3 and corporate id 91.2.1 from the database
     * entity, the registration object or the other package's configuration depending on
     * configuration, then transaction mode 1 in 4.32 and the serial chosen by getOAuthToken in
     * 2.1.
     */
    private static JSONObject authenticationdetails(String serialnumber) {
        LOG.info(" inside authenticationdetails");
        JSONObject request = new JSONObject();
        try {
            if(EcommConfiguration.isDatabaseSupport()) {
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                request.put("1.3", aesdkRegistrationData.getTerminalId());
                request.put("91.2.1", EcommConfiguration.getCorporateId());
            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("")) {
                request.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                request.put("91.2.1", EcommConfiguration.getCorporateId());
                LOG.info("" + EcommConfiguration.getAutoInstBO().getTerminalId());
            }
            else if(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
                request.put("1.3", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
                request.put("91.2.1", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId());
            }
            else{
                request.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                EcommConfiguration.getAutoInstBO().getTerminalId();
                request.put("91.2.1", EcommConfiguration.getCorporateId());
            }
            request.put("4.32", "1");//transaction mode
            request.put("2.1", serialnumber);
            request.put("93.1.67", "");
            request.put("75.30", "");

        } catch (Exception e) {
            LOG.error("{Ins-Utils}Ignore this warning Exception@ authenticationdetails : " + e.getMessage());
        }
        return request;
    }

    /**
     * Downloads one file over HTTPS with the stored access token, sent as token_type from
     * oauthresponse, a space, and the token. After emptying sourcedir it maps some known host
     * values to fixed host names, requests the file named by the FilePathDetails and FileName
     * headers, and writes it to sourcedir/fileName. Every IOException leads to a retry with a
     * fresh OAuth token until downloadRetryCount reaches autoinstallationRetry; with the default
     * of 5 that is six attempts in all. port must be numeric, since parseInt runs before the try.
     */
    public static boolean downLoadFileCurl(String downloadurl, String serverPath,
                                           String port, String fileName,String appName,
                                           String disableFlag,
                                           JSONObject oauthresponse) {
        boolean isDownloaded = false;
        LOG.info("{Ins-Utils}Inside downLoadFileCurl For MX");
        String Access_Token = EcommConfiguration.getAccess_Token();
        String authheader = Utils.getString(oauthresponse,"token_type")+ " " + Access_Token;
        int portno = Integer.parseInt(port);
        String destinationPath = EcommConfiguration.getConfigFilePath() + "sourcedir";
        deleteRecursive(new File(destinationPath));
        HttpsURLConnection connection = null;
        try {
            boolean uaturlzeoneflag = downloadurl.contains("");
            if (uaturlzeoneflag) {
                LOG.info("Received ULR");
            }else if(downloadurl.equals("")){
                downloadurl = "uat-primary.downloads.example";
                LOG.info("Received IP");
            }
            else if(downloadurl.equals("")){
                downloadurl = "uat-secondary.downloads.example";
                LOG.info("Received IP");
            }
            else if(downloadurl.equals("")||downloadurl.equals("")){
                downloadurl = "prod-primary.downloads.example";
                LOG.info("Received IP");
            }else {
                LOG.info("Data Not Received");
            }

            URL url = new URL("https", downloadurl, portno, "/auruspaydownloader/file/download/");
            LOG.info("URL :: " + url);

            connection = (HttpsURLConnection) url.openConnection();

            NewSerialHostConnectionManager.acceptMyCertificate(connection);
            connection.setRequestProperty("Authorization", authheader);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("FilePathDetails", serverPath);
            connection.setRequestProperty("FileName", fileName);
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(50000);
            connection.connect();
            LOG.info("responseCode is:::"+connection.getResponseCode( ));
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();
            InputStream inputStream;
            // For a status other than 200 the error body is read and dropped; for 400 and above
            // the later getInputStream call then throws IOException, as HttpURLConnection does,
            // and that leads into the retry handler.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+"--FILE DOWNLOADING STARTED::"+dtf.format(now));
            } else {
                inputStream = connection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringWriter writer = new StringWriter(connection.getContentLength() > 0 ? connection.getContentLength() : 2 * 1024);
                String line;
                while ((line = reader.readLine()) != null)
                    writer.append(line);
                writer.toString();
            }
            byte[] buffer = new byte[4096];
            // For one zone type nothing is written and false is returned once the request has been
            // made.
            if (EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
                return false;
            }
            File destFile = new File(destinationPath, fileName);
            destFile = destFile.getCanonicalFile();
            File parentFolder = destFile.getParentFile();
            if (!destFile.exists()) {
                destFile.mkdir();
            }
            LOG.warn(destFile.getCanonicalPath() + "");
            // As in downLoadFile, the canonical target must begin with sourcedir plus a separator,
            // with sourcedir taken as given.
            if (destFile.getCanonicalPath().startsWith(destinationPath + File.separator)) {
                if (parentFolder.isDirectory() || parentFolder.mkdirs()) {
                    try (OutputStream out = new FileOutputStream(destinationPath + File.separator + fileName)) {
                        int data = 0;
                        while ((data = connection.getInputStream().read(buffer)) != -1) {
                            out.write(buffer, 0, data);
                        }
                        out.close();
                        inputStream.close();
                    }
                    now = LocalDateTime.now();
                    LOG.info("COMPLETED Thread ID:: "+Thread.currentThread().getId()+"--FILE DOWNLOAD COMPLETED......!!--"+dtf.format(now));
                    isDownloaded = true;
                    downloadRetryCount = 0;
                }
                else {
                    LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                    throw new IOException("Could not extract or File does not exist ");
                }
            } else {
                LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                throw new IOException("Could not extract or File does not exist ");
            }
        } catch (IOException ex) {
           int responseCode = 0;
            LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" Exception in Download File Using Access Token " + ex.getLocalizedMessage());
            // The counter is compared before it is incremented: failures that find 0 to 4 retry,
            // and the failure that finds 5 resets it and returns false.
            if (downloadRetryCount++ >= autoinstallationRetry) {
                downloadRetryCount = 0;
                return false;
            }
            try {
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+"Exception while getting response code" + e.getLocalizedMessage());
            }
            // These statuses retry at once with a new token and return that result, skipping the
            // exception-type checks below.
            switch (String.valueOf(responseCode)) {
                case "401":
                case "402":
                case "403":
                case "406":
                case "404":
                    LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" Exception in DownloadFileUsingAccessToken communication [Communication Error] StatusCode : " + responseCode + " : " + ex.getLocalizedMessage());
                    String downloadedFileName = "";
                    downloadedFileName = "" + responseCode;
                    LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+" DownloadedFileName" + downloadedFileName);
                    isDownloaded = downLoadFileCurl(downloadurl, serverPath, port, fileName,appName,disableFlag,getOAuthToken());
                    LOG.info("Going to increse counter value @@@@@:: ");
                    LOG.info("Counter value after increase @@@@@:: " + downloadRetryCount);
                    return isDownloaded;

            }
            // The remaining branches differ only in what they log; each one retries with a new
            // token.
            if (ex instanceof  ProtocolException && connection !=null) {
                LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" Exception in DownloadFileUsingAccessToken communication [Communication Error] StatusCode : " + responseCode + " : " + ex.getLocalizedMessage());
                String downloadedFileName = "";
                downloadedFileName = "" + responseCode;
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+" DownloadedFileName" + downloadedFileName);
                isDownloaded = downLoadFileCurl(downloadurl, serverPath, port, fileName,appName,disableFlag,getOAuthToken());
            }
            else if (ex instanceof SocketTimeoutException) {
                String downloadedFileName = "";
                downloadedFileName = "" + responseCode;
                LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" [DownloadFileUsingAccessToken] Exception in Host communication[" + ex.getClass().getSimpleName() + "] : " + ex.getLocalizedMessage());
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+" DownloadedFileName" + downloadedFileName);
                isDownloaded = downLoadFileCurl(downloadurl, serverPath, port, fileName,appName,disableFlag,getOAuthToken());
            }
            else if (ex instanceof ConnectException || ex instanceof UnknownHostException || ex instanceof EOFException || ex instanceof ProtocolException ||
                    ex instanceof SSLHandshakeException || ex instanceof SocketException || connection == null) {
                String downloadedFileName = "";
                downloadedFileName = "" + responseCode;
                LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" [DownloadFileUsingAccessToken] Exception in Host communication[" + ex.getClass().getSimpleName() + "] : " + ex.getLocalizedMessage());
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+" DownloadedFileName" + downloadedFileName);
                isDownloaded = downLoadFileCurl(downloadurl, serverPath, port, fileName,appName,disableFlag,getOAuthToken());
            } else {
                String downloadedFileName = "";
                downloadedFileName = "" + responseCode;
                LOG.error("Current Thread ID:: "+Thread.currentThread().getId()+" [DownloadFileUsingAccessToken] Exception in Host communication[" + ex.getClass().getSimpleName() + "] : " + ex.getLocalizedMessage());
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+" DownloadedFileName" + downloadedFileName);
                isDownloaded = downLoadFileCurl(downloadurl, serverPath, port, fileName,appName,disableFlag,getOAuthToken());
            }
            return isDownloaded;
        }
        finally {
            if (connection != null) {
                connection.disconnect( );
            }
            }
        return isDownloaded;
    }

    /**
     * Installs an SSL socket factory from a new SSLContext initialized with null arguments, which
     * selects the default key and trust managers. AndroidUtils.isTLSv_1_2 picks the branch; if the
     * branch logged as TLS 1.3 fails, the shared flag is set to true and the method calls itself
     * once, so every later connection uses the other branch too. A failure in that other branch is
     * only printed, and the connection keeps its default factory.
     */
    public static void acceptMyCertificate(HttpsURLConnection conn) {

        if(AndroidUtils.isTLSv_1_2) {
            SSLContext sc;
            try {
                sc = SSLContext.getInstance("");
                sc.init(null, null, null);
                conn.setSSLSocketFactory(sc.getSocketFactory());
                LOG.info(EcommConfiguration.logKey+"Connection with TLS 1.2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            SSLContext sc;
            try {
                sc = SSLContext.getInstance("");
                sc.init(null, null, null);
                conn.setSSLSocketFactory(sc.getSocketFactory());
                LOG.info(EcommConfiguration.logKey+"Connection with TLS 1.3");
            } catch (Exception e) {
                e.printStackTrace();
                LOG.warn(EcommConfiguration.logKey+" TLS 1.3 is not Supported");
                AndroidUtils.isTLSv_1_2=true;
                LOG.info(EcommConfiguration.logKey+" Trying with TLS 1.2");
                acceptMyCertificate(conn);
            }
        }
    }

    /**
     * Downloads one file over HTTPS on port 443 and keeps it on disk and in ingMemoryData. appName
     * splits on / into a TID part and a file name; when the TID part equals the dummy TID, the
     * folder is serverPath plus that part, otherwise fileName splits the same way, so
     * folder/app.bin gives serverPath plus folder and app.bin. The file download flag chooses the
     * configuration folder, with size and name noted in phyMemoryData, or sourcedir with a memory
     * copy filled while writing. filesize must be numeric and a non-blank appName must contain a
     * /.
     */
    public static boolean downLoadFileCurlforIng(String downloadurl, String serverPath, String fileName, String appName, String disableFlag, String filesize, JSONObject oauthresponse) {
        LOG.info("{Ins-Utils}Inside downLoadFileCurlforIng");
        // create directories
        String destinationPath = EcommConfiguration.getConfigFilePath() + "sourcedir";
        deleteRecursive(new File(destinationPath));

        String dummytid = EcommConfiguration.getAutoInstBO().getCctDummyTid();
        setFileSize(Long.parseLong(filesize));

        String authheader = "";
        String Access_Token = EcommConfiguration.getAccess_Token();
        authheader = Utils.getString(oauthresponse,"token_type")+ " " + Access_Token;
        int portno = 443;
        String[] parts = null;
        String  prtofdummytid = null;
        String  prtofnondummytid = null;

        if (StringUtils.isNotBlank(appName) && appName != null ) {
            parts = appName.split("/");
            prtofdummytid = parts[0];
            prtofnondummytid = parts[1];
        }
        HttpsURLConnection connection = null;
        InputStream in = null;byte[] buffer = null;
        try {
            URL url = new URL("https", downloadurl, portno, "/auruspaydownloader/file/download");
            String destpathforapps = "";
            if (prtofdummytid != null && prtofdummytid.equalsIgnoreCase(dummytid))
            {
                destpathforapps = serverPath + prtofdummytid;
            }
            else {
                String[] parts1 = fileName.split("/");
                String fileFolder = parts1[0];
                prtofnondummytid = parts1[1];
                destpathforapps = serverPath + fileFolder;
            }

            //Connect to Server
            connection = (HttpsURLConnection) url.openConnection( );
            NewSerialHostConnectionManager.acceptMyCertificate(connection);
            connection.setRequestProperty("Authorization", authheader);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("FilePathDetails", destpathforapps);
            connection.setRequestProperty("FileName", prtofnondummytid);
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(50000);
            connection.connect( );
            LOG.info("responseCode is:::"+connection.getResponseCode( ));
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();
            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                in = connection.getErrorStream( );
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringWriter writer = new StringWriter(connection.getContentLength( ) > 0 ? connection.getContentLength( ) : 2 * 1024);
                String line;
                while ((line = reader.readLine( )) != null) {
                    writer.append(line);
                }
                String error = writer.toString( );
                LOG.info("ERROR response ::" + error);
            } else {
                in = connection.getInputStream( );
                LOG.info("Current Thread ID:: "+Thread.currentThread().getId()+"--FILE DOWNLOADING STARTED::"+dtf.format(now));
            }
            now = LocalDateTime.now();
            buffer = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream( );
            if(!EcommConfiguration.getFileDownload_flag().equalsIgnoreCase("")) {
                LOG.info("{Ins-Utils}Alert: File download started at POS Physical location ");

                try {
                    BufferedInputStream bis = new BufferedInputStream(in);
                    try (OutputStream out = new FileOutputStream(EcommConfiguration.getConfigFilePath() + File.separator + prtofnondummytid)) {
                        int data = 0;
                        while ((data = connection.getInputStream( ).read(buffer)) != -1) {
                            out.write(buffer, 0, data);
                        }
                        out.close( );
                        in.close( );
                        LOG.info("COMPLETED Thread ID:: "+Thread.currentThread().getId()+"--FILE DOWNLOAD COMPLETED......!!--"+dtf.format(now));
                    }
                } catch (Exception e) {
                    LOG.error("Exception @downloadMultiPleFile at physical location : " + e.getMessage());
                    return false;
                }finally {
                    // Waits two seconds before inspecting the written file and reading its bytes
                    // back into ingMemoryData.
                    Thread.sleep(2000);
                    LOG.info("{Ins-Utils}** POS - FILE PARAMETERS AFTER DOWNLOADING THE FILE FROM THE REMOTE LOCATION ** ");
                    File pathf = new File(EcommConfiguration.getConfigFilePath() + File.separator + prtofnondummytid);
                    Path path = Paths.get(EcommConfiguration.getConfigFilePath() + File.separator + prtofnondummytid);
                    LOG.info("{Ins-Utils}Is File Readable : "+Files.isReadable(path)+ " Is File Executable : "+Files.isExecutable(path)+" Is File Writable :  "+Files.isWritable(path) );
                    LOG.info("{Ins-Utils}Downloaded File Size is : "+Files.size(path));
                    phyMemoryData.put("fileSize",filesize);
                    phyMemoryData.put("fileName",prtofnondummytid);
                    byte[] fileBytes = Files.readAllBytes(pathf.toPath());
                    ingMemoryData.put(prtofnondummytid, fileBytes);
                }
                LOG.info("{Ins-Utils}" + prtofnondummytid + " file Download successfully and total file size in bytes is :: " + phyMemoryData.get("fileSize"));
                // Both sides come from the same filesize string, the second through parseLong, so
                // they differ only when parseLong normalizes the text, as with +100 or 0100.
                if (phyMemoryData.get("fileSize").equals(String.valueOf(getFileSize()))) {
                    LOG.info("{Ins-Utils}Remote location file size and downloaded file size is same");
                } else {
                    LOG.info("{Ins-Utils}Remote location file size and downloaded file size is different");
                }
                for (String storedValue : phyMemoryData.values()) {
                    String extension = "";
                    if (!storedValue.equals(prtofnondummytid)) {
                        continue;
                    }
                    LOG.info("{Ins-Utils}File Name : " + storedValue);
                    // The extension is the text after the last dot unless that dot is the first
                    // character: app.bin gives bin, while .bin and a name without a dot give
                    // nothing.
                    if (storedValue.lastIndexOf(".") != -1 && storedValue.lastIndexOf(".") != 0) {
                        extension = storedValue.substring(storedValue.lastIndexOf(".") + 1);
                    }
                    LOG.info("{Ins-Utils}File Extension : " + extension);
                }
            }else {
                try {
                    LOG.info("{Ins-Utils}In memory data creation started ");
                    new File(destinationPath).mkdirs(); // deleted with its files at the start
                    try (OutputStream out = new FileOutputStream(destinationPath + File.separator + prtofnondummytid)) {
                        int data = 0;
                        while ((data = connection.getInputStream( ).read(buffer)) != -1) {
                            out.write(buffer, 0, data);
                            baos.write(buffer, 0, data);
                        }
                        out.close( );
                        in.close( );
                    }
                    ingMemoryData.put(prtofnondummytid, baos.toByteArray( ));

                } catch (Exception e) {
                    LOG.error("Exception @downloadMultiPleFile at In memory Data creation : " + e.getMessage());
                    return false;
                }
                finally {
                    LOG.info("{Ins-Utils}In memory data creation Done file size : " + ingMemoryData.size()+" , File Name : "+prtofnondummytid);
                }
            }
            return true;

        } catch (SSLException ex) {
            ex.printStackTrace( );
        } catch (Exception ex) {
            ex.printStackTrace( );
            LOG.error("Exception: " + Thread.currentThread().getId() + ex);
        } finally {
            if (connection != null) {
                connection.disconnect( );
            }
        }
        return false;
    }

 /**
  * Scans the configuration folder for a sub-folder named like the model, ignoring case, and
  * records the paths of files that pass its name checks through setOgzFile and setOsName1. When
  * several files match, the last one listed wins, and File.listFiles gives no fixed order. The
  * configuration path must be an existing folder, because listFiles otherwise returns null and the
  * loop throws.
  */
 public static void setFilesPath(){
        //Get ConfigLocation
        String directoryPath = EcommConfiguration.getConfigFilePath();
        File diectoryFile = new File(directoryPath);
        //Get list of files
        File[] directoryFiles = diectoryFile.listFiles();

        for( File eachFile:directoryFiles ){
            if(eachFile.isDirectory() && eachFile.getName().equalsIgnoreCase(EcommConfiguration.getModelName())) {
                LOG.info("{Ins-Utils}Ingenico device " + EcommConfiguration.getModelName() + " installation files found at property file location" );
                String Fofolder = eachFile.getName();   //Get the Folder name to correcty create the OS file name
                File diectoryFilesInsideFoFolderName = new File(directoryPath + File.separator + Fofolder);
                File[] fileListnew = diectoryFilesInsideFoFolderName.listFiles();
                for(File eachFile1:fileListnew ){
                    if(eachFile1.isFile()) {
                        if(eachFile1.getName().contains("")) {  // Get Application file name
                            String FileName = eachFile1.getName();
                            String InstPath = directoryPath + File.separator + Fofolder + File.separator +FileName;
                            setOgzFile(InstPath);
                            LOG.info("{Ins-Utils}"+FileName+" file found at at property file location and path is : " + InstPath);
                        }
                        if(eachFile1.getName().contains("") && eachFile1.getName().contains(""))   //Get OS file name
                        {
                            String FileName = eachFile1.getName();
                            String OSPath = directoryPath + File.separator + Fofolder +  File.separator + FileName ;  //Create complete OS file path including File name.
                            setOsName1(OSPath);
                            LOG.info("{Ins-Utils}"+FileName+" OS file found at at property file location and OS path is : " + OSPath);
                        }
                    }
                }
            }
        }
 }

    /**
     * Starts an upgrade download from reply fields: 71.3.6 is the host, 71.3.8 the server path,
     * 71.3.5 the file name and 71.3.4 the app name, with disable flag 00. One zone type uses
     * downLoadFileCurl with port 71.3.7; the other uses downLoadFileCurlforIng, which connects on
     * port 443 and takes a file size field instead.
     */
    public static boolean downloadfileOauth(JSONObject oauthresponse,JSONObject response ) {
        //Send Request For Download
        boolean isdownloadStatus = false;
        if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
            LOG.info("Inside mx applicationdownload using CURL for Upgrade");
            isdownloadStatus = downLoadFileCurl(Utils.getString(response, "71.3.6"), Utils.getString(response, "71.3.8"), Utils.getString(response, "71.3.7"), Utils.getString(response, "71.3.5"), Utils.getString(response, "71.3.4"), "00",oauthresponse);
        } else {
            LOG.info("Inside ingenico applicationdownload using CURL for Upgrade");
            isdownloadStatus = downLoadFileCurlforIng(Utils.getString(response, "71.3.6"), Utils.getString(response, "71.3.8"), Utils.getString(response, "71.3.5"), Utils.getString(response, "71.3.4"), "00",Utils.getString(response, ""),oauthresponse);
        }
        return isdownloadStatus;
    }
}
