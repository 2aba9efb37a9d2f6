/*
 * Runs one host exchange for the current request as a Runnable. run reads the service API id and
 * the transaction type from DataManager. It passes manager to the payment handler that
 * APIServiceFactory returns for them and keeps the handler's JSON in hostResponse. After an
 * approved reply it saves the host identifiers through ADKDataBaseService.saveCancelLastData.
 * getHostResponse holds a handler result only once run has finished.
 */
package com.dorterio.AndroidPed.commonutils;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * this class contains the implementation of communication with host class implements Runnable so that it can be run as a
 * separate thread
 *
 */
public class HostCommunicationScheduler implements Runnable {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[HostCommunicationScheduler]");
	HostCommunicationScheduler hostCommunicator = null;
	/**
	 * Starts as an empty object, so getHostResponse returns {} when run never reaches a handler or
	 * the handler throws.
	 */
	JSONObject hostResponse = new JSONObject();
	IntrManager manager;
	private String logKey;

	public HostCommunicationScheduler(IntrManager manager) {
		this.manager = manager;
		LOG.info("Manager::" + manager);
	}

	public JSONObject getHostResponse() {
		return hostResponse;
	}

	public void setHostResponse(JSONObject hostResp) {
		hostResponse = hostResp;
	}

	@Override
	public void run() {

		LOG.info(logKey + "########## Host communication part started ###########");

		try {
			int serviceAPIID = DataManager.getService_apiid();
			String transactionType = "";

			LOG.info(logKey + "APIID for current request is ::: " + serviceAPIID);

			LOG.info("APIIID IS::::::" + serviceAPIID);

			// Zero means no API id, so both the handler call and the cancel-last save are skipped.
			if (serviceAPIID != 0) {
				// Under id 1003 only types "01", "06" and "02" reach a handler; any other type
				// leaves hostResponse unchanged but still goes on to the response check below.
				if (serviceAPIID == 1003) {

					transactionType = (DataManager.getTransactionRequestEntity()).getTransactionType();
					LOG.info("Transaction Type Is:::" + transactionType);

					if (StringUtils.equals(transactionType, "01")) {
						LOG.info(" Inside the Sale Transaction and  transactionType is:: " + transactionType);

						hostResponse = APIServiceFactory.getPaymentHandler(1003, transactionType)
								.processTransction(manager);
					} else if (StringUtils.equals(transactionType, "06")) {
						LOG.info("Inside the Void Transaction and  transactionType is:: " + transactionType);

						hostResponse = APIServiceFactory.getPaymentHandler(1003, transactionType)
								.processTransction(manager);
					} else if (StringUtils.equals(transactionType, "02")) {
						LOG.info(" Inside the Refund Transaction and  transactionType is:: " + transactionType);

						hostResponse = APIServiceFactory.getPaymentHandler(1003, transactionType)
								.processTransction(manager);
					}
				} else if (serviceAPIID == 1025) {

					hostResponse = APIServiceFactory.getPaymentHandler(1025, "").processTransction(manager);

					LOG.info("Transaction Type Is:::");
				}

				HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
				// Runs for every nonzero id, whether or not a handler was called. transactionType
				// is empty unless the id is 1003, so the "76" exclusion only acts there.
				if (StringUtils.equalsIgnoreCase(hostResponseEntity.getRESPONSE_CODE(), "000")
						&& !StringUtils.equals(transactionType, "76")) {
					String auruspaytrxnid = hostResponseEntity.getDORTERIO_PAY_TICKET_NUMBER();
					String dorterioTranactionid = hostResponseEntity.getAURUSPAY_TRANSACTION_ID();

					// The ticket number is the first argument and the AURUSPAY transaction ID is
					// the second.
					ADKDataBaseService.saveCancelLastData(auruspaytrxnid, dorterioTranactionid);
				}

			} else {
				LOG.info(logKey + "APIID is zero");
			}

		} catch (Exception e) {
			// Any failure, including a null entity from DataManager, is only logged; hostResponse
			// keeps its last value and the save does not run.
			LOG.error("Exception @ doHostCommunication", e);
		}
	}
}
