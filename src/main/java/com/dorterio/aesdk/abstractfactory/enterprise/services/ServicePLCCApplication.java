/*
 * Handles a PLCC application request from parsing to the final response, choosing a path from
 * configuration. In test mode it builds a canned reply. Under comm manager type "H" it sends the
 * request to a host. Otherwise it hands the request to a terminal manager and waits for the reply.
 * The steps share state through instance fields. parseRequest fills request, processRequest fills
 * respObj or testResponse, and buildResponse turns those into response. Each step therefore needs
 * the one before it to have run first.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import java.util.Objects;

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

/**
 * All request state lives in mutable instance fields, so two requests run on one instance would
 * overwrite each other's request, respObj, manager and logKey.
 */
public class ServicePLCCApplication extends AbstractAPIService {
	private final static LoggerService LOG = LoggerFactory.getLoggerManager(ServicePLCCApplication.class.getSimpleName());
	private final String posRequest = "";
	/**
	 * Stays null when parsing fails, and processRequest answers that case with UNABLE TO PARSE
	 * REQUEST.
	 */
	private JSONObject request = null;
	/**
	 * Holds either a JSONObject or, for an XML error fallback, whatever Utils.json2Xml returns.
	 */
	private Object response = null;
	/**
	 * The intermediate JSON result, set by the host call, the terminal response parser or one of
	 * the error builders.
	 */
	private JSONObject respObj = null;
	private IntrTestRequest testRequest = null;
	/**
	 * Set only on the test-environment path, and buildResponse uses it whenever it is non-null.
	 */
	private IntrTestResponse testResponse = null;
	/**
	 * Must be set from Utils.getRequestBuilder before getPEDRequest is called, or that call has
	 * nothing to build with.
	 */
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	/**
	 * Receives the outgoing request and hands back the reply through the lock set in
	 * processRequest.
	 */
	private IntrManager manager = null;
	private boolean isProcessingError = Boolean.FALSE;
	private boolean hasErrorOccurred = Boolean.FALSE;
	/**
	 * processRequest replaces this with a prefix carrying request identifiers, so later logs and
	 * builders show which request they belong to.
	 */
	private String logKey = "{[DORTERIO] APPLICATION REQUEST} ";
	
	@Override
	protected void parseRequest(Object requestObj) {
		try {
			LOG.info(logKey+"APPLICATION REQUEST :: "+EcommConfiguration.logMasking(requestObj));
			// In flow "B" the input is either a JSON string or an existing JSONObject, and it is
			// used without unwrapping.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				request = (requestObj instanceof java.lang.String) ? new JSONObject((String) requestObj)
						: (JSONObject) requestObj;
			} else {
				// An XML input must be a String. Any format other than XML or JSON yields null,
				// which leaves request null.
				JSONObject reqObj = EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")
						? Utils.xml2Json((String) requestObj)
						: (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")
								? (requestObj instanceof java.lang.String) ? new JSONObject((String) requestObj)
										: (JSONObject) requestObj
								: null);
				// getJSONObject throws when the PLCCApplicationRequest element is missing, and the
				// catch below turns that into a null request.
				request = (reqObj != null) ? reqObj.getJSONObject("PLCCApplicationRequest") : reqObj;
			}

		} catch (Exception e) {
			// This also catches casting failures, for example a non-String input when the format
			// is XML.
			LOG.info(logKey+"Error in parsing Request :: " + e.getMessage());
			request = null;
		}
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void processRequest() {
		try {
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER APPLICATION REQUEST} ";
				// Flow "B" rejects this API outright, before any check of registration or of the
				// request.
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey+"Application Request API is not supported");
			} else {
				if (EcommConfiguration.isPropertiesInitialized()) {
					if (Objects.nonNull(request)) {
						JSONObject currentDateTime = Utils.getCurrentDateTime();
						// If either field is empty, both are overwritten. A request with a date
						// but no time therefore gets its date replaced with the current one.
						if (Utils.getString(request, "TransactionDate").isEmpty()
								|| Utils.getString(request, "TransactionTime").isEmpty()) {
							request.put("TransactionDate", currentDateTime.getString("current_date"));
							request.put("TransactionTime", currentDateTime.getString("current_time"));
						}
					// Test environment "1" skips every transport and builds the reply from the
					// request alone.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[DORTERIO] APPLICATION REQUEST~" + Utils.getString(request, "MerchantIdentifier")
										+ "~" + Utils.getString(request, "StoreId") + "~"
										+ Utils.getString(request, "TerminalId") + "} ";
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
									testRequest.applicationRequestBuilder(request);
									// The host's JSON reply becomes respObj directly unless its
									// code marks it as an error.
									respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(),
											1003,logKey);
									// A code such as "500" replaces the host reply with an error
									// response that carries the host's ResponseText.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty()
											&& Utils.getString(respObj, "ResponseCode").startsWith("5")) {
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
									}
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey+"Failed to validate Application Request API Request");
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// The port part is Utils.getComPort() when that is non-null, otherwise
							// the base port plus CCTID. A base of 5000 and CCTID "3" gives 5003. A
							// non-numeric CCTID throws here, and the outer catch answers UNABLE TO
							// PROCESS REQUEST.
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"+(Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))) :Utils.getComPort()) +"] ";
							cctReq = Utils.getRequestBuilder(logKey);
							// A null manager means no manager matched the request, and the reply
							// is INVALID CCT ID.
							manager= Utils.getManagerType(request);
							if(Objects.nonNull(manager)) { 
								// TCP managers check connectivity for the specific CCTID. Other
								// managers use the parameterless check.
								boolean status = manager instanceof EnterpriseTCPIPManager? 
										manager.checkTCPConnectivityStatus("ApplicationRequest",Utils.getString(request, "CCTID"))
										:manager.checkConnectivityStatus();
								if (status) {
									// A fresh lock per request. The manager is given it so it can
									// notify this thread when the reply is ready.
									Object lock = new Object();
									this.manager.setmObject(lock);
									LOG.info(logKey+"Application Request Request sent for processing");
									String cctResponse = "";
									synchronized (lock) {
										// The request is handed over while holding the lock's
										// monitor. Because notify needs that monitor, the manager
										// cannot signal before wait has released it.
										manager.setCctRequest(getPEDRequest());
									   lock.wait();
										cctResponse = this.manager.getCctResponse();
									}
									responseHandler(cctResponse);
									// Clears the manager's stored reply so a later request does
									// not read this one.
									this.manager.setCctResponse("");
								}else {
									// A failed connectivity check returns the manager's own error
									// text in the POS-style response.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							} else {
								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}	
						}else {
							logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
									+(Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))) :Utils.getComPort()) +"] ";
							// Two checks must both pass: the field validator first, then the
							// schema validation, whose empty result means success.
							if (POSRequestValidator.plccApplicationRequestValidator(request, logKey)) {
								String requestValidation = ValidationEngine.validationRequest(request,
										1024,logKey);
								if (requestValidation.isEmpty()) {
									cctReq = Utils.getRequestBuilder(logKey);
									manager= Utils.getManagerType(request);
									if(Objects.nonNull(manager)) { 
										// PED managers check connectivity for this API name. Other
										// managers use the parameterless check.
										boolean status = manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager
												? manager.checkConnectivityStatus("ApplicationRequest")
												: manager.checkConnectivityStatus();

												if (status) {
													Object lock= new Object();
													manager.setmObject(lock);
													String cctResponse = "";
													synchronized (lock) {
														// ADK and hybrid Bluetooth managers always receive
														// the plain request.
														if (manager instanceof ADKPEDManager || manager instanceof ADKHybridBluetoothManager) {
															manager.setCctRequest(getPEDRequest());
															LOG.info(logKey+" PLCCApplication Request sent for processing");
														} else {
															// Encryption applies only when the map has an entry
															// for this CCTID equal to "1" or "5". A missing map,
															// a blank entry or any other value sends the request
															// unencrypted.
															if (EcommConfiguration.getAutoInstBO() != null
																	&& EcommConfiguration.getAutoInstBO().getEncryptionMap() != null
																	&& EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1
																	&& StringUtils
																	.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap()
																			.get(Utils.getString(request, "CCTID")))
																	&& (EcommConfiguration.getAutoInstBO().getEncryptionMap()
																			.get(Utils.getString(request, "CCTID"))
																			.equalsIgnoreCase("1")
																			|| EcommConfiguration.getAutoInstBO().getEncryptionMap()
																			.get(Utils.getString(request, "CCTID"))
																			.equalsIgnoreCase("5"))) {
																// The same map value that selected encryption is
																// passed to encryptRequest.
																this.manager.setCctRequest(
																		Utils.encryptRequest(getPEDRequest(),
																				EcommConfiguration
																				.getAutoInstBO().getEncryptionMap()
																				.get(Utils.getString(request, "CCTID"))));
																LOG.info(logKey+" Encrypted PLCCApplication Request sent for processing");
															}else {
																this.manager.setCctRequest(getPEDRequest());
																LOG.info(logKey+" Plane PLCCApplication Request sent for processing");
															}
														}
														lock.wait();
														cctResponse = this.manager.getCctResponse();
													}
													this.manager.setCctResponse("");
													// Here the stored reply is cleared before parsing,
													// which is safe because cctResponse already holds a
													// local copy.
													responseHandler(cctResponse);
												}else {
													respObj = buildPojoResponse(request, manager.getErrorResponse());
												}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
								} else {
								// The schema validator's message becomes ResponseText. If the
								// message has no mapped code, buildErrorResponse falls back to the
								// INVALID REQUEST FORMAT code.
								respObj = buildErrorResponse(requestValidation);														
								LOG.error(logKey+"Schema Validation of Application request failed");
								}
							}else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey+"Failed to validate Application Request API Request");
							}
						}
					} else {
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.applicationRequestResponseBuilder(request);
					}
					} else {
						respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
						LOG.error(logKey+"Unable to parse Application Request API Request");
					}
				} else {
					respObj = buildErrorResponse("AESDK NOT REGISTERED");										
					LOG.error(logKey+"AESDK not initialized");
				}
			}
		} catch (Exception e) {
			// This also covers InterruptedException from the wait and number-format failures while
			// building the log key.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey+"Unable to process the Application Request API Request: ",e);
		}
	}

	@Override
	protected void buildResponse() {
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			// Flow "B" returns respObj as it is, with no adapter formatting and no null fallback.
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Comm types absent from BUILD_RES_MAPPING leave response unset, so the null check
				// below supplies the INVALID HOST RESPONSE reply.
				if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.plccApplicationResponseBuilder(respObj);
					response = posRes.getResponse();
				}
				} else {
					// testResponse is non-null only after the test-environment branch of
					// processRequest ran.
					if (testResponse != null) {
						response = testResponse.getResponse();
					} else {
						posRes = new AdapterPOSResponseBuilder(logKey);
						posRes.plccApplicationResponseBuilder(respObj);
						response = posRes.getResponse();
					}
				}
				if (Objects.isNull(response)) {
					// The fallback matches the configured format: an XML conversion for XML,
					// otherwise the JSONObject itself.
					response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
							? Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"))
							: (Object) buildErrorResponse("INVALID HOST RESPONSE");
				} 
			}
			LOG.info(logKey+"AESDK RESPONSE :: "+EcommConfiguration.logMasking(response));
	}

	@Override
	protected JSONObject buildErrorResponse(String response) {
		JSONObject root;
		try {
			JSONObject body = new JSONObject();
			root = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				body.put("72.6", response);
				// org.json removes a key whose value is put as null, so text with no mapping
				// leaves the code key out.
				body.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(response));
				return body;
			}else {
				body.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				body.put("StoreId", Utils.getString(request, "StoreId"));
				body.put("TerminalId", Utils.getString(request, "TerminalId"));
				body.put("ResponseText", response);
				// Unmapped texts, such as host text or schema messages, get the INVALID REQUEST
				// FORMAT code rather than an empty one.
				if (EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(response) == null || EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(response).isEmpty()) {
					body.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}else
					body.put("ResponseCode",
							EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(response));
				root.put("PLCCApplicationResponse", body);
				hasErrorOccurred = Boolean.TRUE; 
			}
			return root;

		} catch (JSONException e) {
			// On a JSON failure the caller receives null as respObj.
			root = null;
			e.printStackTrace();
		}
		return root;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String response) {
		JSONObject root = null;
		try {
			JSONObject body = new JSONObject();
			root = new JSONObject();
			body.put("APPID", Utils.getString(request, "APPID"));
			body.put("POSID", Utils.getString(request, "POSID"));
			body.put("CCTID", Utils.getString(request, "CCTID"));
			body.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(response));
			body.put("ResponseText", response);
			root.put("PLCCApplicationResponse", body);
			return root;

		} catch (JSONException e) {
			root = null;
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * @return the isProcessingError
	 */
	private boolean isProcessingError() {
		return isProcessingError;
	}

	/**
	 * @param isProcessingError the isProcessingError to set
	 */
	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	private void initAdapterResponseParser(String responseString,String logKey) {
		// PED app type "A" uses the ADK parser. Any other value uses the adapter parser. Both
		// receive the current log key, because responseHandler passes this.logKey.
		if("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(responseString,logKey);
		}else {
			cctRes = new AdapterCCTEnterpriseResponseParser(responseString,this.logKey);	
		}	
	}
	
	private void responseHandler(String cctResponse){
		initAdapterResponseParser(cctResponse,logKey);
		// The parser combines the terminal's raw reply with the request's POSID, APPID and CCTID
		// to build respObj.
		respObj = cctRes.plccApplicationResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"), Utils.getString(request, "CCTID")); 
	}

	private String getPEDRequest() {
		// Builds from the current request, so request and cctReq must both be set before this
		// runs.
		cctReq.applicationRequestBuilder(request);
		return cctReq.getRequest();
	}
}
