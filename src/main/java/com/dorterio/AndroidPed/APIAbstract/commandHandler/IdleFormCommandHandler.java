/*
 * Passes a command string to the IntrManager and blocks until a reply is stored, logging and
 * returning that reply, or returning an empty string if any exception occurs.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class IdleFormCommandHandler implements ICommandHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[IdleFormCommandHandler]");

	private String logKey;

	public IdleFormCommandHandler(final String logKey	){
		this.logKey = logKey;
	}

	@Override
	public String processCommand(final String commandType, final IntrManager intrManager) {
		String response = "";
		Object mObject = null;
		try {
			mObject = new Object();
			// A fresh lock is published on every call; wait() returns only when that object is
			// notified or the waiting thread is interrupted.
			intrManager.setmObject(mObject);
			LOG.info(logKey + "Idle form command sent for processing");
			synchronized (mObject) {
				intrManager.setCctRequest(commandType);

				mObject.wait();
				response = intrManager.getCctResponse();
				LOG.info(logKey + "cctResponse:: "+response);
			}
			// Resets the shared reply to empty so the next command does not read this one.
			intrManager.setCctResponse("");
		} catch (final Exception e) {
			LOG.error("Exception@ processCommand", e);
			response = "";
		}

		return response;
	}

}
