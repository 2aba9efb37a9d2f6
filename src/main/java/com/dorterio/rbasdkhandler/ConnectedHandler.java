/*
 * Writes a log line each time the RBA SDK reports a connection to the terminal, using a logger
 * named after this class.
 */
package com.dorterio.rbasdkhandler;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.alnolix.rba_sdk.ConnectedHandlerInterface;

public class ConnectedHandler implements ConnectedHandlerInterface {

	 /** Instance of Logger */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ConnectedHandler.class.getSimpleName());
	
	@Override
	public void ConnectedCallBack() {
	    LOG.info("CONNECTED EVENT RECEIVED FROM RBASDK  ");
	}
}
