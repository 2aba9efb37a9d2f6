/*
 * Handles the ticket display API call in three steps that share instance fields. parseRequest
 * turns the raw input into the request JSONObject. processRequest picks a path from the
 * configuration (flow type, test setting, comm manager type): a host connection, a PED/CCT manager
 * that is waited on for a reply, or a canned test response. Each path leaves a result in respObj
 * or testResponse. buildResponse turns that result into the object that getResponse returns. The
 * steps must run in that order, because each one reads what the one before it stored.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTicketDisplay extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceTicketDisplay.class.getSimpleName());
	/**
	 * Static, so every instance shares it; this class only ever sets it to true, and only when the
	 * configured input format is XML.
	 */
	public static boolean ticketFlag = false;
	private String posRequest = "";
	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;
	private IntrTestResponse testResponse = null;
	private IntrTestRequest testRequest = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;
	/**
	 * Prefix for every log line. processRequest replaces it with a key built from the request's
	 * identifiers, and it is also handed to the builders and parsers.
	 */
	private String logKey = "{[DORTERIO] TICKET DISPLAY} ";

	@Override
	protected void parseRequest(Object req) {

		try {
			LOG.info(logKey + "TICKET DISPLAY :: " + req);
			// Flow "B" keeps the whole input without unwrapping it. A String is parsed, and any
			// other type is cast to JSONObject; a failed cast lands in the catch below.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = ((req instanceof String) ? (new JSONObject((String) req)) : (JSONObject) req);
			} else {

				JSONObject requestJson = null;

				// If the format is neither XML nor JSON, requestJson stays null, so request ends
				// up null too.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {

					ticketFlag = true;
					requestJson = Utils.xml2Json((String) req);

				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {

					requestJson = ((req instanceof String) ? (new JSONObject((String) req)) : (JSONObject) req);
				}

				// getJSONObject throws when the CCTTicketDisplayRequest wrapper is missing, and
				// the catch then leaves request null.
				request = (requestJson == null ? null : requestJson.getJSONObject("CCTTicketDisplayRequest"));

			}

		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			// A null request makes processRequest answer "UNABLE TO PARSE REQUEST", unless the
			// flow is "B", which is rejected before request is checked.
			this.request = null;
		}

	}

	@Override
	public Object getResponse() {
		
		return response;

	}

	@Override
	protected void processRequest() {

		try {

			// Flow "B" is always refused with "UNSUPPORTED API", whatever was parsed.
			if (("B").equalsIgnoreCase(EcommConfiguration.getFlowType())) {

				logKey = "{[DORTERIO] CARRIER/INSURER TICKET DISPLAY } ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Ticket Display API is not supported");

			} else if (EcommConfiguration.isPropertiesInitialized()) {

				if (request != null) {

					JSONObject dateTime = Utils.getCurrentDateTime();

					// If either the date or the time is empty, both are overwritten together, so
					// the pair always comes from the same moment.
					if ((Utils.getString(request, "TransactionDate").isEmpty())
							|| (Utils.getString(request, "TransactionTime").isEmpty())) {

						request.put("TransactionDate", dateTime.getString("current_date"));
						request.put("TransactionTime", dateTime.getString("current_time"));
					}

					// A TestEnv of "1" skips every device and host and builds the canned response
					// instead.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

							if (ECommRequestValidator.adsdkRequestValidator(request)) {

								logKey = "{[DORTERIO] TICKET DISPLAY~" + Utils.getString(request, "MerchantIdentifier") + "~"
										+ Utils.getString(request, "StoreId") + "~"
										+ Utils.getString(request, "TerminalId") + "} ";

								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {

									HostConnectionManager hostMgr = new HostConnectionManager();

									respObj = hostMgr.handleRequestResponse(request,
											1014, logKey);

									// A host code starting with "5" is replaced by an error
									// wrapper that keeps the host's ResponseText. For example,
									// code "501" with a text that has no mapping gets the code
									// mapped to "INVALID REQUEST FORMAT", because
									// buildErrorResponse falls back to it.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty()
											&& Utils.getString(respObj, "ResponseCode").startsWith("5")) {
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
									}

								} else {

									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");

								}

							} else {

								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Ticket Display API Request");

							}

						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {

							// When Utils.getComPort() is null, CCTID is parsed with
							// Integer.valueOf. A non-numeric CCTID then throws, and the outer
							// catch answers "UNABLE TO PROCESS REQUEST".
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
									+ Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? (EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";

							// cctReq must be assigned before getPEDRequest runs, because that
							// method builds the device request through it.
							cctReq = Utils.getRequestBuilder(logKey);

							// A null manager means none was found for this request, which is
							// reported as "INVALID CCT ID".
							manager = Utils.getManagerType(request);

							if (manager != null) {

								boolean tcpConnectedStatus;

								if (manager instanceof EnterpriseTCPIPManager) {

									tcpConnectedStatus = manager.checkTCPConnectivityStatus("CCTTicketDisplay",
											Utils.getString(request, "CCTID"));

								} else {

									tcpConnectedStatus = manager.checkConnectivityStatus();
								}

								if (tcpConnectedStatus) {

									// A fresh lock object is handed to the manager. This thread
									// holds its monitor from setCctRequest until wait() releases
									// it. Any notify on obj also needs that monitor, so it cannot
									// arrive before this thread is waiting.
									Object obj = new Object();

									manager.setmObject(obj);

									LOG.info(logKey + "Ticket Display Request sent for processing");

									String cctResponse = "";

									synchronized (obj) {
										manager.setCctRequest(getPEDRequest());
										// wait() has no timeout and blocks until the object is
										// notified. An InterruptedException is caught by the outer
										// handler.
										obj.wait();
										cctResponse = manager.getCctResponse();
									}
									responseHandler(cctResponse);
									// Clears the reply stored on the manager once it has been
									// read, so a later call does not read it again.
									manager.setCctResponse("");

								} else {

									// On a connectivity failure, the manager's error text becomes
									// ResponseText, and its code comes from
									// RESPONSE_CODES_MAPPING.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}

							} else {

								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}

						} else {

							// This branch covers every comm type other than "H" and "EO". The
							// request must pass the POS validator, then schema validation, where
							// an empty error string means it passed.
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
									+ Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? (EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";

							if (POSRequestValidator.ticketDisplayRequestValidator(this.request, logKey)) {
								String errorMsg = ValidationEngine.validationRequest(this.request,
										1014, logKey);

								if (errorMsg.isEmpty()) {

									cctReq = Utils.getRequestBuilder(logKey);

									manager = Utils.getManagerType(request);

									if (manager != null) {

										boolean connectedStatus;

										// PED managers check connectivity for the named API, and
										// other managers use the check that takes no arguments.
										if (manager instanceof EnterprisePEDManager
												|| manager instanceof ADKPEDManager) {
											connectedStatus = manager.checkConnectivityStatus("CCTTicketDisplay");
										} else {
											connectedStatus = manager.checkConnectivityStatus();
										}

										if (connectedStatus) {

											Object obj = new Object();
											manager.setmObject(obj);

											String resp = "";
											synchronized (obj) {
												// ADK managers always get the plain request. Other
												// managers get it Base64-encoded with "5" only when
												// the encryption map entry for this CCTID is
												// non-blank and equals "5", ignoring case.
												if (manager instanceof ADKPEDManager
														|| manager instanceof ADKHybridBluetoothManager) {
													manager.setCctRequest(getPEDRequest());
													LOG.info(logKey + " Ticket Display Request sent for processing");

												} else if (EcommConfiguration.getAutoInstBO() != null
														&& EcommConfiguration.getAutoInstBO().getEncryptionMap() != null
														&& EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1
														&& StringUtils.isNotBlank((EcommConfiguration.getAutoInstBO()
																.getEncryptionMap().get(Utils.getString(request, "CCTID"))))
														&& EcommConfiguration.getAutoInstBO().getEncryptionMap()
																.get(Utils.getString(request, "CCTID"))
																.equalsIgnoreCase("5")) {

													manager.setCctRequest(
															Utils.encodeBase64Request(getPEDRequest(), "5"));
													LOG.info(logKey + " Encoded Ticket Display Request sent for processing");
												} else {
													manager.setCctRequest(getPEDRequest());
													LOG.info(logKey + "Ticket Display Request sent for processing");
												}

												obj.wait();
												resp = manager.getCctResponse();
											}
											// The stored reply is cleared here, before parsing,
											// and resp already holds a copy.
											manager.setCctResponse("");
											responseHandler(resp);

										} else {

											respObj = buildPojoResponse(request, manager.getErrorResponse());

										}

									} else {

										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}

								} else {

									respObj = buildErrorResponse(errorMsg);
									LOG.error(logKey + "Schema Validation of CCT Ticket Display request failed");
								}

							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Ticket Display API Request");
							}
						}
					} else {

						// testResponse is set only on this path, which is how buildResponse knows
						// to use the canned response.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.tickeDisplayResponseBuilder(request);
					}
				} else {

					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Ticket Display API Request");

				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");

			}

		} catch (Exception e) {
			// Catches any failure in the chain, including a bad CCTID number and an interrupted
			// wait.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Ticket Display API Request: ", e);
		}
	}

	@Override
	protected void buildResponse() {

		// In flow "B", respObj is the flat error object from buildErrorResponse, returned without
		// any wrapper.
		if (("B").equalsIgnoreCase(EcommConfiguration.getFlowType())) {

			response = respObj;

		} else {

			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

				// For a comm type not in BUILD_RES_MAPPING, response is set here only for "H",
				// from the host reply or the error response. Every other case leaves it null and
				// falls to "INVALID HOST RESPONSE" below.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {

					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.ticketDisplayResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")
						&& (hasErrorOccurred || respObj != null)) {

					// For "H", the JSON result is converted to XML when XML is the configured
					// format, so the reply matches the input format.
					if ("XML"
							.equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						response = Utils.json2Xml(respObj);
					} else {
						response = respObj;
					}
				}

			} else {

				// If processRequest never reached the test branch, for example because parsing
				// failed, the error in respObj goes through the POS builder instead.
				if (testResponse != null) {

					response = testResponse.getResponse();

				} else {

					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.ticketDisplayResponseBuilder(respObj);
					response = posRes.getResponse();

				}
			}

			// This is the last fallback when no branch produced a response or a builder returned
			// null.
			if (response == null) {

				if (("XML"
						.equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) {

					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));

				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}

			}

		}

	}

	/**
	 * Builds one of two shapes. Flow "B" gets flat keys "72.6" (text) and "72.2" (code). Other
	 * flows get a CCTTicketDisplayResponse wrapper that echoes the request's identifiers. In
	 * org.json, putting a null value removes the key, so in flow "B" an unmapped message produces
	 * an object without "72.2".
	 */
	@Override
	protected JSONObject buildErrorResponse(String msg) {

		try {

			JSONObject hostResponsePojo = new JSONObject();

			JSONObject respJson = new JSONObject();

			JSONObject input = new JSONObject();
			
			if (("B").equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				
				respJson.put("72.6", msg);
				respJson.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(msg));
			
				return respJson;
				
			} else {

				respJson.put("POSID", Utils.getString(request, "POSID"));
				respJson.put("APPID", Utils.getString(request, "APPID"));

				respJson.put("CCTID", Utils.getString(request, "CCTID"));

				respJson.put("ResponseText", msg);

				String code = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(msg);

				// Messages with no mapping, such as text passed through from the host, get the
				// code mapped to "INVALID REQUEST FORMAT".
				if (code == null || code.isEmpty()) {
					respJson.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));	
				} else {
					respJson.put("ResponseCode", code);
				}

				// put returns the object it was called on, so hostResponsePojo becomes input,
				// which holds respJson under the wrapper key.
				hostResponsePojo = input.put("CCTTicketDisplayResponse", respJson);

				// In the "H" path, buildResponse checks this flag or a non-null respObj before
				// using respObj; only the wrapped shape sets it.
				hasErrorOccurred = true;
			}

			return hostResponsePojo;

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Used for device-side failures such as connectivity errors and "INVALID CCT ID". It looks up
	 * codes in RESPONSE_CODES_MAPPING rather than the host mapping, and it leaves hasErrorOccurred
	 * unchanged.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject posRequest, String pedError) {

		try {

			JSONObject hostResponsePojo = new JSONObject();

			JSONObject respJson = new JSONObject();

			JSONObject input = new JSONObject();

			respJson.put("APPID", Utils.getString(posRequest, "APPID"));

			respJson.put("POSID", Utils.getString(posRequest, "POSID"));

			respJson.put("CCTID", Utils.getString(posRequest, "CCTID"));

			respJson.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(pedError));

			respJson.put("ResponseText", pedError);

			hostResponsePojo = input.put("CCTTicketDisplayResponse", respJson);

			return hostResponsePojo;

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return null;
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * Picks the ADK parser when PedAppType is "A" and the enterprise parser otherwise.
	 * responseHandler passes logKey, so both parsers receive the same key.
	 */
	private void initAdapterResponseParser(String hostResponse, String logkey) {

		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(hostResponse, logkey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(hostResponse, logKey);
		}

	}

	/**
	 * Parses the raw device reply into respObj, echoing POSID, APPID and CCTID from the parsed
	 * request.
	 */
	private void responseHandler(final String pedResponse) {

		initAdapterResponseParser(pedResponse, logKey);

		respObj = cctRes.ticketDisplayResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));

	}

	/**
	 * Builds the device request from request through cctReq. Both callers assign cctReq from
	 * Utils.getRequestBuilder before calling this.
	 */
	private String getPEDRequest() {

		cctReq.cctTicketDisplayRequestBuilder(request);
		return cctReq.getRequest();
	}

}
