/*
 * Runs a TCP server for one payment terminal lane and exchanges JSON packets framed as
 * <<STX>>...<<ETX>> with it. Callers reserve a slot with checkConnectivityStatus, set their wait
 * monitor with setmObject, then call setCctRequest, which queues the framed request, starts a
 * response timer and records a RequestInformation under the request type in requestMap. The run
 * loop accepts the connection and reads frames. It writes the queued request when the next
 * HeartBeat arrives, and matches each response to its RequestInformation by responseType. It then
 * ACKs the response, stores it in cctResponse and notifies the waiter's monitor. requestMap,
 * requestQ, cctResponse and isCCTConnected are shared between the caller threads and the reading
 * thread.
 */
package com.dorterio.AndroidPed.managers;

import android.icu.text.SimpleDateFormat;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.aes.DorterioAesPedFactory;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.managers.CCTTimeOutHandler;
import com.dorterio.aesdk.managers.RequestInformation;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a TimerTask so that run() serves the whole connection lifetime on the timer thread,
 * while IntrManager calls arrive from caller threads.
 */
public class AXIUMPEDManager extends TimerTask implements IntrManager {


    private static final LoggerService LOG = LoggerFactory.getLoggerManager(AXIUMPEDManager.class.getSimpleName());
    /**
     * Raw text received from the socket, kept across reads so that partial frames can be completed
     * and extra frames saved for the next pass.
     */
    private final StringBuilder sBuffer =  new StringBuilder();
    /**
     * Framed requests waiting to go out, at most 20. The head is only peeked when it is written,
     * and it is polled when its response is delivered or its entry is removed.
     */
    private final BlockingQueue<String> requestQ = new ArrayBlockingQueue<>(20);
    /**
     * Single permit that serializes setCctRequest, so the map entry and the queue entry for one
     * request are added together.
     */
    private final Semaphore lock = new Semaphore(1);
    private static volatile boolean ischipinserted =  false;
    private final boolean isPEDLogFileDownloading = false;
    public boolean isACKReceived = false;
    private String posId = "";
    /**
     * Listening port, set in the constructor to the configured base port plus the lane number.
     */
    private int cctId = Constants.BASE_PORT_VALUE;
    /**
     * Pending requests keyed by the type string from requestType/responseType. A non-empty map
     * means the terminal is treated as busy.
     */
    private ConcurrentHashMap<String,RequestInformation> requestMap = null;
    private String logKey = "~ ";
    private ServerSocket serverSocket = null;
    private volatile boolean isListening = true;
    private int msgCounter = 0;
    private Socket socket = null;
    private int SoTimeout = 2000;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private boolean isCCTConnected = false;
    private volatile long lastresponseTime = 0;
    /**
     * Last response handed to a waiter. It is written inside the waiter's monitor just before
     * notify, and the waiter reads it back through getCctResponse.
     */
    private volatile String cctResponse = "";
    private volatile String errorResponse = "";
    /**
     * Holds the Alive frame whenever no request is waiting to be sent. Any other value makes the
     * next HeartBeat trigger a write of the queue head, after which it is reset to Alive.
     */
    private volatile String cctRequest = "<<STX>>{\"Alive\":{}}<<ETX>>";
    private CCTTimeOutHandler timeOutPedHandler = null;
    private Object mObject = null;
    /**
     * Counts NAKs sent for unmatched responses; reaching Constants.MAX_NAK_RETRIES triggers
     * clearMap, which resets it.
     */
    private int nakCounter = 0;
    private boolean isByPassDone=false;
    private int counter = 0;
    private final String laneno;
    private String lastResponseThreadid = "";
    /**
     * Shared across all lanes and used only to save the updated PedInitEntity after a successful
     * health check.
     */
    private static RegistrationDao daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    private boolean flag = false;
    private String currentPEDSerialNo = "";
    private int AESDynamicKeyEncryptionStatus = 0;
    private int AESDefaultKeyEncryptionStatus = 0;
    public int getAESDynamicKeyEncryptionStatus() {
        return AESDynamicKeyEncryptionStatus;
    }
    public void setAESDynamicKeyEncryptionStatus(int AESDynamicKeyEncryptionStatus) {
        this.AESDynamicKeyEncryptionStatus = AESDynamicKeyEncryptionStatus;
    }
    public int getAESDefaultKeyEncryptionStatus() {
        return AESDefaultKeyEncryptionStatus;
    }
    public void setAESDefaultKeyEncryptionStatus(int AESDefaultKeyEncryptionStatus) {
        this.AESDefaultKeyEncryptionStatus = AESDefaultKeyEncryptionStatus;
    }

    @Override
    public String getCurrentPEDSerialNo() {
        return currentPEDSerialNo;
    }

    @Override
    public void setCurrentPEDSerialNo(String currentPEDSerialNo) {
        this.currentPEDSerialNo = currentPEDSerialNo;
    }

    @Override
    public boolean getIsCCTConnectedStatus(){
        return isCCTConnected;
    }

    /**
     * Derives the port and log prefix from the lane. For cctID 7 the lane becomes "07", the port
     * becomes base+7 and logKey becomes "[P~<posID>~L~07~<port>] ". For 12 the lane stays "12".
     */
    public AXIUMPEDManager(String posID, int cctID){
        posId = posID;
        cctId = EcommConfiguration.getBasePort() + cctID;
        laneno = cctID <10 ? "0"+cctID : String.valueOf(cctID);
        logKey = "[P~"+ posId+"~L~"+laneno+"~"+cctId+"] ";
        requestMap =  new ConcurrentHashMap<>();
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean isPedKeyExchangeScheduled() {
        return false;
    }

    @Override
    public Runnable reschedulePedKeyExchange(long delay) {
        return null;
    }

    @Override
    public boolean isTimedOut(){
        LOG.info(logKey + "Inside isTimedOut ");
        for(RequestInformation ri:requestMap.values()){
            if(ri.getTimeOutHandler() != null && ri.getTimeOutHandler().isTimeOutFlag()){
                LOG.info(logKey + "@isTimedOut Reponse received after time out");
                LOG.info(logKey+ "Sending Cancel packet :: <<STX>>{\"Cancel\":{}}<<ETX>>");
                writeToSocket("<<STX>>{\"Cancel\":{}}<<ETX>>");
                LOG.info(logKey+ "Obliterating the incomplete response buffer");
                synchronized (this) {
                    stopWaitingTimer(ri.getTimeOutHandler());
                    requestMap.remove(ri.getRequestSendType());
                    requestQ.poll();
                }
            }
        }
        LOG.info(logKey + "@isTimedOut Request MAP :: " + requestMap);
        if(requestMap.size() == 0 ){
            LOG.info(logKey+ "Obliterating the incomplete response buffer");
        }
        return requestMap.size() > 0 ? false : true;
    }

    @Override
    public String getNakResponse() {
        LOG.info(logKey + "Inside getNakResponse ");
        // Builds a framed error packet with the text "TRY AGAIN". notifyAllRequests hands it to
        // every waiter being flushed.
        return "<<STX>>" + PAXUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
    }

    @Override
    public boolean createPEDSocket() {
        LOG.info(logKey +" Inside createPEDSocket ");
        boolean flag = true;
        try {
            LOG.info(logKey + "######### ServerSocket created - First Time #########");
            serverSocket = new ServerSocket(cctId);
            serverSocket.close();
        } catch (Exception ex) {
            flag = false;
            LOG.error(logKey + "Exception @ createPEDSocket : " + ex.getMessage());
        }
        return flag;
    }

    @Override
    public void writeToSocket(String msg)  {
        // Sends raw bytes in the platform default charset. Any failure is logged and swallowed,
        // including the case where no connection has set outputStream yet, so callers get no
        // signal that the write was lost.
        try {
            outputStream.write(msg.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            LOG.error(logKey + "IOException writeToSocket on : " + msg + " : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception writeToSocket on : " + msg + " : " + e.getMessage());
        }
    }

    @Override
    public void closeStream(){
        try{
            if (inputStream!=null){
                inputStream.close();
            }
            if (outputStream!=null){
                outputStream.close();
            }
        } catch (IOException e){
            LOG.error(logKey + "IOException closeStream : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception closeStream : " + e.getMessage());
        } finally{
            inputStream = null;
            outputStream = null;
        }
    }

    @Override
    public void releaseSocket(Timer cctTimer) {

        LOG.info(logKey + "Inside releaseSocket shutting down: "+ cctId);
        isListening = false;
        if (serverSocket != null) {
            try{
                serverSocket.close();
                serverSocket = null;
                LOG.info(logKey + "@releasSocket Socket Closed");
            }catch (Exception ex) {
                LOG.error(logKey + "@releaseSocket() exception : " + ex.getMessage());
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
        } catch (Exception ex) {
            LOG.error(logKey + "@Exception socket closing : " + ex.getMessage());
            socket = null;
            inputStream = null;
            outputStream = null;
        }

        if(cctTimer != null) {
            try {
                cctTimer.cancel();
                cctTimer.purge();
                LOG.info(logKey + "@releasSocket Timer Closed");
            }catch (Exception ex) {
                LOG.error(logKey + "@releaseSocket() Timer Closed exception : " + ex.getMessage());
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
    public void setCommError(boolean isCommError) {

    }

    @Override
    public boolean isCommError() {
        return false;
    }

    @Override
    public void setDoprocessSAF(boolean isSAFProcess) {

    }

    @Override
    public void setTransIsInProgress(boolean isTransInProgress) {

    }

    @Override
    public String getCctRequest() {
        return cctRequest;
    }

    @Override
    public void setCctRequest(String cctRequest) {
        try {
            lock.acquire(1);
            this.cctRequest = cctRequest;
            String requestType = requestType(cctRequest);
            RequestInformation ri = requestMap.get(requestType);
            if (ri == null) ri = new RequestInformation();
            timeOutPedHandler = new CCTTimeOutHandler(this, logKey,requestType);
            timeOutPedHandler.startResponseTimer();
            LOG.info(logKey + "TimeOutPedHandler ::" + timeOutPedHandler);
            ri.setObject(mObject);
            ri.setTimeOutHandler(timeOutPedHandler);
            ri.setRequestSendType(requestType);
            ri.setRequestToMaintain(cctRequest);
            requestQ.put(cctRequest);
            requestMap.put(requestType, ri);
            LOG.info(logKey + "Request MAP @setCctRequest ::" + requestMap);
            lock.release();
        } catch (Exception e) {
            LOG.info("Exception @setCctRequest " + e.getMessage());
        }
    }

    @Override
    public void startTransaction() {

    }

    @Override
    public Object getmObject() {
        return mObject;
    }

    @Override
    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }


    @Override
    public void writeToPort(String msg) {
        try {
            outputStream.write(msg.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            LOG.error(logKey + "IOException writeToSocket on : " + msg + " : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception writeToSocket on : " + msg + " : " + e.getMessage());
        }
    }

    @Override
    public void writeToPort(String requestToCct, int trigerType) {

    }

    @Override
    public void writeToPort(String requestToCct, int trigerType, int packetType) {

    }

    @Override
    public void handleMaxNakRetries(boolean requestSent) {

    }

    @Override
    public void handleMaxNakRetries() {
        LOG.info(logKey + " Inside handleMaxNakRetries called");
        notifyAllRequests();
        LOG.info(logKey+ "Obliterating the incomplete response buffer");
    }

    @Override
    public void heartBeatMonitor() {

    }

    @Override
    public void stopWaitingTimer() {

    }

    @Override
    public void stopWaitingTimer(CCTTimeOutHandler timeOutHandler){
        LOG.info(logKey + "Inside stopWaitingTimer ");
            if (timeOutHandler != null) {
                timeOutHandler.stoper();
                timeOutHandler.setTimeOutFlag(false);
            }
    }

    @Override
    public boolean checkConnectivityStatus(){
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(boolean tryConnection){
        return false;
    }

    @Override
    public boolean checkConnectivityStatus(String requestType){
        errorResponse = "";
        boolean canSend = false;
        try {
            int i = 1;
            while (i <= 5) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                } else if (isCCTConnected && requestMap.size() >=1) {
                    LOG.info(" RequestMap -> " + requestMap);
                    LOG.info(logKey + "PED   requestMap"+requestMap);
                    LOG.info(logKey + "PED is busy");
                    errorResponse = "PED IS BUSY";
                } else if (isCCTConnected && requestMap.size() == 0) {
                    if(ischipinserted)
                    {
                        LOG.info(logKey+" # # Chip Card is Inserted into device # #");
                        errorResponse = "Chip Card Not Removed";
                        ischipinserted = false;
                        break;
                    }else {
                        // The reservation makes the terminal look busy to other callers before
                        // setCctRequest adds the real entry under the same key.
                        if(requestType != null) {
                            RequestInformation ri = new RequestInformation();
                            synchronized (this) {
                                requestMap.put(requestType, ri);
                                LOG.info(logKey + "Request MAP :: " + requestMap);
                            }
                        }
                        canSend = true;
                        break;
                    }
                }
                else {
                    LOG.info(logKey+"checking status attempt no :: "+i);
                }
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                    LOG.error("Exception : " + e.getMessage());
                }
                i++ ;
            }
        } catch (Exception e) {
            canSend = false;
            LOG.error(logKey + "CheckConnectivityStatus Exception :: " +e.getMessage());
        }
        return canSend;
    }

    @Override
    public void clearMap(String cpt){
        try{
            LOG.info(logKey+ "Inside clearMap ");
            JSONObject temp = new JSONObject(org.apache.commons.lang3.StringUtils.substringBetween(cpt, "<<STX>>", "<<ETX>>"));
            if (!temp.has("GetStatusResponse") && !temp.has("GetSignatureStatusResponse")) {
                RequestInformation requestInfo = requestMap.get("Trans");
                if (requestInfo != null && !temp.has("NAK")) {
                    LOG.info("AXIUM_NAK_RES:: ");
                    try {
                    // The decrypted text has every "1|" removed before parsing. A missing
                    // TransRequest object or a non-numeric code throws, which is logged without
                    // skipping the flush below.
                    JSONObject cipherData = new JSONObject(org.apache.commons.lang3.StringUtils.replace(PAXUtilities.payloadDecrypter(temp),"1|",""));
                    String responseCode = cipherData.optJSONObject("TransRequest").optString("ResponseCode");
                    LOG.info("ResponseCode:: "+responseCode);
                        if (responseCode!= null && Integer.parseInt(responseCode) == 0) {
                            writeToSocket("<<STX>>{\"Cancel\":{}}<<ETX>>");
                            LOG.info(logKey + "######### Cancel Packet Sent #########");
                        }
                    } catch (Exception e) {
                        LOG.error(logKey+ "Exception @ClearMap :: ", e);
                    }
                }
                nakCounter = 0;
                handleMaxNakRetries();
            }
        } catch(Exception e){
            LOG.error(logKey+ "Exception @ClearMap :: ", e);
        }
    }

    @Override
    public void notifyAllRequests(){
        LOG.info(logKey+ "Inside notifyAllRequests ");
        for(RequestInformation ri:requestMap.values()){
            if(ri.getObject() != null){
                synchronized(ri.getObject()){
                    cctResponse = getNakResponse();
                    ri.getObject().notify();
                    stopWaitingTimer(ri.getTimeOutHandler());
                }
            }
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                LOG.error("Exception : " + e.getMessage());
            }
        }
        requestQ.clear();
        requestMap.clear();
    }

    @Override
    public void notifyRequest(RequestInformation ri, String cpt){
        try{
            LOG.info(logKey+ "Inside notifyRequest");
            if (ri.getObject() != null) {
                synchronized(ri.getObject()){
                    cctResponse = cpt;
                    ri.getObject().notify();
                    stopWaitingTimer(ri.getTimeOutHandler());
                    requestMap.remove(ri.getRequestSendType());
                    requestQ.poll();
                    LOG.info(logKey+ "Obliterating the incomplete response buffer");
                }
                Thread.sleep(500);
            }
            LOG.info(logKey + "Request MAP :: " + requestMap);
        } catch(Exception e){
            LOG.error(logKey +"Exception @notifyRequest :: ", e);
        }
    }

    @Override
    public boolean hasByPassScreenSent() {
        LOG.info(logKey + "Inside hasByPassScreenSent ");
        errorResponse = "";
        boolean canSend = false;
        try {
            int i = 1;
            while (i <= 5) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                } else if (isCCTConnected && requestMap.containsKey("ByPassScreen")) {
                    LOG.info(logKey + "Already ByPassScreen request was sent :: " + requestMap);
                    errorResponse = "TRY AGAIN";
                } else if (!isCCTConnected || requestMap.containsKey("ByPassScreen")) {
                    LOG.info(logKey+"checking status attempt no :: "+i);
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        LOG.error("Exception : " + e.getMessage());
                    }
                } else {
                    if(ischipinserted)
                    {
                        LOG.info(logKey+"CHIP CARD IS INSERTED INTO DEVICE");
                        errorResponse = "Chip Card Not Removed";
                        ischipinserted = false;
                    }
                    else
                    {
                        canSend = true;
                    }
                    break;
                }
                i++ ;
            }
        } catch (Exception e) {
            canSend = false;
            LOG.error(logKey + "CheckConnectivityStatus Exception :: ",e);
        }
        return canSend;
    }

    @Override
    public RequestInformation getRequestInformation(String requestType) {
        return requestMap.get(requestType);
    }

    @Override
    public void removeRequestInformation(String requestType) {
        LOG.info(logKey + "Inside removeRequestInformation ");
        requestMap.remove(requestType);
        requestQ.poll();
        LOG.info(logKey + "Request MAP @removeRequestInformation() :: " + requestMap);
    }

    @Override
    public boolean getSignatureStatus(){
        LOG.info(logKey + "Inside getSignatureStatus ");
        boolean getsignatureStatus = false;
        errorResponse = "";
        try {
            int i = 1;
            while (i <= 5) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                } else if (isCCTConnected && !requestMap.containsKey("Signature") && requestMap.size() >= 1) {
                    LOG.info(logKey + "Not on Signature Screen: " + requestMap);
                    errorResponse = "PED IS BUSY";
                    break;
                } else if (isCCTConnected && (requestMap.containsKey("Signature") || requestMap.size() == 0)) {
                    getsignatureStatus = true;
                    break;
                } else {
                    LOG.info(logKey+"checking status attempt no." + i);
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        LOG.error("Exception : " + e.getMessage());
                    }
                }
                i++ ;
            }
        } catch (Exception e) {
            getsignatureStatus = false;
            LOG.error(logKey +"GetSignatureStatus Exception: " +e.getMessage());
        }
        return getsignatureStatus;
    }

    @Override
    public boolean collectSignatureData(String response){
        return false;
    }

    @Override
    public boolean checkTCPConnectivityStatus(String requestType, String cctID) {
        return false;
    }

    @Override
    public boolean hasByPassScreenSent(String cctID) {
        LOG.info(logKey +"Inside hasByPassScreenSent ");
        return false;
    }
    @Override
    public boolean checkSignatureResponse(String response){
        return false;
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    @Override
    public boolean isAutoInstFlow() {
        return false;
    }

    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public boolean writeToSerial(String requestToCct, int triggerType) {
        return false;
    }

    @Override
    public void run() {
        LOG.info(logKey +"Socketinfo : Accepting Socket Connections from CCT on port: " + serverSocket.getLocalPort());
        // Each read takes at most 32000 bytes; larger frames are assembled from several reads in
        // sBuffer.
        byte[] buffer = new byte[32000];
        String cpt = null;
        try {
            String eventType;
            int readCount;

            while(this.isListening) {
                try {
                    if (this.serverSocket == null) {
                        LOG.info(logKey +"Socketinfo : Last Connectivity info : Total Message Received : " + msgCounter + " : last Message Received @: " + getTimestamp(lastresponseTime));
                        msgCounter = 0;
                        LOG.info(logKey +"Socketinfo : ######### ServerSocket Created #########");
                        // A new ServerSocket is needed after every disconnect, because each
                        // failure path closes the old one and sets it to null through
                        // closeServerSocket.
                        serverSocket = new ServerSocket(cctId);
                        LOG.info(logKey +"Socketinfo1 : Server is listening on port  : " + cctId);
                        socket = serverSocket.accept();
                        LOG.info(logKey +"Socketinfo1 : CCT Connected on port      : " + cctId + " | " + PaxUtils.getFormatedIp(socket.getInetAddress()));
                    } else if (socket == null) {
                        LOG.info(logKey +"Socketinfo2 : Server is listening on port  : " + cctId);
                        socket = this.serverSocket.accept();
                        LOG.info(logKey +"Socketinfo2 : CCT Connected on port      : " + cctId + " | " + PaxUtils.getFormatedIp(socket.getInetAddress()));
                    } else {
                        LOG.info(logKey +"Socketinfo3 : Server is listening on port  : " + cctId);
                        socket = this.serverSocket.accept();
                        LOG.info(logKey +"Socketinfo3 : CCT Connected on port      : " + cctId + " | " + PaxUtils.getFormatedIp(socket.getInetAddress()));
                    }

                    // A zero timeout makes reads block indefinitely. A dead connection is noticed
                    // only by end of stream, an exception, or releaseSocket closing the socket.
                    socket.setSoTimeout(0);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    isCCTConnected = true;

                    while(isCCTConnected) {
                        // When sBuffer already holds a whole frame, the read is skipped and
                        // readCount is 0. The next frame is then processed without waiting for
                        // more bytes.
                        readCount = hasCompleteFrame() ? 0 : inputStream.read(buffer);
                        try {
                            lastresponseTime = System.currentTimeMillis();
                            ++msgCounter;
                            // A read of -1 means the terminal closed the connection. Streams and
                            // socket are dropped and the server socket closed, so the outer loop
                            // rebinds and waits for a reconnect.
                            if (readCount < 0) {
                                AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                                LOG.error(logKey +"Socketinfo :End of the stream has been reached    : " + readCount);
                                isCCTConnected = false;
                                this.closeStream();
                                this.socket = null;
                                this.closeServerSocket();
                                continue;
                            }
                            sBuffer.append(new String(buffer, 0, readCount));
                        } catch (Exception ex) {
                            AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                            LOG.error(logKey + "Exception @ Socketinfo :End of the stream has been reached    : " + ex.getMessage());
                            isCCTConnected = false;
                            this.closeServerSocket();
                            continue;
                        }
                        cpt = StringUtils.trim(sBuffer.toString());
                        if (cpt.contains("<<STX>>")) {
                            // several packets in the buffer: take the first complete one and keep the rest
                            int frameEnd = sBuffer.indexOf("<<ETX>>");
                            // Takes the last STX before the first ETX, which skips stray text.
                            // Example: for "xx<<STX>>{A}<<ETX>><<STX>>{B" the frame is
                            // "<<STX>>{A}<<ETX>>". The delete below leaves "<<STX>>{B" for the
                            // next read. Without an ETX yet, nothing is taken and the loop reads
                            // again.
                            int frameStart = frameEnd < 0 ? -1 : sBuffer.lastIndexOf("<<STX>>", frameEnd);
                            if (frameStart >= 0) {
                                cpt = sBuffer.substring(frameStart, frameEnd + "<<ETX>>".length());
                            }

                            if (StringUtils.isNotBlank(cpt) && cpt.contains("<<ETX>>") && cpt.contains("<<STX>>")) {
                                // Removes everything through the frame's ETX. If no STX came
                                // before the first ETX, the whole buffer is discarded. A frame
                                // whose JSON fails to parse throws into the generic handler, which
                                // drops the connection.
                                sBuffer.delete(0, frameStart >= 0 ? frameEnd + "<<ETX>>".length() : sBuffer.length());
                                JSONObject cptJson = new JSONObject(org.apache.commons.lang3.StringUtils.substringBetween(cpt, "<<STX>>", "<<ETX>>"));
                                if (cptJson.has("HeartBeat")) {
                                    eventType = "";
                                    if (cptJson.getJSONObject("HeartBeat").has("EventType")) {
                                        eventType = cptJson.getJSONObject("HeartBeat").getString("EventType");
                                    }
                                    // With nothing pending to send, the HeartBeat is answered by
                                    // EventType. "03" gets the alive-event data built from the POS
                                    // id with the store id prefix removed. "05" fails every
                                    // pending waiter with the timeout error. Anything else gets a
                                    // plain Alive.
                                    if (cctRequest.equalsIgnoreCase("<<STX>>{\"Alive\":{}}<<ETX>>") || cctRequest.equalsIgnoreCase("Alive")) {
                                        if (eventType.equals("03")) {
                                            String aliveEventData = EnterpriseConstants.getAliveEventData(PaxUtils.getPosId().substring(EcommConfiguration.getAutoInstBO().getStoreId().length()));
                                            writeToSocket(aliveEventData);
                                        } else if (eventType.equals("05")) {
                                            sendGCBTimeOut();
                                        }
                                        else {
                                        writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                                        }
                                    }else {
                                        // A pending request is sent in reply to the HeartBeat. The
                                        // queue head stays queued until its response arrives, and
                                        // cctRequest returns to Alive so that later HeartBeats do
                                        // not send it again.
                                        Thread.sleep(50);
                                        if (StringUtils.isNotBlank(requestQ.peek())) {
                                            writeToPort(requestQ.peek());
                                        }
                                        cctRequest = "<<STX>>{\"Alive\":{}}<<ETX>>";
                                        LOG.info(logKey + "CCT Request : " + cctRequest);
                                        LOG.info(logKey + "######### Request sent to CCT #########");
                                    }
                                    continue;
                                } else if (cptJson.has("PEDINIT01")) {
                                    // Answers a PEDINIT01 packet with PEDINIT01RESULT built by
                                    // PaxUtils. It then pauses 3 s before reading again and resets
                                    // both encryption-status fields to 0.
                                    LOG.info("PEDINIT01 RECEIVE");
                                    setFlag(true);
                                    String respone = PaxUtils.getPEDInitRespone(cptJson);
                                    JSONObject response = new JSONObject(respone);
                                    String res = "<<STX>>" + new JSONObject().put("PEDINIT01RESULT", response) + "<<ETX>>";
                                    if (isFlag()) {
                                        LOG.info("SDK going to write the PEDINITRESULT to PED");
                                        writeToSocket(res);
                                        LOG.info("SDK  write the PEDINITRESULT to PED Successfully");
                                        Thread.sleep(3000);
                                    } else LOG.info(logKey + "not recived pedinit request from ped ");
                                    setAESDefaultKeyEncryptionStatus(0);
                                    setAESDynamicKeyEncryptionStatus(0);
                                    continue;
                                }
                                else if (cptJson.has("UPDATEPEDINIT01")) {
                                    // Same handling as PEDINIT01, for the update packet, with the
                                    // reply wrapped as UPDATEPEDINIT01RESULT.
                                    LOG.info("UPDATEPEDINIT01 RECEIVE");
                                    setFlag(true);
                                    String respone = PaxUtils.getUpdatePedInit(cptJson);
                                    JSONObject response = new JSONObject(respone);
                                    String res = "<<STX>>" + new JSONObject().put("UPDATEPEDINIT01RESULT", response) + "<<ETX>>";
                                    if (isFlag()) {
                                        LOG.info("SDK going to write the updatePedInitResult to PED");
                                        writeToSocket(res);
                                        LOG.info("SDK  write the updatePedInitResult to PED Successfully");
                                        Thread.sleep(3000);
                                    } else LOG.info(logKey + "not recived updatePedInit request from ped ");
                                    setAESDefaultKeyEncryptionStatus(0);
                                    setAESDynamicKeyEncryptionStatus(0);
                                    continue;
                                }
                                if(cptJson.has("PAYLOAD01RESULT")) {
                                    // A PAYLOAD01RESULT without a CmdName string throws here, and
                                    // the generic handler drops the connection.
                                    if (cptJson.getJSONObject("PAYLOAD01RESULT").getString("CmdName").contains("HEALTHCHECKUP01RESULT")) {
                                        LOG.info("HEALTHCHECKUP01RESULT RECEIVE");
                                        healthCheckUp(cptJson, cptJson.getJSONObject("PAYLOAD01RESULT").getString("Data"));
                                        continue;
                                    }
                                }
                                // The packets in this chain are only logged or flagged. The ACK
                                // flag is set and never cleared in this class, and NAKs from the
                                // terminal do not resend anything.
                                if (cptJson.has("ACK")) {
                                    isACKReceived = true;
                                    LOG.info(logKey + "######### Received ACK #########");
                                } else if (cptJson.has("HeartBeat") && cptJson.has("IDLE_DATA")) {
                                    continue;
                                }
                                else if (cptJson.has("NAK")) {
                                    LOG.info(logKey + "######### Received NAK #########");
                                } else if (cptJson.has("PayloadRequest") && StringUtils.equalsIgnoreCase(cptJson.optJSONObject("PayloadRequest").optString("ApiName"), "GetInstallStatusRequest")) {
                                    LOG.info(logKey + "PedResponse is " + cpt);
                                } else if (cptJson.has("PayloadRequest") && StringUtils.equalsIgnoreCase(cptJson.optJSONObject("PayloadRequest").optString("ApiName"), "UpdateInstallStatusRequest")) {
                                    LOG.info(logKey + "Request Payload is :::");
                                }
                                else if (cptJson.has("CctLogUploadRequest")) {
                                    LOG.info(logKey + "Request from PED :: " + cptJson);
                                } else if (cptJson.has("PayloadResponse") && org.apache.commons.lang3.StringUtils.equalsIgnoreCase(cptJson.optJSONObject("PayloadResponse").optString("ApiName", ""), "DeviceDataResponse")) {
                                    LOG.info(logKey + "INSIDE :: DeviceDataResponse");
                                }

                                else {
                                    String responseType;
                                    // When no request is pending, or every pending one had timed
                                    // out and was just cancelled, the response is late. It is
                                    // acknowledged and flushed if ishaveToSentACK accepts it as a
                                    // duplicate; otherwise it is NAKed.
                                    if (isTimedOut()) {
                                        if(ishaveToSentACK(cpt)) {
                                            LOG.info(logKey + "######### Duplicate Response received #########");
                                            LOG.info(logKey + "Response received : " + cpt);
                                            writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                            clearMap(cpt);
                                        }
                                        else {
                                            LOG.info(logKey + "######### Response received after TimedOut #########  " + cptJson);
                                            LOG.info(logKey+ "ADKPEDManager Sending NAK :: <<STX>>{\"NAK\":{}}<<ETX>>");
                                            writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                        }
                                    } else {
                                        // A known response type wakes its waiter after the ACK is
                                        // written. An unknown type is NAKed, and the NAK counter
                                        // decides when every pending request is flushed.
                                        responseType = this.responseType(cpt);
                                        RequestInformation ri = requestMap.get(responseType);
                                        if (ri != null) {
                                            LOG.info(logKey + "######### Received Proper Response #########");
                                            LOG.info(logKey + "@ClientThread Received Response :: " + cpt);
                                            writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                            LOG.info(logKey+ "ACK SENT :: ");
                                            this.notifyRequest(ri, cpt);
                                        }else {
                                            if(ishaveToSentACK(cpt)) {
                                                LOG.info(logKey + "######### Duplicate Response received #########");
                                                LOG.info(logKey + "Response received : " + cpt);
                                                writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                                clearMap(cpt);
                                            }
                                            else {
                                                LOG.info(logKey+ "######### Received Different Response #########  " + cptJson);
                                                LOG.info(logKey+ "Sending NAK to CCT" + "<<STX>>{\"NAK\":{}}<<ETX>>");
                                                writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                                ++this.nakCounter;
                                                // The counter is compared with == and reset only in
                                                // clearMap, so it triggers exactly when it reaches
                                                // the limit.
                                                if (this.nakCounter == Constants.MAX_NAK_RETRIES) {
                                                    this.clearMap(cpt);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    LOG.error(logKey +"Socketinfo : @ Socket                     :  Reset Reading");
                }catch (SocketTimeoutException ex) {
                    // Every failure path closes the server socket, and the outer loop rebinds on
                    // its next pass unless releaseSocket has cleared isListening.
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : Data read timeout on socket     : " + ex.getMessage());
                    isCCTConnected = false;
                    this.closeStream();
                    this.socket = null;
                    this.closeServerSocket();
                } catch (SocketException ex) {
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : on socket                       : " + ex.getMessage());
                    isCCTConnected = false;
                    this.closeStream();
                    this.socket = null;
                    this.closeServerSocket();
                } catch (Exception ex) {
                    // Unlike the other handlers, this one leaves the socket field set. The next
                    // pass still rebinds, because serverSocket is now null, and overwrites socket
                    // with the newly accepted one.
                    AndroidUtils.isPoorNetwork(AndroidUtils.getActivityContext());
                    LOG.error(logKey + "Socketinfo : Exception on socket             : " + ex.getMessage());
                    isCCTConnected = false;
                    this.closeStream();
                    this.closeServerSocket();
                }
            }
        } catch (Exception ex) {
            // Reached when binding the port fails. The listener stops for good, because nothing
            // restarts run.
            LOG.error(logKey +"Socketinfo : Unable to bind to port " + serverSocket.getLocalPort() + " : " + ex);
        }
    }

    /**
     * Decrypts a health-check result only when DateTime and Data are present and EncFlag equals
     * "05". The key is pedKeyPrefix of a fixed label followed by DateTime. The plaintext has "1|"
     * and "-" removed, is trimmed and then base64-decoded. A ResCode of "00000" stores the "75.4"
     * value as the seed key on the saved PedInitEntity and updates it through daoImpl. A
     * JSONException is rethrown unchecked, so the run loop's generic handler drops the connection.
     */
    private void healthCheckUp(JSONObject responseJson,String data) {
        LOG.info("Inside healthCheckUp Decrypter");
        String encFlag =responseJson.optJSONObject("PAYLOAD01RESULT").optString("EncFlag");
        String datetime = responseJson.optJSONObject("PAYLOAD01RESULT").optString("DateTime");
        if(org.apache.commons.lang.StringUtils.isNotBlank(datetime) && org.apache.commons.lang.StringUtils.isNotBlank(data) && org.apache.commons.lang.StringUtils.equalsIgnoreCase(encFlag,"05")){
            String plainData = DorterioAesPedFactory.getInstance().decrypt(data,PAXUtilities.pedKeyPrefix("HEALTH_CHECK_KEY_PLACEHOLDER")+datetime);
            plainData= plainData.replace("1|","");
            plainData= plainData.replace("-","");
            plainData= plainData.trim();
            plainData = PaxUtils.base64Decoder(plainData,"");
            try {
                if(plainData.contains("HealthCheckUp01Result")){
                    JSONObject plainDataJson = new JSONObject(plainData);
                    if(plainDataJson.getJSONObject("HealthCheckUp01Result").getString("ResCode").equals("00000")){
                        PedInitEntity dataEntity = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData(PedInitEntity.class.getSimpleName());
                        dataEntity.setCctseedKey(plainDataJson.getJSONObject("HealthCheckUp01Result").getString("75.4"));
                        daoImpl.update(dataEntity);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        else{
            LOG.info("Decryption Failed");
        }

    }

    @Override
    public String requestType(String request) {
        try {
            String msg = StringUtils.substringBetween(request, "<<STX>>", "<<ETX>>");
            String requestType = PAXUtilities.getRequestType(new JSONObject(msg));
            LOG.info("Request  API name :: " + requestType);
            return requestType;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ requestType", e);
            return "";
        }
    }

    @Override
    public String responseType(String cpt) {
        try {
            String apiType = "";
            String msg = org.apache.commons.lang3.StringUtils.substringBetween(cpt, "<<STX>>", "<<ETX>>");
            JSONObject cptJson = new JSONObject(msg);
            String tempApiType;
            if (cptJson.has("PayloadResult")) {
                JSONObject temp = cptJson.optJSONObject("PayloadResult");
                if (temp != null) {
                    tempApiType = PaxUtils.getString(temp, "ApiName");
                    apiType = tempApiType.substring(0, tempApiType.indexOf("Response"));
                }
            } else if (EnterpriseConstants.COMMAND_RES_MAP.containsKey(PAXUtilities.getRequestType(cptJson))) {
                JSONObject temp = cptJson.optJSONObject(PAXUtilities.getRequestType(cptJson));
                if (temp != null) {
                    if (temp.has("CmdName")) {
                        tempApiType = temp.getString("CmdName");
                    } else {
                        tempApiType = PAXUtilities.getRequestType(cptJson);
                    }
                    LOG.info("apiType :: " + tempApiType);
                    apiType = tempApiType.substring(0, tempApiType.indexOf("RESULT"));
                }
            } else if (EnterpriseConstants.DISPLAY_RES_MAP.containsKey(PAXUtilities.getRequestType(cptJson))) {
                if (cptJson.has("CmdName")) {
                    tempApiType = cptJson.getString("CmdName");
                } else {
                    tempApiType = PAXUtilities.getRequestType(cptJson);
                }
                LOG.info("apiType :: " + tempApiType);
                apiType = tempApiType.substring(0, tempApiType.indexOf("Result"));
            }
            return apiType;
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ responseType" + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * True when an ETX exists with an STX somewhere before it, matching the frame that the run
     * loop extracts next.
     */
    private boolean hasCompleteFrame() {
        int end = sBuffer.indexOf("<<ETX>>");
        return end >= 0 && sBuffer.lastIndexOf("<<STX>>", end) >= 0;
    }

    /**
     * Treats a packet as a duplicate only if it carries both PayloadResponse and AdditionalInfo,
     * has ApiName "TransResponse", and has a non-empty ThreadID equal, ignoring case, to
     * lastResponseThreadid. Parse errors are printed and count as not a duplicate.
     */
    private boolean ishaveToSentACK(String cpt) {
        String threadID="";
        try {
            JSONObject cptJson = new JSONObject(StringUtils.substringBetween(cpt, "<<STX>>", "<<ETX>>"));
            if(cptJson.has("PayloadResponse") && cptJson.has("AdditionalInfo") ){
                JSONObject payload = cptJson.getJSONObject("PayloadResponse");
                if(payload.getString("ApiName").equalsIgnoreCase("TransResponse")){
                    JSONObject additionalInfo = cptJson.getJSONObject("AdditionalInfo");
                    threadID = additionalInfo.getString("ThreadID");
                    LOG.info(logKey+"@ lastResponseThreadid : "+lastResponseThreadid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return StringUtils.isNotEmpty(threadID) && threadID.equalsIgnoreCase(lastResponseThreadid);
    }


    /**
     * Returns a framed approval packet with the SUCCESS mapping code when the flag is true, and ""
     * otherwise.
     */
    public String getCCTLogsDownloadResponse(boolean cctLogsDownloadResponse){
        LOG.info(logKey + "Inside getFileDownloaderResponse ");
        if(cctLogsDownloadResponse){
            JSONObject errpacket = new JSONObject();
            try {
                errpacket.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("SUCCESS"));
                errpacket.put("ResponseText", "APPROVAL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "<<STX>>" + errpacket + "<<ETX>>";
        }
        return "";
    }

    /**
     * Fails every pending request that has a monitor with a framed "TRY AGAIN" error and code
     * 51008. notifyRequest removes entries while this loop runs, which the ConcurrentHashMap's
     * weakly consistent iterator tolerates.
     */
    private void sendGCBTimeOut() {
            JSONObject ErrorResponse = new JSONObject();
            JSONObject response = new JSONObject();
            try {
                ErrorResponse.put("ResponseText", "TRY AGAIN");
                ErrorResponse.put("ResponseCode", "51008");
                response.put("ErrorResponse", ErrorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String data = "<<STX>>" + response + "<<ETX>>";

            for (RequestInformation ri : requestMap.values()) {
                if (ri.getObject() != null) {
                    notifyRequest(ri, data);
                }
            }
    }

    /**
     * Answers the given request with a framed error packet whose text is "SUCCESS". It stores the
     * packet as cctResponse and wakes the waiter through notifyRequest. A null request is only
     * logged.
     */
    private synchronized void sendCommError4(RequestInformation ri) {
        try {
            if (ri != null) {
                LOG.debug(logKey +" 1279 :" + ri + "Sending DisplayTicketResponse..................!" + ri.getRequestSendType());
                String responseMsg = "SUCCESS";
                String temp = PAXUtilities.comErrorResponseBuilder(responseMsg);
                String finalResponse = "<<STX>>" + temp + "<<ETX>>";
                this.setCctResponse(finalResponse);
                this.notifyRequest(ri, finalResponse);
            } else {
                LOG.info(logKey +" 1284 :** Ri is NuLL **");
            }
        } catch (Exception e) {
            LOG.error(logKey +" 1287 : Exception @ sendCommError4:" + e.getMessage());
        }
    }

    /**
     * Formats the last read time as HH:mm:ss,SSS for the reconnect log. A time of 0, meaning
     * nothing was read yet, gives "", and formatting failures also give "".
     */
    private String getTimestamp(long time) {
        if (time != 0) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss,SSS");
                Date date = new Date(time);
                return formatter.format(date);
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Always nulls serverSocket, even if closing fails, so the run loop's next pass binds a new
     * one.
     */
    private void closeServerSocket(){
        try{
            if (serverSocket!=null){
                serverSocket.close();
            }
        } catch (IOException e){
            LOG.error(logKey + "IOException @ serverSocket : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ serverSocket : " + e.getMessage());
        } finally{
            serverSocket = null;
        }
    }

    public void setByPassDone(boolean isByPassDone) {
        this.isByPassDone=isByPassDone;
    }

}
