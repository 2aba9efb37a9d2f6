/*
 * Installs and checks an application on a terminal reached through an IntrManager port.
 * initInstallation drives the MX_2 and ADK_3 flow: it probes the terminal with checkPedApplication
 * and checkXver, whose replies parseXverResponse turns into serialNumber, modelName and
 * isAppInstalled. It then updates registration records, fetches a dummy TID, pushes the package
 * with pushShield or pushShieldOauth, and probes again. A push downloads the file and opens
 * download mode with enableDownLoadMode; for MX_2 it also runs an external tool through
 * commandBuilder and installFile. Progress is kept in the InstallationUtils matrix, in fields of
 * the shared instance and in static fields.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.adk.bo.AdditionalInfo;
import com.dorterio.adk.bo.FileDownloaderRequest;
import com.dorterio.adk.bo.FileDownloaderRequestBo;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ADKInstallationManager {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ADKInstallationManager");
    private static final String LOGKEY = "";
    /**
     * Eagerly built shared instance returned by getInstance. The instance fields below carry state
     * from one call to the next, so callers that want that state must use this object.
     */
    private static final ADKInstallationManager instance = new ADKInstallationManager();
    /**
     * Read once, at class load, from the file.encoding system property.
     */
    public static String defaultFileEncoding = System.getProperty("file.encoding");
    /**
     * Caps the recursive retries in pushShield. With 10, one failing chain runs the push at most
     * 11 times: the first call plus ten retries.
     */
    private static final int THRESHOLD = 10;
    /**
     * Counts pushShield retries in the current chain. Only the deepest call of a chain reaches the
     * reset at the end of pushShield, so the next top-level call starts again from zero.
     */
    private volatile int pushRetries = 0;
    /**
     * Encoding captured when the instance is built. initInstallation and installADKFile switch to
     * ISO-8859-1 and restore this value in their finally blocks.
     */
    private final String defaultEncoidng = System.getProperty("file.encoding");
    /**
     * initInstallation sets this to false after its first terminal probe.
     */
    public boolean checkAda = true;
    public boolean adaStatus;
    /**
     * parseXverResponse sets this to false when it parses device details and to true when it sees
     * the application. revertInstallation sets it to true after a successful tool run.
     */
    public boolean pushStatus;
    /**
     * Filled from the "Serial" field of a GetDeviceDetailsResponse. initInstallation chooses its
     * branch on whether this is blank.
     */
    private volatile String serialNumber;
    /**
     * Passed to InstallationUtils.getDummyTid together with serialNumber, modelName and ffCode.
     */
    private volatile String instSerNo = "";
    /**
     * checkXver runs attempts * 5 probe passes, each waiting up to 40 s. The default of 6 gives 30
     * passes, about 20 minutes. Once installationStep is above zero the value becomes 9, giving 45
     * passes, about 30 minutes.
     */
    private volatile int attempts = 6;
    /**
     * Static, so every caller sees the last "Model" value parsed. getAppName also returns it as
     * the application name for MX_2.
     */
    private volatile static String modelName = "";
    private volatile static String osversion = "";
    /**
     * Set by initInstallation to "20" for PED app type "A", or to "15" after a successful probe in
     * MX_2 or ADK_3. It is sent with every asset alert.
     */
    private volatile static String ffCode = "";
    /**
     * Counts successful MX_2 pushes recorded by incrementAttempts. Any value above zero raises
     * checkXver's attempts to 9.
     */
    private volatile int installationStep = 0;
    private volatile int osVersion;
    /**
     * In the code shown, only parseXverResponse assigns this field, and only the value true.
     */
    public volatile boolean isAppInstalled;

    public static ADKInstallationManager getInstance() {
        return instance;
    }

    public static String getFfCode() {
        return ffCode;
    }


    public static void setFfCode(String ffCode) {
        ADKInstallationManager.ffCode = ffCode;
    }


    /**
     * @return the modelName
     */
    public static String getModelName() {
        return modelName;
    }


    public static void setModelName(String modelName) {
        ADKInstallationManager.modelName = modelName;
    }


    public static String getOsversion() {
        return osversion;
    }


    public static void setOsversion(String osversion) {
        ADKInstallationManager.osversion = osversion;
    }


    /**
     * Reads the terminal id from the CCT registration entity when database support is on. The
     * result is "" when support is off, or when any exception occurs, including a null entity. A
     * null id is returned as it is; callers test the result with StringUtils.isBlank, which treats
     * null as blank.
     */
    public static String getDummyTid() {
        try {
            if (EcommConfiguration.isDatabaseSupport()) {
                LOG.info("Getting dummy terminal id from database");
                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService
                    .getAESDKRegistrationData("CCTRegistrationEntity");
                return cctRegistrationEntity.getCctterminalId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param intrManager
     * @return Installation Status
     */
    public String initInstallation(IntrManager intrManager) {

        // Stays "SUCCESS" unless a branch overwrites it. A zone other than MX_2 or ADK_3 passes
        // every check and returns this value without doing any work.
        String status = "SUCCESS";
        try {
            // The installation config is checked before anything else, so a missing config ends
            // the call before the zone is read.
            if (InstallationUtils.getInstallationConfig() == null) {
                status = "UNABLE TO ACCOMPLISH  INSTALLATION PROPERTY FILE IS MISSING";
                LOG.info("UNABLE TO ACCOMPLISH  INSTALLATION PROPERTY FILE IS MISSING");
            } else if (EcommConfiguration.getZoneType().equalsIgnoreCase("MX_2")
                || EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_3")) {

                LOG.info("******Serial AutoInstallation Started******");

                // If this lookup yields null, the getRegistrationStatus call below throws, and the
                // catch block returns the exception status.
                AESDKRegistrationDataEntity aesdkRegistrationData = (AESDKRegistrationDataEntity) ADKDataBaseService
                    .getAESDKRegistrationData("AESDKRegistrationDataEntity");

                if (StringUtils.equalsIgnoreCase(aesdkRegistrationData.getRegistrationStatus(), "Y")) {
                    CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService
                        .getAESDKRegistrationData("CCTRegistrationEntity");
                    /**
                     * updateCorpIdinDatabase
                     */
                    String corporateId = cctRegistrationEntity.getCctcorporateId();
                    LOG.info("corporateId: " + corporateId);
                    // An existing corporate id is kept and only logged. The configured id is saved
                    // only when the stored one is blank, null or empty.
                    if (StringUtils.isNotBlank(corporateId))
                        LOG.error(" Existing corporateId: is not blank " + corporateId);
                    else {
                        LOG.info(" Existing corporateId: is blank " + corporateId);
                        LOG.info(" Storing " + EcommConfiguration.getCorporateId()
                            + " into database as corp id");
                        cctRegistrationEntity.setCctcorporateId(EcommConfiguration.getCorporateId());
                        ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);
                    }

                    boolean isInstall = false;
                    int count = 0;

                    // Marks matrix slot 0 as "1" before the first probe.
                    InstallationUtils.updateMatrix(0, "1");
                    // This probe can block for a long time, because checkXver waits up to 40 s on
                    // each pass. It also fills serialNumber and modelName when the terminal
                    // returns device details.
                    isInstall = checkPedApplication(intrManager, 1);
                    checkAda = false;

                    // Every later step runs under ISO-8859-1. The finally block restores
                    // defaultEncoidng even when the method returns early from inside the try.
                    InstallationUtils.changeFileEncoding("ISO-8859-1");

                    // Worked cases: app type "A" gives "20" even if the probe failed. Another app
                    // type with a successful probe in MX_2 or ADK_3 gives "15". Another app type
                    // with a failed probe leaves ffCode at its previous value.
                    if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "A")) {
                        ffCode = "20";
                    } else if (isInstall && EcommConfiguration.getZoneType().equalsIgnoreCase("MX_2")) {
                        ffCode = "15";
                    } else if (isInstall && EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_3")) {
                        ffCode = "15";
                    }

                    if (!isInstall) {
                        status = "UNABLE TO ACCOMPLISH  APPLICATION VERSION FETCH";
                        LOG.info("UNABLE TO ACCOMPLISH  APPLICATION VERSION FETCH");
                    } else if (isAppInstalled) {
                        LOG.info("Application is Present in The Device");
                    } else {

                        LOG.info("##### Application is Not Present in The Device #####");
                        // For a known serial, the registration record is reset: the new serial and
                        // the configured corporate id are stored, and store id and terminal id are
                        // cleared. Matrix slots 3, 5 and 6 are then set to "0".
                        if (StringUtils.isNotBlank(serialNumber)) {
                            InstallationUtils.deleteTaveFile();
                            CCTRegistrationEntity cctRegistrationMappingdebt = (CCTRegistrationEntity) ADKDataBaseService
                                .getAESDKRegistrationData("CCTRegistrationEntity");
                            cctRegistrationMappingdebt.setCctSerialNumber(serialNumber);
                            cctRegistrationMappingdebt.setCctstoreId("");
                            cctRegistrationMappingdebt.setCctcorporateId(EcommConfiguration.getCorporateId());
                            cctRegistrationMappingdebt.setCctterminalId("");
                            ADKDataBaseService.saveCCTRegistrationData(cctRegistrationMappingdebt);
                            EcommConfiguration.setSerialNumber(serialNumber);
                            InstallationUtils.updateMatrix(3, "0");
                            InstallationUtils.updateMatrix(5, "0");
                            InstallationUtils.updateMatrix(6, "0");
                            ADKUtilities.displayRequest(intrManager, "10002");

                            /**
                             * Get dummy Tid for registration
                             */
                            if (StringUtils.isBlank(getDummyTid())) {
                                if (InstallationUtils.getDummyTid(serialNumber, modelName, instSerNo, ffCode)) {
                                    InstallationUtils.updateMatrix(4, "0");
                                } else {
                                    // Failed to get dummy TID
                                    InstallationUtils
                                        .sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                                            "101", "016", "DUMMY TID NOT AVAILABLE", modelName, 0));
                                }
                            } else {
                                LOG.info(" Dummy TID is Present");
                            }
                        }

                        // With no serial parsed, display 10003 is shown and the status stays
                        // "SUCCESS".
                        if (StringUtils.isBlank(serialNumber)) {
                            ADKUtilities.displayRequest(intrManager, "10003");
                            LOG.info("************ Already device Installation is Completed but device is in waiting state******************");
                        } else if (StringUtils.isBlank(getDummyTid())) {
                            ADKUtilities.displayRequest(intrManager, "10004");
                            status = "DUMMY TID NOT AVAILABLE CCT REGISTRATION";
                            LOG.info("************ Dummy TID is Unavailabel For The Device******************");
                        } else if (!isAppInstalled && intrManager.isAutoInstFlow()) {
                            boolean instStatus = isInstall;

                            // The push runs only while matrix slot 3 is "0". When the slot holds
                            // another value, the push is skipped and instStatus keeps isInstall's
                            // value, so the flow goes straight to the re-probe check.
                            if (isInstall && InstallationUtils.getMatrix()[3].equals("0")) {

                                // Both branches return a boolean. The OAuth path hands a failed
                                // push on to pushShield, so either branch can end in the non-OAuth
                                // retries.
                                if (EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {
                                    instStatus = pushShieldOauth(intrManager);
                                } else {
                                    instStatus = pushShield(intrManager);
                                }
                                LOG.info(" After Pushing Status is " + instStatus);

                                if (!instStatus) {
                                    status = "UNABLE TO ACCOMPLISH  APPLICATIN INSTALLATION";
                                }
                                // Waits a fixed 420000 ms (7 minutes) after every push, whether it
                                // succeeded or failed, before the terminal is probed again.
                                Thread.sleep(420000L);
                                LOG.info(status);

                            }

                            // The re-probe runs only when matrix slot 4 is "0". Slot 4 is set to
                            // "0" above when a dummy TID was fetched in this call. In any other
                            // case the result is forced to false.
                            if (instStatus && InstallationUtils.getMatrix()[4].equals("0")) {

                                instStatus = checkPedApplication(intrManager, 1);
                            } else {
                                instStatus = false;
                            }

                            if (instStatus) {
                                LOG.info("Successfully Device Up with the Application Installation");
                                // Waits on this instance's monitor at most 20 times 40 s, 800 s in
                                // all, while slot 4 stays "0". A notify on this object wakes the
                                // loop early, and it then re-checks the slot. The return below
                                // still runs the finally block.
                                while (count < 20 && InstallationUtils.getMatrix()[4].equals("0")) {
                                    synchronized (this) {
                                        this.wait(40000);
                                        count++;
                                    }
                                }

                                LOG.info("Autoinstallation Successfull");
                                return status;
                            }
                            else {
                                // A failed push or a failed re-probe both end here with display
                                // 10010.
                                ADKUtilities.displayRequest(intrManager, "10010");
                                status = "UNABLE TO ACCOMPLISH  CCT REGISTRATION";
                                LOG.info("UNABLE TO ACCOMPLISH  CCT REGISTRATION");
                            }
                        }
                    }

                } else {
                    LOG.info("UNABLE TO ACCOMPLISH  AESDK REG IS NOT DONE");
                    status = "UNABLE TO ACCOMPLISH  AESDK REG IS NOT DONE";
                }

            }

        } catch (Exception e) {
            status = "UNABLE TO ACCOMPLISH  EXCEPTION";
            LOG.error("Exception @ initInstallation", e);
        } finally {
            InstallationUtils.changeFileEncoding(defaultEncoidng);
        }
        LOG.info("******Serial AutoInstallation End******" + status);
        return status;
    }

    /**
     * @param intrManager
     * @return installation status
     */
    private boolean pushShieldOauth(IntrManager intrManager) {

        // Follows the same steps as pushShield, plus an OAuth token request before the download.
        // On failure it makes no retries of its own and returns whatever pushShield returns.
        LOG.info("Inside PushShield O-Auth");
        boolean isInst = false;

        try {
            JSONObject response = null;
            // The request carries serialNumber, the fixed "15" and getAppName(). getAppName yields
            // modelName only for MX_2 and "" for other zones.
            response = InstallationUtils.sendDummyTemplateDownloadDetailsrequest(InstallationUtils.makePayLoad(1058,
                InstallationUtils.getISODummyTemplateRequest(serialNumber, "15", getAppName())));
            LOG.info(" Dummy Template Download Details Response ::" + response);

            // A response holding "formFactorInstallation" is unwrapped by getPlainPayload before
            // any field is read. Other responses are read as they are.
            if (response != null && response.has("formFactorInstallation")) {
                response = InstallationUtils.getPlainPayload(response);
            }

            // Only a value of "000" under key "72.2" goes on. Any other value sends the 08/000
            // alert, skips the fallback and returns false.
            if (!Utils.getString(response, "72.2").equalsIgnoreCase("000")) {

                InstallationUtils.sendAsssetAlert(
                    InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
                        "000", "DUMMY TEMPLATE DETAILS NOT RECEIVED", modelName, 2));
                LOG.info(" Dummy Template Download Details Not Available");
            } else {
                // Dummy Template Details Received Successfully
                InstallationUtils.sendAsssetAlert(
                    InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
                        "011", "AESDK RECEIVED DUMMY TEMPLATE DETAILS", modelName, 2));

                // When checkTemplatePresent fails, the method shows display 10005, isInst stays
                // false, and the push-failure branch below runs.
                if (InstallationUtils.checkTemplatePresent(serialNumber, modelName)) {

                    // OAUTH TOKEN
                    if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
                        // The token call is made only to build this log line. Its result is not
                        // kept in a variable.
                        LOG.info("request send to  get access token - oauthresponse ::: " + InstallationUtils.getOAuthToken());
                    }

                    ADKUtilities.displayRequest(intrManager, "10006");

                    InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                        "00", "013", "AESDK GOING FOR APPLICATION DOWNLOAD", modelName, 2));

                    LOG.info(" Clearing Map For Download ");
                    // The in-memory map from InstallationUtils is emptied before each download.
                    InstallationUtils.getIngMemoryData().clear();

                    ADKUtilities.displayRequest(intrManager, "10007");

                    // All download arguments are read from the response by key. The value under
                    // "71.3.5" is reused as the file name for enableDownLoadMode and
                    // commandBuilder.
                    if (InstallationUtils.downLoadFile(Utils.getString(response, "71.3.6"),
                        Utils.getString(response, "71.3.10"),
                        Utils.getString(response, "71.3.11"),
                        Utils.getString(response, "71.3.8"),
                        "22", Utils.getString(response, "71.3.5"),
                        "00")) {

                        // DOWNLOAD SUCCESS
                        ADKUtilities.displayRequest(intrManager, "10008");
                        InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                            "00", "010", "APPLICATION DOWNLOAD SUCCESSFULLY", modelName, 2));

                        if (enableDownLoadMode(intrManager, Utils.getString(response, "71.3.5"))) {

                            InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                                "00", "011", "AESDK PUSHING APPLICATION", modelName, 2));

                            // Only MX_2 runs the external tool. enableDownLoadMode returns true
                            // for MX_2 after an ACK and for ING_2 without contacting the terminal,
                            // so in practice the else branch is reached only in ING_2.
                            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {

                                LOG.info(" Initiated The MX installation With File "
                                    + Utils.getString(response, "71.3.5"));
                                isInst = installFile(commandBuilder(
                                    Utils.getString(response, "71.3.5"), 0), intrManager);
                            }
                            else {
                                isInst = true;
                            }

                        }
                        // Unable to enable CCT Download Mode
                        else {
                            LOG.info("Unable To Enable Download Mode");
                        }

                    }

                    // DOWNLOAD_FAILED
                    else {
                        ADKUtilities.displayRequest(intrManager, "10009");
                        LOG.info(" Application Download Failed ");
                    }
                } // Template Not Available
                else {
                    ADKUtilities.displayRequest(intrManager, "10005");
                    LOG.info("Application is Not available For Download");
                }

                // A successful push sets matrix slot 3 to "1" and sends the 00/012 alert.
                // incrementAttempts then raises installationStep for MX_2.
                if (isInst) {
                    LOG.info("Matrix status changed for shield");
                    InstallationUtils.updateMatrix(3, "1");

                    InstallationUtils
                        .sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                            "00", "012", "PUSH APPLICATION SUCCESSFUL", modelName, 2));
                    incrementAttempts(isInst);
                } else {

                    InstallationUtils.sendAsssetAlert(
                        InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
                            "017", "APPLICATION PUSHING FAILED", modelName,
                            2));
                    LOG.info("Application Installation Failed  Retrying the installation ");
                    // A failed OAuth push falls back to the non-OAuth pushShield. The chain ends
                    // only when a push succeeds, when the template details lack 72.2 = "000",
                    // when an exception is caught, or when the retry limit is reached.
                    return pushShield(intrManager);

                }

            }

        } catch (Exception e) {
            // An exception ends the method with false and does not hand off to pushShield.
            LOG.error(" Ignore this Warning Exception @ pushShield", e);
        }

        LOG.info("instStatus ::: " + isInst);
        return isInst;
    }

    /**
     * @param intrManager
     * @param stepNo
     * @return PedApplicationStatus
     */
    private boolean checkPedApplication(IntrManager intrManager, int stepNo) {

        // Opens the PED socket only when the manager reports no connection, then checks again
        // before probing. MX_2 and ADK_3 both use checkXver. Another zone, a port that stays
        // closed, or an exception all give false.
        LOG.info(" CheckingPedApplication With" + attempts);
        boolean apppresent = false;
        try {
            if (!intrManager.checkConnectivityStatus())
                intrManager.createPEDSocket();

            if (intrManager.checkConnectivityStatus()) {
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {
                    apppresent = checkXver(intrManager);
                } else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "ADK_3")) {
                    apppresent = checkXver(intrManager);
                } else {
                    LOG.info(" Invalid Zone Configured");
                }
            } else {
                LOG.info(" Port Is not Opened");
            }

        } catch (Exception e) {
            LOG.error("Exception @ checkStatus", e);
        }

        return apppresent;

    }

    /**
     * @param intrManager
     * @return ApplicationStatus
     */
    public boolean checkXver(IntrManager intrManager) {

        // Each pass creates a fresh monitor and registers it with intrManager before writing the
        // device-details command. A notify sent when the reply arrives therefore reaches the
        // object this pass waits on. A wait that times out does not throw, and the response held
        // at that moment is parsed.
        int i = 0;
        boolean status = false;
        try {
            LOG.info("Installation Step ::: " + installationStep);
            if (installationStep > 0) {
                // Once raised to 9, attempts keeps that value for later probes as well.
                attempts = 9;
            }
            // The loop stops as soon as parseXverResponse returns true. A reply carrying only
            // device details returns false, so such replies keep the loop running until the pass
            // limit is reached.
            while (i < (attempts * 5) && !status) {

                Object mObject = new Object();
                intrManager.setmObject(mObject);
                intrManager.writeToPort(ADKUtilities.getDeviceDetails(), 5);
                LOG.info("XVER Command Written");

                // wait for the terminal to answer
                try {
                    synchronized (mObject) {
                        mObject.wait(40000);
                    }
                } catch (Exception e) {
                    LOG.error("Exception : " + e.getMessage());
                }

                status = parseXverResponse(intrManager.getCctResponse());
                i++;
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ checkXver", e);
        }

        return status;
    }

    /**
     * Parses the JSON between the STX and ETX markers. Device details store Serial and Model and
     * give false. A marker-framed reply with the application reported present by ADKSerialManager
     * or ADKHybridSerialManager gives true. Example: "<<STX>>{\"ACK\":{}}<<ETX>>" with the app
     * present returns true.
     */
    public boolean parseXverResponse(final String response) {

        boolean status = false;
        LOG.info("parseXverResponse : " + response + " "
            + (ADKSerialManager.isApppresent() || ADKHybridSerialManager.isApppresent()));
        try {
            if (StringUtils.isNotBlank(response)) {

                // Text without both markers, or framed content that is not JSON, makes the
                // constructor below throw. The catch then returns false, so the app-present branch
                // also needs framed content that parses as JSON.
                String jsonStr = StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>");
                JSONObject jsonObject = new JSONObject(jsonStr);

                if (jsonObject.has("GetDeviceDetailsResponse")) {
                    JSONObject deviceDetails = jsonObject.optJSONObject("GetDeviceDetailsResponse");
                    if (deviceDetails != null) {

                        deviceDetails.optString("OS");
                        serialNumber = deviceDetails.optString("Serial");
                        // modelName is static, so this overwrite is visible to getModelName
                        // callers and to getAppName.
                        modelName = deviceDetails.optString("Model");
                        status = false;
                        pushStatus = false;

                    }

                } else if ((StringUtils.contains(response, "ETX") || StringUtils.contains(response, "STX"))
                    && (ADKSerialManager.isApppresent() || ADKHybridSerialManager.isApppresent())) {
                    isAppInstalled = true;
                    LOG.info("######### parseXverResponse ######### isAppInstalled Status:" + isAppInstalled);
                    status = true;
                    pushStatus = true;

                }
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ parseResponse", e);
            return false;
        }
        return status;
    }

    /**
     * @param status
     */
    public void incrementAttempts(final boolean status) {

        // Only a true status in the MX_2 zone advances installationStep. A false status is only
        // logged.
        LOG.info("Inside incrementAttempts ");
        if (status) {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {
                installationStep++;
            }

            LOG.info(" Installation Step ::" + installationStep);
        } else {
            LOG.info("Installation Status Failed");
        }

    }

    /**
     * Builds the argument list for the external tool: the executable path for the current OS, a
     * port flag and the baud rate. MX_2 adds the timeout, "-c", "-i" and the file name. Any
     * exception gives null, which installFile turns into false.
     */
    public String[] commandBuilder(String fileName, int appDetails) {
        List<String> list = null;
        String[] args = null;
        try {
            list = new ArrayList<>();

            if (!StringUtils.contains(System.getProperty("os.name").toLowerCase(), "windows")) {
                list.add(EcommConfiguration.getConfigFilePath()
                    + EnterpriseConstants.LINUX_EXE_DIR);
                list.add("-p" + Utils.getComPort());
            } else {
                list.add(EcommConfiguration.getConfigFilePath()
                    + EnterpriseConstants.WINDOWS_EXE_DIR);
                // On Windows the port flag takes the last two characters of the port name when
                // they are numeric, otherwise the last one. Example: "COM12" gives "-p12"; for
                // "COM3", "M3" is not numeric, so the result is "-p3".
                if (StringUtils.isNumeric(StringUtils.substring(Utils.getComPort(),
                    Utils.getComPort().length() - 2))) {
                    list.add(
                        "-p" + StringUtils.substring(Utils.getComPort(), Utils.getComPort().length() - 2));
                } else {
                    list.add(
                        "-p" + StringUtils.substring(Utils.getComPort(), Utils.getComPort().length() - 1));
                }
            }

            list.add("-b115200");
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {
                list.add("-t1800");
                list.add("-c");
                list.add("-i");
                list.add(fileName);
            }
            LOG.info("Command for DDL.exe is  : : " + list);
            // The array is sized to the list, so toArray fills and returns this same array.
            args = new String[list.size()];
            args = list.toArray(args);

            /**
             * Converting list into String Array
             */
            return list.toArray(args);

        }

        catch (Exception e) {
            LOG.error("Ignore this Warning Exception @  comandBuilder", e);
            e.printStackTrace();
        }
        return args;
    }

    public boolean isAdastatus() {
        return adaStatus;
    }

    public void setAdastatus(boolean adastatus) {
        this.adaStatus = adastatus;
    }

    /**
     * Fetches template details, downloads the file, opens download mode and, for MX_2, runs the
     * external tool. Each failure after the "000" check retries recursively until pushRetries
     * reaches THRESHOLD. A missing "000" or an exception ends the chain at once with false.
     */
    public boolean pushShield(IntrManager intrManager) {

        boolean instStatus = false;
        try {
            JSONObject response = null;
            response = InstallationUtils.sendDummyTemplateDownloadDetailsrequest(InstallationUtils.makePayLoad(1058,
                InstallationUtils.getISODummyTemplateRequest(serialNumber, "15", getAppName())));
            LOG.info(" Dummy Template Download Details Response ::" + response);


            if (response != null && response.has("formFactorInstallation")) {
                response = InstallationUtils.getPlainPayload(response);
            }

            // A response without "000" under "72.2" sends the 08/000 alert and falls through to
            // the reset and return with false, without retrying.
            if (!Utils.getString(response, "72.2").equalsIgnoreCase("000")) {

                InstallationUtils.sendAsssetAlert(
                    InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
                        "000", "DUMMY TEMPLATE DETAILS NOT RECEIVED", modelName, 2));
                LOG.info(" Dummy Template Download Details Not Available");
            } else {
                // Dummy Template Details Received Successfully
                InstallationUtils.sendAsssetAlert(
                    InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
                        "011", "AESDK RECEIVED DUMMY TEMPLATE DETAILS", modelName, 2));

                if (InstallationUtils.checkTemplatePresent(serialNumber, modelName)) {

                    ADKUtilities.displayRequest(intrManager, "10006");

                    InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                        "00", "013", "AESDK GOING FOR APPLICATION DOWNLOAD", modelName, 2));

                    LOG.info(" Clearing Map For Download ");
                    InstallationUtils.getIngMemoryData().clear();

                    ADKUtilities.displayRequest(intrManager, "10007");

                    if (InstallationUtils.downLoadFile(Utils.getString(response, "71.3.6"),
                        Utils.getString(response, "71.3.10"),
                        Utils.getString(response, "71.3.11"),
                        Utils.getString(response, "71.3.8"),
                        "22", Utils.getString(response, "71.3.5"),
                        "00")) {

                        // DOWNLOAD SUCCESS
                        ADKUtilities.displayRequest(intrManager, "10008");
                        InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                            "00", "010", "APPLICATION DOWNLOAD SUCCESSFULLY", modelName, 2));

                        if (enableDownLoadMode(intrManager, Utils.getString(response, "71.3.5"))) {

                            InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                                "00", "011", "AESDK PUSHING APPLICATION", modelName, 2));

                            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {

                                LOG.info(" Initiated The MX installation With File "
                                    + Utils.getString(response, "71.3.5"));
                                instStatus = installFile(commandBuilder(
                                    Utils.getString(response, "71.3.5"), 0), intrManager);
                            } else {
                                instStatus = true;
                            }

                        }
                        // Unable to enable CCT Download Mode
                        else {
                            LOG.info("Unable To Enable Download Mode");
                        }

                    }

                    // DOWNLOAD_FAILED
                    else {
                        ADKUtilities.displayRequest(intrManager, "10009");
                        LOG.info(" Application Download Failed ");
                    }
                } // Template Not Available
                else {
                    ADKUtilities.displayRequest(intrManager, "10005");
                    LOG.info("Application is Not available For Download");
                }

                // On success, matrix slot 3 becomes "1", the 00/012 alert is sent, and
                // installationStep advances for MX_2.
                if (instStatus) {
                    LOG.info("Matrix status changed for shield");
                    InstallationUtils.updateMatrix(3, "1");

                    InstallationUtils
                        .sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
                            "00", "012", "PUSH APPLICATION SUCCESSFUL", modelName, 2));
                    incrementAttempts(instStatus);
                } else {

                    InstallationUtils.sendAsssetAlert(
                        InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
                            "017", "APPLICATION PUSHING FAILED", modelName,
                            2));
                    LOG.info("Application Installation Failed  Retrying the installation ");
                    // Each failed push calls pushShield again with a fresh template request, up to
                    // THRESHOLD retries.
                    if (pushRetries < THRESHOLD) {
                        pushRetries++;
                        return pushShield(intrManager);
                    }

                }

            }

        } catch (Exception e) {
            LOG.error(" Ignore this Warning Exception @ pushShield", e);
        }

        // Reached only by the call that ends the chain, since every retrying call returns the
        // result of its recursive call directly.
        pushRetries = 0;
        LOG.info("instStatus ::: " + instStatus);
        return instStatus;
    }

    /**
     * Returns modelName for MX_2. Other zones and exceptions give "", and that empty value is sent
     * in the template request.
     */
    public String getAppName() {
        LOG.info("Inside getAppName ");
        try {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {
                return modelName;
            } else {
                LOG.info("Invalid Zone type getAppName");
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ getAppName",
                e);
        }

        return "";
    }

    /**
     * MX_2 needs a connected manager and a file that resolves inside sourcedir. It then sends the
     * init-download command with the file's length and reads the reply after a fixed 10 s. ING_2
     * returns true without contacting the terminal. Other zones return false.
     */
    public boolean enableDownLoadMode(IntrManager intrManager, String fileName) {
        LOG.info("Enabling Download Mode of CCT");
        boolean isStarted = false;

        try {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_2")) {
                LOG.info(" MX to start download ");
                if (intrManager != null && intrManager.checkConnectivityStatus()) {
                    File sourceFile = new File(EcommConfiguration.getConfigFilePath()
                        + File.separator + "sourcedir" + File.separator + fileName);
                    // Blank names, and names that resolve outside sourcedir such as "../x", are
                    // rejected before any command is written.
                    if (StringUtils.isBlank(fileName) || !isInSourceDir(sourceFile)) {
                        LOG.info("File name does not resolve inside sourcedir : " + fileName);
                        return false;
                    }
                    // File.length() returns 0 for a file that does not exist. A missing file whose
                    // name resolves inside sourcedir is therefore announced with length 0.
                    String cmd = ADKUtilities.initDownload(fileName, sourceFile.length());
                    intrManager.writeToPort(cmd, -1);
                    // Uses a fixed sleep instead of the monitor handshake. Whatever response the
                    // manager holds after 10 s is parsed.
                    Thread.sleep(10000);
                    isStarted = parseDownLoadResponse(intrManager.getCctResponse());
                }
            } else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "ING_2")) {
                isStarted = true;
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ cmdDownloadEnable",
                e);
        }
        return isStarted;
    }

    /**
     * Both paths are canonicalized, so "." and ".." segments and links are resolved first.
     * Path.startsWith compares whole name elements: "sourcedir2/x" is outside "sourcedir", and the
     * directory itself is refused.
     */
    private static boolean isInSourceDir(File file) throws IOException {
        File base = new File(EcommConfiguration.getConfigFilePath()
            + File.separator + "sourcedir").getCanonicalFile();
        File target = file.getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    /**
     * True only when the response contains the exact ACK frame, with no spaces. A null response
     * throws inside the try and gives false.
     */
    public boolean parseDownLoadResponse(String cctResponse) {
        boolean downLoadstatus = false;

        LOG.info("Inside parseDownLoadResponse ");
        try {
            LOG.info("PED response is :: " + cctResponse);
            if (cctResponse.contains("<<STX>>{\"ACK\":{}}<<ETX>>")) {
                downLoadstatus = true;
            }

            return downLoadstatus;
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ parseDownLoadResponse",
                e);
        }
        return downLoadstatus;

    }

    /**
     * @param fileName
     * @param intrManager
     * @param fileData
     * @param unpackFlag
     */
    public boolean installADKFile(String fileName, IntrManager intrManager, byte[] fileData,
                                  boolean unpackFlag) {
        // Connects with up to 18 tries, sleeping 10 s after each failure. It then sends the data
        // in 20480-byte chunks and waits up to 40 s for each chunk's reply. Any reply other than a
        // FileDownloaderResponse whose ResponseCode contains "000" returns false at once. True
        // requires the last chunk to be acknowledged.
        LOG.info("Inside installADKFile ");

        List<byte[]> chunkList = null;
        int chunkListSize = 0;
        long totalFileSize = 0;
        FileDownloaderRequestBo fileDownloaderRequestBo;
        FileDownloaderRequest fileDownloaderRequest = null;
        long remainingFileSize = 0;
        long chunksOffset = 0;
        boolean addfilestatus = false;
        try {
            int attempt = 1;

            InstallationUtils.changeFileEncoding("ISO-8859-1");
            LOG.info("FIle Encoding in installADKFile  "
                + System.getProperty("file.encoding"));
            boolean connectionStatus = intrManager.checkConnectivityStatus();

            LOG.info("Serial Connection Status:" + connectionStatus);

            while (!connectionStatus && attempt < 19) {
                LOG.info("Serial Connection attempt:" + attempt);
                intrManager.createPEDSocket();
                connectionStatus = intrManager.checkConnectivityStatus();
                if (!connectionStatus) {
                    attempt++;
                    Thread.sleep(10000);
                } else {
                    LOG.info("Serial Connection established:");
                }
            }

            if (connectionStatus) {
                // Example: 50000 bytes give chunks of 20480, 20480 and 9040, with offsets 0, 20480
                // and 40960 and a total chunk count of 3. Empty data gives no chunks, so the loop
                // is skipped and the method returns false.
                chunkList = getChunkList(fileData, 20480);
                chunkListSize = chunkList.size();
                totalFileSize = fileData.length;

                LOG.info("Building FileDownloader Request Chunks for File Transfer ");
                LOG.info("File Transfer Total Size " + totalFileSize);
                LOG.info("File Transfer Total Chunk " + chunkListSize);
                LOG.info("Starting File Transfer ");
                StringBuilder dataBuilder = new StringBuilder();
                int i = 0;
                addfilestatus = false;
                while (i < chunkList.size()) {

                    byte[] chunks = chunkList.get(i);
                    int chunksLength = chunks.length;
                    fileDownloaderRequestBo = new FileDownloaderRequestBo();
                    fileDownloaderRequest = new FileDownloaderRequest();
                    fileDownloaderRequest.setFileData(Base64.getEncoder().encodeToString(chunks));
                    fileDownloaderRequest.setFileName(fileName);
                    fileDownloaderRequest.setFileSize(String.valueOf(totalFileSize));
                    fileDownloaderRequest.setFileOffset(String.valueOf(chunksOffset));
                    // ChunkIndex is 1-based in the payload, while the index passed to writeToPort
                    // is the 0-based i.
                    fileDownloaderRequest.setChunkIndex(String.valueOf(i + 1));
                    fileDownloaderRequest.setPacketSize(String.valueOf(chunksLength));
                    fileDownloaderRequest.setTotalChunk(String.valueOf(chunkListSize));
                    fileDownloaderRequestBo.setFileDownloaderRequest(fileDownloaderRequest);

                    int threadID = AndroidUtils.getThreadId();
                    AdditionalInfo additionalInfo = new AdditionalInfo();
                    additionalInfo.setThreadID(Integer.toString(threadID));
                    fileDownloaderRequestBo.setAdditionalInfo(additionalInfo);
                    String fileDownloadRequest = new ObjectMapper()
                        .writeValueAsString(fileDownloaderRequestBo);
                    dataBuilder.append("<<STX>>");
                    dataBuilder.append(fileDownloadRequest);
                    dataBuilder.append("<<ETX>>");
                    Object mObject = new Object();
                    // The monitor is registered before the write, so that the notify for this
                    // chunk's reply reaches the object waited on below.
                    intrManager.setmObject(mObject);
                    intrManager.writeToPort(dataBuilder.toString(), 5, i);

                    // wait for the terminal to acknowledge the chunk
                    synchronized (mObject) {
                        mObject.wait(40000);
                        String cctResponse = intrManager.getCctResponse();

                        // The markers are stripped so the remaining text parses as plain JSON. A
                        // null response throws here, is caught, and returns false because
                        // addfilestatus is still false.
                        cctResponse = cctResponse.replace("<<STX>>", "");
                        cctResponse = cctResponse.replace("<<ETX>>", "");
                        if (cctResponse.contains("FileDownloaderResponse")) {
                            JSONObject downloadResponseObj = new JSONObject(cctResponse);
                            downloadResponseObj = downloadResponseObj
                                .getJSONObject("FileDownloaderResponse");
                            cctResponse = downloadResponseObj.optString("ResponseCode", "");

                            if (cctResponse.contains("000")) {
                                // The offset advances only after an acknowledged chunk, so each
                                // request reports where its bytes start in the file.
                                chunksOffset = chunksOffset + chunksLength;
                                remainingFileSize = totalFileSize - chunksOffset;
                                LOG.info("Chunk  " + (i + 1) + "/"
                                    + chunkListSize + " Transmitted  successfully Remaining Length is "
                                    + remainingFileSize);
                                if (i == chunkList.size() - 1) {
                                    LOG.info("File Pushed .....!!");
                                    addfilestatus = true;
                                }

                            } else {
                                LOG.error("Chunk " + i
                                    + " Transmission failed" + "Remaining Length is "
                                    + remainingFileSize);
                                return false;
                            }
                        } else if (cctResponse.contains("ErrorResponse")) {
                            return false;
                        } else {
                            LOG.error("Chunk " + (i + 1) + " not acknowledged");
                            return false;
                        }
                    }
                    // The builder is cleared so that the next frame carries only one chunk.
                    dataBuilder.delete(0, dataBuilder.length());
                    Thread.sleep(50);
                    i++;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @  installADKFiles",
                e);
        } finally {
            InstallationUtils.changeFileEncoding(defaultEncoidng);
            LOG.info("After Install FIle Encoding is "
                + System.getProperty("file.encoding"));
        }
        return addfilestatus;

    }

    /**
     * @param comandArray
     * @param intrManager
     * @return Installation status
     */
    boolean installFile(final String[] comandArray, IntrManager intrManager) {

        // Closes the manager's stream and starts the tool in sourcedir, so a bare file name in the
        // command resolves there. Standard error is merged into the output. Success means the
        // output contains "Succeeded"; the exit value is only logged.
        boolean instStatus = false;
        Process process = null;
        ProcessBuilder processBuilder = null;

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            // The tool gets its port from the -p argument built from Utils.getComPort(); the
            // manager's stream is closed before the tool starts.
            intrManager.closeStream();
            processBuilder = new ProcessBuilder(comandArray);
            processBuilder.directory(new File(EcommConfiguration.getConfigFilePath()
                + File.separator + "sourcedir" + File.separator));

            processBuilder.redirectErrorStream(true);
            // A null command array from commandBuilder throws when the ProcessBuilder is created.
            // The exception is caught and the method returns false.
            process = processBuilder.start();
            int l = 0, count = 0;
            InputStream inputStream = process.getInputStream();

            // Reads the tool's merged output and error until it closes, which blocks this thread for the
            // whole installation. Only the first 50 characters are logged as they arrive.
            while ((l = inputStream.read()) != -1) {
                baos.write(l);
                if (count < 50) {
                    LOG.info("Started the installation" + (char) l);
                }
                count++;
            }
            String installationResponse = new String(baos.toByteArray());
            if (StringUtils.contains(installationResponse, "Succeeded")) {
                instStatus = true;
            }
            if (StringUtils.isNotBlank(installationResponse)) {
                LOG.info("Response after installation of file"
                    + StringUtils.substring(installationResponse, Math.max(0, installationResponse.length() - 350)));
            }

        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @  installFile",
                e);
        } finally {

            if (processBuilder != null && process != null) {
                try {
                    // throws while the process is still running
                    LOG.info(" PROCESS COMPLETED STATUS"
                        + process.exitValue());
                } catch (Exception e) {
                    LOG.error("Ignore this Warning Exception @  ", e);
                }
            }

        }
        return instStatus;
    }

    /**
     * Splits the data into full chunks followed by one shorter remainder chunk. Example: 40960
     * bytes give exactly two full chunks and no remainder. Empty input gives an empty list, and
     * null input is caught and also gives an empty list.
     */
    private List<byte[]> getChunkList(byte[] fdata, int chunkSize) {

        LOG.info("Preparing File Data Chunks for File Transfer");
        byte[] temp = null;
        List<byte[]> chunkList = new ArrayList<>();
        int totalChunkSizeToSend;

        try {
            totalChunkSizeToSend = fdata.length / chunkSize;
            int lastChunkSizeToSend = fdata.length % chunkSize;
            int j = 0;
            if (fdata.length > 0) {
                int i = 0;
                while (totalChunkSizeToSend > 0) {
                    temp = new byte[chunkSize];
                    for (j = 0; j < chunkSize; j++) {
                        temp[j] = fdata[i];
                        i++;
                    }
                    totalChunkSizeToSend--;
                    chunkList.add(temp);
                }
                if (lastChunkSizeToSend > 0) {
                    temp = new byte[lastChunkSizeToSend];
                    for (j = 0; j < lastChunkSizeToSend && i < fdata.length; i++, j++) {
                        temp[j] = fdata[i];
                    }
                    chunkList.add(temp);
                }
            }
        } catch (Exception e) {
            LOG.error("Exception @ getChunkList", e);
        }
        return chunkList;
    }

    /**
     * Requires the file named by getFafileName to be in sourcedir and the terminal to ACK download
     * mode. It then waits 20 s, runs the tool and probes again. The result is "SUCCESS" only when
     * both the tool and the probe succeed.
     */
    public String revertInstallation(final IntrManager intrManager) {
        String status = "UNABLE TO ACCOMPLISH REVERT INSTALLATION";
        try {
            if (new File(EcommConfiguration.getConfigFilePath() + File.separator + "sourcedir"
                + File.separator + InstallationUtils.getFafileName()).exists()) {
                LOG.info(" ADA File Present at Location");

                if (checkRevertResponse(intrManager)) {
                    Thread.sleep(20000);

                    LOG.info(" Revert Installaion Process Started");
                    if (installFile(
                        commandBuilder(InstallationUtils.getFafileName(), 0),
                        intrManager)) {
                        // pushStatus is set as soon as the tool reports success, before the
                        // terminal is probed.
                        pushStatus = true;
                        if (checkPedApplication(intrManager, 2)) {
                            status = "SUCCESS";
                            LOG.info("*********** Revert Installation Done  Successfully *************");
                        } else {
                            status = "REVERT INSTALLATION FAILED";
                        }

                    } else {
                        status = "REVERT INSTALLATION FAILED";
                    }

                } else {
                    status = "UNABLE TO ACCOMPLISH REVERT AUTOINSTALLATION";
                    LOG.info(" Unable to Accomplish Revert Installation ");
                }

            } else {
                LOG.info(" ADA File Path not found ");
            }

        } catch (Exception e) {
            LOG.error("Excxeption @ revertInstallation ");
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Each pass sets isAutoInstFlow on both serial managers, sends the init-download command with
     * the file's current length, and reads the reply after a fixed 10 s. Up to 20 passes take
     * about 200 s.
     */
    private boolean checkRevertResponse(final IntrManager intrManager) {

        int count = 0;
        boolean isAvtivate = false;
        // The download command is written again until the terminal acknowledges it, up to 20 times.
        // The result is false when no ACK arrives or a pass throws.
        while (count < 20 && !isAvtivate) {
            try {
                Object mObject = new Object();
                intrManager.setmObject(mObject);
                ADKSerialManager.isAutoInstFlow = true;
                ADKHybridSerialManager.isAutoInstFlow = true;
                File sourceFile = new File(EcommConfiguration.getConfigFilePath()
                    + File.separator + "sourcedir" + File.separator
                    + InstallationUtils.getFafileName());
                long faFileLength = sourceFile.length();
                if (EcommConfiguration.isRevertFlag()) {
                    intrManager.writeToPort(
                        ADKUtilities.initDownload(InstallationUtils.getFafileName(), faFileLength), 11);
                } else {
                    intrManager.writeToPort(
                        ADKUtilities.initDownload(InstallationUtils.getFafileName(), faFileLength), 11);
                }

                Thread.sleep(10000);
                isAvtivate = parseDownLoadResponse(intrManager.getCctResponse());
                count++;
            } catch (Exception e) {
                LOG.error("Exception @checkRevertResponse " + e);
                break;
            }

        }
        return isAvtivate;
    }

    /**
     * When sourcedir exists, every entry there whose upper-case name does not start with OS or
     * CTLS is deleted. Otherwise the config directory is scanned, and only files ending in ".TAR"
     * or ".TXT" are deleted, except names starting with BinFiles, OS or CTLS.
     */
    public void deleteDownloadedFiles() {
        try {
            File dir = new File(EcommConfiguration.getConfigFilePath() + File.separator + "sourcedir" + File.separator);
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    String filename = file.getName();
                    // The prefix test is made on the upper-cased name, so "os_update.bin" is kept
                    // as well.
                    if (!filename.toUpperCase().startsWith("OS") && !filename.toUpperCase().startsWith("CTLS")) {
                        LOG.info(" Deleted files from source dir : " + file.getName());
                        file.delete();
                    }
                }
            } else {
                File dir2 = new File(EcommConfiguration.getConfigFilePath());
                for (File file : dir2.listFiles()) {
                    // The suffix test is case-sensitive, so "app.tar" is kept while "APP.TAR" is
                    // deleted.
                    if (!file.getName().startsWith("BinFiles") && (file.getName().endsWith(".TAR") || file.getName().endsWith(".TXT"))
                        && !file.getName().toUpperCase().startsWith("OS") && !file.getName().toUpperCase().startsWith("CTLS")) {
                        LOG.info(" Deleted files from aesdk config location: " + file.getName());
                        file.delete();
                    }
                }
            }

        } catch (Exception e) {
            // A null listFiles result, such as a missing config directory, throws inside the try
            // and is only logged here.
            LOG.error("Exception in deleteFiles : " + e.getMessage());
        }
    }

}
