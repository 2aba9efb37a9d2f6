/*
 * Handles one upload-stored-batch API call in three steps that share instance fields: parseRequest
 * turns the input into the request JSON, processRequest turns that into respObj, and buildResponse
 * turns respObj into the returned response. Processing picks a path from the configured flow type,
 * test flag and communication manager type. It either calls HostConnectionManager or passes a
 * built device request to a manager and blocks on a lock until the manager stores a reply. Errors
 * at any stage become error objects from buildErrorResponse or buildPojoResponse. The steps must
 * run in order, since each reads fields that only the previous step sets.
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
 * Holds one request's data in instance fields as it passes through the three steps.
 */
public class ServiceUploadStoredBatch extends AbstractAPIService{	

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceUploadStoredBatch.class.getSimpleName());

	private final String posRequest = "";
	/**
	 * request is the parsed payload, and null means parsing failed; respObj is the JSON result of
	 * processing, or an error object.
	 */
	private JSONObject request = null, respObj = null;	
	private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;	
	/**
	 * Typed as Object because buildResponse may store either an XML string or a JSONObject here.
	 */
	private Object response = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	/**
	 * Set from Utils.getManagerType; it carries the device request out and the device reply back
	 * through setCctRequest and getCctResponse.
	 */
	private IntrManager manager = null;		
	private boolean isProcessingError = false;	
	/**
	 * Set true only by the non-"B" branch of buildErrorResponse; buildResponse checks it for the
	 * "H" manager type.
	 */
	private boolean hasErrorOccurred = false;	
	/**
	 * Replaced in processRequest with a prefix built from request identifiers once these are
	 * known.
	 */
	private String logKey = "{[DORTERIO] UPLOAD STORED BATCH} ";	

	@Override
	protected void parseRequest(Object request) {
		  try {
	            LOG.info(logKey + "UPLOAD STORED BATCH :: " + request);
	            
	            // In flow type "B" the whole input is the request. Otherwise the payload is taken
	            // from inside "UploadStoredBatchRequest". A String is parsed and any other type is
	            // cast to JSONObject, so a wrong type throws and ends in the catch.
	            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
	                this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
	            } else {
	                JSONObject requestObject = null;
	                // If the configured format is neither XML nor JSON, requestObject stays null
	                // and request ends up null.
	                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
	                    requestObject = Utils.xml2Json((String) request);
	                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
	                    requestObject = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
	                }
	                // getJSONObject throws when the wrapper key is missing, so that case also
	                // leaves request null through the catch.
	                this.request = (requestObject != null) ? requestObject.getJSONObject("UploadStoredBatchRequest") : requestObject;
	            }
	        } catch (Exception e) {
	            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
	            // processRequest turns a null request into "UNABLE TO PARSE REQUEST".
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
	            // The checks run in this order, so flow type "B" is reported as unsupported even
	            // when the properties are not initialized or the input did not parse.
	            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
	                logKey = "{[DORTERIO] CARRIER/INSURER UPLOAD STORED BATCH} ";
	                respObj = buildErrorResponse("UNSUPPORTED API");
	                LOG.error(logKey + "Upload Stored Batch API is not supported");
	            }
	            
	            else if (!EcommConfiguration.isPropertiesInitialized()){
	            	respObj = buildErrorResponse("AESDK NOT REGISTERED");
	            	LOG.error(logKey + "AESDK not initialized");
	            }
	            
	          else if (request == null) {
	            	//Unable to parse incoming request
	            	respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
	            	LOG.error(logKey + "Unable to parse Upload Stored Batch API Request");
	            } 
	            
	            else {
	            	
	            	// ----------setting date and time if they are not present already----------
	            	JSONObject temp = Utils.getCurrentDateTime();
	            	String transactionDate = Utils.getString(request, "TransactionDate");
	            	String transactionTime = Utils.getString(request, "TransactionTime");

	            	// If either value is missing, both are overwritten, which keeps the pair
	            	// consistent. For example, a date with an empty time gets both replaced by the
	            	// current date and time.
	            	if (transactionDate.isEmpty() || transactionTime.isEmpty()) {
	            	    request.put("TransactionDate", temp.getString("current_date"));
	            	    request.put("TransactionTime", temp.getString("current_time"));
	            	}
	            	// -------------------------------------------------------------------------
	            	
	            	if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1") == false) {
	            	if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
		                if (ECommRequestValidator.adsdkRequestValidator(request)) {
		                	// Rebuilt only after validation, so the log prefix carries merchant,
		                	// store and terminal identifiers.
		                	logKey = "{[DORTERIO] UPLOAD STORED BATCH~" + Utils.getString(request, "MerchantIdentifier") + "~" + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
		                	if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
			                		    respObj = new HostConnectionManager().handleRequestResponse(request, 1035, logKey);
				              // A host ResponseCode starting with "5", such as "501", is replaced
				              // by an error object that carries the host's ResponseText. This also
				              // sets hasErrorOccurred.
				              if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
			                		respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
			                	}
		                	}
		                	else
		                	{
		                		respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
		                	}
		                	
		                } else {
		                	respObj = buildErrorResponse("VALIDATION FAILURE");
		                	LOG.error(logKey + "Failed to validate Upload Stored Batch API Request");
		                }
		            }
	            	else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
		            	// The port part is Utils.getComPort() when non-null, else the base port
		            	// plus CCTID; for example, base 5000 and CCTID "3" give 5003. A
		            	// non-numeric CCTID makes Integer.valueOf throw, which ends in "UNABLE TO
		            	// PROCESS REQUEST".
		            	logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort()==null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))):Utils.getComPort()) + "] ";		                
		                cctReq= Utils.getRequestBuilder(logKey);
		                manager = Utils.getManagerType(request);
		            	if(manager != null) {
		            		 // TCP managers are checked with the API name and CCTID; other
		            		 // managers use the no-argument connectivity check.
		            		 if(manager instanceof EnterpriseTCPIPManager ? manager.checkTCPConnectivityStatus("UploadStoredBatch",Utils.getString(request, "CCTID")) : manager.checkConnectivityStatus() ){
				                 // The lock is handed to the manager, and the request is set while
				                 // this thread holds it. A notify needs the monitor, so the
				                 // manager cannot signal before wait() releases it. wait() has no
				                 // timeout, and an InterruptedException falls to the outer catch.
				                 Object mObject = new Object();
				                 String cctResponse = null;
				                 manager.setmObject(mObject);
				                 synchronized (mObject) {
				            	 manager.setCctRequest(getPEDRequest());
		                    LOG.info(logKey + "Upload Stored Batch Request sent for processing");
				                	 mObject.wait();
				                     cctResponse = manager.getCctResponse();
				                 }
		                    responseHandler(cctResponse);
				                 // Resets the manager's stored reply to empty after it has been
				                 // read.
				                 manager.setCctResponse("");
		                         
		            	   }else {
			            	   // A failed connectivity check returns the manager's own error text
			            	   // in the POS-style error shape.
			            	   respObj = buildPojoResponse(request, manager.getErrorResponse());
		            	   }
		            	} else { 
		            		// A null manager from Utils.getManagerType is reported as "INVALID CCT
		            		// ID".
		            		respObj = buildPojoResponse(request, "INVALID CCT ID");
	            	    }
	            	}
		            else
		            {		            
		            	logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort()==null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))):Utils.getComPort()) + "] ";		                
		                // Field validation runs first, then schema validation. An empty schema
		                // result means the request passed; any other string is used as the error
		                // text.
		                if(POSRequestValidator.uploadStoredBatchRequestValidator(request, logKey)) {
		            		String schemaValidation = ValidationEngine.validationRequest(request, 1035, logKey);
		            		// --------- validation request for schema ------
		            		if(schemaValidation.isEmpty()) {
			            		cctReq = Utils.getRequestBuilder(logKey);
			            		manager = Utils.getManagerType(request);
						    	if(manager != null) {
						    		// Enterprise and ADK device managers are checked with the API
						    		// name; other managers use the no-argument check.
						    		if(manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager ? manager.checkConnectivityStatus("UploadStoredBatch"): manager.checkConnectivityStatus()) {
						                 Object mObject = new Object();
										 manager.setmObject(mObject);
						                 String cctResponse = null;
						                 synchronized (mObject) {
										 manager.setCctRequest(getPEDRequest());
							                LOG.info(logKey + "Upload Stored Batch Request sent for processing");
						                	 mObject.wait();
						                     cctResponse = manager.getCctResponse();
						                 }
										 // The reply was already copied to a local, so resetting
										 // it before parsing does not affect responseHandler.
										 manager.setCctResponse("");
					                     responseHandler(cctResponse);
						    		}else {
						    			respObj = buildPojoResponse(request, manager.getErrorResponse());
						    		}
						    		  
						    	} else { 
						    		 respObj = buildPojoResponse(request, "INVALID CCT ID");
						    	}
		            		}
		            		else {
		            			respObj = buildErrorResponse(schemaValidation);
		            			LOG.error(logKey + "Schema Validation of UploadStoredBatch request failed");
		            		}

			            } else {
			            	respObj = buildErrorResponse("VALIDATION FAILURE");
			            	LOG.error(logKey + "Failed to validate Upload Stored Batch API Request");
			            }
		            	
		            }
	            }else {
	            	// Setting testResponse makes buildResponse return the canned reply in place of
	            	// respObj.
	            	testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
	            	testResponse.uploadStoredBatchResponseBuilder(request);
	            }
	            }
	        } catch (Exception e) {
	            // Unable to process the incoming request
	            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
	            LOG.error(logKey + "Unable to process the Upload Stored Batch API Request: ", e);
	        }
	}

	@Override
	protected void buildResponse() {
		// Flow type "B" returns respObj unchanged, which at this point is the unsupported-API
		// error object.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response= respObj;
        } else {
        	if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1") == false) {
            // Manager types listed in BUILD_RES_MAPPING go through AdapterPOSResponseBuilder. For
            // "H" when it is not in the mapping, a response is set here only after
            // buildErrorResponse has run; otherwise response stays null and the fallback below
            // applies.
            if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
            	posRes = new AdapterPOSResponseBuilder(logKey);
            	posRes.uploadStoredBatchResponseBuilder(respObj);
            	response = posRes.getResponse();
            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && hasErrorOccurred == true) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(respObj);
                } else {
                    response = respObj;
                }
            }
        	} else {
        		// In test mode the canned reply is used when one was built. Otherwise respObj,
        		// which then holds an error from an earlier check, goes through the POS builder.
        		if(testResponse != null) {
        			response = testResponse.getResponse();
        		} else {
        			posRes = new AdapterPOSResponseBuilder(logKey);
                	posRes.uploadStoredBatchResponseBuilder(respObj);
                	response = posRes.getResponse();
        		}
        	}
        	
            // Fallback for any path that produced no response, using XML when that is the
            // configured format.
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

	@Override
	protected JSONObject buildErrorResponse(String errorCode) {
		try {
            JSONObject root = new JSONObject();
            JSONObject errorObject = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                errorObject.put("72.6", errorCode);
                errorObject.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorCode));
                return errorObject;
            }

            errorObject.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            errorObject.put("StoreId", Utils.getString(request, "StoreId"));
            errorObject.put("TerminalId", Utils.getString(request, "TerminalId"));
            errorObject.put("ResponseText", errorCode);
            String ecode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorCode);
            if (ecode != null && !ecode.isEmpty()) {
            	errorObject.put("ResponseCode", ecode);
            } else {
            	errorObject.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            
            root.put("UploadStoredBatchResponse", errorObject);
            hasErrorOccurred = true;
            return root;

        } catch (JSONException e) {
        	e.printStackTrace();
            // Callers receive null when building the JSON fails.
            return null;
        }
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String errorCode) {
		JSONObject root= null;
		 try {
			 root = new JSONObject();
			 JSONObject errorObject = new JSONObject();
			 errorObject.put("APPID",Utils.getString(request, "APPID"));
	          errorObject.put("POSID",Utils.getString(request, "POSID"));
	          errorObject.put("CCTID",Utils.getString(request, "CCTID"));
	          errorObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorCode));
	          errorObject.put("ResponseText", errorCode);
	          root.put("UploadStoredBatchResponse", errorObject);
		 }
		 catch (JSONException e) {
			 e.printStackTrace();
			 return null;
	        }
			return root;
	}
	/**
	 * Getter of Processing Error
	 * 
	 * @return boolean: processing error
	 */
	private boolean isProcessingError() {
		return isProcessingError;
	}

	/**
	 * Setter of Processing Error
	 * 
	 * @param isProcessingError boolean error flag set to true when any processing
	 *                          error in request
	 */
	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}
	
	/**
	 * This method is responsible for initializing AdapterResponse Parser
	 * object according to pedAppType.(either enterprise configuration or ADK configuration)
	 */
	private void initAdapterResponseParser(String cctResponse, String logkey) {
		// Pedestal application type "A" selects the ADK reply parser; any other value selects the
		// enterprise adapter parser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(cctResponse, logkey);
		}else {
			cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
		}
	}
	
	/**
	 * Turns the raw device reply into respObj, passing POSID, APPID and CCTID from the request for
	 * the parser to use.
	 */
	private void responseHandler(String cctResponse) {
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.uploadStoredBatchResponseParser(
                Utils.getString(request, "POSID"),
                Utils.getString(request, "APPID"),
                Utils.getString(request, "CCTID"));
	}
	
	/**
	 * Fills cctReq from the parsed request and returns its serialized form; both device paths
	 * assign cctReq before calling this.
	 */
	private String getPEDRequest() {
		cctReq.uploadStoredBatchRequestBuilder(request);
		return cctReq.getRequest();
	}

}
