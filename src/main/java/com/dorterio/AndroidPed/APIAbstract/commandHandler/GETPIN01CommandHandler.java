/*
 * Passes a command string to the IntrManager as its pending request and blocks the caller until a
 * reply is stored, returning that reply, or an empty string if anything throws.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class GETPIN01CommandHandler implements ICommandHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[GETPIN01CommandHandler]");

	private final String logKey;

	public GETPIN01CommandHandler(final String logkey) {

		this.logKey = logkey;

	}

	@Override
	public String processCommand(final String commandType, final IntrManager intrManager) {
		String response = "";
		Object mObject = null;
		try {
			mObject = new Object();
			// Each call publishes a new lock object; wait() below returns only once this same
			// object is notified or the thread is interrupted.
			intrManager.setmObject(mObject);
			LOG.info(logKey +"GETPIN01 command sent for processing");
			synchronized (mObject) {
				intrManager.setCctRequest(commandType);

				mObject.wait();
				response = intrManager.getCctResponse();
			}
			// Resets the stored reply to empty after it is read, so the next command starts with
			// an empty reply slot.
			intrManager.setCctResponse("");
		} catch (Exception e) {
			LOG.error("Exception@ processCommand", e);
			response = "";
		}
		return response;
	}

}
