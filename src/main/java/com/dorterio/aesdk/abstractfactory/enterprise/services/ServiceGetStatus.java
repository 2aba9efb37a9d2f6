/*
 * Answers a status query about the PIN pad device behind a counter terminal or POS, in three steps
 * on one instance that share state through instance fields. parseRequest turns the incoming string
 * or JSONObject into the request field. processRequest routes that request by flow type, test mode
 * and communication manager type to a host connection or a device manager, and stores the result
 * in respObj. buildResponse turns respObj into the final output that getResponse returns, so the
 * steps must run in that order. Most failures, including exceptions, become error response objects
 * instead of propagating.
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
import com.dorterio.aesdk.managers.ADKSerialManager;
import com.dorterio.aesdk.managers.CCTManager;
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

/**
 * This class is responsible for parsing request, processing request and building a response
 * for the availability (status) of PED connected to CCT/POS
 *
 */
public class ServiceGetStatus extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceGetStatus.class.getSimpleName());

	private final String posRequest = "";
	/**
	 * Parsed request JSON; it stays null when parsing fails, and processRequest then answers
	 * "UNABLE TO PARSE REQUEST".
	 */
	private JSONObject request = null;
	/**
	 * Final output set by buildResponse: a JSONObject or, for XML output, whatever Utils.json2Xml
	 * returns.
	 */
	private Object response = null;
	/**
	 * Intermediate result written by processRequest and its helpers, then read by buildResponse.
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
	 * Set by buildErrorResponse, but only on the non-"B" path; the "B" branch returns before
	 * reaching it.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Default prefix; processRequest replaces it with one that carries request identifiers once
	 * they are known.
	 */
	private String logKey = "{[DORTERIO] GET STATUS} "; //to facilitate logging

	/**
	 * Built response as an output object
	 * @return response as an object
	 */
	@Override
	public Object getResponse() {
		return this.response;
	}

	/**
	 * Parse the input which is the POS request in XML or Json format
	 * and build a JSON object required for processing request
	 * @param posRequest is POS request in XML or Json format
	 */
	@Override
	protected void parseRequest(Object posRequest){

		try{
			LOG.info(logKey + "GET STATUS REQUEST :: " + posRequest);

			// In flow type "B" the whole object is kept as the request; other flows unwrap the
			// inner "GetStatusRequest" object.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = (posRequest instanceof String) ? new JSONObject((String)posRequest) : (JSONObject)posRequest;
			} else {
				JSONObject jsonObject = null;
				// If the format is neither XML nor JSON, jsonObject stays null and the request
				// ends up null.
				if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					jsonObject = Utils.xml2Json((String)posRequest);
				} else if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					jsonObject = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject)posRequest;
				}

				if(null != jsonObject) {
					// getJSONObject throws when the wrapper key is missing, and the catch below
					// then leaves request null.
					jsonObject = jsonObject.getJSONObject("GetStatusRequest");
				}
				this.request = jsonObject;
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException from a non-String, non-JSONObject input,
			// leaves request null rather than propagating.
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	/**
	 * This method is responsible to process POS request and is processed as per two conditions
	 * 1- POS is configured for HOST_PROCESSING
	 * 	a. AESDK validates get status request
	 * 	b. Validated request is then forwarded to the host using HOST_CONNECTION_MANAGER
	 * 	c. Response received from the host is then processed and stored in global variable
	 *
	 * 2- POS is configured for PED_PROCESSING
	 * 	a. AESDK validates get status request
	 * 	b. Validated request is then forwarded to PinPad using Communication Manager
	 * 	c. Response received from PinPad is then processed and stored in global variable
	 *
	 */
	@Override
	protected void processRequest() {
		try {
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER GET STATUS } ";
			}

			if(EcommConfiguration.isPropertiesInitialized()){
				if(this.request != null) {
					if(EcommConfiguration.getFlowType().equalsIgnoreCase("B")) {
						// Flow "B" sends the parsed request straight to the host with code 1007,
						// with none of the validation used below.
						this.respObj = new HostConnectionManager().handleRequestResponse(this.request, 1007, logKey);
					} else {
						JSONObject timeStamp = Utils.getCurrentDateTime();
						// If either the date or the time is missing, both are overwritten from one
						// timestamp, so the pair always stays consistent.
						if(Utils.getString(this.request, "TransactionDate").isEmpty() || Utils.getString(this.request, "TransactionTime").isEmpty()) {
							this.request.put("TransactionDate", timeStamp.getString("current_date"));
							this.request.put("TransactionTime", timeStamp.getString("current_time"));
						}

						// Test environment "1" skips the host and device and builds a canned reply
						// through testResponse.
						if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
							if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
								if(ECommRequestValidator.getStatusRequestValidator(this.request)) {
									// From here on the log prefix carries merchant, store and
									// terminal ids so host traffic can be traced per terminal.
									this.logKey = "{[DORTERIO] GET STATUS~" + Utils.getString(this.request, "MerchantIdentifier") + "~" + Utils.getString(this.request, "StoreId") + "~" + Utils.getString(this.request, "TerminalId") + "} ";
									if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
										this.testRequest = new EnterpriseAdapterTestRequestBuilder(this.logKey);
										this.testRequest.getStatusRequestBuilder(this.request);
										this.respObj = new HostConnectionManager().handleRequestResponse(this.testRequest.getRequest(), 1020, this.logKey);
										// Host codes starting with "5" are turned into a local
										// error response that keeps the host's ResponseText; for
										// example, "501" with text X yields an error whose
										// ResponseText is X.
										if(!Utils.getString(this.respObj, "ResponseCode").isEmpty() && Utils.getString(this.respObj, "ResponseCode").startsWith("5")){
											this.respObj = buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
										}
									} else {
										this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
									}
								} else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(this.logKey + "Failed to validate Get Status API Request");
								}
							} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
								// Port part of the prefix: with no configured COM port it is base
								// port plus CCTID, so base 9000 and CCTID "3" give "9003". A
								// non-numeric CCTID throws NumberFormatException, which the outer
								// catch turns into "UNABLE TO PROCESS REQUEST".
								this.logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~" + Utils.getString(this.request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
								this.cctReq = Utils.getRequestBuilder(this.logKey);
								this.manager = Utils.getManagerType(this.request);
								if(this.manager != null) {
									boolean result = false;
									// TCP/IP managers report readiness through the bypass-screen
									// flag; the others use a connectivity check.
									if(this.manager instanceof EnterpriseTCPIPManager) {
										result = this.manager.hasByPassScreenSent();
									} else {
										result = this.manager.checkConnectivityStatus(); 
									}
									if(result) {
										// The request is handed over while this thread holds the
										// lock. Any notify needs that monitor, so the reply cannot
										// be signalled before wait() releases it, and the signal
										// is not lost. The thread then blocks until notified and
										// reads the reply.
										Object lock = new Object();
										this.manager.setmObject(lock);
										LOG.info(this.logKey + "Check PED Status Request sent for processing");
										String response = "";
										synchronized (lock) {
											this.manager.setCctRequest(getPEDRequest());
											lock.wait();
											response = this.manager.getCctResponse();
										}
										responseHandler(response);
										// Clears the stored reply after it has been handled, so a
										// later request on this manager cannot read it again.
										this.manager.setCctResponse("");
									} else {
										this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
									}
								} else {
									// Utils.getManagerType returned nothing for this request,
									// which is reported as an unknown CCT ID.
									this.respObj = buildPojoResponse(this.request, "INVALID CCT ID");
								}
							} else {
								this.logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~" + Utils.getString(this.request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
								// Two-stage check: a field validator, then schema validation under
								// code 1020, where a non-empty result is the error text sent back.
								if(POSRequestValidator.getStatusRequestValidator(this.request, this.logKey)) {
									String result = ValidationEngine.validationRequest(this.request, 1020, this.logKey);
									if(result.isEmpty()) {
										this.cctReq = Utils.getRequestBuilder(this.logKey);
										this.manager = Utils.getManagerType(this.request);

										if(this.manager != null) {
											boolean result1;
											// PED managers signal readiness through the
											// bypass-screen flag; all others use the connectivity
											// check.
											if(this.manager instanceof EnterprisePEDManager || this.manager instanceof ADKPEDManager) {
												result1 = this.manager.hasByPassScreenSent();
											} else {
												result1 = this.manager.checkConnectivityStatus();
											}

											// For a CCTManager the status comes from connectivity
											// alone and no request is sent to the device.
											if(manager instanceof CCTManager) {
												if(result1) {
													LOG.info(this.logKey + "Check PED Status Request sent for processing");
													this.respObj = buildPojoResponse(this.request, "SUCCESS");
												} else {
													this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
												}

											} else {
												if(result1) {
													// While the serial manager is in its auto-install
													// flow, no request goes to the device and an upgrade
													// notice is returned.
													if(this.manager instanceof ADKSerialManager && ADKSerialManager.isAutoInstFlow){
														this.respObj = buildPojoResponse(this.request, "UPGRADE IS IN PROGRESS");
													} else {
														Object lock = new Object();
														this.manager.setmObject(lock);
														LOG.info(this.logKey + "Get Status Request sent for processing");
														String response = "";
														synchronized (lock) {
															this.manager.setCctRequest(getPEDRequest());
															lock.wait();
															response = this.manager.getCctResponse();
														}
														this.manager.setCctResponse("");
														responseHandler(response);
													}
												} else {
													this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
												}
											}
										} else {
											this.respObj = buildPojoResponse(this.request, "INVALID CCT ID");
										}
									} else {
										this.respObj = buildErrorResponse(result);
										LOG.error(this.logKey + "Schema Validation of GetStatus request failed");
									}
								} else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(this.logKey + "Failed to validate Get Status API Request");
								}
							}
						} else {
							// testResponse is set only here; buildResponse uses it when non-null
							// and otherwise builds from respObj.
							this.testResponse = new EnterpriseAdapterTestResponseBuilder(this.logKey);
							this.testResponse.getStatusResponseBuilder(this.request);
						}
					}
				} else {
					this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(this.logKey + "Unable to parse Get Status API Request");
				}

			} else {
				this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(this.logKey + "AESDK not initialized");
			}
		} catch(Exception e) {
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(this.logKey + "Unable to process the Get Status API Request: ", e);
		}
	}

	/**
	 * Parse global variable currently storing all the response and build the output response
	 */
	@Override
	public void buildResponse() {

		// Flow "B" returns respObj untouched, whether it came from the host or from
		// buildErrorResponse.
		if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			this.response = this.respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Communication manager types listed in BUILD_RES_MAPPING go through the POS
				// response builder. "H" outputs respObj directly or as XML. Any other type leaves
				// response null for the fallback below.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					this.posRes = new AdapterPOSResponseBuilder(this.logKey);
					this.posRes.getStatusResponseBuilder(this.respObj);
					this.response = this.posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						this.response = Utils.json2Xml(this.respObj);
					} else {
						this.response = this.respObj;
					}
				}
			} else {
				// testResponse is null when processRequest stopped before the test branch, for
				// example on a parse failure, so respObj is used instead.
				if (this.testResponse != null) {
					this.response = this.testResponse.getResponse();
				} else {
					this.posRes = new AdapterPOSResponseBuilder(this.logKey);
					this.posRes.getStatusResponseBuilder(this.respObj);
					this.response = this.posRes.getResponse();
				}
			}

			// A null result from any path above is replaced by an "INVALID HOST RESPONSE" error in
			// the configured output format.
			if (this.response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					this.response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
	}

	@Override
	protected JSONObject buildErrorResponse(String result) {
		try {
			JSONObject respObj = new JSONObject();
			JSONObject statusSucc = new JSONObject();
			// Flow "B" returns a flat object with the text and its mapped code, not wrapped in
			// GetStatusResponse.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				statusSucc.put("72.6", result);
				statusSucc.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(result));
				return statusSucc;
			}

			statusSucc.put("POSID", Utils.getString(this.request, "POSID"));
			statusSucc.put("APPID", Utils.getString(this.request, "APPID"));
			statusSucc.put("CCTID", Utils.getString(this.request, "CCTID"));
			statusSucc.put("ResponseText", result);
			String response = "";
			// The code table depends on PED app type "H". Text missing from the chosen table gets
			// the code mapped to "INVALID REQUEST FORMAT".
			if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
				response = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(result);
			} else {
				response = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(result);
			}

			if(response == null || response.isEmpty()) {
				statusSucc.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			} else {
				statusSucc.put("ResponseCode", response);
			}

			respObj.put("GetStatusResponse", statusSucc);
			this.hasErrorOccurred = true;
			return respObj;
		} catch (JSONException e) {
			// On a JSONException the caller receives null instead of a response object.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a non-error GetStatusResponse whose identifiers come from this.request. If the result
	 * text has no entry in RESPONSE_CODES_MAPPING, org.json's put with a null value leaves
	 * ResponseCode out. Unlike buildErrorResponse, it does not set hasErrorOccurred.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String result) {
		try{
			JSONObject respObj = new JSONObject();
			JSONObject statusResponse = new JSONObject();

			statusResponse.put("APPID", Utils.getString(this.request, "APPID"));
			statusResponse.put("POSID", Utils.getString(this.request, "POSID"));
			statusResponse.put("CCTID", Utils.getString(this.request, "CCTID"));
			statusResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(result));
			statusResponse.put("ResponseText", result);

			respObj.put("GetStatusResponse", statusResponse);
			return respObj;
		} catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks a parser for the raw device reply, then lets it build respObj echoing the request's
	 * POS, app and CCT ids.
	 */
	private void responseHandler(String response) {
		initAdapterResponseParser(response, this.logKey);
		this.respObj = this.cctRes.statusResponseParser(Utils.getString(this.request, "POSID"), Utils.getString(this.request, "APPID"), Utils.getString(this.request, "CCTID"));
	}

	/**
	 * This method is responsible for parsing a PED response in XML format to JSON format and map to POS response object
	 */
	private void initAdapterResponseParser(String res, String logKey) {
		// An exact, case-sensitive "A" selects the ADK parser; any other PED app type uses the
		// enterprise adapter parser.
		if("A".equals(EcommConfiguration.getPedAppType())) {
			this.cctRes = new EnterpriseADKResponseParser(res, logKey);
		} else {
			this.cctRes = new AdapterCCTEnterpriseResponseParser(res, logKey);
		}
	}

	/**
	 * Build a request as per the requirement of PED
	 * @return the request for the PED
	 */
	private String getPEDRequest() {
		// Builds the device request from this.request. cctReq must already be set, which
		// processRequest does before any lock handshake.
		this.cctReq.statusRequestBuilder(this.request);
		return this.cctReq.getRequest();
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

}
