/*
 * Declares a status helper with a named logger, a static instance slot and a per-instance timer
 * field; callers obtain an object through getInstance and start it through StartGetStatusMachine.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.Timer;

public class GetStatusClass {
	private static final String logKey = "";
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("GetStatusClass");
	private static GetStatusClass getStatusClass = null;
	private Timer autoInstallationClientTimer = null;

	public static GetStatusClass getInstance() {
		if (getStatusClass == null) {
			return new GetStatusClass();
		}
		return getStatusClass;
	}

	public  void StartGetStatusMachine(){

	}


}
