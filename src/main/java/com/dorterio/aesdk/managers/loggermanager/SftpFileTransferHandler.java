/*
 * Uploads the pending log files, whose names start with an underscore and which sit in the
 * directory of a given file name, to a remote server as a one-shot timer task. run checks that a
 * corporate ID is configured, then sendLogFile lists the files oldest first and calls
 * collectSftpDetails once to fill the shared host, port, user, password, working-directory and
 * SID/TID/CID fields from a service-1041 lookup. Each file is then sent either by an HTTPS POST
 * (OAuth enabled) or over an SFTP session opened for that file. After a successful upload the
 * underscore after "AESDKLogs/" is dropped from the local name, so the next run does not pick the
 * file up again.
 */
package com.dorterio.aesdk.managers.loggermanager;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Each instance holds its own connection fields and cancels its Timer at the end of run, and a
 * cancelled Timer accepts no new tasks, so every scheduled upload needs a fresh instance and
 * Timer.
 */
public class SftpFileTransferHandler extends TimerTask {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(SftpFileTransferHandler.class.getSimpleName());

    /**
     * Prefix put in front of most log messages from this class.
     */
    private static final String logKey = "~ ";

    /**
     * Absolute AESDKLogs directory under the app's external files directory, with a trailing
     * separator, resolved once in the constructor.
     */
    private final String LogsDirPath;
    /**
     * Host, credentials and working directory stay null until collectSftpDetails succeeds, and
     * both transfer methods read them, so the lookup must run before any transfer.
     */
    private String SFTPHOST = null;
    /**
     * Default port comes from an integer system property, else 22. Only the AT/AS and H/S/US
     * lookup branches overwrite it, so the posMapper and E355/NFC branches keep this default, and
     * the OAuth path also uses it as the HTTPS port.
     */
    private int SFTPPORT = Integer.getInteger("dorterio.sftp.port", 22);
    private String SFTPUSER = null;
    private String SFTPPASS = null;
    private String SFTPWORKINGDIR = null;
    /**
     * SID, TID and CID become segments of the remote directory path that transferFile builds.
     */
    private String SID = null;
    private String TID = null;
    private String CID = null;


    /**
     * Shared by all instances and set only by getDateMonthYear. They keep their last values, or 0
     * and null, if it was never run or failed to parse. Day and month are ints, so "05" and "03"
     * become folder names "5" and "3".
     */
    private static int DATE;
    private static int MONTH;
    private static String YEAR;
    /**
     * Reassigned for every file in sendLogFile and closed again at the end of transferFile.
     */
    private Session session = null;
    private Channel channel = null;
    private ChannelSftp channelSftp = null;

    /**
     * Timer that runs this task. run cancels and purges it, so the task runs only once.
     */
    private Timer TIMER;
    /**
     * Path whose parent directory getAllFiles scans. The file itself is uploaded only if its name
     * also starts with an underscore.
     */
    private String FILENAME;
    /**
     * TID, an underscore, then the host name, for example "T1_pos01". It is the last folder of the
     * SFTP path.
     */
    private String TIDMACHINENAME;

    /**
     * Captures the log directory from the activity context when the task is created, not when it
     * runs.
     */
    public SftpFileTransferHandler(final String fileName, final Timer timer) {
        this.LogsDirPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        this.TIMER = timer;
        this.FILENAME = fileName;
    }

    /**
     * Formats today as dd:MM:yyyy and splits on the colons. parseInt drops leading zeros from day
     * and month, while the year stays a string. If the split does not give three tokens, the
     * static fields keep their previous values, and a parse error is only logged.
     */
    public static void getDateMonthYear() {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
            final String dtStart = sdf.format(new Date());
            final String[] tokens = dtStart.split(":");
            if (tokens.length == 3) {
                DATE = Integer.parseInt(tokens[0]);
                MONTH = Integer.parseInt(tokens[1]);
                YEAR = tokens[2];
            }
        } catch (final Exception ex) {
            LOG.error(logKey + "Exception found while getting date format dd:MM:yyyy ::" + ex.getMessage());
        }
    }

    @Override
    public void run() {
        // Upload is skipped only when both the main and the E355 configuration have an empty
        // corporate ID. Either one being set is enough to go on.
        if(EcommConfiguration.getCorporateId().isEmpty() && com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId().isEmpty()) {
            LOG.info("~ Corporate ID value not set, ignoring file uploading");
        } else {
            sendLogFile();
        }
        // Runs whether or not anything was uploaded. cancel stops any later executions, and purge
        // removes cancelled tasks from the timer's queue.
        TIMER.cancel();
        TIMER.purge();
    }


    /**
     * Only logs the computed delay for the given request type. Nothing is scheduled here.
     */
    public void showDelay(final long delay, final String requestType) {
        LOG.info(logKey + "Generated Delay for logs upload from " + requestType + " :: " + delay);
    }

    /**
     * Returns false on every path. The booleans returned by the per-file transfer methods are not
     * read.
     */
    private boolean sendLogFile() {
        try {
            final List<File> files = getAllFiles(FILENAME);
            // getAllFiles builds ModifiedTimeSortableFile objects, so this sort orders by
            // last-modified time and the oldest file is uploaded first. The sort is stable, so
            // files with equal timestamps keep the order in which the directory was listed.
            Collections.sort(files);
            LOG.info(logKey + "List of Files ::" + files);

            // With an empty list no SFTP details are requested at all.
            if (files.size() > 0) {
                // Details are fetched once per run and then reused for every file in the batch.
                if (collectSftpDetails()) {
                    for (final File file : files) {
                        LOG.info("collect SftpDetails Sucessfully");
                        if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
                            transferFileusingOauth(file.getAbsolutePath());
                        } else {
                            // Opens a new session per file and overwrites the session, channel and
                            // channelSftp fields. transferFile closes them in its finally block
                            // before the next file.
                            final JSch jsch = new JSch();
                            session = jsch.getSession(SFTPUSER, SFTPHOST, SFTPPORT);
                            session.setPassword(SFTPPASS);
                            final Properties config = new Properties();
                            config.put("StrictHostKeyChecking", "no");
                            session.setConfig(config);
                            // A connection failure here, or any exception in the loop, is caught
                            // below and ends the whole batch. The remaining files keep their
                            // underscore names and are tried again on the next run.
                            session.connect();
                            LOG.info(logKey + "Host connected.");
                            channel = session.openChannel("sftp");
                            channel.connect();
                            // A channel that is not connected is only logged. transferFile then
                            // fails on its first cd and logs the error itself.
                            if (channel.isConnected()) {
                                LOG.info(logKey + "Host connected.");
                                LOG.info(logKey + "sftp channel opened and connected.");
                            } else {
                                LOG.info(logKey + "sftp channel failed to opened and connected.");
                            }
                            // The cast holds because the channel was opened with type "sftp".
                            channelSftp = (ChannelSftp) channel;
                            transferFile(file.getAbsolutePath());
                        }

                    }
                } else {
                    LOG.error(logKey + "Problem with getting SFTP Details...");
                }
            }
        } catch (final Exception ex) {
            LOG.error(ex);
        }
        return false;
    }

    /**
     * Sends the raw file bytes as application/octet-stream to /logdownloader/file/uploadfile on
     * the resolved host and port. The token, the working directory and the file name go in
     * headers. It returns true only for HTTP 200, after renaming the local file.
     */
    private boolean transferFileusingOauth(final String fileNameCURL) {
        LOG.info("Inside TransferFileusingOauth");
        // Fetched outside the try, so an error here reaches sendLogFile's catch and stops the
        // batch.
        String accessToken = Utils.getString(InstallationUtils.getOAuthToken(), "access_token");
        try {
            LOG.info(logKey + "Trying to upload files.");
            Properties connConfig = new Properties();
            connConfig.put("StrictHostKeyChecking", "no");
            String hostName = Utils.getHostName();
            String uploadUrl = SFTPHOST;
            String workingDirPath = SFTPWORKINGDIR;

            int port = SFTPPORT;
            // With database support, tid comes from the CCT registration entity; otherwise it
            // comes from the auto-install BO. It later prefixes TIDMACHINENAME.
            String tid = null;
            if (EcommConfiguration.isDatabaseSupport()) {
                CCTRegistrationEntity cctDbData = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                String sid = cctDbData.getCctstoreId();
                tid = cctDbData.getCctterminalId();
                String cid = cctDbData.getCctcorporateId();
            } else {
                String sid = String.valueOf(EcommConfiguration.getAutoInstBO().getStoreId());
                tid = String.valueOf(EcommConfiguration.getAutoInstBO().getCctTerminalId());
                String cid = EcommConfiguration.getCorporateId();
            }
            String boundary = "---------------------------" + System.currentTimeMillis();
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundaryCrlf = crlf + twoHyphens + boundary + crlf;
            byte[] boundaryBytes = boundaryCrlf.getBytes();
            File file = new File(fileNameCURL);
            String fileName = file.getName();


            String authorizationHeader = "Bearer " + accessToken;

            // Known upload server IPs are mapped to their host names
            if (uploadUrl.contains(".com")) {
                LOG.info("Received ULR");
            } else if (uploadUrl.equals("203.0.113.10")) {
                uploadUrl = "uat1.upload.example";
                LOG.info("Received IP");
            } else if (uploadUrl.equals("203.0.113.11")) {
                uploadUrl = "uat2.upload.example";
                LOG.info("Received IP");
            } else if (uploadUrl.equals("203.0.113.12") || uploadUrl.equals("203.0.113.13")) {
                uploadUrl = "prod.upload.example";
                LOG.info("Received IP");
            } else LOG.info("Data Not Received");
            // A host system property, when set, overrides whatever value was received or mapped
            // above.
            uploadUrl = System.getProperty("dorterio.sftp.host", uploadUrl);


            // The port is the one from the SFTP lookup, or the default when the branch taken did
            // not set it.
            URL url = new URL("https", uploadUrl, port, "/logdownloader/file/uploadfile");
            LOG.info("url : " + url.toString());
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            connection.setRequestMethod("POST");
            // setDoOutput is needed before getOutputStream can send a request body, and turning
            // caches off makes each POST go to the server.
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // Set the content type
            connection.setRequestProperty("Content-Type", "application/octet-stream");

            connection.setRequestProperty("Authorization", authorizationHeader);

            // Set the custom headers for file path
            connection.setRequestProperty("X-File-Path", workingDirPath);
            connection.setRequestProperty("fileName", fileName);
            // try-with-resources closes both streams, finishing the body before the response is
            // read. The file is copied in 4096-byte chunks until read reports end of file.
            try (FileInputStream fis = new FileInputStream(file); OutputStream os = connection.getOutputStream()) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = fis.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }
            }

            // Host name comes from Utils. If that is blank, the auto-install BO's host name is
            // used when the BO exists, else the database registration entity's when database
            // support is on, else the blank value. For example, tid "T1" and host "pos01" give
            // "T1_pos01".
            TIDMACHINENAME = tid + "_" +
                    ((StringUtils.isBlank(hostName) && EcommConfiguration.getAutoInstBO() != null) ? EcommConfiguration.getAutoInstBO().getHostName() : ((StringUtils.isBlank(hostName) && (EcommConfiguration.isDatabaseSupport())) ? ((AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity")).getHostName() : hostName));

            // Reading the response message completes the request and waits for the server's reply.
            // The status code read afterwards comes from the same response.
            LOG.info("Connection Response Message : " + connection.getResponseMessage());
            LOG.info("Connection Response Code : " + connection.getResponseCode());
            // Any status other than 200 leaves the underscore name in place, so the file is
            // retried next run.
            if (connection.getResponseCode() == 200) {
                LOG.info("File transfered successfully to host: " + fileNameCURL);
                File tmpFile = new File(fileNameCURL);
                // The underscore is removed only when the path contains "AESDKLogs/_", for example
                // ".../AESDKLogs/_app.log" becomes ".../AESDKLogs/app.log". The result of renameTo
                // is not checked.
                String fileNameCRO = fileNameCURL.replace("AESDKLogs/_", "AESDKLogs/");
                tmpFile.renameTo(new File(fileNameCRO));
                LOG.info("Transfered file name updated :: " + tmpFile.getName());
                return true;
            } else
                LOG.info(" Connection Status :: " + connection.getResponseCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Exception found while transfer the response ::" + ex.getMessage());
        }
        return false;
    }

    /**
     * Picks the lookup route from the PED type and the comm manager type, fills the connection
     * fields, and returns true once they are set. AT/AS sends a payload through
     * NewSerialHostConnectionManager. H/S/US and the E355/NFC route call a service-1041 API
     * object. Any other type tries each posMapper entry until one answers with ResponseCode 0.
     * Only JSONException is caught at the outer level, so other errors from the H/S/US and
     * E355/NFC routes reach sendLogFile's catch.
     */
    private boolean collectSftpDetails() {
        try {

            PEDType pedType = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType();
            System.out.println("configureFileAppender " + pedType);
            // Any PED type other than E355 and NFC uses the main configuration. E355 and NFC use
            // the E355 configuration in the final else.
            if (pedType != PEDType.E355 && pedType != PEDType.NFC) {
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
                    try {
                        JSONObject serviceRequest = new JSONObject();
                        String corporateId = "" ;
                        // The request carries the terminal ID under "1.3" and the corporate ID
                        // under "91.2.1", taken from the registration entity or the auto-install
                        // BO.
                        if(EcommConfiguration.isDatabaseSupport()){
                            AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity)ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                            serviceRequest.put("1.3", aesdkRegistrationDataEntity.getTerminalId());
                            corporateId = aesdkRegistrationDataEntity.getCorporateId();
                            serviceRequest.put("91.2.1", corporateId);
                        }else{
                            serviceRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                            serviceRequest.put("91.2.1", EcommConfiguration.getCorporateId());
                            if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
                                serviceRequest.put("93.1.225", "1");
                            } else {
                                serviceRequest.put("93.1.225", "0");
                            }
                        }
                        // This put runs after either branch, so the database path also carries the
                        // OAuth flag as "1" or "0".
                        if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
                            serviceRequest.put("93.1.225", "1");
                        } else {
                            serviceRequest.put("93.1.225", "0");
                        }

                        JSONObject scpDetailsRequest = InstallationUtils.makePayLoad(1041, serviceRequest);
                        NewSerialHostConnectionManager manager = new NewSerialHostConnectionManager();
                        // The serial request goes out with code 1041, and the reply is unwrapped
                        // with getPlainPayload before the fields are read.
                        final JSONObject scpDetailsResponseJson = InstallationUtils.getPlainPayload(manager.handleRequestResponse(scpDetailsRequest, 1041, logKey));

                        // A non-empty response code starting with "5", such as "500", counts as
                        // failure. An empty code goes on to the "72.2" check.
                        if (!Utils.getString(scpDetailsResponseJson, "ResponseCode").isEmpty() && Utils.getString(scpDetailsResponseJson, "ResponseCode").startsWith("5")) {
                            LOG.error(logKey + "SCP Details :scpDetailsResponseJson ERROR: ");
                            return false;
                        } else {
                            // Only "000" under "72.2" is taken as success. Host, port, user,
                            // password and working directory are then read from the "71.3.x" keys
                            // shown.
                            if (Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
                                SFTPHOST = Utils.getString(scpDetailsResponseJson, "71.3.6");
                                // parseInt throws on a blank or non-numeric port. The inner catch
                                // logs it and the method returns false.
                                SFTPPORT = Integer.parseInt(Utils.getString(scpDetailsResponseJson, "71.3.7"));
                                SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
                                SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
                                SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");
                                // Store, terminal and corporate IDs for the remote path come from
                                // the database entity or the auto-install BO, never from the
                                // response.
                                if(EcommConfiguration.isDatabaseSupport()){
                                    AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity)ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                                    SID = aesdkRegistrationDataEntity.getStoreId();
                                    TID = aesdkRegistrationDataEntity.getTerminalId();
                                    CID = aesdkRegistrationDataEntity.getCorporateId();
                                }else{
                                    SID = EcommConfiguration.getAutoInstBO().getStoreId();
                                    TID = EcommConfiguration.getAutoInstBO().getTerminalId();
                                    CID = EcommConfiguration.getCorporateId();
                                }
                            } else {
                                LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
                                return false;
                            }
                        }
                    } catch (Exception ex) {
                        LOG.error(logKey + "SCP Details Exception occured" + ex.toString());
                        return false;
                    }
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
                    AbstractAPIService abstractAPIService;

                    JSONObject serviceRequest = new JSONObject();
                    JSONObject getScpDetailsRequest = new JSONObject();
                    getScpDetailsRequest.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
                    getScpDetailsRequest.put("91.2.1", EcommConfiguration.getCorporateId());
                    serviceRequest.put("GetSCPDetailsRequest", getScpDetailsRequest);

                    abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1041);
                    // When the configured format is XML, the request is converted to XML and the
                    // response back to JSON, so the field checks below always work on JSON.
                    abstractAPIService.service(("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) ? Utils.json2Xml(serviceRequest) : serviceRequest);
                    JSONObject scpDetailsResponse = ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) ? Utils.xml2Json(abstractAPIService.getResponse().toString()) : (JSONObject) abstractAPIService.getResponse();
                    JSONObject scpDetailsResponseJson = new JSONObject(scpDetailsResponse.toString());

                    // S and US responses are wrapped and need getPlainPayload. H responses are
                    // used as returned.
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US"))
                        scpDetailsResponseJson = InstallationUtils.getPlainPayload(scpDetailsResponseJson);

                    if (Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
                        SFTPHOST = Utils.getString(scpDetailsResponseJson, "71.3.6");
                        SFTPPORT = Integer.parseInt(Utils.getString(scpDetailsResponseJson, "71.3.7"));
                        SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
                        SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
                        SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");
                        SID = EcommConfiguration.getAutoInstBO().getStoreId();
                        TID = EcommConfiguration.getAutoInstBO().getTerminalId();
                        CID = EcommConfiguration.getCorporateId();
                    } else {
                        LOG.info(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
                        return false;
                    }
                } else {
                    try {
                        // The first entry whose response has ResponseCode 0 wins and ends the
                        // loop. The port is not set here, so the default is kept.
                        if (!FormFactorHandler.posMapper.isEmpty()) {
                            for (final Map.Entry<String, FormFactorBO> entry : FormFactorHandler.posMapper.entrySet()) {
                                String posId = "";
                                String cctId = "";
                                // For M2M the map key is the CCT ID
                                if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
                                    cctId = entry.getKey();
                                } else {
                                    // For other comm types the key is the POS ID and the lane
                                    // number serves as the CCT ID.
                                    posId = entry.getKey();
                                    cctId = entry.getValue().getLaneNumber();
                                }
                                AbstractAPIService abstractAPIService;
                                final String corporateId = EcommConfiguration.getCorporateId();
                                // The request is built as XML text and converted to JSON when the
                                // configured format is JSON.
                                String serviceRequest = "<GetSCPDetailsRequest>" + "<POSID>" + posId + "</POSID>"
                                        + "<CCTID>" + cctId + "</CCTID>" + "<CorporateID>" + corporateId + "</CorporateID>"
                                        + "</GetSCPDetailsRequest>";
                                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                                    serviceRequest = AndroidUtils.xml2Json(serviceRequest).toString();
                                }
                                abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1041);
                                abstractAPIService.service(serviceRequest);
                                JSONObject jsonObject = null;
                                String xmlObject = null;
                                System.out.println("Test 1 : " + EcommConfiguration.getInputOutputFormat());

                                // With flow type B or a non-XML format the service returns a
                                // JSONObject, otherwise a String. Either is turned into text, then
                                // parsed to reach GetSCPDetailsResponse.
                                if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType()) || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                    jsonObject = (JSONObject) abstractAPIService.getResponse();
                                } else {
                                    xmlObject = (String) abstractAPIService.getResponse();
                                }
                                System.out.println("Test : " + (jsonObject == null ? "XML response received" : "JSON response received"));
                                final String scpResponse = jsonObject == null ? xmlObject : jsonObject.toString();
                                JSONObject scpDetailsResponseJson = null;
                                // get throws JSONException when GetSCPDetailsResponse is missing.
                                // The catch below then returns false without trying the remaining
                                // entries.
                                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
                                    scpDetailsResponseJson = (JSONObject) XML.toJSONObject(scpResponse).get("GetSCPDetailsResponse");
                                else
                                    scpDetailsResponseJson = (JSONObject) new JSONObject(scpResponse).get("GetSCPDetailsResponse");

                                // getInt also throws when ResponseCode is absent or not numeric,
                                // which ends the loop through the same catch.
                                if (scpDetailsResponseJson.getInt("ResponseCode") == 0) {
                                    SFTPHOST = String.valueOf(scpDetailsResponseJson.get("ServerIP"));
                                    SFTPUSER = String.valueOf(scpDetailsResponseJson.get("UserName"));
                                    SFTPPASS = String.valueOf(scpDetailsResponseJson.get("Password"));
                                    SFTPWORKINGDIR = String.valueOf(scpDetailsResponseJson.get("UploadPath"));
                                    // SID and TID come from the response when present, otherwise
                                    // from the auto-install BO.
                                    SID = scpDetailsResponseJson.has("SID") ? String.valueOf(scpDetailsResponseJson.get("SID")) : EcommConfiguration.getAutoInstBO().getStoreId();
                                    TID = scpDetailsResponseJson.has("TID") ? String.valueOf(scpDetailsResponseJson.get("TID")) : EcommConfiguration.getAutoInstBO().getTerminalId();
                                    CID = EcommConfiguration.getCorporateId();
                                    return true;
                                } else {
                                    LOG.info(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
                                }
                            }
                            // Reached only after every entry was tried and none returned
                            // ResponseCode 0.
                            return false;
                        } else {
                            LOG.info(logKey + "Map is Empty..");
                            return false;
                        }

                    } catch (Exception ex) {
                        LOG.error(logKey + "Exception @collectSftpDetails" + ex.getMessage());
                        return false;
                    }

                }
            } else {
                // E355/NFC route: the same request shape as H/S/US, but built from the E355
                // configuration and sent through the E355 API factory. The port is not set here.
                JSONObject serviceRequest = new JSONObject();
                JSONObject getScpDetailsRequest = new JSONObject();
                final String corporateId = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId();
                getScpDetailsRequest.put("1.3", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
                getScpDetailsRequest.put("91.2.1", corporateId);
                serviceRequest.put("GetSCPDetailsRequest", getScpDetailsRequest);

                com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService abstractAPIService = com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory.getAPIServiceFactory(1041);
                abstractAPIService.service(serviceRequest);
                Object scpResponse = ("XML".equalsIgnoreCase(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getInputOutputFormat())) ? abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
                // The response is turned into text and parsed again, so a JSONObject and a String
                // reply go through the same parsing.
                JSONObject scpDetailsResponseJson = new JSONObject(scpResponse.toString());

                if (Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
                    SFTPHOST = Utils.getString(scpDetailsResponseJson, "71.3.6");
                    SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
                    SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
                    SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");
                    SID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId();
                    TID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId();
                    CID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId();
                } else {
                    LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Walks, or creates, the remote tree WORKINGDIR+CID/YEAR/MONTH/DATE/SID/TIDMACHINENAME and
     * uploads the file into the last folder under its local name, underscore included. The working
     * directory is joined directly to CID, so it needs its own trailing slash. For example,
     * "/logs/" with CID "C1", year yyyy, month 3, day 5, SID "S1" and "T1_pos01" gives
     * "/logs/C1/yyyy/3/5/S1/T1_pos01".
     */
    private boolean transferFile(String fileNameCURL) {
        LOG.info("Inside transferFile");
        boolean isFileTransferred = false;
        try {
            // Refreshes the shared date fields before each upload, so the folders match the upload
            // day.
            getDateMonthYear();
            String hostName = Utils.getHostName();
            // A blank host name falls back to the auto-install BO's host name when the BO exists.
            hostName = StringUtils.isNotBlank(hostName) ? hostName : ((EcommConfiguration.getAutoInstBO() != null) ? EcommConfiguration.getAutoInstBO().getHostName() : hostName);
            TIDMACHINENAME = TID + "_" + hostName;
            // Each level tries cd first, and on failure creates that one folder and enters it.
            // Levels are handled in order because mkdir creates only the last path element. A
            // failing mkdir or cd jumps to the outer catch and the method returns false.
            try {
                channelSftp.cd(SFTPWORKINGDIR + CID);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID);
                channelSftp.cd(SFTPWORKINGDIR + CID);
            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);
            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
            }


            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
            }


            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
            } catch (Exception ex) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
            }

            final File file = new File(fileNameCURL);
            // put writes into the current remote directory, which is the deepest folder entered
            // above.
            FileInputStream in = new FileInputStream(file);
            try {
                channelSftp.put(in, file.getName());
            } finally {
                in.close();
            }

            // The connection is closed before the local rename. Errors while closing are ignored,
            // so they cannot undo the success flag.
            try {
                if (session != null) {
                    session.disconnect();
                }
                if (channelSftp != null) {
                    channelSftp.exit();
                }
                if (channel != null) {
                    channel.disconnect();
                }
                in.close();
            } catch (final Exception ex) {
            }
            // Set once put has returned. A failed rename below does not change it.
            isFileTransferred = true;
            final File tmpFile = new File(fileNameCURL);
            // Drops the underscore after "AESDKLogs/", so getAllFiles no longer lists this file.
            String fileNameCRO = fileNameCURL.replace("AESDKLogs/_", "AESDKLogs/");
            tmpFile.renameTo(new File(fileNameCRO));
            LOG.info(logKey + "File Transferred successfully to host: " + fileNameCRO);

        } catch (final Exception ex) {
            ex.printStackTrace();
            LOG.error(logKey + "Exception found while transfer the response ::" + ex.getMessage());
        } finally {
            try {
                if (session != null) {
                    session.disconnect();
                }
                if (channelSftp != null) {
                    channelSftp.exit();
                }
                if (channel != null) {
                    channel.disconnect();
                }

            } catch (final Exception ex) {
            }
        }
        return isFileTransferred;
    }

    /**
     * Lists the underscore-prefixed files in the parent directory of fileName. For example,
     * "logs/app.log" scans "logs". If the name has no parent but the file exists, the directory is
     * cut from its absolute path. A null directory, or a directory that cannot be listed, throws,
     * and sendLogFile's catch handles it.
     */
    private List<File> getAllFiles(final String fileName) {
        final List<File> files = new ArrayList<File>();
        final FilenameFilter filter = new FilenameFilter() {
            public boolean accept(final File dir, final String name) {
                return name.startsWith("_");
            }
        };
        final File file = new File(fileName);
        String dirPath = file.getParent();
        if (file.exists() && dirPath == null) {
            final String abPath = file.getAbsolutePath();
            dirPath = abPath.substring(0, abPath.lastIndexOf(fileName));
        }
        final File fileDir = new File(dirPath);
        final String[] fileNames = fileDir.list(filter);
        for (int i = 0; i < fileNames.length; i++) {
            // Each entry is wrapped so that Collections.sort in sendLogFile orders by modification
            // time rather than by path.
            files.add(new ModifiedTimeSortableFile(fileDir + System.getProperty("file.separator") + fileNames[i]));
        }
        return files;
    }

    /**
     * File whose natural order is the last-modified time, oldest first, while equality stays
     * path-based as in File. A file that no longer exists reports 0, so it sorts first.
     */
    private static class ModifiedTimeSortableFile extends File implements Comparable<File>, Serializable {
        private static final long serialVersionUID = 1373373728209668895L;

        public ModifiedTimeSortableFile(final String parent, final String child) {
            super(parent, child);
        }

        public ModifiedTimeSortableFile(final URI uri) {
            super(uri);
        }

        public ModifiedTimeSortableFile(final File parent, final String child) {
            super(parent, child);
        }

        public ModifiedTimeSortableFile(final String string) {
            super(string);
        }

        /**
         * Explicit comparisons avoid the overflow that subtracting two longs and narrowing to int
         * could cause. For example, 1000 against 2000 gives -1 and equal times give 0.
         */
        public int compareTo(final File another) {
            long thisVal = this.lastModified();
            long anotherVal = another.lastModified();
            return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
        }
    }
}
