/*
 * Extends IOfflinePaymentHandler and declares only its own logger and log prefix, adding no
 * methods, so its behaviour is whatever the parent class provides.
 */
package com.dorterio.AndroidPed.commonutils;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IOfflinePaymentHandler;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

public class CancelLastTxnManager extends IOfflinePaymentHandler {
 
	 private final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastTxnManager]");
	 private final String logKey = "[CancelLastTxnManager]";

}
