/*
 * Submits a close-transaction form request string via the IntrManager and blocks for the
 * responder's reply, returning it, or an empty string when an exception occurs.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class CloseTransactionFormCommandHandler implements ICommandHandler{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CloseTransactionFormCommandHandler]");
	private String logKey;

	public CloseTransactionFormCommandHandler(String logkey)
	{
		logKey = logkey;
	}
	@Override
	public String processCommand(String uiRequest, IntrManager manager) {
		String uiResponse = "";
		try
		{
			// Made new for every call and registered with the manager, which is how the responder
			// finds the monitor to notify.
			Object mObject = new Object();
			manager.setmObject(mObject);
			LOG.info(logKey+"CloseTransaction Form command sent for processing");
			synchronized(mObject)
			{
				manager.setCctRequest(uiRequest);
				mObject.wait();
				uiResponse = manager.getCctResponse();
			}
			// Emptying the stored reply keeps the next command from seeing it.
			manager.setCctResponse("");
		}catch (Exception e)
		{
			LOG.error("Exception@ processCommand",e );
			uiResponse = "";
		}		   
		return uiResponse;
	}

}
