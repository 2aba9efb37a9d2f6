/*
 * Command handler whose processCommand returns null for any request and never touches the
 * IntrManager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandHandler;

import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class DIDLF01CommandHandler implements ICommandHandler{

	static LoggerService LOG = LoggerFactory.getLoggerManager("DIDLF01CommandHandler");
	private String logKey;

	public DIDLF01CommandHandler(final String logKey)
	{
		this.logKey = logKey;
	}

	@Override
	public String processCommand(String uiRequest, IntrManager manager) {
		// Callers get null here rather than the empty string the other handlers return on failure.
		return null;
	}

}
