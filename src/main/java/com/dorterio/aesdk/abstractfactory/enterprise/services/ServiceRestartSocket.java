/*
 * Restarts the PED socket for one POS or CCT. parseRequest unwraps a RestartPEDSocketRequestEx
 * element. processRequest validates the request, releases the socket tied to the stored Timer and
 * builds a new manager of the same kind. It then opens that manager's socket and schedules it on a
 * new Timer. The shared FormFactorHandler.posMapper supplies and keeps the manager and Timer for
 * each connection, keyed by CCTID under M2M and by POSID otherwise. buildResponse always passes
 * respObj through the POS response builder.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRestartSocket extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceRestartSocket");

	private final String posRequest = "";
	private final boolean isProcessingError = false;
	private final boolean hasErrorOccurred = false;
	/**
	 * Set by parseRequest to the RestartPEDSocketRequestEx element, or null after any parse
	 * failure.
	 */
	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;
	private final IntrTestResponse testResponse = null;
	private final IntrHostRequest hostRequest = null;
	private final IntrHostResponse hostResponse = null;
	private IntrCCTRequest cctReq = null;
	private final IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private String logKey = "{[DORTERIO] RESTART SOCKET} ";

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "Restart Socket REQUEST :: " + request);
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				JSONObject reqObj = null;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					reqObj = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					reqObj = request instanceof String ? new JSONObject((String) request)
							: (JSONObject) request;
				}
				// When the format is neither XML nor JSON, reqObj is null and this line throws
				// NullPointerException; the catch turns that into a null request too.
				this.request = reqObj.getJSONObject("RestartPEDSocketRequestEx");
			}

		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	public Object getResponse() {
		return this.response;
	}

	@Override
	protected void processRequest() {
		try {
			// Comm manager type H rejects this API before the initialization and request checks.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
				logKey = "{[DORTERIO] CARRIER/INSURER AUTH TRANSACTION } ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Restart Socket API is not supported");
			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					FormFactorBO objBO;
					JSONObject timeMap = Utils.getCurrentDateTime();
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", timeMap.getString("current_date"));
						request.put("TransactionTime", timeMap.getString("current_time"));
					}
					// Same layout as the CCT service: POSID 12, CCTID 3, no com port and base port
					// 9000 give "[P~12~L~3~9003] ". A non-numeric CCTID throws and ends in UNABLE
					// TO PROCESS REQUEST.
					logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID")
							+ "~" + (Utils.getComPort() == null
									? String.valueOf(EcommConfiguration.getBasePort()
											+ Integer.valueOf(Utils.getString(request, "CCTID")))
									: Utils.getComPort())
							+ "] ";
					// Reuses the Restart CCT field validator for this request.
					if (POSRequestValidator.restartCCTRequestValidator(request, logKey)) {

						cctReq = Utils.getRequestBuilder(logKey);
						manager = Utils.getManagerType(request);
						if (manager != null) {
							// Enterprise PED managers are checked with a null API name; other
							// managers use the no-argument check.
							boolean isConnected = manager instanceof EnterprisePEDManager ? manager.checkConnectivityStatus(null)
									: manager.checkConnectivityStatus();
							if (isConnected) {
								// The lookup key is chosen here and chosen again below when
								// storing. A missing entry makes objBO null, and the next line
								// then throws into UNABLE TO PROCESS REQUEST.
								if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
									objBO = FormFactorHandler.posMapper
											.get(Utils.getString(request, "CCTID"));
								} else {
									objBO = FormFactorHandler.posMapper
											.get(Utils.getString(request, "POSID"));
								}
								Timer timerObj = objBO.getTimer();
								// The old Timer is released through the current manager before
								// that manager is replaced.
								manager.releaseSocket(timerObj);
								// The manager is looked up again only for its type: a CCTManager
								// is replaced by a new CCTManager, and any other type by a new
								// EnterprisePEDManager.
								manager = Utils.getManagerType(request);
								if (manager instanceof CCTManager)
									manager = new CCTManager(Utils.getString(request, "POSID"),
											Integer.parseInt(Utils.getString(request, "CCTID")));
								else
									manager = new EnterprisePEDManager(Utils.getString(request, "POSID"),
											Integer.parseInt(Utils.getString(request, "CCTID")));
								LOG.info(logKey + "Restart PED Socket Request sent for processing");

								// Only a socket that opens is scheduled to run at once on a fresh
								// Timer and stored back into the same map entry. The cast needs
								// the manager to be a TimerTask. On failure objBO is left
								// unchanged.
								if (manager.createPEDSocket()) {
									Calendar ced = Calendar.getInstance();
									timerObj = new Timer();
									timerObj.schedule((TimerTask) manager, ced.getTime());
									objBO.setManager(manager);
									objBO.setTimer(timerObj);
									FormFactorHandler.posMapper.put(
											EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")
													? Utils.getString(request, "CCTID")
													: Utils.getString(request, "POSID"),
											objBO);
									respObj = buildPojoResponse(request, "SUCCESS");
								} else {
									respObj = buildPojoResponse(request, "SOCKET NOT RESTARTED");
								}
							} else {
								respObj = buildPojoResponse(request, manager.getErrorResponse());
							}
						} else {
							respObj = buildPojoResponse(request, "INVALID CCT ID");
						}
					} else {
						// A failed validation answers with a bare object, without the
						// RestartPEDSocketResponseEx wrapper or the request identifiers.
						respObj = new JSONObject();
						respObj.put("ResponseCode",
								EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID POS REQUEST FORMAT"));
						respObj.put("ResponseText", "INVALID POS REQUEST FORMAT");
					}
				} else {
					respObj = buildPojoResponse(request, "INVALID POS REQUEST FORMAT");
				}

			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			// Any exception, including a missing posMapper entry or a non-numeric CCTID, becomes
			// UNABLE TO PROCESS REQUEST.
			respObj = buildPojoResponse(request, "UNABLE TO PROCESS REQUEST");
		}
	}

	/**
	 * Wraps APPID, POSID, CCTID, the text and its code from RESPONSE_CODES_MAPPING under
	 * RestartPEDSocketResponseEx; a JSONException yields null.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject pojoObj = new JSONObject();
			JSONObject errorRspObj = new JSONObject();
			pojoObj.put("APPID", Utils.getString(request, "APPID"));
			pojoObj.put("POSID", Utils.getString(request, "POSID"));
			pojoObj.put("CCTID", Utils.getString(request, "CCTID"));
			pojoObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			pojoObj.put("ResponseText", responseText);
			errorRspObj.put("RestartPEDSocketResponseEx", pojoObj);

			return errorRspObj;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void buildResponse() {
		// Runs for every outcome, with no flow or format branching, so the POS builder receives
		// respObj even when it is null.
		posRes = new AdapterPOSResponseBuilder(logKey);
		posRes.restartPedResponseBuilder(respObj);
		response = posRes.getResponse();
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		// Returns null, so the H and not-registered branches leave respObj null for buildResponse.
		return null;
	}

}
