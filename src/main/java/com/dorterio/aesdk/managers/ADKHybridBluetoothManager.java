/*
 * Runs a Bluetooth RFCOMM server that links the SDK to a card terminal and exchanges JSON messages
 * framed by <<STX>> and <<ETX>>. createPEDSocket looks for a bonded device and starts a listening
 * thread, which accepts one client, opens its streams and starts a reader. The reader gathers
 * incoming chunks in a shared buffer and hands complete frames to handleMsg, which answers
 * keep-alives, ACK and NAK frames, install-status and log-upload requests, and matches other
 * frames to pending requests. Callers first pass a readiness check such as
 * checkConnectivityStatus(String), then call setCctRequest, which queues the frame and starts its
 * timeout; the frame goes out on the next HeartBeat, and a matching response wakes the waiting
 * object through notifyRequest. requestMap and requestQ are shared between caller threads and the
 * reader, and releaseSocket shuts the whole link down.
 */
package com.dorterio.aesdk.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ADKHybridBluetoothManager extends TimerTask implements IntrManager {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ADKHybridBluetoothManager.class.getSimpleName());
    private final String logKey = "{[ZEPHYRA] ADKHybridBluetoothManager} ";
    /**
     * Static, so every instance shares it; any readiness check that finds it true reports a
     * chip-card error once and clears it.
     */
    private static volatile boolean ischipinserted = false;
    /**
     * The well-known Serial Port Profile UUID, under which the server socket publishes its service
     * record for clients to look up.
     */
    private static UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Set by the ConnectingThread constructor and nulled by closeStreams and releaseSocket;
     * checkConnectivityStatus counts the link as up only while it is non-null.
     */
    private BluetoothServerSocket mmServerSocket;
    /**
     * Null on hardware without Bluetooth; createPEDSocket checks for that before using it.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Replaced on each accepted connection by ConnectedDeviceIo; writeToSocket writes through it,
     * and when it is null the resulting exception is caught and logged there.
     */
    private OutputStream btOutStream;       // Bluetooth output stream
    private ConnectedDeviceIo btConnectedDeviceThread; // Bluetooth background worker thread
    private ConnectingThread mConnectingThread;
    private ResponseCodes strServiceStatus = null;
    /**
     * Assigned by the ReadingThread constructor and read only by the reader loop.
     */
    private InputStream btInStream;
    /**
     * Counts responses that matched no pending request; the fourth one triggers clearMap, which
     * resets it.
     */
    private int nakCounter = 0;
    /**
     * Shared by testResponse, the NAK resend limit in handleMsg and the reset after a matched
     * response, so one use changes the count seen by the others.
     */
    private int counter = 0;
    private Object mObject = null;
    /**
     * Loop condition for the reader and for handleMsg; cleared by closeStreams and releaseSocket
     * and set again by each new ReadingThread.
     */
    private volatile boolean isListening = true;
    /**
     * True from the moment a client is accepted until the link closes; the readiness checks poll
     * it.
     */
    private boolean isCCTConnected = false;
    /**
     * Outgoing request frames in send order, bounded at 20. A HeartBeat sends the head without
     * removing it, an ACK removes the head, and put blocks while 20 frames are pending.
     */
    private volatile BlockingQueue<String> requestQ = new ArrayBlockingQueue<String>(20);
    /**
     * One permit, so only one setCctRequest call at a time builds and registers its request.
     */
    private Semaphore lock = new Semaphore(1);
    /**
     * Pending requests keyed by their type name as produced by requestType; any entry makes the
     * readiness checks report the PED as busy.
     */
    private ConcurrentHashMap<String, RequestInformation> requestMap = null;
    private CCTTimeOutHandler cctTimeOutHandler = null;
    private boolean isPEDLogFileDownloading = false;
    /**
     * Either "Alive" or the Alive frame means nothing is waiting to be sent. setCctRequest stores
     * the new frame here, and the next HeartBeat resets it after sending.
     */
    private volatile String cctRequest = "Alive";
    /**
     * Set on each ACK frame.
     */
    public boolean isACKReceived = false;
    /**
     * Holds the response for the waiter that was just notified, or the TRY AGAIN frame when
     * pending requests are abandoned; waiters read it through getCctResponse.
     */
    private volatile String cctResponse = "";
    /**
     * Cleared at the start of each readiness check and filled with the reason when the check
     * refuses.
     */
    private volatile String errorResponse = "";
    /**
     * Filled by the reader loop and trimmed from the front by handleMsg, so whatever is left over
     * from one frame stays for the next read.
     */
    private volatile StringBuilder sBuffer = new StringBuilder();
    /**
     * Assigned by ConnectingThread when a client is accepted.
     */
    BluetoothSocket btSocket = null;

    public ADKHybridBluetoothManager() {
        super();
        LOG.info(logKey + "Manager Instantiated :: " + this.getClass().getSimpleName());
        // Every method that touches requestMap assumes it is non-null, so it is created here
        // before any other call.
        requestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void run() {
    }

    @Override
    public boolean loadConfiguration() {
        return false;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean createPEDSocket() {
        // Returns true once a listening thread has been started for a matching bonded device, not
        // once a client has connected; the connection completes later on that thread.
        LOG.info(logKey + "Inside createPEDSocket ");
        boolean isDeviceFound = false;
        try {
            // When a client is already connected nothing is rebuilt, and control falls through to
            // the status check below.
            if (!checkConnectivityStatus()) {
                if (btAdapter == null) {
                    // Device does not support Bluetooth
                    LOG.error(logKey + "Bluetooth Service :: BLUETOOTH NOT SUPPORTED BY DEVICE, STOPPING SERVICE");
                    return false;
                }
                if (!btAdapter.isEnabled()) {
                    //Bluetooth is not enabled
                    LOG.error(logKey + "Bluetooth Service :: BLUETOOTH NOT ON, STOPPING SERVICE");
                    return false;
                }
                Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                // Look for a bonded device whose name contains "e285"
                if (pairedDevices.size() > 0) {

                    for (BluetoothDevice devicePaired : pairedDevices) {
                        String deviceName = devicePaired.getName();
                        LOG.info(logKey + "Bluetooth Service :: BT ENABLED! BT ADDRESS : " + devicePaired.getAddress() + " , BT NAME : " + devicePaired.getName());
                        try {
                            // getName can return null; contains then throws, the inner catch logs
                            // it, and the search moves on to the next bonded device.
                            if (devicePaired.getBondState() == BluetoothDevice.BOND_BONDED && deviceName.contains("e285")) {
                                LOG.info(logKey + "Device Found :: " + deviceName + " :: Entry point for Socket Connection");
                                try {
                                    ArrayList deviceUUID = new ArrayList();
                                    // If getUuids returns null this loop throws; the catch below
                                    // logs it, leaves isDeviceFound false and the search
                                    // continues.
                                    for (ParcelUuid uUid : devicePaired.getUuids()) {
                                        Log.e(logKey, "Bluetooth Service :: BluetoothDevice : isConnected :: " + "UUID :: " + uUid.getUuid().toString());
                                        deviceUUID.add(uUid.getUuid().toString());
                                    }
                                    // Starts only one listener, for the first matching device, and
                                    // the break ends the search so no second server socket is
                                    // opened.
                                    mConnectingThread = new ConnectingThread();
                                    mConnectingThread.start();
                                    isDeviceFound = true;
                                    break;
                                } catch (Exception e) {
                                    LOG.error(logKey + "Bluetooth Service :: EXCEPTION PROBLEM WITH MAC ADDRESS : " + e.getMessage());
                                    LOG.error(logKey + "Bluetooth Service :: EXCEPTION BT SERVICE :: ILLEGAL MAC ADDRESS, STOPPING SERVICE");
                                    isDeviceFound = false;
                                }
                            }
                        } catch (Exception e) {
                            LOG.error(logKey + "Bluetooth Service :: EXCEPTION PROBLEM WITH MAC ADDRESS : " + e.getMessage());
                            LOG.error(logKey + "Bluetooth Service :: EXCEPTION BT SERVICE :: ILLEGAL MAC ADDRESS, STOPPING SERVICE");
                        }
                    }
                    if (!isDeviceFound) {
                        LOG.error(logKey + "Bluetooth Service :: Device is not paired ");
                        return false;
                    }
                    return true;
                } else {
                    LOG.error(logKey + "Bluetooth Service :: Paired Devices = 0");
                    return false;
                }
            }
            LOG.info(logKey + "INVALID PORT SETTING");
            // Reached only when a client is already connected, so this repeats the check that just
            // passed.
            return checkConnectivityStatus();
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ createPEDSocket " + e.getMessage());
            e.printStackTrace();

            // Any unexpected failure reports the current link state instead of throwing.
            return checkConnectivityStatus();
        }
    }

    /**
     * The constructor runs on the caller's thread and opens the server socket; run then blocks in
     * accept on its own thread.
     */
    private class ConnectingThread extends Thread {

        public ConnectingThread() {
            BluetoothServerSocket temp = null;
            final String serviceName = "ADK";
            try {
                LOG.info(logKey + "Connecting Thread :: IN CONNECTING THREAD");
                // Publishes a service record named "ADK" under the Serial Port Profile UUID. If
                // this fails, mmServerSocket ends up null, run does nothing, and the status is
                // marked failed.
                temp = btAdapter.listenUsingRfcommWithServiceRecord(
                        serviceName,
                        BTMODULEUUID
                );
                LOG.info(logKey + "Connecting Thread :: SERVER SOCKET CREATED");
            } catch (Exception e2) {
                LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CREATION FAILED :" + e2.getMessage());
                LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET CREATION FAILED, STOPPING SERVICE");
                strServiceStatus = ResponseCodes.PED_ConnectionFailed;
            }
            // Assigned even when creation failed, so a failed attempt leaves mmServerSocket null
            // and checkConnectivityStatus false.
            mmServerSocket = temp;
        }

        public void run() {
            Log.e(logKey, "Connecting Thread Run");

            if (mmServerSocket != null) {
                while (true) {
                    try {
                        // Cleared while waiting so readiness checks do not treat the PED as
                        // reachable until a client is actually accepted.
                        isCCTConnected = false;
                        LOG.info(logKey + "Waiting for CCT Client for making communication over Bluetooth N/W.");
                        // Blocks until a client connects. If the server socket is closed by
                        // closeStreams or releaseSocket, this throws and the thread ends.
                        btSocket = mmServerSocket.accept();
                        LOG.info(logKey + "SUCCESS :: @CCT client connection accepted over Bluetooth N/W.");

                    } catch (Exception e) {
                        LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET ACCEPTION FAILED :" + e.getMessage());
                        strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                        break;
                    }
                    // A null socket marks the status failed and the loop waits for another client.
                    if (btSocket != null) {
                        try {
                            isCCTConnected = true;
                            LOG.info(logKey + "Socket's Connection status : " + btSocket.isConnected());

                            // Launch the connected device thread
                            btConnectedDeviceThread = new ConnectedDeviceIo(btSocket);
                            LOG.info(logKey + "Connecting Thread :: CONNECTED THREAD STARTED");
                        } catch (Exception ce) {
                            LOG.error(logKey + "Connecting Thread EXCEPTION ::" + ce.getMessage());
                            strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                        }
                        // The thread ends after the first client is handled; the server socket
                        // stays open, and checkConnectivityStatus depends on that.
                        break;
                    } else {
                        LOG.error(logKey + "Connecting Thread EXCEPTION :: SOCKET IS NULL");
                        strServiceStatus = ResponseCodes.PED_ConnectionFailed;
                    }
                }
            }
        }
    }

    // Get/Send from/to Bluetooth Device
    class ConnectedDeviceIo implements Closeable {
        /**
         * The reader started by the constructor; close stops it by closing every socket and
         * stream.
         */
        private final ReadingThread btReadThread;

        /**
         * Assigns the outer btOutStream before starting the reader, so replies written from
         * handleMsg can use it. A failure in getOutputStream propagates to ConnectingThread.
         */
        ConnectedDeviceIo(final BluetoothSocket socketConnected) throws IOException, RuntimeException {
            // Writing (i.e. sending) - Initialising output stream
            btOutStream = socketConnected.getOutputStream();
            if (btOutStream != null) {
                LOG.info(logKey + " ConnectedDeviceIo :: OPENED BLUETOOTH OUTPUT STREAM");
            } else {
                LOG.error(logKey + " ConnectedDeviceIo :: ERROR WHILE OPENING BLUETOOTH OUTPUT STREAM");
            }

            //Reading - Initialising new thread
            btReadThread = new ReadingThread(socketConnected);
            btReadThread.start();
        }

        @Override
        public void close() {
            // Shuts down the whole link, not just the reader, because stopReceive delegates to
            // closeStreams.
            btReadThread.stopReceive();
        }

        /**
         * Background thread that reads the remote device's replies from the InputStream.
         */
        private class ReadingThread extends Thread {

            /**
             * Runs on the ConnectingThread and sets the shared input stream before the thread
             * starts, so run always reads the stream of the current connection.
             */
            ReadingThread(BluetoothSocket socketConnected) {
                InputStream tempInputStream = null;
                LOG.info(logKey + " INSIDE :: Reading Thread");
                try {
                    tempInputStream = socketConnected.getInputStream();
                } catch (Exception e) {
                    LOG.error(logKey + "Reading Thread EXCEPTION :: " + e.getMessage());
                    LOG.error(logKey + "Reading Thread :: UNABLE TO READ, STOPPING SERVICE");
                }
                btInStream = tempInputStream;  // Reading (i.e. receiving) - Initialising input stream
                if (btInStream != null) {
                    // Set again here because closeStreams cleared it when the previous connection
                    // dropped; without this a reconnected reader would exit at once.
                    isListening = true;
                    LOG.info(logKey + " ConnectedDeviceIo :: OPENED BLUETOOTH INPUT STREAM");
                } else {
                    LOG.error(logKey + " ConnectedDeviceIo :: ERROR WHILE OPENING BLUETOOTH INPUT STREAM");
                }
            }

            /**
             * Shuts down the connection.
             */
            void stopReceive() {
                closeStreams();
            }

            /**
             * Loops on blocking reads until isListening is cleared or a read fails; after a
             * failure it either reconnects or just shuts down, then exits.
             */
            public void run() {

                // This is the same object as sBuffer, so the delete in handleMsg also removes from
                // what this loop appends to.
                StringBuilder buffer = sBuffer;
                LOG.info(logKey + "Reading Thread :: IN CONNECTED THREAD RUN");

                while (isListening) {
                    try {
                        // A new 32000-byte array is allocated for each read, and only the first
                        // bytes counted by read are used.
                        int arraysize = 32000;
                        byte[] buffArray = new byte[arraysize];
                        int bytes = btInStream.read(buffArray);
                        if (bytes < 0) throw new IOException("End of stream reached");
                        if (!StringUtils.isBlank(new String(buffArray))) {

                            // the end of stream (-1) is thrown above as a read failure; only positive counts are appended.
                            if (bytes > 0) {
                                // Each chunk is joined to the buffer as read, whitespace included.
                                String readMessage = new String(buffArray, 0, bytes);
                                buffer.append(readMessage);

                                int pending;
                                // For example, a buffer holding
                                // "<<STX>>{A}<<ETX>><<STX>>{B}<<ETX>>" gives two passes: the first
                                // handles A and removes it, and since the buffer shrank and an ETX
                                // remains, the second handles B and leaves the buffer empty.
                                do {
                                    pending = buffer.length();
                                    String finalResponse = StringUtils.trim(buffer.toString());
                                    Log.e("CCT_Response", "" + finalResponse);
                                    // The whole accumulated buffer is passed on each read; if it does
                                    // not yet hold both markers, handleMsg leaves it in place and the
                                    // next chunk is appended. handleMsg removes one frame per call, so
                                    // this repeats while it shrinks the buffer and an ETX remains.
                                    handleMsg(finalResponse);
                                } while (buffer.length() < pending && buffer.indexOf("<<ETX>>") >= 0);
                            }
                        }
                    } catch (Exception e) {
                        // A read failure while still listening closes everything and calls
                        // createPEDSocket; because closeStreams nulls mmServerSocket, the status
                        // check there fails and a new listening thread is started. A failure after
                        // a shutdown cleared isListening only closes everything. This reader then
                        // exits.
                        LOG.error(logKey + "Reading Thread EXCEPTION ::" + e.getMessage());

                        try {
                            // Captured before closeStreams, which clears isListening; reading it
                            // afterwards would always give false and the link would never
                            // reconnect.
                            boolean wasListening = isListening;
                            closeStreams();
                            if (wasListening) {
                                LOG.info(logKey + "Retrying for Socket Connection..");
                                createPEDSocket();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    }
                }
            }

            /**
             * Increments the shared counter on every call. It answers GetPosComRequest with a
             * fixed baud-rate reply, and HeartBeat with an Alive frame, except at the thirtieth
             * count, when it sends a fixed close-transaction frame instead.
             */
            void testResponse(String response) {
                Log.e("CCT_Response", "" + response);
                try {
                    counter++;
                    if (response.contains("GetPosComRequest")) {
                        writeToSocket("<<STX>>{\"GetPosComResponse\":{\"BaudRate\": \"115200\"}}<<ETX>>");
                    } else if (response.contains("HeartBeat")) {
                        Log.e("Counter", "::" + counter);
                        if (counter == 30) {

                            writeToSocket("<<STX >> {\"CloseTransactionRequest\":{\n"
                                    + "                            \"POSID\":\"50505003\", \"APPID\":\"04\", \"CCTID\":\"01\", \"ADSDKSpecVer\":\n"
                                    + "                            \"6.12.9\", \"SessionId\":\"1001\", \"CloseReasonCode\":\n"
                                    + "                            \"TRANSACTION_COMPLETE\", \"ClerkID\":\"111\", \"TransactionDate\":\n"
                                    + "                            \"09012021\", \"TransactionTime\":\"132119\"\n"
                                    + "                        },\"AdditionalInfo\":{\n"
                                    + "                            \"ThreadID\":45186\n"
                                    + "                        }}<<ETX >>");
                        } else {
                            writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Every path through the loop body ends in a break, so each call handles at most one
             * frame, and once isListening is cleared a call handles nothing.
             */
            void handleMsg(String response) {
                while (isListening) {
                    JSONObject jsonObject;
                    try {
                        if (StringUtils.isNotBlank(response)) {
                            if (response.contains("<<ETX>>")
                                    && response.contains("<<STX>>")) {
                                // The frame is removed from the buffer before it is parsed, so a
                                // frame that fails to parse is dropped rather than blocking later
                                // reads. Only text up to the end of the first ETX is cleared; what
                                // follows stays in the buffer for the next pass.
                                sBuffer.delete(0, sBuffer.indexOf("<<ETX>>") + "<<ETX>>".length());
                                // substringBetween takes the first STX-to-ETX span. When it
                                // returns null the constructor throws, the catch below drops the
                                // frame, and the buffer has already been trimmed.
                                jsonObject = new JSONObject(StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>"));

                                if (jsonObject.has("GetPosComRequest")) {
                                    // Reply with the fixed baud rate
                                    writeToSocket(ADKUtilities.getPosComResponse(Integer.toString(115200)));

                                } else if (jsonObject.has("HeartBeat")) {
                                    // Any other value means setCctRequest has stored a request
                                    // that has not been sent yet.
                                    if (!(cctRequest.equalsIgnoreCase("<<STX>>{\"Alive\":{}}<<ETX>>") || cctRequest.equalsIgnoreCase("Alive"))) {
                                        System.out.println("cctRequest" + cctRequest);
                                        // A request is pending: send it on this heartbeat
                                        Thread.sleep(50);

                                        if (StringUtils.isNotBlank(requestQ.peek())) {
                                            // Sends the oldest queued frame, which can be an
                                            // earlier request than the one in cctRequest; it stays
                                            // queued until an ACK removes it.
                                            writeToSocket(requestQ.peek());
                                        }

                                        // Reset so that later heartbeats send Alive and do not
                                        // send the queued frame again.
                                        cctRequest = "<<STX>>{\"Alive\":{}}<<ETX>>";
                                        LOG.info(logKey + "######### Request sent to CCT #########");
                                    } else {
                                        // No pending request: answer with keep alive
                                        writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                                    }
                                } else if (jsonObject.has("ACK")) {
                                    isACKReceived = true;
                                    LOG.info(logKey + "######### Received ACK #########");
                                    // Removes the sent frame from the queue head. Its requestMap
                                    // entry stays until a matching response arrives or the pending
                                    // requests are cleared.
                                    String reqType = requestQ.poll();
                                    requestMap.get(requestType(reqType));
                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        LOG.error("Exception : " + ex.getMessage());
                                    }

                                } else if (jsonObject.has("HeartBeat") && jsonObject.has("IDLE_DATA")) {
                                    // Idle heartbeat data needs no reply
                                } else if (jsonObject.has("NAK")) {
                                    LOG.info(logKey + "######### Received NAK #########");
                                    //Sending alive packet when there is no request entry in the HashMap
                                    if (requestMap.size() == 0) {
                                        writeToSocket("<<STX>>{\"Alive\":{}}<<ETX>>");
                                        break;
                                    } else if (requestMap.size() == 1 || requestMap.size() == 2) {

                                        String request1 = "";
                                        // Takes the text of the last entry whose key has no
                                        // "ByPass", in whatever order the map iterates. When every
                                        // key has "ByPass", the empty string is resent.
                                        Iterator it = requestMap.entrySet().iterator();
                                        while (it.hasNext()) {
                                            Map.Entry pair = (Map.Entry) it.next();
                                            String key = (String) pair.getKey();
                                            RequestInformation valueRI = (RequestInformation) pair.getValue();
                                            if (!key.contains("ByPass")) {
                                                request1 = valueRI.getRequestToMaintain();
                                            }
                                        }
                                        // Resend the pending request up to three times, then give up
                                        if (counter < 3) {
                                            writeToSocket(request1);
                                            counter++;
                                            LOG.info(logKey + "CCT NOT received the request for " + counter + " time Sending again request to CCT ##### " + request1);
                                            break;
                                        } else {
                                            counter = 0;
                                            clearMap(response);
                                        }
                                    }

                                    try {
                                        Thread.sleep(10);
                                    } catch (Exception ex) {
                                        LOG.error("Exception : " + ex.getMessage());
                                    }

                                } else if (jsonObject.has("PayloadRequest")
                                        && StringUtils.equalsIgnoreCase(jsonObject.optJSONObject("PayloadRequest").optString("ApiName")
                                        , "GetInstallStatusRequest")) {
                                    LOG.info(logKey + "PedResponse is " + response);
                                    // Decrypts the request payload with the SDK helper and then
                                    // parses it as JSON after the "1|" text is removed.
                                    String plainText = ADKUtilities.payloadDecrypter(jsonObject);
                                    LOG.info("Request Payload is :::" + plainText);
                                    // replace removes every occurrence of "1|", not only a leading
                                    // one; for example, "1|{...}" becomes "{...}".
                                    String finalResponseString = StringUtils.replace(plainText, "1|", StringUtils.EMPTY);
                                    JSONObject payloadReqObj = new JSONObject(finalResponseString);


                                    // Update the installation matrix before replying to the CCT
                                    InstallationUtils.updateMatrix(1, "2");
                                    InstallationUtils.updateMatrix(2, "2");
                                    InstallationUtils.updateMatrix(3, "2");
                                    InstallationUtils.updateMatrix(5, "2");
                                    InstallationUtils.updateMatrix(6, "2");

                                    writeToSocket(Utils.getADKInstallStatusResponse(payloadReqObj, "0", 1));

                                } else if (jsonObject.has("PayloadRequest")
                                        && StringUtils.equalsIgnoreCase(jsonObject.optJSONObject("PayloadRequest").optString("ApiName")
                                        , "UpdateInstallStatusRequest")) {
                                    String plainText = ADKUtilities.payloadDecrypter(jsonObject);
                                    LOG.info(logKey + "Request Payload is :::" + plainText);
                                    String finalResponseString = StringUtils.replace(plainText, "1|", StringUtils.EMPTY);
                                    JSONObject payloadReqObj = new JSONObject(finalResponseString);

                                    // Replies with whatever the helper builds from the decrypted
                                    // payload; this branch does not touch the installation matrix.
                                    writeToSocket(Utils.updateADKInstallStatusRequest(payloadReqObj));

                                } else if (jsonObject.has("CctLogUploadRequest")) {

                                    LOG.info(logKey + "Request from PED :: " + jsonObject);
                                    TimerTask cctLogTimerTask = new WritePEDLogTask(jsonObject, logKey);
                                    // The static flag is reset before the task runs, so the reply
                                    // below reflects only this upload.
                                    WritePEDLogTask.isWritten = false;
                                    // Runs the task on the reader thread instead of scheduling it,
                                    // so no frames are read until the log write finishes.
                                    cctLogTimerTask.run();

                                    //Sending Response to PED for Log Upload
                                    writeToSocket(getCCTLogsDownloadResponse(WritePEDLogTask.isWritten));

                                    LOG.info(logKey + "::: Log file retrieval process completed :::");


                                } else {
                                    // isTimedOut also sends Cancel for each expired request and
                                    // removes it. It returns true when no requests remain
                                    // afterwards, including when none were pending at all, so an
                                    // unsolicited frame on an idle link gets a NAK here.
                                    if (isTimedOut()) {
                                        LOG.info(logKey + "######### Response received after TimedOut #########  " + jsonObject);
                                        LOG.info(logKey + "ADKHybridBluetoothManager Sending NAK :: <<STX>>{\"NAK\":{}}<<ETX>>");
                                        writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                    } else {
                                        // The response's type name must equal the key that
                                        // setCctRequest stored for the request; for example, a
                                        // response with ApiName "GetInstallStatusResponse" looks
                                        // up "GetInstallStatus".
                                        String type = responseType(response);
                                        RequestInformation requestInformation = requestMap.get(type);
                                        if (requestInformation != null) {
                                            LOG.info(logKey + "######### Received Proper Response #########");
                                            LOG.info(logKey + "@ClientThread Received Response :: " + response);
                                            // ACK is sent first, then the waiter is woken and its
                                            // entry removed. clearMap then ends any other pending
                                            // requests unless this was a status reply.
                                            writeToSocket("<<STX>>{\"ACK\":{}}<<ETX>>");
                                            counter = 0;
                                            notifyRequest(requestInformation, response);
                                            clearMap(response);
                                        } else {
                                            LOG.info(logKey + "######### Received Different Response #########  " + jsonObject);
                                            LOG.info(logKey + "Sending NAK to CCT<<STX>>{\"NAK\":{}}<<ETX>>");
                                            writeToSocket("<<STX>>{\"NAK\":{}}<<ETX>>");
                                            nakCounter++;
                                            // Example: four responses in a row that match nothing
                                            // send four NAKs, and the fourth calls clearMap, which
                                            // resets the count and ends all pending requests
                                            // unless that frame is a status reply.
                                            if (nakCounter == 4) {
                                                clearMap(response);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        break;
                    }
                }
            }

            // Stops listening and closes the sockets and streams
            void closeStreams() {
                // Clears the flags before closing anything, so the reader loop stops. Nulling
                // mmServerSocket makes checkConnectivityStatus false, which lets createPEDSocket
                // build a new listener.
                try {
                    isListening = false;
                    isCCTConnected = false;
                    if (mmServerSocket != null) {
                        mmServerSocket.close();
                        mmServerSocket = null;
                    }
                    if (btSocket != null) {
                        btSocket.close();
                        btSocket = null;
                    }
                    if (btOutStream != null) {
                        btOutStream.close();
                        btOutStream = null;
                    }
                    if (btInStream != null) {
                        btInStream.close();
                        btInStream = null;
                    }
                    // Drops the references to the old threads so the next connection creates fresh
                    // ones.
                    mConnectingThread = null;
                    btConnectedDeviceThread = null;
                } catch (Exception e) {
                    Log.e(logKey, "Reading Thread ::" + e.getMessage());
                }
            }
        }
    }

    /**
     * @return boolean
     */
    @Override
    public boolean checkConnectivityStatus() {
        boolean isConnected = false;
        try {
            // All three must hold: the server socket open, a client accepted, and that socket
            // connected.
            if (mmServerSocket != null && btSocket != null && btSocket.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @    ()   ", e);
        }
        LOG.info(logKey + "Inside checkConnectivityStatus " + isConnected);
        return isConnected;
    }

    /**
     * @param reqType
     * @return boolean
     */
    @Override
    public boolean checkConnectivityStatus(String reqType) {
        // Checks up to five times, 1.5 s apart. When idle, it registers a placeholder entry under
        // reqType so other callers see the PED as busy, and setCctRequest later fills that same
        // entry.
        LOG.info(logKey + "Inside checkConnectivityStatus ");
        boolean isAllowed = false;
        errorResponse = "";

        try {
            // While a log download is in progress, the check refuses at once without polling.
            if (isPEDLogFileDownloading) {
                LOG.info(logKey + "AESDK is busy retrieving the PED logs");
                errorResponse = "LOG DOWNLOADING IN PROGRESS";
            } else {
                for (int i = 1; i <= 5; i++) {

                    // Even on this last failing attempt the sleep below still runs, so a
                    // disconnected PED makes the call take about 7.5 s before it returns false.
                    if (!isCCTConnected && i == 5) {
                        LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                        LOG.info(logKey + "PED Down");
                        isAllowed = false;
                        errorResponse = "PED NOT READY";
                    } else if (isCCTConnected && requestMap.size() >= 1) {
                        LOG.info(logKey + "PED is busy");
                        isAllowed = false;
                        errorResponse = "PED IS BUSY";
                    } else if (isCCTConnected && requestMap.size() == 0) {
                        if (ischipinserted == true) {
                            LOG.info(logKey + " # # Chip Card is Inserted into device # #");
                            errorResponse = "Chip Card Not Removed";
                            // Cleared after reporting, so the next check goes ahead unless the
                            // flag is set again.
                            ischipinserted = false;
                            break;
                        }
                        LOG.info(logKey + "################ :: Status is True");
                        if (reqType != null) {
                            RequestInformation requestInformation = new RequestInformation();
                            // Locks on the manager, as clearMap does, so a new entry is not added
                            // while clearMap runs.
                            synchronized (this) {
                                requestMap.put(reqType, requestInformation);
                                LOG.info(logKey + "Request MAP :: " + requestMap);
                            }
                        }
                        isAllowed = true;
                        break;
                    } else {
                        LOG.info(logKey + "checking status attempt no :: " + i);
                    }
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ex) {
                        LOG.error("Exception : " + ex.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + "CheckConnectivityStatus Exception :: " + e.getMessage());
        }
        return isAllowed;
    }

    /**
     * @param connectionMode
     * @return boolean
     */
    @Override
    public boolean checkConnectivityStatus(boolean connectionMode) {
        return false;
    }

    /**
     * @param reqType
     * @return String
     */
    @Override
    public String requestType(final String reqType) {
        // Gives the requestMap key for an outgoing frame; for example, a frame whose
        // PayloadRequest has ApiName "GetInstallStatusRequest" gives "GetInstallStatus".
        return messageType(reqType, "Request");
    }

    /**
     * @param rspType
     * @return String
     */
    @Override
    public String responseType(final String rspType) {
        // Gives the key a response is matched under, so a reply finds the entry its request
        // stored.
        return messageType(rspType, "Response");
    }

    /**
     * The name a framed message is kept under in requestMap, as the other ADK managers read it:
     * the ApiName of a Payload wrapper, else the message's own key, without its "Request" or
     * "Response" suffix ("" for a frame that does not parse).
     */
    private String messageType(final String frame, final String suffix) {
        try {
            // A frame with no STX or ETX gives null here, the constructor throws, and the method
            // returns "".
            JSONObject json = new JSONObject(StringUtils.substringBetween(frame, "<<STX>>", "<<ETX>>"));
            JSONObject payload = json.optJSONObject("Payload" + suffix);
            // For example, with suffix "Response" and ApiName "UpdateInstallStatusResponse",
            // substringBefore gives "UpdateInstallStatus"; an ApiName without the suffix is
            // returned whole.
            return StringUtils.substringBefore(payload != null ? payload.optString("ApiName") : ADKUtilities.getRequestType(json), suffix);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ messageType " + e.getMessage());
        }
        return "";
    }

    /**
     * @param cctRequest
     * @return void
     */
    @Override
    public void writeToSocket(String cctRequest) {
        // Writes the whole frame and flushes it. Failures are logged and not rethrown, so callers
        // cannot tell whether the frame was sent.
        try {
            Log.e("Sending msg to CCT :: ", "" + cctRequest);
            byte[] reqBytes = cctRequest.getBytes();
            btOutStream.write(reqBytes);

            btOutStream.flush();
        } catch (IOException e) {
            LOG.error(logKey + "IOException writeToSocket on : " + cctRequest + " : " + e.getMessage());
        } catch (Exception e) {
            LOG.error(logKey + "Exception writeToSocket on : " + cctRequest + " : " + e.getMessage());
        }
    }

    /**
     * @return void
     */
    @Override
    public void closeStream() {

    }

    /**
     * @return String
     */
    @Override
    public String getCctResponse() {
        // Read by a waiter after it has been notified; it holds the value set just before that
        // notify.
        return cctResponse;
    }

    /**
     * @param response
     * @return void
     */
    @Override
    public void setCctResponse(String response) {
        this.cctResponse = response;
    }

    /**
     * @return String
     */
    @Override
    public String getErrorResponse() {
        return errorResponse;
    }

    /**
     * @return String
     */
    @Override
    public String getCctRequest() {
        return cctRequest;
    }

    /**
     * @param cctstring
     * @return void
     */
    @Override
    public void setCctRequest(String cctstring) {

        // Registers a request and arms its timeout. If acquire is interrupted, the catch logs it
        // and nothing is registered.
        try {
            lock.acquire(1);
            try {
                this.cctRequest = cctstring;
                String reqType = requestType(cctstring);
                // Normally finds the placeholder added by checkConnectivityStatus(String), and
                // otherwise creates a new entry.
                RequestInformation requestInformation = requestMap.get(reqType);
                if (requestInformation == null) {
                    requestInformation = new RequestInformation();
                }
                // Each call creates a new timeout handler, and the timer starts before the entry
                // is stored in requestMap.
                cctTimeOutHandler = new CCTTimeOutHandler(this, logKey, reqType);

                //start the time out timer for that particular request
                cctTimeOutHandler.startResponseTimer();

                // Records whatever setmObject last stored, so the caller's wait object must be set
                // before this call for notifyRequest to wake the right waiter.
                requestInformation.setObject(mObject);
                requestInformation.setTimeOutHandler(cctTimeOutHandler);
                requestInformation.setRequestSendType(reqType);
                requestInformation.setRequestToMaintain(cctstring);
                // Blocks while 20 frames are queued, and the semaphore stays held meanwhile, so
                // other callers of this method wait as well.
                requestQ.put(cctstring);

                requestMap.put(reqType, requestInformation);

                LOG.info(logKey + "Request @setCctRequest ::" + requestQ);
                LOG.info(logKey + "Request MAP @setCctRequest ::" + requestMap);
            } finally {
                lock.release();
            }

        } catch (Exception e) {
            LOG.info("Exception @setCctRequest " + e.getMessage());
        }
    }

    /**
     * @return Object
     */
    @Override
    public Object getmObject() {
        // The object a caller waits on for its response; notifyRequest and notifyAllRequests call
        // notify on it.
        return mObject;
    }

    /**
     * @param mObject
     * @return void
     */
    @Override
    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean hasByPassScreenSent() {
        // Unlike checkConnectivityStatus(String), this adds no map entry. When a ByPassScreen
        // request is already pending, the loop continues without sleeping, so the five attempts
        // pass quickly and the call returns false with "TRY AGAIN".
        LOG.info(logKey + "Inside hasByPassScreenSent ");
        boolean isAllowed = true;
        errorResponse = "";
        try {
            for (int i = 1; i <= 5; i++) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                    return false;
                }
                if (isCCTConnected && requestMap.containsKey("ByPassScreen")) {
                    LOG.info(logKey + "Already ByPassScreen request was sent :: " + requestMap);
                    isAllowed = false;
                    errorResponse = "TRY AGAIN";
                    continue;
                }
                // Reached when the link is down before the fifth attempt, so only that case sleeps
                // between attempts.
                if (!isCCTConnected || requestMap.containsKey("ByPassScreen")) {
                    LOG.info(logKey + "checking status attempt no :: " + i);
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ex) {
                        LOG.error("Exception : " + ex.getMessage());
                    }
                    continue;
                } else {
                    // An inserted chip card refuses the request once and clears the flag.
                    if (ischipinserted == true) {
                        LOG.info(logKey + "CHIP CARD IS INSERTED INTO DEVICE");
                        errorResponse = "Chip Card Not Removed";
                        ischipinserted = false;
                        isAllowed = false;
                        break;
                    }
                }
                isAllowed = true;
                break;
            }
        } catch (Exception e) {
            LOG.error(logKey + "CheckConnectivityStatus Exception :: ", e);
            isAllowed = false;
        }
        return isAllowed;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean hasUpdateScreenSent() {
        return false;
    }

    /**
     * @param requestFormat
     * @return void
     */
    @Override
    public void writeToPort(String requestFormat) {

    }

    /**
     * @param requestFormat
     * @param packetType
     * @return void
     */
    @Override
    public void writeToPort(String requestFormat, int packetType) {

    }

    /**
     * @param requestFormat
     * @return void
     */
    @Override
    public void writeToPort(String requestFormat, int packetType, int packetStatus) {

    }

    /**
     * @return boolean
     */
    @Override
    public boolean writeToSerial(String requestFormat, int packetType) {
        return false;
    }

    /**
     * @return void
     */

    @Override
    public void startTransaction() {

    }

    /**
     * @return void
     */
    @Override
    public void stopWaitingTimer() {

    }

    /**
     * @param timeoutHandler
     * @return void
     */
    @Override
    public void stopWaitingTimer(CCTTimeOutHandler timeoutHandler) {
        // A null handler is ignored. Otherwise the timer is stopped and its timed-out flag
        // cleared, so isTimedOut no longer treats the request as expired.
        LOG.info(logKey + "Inside stopWaitingTimer ");
        if (timeoutHandler != null) {
            timeoutHandler.stoper();
            timeoutHandler.setTimeOutFlag(false);
        }
    }

    /**
     * @param async
     * @return void
     */
    @Override
    public void handleMaxNakRetries(boolean async) {

    }

    /**
     * @return void
     */
    @Override
    public void handleMaxNakRetries() {
        // Every waiter gets the TRY AGAIN frame, and the queue and map are emptied.
        LOG.info(logKey + " Inside handleMaxNakRetries called");
        notifyAllRequests();
        LOG.info(logKey + "Obliterating the incomplete response buffer");
    }

    /**
     * @return void
     */
    @Override
    public void heartBeatMonitor() {

    }

    /**
     * @param responeString
     * @return boolean
     */
    @Override
    public boolean checkSignatureResponse(String responeString) {
        return false;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isTimedOut() {
        LOG.info(logKey + "Inside isTimedOut ");
        // Entries can be removed while iterating because ConcurrentHashMap iterators are weakly
        // consistent and do not throw on concurrent change.
        Iterator itr = requestMap.values().iterator();
        while (itr.hasNext()) {
            RequestInformation requestInformation = (RequestInformation) itr.next();
            if (requestInformation.getTimeOutHandler() != null && requestInformation.getTimeOutHandler().isTimeOutFlag()) {
                LOG.info(logKey + "@isTimedOut Reponse received after time out");
                LOG.info(logKey + "Sending Cancel packet :: <<STX>>{\"Cancel\":{}}<<ETX>>");
                // Sends a Cancel frame for each expired request found, so several expired entries
                // produce several Cancel frames.
                writeToSocket("<<STX>>{\"Cancel\":{}}<<ETX>>");
                LOG.info(logKey + "Obliterating the incomplete response buffer");
                synchronized (this) {
                    stopWaitingTimer(requestInformation.getTimeOutHandler());
                    requestMap.remove(requestInformation.getRequestSendType());
                    // Removes the queue head, which may be a different request from the expired
                    // one.
                    requestQ.poll();
                }

            }
        }
        LOG.info(logKey + "@isTimedOut Request MAP :: " + requestMap);
        if (requestMap.size() == 0) {
            LOG.info(logKey + "Obliterating the incomplete response buffer");
        }
        // True means no requests remain pending, whether they all expired just now or none
        // existed.
        return requestMap.size() > 0 ? false : true;
    }

    /**
     * @return void
     */
    @Override
    public void notifyAllRequests() {
        LOG.info(logKey + "Inside notifyAllRequests ");
        // Sleeps 500 ms after every entry, including entries without a waiter, so two pending
        // requests add about one second.
        Iterator itr = requestMap.values().iterator();
        while (itr.hasNext()) {
            RequestInformation requestInformation = (RequestInformation) itr.next();
            if (requestInformation.getObject() != null) {
                synchronized (requestInformation.getObject()) {
                    // Each waiter is woken with the TRY AGAIN frame, which overwrites the shared
                    // response.
                    cctResponse = getNakResponse();
                    requestInformation.getObject().notify();
                    stopWaitingTimer(requestInformation.getTimeOutHandler());
                }
            }
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
                LOG.error("Exception : " + ex.getMessage());
            }
        }
        // Both are emptied after the loop, so entries without a waiter are dropped too.
        requestQ.clear();
        requestMap.clear();
    }

    /**
     * @param ri
     * @return void
     */
    @Override
    public void notifyRequest(RequestInformation ri, String response) {
        // Sets the response, wakes the waiter and removes the entry, all while holding the
        // waiter's monitor, so the waiter resumes only after these steps finish. When no waiter
        // object was recorded, nothing is removed.
        try {
            LOG.info(logKey + "Inside notifyRequest");
            if (ri.getObject() != null) {
                synchronized (ri.getObject()) {
                    cctResponse = response;
                    ri.getObject().notify();
                    stopWaitingTimer(ri.getTimeOutHandler());
                    requestMap.remove(ri.getRequestSendType());
                    // Removes this request's own frame from the queue by value, which may not be
                    // the head.
                    requestQ.remove(ri.getRequestToMaintain());
                    LOG.info(logKey + "Obliterating the incomplete response buffer");
                }
                Thread.sleep(500);
            }
            LOG.info(logKey + "Request MAP :: " + requestMap);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @notifyRequest :: ", e);
        }
    }

    /**
     * @return String
     */
    @Override
    public String getNakResponse() {
        LOG.info(logKey + "Inside getNakResponse ");
        // Wraps the helper's TRY AGAIN error body in STX and ETX markers, giving the frame that
        // waiters receive when their requests are abandoned.
        return "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TRY AGAIN") + "<<ETX>>";
    }

    /**
     * @return void
     */
    @Override
    public void removeRequestInformation(String reqType) {
        LOG.info(logKey + "Inside removeRequestInformation ");
        requestMap.remove(reqType);
        // Removes the queue head, whichever request it belongs to.
        requestQ.poll();
        LOG.info(logKey + "Request MAP @removeRequestInformation() :: " + requestMap);
    }

    @Override
    public RequestInformation getRequestInformation(String requestSendType) {
        return requestMap.get(requestSendType);
    }

    /**
     * As on ADKPEDManager: any reply other than a status reply ends the pending requests.
     */
    @Override
    public synchronized void clearMap(String cctResponse) {
        LOG.info(logKey + "Inside clearMap ");
        // A null response contains neither text, so it also ends all pending requests.
        if (!StringUtils.contains(cctResponse, "GetStatusResponse") && !StringUtils.contains(cctResponse, "GetSignatureStatusResponse")) {
            nakCounter = 0;
            handleMaxNakRetries();
        }
    }

    /**
     * @param cctTimer
     * @return void
     */
    @Override
    public void releaseSocket(Timer cctTimer) {
        LOG.info(logKey + "Inside releaseSocket shutting down: ");
        // The flags are cleared before the sockets close so the reader loop stops. A reader
        // blocked in read gets an exception when the socket closes and, seeing isListening
        // cleared, exits without opening a new listener.
        isListening = false;
        isCCTConnected = false;
        try {
            // Stop listening for incoming connections
            if (mmServerSocket != null) {
                mmServerSocket.close();
                mmServerSocket = null;
            }
            // Close the connected client socket
            if (btSocket != null) {
                btSocket.close();
                btSocket = null;
            }
            if (btOutStream != null) {
                btOutStream.close();
                btOutStream = null;
            }
            if (btInStream != null) {
                btInStream.close();
                btInStream = null;
            }
            mConnectingThread = null;
            btConnectedDeviceThread = null;
        } catch (Exception e) {
            Log.e(logKey, "Reading Thread ::" + e.getMessage());
        }

        if (cctTimer != null) {
            try {
                // cancel stops the timer's scheduled tasks, and purge drops the cancelled tasks
                // from its queue.
                cctTimer.cancel();
                cctTimer.purge();
                LOG.info(logKey + "@releasSocket Timer Closed");
            } catch (Exception e) {
                LOG.error(logKey + "@releaseSocket() Timer Closed exception : " + e.getMessage());
            }
        }
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isAutoInstFlow() {
        return false;
    }

    @Override
    public boolean getSignatureStatus() {
        // Allows a request when the link is up and either nothing is pending or a Signature
        // request is pending. Any other pending request refuses at once with "PED IS BUSY", and a
        // link that is still down on the fifth attempt gives "PED NOT READY".
        LOG.info(logKey + "Inside getSignatureStatus ");
        boolean isAllowed = true;
        errorResponse = "";
        try {
            for (int i = 1; i <= 5; i++) {
                if (!isCCTConnected && i == 5) {
                    LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
                    LOG.info(logKey + "PED Down");
                    errorResponse = "PED NOT READY";
                    return false;
                }
                if (isCCTConnected && !requestMap.containsKey("Signature") && requestMap.size() >= 1) {
                    LOG.info(logKey + "Not on Signature Screen: " + requestMap);
                    isAllowed = false;
                    errorResponse = "PED IS BUSY";
                    break;
                }
                // Reached only while the link is down, so only that case waits 1.5 s before the
                // next attempt.
                if (!(isCCTConnected && (requestMap.containsKey("Signature") || requestMap.size() == 0))) {
                    LOG.info(logKey + "checking status attempt no." + i);
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ex) {
                        LOG.error("Exception : " + ex.getMessage());
                    }
                    continue;
                }
                isAllowed = true;
                break;
            }
        } catch (Exception e) {
            LOG.error(logKey + "GetSignatureStatus Exception: " + e.getMessage());
            isAllowed = false;
        }
        return isAllowed;
    }

    /**
     * Returns a framed reply carrying the SUCCESS response code when the log was written, and the
     * empty string otherwise.
     */
    public String getCCTLogsDownloadResponse(boolean isWritten) {
        LOG.info(logKey + "Inside getFileDownloaderResponse ");
        String response = "";
        if (isWritten) {
            JSONObject failedResponse = new JSONObject();
            try {
                failedResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("SUCCESS"));
                failedResponse.put("ResponseText", "APPROVAL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            response = "<<STX>>" + failedResponse + "<<ETX>>";
        }
        return response;
    }

    /**
     * @return DorterioDeviceInfo
     */
    @Override
    public DorterioDeviceInfo getDeviceInfo() {
        return null;
    }

    /**
     * @param cctTransID
     * @return boolean
     */
    @Override
    public boolean hasUpdateScreenSent(String cctTransID) {
        return false;
    }

    /**
     * @param reqType
     * @param cctTransID
     * @return boolean
     */
    @Override
    public boolean checkTCPConnectivityStatus(String reqType, String cctTransID) {
        return false;
    }

    /**
     * @param cctTransID
     * @return boolean
     */
    @Override
    public boolean hasByPassScreenSent(String cctTransID) {
        return false;
    }

    @Override
    public boolean collectSignatureData(String response) {
        return false;
    }
}
