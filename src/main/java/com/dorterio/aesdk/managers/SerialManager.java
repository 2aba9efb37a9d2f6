/*
 * Keeps an RFCOMM Bluetooth link to a PIN pad open, turns the bytes it sends into framed text
 * messages, and relays work between callers, the pad and a remote host. ConnectingThread connects
 * the socket. ConnectedDeviceIo's reading thread posts each read chunk to a main-looper Handler,
 * which passes it to a single worker running readSerial; readSerial buffers chunks in sBuffer
 * until a frame is complete. Callers register a request through setCctRequest, and it is written
 * to the pad only when a heartbeat frame arrives; the matching response frame wakes the caller's
 * monitor object through notifyRequest. Per-request and installation timeouts run on
 * java.util.Timer threads and end in sendCommError, which hands the caller a TimedOutResponse
 * instead. The static isAutoInstFlow flag switches readSerial between an application-installation
 * dialogue and the normal transaction dialogue, and every instance shares it.
 */
package com.dorterio.aesdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.managers.sm.StateManagementManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Several IntrManager methods here have empty bodies or return a constant. The working paths are
 * connection setup, readSerial, setCctRequest, the timeout handling and the monitors.
 */
public class SerialManager implements IntrManager {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(SerialManager.class.getSimpleName());
    private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // Serial Port Profile UUID
    /**
     * Static and volatile, so all instances share one value and the reader, worker and timer
     * threads all see it. It starts true, so the installation branch of readSerial parses the
     * first data from the pad until an application frame switches it off.
     */
    public static volatile boolean isAutoInstFlow = true;
    /**
     * Set to true by readSerial when a framed application message arrives during the installation
     * dialogue.
     */
    public static volatile boolean apppresent = false;
    /**
     * Time of the last heartbeat frame, read by the HeartBit task. While it is still 0, the
     * computed gap is the whole epoch time, so the first check takes the 4-minutes-or-more branch.
     */
    private static volatile long heartBitTime = 0;
    /**
     * Reconnect attempts counted by monitorPort. readSerial resets it to 0 on every complete frame
     * or heartbeat.
     */
    private static int counter = 0;

    public static boolean isApppresent() {
        return apppresent;
    }

    public static void setApppresent(boolean apppresent) {
        SerialManager.apppresent = apppresent;
    }

    /**
     * Created in ConnectingThread.run once the socket is connected; closing it stops the reading
     * thread.
     */
    private ConnectedDeviceIo btConnectedDeviceThread;
    /**
     * Output stream of the connected socket, assigned in the ConnectedDeviceIo constructor and
     * used by every writeToPort overload. It stays null until the first connection.
     */
    private OutputStream btOutStream;
    /**
     * Holds the last text written by the two- or three-argument writeToPort that contained
     * ING_62_CMD or ING_07_CMD. The installation branch of readSerial writes it again when a NAK
     * arrives.
     */
    private String lastRequest;
    /**
     * Becomes true when the head of requestQ is written on a heartbeat. It is cleared by an ACK, a
     * notified request or a transaction-details message; while it is true, heartbeats do not write
     * the queue head again.
     */
    private boolean isReqSent;
    /**
     * Monitor object a caller waits on for its reply. setCctRequest copies it into each
     * RequestInformation, so the caller must set it before registering a request. Installation
     * replies and the busy and upgrade replies notify it directly.
     */
    private volatile Object mObject;
    private ConnectingThread mConnectingThread;

    private BluetoothDevice mmDevice;
    /**
     * Count of NAKs written for response frames that match no pending request; a framed ACK from
     * the pad resets it.
     */
    private volatile int nakRetries;
    /**
     * Limit for nakRetries. With 3, the first three unmatched responses get a NAK each, and later
     * ones are dropped silently until a framed ACK arrives.
     */
    private final int MAXNAKTRY = 3;
    /**
     * Message.what value shared by ReadingThread and mHandler. It is a constant final int so that
     * it can serve as a switch case label.
     */
    final int handlerState = 0;

    /**
     * Each chunk the reader posts arrives on the main looper and is then parsed on one worker
     * thread, in arrival order. This keeps readSerial's sleeps and host calls off the main thread.
     * Because readSerial is synchronized, only one chunk is parsed at a time.
     */
    private final ExecutorService readExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs on the main looper. msg.obj must be the byte array copied by ReadingThread, since it is
     * cast without a check.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            byte[] writeBuf = (byte[]) msg.obj;
            String strIncom = new String(writeBuf);
            switch (msg.what) {
                // Only what == handlerState is handled; any other message is ignored after its
                // payload is decoded.
                case handlerState:                                        //if message is what we want
                    MyRunnable myRunnable = new MyRunnable(writeBuf);
                    readExecutor.execute(myRunnable);
                    break;
            }
        }
    };
    /**
     * Null whenever no link exists: closeStream sets it to null in its finally block, and
     * ConnectingThread replaces it on each connection attempt.
     */
    private BluetoothSocket btSerialSocket = null;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; createPEDSocket checks for
     * that before using it.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private volatile String logKey = "";
    /**
     * Texts of requests waiting to be written, in arrival order. The capacity is 20: put in
     * setCctRequest blocks once 20 are waiting.
     */
    private volatile BlockingQueue<String> requestQ = new ArrayBlockingQueue<>(20);
    /**
     * Latest response handed to callers. Each notify path sets it before waking the waiter, which
     * then reads it through getCctResponse.
     */
    private volatile String cctResponse = "";
    /**
     * Queue head most recently written on a heartbeat. A framed NAK in the normal dialogue writes
     * it again.
     */
    private volatile String currentRequestWritten = "";
    /**
     * TxnType of the last [H] or [A] frame taken up. A new frame with the same type is treated as
     * a repeat and skipped. A framed ACK or a matched [P] response clears it, so the type can be
     * handled again.
     */
    private volatile String requestSendToHost = "";
    /**
     * Connection outcome recorded by the connecting and reading threads.
     */
    private ResponseCodes strServiceStatus = null;
    /**
     * True while an installation, status or registration exchange is running. While it is set,
     * setCctRequest refuses new requests with UPGRADE IN PROGRESS.
     */
    private volatile boolean isInst = false;
    /**
     * Single-permit semaphore taken around the body of setCctRequest.
     */
    private Semaphore lock = new Semaphore(1);
    /**
     * Pending requests keyed by the type parsed by requestType, e.g. Sale for a <SaleRequest>.
     * setCctRequest admits a new key only when the map is empty, except CloseTransaction and
     * ByPassScreen, which may join a busy map. notifyRequest removes entries.
     */
    private ConcurrentHashMap<String, RequestInformation> requestMap = new ConcurrentHashMap<>();
    /**
     * Single shared timer for triggers 5 and up. Each handleTimeOut call with such a trigger
     * cancels it first, so at most one of these timeouts is pending.
     */
    private volatile Timer timeOutHanlder = null;
    /**
     * Accumulates chunks until a complete message is seen. Complete messages clear it; partial
     * ones stay, so the next chunk is appended.
     */
    private volatile StringBuilder sBuffer = new StringBuilder();
    /**
     * Timer that runs PortMonitor every 20 s. startPortMonitor replaces it because a cancelled
     * Timer cannot schedule again.
     */
    private Timer watchDog = new Timer();
    /**
     * Text of the last heartbeat frame; a complete frame identical to it is not logged again.
     */
    private volatile String prevHearBeat = "<<STX>><<HeartBeat>><<ETX>>";
    private Timer heartBeat = new Timer();
    /**
     * Signature data gathered from packets that say more packets follow. It is emptied after the
     * last packet is merged.
     */
    private StringBuffer signatureBuffer = new StringBuffer();
    /**
     * Set by a bare <<ACK>> in the normal dialogue and cleared before the download notifications.
     * The DOWNLOADFAILED loops stop repeating once they read it as true.
     */
    private volatile boolean ackReceived = false;
    /**
     * Time of the last complete frame or heartbeat. monitorPort reconnects when it is 40 s or more
     * in the past.
     */
    private volatile long lastHbTime = 0;
    /**
     * One Timer for all HeartBeatMonitor tasks. Only the task is replaced, since cancelling a
     * TimerTask leaves its Timer usable.
     */
    private Timer heartBeatportMonitor = new Timer();
    private boolean checkAda = true;
    /**
     * The HeartBeatMonitor currently scheduled, kept so that a later heartBeatMonitor call can
     * cancel it.
     */
    private HeartBeatMonitor heartbeatmonitor = null;

    /**
     * Response wait in seconds chosen by the last trigger-2 call to the two-argument
     * handleTimeOut.
     */
    double waitTime;
    /**
     * Host reply to the last [H] frame; initializingValueForSm reads it right after it is set.
     */
    JSONObject hostRes;
    /**
     * Set by parseIdleData and reset by readSerial after it sends the chip reply.
     */
    private static boolean chipinserted = false;

    /**
     * Closes the Bluetooth socket to the PED.
     */
    @Override
    public synchronized void closeStream() {
        LOG.info(logKey + "Inside closeStream ");
        // Only a connected socket has its reader and connecting thread stopped and is then closed.
        // In every case the finally block drops the reference, so checkConnectivityStatus returns
        // false afterwards and createPEDSocket will connect anew.
        try {
            if (btSerialSocket != null && btSerialSocket.isConnected()) {
                // stopThisService closes the reader's input stream and, through
                // ConnectingThread.closeSocket, the socket itself, before the explicit close
                // below.
                stopThisService();
                LOG.info(logKey + "************************* PORT CLOSED **************************** ");
                btSerialSocket.close();
            } else {
                LOG.info(logKey + "PORT CAN NOT BE CLOSED");
            }
        } catch (Exception e) {
            LOG.error(logKey + "EXCEPTION @ close PORT", e);
        } finally {
            LOG.info(logKey + "CloseStream: Set Serial port to Null");
            btSerialSocket = null;
        }
    }

    /**
     * Returns the status of the connectivity
     *
     * @return the flag
     */
    @Override
    public synchronized boolean checkConnectivityStatus() {
        // isConnected reports the socket's recorded state; nothing is sent to the pad to test the
        // link.
        boolean flag = false;
        try {
            if (btSerialSocket != null && btSerialSocket.isConnected()) {
                flag = true;
            }

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @    ()   ", e);
        }
        LOG.info(logKey + "Inside checkConnectivityStatus " + flag);
        return flag;
    }

    /**
     * Reads data from Serial port
     */
    public synchronized void readSerial(byte[] coreReq) {
        // Any exception is logged and the chunk is lost, while sBuffer keeps whatever was
        // appended. Both branches append the chunk, decoded with the platform default charset, to
        // sBuffer and test the whole buffered text, so a frame split over several reads is parsed
        // once its end arrives.
        try {
            // Installation dialogue: the buffer is matched with all spaces removed.
            if (isAutoInstFlow) {
                sBuffer.append(new String(coreReq));
                String response = StringUtils.replace(sBuffer.toString(), " ", "");
                // Acknowledged at once. Trigger 7 has no scheduling branch, so handleTimeOut only
                // cancels the shared installation timer, and then the waiter is woken. No return
                // follows, so the checks below also run on this text.
                if (response.contains("<<START-APPLICATIONDOWNLOAD>>")) {
                    writeToPort("<<STX>><<ACK>><<ETX>>");

                    handleTimeOut(7, null);
                    setCctResponse(response);
                    notifyRequest(null, response);
                }
                // STX_VALUE without ETX_VALUE means a control frame is still incomplete, so the
                // method returns and keeps the buffer for the next chunk.
                if (StringUtils.contains(response, EnterpriseConstants.STX_VALUE) && !StringUtils.contains(response, EnterpriseConstants.ETX_VALUE)) {
                    return;
                }
                // An <<STX>> with no <<ETX>> yet is taken as the start of an application frame:
                // the installation timer is cancelled, the waiter woken and the dialogue switched
                // to normal. The buffer is not cleared, so the normal branch appends the rest of
                // the frame to it.
                if (StringUtils.contains(response, "<<STX>>") && !StringUtils.contains(response, "<<ETX>>")) {


                    handleTimeOut(7, null);
                    notifyRequest(null, response);
                    setAutoInstFlow(false);
                    setApppresent(true);
                    return;
                }
                // From here the buffered text is treated as one whole message, and the buffer is
                // emptied first.
                sBuffer.delete(0, sBuffer.length());
                LOG.info(logKey + "Received Response is Installation Flow ::" + response);

                // Branch order matters: exact control values are tested before marker strings, and
                // a text matching several branches is handled by the first. Example: a bare
                // HEX_ACK_VAL is handled here and never reaches the NAK test.
                if (StringUtils.equalsIgnoreCase(response, EnterpriseConstants.HEX_ACK_VAL)) {
                    Thread.sleep(9);
                    LOG.info(logKey + "HEX ACK RECEIVED");
                    //ingenico zone flow
                    if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
                        // Only in the ING_2 zone, and only while InstallationManager's checkAda is
                        // false, does this ACK end the wait. The timer is cancelled through the
                        // three-argument overload, where trigger 7 also only cancels.
                        if (!InstallationManager.getInstance().checkAda) {
                            handleTimeOut(7, null, 0);
                            setCctResponse(response);
                            notifyRequest(null, response);
                        }
                    }
                } else if (StringUtils.contains(response, "VX820")) {
                    LOG.info(logKey + "Received VX Response ...2");
                    handleTimeOut(7, null, 0);
                    setCctResponse(response);
                    notifyRequest(null, response);
                } else if (StringUtils.contains(response, "VFI")) {
                    setCctResponse(response);
                    LOG.info(logKey + "ACK WRITTEN FOR ENQ");
                } else if (StringUtils.contains(response, "<<ETX>>") || StringUtils.contains(response, "<<STX>>")) {
                    LOG.info(logKey + "Received Application Response ...1");
                    setCctResponse(response);
                    handleTimeOut(7, null);
                    notifyRequest(null, response);
                    setAutoInstFlow(false);
                    setApppresent(true);
                } else if (StringUtils.contains(response, "XVER") || StringUtils.contains(response, "XDLD") || StringUtils.contains(response, EnterpriseConstants.ETX_VALUE) || StringUtils.contains(response, EnterpriseConstants.ING_62_CMD)) {
                    LOG.info(logKey + "Received ETX Value Response ...3");
                    Thread.sleep(90);
                    writeToPort(EnterpriseConstants.HEX_ACK_VAL);
                    handleTimeOut(7, null);
                    setCctResponse(response);
                    notifyRequest(null, response);
                } else if (StringUtils.equalsIgnoreCase(response, EnterpriseConstants.HEX_NAK)) {
                    LOG.info(logKey + "NAK VALUE RECEIVED ");
                    setCctResponse(EnterpriseConstants.HEX_NAK);
                    writeToPort(getLastRequest());

                } else {
                    LOG.info(logKey + "Default FROM ELSE BLOCK");
                }
            } else {
                sBuffer.append(new String(coreReq));
                String response = StringUtils.trim(sBuffer.toString());
                // A bare ACK without frame tags sets ackReceived and is dropped from the buffer;
                // framed ACKs are handled further below.
                if (response.contains("<<ACK>>") && !response.contains("<<ETX>>") && !response.contains("<<STX>>")) {
                    LOG.info(logKey + "ADSDK RECEIVED ACK");
                    ackReceived = true;
                    sBuffer.delete(0, sBuffer.length());

                } else if (StringUtils.isNotBlank(response) && response.contains("<<ETX>>")) {
                    sBuffer.delete(0, sBuffer.length());
                    lastHbTime = System.currentTimeMillis();
                    counter = 0;
                    if (!StringUtils.equalsIgnoreCase(prevHearBeat, response)) {
                        LOG.info(logKey + "RESPONSE FROM PED ::" + Utils.maskCCTRequest(response));
                    }
                    // Messages with transaction details, other than those tagged <TXN_REQUEST>[A],
                    // clear isReqSent and are then dispatched by frame kind.
                    if (response.contains("&TxnDetails=") && !response.contains("<TXN_REQUEST>[A]")) {
                        isReqSent = false;
                        // [H] frame: the pad asks for a host call. It is acknowledged first, then
                        // deduplicated by TxnType. Example: two frames with TxnType=01 in a row
                        // lead to one host call, and the second is only logged.
                        if (StringUtils.contains(response, "<<STX>>[H]") && StringUtils.endsWith(response, "<<ETX>>")) {
                            writeToPort("<<STX>><<ACK>><<ETX>>");

                            String request = getTransType(response);
                            if (!requestSendToHost.equalsIgnoreCase(request)) {
                                // EncFlag is read between &EncFlag= and &TxnDetails= and reused
                                // when building the reply to the pad.
                                String encFlag = StringUtils.substringBetween(response, "&EncFlag=", "&TxnDetails=");
                                requestSendToHost = request;
                                LOG.info(logKey + "Trans Type is ::" + request);
                                // The host call is synchronous on the read worker, so no further
                                // chunks are parsed until it returns. APIID_MAP turns the TxnType
                                // into the API id.
                                JSONObject plainPayload = new NewSerialHostConnectionManager().handleRequestResponse(InstallationUtils.getCctToHostFFPayLoad(response, encFlag, request), EnterpriseConstants.APIID_MAP.get(request), logKey);
                                hostRes = plainPayload;
                                // With the SM flag set to 1, response code 50003 or 51014 from API
                                // 1003 records state data from the frame. Any other result reports
                                // each stored alert flag as cleared once and resets it.
                                if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
                                    if ((Utils.getString(plainPayload, "responseCode").equalsIgnoreCase("50003") || Utils.getString(plainPayload, "responseCode").equalsIgnoreCase("51014")) && EnterpriseConstants.APIID_MAP.get(request).equals(1003)) {
                                        initializingValueForSm(response);
                                    } else {
                                        if (EcommConfiguration.getAutoInstBO().isHostCmsFailedAlert()) {
                                            StateManagementManager.aesdkAlertStore("04", false);
                                            EcommConfiguration.getAutoInstBO().setHostCmsFailedAlert(false);
                                        }
                                        if (EcommConfiguration.getAutoInstBO().isTimeOutSent()) {
                                            StateManagementManager.aesdkAlertStore("03", false);
                                            EcommConfiguration.getAutoInstBO().setTimeOutSent(false);
                                        }
                                    }
                                }

                                if (requestSendToHost.equalsIgnoreCase("02"))// CCT RE-REGISTRATION
                                    updateCctRegistration(plainPayload);
                                if (requestSendToHost.equalsIgnoreCase("06"))//KEY REFRESH
                                {
                                    InstallationUtils.storeKey(plainPayload);
                                    LOG.info(logKey + "KeyExchange Response Store at AESDK");
                                }
                                if (requestSendToHost.equalsIgnoreCase("04")) {
                                    InstallationUtils.urlMapper(plainPayload);
                                }

                                // The first approved 01 reply (code 000) sets the
                                // first-transaction flag and persists it. Later approvals skip
                                // this because the flag is already true.
                                if (EcommConfiguration.getAutoInstBO() != null) {
                                    if (requestSendToHost.equalsIgnoreCase("01")) {
                                        if (!EcommConfiguration.getAutoInstBO().isFirstTransactionCompleted() && "000".equalsIgnoreCase(Utils.getString(plainPayload, "responseCode"))) {
                                            LOG.info(logKey + "First Trasnaction is Approved");
                                            EcommConfiguration.getAutoInstBO().setFirstTransactionCompleted(true);
                                            InstallationUtils.dataPersisterUtility();
                                        }
                                    }
                                }
                                // Waits 350 ms after the ACK, then writes back the host reply
                                // built with the same EncFlag and TxnType.
                                Thread.sleep(350);
                                writeToPort(InstallationUtils.getHostToCctResponse(plainPayload, encFlag, requestSendToHost));
                                LOG.info(logKey + "*************Trans Type************ " + request);
                            } else {
                                LOG.info(logKey + "**********************Same Requst Received*************************");
                            }
                        } else if (response.contains("<<STX>>[P]") && response.endsWith("<<ETX>>")) {
                            LOG.info(logKey + "CCT REQUEST COMING TO AESDK SENDING TO POS" + System.currentTimeMillis());
                            String ackNakResponse;
                            // A signature of type 02 with data may arrive in several packets.
                            // While collectSignatureData reports more to come, each packet is only
                            // acknowledged and the method returns. The last packet continues with
                            // all the data merged.
                            if (response.contains("SignatureResponse") && StringUtils.substringBetween(response, "&SignatureType=", "&SignatureData=").equalsIgnoreCase("02") && StringUtils.isNotBlank(StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode="))) {
                                if (collectSignatureData(response)) {
                                    ackNakResponse = "<<STX>><<ACK>><<ETX>>";
                                    writeToPort(ackNakResponse);
                                    return;
                                }

                                // String.replace swaps the last packet's data, wherever it occurs,
                                // for the joined data. Example: packets AB (more follow) and then
                                // CD (last) leave ABCD in the buffer, so CD in the final frame
                                // becomes ABCD.
                                response = response.replace(StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode="), signatureBuffer.toString());
                                signatureBuffer.setLength(0);
                            }

                            // The key must equal the one setCctRequest stored: a <SaleResponse>
                            // gives Sale, matching the Sale key of a <SaleRequest>.
                            String type = responseType(response);
                            if (requestMap.get(type) == null) {

                                // No pending request has this key, so the frame is NAKed, at most
                                // MAXNAKTRY times until an ACK resets the count.
                                if (nakRetries < MAXNAKTRY) {
                                    LOG.info(logKey + "Invalid response Received Writing NAK");
                                    writeToPort("<<STX>><<NAK>><<ETX>>");
                                    nakRetries++;
                                }
                            } else {
                                // Matched: the dedupe type is cleared, the frame acknowledged and
                                // the request's timer cancelled with trigger 0. The caller is then
                                // notified, which also removes the map entry.
                                requestSendToHost = "";
                                writeToPort("<<STX>><<ACK>><<ETX>>");
                                handleTimeOut(0, requestMap.get(type));
                                notifyRequest(requestMap.get(type), response);
                            }

                        } else if (response.contains("<<STX>>[A]") && response.endsWith("<<ETX>>")) {
                            String request = getTransType(response);
                            if (!requestSendToHost.equalsIgnoreCase(request)) {

                                requestSendToHost = request;
                                LOG.info(logKey + "Trans Type is ::" + request);

                                // Type 02: acknowledge, switch to the installation dialogue so
                                // later chunks take the first branch, clear the job id, and ask
                                // the host through API 1059.
                                if (requestSendToHost.equalsIgnoreCase("02"))
                                {
                                    writeToPort("<<STX>><<ACK>><<ETX>>");
                                    LOG.info(logKey + "******** Auto installation Flow Started *********");
                                    setAutoInstFlow(true);
                                    InstallationUtils.setJOB_ID("");
                                    JSONObject plainPayload = new NewSerialHostConnectionManager().handleRequestResponse(InstallationUtils.getOfflinePayload(response, request), 1059, logKey);
                                    LOG.info(logKey + "************* TRANSACTION GOING FOR OFFLINE PROCESS ************" + request);
                                    plainPayload = InstallationUtils.getPlainPayload(plainPayload);
                                    LOG.info(logKey + "The HOST response is ::" + plainPayload);
                                    // The download goes ahead only on code 000 with all four file
                                    // fields present; otherwise DOWNLOADFAILED is sent.
                                    if (StringUtils.equalsIgnoreCase(Utils.getString(plainPayload, "72.2"), "000") && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.10")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.11")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.6")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.8"))) {
                                        String ffCode = InstallationManager.getFfCode();
                                        String modelName = InstallationManager.getModelName();
                                        // The zone is left-padded to two digits, e.g. 5 becomes
                                        // 05, and used as the prefix of the alert map keys such as
                                        // 05A.
                                        String zoneValue = StringUtils.leftPad(plainPayload.optString("91.1.5"), 2, "0");
                                        LOG.info(logKey + "Clearing data FOR Installation");
                                        // The in-memory file store is emptied so that only files
                                        // from this download are installed.
                                        InstallationUtils.getIngMemoryData().clear();
                                        // After a good download, isInst blocks new caller requests
                                        // and the pad is told DOWNLOADAVAILABLE. The link is then
                                        // closed, and 3 s later the install runs; afterwards the
                                        // link is reopened and the result reported. closeStream is
                                        // synchronized on this object like readSerial, so the
                                        // worker re-enters it.
                                        if (InstallationUtils.downLoadFile(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.10"), Utils.getString(plainPayload, "71.3.11"), Utils.getString(plainPayload, "71.3.8"), "22", Utils.getString(plainPayload, "71.3.5"), plainPayload.optString("91.1.5"))) {
                                            isInst = true;
                                            InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, zoneValue, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(zoneValue + "A"), modelName, 2));
                                            ackReceived = false;
                                            writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
                                            closeStream();
                                            Thread.sleep(3000);
                                            boolean installationSuccess = true;
                                            InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, zoneValue, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(zoneValue + "I"), modelName, 2));
                                            // installing for ingenico
                                            if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
                                                // The ING_2 zone installs from the in-memory store.
                                                // Other zones build an install command from the file
                                                // field and run it through InstallationManager with
                                                // this manager.
                                                installationSuccess = installInMemoryData(plainPayload);
                                            } else {
                                                boolean installed = InstallationManager.getInstance().installFile(InstallationManager.getInstance().commandBuilder(Utils.getString(plainPayload, "71.3.5"), 1), this);
                                                if (installed) {
                                                    // Zones 12 and 14 also mark matrix entries 5 and 6
                                                    // as 1.
                                                    if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
                                                        InstallationUtils.updateMatrix(5, "1");
                                                    }
                                                    if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
                                                        InstallationUtils.updateMatrix(6, "1");
                                                    }
                                                } else {
                                                    installationSuccess = false;
                                                }
                                            }
                                            // Back to the normal dialogue before reconnecting, so
                                            // frames after the reboot take the normal branch.
                                            setAutoInstFlow(false);
                                            createPEDSocket();
                                            if (installationSuccess) {
                                                InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, zoneValue, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(zoneValue + "IA"), modelName, 2));
                                            } else {
                                                InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, zoneValue, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(zoneValue + "ID"), modelName, 2));
                                            }
                                        } else {
                                            // Download failed: DOWNLOADFAILED is written up to 5
                                            // times, 5.4 s apart, stopping once ackReceived reads
                                            // true. Five writes block the worker for 5 × 5400 =
                                            // 27000 ms.
                                            ackReceived = false;
                                            for (int i = 0; i < 5; i++) {
                                                if (!ackReceived) {
                                                    writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
                                                    Thread.sleep(5400L);
                                                } else {
                                                    break;
                                                }
                                            }
                                            setAutoInstFlow(false);
                                            InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, zoneValue, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(zoneValue + "D"), modelName, 2));
                                            LOG.info(logKey + "Dynamic Download Failed");
                                        }

                                    } else {
                                        // Host refused or fields missing: the same loop with 4.5 s
                                        // pauses, up to 5 × 4500 = 22500 ms.
                                        ackReceived = false;
                                        for (int i = 0; i < 5; i++) {
                                            if (!ackReceived) {
                                                writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
                                                Thread.sleep(4500L);
                                            } else {
                                                break;
                                            }
                                        }
                                        setAutoInstFlow(false);
                                    }
                                    // After either outcome the upgrade block is lifted and the job
                                    // id reset.
                                    isInst = false;
                                    InstallationUtils.setJOB_ID("");
                                } else if (("03:04:05:06:07:08").contains(requestSendToHost)) {
                                    LOG.info(logKey + "Offline Response write to PED");
                                    writeToPort(InstallationUtils.handleOfflineTransactions(response, requestSendToHost));
                                }
                            } else {
                                LOG.info(logKey + "Same Requst Received");
                            }
                        } else if (response.contains("<<HeartBeat_PED_Rebooted>>&TxnDetails=") || response.contains("<<STX>><<HeartBeat_PED_Rebooted")) {
                            isInst = false;
                            String txnDetails = "";
                            // The details end at &AdditionalInfo= when it is present, otherwise at
                            // <<ETX>>.
                            if (response.contains("&AdditionalInfo=")) {
                                txnDetails = StringUtils.substringBetween(response, "&TxnDetails=", "&AdditionalInfo=");
                            } else {
                                txnDetails = StringUtils.substringBetween(response, "&TxnDetails=", "<<ETX>>");
                            }
                            if (StringUtils.isNotBlank(txnDetails)) {
                                // The details are hex text, and the decoded bytes form a JSON
                                // object.
                                JSONObject plainPayload = new JSONObject(new String(Utils.hex2byte(txnDetails)));
                                String pedTid = plainPayload.optString("1.3");
                                String serialNumber = plainPayload.optString("2.1");
                                if (StringUtils.equalsIgnoreCase(pedTid, EcommConfiguration.getAutoInstBO().getCctDummyTid()) && StringUtils.equalsIgnoreCase(serialNumber, EcommConfiguration.getAutoInstBO().getCctSerialNumber())) {
                                    writeToPort(getPedRebootedResponse("Y"));

                                } else {
                                    InstallationUtils.deleteTaveFile();
                                    JSONObject hostPayLoad = InstallationUtils.getPlainPayload(new NewSerialHostConnectionManager().handleRequestResponse(InstallationUtils.makePayLoad(EnterpriseConstants.APIID_MAP.get("04"), InstallationUtils.getLiveTemplateParametersRequest(plainPayload)), EnterpriseConstants.APIID_MAP.get("04"), logKey));
                                    // Only an APPROVAL result stores the new serial and TID and
                                    // persists them before the Y reply.
                                    if (StringUtils.equalsIgnoreCase(hostPayLoad.optString("72.6"), "APPROVAL")) {
                                        EcommConfiguration.getAutoInstBO().setCctSerialNumber(serialNumber);
                                        EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(hostPayLoad, "1.3"));
                                        InstallationUtils.dataPersisterUtility();
                                        writeToPort(getPedRebootedResponse("Y"));
                                        InstallationUtils.updateMatrix(4, "1");
                                    } else {
                                        writeToPort(getPedRebootedResponse("N"));
                                        LOG.info(logKey + "### CCT RE-REGISTRATION FAILED ###");
                                        InstallationUtils.updateMatrix(4, "0");
                                    }
                                }
                            } else {
                                writeToPort(getPedRebootedResponse("Y"));
                            }
                        }

                    } else if (response.contains("<<STX>><<HeartBeat>>")) {
                        prevHearBeat = response;
                        isInst = false;
                        heartBitTime = System.currentTimeMillis();
                        lastHbTime = System.currentTimeMillis();
                        counter = 0;
                        // peek leaves the head in the queue; it is removed only when the pad
                        // acknowledges it or the request times out.
                        if (StringUtils.isNotBlank(requestQ.peek()) && !isReqSent) {
                            if (response.contains("<<STX>><<HeartBeat>>") && response.contains("IDLE_DATA")) {
                                // With IDLE_DATA attached, parseIdleData may report a chip card
                                // left in the reader. Trigger 20 then fails the request at once
                                // with Chip Card Not Removed instead of writing it.
                                chipinserted = parseIdleData(response);
                                if (chipinserted) {
                                    handleTimeOut(20, requestMap.get(requestType(requestQ.peek())));
                                    // parseIdleData returns the static field, so it is reset here;
                                    // otherwise every later heartbeat would report the card again.
                                    chipinserted = false;

                                } else {
                                    // The request is written and given 5 s for the pad's ACK
                                    // (trigger 1), and the gate is closed.
                                    currentRequestWritten = requestQ.peek();
                                    writeToPort(requestQ.peek());
                                    handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
                                    isReqSent = true;
                                }
                            } else {
                                currentRequestWritten = requestQ.peek();
                                writeToPort(requestQ.peek());
                                handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
                                isReqSent = true;
                            }
                        } else if (response.contains("<<STX>><<HeartBeat>><SM_DATA>") && EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
                            writeToPort(InstallationUtils.CCTAlertParser(response));
                        } else if (response.contains("<<STX>><<HeartBeat>><IDLE_DATA>")) {
                            writeToPort(InstallationUtils.parseandActionIdleData(response));
                        } else {
                            String aliveResponse = "<<STX>><<ALIVE>><<ETX>>";
                            writeToPort(aliveResponse);
                        }

                    } else if (response.contains("GetInstallStatusRequest")) {
                        isInst = true;
                        setCctResponse(response);
                        // The serial lies between SerialNo= and &OSVersion=, the TID between &TID=
                        // and the closing tag.
                        String serialnumber = StringUtils.substringBetween(response, "SerialNo=", "&OSVersion=");
                        String tid = StringUtils.substringBetween(response, "&TID=", "</GetInstallStatusRequest>");
                        EcommConfiguration.getAutoInstBO().setOsVersion(StringUtils.substringBetween(response, "&OSVersion=", "&TID="));
                        EcommConfiguration.getAutoInstBO().setCurrentApplicationVersion(StringUtils.substringBetween(response, "&SoftwareVersion=", "&SerialNo="));

                        if (StringUtils.equalsIgnoreCase(serialnumber, EcommConfiguration.getAutoInstBO().getCctSerialNumber()) && StringUtils.equalsIgnoreCase(tid, EcommConfiguration.getAutoInstBO().getCctDummyTid())) {
                            InstallationUtils.updateMatrix(4, "1");
                            writeToPort(InstallationUtils.getInstalationStatus());

                        } else {
                            InstallationUtils.updateMatrix(4, "0");
                            writeToPort(InstallationUtils.getInstalationStatus());
                        }
                        isInst = false;
                        String additionalInfo = StringUtils.substringBetween(response, "&AdditionalInfo=", "<<ETX>>");
                        JSONObject additionalInfoObj = new JSONObject(additionalInfo);
                        if (EcommConfiguration.getAutoInstBO().getEncryptionMap() != null) {
                            EcommConfiguration.getAutoInstBO().getEncryptionMap().put("01", Utils.getString(additionalInfoObj, "302.85"));
                        }
                        InstallationUtils.processOfflineTxnCount(additionalInfoObj);
                    } else if (response.contains("<<STX>><<DUMMY>>")) {
                        isInst = true;
                        setCctResponse(response);
                        String serialnumber = StringUtils.substringBetween(response, "SerialNo=", "<<LIVE>>");
                        // The model name comes from field 3.2 of the optional JParam JSON.
                        String jParams = StringUtils.substringBetween(response, "&JParam=", "<<ETX>>");
                        if (StringUtils.isNotBlank(jParams)) {
                            JSONObject jParam = new JSONObject(jParams);
                            InstallationManager.setModelName(Utils.getString(jParam, "3.2"));
                            InstallationManager.getModelName();
                        }

                        String ffCode = InstallationManager.getFfCode();
                        // Failures while comparing, such as a missing registration object, are
                        // logged, and the host request below still runs.
                        try {
                            LOG.debug(logKey + "Exception :: RegistrationData.getCctSerialNumber() is null   ***** " + EcommConfiguration.getAutoInstBO());
                            LOG.debug(logKey + "serialnumber   ***** " + serialnumber);
                            LOG.debug(logKey + "EcommConfiguration.getAutoInstBO().getCctSerialNumber()   ***** " + EcommConfiguration.getAutoInstBO().getCctSerialNumber());
                            LOG.debug(logKey + "condition   ***** " + StringUtils.equalsIgnoreCase(serialnumber, EcommConfiguration.getAutoInstBO().getCctSerialNumber()));
                            // PED already registered with this serial number
                            if (StringUtils.isNotBlank(serialnumber)
                                    && StringUtils.equalsIgnoreCase(serialnumber, EcommConfiguration.getAutoInstBO().getCctSerialNumber())) {
                                String writeDataToPortData = InstallationUtils.getDummyResponse(1);
                                writeToPort(writeDataToPortData);

                                return;
                            }
                        } catch (Exception e) {
                            LOG.error(logKey + "Exception :: RegistrationData.getCctSerialNumber() is null");
                        }
                        JSONObject autoInstResponse = InstallationUtils.sendAutoInstReq(InstallationUtils.makePayLoad(1037, InstallationUtils.autoInstallStatusRequest(ffCode, InstallationManager.getModelName(), serialnumber, "", "", "", "")));
                        autoInstResponse = InstallationUtils.getPlainPayload(autoInstResponse);
                        LOG.info(logKey + autoInstResponse);
                        if (Utils.getString(autoInstResponse, "72.2").equalsIgnoreCase("000")) {
                            EcommConfiguration.getAutoInstBO().setCctSerialNumber(serialnumber);
                            EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(autoInstResponse, "1.3"));
                            writeToPort(InstallationUtils.getDummyResponse(2));
                            InstallationUtils.dataPersisterUtility();
                        } else {
                            LOG.error(logKey + "### Auto-Installation Status Response Failed ###");
                            writeToPort(InstallationUtils.getDummyResponse(1));
                        }
                        isInst = false;

                    } else if (response.contains("GETPOSCOM")) {
                        String posComResponse = getPosComResponse();
                        writeToPort(posComResponse);
                    } else if (response.contains("<<STX>><<ACK>><<ETX>>") || response.contains("<<STX>><<BYPASSACK>><<ETX>>")) {
                        nakRetries = 0;
                        LOG.info(logKey + "ADSDK RECEIVED ACK");
                        requestSendToHost = "";
                        if (isReqSent) {
                            isReqSent = false;
                            handleTimeOut(2, requestMap.get(requestType(requestQ.poll())));

                        } else {
                            LOG.info(logKey + "Nothing to Writee");
                        }
                    } else if (response.contains("<<NAK>>")) {
                        writeToPort(currentRequestWritten);
                        LOG.info(logKey + "ADSDK Recieved NAK");
                        isInst = false;
                    }
                } else {
                    LOG.info(logKey + "PRINTING PARTIAL RESPONSE RECEIVED FROM PED");
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ readSerial ", e);
        }
    }

    /**
     * Reads the JSON between <IDLE_DATA> and </IDLE_DATA> and sets the static chipinserted when
     * field 400.13 equals 02. It returns the field rather than a fresh result, so a true from an
     * earlier call stays true until readSerial resets it. Parse errors are logged and the current
     * field is returned.
     */
    private boolean parseIdleData(String response) {
        try {
            String idleData = StringUtils.substringBetween(response, "<IDLE_DATA>", "</IDLE_DATA>");
            JSONObject idleDataObject = new JSONObject(idleData);
            if (StringUtils.equalsIgnoreCase(Utils.getString(idleDataObject, "400.13"), "02")) {
                chipinserted = true;
            }

        } catch (Exception e) {
            LOG.info(logKey + "Exception @ parseIdleData :: " + e.getCause());
        }
        return chipinserted;
    }

    /**
     * Runs right after an [H] host call and reads hostRes from it. Code 50003 parses the frame's
     * SMDATA with alert 04; code 51014 parses it with alert 03 and also stores the &DateTime=
     * value when present.
     */
    private void initializingValueForSm(String response) {
        LOG.info(logKey + "Inside initializingValueForSm ");

        try {

            if (Utils.getString(hostRes, "responseCode").equalsIgnoreCase("50003")) {
                smResponseParser(response, "04");
            } else if (Utils.getString(hostRes, "responseCode").equalsIgnoreCase("51014")) {
                smResponseParser(response, "03");
                String payloadTime = StringUtils.substringBetween(response, "&DateTime=", "&EncFlag=");
                LOG.info(logKey + "Payload Time ::" + payloadTime);
                if (StringUtils.isNotEmpty(payloadTime)) {
                    StateManagementManager.setTrndateTime(payloadTime);
                }

            }

        } catch (Exception e) {
            LOG.info(logKey + "ERROR @ initializingValueForSm ", e);
        }

    }

    /**
     * SMDATA runs from &SMDATA= to <<ETX>>; after FILE_SEPARATOR is removed, each value sits
     * between its tag and the next tag. Example: 4.11~1004.2~174.4~98764.1~SALE72.1~ gives amount
     * 100, sequence 17, last four 9876 and type SALE. The alert is then stored as raised; a
     * missing piece throws and is only logged.
     */
    private void smResponseParser(String response, String alert) {
        try {
            String strSmData = StringUtils.substringBetween(response, "&SMDATA=", "<<ETX>>").replace(EnterpriseConstants.FILE_SEPARATOR, "");
            StateManagementManager.setTransAmount(StringUtils.substringBetween(strSmData, "4.11~", "4.2~"));
            StateManagementManager.setTrnSeqNumber(StringUtils.substringBetween(strSmData, "4.2~", "4.4"));
            StateManagementManager.setLastfourDigit(StringUtils.substringBetween(strSmData, "4.4~", "4.1~"));
            StateManagementManager.setTransType(StringUtils.substringBetween(strSmData, "4.1~", "72.1"));
            StateManagementManager.aesdkAlertStore(alert, true);
        } catch (Exception e) {
            LOG.info(logKey + "ERROR @ smResponseParser " + e.getMessage());
        }
    }

    /**
     * Filters the response from pin pad
     *
     * @param rawCctResponse the response from pin pad
     * @return the Filtered String
     */
    public String filterResponse(String rawCctResponse) {
        // Removes heartbeat prefixes, the reboot-notice prefix and framed ACK and BYPASSACK frames
        // from raw pad text. replaceAll treats its first argument as a regular expression, and
        // these patterns hold no special characters, so they match literally. A null argument
        // throws, is logged, and null is returned.
        LOG.info(logKey + "Inside filterResponse ");
        try {
            rawCctResponse = rawCctResponse.replaceAll("<<STX>><<HeartBeat>>", "");
            rawCctResponse = rawCctResponse.replaceAll("<<STX>><<HeartBeat_PinPad_Rebooted_", "");
            rawCctResponse = rawCctResponse.replaceAll("<<STX>><<ACK>><<ETX>>", "");
            rawCctResponse = rawCctResponse.replaceAll("<<STX>><<BYPASSACK>><<ETX>>", "");

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @  filterResponse " + e);
        }
        return rawCctResponse;
    }

    /**
     * Writes data in String Format to port
     *
     * @param requestToCct the request to be posted to pin pad
     */
    @Override
    public void writeToPort(String requestToCct) {
        // Nothing is written unless the socket is present and connected. ALIVE frames, written in
        // answer to idle heartbeats, are not logged. The text goes out in the platform default
        // charset and is flushed; failures are logged and swallowed, so readSerial carries on.
        try {
            if (btSerialSocket == null || !btSerialSocket.isConnected()) {
                LOG.info(logKey + "-------------------- Unable to write request as port is Closed ------------------  ");
                return;
            }
            if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)) {
                LOG.info(logKey + "Request Written to PED ::" + Utils.maskCCTRequest(requestToCct));
            }

            btOutStream.write(requestToCct.getBytes());
            btOutStream.flush();
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ writeToSocket " + e.getMessage());
        }
    }

    /**
     * Connects to the first bonded LINK_2500 Bluetooth device.
     *
     * @return the connectivity status
     */
    @Override
    public synchronized boolean createPEDSocket() {
        // Does nothing when already connected. Otherwise it picks the first bonded device whose
        // name contains the fixed substring searched below and builds a ConnectingThread for it.
        // That constructor connects on the calling thread, so the final checkConnectivityStatus
        // already reflects the attempt; the thread's run starts the reader.
        LOG.info(logKey + "Inside createPEDSocket ");
        try {
            if (checkConnectivityStatus()) {
                LOG.info(logKey + "INVALID PORT SETTING");
            } else {
                if (btAdapter == null) {
                    LOG.info(logKey + "Bluetooth Service :: BLUETOOTH NOT SUPPORTED BY DEVICE, STOPPING SERVICE");
                } else {
                    if (btAdapter.isEnabled()) {

                        // List paired devices
                        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                        if (pairedDevices.size() > 0) {
                            for (BluetoothDevice device : pairedDevices) {
                                String deviceName = device.getName();
                                LOG.info(logKey + "Bluetooth Service :: BT ENABLED! BT ADDRESS : " + device.getAddress() + " , BT NAME : " + device.getName());
                                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    // Only the first match is used because of the break; other
                                    // bonded devices are logged and skipped.
                                    if (deviceName.contains("LINK_2500")) {
                                        for (ParcelUuid uuid : device.getUuids()) {
                                            LOG.info(logKey + "Bluetooth Service :: BluetoothDevice :  UUID :: " + uuid.getUuid());
                                        }
                                        LOG.info(logKey + "Bluetooth Service :: ATTEMPTING TO CONNECT TO REMOTE DEVICE : " + device.getAddress() + " :: " + device.getName());
                                        mConnectingThread = new ConnectingThread(device);
                                        mConnectingThread.start();
                                        break;
                                    }
                                }
                            }
                        } else {
                            LOG.error(logKey + "Bluetooth Service :: Paired Devices = 0");
                        }
                    } else {
                        LOG.error(logKey + "Bluetooth Service :: BLUETOOTH NOT ON, STOPPING SERVICE");
                    }
                }
            }
            return checkConnectivityStatus();
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ isPortOpened " + e.getMessage());
            e.printStackTrace();
            return checkConnectivityStatus();
        }
    }

    /**
     * Stops reading and closes the socket, skipping either part whose object was never created;
     * reader failures call it too.
     */
    private void stopThisService() {
        if (btConnectedDeviceThread != null) {

            btConnectedDeviceThread.close();
        }
        if (mConnectingThread != null) {
            mConnectingThread.closeSocket();
        }
    }

    /**
     * Gets the Request Type from the CCT
     *
     * @param response the CCT Request
     * @return the Transaction Type
     */
    public String getTransType(String response) {
        // Takes the text between &TxnType= and the next &; e.g. ...&TxnType=02&EncFlag=... gives
        // 02. substringBetween returns null when either marker is missing.
        LOG.info(logKey + "Inside getTransType ");
        String request = "";
        try {
            request = StringUtils.substringBetween(response, "&TxnType=", "&");
            LOG.info(logKey + "Transaction Type ::" + request);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @getTransType ", e);
        }
        return request;
    }

    /**
     * Gets the CCT Request Type
     *
     * @param request the CCT Request
     * @return the Request Type
     */
    @Override
    public String requestType(String request) {
        // Skips the 12 characters of &TxnDetails=, cuts at the next &, and takes the text from the
        // first < up to Request. Example: &TxnDetails=<SaleRequest>x&... gives Sale. Any parse
        // failure returns an empty string, which setCctRequest then uses as the map key.
        LOG.info(logKey + "Inside requestType ");
        String uniqueKey = "";
        try {
            String reqString = request.substring(request.indexOf("&TxnDetails=") + 12);
            String str = reqString.substring(0, reqString.indexOf("&"));
            uniqueKey = str.substring(str.indexOf("<") + 1, str.indexOf("Request"));
            LOG.info(logKey + "REQUEST TYPE SENT ::" + uniqueKey);
        } catch (Exception e) {
            LOG.error(logKey + "Exception in requestType");
        }
        return uniqueKey;
    }

    /**
     * Unlike the no-argument overload, this one reports false for every request type.
     */
    @Override
    public boolean checkConnectivityStatus(String requestType) {
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(boolean tryConnection) {
        return false;
    }

    @Override
    public boolean checkSignatureResponse(String requestType) {
        return false;
    }

    @Override
    public void clearMap(String key) {

    }

    @Override
    public boolean checkTCPConnectivityStatus(String requestType, String postUrl) {
        return false;
    }

    /**
     * Fixed text for callers when the pad is unreachable.
     */
    @Override
    public String getErrorResponse() {
        return "PINPAD IS NOT CONNECTED";
    }

    /**
     * No device details are provided; callers receive null.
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
     * Returns the request text last written to the pad on a heartbeat, not the last one
     * registered.
     */
    @Override
    public synchronized String getCctRequest() {
        return currentRequestWritten;
    }

    @Override
    public synchronized void setCctRequest(String cctRequest) {
        // The reply comes later through notifyRequest, on the object captured from getmObject
        // here, so setmObject must be called first. The inner finally releases the semaphore even
        // when an exception follows.
        LOG.info(logKey + "Inside setCctRequest ");
        try {
            lock.acquire(1);
            try {
            // During an upgrade the caller gets UPGRADE IN PROGRESS at once, on the calling
            // thread, through the shared object.
            if (!isInst) {
                String keyToStore = requestType(cctRequest);
                LOG.debug(logKey + "Request Key is :: " + keyToStore);
                LOG.debug(logKey + "Request Map  :: " + requestMap.get(keyToStore));
                LOG.debug(logKey + "RequestMap size is  :: " + requestMap.size());
                LOG.debug(logKey + "Request Map is " + requestMap);
                // Busy rule: with any request pending, only CloseTransaction and ByPassScreen are
                // admitted. Others get PED IS BUSY from the shared timer 300 ms later (trigger
                // 10).
                if (requestMap.size() >= 1 && !keyToStore.equalsIgnoreCase("CloseTransaction") && !keyToStore.equalsIgnoreCase("ByPassScreen")) {
                    LOG.info(logKey + "PED IS BUSY PROCESSING ANOTHER REQUEST");
                    handleTimeOut(10, null);

                } else {
                    RequestInformation reqInfo = new RequestInformation();
                    reqInfo.setRequestToMaintain(cctRequest);
                    reqInfo.setRequestSendType(keyToStore);
                    reqInfo.setObject(getmObject());
                    requestMap.put(keyToStore, reqInfo);
                    // Blocks while 20 texts are queued, holding both the semaphore and this
                    // object's monitor.
                    requestQ.put(cctRequest);

                    // Trigger 3 gives the request 30 s to reach a heartbeat, or the caller
                    // receives TRY AGAIN. Once written, trigger 1 replaces it, and after the ACK,
                    // trigger 2.
                    handleTimeOut(3, reqInfo);
                    LOG.info(logKey + "REQUEST ADDED TO CCT ::" + Utils.maskCCTRequest(cctRequest));
                }
            } else {
                sendCommError(9, null, 0);
                LOG.info(logKey + "UPGRADE IN PROGRESS");
            }
            } finally {
                lock.release();
            }
        } catch (Exception e) {
            LOG.info(logKey + "Excepion @ setRequest", e);
        }
    }

    /**
     * Triggers below 5 manage one request's timer: 0 cancels, 1 waits 5 s for an ACK, 2 waits for
     * the response, and 3 waits 30 s for a heartbeat. Triggers 5 and up first clear the shared
     * timeOutHanlder. Then 5 and 6 wait 30 s and 60 s, 10 waits 300 ms, 11 waits 10 s, and 20
     * fires at once on the request's timer; any other value, such as 7, only cancels. On expiry,
     * sendCommError runs with the same trigger.
     */
    private void handleTimeOut(int trigger, RequestInformation reqInfo) {
        LOG.info(logKey + "Inside handleTimeOut ");
        try {
            if (trigger < 5) {
                LOG.info(logKey + "Transaction Trigger with ::" + trigger);
                if (reqInfo != null) {
                    if (reqInfo.getTimer() != null) {
                        reqInfo.getTimer().cancel();
                        reqInfo.getTimer().purge();
                    }
                    // The old timer is cancelled first, so each request has at most one pending
                    // timeout. Trigger 0 only cancels, so it needs no new timer.
                    if (trigger != 0) {
                        reqInfo.setTimer(new Timer());
                    }
                    if (trigger == 3) {
                        LOG.info(logKey + "Scheduled this with HB_TRIGGER Trigger");
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 30000); // 30 Sec

                    } else if (trigger == 1) {
                        LOG.info(logKey + "Scheduled this with ACK_TRIGGER Trigger");
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 5000); // 5 Sec

                    } else if (trigger == 2) {
                        LOG.info(logKey + "Shceduled this with RES_TRIGGER Trigger");
                        String requestSendType = reqInfo.getRequestSendType();
                        waitTime = EcommConfiguration.getPedWaitingTime();
                        // The configured PED wait applies unless the type is in API_LIST, in which
                        // case its own value comes from API_TIMOUT_MAP.
                        if (StringUtils.isNotBlank(requestSendType) && EnterpriseConstants.API_LIST.contains(requestSendType)) {
                            waitTime = EnterpriseConstants.API_TIMOUT_MAP.get(requestSendType);
                            System.out.println("*******************" + waitTime);
                        }

                        // The cast binds before the multiplication, so fractions are dropped: 90.5
                        // s gives 90 × 1000 = 90000 ms.
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), (long) waitTime * 1000); // api-specific wait in seconds
                        LOG.info(logKey + "WaitingTine ::" + waitTime);

                    }

                } else {
                    LOG.info(logKey + "REQUEST INFORMATION IS NULL");
                }
            } else {
                LOG.info(logKey + "Auto installation with Trigger ::" + trigger);

                // Every trigger from 5 up first cancels and drops the shared timer, so a new
                // installation timeout replaces any pending one.
                if (timeOutHanlder != null) {
                    timeOutHanlder.cancel();
                    timeOutHanlder.purge();
                    timeOutHanlder = null;
                }
                if (trigger == 5) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 30000);
                } else if (trigger == 6) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 60000);
                } else if (trigger == 20) {
                    LOG.info(logKey + "Scheduled this with Trigger CHIP NOT REMOVED");
                    // Replaces the request's own timer, cancelling its pending timeout, and
                    // schedules with a start time of now. A null reqInfo fails here and is logged.
                    reqInfo.getTimer().cancel();
                    reqInfo.setTimer(new Timer());
                    reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), Calendar.getInstance().getTime());
                } else if (trigger == 11) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 10000);
                } else if (trigger == 10) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 300);
                }
            }

        } catch (Exception e) {
            LOG.info(logKey + " Exception @ handleTimeOut ", e);
        }
    }

    /**
     * Variant for the installation exchange that counts packets: trigger 5 passes packetType on,
     * so the timeout log names the chunk. Unlike the two-argument form it is synchronized, trigger
     * 2 always uses the configured PED wait, and among shared-timer triggers only 5 and 6
     * schedule.
     */
    private synchronized void handleTimeOut(int trigger, RequestInformation reqInfo, int packetType) {
        LOG.info(logKey + "Inside handleTimeOut  packetType " + packetType);
        try {
            if (trigger < 5) {
                LOG.info(logKey + " Transaction Trigger with" + trigger);
                if (reqInfo != null) {
                    if (reqInfo.getTimer() != null) {
                        reqInfo.getTimer().cancel();
                        reqInfo.getTimer().purge();
                    }
                    reqInfo.setTimer(new Timer());
                    if (trigger == 3) {
                        LOG.info(logKey + "Shceduled this with Trigger HB_TRIGGER");
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 30000); // 30 Sec

                    } else if (trigger == 1) {
                        LOG.info(logKey + "Shceduled this with Trigger ACK_TRIGGER");
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 5000); // 5 Sec

                    } else if (trigger == 2) {
                        LOG.info(logKey + "Shceduled this with Trigger RES_TRIGGER ");
                        reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), EcommConfiguration.getPedWaitingTime() * 1000L);

                    }

                } else {
                    LOG.info(logKey + " REQUEST INFORMATION IS NULL ");
                }
            } else {
                LOG.info(logKey + "Auto installation with trigger :" + trigger);
                LOG.info(logKey + "TimerObjectName is  before cancelled      :: " + timeOutHanlder + "  Trigger is cancel For chunk  :: " + packetType);
                if (timeOutHanlder != null) {
                    timeOutHanlder.cancel();
                    timeOutHanlder.purge();
                    timeOutHanlder = null;
                    LOG.info(logKey + "TimerObjectName is  after cancelled     :: " + timeOutHanlder + "  Trigger is cancelled For chunk  :: " + packetType);

                }
                if (trigger == 5) {
                    timeOutHanlder = new Timer();
                    LOG.info(logKey + "Create TImer Object for Chunk  :: " + packetType + " " + timeOutHanlder);
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null, packetType), 30000);
                } else if (trigger == 6) {
                    timeOutHanlder = new Timer();
                    timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 60000);
                }

            }

        } catch (Exception e) {
            LOG.info(logKey + " Exception @ handleTimeOut ", e);
        }
    }

    /**
     * Runs on the expiring Timer's thread, or directly for trigger 9; a trigger of 0 or below does
     * nothing. In the normal dialogue the request's text is first removed from requestQ. Triggers
     * 9 and 10 wake the waiters on the shared object with UPGRADE IN PROGRESS or PED IS BUSY.
     * Trigger 20 sends Chip Card Not Removed and any other trigger sends TRY AGAIN, both through
     * notifyRequest and wrapped in a TimedOutResponse frame.
     */
    private void sendCommError(int trigger, RequestInformation reqInfo, int packet) {
        LOG.info(logKey + "Inside sendCommError TRIGGER IS :" + trigger);
        if (trigger > 0) {
            try {
                if (!isAutoInstFlow) {
                    if (reqInfo != null) {
                        LOG.info(logKey + "Removed Request IS FOR HB TO " + trigger + requestQ.remove(reqInfo.getRequestToMaintain()));
                    }
                }
                if (trigger == 9) {
                    String timeoutResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("UPGRADE IN PROGRESS") + "<X>UPGRADE IN PROGRESS" + EnterpriseConstants.ETX_VALUE + "</TimedOutResponse>";
                    // The response is set while the object's monitor is held, before notifyAll, so
                    // the woken caller reads this text.
                    synchronized (getmObject()) {
                        LOG.info(logKey + "Notified RI is " + reqInfo);
                        setCctResponse(timeoutResponse);
                        getmObject().notifyAll();

                    }
                } else if (trigger == 10) {
                    String timeoutResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("PED IS BUSY") + "<X>PED IS BUSY" + EnterpriseConstants.ETX_VALUE + "</TimedOutResponse>";
                    synchronized (getmObject()) {
                        LOG.info(logKey + "Notified RI is " + reqInfo);
                        setCctResponse(timeoutResponse);
                        // The 100 ms pause happens while the monitor is held, so a waiter can
                        // resume only after it.
                        Thread.sleep(100);
                        getmObject().notifyAll();

                    }
                } else if (trigger == 20) {
                    String timeoutResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.get("Chip Card Not Removed") + "<X>Chip Card Not Removed" + EnterpriseConstants.ETX_VALUE + "</TimedOutResponse>";
                    LOG.info(logKey + " Sending chip inserted Status:" + trigger + " " + timeoutResponse);
                    setCctResponse(timeoutResponse);
                    notifyRequest(reqInfo, timeoutResponse);
                } else {
                    LOG.info(logKey + "packet TImeOutResponse for  :: " + packet);
                    String timeoutResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE + "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>TRY AGAIN" + EnterpriseConstants.ETX_VALUE + "</TimedOutResponse>";
                    LOG.info(logKey + " Sending the time out Status:" + trigger + " " + timeoutResponse);
                    setCctResponse(timeoutResponse);
                    notifyRequest(reqInfo, timeoutResponse);

                }
            } catch (Exception e) {
                LOG.info(logKey + "Exception in sendCommerroe Response  :: " + e.getMessage());
            }
        }
    }

    /**
     * Fails every pending request with TRY AGAIN (trigger 4) after stopping its timer.
     * sendCommError reaches notifyRequest, which removes entries during this loop;
     * ConcurrentHashMap iterators tolerate that.
     */
    public void notifyAllRequest() {
        LOG.info(logKey + "Inside notifyAllRequest ");
        try {
            Iterator<String> iterator = requestMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                RequestInformation reqInf = requestMap.get(key);
                if (reqInf != null) {
                    reqInf.getTimer().cancel();
                    reqInf.getTimer().purge();
                    sendCommError(4, reqInf, 0);

                } else {
                    LOG.info(logKey + "RI is Nulll  ");
                }

            }

        } catch (Exception e) {
            LOG.error(logKey + " exception @ notifyAllRequest ", e);
        }
    }

    /**
     * Notifies the Pending Request
     *
     * @param reqInf the pending request information
     * @param cardResponse the response to hand over
     */
    @Override
    public void notifyRequest(RequestInformation reqInf, String cardResponse) {
        // In the normal dialogue it needs a request with a monitor object: the entry leaves
        // requestMap and isReqSent is cleared. The response is then set and the waiters woken
        // under that object's monitor. An APPROVAL reply to ByPassScreen or CloseTransaction first
        // fails every other pending request with TRY AGAIN, 200 ms apart. In the installation
        // dialogue reqInf is ignored and the shared object is woken instead.
        LOG.info(logKey + "Inside notifyRequest ");

        try {
            if (!isAutoInstFlow) {
                if (reqInf != null && reqInf.getObject() != null) {
                    requestMap.remove(reqInf.getRequestSendType());
                    isReqSent = false;
                    if (((StringUtils.equalsIgnoreCase(reqInf.getRequestSendType(), "ByPassScreen") && StringUtils.contains(cardResponse, "APPROVAL")) || (StringUtils.equalsIgnoreCase(reqInf.getRequestSendType(), "CloseTransaction") && StringUtils.contains(cardResponse, "APPROVAL")))) {
                        // This request was already removed above, so only the others are failed,
                        // and each sendCommError call removes its own entry while the loop runs.
                        for (Map.Entry<String, RequestInformation> entry : requestMap.entrySet()) {
                            RequestInformation reqInfo = entry.getValue();
                            if (reqInfo != null) {
                                reqInfo.getTimer().cancel();
                                reqInfo.getTimer().purge();
                                sendCommError(4, reqInfo, 0);
                                Thread.sleep(200);
                            } else {
                                LOG.info(logKey + "RI is Nulll  ");
                            }
                        }
                    }
                    synchronized (reqInf.getObject()) {
                        LOG.info(logKey + "Notified RI is " + reqInf);
                        setCctResponse(cardResponse);
                        reqInf.getObject().notifyAll();
                    }
                } else {
                    LOG.info(logKey + " RI IS NULL ");
                }
            } else {
                setCctResponse(cardResponse);
                if (getmObject() != null) {
                    synchronized (getmObject()) {
                        getmObject().notifyAll();
                    }

                } else {
                    LOG.info(logKey + " Object is Null");
                }
            }

        } catch (Exception e) {
            LOG.error(logKey + " exception @ notifyRequest ", e);
        }
    }

    @Override
    public void startTransaction() {

    }

    @Override
    public void releaseSocket(Timer pedWaitingTimer) {
    }

    /**
     * Gets the Response Type from the CCT
     *
     * @param response the CCT Response
     * @return the Response Type
     */
    @Override
    public String responseType(String response) {
        // Parses three shapes. Non-signature responses take the text after &TxnDetails= from the
        // first < to the first Response. Signature responses with &TxnDetails= are first cut at
        // the next &. Signature responses without it are parsed whole, e.g. <SignatureResponse>...
        // gives Signature. Failures return an empty string.
        LOG.info(logKey + "Inside responseType " + response);
        String uniqueKey = "";
        try {
            if (!response.contains("<SignatureResponse>")) {
                String str = response.substring(response.indexOf("&TxnDetails=") + 12);
                uniqueKey = str.substring(str.indexOf("<") + 1, str.indexOf("Response"));
                LOG.info(logKey + "ResponseType ::" + uniqueKey);
            } else if (response.contains("&TxnDetails=")) {
                String reqString = response.substring(response.indexOf("&TxnDetails=") + 12);
                String str = reqString.substring(0, reqString.indexOf("&"));
                uniqueKey = str.substring(str.indexOf("<") + 1, str.indexOf("Response"));
            } else {
                uniqueKey = response.substring(response.indexOf("<") + 1, response.indexOf("Response"));
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception in responseType", e);
        }
        return uniqueKey;
    }

    @Override
    public boolean isTimedOut() {
        return false;
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public void notifyAllRequests() {
    }

    @Override
    public boolean getSignatureStatus() {
        return false;
    }

    @Override
    public boolean isAutoInstFlow() {
        return isAutoInstFlow;
    }

    /**
     * Instance setter for a static field: changing it on any instance changes the dialogue for all
     * of them.
     */
    public void setAutoInstFlow(boolean isAutoInstFlow) {
        SerialManager.isAutoInstFlow = isAutoInstFlow;
    }

    @Override
    public void stopWaitingTimer() {

    }

    @Override
    public void run() {

    }

    @Override
    public void removeRequestInformation(String key) {

    }

    @Override
    public void handleMaxNakRetries() {

    }

    /**
     * Returns the decoded payload only when field 72.2 is 000; any other code, a null result or an
     * exception gives null.
     */
    public JSONObject chekDownloadAvailable(JSONObject Response) {
        LOG.info(logKey + "Inside chekDownloadAvailable ");
        try {
            Response = InstallationUtils.getPlainPayload(Response);
            if (Response != null && Utils.getString(Response, "72.2").equals("000")) {
                return Response;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Ignore this Warning Exception @  @chekDownloadAvailable", e);
        }
        return null;
    }

    /**
     * Marks matrix entry 4 as 1 on code 000; other codes leave it unchanged.
     */
    public void updateCctRegistration(JSONObject plainPayload) {
        LOG.info(logKey + "Inside updateCctRegistration ");
        plainPayload = InstallationUtils.getPlainPayload(plainPayload);
        if (plainPayload != null && Utils.getString(plainPayload, "72.2").equals("000")) {
            InstallationUtils.updateMatrix(4, "1");
        }
    }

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
    public void handleMaxNakRetries(boolean byPassScreenSent) {

    }

    @Override
    public RequestInformation getRequestInformation(String requestSendType) {
        return null;
    }

    @Override
    public void stopWaitingTimer(CCTTimeOutHandler request) {

    }

    @Override
    public boolean writeToSerial(String requestToCct, int caseID) {
        return false;
    }

    @Override
    public void writeToPort(String requestToCct, int triggerType) {
        // Writes without a connection check or flush. Texts containing ING_62_CMD or ING_07_CMD
        // are kept in lastRequest for NAK replay. A triggerType of -1 skips the timer; any other
        // value goes to the two-argument handleTimeOut with no request, so only triggers 5 and up
        // take effect. A failure closes the link and leaves PINPAD IS DISCONNECTED as the
        // response.
        try {
            if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)) {
                LOG.info(btSerialSocket.isConnected() + " Request written is W1 " + requestToCct);
            }
            if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
                setLastRequest(requestToCct);
            }
            btOutStream.write(requestToCct.getBytes());

            if (triggerType != -1)
                handleTimeOut(triggerType, null);

        } catch (Exception e) {
            LOG.error(logKey + " Ignore this Warning Exception @ writeToPort", e);
            closeStream();
            setCctResponse(" PINPAD IS DISCONNECTED ");
        }

    }

    @Override
    public void writeToPort(String requestToCct, int triggerType, int packetType) {
        // Same as the two-argument form, except for the encoding and the packetType passed to the
        // synchronized three-argument handleTimeOut.
        try {
            if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
                setLastRequest(requestToCct);
            }
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so binary chunks pass
            // unchanged; the default UTF-8 would turn a char such as 0xE9 into two bytes.
            btOutStream.write(requestToCct.getBytes(StandardCharsets.ISO_8859_1));
            if (triggerType != -1)
                handleTimeOut(triggerType, null, packetType);

        } catch (Exception e) {
            LOG.error(logKey + " Ignore this Warning Exception @ writeToPort", e);
            closeStream();
            setCctResponse(" PINPAD IS DISCONNECTED ");
        }

    }

    public void startPortMonitor() {
        // A cancelled Timer cannot be reused, so a fresh one runs PortMonitor at once and then
        // every 20 s; PortMonitor cancels it once the socket is connected.
        LOG.info(logKey + " Watch Dog  snipping for port");
        try {
            watchDog.cancel();
            watchDog.purge();
            watchDog = new Timer();
            watchDog.schedule(new PortMonitor(), 0, 20000); // 20 Sec

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @  startPortMonitor" + e.getMessage());
        }
    }

    public void stopTimer() {
        // Cancelling leaves watchDog unusable until startPortMonitor replaces it.
        try {
            watchDog.cancel();
            watchDog.purge();
            LOG.info(logKey + " Terminating the watch dog here ");
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ ", e);
        }
    }

    @Override
    public void writeToSocket(String requestToCct) {
    }

    private String getPosComResponse() {
        // E.g. a configured rate of 9600 gives <<STX>><<SETPOSCOM>>&BaudRate=9600<<ETX>>.
        return "<<STX>><<SETPOSCOM>>" + "&BaudRate=" + EcommConfiguration.getBaud_rate() + "<<ETX>>";
    }

    private String getPedRebootedResponse(String isPedRegistered) {
        // E.g. Y gives <<STX>><<ALIVE>>&PEDRegistered=Y<<ETX>>.
        return "<<STX>><<ALIVE>>" + "&PEDRegistered=" + isPedRegistered + "<<ETX>>";
    }

    @Override
    public String getCctResponse() {
        return cctResponse;
    }

    /**
     * Written from the worker, timer and caller threads; the field is volatile, so readers see the
     * latest value.
     */
    @Override
    public void setCctResponse(String cctResponse) {
        this.cctResponse = cctResponse;

    }

    /**
     * Synchronized, so calls from timer threads wait while readSerial or setCctRequest holds this
     * manager's lock.
     */
    @Override
    public synchronized Object getmObject() {
        return mObject;
    }

    @Override
    public synchronized void setmObject(Object mObject) {
        this.mObject = mObject;
    }

    // Ingenico
    private boolean installInMemoryData(JSONObject plainPayload) {
        // Installs one file from the in-memory store, taking the first key in the map's iteration
        // order. If that key ends in .OGZ or .TXT and another exists, the first file is dropped
        // and the next used: keys a.OGZ then b.bin install b.bin, while a lone a.OGZ is installed
        // itself. The link is closed before the installer runs. On success the pad is rebooted,
        // the file removed, and the link reopened after 800 ms; zone 12, 14 or 00 then marks
        // matrix entry 5, 6 or 3.
        LOG.info(logKey + "Inside installInMemoryData ");
        boolean installFlag = false;
        try {
            Set<String> fileNames = InstallationUtils.getIngMemoryData().keySet();
            LOG.info(logKey + "     Files Available for installation    " + fileNames);
            if (!fileNames.isEmpty()) {
                Iterator<String> itr = fileNames.iterator();
                String fileName = itr.next();
                if (fileName.toUpperCase().endsWith(".OGZ") || fileName.toUpperCase().endsWith(".TXT")) {
                    if (itr.hasNext()) {
                        InstallationUtils.getIngMemoryData().remove(fileName);
                        fileName = itr.next();
                    }
                }
                closeStream();
                installFlag = InstallationManager.getInstance().installIngenicoFile(fileName, this, InstallationUtils.getIngMemoryData().get(fileName), false);
                LOG.info(logKey + "Status after Installation of the File" + installFlag);
                if (installFlag) {
                    InstallationManager.getInstance().rebootDevice(this);
                    InstallationUtils.getIngMemoryData().remove(fileName);
                    Thread.sleep(800);
                    closeStream();
                    // Reconnects only if the link is not already up after the second close.
                    if (!checkConnectivityStatus())
                        createPEDSocket();
                }
            }
            if (installFlag) {
                if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12") || StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
                    if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
                        InstallationUtils.updateMatrix(5, "1");
                    }
                    if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
                        InstallationUtils.updateMatrix(6, "1");
                    }

                } else if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "00"))
                    InstallationUtils.updateMatrix(3, "1");
            }
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ installInMemoryData", e);
        }

        return installFlag;
    }

    @Override
    public boolean collectSignatureData(String response) {
        // Appends this packet's data to signatureBuffer. It returns true when &NextPacket= holds
        // anything other than N, meaning more packets follow, and false for the last packet. A
        // text without <SignatureResponse> returns false and appends nothing.
        LOG.info(logKey + "Inside collectSignatureData ");
        String sign = "";
        if (response.contains("<SignatureResponse>")) {
            if (StringUtils.substringBetween(response, "&NextPacket=", "&ThreadID=").equalsIgnoreCase("N")) {
                LOG.info(logKey + "No Next packet signature");
                sign = StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode=");
                signatureBuffer.append(sign);
                return false;
            } else {
                LOG.info(logKey + "Next packet signature reading");
                sign = StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode=");
                signatureBuffer.append(sign);
                return true;
            }
        }

        return false;

    }

    public void startHeartBeatMonitor() {
        LOG.info(logKey + " Started HeartBeatMonitor In Serial Manager To Moniter Heart Beat Status");
        // HeartBit first runs after 2 minutes and then every 4 minutes, on a fresh Timer since the
        // old one is cancelled.
        try {
            heartBeat.cancel();
            heartBeat.purge();
            heartBeat = new Timer();
            heartBeat.schedule(new HeartBit(), 120000, 240000);

        } catch (Exception e) {
            LOG.error(logKey + "Exception @ startHeartBeatMonitor", e);
        }

    }

    public String getLastRequest() {
        return lastRequest;
    }

    public void setLastRequest(String lastRequest) {
        this.lastRequest = lastRequest;
    }

    @Override
    public void heartBeatMonitor() {
        // Cancels the previous task, not the Timer, so heartBeatportMonitor keeps running and
        // accepts the new task.
        if (heartbeatmonitor != null) {
            heartbeatmonitor.cancel();
            heartbeatmonitor = null;
        }
        heartbeatmonitor = new HeartBeatMonitor();
        heartBeatportMonitor.schedule(heartbeatmonitor, (20000), (30000)); // first check after 20 sec, then every 30 sec
    }

    public synchronized void monitorPort() {

        // Acts only when a socket reference exists, the normal dialogue is active and 40 s or more
        // have passed since the last frame; a frame 45 s ago gives 45000 and qualifies. With the
        // application installed, the link is closed, reopened after 100 ms and counter raised.
        // Otherwise, once counter is above 2 and the link is up, counter resets and installation
        // starts. Before any frame lastHbTime is 0, so the gap always qualifies.
        try {
            long diff = (System.currentTimeMillis() - lastHbTime);
            LOG.info(logKey + "Monitor Port - Time Diff is " + diff);
            if (btSerialSocket != null && (diff >= 40000) && !isAutoInstFlow) {
                LOG.info(logKey + "HeartBeat Time greater than 40s  ...!!");
                LOG.info(logKey + "Check status  : : " + (btSerialSocket.isConnected()) + "Application Install status " + InstallationManager.getInstance().isAppInstalled);
                if (InstallationManager.getInstance().isAppInstalled) {
                    closeStream();
                    Thread.sleep(100);
                    createPEDSocket();
                    counter++;
                } else if (counter > 2 && checkConnectivityStatus()) {
                    counter = 0;
                    InstallationManager.getInstance().initInstallation(this);
                }

            }
        } catch (Exception e) {
            LOG.info("Ignore this Warning Exception @  monitorPort() " + e.getMessage());
        }
    }

    class HeartBeatMonitor extends TimerTask {

        @Override
        public void run() {
            // Takes the manager's lock, the same one monitorPort, readSerial and the connection
            // methods use, so the check never overlaps them.
            synchronized (SerialManager.this) {
                monitorPort();
            }
        }

    }

    private class ConnectingThread extends Thread {
        /**
         * The constructor does the connecting on the creating thread. It builds an RFCOMM socket
         * for the serial UUID, then replaces it with the socket returned by
         * BluetoothConnectorManager's connect; run only wires up the I/O afterwards.
         */
        public ConnectingThread(BluetoothDevice device) {
            LOG.info(logKey + "Connecting Thread :: IN CONNECTING THREAD");
            mmDevice = device;
            LOG.info(logKey + "Connecting Thread :: MAC ADDRESS : " + device.getAddress() + " :: " + device.getName());
            LOG.info(logKey + "Connecting Thread :: BT UUID : " + BTMODULEUUID);
            BluetoothSocket tmp = null;
            try {
                tmp = mmDevice.createRfcommSocketToServiceRecord(BTMODULEUUID);
                LOG.info(logKey + "Connecting Thread :: SOCKET CREATED : " + tmp.isConnected());
            } catch (IOException e) {
                LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CREATION FAILED :" + e.getMessage());
                LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CREATION FAILED, STOPPING SERVICE");
                // A creation failure leaves tmp null, which is still stored below before the
                // connect attempt.
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
            btSerialSocket = tmp;
            try {

                List<UUID> uuidCandidates = new ArrayList<>();
                uuidCandidates.add(BTMODULEUUID);
                // The candidate list holds only the serial UUID.
                btSerialSocket = new BluetoothConnectorManager(mmDevice, true, btAdapter, uuidCandidates).connect().getUnderlyingSocket();

                if (btSerialSocket.isConnected()) {
                    LOG.info(logKey + "######### PINPAD CONNECTED #########");
                }

            } catch (IOException e) {
                // A connect failure stops any running I/O; run then starts no reader unless the
                // stored socket reports connected.
                stopThisService();
                e.printStackTrace();
            }
        }

        public void run() {
            LOG.info(logKey + "Connecting Thread :: IN CONNECTING THREAD RUN");
            // Discovery is cancelled because an ongoing scan slows Bluetooth links.
            btAdapter.cancelDiscovery();
            try {
                // The status reads connected even when the check below fails.
                strServiceStatus = ResponseCodes.BT_DeviceConnected;
                if (btSerialSocket.isConnected()) {

                    // ConnectedDeviceIo starts the reader and sets btOutStream; an IOException
                    // from it closes the socket in the handler below.
                    btConnectedDeviceThread = new ConnectedDeviceIo(btSerialSocket);
                    LOG.info(logKey + "Connecting Thread :: ACTION_DEVICE_CONNECTED");
                    LOG.info(logKey + "Connecting Thread :: CONNECTED THREAD STARTED");

                }
            } catch (IOException connectException) {
                try {
                    LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CONNECTION FAILED : ");
                    connectException.getStackTrace();
                    LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CONNECTION FAILED, STOPPING SERVICE");
                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    btSerialSocket.close();
                    stopThisService();
                } catch (IOException closeException) {
                    LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CLOSING FAILED :" + closeException.getMessage());
                    LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CLOSING FAILED, STOPPING SERVICE");
                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    stopThisService();
                }
            } catch (IllegalStateException e) {
                LOG.error(logKey + "Connecting Thread EXCEPTION :: CONNECTED THREAD START FAILED : " + e.getMessage());
                LOG.error(logKey + "Connecting Thread EXCEPTION :: CONNECTED THREAD START FAILED, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            } catch (RuntimeException e) {
                LOG.error(logKey + "Exception while writing open XPI device not responding or may not be ready");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
            LOG.info(logKey + "Connecting Thread :: FINISHED CONNECTING THREAD RUN");
        }

        /**
         * A failing close records the failure and calls stopThisService.
         */
        public void closeSocket() {

            try {
                if (btSerialSocket != null) {
                    btSerialSocket.close();
                }
            } catch (IOException closeException) {
                LOG.error(logKey + "Connecting Thread EXCEPTION :: " + closeException.getMessage());
                LOG.error(logKey + "Connecting Thread :: SOCKET CLOSING FAILED, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                stopThisService();
            }
        }
    }

    private class ConnectedDeviceIo implements Closeable {
        private final ReadingThread btReadThread;

        /**
         * Starts the reader, then takes the output stream. close only stops the reader; the socket
         * is closed by closeStream or ConnectingThread.closeSocket.
         */
        ConnectedDeviceIo(final BluetoothSocket socket) throws IOException, RuntimeException {
            btReadThread = new ReadingThread(socket);
            btReadThread.start();
            btOutStream = socket.getOutputStream();
        }

        @Override
        public void close() {
            btReadThread.stopReceive();
        }

        private class ReadingThread extends Thread {
            private final InputStream btInStream;
            /**
             * Loop flag; stopReceive clears it after closing the input stream.
             */
            private boolean isReceive = true;

            ReadingThread(BluetoothSocket socket) {
                LOG.info(logKey + "Reading Thread :: IN CONNECTED THREAD");
                InputStream tmp = null;
                try {
                    tmp = socket.getInputStream();
                } catch (IOException e) {
                    LOG.error(logKey + "Reading Thread EXCEPTION :: " + e.getMessage());
                    LOG.error(logKey + "Reading Thread :: UNABLE TO READ, STOPPING SERVICE");
                    strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    stopThisService();
                }
                btInStream = tmp;
            }

            void stopReceive() {
                closeStreams();
                isReceive = false;
            }

            @Override
            public void run() {
                LOG.info(logKey + "Reading Thread :: IN CONNECTED THREAD RUN");
                // One 1024-byte buffer is reused for every read, so each read is copied to an
                // array of exact length before posting.
                byte[] coreRspBuf = new byte[1024];
                int coreRespLen;
                while (isReceive) {
                    try {
                        coreRespLen = btInStream.read(coreRspBuf);            //read bytes from input buffer
                        // End of stream (-1) is turned into an IOException so that it takes the
                        // same shutdown path as a read error.
                        if (coreRespLen < 0) throw new IOException("End of stream reached");

                        byte[] resp = new byte[coreRespLen];
                        System.arraycopy(coreRspBuf, 0, resp, 0, coreRespLen);
                        // arg1 carries the length, but mHandler uses only what and obj.
                        mHandler.obtainMessage(handlerState, coreRespLen, -1, resp).sendToTarget();
                    } catch (IOException e) {
                        LOG.error(logKey + "Reading Thread EXCEPTION ::" + e.getMessage());
                        LOG.error(logKey + "Reading Thread :: UNABLE TO READ, STOPPING SERVICE");
                        isReceive = false;
                        strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                        stopThisService();
                        break;
                    }

                }
            }

            void closeStreams() {
                try {
                    btInStream.close();

                } catch (IOException e2) {
                    LOG.error(logKey + "Reading Thread ::" + e2);
                    LOG.error(logKey + "Reading Thread :: STREAM CLOSING FAILED, STOPPING SERVICE");
                    stopThisService();
                }
            }
        }
    }

    /**
     * Runs on its Timer's own thread and hands its trigger, request and packet number to
     * sendCommError; the two-argument constructor leaves packetType at 0.
     */
    private class TimeOutHandler extends TimerTask {

        RequestInformation reqInfo;
        int trigger;
        int packetType;

        public TimeOutHandler(int trigger, RequestInformation reqInfo) {
            this.reqInfo = reqInfo;
            this.trigger = trigger;
        }

        public TimeOutHandler(int trigger, RequestInformation reqInfo, int packetType) {
            this.reqInfo = reqInfo;
            this.trigger = trigger;
            this.packetType = packetType;
        }

        @Override
        public void run() {
            sendCommError(trigger, reqInfo, packetType);
        }
    }

    class PortMonitor extends TimerTask {

        @Override
        public void run() {

            // Once the socket is connected the watchdog cancels its own Timer, ending the retries;
            // until then, each run tries createPEDSocket.
            LOG.info(logKey + "Inside PortMonitor run method ");
            try {
                if (btSerialSocket != null && btSerialSocket.isConnected()) {
                    if (btSerialSocket.isConnected()) {
                        LOG.info(logKey + "Watch Dog is Terminated");
                        watchDog.cancel();
                        watchDog.purge();
                    }
                } else {
                    createPEDSocket();
                }
            } catch (Exception e) {
                LOG.error(logKey + "Ignore this Warning Exception @  PortMonitor@run()");
            }
        }

    }

    class HeartBit extends TimerTask {
        @Override
        public void run() {
            LOG.info(logKey + "Inside HeartBit run method ");
            try {

                long time = (System.currentTimeMillis() - heartBitTime);
                // Whole minutes since the last heartbeat. 240,000 ms gives 4, 3,840,000 ms
                // gives 64, and 3,600,000 ms gives 60.
                long minutes = (time / (1000 * 60));
                LOG.info(logKey + "  Difference in minute #################  " + minutes);
                // With the offline flag set and under 4 minutes since the last heartbeat, alert 01
                // is stored as cleared once and the flag reset. At 4 minutes or more, alert 01 is
                // stored as raised on every run.
                if (EcommConfiguration.getAutoInstBO().isFormFactorOffline() && (minutes < 4)) {
                    StateManagementManager.aesdkAlertStore("01", false);
                    EcommConfiguration.getAutoInstBO().setFormFactorOffline(false);
                }
                if (minutes >= 4) {
                    StateManagementManager.aesdkAlertStore("01", true);
                }
            } catch (Exception e) {
                LOG.error(logKey + "Exception @ calculating HeartBit time", e);
            }
        }
    }

    /**
     * Carries one chunk to readSerial; any exception escaping it is logged at debug level without
     * its details.
     */
    public class MyRunnable implements Runnable {
        byte[] message;

        private MyRunnable(byte[] msg) {
            this.message = msg;
        }

        @Override
        public void run() {
            try {
                readSerial(message);
            } catch (Exception e) {
                LOG.debug(logKey + "Read Data <<<<<<<<<< Exception");
            }
        }
    }

}
