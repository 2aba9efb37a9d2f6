/*
 * Takes a POS request (JSON or XML string, or JSONObject), reads its type from the first key and
 * sends it to a device handler chosen by the PED type saved in SharedPreferenceManager. On an
 * unregistered device, a registration request first runs auto installation over a serial host
 * exchange; the reply picks the PED type and writes connection settings to
 * aesdk-config.properties. Each request also rebuilds log4j console and rolling-file logging,
 * keeps a periodic log upload queued and prunes old compressed logs. The constructor must run
 * first, since the static helpers read the context it stores in AndroidUtils.
 */
package com.dorterio;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dorterio.AndroidPed.abstractfactory.formfactor.AESDKPedHandler;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.handler.AndroidHandler;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.EcommConfigurationEntity;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerHelper;
import com.dorterio.usbSerial.driver.CdcAcmSerialDriver;
import com.dorterio.usbSerial.driver.ProbeTable;
import com.dorterio.usbSerial.driver.UsbSerialDriver;
import com.dorterio.usbSerial.driver.UsbSerialProber;
import com.dorterio.vayu.VayuHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DorterioEnterpriseSDK class is the entry point of the SDK. It takes the POS requests
 * and routes them to the handler of the registered PED type.
 *
 */

public class DorterioEnterpriseSDK {

    private static final String logKey = "";
    /**
     * Obtained at class load. After Configurator.reconfigure in
     * configureConsoleAndRollingAppender, its output follows the rebuilt root logger: LOG.info
     * lines reach the console and the rolling file, while LOG.debug lines fall below the INFO root
     * level and are dropped.
     */
    private static final org.apache.logging.log4j.Logger LOG = LogManager.getLogger("DorterioEnterpriseSDK");
    /**
     * Format of the most recent request, set while parsing in OnAESDKProcessRequest(Object) and
     * read by buildResponseAsPerInput to turn a JSON reply back into XML. It starts true, so a
     * failure before any parse yields JSON. A request that is neither a String nor a JSONObject
     * leaves the value from the previous request in place.
     */
    private boolean isJsonReq = true;
    /**
     * Routing key for OnAESDKProcessRequest. It is reloaded from SharedPreferenceManager at the
     * start of each request, and for a registration on an unregistered device it is replaced by
     * the result of autoInstallation, which may be a type that was not persisted.
     */
    private PEDType pedType = PEDType.NotRegistered;
    /**
     * Created on the first E355, NFC or MOBY request with that request's PED type and then reused;
     * later requests do not pass a new type to it.
     */
    private AndroidHandler androidHandler = null;
    /**
     * Created lazily by processRequest and kept for the life of this instance, shared by every
     * request type on that route.
     */
    private FormFactorHandler formFactorHandler = null;
    /**
     * Created lazily by processAESDKPEDRequest for EX6000 devices and kept afterwards.
     */
    private AESDKPedHandler aesdkPedhandler = null;
    /**
     * Replaced with a new VayuHandler on every Vayu request, so no handler state carries over
     * between requests through this field.
     */
    private VayuHandler mVayuHandler = null;
    /**
     * Context given to the constructor; used for SharedPreferenceManager, the device handlers and
     * the app-specific external files directory in chkLogDirectory.
     */
    private final Context context;

    /**
     * DorterioEnterpriseSDK constructor stores the context and makes it available
     * to the SDK utilities.
     */
    public DorterioEnterpriseSDK(Context context) {
        LOG.info("######### ADSDK initialize #########");
        this.context = context;
        // Stores the context globally. getFilePath, configureLogger, the log cleanup and
        // autoInstallation all read it back through AndroidUtils.getActivityContext, so an
        // instance must exist before those are used.
        AndroidUtils.setActivityContext(context);
    }

    /**
     * Builds the path of the serialized configuration in the app-specific external files
     * directory, for example <external files dir>/configuration.ser. chkLogDirectory moves a file
     * of the same name into that directory.
     */
    public static String getFilePath() {
        String path = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;

        path += "configuration.ser";

        return path;
    }

    /**
     * Method to configure logger *
     */
    public static void configureLogger() {
        // With database support on, the identifiers for the log helper come from a stored
        // registration entity. The AESDKRegistrationDataEntity record takes precedence; the PED
        // registration record, which goes to a separate LoggerHelper, is used only when the first
        // is absent. With neither record, or without database support, nothing is set here.
        if (EcommConfiguration.isDatabaseSupport()) {
            AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
            AESDKPedRegistrationDataEntity aesdkPedRegDataEntity = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");

            if (aesdkRegistrationDataEntity != null) {

                LoggerHelper.setGrayLogData(aesdkRegistrationDataEntity.getStoreId(),
                        aesdkRegistrationDataEntity.getTerminalId(),
                        aesdkRegistrationDataEntity.getHostName(),
                        EcommConfiguration.getCorporateId());

            } else if (aesdkPedRegDataEntity != null) {

                com.dorterio.AndroidPed.managers.loggermanager.LoggerHelper.setGrayLogData(aesdkPedRegDataEntity.getStoreId(),
                        aesdkPedRegDataEntity.getTerminalId(),
                        aesdkPedRegDataEntity.getHostName(),
                        EcommConfiguration.getCorporateId());
            }
        }
        // Rebuilds and swaps the whole log4j configuration on every call, including the two calls
        // that OnAESDKProcessRequest(Object) can make for a single request.
        configureConsoleAndRollingAppender();
        // Uploads logs through UploadWorker every 4 hours. enqueueUniquePeriodicWork with KEEP
        // leaves an already queued UploadSDKLogs job and its schedule untouched, so calling this
        // on every request neither resets the period nor stacks duplicate jobs.
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(UploadWorker.class, 4L, TimeUnit.HOURS)
                        .build();
        WorkManager
                .getInstance(AndroidUtils.getActivityContext())
                .enqueueUniquePeriodicWork("UploadSDKLogs", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }


    /**
     * Builds a log4j configuration in code: one root logger at INFO writing to a console appender
     * and a rolling-file appender. It applies the configuration with Configurator.reconfigure,
     * then deletes date-named log archives more than five days old from the log directory.
     */
    private static void configureConsoleAndRollingAppender() {
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        // Sets the level of log4j's own status logger, which reports problems found while building
        // this configuration; it is not the level of application logs.
        builder.setStatusLevel(Level.DEBUG);

        // Console Appender
        AppenderComponentBuilder consoleAppender = builder.newAppender("Console", "CONSOLE").addAttribute("target",
                ConsoleAppender.Target.SYSTEM_OUT);
        // Line layout: timestamp with milliseconds, then the level left-justified in five
        // characters, then a bracketed tag carrying the SDK version. Next come the logger name
        // padded or cut to exactly 30 characters, whatever prefix the log helper supplies, and
        // finally the message and a newline.
        consoleAppender.add(builder.newLayout("PatternLayout")
                .addAttribute("pattern", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [NOVAPAY." + AndroidUtils.getADSDKVersion() + "] %-30.30c " + LoggerHelper.getGraylogPattern() + "%m %n"));
        // At the INFO root level, LOG.debug output, such as the registration reply logged in
        // autoInstallation, is dropped by both appenders.
        RootLoggerComponentBuilder rootLogger = builder.newRootLogger(Level.INFO);
        rootLogger.add(builder.newAppenderRef("Console"));
        builder.add(consoleAppender);

        // Rolling file appender
        LayoutComponentBuilder layoutBuilder = builder.newLayout("PatternLayout")
                .addAttribute("pattern", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [NOVAPAY." + AndroidUtils.getADSDKVersion() + "] %-30.30c " + LoggerHelper.getGraylogPattern() + "%m %n");

        // Log directory under the app-specific external files directory. mkdir creates only this
        // last level and relies on getExternalFilesDir having created its parent.
        String filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        File logPath = new File(filePath);
        if (!logPath.exists()) {
            logPath.mkdir();
        }
        filePath = logPath.getAbsolutePath();
        // The active file rolls when either policy fires. The time policy's interval of 1 counts
        // in the smallest unit of the date in filePattern, here days; the size policy fires once
        // the file reaches 100MB.
        ComponentBuilder<?> triggeringPolicy = builder.newComponent("Policies")
                .addComponent(
                        builder.newComponent("TimeBasedTriggeringPolicy")
                                .addAttribute("interval", "1"))
                .addComponent(builder.newComponent("SizeBasedTriggeringPolicy")
                        .addAttribute("size", "100MB"));

        String fileName = filePath + "/AndroidAesdk.log";
        // The archive name carries the date, a host identifier from Utils.getMacAddressHostName(1)
        // and a counter %i that goes up when the size policy rolls more than once in a day. The
        // .gz suffix makes log4j compress each rolled file, so the second roll of a day is named
        // _AndroidAesdk.log.<yyyy-MM-dd>-<host>-2.LOG.gz.
        String filePattern = filePath + "/_AndroidAesdk.log.%d{yyyy-MM-dd}-" + Utils.getMacAddressHostName(1) + "-%i.LOG.gz";

        // immediateFlush writes every event to the file as it is logged, so a crash loses no
        // buffered lines, at the cost of one write per event.
        AppenderComponentBuilder appenderBuilder = builder.newAppender("rolling", "RollingFile")
                .addAttribute("fileName", fileName)
                .addAttribute("filePattern", filePattern)
                .addAttribute("immediateFlush", "true")
                .add(layoutBuilder)
                .addComponent(triggeringPolicy);
        builder.add(appenderBuilder);
        // The root logger is added to the builder only after both appender references are
        // attached, so it carries both the console and the rolling appender.
        rootLogger.add(builder.newAppenderRef("rolling"));
        builder.add(rootLogger);
        // reconfigure replaces the running configuration, and loggers obtained earlier, such as
        // LOG, pick up the new appenders.
        Configurator.reconfigure(builder.build());
        // Cleanup runs after reconfigure. Its exceptions are printed and swallowed, so a failure
        // while pruning old files neither interrupts nor undoes logger setup.
        try {
            checkForOldCCTLogsFile();
            checkForOldAesdkLogsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes rolled AndroidAesdk archives. The %d placeholders in logFileName are never expanded,
     * because getAllLogFiles uses the string only to choose its name filter and the directory to
     * list.
     */
    private static void checkForOldAesdkLogsFile() {
        String filePath;
        filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        File logPath = new File(filePath);
        if (!logPath.exists()) {
            logPath.mkdir();
        }
        // Because this string contains both AndroidAesdk.log and .gz, getAllLogFiles accepts every
        // name in the directory that starts with AndroidAesdk.log.
        String logFileName = logPath.getAbsolutePath() + "/AndroidAesdk.log.%d{yyyy-MM-dd}.%d.LOG.gz";
        List<ModifiedTimeSortableFile> cctfiles = getAllLogFiles(logFileName);
        deleteOldLogsFile(cctfiles);
    }

    /**
     * The same pruning for debug log bundles: the ENTERPRISE_DEBUG text in the pattern selects the
     * filter for names starting with ENTERPRISE_DEBUG.
     */
    private static void checkForOldCCTLogsFile() {
        String filePath;
        filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        File logPath = new File(filePath);
        if (!logPath.exists()) {
            logPath.mkdir();
        }
        String cctLogFileName = logPath.getAbsolutePath() + "/ENTERPRISE_DEBUG_LOG_%d_%d_%d{yyyy-MM-dd}.tgz";
        List<ModifiedTimeSortableFile> cctfiles = getAllLogFiles(cctLogFileName);
        deleteOldLogsFile(cctfiles);
    }

    /**
     * Deletes each listed file whose date, read from its name, is more than five days before
     * today. Files whose path fits neither naming scheme are left alone, and a null list does
     * nothing.
     */
    private static void deleteOldLogsFile(List<ModifiedTimeSortableFile> cctfiles) {
        if (cctfiles == null) {
            return;
        }
        try {
            // The order comes from ModifiedTimeSortableFile.compareTo. Whether a file is deleted
            // depends only on the date in its name, not on its position in this order.
            Collections.sort(cctfiles); // LowestLastModified ... HighestLastModified
            if (cctfiles.size() > 0) {
                for (ModifiedTimeSortableFile file : cctfiles) {
                    String tempAbsolutePath = file.getAbsolutePath();
                    Date date1 = null;
                    if (tempAbsolutePath.contains("ENTERPRISE_DEBUG")) {
                        // Takes the text after the last underscore of the full path and keeps it
                        // only up to the first dot. For example,
                        // ENTERPRISE_DEBUG_LOG_3_7_<yyyy-MM-dd>.tgz gives <yyyy-MM-dd>.
                        String dateTime = tempAbsolutePath.substring(tempAbsolutePath.lastIndexOf("_") + 1);
                        dateTime = dateTime.split("\\.")[0];
                        try {
                            // SimpleDateFormat.parse reads as much of the string as fits
                            // yyyy-MM-dd and throws ParseException when the start does not fit;
                            // the catch below then skips that file.
                            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);
                            String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            // Formatting today's date and parsing it back puts it at local
                            // midnight, the same base as the parsed file date, so the time of day
                            // does not count in the difference.
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(currDate);
                            long getDiff = date2.getTime() - date1.getTime();
                            // Integer division by 86,400,000 ms per day. A file dated six days ago
                            // gives 6 and is deleted, while one dated five days ago gives 5 and is
                            // kept.
                            long getDaysDiff = getDiff / (24 * 60 * 60 * 1000);
                            File fileToDelete = new File(file.getAbsolutePath());
                            if (fileToDelete.exists() && getDaysDiff > 5) {
                                if (fileToDelete.delete()) {
                                    System.out.println("File Deleted");
                                } else {
                                    System.out.println("File Not Deleted" + file);
                                }
                            } else {
                                System.out.println("File Path Not Found");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (tempAbsolutePath.contains("AndroidAesdk") && tempAbsolutePath.contains(".gz")) {
                        // Uses just the file name and takes its third dot-separated part.
                        // AndroidAesdk.log.<yyyy-MM-dd>.1.LOG.gz splits into AndroidAesdk, log,
                        // <yyyy-MM-dd>, and so on, so index 2 holds the date text, and any
                        // trailing text in that part is ignored by parse.
                        String dateTime = tempAbsolutePath.substring(tempAbsolutePath.lastIndexOf("/") + 1);
                        dateTime = dateTime.split("\\.")[2];
                        try {
                            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);
                            String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(currDate);
                            long getDiff = date2.getTime() - date1.getTime();
                            // Same five-day rule as in the debug-bundle branch above.
                            long getDaysDiff = getDiff / (24 * 60 * 60 * 1000);
                            File fileToDelete = new File(file.getAbsolutePath());
                            if (fileToDelete.exists() && getDaysDiff > 5) {
                                if (fileToDelete.delete()) {
                                    System.out.println("File Deleted");
                                } else {
                                    System.out.println("File Not Deleted" + file);
                                }
                            } else {
                                System.out.println("File Path Not Found");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the files in the directory part of logFileName whose names pass a filter chosen by the
     * pattern text. Each is wrapped in ModifiedTimeSortableFile so the caller can sort by
     * modification time.
     */
    private static List<ModifiedTimeSortableFile> getAllLogFiles(final String logFileName) {
        final List<ModifiedTimeSortableFile> fileList = new ArrayList<>();
        final FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // The filter decides from the pattern string, not from the listed name, which
                // prefix to accept. A pattern that fits neither case rejects every name and yields
                // an empty list.
                if (logFileName.contains("ENTERPRISE_DEBUG")) {
                    return s.startsWith("ENTERPRISE_DEBUG");
                } else if (logFileName.contains("AndroidAesdk.log") && logFileName.contains(".gz")) {
                    return s.startsWith("AndroidAesdk.log");
                }
                return false;
            }
        };

        File inputFile = new File(logFileName);
        // getParent gives the directory part of the pattern path, which is all that gets listed;
        // the pattern itself need not exist as a file.
        String path = inputFile.getParent();
        // Fallback for a pattern with no directory part that names an existing file. Both callers
        // here pass an absolute path, so for them getParent is non-null.
        if (inputFile.exists() && path == null) {
            path = inputFile.getAbsolutePath();
            path = path.substring(0, path.lastIndexOf(logFileName));
        }
        File pathFile = new File(path);
        String[] files = pathFile.list(filter);
        for (int i = 0; i < files.length; i++) {
            // Joins the listed directory and each returned name with the platform separator to
            // form a full path.
            fileList.add(new ModifiedTimeSortableFile(pathFile + System.getProperty("file.separator") + files[i]));
        }

        return fileList;
    }

    /**
     * Records the NFC context, runs the request through OnAESDKProcessRequest(Object), then logs
     * start, stop and elapsed time. The seconds figure is truncated, so 2,500 ms is logged as 2
     * (2500).
     */
    public Object OnAESDKProcessRequest(Object request, Context context) {
        AndroidUtils.setNfcContext(context);
        long startTime = System.currentTimeMillis();
        Object out = OnAESDKProcessRequest(request);
        long stopTime = System.currentTimeMillis();
        long totalTime = stopTime - startTime;
        long totalTimeInSec = totalTime / 1000;
        LOG.info("Request written @ time in milli sec " + startTime);
        LOG.info("Response received @ time in milli sec " + stopTime);
        LOG.info("Total time in sec " + totalTimeInSec + " (" + totalTime + ")");
        return out;
    }

    /**
     * Registers aesdkInterface in AndroidUtils before delegating; processRequest and
     * processAESDKPEDRequest fetch it from there to report progress.
     */
    public Object OnAESDKProcessRequest(Object request, Context context, DorterioEnterpriseInterface aesdkInterface) {
        AndroidUtils.setDorterioEnterpriseInterface(aesdkInterface);
        return OnAESDKProcessRequest(request, context);
    }

    /**
     * Method to process the POS request and return the response in the format of the request
     *
     * @return Object
     */

    public Object OnAESDKProcessRequest(Object request) {

        // configure logger
        configureLogger();
        AndroidUtils.isPoorNetwork(context);

        // check ped registration
        pedType = SharedPreferenceManager.getInstance(context).getPEDType();

        // Decides the input format. A String that is not valid JSON is treated as XML and
        // converted to JSON. The choice is recorded both in isJsonReq, for this instance's reply,
        // and in EcommConfiguration's input/output format.
        JSONObject requestJSON = null;
        try {
            if (request instanceof String) {

                if (!AndroidUtils.isJSONValid(request.toString())) {
                    isJsonReq = false;
                    requestJSON = AndroidUtils.xml2Json(request.toString());
                    EcommConfiguration.setInputOutputFormat("XML");
                } else {
                    isJsonReq = true;
                    requestJSON = new JSONObject(request.toString());
                    EcommConfiguration.setInputOutputFormat("JSON");
                }
            } else if (request instanceof JSONObject) {
                isJsonReq = true;
                requestJSON = (JSONObject) request;
                EcommConfiguration.setInputOutputFormat("JSON");
            }

            // A request of any other object type leaves requestJSON null and gets an
            // InvalidPOSRequest reply under AESDKResponse, in the format isJsonReq holds.
            if (requestJSON == null) {
                if (isJsonReq) {
                    return buildResponseAsPerInput(buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode(),
                            ResponseCodes.InvalidPOSRequest.getResponseText(), "AESDKResponse"));
                } else {
                    return buildResponseAsPerInput(buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode(),
                            ResponseCodes.InvalidPOSRequest.getResponseText(), "AESDKResponse"));
                }
            }
        } catch (Exception e) {
            // Parse failures, such as malformed XML or a String that JSONObject cannot parse,
            // return the same InvalidPOSRequest reply. For XML input isJsonReq is already false
            // here, so the reply goes back as XML.
            return buildResponseAsPerInput(buildInvalidResponse(ResponseCodes.InvalidPOSRequest.getResponseCode(),
                    ResponseCodes.InvalidPOSRequest.getResponseText(), "AESDKResponse"));
        }

        // Only the first key matters. An unknown or missing key comes back as AESDKResponse, which
        // the processRequest and processAESDKPEDRequest switches answer with InvalidRequestData.
        String requestType = getRequestType(requestJSON);


        // CCT configuration requests skip the registration check and the second logger setup. They
        // always take the FormFactorHandler route, whatever PED type is saved.
        if (requestType.equalsIgnoreCase("CCTConfigurationRequest")) {
            return processRequest(request, requestType);
        }

        // auto installation if ped not found

        else if (requestType.equalsIgnoreCase("AESDKRegistrationRequest")) {
            // For a device already registered on API level 28 or lower, this first moves the log
            // file, aesdk-config.properties and configuration.ser from the shared external storage
            // root into the app-specific directory.
            if (pedType != PEDType.NotRegistered &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                chkLogDirectory();
            }
            // Read again from SharedPreferenceManager; this value decides between running auto
            // installation and the PaymentDevice settings check.
            pedType = SharedPreferenceManager.getInstance(context).getPEDType();
            System.out.println("Start with ped type which is " + pedType);
            if (pedType == PEDType.NotRegistered) {
                // Unregistered path: calls copyPropertiesFileToSDcard, stores a configuration
                // entity with an empty CCT serial number, then runs autoInstallation. Its result
                // routes this request even when that type was not persisted.
                SharedPreferenceManager.getInstance(context).copyPropertiesFileToSDcard();

                RegistrationDao registrationDao = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
                EcommConfigurationEntity cctConfigData = new EcommConfigurationEntity();
                cctConfigData.setCctSerialNumber("");
                registrationDao.save(cctConfigData);
                pedType = autoInstallation(requestJSON);
            } else if (pedType == PEDType.PaymentDevice) {
                try {
                    // Reloads the registration fields and reads comm_mgr_type from
                    // aesdk-config.properties. Any exception, including an unreadable file, is
                    // printed and the request goes on to routing.
                    Utils.parseposRequest(requestJSON.getJSONObject("AESDKRegistrationRequest"));
                    PropertiesConfiguration configuration = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties");
                    String connectionType = configuration.getString("comm_mgr_type");
                    if (StringUtils.isNotBlank(connectionType) && !connectionType.equalsIgnoreCase("S")) {
                        connectionType.equalsIgnoreCase("US");
                    }
                } catch (Exception e) {
                    System.out.println("ConfigurationException #######" + e.getMessage());
                }
            }
        }

        // configure logger
        configureLogger();

        // E355, NFC and MOBY go to AndroidHandler, the three Vayu types to VayuHandler,
        // PaymentDevice to FormFactorHandler and EX6000 to AESDKPedHandler. NotRegistered, for
        // example after a failed auto installation, gets the AESDK NOT REGISTERED error.
        if (pedType == PEDType.E355 || pedType == PEDType.NFC || pedType == PEDType.MOBY) {
            return processE355Request(request, pedType);
        } else if (pedType == PEDType.VayuLite || pedType == PEDType.VayuEntR1 || pedType == PEDType.VayuEntBlueLite) {
            return processCPoCRequest(request, pedType);
        } else if (pedType == PEDType.PaymentDevice) {
            return processRequest(request, requestType);
        } else if (pedType == PEDType.EX6000) {
            return processAESDKPEDRequest(request, requestType);
        } else {
            // buildErrorResponse reads POSID and CorpID from the registration body when the
            // request has one.
            return buildResponseAsPerInput(buildErrorResponse("AESDK NOT REGISTERED", requestJSON));
        }
    }

    /**
     * Performs first-time setup from an AESDKRegistrationRequest and returns the PED type to route
     * with. It returns NotRegistered when a host reply is not a success, when the device string is
     * empty, or when any exception is thrown.
     */
    private PEDType autoInstallation(JSONObject regRequest) {
        PEDType pedType = PEDType.NotRegistered;
        try {
            // Seeds the global EcommConfiguration with the request's URLs and corporate ID, a
            // fixed host waiting time of 23000 and the data centre tag v2, all before any host
            // call is built. The config file path set below is where checkForComMode later opens
            // aesdk-config.properties.
            EcommConfiguration.setPrimaryURL(com.dorterio.E355.aesdkE355.commonutils.Utils.getString(regRequest.getJSONObject("AESDKRegistrationRequest"), "PrimaryUrl"));
            EcommConfiguration.setCorporateId(com.dorterio.E355.aesdkE355.commonutils.Utils.getString(regRequest.getJSONObject("AESDKRegistrationRequest"), "CorpID"));
            EcommConfiguration.setSecondaryURL(com.dorterio.E355.aesdkE355.commonutils.Utils.getString(regRequest.getJSONObject("AESDKRegistrationRequest"), "SecondaryUrl"));
            System.out.println("URL 1" + EcommConfiguration.getPrimaryURL());
            EcommConfiguration.setHostWaitingTime(23000);
            EcommConfiguration.setDataCenterUrl("v2");
            EcommConfiguration.setConfigFilePath(AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator);

            // The same builder makes both the install request and, for EX6000 and generic devices,
            // the follow-up registration request.
            IntrHostRequest requestBuilder = new EnterpriseAdapterHostRequestBuilder("");
            requestBuilder.autoInstallationDetailsRequestbuilder(regRequest.getJSONObject("AESDKRegistrationRequest"));
            Utils.parseposRequest(regRequest.getJSONObject("AESDKRegistrationRequest"));

            JSONObject requestJson = requestBuilder.getRequest(); //build Request JSON
            System.out.println("Auto Installation Request Json " + requestJson.toString());

            // Wraps the request as message 1037. The serial manager sends it and returns the host
            // reply, which getPlainPayload unwraps before its fields are read.
            JSONObject payloadJson = InstallationUtils.makePayLoad(1037, requestJson);

            /* Serial Communication */
            NewSerialHostConnectionManager hostConnectionMgrSI = new NewSerialHostConnectionManager();

            JSONObject responseJson = hostConnectionMgrSI.handleRequestResponse(payloadJson, 1037, "");

            responseJson = InstallationUtils.getPlainPayload(responseJson);
            System.out.println("Auto Installation Response Json " + responseJson.toString());
            System.out.println("autoInstallation :: Request : " + payloadJson);
            System.out.println("autoInstallation :: Response : " + responseJson);

            //Save auto intsall res

            TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
            // Host field 72.2 must equal "000" to go on; any other value skips everything below
            // and returns NotRegistered.
            if (responseJson != null && com.dorterio.E355.aesdkE355.commonutils.Utils.getString(responseJson, "72.2").equalsIgnoreCase("000")) {
                LOG.info("AUTO INSTALLATION SUCCESS");
                // The device descriptor is a ~-separated string whose second, third and fourth
                // fields are read as model type, model code and connection code. A descriptor with
                // fewer than four fields throws on the splits below and ends as NotRegistered.
                String pedTypeFromAutoInsta = TransactionDetails.getSaveAutoInstallResPedType();
                if (!pedTypeFromAutoInsta.isEmpty()) {

                    String modelType = pedTypeFromAutoInsta.split("~")[1];
                    String connectionTypeFromAutoInsta = pedTypeFromAutoInsta.split("~")[3];

                    // Matching is by substring in this order, so the first listed name found wins.
                    // NFC, E355 and MOBY are returned without being written to
                    // SharedPreferenceManager; the Vayu, EX6000 and generic branches persist their
                    // type.
                    if (pedTypeFromAutoInsta.contains("NFC")) {
                        pedType = PEDType.NFC;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);

                        return pedType;
                    } else if (pedTypeFromAutoInsta.contains("E355")) {
                        System.out.println("Profile set for E355");
                        pedType = PEDType.E355;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
                        return pedType;
                    } else if (pedTypeFromAutoInsta.contains("EX6000")) {
                        checkForComMode(pedTypeFromAutoInsta);
                        System.out.println("Profile set for EX6000");
                        EcommConfiguration.setSaveAutoInstallRes(responseJson);
                        requestBuilder.registerFormFactorHandlerRequestBuilder(responseJson);
                        JSONObject requestRegJson = requestBuilder.getRequest(); //build Request JSON
                        System.out.println("Register AESDK Request Json " + requestRegJson.toString());
                        EcommConfiguration.setRegType(requestRegJson.getString("3.3"));
                        JSONObject payloadAESDKRegJson = InstallationUtils.makePayLoad(1038, requestRegJson);

                        /* Serial Communication */
                        NewSerialHostConnectionManager hostConnectionMgrFH = new NewSerialHostConnectionManager();
                        JSONObject registerAESDKRespJson = hostConnectionMgrFH.handleRequestResponse(payloadAESDKRegJson, 1038, "");

                        // The reply is unwrapped only when it carries a non-blank
                        // formFactorInstallation field; otherwise it is read as returned.
                        if (StringUtils.isNotBlank(registerAESDKRespJson.optString("formFactorInstallation"))) {
                            registerAESDKRespJson = InstallationUtils.getPlainPayload(registerAESDKRespJson);
                        }

                        System.out.println("Register AESDK Response Json " + registerAESDKRespJson);
                        LOG.debug("registerAESDKResponseJson :: " + registerAESDKRespJson);
                        // On success the templates are stored in the database and EX6000 is
                        // persisted. On failure this falls through to return NotRegistered, since
                        // pedType is not changed in this branch.
                        if (registerAESDKRespJson != null && PaxUtils.getString(registerAESDKRespJson, "72.2").equalsIgnoreCase("000")) {
                            LOG.info("###### AESDK Registration is completed #######");
                            EcommConfiguration.createTemplateDatabase(registerAESDKRespJson, responseJson);
                            SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                            sharedPreferenceManager.setPEDType(PEDType.EX6000);
                            return PEDType.EX6000;
                        } else {
                            LOG.error("###### AESDK REGISTRATION failure ######");
                        }
                    } else if (pedTypeFromAutoInsta.contains("MOBY")) {
                        System.out.println("Profile set for MOBY");
                        pedType = PEDType.MOBY;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
                        checkForComMode(pedTypeFromAutoInsta);
                        return PEDType.MOBY;
                    } else if (pedTypeFromAutoInsta.contains("VayuLite")) {
                        System.out.println("Profile set for VayuLite");
                        pedType = PEDType.VayuLite;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
                        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                        sharedPreferenceManager.setPEDType(PEDType.VayuLite);
                        checkForComMode(pedTypeFromAutoInsta);
                        return pedType;
                    } else if (pedTypeFromAutoInsta.contains("VayuEntR1")) {
                        System.out.println("Profile set for VayuEntR1");
                        pedType = PEDType.VayuEntR1;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
                        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                        sharedPreferenceManager.setPEDType(PEDType.VayuEntR1);
                        checkForComMode(pedTypeFromAutoInsta);
                        return pedType;
                    } else if (pedTypeFromAutoInsta.contains("VayuEntBlueLite")) {
                        System.out.println("Profile set for VayuEntBlueLite");
                        pedType = PEDType.VayuEntBlueLite;
                        TransactionDetails.getInstance().setSaveAutoInstallRes(responseJson);
                        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                        sharedPreferenceManager.setPEDType(PEDType.VayuEntBlueLite);
                        checkForComMode(pedTypeFromAutoInsta);
                        return pedType;
                    } else {
                        // Any other device becomes a PaymentDevice after the same 1038
                        // registration exchange. checkForComMode must run first because it can
                        // turn on database support, and that flag picks createTemplateDatabase
                        // over createTemplate below.
                        checkForComMode(pedTypeFromAutoInsta);
                        EcommConfiguration.setSaveAutoInstallRes(responseJson);
                        requestBuilder.registerFormFactorHandlerRequestBuilder(responseJson);
                        JSONObject requestRegJson = requestBuilder.getRequest(); //build Request JSON
                        System.out.println("Register AESDK Request Json " + requestRegJson.toString());

                        JSONObject payloadAESDKRegJson = InstallationUtils.makePayLoad(1038, requestRegJson);

                        /* Serial Communication */
                        NewSerialHostConnectionManager hostConnectionMgrFH = new NewSerialHostConnectionManager();
                        JSONObject registerAESDKRespJson = hostConnectionMgrFH.handleRequestResponse(payloadAESDKRegJson, 1038, "");

                        if (StringUtils.isNotBlank(registerAESDKRespJson.optString("formFactorInstallation"))) {
                            registerAESDKRespJson = InstallationUtils.getPlainPayload(registerAESDKRespJson);
                        }

                        System.out.println("Register AESDK Response Json " + registerAESDKRespJson);
                        LOG.debug("registerAESDKResponseJson :: " + registerAESDKRespJson);

                        if (registerAESDKRespJson != null && Utils.getString(registerAESDKRespJson, "72.2").equalsIgnoreCase("000")) {
                            System.out.println("###### AESDK Registration is completed #######");

                            if (EcommConfiguration.isDatabaseSupport()) {
                                EcommConfiguration.createTemplateDatabase(registerAESDKRespJson, responseJson);
                            } else {
                                EcommConfiguration.createTemplate(registerAESDKRespJson, responseJson);
                            }
                            SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(context);
                            sharedPreferenceManager.setPEDType(PEDType.PaymentDevice);
                            return PEDType.PaymentDevice;
                        } else {
                            System.out.println("###### AESDK REGISTRATION failure ######");
                        }
                    }
                } else {
                    System.out.println("###### AUTO INSTALLATION failure #######");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed host exchange or a malformed descriptor, is printed
            // and reported as NotRegistered.
            e.printStackTrace();
            return PEDType.NotRegistered;
        }

        return pedType;
    }

    /**
     * Method to update the communication mode
     *
     * @param pedTypeFromAutoInsta
     */
    private void checkForComMode(String pedTypeFromAutoInsta) throws ConfigurationException {
        // Descriptor fields by index: 1 is the model type, 2 the model code, 3 the connection
        // code. Model codes 20, 12 and 22 have their own tables, and any other model uses the
        // generic table keyed only by connection code. A code with no entry leaves those keys as
        // they were, but the file is still saved.
        if (pedTypeFromAutoInsta.contains("~")) {
            String connectionTypeFromAutoInsta = pedTypeFromAutoInsta.split("~")[3];
            String model = pedTypeFromAutoInsta.split("~")[2];
            String modelType = pedTypeFromAutoInsta.split("~")[1];
            // Loads aesdk-config.properties from the configured path and throws
            // ConfigurationException if it cannot be loaded; save below writes the changes back to
            // the same file.
            PropertiesConfiguration configuration = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties");
            // Example: a descriptor whose third field is 20 and fourth is 2 sets ped_app_type A,
            // comm_mgr_type AS, zone ADK_3 and database_flag Y, and also turns on database support
            // in memory.
            if (model.equalsIgnoreCase("20")) {
                configuration.setProperty("ped_app_type", "A");
                if (connectionTypeFromAutoInsta.equalsIgnoreCase("1")) {
                    System.out.println("Profile set for ADK TCP/IP");
                    configuration.setProperty("comm_mgr_type", "AT");
                    configuration.setProperty("registration_flag", "N");
                    configuration.setProperty("zone_type", "ADK_1");
                    configuration.setProperty("OTS", "Y");
                } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("2")) {
                    System.out.println("Profile set for ADK USB Serial");
                    configuration.setProperty("ped_waiting_time", "110");
                    configuration.setProperty("comm_mgr_type", "AS");
                    configuration.setProperty("registration_flag", "Y");
                    configuration.setProperty("zone_type", "ADK_3");
                    configuration.setProperty("ped_app_type", "A");
                    configuration.setProperty("database_flag", "Y");
                    EcommConfiguration.setDatabaseSupport(true);

                } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("3")) {
                    System.out.println("Profile set for ADK Hybrid USB Serial");
                    configuration.setProperty("comm_mgr_type", "AUS");
                    configuration.setProperty("registration_flag", "Y");
                    configuration.setProperty("zone_type", "MX_5");
                } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("4")) {
                    System.out.println("Profile set for ADK Bluetooth Serial");
                    configuration.setProperty("comm_mgr_type", "ABS");
                    configuration.setProperty("registration_flag", "Y");
                    configuration.setProperty("zone_type", "ING_2");
                } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("5")) {
                    System.out.println("Profile set for ADK ADK Hybrid Bluetooth Serial");
                    configuration.setProperty("comm_mgr_type", "ABH");
                    configuration.setProperty("registration_flag", "N");
                    configuration.setProperty("zone_type", "ING_5");
                }
            } else if (model.equalsIgnoreCase("12")) {
                if (connectionTypeFromAutoInsta.equalsIgnoreCase("2")) {
                    System.out.println("Profile set for MOBY USB Serial");
                    configuration.setProperty("ped_app_type", "MOBY5500");
                    configuration.setProperty("comm_mgr_type", "Moby_USB");
                    configuration.setProperty("registration_flag", "Y");
                    configuration.setProperty("zone_type", "ING_4");
                }
            } else if (model.equalsIgnoreCase("22")) {
                if (connectionTypeFromAutoInsta.equalsIgnoreCase("1")) {
                    System.out.println("Profile set for AXIUM TCP/IP");
                    configuration.setProperty("ped_app_type", "AX");
                    configuration.setProperty("comm_mgr_type", "AXT");
                    configuration.setProperty("registration_flag", "N");
                    configuration.setProperty("zone_type", "AXIUM_1");
                    configuration.setProperty("OTS", "Y");
                    configuration.setProperty("database_flag", "Y");
                    EcommConfiguration.setDatabaseSupport(true);
                }
            } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("1")) {
                System.out.println("Profile set for TCP/IP");
                configuration.setProperty("comm_mgr_type", "E");
                configuration.setProperty("registration_flag", "N");
                if (modelType.toUpperCase().contains("MX")) {
                    configuration.setProperty("OTS", "Y");
                    configuration.setProperty("zone_type", "TMX_2");
                    configuration.setProperty("PEDPort", "9001");
                } else {
                    configuration.setProperty("zone_type", "ING_5");
                }
            } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("4")) {
                System.out.println("Profile set for Bluetooth Serial");
                configuration.setProperty("comm_mgr_type", "S");
                configuration.setProperty("registration_flag", "Y");
                configuration.setProperty("zone_type", "ING_2");
            } else if (connectionTypeFromAutoInsta.equalsIgnoreCase("2")) {
                System.out.println("Profile set for USB Serial");
                configuration.setProperty("comm_mgr_type", "US");
                configuration.setProperty("registration_flag", "Y");
                configuration.setProperty("zone_type", "ING_2");
            }
            // Written once after all the changes; nothing is loaded or saved when the descriptor
            // has no ~.
            configuration.save();
        }
    }

    /**
     * Chooses between USB serial and Bluetooth serial settings by probing attached USB devices
     * against a one-entry probe table mapped to CdcAcmSerialDriver, then saves the given
     * configuration.
     */
    private void CheckForUSBandBT(PropertiesConfiguration configuration) throws ConfigurationException {
        UsbDevice usbDevice = null;
        UsbSerialDriver driver = null;
        UsbManager usbManager = (UsbManager) AndroidUtils.getActivityContext().getSystemService(Context.USB_SERVICE);
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x0B00,
                0x0083, CdcAcmSerialDriver.class); //USB Serial

        UsbSerialProber prober = new UsbSerialProber(customTable);
        List<UsbSerialDriver> drivers = prober.findAllDrivers(usbManager);
        // With no matching USB device, the Bluetooth serial settings are written: comm_mgr_type S
        // and zone ING_2.
        if (drivers.isEmpty()) {
            System.out.println("Profile set for bluetooth Serial");
            System.out.println("available Drivers is Empty ");
            configuration.setProperty("comm_mgr_type", "S");
            configuration.setProperty("registration_flag", "Y");
            configuration.setProperty("zone_type", "ING_2");
        } else {
            System.out.println("Profile set for USB Serial");
            // Only the first matching driver is examined. The USB settings are written only when
            // its device's product name equals a fixed name, ignoring case; otherwise the
            // configuration is saved unchanged.
            driver = drivers.get(0);
            usbDevice = driver.getDevice();
            if (usbDevice.getProductName().equalsIgnoreCase("Link2500")) {
                configuration.setProperty("comm_mgr_type", "US");
                configuration.setProperty("registration_flag", "Y");
                configuration.setProperty("zone_type", "ING_2");
            }
        }
        configuration.save();
    }

    /**
     * Method to build error response
     *
     * @param errorMsg
     * @return JSONObject
     */
    private JSONObject buildErrorResponse(String errorMsg, JSONObject request) {
        // Stays null, and is returned as null, only when a JSONException is thrown while building.
        JSONObject responseData = null;

        try {
            JSONObject response = new JSONObject();
            JSONObject data = new JSONObject();
            // A registration request is unwrapped so that POSID and CorpID are read from its body.
            if (request.has("AESDKRegistrationRequest")) {
                request = request.getJSONObject("AESDKRegistrationRequest");
            }

            // Flow type B returns a flat object with the message in 72.6 and the mapped code in
            // 72.2; other flows return the message and host code under AESDKRegistrationResponse.
            // A message with no mapping gives a null code, and org.json's put with a null value
            // leaves that key out.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                data.put("72.6", errorMsg);
                data.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMsg));
                return data;
            }

            data.put("POSID", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(request, "POSID"));
            data.put("CorpID", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(request, "CorpID"));
            data.put("ResponseText", errorMsg);
            data.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMsg));
            response.put("AESDKRegistrationResponse", data);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responseData;
    }

    /**
     * Method that process the request with respect to the configured Enterprise interface
     *
     * @param request
     * @param pedType
     * @return
     */
    private Object processE355Request(Object request, PEDType pedType) {

        // The first E355, NFC or MOBY request fixes the handler's PED type, and a later request
        // with a different type reuses the same handler.
        if (androidHandler == null) {
            androidHandler = new AndroidHandler(context, pedType);
        }

        // The full request and response are logged at INFO, so they reach both the console and the
        // rolling log file.
        LOG.info("POS Request ::: " + request);
        Object response = androidHandler.requestToAndroidSDK(request);
        LOG.info("POS Response ::: " + response);

        return response;
    }

    /**
     * Method that process the request for CPoC use cases
     *
     * @param request
     * @param pedType
     * @return
     */
    private Object processCPoCRequest(Object request, PEDType pedType) {
        Object response = null;
        LOG.info("processCPoCRequest #######  " + pedType);

        // A new handler per request, built with the current PED type.
        mVayuHandler = new VayuHandler(context, pedType);
        response = mVayuHandler.requestToAndroidSDK(request);
        return response;
    }

    /**
     * Method that process AESDK_PEDR equest
     *
     * @param request
     * @return Object
     */
    private Object processAESDKPEDRequest(Object request, String requestType) {
        LOG.info("Inside processAESDKPEDRequest");
        if (aesdkPedhandler == null) {
            aesdkPedhandler = new AESDKPedHandler();
        }

        // This relies on an DorterioEnterpriseInterface already being registered, for example through
        // the three-argument overload.
        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(requestType + " in progress...");

        // Exact, case-sensitive match on the names returned by getRequestType. This route serves
        // only these six request types; anything else, including AESDKResponse for an unknown key,
        // gets InvalidRequestData.
        switch (requestType) {

            case "AESDKRegistrationRequest":
                return aesdkPedhandler.initAESDK(request);

            case "TransRequest":
                return aesdkPedhandler.authTransaction(request);

            case "CancelLastTransRequest":
                return aesdkPedhandler.cancelLast(request);

            case "GetCardBINRequest":
                return aesdkPedhandler.getCardBIN(request);

            case "UploadSDKLogsRequest":
                return aesdkPedhandler.uploadSDKLogsRequest(request);

            case "CloseTransactionRequest":
                return aesdkPedhandler.closeTransaction(request);

            default:
                return buildResponseAsPerInput(buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
                        ResponseCodes.InvalidRequestData.getResponseText(), "AESDKResponse"));
        }
    }

    /**
     * Method that process the request with respect to the configured Enterprise interface
     *
     * @param request
     * @return Object
     */
    private Object processRequest(Object request, String requestType) {

        if (formFactorHandler == null) {
            formFactorHandler = new FormFactorHandler();
        }

        // Progress is reported through the registered interface before dispatch, for every request
        // type, including those that end as InvalidRequestData.
        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(requestType + " in progress...");

        // Several names from getRequestType, such as the CCT and stored-batch requests, are served
        // only on this route.
        switch (requestType) {

            case "AESDKRegistrationRequest":
                return formFactorHandler.initAESDK(request);

            case "TransRequest":
                return formFactorHandler.authTransaction(request);

            case "CancelLastTransRequest":
                return formFactorHandler.cancelLastTrans(request);

            case "GetUserInputRequest":
                return formFactorHandler.getUserInput(request);

            case "CloseTransactionRequest":
                return formFactorHandler.closeTransaction(request);

            case "SetCashBackLimitRequest":
                return formFactorHandler.setCashbackLimit(request);

            case "ShowScreenRequest":
                return formFactorHandler.showScreen(request);

            case "CCTConfigurationRequest":
                return formFactorHandler.cctConfigurationRequest(request);

            case "SignatureRequest":
                return formFactorHandler.getSignature(request);

            case "ShowListRequest":
                return formFactorHandler.showList(request);

            case "GetCardBINRequest":
                return formFactorHandler.getCardBIN(request);

            case "GetStatusRequest":
                return formFactorHandler.getStatus(request);

            case "UploadSDKLogsRequest":
                return formFactorHandler.uploadSDKLogsRequest(request);

            case "PLCCApplicationRequest":
                return formFactorHandler.plccApplicationRequest(request);

            case "GetAccountLookupRequest":
                return formFactorHandler.getAccountLookup(request);

            case "RefreshPEDMapRequest":
                return formFactorHandler.refreshPEDMapRequest(request);

            case "UpdateRequest":
                return formFactorHandler.updateScreen(request);

            case "RestartCCTRequest":
                return formFactorHandler.restartCCT(request);

            case "EmailOptionRequest":
                return formFactorHandler.emailOption(request);

            case "FloorLimitOverrideRequest":
                return formFactorHandler.floorLimitOverride(request);

            case "LaneRequest":
                return formFactorHandler.laneRequest(request);

            case "CCTTicketDisplayRequest":
                return formFactorHandler.cctTicketDisplay(request);

            case "SetLimitRequest":
                return formFactorHandler.setLimit(request);

            case "GetStoredBatchRequest":
                return formFactorHandler.getStoredBatch(request);

            case "UploadStoredBatchRequest":
                return formFactorHandler.uploadStoredBatch(request);

            case "ByPassScreenRequest":
                return formFactorHandler.byPassScreen(request);

            case "OtherAmountRequest":
                return formFactorHandler.otherAmount(request);

            case "InitiateCctLogUploadRequest":
                return formFactorHandler.InitiateCctLogUploadRequest(request);

            case "CalibrateCCTRequest":
                return formFactorHandler.calibrateCCT(request);

            case "WICCardRequest":
                // Unlike the other cases, the WIC handler receives the request as a String: JSON
                // text for a JSONObject, or the original text for a String input.
                return formFactorHandler.getWICCardRequest(request.toString());

            default:
                return buildResponseAsPerInput(buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
                        ResponseCodes.InvalidRequestData.getResponseText(), "AESDKResponse"));
        }
    }

    /**
     * Method that returns the request in json format or Xml format depending upon the request format.
     *
     * @param response
     * @return
     */
    private Object buildResponseAsPerInput(Object response) {
        // Converts to XML only when the current request arrived as XML, so each caller gets its
        // reply in the format it sent.
        if (!isJsonReq) {
            return AndroidUtils.json2Xml(response);
        } else {
            return response;
        }
    }

    /**
     * Method to create response object for Invalid request
     *
     * @param strResponseCode
     * @param strResponseText
     * @param requestType
     * @return JSONObject
     */
    private JSONObject buildInvalidResponse(final String strResponseCode, final String strResponseText, final String requestType) {
        // Both wrappers are created before the try block, so a JSONException part-way through
        // still returns a non-null, possibly partial object.
        JSONObject resDataJsonObject = new JSONObject();
        JSONObject responseJsonObject = new JSONObject();

        try {
            JSONObject ecommInfo = new JSONObject();
            // Merchant, store and terminal IDs come from the auto-install data only when
            // registration is completed and the deserialize flag is set; otherwise they are empty
            // strings, like the three token fields.
            if (com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isRegistrationCompleted() &&
                    com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.isDeserializeFlag()) {
                ecommInfo.put("MerchantIdentifier", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getMerchantId());
                ecommInfo.put("StoreId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId());
                ecommInfo.put("TerminalId", com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId());
                ecommInfo.put("OneTimeToken", "");
                ecommInfo.put("CardIdentifier", "");
                ecommInfo.put("OneOrderToken", "");
            } else {
                ecommInfo.put("MerchantIdentifier", "");
                ecommInfo.put("StoreId", "");
                ecommInfo.put("TerminalId", "");
                ecommInfo.put("OneTimeToken", "");
                ecommInfo.put("CardIdentifier", "");
                ecommInfo.put("OneOrderToken", "");
            }

            // TransResponse nests the code and text as TransResponse, then TransDetailsData, then
            // TransDetailData holding ResponseCode, ResponseText and ECOMMInfo. Other types get
            // them flat, for example AESDKResponse holding POSID, APPID, CCTID, ECOMMInfo,
            // ResponseCode and ResponseText.
            if (requestType.equalsIgnoreCase("TransResponse")) {
                JSONObject transDetailJsonObj = new JSONObject();
                transDetailJsonObj.put("ResponseCode", strResponseCode);
                transDetailJsonObj.put("ResponseText", strResponseText);
                transDetailJsonObj.put("ECOMMInfo", ecommInfo);

                JSONObject transDetailsDataJson = new JSONObject();
                transDetailsDataJson.put("TransDetailData", transDetailJsonObj);

                JSONObject resObj = new JSONObject();
                // POSID is read from the stored registration request, not from the request being
                // answered.
                resObj.put("POSID", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                resObj.put("APPID", "");
                resObj.put("CCTID", "");
                resObj.put("TransDetailsData", transDetailsDataJson);
                responseJsonObject.put(requestType, resObj);

            } else {
                resDataJsonObject.put("POSID", com.dorterio.E355.aesdkE355.commonutils.Utils.getString(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getRegRequest(), "POSID"));
                resDataJsonObject.put("APPID", "");
                resDataJsonObject.put("CCTID", "");
                resDataJsonObject.put("ECOMMInfo", ecommInfo);
                resDataJsonObject.put("ResponseCode", strResponseCode);
                resDataJsonObject.put("ResponseText", strResponseText);
                responseJsonObject.put(requestType, resDataJsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseJsonObject;
    }

    /**
     * Method which return the request type of the POS request, taken from its first key
     *
     * @param posRequestJSON
     * @return
     */
    private String getRequestType(JSONObject posRequestJSON) {
        // Looks only at the first key that keys() yields. The switch maps each known request name
        // to itself, and an unknown first key or an empty object gives AESDKResponse.
        Iterator<String> iterator = posRequestJSON.keys();
        if (iterator.hasNext()) {
            String request = iterator.next();
            switch (request) {
                case "AESDKRegistrationRequest":
                    return "AESDKRegistrationRequest";
                case "TransRequest":
                    return "TransRequest";
                case "CancelLastTransRequest":
                    return "CancelLastTransRequest";
                case "GetUserInputRequest":
                    return "GetUserInputRequest";
                case "CloseTransactionRequest":
                    return "CloseTransactionRequest";
                case "ShowScreenRequest":
                    return "ShowScreenRequest";
                case "SignatureRequest":
                    return "SignatureRequest";
                case "ShowListRequest":
                    return "ShowListRequest";
                case "CCTConfigurationRequest":
                    return "CCTConfigurationRequest";
                case "GetCardBINRequest":
                    return "GetCardBINRequest";
                case "SetCashBackLimitRequest":
                    return "SetCashBackLimitRequest";
                case "GetStatusRequest":
                    return "GetStatusRequest";
                case "UploadSDKLogsRequest":
                    return "UploadSDKLogsRequest";
                case "GetAccountLookupRequest":
                    return "GetAccountLookupRequest";
                case "RefreshPEDMapRequest":
                    return "RefreshPEDMapRequest";
                case "PLCCApplicationRequest":
                    return "PLCCApplicationRequest";
                case "UpdateRequest":
                    return "UpdateRequest";
                case "LaneRequest":
                    return "LaneRequest";
                case "FloorLimitOverrideRequest":
                    return "FloorLimitOverrideRequest";
                case "RestartCCTRequest":
                    return "RestartCCTRequest";
                case "EmailOptionRequest":
                    return "EmailOptionRequest";
                case "CCTTicketDisplayRequest":
                    return "CCTTicketDisplayRequest";
                case "SetLimitRequest":
                    return "SetLimitRequest";
                case "GetStoredBatchRequest":
                    return "GetStoredBatchRequest";
                case "UploadStoredBatchRequest":
                    return "UploadStoredBatchRequest";
                case "ByPassScreenRequest":
                    return "ByPassScreenRequest";
                case "OtherAmountRequest":
                    return "OtherAmountRequest";
                case "InitiateCctLogUploadRequest":
                    return "InitiateCctLogUploadRequest";
                case "CalibrateCCTRequest":
                    return "CalibrateCCTRequest";
                case "WICCardRequest":
                    return "WICCardRequest";
                default:
                    return "AESDKResponse";
            }
        }
        return "AESDKResponse";
    }

    /**
     * Moves three files left at the shared external storage root into the app-specific external
     * files directory: AESDKLogs/AndroidAesdk.log, aesdk-config.properties and configuration.ser.
     * Each one is skipped when absent.
     */
    public void chkLogDirectory() {

        String file_src = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        String file_dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
        String logFileName = "AndroidAesdk.log";

        changeLogDirectory(file_src, file_dest, logFileName);

        file_src = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        file_dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        logFileName = "aesdk-config.properties";

        changeLogDirectory(file_src, file_dest, logFileName);

        file_src = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        file_dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        logFileName = "configuration.ser";

        changeLogDirectory(file_src, file_dest, logFileName);
    }

    /**
     * Copies file_src/logFileName to file_dest/logFileName in 1024-byte chunks, then deletes the
     * source. Nothing happens when the source directory or file does not exist, and any I/O error
     * is printed and ends the move.
     */
    public void changeLogDirectory(String file_src, String file_dest, String logFileName) {

        try {
            File src = new File(file_src);
            if (src.exists()) {
                src = new File(src, logFileName);

                if (src.exists()) {
                    InputStream in = new FileInputStream(src);

                    File dest = new File(file_dest);
                    // mkdir creates one level only, so the parent of file_dest must already exist.
                    if (!dest.exists()) {
                        dest.mkdir();
                    }
                    dest = new File(dest, logFileName);
                    OutputStream out = new FileOutputStream(dest);
                    byte[] buf = new byte[1024];
                    int len;

                    // read returns -1 at end of file, which ends the loop; with a non-empty buffer
                    // it never returns 0.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    Log.e("fileLatest exists", dest.exists() + "");
                    in.close();
                    out.close();
                    // The source is deleted only after the copy loop finishes without an
                    // exception, so a failed copy leaves the original in place.
                    src.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A File whose natural order is last-modified time, oldest first, so Collections.sort in
     * deleteOldLogsFile needs no comparator.
     */
    static class ModifiedTimeSortableFile extends File implements Serializable, Comparable<File> {
        private static final long serialVersionUID = 1373373728209668895L;

        public ModifiedTimeSortableFile(String path, String name) {
            super(path, name);
        }

        public ModifiedTimeSortableFile(URI uri) {
            super(uri);
        }

        public ModifiedTimeSortableFile(File dir, String name) {
            super(dir, name);
        }

        public ModifiedTimeSortableFile(String path) {
            super(path);
        }

        /**
         * Compares with < and == instead of subtracting, which would overflow when a long
         * difference is narrowed to int; for example, times 1000 and 2000 give -1. A missing file
         * reports lastModified 0 and sorts first.
         */
        @Override
        public int compareTo(File another) {
            long thisVal = this.lastModified();
            long anotherVal = another.lastModified();
            return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
        }
    }

}
