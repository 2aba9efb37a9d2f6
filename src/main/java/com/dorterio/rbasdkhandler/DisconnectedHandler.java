/*
 * Writes a log line when the RBA SDK reports that the terminal disconnected. RbaHandler registers
 * an instance during initializeRBA, before it opens the serial connection.
 */
package com.dorterio.rbasdkhandler;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.alnolix.rba_sdk.DisconnectedHandlerInterface;

public class DisconnectedHandler implements DisconnectedHandlerInterface {

    /** Instance of Logger */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(DisconnectedHandler.class.getSimpleName());
    /**
     * Prefix for the log line; it is never assigned here, so it stays empty.
     */
    private String logKey = "";
    
    @Override
    public void DisconnectedCallBack() {
        LOG.info(logKey + "DISCONNECTED EVENT RECEIVED FROM RBASDK  ");
    }
}
