package com.dorterio.AndroidPed.adapter.interfaces;

import com.dorterio.aesdk.managers.RequestInformation;
import com.dorterio.aesdk.managers.CCTTimeOutHandler;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;

import java.util.Timer;

/**
 * Intermediary interface between POS application and
 * PED connection. Serves as the interface for the POS to
 * communicate with the EMV card reader.
 * It is imperative that the implementation of this
 * interface handles reading and writing data in
 * a manner which the EMV card reader expects.
 *
 */
public interface IntrManager
{
    /**
     * Interface fields are implicitly public static final, so this is a constant true.
     * setDoprocessSAF cannot change it and must keep its own state.
     */
    boolean doprocessSAF = true;

    /**
     * The writeToPort method writes the request data to the
     * serial port.
     *
     * @param reqData request data to write to the serial port
     */
    void writeToPort(String reqData);

    /**
     * The writeToPort method writes the request data to the
     * serial port. This method sets the timeout for waiting on the
     * response data.
     *
     * @param reqData request data to write to the serial port
     * @param timeout timeout for waiting on a response
     */
    void writeToPort(String reqData, int timeout);

    /**
     * The writeToPort method writes the request data to
     * the serial port. This method sets the timeout for waiting on
     * the response data and the number of retries.
     *
     * @param reqData request data to write to the serial port
     * @param timeout timeout for waiting on a response
     * @param numRetries number of retries for resending the request
     */
    void writeToPort(String reqData, int timeout, int numRetries);

    /**
     * Returns nothing, unlike writeToSerial, so no success flag reaches the caller through this
     * method.
     */
    void writeToSocket(String reqData);

    /**
     * The writeToSerial method writes the given data to the EMV
     * card reader using the given timeout.
     *
     * @param s string to write to the EMV card reader
     * @param n timeout
     * @return boolean True if successfully wrote to the EMV card reader
     */
    boolean writeToSerial(String s, int n);

    /**
     * The startTransaction method connects the POS device to the
     * EMV card reader.
     */
    void startTransaction();

    /**
     * The getDeviceInfo method gets the device configuration for
     * communication with EMV card reader.
     *
     * @return DorterioDeviceInfo object containing device configuration
     */
    DorterioDeviceInfo getDeviceInfo();

    /**
     * The stopWaitingTimer method stops the waiting timer for a
     * response from the EMV card reader.
     */
    void stopWaitingTimer();

    /**
     * The stopWaitingTimer method stops the given external timer
     * waiting for a response from the EMV card reader.
     */
    void stopWaitingTimer(CCTTimeOutHandler timer);

    /**
     * The closeStream method closes the I/O stream used between the socket and the connected PED.
     */
    void closeStream();

    /**
     * Matches the signature of Runnable.run, so an implementing class that also declares Runnable
     * needs only this one method.
     */
    void run();


    /**
     * Keyed by a MAC string, like clearMap and checkConnectivityStatus(String).
     */
    void removeRequestInformation(String preMAC);

    String requestType(String request);

    String responseType(String response);

    void notifyRequest(RequestInformation requestInfo, String response);

    void notifyAllRequests();

    void setTransIsInProgress(boolean inProgress);

    boolean isCommError();

    void setCommError(boolean error);

    boolean isAutoInstFlow();

    boolean isTimedOut();

    void handleMaxNakRetries();

    void handleMaxNakRetries(boolean isConnected);

    boolean loadConfiguration();

    String getErrorResponse();

    void heartBeatMonitor();

    /**
     * The delay is a long. The returned Runnable is what gets rescheduled.
     */
    Runnable reschedulePedKeyExchange(long time);

    boolean isPedKeyExchangeScheduled();

    Object getmObject();

    void setmObject(Object mObject);

    void clearMap(String mac);
    boolean checkTCPConnectivityStatus(String ipaddress, String portName);

    String getCctRequest();
    void setCctRequest(String cctRequest);

    String getCctResponse();
    void setCctResponse(String cctResponse);

    String getNakResponse();

    boolean getIsCCTConnectedStatus();

    String getCurrentPEDSerialNo();

    void setCurrentPEDSerialNo(String serialNum);

    RequestInformation getRequestInformation(String attribute);

    /**
     * Two overloads: this one takes no serial number, and the next checks a given one.
     */
    boolean hasByPassScreenSent();
    boolean hasByPassScreenSent(String serialNum);

    void setDoprocessSAF(boolean valueOfFlag);

    /**
     * Three overloads follow: no argument, a boolean auto-install flag, or a MAC string. The
     * argument type decides which one runs.
     */
    boolean checkConnectivityStatus();

    boolean checkConnectivityStatus(boolean isAutoInstFlow);

    boolean getSignatureStatus();

    boolean checkConnectivityStatus(String mac);

    boolean createPEDSocket();
    void releaseSocket(Timer pedkeyexchangetimer);

    boolean checkSignatureResponse(String response);

    boolean collectSignatureData(String response);
}
