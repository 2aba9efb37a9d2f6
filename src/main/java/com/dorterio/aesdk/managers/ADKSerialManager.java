/*
 * Drives a USB serial link to a PED. It opens the device, splits incoming bytes into
 * <<STX>>…<<ETX>> frames, and answers, relays or dispatches each JSON message. Callers queue a
 * request with setCctRequest and wait on their monitor object. The next HeartBeat frame releases
 * the request, an ACK arms the response timer, and the matching response or a timer-built error
 * reaches the caller through cctResponse and notifyAll. The static isAutoInstFlow flag switches
 * readSerial to a simpler protocol used while software is installed on the device. A periodic
 * monitor reconnects, or starts installation, when frames stop arriving.
 */
package com.dorterio.aesdk.managers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.usbSerial.driver.CdcAcmSerialDriver;
import com.dorterio.usbSerial.driver.ProbeTable;
import com.dorterio.usbSerial.driver.UsbSerialDriver;
import com.dorterio.usbSerial.driver.UsbSerialPort;
import com.dorterio.usbSerial.driver.UsbSerialProber;
import com.dorterio.usbSerial.util.HexDump;
import com.dorterio.usbSerial.util.SerialInputOutputManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance obtained through getInstance. readSerial, createPEDSocket, closeStream,
 * setCctRequest and monitorPort are all synchronized on it, so parsing, reconnecting, health
 * checks and request intake never run at the same time. Many IntrManager members near the end have
 * fixed results in this class.
 */
public class ADKSerialManager implements IntrManager {

    private static final boolean chipInserted = false;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ADKSerialManager");
    /**
     * Set when a frame shows the device application is running. setApppresent also copies it into
     * ADKInstallationManager. monitorPort reads it to choose between reconnecting and starting an
     * installation.
     */
    public static volatile boolean apppresent = false;
    /**
     * Starts true, so readSerial uses the installation branch until a frame proves the application
     * is present. It is static, so every path that switches modes shares it.
     */
    public static volatile boolean isAutoInstFlow = true;
    /**
     * Cap on NAKs sent for responses that match no pending request; nakRetries returns to 0 on the
     * next ACK.
     */
    private final int MAXNAKTRY = 3;
    /**
     * Single thread running the SerialInputOutputManager reader; the onNewData callbacks arrive on
     * it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final String logKey = "";
    /**
     * FIFO of framed requests waiting for a HeartBeat; put blocks once 20 are queued. The head
     * stays queued while it is on the wire. It is removed by poll when its ACK arrives, or by
     * sendCommError on timeout.
     */
    private final BlockingQueue<String> requestQ = new ArrayBlockingQueue<>(20);
    /**
     * One permit, held by setCctRequest while it checks and fills requestMap and requestQ.
     */
    private final Semaphore lock = new Semaphore(1);
    /**
     * Pending requests keyed by request type, for example "Sale" for ApiName "SaleRequest". A key
     * is removed in notifyRequest, and any entry left here makes setCctRequest answer busy to
     * ordinary requests.
     */
    private final ConcurrentHashMap<String, RequestInformation> requestMap = new ConcurrentHashMap<>();
    /**
     * Bytes received but not yet consumed as whole frames; each processed frame is deleted from
     * the front.
     */
    private final StringBuilder sBuffer = new StringBuilder();
    private final Timer watchDog = new Timer();
    private final Timer heartBeat = new Timer();
    private final StringBuffer signatureBuffer = new StringBuffer();
    /**
     * Runs HeartBeatMonitor every 30 s after a 20 s delay, once heartBeatMonitor() has been
     * called.
     */
    private final Timer heartBeatPortMonitor = new Timer();
    private final boolean checkAda = true;
    private final boolean isPEDLogFileDownloading = false;
    private final StringBuffer logFileOfPED = new StringBuffer();
    private final boolean wasLastTransResponseIncomplet = false;
    private final int incompleteResponseReaderCount = 0;
    /**
     * Monitor object of the current caller. It is captured into each RequestInformation and
     * notified when that request's response or error is ready.
     */
    private volatile Object mObject;
    private SerialInputOutputManager mSerialIoManager = null;
    /**
     * NAKs sent since the last ACK for unmatched responses; compared against MAXNAKTRY.
     */
    private volatile int nakRetries;
    /**
     * hostRes holds the last host reply in normal mode; upgradeProcessold and upgradeProcessCurl
     * later read download details from it on another thread. jsonResponse holds the last frame
     * parsed in installation mode.
     */
    JSONObject hostRes, jsonResponse;
    /**
     * Port and connection are both non-null only while the device is open; checkConnectivityStatus
     * and writeToPort test both.
     */
    UsbSerialPort sPort = null;
    double waitTime;
    protected UsbDeviceConnection mConnection = null;
    String lastmsg = "";
    /**
     * Only channel for handing results to waiting callers. It is set just before notifyAll, and
     * also set to error text by timers and failed writes.
     */
    private volatile String cctResponse = "";
    /**
     * Request last written at a HeartBeat; it is written again unchanged when the device replies
     * NAK.
     */
    private volatile String currentRequestWritten = "";
    private volatile String requestSendToHost = "";
    /**
     * True while an installation or install-status exchange runs; setCctRequest then answers
     * "UPGRADE IN PROGRESS" through trigger 9. A HeartBeat parsed in normal mode sets it false.
     */
    private volatile boolean isInst = false;
    /**
     * Timer shared by the installation triggers (5 and above). Each new trigger cancels the
     * previous one, and trigger 7 only cancels.
     */
    private volatile Timer timeOutHanlder = null;
    /**
     * Last HeartBeat frame seen. A frame equal to it is not logged, so repeated identical
     * heartbeats stay out of the log.
     */
    private volatile String prevHearBeat = "<<STX>>{\"HeartBeat\":{\"ScreenID\":\"1\"}}<<ETX>>";
    /**
     * Ends the DOWNLOAFAILED resend loops in the upgrade methods. Only the installation branch of
     * readSerial sets it, on an ACK frame.
     */
    private volatile boolean ackReceived = false;
    /**
     * Time of the last parsed frame of any kind; monitorPort acts only after 40 s without one.
     */
    private volatile long lastHbTime = 0;
    private HeartBeatMonitor heartBeatMonitor = null;
    /**
     * Permission handshake flags. usbReceiver clears the requested flag when the answer arrives,
     * which ends the polling loop in createPEDSocket; closeStream clears both flags.
     */
    private boolean mPermissionGranted = false;
    private boolean mPermissionRequested = false;
    private boolean isPermissionReceiverRegistered = false;
    /**
     * Last command containing ING_62_CMD or ING_07_CMD written by the writeToPort overloads; it is
     * replayed on a NAK in installation mode.
     */
    private String lastRequest;
    private static volatile long heartBitTime = 0;
    /**
     * Failed reconnect count used by monitorPort. It is static, and is reset to 0 whenever
     * readSerial parses a frame and when installation starts.
     */
    private static int counter = 0;

    /**
     * Private action string that ties the permission PendingIntent to usbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.ADK.USB_PERMISSION";
    /**
     * Answers the USB permission request made in createPEDSocket. It locks on the receiver object
     * rather than on the manager, so it can update the flags while createPEDSocket holds the
     * manager lock and polls them.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            LOG.info("permission :: A C C E P T E D  √ for device "
                                    + device.getDeviceName());
                            mPermissionGranted = true;

                        }
                    } else {
                        LOG.info("permission :: D E N I E D  for device "
                                + device.getDeviceName());
                    }
                    // Clearing this ends the wait loop in createPEDSocket whether permission was
                    // granted or denied.
                    mPermissionRequested = false;
                }
            }
        }
    };


    /**
     * Handles attach and detach of USB devices; registerBroadcast registers it once.
     */
    BroadcastReceiver mUsbReceiver;
    /**
     * True from the moment a queued request is written at a HeartBeat until its ACK, or until a
     * HostRequest arrives. While true, later heartbeats do not write the queue head again.
     */
    private boolean isReqSent;
    /**
     * Number of HeartBeats answered with ALIVE while isRebootCCT is true; a restart request is
     * sent once the count exceeds 5.
     */
    private static int count = 0;
    private IntrCCTRequest cctReq = null;
    /**
     * Set when no CCT serial number is stored. It is cleared after an approved restart, a
     * GetDummyTidRequest install query, an install-status request, a deregistration or a POS COM
     * query.
     */
    private boolean isRebootCCT = false;
    private static ADKSerialManager adkSerialManager = null;
    /**
     * Static, so the attach/detach receiver is registered once per process even if
     * heartBeatMonitor runs again.
     */
    private static boolean isBroadcastRegistered = false;

    /**
     * Builds the attach/detach receiver and reads the stored CCT serial number. An empty serial
     * sets isRebootCCT, so later heartbeats count toward a restart request.
     */
    private ADKSerialManager() {

        mUsbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if ((intent.getAction()).equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {

                    LOG.error("******* ACTION_USB_DEVICE_DETACHED *******");

                    // Detach closes the port and the reader, so writes stop and
                    // checkConnectivityStatus turns false.
                    closeStream();
                    if (AndroidUtils.getDorterioEnterpriseInterface() != null) {
                        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("P400 USB_DEVICE_DETACHED");
                    }
                }
                if ((intent.getAction()).equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {

                    LOG.error("******* ACTION_USB_DEVICE_ATTACHED *******");
                    // Attach also closes first, so createPEDSocket finds no connection held and
                    // probes afresh instead of taking the already-connected path.
                    closeStream();
                    if (AndroidUtils.getDorterioEnterpriseInterface() != null) {
                        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("P400 USB_DEVICE_ATTACHED");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    // createPEDSocket may sleep about 29 s waiting for the permission broadcast,
                    // so it runs on its own thread rather than on the one delivering this
                    // broadcast.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            createPEDSocket();
                        }
                    }).start();
                }
            }
        };

        String cctSerialNumber = ((CCTRegistrationEntity) ADKDataBaseService
                .getAESDKRegistrationData("CCTRegistrationEntity")).getCctSerialNumber();

        if (cctSerialNumber.isEmpty() && cctSerialNumber.equalsIgnoreCase("")) {
            isRebootCCT = true;
        }
    }

    /**
     * Creates the instance lazily on the first call; there is no locking around the check.
     */
    public static ADKSerialManager getInstance() {
        if (adkSerialManager == null) {
            adkSerialManager = new ADKSerialManager();
        }
        return adkSerialManager;
    }

    public static boolean isApppresent() {
        return apppresent;
    }

    /**
     * Keeps ADKInstallationManager.isAppInstalled in step, because monitorPort reads both flags.
     */
    public static void setApppresent(boolean apppresent) {
        ADKSerialManager.apppresent = apppresent;
        ADKInstallationManager.getInstance().isAppInstalled = apppresent;
    }

    /**
     * Registers mUsbReceiver on the activity context only once; isBroadcastRegistered is static
     * and is never cleared in this class.
     */
    private void registerBroadcast() {
        if (!isBroadcastRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);

            AndroidUtils.getActivityContext().registerReceiver(mUsbReceiver, filter);
            isBroadcastRegistered = true;
        }
    }

    /**
     * Closes the USB connection and the serial port.
     */
    @Override
    public synchronized void closeStream() {
        stopIoManager();

        try {
            if (mConnection != null) {
                LOG.info("************************* CONNECTION CLOSED **************************** ");
                mConnection.close();
            }
            // Permission flags are reset so the next createPEDSocket goes through the permission
            // check again.
            mPermissionRequested = false;
            mPermissionGranted = false;
            if (sPort != null) {
                LOG.info("************************* PORT CLOSED **************************** ");
                sPort.close();
            }
        } catch (Exception e) {
            LOG.error("EXCEPTION @ close PORT", e);
        } finally {
            // Nulling both fields in finally makes checkConnectivityStatus false even when a close
            // throws.
            mConnection = null;
            sPort = null;
        }
    }


    /**
     * Restarts the input-output manager.
     */
    private void onDeviceStateChange() {
        // Replaces any running reader with a new one bound to the current sPort.
        stopIoManager();
        startIoManager();
    }

    /**
     * Stops the input-output manager.
     */
    private void stopIoManager() {
        if (mSerialIoManager != null) {
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    /**
     * Starts the input-output manager.
     */
    private void startIoManager() {
        // Without an open port no reader is started, so no data arrives until the next successful
        // createPEDSocket.
        if (sPort != null) {
            LOG.info("Starting io manager ..");
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            // The single-thread executor runs one reader at a time, so a newly submitted reader
            // waits until the previous one returns.
            mExecutor.submit(mSerialIoManager);
        }
    }

    /**
     * helper method to check port open status
     */
    @Override
    public synchronized boolean checkConnectivityStatus() {
        try {
            // True only when both the connection and the port are held; it does not probe the
            // device.
            return !(mConnection == null || sPort == null);
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @    ()   ", e);
        }
        return false;
    }


    /**
     * Callbacks from the reader thread: a read error closes the stream, and new bytes go to
     * readSerial.
     */
    private final SerialInputOutputManager.Listener mListener =
            new SerialInputOutputManager.Listener() {
                @Override
                public void onRunError(Exception e) {
                    LOG.error("USB Serial Reading Runner stopped.");
                    // Closing here makes checkConnectivityStatus false, which lets monitorPort
                    // notice the lost link and reopen it.
                    closeStream();
                }

                @Override
                public void onNewData(final byte[] data) {
                    String tmp = "\nRead " + data.length + " bytes: \n" + HexDump.dumpHexString(data) + "\n\n";
                    if (!tmp.equalsIgnoreCase(lastmsg)) {
                        lastmsg = tmp;
                    }
                    // Waits about 4 ms on the listener object, pausing the reader thread before
                    // parsing. Nothing in this class notifies that object, so the wait always ends
                    // by timeout or interrupt.
                    synchronized (this) {

                        try {
                            wait(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // readSerial is synchronized on the manager, so parsing waits while
                    // createPEDSocket, setCctRequest or monitorPort hold it.
                    readSerial(data);


                }
            };

    /**
     * Accumulates the bytes read from the PED and processes each complete message.
     *
     * @param coreReq
     */
    public synchronized void readSerial(byte[] coreReq) {
        // Each call appends the bytes and handles at most one frame. It then calls itself with an
        // empty array while another <<ETX>> is buffered, so a chunk carrying two frames is handled
        // as two calls. An exception is only logged; because the frame is removed from sBuffer
        // before its JSON is parsed, a failure after that point loses the frame.
        JSONObject response1 = new JSONObject();
        try {
            JSONObject response = null;
            String response11 = null;
            String rawRsponse = null;
            String response_enc_flag = "";
            String blindStr = "";
            // Normal mode: frame-by-frame dispatch of device requests and of responses to our
            // requests.
            if (!isAutoInstFlow) {

                sBuffer.append(new String(coreReq));
                rawRsponse = StringUtils.trim(sBuffer.toString());
                // Only the first frame is taken: rawRsponse is cut after the first <<ETX>>, and
                // the bytes after it stay buffered.
                int etxEnd = sBuffer.indexOf("<<ETX>>");
                if (etxEnd >= 0) {
                    etxEnd += "<<ETX>>".length();
                    rawRsponse = StringUtils.trim(sBuffer.substring(0, etxEnd));
                }

                // When extra <<STX>> markers come before a frame, only the text after the last
                // usable marker is kept. Example: "<<STX>>x<<STX>>{..}<<ETX>>" splits into "", "x"
                // and "{..}<<ETX>>"; the last part holds <<ETX>>, so "<<STX>>{..}<<ETX>>" remains.
                // Without an <<ETX>>, the second-to-last part is taken; it fails the end check
                // below, and the bytes wait for more input.
                if (rawRsponse.contains("<<STX>>")) {
                    String[] arrOfStr = rawRsponse.split("<<STX>>");
                    if (arrOfStr.length > 2) {
                        if (arrOfStr[arrOfStr.length - 1].contains("<<ETX>>")) {
                            System.out.println(arrOfStr.length + " Multiple STX found       : " + rawRsponse);
                            rawRsponse = "<<STX>>" + arrOfStr[arrOfStr.length - 1];
                            System.out.println("Trimmed response         : " + rawRsponse);
                        } else {
                            System.out.println(arrOfStr.length + " Multiple STX found       : " + rawRsponse);
                            rawRsponse = "<<STX>>" + arrOfStr[arrOfStr.length - 2];
                            System.out.println("Trimmed response         : " + rawRsponse);
                        }

                    }
                }

                // Incomplete or malformed text. If an <<ETX>> was found, the text up to it cannot
                // form a frame, so it is discarded and the rest is parsed again; otherwise the
                // bytes stay buffered for the next read.
                if (!StringUtils.isNotBlank(rawRsponse) ||
                        !StringUtils.startsWith(rawRsponse, "<<STX>>") ||
                        !StringUtils.endsWith(rawRsponse, "<<ETX>>")) {
                    if(!rawRsponse.contains("CctLogUploadRequest")){
                        LOG.info("Printing partial response received from ped : "+rawRsponse.length());
                    }
                    if (etxEnd >= 0) {
                        sBuffer.delete(0, etxEnd);
                        readSerial(new byte[0]);
                    }
                    return;
                }

                // The markers are stripped here; the JSON must parse, or the catch drops the
                // frame.
                response11 = StringUtils.substringBetween(rawRsponse, "<<STX>>", "<<ETX>>");

                sBuffer.delete(0, etxEnd);
                response1 = new JSONObject(response11);
                // Any complete frame counts as a sign of life for monitorPort, not only a
                // HeartBeat, and it also resets the reconnect counter.
                lastHbTime = System.currentTimeMillis();
                counter=counter = 0;
                if(rawRsponse!=null && !rawRsponse.contains("CctLogUploadRequest")&&!(StringUtils.equalsIgnoreCase(prevHearBeat, rawRsponse))) {
                    LOG.info("Response from ped ::" + rawRsponse);
                }

                // Encrypted envelope. The decrypted text has every "1|" removed and replaces
                // response1. ApiName and EncFlag are kept: blindStr selects several branches
                // below, and EncFlag "02" selects an encrypted reply.
                if (response1.has("PayloadRequest")) {
                    String jsr = ADKUtilities.payloadDecrypter(response1);

                    jsr = StringUtils.replace(jsr, "1|", "");

                    blindStr = response1.optJSONObject("PayloadRequest").optString("ApiName");
                    response_enc_flag = response1.optJSONObject("PayloadRequest").optString("EncFlag");

                    response1 = new JSONObject(jsr);

                }
                response = null;
                String methodName = null;
                // response is the body under the request-type key. When no type is found it is an
                // empty object, so the has calls below still run on an object.
                String requestType = ADKUtilities.getRequestType(response1);
                if (StringUtils.isNotBlank(requestType)) {
                    response = response1.optJSONObject(requestType);
                } else {
                    response = new JSONObject();
                }

                //This condition checks for the Direct Host Request
                if (response.has("HostRequest") && StringUtils.endsWith(rawRsponse, "<<ETX>>")) {
                    isReqSent = false;

                    writeToPort(ADKUtilities.ack());
                    if (response != null) {
                        methodName = response.optJSONObject("HostRequest").optString("methodName");
                        // Falls back to the request type when the host request carries no
                        // methodName. The name selects the API id from APIID_MAP.
                        if (StringUtils.isBlank(methodName)) {
                            methodName = requestType;
                        }
                        LOG.info("Method name is ::" + methodName);

                    }
                    hostRes = new NewSerialHostConnectionManager().handleRequestResponse(
                            ADKUtilities.getCctToHostPayload(response1, requestType),
                            EnterpriseADKConstants.APIID_MAP.get(methodName) , "");

                    String regidatetime = null;
                    // Registration replies. The host fields "92.1.2" and "92.1.3" are passed on as
                    // the primary and secondary URLs. getString throws if either is missing;
                    // handling then ends in the catch and no reply is written.
                    if (requestType != null && (requestType.equalsIgnoreCase("RegistrationRequest") ||
                            requestType.equalsIgnoreCase("ReRegistrationRequest"))) {
                        regidatetime = response1.optJSONObject(requestType).optString("DateTime");
                        JSONObject g = InstallationUtils.getPlainPayload(hostRes);
                        String primaryURL = g.getString("92.1.2");
                        String secondaryURL = g.getString("92.1.3");
                        updateCctRegistration(hostRes, regidatetime);
                        updateAESDKRegistration(hostRes, primaryURL, secondaryURL);
                    }
                    if (requestType != null && requestType.equalsIgnoreCase("KeyExchangeRequest")) {
                        ADKUtilities.storeKey(hostRes);
                        LOG.info("KeyExchange response stored at AESDK");

                    }
                    if (requestType != null && requestType.equalsIgnoreCase("GetLiveTemplateParametersRequest")) {
                        ADKUtilities.urlMapper(hostRes);
                    }
                    //condition to check whether first transaction is approved or not
                    if (EcommConfiguration.isDatabaseSupport() && !EcommConfiguration.isFirstTransactionCompleted()
                            && StringUtils.equalsIgnoreCase("000", Utils.getString(hostRes, "responseCode"))) {
                        // Only transaction types "1" and "3" mark the first transaction. The flag
                        // is persisted in the AESDK registration entity and cached in
                        // EcommConfiguration, so the outer check stops this from running again.
                        if (ADKUtilities.getTransType(response1, requestType).equalsIgnoreCase("1") || ADKUtilities.getTransType(response1, requestType).equalsIgnoreCase("3")) {
                            LOG.info("First transaction is approved in DB");
                            AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                            aesdkRegistrationDataEntity.setIsFirstTransactionCompleted("Y");
                            ADKDataBaseService.saveCCTRegistrationData(aesdkRegistrationDataEntity);
                            EcommConfiguration.setFirstTransactionCompleted(true);
                        }
                    }
                    // Reply choice. ReRegistration gets an encrypted registration reply. The
                    // auto-download request starts the installer thread and writes nothing here.
                    // Every other type gets the host reply, encrypted when EncFlag is "02" and
                    // framed in plain text otherwise.
                    if (requestType != null && requestType.equalsIgnoreCase("ReRegistrationRequest")) {
                        regidatetime = response1.optJSONObject(requestType).optString("DateTime");
                        writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.registerCCTDetails(hostRes, requestType, regidatetime), blindStr));
                    } else if (requestType != null && requestType.equalsIgnoreCase("GetAutoDownloadDetailsForAdsdkRequest")) {
                        LOG.info("*********** Going for upgrade process ************");
                        // The upgrade runs on its own thread because it sleeps and relies on
                        // ackReceived, which only readSerial can set. readSerial is blocked while
                        // this synchronized call is in progress.
                        AutoInstallationRunnableold autoInstallationRunnable = new AutoInstallationRunnableold(response, requestType);
                        Thread auto = new Thread(autoInstallationRunnable);
                        auto.start();

                    } else {

                        regidatetime = response1.optJSONObject(requestType).optString("DateTime");
                        JSONObject response4 = ADKUtilities.getHostToCctResponse(hostRes, requestType, "", regidatetime);
                        if (StringUtils.equalsIgnoreCase(response_enc_flag, "02")) {
                            writeToPort(ADKUtilities.buildEncryptedResponse(response4, blindStr));
                        } else {
                            writeToPort(StringUtils.join(new Object[]{"<<STX>>", response4, "<<ETX>>"}));
                        }
                    }

                }else if(response1.has("DownloadDetailsForAdsdkRequest")){
                    // Here the download details come straight from the device, with no host call,
                    // so AutoInstallationRunnable reads them from the request body.
                    LOG.info("*********** Transaction is going for upgrade process ************");
                    AutoInstallationRunnable autoInstallationRunnable = new AutoInstallationRunnable(response, requestType);
                    Thread auto = new Thread(autoInstallationRunnable);
                    auto.start();

                } else if (!response1.has("PayloadResponse") && !(EnterpriseADKConstants.API_REQRES_MAP.containsKey(requestType))) {

                    // Device-initiated messages: anything that is not a PayloadResponse and whose
                    // type is not a key of API_REQRES_MAP.
                    if (response1.has("HeartBeat")) {
                        prevHearBeat = rawRsponse;
                        isInst = false;
                        heartBitTime = System.currentTimeMillis();
                        lastHbTime = System.currentTimeMillis();
                        counter=counter = 0;
                        // A HeartBeat is the only point where queued requests are sent. The head
                        // is written but left in requestQ, and a 5 s ACK timer (trigger 1) is
                        // armed. isReqSent stops the head being sent again at the next HeartBeat.
                        if (StringUtils.isNotBlank(requestQ.peek()) && !isReqSent) {
                            currentRequestWritten = requestQ.peek();
                            writeToPort(requestQ.peek());
                            handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
                            isReqSent = true;
                        } else if (StringUtils.isNotBlank(response1.optJSONObject("HeartBeat").optString("TicketNumber", ""))) {
                            // Otherwise, a HeartBeat carrying a TicketNumber gets the idle-data
                            // reply from ADKDataBaseService.
                            writeToPort(ADKDataBaseService.parseandActionIdleData(response1));
                        } else if (isRebootCCT && count > 5) {
                            // Trace: count starts at 0, and six ALIVE replies while isRebootCCT is
                            // true raise it to 6. The seventh HeartBeat then sees 6 > 5 and starts
                            // a restart request through the API service with factory id 1030
                            // instead of answering. count is not reset here.
                            LOG.info("CCT Device need to reboot : " + isRebootCCT);
                            Thread thread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    String xmlResponse;
                                    JSONObject data = new JSONObject();
                                    JSONObject reqData = new JSONObject();

                                    AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                                    try {

                                        data.put("APPID", "04");
                                        data.put("POSID", aesdkRegistrationDataEntity.getHostName());
                                        data.put("CCTID", "01");
                                        data.put("Key", "Machine");
                                        reqData.put("RestartCCTRequest", data);
                                    } catch (Exception e) {
                                        LOG.error("Exception @RestartCCt " + e.getMessage());
                                    }

                                    // The restart request goes out as XML when the configured
                                    // format is XML, otherwise as JSON; the reply is parsed the
                                    // same way.
                                    AbstractAPIService irestService = AbstractAPIFactory.getAPIServiceFactory(1030);
                                    String request = null;
                                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                        request = Utils.json2Xml(reqData);
                                    }
                                    JSONObject resData = null;
                                    try {

                                        if (request != null) {
                                            irestService.service(request);
                                            xmlResponse = irestService.getResponse().toString();
                                            resData = Utils.xml2Json(xmlResponse);
                                        } else {
                                            irestService.service(reqData);
                                            xmlResponse = irestService.getResponse().toString();
                                            resData = new JSONObject(xmlResponse);
                                        }

                                        JSONObject resData1 = resData.getJSONObject("RestartCCTResponse");
                                        String responseText = resData1.getString("ResponseText");
                                        // Only a ResponseText containing "Approved" clears
                                        // isRebootCCT; a JSON error leaves the flag unchanged.
                                        if (responseText.contains("Approved")) {
                                            isRebootCCT = false;
                                        } else {
                                            isRebootCCT = true;
                                        }
                                    } catch (JSONException e) {
                                        LOG.error("Exception @JSONException :: " + e.getMessage());
                                    }
                                }
                            });
                            thread.start();
                        } else {
                            // Plain keep-alive reply; writeToPort leaves it out of the log.
                            writeToPort(ADKUtilities.alive());
                            if (isRebootCCT) {
                                count++;
                            }
                        }

                    } else if (response1.has("StoreAndforwardRequest")) {
                        // MessageType is tested as a substring of "OT:OS:OV:OR:OTR". "OV" passes
                        // and "OX" does not, but any fragment such as "S:O" also passes.
                        String messagetype = response1.optJSONObject("StoreAndforwardRequest").optString("MessageType");
                        if (StringUtils.isNotBlank(messagetype) && StringUtils.contains("OT:OS:OV:OR:OTR", messagetype)) {
                            writeToPort(ADKDataBaseService.handleOfflineTransactions(response1, messagetype));
                        }

                    } else if (StringUtils.equalsIgnoreCase(blindStr, "GetDummyTidRequest")) {
                        LOG.error("Inside :: GetDummyTidRequest");
                        // isInst makes setCctRequest refuse POS requests while the install status
                        // is settled with the host.
                        isInst = true;
                        String serialNumber = response1.optJSONObject("GetDummyTidRequest").optString("SerialNo");
                        String CCTInstallationType = response1.optJSONObject("GetDummyTidRequest").optString("InstallationType");
                        String osversion = response1.optJSONObject("GetDummyTidRequest").optString("SoftwareVersion");
                        String terminalId = response1.optJSONObject("GetDummyTidRequest").optString("TID");
                        String storeId = response1.optJSONObject("GetDummyTidRequest").optString("StoreID");
                        String model = response1.optJSONObject("GetDummyTidRequest").optString("ModelName");
                        ADKInstallationManager.setModelName(model);
                        String ffCode = ADKInstallationManager.getFfCode();
                        // A blank ffCode falls back to "20".
                        if (!StringUtils.isNotBlank(ffCode)) {
                            ffCode = "20";
                        }

                        // Known device: the same serial is already stored. Installation type "9"
                        // queries the host again (API 1037) and replaces the stored registration.
                        // Any other type answers dummy response 1 at once and leaves isInst true
                        // until the next HeartBeat clears it.
                        CCTRegistrationEntity savingCCTRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.load(CCTRegistrationEntity.class, serialNumber);
                        if (savingCCTRegistrationEntity != null && StringUtils.isNotBlank(serialNumber) && StringUtils.isNotBlank(savingCCTRegistrationEntity.getCctSerialNumber())
                                && StringUtils.equalsIgnoreCase(serialNumber, savingCCTRegistrationEntity.getCctSerialNumber())) {
                            // Code for containing terminal Id and all
                            if (StringUtils.isNotBlank(CCTInstallationType) && CCTInstallationType.equals("9")) {
                                LOG.info("Inside :: OnStoreSwap :: CCTInstallationType :: " + CCTInstallationType);
                                JSONObject autoIns = InstallationUtils.getPlainPayload(InstallationUtils.sendAutoInstReq(InstallationUtils.makePayLoad(1037,
                                        InstallationUtils.autoInstallStatusRequest(ffCode, ADKInstallationManager.getModelName(), serialNumber, osversion, CCTInstallationType, terminalId, storeId))));
                                String sc = Utils.getString(autoIns, "72.2");
                                // Host status "000" in field "72.2" deletes the old CCT
                                // registration row and rebuilds it from fields "1.2" and "1.3"
                                // plus the corporate id and host name, then sends dummy response
                                // 2. Any other status sends dummy response 1.
                                if (sc.equalsIgnoreCase("000")) {
                                    ADKDataBaseService.deleteData("CCTRegistrationEntity");
                                    CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                                    cctRegistrationEntity.setCctSerialNumber(serialNumber);
                                    cctRegistrationEntity.setCctstoreId(Utils.getString(autoIns, "1.2"));
                                    cctRegistrationEntity.setCctcorporateId(EcommConfiguration.getCorporateId());
                                    cctRegistrationEntity.setCctterminalId(Utils.getString(autoIns, "1.3"));
                                    cctRegistrationEntity.setCcthostName(Utils.getHostName());
                                    ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);
                                    writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(2, serialNumber), blindStr));
                                    EcommConfiguration.setSerialNumber(serialNumber);

                                } else {
                                    LOG.error("Auto-Installation status response failed");
                                    writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(1, serialNumber), blindStr));
                                }
                                isInst = false;
                                isRebootCCT = false;
                            } else {
                                writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(1, serialNumber), blindStr));
                                EcommConfiguration.setSerialNumber(serialNumber);
                            }

                        } else {
                            // Unknown or different serial: the same host query and registration
                            // update as the type "9" case.
                            JSONObject autoIns = InstallationUtils.getPlainPayload(InstallationUtils.sendAutoInstReq(InstallationUtils.makePayLoad(1037,
                                    InstallationUtils.autoInstallStatusRequest(ffCode, ADKInstallationManager.getModelName(), serialNumber, osversion, CCTInstallationType, terminalId, storeId))));
                            String sc = Utils.getString(autoIns, "72.2");
                            if (sc.equalsIgnoreCase("000")) {
                                ADKDataBaseService.deleteData("CCTRegistrationEntity");
                                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                                cctRegistrationEntity.setCctSerialNumber(serialNumber);
                                cctRegistrationEntity.setCctstoreId(Utils.getString(autoIns, "1.2"));
                                cctRegistrationEntity.setCctcorporateId(EcommConfiguration.getCorporateId());
                                cctRegistrationEntity.setCctterminalId(Utils.getString(autoIns, "1.3"));
                                cctRegistrationEntity.setCcthostName(Utils.getHostName());
                                ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);
                                writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(2, serialNumber), blindStr));
                                EcommConfiguration.setSerialNumber(serialNumber);
                            } else {
                                LOG.error("Auto-Installation status response failed");
                                writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(1, serialNumber), blindStr));
                            }
                            isInst = false;
                            isRebootCCT = false;
                        }
                    } else if (StringUtils.equalsIgnoreCase(blindStr, "GetInstallStatusRequest")) {
                        isInst = true;
                        String fin = null;
                        ADKDataBaseService adkDatabaseObj = new ADKDataBaseService();
                        // The reply is built by ADKDataBaseService with "0". Any OfflineTransCount
                        // in the request is processed after the reply is written.
                        fin = adkDatabaseObj.getInstallStatusRequest(response1, "0");
                        writeToPort(fin);
                        isInst = false;
                        isRebootCCT = false;
                        JSONObject req = response1.optJSONObject("GetInstallStatusRequest");
                        JSONObject countJson = req.optJSONObject("OfflineTransCount");
                        if (countJson != null) {
                            ADKDataBaseService.processofflineTxnCount(countJson);
                        }
                    } else if (StringUtils.equalsIgnoreCase(blindStr, "UpdateInstallStatusRequest")) {
                        String fin = null;
                        ADKDataBaseService adkDatabaseObj = new ADKDataBaseService();
                        fin = adkDatabaseObj.updateInstallStatusRequest(response1);
                        writeToPort(fin);
                    } else if (StringUtils.equalsIgnoreCase(blindStr, "PedDeRegistrationRequest")) {
                        // Deregistration goes ahead only when no batches are stored; otherwise
                        // nothing is written back. The revert runs on the calling thread while
                        // readSerial still holds the manager lock.
                        if (ADKDataBaseService.getStoredBatch() <= 0) {
                            String serialNumber = response1.optJSONObject("PedDeRegistrationRequest").optString("SerialNo");
                            LOG.info("CCT serial number is :::" + serialNumber);
                            writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.buildPedDeRegistrationResponse(), blindStr));
                            Thread.sleep(1000);

                            LOG.info("Starting Revert Installation Process");

                            ADKInstallationManager adkInstallationManager = new ADKInstallationManager();
                            adkInstallationManager.revertInstallation(this);
                            isRebootCCT = false;
                        } else {
                            LOG.info("Can't do PED-DeRegistration !! Batch Upload is in progress");
                        }

                    } else if (response1.has("GetPosComRequest")) {
                        // Answers with the fixed value 115200, the same first parameter that
                        // createPEDSocket sets on the port.
                        String response5 = Integer.toString(115200);
                        String json = ADKUtilities.getPosComResponse(response5);
                        writeToPort(json);
                        isRebootCCT = false;
                    } else if (response1.has("ACK")) {
                        // ACK for the request sent at a HeartBeat. The request is removed from
                        // requestQ by poll, and its timer switches to the response wait (trigger
                        // 2, getPedWaitingTime seconds). An ACK when nothing was sent is only
                        // logged.
                        nakRetries = 0;
                        LOG.info("ACK received from CCT");
                        requestSendToHost = "";
                        if (isReqSent) {
                            isReqSent = false;
                            handleTimeOut(2, requestMap.get(requestType(requestQ.poll())));
                        } else {
                            LOG.info("Nothing to Writee");
                        }


                    } else if (response1.has("NAK")) {
                        // NAK: the last request written at a HeartBeat is sent again unchanged,
                        // with no retry limit on this side.
                        writeToPort(currentRequestWritten);
                        LOG.info("ADK recieved NAK");
                        isInst = false;
                    } else if (response1.has("CctLogUploadRequest")) {
                        // The log task runs inline, not on a thread. Its static isWritten flag is
                        // reset before the run and read afterwards to build the reply.
                        WritePEDLogTask logTask = new WritePEDLogTask(response1, "");
                        WritePEDLogTask.isWritten = false;
                        logTask.run();
                        String cctLogsDownloadResponse = getCCTLogsDownloadResponse(WritePEDLogTask.isWritten);
                        writeToPort(cctLogsDownloadResponse);
                    }

                }

                //Handling CCT response to a pending request here
                else {
                    // A response to one of our requests. It is matched to requestMap by
                    // responseType, so ApiName "SaleResponse" gives the key "Sale".
                    LOG.info("CCT request coming to AESDK sending to pos :" + System.currentTimeMillis());

                    String responseKey = responseType(response1);
                    LOG.info("Request Type :  " + responseKey);
                    // No pending request has that key: send a NAK, at most MAXNAKTRY (3) times
                    // until an ACK resets nakRetries. After that, unmatched responses are dropped.
                    if (requestMap.get(responseKey) == null) {
                        if (nakRetries < MAXNAKTRY) {
                            LOG.info("Invalid response received !! Writing NAK");
                            writeToPort(ADKUtilities.nak());
                            nakRetries++;

                        }
                    } else {
                        // Matched: ACK it, replace its timer with an empty one (trigger 0
                        // schedules nothing), and wake the caller with the raw frame.
                        writeToPort(ADKUtilities.ack());
                        handleTimeOut(0, requestMap.get(responseKey));
                        notifyRequest(requestMap.get(responseKey), rawRsponse);
                    }
                }
                // Another complete frame may already be buffered, so it is handled now instead of
                // waiting for more bytes.
                if (sBuffer.indexOf("<<ETX>>") >= 0) {
                    readSerial(new byte[0]);
                }
            } else {
                // Installation mode: the whole buffer is one message. Once <<ETX>> is seen, the
                // text is parsed into jsonResponse and the buffer is cleared, even if it held
                // more.
                sBuffer.append((new String(coreReq)));
                rawRsponse = StringUtils.trim(sBuffer.toString());
                if (StringUtils.isNotBlank(rawRsponse) && rawRsponse.contains("<<ETX>>")) {
                    String jsonRespon = StringUtils.substringBetween(rawRsponse, "<<STX>>", "<<ETX>>");
                    jsonResponse = new JSONObject(jsonRespon);
                    sBuffer.delete(0, sBuffer.length());
                }
                // A frame start without its end is taken as the installed application speaking.
                // The installer timer is cancelled, the waiter is woken with the partial text, and
                // the mode switches to normal. The bytes stay in sBuffer, so the normal branch
                // completes the frame on the next read.
                if (StringUtils.contains(rawRsponse, "<<STX>>") && !StringUtils.contains(rawRsponse, "<<ETX>>")) {

                    handleTimeOut(7, null);
                    notifyRequest(null, rawRsponse);
                    LOG.error("setAutoInstFlow(false) Application is present");
                    setAutoInstFlow(false);
                    setApppresent(true);
                    return;
                }

                // The device's own GetDeviceDetailsRequest is ignored in this mode.
                if (jsonResponse.has("GetDeviceDetailsRequest")) {
                    return;
                }
                LOG.info("Received response is installation flow ::" + rawRsponse);

                LOG.info("HeartBeat" + jsonResponse);

                if (jsonResponse.has("GetDeviceDetailsResponse")) {
                    LOG.info("***********Get Device Details******************");
                    handleTimeOut(7, null);
                    setCctResponse(rawRsponse);
                    notifyRequest(null, rawRsponse);

                } else if (jsonResponse.has("ACK")) {
                    LOG.info("Application installation :: ACK received");
                    // Ends the DOWNLOAFAILED resend loops in the upgrade methods.
                    ackReceived = true;
                    setCctResponse(rawRsponse);

                } else if (jsonResponse.has("NAK")) {
                    LOG.info("NAK value received");
                    setCctResponse(rawRsponse);
                    // A NAK replays the last ING_62_CMD or ING_07_CMD command stored by the
                    // writeToPort overloads.
                    writeToPort(getLastRequest());
                } else if (jsonResponse.has("FileDownloaderResponse")) {
                    handleTimeOut(7, null);
                    setCctResponse(rawRsponse);
                    notifyRequest(null, rawRsponse);


                } else if (!jsonResponse.has("DisplayMessageResponse")) {
                    // Any other complete frame except DisplayMessageResponse shows the application
                    // is running: the waiter is woken and normal mode resumes.
                    if (rawRsponse.contains("<<STX>>") && rawRsponse.contains("<<ETX>>")) {

                        setCctResponse(rawRsponse);
                        handleTimeOut(7, null);
                        notifyRequest(null, rawRsponse);
                        setAutoInstFlow(false);
                        setApppresent(true);
                    }
                }

            }

        } catch (Exception e) {
            LOG.error("Exception @ readSerial", e);
        }
    }
    /**
     * Builds the reply to CctLogUploadRequest. When the log was written, it returns a framed
     * CctLogUploadResponse with the SUCCESS code and "APPROVAL". Otherwise it returns the empty
     * string, so readSerial then writes zero bytes.
     */
    public String getCCTLogsDownloadResponse(boolean isLogsDownloadedFromCCT) {

        JSONObject response = new JSONObject();
        JSONObject object = null;
        if (isLogsDownloadedFromCCT) {
            object = new JSONObject();
            try {
                object.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("SUCCESS"));
                object.put("ResponseText", "APPROVAL");
                response = new JSONObject().put("CctLogUploadResponse", object);
            } catch (JSONException e) {
                LOG.error("JSONException @ getCCTLogsDownloadResponse");
                e.printStackTrace();
            }
            return "<<STX>>" + response + "<<ETX>>";
        }
        return "";
    }

    /**
     * Installer run for DownloadDetailsForAdsdkRequest. It reads device and download fields from
     * the request body, downloads the file, tells the device a download is available, installs the
     * file through ADKInstallationManager, reopens the port, and reports each stage with an asset
     * alert. It runs on an AutoInstallationRunnable thread, and exceptions are only printed.
     */
    private void upgradeProcess(JSONObject hostRequest) {

        LOG.info("upgradeProcess. #############  ");

        try {

            JSONObject response = InstallationUtils.getPlainPayload(hostRequest);

            String ffcode = response.optString("3.1");
            ADKInstallationManager.setFfCode(ffcode);
            String jbid = response.optString("92.19.26");
            InstallationUtils.setJOB_ID(jbid);
            ADKInstallationManager.setOsversion(response.optString("3.7"));
            String dynamicDownload = response.optString("91.1.5");
            // Pads the download type to two digits, so "5" becomes "05". It prefixes the alert
            // message keys, for example "05A".
            dynamicDownload = StringUtils.leftPad(dynamicDownload, 2, "0");

            String modelname = response.optString("3.2");
            ADKInstallationManager.setModelName(modelname);
            // Frames from the device are now parsed by the installation branch, where an ACK sets
            // ackReceived.
            setAutoInstFlow(true);
            String url = Utils.getString(response, "71.3.10");
            String token = Utils.getString(response, "71.3.11");
            String filePath = Utils.getString(response, "71.3.6");
            String fileSize = Utils.getString(response, "71.3.8");

            // All four download fields must be present; otherwise the device is only told that the
            // download failed.
            if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(token) && StringUtils.isNotBlank(filePath) && StringUtils.isNotBlank(fileSize)) {
                LOG.info("Download details received from host, starting download process.");
                boolean isdownloaded = false;
                LOG.info("End of process GetDownloadDetails");
                String fileName = null;
                // The file name comes from field "71.3.5", or from "71.3.4" when that is blank.
                if (StringUtils.isNotBlank(Utils.getString(response, "71.3.5"))) {
                    fileName = Utils.getString(response, "71.3.5");
                } else {
                    fileName = Utils.getString(response, "71.3.4");
                }
                isdownloaded = InstallationUtils.downLoadFile(Utils.getString(response, "71.3.6"), Utils.getString(response, "71.3.10"), Utils.getString(response, "71.3.11"), Utils.getString(response, "71.3.8"), "22", fileName, response.optString("91.1.5"));
                if (isdownloaded) {

                    // isInst makes setCctRequest refuse POS requests while the install runs.
                    isInst = true;

                    JSONObject xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "A"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);

                    // Reset before the announcement. A fixed 3 s pause follows, and the code does
                    // not check ackReceived before moving on.
                    ackReceived = false;
                    writeToPort(ADKUtilities.getDownloadDetails("DOWNLOADAVAILABLE"));
                    Thread.sleep(3000);

                    xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "I"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);

                    String baseDirectory = EcommConfiguration.getConfigFilePath() + "sourcedir";
                    // The canonical path must lie under sourcedir. A name such as "../x" resolves
                    // outside it, so an IOException is thrown and caught below.
                    final File sourceDirFile = new File(baseDirectory, fileName).getCanonicalFile();
                    File parentdirFile = sourceDirFile.getParentFile();
                    if (sourceDirFile.getCanonicalPath().startsWith(baseDirectory + File.separator)) {
                        if (parentdirFile.isDirectory() || parentdirFile.mkdirs()) {
                            byte fileContent[] = Files.readAllBytes(Paths.get(sourceDirFile.getPath()));
                            ADKInstallationManager ad = ADKInstallationManager.getInstance();
                            boolean isInstalled = ad.installADKFile(fileName, this, fileContent, false);
                            if (isInstalled) {
                                // After a successful install, download types "12" and "14" also
                                // set matrix entries 5 and 6 to "1".
                                if (StringUtils.equalsIgnoreCase(response.optString("91.1.5"), "12")) {
                                    InstallationUtils.updateMatrix(5, "1");
                                }
                                if (StringUtils.equalsIgnoreCase(response.optString("91.1.5"), "14")) {
                                    InstallationUtils.updateMatrix(6, "1");
                                }

                            }
                            LOG.info("Opening port after file download process");
                            // Back to normal mode, then the port is fully closed and reopened one
                            // second later.
                            setAutoInstFlow(false);
                            closeStream();
                            Thread.sleep(1000);

                            createPEDSocket();

                            if (isInstalled) {
                                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "IA"), modelname, 2);
                                InstallationUtils.sendAsssetAlert(xml);
                            } else {
                                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "ID"), modelname, 2);
                                InstallationUtils.sendAsssetAlert(xml);
                                ackReceived = false;
                                // This local count shadows the static heartbeat count. It allows
                                // up to five DOWNLOAFAILED messages 4.5 s apart, about 22.5 s at
                                // most, and stops early once ackReceived turns true.
                                int count = 0;
                                while (!ackReceived && count < 5) {
                                    writeToPort(ADKUtilities.getDownloadDetails("DOWNLOAFAILED"));
                                    Thread.sleep(4500);
                                    count++;
                                }
                                setAutoInstFlow(false);
                            }
                            // The installer file is removed whether or not the install succeeded,
                            // and sourcedir too if it ends up empty.
                            FileDelete(EcommConfiguration.getConfigFilePath() + "sourcedir", fileName);
                        } else {
                            LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                            throw new IOException("Could not extract or File does not exist ");
                        }
                    } else {
                        LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                        throw new IOException("Could not extract or File does not exist ");
                    }

                } else {
                    // Download failed: up to five resends 5.4 s apart unless acknowledged, then
                    // the "D" alert.
                    ackReceived = false;
                    int count = 0;
                    while (!ackReceived && count < 5) {
                        writeToPort(ADKUtilities.getDownloadDetails("DOWNLOAFAILED"));
                        Thread.sleep(5400);
                        count++;
                    }
                    setAutoInstFlow(false);
                    JSONObject xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "D"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);
                    LOG.info("Dynamic downlaod failed");
                }

            } else { //download details not received from host
                // Download fields missing: failure resends only, with no asset alert.
                ackReceived = false;
                int count = 0;
                while (!ackReceived && count < 5) {
                    writeToPort(ADKUtilities.getDownloadDetails("DOWNLOAFAILED"));
                    Thread.sleep(4500);
                    count++;
                }
                setAutoInstFlow(false);
            }
            // Reached only when no exception occurred; an exception leaves isInst and the job id
            // as they were.
            isInst = false;
            InstallationUtils.setJOB_ID("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Variant for the auto-download HostRequest. Device fields come from the HostRequest payload,
     * and download details come from hostRes, the host reply that readSerial stored before
     * starting this thread. It also requires host status "000" in "72.2", sends a "B" alert before
     * downloading, uses the getDownloadDetialsold message form, and takes the file name only from
     * "71.3.5".
     */
    private void upgradeProcessold(JSONObject hostRequest) {

        try {
            JSONObject jsonObject = hostRequest.optJSONObject("HostRequest");
            JSONObject response = InstallationUtils.getPlainPayload(jsonObject);

            String ffcode = response.optString("3.1");
            ADKInstallationManager.setFfCode(ffcode);
            String jbid = response.optString("92.19.26");
            InstallationUtils.setJOB_ID(jbid);
            ADKInstallationManager.setOsversion(response.optString("3.7"));
            String dynamicDownload = response.optString("91.1.5");
            dynamicDownload = StringUtils.leftPad(dynamicDownload, 2, "0");

            String modelname = response.optString("3.2");
            ADKInstallationManager.setModelName(modelname);

            // download details come from the host response
            JSONObject hostResponse = InstallationUtils.getPlainPayload(hostRes);
            setAutoInstFlow(true);
            if (StringUtils.equalsIgnoreCase(Utils.getString(hostResponse, "72.2"), "000")
                    && StringUtils.isNotBlank(Utils.getString(hostResponse, "71.3.10")) && StringUtils.isNotBlank(Utils.getString(hostResponse, "71.3.11"))
                    && StringUtils.isNotBlank(Utils.getString(hostResponse, "71.3.6")) && StringUtils.isNotBlank(Utils.getString(hostResponse, "71.3.8"))) {

                LOG.info("Download details received from host, starting download process.");
                boolean isdownloaded = false;
                LOG.info("End of process GetDownloadDetails");

                JSONObject xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("B"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "B"), modelname, 2);
                InstallationUtils.sendAsssetAlert(xml);
                isdownloaded = InstallationUtils.downLoadFile(Utils.getString(hostResponse, "71.3.6"), Utils.getString(hostResponse, "71.3.10"), Utils.getString(hostResponse, "71.3.11"), Utils.getString(hostResponse, "71.3.8"), "22", Utils.getString(hostResponse, "71.3.5"), hostResponse.optString("91.1.5"));

                if (isdownloaded) {

                    isInst = true;
                    xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "A"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);

                    ackReceived = false;
                    writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOADAVAILABLE"));
                    Thread.sleep(3000);

                    xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "I"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);

                    String baseDirectory = EcommConfiguration.getConfigFilePath() + "sourcedir";
                    String filenamedir = Utils.getString(hostResponse, "71.3.5");
                    final File sourceDirFile = new File(baseDirectory, filenamedir).getCanonicalFile();
                    File parentDir = sourceDirFile.getParentFile();
                    if (sourceDirFile.getCanonicalPath().startsWith(baseDirectory + File.separator)) {
                        if (parentDir.isDirectory() || parentDir.mkdirs()) {
                            byte fileContent[] = Files.readAllBytes(Paths.get(sourceDirFile.getPath()));
                            ADKInstallationManager ad = ADKInstallationManager.getInstance();
                            boolean isInstalled = ad.installADKFile(Utils.getString(hostResponse, "71.3.5"), this, fileContent, false);
                            if (isInstalled) {
                                if (StringUtils.equalsIgnoreCase(hostResponse.optString("91.1.5"), "12")) {
                                    InstallationUtils.updateMatrix(5, "1");
                                }
                                if (StringUtils.equalsIgnoreCase(hostResponse.optString("91.1.5"), "14")) {
                                    InstallationUtils.updateMatrix(6, "1");
                                }

                            }
                            LOG.info("Opening port after file download process");
                            setAutoInstFlow(false);
                            closeStream();
                            Thread.sleep(1000);

                            createPEDSocket();

                            if (isInstalled) {
                                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "IA"), modelname, 2);
                                InstallationUtils.sendAsssetAlert(xml);
                            } else {
                                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "ID"), modelname, 2);
                                InstallationUtils.sendAsssetAlert(xml);
                                ackReceived = false;
                                int count = 0;
                                while (!ackReceived && count < 5) {
                                    writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOAFAILED"));
                                    Thread.sleep(4500);
                                    count++;
                                }
                                setAutoInstFlow(false);
                            }
                            FileDelete(EcommConfiguration.getConfigFilePath() + "sourcedir", Utils.getString(hostResponse, "71.3.5"));
                        } else {
                            LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                            throw new IOException("Could not extract or File does not exist ");
                        }
                    } else {
                        LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                        throw new IOException("Could not extract or File does not exist ");
                    }
                } else {
                    ackReceived = false;
                    int count = 0;
                    while (!ackReceived && count < 5) {
                        writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOAFAILED"));
                        Thread.sleep(5400);
                        count++;
                    }
                    setAutoInstFlow(false);
                    xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "D"), modelname, 2);
                    InstallationUtils.sendAsssetAlert(xml);
                    LOG.info("Dynamic downlaod failed");
                }

            } else { //download details not received from host
                ackReceived = false;
                int count = 0;
                while (!ackReceived && count < 5) {
                    writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOAFAILED"));
                    Thread.sleep(4500);
                    count++;
                }
                setAutoInstFlow(false);
            }
            isInst = false;
            InstallationUtils.setJOB_ID("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes FileName under Dir after the same canonical-path check used for the install file. It
     * then calls delete on Dir itself, which removes the directory only if it is now empty.
     * Failures, including a failed check, are printed and not rethrown.
     */
    public void FileDelete(String Dir, String FileName) {
        try {

            final File sourceDirFile = new File(Dir, FileName).getCanonicalFile();
            File parentDir = sourceDirFile.getParentFile();
            if (sourceDirFile.getCanonicalPath().startsWith(Dir + File.separator)) {
                if (parentDir.isDirectory() || parentDir.mkdirs()) {
                    String sdCard = sourceDirFile.toString();
                    File Delfile = new File(sdCard);
                    if (Delfile.exists()) {
                        if (Delfile.delete()) {
                            LOG.info("File Deleted : " + FileName);
                        } else {
                            LOG.info("File Not Deleted" + FileName);
                        }
                    } else {
                        LOG.info("File Path Not Found");
                    }
                    File delDir = new File(Dir);
                    if (delDir.isDirectory()) {
                        delDir.delete();
                    }
                } else {
                    LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                    throw new IOException("Could not extract or File does not exist ");
                }
            } else {
                LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                throw new IOException("Could not extract or File does not exist ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * helper method to write data to ped
     *
     * @param requestToCct
     */
    @Override
    public void writeToPort(String requestToCct) {
        // Writes the text as bytes with a 5 s timeout only when both the connection and the port
        // are held; otherwise it logs and drops the text. A write error closes the stream and
        // leaves " PINPAD IS DISCONNECTED " in cctResponse for waiting callers.
        try {
            if (mConnection != null && sPort != null) {
                if (!StringUtils.equalsIgnoreCase(ADKUtilities.alive(), requestToCct))
                    LOG.info("Request Written to PED ::" + Utils.maskCCTRequest(requestToCct));

                // getBytes uses the platform default charset, which is UTF-8 on Android.
                sPort.write(requestToCct.getBytes(), 5000);
            } else {
                LOG.info("-------------------- Unable to write request as port is Closed ------------------  ");
            }
        } catch (Exception e) {
            LOG.info("Exception @ writeToSocket " + e.getMessage());
            closeStream();
            setCctResponse(" PINPAD IS DISCONNECTED ");
        }

    }


    /**
     * Opens the first matching USB serial device unless one is already held. The steps are: probe,
     * request permission if needed and wait for the answer, open port 0 (or port 1 if port 0
     * fails), set the line parameters, and start the reader. It returns the connection state
     * afterwards, so a denied or unanswered permission request gives false.
     */
    @Override
    public synchronized boolean createPEDSocket() {

        mPermissionRequested = false;

        try {

            stopIoManager();

            if (!checkConnectivityStatus()) {
                // Find all available drivers from attached devices.
                UsbManager manager = (UsbManager) AndroidUtils.getActivityContext().getSystemService(Context.USB_SERVICE);

                // Custom probe table: two product ids under vendor 0x11ca, both driven as CDC ACM.
                ProbeTable customTable = new ProbeTable();
                customTable.addProduct(0x11ca, 0x0300, CdcAcmSerialDriver.class);
                customTable.addProduct(0x11ca, 0xaaaa, CdcAcmSerialDriver.class);
                UsbSerialProber prober = new UsbSerialProber(customTable);
                List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(manager);

                if (availableDrivers.isEmpty()) {
                    LOG.info("Searching for device... No Device Found !!!");
                } else {
                    // Open a connection to the first available driver
                    UsbSerialDriver driver = availableDrivers.get(0);
                    LOG.info("Searching for device... Serial Device Details " + driver.getDevice().toString());


                    // Permission is requested only when the system has not granted it and no
                    // request is pending. Otherwise the flags are set so the wait loop below is
                    // skipped.
                    if (!(manager.hasPermission(driver.getDevice())) && !mPermissionRequested && !mPermissionGranted) {
                        LOG.error("Invoke USB Permission From ADSDK");
                        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                        if (!isPermissionReceiverRegistered) {
                            AndroidUtils.getActivityContext().registerReceiver(usbReceiver, filter);
                            isPermissionReceiverRegistered = true;
                        }

                        PendingIntent usbPermissionIntent;
                        // From VERSION_CODES.S on, a PendingIntent must declare its mutability.
                        // FLAG_MUTABLE lets the system add the device and result extras that
                        // usbReceiver reads.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            usbPermissionIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_MUTABLE);

                        } else {
                            usbPermissionIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT);

                        }
                        mPermissionRequested = true;
                        manager.requestPermission(driver.getDevice(), usbPermissionIntent);
                    } else {
                        LOG.error("Already USB Permission Granted");
                        mPermissionRequested = false;
                        mPermissionGranted = true;
                    }
                    LOG.info("Permission Requested wait over : mPermissionRequested " + mPermissionRequested);

                    // Polls every 2.9 s, at most 10 times (about 29 s), until usbReceiver clears
                    // mPermissionRequested. The device is opened only if permission was granted by
                    // then.
                    int counPermission = 0;
                    // wait for the permission result before opening the device
                    while (mPermissionRequested) {
                        if (counPermission < 10) {
                            counPermission++;
                            LOG.info("Permission Requested : " + counPermission);
                            Thread.sleep(2900);
                        } else {
                            break;
                        }
                    }

                    LOG.info("mPermissionGranted :" + mPermissionGranted);

                    if (mPermissionGranted) {
                        mConnection = manager.openDevice(driver.getDevice());
                        LOG.info("Total PORT :" + driver.getPorts().size());

                        sPort = driver.getPorts().get(0); // Most devices have just one port (port 0)
                        try {
                            sPort.open(mConnection);
                            // 115200 with 8, 1 and 0 as the remaining line parameters;
                            // GetPosComRequest reports the same 115200.
                            sPort.setParameters(115200, 8, 1, 0);
                        } catch (IOException e) {
                            LOG.error("Error setting up device: with Port 0 " + e.getMessage(), e);

                            // With a second port, only port 0 and the connection are closed,
                            // keeping the permission flags for the port 1 attempt. With a single
                            // port, closeStream resets everything and no retry follows.
                            if (driver.getPorts().size() > 1) {
                                if (sPort != null) {
                                    LOG.info("************************* PORT 0 CLOSED **************************** ");
                                    sPort.close();
                                }
                                if (mConnection != null) {
                                    LOG.info("************************* CONNECTION CLOSED **************************** ");
                                    mConnection.close();
                                }
                            } else {
                                closeStream();
                            }

                            if (driver.getPorts().size() > 1) {
                                try {
                                    mConnection = manager.openDevice(driver.getDevice());
                                    sPort = driver.getPorts().get(1);
                                    sPort.open(mConnection);
                                    sPort.setParameters(115200, 8, 1, 0);
                                } catch (IOException eIO) {
                                    LOG.error("Error setting up device: with Port 1 " + eIO.getMessage(), eIO);
                                    closeStream();
                                }
                            }
                        }
                        // Starts a reader on whichever port ended up open; when none did,
                        // startIoManager does nothing.
                        onDeviceStateChange();
                    }
                }
            } else {
                LOG.info("Searching for device...INVALID PORT SETTING");
            }
            return checkConnectivityStatus();
        } catch (Exception e) {
            LOG.error("Exception @ isPortOpened " + e.getMessage());
            e.printStackTrace();
        }
        return checkConnectivityStatus();
    }

    /**
     * Returns the text between "&TxnType=" and the next "&", so "a&TxnType=01&b" gives "01".
     * StringUtils returns null when either marker is missing.
     */
    public String getTransType(String response) {
		String type = "";
		try {
			type = StringUtils.substringBetween(response, "&TxnType=", "&");
			LOG.info("Transaction type ::" + type);
		} catch (Exception e) {
			LOG.error("Exception @getTransType ", e);
		}
		return type;
	}

    /**
     * Derives the requestMap key from a framed request. It takes the PayloadRequest ApiName, or a
     * plain type listed in API_REQRES_MAP, and cuts it before "Request", so "SaleRequest" gives
     * "Sale". An unlisted plain type gives "". An ApiName without "Request" makes substring(0, -1)
     * throw, and that or any other exception also yields "".
     */
    @Override
    public String requestType(String request) {
        try {
            String requestType = "";

            String response = StringUtils.substringBetween(request, "<<STX>>", "<<ETX>>");
            JSONObject response1 = new JSONObject(response);

            if (response1.has("PayloadRequest")) {
                String blindstr = Utils.getString(response1.optJSONObject("PayloadRequest"), "ApiName");
                int index = blindstr.indexOf("Request");
                requestType = blindstr.substring(0, index);

            } else if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(response1))) {
                String blindstr = ADKUtilities.getRequestType(response1);
                int index = blindstr.indexOf("Request");
                requestType = blindstr.substring(0, index);
            }
            return requestType;
        } catch (Exception e) {
            LOG.error("Exception @ requestType", e);
        }
        return "";
    }


    /**
     * Fixed text, distinct from the " PINPAD IS DISCONNECTED " value set after a failed write.
     */
    @Override
    public String getErrorResponse() {
        return "PINPAD IS NOT CONNECTED";
    }


    @Override
    public synchronized String getCctRequest() {
        return currentRequestWritten;
    }


    /**
     * Accepts one POS request at a time. While a request is pending in requestMap, any type other
     * than CloseTransaction or ByPassScreen is refused with a "PED IS BUSY" error 300 ms later
     * (trigger 10). Those two may join, and an approved reply to them ends the others in
     * notifyRequest. During installation the answer is "UPGRADE IN PROGRESS" (trigger 9). Accepted
     * requests wait in requestQ for a HeartBeat under a 30 s timer (trigger 3).
     */
    @Override
    public synchronized void setCctRequest(String requestToCct) {

        try {
            lock.acquire(1);
            if (!isInst) {
                String requestkey = requestType(requestToCct);
                LOG.info("Request Key is :: " + requestkey);
                LOG.info("Request Map  :: " + requestMap.get(requestkey));

                LOG.info("RequestMap size is  :: " + requestMap.size());
                LOG.info("Request Map is " + requestMap);
                if (requestMap.size() >= 1 && !requestkey.equalsIgnoreCase("CloseTransaction")
                        && !requestkey.equalsIgnoreCase("ByPassScreen")) {
                    LOG.info("Ped is busy in processing another request");
                    handleTimeOut(10, null);
                } else {
                    RequestInformation rInfo = new RequestInformation();
                    rInfo.setRequestToMaintain(requestToCct);
                    rInfo.setRequestSendType((requestkey));
                    // Captures the caller's monitor at this moment, so setmObject must be called
                    // before the request is set.
                    rInfo.setObject(getmObject());
                    requestMap.put(requestkey, rInfo);
                    // put blocks when 20 requests are already queued, while this thread still
                    // holds the permit and the manager monitor.
                    requestQ.put(requestToCct);
                    handleTimeOut(3, rInfo);
                    LOG.info("Request added to cct ::" + Utils.maskCCTRequest(requestToCct).length());
                }

            } else {
                handleTimeOut(9, null);
                LOG.info("Upgrade is in progress");
            }
            lock.release();

        } catch (Exception e) {
            LOG.info("Excepion @ setCctRequest", e);
        }
    }

    /**
     * this method is used to schedule timeouts against each request sent
     *
     * @param triggerType
     * @param rinfo
     */
    private void handleTimeOut(int triggerType, RequestInformation rinfo) {
        // Triggers below 5 re-arm the request's own timer: the old one is cancelled and a new
        // Timer is created. Trigger 3 then waits 30 s, 1 waits 5 s, and 2 waits getPedWaitingTime
        // seconds. Trigger 0 leaves the new timer empty, which is how a matched response stops its
        // timeout. Triggers 5 and above share timeOutHanlder: 9 fires at once, 10 after 300 ms, 11
        // after 10 s, 5 after 30 s and 6 after 60 s. Trigger 7 only cancels, and 20 uses the
        // request's timer.
        try {
            if (triggerType < 5) {
                LOG.info("Transaction triggered with ::" + triggerType);
                if (rinfo != null) {

                    if (rinfo.getTimer() != null) {
                        rinfo.getTimer().cancel();
                        rinfo.getTimer().purge();
                    }
                    rinfo.setTimer(new Timer());
                    if (triggerType == 3) {
                        LOG.info("Scheduled this with HB_TRIGGER");
                        rinfo.getTimer().schedule(new TimeOutHandler(triggerType, rinfo), 30000);
                    } else if (triggerType == 1) {
                        LOG.info("Scheduled this with ACK_TRIGGER");
                        rinfo.getTimer().schedule(new TimeOutHandler(triggerType, rinfo), 5000);
                    } else if (triggerType == 2) {
                        LOG.info("Shceduled this with RES_TRIGGER");
                        rinfo.getTimer().schedule(new TimeOutHandler(triggerType, rinfo), EcommConfiguration.getPedWaitingTime() * 1000L);
                        LOG.info("WaitingTine ::" + waitTime);
                    }
                } else {
                    LOG.info("Request information is null");
                }
            } else {
                LOG.info("Auto installation with trigger ::" + triggerType);
                if (timeOutHanlder != null) {
                    timeOutHanlder.cancel();
                    timeOutHanlder.purge();
                    timeOutHanlder = null;
                }

                if (triggerType == 9) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(triggerType, null), 0);
                } else if (triggerType == 5) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(triggerType, null), 30000);
                } else if (triggerType == 6) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(triggerType, null), 60000);
                } else if (triggerType == 20) {
                    LOG.info("Scheduled this with CHIP_NOT_REMOVED_TRIGGER");
                    rinfo.getTimer().schedule(new TimeOutHandler(triggerType, rinfo), Calendar.getInstance().getTime());
                } else if (triggerType == 11) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(triggerType, null), 10000);
                } else if (triggerType == 10) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(triggerType, null), 300);
                }
            }
        } catch (Exception e) {
            LOG.error(" Exception @ handleTimeOut ", e);
        }
    }

    /**
     * this timer task is used for scheduling timouts
     */
    private class TimeOutHandler extends TimerTask {

        int trigger;
        RequestInformation rinfo;

        public TimeOutHandler(int triggertype, RequestInformation rInfo) {
            rinfo = rInfo;
            trigger = triggertype;
        }

        /**
         * Runs on the Timer's own thread, so the error and its notify happen outside the reader
         * thread and without the manager lock.
         */
        @Override
        public void run() {
            sendCommError(trigger, rinfo);
        }
    }

    /**
     * Builds the error response for the given timeout trigger and notifies the waiting request.
     *
     * @param trigger
     * @param rinfo
     */
    private void sendCommError(int trigger, RequestInformation rinfo) {
        // Trigger 0 does nothing. Error texts: 1 and 3 give "PED NOT READY", 2 and 5 give "TRY
        // AGAIN", and any other trigger, such as 4, 6, 11 or 20, gives "SCREEN BYPASSED"; these go
        // through notifyRequest. Triggers 9 and 10 are handled separately below.
        if (trigger > 0) {
            try {

                // In normal mode the timed-out request text is removed from requestQ, so a later
                // HeartBeat does not send it; notifyRequest then drops its requestMap entry.
                if (!isAutoInstFlow && rinfo != null) {
                    LOG.info("Request removed from queue " + trigger + requestQ.remove(rinfo.getRequestToMaintain()));
                }

                // Busy and upgrade errors carry no RequestInformation, so the caller's current
                // monitor is woken directly and requestMap is left untouched.
                if (trigger == 9) {

                    LOG.info("Sending installation timeout status");
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("UPGRADE IN PROGRESS") + "<<ETX>>";
                    synchronized (getmObject()) {
                        LOG.info("Notified RI is :: " + rinfo);
                        setCctResponse(commerrorResponse);
                        Thread.sleep(70);
                        getmObject().notifyAll();
                    }
                } else if (trigger == 3) {
                    LOG.info("Building communication error response for heartbeat trigger");
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED NOT READY") + "<<ETX>>";
                    setCctResponse(commerrorResponse);
                    notifyRequest(rinfo, commerrorResponse);
                } else if (trigger == 1) {
                    LOG.info("Building communication error response for ack trigger");
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED NOT READY") + "<<ETX>>";
                    setCctResponse(commerrorResponse);
                    notifyRequest(rinfo, commerrorResponse);


                } else if (trigger == 10) {

                    LOG.info("Building communication error response for ped busy trigger");
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED IS BUSY") + "<<ETX>>";
                    synchronized (getmObject()) {
                        LOG.info(" Notified RI is " + rinfo);
                        setCctResponse(commerrorResponse);
                        Thread.sleep(50);
                        getmObject().notifyAll();
                    }
                } else if (trigger == 2 || trigger == 5) {
                    LOG.info("Building communication error response for response trigger : " + trigger);
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
                    LOG.info("Sending Timeout status ::" + commerrorResponse);
                    setCctResponse(commerrorResponse);
                    notifyRequest(rinfo, commerrorResponse);

                } else {
                    LOG.info("Building communication error response");
                    String commerrorResponse = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("SCREEN BYPASSED") + "<<ETX>>";
                    setCctResponse(commerrorResponse);
                    notifyRequest(rinfo, commerrorResponse);
                }
            } catch (Exception e) {
                LOG.error("Exception @ sendCommEror ", e);
            }
        }
    }

    /**
     * this method is used to notify once response from ped received
     *
     * @param rinfo
     * @param response
     */

    @Override
    public void notifyRequest(RequestInformation rinfo, String response) {
        // Hands a response to a waiting caller through cctResponse and notifyAll on the caller's
        // monitor. In normal mode, a request with a monitor is also removed from requestMap first.
        // Without one, or in installation mode, the current mObject is woken instead.
        LOG.info(" Inside notifyRequest ");
        try {
            if (!isAutoInstFlow) {
                if (rinfo != null && rinfo.getObject() != null) {
                    System.out.println("Request send type is :: " + rinfo.getRequestSendType());
                    requestMap.remove(rinfo.getRequestSendType());

                    // An approved ByPassScreen or CloseTransaction reply, sent as a
                    // PayloadResponse, ends every other pending request with a "SCREEN BYPASSED"
                    // error (trigger 4), 200 ms apart, before its own caller is woken. This
                    // request was already removed from the map, so the loop reaches only the
                    // others.
                    if (StringUtils.equalsIgnoreCase(rinfo.getRequestSendType(), "ByPassScreen") || StringUtils.equalsIgnoreCase(rinfo.getRequestSendType(), "CloseTransaction")) {
                        JSONObject jbysResponse = new JSONObject(StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>"));
                        if (jbysResponse.has("PayloadResponse")) {
                            String jsr = ADKUtilities.payloadDecrypter(jbysResponse);
                            jsr = StringUtils.replace(jsr, "1|", "");
                            String responsebysreq = new JSONObject(jsr).getJSONObject(Utils.getString(jbysResponse.getJSONObject("PayloadResponse"), "ApiName")).getString("ResponseText");
                            if (responsebysreq.equalsIgnoreCase("Approved")) {
                                for (Map.Entry<String, RequestInformation> entry : requestMap.entrySet()) {
                                    RequestInformation rinfo1 = entry.getValue();
                                    if (rinfo1 != null) {
                                        rinfo1.getTimer().cancel();
                                        rinfo1.getTimer().purge();
                                        sendCommError(4, rinfo1);
                                        Thread.sleep(200);
                                    } else {
                                        LOG.info("RI is null");
                                    }
                                }
                            } else {
                                LOG.info("Response In else");
                            }
                        }
                    }
                    // The response is stored inside the monitor right before notifyAll, so a
                    // caller woken from that monitor finds it in cctResponse.
                    synchronized (rinfo.getObject()) {
                        LOG.info("Notified RI is :: " + rinfo);
                        setCctResponse(response);
                        rinfo.getObject().notifyAll();
                    }

                } else {
                    LOG.info("RI is null");
                    setCctResponse(response);
                    synchronized (getmObject()) {
                        getmObject().notifyAll();
                    }
                }
            } else {
                setCctResponse(response);
                if (getmObject() != null) {
                    synchronized (getmObject()) {
                        getmObject().notifyAll();
                    }
                } else {
                    LOG.info("Object is null");
                }
            }


        } catch (Exception e) {

            LOG.error(" exception @ notifyRequest ", e);
        }
    }

    /**
     * Always false here; timeouts are reported to callers as error responses instead.
     */
    @Override
    public boolean isTimedOut() {
        return false;
    }

    /**
     * No action in this class.
     */
    @Override
    public void stopWaitingTimer(CCTTimeOutHandler timeOutHandler) {

    }

    /**
     * this method return request type based on requests and response
     *
     * @param response
     * @return
     */
    public String responseType(JSONObject response) {
        // Mirror of requestType for replies. It takes the PayloadResponse ApiName, or a listed
        // plain type that has a body, and cuts it before "Response"; "SaleResponse" gives "Sale",
        // matching the requestMap key. A name without "Response" throws inside and yields "".
        try {
            String requestType = "";
            if (response.has("PayloadResponse")) {
                JSONObject payloadResponse = response.optJSONObject("PayloadResponse");
                if (payloadResponse != null) {
                    String blindstr = Utils.getString(payloadResponse, "ApiName");
                    int index = blindstr.indexOf("Response");
                    requestType = blindstr.substring(0, index);
                }
            } else {
                if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(response))) {
                    JSONObject checkResponseObj = response.optJSONObject(ADKUtilities.getRequestType(response));
                    if (checkResponseObj != null) {
                        String blindstr = ADKUtilities.getRequestType(response);
                        int index = blindstr.indexOf("Response");
                        requestType = blindstr.substring(0, index);
                    }
                }
            }
            return requestType;
        } catch (Exception e) {
            LOG.info(" Exception @ responseType", e);

        }
        return "";
    }

    @Override
    public boolean isAutoInstFlow() {
        return isAutoInstFlow;
    }

    /**
     * Writes the static flag, so this switches the parsing mode for the whole process.
     */
    public void setAutoInstFlow(boolean isAutoInstFlow) {
        ADKSerialManager.isAutoInstFlow = isAutoInstFlow;
    }

    /**
     * Acts only on host status "000" in field "72.2". It sets matrix entry 4 to "1" and stores the
     * device's registration DateTime when that is not empty.
     */
    public void updateCctRegistration(JSONObject response, String regiDateandtime) {
        JSONObject plainPayload = InstallationUtils.getPlainPayload(response);
        if (plainPayload != null && Utils.getString(plainPayload, "72.2").equals("000")) {
            InstallationUtils.updateMatrix(4, "1");
            if (StringUtils.isNotEmpty(regiDateandtime)) {
                LOG.info("Registration DateTime Saved in DB");
                CCTRegistrationEntity cctRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
                cctRegistrationEntity.setCctregDatetime(regiDateandtime);
                ADKDataBaseService.saveCCTRegistrationData(cctRegistrationEntity);
            }
        }
    }

    /**
     * Saves both URLs in the AESDK registration entity and in EcommConfiguration, with the primary
     * also set as the current one. This happens only when the status is "000" and neither URL is
     * empty.
     */
    public void updateAESDKRegistration(JSONObject response, String primaryUrl, String secondaryUrl) {
        JSONObject plainPayload = InstallationUtils.getPlainPayload(response);
        if (plainPayload != null && Utils.getString(plainPayload, "72.2").equals("000")
                && StringUtils.isNotEmpty(primaryUrl) && StringUtils.isNotEmpty(secondaryUrl)) {
            LOG.info("Primary and Secondary URL save in DB");
            AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
            aesdkRegistrationDataEntity.setDorterioPayPrimaryUrl(primaryUrl);
            aesdkRegistrationDataEntity.setDorterioPaySecondaryUrl(secondaryUrl);
            ADKDataBaseService.saveAESDKRegistrationData(aesdkRegistrationDataEntity);
            EcommConfiguration.setPrimaryURL(primaryUrl);
            EcommConfiguration.setSecondaryURL(secondaryUrl);
            EcommConfiguration.setCurrentPrimaryURL(primaryUrl);
        }
    }

    /**
     * Commands containing ING_62_CMD or ING_07_CMD switch to installation mode and are kept for
     * NAK replay before being written. A trigger other than -1 is armed with no request attached,
     * so only triggers 5 and above schedule anything.
     */
    @Override
    public void writeToPort(String requestToCct, int trigerTime) {
        try {

            if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct))
                LOG.info("Request written is W1 " + Utils.maskCCTRequest(requestToCct));

            if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
                setAutoInstFlow(true);
                setLastRequest(requestToCct);
            }

            writeToPort(requestToCct);
            if (trigerTime != -1) {
                handleTimeOut(trigerTime, null);
            }
        } catch (Exception e) {
            LOG.error(" Ignore this Warning Exception @ writeToPort", e);
            closeStream();
            setCctResponse(" PINPAD IS DISCONNECTED ");

        }
    }

    /**
     * Like the two-argument form, but it writes to sPort directly, without the open check and
     * without logging. With no port the write throws, and the catch closes the stream and records
     * the disconnected text.
     */
    @Override
    public void writeToPort(String requestToCct, int trigerTime, int packtetType) {
        try {
            if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
                setAutoInstFlow(true);
                setLastRequest(requestToCct);
            }
            sPort.write(requestToCct.getBytes(), 5000);
            if (trigerTime != -1) {
                handleTimeOut(trigerTime, null);
            }
        } catch (Exception e) {
            LOG.error(" Ignore this Warning Exception @ writeToPort", e);
            closeStream();
            setCctResponse(" PINPAD IS DISCONNECTED ");
        }
    }


    /**
     * Builds a SETPOSCOM frame from the configured baud rate; with 115200 configured it gives
     * "<<STX>><<SETPOSCOM>>&BaudRate=115200<<ETX>>".
     */
    private String getPosComResponse() {
        StringBuilder posComresponse = new StringBuilder();
        posComresponse = posComresponse.append("<<STX>>");
        posComresponse = posComresponse.append("<<SETPOSCOM>>").append("&").append("BaudRate=").append(EcommConfiguration.getBaud_rate()).append("<<ETX>>");
        return posComresponse.toString();
    }


    /**
     * Synchronized with the setter, so a monitor set by a caller's thread is seen by timer and
     * reader threads.
     */
    @Override
    public synchronized Object getmObject() {
        return mObject;
    }

    @Override
    public synchronized void setmObject(Object mObject) {
        this.mObject = mObject;
    }

    /**
     * @return the cctResponse
     */
    @Override
    public String getCctResponse() {
        return cctResponse;
    }

    /**
     * @param cctResponse the cctResponse to set
     */
    @Override
    public void setCctResponse(String cctResponse) {
        this.cctResponse = cctResponse;
    }

    public String getLastRequest() {
        return lastRequest;
    }

    public void setLastRequest(String lastRequest) {
        this.lastRequest = lastRequest;
    }

    /**
     * Replaces any scheduled monitor task with a new one on the shared heartBeatPortMonitor timer,
     * first after 20 s and then every 30 s. A cancelled TimerTask cannot be scheduled again, hence
     * a new instance on each call. It also makes sure the attach/detach receiver is registered.
     */
    @Override
    public void heartBeatMonitor() {
        if (heartBeatMonitor != null) {
            heartBeatMonitor.cancel();
            heartBeatMonitor = null;

        }
        registerBroadcast();
        heartBeatMonitor = new HeartBeatMonitor();
        heartBeatPortMonitor.schedule(heartBeatMonitor, 20000l, 30000l);
    }

    class HeartBeatMonitor extends TimerTask {
        @Override
        public void run() {
            // Takes the manager lock so a check never runs in the middle of readSerial or
            // createPEDSocket.
            synchronized (ADKSerialManager.this) {
                monitorPort();
            }

        }
    }

    /**
     * Acts only when the port is closed, no frame has arrived for 40 s or more, and normal mode is
     * on. If the application is known to be present, it closes, reopens and counts an attempt. If
     * not, installation starts once counter exceeds 5: through ADKInstallationManager for zones in
     * ZONES, and ADKHybridInstallationManager otherwise. Example: after six failed reconnects
     * counter is 6, so an application-absent tick starts installation; any parsed frame resets
     * counter to 0.
     */
    public synchronized void monitorPort() {
        try {
            long diff = System.currentTimeMillis() - lastHbTime;
            boolean status = checkConnectivityStatus();
            if (status == false && diff >= 40000 && isAutoInstFlow == false) {
                if (apppresent == false && ADKInstallationManager.getInstance().isAppInstalled == false && ADKHybridInstallationManager.getInstance().isAppInstalled == false) {
                    if (counter > 5) {
                        LOG.info("Health Monitor: Last HB before " + diff + " ms >40  Device Connection Status : Not Connected" + " | counter " + counter);
                        counter = 0;

                        // Installation mode is switched on first, so later monitor ticks stay idle
                        // and readSerial uses the installation branch during setup.
                        setAutoInstFlow(true);
                        if (EnterpriseADKConstants.ZONES.contains(EcommConfiguration.getZoneType())) {
                            ADKInstallationManager.getInstance().initInstallation(this);
                        } else {
                            ADKHybridInstallationManager.getInstance().initInstallation(this);
                        }

                    } else {
                        LOG.info("Health Monitor: Last HB before " + diff + " ms >40 | Device Connection Status : Not Connected" + " | App status : " + (ADKInstallationManager.getInstance().isAppInstalled || ADKHybridInstallationManager.getInstance().isAppInstalled == true ? true : false));


                    }

                } else {

                    LOG.info("Health Monitor: Last HB before " + diff + " ms >40 | Device Connection Status : Not Connected" + " | App status " + (ADKInstallationManager.getInstance().isAppInstalled || ADKHybridInstallationManager.getInstance().isAppInstalled == true ? true : false));
                    closeStream();
                    Thread.sleep(100);
                    createPEDSocket();
                    ++counter ;
                }

            } else {
                LOG.info("Health Monitor: Last heartbeat " + diff + " ms ago | Device Connection Status : " + (status ? "Connected" : "Not Connected"));
            }
        } catch (Exception ex) {
            LOG.info("Ignore this Warning Exception @  Health Monitor ", ex);
        }

    }

    /**
     * Thread body for DownloadDetailsForAdsdkRequest. The OAuth setting picks upgradeProcessCurl
     * or upgradeProcess, and exceptions are logged only at debug level.
     */
    public class AutoInstallationRunnable implements Runnable {


        JSONObject pedResponse;
        String requestType;

        private AutoInstallationRunnable(JSONObject response, String reqeustType) {
            pedResponse = response;
            this.requestType = reqeustType;
        }

        @Override
        public void run() {
            try {

                if(EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")){
                    upgradeProcessCurl(pedResponse,requestType);
                }else{
                    upgradeProcess(pedResponse);
                }
            } catch (Exception e) {
                LOG.debug("AutoInstallationRunnable <<<<<<<<<< Exception");
            }
        }
    }



    /**
     * Thread body for GetAutoDownloadDetailsForAdsdkRequest. The constructor reads field
     * "93.1.225" from the HostRequest payload. run sets the global OAuth setting from it ("0"
     * means "N", anything else "Y"), which AutoInstallationRunnable also reads, and then picks
     * upgradeProcessCurl or upgradeProcessold. A missing field throws a RuntimeException out of
     * run, ending the thread before any upgrade.
     */
    public class AutoInstallationRunnableold implements Runnable {


        JSONObject pedResponse;
        String requestType;
        JSONObject hostRequest = null;
        JSONObject plainPayload = null;

        private AutoInstallationRunnableold(JSONObject response, String reqeustType) {


            hostRequest = response.optJSONObject("HostRequest");
            plainPayload = InstallationUtils.getPlainPayload(hostRequest);

            pedResponse = response;
            this.requestType = reqeustType;
        }

        @Override
        public void run() {
            try {
                String oAuthFlag = plainPayload.getString("93.1.225");
                if(oAuthFlag.equalsIgnoreCase("0")){
                    EcommConfiguration.setOauth_enabled("N");
                }else{
                    EcommConfiguration.setOauth_enabled("Y");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            try {

                if(EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")){
                    upgradeProcessCurl(pedResponse,requestType);
                }else{
                    upgradeProcessold(pedResponse);
                }
            } catch (Exception e) {
                LOG.debug("AutoInstallationRunnable <<<<<<<<<< Exception");
            }
        }
    }





    /**
     * OAuth variant of the installer. With a HostRequest wrapper, device fields come from its
     * payload and download details from hostRes; without one, both come from the request body. It
     * fetches a token and downloads with downLoadFileCurl without first checking the download
     * fields. It uses the getDownloadDetialsold message form for
     * GetAutoDownloadDetailsForAdsdkRequest and getDownloadDetials otherwise, and the install,
     * reopen and alerts follow upgradeProcess.
     */
    private void upgradeProcessCurl(JSONObject hostRequest,String requestType) {

        LOG.info(" Inside UpgradeProcessCurl. #############  ");

        try {
            JSONObject jsonObject = hostRequest.optJSONObject("HostRequest");
            JSONObject response = InstallationUtils.getPlainPayload(jsonObject != null ? jsonObject : hostRequest);

            String ffcode = response.optString("3.1");
            ADKInstallationManager.setFfCode(ffcode);
            String jbid = response.optString("92.19.26");
            InstallationUtils.setJOB_ID(jbid);
            ADKInstallationManager.setOsversion(response.optString("3.7"));
            String dynamicDownload = response.optString("91.1.5");
            dynamicDownload = StringUtils.leftPad(dynamicDownload, 2, "0");

            String modelname = response.optString("3.2");
            ADKInstallationManager.setModelName(modelname);

            // download details come from the host response, or from the request itself when no host call
            // came before it (DownloadDetailsForAdsdkRequest), as upgradeProcess takes them
            JSONObject hostResponse = jsonObject != null ? InstallationUtils.getPlainPayload(hostRes) : response;
            setAutoInstFlow(true);
            JSONObject xml = null;
            JSONObject oResponse = new JSONObject();
            oResponse = InstallationUtils.getOAuthToken();

            LOG.info("Download details received from host, starting download process.");
            boolean isdownloaded = false;
            LOG.info("End of process GetDownloadDetails");
            String fileName = null;
            if (StringUtils.isNotBlank(Utils.getString(hostResponse, "71.3.5"))) {
                fileName = Utils.getString(hostResponse, "71.3.5");
            } else {
                fileName = Utils.getString(hostResponse, "71.3.4");
            }

            isdownloaded = InstallationUtils.downLoadFileCurl(Utils.getString(hostResponse, "71.3.6"), Utils.getString(hostResponse, "71.3.8"), Utils.getString(hostResponse, "71.3.7"), Utils.getString(hostResponse, "71.3.5"), fileName, "00", oResponse);
            if (isdownloaded) {

                isInst = true;

                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "A"), modelname, 2);
                InstallationUtils.sendAsssetAlert(xml);

                ackReceived = false;

                if (requestType.equalsIgnoreCase("GetAutoDownloadDetailsForAdsdkRequest")) {
                    writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOADAVAILABLE"));
                    Thread.sleep(3000);
                } else {
                    writeToPort(ADKUtilities.getDownloadDetials("DOWNLOADAVAILABLE"));
                    Thread.sleep(3000);
                }

                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "I"), modelname, 2);
                InstallationUtils.sendAsssetAlert(xml);

                String baseDirectory = EcommConfiguration.getConfigFilePath() + "sourcedir";
                final File sourceDirFile = new File(baseDirectory, fileName).getCanonicalFile();
                File parentdirFile = sourceDirFile.getParentFile();
                if (sourceDirFile.getCanonicalPath().startsWith(baseDirectory + File.separator)) {
                    if (parentdirFile.isDirectory() || parentdirFile.mkdirs()) {
                        byte fileContent[] = Files.readAllBytes(Paths.get(sourceDirFile.getPath()));
                        ADKInstallationManager ad = ADKInstallationManager.getInstance();
                        boolean isInstalled = ad.installADKFile(fileName, this, fileContent, false);
                        if (isInstalled) {
                            if (StringUtils.equalsIgnoreCase(response.optString("91.1.5"), "12")) {
                                InstallationUtils.updateMatrix(5, "1");
                            }
                            if (StringUtils.equalsIgnoreCase(response.optString("91.1.5"), "14")) {
                                InstallationUtils.updateMatrix(6, "1");
                            }

                        }
                        LOG.info("Opening port after file download process");
                        setAutoInstFlow(false);
                        closeStream();
                        Thread.sleep(1000);

                        createPEDSocket();

                        if (isInstalled) {
                            xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "IA"), modelname, 2);
                            InstallationUtils.sendAsssetAlert(xml);
                        } else {
                            xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "ID"), modelname, 2);
                            InstallationUtils.sendAsssetAlert(xml);
                            ackReceived = false;
                            // This local counter shadows the static reconnect counter used by
                            // monitorPort, so these retries leave it alone.
                            int counter = 0;
                            while (!ackReceived && counter < 5) {
                                if (requestType.equalsIgnoreCase("GetAutoDownloadDetailsForAdsdkRequest")) {
                                    writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOAFAILED"));
                                    Thread.sleep(4500);
                                    counter++;
                                } else {

                                    writeToPort(ADKUtilities.getDownloadDetials("DOWNLOAFAILED"));
                                    Thread.sleep(4500);
                                    counter++;
                                }
                            }
                            setAutoInstFlow(false);
                        }
                        FileDelete(EcommConfiguration.getConfigFilePath() + "sourcedir", fileName);
                    } else {
                        LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                        throw new IOException("Could not extract or File does not exist ");
                    }
                } else {
                    LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
                    throw new IOException("Could not extract or File does not exist ");
                }

            } else {
                // Download failed: up to five resends 5.4 s apart unless acknowledged, then the
                // "D" alert.
                ackReceived = false;
                int counter = 0;
                while (!ackReceived && counter < 5) {
                    if (requestType.equalsIgnoreCase("GetAutoDownloadDetailsForAdsdkRequest")) {
                        writeToPort(ADKUtilities.getDownloadDetialsold("DOWNLOAFAILED"));
                        Thread.sleep(5400);
                        counter++;
                    } else {
                        writeToPort(ADKUtilities.getDownloadDetials("DOWNLOAFAILED"));
                        Thread.sleep(5400);
                        counter++;
                    }
                }
                setAutoInstFlow(false);
                xml = InstallationUtils.getISOConfirmUpgradeEventRequest(ffcode, dynamicDownload, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(dynamicDownload + "D"), modelname, 2);
                InstallationUtils.sendAsssetAlert(xml);
                LOG.info("Dynamic downlaod failed");
            }
            isInst = false;
            InstallationUtils.setJOB_ID("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The IntrManager members from here on have fixed results in this class: false, null or no
     * action. This one ignores the request type and reports false even when the port is open,
     * unlike the no-argument form.
     */
    @Override
    public boolean checkConnectivityStatus(String requestType) {
        return false;
    }

    /**
     * Returns false without trying to connect, whatever tryConnection is.
     */
    @Override
    public boolean checkConnectivityStatus(boolean tryConnection) {
        return false;
    }

    @Override
    public boolean checkSignatureResponse(String response) {
        return false;
    }

    @Override
    public boolean checkTCPConnectivityStatus(String requestType, String cctID) {
        return false;
    }

    @Override
    public void clearMap(String response) {}

    @Override
    public boolean collectSignatureData(String response) {
        return false;
    }

    /**
     * No device information is kept here; callers get null.
     */
    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public String getNakResponse() {
        return null;
    }

    /**
     * Pending requests live in requestMap, but this lookup returns null without consulting it.
     */
    @Override
    public RequestInformation getRequestInformation(String requestType) {
        return null;
    }

    @Override
    public boolean getSignatureStatus() {
        return false;
    }

    @Override
    public void handleMaxNakRetries() {}

    @Override
    public void handleMaxNakRetries(boolean requestSent) {}

    @Override
    public boolean hasByPassScreenSent() {
        return false;
    }

    @Override
    public boolean hasByPassScreenSent(String cctID) {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent() {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent(String cctID) {
        return false;
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public void notifyAllRequests() {}

    @Override
    public void releaseSocket(Timer cctTimer) {}

    @Override
    public void removeRequestInformation(String requestType) {}

    /**
     * Unlike responseType(JSONObject), this String form always returns null.
     */
    @Override
    public String responseType(String response) {
        return null;
    }

    /**
     * Empty Runnable body; reading is done by the SerialInputOutputManager started in
     * startIoManager.
     */
    @Override
    public void run() {}

    @Override
    public void startTransaction() {}

    @Override
    public void stopWaitingTimer() {}

    /**
     * Returns false and writes nothing; writes go through the writeToPort overloads.
     */
    @Override
    public boolean writeToSerial(String requestToCct, int triggerType) {
        return false;
    }

    @Override
    public void writeToSocket(String requestToCct) {}


}
