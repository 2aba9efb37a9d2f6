/*
 * Hands a UI request string to whichever thread services the IntrManager and blocks until
 * notified. It then returns the reply read back from the manager, or an empty string on any
 * exception.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class AmountEntryFormCommandHandler implements ICommandHandler{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[AmountEntryFormCommandHandler]");
	private final String logKey;
	 public AmountEntryFormCommandHandler(final String logKey) {
		 this.logKey = logKey;
	 }
	@Override
	public String processCommand(String uiRequest, IntrManager manager) {
		String uiResponse = "";
		try
		{
			Object mObject = new Object();
			manager.setmObject(mObject);
			
			LOG.info(logKey+"Amount Entry form command sent for processing");
			// The request is published only under this lock, and a notifier must hold the same
			// monitor to call notify, so the reply cannot be signalled before wait releases it.
			synchronized(mObject)
			{
				manager.setCctRequest(uiRequest);
				mObject.wait();
				uiResponse = manager.getCctResponse();
			}
			
			manager.setCctResponse("");
		}catch (Exception e)
		{
			LOG.error("Exception@ processCommand",e );
			uiResponse = "";
		}
		return uiResponse;
	}

}
