/*
 * Handles an upload-logs request. parseRequest turns an XML or JSON payload into the inner
 * UploadSDKLogsRequest object. processRequest then checks configuration, the test flag and
 * validation, fetches SFTP credentials through another API service, and uploads each backup log
 * whose name starts with "_", oldest first. It next uploads a gzip of a timestamped copy of the
 * live log and deletes the temporary files. buildResponse turns the shared fields request,
 * respObj, testResponse and hasErrorOccurred into the merchant response, so it must run after
 * processRequest, which in turn needs parseRequest to have set request.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.status.StatusLogger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields carry state from one lifecycle step to the next, so one object serves a single
 * request.
 */
public class ServiceUploadSDKLogs extends AbstractAPIService {

    /**
     * Method to log the custom messages.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceUploadSDKLogs");
    private final IntrTestRequest testRequest = null;
    private final IntrCCTRequest cctReq = null;
    private final IntrManager manager = null;
    private final String posRequest = "";
    private final IntrHostRequest hostRequest = null;
    /**
     * Read through Integer.getInteger from a system property; 22 is used when the property is
     * unset or not a valid integer.
     */
    private final int SFTPPORT = Integer.getInteger("dorterio.sftp.port", 22);
    /**
     * Computed at construction and ending in a separator, so appending a bare file name lands
     * inside this directory; getExternalFilesDir returns null when shared storage is unavailable,
     * and the field initializer then throws NullPointerException.
     */
    private final String LogsDirPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrHostResponse hostResponse = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private boolean isProcessingError = false;
    /**
     * Set by buildErrorResponse and read by buildResponse to choose between the approved response
     * and the stored error object in respObj.
     */
    private boolean hasErrorOccurred = false;
    private String logKey = "{[DORTERIO] UploadSDKLogs } ";
    /**
     * The SFTP fields and the SID, TID and CID fields below stay null until collectSftpDetails
     * succeeds; transferFile builds its connection and remote path from them.
     */
    private String SFTPHOST = null;
    private String SFTPUSER = null;
    private String SFTPPASS = null;
    private String TIDMACHINENAME;
    private String SFTPWORKINGDIR = null;
    private String SID = null;
    private String TID = null;
    private String CID = null;
    /**
     * Held as fields so the finally block in transferFile can close whatever was opened; each call
     * overwrites them with a new connection.
     */
    private Session session = null;
    private Channel channel = null;
    private ChannelSftp channelSftp = null;
    /**
     * Static, so the values are shared by all instances and set by getDateMonthYear; DATE and
     * MONTH are ints, so day 07 becomes folder "7".
     */
    private static int DATE;
    private static int MONTH;
    private static String YEAR;


    @Override
    public String toString() {
        // Shows the connection settings and identifiers filled by collectSftpDetails; before that
        // call they print as null.
        return "ServiceUploadSDKLogs{" +
                "SFTPPORT=" + SFTPPORT +
                ", SFTPHOST='" + SFTPHOST + '\'' +
                ", SFTPUSER='" + SFTPUSER + '\'' +
                ", SFTPPASS='" + SFTPPASS + '\'' +
                ", TIDMACHINENAME='" + TIDMACHINENAME + '\'' +
                ", SFTPWORKINGDIR='" + SFTPWORKINGDIR + '\'' +
                ", SID='" + SID + '\'' +
                ", TID='" + TID + '\'' +
                ", CID='" + CID + '\'' +
                '}';
    }

    /**
     * This method is used to get response of the request
     *
     * @return response of the merchant request
     */
    @Override
    public Object getResponse() {
        // Null until buildResponse has run.
        return response;
    }

    /**
     * This method is being used to parse incoming request in json object
     *
     * @param request obj
     */
    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(logKey + "UPLOAD SDK LOGS REQUEST :: " + request);
            JSONObject reqObj = null;

            // The configured format picks the parser; any format other than XML or JSON leaves
            // reqObj null, so request becomes null and processRequest reports INVALID REQUEST
            // FORMAT.
            if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                reqObj = Utils.xml2Json((String) request);
            } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {

                if (request instanceof String) {
                    reqObj = new JSONObject((String) request);
                } else {
                    // Any payload type other than String or JSONObject throws ClassCastException
                    // here, which the catch below turns into a null request.
                    reqObj = (JSONObject) request;
                }

            }

            // getJSONObject throws when the UploadSDKLogsRequest key is missing; the catch then
            // sets request to null, giving the same INVALID REQUEST FORMAT outcome.
            this.request = reqObj != null ? reqObj.getJSONObject("UploadSDKLogsRequest") : reqObj;
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    /**
     * This method is being used to process the incoming merchant request
     */
    @Override
    protected void processRequest() {
        // The checks run in a fixed order: configuration initialized, request parsed, test flag,
        // request valid. Each failure stores its own error through buildErrorResponse.
        if (EcommConfiguration.isPropertiesInitialized()) {

            /**
             * Check for request availability
             */
            if (request != null) {
                try {

                    /**
                     * Check for test_environment flag
                     */
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

                        /**
                         * Validate request
                         */
                        if (ECommRequestValidator.adsdkRequestValidator(request)) {
                            logKey = "{[DORTERIO] UploadSDKLogsAESDK} ";
                            // The credentials must be loaded before any transfer, because
                            // transferFile reads the SFTP fields and the SID, TID and CID fields.
                            if (collectSftpDetails()) {

                                // Backups are sorted by last-modified time, oldest first, through
                                // ModifiedTimeSortableFile.compareTo. Their transfer results are
                                // not checked, so a failed backup upload does not change the
                                // response.
                                List<ModifiedTimeSortableFile> filesList = getAllFiles(LogsDirPath);
                                Collections.sort(filesList);
                                LOG.info(logKey + "List of Backup Files ::" + filesList);

                                if (filesList.size() > 0) {
                                    for (ModifiedTimeSortableFile file : filesList) {
                                        transferFile(file.getAbsolutePath());
                                    }

                                }


                                // The pattern contains a space and colons, so the archive name
                                // does too.
                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String logsFileName= "AndroidAesdk";
                                String currentTimestamp = dt.format(new Date());

                                // logsFileName has no ".LOG." in it, so the replace leaves it as
                                // is; the result is LogsDirPath + "AndroidAesdk-Time-" + timestamp
                                // + ".LOG". Its "Time" part lets deleteFiles remove it afterwards.
                                String replacedString = LogsDirPath + logsFileName.replace(".LOG.", "-") + "-" + "Time-" + currentTimestamp + ".LOG";
                                LOG.info(logKey + "##### Log Upload Operation #####");
                                LOG.info(logKey + "File" + replacedString + ".gz");

                                // CopyFile returns "AndroidAesdkTime.log" on success and "" on any
                                // failure, so this contains check tests whether the copy worked.
                                if (CopyFile().contains("Time")){
                                    LOG.info(logKey + "##### File Copied #####");

                                    // compressing a file
                                    Boolean isFileCompressed = compressGzipFile(
                                            LogsDirPath + "/" + "AndroidAesdkTime.log",
                                            replacedString + ".gz"
                                    );

                                    // On success compressGzipFile has already deleted the
                                    // uncompressed copy.
                                    if (isFileCompressed){
                                        LOG.info(logKey + "##### File Compressed #####");

                                        // The archive is uploaded into the same dated remote
                                        // folder as the backups.
                                        boolean isFileTransferred = transferFile(replacedString + ".gz");

                                        if (isFileTransferred) {
                                            LOG.info(logKey + "##### File Transferred successfully to host #####");
                                        } else {
                                            // Each failure branch stores an error in respObj;
                                            // buildResponse then returns it instead of the
                                            // approved response.
                                            respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
                                        }
                                    }else {
                                        respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
                                    }
                                } else {
                                    respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
                                }

                            } else {
                                /**
                                 * if SFTP details could not be fetched then, return error message
                                 */
                                LOG.error(logKey + "Problem with getting SFTP Details...");
                                respObj = buildErrorResponse("Problem with getting SFTP Details");
                            }

                            // Runs whether or not the credentials were fetched, but only for
                            // validated requests. It removes every file whose name contains
                            // "Time": the archive and any leftover copy.
                            deleteFiles(LogsDirPath, "Time");
                            LOG.info(logKey + "##### All Temporary files has been Deleted  #####");
                        } else {
                            respObj = buildErrorResponse("VALIDATION FAILURE");
                            LOG.error(logKey + "Failed to validate Upload SDK Logs API Request");
                        }

                    } else {
                        /**
                         * if test flow enabled then, return test response
                         */
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.uploadSDKLogsResponseBuilder(request);
                    }
                } catch (Exception e) {
                    // Any exception thrown inside the block, including from the cleanup above,
                    // produces this generic error.
                    respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
                    LOG.error(logKey + "Unable to process the upload sdk logs request: " + e.getMessage());
                }
            } else {
                respObj = buildErrorResponse("INVALID REQUEST FORMAT");
                LOG.error(logKey + "Upload SDK Logs request could not be parsed");
            }
        } else {
            respObj = buildErrorResponse("AESDK NOT REGISTERED");
            LOG.error(logKey + "AESDK not initialized");
        }
    }


    /**
     * Method for deleting the files in a directory whose name contains the given text.
     */
    public void deleteFiles(String path,String week) {
        // Matching is a case-sensitive substring test; with "Time", both "AndroidAesdkTime.log"
        // and "AndroidAesdk-Time-….LOG.gz" match. A failed delete is only logged.
        File directory = new File(path);
        if (!directory.exists()) {
            return; // Directory does not exist
        }
        for (File file : directory.listFiles()) {
            if (file.getName().contains(week)) {
                boolean isFileDeleted = file.delete();
                LOG.info(logKey + "Status Of file : " + file.getName() + " " + (isFileDeleted ? "Deleted" : "Not Deleted"));
            }
        }
    }


    /**
     * This method is used to Compress File.
     * @param inputFilePath
     * @param outputFilePath
     */
    private boolean compressGzipFile(String inputFilePath, String outputFilePath) {
        // Streams in 1024-byte chunks; finish writes the gzip trailer before the output is closed.
        try (FileInputStream fis = new FileInputStream(inputFilePath);
             FileOutputStream fos = new FileOutputStream(outputFilePath);
             GZIPOutputStream gzipOS = new GZIPOutputStream(fos)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzipOS.write(buffer, 0, len);
            }
            //close resources
            gzipOS.finish();
            gzipOS.close();
            fos.close();
            fis.close();
            // The source is deleted only after the whole archive is written. On IOException it
            // stays, and false is returned so the caller stores an error.
            new File(inputFilePath).delete();
            return true;
        } catch (IOException e) {
            StatusLogger.getLogger().debug("No such file or directory");
            return  false;
        }
    }


    /**
     * Copies the live log AndroidAesdk.log to AndroidAesdkTime.log in the log directory and
     * returns the copy's name, or "" when the source is missing or copying fails.
     */
    private String CopyFile() {
        try {
            File destinationFile = null;
            File myFile = new File(LogsDirPath);
            destinationFile = new File(myFile, "AndroidAesdkTime.log");
            // Opening the output first creates or truncates the destination, even when the source
            // turns out to be missing.
            OutputStream out = new FileOutputStream(destinationFile);
            try {
                if (myFile.exists()) {
                    File file = new File(myFile, "AndroidAesdk" + ".log");
                    if (file.exists()) {
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buf = new byte[1024];
                            int len;
                            // Reads until read returns -1; a zero-length read cannot happen for a
                            // non-empty buffer, so the > 0 test copies the whole file.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.close();
                            return "AndroidAesdkTime.log";
                        }
                    } else {
                        LOG.info(logKey + "Log file Copying started..");
                        return "";
                    }
                } else {
                    LOG.info(logKey + "Failed_To_Copy Reason :: Log file not available");
                    return "";
                }
            } catch (Exception e) {
                LOG.info(logKey + "Failed_To_Copy");
                e.printStackTrace();
                return "";
            } finally {
                // Runs on every path, so the destination stream is closed even when the source is
                // absent.
                out.close();
            }
        } catch (Exception e) {
            LOG.info(logKey + "Failed_To_Copy");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats today as dd:MM:yyyy and splits on ":"; day "07" and month "03" parse to 7 and 3,
     * while the year is kept as text. On failure the previous static values remain.
     */
    void getDateMonthYear() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
            Date date = new Date();
            String sdfResponse = sdf.format(date);
            String[] dateArray = sdfResponse.split(":");
            if (dateArray.length == 3) {
                DATE = Integer.parseInt(dateArray[0]);
                MONTH = Integer.parseInt(dateArray[1]);
                YEAR = dateArray[2];
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception found while getting date format dd:MM:yyyy ::" + ex.getMessage());
        }
    }

    /**
     * Opens a new SSH session for each file, changes into the remote folder SFTPWORKINGDIR +
     * CID/YEAR/MONTH/DATE/SID/TID_host, and uploads the file there. It returns true only when the
     * upload itself completed.
     */
    private boolean transferFile(String filePath) {

        boolean isFileTransferred = false;

        try {
            JSch jsch = new JSch();
            session = jsch.getSession(SFTPUSER, SFTPHOST, SFTPPORT);
            session.setPassword(SFTPPASS);
            Properties config = new Properties();
            // The server's host key is accepted without a known-hosts lookup, so connect does not
            // fail for a host that is not yet listed.
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.connect();
            LOG.info(logKey + "Host connected.");
            channel = session.openChannel("sftp");
            channel.connect();
            LOG.info(logKey + "sftp channel opened and connected.");
            channelSftp = (ChannelSftp) channel;
            getDateMonthYear();
            // intName starts blank, so the host name from the auto-install object is used whenever
            // that object exists; otherwise the folder name is just TID + "_".
            String intName = "";

            if (StringUtils.isBlank(intName) && EcommConfiguration.getAutoInstBO() != null) {
                intName = EcommConfiguration.getAutoInstBO().getHostName();
            }

            // With TID "T1" and host name "pos01" the last folder is "T1_pos01".
            TIDMACHINENAME = TID + "_" + intName;

            // Each level is entered with cd; if that throws, it is created and entered, so only
            // missing folders are made. SFTPWORKINGDIR is joined to CID without a separator, so it
            // needs its own trailing "/". A failing mkdir ends the transfer with false.
            try {
                channelSftp.cd(SFTPWORKINGDIR + CID);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID);
                channelSftp.cd(SFTPWORKINGDIR + CID);

            }

            try {

                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);

            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);

            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);

            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);

            }

            try {
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
            } catch (Exception e) {
                channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
                channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);


            }
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            try {
                // Stores the file under its local base name in the current remote folder; JSch's
                // default put mode overwrites an existing remote file of that name.
                channelSftp.put(fis, file.getName());
            } finally {
                fis.close();
            }
            // Marked before cleanup, so an error while disconnecting does not turn a finished
            // upload into a failure.
            isFileTransferred = true;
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
                fis.close();
                System.out.println("fis.available():: " + fis.available());
            } catch (Exception e) {
                LOG.error("Exception : " + e.getMessage());
            }

            File renameFile = new File(filePath);
            // A backup path such as ".../_AndroidAesdk.log.1" becomes ".../AndroidAesdk.log.1".
            // Losing the leading "_" keeps getAllFiles from picking it up again; archive names do
            // not match, so their rename targets the same path.
            String resetFileName = filePath.replace("_AndroidAesdk.log", "AndroidAesdk.log");
            renameFile.renameTo(new File(resetFileName));
            LOG.info(logKey + "File Transferred successfully to host: " + resetFileName);

        } catch (Exception ex) {
            // Connection, folder or upload errors leave the result false.
            ex.printStackTrace();
            LOG.error(logKey + "Exception found while Transfer the response ::" + ex.getMessage());
        } finally {

            // Repeats the disconnects so a session opened before a failure is still closed.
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
            } catch (Exception e) {
                LOG.error("Exception : " + e.getMessage());

            }
        }

        return isFileTransferred;
    }

    /**
     * Lists the names in filePath that start with "_" and wraps each in a ModifiedTimeSortableFile
     * so the caller can sort them by age.
     */
    private List<ModifiedTimeSortableFile> getAllFiles(String filePath) {

        List<ModifiedTimeSortableFile> files = new ArrayList<ModifiedTimeSortableFile>();
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("_");
            }
        };
        File fileBackup = new File(filePath);
        String fileDir = fileBackup.getParent();
        boolean directoryFile = true;
        directoryFile = fileBackup.exists();
        if (fileDir == null && directoryFile) {
            String fileAbsPath = fileBackup.getAbsolutePath();
            fileDir = fileAbsPath.substring(0, fileAbsPath.lastIndexOf(filePath));
        }
        File dir = new File(filePath);
        String[] filesList = dir.list(filter);
        for (int i = 0; i < filesList.length; i++) {
            // The directory and name are joined with the platform separator to give an absolute
            // path for each backup.
            files.add(new ModifiedTimeSortableFile(dir + System.getProperty("file.separator") + filesList[i]));
        }
        return files;

    }

    /**
     * A File ordered by last-modified time rather than by path name; overriding compareTo(File)
     * makes Collections.sort use this ordering.
     */
    private static class ModifiedTimeSortableFile extends File implements Serializable, Comparable<File> {

        /**
         * serialVersionUID long
         */
        private static final long serialVersionUID = 1373373728209668895L;

        /**
         * Constructs an instance of this class
         */
        public ModifiedTimeSortableFile(String parent, String child) {
            super(parent, child);
        }


        /**
         * Constructs an instance of this class
         */

        public ModifiedTimeSortableFile(URI uri) {
            super(uri);
        }


        /**
         * Constructs an instance of this class
         */
        public ModifiedTimeSortableFile(File parent, String child) {
            super(parent, child);
        }


        /**
         * Constructs an instance of this class
         */
        public ModifiedTimeSortableFile(String pathname) {
            super(pathname);
        }

        /* (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(File anotherPathName) {
            // lastModified returns 0 for a file that no longer exists, so such entries sort first.
            long thisVal = this.lastModified();
            long anotherVal = anotherPathName.lastModified();
            // Three-way comparison without subtraction, so large time differences cannot overflow
            // the int result.
            return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
        }

    }


    /**
     * This method is being used to collect SFTP Details
     *
     * @return boolean
     */
    private boolean collectSftpDetails() {

        /**
         * Build get sftp details request.
         */
        JSONObject request = new JSONObject();
        // Builds a GetSCPDetailsRequest carrying the terminal id under "1.3" and the corporate id
        // under "91.2.1" and runs it through the service from factory id 1041. Only a "72.2" value
        // of "000" fills the SFTP fields.
        JSONObject requestObj = new JSONObject();

        try {
            String customerCode;
            customerCode = EcommConfiguration.getCorporateId();
            // A null auto-install object throws here; the generic catch below turns that into
            // false.
            requestObj.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
            requestObj.put("91.2.1", customerCode);
            request.put("GetSCPDetailsRequest", requestObj);
            AbstractAPIService service = AbstractAPIFactory.getAPIServiceFactory(1041);
            service.service(request);
            Object responseObj = null;
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                responseObj = service.getResponse();
            } else {
                responseObj = (JSONObject) service.getResponse();
            }
            /**
             * Response code 000 is considered as success response.
             */
            JSONObject respObj = new JSONObject(responseObj.toString());

            // respObj here is a local variable and leaves the field of the same name untouched;
            // the host, user, password and working folder come from the "71.3.*" keys.
            if (com.dorterio.aesdk.commonutils.Utils.getString(respObj, "72.2").equals("000")) {
                SFTPHOST = com.dorterio.aesdk.commonutils.Utils.getString(respObj, "71.3.6");
                SFTPUSER = com.dorterio.aesdk.commonutils.Utils.getString(respObj, "71.3.10");
                SFTPPASS = com.dorterio.aesdk.commonutils.Utils.getString(respObj, "71.3.11");
                SFTPWORKINGDIR = com.dorterio.aesdk.commonutils.Utils.getString(respObj, "71.3.8");
                SID = EcommConfiguration.getAutoInstBO().getStoreId();
                TID = EcommConfiguration.getAutoInstBO().getTerminalId();
                CID = EcommConfiguration.getCorporateId();
                return true;
            } else {
                LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This method is being used to build merchant response
     */
    @Override
    protected void buildResponse() {
        /**
         * Check  test_environment flag to identify flow
         */
        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

            /**
             * If request has some error then return error
             */
            if (!hasErrorOccurred) {

                /**
                 * Process enterprise flow
                 */
                hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                // Approved response: POSID, APPID and SessionId are copied from the parsed
                // request, with code "00000" and text "Approved", then formatted by the host
                // response builder.
                try {
                    respObj = new JSONObject();
                    respObj.put("5.13", Utils.getStringValue(request, "POSID"));
                    respObj.put("5.14", Utils.getStringValue(request, "APPID"));
                    respObj.put("71.11", Utils.getStringValue(request, "SessionId"));
                    respObj.put("72.2", "00000");
                    respObj.put("72.6", "Approved");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                hostResponse.uploadSDKLogsResponseBuilder(respObj);
                response = hostResponse.getResponse();
            } else {
                // On error the object stored by buildErrorResponse is returned, converted to XML
                // when that format is configured.
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(respObj);
                } else {
                    response = respObj;
                }
            }
        } else {

            /**
             * Process test flow
             */
            if (testResponse != null) {
                // A test response exists only when processRequest took the test branch; otherwise,
                // for example after a parse failure, the stored error goes through the POS
                // builder.
                response = testResponse.getResponse();
            } else {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.uploadSDKLogsResponseBuilder(respObj);
                response = posRes.getResponse();
            }
        }

        /**
         * Final response handling
         */
        if (response == null) {
            // This fallback also goes through buildErrorResponse, which sets hasErrorOccurred as
            // well.
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
            } else {
                response = buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
    }

    /**
     * This method is being used to build a error response for the merchant
     *
     * @param errorMsg error message
     * @return json object of error response
     */
    @Override
    protected JSONObject buildErrorResponse(String errorMsg) {
        try {
            JSONObject response = new JSONObject();
            JSONObject jsonObj = new JSONObject();
            // Flow type "B" returns a flat object with "72.6" and "72.2" codes looked up from
            // RESPONSE_CODES_MAPPING. Other flows wrap POSID, CorpID, ResponseText and
            // ResponseCode in UploadSDKLogsResponse.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                jsonObj.put("72.6", errorMsg);
                jsonObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMsg));
                hasErrorOccurred = true;
                return jsonObj;
            } else {
                jsonObj.put("POSID", Utils.getString(request, "POSID"));
                jsonObj.put("CorpID", Utils.getString(request, "CorpID"));
                jsonObj.put("ResponseText", errorMsg);
                String errorCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMsg);
                // A message with no mapped host code falls back to the code for "INVALID REQUEST
                // FORMAT".
                if (errorCode == null || errorCode.isEmpty()) {
                    jsonObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                } else {
                    jsonObj.put("ResponseCode", errorCode);
                }
                response.put("UploadSDKLogsResponse", jsonObj);
                hasErrorOccurred = true;
            }

            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * This method is being used for POJO request type
     *
     * @param reqObj json request data
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject reqObj, String errorMessage) {
        // Flat error object for POJO callers: ids come from the parsed request, and the response
        // code is looked up by the error message.
        try {
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("APPID", Utils.getString(request, "APPID"));
            jsonObj.put("POSID", Utils.getString(request, "POSID"));
            jsonObj.put("CCTID", Utils.getString(request, "CCTID"));
            jsonObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
            jsonObj.put("ResponseText", errorMessage);

            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method is being used to initialize CCT response parser object
     *
     * @param resObj string
     */
    private void initAdapterResponseParser(String resObj, String logkey) {
        // Wraps the raw CCT response in the enterprise parser held in cctRes.
        cctRes = new AdapterCCTEnterpriseResponseParser(resObj, logKey);
    }

    /**
     * This method is being used to get PED request from merchant request object
     *
     * @return string
     */
    private String getPEDRequest() {
        cctReq.cctTicketDisplayRequestBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * Sets the processing error flag
     *
     * @param errorOccured true/false
     */
    private void setProcessingError(boolean errorOccured) {
        // Records whether processing failed in the isProcessingError flag.
        isProcessingError = errorOccured;
    }

}
