/*
 * Runs one account lookup through three steps that share state in fields: parseRequest fills
 * request, processRequest reads it and leaves its outcome in respObj or testResponse, and
 * buildResponse turns that into response, so the steps must run in that order before getResponse.
 * Flow type "B" always answers with an unsupported-API error. Other flows either answer from a
 * test builder (test env "1") or pick a route by comm manager type. Type "H" posts to a host, "EO"
 * hands a request to a device manager, and any other type validates locally before the device
 * handoff. Device replies come back through a lock wait and are parsed into respObj.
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

/**
 * The fields hold per-call state, so one instance serves one lookup at a time.
 */
public class ServiceGetAccountLookup extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceGetAccountLookup.class.getSimpleName());
	
	private final String posRequest = "";
	/**
	 * Parsed request. It is null after any parse failure, and every later step reads it.
	 */
	private JSONObject request = null;
	/**
	 * Final output: a JSONObject, or an XML string when the configured format is XML.
	 */
	private Object response = null;
	/**
	 * Intermediate JSON outcome from the host, the device parser or the error builders.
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
	 * Set by buildErrorResponse outside flow "B". The host branch of buildResponse checks it.
	 */
	private boolean hasErrorOccurred = false;
	
	/**
	 * Log prefix that processRequest replaces with identifiers from the request. Its last value is
	 * also passed to the builders and parsers.
	 */
	private String logKey = "{[DORTERIO] ACCOUNT LOOKUP} ";
	
	@Override
	protected void parseRequest(Object posRequest) {
		try {
			LOG.info(logKey + "ACCOUNT LOOKUP REQUEST :: " + posRequest);
			
			// In flow "B" the input is used as-is, with no wrapper unwrapped. Any input that is
			// neither a String nor a JSONObject throws ClassCastException, which the catch below
			// turns into a null request.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				//carrier but NOT SUPPORTED API
				request = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
			}else {
				//insurer flow
				JSONObject jsonObject = null;
				// A format other than XML or JSON leaves jsonObject null, so request ends up null
				// and processRequest reports UNABLE TO PARSE REQUEST.
				if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
					jsonObject = Utils.xml2Json((String)posRequest);
				else if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					if(posRequest instanceof String)
						jsonObject = new JSONObject((String) posRequest);
					else
						jsonObject = (JSONObject) posRequest;
				}
				// getJSONObject throws when the GetAccountLookupRequest wrapper is missing, and
				// the catch below then nulls request.
				request = jsonObject != null ? jsonObject.getJSONObject("GetAccountLookupRequest") : jsonObject;
			}
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: "+e.getMessage());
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
			// Branches set respObj or testResponse, never response. buildResponse does the final
			// shaping.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER ACCOUNT LOOKUP} ";
				//carrier by default
				respObj =  buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "Account Lookup API is not supported");
				
			}else {
				//insurer flow
				if(EcommConfiguration.isPropertiesInitialized()) {
					if(request != null) {
						//Setting the current date and time to request
						JSONObject currDateTime = Utils.getCurrentDateTime();
						// If either the date or the time is blank, both are overwritten, so the
						// pair always comes from the same clock reading.
						if(Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
							request.put("TransactionDate", currDateTime.getString("current_date"));
							request.put("TransactionTime", currDateTime.getString("current_time"));
						}
					
						// Test env "1" skips validation and transport and goes to the dummy
						// builder.
						if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
							//production/test non dummy cct flow
							if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
								if(ECommRequestValidator.adsdkRequestValidator(request)) {
									logKey = "{[DORTERIO] EMAIL OPTION~"+Utils.getString(request, "MerchantIdentifier")+"~"+Utils.getString(request, "StoreId")+"~"+Utils.getString(request, "TerminalId")+"} ";
									// The host route also needs PED app type "H". Any other value
									// is answered as a configuration error.
									if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
										testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
										testRequest.accountLookupRequestBuilder(request);
										// The same 1022 code is also passed to schema validation
										// on the default route.
										respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1022, logKey);
										if(!Utils.getString(respObj, "ResponseCode").isEmpty()) {
											// Host codes starting with "5" are replaced by a
											// locally built error. This also sets
											// hasErrorOccurred, which buildResponse checks for
											// this flow.
											if(Utils.getString(respObj, "ResponseCode").startsWith("5"))
												respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
										}
									}else {
										respObj =  buildErrorResponse("INVALID CONFIGURATION FOUND");
									}
								}else {
									respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(logKey + "Failed to validate Account Lookup API Request");
								}
							}else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")){
								// When Utils.getComPort() is null, the port shown is base port
								// plus CCTID, e.g. base 5000 and CCTID "3" give 5003. A
								// non-numeric CCTID throws NumberFormatException, which ends in
								// UNABLE TO PROCESS REQUEST. This route runs no request
								// validation.
								logKey = "[P~"+Utils.getString(request, "POSID")+"~L~"+Utils.getString(request, "CCTID")+"~"+(Utils.getComPort() != null ? Utils.getComPort() : String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))))+"] ";
								cctReq = Utils.getRequestBuilder(logKey);
								manager = Utils.getManagerType(request);
								if(manager != null) {
									boolean hasConnectivityStatus = false;
									// TCP managers check connectivity by API name and CCTID. Other
									// managers use the no-argument check.
									if(manager instanceof EnterpriseTCPIPManager) {
										hasConnectivityStatus = manager.checkTCPConnectivityStatus("AccountLookup", Utils.getString(request, "CCTID"));
									}else {
										hasConnectivityStatus = manager.checkConnectivityStatus();
									}
									if(hasConnectivityStatus) {
										// Handshake: a fresh lock is registered with the manager,
										// the request is stored while holding it, and wait()
										// releases the monitor until notified. Java requires a
										// notifier to hold the monitor, so no notify on this lock
										// can slip in between setCctRequest and wait.
										Object lock = new Object();
										manager.setmObject(lock);
										String posResponse;
										LOG.info(logKey + "Account Lookup Request sent for processing");
										
										synchronized (lock) {
											manager.setCctRequest(getPEDRequest());
											lock.wait();
											posResponse = manager.getCctResponse();
										}
										responseHandler(posResponse);
										// Empties the manager's response slot after its reply has
										// been parsed.
										manager.setCctResponse("");
									}else {
										// Unlike buildErrorResponse, this echoes
										// APPID/POSID/CCTID, uses RESPONSE_CODES_MAPPING and does
										// not set hasErrorOccurred.
										respObj = buildPojoResponse(request, manager.getErrorResponse());
									}
								}else {
									respObj = buildPojoResponse(request, "INVALID CCT ID");
								}
							}else {
								logKey = "[P~"+Utils.getString(request, "POSID")+"~L~"+Utils.getString(request, "CCTID")+"~"+(Utils.getComPort() != null ? Utils.getComPort() : String.valueOf(EcommConfiguration.getBasePort()+Integer.valueOf(Utils.getString(request, "CCTID"))))+"] ";
								if(POSRequestValidator.getAccountLookupRequestValidator(request, logKey)) {
									// An empty string means the schema check passed. Otherwise
									// that text becomes the error's ResponseText.
									String schemaValidation = ValidationEngine.validationRequest(request, 1022, logKey);
									if(schemaValidation.isEmpty()) {
										
										cctReq = Utils.getRequestBuilder(logKey);
										manager = Utils.getManagerType(request);
										if(manager != null) {
											boolean hasConnectivityStatus;
											// PED managers take the API name for their
											// connectivity check. Other managers use the generic
											// check.
											if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
												hasConnectivityStatus = manager
														.checkConnectivityStatus("AccountLookup");
											} else {
												hasConnectivityStatus = manager.checkConnectivityStatus();
											}
											if(hasConnectivityStatus) {
												Object lock = new Object();
												manager.setmObject(lock);
												String posResponse;

												try {
													System.out.println("########## "+EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")));
												}catch (Exception e) {e.printStackTrace();}
												
												// Encryption type is looked up per CCTID, and the
												// null checks cover missing auto-install data. Only
												// "1" or "5" trigger encryption with that type.
												// Anything else, null included, sends the request in
												// plain form.
												String encryptionType = null;
												if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null) {
													encryptionType = EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"));
												}
												
												synchronized (lock) {
													if ("1".equalsIgnoreCase(encryptionType) || "5".equalsIgnoreCase(encryptionType)) {

														String encryPosRequest = Utils.encryptRequest(getPEDRequest(), encryptionType);
														manager.setCctRequest(encryPosRequest);
														LOG.info(logKey + " Encrypted Account Lookup Request sent for processing");
													}else {
														manager.setCctRequest(getPEDRequest());
														LOG.info(logKey + " Plain Account Lookup Request sent for processing");
													}
													lock.wait();
													posResponse = manager.getCctResponse();
												}
												// Cleared before parsing, which is fine here because
												// posResponse already holds the reply.
												manager.setCctResponse("");
												responseHandler(posResponse);
											}else {
												respObj = buildPojoResponse(request, manager.getErrorResponse());
											}
										}else {
											respObj = buildPojoResponse(request, "INVALID CCT ID");
										}
									}else {
										respObj =  buildErrorResponse(schemaValidation);
										LOG.error(logKey + "Schema Validation of Account lookup request failed");
									}
								}else {
									respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(logKey + "Failed to validate Account Lookup API Request");
								}
							}
						}else {
							//dummy cct flow
							testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
							testResponse.accountLookupResponseBuilder(request);
						}
					}else {
						respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
						LOG.error(logKey + "Unable to parse Account Lookup API Request");
					}
				}else {
					respObj = buildErrorResponse("AESDK NOT REGISTERED");
					LOG.error(logKey + "AESDK not initialized");
				}
			}
		} catch (Exception e) {
			// Also catches an interrupted wait() and bad CCTID numbers from either device route.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Account Lookup API Request: ", e);
		}
	}

	@Override
	protected void buildResponse() {
		if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			// carrier
			response = respObj;
		}else {
			//insurer
			if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Comm types listed in BUILD_RES_MAPPING go through the POS adapter builder, which
				// receives respObj whether it holds a parsed reply or an error.
				if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getAccountLookupResponseBuilder(respObj);
					response = posRes.getResponse();
				}else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					// The host reply or a respObj built by buildErrorResponse is returned from this
					// branch. A null respObj leaves response null and falls through to the INVALID
					// HOST RESPONSE default below.
					if(hasErrorOccurred || respObj != null)
						if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							// The XML form is converted from the same respObj that the JSON form
							// would return.
							response = Utils.json2Xml(respObj);
						}else {
							response = respObj;
						}
				}
			}else {
				// testResponse is set only when processRequest reached the dummy branch. Earlier
				// failures, such as a null request, leave their error in respObj for the POS
				// builder.
				if(testResponse !=null) {
					response = testResponse.getResponse();
				}else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getAccountLookupResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Catches any path that left response null, such as the host branch with a null
			// respObj.
			if(response == null) {
				if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				}else
					response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
	}

	@Override
	protected JSONObject buildErrorResponse(String val) {
		try {
			JSONObject jObject = new JSONObject();
			JSONObject data = new JSONObject();
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				//carrier flow
				data.put("72.6", val);
				// org.json's put with a null value removes the key, so unmapped text leaves no
				// "72.2" entry.
				data.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(val));
				jObject = data;
			}else {
				//insurer flow, used HostCodes.
				data.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				data.put("StoreId", Utils.getString(request, "StoreId"));
				data.put("TerminalId", Utils.getString(request, "TerminalId"));
				data.put("ResponseText", val);
				String finalResCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(val);
				if(finalResCode != null && !finalResCode.isEmpty()) {
					//response code from mapping
					data.put("ResponseCode", finalResCode);
				}else {
					//code of INVALID REQUEST FORMAT as default if not found
					data.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}
				jObject.put("GetAccountLookupResponse", data);
				// Recorded so that the host branch of buildResponse knows an error object was
				// produced.
				hasErrorOccurred = true;
			}
			return jObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject response, String val) {
		try {
			JSONObject jObject = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("APPID", Utils.getString(response, "APPID"));
			data.put("POSID", Utils.getString(response, "POSID"));
			data.put("CCTID", Utils.getString(response, "CCTID"));
			data.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(val));
			data.put("ResponseText", val);
			jObject.put("GetAccountLookupResponse", data);
			return jObject;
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
	 * PED app type "A" selects the ADK parser. Any other value uses the adapter parser.
	 */
	private void initAdapterResponseParser(String posResponse, String LOG_KEY) {
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(posResponse, LOG_KEY);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(posResponse, logKey);
		}
	}

	/**
	 * Parses a raw device reply into respObj, keyed by the request's POSID, APPID and CCTID.
	 */
	private void responseHandler(String cctResponse) {
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.getAccountLookupResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}
	
	/**
	 * Requires cctReq to be assigned first, which both device routes do before calling it.
	 */
	private String getPEDRequest() {
		cctReq.accountLookupRequestBuilder(request);
		return cctReq.getRequest();
	}
}
