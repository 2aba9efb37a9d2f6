/*
 * Runs one lane's TCP server for a CCT terminal: it binds a port, accepts a single connection at a
 * time, and exchanges text frames wrapped in <<STX>> and <<ETX>> markers. Caller threads stage a
 * request with setCctRequest and a monitor with setmObject, usually after a synchronized check
 * method has confirmed a fresh heartbeat and an idle requestMap. The run loop writes the staged
 * request only when a plain heartbeat arrives, records it in requestMap under the type parsed by
 * requestType, and starts a CCTTimeOutHandler. Reply chunks build up in incompleteResponseChunk
 * until one with a pending type and <<ETX>> is ACKed, stored in cctResponse and signalled through
 * notify. NAK, reboot, duplicate and timeout paths reset state through clearMap,
 * handleMaxNakRetries and notifyAllRequests.
 */
package com.dorterio.aesdk.managers;

import android.icu.text.SimpleDateFormat;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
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
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited TimerTask run method holds the connection loop, so one scheduled run keeps the
 * thread blocked in accept and read until releaseSocket clears isListening.
 */
public class EnterprisePEDManager extends TimerTask implements IntrManager {
    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager(EnterprisePEDManager.class.getSimpleName());
    /**
     * Collects inbound text across reads until a frame is complete; it is emptied after delivery,
     * on timeout, on a rejected response and after each log file packet.
     */
    private final StringBuffer incompleteResponseChunk = new StringBuffer();
    /**
     * Holds the FileData of the current FILEDOWNLOADER packet and is emptied once that packet has
     * been answered.
     */
    private final StringBuffer logFileOfPED = new StringBuffer();
    /**
     * Socket number padded to two digits; it is used only to build logKey.
     */
    private final String lane;
    /**
     * Read timeout in milliseconds, set to 2000 on every accepted connection.
     */
    private int SoTimeout = 0;
    /**
     * A null value tells the run loop to bind a fresh ServerSocket on its next pass;
     * closeServerSocket and releaseSocket set it to null.
     */
    private ServerSocket serverSocket = null;
    /**
     * Listening port, computed in the constructor as the configured base port plus the socket
     * number.
     */
    private int cctId = Constants.BASE_PORT_VALUE;
    private String posId = "";
    /**
     * Prefix added to every log line so that lines from different lanes can be told apart.
     */
    private String logKey = "~ ";
    /**
     * The value "<<ALIVE>>" means no request is staged; any other text is written on the next
     * plain heartbeat and then reset to "<<ALIVE>>". It is volatile because callers set it while
     * the run thread reads it.
     */
    private volatile String cctRequest = "<<ALIVE>>";
    /**
     * The single shared reply slot that woken callers read through getCctResponse; it holds either
     * a real reply or the text from getNakResponse.
     */
    private volatile String cctResponse = "";
    /**
     * Reason text from the latest check method; each check first resets it to "".
     */
    private volatile String errorResponse = "";
    private Socket socket = null;
    /**
     * Monitor object staged by a caller; it is copied into the RequestInformation at send time,
     * and notify on it wakes the caller.
     */
    private Object mObject = null;
    /**
     * True while the inner read loop runs for the current connection; the check methods read it to
     * decide whether the PED is reachable.
     */
    private boolean isCCTConnected = false;
    /**
     * Controls the outer loop in run; only releaseSocket clears it.
     */
    private volatile boolean isListening = true;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Handler created for the most recently sent request; each map entry also keeps its own
     * handler so it can be stopped later.
     */
    private CCTTimeOutHandler cctTimeOutHandler = null;
    /**
     * Pending requests keyed by type, for example "Trans". checkConnectivityStatus also puts empty
     * entries here to reserve a key, and any entry makes the PED count as busy.
     */
    private ConcurrentHashMap<String, RequestInformation> requestMap = null;
    /**
     * Counts resends after a plain NAK frame; three resends are allowed before clearMap runs.
     */
    private int counter = 0;
    private String responseReader = "";
    /**
     * Set when the first chunk without <<ETX>> arrives. If no request is staged at the next plain
     * heartbeat, a <<CANCEL>> is sent and the buffer is dropped.
     */
    private boolean wasLastTransResponseIncomplet = false;
    /**
     * When nonzero, later chunks without <<ETX>> are appended and passed to checkCompletedResponse
     * instead of starting a new buffer.
     */
    private int incompleteResponseReaderCount = 0;
    /**
     * Text between "}&ThreadID=" and "<<ETX>>" in the last delivered response; ishaveToSentACK
     * compares incoming frames with it to spot resends.
     */
    private String lastResponseThreadid = "";
    /**
     * While true, checkConnectivityStatus refuses new requests with "LOG DOWNLOADING IN PROGRESS".
     */
    private boolean isPEDLogFileDownloading = false;
    /**
     * Last logged inbound text; an identical message (case ignored) is not logged again.
     */
    private String lastMsg = "";
    /**
     * Time of the last heartbeat of any kind; the check methods require it to be less than 2000 ms
     * old.
     */
    private volatile long lastHbTime = 0;
    /**
     * Copy of the last request written, kept so that a heartbeat showing ScrnID=0000 or
     * ScrnID=0001 can trigger a resend; clearRetryBuffer empties it.
     */
    private String lastWrittenRequest = "";
    /**
     * Number of times lastWrittenRequest has been written since the last clearRetryBuffer; resends
     * stop once it reaches 3.
     */
    private int lastReqCounter = 0;
    private volatile long lastReqTime = 0;
    /**
     * Reads since the ServerSocket was last rebuilt; it is logged and reset to zero each time the
     * socket is rebound.
     */
    private int msgCounter = 0;
    private volatile long lastresponseTime = 0;

    /**
     * Only stores settings; the ServerSocket is not opened here. For example, socketNo 3 gives
     * port base+3, lane "03" and a logKey of the form "[P~<posId>~L~03~<port>] ".
     */
    public EnterprisePEDManager(String posId, int socketNo) {
        this.posId = posId;
        this.cctId = EcommConfiguration.getBasePort() + socketNo;
        // Pads one-digit numbers, so 7 becomes "07" while 12 stays "12".
        if (socketNo < 10) {
            this.lane = "0" + socketNo;
        } else {
            this.lane = String.valueOf(socketNo);
        }

        logKey = "[P~" + this.posId + "~L~" + this.lane + "~" + cctId + "] ";

        requestMap = new ConcurrentHashMap<>();
        signatureReader = new StringBuffer();
    }

    public int getIncompleteResponseReaderCount() {
        return incompleteResponseReaderCount;
    }

    /**
     * Callers can reset the count; a nonzero value changes how run routes later chunks that lack
     * <<ETX>>.
     */
    public void setIncompleteResponseReaderCount(int incompleteResponseReaderCount) {
        this.incompleteResponseReaderCount = incompleteResponseReaderCount;
    }

    /**
     * Static, so the flag is shared by every lane instance. An IDLE_DATA heartbeat whose "400.13"
     * value is "02" sets it, and any plain heartbeat clears it. The check methods report it once
     * and then clear it.
     */
    private static volatile boolean ischipinserted = false;

    /**
     * Binds the ServerSocket to cctId, so run can log its port before entering the loop. Returns
     * false and logs the message if binding fails, for example when the port is already in use.
     */
    @Override
    public boolean createPEDSocket() {
        LOG.info(logKey.concat("Inside createPEDSocket "));
        try {
            LOG.info(logKey.concat("######### ServerSocket created - First Time #########"));
            serverSocket = new ServerSocket(cctId);
            return true;
        } catch (Exception ex) {
            LOG.error(logKey.concat("Exception @ createPEDSocket : ") + ex.getMessage());
        }
        return false;
    }

    /**
     * Formats epoch milliseconds as HH:mm:ss,SSS in the device time zone. It returns "" for 0,
     * which is the value of lastresponseTime before any read, and "" if formatting throws.
     */
    private String getTimestamp(long timestampInString) {
        String timeStamp = "";
        if (timestampInString != 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,SSS");
                Date resultdate = new Date(timestampInString);
                timeStamp = sdf.format(resultdate);
            } catch (Exception ignored) {
            }
        }

        return timeStamp;
    }

    /**
     * Connection loop. Each pass of the outer loop obtains a connected socket; the inner loop then
     * reads one chunk at a time and picks the first matching branch, so the order of the branches
     * below matters. Any socket exception ends the current connection and the next pass starts
     * again.
     */
    @Override
    public void run() {
        String dataFromCCT = "";

        // This line runs before any try block and reads serverSocket, so createPEDSocket must have
        // succeeded before the task starts.
        LOG.info(logKey.concat("Socketinfo : Accepting Socket Connections from CCT on port: ").concat(String.valueOf(serverSocket.getLocalPort())));

        try {
            // Three cases follow: no ServerSocket (rebind, then accept), a ServerSocket but no
            // client (accept), or an old client still set (close it, then accept again).
            while (isListening) {
                try {
                    //Create Server Socket
                    if (serverSocket == null) {
                        LOG.info(logKey.concat("Socketinfo : Last Connectivity info : Total Message Received : ") + msgCounter + " : " + "last Message Received @: " + getTimestamp(lastresponseTime));
                        // The counter covers only the connection that just ended, so it is logged
                        // and then restarted.
                        msgCounter = 0;
                        LOG.info(logKey.concat("Socketinfo : ######### ServerSocket Created #########"));
                        serverSocket = new ServerSocket(cctId);
                        LOG.info(logKey.concat("Socketinfo : Server is listening on port  : ").concat(String.valueOf(cctId)));
                        socket = serverSocket.accept();
                        LOG.info(logKey.concat("Socketinfo : CCT Connected on port      : ").concat(String.valueOf(cctId)).concat(" | ").concat(Utils.getFormatedIp(socket.getInetAddress())));
                    } else if (socket == null) {
                        LOG.info(logKey.concat("Socketinfo : Server is listening on port  : ").concat(String.valueOf(cctId)));
                        socket = serverSocket.accept();
                        LOG.info(logKey.concat("Socketinfo : CCT Connected on port      : ").concat(String.valueOf(cctId)).concat(" | ").concat(Utils.getFormatedIp(socket.getInetAddress())));
                    } else {
                        closeStream();
                        closeSocket();
                        LOG.info(logKey.concat("Socketinfo : Server is listening on port  : ").concat(String.valueOf(cctId)));
                        socket = serverSocket.accept();
                        LOG.info(logKey.concat("Socketinfo : CCT Connected on port      : ").concat(String.valueOf(cctId)).concat(" | ").concat(Utils.getFormatedIp(socket.getInetAddress())));

                    }

                    // If nothing arrives for 2 s, read throws SocketTimeoutException and the catch
                    // below drops the connection and the ServerSocket. The CCT must therefore send
                    // heartbeats faster than that to stay connected.
                    SoTimeout = 2000;
                    socket.setSoTimeout(SoTimeout);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    isCCTConnected = true;

                    while (isCCTConnected) {

                        // A new 32000-byte buffer is used for each read; longer frames arrive over
                        // several reads and are joined in incompleteResponseChunk.
                        byte[] messageByte = new byte[32000];
                        // Blocks until data arrives, the stream ends (returns -1) or the 2 s
                        // timeout expires.
                        int bytesRead = inputStream.read(messageByte);
                        lastresponseTime = System.currentTimeMillis();
                        msgCounter++;

                        // Only reads that returned bytes are processed; end of stream falls
                        // through to the else branch at the bottom of this loop.
                        if (!StringUtils.isBlank(new String(messageByte)) && bytesRead > 0) {

                            // Decodes only the bytes actually read and trims surrounding
                            // whitespace, so exact-match comparisons such as the ACK frame still
                            // work after trailing line breaks.
                            final String returnMessage = new String(messageByte, 0, bytesRead).trim();
                            // Logs a message only when it differs from the previous one, and masks
                            // messages that carry &TxnDetails through logMask.
                            if (!returnMessage.equalsIgnoreCase(lastMsg)) {
                                LOG.info(logKey.concat("CCT TO ADSDK :: ").concat(returnMessage.contains("&TxnDetails") ? EcommConfiguration.logMask(returnMessage, false, logKey) : returnMessage));
                                lastMsg = returnMessage;
                            }


                            dataFromCCT = returnMessage;
                            // When one read holds several frames, only one is kept. For
                            // "<<STX>>A<<ETX>><<STX>>B<<ETX>>" the split gives ["", "A<<ETX>>",
                            // "B<<ETX>>"]; its length 3 is over 2 and the last part has <<ETX>>,
                            // so "<<STX>>B<<ETX>>" is kept. A single frame splits into two parts
                            // and stays unchanged.
                            if (dataFromCCT.contains("<<STX>>")) {
                                String responseArray[] = dataFromCCT.split("<<STX>>");
                                if (responseArray.length > 2) {
                                    if (responseArray[(responseArray.length - 1)].contains("<<ETX>>")) {
                                        System.out.println(responseArray.length + " Multiple STX found       : " + dataFromCCT);
                                        dataFromCCT = "<<STX>>" + responseArray[(responseArray.length - 1)];
                                        System.out.println("Trimmed response         : " + dataFromCCT);
                                    } else {
                                        System.out.println(responseArray.length + " Multiple STX found       : " + dataFromCCT);
                                        // The last part has no <<ETX>> yet, so the last complete
                                        // part is kept instead. For example,
                                        // "...<<STX>>B<<ETX>><<STX>>C" keeps "<<STX>>B<<ETX>>".
                                        dataFromCCT = "<<STX>>" + responseArray[(responseArray.length - 2)];
                                        System.out.println("Trimmed response         : " + dataFromCCT);
                                    }
                                }
                            }


                            // Any heartbeat variant refreshes lastHbTime, even when a later branch
                            // handles the message.
                            if (dataFromCCT.contains("<<STX>><<HeartBeat>>")
                                    || dataFromCCT.contains("<<HeartBeat_PinPad_Rebooted")
                                    || dataFromCCT.contains("<<HeartBeat>>")
                                    || dataFromCCT.contains("<<STX>><<HeartBeat_PED_Rebooted")) {
                                lastHbTime = System.currentTimeMillis();
                            }

                            // A reboot heartbeat means any pending work was lost on the device. A
                            // pending "Trans" entry gets a CANCEL, otherwise an ALIVE is sent, and
                            // then clearMap wakes all waiters with the NAK reply and empties the
                            // map.
                            if (dataFromCCT.contains("<<HeartBeat_PinPad_Rebooted") || dataFromCCT.contains("<<STX>><<HeartBeat_PED_Rebooted")) {
                                if (requestMap.size() > 0) {
                                    LOG.info(logKey.concat("######### PIN PAD REBOOTED While Processing Requests #########"));
                                    if (requestMap.get("Trans") != null) {
                                        LOG.info(logKey.concat("PIN PAD REBOOTED While Processing Transaction"));
                                        writeToSocket("<<STX>><<CANCEL>><<ETX>>");
                                        LOG.info(logKey.concat("Cancel Packet Sent"));
                                    } else {
                                        writeToSocket("<<STX>><<ALIVE>><<ETX>>");
                                        LOG.info(logKey.concat("Alive Packet Sent"));
                                    }
                                    clearMap(dataFromCCT);
                                } else {
                                    // Nothing was pending, so the reboot only needs an ALIVE
                                    // reply.
                                    LOG.info(logKey.concat("######### PIN PAD REBOOTED #########"));
                                    writeToSocket("<<STX>><<ALIVE>><<ETX>>");
                                }


                            } else if (dataFromCCT != null && (dataFromCCT.startsWith("<<STX>><<HeartBeat>>")
                                    || "<<HeartBeat>>".equalsIgnoreCase(dataFromCCT))
                                    && !dataFromCCT.contains("IDLE_DATA")) {

                                // Only a plain heartbeat without IDLE_DATA reaches this branch. It
                                // is the only place a staged request is written, so outgoing
                                // requests are paced by heartbeats, and each heartbeat gets
                                // exactly one reply.
                                ischipinserted = false;
                                // Resend path: nothing new is staged, an earlier write has not
                                // been ACKed (which would have run clearRetryBuffer), and the
                                // screen id is 0000 or 0001.
                                if (cctRequest.equalsIgnoreCase("<<ALIVE>>")
                                        && !lastWrittenRequest.isEmpty() && (
                                        dataFromCCT.contains("ScrnID=0000") || dataFromCCT.contains("ScrnID=0001"))) {
                                    // Only logged; the resend decision below uses the counter, not
                                    // this time difference.
                                    long reqTimeDiff = System.currentTimeMillis() - lastReqTime;
                                    LOG.info(logKey.concat(" HB :: " + dataFromCCT));
                                    LOG.info(logKey.concat("lastReqTime diff :: ") + reqTimeDiff);
                                    // The first send leaves lastReqCounter at 1. Retries then
                                    // write at 1 and 2, giving two resends; at 3 the retry buffer
                                    // is cleared. The continue skips the ALIVE reply for this
                                    // heartbeat.
                                    if (lastReqCounter < 3) {
                                        LOG.info(logKey.concat("######### Request Written - Again #########"));
                                        lastReqCounter++;
                                        writeToSocket(lastWrittenRequest);
                                        continue;
                                    }
                                    clearRetryBuffer();
                                    continue;
                                }

                                // Sends the staged request. If checkConnectivityStatus already
                                // reserved the same key, that entry is reused and filled in;
                                // otherwise a new one is created.
                                if (!cctRequest.equalsIgnoreCase("<<ALIVE>>")) {
                                    // The map key comes from the request text, for example
                                    // "<TransRequest>" gives "Trans". The reply must parse to the
                                    // same key through responseType to be delivered.
                                    String requestTypeSent = requestType(cctRequest);
                                    RequestInformation requestInfo = requestMap.get(requestTypeSent);
                                    writeToSocket(cctRequest);
                                    lastReqCounter++;
                                    lastWrittenRequest = cctRequest;
                                    lastReqTime = System.currentTimeMillis();
                                    // Covers callers that staged a request without reserving a key
                                    // first.
                                    if (requestInfo == null) {
                                        requestInfo = new RequestInformation();
                                    }
                                    // A new handler is started for every send. It is stored in the
                                    // entry so isTimedOut, notifyRequest and notifyAllRequests can
                                    // check and stop it.
                                    cctTimeOutHandler = new CCTTimeOutHandler(this, logKey, requestTypeSent);
                                    cctTimeOutHandler.startResponseTimer();
                                    requestInfo.setObject(mObject);
                                    requestInfo.setTimeOutHandler(cctTimeOutHandler);
                                    requestInfo.setRequestSendType(requestTypeSent);
                                    requestInfo.setRequestToMaintain(cctRequest);
                                    // Synchronized on this, like the check methods that also put
                                    // into the map, so a reservation and a send cannot interleave.
                                    synchronized (this) {
                                    	requestMap.put(requestTypeSent, requestInfo);
                                    	LOG.info(logKey.concat("Request MAP ::") + requestMap);
                                    }
                                    // Clears the staged request so the same request is not written
                                    // again on the next heartbeat.
                                    cctRequest = "<<ALIVE>>";
                                    LOG.info(logKey.concat("######### Request sent to CCT #########"));

                                } else {
                                    // A partial response was left with no request staged. A bare
                                    // <<CANCEL>> is sent, waiters are released through clearMap,
                                    // and the partial buffer is dropped.
                                    if (wasLastTransResponseIncomplet) {
                                        LOG.info(logKey.concat("Sending the cancel packet <<CANCEL>> for the previously received incomplete response"));
                                        writeToSocket("<<CANCEL>>");
                                        clearMap(dataFromCCT);
                                        incompleteResponseReaderCount = 0;
                                        wasLastTransResponseIncomplet = false;
                                        incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                        LOG.info(logKey.concat("Obliterating the incomplete response buffer 5"));

                                    } else if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport()) && StringUtils.equalsIgnoreCase(EcommConfiguration.getMasterSlaveSupport(), "Y") && EcommConfiguration.getMasterSlaveFlag() == 2) {
                                        // The master-slave setting must be "Y" and the flag must
                                        // be 2; only then does the lane reply with SEC_ALIVE
                                        // instead of ALIVE.
                                        writeToSocket("<<STX>><<SEC_ALIVE>><<ETX>>");
                                    } else {
                                        writeToSocket("<<STX>><<ALIVE>><<ETX>>");
                                    }

                                }

                            } else if (dataFromCCT.contains("<<STX>><<SYNCSLAVE>><<ETX>>")) {

                                // The sync request is answered directly with the JSON returned by
                                // InstallationUtils.serialiseJSON; no map entry is involved.
                                LOG.info(logKey.concat("Dual BO Sync slave is ").concat(dataFromCCT));
                                LOG.info(logKey.concat("Data Write to SOCKET Having IP is ").concat(String.valueOf(serverSocket.getInetAddress())));

                                writeToSocket(InstallationUtils.serialiseJSON());

                            } else if (dataFromCCT != null && dataFromCCT.contains("<<STX>><<HeartBeat>>") && dataFromCCT.contains("IDLE_DATA")) {
                                // Extracts the JSON between the IDLE_DATA tags. If the tag or the
                                // "400.13" key is missing, this throws and the general catch below
                                // drops the connection.
                                String jsonPayloadFromHb = StringUtils.substringBetween(dataFromCCT, "<IDLE_DATA>", "</IDLE_DATA>");
                                JSONObject obj = new JSONObject(jsonPayloadFromHb);
                                if (obj.getString("400.13").equalsIgnoreCase("02")) {
                                    ischipinserted = true;
                                }
                                // IDLE_DATA heartbeats are always answered with a plain ALIVE,
                                // even when a request is staged.
                                writeToSocket("<<STX>><<ALIVE>><<ETX>>");
                            } else if ("<<STX>><<ACK>><<ETX>>".equalsIgnoreCase(dataFromCCT)
                                    || dataFromCCT.contains("<<STX>><<ACK>><<ETX>>")) {
                                // Matches an ACK inside a longer read as well as an exact ACK
                                // frame.
                                LOG.info(logKey.concat("######### Received ACK #########"));
                                // The CCT accepted the last write, so the heartbeat-driven resend
                                // stops.
                                clearRetryBuffer();
                            } else if ("<<STX>><<NAK>><<ETX>>".equalsIgnoreCase(dataFromCCT)) {
                                // Unlike ACK, only an exact NAK frame reaches this branch.
                                LOG.info(logKey.concat("######### Received NAK #########"));
                                clearRetryBuffer();
                                // Resends only when one or two requests are pending and no partial
                                // response is being assembled; otherwise the NAK is answered with
                                // ALIVE.
                                if (requestMap.size() != 0 && !wasLastTransResponseIncomplet) {
                                    if (requestMap.size() == 1 || requestMap.size() == 2) {
                                        String requestToCct = "";
                                        // Picks the text of a non-ByPass entry; if more than one
                                        // qualifies, the last one iterated wins.
                                        for (Map.Entry<String, RequestInformation> entry : requestMap.entrySet()) {
                                            String singleRequestType = entry.getKey();
                                            RequestInformation requestInfo = entry.getValue();
                                            if (!singleRequestType.contains("ByPass")) {
                                            	requestToCct = requestInfo.getRequestToMaintain(); 
                                            }
                                        }
                                        // counter values 0, 1 and 2 allow three resends; the
                                        // fourth NAK resets counter and runs clearMap.
                                        if (counter < 3) {
                                            writeToSocket(requestToCct);
                                            counter++;
                                            LOG.info(logKey.concat("CCT NOT received the request for ").concat(String.valueOf(counter)).concat(" time Sending again request to CCT ##### ") + requestToCct);
                                        } else {
                                            counter = 0;
                                            clearMap(dataFromCCT);
                                        }
                                    }

                                } else {
                                    
                                    // With nothing to resend, the NAK is answered like a
                                    // heartbeat.
                                    writeToSocket("<<STX>><<ALIVE>><<ETX>>");

                                }

                            } else if (dataFromCCT != null && !dataFromCCT.isEmpty() && !dataFromCCT.contains("<<ETX>>")) {

                                // This branch receives chunks without <<ETX>>, meaning part of a
                                // frame.
                                String signResponseType = "";
                                // The type sits between "&SignatureType=" and "&SignatureData=";
                                // defaultString turns a missing value into "".
                                if (dataFromCCT.contains("<SignatureResponse>")) {
                                    signResponseType = StringUtils.defaultString(StringUtils.substringBetween(dataFromCCT, "&SignatureType=", "&SignatureData="));
                                    LOG.info(logKey.concat("signResponseType").concat(signResponseType));
                                }

                                // A type "02" signature chunk arriving without <<ETX>> is NAKed
                                // instead of buffered.
                                if (dataFromCCT.contains("<SignatureResponse>") && signResponseType.equalsIgnoreCase("02")) {

                                    LOG.info(logKey.concat("Received the incomplete SIGNATURE CHUNK"));
                                    writeToSocket("<<STX>><<NAK>><<ETX>>");
                                    // nakCounter is shared with the other NAK paths and is reset
                                    // only inside clearMap; here the third count triggers
                                    // clearMap.
                                    nakCounter++;
                                    if (nakCounter == 3) {
                                        clearMap(dataFromCCT);
                                    }
                                } else if (incompleteResponseReaderCount != 0) {
                                    // A continuation chunk is appended and then tested for
                                    // completion.
                                    LOG.info(logKey.concat("Received Reponse chunk is INCOMPLETE and appending the incomplete chunk as :: ").concat(EcommConfiguration.logMask(dataFromCCT, false, logKey)));
                                    incompleteResponseChunk.append(dataFromCCT);
                                    boolean isCompleted = checkCompletedResponse(incompleteResponseChunk, dataFromCCT);
                                    if (isCompleted) {
                                        LOG.info(logKey.concat("######### After appending all the chunks found the response is completed and processed #########"));
                                    }
                                } else {
                                    // First partial chunk: starts the buffer and marks the
                                    // response as incomplete.
                                    LOG.info(logKey.concat("Received Reponse is INCOMPLETE as :: ").concat(EcommConfiguration.logMask(dataFromCCT, false, logKey)));
                                    LOG.info(logKey.concat("Appending the incomplete chunk in response buffer"));
                                    incompleteResponseChunk.append(dataFromCCT);
                                    // Moves the count off zero, so the next chunk without <<ETX>>
                                    // takes the continuation branch above.
                                    incompleteResponseReaderCount++;
                                    wasLastTransResponseIncomplet = true;
                                    LOG.info(logKey.concat("incompleteResponseReaderCount").concat(String.valueOf(incompleteResponseReaderCount)));

                                }
                            } else if (dataFromCCT.contains("FILEDOWNLOADER")) {
                                // FILEDOWNLOADER frames are parsed from the buffer, so any earlier
                                // partial text stays in front of the packet.
                                incompleteResponseChunk.append(dataFromCCT);
                                LOG.info(logKey.concat("::: Preparing LOG file retrieval process :::"));
                                LOG.info(logKey.concat("Filedownloader request received getting LOGS from PED :: ").concat(String.valueOf(incompleteResponseChunk)));
                                isPEDLogFileDownloading = true;
                                // If any field marker is missing, parsing throws and the general
                                // catch in run drops the connection.
                                JSONObject logFileData = getCCTLogData(incompleteResponseChunk.toString());
                                logFileOfPED.append(logFileData.getString("fileData"));
                                LOG.info(logKey.concat("Appending the PED Log file data to buffer :: ").concat(logFileData.getString("fileData")));
                                // These values are only logged here; WritePEDLogTask receives the
                                // whole parsed object.
                                String fileSize = logFileData.getString("fileSize");
                                String fileOffset = logFileData.getString("fileOffset");
                                String packetSize = logFileData.getString("packetSize");
                                LOG.info(logKey.concat("fileSize Vs fileOffset = ").concat(fileSize).concat(" : ").concat(fileOffset));
                                LOG.info(logKey.concat("fileSize Vs packetSize = ").concat(fileSize).concat(" : ").concat(packetSize));
                                // Write the collected PED log data before answering
                                WritePEDLogTask writePEDLogTask = new WritePEDLogTask(logFileOfPED.toString(), logFileData, logKey);
                                // The flag is static and is reset before each packet so an earlier
                                // success is not reported again.
                                WritePEDLogTask.isWritten = false;
                                // Calling run directly executes the write on this thread, so
                                // isWritten is final when it is read on the next line.
                                writePEDLogTask.run();
                                // Answers "00" if the write succeeded and "06" if it did not.
                                String response = getFileDownloaderResponse(WritePEDLogTask.isWritten);
                                writeToSocket(response);
                                isPEDLogFileDownloading = false;
                                // Every packet is answered and its buffers are dropped, so each
                                // FILEDOWNLOADER frame is handled on its own.
                                logFileOfPED.delete(0, logFileOfPED.length());
                                incompleteResponseReaderCount = 0;
                                wasLastTransResponseIncomplet = false;
                                incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                LOG.info(logKey.concat("Obliterating the incomplete response buffer 6"));
                                LOG.info(logKey.concat("::: Log file retrieval process completed :::"));
                            } else if (dataFromCCT.contains("</GetInstallStatusRequest>") && dataFromCCT.contains("<<ETX>>")) {

                                // Handled before the generic response path, so these frames never
                                // need a requestMap entry.
                                LOG.info(logKey.concat("PedResponse is ").concat(dataFromCCT));
                                // The frame is ACKed first and the computed state is sent as a
                                // separate write afterwards.
                                writeToSocket("<<STX>><<ACK>><<ETX>>");

                                // Sets matrix entries 1, 2, 3, 5 and 6 to "2" before the status
                                // reply is built.
                                InstallationUtils.updateMatrix(1, "2");
                                InstallationUtils.updateMatrix(2, "2");
                                InstallationUtils.updateMatrix(3, "2");
                                InstallationUtils.updateMatrix(5, "2");
                                InstallationUtils.updateMatrix(6, "2");
                                // The reply includes the connection's local port, which is the
                                // lane's cctId.
                                String requestState = Utils.getInstallStatusResponse(dataFromCCT, socket.getLocalPort());
                                writeToSocket(requestState);

                            } else if (dataFromCCT.contains("UpdateInstallStatusRequest") && dataFromCCT.contains("<<ETX>>")) {

                                // The request is ACKed first; the reply built by Utils follows as
                                // a second write.
                                LOG.info(logKey.concat("PedResponse is ").concat(dataFromCCT));
                                writeToSocket("<<STX>><<ACK>><<ETX>>");
                                LOG.info(logKey.concat("UpdateInstallStatusRequest  is ").concat(dataFromCCT));

                                String response = Utils.updateInstallStatusResponse(dataFromCCT);

                                writeToSocket(response);

                            } else {
                                // Keep only the part received before a trailing heartbeat
                                if (!dataFromCCT.contains("<<STX>><<HeartBeat>>")
                                        && !dataFromCCT.contains("<<HeartBeat_PinPad_Rebooted")
                                        && !dataFromCCT.contains("<<STX>><<HeartBeat_PED_Rebooted")) {
                                    // The earlier reboot branch already handles both reboot
                                    // markers, so in practice only a trailing
                                    // "<<STX>><<HeartBeat>>" reaches the substring call below.
                                    incompleteResponseChunk.append(dataFromCCT);
                                } else {
                                    // For "...&ThreadID=7<<ETX>><<STX>><<HeartBeat>>..." only the
                                    // text up to "<<ETX>>" is kept.
                                    incompleteResponseChunk.append(dataFromCCT.substring(0, dataFromCCT.indexOf("<<STX>><<HeartBeat")));
                                }

                                // Snapshot taken before isTimedOut runs, because that call can
                                // empty the buffer; it is restored below for CloseTransaction.
                                String chunk = incompleteResponseChunk.toString();
                                String signatureResponseType = "";
                                // Stays true for anything that is not a transaction response, so
                                // only those responses are checked for timeout.
                                boolean isResponseNotTimedOut = true;


                                if (incompleteResponseChunk.toString().contains("TxnDetails=<TransResponse>"))
                                {
                                    // isTimedOut cancels and removes every expired entry and
                                    // returns true only when the map is then empty. "Not timed
                                    // out" therefore means some request is still pending.
                                    isResponseNotTimedOut = !isTimedOut();
                                } else {
                                    LOG.info(logKey.concat("@isTimedOut"));
                                }

                                // Otherwise the frame is either a duplicate to ACK or a late reply
                                // to NAK.
                                if (isResponseNotTimedOut) {

                                    if (dataFromCCT.contains("SignatureResponse")) {
                                        // The value 15 is the length of "&SignatureType="; the
                                        // type is the text between that marker and
                                        // "&SignatureData=".
                                        signatureResponseType = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&SignatureType=") + 15, incompleteResponseChunk.indexOf("&SignatureData="));
                                        // When NextPacket is not "N", checkSignatureResponse has
                                        // already stored this packet's data. The chunk is ACKed
                                        // and reading continues without delivering anything.
                                        if (signatureResponseType.equalsIgnoreCase("02") && checkSignatureResponse(dataFromCCT) ) {
                                            writeToSocket("<<STX>><<ACK>><<ETX>>");
                                            LOG.info(logKey.concat("Reading next signature Chunk"));
                                            continue;
                                        }

                                    }
                                    // Puts the snapshot back into the emptied buffer only when a
                                    // CloseTransaction entry is pending.
                                    if (requestMap.containsKey("CloseTransaction") && incompleteResponseChunk.toString().isEmpty()) {
                                        incompleteResponseChunk.append(chunk);
                                    }
                                    // A reply is delivered only if its parsed type matches a
                                    // pending key and the buffer holds <<ETX>>.
                                    String responseType = responseType(incompleteResponseChunk.toString());
                                    RequestInformation requestInfo = requestMap.get(responseType);
                                    if (requestInfo != null && incompleteResponseChunk.toString().contains("<<ETX>>")) {
                                        LOG.info(logKey.concat("######### Received Proper Response #########"));
                                        // For GetSCPDetails the code and text are only logged. The
                                        // value 14 is the length of both "&ResponseCode=" and
                                        // "&ResponseText="; a parse failure is logged and leaves
                                        // both empty.
                                        if (responseType.equalsIgnoreCase("GetSCPDetails")) {
                                            String responseCode = "";
                                            String responseText = "";
                                            try {
                                                responseCode = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseCode=") + 14, incompleteResponseChunk.indexOf("&ResponseText="));
                                                responseText = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseText=") + 14, incompleteResponseChunk.indexOf("&ThreadID="));
                                            } catch (Exception ex) {
                                                LOG.info("Exception : " + ex.getMessage());
                                            }
                                            LOG.info(logKey.concat("@ClientThread Received GetSCPDetails Response : ").concat(responseCode).concat("::").concat(responseText));
                                        } else if (responseType.equalsIgnoreCase("Signature") && signatureResponseType.equalsIgnoreCase("02")) {
                                            // Rebuilds the reply around the joined signature data.
                                            // With a last chunk of
                                            // "X&SignatureData=abc&ResponseCode=00...", the buffer
                                            // becomes "X&SignatureData=" + every stored segment +
                                            // "&ResponseCode=00...".
                                            LOG.info(logKey.concat("building response for signature"));
                                            String response2PrevString = dataFromCCT.substring(0, dataFromCCT.indexOf("&SignatureData=") + 15);
                                            String response2Poststring = dataFromCCT.substring(dataFromCCT.indexOf("&ResponseCode="));
                                            // signatureReader already holds this final packet's
                                            // data, because checkSignatureResponse appends it
                                            // before returning false.
                                            incompleteResponseChunk.replace(0, incompleteResponseChunk.length(), response2PrevString + signatureReader.toString() + response2Poststring);
                                            LOG.info(logKey.concat("@ClientThread Received Signature Response Successfully"));
                                            // Starts a new segment buffer so the next signature
                                            // does not include this one's data.
                                            signatureReader = new StringBuffer();
                                        } else if (dataFromCCT.contains("<SignatureResponse>")) {
                                            // A signature reply that is not type "02" is delivered
                                            // as received.
                                            LOG.info(logKey.concat("CCT Response :: ").concat(dataFromCCT));
                                            LOG.info(logKey.concat("@ClientThread Received Proper Signature Response : "));
                                        } else {
                                            LOG.info(logKey.concat("Received final chunk and appending to response buffer :: ").concat(EcommConfiguration.logMask(dataFromCCT, false, logKey)));
                                            LOG.info(logKey.concat("@ClientThread Received Response : ").concat(EcommConfiguration.logMask(incompleteResponseChunk.toString(), false, logKey)));
                                        }
                                        System.out.println("Save Last Thread ID");

                                        // The value 11 is the length of "}&ThreadID=". For
                                        // "...}&ThreadID=42<<ETX>>", lastResponseThreadid becomes
                                        // "42".
                                        String completeResponse = incompleteResponseChunk.toString();
                                        if (completeResponse.contains("}&ThreadID=")) {
                                            lastResponseThreadid = completeResponse.substring(completeResponse.indexOf("}&ThreadID=") + 11, completeResponse.indexOf("<<ETX>>"));
                                            LOG.info(logKey.concat("@ lastResponseThreadid : ") + lastResponseThreadid);
                                        }
                                        // Transaction replies are decrypted before delivery;
                                        // handleOnlyTransResponse does its own ACK or NAK, so the
                                        // continue skips the generic path.
                                        if (responseType.equalsIgnoreCase("Trans")) {
                                            handleOnlyTransResponse(dataFromCCT, requestInfo);
                                            continue;
                                        }
                                        // Clearing the incomplete-state fields first means the
                                        // next heartbeat will not send a CANCEL for this response.
                                        incompleteResponseReaderCount = 0;
                                        wasLastTransResponseIncomplet = false;
                                        writeToSocket("<<STX>><<ACK>><<ETX>>");
                                        // Wakes the waiting caller with the whole buffer;
                                        // notifyRequest also removes the entry and empties the
                                        // buffer.
                                        notifyRequest(requestInfo, incompleteResponseChunk.toString());
                                        // clearMap does nothing for status replies, so other
                                        // pending entries survive. Any other reply wakes every
                                        // remaining waiter with the NAK text and empties the map.
                                        if (dataFromCCT.contains("GetStatusResponse") || dataFromCCT.contains("GetSignatureStatusResponse")) {
                                            clearMap(dataFromCCT);
                                        } else {
                                            clearMap(incompleteResponseChunk.toString());
                                        }

                                        responseReader = "";

                                    } else {

                                        // No matching pending entry. If the thread id matches the
                                        // last delivered reply, the frame is a resend and is
                                        // ACKed; otherwise it is NAKed.
                                        if (ishaveToSentACK(incompleteResponseChunk.toString()) || ishaveToSentACK(dataFromCCT)) {
                                        	// Blanking the stored id means the same id is treated
                                        	// as a duplicate only once.
                                        	lastResponseThreadid = "";
                                            LOG.info(logKey.concat("######### Duplicate Response received #########"));
                                            LOG.info(logKey.concat("Response received : ").concat(dataFromCCT));
                                            writeToSocket("<<STX>><<ACK>><<ETX>>");
                                            clearMap(dataFromCCT);
                                        } else {
                                            LOG.info(logKey.concat("######### Received Different Response #########").concat(dataFromCCT));
                                            // The CCT gets a NAK and the buffer is dropped; the
                                            // fourth such NAK (shared nakCounter) runs clearMap.
                                            writeToSocket("<<STX>><<NAK>><<ETX>>");
                                            incompleteResponseReaderCount = 0;
                                            wasLastTransResponseIncomplet = false;
                                            incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                            nakCounter++;
                                            if (nakCounter == 4) {
                                                clearMap(dataFromCCT);
                                            }
                                        }
                                        // Skips the rest of the loop body so the next read starts
                                        // immediately.
                                        continue;
                                    }
                                } else {
                                    // The map is empty after the timeout purge: a repeated thread
                                    // id is ACKed, and anything else is NAKed and discarded.
                                    if (ishaveToSentACK(incompleteResponseChunk.toString()) || ishaveToSentACK(dataFromCCT)) {
                                    	lastResponseThreadid = "";
                                        LOG.info(logKey.concat("######### Duplicate Response received #########"));
                                        LOG.info(logKey.concat("Response received : ").concat(dataFromCCT));
                                        writeToSocket("<<STX>><<ACK>><<ETX>>");
                                    } else {
                                        LOG.info(logKey.concat("######### Response received after TimedOut #########"));
                                        LOG.info(logKey.concat("Response received : ").concat(dataFromCCT));
                                        incompleteResponseReaderCount = 0;
                                        wasLastTransResponseIncomplet = false;
                                        incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                        writeToSocket("<<STX>><<NAK>><<ETX>>");
                                    }
                                }
                            }
                        } else {
                            // Reached when read returns -1 at end of stream. The inner loop ends
                            // and the next outer pass closes this socket and accepts a new one.
                            AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                            LOG.error(logKey.concat("Socketinfo :End of the stream has been reached    : ").concat(String.valueOf(bytesRead)));
                            isCCTConnected = false;
                        }
                    }
                    // Reached only after the inner loop exits normally; exceptions go to the catch
                    // blocks below.
                    LOG.error(logKey.concat("Socketinfo : @ Socket                     :  Reset Reading"));
                } catch (SocketTimeoutException ste) {
                    // No data for 2 s. The streams are closed, which also closes the socket; the
                    // reference is dropped and the ServerSocket closed, so the next pass rebinds
                    // and accepts again.
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey.concat("Socketinfo : Data read timeout on socket     : ") + ste.getMessage());
                    isCCTConnected = false;
                    closeStream();
                    socket = null;
                    closeServerSocket();

                } catch (SocketException se) {
                    // Also raised when releaseSocket closes the sockets under a blocked accept or
                    // read; the outer loop then sees isListening false and exits.
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey.concat("Socketinfo : on socket                       : ") + se.getMessage());
                    isCCTConnected = false;
                    closeStream();
                    socket = null;
                    closeServerSocket();

                } catch (Exception e) {
                    // Covers parse and runtime failures. socket is not set to null here, but
                    // serverSocket is, so the next pass rebinds and a new accept replaces socket.
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey.concat("Socketinfo : Exception on socket             : ") + e.getMessage());
                    isCCTConnected = false;
                    closeStream();
                    closeServerSocket();
                }

            }

        } catch (Exception ex) {
            // Only exceptions thrown outside the inner try, such as from the rebinding calls in
            // the catch blocks, end run; the message reports them as a bind failure.
            LOG.error(logKey.concat("Socketinfo : Unable to bind to port ").concat(String.valueOf(serverSocket.getLocalPort())).concat(" : ").concat(String.valueOf(ex)));
        }
    }


    /**
     * Returns true only when the third NAK in a row reached clearMap; run ignores the result,
     * while checkCompletedResponse returns it. Decryption works on the whole buffer, not only on
     * the last chunk.
     */
    private boolean handleOnlyTransResponse(String dataFromCCT, RequestInformation requestInfo) {
        System.out.println("Processing for transaction");

        String decryptedResponse = dataFromCCT;
        try {
            // The decrypted text counts as valid only if it is non-empty and does not contain
            // "<TransResponse>-".
            decryptedResponse = Utils.decryptResponse(incompleteResponseChunk.toString());
            if (!decryptedResponse.isEmpty() && !decryptedResponse.contains("<TransResponse>-")) {
                incompleteResponseReaderCount = 0;
                wasLastTransResponseIncomplet = false;
                writeToSocket("<<STX>><<ACK>><<ETX>>");
                notifyRequest(requestInfo, decryptedResponse);
                // Same rule as in run: status replies leave the other entries, and anything else
                // releases all remaining waiters.
                if (decryptedResponse.contains("GetStatusResponse")||
                        decryptedResponse.contains("GetSignatureStatusResponse")) {
                    clearMap(decryptedResponse);
                } else {
                    clearMap(incompleteResponseChunk.toString());
                }
                responseReader = "";
            } else {
                // Bad decryption is NAKed; on the third count (nakCounter is shared) clearMap runs
                // and true is returned.
                LOG.error(logKey.concat("Trans Response decryption failed"));
                writeToSocket("<<STX>><<NAK>><<ETX>>");
                nakCounter++;
                if (nakCounter == 3) {
                    clearMap(decryptedResponse);
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception during decryption counts as one NAK, just like a bad result.
            LOG.error(logKey.concat("Exception @ CCTManager"));
            writeToSocket("<<STX>><<NAK>><<ETX>>");
            nakCounter++;
            if (nakCounter == 3) {
                clearMap(decryptedResponse);
                return true;
            }
        }
        return false;
    }

    /**
     * Expects the fields in the order FileName, FileSize, FileOffset, PacketSize, FileData,
     * followed by "</FILEDOWNLOADER><<ETX>>". The offsets 10 and 12 are the lengths of the
     * markers, for example "&FileData=" has 10 characters. JSONException returns null, while
     * substring errors reach the caller.
     */
    private JSONObject getCCTLogData(String dataFromCCT) {
        try {
            LOG.info(logKey.concat("Inside getCCTLogData "));
            JSONObject json = new JSONObject();
            json.put("fileData", dataFromCCT.substring(dataFromCCT.indexOf("&FileData=") + 10, dataFromCCT.indexOf("</FILEDOWNLOADER><<ETX>>")));
            json.put("fileSize", dataFromCCT.substring(dataFromCCT.indexOf("&FileSize=") + 10, dataFromCCT.indexOf("&FileOffset=")));
            json.put("fileOffset", dataFromCCT.substring(dataFromCCT.indexOf("&FileOffset=") + 12, dataFromCCT.indexOf("&PacketSize=")));
            json.put("fileName", dataFromCCT.substring(dataFromCCT.indexOf("&FileName=") + 10, dataFromCCT.indexOf("&FileSize=")));
            json.put("packetSize", dataFromCCT.substring(dataFromCCT.indexOf("&PacketSize=") + 12, dataFromCCT.indexOf("&FileData=")));
            return json;
        } catch (JSONException e) {
            LOG.error(logKey.concat("Exception @ getCCTLogData"));
        }
        return null;
    }

    /**
     * Same delivery test as the complete-frame path in run. The differences: any Signature reply
     * is spliced, not only type "02", and only GetStatusResponse keeps other entries. Returns true
     * when the response was delivered or the Trans NAK limit was reached.
     */
    private boolean checkCompletedResponse(StringBuffer incompleteResponseChunk, String dataFromCCT) {
        LOG.info(logKey.concat("Inside checkCompletedResponse "));
        // Parses the type from the whole buffer, so the first chunk must hold the &TxnDetails
        // part.
        String responseType = responseType(incompleteResponseChunk.toString());
        RequestInformation requestInfo = requestMap.get(responseType);
        if (requestInfo != null && incompleteResponseChunk.toString().contains("<<ETX>>")) {
            LOG.info(logKey.concat("######### Received Proper Response #########"));
            if (responseType.equalsIgnoreCase("GetSCPDetails")) {
                String responseCode = "";
                String responseText = "";
                try {
                    responseCode = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseCode=") + 14, incompleteResponseChunk.indexOf("&ResponseText="));
                    responseText = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseText=") + 14, incompleteResponseChunk.indexOf("&ThreadID="));
                } catch (Exception ex) {
                    LOG.info("Exception : " + ex.getMessage());
                }
                LOG.info(logKey.concat("@ClientThread Received GetSCPDetails Response : ").concat(responseCode).concat("::").concat(responseText));
            } else if (responseType.equalsIgnoreCase("Signature")) {
                // Splices signatureReader between "&SignatureData=" and "&ResponseCode=" in the
                // joined buffer; the value 15 is the length of "&SignatureData=".
                LOG.info(logKey.concat("building response for signature"));
                String response2PrevString = incompleteResponseChunk.substring(0, incompleteResponseChunk.indexOf("&SignatureData=") + 15);
                String response2Poststring = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseCode="));
                incompleteResponseChunk.replace(0, incompleteResponseChunk.length(), response2PrevString + signatureReader.toString() + response2Poststring);
                LOG.info(logKey.concat("@ClientThread Received Signature Response Successfully"));
                signatureReader = new StringBuffer();
            } else {
                LOG.info(logKey.concat("Received final chunk and appending to response buffer :: ").concat(EcommConfiguration.logMask(dataFromCCT, false, logKey)));
                LOG.info(logKey.concat("@ClientThread Received Response : ").concat(EcommConfiguration.logMask(incompleteResponseChunk.toString(), false, logKey)));
            }
            System.out.println("Save Last Thread ID");
            String completeResponse = incompleteResponseChunk.toString();
            if (completeResponse.contains("}&ThreadID=")) {
                lastResponseThreadid = completeResponse.substring(completeResponse.indexOf("}&ThreadID=") + 11, completeResponse.indexOf("<<ETX>>"));
                LOG.info(logKey.concat("@ lastResponseThreadid : ") + lastResponseThreadid);
            }
            // Transaction replies leave through the decrypting path, whose result becomes this
            // method's result.
            if (responseType.equalsIgnoreCase("Trans")) {
                return handleOnlyTransResponse(dataFromCCT, requestInfo);
            }
            incompleteResponseReaderCount = 0;
            wasLastTransResponseIncomplet = false;
            writeToSocket("<<STX>><<ACK>><<ETX>>");
            notifyRequest(requestInfo, incompleteResponseChunk.toString());
            // Unlike run, GetSignatureStatusResponse is not treated as a status reply here.
            if (dataFromCCT.contains("GetStatusResponse")) {
                clearMap(dataFromCCT);
            } else {
                clearMap(incompleteResponseChunk.toString());
            }
            responseReader = "";
            return true;
        }

        return false;
    }

    /**
     * Appends this packet's signature data to signatureReader. Returns true when more packets are
     * expected, that is when NextPacket is not "N". The value 12 is the length of "&NextPacket=",
     * so "&NextPacket=Y&ThreadID=..." gives "Y" and returns true, while "N" appends and returns
     * false. The log shows the frame with its data replaced by text.
     */
    @Override
    public boolean checkSignatureResponse(String dataFromCCT) {
        LOG.info(logKey.concat("Inside checkSignatureResponse "));
        if (dataFromCCT.contains("<SignatureResponse>")) {
            String nextPacket = dataFromCCT.substring(dataFromCCT.indexOf("&NextPacket=") + 12, dataFromCCT.indexOf("&ThreadID="));
            String responseToLog = dataFromCCT.substring(0, dataFromCCT.indexOf("&SignatureData=") + 15) + " signature data received successfully " + dataFromCCT.substring(dataFromCCT.indexOf("&ResponseCode="));
            LOG.info(logKey.concat("Signature Packet Response #########").concat(responseToLog));
            if (nextPacket.equalsIgnoreCase("N")) {
                LOG.info(logKey.concat("No Next packet signature"));
                String responseString = dataFromCCT.substring(dataFromCCT.indexOf("&SignatureData=") + 15, dataFromCCT.indexOf("&ResponseCode="));
                signatureReader.append(responseString);

                return false;
            } else {
                LOG.info(logKey.concat("next packet signature reading"));
                String responseString = dataFromCCT.substring(dataFromCCT.indexOf("&SignatureData=") + 15, dataFromCCT.indexOf("&ResponseCode="));
                signatureReader.append(responseString);
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every request whose handler has raised its flag and then reports whether nothing is
     * left. Returns true when the map is empty afterwards, even if no request had timed out.
     */
    @Override
    public boolean isTimedOut() {
        LOG.info(logKey.concat("Inside isTimedOut "));
        RequestInformation reinfo = null;
        // Removing entries while iterating is allowed, because ConcurrentHashMap iterators do not
        // throw ConcurrentModificationException.
        Iterator<RequestInformation> reqInfoIterator = requestMap.values().iterator();
        while (reqInfoIterator.hasNext()) {
            reinfo = reqInfoIterator.next();
            if (reinfo.getTimeOutHandler() != null) {
                if (reinfo.getTimeOutHandler().isTimeOutFlag()) {
                    LOG.info(logKey.concat("@isTimedOut Response received after time out"));
                    LOG.info(logKey.concat("Sending Cancel packet : <<STX>><<CANCEL>><<ETX>>"));
                    // One CANCEL is sent for each expired entry, and the partial buffer is dropped
                    // with it.
                    writeToSocket("<<STX>><<CANCEL>><<ETX>>");
                    incompleteResponseReaderCount = 0;
                    wasLastTransResponseIncomplet = false;
                    incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                    LOG.info(logKey.concat("Obliterating the incomplete response buffer 1 "));
                    // Stopping the timer clears its flag, so a later call does not cancel the same
                    // handler again.
                    synchronized (this) {
                        stopWaitingTimer(reinfo.getTimeOutHandler());
                        requestMap.remove(reinfo.getRequestSendType());
                    }
                }
            }
        }
        LOG.info(logKey.concat("@isTimedOut Request MAP ::") + requestMap);
        // With nothing pending, leftover signature and chunk data cannot belong to any request, so
        // both are reset.
        if (requestMap.size() == 0) {
            signatureReader = new StringBuffer();
            incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
            LOG.info(logKey.concat("Obliterating the incomplete response buffer 2 "));
        }

        return requestMap.size() > 0 ? false : true;
    }

    /**
     * Stops the handler's timer and clears its flag so isTimedOut no longer treats that request as
     * expired. A null handler, as in entries reserved by checkConnectivityStatus, is ignored.
     */
    @Override
    public void stopWaitingTimer(CCTTimeOutHandler cctTH) {
        LOG.info(logKey.concat("Inside stopWaitingTimer "));
        if (cctTH != null) {
            cctTH.stoper();
            cctTH.setTimeOutFlag(false);
        }
    }

    /**
     * Releases every waiter with the NAK reply and empties the map, then resets all
     * partial-response state. clearMap calls it after resetting nakCounter.
     */
    @Override
    public void handleMaxNakRetries() {
        LOG.info(logKey.concat("Inside handleMaxNakRetries called"));
        notifyAllRequests();
        signatureReader = new StringBuffer();
        incompleteResponseReaderCount = 0;
        wasLastTransResponseIncomplet = false;
        incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
        LOG.info(logKey.concat("Obliterating the incomplete response buffer 3"));
    }

    /**
     * Builds the reply used when a request is abandoned: the "TRY AGAIN" code from
     * RESPONSE_CODES_MAPPING and the same text, between the configured STX and ETX values.
     */
    @Override
    public String getNakResponse() {
        LOG.info(logKey.concat("Inside getNakResponse "));
        String nakResponse = "<NAKResponse>"
                + EnterpriseConstants.STX_VALUE
                + "<R>"
                + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>"
                + "TRY AGAIN"
                + EnterpriseConstants.ETX_VALUE + "</NAKResponse>";


        return nakResponse;
    }

    /**
     * Writes the message exactly as given, without adding markers, using the platform's default
     * charset. Failures are only logged, so before a connection exists (null outputStream) the
     * message is dropped and the caller never hears about it.
     */
    @Override
    public void writeToSocket(String message) {
        try {
            // Only ACK and NAK frames are logged here; other writes are logged by their callers.
            if ("<<STX>><<ACK>><<ETX>>".equalsIgnoreCase(message)
                    || "<<STX>><<NAK>><<ETX>>".equalsIgnoreCase(message)) {
                LOG.info(logKey.concat("######### Sending ").concat(message).concat(" #########"));
            }

            outputStream.write(message.getBytes());
            outputStream.flush();

        } catch (IOException ioe) {
            LOG.error(logKey.concat("IOException @ writeToSocket on : ") + message + " : " + ioe.getMessage());
        } catch (Exception ex) {
            LOG.error(logKey.concat("Exception @ writeToSocket on : ") + message + " : " + ex.getMessage());
        }
    }

    /**
     * Closing makes a blocked accept throw SocketException. The finally block sets the field to
     * null in every case, so run rebinds on its next pass.
     */
    public void closeServerSocket() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ioe) {
            LOG.error(logKey.concat("IOException @ serverSocket : ") + ioe.getMessage());
        } catch (Exception ex) {
            LOG.error(logKey.concat("Exception @ serverSocket : ") + ex.getMessage());
        } finally {
            serverSocket = null;
        }
    }

    /**
     * Closing a socket's stream also closes the socket. Both fields are set to null even if a
     * close fails, so writeToSocket sees no stream afterwards.
     */
    @Override
    public void closeStream() {
        try {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
        } catch (IOException ioe) {
            LOG.error(logKey.concat("IOException @ closeStream : ") + ioe.getMessage());
        } catch (Exception ex) {
            LOG.error(logKey.concat("Exception @ closeStream : ") + ex.getMessage());

        } finally {
            inputStream = null;
            outputStream = null;
        }
    }

    @Override
    public boolean checkConnectivityStatus() {
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(boolean tryConnection) {
        return false;
    }

    /**
     * Gates a new request in two phases and, on success, reserves reqType in requestMap. The
     * heartbeat phase polls up to five times, 1.5 s apart, for a heartbeat less than 2000 ms old.
     * The state phase then needs a connected, idle map and no chip flag. A full wait takes about
     * 15 s. Synchronized on this, so concurrent callers are checked one at a time.
     */
    @Override
    public synchronized boolean checkConnectivityStatus(String reqType) {
        LOG.info(logKey.concat("Inside checkConnectivityStatus "));
        boolean result = false;
        errorResponse = "";
        try {

            // While log packets are being written, no request is accepted; the method returns
            // false at once.
            if(isPEDLogFileDownloading){
                LOG.info(logKey.concat("AESDK is busy retrieving the PED logs"));
                errorResponse = "LOG DOWNLOADING IN PROGRESS";
            }else {
                long reqLastHbInterval = 2000L;
                // Skipped when not connected; the state phase below then handles the disconnected
                // case.
                if (isCCTConnected) {
                    int attempt = 1;
                    while (attempt <= 5) {
                        long timeDiffInMils = System.currentTimeMillis() - lastHbTime;
                        LOG.info(logKey.concat("Monitor Port - Time Diff is ").concat(String.valueOf(timeDiffInMils)));
                        // A fresh heartbeat ends the polling early.
                        if (timeDiffInMils < reqLastHbInterval) {
                            break;
                        }
                        // After the fifth stale reading the PED is marked not ready; the loop
                        // still sleeps once more before it ends.
                        if (isCCTConnected && attempt == 5) {
                            LOG.info(logKey.concat("CCT Terminal is not sending HB after attempting maximum attempts"));
                            LOG.info(logKey.concat("######### PED is Down #########"));
                            errorResponse = "PED NOT READY";
                        } else {
                            LOG.info(logKey.concat("checking HB status attempt no.").concat(String.valueOf(attempt)));
                        }
                        attempt++;
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            LOG.info("Exception : " + e.getMessage());
                        }
                    }
                }
                // Reached only when the heartbeat phase found a fresh heartbeat or was skipped.
                if (errorResponse.equals("")) {
                    int attempt = 1;
                    while (attempt <= 5) {
                        // A disconnected lane is only retried; the fifth attempt marks it not
                        // ready.
                        if (!isCCTConnected && attempt == 5) {
                            LOG.info(logKey.concat("CCT Terminal still Busy after attempting maximum attempts"));
                            LOG.info(logKey.concat("######### PED is Down #########"));
                            errorResponse = "PED NOT READY";
                        } else if (isCCTConnected && requestMap.size() >= 1) {
                            // A pending entry sets "PED IS BUSY" without breaking, so if the map
                            // empties during the remaining attempts the result is still true.
                            LOG.info(logKey.concat("Request MAP ::") + requestMap);
                            LOG.info(logKey.concat("######### PED is Busy #########"));
                            errorResponse = "PED IS BUSY";
                        } else if (isCCTConnected && requestMap.size() == 0) {
                            // The chip flag is reported once and then cleared, so the next check
                            // can succeed.
                            if(ischipinserted){
                                LOG.info(logKey.concat("######### Chip Card is Inserted into device #########"));
                                errorResponse = "Chip Card Not Removed";
                                ischipinserted = false;
                                break;

                            }
                            // The empty entry reserves the key; the run loop fills it in when a
                            // request with the same parsed type is sent. The map is then no longer
                            // empty, so other callers see the PED as busy.
                            if (reqType != null) {
                                RequestInformation requestInfo = new RequestInformation();
                                synchronized (this) {
                                    requestMap.put(reqType, requestInfo);
                                    LOG.info(logKey.concat("Request MAP ::") + requestMap);
                                }
                            }
                            result = true;
                            break;
                        } else {
                            LOG.info(logKey.concat("checking status attempt no.").concat(String.valueOf(attempt)));
                        }
                        attempt++;
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            LOG.info("Exception : " + e.getMessage());
                        }
                    }
                }
            }
        }catch (Exception e) {
            LOG.error(logKey.concat("Exception @ CheckConnectivityStatus : ") + e.getMessage());
        }

        return result;

    }

    /**
     * Stops the lane. Clearing isListening ends the outer loop, and closing the ServerSocket and
     * the client socket makes a blocked accept or read throw, so run leaves its loop and returns.
     * The timer, if given, is cancelled and purged.
     */
    @Override
    public void releaseSocket(Timer cctTimer) {
        LOG.info(logKey.concat("Inside releaseSocket ").concat("shutting down: ").concat(String.valueOf(cctId)));
        isListening = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
                LOG.info(logKey.concat("@releasSocket Socket Closed"));
            } catch (Exception ex) {
                LOG.error(logKey.concat("Exception @ ReleaseSocket : ") + ex.getMessage());
                serverSocket = null;
            }

        }

        // References are cleared only if a close throws; on success the closed objects stay in the
        // fields.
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

        } catch (Exception ex) {

            LOG.error(logKey.concat("Exception @ Socket Closing : ") + ex.getMessage());
            socket = null;
            inputStream = null;
            outputStream = null;
        }

        if (cctTimer != null) {
            try {
                cctTimer.cancel();
                cctTimer.purge();
                LOG.info(logKey.concat("@releasSocket Timer Closed"));
            } catch (Exception ex) {
                LOG.error(logKey.concat("Exception @ ReleaseSocket Timer Closed exception : ") + ex.getMessage());
            }

        }
    }

    /**
     * Reading the reply also ends any pending resend of the last request.
     */
    @Override
    public String getCctResponse() {
        clearRetryBuffer();
        return cctResponse;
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
     * Stages a request; the run thread writes it on the next plain heartbeat. Clearing the retry
     * buffer first stops resends of the previous request.
     */
    @Override
    public void setCctRequest(String cctRequest) {
        clearRetryBuffer();
        this.cctRequest = cctRequest;
    }

    /**
     * Does nothing when no request is recorded. Otherwise it stops the resend logic in run, which
     * needs a non-empty lastWrittenRequest.
     */
    private void clearRetryBuffer() {
        if (!lastWrittenRequest.isEmpty()) {
            LOG.info(logKey.concat("@ clearRetryBuffer"));
            lastWrittenRequest = "";
            lastReqTime = 0;
            lastReqCounter = 0;
        }
    }

    @Override
    public Object getmObject() {
        return mObject;
    }

    @Override
    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }

    /**
     * Shared by three NAK paths with different limits: signature chunks at 3, transaction
     * decryption at 3 and unmatched responses at 4. Only clearMap resets it.
     */
    private int nakCounter = 0;

    /**
     * Does nothing for status replies. For any other message it may cancel a pending transaction
     * and then releases every remaining waiter with the NAK reply, empties the map and resets
     * nakCounter. Synchronized on this, like the map reservations.
     */
    @Override
    public synchronized void clearMap(String message) {
        LOG.info(logKey.concat("Inside clearMap"));
        if (message.contains("GetStatusResponse")
                || message.contains("GetSignatureStatusResponse")) {
        } else {
            RequestInformation ri = requestMap.get("Trans");
            // Only a pending "Trans" entry and a message other than a NAK frame can lead to a
            // CANCEL.
            if (ri != null && !"<<STX>><<NAK>><<ETX>>".equalsIgnoreCase(message)) {

                String responseCode = null;
                try {
                    // The value 14 is the length of "&ResponseCode=". When the bounds are invalid
                    // the exception is logged and responseCode stays null, so no CANCEL is sent.
                    responseCode = message.substring(message.indexOf("&ResponseCode=") + 14, message.indexOf("&ResponseText="));
                } catch (Exception ex) {
                    LOG.info("Exception : " + ex.getMessage());
                }
                System.out.println("clearMap responseCode + " + responseCode);
                // Example: "&ResponseCode=00&ResponseText=..." gives "00", which parses to 0, so a
                // CANCEL is sent. Text that is not a number makes parseInt throw to the caller.
                if (responseCode != null && Integer.parseInt(responseCode) == 0) {
                    writeToSocket("<<STX>><<CANCEL>><<ETX>>");
                    LOG.info(logKey.concat("######### Cancel Packet Sent #########"));
                }

            }

            nakCounter = 0;
            // handleMaxNakRetries runs even when the map is already empty, so the chunk buffers
            // are always reset on this path.
            handleMaxNakRetries();
        }
    }

    /**
     * Derives the map key from the text after "&TxnDetails=", up to the next "&". The value 12 is
     * the length of "&TxnDetails=". Any parse error returns "".
     */
    @Override
    public String requestType(String data) {
        LOG.info(logKey.concat("Inside requestType "));
        String requestType = "";
        try {
            int firstIndex = data.indexOf("&TxnDetails=");
            String temp = data.substring(firstIndex + 12);
            int lastIndexOf = temp.indexOf("&");
            String requestTxnDetail = temp.substring(0, lastIndexOf);

            if (requestTxnDetail.contains("<")) {
                int responseTypeIndex = requestTxnDetail.indexOf("<");

                // XML form: "<TransRequest>..." gives "Trans", the text between "<" and "Request".
                requestType = requestTxnDetail.substring(responseTypeIndex + 1, requestTxnDetail.indexOf("Request"));
                LOG.info(logKey.concat("Request Type ::") + requestType);
            } else {
                int responseTypeIndex = requestTxnDetail.indexOf("{");
                // JSON form: skips the brace and the opening quote, so "{\"GetStatusRequest\":..."
                // gives "GetStatus".
                requestType = requestTxnDetail.substring(responseTypeIndex + 2, requestTxnDetail.indexOf("Request"));
                LOG.info(logKey.concat("Request Type ::") + requestType);
            }

        } catch (Exception ex) {
            requestType = "";
        }

        return requestType;
    }

    /**
     * Derives the map key from a reply, matching what requestType gave for the request. Returns
     * null for empty input and "" when parsing throws.
     */
    @Override
    public String responseType(String data) {
        LOG.info(logKey.concat("Inside responseType "));
        String responseType = "";

        try {
            // These two reply kinds are cut at the first "{" instead of at "&", so the key is
            // taken from the text before the JSON body.
            if (data.contains("registerFormfactor") || (data.contains("getAutoInstallationDetails") &&
                    !data.isEmpty())) {
                int firstIndex = data.indexOf("&TxnDetails=");
                String temp = data.substring(firstIndex + 12);
                int lastIndexOf = temp.indexOf("{");
                String requestTxnDetail = temp.substring(0, lastIndexOf);

                if (requestTxnDetail.contains("<")) {
                    int responseTypeIndex = requestTxnDetail.indexOf("<");

                    responseType = requestTxnDetail.substring(responseTypeIndex + 1, requestTxnDetail.indexOf("Response"));
                    LOG.info(logKey.concat("ResponseType ::") + responseType);
                } else {
                    int responseTypeIndex = requestTxnDetail.indexOf("{");

                    responseType = requestTxnDetail.substring(responseTypeIndex + 2, requestTxnDetail.indexOf("Response"));
                    LOG.info(logKey.concat("ResponseType ::") + responseType);
                }
            } else if (data.contains("<SignatureResponse>") && (!(data.isEmpty()))) {
                // Signature replies with &TxnDetails use the XML form, so "<SignatureResponse>"
                // gives "Signature".
                if (data.contains("&TxnDetails=") && (!(data.isEmpty()))) {
                    int firstIndex = data.indexOf("&TxnDetails=");
                    String temp = data.substring(firstIndex + 12);
                    int lastIndexOf = temp.indexOf("&");
                    String requestTxnDetail = temp.substring(0, lastIndexOf);

                    int responseTypeIndex = requestTxnDetail.indexOf("<");
                    responseType = requestTxnDetail.substring(responseTypeIndex + 1, requestTxnDetail.indexOf("Response"));
                } else if (!(data.isEmpty())) {
                    // Without &TxnDetails the whole text is parsed, starting at its first "<" or,
                    // if there is none, at its first "{".
                    if (data.contains("<")) {
                        int responseTypeIndex = data.indexOf("<");
                        responseType = data.substring(responseTypeIndex + 1, data.indexOf("Response"));
                        LOG.info(logKey.concat("ResponseType ::") + responseType);
                    } else {
                        int responseTypeIndex = data.indexOf("{");
                        responseType = data.substring(responseTypeIndex + 2, data.indexOf("Response"));
                        LOG.info(logKey.concat("ResponseType ::") + responseType);
                    }
                }
            } else if (data.isEmpty()) {
                // The empty-input case returns null rather than "".
                responseType = null;
            } else {

                // General case, parsed the same way as requestType but ending at "Response", so
                // "<TransResponse>" gives "Trans".
                int firstIndex = data.indexOf("&TxnDetails=");
                String temp = data.substring(firstIndex + 12);
                int lastIndexOf = temp.indexOf("&");
                String requestTxnDetail = temp.substring(0, lastIndexOf);
                if (requestTxnDetail.contains("<")) {
                    int responseTypeIndex = requestTxnDetail.indexOf("<");

                    responseType = requestTxnDetail.substring(responseTypeIndex + 1, requestTxnDetail.indexOf("Response"));
                    LOG.info(logKey.concat("ResponseType ::") + responseType);
                } else {

                    int responseTypeIndex = requestTxnDetail.indexOf("{");
                    responseType = requestTxnDetail.substring(responseTypeIndex + 2, requestTxnDetail.indexOf("Response"));
                    LOG.info(logKey.concat("ResponseType ::") + responseType);
                }
            }
        } catch (Exception ex) {
            responseType = "";
        }


        return responseType;
    }

    /**
     * Wakes the caller of each pending entry with the NAK reply, stops its timer and then empties
     * the map. It pauses 500 ms for each entry, including entries without a monitor.
     */
    @Override
    public void notifyAllRequests() {
        LOG.info(logKey.concat("Inside notifyAllRequests"));
        for (RequestInformation requestInfo : requestMap.values()) {
            if (requestInfo.getObject() != null) {
                // notify needs the monitor's lock, hence the synchronized block. It wakes only one
                // thread waiting on each object.
                synchronized (requestInfo.getObject()) {
                    // cctResponse is a single shared field; the pause after each entry puts 500 ms
                    // between successive overwrites.
                    cctResponse = getNakResponse();
                    requestInfo.getObject().notify();
                    stopWaitingTimer(requestInfo.getTimeOutHandler());
                    clearRetryBuffer();
                }
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                LOG.info("Exception : " + e.getMessage());
            }
        }
        requestMap.clear();
    }

    /**
     * Delivers replyMsg to the caller waiting on the entry's monitor, stops its timer and removes
     * the entry. An entry without a monitor, such as one only reserved by checkConnectivityStatus,
     * is neither notified nor removed.
     */
    @Override
    public void notifyRequest(RequestInformation requestInfo, String replyMsg) {
        LOG.info(logKey.concat("Inside notifyRequest "));
        if (requestInfo.getObject() != null) {
            synchronized (requestInfo.getObject()) {
                cctResponse = replyMsg;
                requestInfo.getObject().notify();
                stopWaitingTimer(requestInfo.getTimeOutHandler());
                requestMap.remove(requestInfo.getRequestSendType());
                // The buffer is emptied under the monitor, so the next request starts with a clean
                // buffer.
                incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                LOG.info(logKey.concat("Obliterating the incomplete response buffer 4"));
                // The signature buffer is reset only when no other request still needs it.
                if (requestMap.size() == 0) {
                    signatureReader = new StringBuffer();
                }
            }
            try {
                // Holds the run thread for 500 ms after each delivery, before any further map or
                // buffer changes.
                Thread.sleep(500);
            } catch (Exception e) {
                LOG.info("Exception : " + e.getMessage());
            }

        }
        LOG.info(logKey.concat("Request MAP ::") + requestMap);
    }

    /**
     * Decides whether a signature request may proceed: connected with either a pending "Signature"
     * entry or an empty map. Unlike the other checks it neither polls heartbeat freshness nor
     * reserves a key. Up to five attempts, 1.5 s apart, are made only while disconnected.
     */
    @Override
    public synchronized boolean getSignatureStatus() {
        LOG.info(logKey.concat("Inside getSignatureStatus "));
        boolean result = false;
        errorResponse = "";
        try
        {
            int attempt = 1;
            while (attempt <= 5)
            {
                if (!isCCTConnected && attempt == 5)
                {
                    LOG.info(logKey.concat("CCT Terminal still Busy after attempting maximum attempts"));
                    LOG.info(logKey.concat("######### PED is Down #########"));
                    errorResponse = "PED NOT READY";
                    break;
                }
                else if (isCCTConnected && !requestMap.containsKey("Signature") && requestMap.size() >= 1)
                {
                    // Any other pending work means the device is not showing the signature screen,
                    // so the check fails at once.
                    LOG.info(logKey.concat("Not on Signature Screen: ") + requestMap);
                    LOG.info(logKey.concat("Request MAP ::") + requestMap);
                    errorResponse = "PED IS BUSY";
                    break;
                }
                else if (isCCTConnected && (requestMap.containsKey("Signature") || requestMap.size() == 0))
                {
                    result = true;
                    break;
                }
                else
                {
                    LOG.info(logKey.concat("checking status attempt no.").concat(String.valueOf(attempt)));
                }
                attempt++;
                try
                {
                    Thread.sleep(1500);
                }
                catch (Exception e)
                {
                    LOG.info("Exception : " + e.getMessage());
                }

            }
        }
        catch (Exception e)
        {
            LOG.error(logKey.concat("Exception @ GetSignatureStatus : ") + e.getMessage());
        }
        return result;
    }


    @Override
    public void writeToPort(String reqToDevice, int trigerType) {

    }

    @Override
    public boolean hasUpdateScreenSent(String reqType) {
        return false;
    }

    /**
     * Same two-phase check as checkConnectivityStatus, but it refuses when an "Update" entry
     * exists and does not reserve a key.
     */
    @Override
    public synchronized boolean hasUpdateScreenSent() {
        LOG.info(logKey.concat("Inside hasUpdateScreenSent "));
        boolean result = false;
        errorResponse = "";
        try {
            long reqLastHbInterval = 2000L;
            if (isCCTConnected) {
                int attempt = 1;
                while (attempt <= 5) {
                    long timeDiffInMils = System.currentTimeMillis() - lastHbTime;
                    LOG.info(logKey.concat("Monitor Port - Time Diff is ").concat(String.valueOf(timeDiffInMils)));
                    if (timeDiffInMils < reqLastHbInterval) {
                        break;
                    }
                    if (isCCTConnected && attempt == 5) {
                        LOG.info(logKey.concat("CCT Terminal is not sending HB after attempting maximum attempts"));
                        LOG.info(logKey.concat("######### PED is Down #########"));
                        errorResponse = "PED NOT READY";
                    } else {
                        LOG.info(logKey.concat("checking HB status attempt no.").concat(String.valueOf(attempt)));
                    }
                    attempt++;
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        LOG.info("Exception : " + e.getMessage());
                    }
                }
            }

            // The state phase below sleeps only in its final else branch, so the not-ready and
            // "TRY AGAIN" cases run their five attempts without waiting.
            if (errorResponse.equals("")) {

                int attempt = 1;
                while (attempt <= 5) {
                    if (!isCCTConnected && attempt == 5) {
                        LOG.info(logKey.concat("CCT Terminal still Busy after attempting maximum attempts"));
                        LOG.info(logKey.concat("######### PED is Down #########"));
                        errorResponse = "PED NOT READY";
                    } else if (isCCTConnected && requestMap.containsKey("Update")) {
                        LOG.info(logKey.concat("Already UpdateScreen request was sent: ").concat(String.valueOf(requestMap)));
                        // No break here; the remaining attempts repeat the same test right away.
                        errorResponse = "TRY AGAIN";
                    } else if (isCCTConnected && !requestMap.containsKey("Update")) {
                        // The chip flag is reported once and then cleared.
                        if(ischipinserted){
                            LOG.info(logKey.concat("######### Chip Card is Inserted into device #########"));
                            errorResponse = "Chip Card Not Removed";
                            ischipinserted = false;
                            break;
                        }else{
                            result = true;
                            break;
                        }
                    } else {
                        LOG.info(logKey.concat("checking status attempt no.").concat(String.valueOf(attempt)));
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            LOG.info("Exception : " + e.getMessage());
                        }
                    }
                    attempt++;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey.concat("Exception @ CheckConnectivityStatus : ") + e.getMessage());
        }

        return result;
    }

    @Override
    public boolean hasByPassScreenSent(String responseType) {
        return false;
    }

    /**
     * Same as hasUpdateScreenSent, with the key "ByPassScreen" in place of "Update".
     */
    @Override
    public synchronized boolean hasByPassScreenSent() {
        LOG.info(logKey.concat("Inside hasByPassScreenSent "));
        boolean result = false;
        errorResponse = "";
        try {
            long reqLastHbInterval = 2000L;
            if (isCCTConnected) {
                int attempt = 1;
                while (attempt <= 5) {
                    long timeDiffInMils = System.currentTimeMillis() - lastHbTime;
                    LOG.info(logKey.concat("Monitor Port - Time Diff is ").concat(String.valueOf(timeDiffInMils)));
                    if (timeDiffInMils < reqLastHbInterval) {
                        break;
                    }
                    if (isCCTConnected && attempt == 5) {
                        LOG.info(logKey.concat("CCT Terminal is not sending HB after attempting maximum attempts"));
                        LOG.info(logKey.concat("######### PED is Down #########"));
                        errorResponse = "PED NOT READY";
                    } else {
                        LOG.info(logKey.concat("checking HB status attempt no.").concat(String.valueOf(attempt)));
                    }
                    attempt++;
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        LOG.info("Exception : " + e.getMessage());
                    }
                }
            }

            if (errorResponse.equals("")) {

                int attempt = 1;
                while (attempt <= 5) {
                    if (!isCCTConnected && attempt == 5) {
                        LOG.info(logKey.concat("CCT Terminal still Busy after attempting maximum attempts"));
                        LOG.info(logKey.concat("######### PED is Down #########"));
                        errorResponse = "PED NOT READY";
                    } else if (isCCTConnected && requestMap.containsKey("ByPassScreen")) {
                        LOG.info(logKey.concat("Already ByPassScreen request was sent: ").concat(String.valueOf(requestMap)));
                        // No break and no sleep on this path, so all five attempts finish
                        // immediately.
                        errorResponse = "TRY AGAIN";
                    } else if (isCCTConnected && !requestMap.containsKey("ByPassScreen")) {
                        if(ischipinserted){
                            LOG.info(logKey.concat("######### Chip Card is Inserted into device #########"));
                            errorResponse = "Chip Card Not Removed";
                            ischipinserted = false;
                            break;
                        }else{
                            result = true;
                            break;
                        }

                    } else {
                        LOG.info(logKey.concat("checking status attempt no.").concat(String.valueOf(attempt)));
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            LOG.info("Exception : " + e.getMessage());
                        }
                    }
                    attempt++;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey.concat("Exception @ CheckConnectivityStatus : ") + e.getMessage());
        }

        return result;
    }


    @Override
    public void startTransaction() {
        //Do nothing
    }

    @Override
    public void heartBeatMonitor() {
    }

    @Override
    public boolean isAutoInstFlow() {
        return false;
    }

    @Override
    public void handleMaxNakRetries(boolean requestSent) {

    }

    /**
     * Returns null when no request of that type is pending.
     */
    @Override
    public RequestInformation getRequestInformation(String responseType) {
        return requestMap.get(responseType);
    }

    /**
     * Drops the staged request and removes the entry for responseType. Keys that contain "Trans"
     * are removed only if they also contain "CloseTransaction", so "Trans" stays while
     * "CloseTransaction" and "Signature" are removed.
     */
    @Override
    public void removeRequestInformation(String responseType) {
        LOG.info(logKey.concat("Inside removeRequestInformation "));
        cctRequest = "<<ALIVE>>";
        if (responseType.contains("Trans")) {
            if (responseType.contains("CloseTransaction"))
                requestMap.remove(responseType);
        } else {
            requestMap.remove(responseType);
        }

        // Once nothing is pending, stored signature segments are discarded.
        if (requestMap.size() == 0) {
            signatureReader = new StringBuffer();
        }
        LOG.info(logKey.concat("Request MAP @removeRequestInformation() ::") + requestMap);
    }

    /**
     * Joins signature data across packets; checkSignatureResponse appends to it, the splice code
     * reads it, and it is replaced when a signature is delivered or the map becomes empty.
     */
    private StringBuffer signatureReader;

    @Override
    public boolean collectSignatureData(String dataFromCCT) {
        return false;
    }

    @Override
    public boolean checkTCPConnectivityStatus(String portNo, String reqType) {
        return false;
    }

    @Override
    public boolean writeToSerial(String reqtoDevice, int trigerType) {
        return false;
    }

    @Override
    public void writeToPort(String reqToDevice) {

    }

    @Override
    public void writeToPort(String reqToDevice, int trigerType, int socketNo) {

    }

    @Override
    public void stopWaitingTimer() {

    }


    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }

    /**
     * Builds the full framed FILEDOWNLOADER reply: code "00" when the log was written and "06"
     * when it was not.
     */
    public String getFileDownloaderResponse(boolean isLOGUploaded) {
        LOG.info(logKey.concat("Inside getFileDownloaderResponse "));
        String result;
        if (isLOGUploaded) {
            result = "<<STX>><FILEDOWNLOADER>&ResponseCode=00&ResponseText=Approve</FILEDOWNLOADER><<ETX>>";
        } else {
            result = "<<STX>><FILEDOWNLOADER>&ResponseCode=06&ResponseText=Unable to write</FILEDOWNLOADER><<ETX>>";
        }
        return result;
    }

    /**
     * Closes the client socket if it is still open but leaves the field set; run assigns the next
     * accepted socket right after.
     */
    private void closeSocket() {
        if (socket != null) {
            if (!socket.isClosed()) {
                try {
                    socket.close();
                    LOG.info(logKey.concat("######### SOCKET CLOSED #########"));
                } catch (IOException e) {
                    LOG.error(logKey.concat("@ SOCKET CLOSE                : " + e.getMessage()));
                }
            } else {
                LOG.info(logKey.concat("######### SOCKET Already CLOSED #########"));
            }

        }
    }

    /**
     * Detects a resend of the reply already delivered: the text between "}&ThreadID=" (11
     * characters) and "<<ETX>>" must equal lastResponseThreadid, with case ignored. Text without
     * the marker returns false.
     */
    private boolean ishaveToSentACK(String res) {
    	if(res.contains("}&ThreadID=")){
            String resThreadid = res.substring(res.indexOf("}&ThreadID=") + 11, res.indexOf("<<ETX>>"));
            if (resThreadid.equalsIgnoreCase(lastResponseThreadid)) {
                return true;
            }        	
        }
        return false;
    }

}
