/*
 * Sends a command string through the IntrManager and blocks until a non-empty reply is stored,
 * returning it, or an empty string if anything throws.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class TwoMsgLineFormCommandHandler implements ICommandHandler {

	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[TwoMsgLineFormCommandHandler]");
	private String logKey;

	public TwoMsgLineFormCommandHandler(String logKey) {
		this.logKey=logKey;
	}

	@Override
	public String processCommand(final String commandType,final IntrManager intrManager) {
		String response = "";
		Object mObject = null;
		try {
			mObject = new Object();
			synchronized (mObject) {
				// The lock, the cleared reply and the request are all set while the monitor is
				// held, so a notify on it cannot run before this thread reaches wait().
				intrManager.setmObject(mObject);
				intrManager.setCctResponse("");
				intrManager.setCctRequest(commandType);
				LOG.info(logKey +"TwoMsgLineForm command sent for processing");

				response = intrManager.getCctResponse();
				// Checks the reply before each wait, so a reply already stored is taken at once
				// and a wake-up with nothing stored waits again.
				while (response == null || response.isEmpty()) {
					mObject.wait();
					response = intrManager.getCctResponse();
				}
			}
			intrManager.setCctResponse("");
		} catch (final Exception e) {
			LOG.error("Exception@ processCommand", e);
			response = "";
		}
		return response;
	}

}
