/*
 * Runs a TCP listener for one lane's payment device and exchanges JSON frames wrapped in <<STX>>
 * and <<ETX>> with it. A caller reserves a slot with checkConnectivityStatus and hands its request
 * and wait object to setCctRequest, which stores it in requestMap (keyed by request type) and
 * requestQ. run(), executed as a TimerTask, holds the connection; on each HeartBeat it writes the
 * queued request, then matches later responses to requestMap by type, ACKs them and wakes the
 * waiting caller through the shared cctResponse field. Device NAKs trigger up to three resends.
 * Unmatched responses are NAKed, and clearMap or notifyAllRequests fail every remaining waiter
 * with a TRY AGAIN response. releaseSocket stops the loop and closes the sockets and the timer.
 */
package com.dorterio.aesdk.managers;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ADKPEDManager extends TimerTask implements IntrManager {
    /**
     * Constant false, used wherever the code returns or resets a flag to false.
     */
    private static final boolean isExceptionOccure = false;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ADKPEDManager");
    /**
     * Static, so every lane's manager shares one value; the code here only reads it and resets it
     * to false after reporting an inserted chip card once.
     */
    private static volatile boolean ischipinserted = false;
    /**
     * Holds up to 20 outgoing request frames; put() in setCctRequest blocks when it is full. The
     * head is what run() writes on the next HeartBeat, and a matched response, timeout or removal
     * polls it.
     */
    private final BlockingQueue<String> requestQ = new ArrayBlockingQueue<String>(20);
    /**
     * One permit, so only one setCctRequest call at a time can build and register a request.
     */
    private final Semaphore lock = new Semaphore(1);
    private final boolean isPEDLogFileDownloading = isExceptionOccure;
    public boolean isACKReceived = isExceptionOccure;
    private final String laneno;
    /**
     * Collects raw text across reads until a full frame is present; it may hold several frames at
     * once, and run() removes only the first complete one per pass.
     */
    private final StringBuilder sBuffer = new StringBuilder();
    /**
     * Counts NAKs this side sent for responses that matched nothing pending; clearMap resets it,
     * and at four run() calls clearMap.
     */
    private int nakCounter = 0;
    /**
     * Counts resends made after device NAKs; three resends are allowed, then it is reset and all
     * pending requests are failed.
     */
    private int counter = 0;
    private String posId = StringUtils.EMPTY;
    /**
     * The TCP port this manager listens on: the configured base port plus the lane number.
     */
    private int cctId = Constants.BASE_PORT_VALUE;
    private int SoTimeout = 2000;
    private Socket socket = null;
    /**
     * Wait object supplied by the caller through setmObject; setCctRequest copies it into the
     * RequestInformation so a response can notify() on it.
     */
    private Object mObject = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private CCTTimeOutHandler cctTimeOutHandler = null;
    /**
     * Pending requests keyed by the type string that requestType() derives, for example "Trans"
     * for a TransRequest; each value holds the wait object, timeout handler and original frame
     * text.
     */
    private ConcurrentHashMap<String, RequestInformation> requestMap = null;
    private ServerSocket serverSocket = null;
    /**
     * Cleared by releaseSocket; run() checks it at the top of each outer pass and exits when it is
     * false.
     */
    private boolean isListening = true;
    /**
     * True only while a device socket has open streams; the status-check methods poll it, and
     * every read error or end of stream sets it back to false.
     */
    private boolean isCCTConnected = isExceptionOccure;
    /**
     * Last request handed in. Any value other than "Alive" or the Alive frame tells run() that a
     * request is waiting to be written on the next HeartBeat, after which it is set back to the
     * Alive frame.
     */
    private volatile String cctRequest = "Alive";
    /**
     * A single field shared by all requests: whichever response was delivered last, read by the
     * caller after it is woken.
     */
    private volatile String cctResponse = StringUtils.EMPTY;
    private volatile String errorResponse = StringUtils.EMPTY;
    private String logKey = "~ ";
    private int msgCounter = 0;
    /**
     * Time of the most recent loop pass on the connection, logged through getTimestamp when the
     * listener is rebuilt.
     */
    private volatile long lastresponseTime = 0;
    /**
     * ThreadID of the last matched TransResponse, so ishaveToSentACK can spot the device sending
     * the same response again.
     */
    private String lastResponseThreadid ="";

    /**
     * posID is used only in the log prefix; ccid sets both the port and the two-digit lane label.
     */
    public ADKPEDManager(String posID, int ccid) {

        this.posId = posID;
        this.cctId = EcommConfiguration.getBasePort() + ccid;
        // Pads single-digit lanes: ccid 7 gives "07", ccid 12 gives "12".
        this.laneno = 10 > ccid ? ("0" + ccid) : String.valueOf(ccid);
        // With posID "P1" and ccid 7 this gives "[P~P1~L~07~" followed by the port and "] ", which
        // prefixes every log line of this lane.
        this.logKey = "[P~" + this.posId + "~L~" + this.laneno + "~" + this.cctId + "] ";
        this.requestMap = new ConcurrentHashMap<String, RequestInformation>();

    }

    /**
     * Always leaves serverSocket null, even if close() fails, so the next pass of run() binds a
     * fresh listener.
     */
    private void closeServerSocket() {
        try {
            if (null != this.serverSocket) {
                this.serverSocket.close();
            }
        } catch (IOException e) {
            LOG.error(logKey + "IOException @ serverSocket : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ serverSocket : " + e.getMessage());

        } finally {
            this.serverSocket = null;
        }
    }

    /**
     * When the upload was written, returns a framed JSON with the mapped SUCCESS code and the text
     * APPROVAL. Otherwise it returns an empty string, which writeToSocket then sends as zero
     * bytes.
     */
    public String getCCTLogsDownloadResponse(boolean isUploaded) {
        LOG.info(logKey + "Inside getFileDownloaderResponse ");

        String responseText;
        if (isUploaded) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("SUCCESS"));
                jo.put("ResponseText", "APPROVAL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            responseText = "<<STX>>" + jo + "<<ETX>>";
        } else {
            responseText = "";
        }

        return responseText;
    }

    /**
     * Zero means nothing has been received yet and yields an empty string. Otherwise the time is
     * formatted as hours:minutes:seconds,millis in the default time zone, and any formatting error
     * also yields an empty string.
     */
    private String getTimestamp(long l) {
        if (l == 0) {
            return StringUtils.EMPTY;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,SSS");
            Date resultdate = new Date(l);
            return sdf.format(resultdate);
        } catch (Exception ex) {
            return StringUtils.EMPTY;
        }
    }

    @Override
    public void heartBeatMonitor() {
    }

    /**
     * Purges every pending request whose timeout handler has fired: it sends a Cancel frame, stops
     * the handler, removes the entry and drops the head of requestQ. Returns true only when
     * nothing is pending afterwards. run() relies on that to decide whether an incoming frame can
     * be matched at all.
     */
    @Override
    public boolean isTimedOut() {
        LOG.info(logKey + "Inside isTimedOut ");

        for (final RequestInformation ri : this.requestMap.values()) {
            if (ri.getTimeOutHandler() != null && ri.getTimeOutHandler().isTimeOutFlag()) {
                LOG.info(logKey + "@isTimedOut Reponse received after time out");
                LOG.info(logKey + "Sending Cancel packet :: " + "<<STX>>{\"Cancel\":{}}<<ETX>>");
                this.writeToSocket("<<STX>>{\"Cancel\":{}}<<ETX>>");

                LOG.info(logKey + "Obliterating the incomplete response buffer");

                // Synchronizes on this, the same monitor that clearMap and sendCommError4 use, so
                // the removal does not interleave with their changes to the map.
                synchronized (this) {
                    this.stopWaitingTimer(ri.getTimeOutHandler());
                    this.requestMap.remove(ri.getRequestSendType());
                    this.requestQ.poll();

                }
            }
        }
        LOG.info(logKey + "@isTimedOut Request MAP :: " + this.requestMap);
        if (this.requestMap.size() == 0) {

            LOG.info(logKey + "Obliterating the incomplete response buffer");
        }
        return this.requestMap.size() <= 0;
    }

    /**
     * Returns false no matter what; the overload taking a request type is the one that checks the
     * connection.
     */
    @Override
    public boolean checkConnectivityStatus(boolean isCheckForAnyway) {
        return false;
    }

    @Override
    public boolean checkConnectivityStatus() {
        return false;
    }

    /**
     * Polls up to five times with 1.5 s sleeps, about 7.5 s at most. If the device is still not
     * connected on the fifth attempt, errorResponse becomes PED NOT READY and it returns false.
     * While connected with anything pending it records PED IS BUSY and keeps retrying. Connected
     * and idle, it reserves the slot and returns true.
     */
    @Override
    public boolean checkConnectivityStatus(String requestType) {
        LOG.info(logKey + "Inside checkConnectivityStatus ");

        errorResponse = "";
        int i = 1;
        while (i <= 5) {
            try {
                if (!this.isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                } else if (this.isCCTConnected && this.requestMap.size() >= 1) {
                    LOG.info(logKey + "PED is busy");
                    errorResponse = "PED IS BUSY";
                } else if (this.isCCTConnected && this.requestMap.size() == 0) {
                    // Reports an inserted chip card once and clears the flag, so the next call can
                    // proceed.
                    if (ischipinserted) {
                        LOG.info(logKey + " # # Chip Card is Inserted into device # #");
                        errorResponse = "Chip Card Not Removed";
                        ischipinserted = isExceptionOccure;
                        return isExceptionOccure;
                    }
                    LOG.info(logKey + "################ :: Status is True");
                    // An empty placeholder makes requestMap non-empty at once, so concurrent
                    // callers see PED IS BUSY; setCctRequest later fills in the same key.
                    if (requestType != null) {
                        RequestInformation ri = new RequestInformation();
                        synchronized (this) {
                            this.requestMap.put(requestType, ri);
                            LOG.info(logKey + "Request MAP :: " + this.requestMap);
                        }
                    }
                    return true;
                } else {
                    LOG.info(logKey + "checking status attempt no :: " + i);
                }
                try {
                    Thread.sleep(1500);
                } catch (Exception ex) {
                    LOG.error("Exception : " + ex.getMessage());
                }
                i++;
            } catch (Exception e) {
                LOG.error(logKey + "CheckConnectivityStatus Exception :: " + e.getMessage());
                return isExceptionOccure;
            }
        }
        return isExceptionOccure;
    }

    /**
     * The failure frame that notifyAllRequests hands to every waiter it wakes.
     */
    @Override
    public String getNakResponse() {
        LOG.info(logKey + "Inside getNakResponse ");
        return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
    }

    /**
     * Probes the port by binding and closing right away; true means the bind succeeded.
     * serverSocket is left non-null but closed, which the first log line of run() reads. The first
     * accept on it then throws SocketException, whose handler nulls it so a real listener is
     * bound.
     */
    @Override
    public boolean createPEDSocket() {
        LOG.info(logKey + "Inside createPEDSocket ");
        boolean isExist = true;
        try {
            ADKPEDManager.LOG.info(logKey + "######### ServerSocket created - First Time #########");
            this.serverSocket = new ServerSocket(cctId);
            serverSocket.close();
        } catch (Exception e) {
            ADKPEDManager.LOG.error(logKey + "Exception @ createPEDSocket : " + e.getMessage());

            isExist = false;
        }
        return isExist;
    }

    /**
     * Writes the string's bytes in the platform default charset. Any failure, including having no
     * stream open yet, is only logged, so callers learn nothing about whether the frame went out.
     */
    @Override
    public void writeToSocket(String msg) {
        try {

            outputStream.write(msg.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            LOG.error(logKey + "IOException writeToSocket on : " + msg + " : " + e.getMessage());

        } catch (Exception e) {
            LOG.error(logKey + "Exception writeToSocket on : " + msg + " : " + e.getMessage());
        }
    }

    /**
     * Both fields end up null even if a close() throws. An exception on the input stream skips the
     * output close.
     */
    @Override
    public void closeStream() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            LOG.error(logKey + "IOException closeStream : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception closeStream : " + e.getMessage());

        } finally {
            this.inputStream = null;
            this.outputStream = null;
        }
    }

    /**
     * Clearing isListening makes run() leave its loop. Closing the listener and the streams
     * unblocks a pending accept() or read(), which then throws into run()'s handlers before the
     * loop check. Cancelling and purging the Timer stops any further scheduling of this task.
     */
    @Override
    public void releaseSocket(Timer cctTimer) {
        LOG.info(logKey + "Inside releaseSocket shutting down: " + cctId);
        isListening = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
                LOG.info(logKey + "@releasSocket Socket Closed");
            } catch (Exception e) {
                LOG.error(logKey + "@releaseSocket() exception : " + e.getMessage());
                serverSocket = null;

            }
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            LOG.error(logKey + "@Exception socket closing : " + e.getMessage());
            socket = null;
            inputStream = null;
            outputStream = null;
        }

        if (cctTimer != null) {
            try {
                cctTimer.cancel();
                cctTimer.purge();
                LOG.info(logKey + "@releasSocket Timer Closed");
            } catch (Exception e) {
                LOG.error(logKey + "@releaseSocket() Timer Closed exception : " + e.getMessage());
            }
        }

    }

    @Override
    public void writeToPort(String requestToCCT) {
    }

    @Override
    public void writeToPort(String requestToCCT, int lineFeed) {
    }

    /**
     * Read by a caller after it is woken; because the field is shared, it holds whatever response
     * was delivered last.
     */
    @Override
    public String getCctResponse() {
        return this.cctResponse;
    }

    @Override
    public void setCctResponse(String cctResponse) {
        this.cctResponse = cctResponse;
    }

    @Override
    public String getErrorResponse() {
        return errorResponse;
    }

    @Override
    public String getCctRequest() {
        return cctRequest;
    }

    /**
     * Under the semaphore, it reuses the placeholder that checkConnectivityStatus put under this
     * type, or creates an entry. It starts a fresh timeout handler, attaches the caller's wait
     * object and the frame, and queues the frame. Changing cctRequest is what makes run() write
     * the queued head on the next HeartBeat.
     */
    @Override
    public void setCctRequest(String cctRequest) {
        try {

            lock.acquire(1);
            this.cctRequest = cctRequest;
            String requestType = requestType(cctRequest);
            RequestInformation ri = this.requestMap.get(requestType);
            if (ri == null) {
                ri = new RequestInformation();

            }
            // A new handler is started for every call; isTimedOut later checks its flag to drop
            // the request once the timer has fired.
            cctTimeOutHandler = new CCTTimeOutHandler(this, logKey, requestType);
            cctTimeOutHandler.startResponseTimer();

            // setmObject must be called before this. Without a wait object, notifyRequest neither
            // wakes anyone nor removes the entry.
            ri.setObject(this.getmObject());
            ri.setTimeOutHandler(this.cctTimeOutHandler);
            ri.setRequestSendType(requestType);
            ri.setRequestToMaintain(cctRequest);
            // Blocks while 20 frames are already queued.
            this.requestQ.put(cctRequest);
            requestMap.put(requestType, ri);
            LOG.info(logKey + "Request MAP @setCctRequest ::" + this.requestMap);
            lock.release();

        } catch (Exception e) {
            LOG.info("Exception @setCctRequest " + e.getMessage());

        }
    }

    @Override
    public Object getmObject() {
        return mObject;
    }

    @Override
    public void setmObject(Object object) {
        this.mObject = object;

    }

    @Override
    public void stopWaitingTimer() {
    }

    /**
     * Clearing the flag after stopping keeps isTimedOut from treating this handler as expired on a
     * later scan.
     */
    @Override
    public void stopWaitingTimer(CCTTimeOutHandler cctTimeOutHandler) {
        LOG.info(logKey + "Inside stopWaitingTimer ");
        if (cctTimeOutHandler != null) {
            cctTimeOutHandler.stoper();
            cctTimeOutHandler.setTimeOutFlag(isExceptionOccure);

        }

    }

    /**
     * Takes the JSON between the frame markers and uses the PayloadRequest ApiName, or else the
     * top-level request name when API_REQRES_MAP knows it. It then cuts at "Request":
     * "TransRequest" has index 5, giving "Trans". A name without "Request" makes substring(0, -1)
     * throw, so the catch returns an empty string, as does a frame matching neither case.
     */
    @Override
    public String requestType(String cctRequest) {
        try {
            String requestType = "";
            String cctRequestJson = StringUtils.substringBetween(cctRequest, "<<STX>>", "<<ETX>>");
            JSONObject Json = new JSONObject(cctRequestJson);
            if (Json.has("PayloadRequest")) {

                String payloadRequestType = Utils.getString(Json.optJSONObject("PayloadRequest"), "ApiName");
                int ind = payloadRequestType.indexOf("Request");
                requestType = payloadRequestType.substring(0, ind);
            } else if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(Json))) {
                String payloadRequestType = ADKUtilities.getRequestType(Json);
                int ind = payloadRequestType.indexOf("Request");
                requestType = payloadRequestType.substring(0, ind);
            }

            return requestType;
        } catch (Exception e) {
            LOG.error(logKey + "Exception in requestType");
        }
        return "";

    }

    /**
     * Mirrors requestType, cutting at "Response", so "TransResponse" yields "Trans", the same key
     * its request was stored under. Without PayloadResponse, it uses the top-level name only when
     * that key holds a JSON object; otherwise the result is empty.
     */
    @Override
    public String responseType(String cctResponse) {

        try {

            String responseType = "";
            String cctResponseJson = StringUtils.substringBetween(cctResponse, "<<STX>>", "<<ETX>>");
            JSONObject Json = new JSONObject(cctResponseJson);

            if (Json.has("PayloadResponse")) {

                JSONObject PayloadJson = Json.optJSONObject("PayloadResponse");
                if (PayloadJson != null) {
                    String payloadResponseType = Utils.getString(PayloadJson, "ApiName");
                    int ind = payloadResponseType.indexOf("Response");
                    responseType = payloadResponseType.substring(0, ind);
                }

            } else {
                JSONObject resJson = Json.optJSONObject(ADKUtilities.getRequestType(Json));
                if (resJson != null) {
                    String payloadResponseType = ADKUtilities.getRequestType(Json);
                    int ind = payloadResponseType.indexOf("Response");
                    responseType = payloadResponseType.substring(0, ind);
                }
            }

            return responseType;


        } catch (Exception e) {
            LOG.error(logKey + " Exception in responseType :: ", e);
        }
        return "";

    }

    @Override
    public void handleMaxNakRetries(boolean b) {
    }

    /**
     * Wakes every pending waiter with the TRY AGAIN frame and empties both the map and the queue.
     */
    @Override
    public void handleMaxNakRetries() {
        LOG.info(logKey + " Inside handleMaxNakRetries called");
        notifyAllRequests();
        LOG.info(logKey + "Obliterating the incomplete response buffer");


    }

    /**
     * Status responses (GetStatusResponse, GetSignatureStatusResponse) leave pending requests
     * alone. Any other frame resets nakCounter and fails all remaining waiters. When a Trans
     * request is still pending and the frame is not a NAK, it first decrypts the payload and sends
     * Cancel if the embedded ResponseCode is 0.
     */
    @Override
    public synchronized void clearMap(String cctResponse) {
        try {
            LOG.info(logKey + "Inside clearMap ");

            String cctResponseJson = StringUtils.substringBetween(cctResponse, "<<STX>>", "<<ETX>>");

            JSONObject Json = new JSONObject(cctResponseJson);
            if (Json != null && !Json.has("GetStatusResponse") && !Json.has("GetSignatureStatusResponse")) {
                if (this.requestMap.get("Trans") != null && !Json.has("NAK")) {
                    try {

                    String strValue = ADKUtilities.payloadDecrypter(Json);

                    // Removes every "1|" occurrence from the decrypted text before it is parsed as
                    // JSON.
                    strValue =   StringUtils.replace(strValue, "1|", "");

                    JSONObject json = new JSONObject(strValue);

                    String resCode = json.optJSONObject("TransRequest").optString("ResponseCode", "");

                    // An empty or non-numeric code makes parseInt throw inside the inner try, so
                    // it is only logged and no Cancel is sent.
                    if (resCode != null && Integer.parseInt(resCode) == 0) {

                        this.writeToSocket("<<STX>>{\"Cancel\":{}}<<ETX>>");
                        LOG.info(logKey + "######### Cancel Packet Sent #########");
                    }
                    } catch (Exception e) {
                        LOG.error(logKey + "Exception @ClearMap :: ", e);
                    }
                }
                nakCounter = 0;
                handleMaxNakRetries();

            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ClearMap :: ", e);

        }
    }

    /**
     * Each waiter is notified while holding its own monitor, and its timer is stopped.
     */
    @Override
    public void notifyAllRequests() {
        LOG.info(logKey + "Inside notifyAllRequests ");
        for (final RequestInformation ri : this.requestMap.values()) {
            if (ri.getObject() != null) {
                synchronized (ri.getObject()) {
                    // cctResponse is one shared field, so the 500 ms pause per entry is the only
                    // window a woken caller has to read it before the next entry overwrites it.
                    cctResponse = getNakResponse();
                    ri.getObject().notify();
                    stopWaitingTimer(ri.getTimeOutHandler());
                }

            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                LOG.info("Exception : " + e.getMessage());

            }

        }
        // Both collections are emptied even for entries that had no wait object and were never
        // notified.
        this.requestQ.clear();
        this.requestMap.clear();

    }

    /**
     * Under the waiter's monitor it sets the shared response, wakes the caller, stops its timer,
     * removes its entry and polls the queue head. The 500 ms sleep comes after the monitor is
     * released. With no wait object nothing is removed.
     */
    @Override
    public void notifyRequest(RequestInformation requestInformation, String cctResponse) {


        try {

            LOG.info(logKey + "Inside notifyRequest");

            if (requestInformation.getObject() != null) {
                synchronized (requestInformation.getObject()) {
                    this.cctResponse = cctResponse;
                    requestInformation.getObject().notify();
                    stopWaitingTimer(requestInformation.getTimeOutHandler());
                    this.requestMap.remove(requestInformation.getRequestSendType());
                    this.requestQ.poll();

                    LOG.info(logKey + "Obliterating the incomplete response buffer");

                }
                Thread.sleep(500);

            }
            LOG.info(logKey + "Request MAP :: " + this.requestMap);



        } catch (Exception e) {
            LOG.error(logKey + "Exception @notifyRequest :: ", e);

        }
    }

    @Override
    public boolean hasUpdateScreenSent() {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent(String filePath) {
        return false;
    }

    /**
     * Returns true when connected and no ByPassScreen request is pending, unless a chip card is
     * reported. An already pending ByPassScreen sets TRY AGAIN and skips the sleep, so all five
     * attempts pass at once and it returns false. Not connected, it sleeps on attempts one to four
     * (about 6 s) and ends with PED NOT READY. Unlike checkConnectivityStatus, it reserves no map
     * entry.
     */
    @Override
    public boolean hasByPassScreenSent() {
        LOG.info(logKey + "Inside hasByPassScreenSent ");

        errorResponse = "";
        int i = 1;
        while (i <= 5) {
            try {

                if (!this.isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                    i++;
                    continue;

                } else if (this.isCCTConnected && this.requestMap.containsKey("ByPassScreen")) {
                    LOG.info(logKey + "Already ByPassScreen request was sent :: " + this.requestMap);
                    errorResponse = "TRY AGAIN";
                    i++;
                    continue;

                } else if (this.isCCTConnected && !this.requestMap.containsKey("ByPassScreen")) {
                    if (ischipinserted) {
                        LOG.info(logKey + "CHIP CARD IS INSERTED INTO DEVICE");
                        errorResponse = "Chip Card Not Removed";
                        ischipinserted = isExceptionOccure;
                        return isExceptionOccure;
                    }
                    return true;

                } else {
                    LOG.info(logKey + "checking status attempt no :: " + i);
                }
                try {
                    Thread.sleep(1500);
                } catch (Exception ex) {
                    LOG.info("Exception : " + ex.getMessage());
                }
                i++;
            } catch (Exception e) {
                LOG.error(logKey + "CheckConnectivityStatus Exception :: ", e);
                return isExceptionOccure;
            }
        }
        return isExceptionOccure;
    }

    @Override
    public RequestInformation getRequestInformation(String requestSendType) {
        return this.requestMap.get(requestSendType);

    }

    /**
     * Also polls the queue head, which assumes the removed request is the oldest queued one.
     */
    @Override
    public void removeRequestInformation(String requestSendType) {
        LOG.info(logKey + "Inside removeRequestInformation ");

        this.requestMap.remove(requestSendType);
        this.requestQ.poll();
        LOG.info(logKey + "Request MAP @removeRequestInformation() :: " + this.requestMap);

    }

    /**
     * True when connected and either a Signature request is pending or nothing is pending.
     * Anything else pending gives PED IS BUSY at once. Not connected, it retries four times 1.5 s
     * apart and ends with PED NOT READY and false.
     */
    @Override
    public boolean getSignatureStatus() {
        LOG.info(logKey + "Inside getSignatureStatus ");

        errorResponse = "";

        int i = 1;
        while (i <= 5) {

            try {
                if (!this.isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                    i++;
                    continue;
                } else if (this.isCCTConnected && !this.requestMap.containsKey("Signature") && this.requestMap.size() >= 1) {
                    LOG.info(logKey + "Not on Signature Screen: " + this.requestMap);
                    errorResponse = "PED IS BUSY";
                    return isExceptionOccure;

                } else if (this.isCCTConnected && (this.requestMap.containsKey("Signature") || this.requestMap.size() == 0)) {
                    return true;
                } else {
                    LOG.info(logKey + "checking status attempt no." + i);
                }
                try {
                    Thread.sleep(1500);
                } catch (Exception ex) {
                    LOG.info("Exception : " + ex.getMessage());
                }
                i++;
            } catch (Exception e) {
                LOG.error(logKey + "GetSignatureStatus Exception: " + e.getMessage());
                return isExceptionOccure;
            }
        }
        return isExceptionOccure;
    }

    @Override
    public boolean checkSignatureResponse(String responseString) {
        return false;
    }

    @Override
    public boolean collectSignatureData(String responseType) {
        return false;
    }

    @Override
    public void startTransaction() {
    }

    @Override
    public boolean isAutoInstFlow() {
        return false;
    }

    @Override
    public boolean hasByPassScreenSent(String responseString) {
        return false;
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public void writeToPort(String requestToCCT, int typeFlag, int byPass) {
    }

    @Override
    public boolean writeToSerial(String requestToCCT, int breakFlag) {
        return false;
    }

    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public boolean checkTCPConnectivityStatus(String startTrans, String response) {
        return false;
    }

    /**
     * Used when the device ACKs a ticket display request: no further response is awaited, so the
     * caller gets a SUCCESS-coded frame at once, and notifyRequest clears its entry.
     */
    private synchronized void sendCommError4(RequestInformation requestInformation) {
        try {
            if (requestInformation != null) {
                LOG.debug(logKey + " 1279 :" + requestInformation + "Sending DisplayTicketResponse..................!" + requestInformation.getRequestSendType());

                String sSB = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("SUCCESS") + "<<ETX>>";
                this.setCctResponse(sSB);
                this.notifyRequest(requestInformation, sSB);
            } else {
                LOG.info(logKey + " 1284 :** Ri is NuLL **");
            }
        } catch (Exception e) {
            LOG.error(logKey + " 1287 : Exception @ sendCommError4:" + e.getMessage());
        }

    }

    /**
     * Builds an ErrorResponse frame with code 51008 and TRY AGAIN and delivers it to every pending
     * request that has a wait object. run() calls it when a HeartBeat carries EventType "05".
     */
    private void sendGCBTimeOut() {
        JSONObject response = new JSONObject();
        JSONObject additionalInfo = new JSONObject();
        try {
            additionalInfo.put("ResponseText", "TRY AGAIN");
            additionalInfo.put("ResponseCode", "51008");
            response.put("ErrorResponse", additionalInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String gcbTimeout = "<<STX>>" + response + "<<ETX>>";
        for (final RequestInformation ri : this.requestMap.values()) {
            if (ri.getObject() != null) {
                notifyRequest(ri, gcbTimeout);
            }

        }

    }

    /**
     * True when an <<ETX>> has an <<STX>> before it. For "<<STX>>{a}<<ETX>><<STX>>{b", ETX is at
     * 10 and STX is found at 0, so run() skips the blocking read and processes the buffered frame
     * first.
     */
    private boolean hasCompleteFrame() {
        int end = sBuffer.indexOf("<<ETX>>");
        return end >= 0 && sBuffer.lastIndexOf("<<STX>>", end) >= 0;
    }

    /**
     * True only for a TransResponse whose AdditionalInfo ThreadID equals the one saved from the
     * last matched TransResponse. A repeated delivery is then ACKed again instead of being NAKed.
     * Missing keys or bad JSON throw JSONException, which is caught and gives false.
     */
    private boolean ishaveToSentACK(String responseString) {

        String threadId = StringUtils.EMPTY;

        try {
            JSONObject Json = new JSONObject(StringUtils.substringBetween(responseString, "<<STX>>", "<<ETX>>"));
            if (Json.has("PayloadResponse") && Json.has("AdditionalInfo") &&
                    Json.getJSONObject("PayloadResponse").getString("ApiName").equalsIgnoreCase("TransResponse")) {

                threadId = Json.getJSONObject("AdditionalInfo").getString("ThreadID");
                LOG.info(logKey + "@ lastResponseThreadid : " + lastResponseThreadid);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isWillSendACK = StringUtils.isNotEmpty(threadId) && threadId.equalsIgnoreCase(lastResponseThreadid);
        return isWillSendACK;

    }

    @Override
    public void run() {
        // Sits outside the try, so serverSocket must already be non-null here, as createPEDSocket
        // leaves it.
        LOG.info(logKey + "Socketinfo : Accepting Socket Connections from CCT on port: " + this.serverSocket.getLocalPort());

        try {

            while (true) {
                if (!isListening) {
                    break;
                }
                try {
                    // A null listener means the previous connection was torn down: it logs that
                    // connection's counters, resets the message count, binds a new ServerSocket
                    // and blocks until the device connects.
                    if (null == serverSocket) {
                        LOG.info(logKey + "Socketinfo : Last Connectivity info : Total Message Received : " + msgCounter + " : last Message Received @: " + getTimestamp(lastresponseTime));
                        msgCounter = 0;
                        ADKPEDManager.LOG.info(logKey + "Socketinfo : ######### ServerSocket Created #########");
                        serverSocket = new ServerSocket(cctId);
                        ADKPEDManager.LOG.info(logKey + "Socketinfo : Server is listening on port  : " + cctId);
                        socket = serverSocket.accept();
                        ADKPEDManager.LOG.info(logKey + "Socketinfo : CCT Connected on port      : " + cctId + " | " + Utils.getFormatedIp(socket.getInetAddress()));
                    } else {
                        // Both branches accept on the existing listener; a new connection simply
                        // replaces the socket field.
                        if (null == socket) {
                            ADKPEDManager.LOG.info(logKey + "Socketinfo : Server is listening on port  : " + cctId);
                            socket = serverSocket.accept();
                            ADKPEDManager.LOG.info(logKey + "Socketinfo : CCT Connected on port      : " + cctId + " | " + Utils.getFormatedIp(socket.getInetAddress()));
                        } else {
                            ADKPEDManager.LOG.info(logKey + "Socketinfo : Server is listening on port  : " + cctId);
                            socket = serverSocket.accept();
                            ADKPEDManager.LOG.info(logKey + "Socketinfo : CCT Connected on port      : " + cctId + " | " + Utils.getFormatedIp(socket.getInetAddress()));
                        }
                    }

                    // With a 30 s read timeout, a device that sends nothing (not even a HeartBeat)
                    // for 30 s raises SocketTimeoutException, which drops the connection and
                    // rebinds.
                    SoTimeout = 30000;
                    socket.setSoTimeout(30000);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();

                    // From here the status-check methods treat the device as connected.
                    isCCTConnected = true;
                    while (isCCTConnected) {
                        byte[] buffer = new byte[32000];

                        // A readCount of 0 appends nothing, so an already buffered frame is
                        // handled without waiting on the socket.
                        int readCount = hasCompleteFrame() ? 0 : inputStream.read(buffer);

                        try {
                            // Updated on every pass, including passes that only handle a buffered
                            // frame, so msgCounter counts passes rather than reads.
                            lastresponseTime = System.currentTimeMillis();
                            msgCounter++;
                            // -1 means the peer closed. The connection and listener are torn down,
                            // and continue leaves the inner loop because isCCTConnected is now
                            // false.
                            if (readCount < 0) {

                                AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());

                                LOG.error(logKey + "Socketinfo :End of the stream has been reached    : " + readCount);
                                isCCTConnected = isExceptionOccure;
                                this.closeStream();
                                socket = null;
                                closeServerSocket();
                                continue;
                            } else {
                                sBuffer.append(new String(buffer, 0, readCount));
                            }
                        } catch (Exception e) {

                            AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                            LOG.error(logKey + "Exception @ Socketinfo :End of the stream has been reached    : " + e.getMessage());
                            isCCTConnected = isExceptionOccure;
                            this.closeStream();
                            socket = null;
                            closeServerSocket();
                            continue;
                        }


                        // The trimmed whole buffer is what is used when no <<STX>> comes before
                        // the first <<ETX>>.
                        String receivedString = StringUtils.trim(sBuffer.toString());
                        // With several frames buffered, take the first complete one and keep the rest
                        int frameEnd = sBuffer.indexOf("<<ETX>>");
                        // For "<<STX>>{x}<<ETX>><<STX>>{y}<<ETX>>", frameEnd is 10 and frameStart
                        // is 0, so the frame is characters 0 to 17 and the second frame stays
                        // buffered. Text before the <<STX>> is skipped.
                        int frameStart = frameEnd < 0 ? -1 : sBuffer.lastIndexOf("<<STX>>", frameEnd);
                        if (frameStart >= 0) {
                            receivedString = sBuffer.substring(frameStart, frameEnd + "<<ETX>>".length());
                        }


                        // Without both markers nothing is removed and the loop reads again. With a
                        // frame, everything up to its <<ETX>> is deleted. Markers present but no
                        // <<STX>> before the first <<ETX>> clear the whole buffer.
                        if (StringUtils.isNotBlank(receivedString) && (receivedString.contains("<<ETX>>") && receivedString.contains("<<STX>>"))) {
                            sBuffer.delete(0, frameStart >= 0 ? frameEnd + "<<ETX>>".length() : sBuffer.length());


                            String jsonString = StringUtils.substringBetween(receivedString, "<<STX>>", "<<ETX>>");
                            // A frame that is not valid JSON throws here and lands in the outer
                            // catch(Exception), which closes the streams and listener so the loop
                            // rebinds.
                            JSONObject Json = new JSONObject(jsonString);
                            // A HeartBeat is the only point where a waiting request is written. If
                            // cctRequest changed since the last send, the queue head goes out and
                            // cctRequest is reset to the Alive frame, so later HeartBeats get
                            // plain replies while the request stays pending. Otherwise EventType
                            // "03" gets alive event data, "05" times out every waiter, and
                            // anything else gets Alive.
                            if (Json.has("HeartBeat")) {
                                String eventType = "";
                                if (Json.getJSONObject("HeartBeat").has("EventType")) {
                                    eventType = Json.getJSONObject("HeartBeat").getString("EventType");
                                }
                                if ((!cctRequest.equalsIgnoreCase("<<STX>>{\"Alive\":{}}<<ETX>>") && !cctRequest.equalsIgnoreCase("Alive"))) {
                                    System.out.println("cctRequest" + cctRequest);
                                    Thread.sleep(50);
                                    if (StringUtils.isNotBlank(requestQ.peek())) {
                                        this.writeToSocket(requestQ.peek());
                                    }
                                    cctRequest = "<<STX>>{\"Alive\":{}}<<ETX>>";
                                    LOG.info(logKey + "######### Request sent to CCT #########");
                                } else {
                                    if (eventType.equals("03")) {
                                        // Drops as many leading characters of the POS id as the
                                        // store id is long; store id "123" with POS id "12345"
                                        // leaves "45".
                                        this.writeToSocket(EnterpriseADKConstants.getAliveEventData(Utils.getPosId().substring(EcommConfiguration.getAutoInstBO().getStoreId().length())));
                                    } else if (eventType.equals("05")) {
                                        sendGCBTimeOut();
                                    } else {
                                        this.writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                                    }

                                }
                            } else if (Json.has("ACK")) {
                                isACKReceived = true;
                                LOG.info(logKey + "######### Received ACK #########");
                                if (StringUtils.equalsIgnoreCase("CCTTicketDisplay", this.requestType(this.requestQ.peek()))) {
                                    LOG.debug(logKey + " For ticket display Not waiting for response..");
                                    sendCommError4(requestMap.get(this.requestType(requestQ.poll())));

                                } else {
                                    requestMap.get(this.requestType(this.requestQ.poll()));
                                }


                            } else if (Json.has("HeartBeat") && Json.has("IDLE_DATA")) {
                                continue;

                            } else if (Json.has("NAK")) {
                                LOG.info(logKey + "######### Received NAK #########");
                                if (this.requestMap.size() == 0) {
                                    this.writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                                } else if (this.requestMap.size() == 1 || this.requestMap.size() == 2) {
                                    String requestToResend = "";
                                    for (Map.Entry<String, RequestInformation> entry : this.requestMap.entrySet()) {
                                        String requestType = entry.getKey();
                                        RequestInformation ri = entry.getValue();
                                        if (!requestType.contains("ByPass")) {
                                            requestToResend = ri.getRequestToMaintain();
                                        }

                                    }
                                    if (counter < 3) {
                                        this.writeToSocket(requestToResend);
                                        counter++;
                                        LOG.info(logKey + "CCT NOT received the request for " + counter + " time Sending again request to CCT ##### " + requestToResend);

                                    } else {
                                        counter = 0;
                                        this.clearMap(receivedString);
                                    }
                                }
                            } else if (Json.has("PayloadRequest") && StringUtils.equalsIgnoreCase(Json.optJSONObject("PayloadRequest").optString("ApiName"), "GetInstallStatusRequest")) {

                                LOG.info(logKey + "PedResponse is " + receivedString);

                                String strValue = ADKUtilities.payloadDecrypter(Json);

                                LOG.info("Request Payload is :::" + strValue.length());

                                strValue =   StringUtils.replace(strValue, "1|", "");

                                JSONObject requestJson = new JSONObject(strValue);
                                InstallationUtils.updateMatrix(1, "2");
                                InstallationUtils.updateMatrix(2, "2");
                                InstallationUtils.updateMatrix(3, "2");
                                InstallationUtils.updateMatrix(5, "2");
                                InstallationUtils.updateMatrix(6, "2");
                                this.writeToSocket(Utils.getADKInstallStatusResponse(requestJson, String.valueOf(cctId - EcommConfiguration.getBasePort()), socket.getLocalPort()));

                            } else if (Json.has("PayloadRequest") && StringUtils.equalsIgnoreCase(Json.optJSONObject("PayloadRequest").optString("ApiName"), "UpdateInstallStatusRequest")) {
                                String strValue = ADKUtilities.payloadDecrypter(Json);
                                LOG.info(logKey + "Request Payload is :::" + strValue.length());

                                strValue =   StringUtils.replace(strValue, "1|", "");
                                JSONObject requestJson = new JSONObject(strValue);

                                this.writeToSocket(Utils.updateADKInstallStatusRequest(requestJson));

                            } else if (Json.has("CctLogUploadRequest")) {
                                LOG.info(logKey + "Request from PED :: " + Json);

                                WritePEDLogTask task = new WritePEDLogTask(Json, logKey);//sending log key for logging
                                WritePEDLogTask.isWritten = false;
                                task.run();
                                this.writeToSocket(getCCTLogsDownloadResponse(WritePEDLogTask.isWritten));

                            } else if (Json.has("PayloadResponse") && StringUtils.equalsIgnoreCase(Json.optJSONObject("PayloadResponse").optString("ApiName", ""), "DeviceDataResponse")) {
                                LOG.info(logKey + "INSIDE :: DeviceDataResponse");
                                if (Json.has("AdditionalInfo")) {
                                    try {
                                        JSONObject aditionalInfo = Json.getJSONObject("AdditionalInfo");
                                        JSONObject j = new JSONObject();
                                        j.put("DeviceDataResponse", aditionalInfo);
                                        this.writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                        Intent intent = new Intent();
                                        intent.setAction("com.dorterio.DeviceDataResponse");
                                        String deviceDataResponse = j.toString();
                                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                            deviceDataResponse = AndroidUtils.json2Xml(j);
                                        }
                                        LOG.info(logKey + "Broadcast To MPOS :: " + deviceDataResponse);
                                        intent.putExtra("DeviceDataResponse", deviceDataResponse);
                                        AndroidUtils.getActivityContext().sendBroadcast(intent);

                                    } catch (Exception e) {
                                        LOG.error(logKey + "Exception @ :: DeviceDataResponse" + e.getMessage());
                                    }


                                }


                            } else {
                                // isTimedOut first purges expired entries and returns true when
                                // nothing is pending, so matching is tried only while some request
                                // is still waiting.
                                if (!this.isTimedOut()) {
                                    String cctResponseType = this.responseType(receivedString);
                                    // The type key pairs response and request: ApiName
                                    // "TransResponse" gives "Trans", the key stored from
                                    // "TransRequest".
                                    RequestInformation ri = this.requestMap.get(cctResponseType);
                                    if ((ri != null)) {
                                        LOG.info(logKey + "######### Received Proper Response #########");
                                        LOG.info(logKey + "@ClientThread Received Response :: " + receivedString);

                                        String cctResponseJson = StringUtils.substringBetween(receivedString, "<<STX>>", "<<ETX>>");
                                        JSONObject json = new JSONObject(cctResponseJson);
                                        // Saving the ThreadID lets ishaveToSentACK recognise the
                                        // same TransResponse if the device delivers it again.
                                        if (json != null && (json.has("PayloadResponse") && json.has("AdditionalInfo") &&
                                                json.getJSONObject("PayloadResponse").getString("ApiName").equalsIgnoreCase("TransResponse"))) {

                                            lastResponseThreadid = json.getJSONObject("AdditionalInfo").getString("ThreadID");
                                            LOG.info(logKey + "@ lastResponseThreadid : " + lastResponseThreadid);
                                        }
                                        // The device is ACKed before the caller is woken.
                                        // notifyRequest removes the matched entry, and clearMap
                                        // then fails any other waiters unless this is a status
                                        // response.
                                        this.writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                        notifyRequest(ri, receivedString);
                                        clearMap(receivedString);
                                    } else if (ishaveToSentACK(receivedString)) {
                                        LOG.info(logKey + "######### Duplicate Response received #########");

                                        LOG.info(logKey + "Response received : " + receivedString);

                                        this.writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                        clearMap(receivedString);
                                    } else {
                                        LOG.info(logKey + "######### Received Different Response #########  " + Json);
                                        LOG.info(logKey + "Sending NAK to CCT" + "<<STX>>{\"NAK\":{}}<<ETX>>");
                                        this.writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                        nakCounter++;

                                        if (nakCounter == 4) {
                                            this.clearMap(receivedString);
                                        }

                                    }
                                } else if (ishaveToSentACK(receivedString)) {
                                    LOG.info(logKey + "######### Duplicate Response received #########");

                                    LOG.info(logKey + "Response received : " + receivedString);

                                    this.writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                    clearMap(receivedString);
                                } else {
                                    LOG.info(logKey + "######### Response received after TimedOut #########  " + Json);
                                    LOG.info(logKey + "ADKPEDManager Sending NAK :: " + "<<STX>>{\"NAK\":{}}<<ETX>>");
                                    this.writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                }

                            }
                        }

                    }
                    // Reached when the inner loop ends because isCCTConnected went false; the
                    // outer loop then rebinds.
                    LOG.error(logKey + "Socketinfo : @ Socket                     :  Reset Reading");

                } catch (SocketTimeoutException e) {
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : Data read timeout on socket     : " + e.getMessage());
                    isCCTConnected = isExceptionOccure;
                    this.closeStream();
                    socket = null;
                    closeServerSocket();
                } catch (SocketException ex) {
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : on socket                       : " + ex.getMessage());
                    isCCTConnected = isExceptionOccure;

                    this.closeStream();
                    socket = null;
                    closeServerSocket();
                } catch (Exception e) {
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : Exception on socket             : " + e.getMessage());
                    isCCTConnected = isExceptionOccure;

                    this.closeStream();
                    closeServerSocket();
                }


            }
        } catch (Exception e) {
            // Exceptions thrown out of the inner handlers end the loop and, with it, run().
            LOG.error(logKey + "Socketinfo : Unable to bind to port " + this.serverSocket.getLocalPort() + " : " + e);
        }

    }


}
