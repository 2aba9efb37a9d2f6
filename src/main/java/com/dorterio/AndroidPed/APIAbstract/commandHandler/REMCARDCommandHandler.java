/*
 * Hands a command string to the IntrManager and blocks the caller until a reply is stored,
 * returning that reply, or an empty string if any exception is thrown.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class REMCARDCommandHandler implements ICommandHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[REMCARDCommandHandler]");
	private String logKey;


	public REMCARDCommandHandler(final String logKey){
		this.logKey= logKey;
	}

	@Override
	public String processCommand(final String commandType,final IntrManager intrManager) {
		String response = "";
		Object mObject = null;
		try {
			mObject = new Object();
			// The new lock is published per call; wait() returns only once this object is notified
			// or the thread is interrupted.
			intrManager.setmObject(mObject);
			LOG.info("REMCARD command sent for processing");
			synchronized (mObject) {
				intrManager.setCctRequest(commandType);

				mObject.wait();
				response = intrManager.getCctResponse();
			}
			// Clears the stored reply after reading it so it is not returned to a later command.
			intrManager.setCctResponse("");
		} catch (Exception e) {
			LOG.error("Exception@ processCommand", e);
			response = "";
		}

		return response;
	}

}
