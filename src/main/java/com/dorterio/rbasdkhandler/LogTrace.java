/*
 * Passes each RBA SDK trace line to the application logger at info level with an "RBA LOGGER"
 * prefix; RbaHandler installs it at trace level before SDK initialization.
 */
package com.dorterio.rbasdkhandler;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.alnolix.rba_sdk.LogTraceInterface;

public class LogTrace implements LogTraceInterface {

    /** Instance of Logger */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(LogTrace.class.getSimpleName());
    /**
     * Never assigned here, so log lines carry no prefix.
     */
    private String logKey = "";
    
    @Override
    public void Log(String logData) {
        LOG.info(logKey + "RBA LOGGER  " + logData);
    }
}
