/*
 * Passes a command string to the IntrManager, logging the command itself, and blocks until a reply
 * is stored, returning it, or an empty string on any exception.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class ReadCard01CommandHandler implements ICommandHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("ReadCard01CommandHandler");

	private String logKey;

	public ReadCard01CommandHandler(final String logkey) {
		this.logKey = logkey;
	}

	@Override
	public String processCommand(final String commandType, final IntrManager intrManager) {
		String response = "";
		Object mObject = null;
		try {
			mObject = new Object();
			// A fresh lock is published per call; wait() returns only once this object is notified
			// or the thread is interrupted.
			intrManager.setmObject(mObject);
			LOG.info(logKey +"ReadCard01 command sent for processing"+commandType);
			synchronized (mObject) {
				intrManager.setCctRequest(commandType);

				mObject.wait();
				response = intrManager.getCctResponse();

			}
			// Resets the shared reply to empty so a following command does not pick it up.
			intrManager.setCctResponse("");
		} catch (Exception e) {
			LOG.error("Exception@ ReadCard01 processCommand", e);
			response = "";
		}

		return response;
	}

}
