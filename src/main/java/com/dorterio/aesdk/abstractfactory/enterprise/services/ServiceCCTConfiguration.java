/*
 * Handles a CCT configuration call through parseRequest, processRequest and buildResponse, run in
 * that order on one instance, which share the parsed request, the reply object and the log key
 * through instance fields. The request may arrive as XML text, JSON text or a JSONObject, and its
 * format is recorded globally so the reply can be returned in that form. Outside the test
 * environment, each CCTID/CCTIP pair of a schema-valid request is stored in the static CCTMAPPER.
 * The request is then either answered locally with SUCCESS or a failure text, or sent to a PED
 * through a manager, whose reply is handed back on a lock object and parsed into the reply.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CCTConfiguration API supported by PED
 * 
 *
 */
public class ServiceCCTConfiguration extends AbstractAPIService {

	/**
	 * Final reply returned by getResponse, set only in buildResponse.
	 */
	private Object response;
	
	/**
	 * Prefix for log lines; processRequest clears it outside the test environment, so later log
	 * lines and the builders created after that get an empty key.
	 */
	private String logKey = "~ ";
	
	/**
	 * Holds the inner CCTConfigurationRequest object, not the whole payload; null when parsing
	 * failed.
	 */
	private JSONObject request = null;
	/**
	 * JSON reply built by processRequest and shaped into the final response by buildResponse; null
	 * in the test environment, where testResponse is used instead.
	 */
	private JSONObject respObj = null;
	private IntrManager manager = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	/**
	 * Set by both buildErrorResponse and buildPojoResponse, including for a SUCCESS reply.
	 */
	private boolean hasErrorOccurred = false;
	private IntrPOSResponse posRes = null;
	private JSONObject cctDetailsObject = null;
	private IntrTestResponse testResponse = null;
	
	
	/**
	 * Static and public, so the mapping outlives each instance and is shared across calls; writers
	 * in this class hold its monitor while updating it.
	 */
	public static final HashMap<String, String> CCTMAPPER = new HashMap<String, String>();  // CCTID mapping with CCTIP

	
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceCCTConfiguration.class.getSimpleName());
	
	@Override
	public Object getResponse() {
		
		return this.response;
	}

	@Override
	protected void parseRequest(Object requestData) {
		JSONObject jsonRequest = null;
		
		try {
			LOG.info(this.logKey + "CCT CONFIGURATION REQUEST :: " + requestData);
			// XML is chosen when the payload is neither a JSONObject nor JSON text, as the SDK's
			// entry decides, so a format left by an earlier request does not decide it. The format
			// is then stored globally, so the XML conversion in buildResponse follows it.
			if (!(requestData instanceof JSONObject) && !AndroidUtils.isJSONValid(requestData.toString())) {  // XML Request
				// The cast assumes text, so a non-String payload that is not JSON throws
				// ClassCastException, and the catch leaves request null.
				jsonRequest =  Utils.xml2Json(((String)requestData));
				
				// XML Parsing 
				if(jsonRequest.getJSONObject("CCTConfigurationRequest").getJSONObject("CCTConfiguration").optJSONObject("CCTDetails") != null){
					
					// A CCTDetails that converted to a single object is replaced by a one-element
					// JSONArray, giving processRequest the same array shape as a JSON list; if it
					// is already an array, optJSONObject returns null and it is left as is.
					JSONObject cctDetails = jsonRequest.getJSONObject("CCTConfigurationRequest").getJSONObject("CCTConfiguration").getJSONObject("CCTDetails");
					
					JSONArray arr = new JSONArray();
					arr.put(cctDetails);
					
					// CCTDetails
					jsonRequest.getJSONObject("CCTConfigurationRequest").getJSONObject("CCTConfiguration").remove("CCTDetails");
					jsonRequest.getJSONObject("CCTConfigurationRequest").getJSONObject("CCTConfiguration").put("CCTDetails", arr);
				}
				EcommConfiguration.setInputOutputFormat("XML");   // Set InputOutputFormat as XML
			}else {   // JSON request
				
				if(requestData instanceof String){
					jsonRequest=new JSONObject((String)requestData);
				}else{
					jsonRequest=(JSONObject)requestData;
				}
				EcommConfiguration.setInputOutputFormat("JSON");   // Set InputOutputFormat as JSON
			}
			
			// A payload that does not parse, or lacks its CCTConfigurationRequest, throws on the
			// way, and the catch leaves request null. processRequest then answers UNABLE TO PARSE
			// REQUEST.
			this.request=(jsonRequest!=null)?jsonRequest.getJSONObject("CCTConfigurationRequest") : jsonRequest;
		}
		catch(Exception e) {
			LOG.info(this.logKey + "Error in parsing request ::::: " + e.getMessage());
			this.request=null;
		}
		
	}

	@Override
	protected void processRequest() {
		try {
			if(null != this.request) {
				// Schema validation
				String jsonValidationResponse = ValidationEngine.validationRequest(this.request, 1067, this.logKey);
				
				// An empty result means the request passed schema validation; any other text
				// becomes the ResponseText of the error reply.
				if(jsonValidationResponse.isEmpty()) {
					// Default the transaction date and time when missing
					JSONObject dateObject = Utils.getCurrentDateTime();
					
					// If either the date or the time is empty, both are overwritten from one clock
					// reading, so the pair always comes from the same moment.
					if(Utils.getString(this.request, "TransactionDate").isEmpty() || Utils.getString(this.request, "TransactionTime").isEmpty()) {
						this.request.put("TransactionDate", dateObject.getString("current_date"));
						this.request.put("TransactionTime", dateObject.getString("current_time"));
					}
					// Check for test environment
					if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						this.logKey = "";
						
						JSONArray jsonArray = new JSONArray();
						
						// A missing CCTConfiguration gives null here and a missing CCTDetails
						// makes get throw; both end in the outer catch as UNABLE TO PROCESS
						// REQUEST.
						Object cctDetails = this.request.optJSONObject("CCTConfiguration").get("CCTDetails");
						
						// An array is used as given and a single value is wrapped, so the loop
						// sees one shape: {"CCTID":"C1","CCTIP":"H1"} becomes a one-element array
						// and stores C1 -> H1.
						if(cctDetails instanceof JSONArray) {
							jsonArray = (JSONArray) cctDetails;
						}else if(cctDetails instanceof Object || cctDetails instanceof JSONObject){
							jsonArray.put(cctDetails);
						}
						
						if(cctDetails!=null) {
							// Holding the map's monitor stops concurrent calls from interleaving
							// puts in the shared HashMap. A repeated CCTID keeps the last CCTIP
							// seen, and a non-object entry throws in getJSONObject, leaving
							// entries stored before it in place.
							synchronized(CCTMAPPER) {
							for(int i=0;i<jsonArray.length();i++) {
								this.cctDetailsObject = jsonArray.getJSONObject(i);
								// Each entry is stored under its own CCTID. The map is static and
								// shared by all instances, so it also holds entries from earlier requests.
								CCTMAPPER.put(Utils.getString(this.cctDetailsObject, "CCTID"),Utils.getString(this.cctDetailsObject, "CCTIP"));
							} LOG.info(this.logKey +" Mapping of CCTID with CCTIP :" +ServiceCCTConfiguration.CCTMAPPER);
							}
						}
						
						// Before properties are initialised, SUCCESS is returned if this request
						// lists any CCT entry.
						if(!EcommConfiguration.isPropertiesInitialized()) {
							if(jsonArray.length()>0)
								this.respObj = buildPojoResponse(this.request, "SUCCESS");
							else
								this.respObj = buildPojoResponse(this.request, "UNABLE TO PROCESS REQUEST");
						}else {
							if(EcommConfiguration.isPropertiesInitialized()) {
								boolean cctConfigValid = ECommRequestValidator.adsdkRequestValidator(this.request);
								
								if(cctConfigValid) {
									// In EO mode nothing is sent to a device. The outcome depends
									// only on the CCT entries of this request.
									if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
										if(jsonArray.length()>0)
											this.respObj = buildPojoResponse(this.request, "SUCCESS");
										else
											this.respObj = buildPojoResponse(this.request, "UNABLE TO PROCESS REQUEST");
									}else {
										this.cctReq = Utils.getRequestBuilder(this.logKey);
										
										// The manager is chosen from the request; null means none
										// matches and the reply is INVALID CCT ID.
										this.manager = Utils.getManagerType(this.request);
										
										if(null != this.manager) {
											boolean isPedConnected = true;
											
											// The two PED managers are asked about connectivity
											// for this API by name; other managers use the
											// no-argument check. When not connected, the manager's
											// own error text becomes the ResponseText.
											if(this.manager instanceof EnterprisePEDManager || this.manager instanceof ADKPEDManager)
												isPedConnected = this.manager.checkConnectivityStatus("CCTConfiguration");
											else
												isPedConnected = this.manager.checkConnectivityStatus();
											
											if(isPedConnected) {
												
												// A fresh lock object for each call, given to the
												// manager before the request is sent; this thread
												// then waits on it for the reply.
												final Object mObject = new Object();
												this.manager.setmObject(mObject);
												
												
												// Thread Lock
												LOG.info(this.logKey+"CCT Configuration Request sent for processing");
												
												String cctConfigRes = "";
												
												// The request is handed over while this thread holds
												// the monitor, and notify needs that same monitor,
												// so no signal can arrive before wait releases it.
												// wait has no timeout, so the thread blocks until
												// mObject is notified.
												synchronized(mObject) {
													this.manager.setCctRequest(getPEDRequest());
													mObject.wait();
													cctConfigRes = this.manager.getCctResponse();
												}
												
												// Cleared after reading so the manager no longer
												// holds this call's reply text.
												this.manager.setCctResponse("");
												
												// Response Handler
												responseHandler(cctConfigRes);
											}
											else {
												this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
											}
										}
										else {
											this.respObj = buildPojoResponse(this.request, "INVALID CCT ID");
										}
									}
								}else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(this.logKey + "Failed to validate CCT configuration request");
								}
							}else {
								this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
								LOG.error(this.logKey + "AESDK not initialized");
							}
						}
					}else {
						 // Testing Environment
						this.testResponse = new EnterpriseAdapterTestResponseBuilder(this.logKey);
						// Nothing is sent to a device here; respObj stays null and buildResponse
						// takes the reply from testResponse.
						this.testResponse.CCTConfigurationResponseBuilder(this.request);
					}
				}else {
					this.respObj = buildErrorResponse(jsonValidationResponse);
					LOG.error(this.logKey + "Schema Validation of GetCardBin request failed");
				}
			}else {
				this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
				LOG.error(this.logKey + "Unable to parse CCT configuration API Request");
			}
		}catch(Exception e) {
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(this.logKey + "Unable to process the CCT configuration request :: " + e.getMessage());
		}
		
	}

	private void responseHandler(String cctConfigRes) {
		
		initAdapterResponseParser(cctConfigRes, this.logKey);
		
		
			// POSID, APPID and CCTID are read from the top level of the request, not from the
			// CCTDetails entries.
			this.respObj = this.cctRes.cctConfigParameterResponseParser(Utils.getString(this.request, "POSID"), 
				Utils.getString(this.request, "APPID"),Utils.getString(this.request, "CCTID"));
		
	
	}
	
	private void initAdapterResponseParser(String response,String logKey) {
		
		// PED app type "A" selects EnterpriseADKResponseParser; any other value selects
		// AdapterCCTEnterpriseResponseParser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			this.cctRes = new EnterpriseADKResponseParser(response, logKey);

		} else {
			this.cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);

		}


	}

	/**
	 * Needs cctReq to be set first, which processRequest does before the lock; the builder is
	 * filled from the inner request and its text returned.
	 */
	private String getPEDRequest() {
		String request = "";
		
		this.cctReq.cctConfigurationRequestBuilder(this.request);
		
		request = this.cctReq.getRequest();
		return request;
	}

	@Override
	protected void buildResponse() {
		
		if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			// The POS builder runs only for manager types that are keys of BUILD_RES_MAPPING;
			// otherwise response stays null and falls to the INVALID HOST RESPONSE reply below.
			if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
				this.posRes = new AdapterPOSResponseBuilder(this.logKey);
				posRes.cctConfigurationResponseBuilder(this.respObj);
				this.response = this.posRes.getResponse();
			}
		}else if(null != this.testResponse) {
			this.response = this.testResponse.getResponse();
		}else {
			this.posRes = new AdapterPOSResponseBuilder(this.logKey);
			this.posRes.cctConfigurationResponseBuilder(this.respObj);
			this.response=this.posRes.getResponse();
		}
			
		// Any path that produced no response gets INVALID HOST RESPONSE, converted to XML when the
		// recorded format is XML.
		if(null == this.response) {
			
			// If InputOutputFormat is XML 
			if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
				// Convert from JSON to XML  
				this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			}else{
				// JSON
				this.response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
		
		LOG.info(this.logKey + "AESDK RESPONSE :: " + this.response);
		
	}

	/**
	 * Builds {"CCTConfigurationResponse":{POSID, ResponseText, ResponseCode}} with POSID taken
	 * from the parsed request. The code is looked up by the exact text in RESPONSE_CODES_MAPPING,
	 * and an unmapped or empty code becomes 50001. Returns null only on a JSONException.
	 */
	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		JSONObject respObj= null;
		JSONObject jsonObject=null;
		
		try {
			
			jsonObject= new JSONObject();
			
			respObj=new JSONObject();
			
			respObj.put("POSID", Utils.getString(this.request, "POSID"));
			respObj.put("ResponseText", responseText);
			
			String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			
			if(null != responseCode && !responseCode.isEmpty()) {
				respObj.put("ResponseCode", responseCode);
			}
			else {
				
				respObj.put("ResponseCode", "50001");
			}
			
			jsonObject.put("CCTConfigurationResponse", respObj);
			
			this.hasErrorOccurred = true;
		
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return jsonObject;
	}
	/**
	 * Uses the same shape and code rule as buildErrorResponse, but POSID comes from the given
	 * object; it serves SUCCESS and status replies as well as failures.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject obj, String responseText) {
		JSONObject respObj= null;
		JSONObject jsonObject=null;
		
		try {
			
			jsonObject= new JSONObject();
			respObj=new JSONObject();
			respObj.put("POSID", Utils.getString(obj, "POSID"));
			respObj.put("ResponseText", responseText);
			String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			if(null != responseCode && !responseCode.isEmpty()) {
				respObj.put("ResponseCode", responseCode);
			}
			else {
				
				respObj.put("ResponseCode", "50001");
			}
			jsonObject.put("CCTConfigurationResponse", respObj);
			this.hasErrorOccurred = true;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject;
	}
}
