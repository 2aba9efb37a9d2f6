/*
 * Declares the operations of a manager, given only as signatures: boolean connectivity checks
 * (optionally per terminal id or host name), write methods for socket, port and serial channels,
 * and lookup and removal of RequestInformation keyed by a file name string. It also exposes the
 * last request, response, error and NAK strings, a signature status, device info and an untyped
 * object slot. Implementations decide call order and threading, since nothing here enforces them.
 */
package com.dorterio.aesdk.managers.interfaces;

import com.dorterio.aesdk.managers.CCTTimeOutHandler;
import com.dorterio.aesdk.managers.RequestInformation;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;

import java.util.Timer;

public interface IntrManager {
    public boolean checkTCPConnectivityStatus(String TID, String HostName);

    public boolean checkConnectivityStatus();

    /**
     * The flag is the only difference from the no-argument overload, and its effect is left to
     * implementations.
     */
    public boolean checkConnectivityStatus(boolean getDataAfterSuccess);

    public boolean checkConnectivityStatus(String TID);

    public boolean loadConfiguration();

    public void heartBeatMonitor();

    public void run();

    public void startTransaction();

    public void stopWaitingTimer();

    public void stopWaitingTimer(CCTTimeOutHandler cctTimeOutHandler);

    public void closeStream();

    public void handleMaxNakRetries();

    public void handleMaxNakRetries(boolean isSave);

    public boolean isTimedOut();

    public void writeToSocket(final String message);

    public void writeToPort(String message);

    /**
     * Each writeToPort overload adds one int, first isSAF and then timeOut, so callers choose how
     * much to pass.
     */
    public void writeToPort(String message, int isSAF);

    public void writeToPort(String message, int isSAF, int timeOut);

    public void notifyAllRequests();

    public void notifyRequest(RequestInformation requestInformation, String terminalId);

    public String requestType(String requestString);

    public String responseType(String statusString);

    /**
     * Unlike the other write methods, this one takes the request type as an int and reports an
     * outcome as a boolean.
     */
    public boolean writeToSerial(String request, int requestType);

    /**
     * The same file name string keys getRequestInformation, removeRequestInformation and clearMap.
     */
    public RequestInformation getRequestInformation(String fileName);

    public void removeRequestInformation(String fileName);

    public boolean collectSignatureData(String responseString);

    public boolean checkSignatureResponse(String responseString);

    public boolean getSignatureStatus();

    public String getCctResponse();

    public String getErrorResponse();

    public void setCctResponse(String mCctResponse);

    public String getNakResponse();

    public String getCctRequest();

    public void setCctRequest(String mCctRequest);

    /**
     * The caller passes in the Timer tied to the socket being released.
     */
    public void releaseSocket(Timer tcpReconnectionTimer);

    public boolean createPEDSocket();

    /**
     * The slot is typed as Object, so callers must cast what getmObject returns to the type they
     * stored with setmObject.
     */
    public Object getmObject();

    public void setmObject(Object mObject);

    public boolean isAutoInstFlow();

    public DorterioDeviceInfo getDeviceInfo();

    public void clearMap(String file);

    public boolean hasUpdateScreenSent();

    public boolean hasByPassScreenSent();

    /**
     * These overloads ask about a single terminal id, while the no-argument forms take no
     * terminal.
     */
    public boolean hasByPassScreenSent(String terminalId);

    public boolean hasUpdateScreenSent(String terminalId);

}
