/*
 * Handles a get-user-input API call in three stages that share state through instance fields, so
 * parseRequest must run before processRequest, which must run before buildResponse; getResponse
 * then returns the result. Parsing leaves the request JSON in request. Processing either answers
 * with an error, uses a test builder, sends the request to a host over HostConnectionManager, or
 * hands it to a per-POSID/CCTID device manager and blocks on a monitor until that manager's reply
 * can be read and parsed. The intermediate JSON goes into respObj, and building turns it into the
 * final response object, converting it to XML where the configured format asks for that.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGetUserInput extends AbstractAPIService {

	/**
	 * Shared by all instances; the per-call context is carried in logKey rather than in the logger
	 * name.
	 */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGetUserInput");

	private final String posRequest = "";
	/**
	 * Holds the unwrapped request body, or null when parsing failed; processRequest treats null as
	 * "UNABLE TO PARSE REQUEST".
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Intermediate JSON result filled by processRequest and read by buildResponse.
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
	 * Set by buildErrorResponse on the non-B path so that buildResponse knows an error body was
	 * produced.
	 */
	private boolean flag = false;
	/**
	 * Prefix for every log line; processRequest replaces it with a path-specific key once the
	 * request identifiers are known.
	 */
	private String logKey = "{[DORTERIO] GET USER INPUT} ";

	@Override
	protected void parseRequest(Object apiRequest) {
		try {
			LOG.info(logKey.concat("GET USER INPUT REQUEST :: ").concat(String.valueOf(apiRequest)));
			
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				// In flow B the request is used as is; a value that is neither a String nor a
				// JSONObject throws ClassCastException, and the catch below leaves request null.
				request = (apiRequest instanceof String) ? new JSONObject((String)apiRequest) : (JSONObject)apiRequest;
			} else {
				JSONObject reqObj = null;
				// The format test is case-insensitive; a format other than XML or JSON leaves
				// reqObj null, and so request stays null.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
					reqObj = Utils.xml2Json((String) apiRequest);
				else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					reqObj = (apiRequest instanceof String) ? new JSONObject((String) apiRequest)
							: (JSONObject) apiRequest;
				}
				// getJSONObject throws when the GetUserInputRequest wrapper is missing, so a body
				// without the wrapper also ends with request set to null.
				request = (reqObj == null) ? reqObj : reqObj.getJSONObject("GetUserInputRequest");
			}
		} catch (Exception e) {
			LOG.info(logKey.concat("Error in parsing Request :: ").concat(String.valueOf(e.getMessage())));
			// Resetting to null here is what lets processRequest report a parse failure instead of
			// working on a partial object.
			request = null;
		}
	}

	@Override
	public Object getResponse() {
		return response;
	}

	/**
	 * Handles the request processing for get user input
	 * 
	 */
	@Override
	protected void processRequest() {
		try {
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER GET USER INPUT } ";
				
				// Flow B never processes this API; it always answers with the UNSUPPORTED API
				// error.
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey.concat("Get User Input API is not supported"));
			} else {
			if (EcommConfiguration.isPropertiesInitialized()) {
				
				if (request != null) {
					JSONObject dateTime = Utils.getCurrentDateTime();
					// If either the date or the time is empty, both are replaced, so the pair
					// always comes from the same clock reading.
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", dateTime.getString("current_date"));
						request.put("TransactionTime", dateTime.getString("current_time"));
					}
					// Test environment "1" skips host and device entirely; the test response
					// builder answers from the request alone.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							if (ECommRequestValidator.getUserInputRequestValidator(request)) {
								// Example log key: "{[DORTERIO] GET USER INPUT~M1~S2~T3} ".
								logKey = "{[DORTERIO] GET USER INPUT~".concat(Utils.getString(request, "MerchantIdentifier")).concat("~")
										.concat(Utils.getString(request, "StoreId")).concat("~")
										.concat(Utils.getString(request, "TerminalId")).concat("} ");
								// With the "H" communication manager, only PED app type "H" is
								// accepted; any other value gives INVALID CONFIGURATION FOUND.
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
									testRequest.getUserInputRequestBuilder(request);
									respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(),
											1016, logKey);
									// A host reply whose ResponseCode starts with "5" is rebuilt
									// as a local error body. For example, code "501" with text "X"
									// becomes ResponseText "X", with the code looked up for "X",
									// or the INVALID REQUEST FORMAT code when "X" is unmapped.
									if(!Utils.getString(respObj, "ResponseCode").isEmpty()) {
										if(Utils.getString(respObj, "ResponseCode").startsWith("5")) {
											respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
										}
									}
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey.concat("Failed to validate Get User Input API Request"));
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// Example: POSID "P1", CCTID "3", no COM port and base port 5000 give
							// "[P~P1~L~3~5003] ". A non-numeric or empty CCTID makes
							// Integer.valueOf throw, which ends in UNABLE TO PROCESS REQUEST.
							logKey = new StringBuilder("[P~").append(Utils.getString(request, "POSID")).append("~")
									.append("L~").append(Utils.getString(request, "CCTID")).append("~")
									.append(Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()).append("]").append(" ").toString();
							
									// The manager is looked up by POSID and CCTID; a null result
									// means no device is registered for that pair and gives
									// INVALID CCT ID.
									this.manager = getManagerType();
									this.cctReq = getRequestBuilder();

									if (this.manager != null) {
										boolean tcpConn = true;
										if (this.manager instanceof EnterpriseTCPIPManager) {
											// A TCP manager checks connectivity per API name and
											// CCTID; other managers use their parameterless check.
											tcpConn = ((EnterpriseTCPIPManager) this.manager).checkTCPConnectivityStatus("GetUserInput",Utils.getString(this.request, "CCTID"));
										} else {
											tcpConn = this.manager.checkConnectivityStatus();
										}

										if (tcpConn) {
											Object object = new Object();
											this.manager.setmObject(object);
											String cctResponse;
											// The request is handed over while this thread holds
											// the monitor. Whoever calls notify must first acquire
											// it, and can only do so once wait releases it, so a
											// reply cannot be signalled before this thread is
											// waiting.
											synchronized (object) {
												this.manager.setCctRequest(getPEDRequest());
												LOG.info(logKey.concat("Get User Input Request sent for processing"));
												// Blocks until the monitor is notified. An
												// InterruptedException falls into the outer catch as
												// UNABLE TO PROCESS REQUEST.
												object.wait();
												cctResponse = this.manager.getCctResponse();
											}

											responseHandler(cctResponse);
											// Clears the manager's stored reply so that a later
											// call does not read this one; the local cctResponse
											// already holds it.
											this.manager.setCctResponse("");
										} else {
											respObj = buildPojoResponse(request,
													this.manager.getErrorResponse());
										}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
						} else {
							logKey = new StringBuilder("[P~").append(Utils.getString(request, "POSID")).append("~")
									.append("L~").append(Utils.getString(request, "CCTID")).append("~")
									.append(Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()).append("]").append(" ").toString();
							
							// Two checks must both pass: the POS validator's boolean, then schema
							// validation, where an empty result means valid and any text becomes
							// the error ResponseText.
							if (POSRequestValidator.getUserInputRequestValidator(request, logKey)) {
								
								String validationLogs = ValidationEngine.validationRequest(request, 1016, logKey);
	        				    if(validationLogs.isEmpty()) {
									this.cctReq = getRequestBuilder();
									this.manager = getManagerType();
									// A CCTManager device does not support this API and is
									// answered with UNSUPPORTED API.
									if (this.manager instanceof CCTManager) {
										respObj = new JSONObject();
										respObj = buildPojoResponse(request, "UNSUPPORTED API");
									} else {

										if (this.manager != null) {
											boolean cctConn = true;
											// PED managers take the API name in their connectivity
											// check; any other manager uses the generic check.
											if (this.manager instanceof EnterprisePEDManager) {
												cctConn = ((EnterprisePEDManager) this.manager)
														.checkConnectivityStatus("GetUserInput");
											} else if (this.manager instanceof ADKPEDManager) {
												cctConn = ((ADKPEDManager) this.manager)
														.checkConnectivityStatus("GetUserInput");
											} else {
												cctConn = this.manager.checkConnectivityStatus();
											}

											if (cctConn) {
												Object object = new Object();
												this.manager.setmObject(object);

												String cctResponse;
												synchronized (object) {
												if (this.manager instanceof ADKPEDManager) {
													this.manager.setCctRequest(getPEDRequest());
													LOG.info(logKey.concat(" Get User Input Request sent for processing"));
												}  else if(this.manager instanceof ADKHybridBluetoothManager){
													this.manager.setCctRequest(getPEDRequest());
													LOG.info(logKey.concat(" Get User Input Request sent for processing"));
												}else {
													// Encrypt the PED request when the CCT's encryption mode is 1 or 5
													if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null  && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1
															&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")))
															&& (EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("1")
																|| EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("5"))){
														// The CCTID's encryption-mode value itself is passed
														// to encryptRequest along with the plain PED
														// request.
														this.manager
														.setCctRequest(Utils.encryptRequest(getPEDRequest(),EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"))));
														LOG.info(logKey.concat(" Encrypted Get User Input Request sent for processing"));
													}else { 
														this.manager.setCctRequest(getPEDRequest());
														LOG.info(logKey.concat(" Plain Get User Input Request sent for processing"));
													}
												}

													object.wait();
													cctResponse = this.manager.getCctResponse();
												}

												// Unlike the EO path, the reply is cleared before
												// parsing; the order does not matter because
												// cctResponse is a local copy.
												this.manager.setCctResponse("");
												responseHandler(cctResponse);
											} else {
												respObj = buildPojoResponse(request, this.manager.getErrorResponse());
											}
										} else {
											respObj = buildPojoResponse(request, "INVALID CCT ID");
										}
									}
								}
								else {
									respObj = buildErrorResponse(validationLogs);
									LOG.error(logKey.concat("Schema Validation of GetUserInput request failed"));
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey.concat("Failed to validate Get User Input API Request"));
							}
						}
					} else {
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.getUserInputResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey.concat("Unable to parse Get User Input API Request"));
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey.concat("AESDK not initialized"));
			}
		  }
		} catch (Exception e) {
			// Any runtime failure in the branches above ends here, so respObj always holds some
			// body for buildResponse.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey.concat("Unable to process the Get User Input API Request: "), e);
		}
	}

	/**
	 * check for host mode and integration type and build the API response
	 * 
	 */
	@Override
	protected void buildResponse() {
		
		if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			// Flow B returns respObj unchanged, with no XML conversion and no null fallback.
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Communication manager types listed in BUILD_RES_MAPPING have respObj reshaped by
				// the POS response builder.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getUserInputResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					// For "H", the result is copied through when an error body was built or a host
					// result exists, converted to XML when the format is XML.
					if (flag || respObj != null) {
						if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							response = Utils.json2Xml(respObj);
						} else {
							response = respObj;
						}
					}
				}
			} else {
				// testResponse is non-null only when the test builder ran. Otherwise, for example
				// when an exception occurred first, respObj goes through the POS builder.
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getUserInputResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Any path that produced nothing is answered with INVALID HOST RESPONSE, in the
			// configured format.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey.concat("AESDK RESPONSE :: ").concat(String.valueOf(response)));
	}

	/**
	 * Build API error response
	 * 
	 * @param error
	 * @return errorResponse
	 */
	@Override
	protected JSONObject buildErrorResponse(String error) {
		try {
			JSONObject respBody = new JSONObject();
			JSONObject jobj = new JSONObject();
			
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				
				// Flow B uses a flat object without the GetUserInputResponse wrapper, holding the
				// error text and its mapped code.
				jobj.put("72.6", error);
				jobj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
				return jobj;
				
			} else {
				
				// Echoes the merchant, store and terminal identifiers from the parsed request so
				// that the caller can match the error to its call.
				jobj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				jobj.put("StoreId", Utils.getString(request, "StoreId"));
				jobj.put("TerminalId", Utils.getString(request, "TerminalId"));
				jobj.put("ResponseText", error);
				String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
				// Error text missing from HOST_RESPONSE_CODES_MAPPING falls back to the code
				// mapped for "INVALID REQUEST FORMAT".
				if (respCode != null && !respCode.isEmpty())
					jobj.put("ResponseCode", respCode);
				else
					jobj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				
				respBody.put("GetUserInputResponse", jobj);
				flag = true;
			}
			
			return respBody;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so callers can receive null.
		return null;
	}

	/**
	 * Build POJO response object
	 * 
	 * @param jobj
	 * @param error
	 * @return
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject jobj, String error) {
		try {
			// This local object shadows the respObj field; callers assign the returned value
			// themselves.
			JSONObject respObj = new JSONObject();
			JSONObject jobjq = new JSONObject();

			// Identifiers are read from the request field, and ButtonSelection is sent empty
			// because no input was collected.
			jobjq.put("APPID", Utils.getString(request, "APPID"));
			jobjq.put("POSID", Utils.getString(request, "POSID"));
			jobjq.put("CCTID", Utils.getString(request, "CCTID"));
			// Codes come from RESPONSE_CODES_MAPPING, not the host map used by buildErrorResponse,
			// so the same text can map differently.
			jobjq.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
			jobjq.put("ResponseText", error);
			jobjq.put("ButtonSelection", "");

			respObj.put("GetUserInputResponse", jobjq);

			return respObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Handles CCT response
	 * 
	 * @param response
	 */
	private void responseHandler(String response) {

		// The parser is chosen by PED app type and then extracts the result keyed by the request's
		// POSID, APPID and CCTID.
		initAdapterResponseParser(response, logKey);
		respObj = cctRes.getUserInputResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}

	/**
	 * Initialize adapter specific response objects
	 */
	private void initAdapterResponseParser(String response, String logKey) {

		// The comparison is case-sensitive: only "A" selects the ADK parser, and every other value
		// selects the enterprise CCT parser.
		if ("A".equals(EcommConfiguration.getPedAppType()))

			cctRes = new EnterpriseADKResponseParser(response, logKey);
		else {
			cctRes = new AdapterCCTEnterpriseResponseParser(response, this.logKey);
		}


	}

	/**
	 * Fetch the specific request format
	 * 
	 * @return
	 */
	private String getPEDRequest() {
		// Requires cctReq, which is set by getRequestBuilder. If no builder was chosen, cctReq is
		// null, the call throws, and processRequest reports UNABLE TO PROCESS REQUEST.
		cctReq.getUserInputRequestBuilder(request);
		return cctReq.getRequest();
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * Get Adapter specific request builder
	 * 
	 * @return CCT/ADK based on request
	 */
	private IntrCCTRequest getRequestBuilder() {
		
		// "E" and "A" each install a builder; any other type leaves cctReq at its current value.
		if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
			cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
		} else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("S")) {
		} else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
			cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
		}
		return cctReq;
	}

	private IntrManager getManagerType() {

		// Only type "E" uses the enterprise lookup; S, US, ES, EO, AS, AUS, AT and ABH all use
		// getManager. Any other type returns the field unchanged, which is null on a fresh
		// instance.
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
			manager = POSRequestValidator.getEnterpriseManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
			
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
			
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		}
		  else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
					manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
							Utils.getString(request, "CCTID"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
			manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"),
					Utils.getString(request, "CCTID"));
		} 
		return manager;
	}

}
