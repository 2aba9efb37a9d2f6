/*
 * Handles a get-signature-status call in three steps. parseRequest turns the input into a
 * JSONObject. processRequest routes it by configured flow type, comm manager type and test flag
 * into respObj. buildResponse turns respObj into the returned value. The steps pass data through
 * instance fields (request, respObj, testResponse, logKey), so they must run in that order on one
 * instance. On device paths the request is handed to a manager, and the calling thread waits on a
 * lock object until the manager supplies a reply; failures become JSON error bodies instead of
 * exceptions.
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
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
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

public class ServiceGetSignatureStatus extends AbstractAPIService {

	/**
	 * Picked per request by Utils.getManagerType. It carries the lock object, the outgoing request
	 * and the reply between this thread and the device side.
	 */
	private IntrManager manager;

	private boolean isProcessingError = false;
	private boolean hasErrorOccured = false;
	/**
	 * Starts as a fixed prefix. processRequest replaces it with identifiers from the request once
	 * they are known, and every builder and parser created after that receives the current value.
	 */
	private String logKey = "{[DORTERIO] GET SIGNATURE STATUS} ";

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGetSignatureStatus");
	private final String posRequest = "";
	/**
	 * Parsed request body. It is null when parsing fails, which processRequest reports as "UNABLE
	 * TO PARSE REQUEST".
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Result built by processRequest, either a parsed reply or an error body; buildResponse reads
	 * it.
	 */
	private JSONObject respObj = null;

	private IntrTestRequest testRequest = null;
	/**
	 * Set only on the test-environment path; buildResponse uses a non-null value to pick that
	 * path's output.
	 */
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;

	@Override
	protected void parseRequest(Object request) {
		// In flow "B" the input is kept whole. Otherwise XML is first converted to JSON, and the
		// body is taken from the "GetSignatureStatusRequest" wrapper.
		try {
			LOG.info(logKey + "GET SIGNATURE STATUS REQUEST :: " + request);
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				JSONObject json = null;
				// A format that is neither XML nor JSON leaves json null, so request becomes null.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {

					json = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					json = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
				}
				// A missing wrapper key makes getJSONObject throw, which lands in the catch below.
				this.request = (json != null) ? json.getJSONObject("GetSignatureStatusRequest") : json;
			}
		} catch (Exception e) {
			// Any parse failure, including a ClassCastException for input that is neither String
			// nor JSONObject, leaves request null instead of propagating.
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void processRequest() {
		JSONObject currDateTime = null;
		String validatorResponse = "";

		try {

			// Flow "B" rejects this API outright; the error body then uses the "72.6"/"72.2" keys.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER GET SIGNATURE STATUS} ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Get Signature Status API is not supported");
			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					currDateTime = Utils.getCurrentDateTime();
					// If either field is empty, both are overwritten. A request with a date but no
					// time therefore gets a new date as well.
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", currDateTime.getString("current_date"));
						request.put("TransactionTime", currDateTime.getString("current_time"));
					}

					// Test environment "1" skips validation and devices and builds a canned reply
					// from the request.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) { // For 'H'

							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[DORTERIO] GET SIGNATURE STATUS~" + Utils.getString(request, "MerchantIdentifier") + "~"
										+ Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";

								// Only PED app type "H" reaches the host; the same 1026 value is
								// passed to ValidationEngine on the POS path.
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
									testRequest.signatureStatusRequestBuilder(request);

									respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1026,
											logKey);

									// A host code starting with "5" is replaced by an error
									// response that keeps the host's text.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
									}
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Get Signature Status API Request");
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// The port part is Utils.getComPort() when set, else base port plus
							// CCTID; a base port of 9000 and CCTID "3" give "9003". A non-numeric
							// CCTID throws NumberFormatException only when no com port is set, and
							// that yields "UNABLE TO PROCESS REQUEST".
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")).intValue())
											: Utils.getComPort())
									+ "] ";

							// Unlike the default branch, this path runs neither
							// POSRequestValidator nor ValidationEngine.
							cctReq = Utils.getRequestBuilder(logKey);
							manager = Utils.getManagerType(request);

							if (manager != null) {
								boolean isConnActive = false;
								Object object = null;

								// TCP/IP managers answer readiness through getSignatureStatus; the
								// others only check connectivity.
								if (manager instanceof EnterpriseTCPIPManager) {
									isConnActive = manager.getSignatureStatus();
								} else {
									isConnActive = manager.checkConnectivityStatus();
								}

								if (isConnActive) {
									String cctResponse = "";
									// A fresh lock per call is registered before the request is
									// set, so the manager has something to notify when the reply
									// arrives.
									object = new Object();
									manager.setmObject(object);
									LOG.info(logKey + "Get Signature Status Request sent for processing");
									// The request is handed over while holding this object, then
									// this thread blocks with no timeout until the manager
									// notifies it. The response is read while still holding the
									// lock. An interrupt reaches the outer catch.
									synchronized (object) {
										manager.setCctRequest(getPEDRequest());
										object.wait();
										cctResponse = manager.getCctResponse();
									}
									responseHandler(cctResponse);
									// Clearing the stored reply keeps the next call on this
									// manager from reading a stale one.
									manager.setCctResponse("");
								} else {
									// The manager's own error text becomes ResponseText and is
									// also the lookup key for the code.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							} else {
								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}
						} else {
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
									+ (Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")).intValue())
											: Utils.getComPort())
									+ "] ";
							// Two checks run here. The field validator returns a boolean; the
							// schema check returns an empty string on success, otherwise error
							// text that becomes ResponseText.
							if (POSRequestValidator.getSignatureStatusRequestValidator(request, logKey)) {
								validatorResponse = ValidationEngine.validationRequest(request, 1026, logKey);
								if (validatorResponse.isEmpty()) {
									cctReq = Utils.getRequestBuilder(logKey);
									manager = Utils.getManagerType(request);
									if (manager != null) {

										boolean isConnActive = false;
										// Here the PED manager types answer readiness through
										// getSignatureStatus, whereas the EO branch gives that
										// role to the TCP/IP manager.
										if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
											isConnActive = manager.getSignatureStatus();
										} else {
											isConnActive = manager.checkConnectivityStatus();
										}
										if (isConnActive) {
											String cctResponse;
											Object object = new Object();
											manager.setmObject(object);
											LOG.info(logKey + "Get Signature Status Request sent for processing");
											synchronized (object) {
												manager.setCctRequest(getPEDRequest());
												object.wait();
												cctResponse = manager.getCctResponse();
											}
											// The reply is cleared before parsing, which is
											// harmless because it was already copied into the
											// local cctResponse.
											manager.setCctResponse("");
											responseHandler(cctResponse);
										} else {
											respObj = buildPojoResponse(request, manager.getErrorResponse());
										}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
								} else {
									respObj = buildErrorResponse(validatorResponse);
									LOG.error(logKey + "Schema Validation of GetSignStatus request failed");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Get Signature Status API Request");
							}
						}
					} else {
						// respObj stays null here; buildResponse picks up testResponse instead.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.signatureStatusResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Get Signature Status API Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			// Catches interrupts from wait, JSON failures and NumberFormatException alike, all
			// mapped to one error text.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Get Signature Status API Request: ", e);
		}

	}

	@Override
	protected void buildResponse() {
		// In flow "B", respObj is always the unsupported-API body set in processRequest.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) { // For Production Env
				// Comm types in BUILD_RES_MAPPING go through the POS builder. For "H", respObj is
				// returned as it is. When it is null, response stays null and the fallback below
				// applies.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.signatureStatusResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						response = Utils.json2Xml(respObj);
					} else {
						response = respObj;
					}
				}
			} else { // For Test ENV
				
				// testResponse is null in the test environment when processRequest failed before
				// the test path, e.g. with an unparsable request. The error body in respObj then
				// goes through the POS builder.
				if(testResponse != null) {
					response = testResponse.getResponse(); 
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.signatureStatusResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			
			// Also covers a builder that returns null, and a comm type matching neither branch
			// above.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}

	}

	@Override
	protected JSONObject buildErrorResponse(String timeOutError) {
		try {
			JSONObject respObj = null;
			JSONObject resObj = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				resObj.put("72.6", timeOutError);
				// A text without a mapping gives null, and org.json's put with null removes the
				// key, so "72.2" is absent.
				resObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(timeOutError));
				respObj = resObj;
			} else {
				resObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				resObj.put("StoreId", Utils.getString(request, "StoreId"));
				resObj.put("TerminalId", Utils.getString(request, "TerminalId"));
				resObj.put("ResponseText", timeOutError);
				// An unmapped text falls back to the code for "INVALID REQUEST FORMAT", so
				// ResponseCode is always filled from the mapping table.
				String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(timeOutError);
				if(responseCode != null && !responseCode.isEmpty()) {
					resObj.put("ResponseCode", responseCode);
				}else {
					resObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}
				
				respObj = new JSONObject();
				respObj.put("GetSignatureStatusResponse", resObj);
				// Marks that an error response exists.
				hasErrorOccured = true;
			}
			return respObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String response) {
		try {
			JSONObject resObj = new JSONObject();
			JSONObject respObj = new JSONObject();
			resObj.put("APPID", Utils.getString(request, "APPID"));
			resObj.put("POSID", Utils.getString(request, "POSID"));
			resObj.put("CCTID", Utils.getString(request, "CCTID"));
			// An unmapped text gives null here, and put then leaves ResponseCode out of the body.
			resObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(response));
			resObj.put("ResponseText", response);
			respObj.put("GetSignatureStatusResponse", resObj);
			return respObj;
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

	private void initAdapterResponseParser(String ecrResponse, String logKey) {
		// Exact match on "A" selects the ADK parser, while any other value, including lowercase
		// "a", selects the enterprise parser.
		if ("A".equals(EcommConfiguration.getPedAppType()))
			cctRes = new EnterpriseADKResponseParser(ecrResponse, logKey);
		else
			cctRes = new AdapterCCTEnterpriseResponseParser(ecrResponse, logKey);
	}

	/**
	 * Replaces respObj with the parsed device reply, echoing POSID, APPID and CCTID from the
	 * request.
	 */
	private void responseHandler(String cctResponse) {

		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.signatureStatusResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"),
				Utils.getString(request, "CCTID"));

	}

	/**
	 * Requires cctReq to have been set by Utils.getRequestBuilder in the same processRequest
	 * branch; it fills the builder from request and returns the built request.
	 */
	private String getPEDRequest() {
		cctReq.getSignatureStatusRequestBuilder(request);
		return cctReq.getRequest();
	}

}
