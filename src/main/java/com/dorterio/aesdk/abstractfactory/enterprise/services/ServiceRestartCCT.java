/*
 * Handles a restart CCT API call in three steps that must run in order, since each reads fields
 * set by the one before: parseRequest, then processRequest, then buildResponse. parseRequest turns
 * the input into the inner request object. The input may be a JSON string, a JSONObject, or XML
 * when so configured. processRequest picks one path by flow type, test mode and comm manager type:
 * a host call, a PED manager handshake or a canned test response. buildResponse shapes respObj
 * into the outward response in the configured format. Failures become response objects built by
 * buildErrorResponse or buildPojoResponse instead of thrown exceptions.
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
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterTestRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRestartCCT extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceRestartCCT");

	private final String posRequest = "";
	/**
	 * Inner request object set by parseRequest; null after any parse failure, which processRequest
	 * answers with UNABLE TO PARSE REQUEST.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Intermediate JSON result of processRequest, read by buildResponse; the test-environment path
	 * leaves it unset and fills testResponse instead.
	 */
	private JSONObject respObj = null;
	private IntrTestRequest testRequest = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private boolean isProcessingError = false;
	/**
	 * Set true only by the non-B branch of buildErrorResponse; buildResponse checks it for comm
	 * type H.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Replaced by processRequest with a prefix carrying request identifiers once they are known;
	 * later log lines, builders and parsers reuse it.
	 */
	private String logKey = "{[DORTERIO] RESTART CCT} ";

	@Override
	protected void parseRequest(Object request) {
		try {
			// In flow B the whole payload is the request; other flows unwrap it from a
			// RestartCCTRequest element.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				JSONObject reqObject = null;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					// XML input must be a String; any other object throws ClassCastException,
					// which the catch below handles.
					reqObject = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					reqObject = request instanceof String ? new JSONObject((String) request)
							: (JSONObject) request;
				}
				// A format other than XML or JSON leaves request null; a missing RestartCCTRequest
				// key throws JSONException and also ends with request null.
				this.request = reqObject != null ? reqObject.getJSONObject("RestartCCTRequest") : reqObject;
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
		// Flow B does not support this API; the flow-B error form holds the text under 72.6 and
		// its mapped code under 72.2.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			logKey = "{[DORTERIO] CARRIER/INSURER RESTART CCT} ";
			respObj = buildErrorResponse("UNSUPPORTED API");
			LOG.error(logKey + "Restart CCT API is not supported");
		} else if (EcommConfiguration.isPropertiesInitialized()) {
			if (request != null) {
				try {
					JSONObject timeMap = Utils.getCurrentDateTime();
					// If either field is empty, both are overwritten from one clock read, so a
					// request with only a date also gets a new date.
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", timeMap.getString("current_date"));
						request.put("TransactionTime", timeMap.getString("current_time"));
					}

					// Test environment value 1 skips every transport and builds a canned response
					// from the request.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						// Comm type H sends the request to a host; EO and every other type talk to
						// a PED through a manager.
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[DORTERIO] RESTART CCT~"
										+ Utils.getString(request, "MerchantIdentifier")
										+ "~" + Utils.getString(request, "StoreId")
										+ "~" + Utils.getString(request, "TerminalId")
										+ "} ";
								// The host path also needs PED app type H; any other value is
								// answered as a configuration error.
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
									testRequest.restartCCTRequestBuilder(request);
									HostConnectionManager hostConn = new HostConnectionManager();
									respObj = hostConn.handleRequestResponse(testRequest.getRequest(), 1003, logKey);
									// A host ResponseCode starting with "5" is replaced by an
									// error response that carries the host's text. That error
									// response also sets hasErrorOccurred.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
									}
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Restart CCT API Request");
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// Example: POSID 12, CCTID 3, no com port and base port 9000 give
							// "[P~12~L~3~9003] ". A non-numeric CCTID throws
							// NumberFormatException, which ends in UNABLE TO PROCESS REQUEST.
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
									+ Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";

							cctReq = Utils.getRequestBuilder(logKey);

							// A null manager means the CCTID matches no manager and is answered as
							// INVALID CCT ID.
							manager = Utils.getManagerType(request);

							if (manager != null) {
								// TCP/IP managers check connectivity for the given CCTID; other
								// managers use the no-argument check.
								boolean isConnected = (manager instanceof EnterpriseTCPIPManager)
										? manager.checkTCPConnectivityStatus("RestartCCT", Utils.getString(request, "CCTID"))
										: manager.checkConnectivityStatus();
								if (isConnected) {
									// A fresh monitor per call is handed to the manager, which
									// must notify this same object once its reply is set.
									Object mObject = new Object();
									manager.setmObject(mObject);

									LOG.info(logKey + "Restart CCT Request sent for processing");

									String cctResponse;
									synchronized (mObject) {
										// The request is posted while this thread holds the
										// monitor. A worker that synchronizes on mObject before
										// notifying therefore cannot notify until wait releases
										// the lock.
										manager.setCctRequest(getPEDRequest());
										mObject.wait();
										cctResponse = manager.getCctResponse();
									}
									responseHandler(cctResponse);

									// Clears the manager's shared reply slot so a later call does
									// not read this reply.
									manager.setCctResponse("");
								} else {
									// The manager's own error text becomes the response text, and
									// buildPojoResponse maps it to a code.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							} else {
								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}
						} else {
							// Every other comm type is checked twice: first by the POS field
							// validator, then by the schema check, which returns an empty string
							// on success and the error text otherwise.
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
									+ Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";

							if (POSRequestValidator.restartCCTRequestValidator(request, logKey)) {
								String validationError = ValidationEngine.validationRequest(request, 1030,
										logKey);
								if (validationError.isEmpty()) {
									cctReq = Utils.getRequestBuilder(logKey);

									manager = Utils.getManagerType(request);

									if (manager != null) {
										// Enterprise and ADK PED managers take the API name for
										// their connectivity check.
										boolean isConnected = (manager instanceof EnterprisePEDManager
												|| manager instanceof ADKPEDManager)
												? manager.checkConnectivityStatus("RestartCCT")
												: manager.checkConnectivityStatus();
										if (isConnected) {
											Object mObject = new Object();
											manager.setmObject(mObject);

											LOG.info(logKey + "Restart CCT Request sent for processing");

											String cctResponse;
											synchronized (mObject) {
												manager.setCctRequest(getPEDRequest());
												mObject.wait();
												cctResponse = manager.getCctResponse();
											}
											// Clearing before parsing is harmless here because the
											// reply is already held in cctResponse.
											manager.setCctResponse("");
											responseHandler(cctResponse);
										} else {
											respObj = buildPojoResponse(request, manager.getErrorResponse());
										}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
								} else {
									respObj = buildErrorResponse(validationError);
									LOG.error(logKey + "Schema Validation of RestartCCT request failed");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Restart CCT API Request");
							}
						}
					} else {
						// respObj stays null on this path; buildResponse returns testResponse
						// instead.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.restartCCTResponseBuilder(request);
					}
				} catch (Exception e) {
					// Any exception here, including a non-numeric CCTID or an interrupted wait,
					// becomes UNABLE TO PROCESS REQUEST.
					respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
					LOG.error(logKey + "Unable to process the Restart CCT API Request: ", e);
				}
			} else {
				respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
				LOG.error(logKey + "Unable to parse Restart CCT API Request");
			}
		} else {
			respObj = buildErrorResponse("AESDK NOT REGISTERED");
			LOG.error(logKey + "AESDK not initialized");
		}
	}

	@Override
	protected void buildResponse() {
		// Flow B returns respObj unchanged, with no format conversion.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Comm types with an entry in BUILD_RES_MAPPING go through the POS response
				// builder; only types absent from that map reach the H check.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.restartCCTResponseBuilder(respObj);
					response = posRes.getResponse();
				} else {
					if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
						// For "H", response is assigned here from the host reply or from the error
						// built by buildErrorResponse. A null respObj leaves the fallback below.
						if (hasErrorOccurred || respObj != null) {
							if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
								response = Utils.json2Xml(respObj);
							} else {
								response = respObj;
							}
						}
					}
				}
			} else if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.restartCCTResponseBuilder(respObj);
				response = posRes.getResponse();
			}

			// Any path that left response null, such as an unmapped comm type other than H, gets
			// an INVALID HOST RESPONSE error in the configured format.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	/**
	 * Flow B returns a flat object keyed 72.6 and 72.2, with its code from RESPONSE_CODES_MAPPING.
	 * Other flows wrap POSID, APPID, CCTID, the text and a code from HOST_RESPONSE_CODES_MAPPING
	 * under RestartCCTResponse. A text with no non-empty mapping, such as a free host message,
	 * gets the INVALID REQUEST FORMAT code instead. The non-B path sets hasErrorOccurred; a
	 * JSONException yields null.
	 */
	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		try {
			JSONObject errorRspObj = new JSONObject();
			JSONObject errorObj = new JSONObject();

			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				errorObj.put("72.6", responseText);
				errorObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				return errorObj;
			} else {
				errorObj.put("POSID", Utils.getString(request, "POSID"));
				errorObj.put("APPID", Utils.getString(request, "APPID"));
				errorObj.put("CCTID", Utils.getString(request, "CCTID"));
				errorObj.put("ResponseText", responseText);
				String hostResponseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				if (hostResponseCode != null && !hostResponseCode.isEmpty()) {
					errorObj.put("ResponseCode", hostResponseCode);
				} else {
					errorObj.put("ResponseCode",
							EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}

				errorRspObj.put("RestartCCTResponse", errorObj);
				hasErrorOccurred = true;
				return errorRspObj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike buildErrorResponse, the code always comes from RESPONSE_CODES_MAPPING and
	 * hasErrorOccurred is left unchanged. A text with no mapping puts a null code, which org.json
	 * treats as removing the ResponseCode key.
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
			errorRspObj.put("RestartCCTResponse", pojoObj);
			return errorRspObj;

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
	 * PED app type A selects the ADK parser; any other value uses the adapter parser.
	 */
	private void initAdapterResponseParser(String response, String logkey) {
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(response, logkey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
		}
	}

	/**
	 * Parses the raw PED reply into respObj, echoing POSID, APPID and CCTID from the request.
	 */
	private void responseHandler(String cctResponse) {
		// CALLING CCT RESPONSE HANDLER
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.restartCCTResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}

	/**
	 * Rebuilds the PED message from the parsed request on each call; cctReq must already have been
	 * set by Utils.getRequestBuilder.
	 */
	private String getPEDRequest() {
		cctReq.restartCCTRequestBuilder(request);
		return cctReq.getRequest();
	}
}
