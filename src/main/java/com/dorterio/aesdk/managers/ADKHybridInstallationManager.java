/*
 * Installs an application file onto a device reached through an IntrManager link, and checks the
 * device before and after. initInstallation first asks the device for its details through
 * checkPedApplication, checkXver and parseXverResponse, which fill the static serialNumber and
 * modelName or set isAppInstalled. Only when no application is reported and auto-install is on
 * does it push the file with pushShield. pushShield enables download mode, then runs an external
 * tool whose arguments commandBuilder assembles. Static fields and the single shared instance
 * carry this state between calls, and the file encoding is switched for the whole run and restored
 * at its end.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ADKHybridInstallationManager {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ADKHybridInstallationManager");
    /**
     * Eagerly built shared instance, but the constructor is public, so other instances can exist;
     * they share every static field but not the instance fields.
     */
    private static final ADKHybridInstallationManager instance = new ADKHybridInstallationManager();
    private static volatile String osversion = "";
    private static volatile String pedResponse = "";
    public static int osVersion;
    /**
     * Retry budget for pushShield, shared by all instances; starting at 1 and retrying while it is
     * at most 20 allows 21 install attempts in all.
     */
    private static int counter = 1;
    private static boolean osstatus = false;
    private static boolean rebootStatus = false;
    /**
     * Set true by the wait loop in initInstallation; nothing shown sets it back to false, so later
     * calls find the loop condition already met.
     */
    private static boolean apspstatus = false;
    /**
     * Holds the "Serial" value of the last details reply; initInstallation installs only when it
     * is not blank.
     */
    public static String serialNumber;
    private final String logKey = "{[DORTERIO] ADKHybridAutoInstallation} ";
    /**
     * Captured at construction so initInstallation can put the encoding back after switching to
     * ISO-8859-1.
     */
    private String defaultFileEncoding;
    private boolean isfilepushed;
    public boolean adastatus;
    public static String modelName;
    public boolean pushStatus;
    public volatile boolean xverstatus = false;
    public boolean checkAda = true;
    /**
     * Set true by parseXverResponse when the device answers without details but an application is
     * reported present; when true, initInstallation skips the install.
     */
    public volatile boolean isAppInstalled;
    public ADKHybridInstallationManager() {
        defaultFileEncoding = System.getProperty("file.encoding");
        isfilepushed = false;
    }
    public static ADKHybridInstallationManager getInstance() {
        return instance;
    }

    /**
     * Returns "SUCCESS" unless a step replaces it with a failure text; a device that already has
     * the application, or has no serial number, also yields "SUCCESS".
     */
    public String initInstallation(IntrManager objInterfaceManager) {
        String status = "SUCCESS";
        try {
            LOG.info("Started ADK Hybrid Serial Autoinstallation");
            // Must run before the branches below, because it fills serialNumber and isAppInstalled
            // that they test.
            boolean pedStatus = checkPedApplication(objInterfaceManager, 1);
            // Switched after the first check; the finally block restores it even when an exception
            // ends the run.
            InstallationUtils.changeFileEncoding("ISO-8859-1");
            if (!pedStatus) {
                status = "UNABLE TO ACCOMPLISH  APPLICATION VERSION FETCH";
                LOG.info(logKey + "UNABLE TO ACCOMPLISH  APPLICATION VERSION FETCH");
            }  else if (!isAppInstalled) {
                // A blank serial number means no usable details reply, so message 10003 is shown
                // and nothing is installed.
                if (!StringUtils.isNotBlank(serialNumber)) {
                    ADKUtilities.displayRequest(objInterfaceManager, "10003");
                    LOG.info("************ Already device Installation is Completed but device is in waiting state******************");

                } else if (!isAppInstalled && objInterfaceManager.isAutoInstFlow()) {
                    // Seven status slots are reset here; slot 3 tracks the file push, and
                    // pushShield writes "1" there once the install succeeds.
                    InstallationUtils.updateMatrix(0, "0");
                    InstallationUtils.updateMatrix(1, "2");
                    InstallationUtils.updateMatrix(2, "2");
                    InstallationUtils.updateMatrix(3, "0");
                    InstallationUtils.updateMatrix(4, "0");
                    InstallationUtils.updateMatrix(5, "2");
                    InstallationUtils.updateMatrix(6, "2");
                    if (InstallationUtils.getMatrix()[3].equals("0")) {
                        // The file is looked up directly under the config path; only its name
                        // travels on, and later steps rebuild the path from that name.
                        if (new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()).exists()) {
                            pedStatus = this.pushShield(objInterfaceManager, new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()));
                            LOG.info(logKey + " After Pushing Status is " + pedStatus);
                            String pushResult = pedStatus ? "SUCCESS" : "UNABLE TO ACCOMPLISH  APPLICATIN INSTALLATION";
                            // Blocks for 280 seconds whether or not the push worked, before the
                            // device is queried again.
                            Thread.sleep(280000L);
                            LOG.info(logKey + pushResult);
                        } else {
                            LOG.info("************ APSP File Path Not found ******************");
                            // Forcing false sends control to the failure branch below, so a
                            // missing file gives an installation-failure status.
                            pedStatus = false;
                        }
                    }

                    // Both the push result and a fresh details query must succeed; the second
                    // query also refreshes serialNumber.
                    if (pedStatus && checkPedApplication(objInterfaceManager, 1)) {
                        // Up to 21 passes with no pause between them; apspstatus becomes true as
                        // soon as either serial manager reports its auto-install flow off.
                        for(int i = 0; i <= 20 && !apspstatus; ++i) {
                            if (!ADKSerialManager.isAutoInstFlow) {
                                apspstatus = true;
                            }

                            if (!ADKHybridSerialManager.isAutoInstFlow) {
                                apspstatus = true;
                            }
                        }

                        // Only this path leaves status at "SUCCESS"; otherwise the device answered
                        // but the flags never cleared.
                        if (apspstatus) {
                            LOG.info(logKey + "Successfully Device Up with the APSP Pushing");
                            LOG.info("APSP Push Successful");
                        }
                      else {
                        status = "UNABLE TO ACCOMPLISH  APPLICATION INSTALLATION";
                        LOG.info("************ Device is in Running State But Not Getting Communication Status ******************");
                    }
                } else {
                    // Reached when the push failed, the file was missing, or the device did not
                    // answer the follow-up query.
                    LOG.info("APSP Push Unsuccessful");
                    status = "UNABLE TO ACCOMPLISH  APPLICATION INSTALLATION";
                }
            }

            } else {
                LOG.info("Application is Present in The Device");
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, gives this status; the encoding is
            // still restored.
            status = "UNABLE TO ACCOMPLISH  EXCEPTION";
            LOG.error(logKey + "Exception @ initInstallation", e);
        } finally {
            InstallationUtils.changeFileEncoding(defaultFileEncoding);
        }
        LOG.info(logKey +"******HybirdSerial AutoInstallation End******" + status);
        return status;
    }
    public boolean pushShield(IntrManager objInterfaceManager, File shieldFile) {
        boolean instStatus = false;
        try {
            String shieldFileName = shieldFile.getName();
            // Starts true, so a blank file name ends with instStatus true and no install.
            boolean installed = true;
            if (StringUtils.isNotBlank(shieldFileName)) {
                // enableDownLoadMode returns true only in the MX_5 zone, so after it succeeds
                // installed in practice reflects installFile.
                if (this.enableDownLoadMode(objInterfaceManager, shieldFileName)) {
                    if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_5")) {
                    LOG.info("Initiated The MX Installation");
                        installed = this.installFile(this.commandBuilder(shieldFileName, 0), objInterfaceManager);
                    }

                } else {
                    LOG.info(logKey + "Unable To Enable Download Mode");
                    installed = false;
                }
                if (!installed && counter <= 20) {
                    counter++;
                    LOG.info(logKey + "Application Installation Failed  Retrying the installation ");
                    // A failed install retries by calling itself with the same file, re-enabling
                    // download mode each time. It stops on success, on an exception, which
                    // returns false, or once the retry count is used up.
                    return this.pushShield(objInterfaceManager, shieldFile);

                } else if (installed) {
                    LOG.info("Matrix status changed for shield");
                    InstallationUtils.updateMatrix(3, "1");
                }
                // Reached by the innermost call after success or after the retries run out, so the
                // next push starts with a full budget.
                counter = 1;
            } else {
                LOG.info(logKey + "APSP FileName is Not Present in config file");
            }
            instStatus = installed;
        } catch (Exception e) {
            // Reset here too, so an exception does not use up retries for the next push.
            counter = 1;
            LOG.error(logKey + " Ignore this Warning Exception @ pushShield", e);
        }
        LOG.info(logKey + "instStatus ::: " + instStatus);
        return instStatus;
    }
    private void changefilencoding(String encoding) {
        try {
            System.setProperty("file.encoding", encoding);
            Field charset = Charset.class.getDeclaredField("defaultCharset");
            charset.setAccessible(true);
            charset.set((Object) null, (Object) null);
        } catch (Exception e) {
            LOG.error("Exception @changeFileEncoding \t ::", e);
        }
    }
    /**
     * Returns true only when the tool's combined output contains "Succeeded"; the exit code is
     * logged but not used.
     */
    boolean installFile(final String[] comandArray, IntrManager objInterfaceManager) {
        boolean flag = false;
        Process process = null;
        Process processInstall = null;
        try (final ByteArrayOutputStream byteout = new ByteArrayOutputStream()) {
            // The interface manager's stream is closed before the external tool starts on the
            // device.
            objInterfaceManager.closeStream();
            final ProcessBuilder builder = new ProcessBuilder(comandArray);
            builder.directory(new File(EcommConfiguration.getConfigFilePath() + File.separator));
            // Merging stderr into stdout lets a single read loop see all output and keeps the tool
            // from blocking on a full error pipe.
            builder.redirectErrorStream(true);
            process = builder.start();
            processInstall = process;
            final InputStream instream = process.getInputStream();
            String responseString = "";
            int count = 0;
            int streamStatus;
            while ((streamStatus = instream.read()) != -1) {
                byteout.write(streamStatus);
                // Rebuilt after each byte so it always holds the whole output so far, decoded with
                // the current default charset.
                responseString = new String(byteout.toByteArray());
                // Only the first 50 bytes are logged, one character per line.
                if (count < 50) LOG.info(logKey + "Started the installation" + (char) streamStatus);
                count++;
            }
            // The stream has reached end of file here, so waiting just collects the exit.
            process.waitFor();
            if (StringUtils.contains(responseString, "Succeeded")) flag = true;
            // Only the tail is logged: with 1,000 characters of output, the text from index 650
            // on.
            if (StringUtils.isNotBlank(responseString)) LOG.info(logKey + "Response after installation of file"+StringUtils.substring(responseString,Math.max(0, responseString.length()-350)));
        } catch (final Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @  installFile", e);
        } finally {
            // If reading or waiting failed, the process may not have exited yet. exitValue then
            // throws IllegalThreadStateException, which is only logged.
            if (null != processInstall && null != process) {
                try {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                    process.destroy();
                    LOG.info(logKey + " PROCESS COMPLETED STATUS" + process.exitValue());
                } catch (final Exception ignored) {
                    LOG.error(logKey + "Ignore this Warning Exception @  ", ignored);
                }
            }
        }
        return flag;
    }

    /**
     * Returns null if building fails; the index argument is not read.
     */
    public String[] commandBuilder(String sharedFileName, int index) {
        String[] command = null;
        try {
                List<String> commandList = new ArrayList<>();
                if (StringUtils.contains(System.getProperty("os.name").toLowerCase(), "windows")) {
                    commandList.add(EcommConfiguration.getConfigFilePath() + EnterpriseConstants.WINDOWS_EXE_DIR);
                    // On Windows only the port number is passed: "COM12" ends in "12", which is
                    // numeric, giving "-p12", while "COM3" ends in "M3", so the last character
                    // gives "-p3".
                    if (StringUtils.isNumeric(StringUtils.substring(Utils.getComPort(), Utils.getComPort().length() - 2))) {
                        commandList.add("-p" + StringUtils.substring(Utils.getComPort(), Utils.getComPort().length() - 2));
                    } else {
                        commandList.add("-p" + StringUtils.substring(Utils.getComPort(), Utils.getComPort().length() - 1));
                    }
                } else {
                    commandList.add(EcommConfiguration.getConfigFilePath() + EnterpriseConstants.LINUX_EXE_DIR);
                    // Elsewhere the full port name is passed.
                    commandList.add("-p" + Utils.getComPort());
                }

                commandList.add("-b115200");
                // Only the MX_5 zone gets the timeout, flags and file name; other zones get just
                // the executable, port and baud rate.
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_5")) {
                    commandList.add("-t1800");
                    commandList.add("-c");
                    commandList.add("-i");
                    commandList.add(sharedFileName);
                }
                LOG.info("Command for DDL.exe is  : : "+commandList);
                command = new String[commandList.size()];
                command = commandList.toArray(command);
            }
         catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @  comandBuilder", e);
            e.printStackTrace();
        }

        return command;
    }
    /**
     * Returns true only when the link is up, the zone is MX_5 and checkXver gets an accepted
     * reply; the flag argument is not read.
     */
    private boolean checkPedApplication(IntrManager objInterfaceManager, int flag) {
        LOG.info("Check peddddd application");
        boolean checkXver = false;
        try {
            // A closed link gets one socket attempt, then connectivity is checked again before
            // querying.
            if (!objInterfaceManager.checkConnectivityStatus()) {
                objInterfaceManager.createPEDSocket();
            }

            if (objInterfaceManager.checkConnectivityStatus())
            {
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_5")) {
                     checkXver = this.checkXver(objInterfaceManager);

                } else {
                    LOG.info(logKey + " Invalid Zone Configured");
                }

            } else {
                LOG.info(logKey + " Port Is not Opened");
            }
        } catch (Exception e) {
            LOG.error("Exception @ checkStatus", e);
        }

        return checkXver;
    }

    public boolean checkXver(IntrManager objInterfaceManager) {
        int count = 0;
        boolean xvercheck = false;
        // Up to 21 attempts of about 10 seconds each; an exception ends the loop at once with
        // false.
        while (count <= 20 && !xvercheck) {

                try {

                    // A fresh monitor per attempt is handed to the interface manager, which can
                    // notify it when a reply arrives; otherwise wait returns after 10 seconds.
                    Object monitor = new Object();
                    objInterfaceManager.setmObject(monitor);
                    objInterfaceManager.writeToPort(ADKUtilities.getDeviceDetails());
                    LOG.info(logKey + "XVER Command Written");
                    synchronized (monitor) {
                        try {
                            monitor.wait(10000);
                        } catch (Exception ignored) {
                            //Ignored
                        }

                    }

                    // Parses whatever response the manager holds after the wait, whether it was
                    // woken or timed out.
                    xvercheck =  this.parseXverResponse(objInterfaceManager.getCctResponse());
                    ++count;
                } catch (Exception e) {
                    LOG.error(logKey + "Ignore this Warning Exception @ checkXver", e);
                    break;
                }

        }

        return xvercheck;
    }

    public boolean parseXverResponse(final String str) {
        boolean isResponseOk = false;
        try{
            if(!StringUtils.isNotBlank(str)) return isResponseOk;
            // The JSON is taken from between the <<STX>> and <<ETX>> markers; any parse failure
            // lands in the catch and returns false.
            JSONObject deviceObject = new JSONObject(StringUtils.substringBetween(str, "<<STX>>", "<<ETX>>"));
            boolean hasDetails = deviceObject.has("GetDeviceDetailsResponse");
            isResponseOk = true;
            if (!hasDetails) {
                // && binds tighter than ||, so ADKHybridSerialManager.isApppresent() being true
                // alone is enough to accept the reply and mark the application installed.
                if ((StringUtils.contains(str, "ETX") || StringUtils.contains(str, "STX")) && ADKSerialManager.isApppresent() || ADKHybridSerialManager.isApppresent()) {

                    isAppInstalled = true;

                } else {
                    isResponseOk = false;

                }
            } else {
                JSONObject deviceJson = deviceObject.optJSONObject("GetDeviceDetailsResponse");
                if (deviceJson == null) {
                    isResponseOk = false;

                } else {
                    deviceJson.optString("OS");
                    // Missing keys give empty strings, which initInstallation treats as no serial
                    // number.
                    serialNumber = deviceJson.optString("Serial");
                    modelName = deviceJson.optString("Model");
                    pushStatus = false;
                }
            }
            // The details branch has just cleared pushStatus, so this test only rejects replies
            // without details while pushStatus is true.
            if (pushStatus) isResponseOk = false;
        } catch (Exception e) {
            isResponseOk = false;
            LOG.error(logKey + "Ignore this Warning Exception @ parseResponse", e);
        }
        return isResponseOk;
    }

    /**
     * Returns true only in the MX_5 zone with a live link and an acknowledging reply.
     */
    public boolean enableDownLoadMode(IntrManager objInterfaceManager, String shieldFileName) {
        LOG.info("Enabling Download Mode of CCT");
        boolean enableStatus = false;
        try {
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "MX_5")) {
                LOG.info(logKey + " MX to start download ");
                if (objInterfaceManager != null && objInterfaceManager.checkConnectivityStatus()) {
                    // The request carries the file name and its size in bytes; a missing file has
                    // length 0.
                    objInterfaceManager.writeToPort(ADKUtilities.initDownload(shieldFileName,
                            Long.valueOf(new File(EcommConfiguration.getConfigFilePath() + File.separator + shieldFileName).length())));
                    // A fixed 10-second pause stands in for waiting on a reply; whatever response
                    // is held afterwards is parsed.
                    Thread.sleep(10000L);
                    enableStatus = this.parseDownLoadResponse(objInterfaceManager.getCctResponse());
                }

            }
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ cmdDownloadEnable", e);
        }
        return enableStatus;
    }
    public boolean parseDownLoadResponse(String str) {
        LOG.info("Inside parseDownLoadResponse ");
        boolean isParseDone = false;
        try {
            // Needs the exact acknowledgement frame, spacing included; a null response throws
            // inside the try and gives false.
            isParseDone = str.contains("<<STX>>{\"ACK\":{}}<<ETX>>");
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ parseDownLoadResponse", e);
        }

        return isParseDone;
    }

}
