/*
 * Handles a get-signature API call in three steps that share this object's fields. parseRequest
 * turns the raw input into a JSON request, and processRequest reads it. processRequest sends the
 * request down one path chosen by flow type, test setting, manager type and PED app type: host,
 * device manager or test builder. Each path leaves a result or an error in respObj or
 * testResponse. buildResponse then formats that result for the caller. The steps must run in this
 * order because each one reads fields the previous step set.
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
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.CCTManager;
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

public class ServiceGetSignature extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGetSignature");;
	private final String posRequest = "";
	/**
	 * Holds the parsed inner request, or null when parsing failed; processRequest answers a null
	 * here with "UNABLE TO PARSE REQUEST".
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Result JSON set by processRequest, either a parsed reply or one built by buildErrorResponse
	 * or buildPojoResponse; buildResponse formats it.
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
	 * Set only by buildErrorResponse outside the "B" flow; the "H" branch of buildResponse reads
	 * it.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Rewritten in processRequest with merchant/store/terminal or POS/CCT/port identifiers, so
	 * later log lines and the builders and parsers created afterwards get that prefix.
	 */
	private String logKey = "{[DORTERIO] GET SIGNATURE} ";

	@Override
	public Object getResponse() {
		return response;
	}

	/**
	 * In the "B" flow a String is parsed and a JSONObject is used as is. Otherwise the configured
	 * format decides between XML conversion and JSON, and the "SignatureRequest" child is
	 * unwrapped. A format that is neither XML nor JSON leaves the request null.
	 */
	@Override
	protected void parseRequest(Object request) {

		try {
			LOG.info(logKey + "GET SIGNATURE REQUEST :: " + request);
			JSONObject signatureReq = null;
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				if (request instanceof String) {
					signatureReq = new JSONObject((String) request);
				} else {
					signatureReq = (JSONObject) request;
				}
			} else {
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					signatureReq = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					if (request instanceof String) {
						signatureReq = new JSONObject((String) request);
					} else {
						signatureReq = (JSONObject) request;
					}
				}
				// getJSONObject throws when "SignatureRequest" is absent; the catch below then
				// leaves request null.
				signatureReq = signatureReq != null ? signatureReq.getJSONObject("SignatureRequest")
						: signatureReq;
			}
			this.request = signatureReq;
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	/**
	 * The result always ends up in respObj or testResponse, never thrown. Each rejected case, such
	 * as an unsupported flow, an uninitialised SDK, a parse failure or a failed validation,
	 * becomes an error response built here.
	 */
	@Override
	protected void processRequest() {
		JSONObject dateTimeObj = null;
		String readAdapterResponse = null;
		try {
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER GET SIGNATURE } ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Get Signature API is not supported");
			} else {
				if (EcommConfiguration.isPropertiesInitialized()) {
					if (request != null) {
						dateTimeObj = Utils.getCurrentDateTime();
						// If either field is empty both are overwritten, so a request carrying
						// only a date still gets the current date and time together.
						if (Utils.getString(request, "TransactionDate").isEmpty()
								|| Utils.getString(request, "TransactionTime").isEmpty()) {
							request.put("TransactionDate", dateTimeObj.getString("current_date"));
							request.put("TransactionTime", dateTimeObj.getString("current_time"));
						}
						// Test environment "1" skips host and device entirely and builds a canned
						// response from the request.
						if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
							if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
								if (ECommRequestValidator.getSignatureRequestValidator(request)) {
									logKey = "{[DORTERIO] GET SIGNATURE~"
											+ Utils.getString(request, "MerchantIdentifier")
											+ "~" + Utils.getString(request, "StoreId")
											+ "~" + Utils.getString(request, "TerminalId")
											+ "} ";
									// Within the "H" manager type only PED app type "H" reaches
									// the host; any other type is reported as a configuration
									// error.
									if (EcommConfiguration.getPedAppType()
											.equalsIgnoreCase("H")) {
										//Building Sign Request
										testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
										testRequest.getSignatureRequestBuilder(request);
										JSONObject resp = null;
										HostConnectionManager hostConnectionManager = new HostConnectionManager();
										resp = hostConnectionManager.handleRequestResponse(testRequest.getRequest(),
												1019, logKey);
										respObj = resp;
										// A host code starting with "5", for example "501", is
										// replaced by an error carrying the host's ResponseText.
										// If that text has no mapped code, buildErrorResponse
										// falls back to the code for "INVALID REQUEST FORMAT".
										if (!Utils.getString(respObj, "ResponseCode").isEmpty() &&
												Utils.getString(respObj, "ResponseCode")
														.startsWith("5")) {
											respObj = buildErrorResponse(
													Utils.getString(respObj, "ResponseText"));
										}
									} else {
										respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
									}
								} else {
									respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(logKey + "Failed to validate Get Signature API Request");
								}
							} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
								// Example: POSID "01", CCTID "3", no COM port, base port 5000
								// gives "[P~01~L~3~5003] ". A non-numeric CCTID makes
								// Integer.valueOf throw, and the outer catch answers "UNABLE TO
								// PROCESS REQUEST".
								logKey = "[P~"
										+ Utils.getString(request, "POSID") + "~L~"
										+ Utils.getString(request, "CCTID")
										+ "~"
										+ (Utils.getComPort() != null ? Utils.getComPort()
										: String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(
												Utils.getString(request, "CCTID"))))
										+ "] ";
								cctReq = Utils.getRequestBuilder(logKey);
								manager = Utils.getManagerType(request);
								if (manager != null) {
									boolean tcpConnectionStatus = true;
									// TCP managers check connectivity for this API name and CCT
									// id; other managers use the no-argument check.
									if (manager instanceof EnterpriseTCPIPManager) {
										tcpConnectionStatus = manager
												.checkTCPConnectivityStatus("Signature",
														Utils.getString(request, "CCTID"));
									} else {
										tcpConnectionStatus = manager.checkConnectivityStatus();
									}
									if (tcpConnectionStatus) {
										// A fresh lock per call; the request is handed over while
										// holding it. A notify needs the same monitor, so it
										// cannot land before wait releases it.
										Object mObject = new Object();
										manager.setmObject(mObject);
										LOG.info(logKey + "Get Signature Request sent for processing");
										// Block until the manager notifies that the PED response is available
										synchronized (mObject) {
											manager.setCctRequest(getPEDRequest());
											mObject.wait();
											readAdapterResponse = manager.getCctResponse();
										}
										responseHandler(readAdapterResponse);
										// Cleared after reading so the manager's stored reply does
										// not carry into the next call.
										manager.setCctResponse("");
									} else {
										respObj = buildPojoResponse(request, manager.getErrorResponse());
									}
								} else {
									respObj = buildPojoResponse(request, "INVALID CCT ID");
								}

							} else {
								logKey = "[P~"
										+ Utils.getString(request, "POSID") + "~L~"
										+ Utils.getString(request, "CCTID")
										+ "~"
										+ (Utils.getComPort() != null ? Utils.getComPort()
										: String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(
												Utils.getString(request, "CCTID"))))
										+ "] ";
								// Two checks must pass: the field validator, then the schema
								// engine, whose empty result string means no error.
								if (POSRequestValidator
										.getSignatureRequestValidator(request,
												logKey)) {
									String validationResult = ValidationEngine.validationRequest(request,
											1019, logKey);
									if (validationResult.isEmpty()) {
										cctReq = Utils.getRequestBuilder(logKey);
										manager = Utils.getManagerType(request);
										// Plain CCT managers do not support this API and get an
										// "UNSUPPORTED API" response.
										if (manager instanceof CCTManager) {
											respObj = new JSONObject();
											respObj = buildPojoResponse(request, "UNSUPPORTED API");
										} else {
											if (manager != null) {
												boolean connectionstatus = false;
												// PED managers check connectivity for this API name;
												// other managers use the no-argument check.
												if (manager instanceof EnterprisePEDManager
														|| manager instanceof ADKPEDManager) {
													connectionstatus = manager.checkConnectivityStatus(
															"Signature");
												} else {
													connectionstatus = manager.checkConnectivityStatus();
												}
												if (connectionstatus) {
													final Object mObject = new Object();
													manager.setmObject(mObject);
													String encoded =null;

													// Block until the manager notifies that the PED response is available
													synchronized (mObject) {
														// ADK managers always receive the plain request;
														// other managers may need Base64 depending on the
														// per-CCT encryption map.
														if (manager instanceof ADKPEDManager || manager instanceof ADKHybridBluetoothManager) {
															encoded = getPEDRequest();
															manager.setCctRequest(encoded);
															LOG.info(logKey +" Signature Request sent for processing");
														}else {
															// Encryption type "5" configured for this CCT requires a Base64-encoded request
															if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1 && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")))&& EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("5")) {
																// Every link in the condition must hold: the
																// AutoInstBO exists, its map is non-empty, and this
																// CCTID's entry is non-blank and equals "5" ignoring
																// case. Anything else falls through to the plain
																// request.
																encoded = Utils.encodeBase64Request(getPEDRequest(), "5");
																manager.setCctRequest(encoded);
																LOG.info(logKey +" Encoded Get Signature Request sent for processing");
															}else {
																manager.setCctRequest(getPEDRequest());
																LOG.info(logKey + "Get Signature Request sent for processing");
															}
														}
														mObject.wait();
														readAdapterResponse = manager.getCctResponse();
													}
													// Here the stored reply is cleared before parsing,
													// unlike the "EO" path, which clears it afterwards.
													manager.setCctResponse("");
													responseHandler(readAdapterResponse);

												} else {
													respObj = buildPojoResponse(request, manager.getErrorResponse());
												}
											} else {
												respObj = buildPojoResponse(request, "INVALID CCT ID");
											}
										}
									} else {
										respObj = buildErrorResponse(validationResult);
										LOG.error(logKey + "Schema Validation of GetSignature request failed");
									}
								} else {
									respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(logKey + "Failed to validate Get Signature API Request");
								}
							}
						} else {
							// respObj stays null on this path, so buildResponse takes the result
							// from testResponse.
							testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
							testResponse.getSignatureResponseBuilder(request);
						}
					} else {
						respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
						LOG.error(logKey + "Unable to parse Get Signature API Request");
					}
				} else {
					respObj = buildErrorResponse("AESDK NOT REGISTERED");
					LOG.error(logKey + "AESDK not initialized");
				}
			}
		} catch (Exception e) {
			// Any exception lands here, including JSON errors, a bad CCTID number and interruption
			// of wait.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Get Signature API Request: ", e);
		}
	}

	/**
	 * The "B" flow returns respObj unchanged. Other flows format by manager type or test setting,
	 * and any path that leaves response null falls back to an "INVALID HOST RESPONSE" error in the
	 * configured format.
	 */
	@Override
	protected void buildResponse() {

		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

				// Manager types listed in BUILD_RES_MAPPING are reshaped through the POS response
				// builder; the "H" type is returned in host form.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getSignatureResponseBuilder(respObj);
					response = posRes.getResponse();
				}else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")){
					// For "H", the host reply or an error built by buildErrorResponse is returned;
					// a null respObj leaves response null and the fallback below answers
					// "INVALID HOST RESPONSE".
					if (hasErrorOccurred || respObj != null) {
						if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							response = Utils.json2Xml(respObj);
						} else {
							response = respObj;
						}
					}
				}
			}else {
				// testResponse is null in the test environment when processRequest failed before
				// building it, for example on a parse failure. The error in respObj is then shaped
				// by the POS builder instead.
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getSignatureResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
	}

	/**
	 * The "B" flow returns a bare object keyed "72.6" and "72.2". Other flows wrap identifiers,
	 * text and code under "SignatureResponse" and mark hasErrorOccurred. A message with no mapped
	 * code, such as raw host text, gets the code for "INVALID REQUEST FORMAT". A JSONException
	 * yields null.
	 */
	@Override
	protected JSONObject buildErrorResponse(String message) {
		try {
			JSONObject mainObj = new JSONObject();
			JSONObject childObj = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				childObj.put("72.6", message);
				childObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(message));
			} else {
				childObj.put("MerchantIdentifier",
						Utils.getString(request, "MerchantIdentifier"));
				childObj.put("StoreId", Utils.getString(request, "StoreId"));
				childObj.put("TerminalId", Utils.getString(request, "TerminalId"));
				childObj.put("ResponseText", message);
				final String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(message);
				if (responseCode != null && !responseCode.isEmpty()) {
					childObj.put("ResponseCode", responseCode);
				} else {
					childObj.put("ResponseCode",
							EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}
				mainObj.put("SignatureResponse", childObj);
				hasErrorOccurred = true;
			}
			return "B".equalsIgnoreCase(EcommConfiguration.getFlowType()) ? childObj : mainObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The code comes from RESPONSE_CODES_MAPPING. org.json drops a key put with a null value, so
	 * unmapped text produces a response without ResponseCode.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject mainObj = new JSONObject();
			JSONObject childObj = new JSONObject();
			childObj.put("APPID", Utils.getString(request, "APPID"));
			childObj.put("POSID", Utils.getString(request, "POSID"));
			childObj.put("CCTID", Utils.getString(request, "CCTID"));
			childObj.put("ResponseCode",
					EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			childObj.put("ResponseText", responseText);
			mainObj.put("SignatureResponse", childObj);
			return mainObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses the device reply, tagging the result with this request's POSID, APPID and CCTID, and
	 * stores it in respObj.
	 */
	private void responseHandler(String cctRes) {
		initAdapterResponseParser(cctRes, logKey);
		respObj = this.cctRes.getSignatureResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"),
				Utils.getString(request, "CCTID"));
	}

	/**
	 * "A" is compared case-sensitively here, so only exactly "A" selects the ADK parser; any other
	 * value uses the adapter parser.
	 */
	private void initAdapterResponseParser(String cctRes, String logKey) {
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			this.cctRes = new EnterpriseADKResponseParser(cctRes, logKey);
		} else {
			this.cctRes = new AdapterCCTEnterpriseResponseParser(cctRes, logKey);
		}
	}

	/**
	 * cctReq must be set by Utils.getRequestBuilder first. Each call rebuilds the request from the
	 * current request field.
	 */
	private String getPEDRequest() {
		cctReq.getSignatureRequestBuilder(request);
		return cctReq.getRequest();
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}
}
