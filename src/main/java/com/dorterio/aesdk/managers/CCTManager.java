/*
 * Runs a TCP server for one CCT client. It listens on a port derived from the POS settings,
 * accepts one connection at a time and, on a Timer thread, runs a read loop that answers each
 * heartbeat. A caller stores a request with setCctRequest, and the loop forwards it on the next
 * <<HeartBeat>>. The reply, which may be split across several reads, is collected in
 * incompleteResponseChunk, acknowledged with <<ACK>>, stored in cctResponse and announced by
 * notify on the mObject monitor. Mismatched replies get <<NAK>>; the fourth NAK, or a pin pad
 * reboot during a transaction, wakes the caller with a TRY AGAIN NAK response. createPEDSocket
 * must bind the port before run starts, and releaseSocket ends the loop.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs as a TimerTask, so a Timer thread owns the accept and read loop. Caller threads reach it
 * only through the volatile fields, the request and response accessors and the mObject monitor.
 */
public class CCTManager extends TimerTask implements IntrManager {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("CCTManager");
    /**
     * Non-null only while a sent request awaits its reply; isTimedOut reads its flag and
     * stopWaitingTimer nulls it again.
     */
    private CCTTimeOutHandler cctTimeOutHandler = null;
    private ServerSocket serverSocket = null;
    private String posId = "";
    /**
     * Listening port, replaced in the constructor by the configured offset plus a base port.
     */
    private int cctId = Constants.BASE_PORT_VALUE;
    /**
     * Pending request. "<<ALIVE>>" means nothing to send, and every completed, cancelled or
     * abandoned exchange sets it back to that value.
     */
    private String cctRequest = "<<ALIVE>>";
    /**
     * Published reply, written by the Timer thread and read by the caller after it is notified,
     * hence volatile.
     */
    private volatile String cctResponse = "";
    /**
     * Set only by checkConnectivityStatus, to PED NOT READY or PED IS BUSY, and cleared at the
     * start of each check.
     */
    private volatile String errorResponse = "";
    private Socket socket = null;
    /**
     * Monitor supplied by the caller. The read loop and handleMaxNakRetries set cctResponse and
     * then call notify on it, so a caller waiting there wakes once per finished or abandoned
     * exchange.
     */
    private Object mObject = null;
    private volatile boolean isCCTConnected = false;
    /**
     * Cleared only by releaseSocket, which ends the outer accept loop.
     */
    private volatile boolean isListening = true;
    /**
     * True from the moment the request is written until an ACKed reply, a cancel, a timeout or a
     * NAK give-up; checkConnectivityStatus treats it as busy.
     */
    private volatile boolean isRequestSent = false;
    /**
     * Consecutive NAKs for the current request. Every increment is followed by a check for four,
     * which abandons the exchange and drops the connection.
     */
    private int nakCounter = 0;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * True while a transaction reply is arriving in pieces; a bare heartbeat in that state cancels
     * the transaction.
     */
    private boolean wasLastTransResponseIncomplet = false;
    private StringBuffer incompleteResponseChunk = new StringBuffer();
    /**
     * Number of partial transaction chunks held. Any non-zero value makes responseType read the
     * last tag instead of the first.
     */
    private int incompleteResponseReaderCount = 0;
    private final String logKey;
    /**
     * Read timeout in milliseconds. A connection that stays silent longer raises
     * SocketTimeoutException and is dropped back to accept.
     */
    private int socketTimeout = 0;

    public CCTManager(String posName, int cctPort) {
        this.posId = posName;
        // When cloud POS is "0", the offset is added to the fixed Constants.BASE_PORT_VALUE; any
        // other value uses Utils.getBasePort() as the base instead.
        this.cctId = Utils.getCloudPOS().equalsIgnoreCase("0")
                ? cctPort + Constants.BASE_PORT_VALUE
                : cctPort + Utils.getBasePort();
        this.logKey = "{" + posId + "~" + cctId + "} ";
        // Only cloud POS "1" gets the longer 5000 ms read timeout; "0" and every other value get
        // 1000 ms.
        this.socketTimeout = Utils.getCloudPOS().equalsIgnoreCase("1")
                ? 5000
                : 1000;
    }

    @Override
    public void run() {
        String readFromSocket = "";
        try {
            // serverSocket must already be bound by createPEDSocket. Any exception thrown outside
            // the per-connection try ends the task after the log in the outer catch.
            LOG.info(logKey + "Accepting Socket Connections from CCT on port: " + serverSocket.getLocalPort());
            while (isListening) {
                try {
                    LOG.info(logKey + "Waiting for CCT Client for making communication");
                    // Reset before blocking in accept, so checkConnectivityStatus reports no
                    // client between connections.
                    isCCTConnected = false;
                    socket = null;
                    socket = serverSocket.accept();
                    LOG.info(logKey + "@CCT client connection accepted on PORT : " + cctId);
                    // Each read now blocks at most socketTimeout ms. On a timeout the catch below
                    // closes the streams and the loop returns to accept.
                    socket.setSoTimeout(socketTimeout);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    isCCTConnected = true;
                    while (isCCTConnected) {
                        byte[] buffer = new byte[4096];
                        // One read may hold part of a message, and each iteration handles exactly
                        // one read. When the client closes, read returns -1, the String
                        // constructor throws, and the generic catch sends the loop back to accept.
                        int read = inputStream.read(buffer);
                        readFromSocket = new String(buffer, 0, read);
                        readFromSocket = readFromSocket.trim();
                        // Matched with contains because the reboot heartbeat carries a suffix.
                        // During a transaction the request is cancelled and the caller gets the
                        // NAK response; otherwise only <<NAK>> is sent.
                        if (readFromSocket.contains("<<HeartBeat_PinPad_Rebooted")) {
                            if (!"<<ALIVE>>".equalsIgnoreCase(cctRequest) && isRequestSent && (cctRequest.contains("<ExtTransRequest>") || cctRequest.contains("<ExtRecordIVRTransRequest>"))) {
                                LOG.info(logKey + "PIN PAD REBOOTED While Processing Transaction");
                                writeToSocket("<<CANCEL>>");
                                LOG.info(logKey + "Cancel Packet Sent");
                                handleMaxNakRetries(isRequestSent);
                            } else {
                                LOG.info(logKey + "PIN PAD REBOOTED..");
                                writeToSocket("<<NAK>>");
                            }
                        } else if ("<<HeartBeat>>".equalsIgnoreCase(readFromSocket)) {
                            // A heartbeat that arrives after the response timer fired lets
                            // isTimedOut cancel or reset the request, and is otherwise ignored.
                            if (isTimedOut(readFromSocket)) {
                                LOG.info(logKey + "######### Timed Out #########");
                                continue;
                            } else {
                                // A request goes out only here, on a heartbeat, never directly
                                // from setCctRequest, and isRequestSent keeps it from being sent
                                // twice. The timer started here is the one isTimedOut checks
                                // later.
                                if (!cctRequest.isEmpty() && !"<<ALIVE>>".equalsIgnoreCase(cctRequest) && !isRequestSent) {
                                    writeToSocket(cctRequest);
                                    isRequestSent = true;
                                    cctTimeOutHandler = new CCTTimeOutHandler("", null, logKey, requestType(cctRequest));
                                    cctTimeOutHandler.startResponseTimer();
                                    LOG.info(logKey + "######### Request sent to CCT #########");
                                } else {
                                    // A heartbeat while a reply is still owed is handled as a
                                    // failure only in non-cloud mode.
                                    if (!"<<ALIVE>>".equalsIgnoreCase(cctRequest) && isRequestSent && Utils.getCloudPOS().equalsIgnoreCase("0")) {
                                        // A heartbeat after a partial transaction reply ends the
                                        // wait for the rest. The transaction is cancelled, the
                                        // caller is woken with the NAK response and all chunk
                                        // state is cleared.
                                        if (wasLastTransResponseIncomplet) {
                                            LOG.info(logKey + "### Sending cancel packet after Received <<HeartBeat>> for previously received incomplete transaction response ###");
                                            writeToSocket("<<CANCEL>>");
                                            handleMaxNakRetries(isRequestSent);
                                            stopWaitingTimer();
                                            cctRequest = "<<ALIVE>>";
                                            isRequestSent = false;
                                            wasLastTransResponseIncomplet = false;
                                            incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                            LOG.info(logKey + "Obliterating the incomplete response buffer");
                                            continue;
                                        } else {
                                            LOG.info(logKey + "######### Received <<HeartBeat>> when Request is already sent to CCT #########");
                                            // Each heartbeat that comes instead of the reply
                                            // counts as a NAK. On the fourth the caller is woken,
                                            // and the inner loop is left so that a new connection
                                            // is accepted.
                                            nakCounter++;
                                            LOG.info(logKey + (nakCounter == 1 ? "First" : nakCounter == 2 ? "Second" : nakCounter == 3 ? "Third" : nakCounter == 4 ? "Fourth" : '\b') + " NAK scenario occoured when received " + "<<HeartBeat>>" + " : " + readFromSocket);
                                            LOG.info(logKey + "CCTManager Sending <<NAK>>");
                                            writeToSocket("<<NAK>>");
                                            if (nakCounter == 4) {
                                                handleMaxNakRetries(isRequestSent);
                                                closeStream();
                                                break;
                                            }
                                            continue;
                                        }
                                    } else {
                                        // Reached when idle, or in cloud mode with a request
                                        // outstanding. In cloud mode isRequestSent stays true, so
                                        // later heartbeats are answered with <<ALIVE>> while the
                                        // reply is awaited.
                                        writeToSocket("<<ALIVE>>");
                                        if (Utils.getCloudPOS().equalsIgnoreCase("0")) {
                                            isRequestSent = false;
                                        }
                                    }
                                }
                            }
                        } else if ("<<ACK>>".equalsIgnoreCase(readFromSocket)) {
                            LOG.info(logKey + "######### Received ACK #########");
                            // In non-cloud mode an ACK from the client ends this connection, and
                            // the outer loop waits for the next one; cloud mode pauses 10 ms and
                            // keeps reading.
                            if (Utils.getCloudPOS().equalsIgnoreCase("0")) {
                                closeStream();
                                break;
                            }
                            try {
                                Thread.sleep(10L);
                            } catch (Exception e) {
                                LOG.info("Exception : " + e.getMessage());
                            }
                        } else if (!isTimedOut(readFromSocket)) {
                            // Example: the request "<ExtTransRequest>..." gives
                            // "ExtTransResponse", which must equal the first tag of this read, or
                            // its last closing tag while chunks are pending.
                            String tempRequest = requestType(cctRequest);
                            String tempResponse = responseType(readFromSocket);
                            if (tempRequest.equalsIgnoreCase(tempResponse)) {
                                // A reply counts as complete only once it contains the matching
                                // closing tag.
                                if (readFromSocket.contains("</" + tempResponse + ">")) {
                                    LOG.info(logKey + "Received final chunk and appending to response buffer :: " + EcommConfiguration.logMask(readFromSocket, false, logKey));
                                    incompleteResponseReaderCount = 0;
                                    wasLastTransResponseIncomplet = false;
                                    // A heartbeat stuck after the closing tag is cut off before
                                    // appending, so it never becomes part of the published reply.
                                    if (!readFromSocket.contains("<<HeartBeat>>") && !readFromSocket.contains("<<STX>><<HeartBeat_PinPad_Rebooted_")) {
                                        incompleteResponseChunk.append(readFromSocket);
                                    } else {
                                        incompleteResponseChunk.append(readFromSocket.substring(0, readFromSocket.indexOf("<<Heart")));
                                    }
                                    LOG.info(logKey + "######### Received Proper Response #########");
                                    if (incompleteResponseChunk.toString().contains("<GetSCPDetailsResponse>")) {
                                        String responseCode = "";
                                        String responseText = "";
                                        try {
                                            // 14 is the length of both "&ResponseCode=" and
                                            // "&ResponseText=", so each value runs from just after
                                            // its marker up to the next marker. If substring
                                            // throws, the empty defaults are logged.
                                            responseCode = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseCode=") + 14, incompleteResponseChunk.indexOf("&ResponseText="));
                                            responseText = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseText=") + 14, incompleteResponseChunk.indexOf("&ThreadID="));
                                        } catch (Exception e) {
                                            LOG.info("Exception : " + e.getMessage());
                                        }
                                        LOG.info(logKey + "@ClientThread Received GetSCPDetails Response : " + responseCode + "::" + responseText);
                                    } else {
                                        LOG.info(logKey + "@ClientThread Received Response : " + EcommConfiguration.logMask(incompleteResponseChunk.toString(), false, logKey));
                                    }
                                    // The NAK count is reset and the timer stopped before the ACK.
                                    // With the handler nulled, isTimedOut can no longer cancel
                                    // this finished exchange.
                                    nakCounter = 0;
                                    stopWaitingTimer();
                                    LOG.info(logKey + "@ClientThread Sending ACK: <<ACK>>");
                                    // Cloud mode waits one second before sending the ACK.
                                    if (Utils.getCloudPOS().equalsIgnoreCase("1")) {
                                        try {
                                            Thread.sleep(1000L);
                                        } catch (InterruptedException ie) {
                                            LOG.info("Exception : " + ie.getMessage());
                                        }
                                    }
                                    writeToSocket("<<ACK>>");
                                    isRequestSent = false;
                                    // cctResponse is set and the buffer cleared inside the
                                    // monitor, so the notified caller reads the whole reply. With
                                    // no monitor set, nobody is woken.
                                    if (getmObject() != null) {
                                        synchronized (getmObject()) {
                                            cctResponse = incompleteResponseChunk.toString();
                                            incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                                            LOG.info(logKey + "Obliterating the incomplete response buffer");
                                            getmObject().notify();
                                        }
                                    }
                                    // Back to idle, so later heartbeats get <<ALIVE>> until a new
                                    // request is set.
                                    cctRequest = "<<ALIVE>>";
                                } else if (cctRequest.contains("<ExtTransRequest>") || cctRequest.contains("<ExtRecordIVRTransRequest>")) {
                                    LOG.info(logKey + "Received Reponse is INCOMPLETE [ Transequest or RecordIVRTransRequest ] as :: " + EcommConfiguration.logMask(readFromSocket, false, logKey));
                                    LOG.info(logKey + "Appending the incomplete chunk in response buffer");
                                    incompleteResponseChunk.append(readFromSocket);
                                    incompleteResponseReaderCount++;
                                    wasLastTransResponseIncomplet = true;
                                    continue;
                                } else {
                                    // For other requests, a reply without its closing tag is
                                    // rejected with <<NAK>>; the fourth such reply abandons the
                                    // exchange.
                                    LOG.info(logKey + "Received Reponse is INCOMPLETE -> Writing NAK");
                                    nakCounter++;
                                    writeToSocket("<<NAK>>");
                                    if (nakCounter == 4) {
                                        handleMaxNakRetries(isRequestSent);
                                        closeStream();
                                        break;
                                    }
                                    continue;
                                }
                            } else {
                                // A tag mismatch while chunks are pending means a middle chunk, so
                                // it is appended and the whole buffer is tested.
                                if (incompleteResponseReaderCount != 0) {
                                    LOG.info(logKey + "Received Reponse chunk is INCOMPLETE and appending the incomplete chunk as :: " + EcommConfiguration.logMask(readFromSocket, false, logKey));
                                    incompleteResponseChunk.append(readFromSocket);
                                    // If checkCompletedResponse finds the tag matches, the loop
                                    // falls through to the pacing sleep; otherwise it keeps
                                    // reading.
                                    if (checkCompletedResponse(incompleteResponseChunk, readFromSocket)) {
                                        LOG.info(logKey + " ### After appending all the chunks found the response is completed and processed ### ");
                                    } else {
                                        continue;
                                    }
                                } else {
                                    // A reply for some other request counts as a NAK. A
                                    // GetSCPDetails reply is not printed in full in this log.
                                    LOG.info(logKey + "######### Received Different Response #########");
                                    nakCounter++;
                                    if (!readFromSocket.contains("<GetSCPDetailsResponse>")) {
                                        LOG.info(logKey + (nakCounter == 1 ? "First" : nakCounter == 2 ? "Second" : nakCounter == 3 ? "Third" : nakCounter == 4 ? "Fourth" : '\b') + " NAK scenario occoured when received <" + tempResponse + "> : " + readFromSocket);
                                    } else {
                                        LOG.info(logKey + (nakCounter == 1 ? "First" : nakCounter == 2 ? "Second" : nakCounter == 3 ? "Third" : nakCounter == 4 ? "Fourth" : '\b') + " NAK scenario occoured when received <" + tempResponse + ">");
                                    }
                                    LOG.info(logKey + "CCTManager Sending <<NAK>>");
                                    writeToSocket("<<NAK>>");
                                    if (nakCounter == 4) {
                                        handleMaxNakRetries(isRequestSent);
                                        closeStream();
                                        break;
                                    }
                                    continue;
                                }
                            }
                        }
                        // Non-cloud mode pauses 100 ms after each handled message; branches that
                        // use continue skip this pause.
                        if (Utils.getCloudPOS().equalsIgnoreCase("0")) {
                            try {
                                Thread.sleep(100L);
                            } catch (Exception e) {
                                LOG.info("Exception : " + e.getMessage());
                            }
                        }
                    }
                } catch (SocketTimeoutException ste) {
                    isCCTConnected = false;
                    closeStream();
                } catch (SocketException se) {
                    isCCTConnected = false;
                    closeStream();
                } catch (Exception e) {
                    isCCTConnected = false;
                    closeStream();
                }
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Unable to bind to port " + serverSocket.getLocalPort() + " : " + ex);
        }
    }

    /**
     * Repeats run's completion path on the accumulated buffer instead of the last read. Because
     * chunks are pending, responseType reads the last tag, so a buffer ending in
     * "</ExtTransResponse>" yields "ExtTransResponse". It returns true whenever that name matches
     * the request, but it only ACKs, publishes and resets state when the closing tag is also
     * present. False keeps run reading.
     */
    private boolean checkCompletedResponse(StringBuffer incompleteResponseChunk, String readFromSocket) {
        String tempRequest = requestType(cctRequest);
        String tempResponse;
        if (tempRequest.equalsIgnoreCase(tempResponse = responseType(incompleteResponseChunk.toString()))) {
            if (incompleteResponseChunk.toString().contains("</" + tempResponse + ">")) {
                LOG.info(logKey + "Received final chunk and appending to response buffer :: " + EcommConfiguration.logMask(incompleteResponseChunk.toString(), false, logKey));
                incompleteResponseReaderCount = 0;
                wasLastTransResponseIncomplet = false;
                LOG.info(logKey + "######### Received Proper Response #########");
                if (incompleteResponseChunk.toString().contains("<GetSCPDetailsResponse>")) {
                    String responseCode = "";
                    String responseText = "";
                    try {
                        responseCode = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseCode=") + 14, incompleteResponseChunk.indexOf("&ResponseText="));
                        responseText = incompleteResponseChunk.substring(incompleteResponseChunk.indexOf("&ResponseText=") + 14, incompleteResponseChunk.indexOf("&ThreadID="));
                    } catch (Exception e) {
                        LOG.info("Exception : " + e.getMessage());
                    }
                    LOG.info(logKey + "@ClientThread Received GetSCPDetails Response : " + responseCode + "::" + responseText);
                } else {
                    LOG.info(logKey + "@ClientThread Received Response : " + EcommConfiguration.logMask(incompleteResponseChunk.toString(), false, logKey));
                }
                nakCounter = 0;
                stopWaitingTimer();
                LOG.info(logKey + "@ClientThread Sending ACK: <<ACK>>");
                if (Utils.getCloudPOS().equalsIgnoreCase("1")) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ie) {
                        LOG.info("Exception : " + ie.getMessage());
                    }
                }
                writeToSocket("<<ACK>>");
                isRequestSent = false;
                if (getmObject() != null) {
                    synchronized (getmObject()) {
                        cctResponse = incompleteResponseChunk.toString();
                        incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                        LOG.info(logKey + "Obliterating the incomplete response buffer");
                        getmObject().notify();
                    }
                }
                cctRequest = "<<ALIVE>>";
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a response timer exists and has set its flag. For transaction
     * requests it sends <<CANCEL>> and discards partial chunks; for other requests it just stops
     * waiting. Both paths go back to <<ALIVE>> with nothing sent, and neither notifies mObject.
     */
    private boolean isTimedOut(String readFromSocket) {
        if (cctTimeOutHandler != null && cctTimeOutHandler.isTimeOutFlag()) {
            if (cctRequest.contains("<ExtTransRequest>") || cctRequest.contains("<ExtRecordIVRTransRequest>")) {
                LOG.info(logKey + "Reponse received after time out as :: " + EcommConfiguration.logMask(readFromSocket, false, logKey));
                LOG.info(logKey + "@ClientThread Sending Cancel packet : <<CANCEL>>");
                writeToSocket("<<CANCEL>>");
                stopWaitingTimer();
                incompleteResponseReaderCount = 0;
                wasLastTransResponseIncomplet = false;
                incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
                LOG.info(logKey + "Obliterating the incomplete response buffer");
                cctRequest = "<<ALIVE>>";
                isRequestSent = false;
            } else {
                LOG.info(logKey + "#### Reponse received after TIMED OUT #### ");
                stopWaitingTimer();
                cctRequest = "<<ALIVE>>";
                isRequestSent = false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Abandons the current exchange. It clears chunk state, sets cctResponse to the TRY AGAIN NAK
     * response if a request had been sent, or to empty otherwise, and notifies the caller. It then
     * stops the timer and resets request, counter and sent flag. The log line is skipped when the
     * give-up follows a partial transaction reply.
     */
    @Override
    public void handleMaxNakRetries(boolean requestSent) {
        if (!wasLastTransResponseIncomplet) {
            LOG.info(logKey + "nak scenario occoured for maximum times");
        }
        incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
        incompleteResponseReaderCount = 0;
        wasLastTransResponseIncomplet = false;
        cctResponse = requestSent ? getNakResponse() : "";
        if (getmObject() != null) {
            synchronized (getmObject()) {
                getmObject().notify();
            }
        }
        stopWaitingTimer();
        cctRequest = "<<ALIVE>>";
        nakCounter = 0;
        isRequestSent = false;
    }

    @Override
    public String getNakResponse() {
        // Puts the mapped code for "TRY AGAIN" and the same text between Constants.STX_VALUE and
        // Constants.ETX_VALUE, inside a NAKResponse element.
        return "<NAKResponse>" + "" + Constants.STX_VALUE
                + "<R>" + Constants.RESPONSE_CODES_MAPPING.get("TRY AGAIN")
                + "<X>TRY AGAIN" + Constants.ETX_VALUE + "</NAKResponse>";
    }

    @Override
    public void stopWaitingTimer() {
        // Does nothing when no timer is running. Nulling the handler is what makes isTimedOut
        // return false afterwards.
        if (cctTimeOutHandler != null) {
            cctTimeOutHandler.stoper();
            cctTimeOutHandler.setTimeOutFlag(false);
            cctTimeOutHandler = null;
        }
    }

    @Override
    public boolean createPEDSocket() {
        try {
            // Binds the listening port. Any exception is logged and returned as false, and run
            // uses serverSocket first thing, so it depends on this having returned true.
            serverSocket = new ServerSocket(this.cctId);
            return true;
        } catch (Exception ex) {
            LOG.error(logKey + "createPEDSocket Exception : " + ex.getMessage());
        }
        return false;
    }

    @Override
    public void writeToSocket(String message) {
        try {
            // getBytes uses the platform default charset. Failures, including a null stream
            // between connections, are only logged, so the caller cannot tell whether the message
            // went out.
            outputStream.write(message.getBytes());
            outputStream.flush();
        } catch (IOException ie) {
            LOG.error(logKey + "IOException writeToSocket on : " + message + " : " + ie.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception writeToSocket on : " + message + " : " + e.getMessage());
        }
    }

    @Override
    public void closeStream() {
        // Closes the current connection's streams and nulls them even when closing fails, so
        // writes until the next accept only log an error.
        try {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
        } catch (IOException ie) {
            LOG.error(logKey + "IOException closeStream : " + ie.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception closeStream : " + e.getMessage());
        } finally {
            inputStream = null;
            outputStream = null;
        }
    }

    /**
     * Polls up to five times, 1.5 s apart, and returns true as soon as a client is connected with
     * no request in flight, so a decision takes at most four sleeps, 6 s. On the fifth attempt, a
     * missing client gives PED NOT READY when idle or PED IS BUSY when a request is pending. A
     * connected client with a request sent gives PED IS BUSY. The message is kept in
     * errorResponse.
     */
    @Override
    public boolean checkConnectivityStatus() {
        errorResponse = "";
        boolean ret = true;
        try {
            for (int i = 1; i <= 5; i++) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    if ("<<ALIVE>>".equalsIgnoreCase(cctRequest)) {
                        LOG.info(logKey + "PED Down");
                        errorResponse = "PED NOT READY";
                    } else {
                        LOG.info(logKey + "PED is busy");
                        errorResponse = "PED IS BUSY";
                    }
                    ret = false;
                    break;
                } else if (isCCTConnected && isRequestSent && i == 5) {
                    LOG.info(logKey + "PED is busy");
                    errorResponse = "PED IS BUSY";
                    ret = false;
                    break;
                } else {
                    if (isCCTConnected && !isRequestSent) {
                        ret = true;
                        LOG.info(logKey + "CCT Terminal is Connected");
                        break;
                    }
                    LOG.info(logKey + "checking status attempt no." + i);
                    try {
                        Thread.sleep(1500L);
                    } catch (Exception e) {
                        LOG.info("Exception : " + e.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            ret = false;
            LOG.error(logKey + "CheckConnectivityStatus Exception: " + ex.getMessage());
        }
        return ret;
    }

    @Override
    public void releaseSocket(Timer cctTimer) {
        LOG.info(logKey + "shutting down: " + cctId);
        // isListening is cleared before the server socket is closed. The close makes a blocked
        // accept throw, and the loop then exits instead of accepting again.
        isListening = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
                serverSocket = null;
                LOG.info(logKey + "@releasSocket Socket Closed");
            } catch (Exception ex1) {
                LOG.error(logKey + "@releaseSocket() exception : " + ex1.getMessage());
                serverSocket = null;
            }
        }
        try {
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
            if (socket != null)
                socket.close();
        } catch (Exception e1) {
            LOG.error(logKey + "@Exception socket closing : " + e1.getMessage());
            socket = null;
            inputStream = null;
            outputStream = null;
        }
        // Cancels the Timer that schedules this task and purges its cancelled tasks.
        if (cctTimer != null) {
            try {
                cctTimer.cancel();
                cctTimer.purge();
                LOG.info(logKey + "@releasSocket Timer Closed");
            } catch (Exception ex1) {
                LOG.error(logKey + "@releaseSocket() Timer Closed exception : " + ex1.getMessage());
            }
        }
    }

    @Override
    public String getCctResponse() {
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

    @Override
    public void setCctRequest(String cctRequest) {
        this.cctRequest = cctRequest;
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
     * Changes the chunk count, which decides whether responseType reads the first or the last tag.
     */
    public void setIncompleteResponseReaderCount(int count) {
        this.incompleteResponseReaderCount = count;
    }

    // Maps the first tag of a request to the expected response tag name
    @Override
    public String requestType(String request) {
        try {
            // Example: "<GetSCPDetailsRequest>..." yields "GetSCPDetailsResponse". The idle
            // "<<ALIVE>>" yields "<ALIVE", which no reply tag equals. Text without both brackets
            // throws, and the method returns "".
            return request.substring(request.indexOf("<") + 1, request.indexOf(">")).replace("Request", "Response");
        } catch (Exception e) {
            LOG.error(logKey + "Exception requestType ::" + e.getMessage());
        }
        return "";
    }

    // While chunks are pending, the tag name is taken from the trailing closing tag
    @Override
    public String responseType(String response) {
        try {
            if (response.contains("<<HeartBeat>>") || response.contains("<<STX>><<HeartBeat_PinPad_Rebooted_")) {
                // A trailing heartbeat is cut off first, so "...</ExtTransResponse><<HeartBeat>>"
                // keeps only the part before "<<Heart".
                response = response.substring(0, response.indexOf("<<Heart"));
            }
            // With chunks pending, the last tag is used and +2 skips "</", so
            // "...</ExtTransResponse>" gives "ExtTransResponse"; otherwise the first opening tag's
            // name is returned.
            return incompleteResponseReaderCount != 0 ? response.substring(response.lastIndexOf("<") + 2, response.lastIndexOf(">")) : response.substring(response.indexOf("<") + 1, response.indexOf(">"));
        } catch (Exception e) {
            LOG.error(logKey + "Exception responseType ::" + e.getMessage());
        }
        return "";
    }

    @Override
    public boolean writeToSerial(String requestToCct, int triggerType) {
        return isCCTConnected;
    }

    /**
     * This and the remaining overrides have no behaviour in this class: each returns false or
     * null, or does nothing.
     */
    @Override
    public boolean collectSignatureData(String response) {
        return false;
    }

    @Override
    public boolean checkSignatureResponse(String response) {
        return false;
    }

    @Override
    public void clearMap(String response) {

    }

    /**
     * This no-argument form always returns false; the read loop uses the private
     * isTimedOut(String) instead.
     */
    @Override
    public boolean isTimedOut() {
        return false;
    }

    @Override
    public boolean getSignatureStatus() {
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
    public boolean hasUpdateScreenSent() {
        return false;
    }

    @Override
    public boolean hasUpdateScreenSent(String cctID) {
        return false;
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
    public boolean checkConnectivityStatus(String requestType) {
        return false;
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(boolean tryConnection) {
        return false;
    }

    @Override
    public boolean checkTCPConnectivityStatus(String requestType, String cctID) {
        return false;
    }

    @Override
    public void writeToPort(String requestToCct) {

    }

    @Override
    public void writeToPort(String requestToCct, int trigerType) {

    }

    @Override
    public void writeToPort(String requestToCct, int trigerType, int packetType) {

    }

    @Override
    public void heartBeatMonitor() {

    }

    /**
     * The no-argument overload does nothing; the loop calls handleMaxNakRetries(boolean) instead.
     */
    @Override
    public void handleMaxNakRetries() {

    }

    /**
     * Ignores the handler it is given; the loop stops its own timer with the no-argument
     * stopWaitingTimer.
     */
    @Override
    public void stopWaitingTimer(CCTTimeOutHandler timeOutHandler) {

    }

    @Override
    public RequestInformation getRequestInformation(String requestType) {
        return null;
    }

    @Override
    public void notifyRequest(RequestInformation ri, String response) {

    }

    @Override
    public void notifyAllRequests() {

    }

    @Override
    public void removeRequestInformation(String requestType) {

    }

    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }
}
