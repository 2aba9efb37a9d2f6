/*
 * Handles a cancel-last-transaction API call in three steps that share instance state:
 * parseRequest turns the caller's input into the request JSON, processRequest picks a route by
 * flow type, test mode and communication manager type and stores a JSON result in respObj, and
 * buildResponse turns that result into the object getResponse returns. The steps must run in that
 * order because each reads fields the previous one set. Failures are not thrown but become error
 * responses carrying a text and a mapped response code. On the device routes the calling thread
 * hands a built request to a manager, waits on a lock object for the device's reply, and a parser
 * maps that reply to the response.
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

public class ServiceCancelLast extends AbstractAPIService {

	private final static LoggerService LOG = LoggerFactory.getLoggerManager(ServiceCancelLast.class.getSimpleName());
	private final String posRequest="";
	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;
	private IntrTestRequest testRequest = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;
	/**
	 * Prefix for every log line; processRequest replaces it with identifiers taken from the
	 * request, so later logs and builders carry them.
	 */
	private String logKey = "{[ACME] CANCEL LAST TRANS} ";

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "CANCEL LAST TRANS REQUEST :: " + request);
			// Flow type "B" keeps the whole input as JSON without unwrapping any element.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				JSONObject reqObj = null;
				// XML input goes through Utils.xml2Json; any format other than XML or JSON leaves
				// reqObj null, so request stays null and processRequest answers "UNABLE TO PARSE
				// REQUEST".
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					reqObj = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					reqObj = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
				}
				// A missing CancelLastTransRequest element makes getJSONObject throw
				// JSONException, which the catch below turns into a null request.
				this.request = reqObj != null ? reqObj.getJSONObject("CancelLastTransRequest") : reqObj;
			}
		} catch (Exception ex) {
			// Any parse failure, including a ClassCastException when the input is neither a String
			// nor a JSONObject, leaves request null.
			LOG.info(logKey + "Error in parsing Request :: " + ex.getMessage());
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
			// Flow "B" never contacts a device or host and always answers "UNSUPPORTED API".
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[ACME] CARRIER/INSURER CANCEL LAST TRANS } ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Cancel Last Trans API is not supported");
			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					JSONObject dateTimeObj = Utils.getCurrentDateTime();
					// If either field is empty, both are overwritten with the current values, so a
					// request carrying only a date also gets that date replaced.
					if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", dateTimeObj.getString("current_date"));
						request.put("TransactionTime", dateTimeObj.getString("current_time"));
					}
					// Test environment "1" skips all host and device traffic and builds a canned
					// response from the request.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) { 
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[ACME] CANCEL LAST TRANS~" + Utils.getString(request, "MerchantIdentifier") + "~"
										+ Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
	
								// Only PED app type "H" is served on this host route; any other
								// type gets "INVALID CONFIGURATION FOUND".
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
									testRequest.cancelLastTransactionRequestBuilder(request);
									HostConnectionManager hcm = new HostConnectionManager();
									respObj = hcm.handleRequestResponse(testRequest.getRequest(), 1025, logKey);
									// A host ResponseCode starting with "5" is replaced by an
									// error response carrying the host's text.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5"))
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Cancel Last Transaction API Request");
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// Without a COM port the key uses base port plus the numeric CCTID,
							// e.g. base 5000 and CCTID "3" give port 5003. A non-numeric CCTID
							// throws NumberFormatException, which ends as "UNABLE TO PROCESS
							// REQUEST".
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
									+ ((Utils.getComPort() == null) ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";
							// cctReq must be set before getPEDRequest runs inside the synchronized
							// block.
							cctReq = Utils.getRequestBuilder(logKey);
							manager = Utils.getManagerType(request);
							if (manager != null) {
								// TCP managers check connectivity for this API and CCTID; other
								// managers use the generic check.
								boolean tcpState = (manager instanceof EnterpriseTCPIPManager) ? manager.checkTCPConnectivityStatus("CancelLastTrans", Utils.getString(request, "CCTID"))
										: manager.checkConnectivityStatus();
								if(tcpState) {
									String hxdRequest = "";
									Object obj = new Object();
									// The request is set while holding obj's monitor, so a
									// notifier that also synchronizes on obj cannot run before
									// wait releases it, and the wake-up is not lost.
									manager.setmObject(obj);
									LOG.info(logKey + "Cancel Last Transaction Request sent for processing");
									// Blocks until the manager delivers the PED response and notifies
									synchronized (obj) {
										manager.setCctRequest(getPEDRequest());
										obj.wait();
										hxdRequest = manager.getCctResponse();
									}
									responseHandler(hxdRequest);
									// Clearing the stored reply keeps the next call from reading a
									// stale one; hxdRequest already holds the text, so clearing
									// before or after parsing gives the same result.
									manager.setCctResponse("");
								} else {
									// The manager's error text becomes ResponseText, with its code
									// looked up in RESPONSE_CODES_MAPPING.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							} else {
								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}
						} else {
							// Every other manager type takes this POS route, which validates twice
							// before any device traffic.
							boolean resultFlag = false;
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
									+ ((Utils.getComPort() == null) ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									+ "] ";
							resultFlag = POSRequestValidator.cancelLastRequestValidator(request, logKey);
							if(resultFlag) {
								// An empty result means schema validation passed; otherwise the
								// returned text becomes the error's ResponseText.
								String resultText = ValidationEngine.validationRequest(request, 1025, logKey);
								if (resultText.isEmpty()) { // Input JSON Schema validation
									cctReq = Utils.getRequestBuilder(logKey);
									manager = Utils.getManagerType(request);
									if (manager != null) {
										// Both PED manager types check connectivity for this API
										// by name; other managers use the generic check.
										boolean tcpState = (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) ? manager.checkConnectivityStatus("CancelLastTrans")
												: manager.checkConnectivityStatus();
										if(tcpState) {
											String hxdRequest = "";
											Object obj = new Object();
											manager.setmObject(obj);
											LOG.info(logKey + "Cancel Last Transaction Request sent for processing");
											synchronized (obj) {
												manager.setCctRequest(getPEDRequest());
												obj.wait();
												hxdRequest = manager.getCctResponse();
											}
											manager.setCctResponse("");
											responseHandler(hxdRequest);
										} else {
											respObj = buildPojoResponse(request, manager.getErrorResponse());
										}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
								} else {
									respObj = buildErrorResponse(resultText);
									LOG.error(logKey + "Schema Validation of Cancel Last Trans request failed");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Cancel Last Transaction API Request");
							}
						}
					} else {
						// buildResponse prefers this canned response; respObj stays null on this
						// branch.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.cancelLastTransResponseBuilder(request);
					}	
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Cancel Last Trans API Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}	
		} catch (Exception ex) {
			// Every exception on the way, including an InterruptedException from wait, ends as
			// this error response.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Cancel Last Trans API Request: ", ex);
		}	
	}

	@Override
	protected void buildResponse() {
		// Flow "B" returns respObj as JSON even when the configured format is XML.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) { 
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Manager types listed in BUILD_RES_MAPPING go through the POS response builder,
				// and "H" returns respObj as JSON or XML. A type in neither leaves response null,
				// so the fallback below applies.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.cancelLastResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						response = Utils.json2Xml(respObj);
					} else {
						response = respObj;
					}
				}
			} else {
				// In test mode, a run that stopped before the test branch, such as one with a null
				// request, still shapes its error in respObj through the POS builder.
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.cancelLastResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Covers a builder returning null and an unmatched manager type, giving the caller an
			// error instead of null.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = (Object) buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String errBuff) {
		try {
			JSONObject requestJsonObject = new JSONObject();
			JSONObject responseJsonObject = new JSONObject();
			
			// Flow "B" returns a flat object keyed "72.6" for the text and "72.2" for the code,
			// with no wrapper element, and leaves hasErrorOccurred unchanged.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				responseJsonObject.put("72.6", errBuff); 
				responseJsonObject.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errBuff));
				return responseJsonObject;
			}

			responseJsonObject.put("POSID", Utils.getString(request, "POSID"));
			responseJsonObject.put("APPID", Utils.getString(request, "APPID"));
			responseJsonObject.put("CCTID", Utils.getString(request, "CCTID"));
			responseJsonObject.put("ResponseText", errBuff);
			// Host PED apps use the host code map. A text missing from the chosen map falls back
			// to the host code for "INVALID REQUEST FORMAT".
			String responseCode = (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) 
					? EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errBuff) 
					: EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errBuff);
			if(responseCode != null && !responseCode.isEmpty()) {
				responseJsonObject.put("ResponseCode", responseCode);
			} else {
				responseJsonObject.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			}
			// JSONObject.put returns the same object, so this assignment keeps the one instance.
			requestJsonObject = requestJsonObject.put("CancelLastTransResponse", responseJsonObject);
			hasErrorOccurred = true;
			return requestJsonObject;
		} catch(JSONException ex) {
			ex.printStackTrace();
		}
		// Reached only after a JSONException, so callers get null instead of an error object.
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject pojoRequest, String errBuff) {
		try {
			JSONObject requestJsonObject = new JSONObject();
			JSONObject responseJsonObject = new JSONObject();

			responseJsonObject.put("APPID", Utils.getString(pojoRequest, "APPID"));
			responseJsonObject.put("POSID", Utils.getString(pojoRequest, "POSID"));
			responseJsonObject.put("CCTID", Utils.getString(pojoRequest, "CCTID"));
			// There is no fallback code here: a text missing from the map gives a null value,
			// which org.json's put treats as removing the key, so ResponseCode is omitted.
			responseJsonObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errBuff));
			responseJsonObject.put("ResponseText", errBuff);

			requestJsonObject = requestJsonObject.put("CancelLastTransResponse", responseJsonObject);
			return requestJsonObject;
		} catch(JSONException ex) {
			ex.printStackTrace();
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
	 * The "A" check is case-sensitive, unlike the other configuration checks; any other app type,
	 * including "a", uses the enterprise adapter parser.
	 */
	private void initAdapterResponseParser(String pedResponse, String logKey) {
		if("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(pedResponse, logKey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(pedResponse, logKey);
		}
	}

	/**
	 * Echoes POSID, APPID and CCTID from the parsed request into whatever the parser builds from
	 * the device reply.
	 */
	private void responseHandler(String pedResponse) {
		initAdapterResponseParser(pedResponse, logKey);
		respObj = cctRes.cancelLastResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}
	
	/**
	 * Builds from the current request, including any date and time filled in by processRequest.
	 */
	private String getPEDRequest() {
		cctReq.cancelLastTransactionRequestBuilder(request);
		return cctReq.getRequest();
	}

}
