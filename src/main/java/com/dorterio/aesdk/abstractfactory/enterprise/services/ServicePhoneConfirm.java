/*
 * Handles a phone number confirmation API call in three steps that pass state through fields.
 * parseRequest turns the caller's String or JSONObject into the request field. processRequest
 * reads the configured flow type, test flag and communication manager type to pick a path. That
 * path is a host round trip, a blocking hand-off to a device manager, a test responder or an
 * error, and it leaves its result in respObj or testResponse. buildResponse then shapes that
 * result into the response that getResponse returns. The steps must run in that order, because
 * each one reads fields the previous one set.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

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
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePhoneConfirm extends AbstractAPIService {
    private static final LoggerService LOG =
        LoggerFactory.getLoggerManager(ServicePhoneConfirm.class.getSimpleName());

    /**
     * Intermediate state shared by the three steps: request is the unwrapped request, respObj the
     * JSON result of processing, and response the final object handed back through getResponse.
     */
    private final String posRequest = "";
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

    /**
     * Set only by the non-"B" path of buildErrorResponse; buildResponse checks it on the "H" path.
     */
    private boolean hasErrorOccurred = false;

    /**
     * Default log prefix; processRequest replaces it once the request's identifiers are known, so
     * later log lines carry them.
     */
    private String logKey = "{[PAYKIT] PHONE CONFIRM} ";

    @Override
    protected void parseRequest(Object pRequest) {
        try {
            LOG.info(logKey + "PHONE CONFIRM REQUEST :: " + pRequest);
            // In flow "B" the payload itself is the request and no wrapper element is unwrapped; a
            // value that is neither a String nor a JSONObject throws ClassCastException, which the
            // catch below turns into a null request.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request =
                    pRequest instanceof String ? new JSONObject((String) pRequest) : (JSONObject) pRequest;
            }
            else {
                JSONObject jsonReq = null;
                // Any input/output format other than XML or JSON leaves jsonReq null, so request
                // ends up null too.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    jsonReq = Utils.xml2Json((String) pRequest);
                }
                else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    jsonReq =
                        pRequest instanceof String ? new JSONObject((String) pRequest) : (JSONObject) pRequest;
                }
                // getJSONObject throws JSONException when the PhoneNumberConfirmationRequest
                // wrapper is absent, which also leaves request null through the catch.
                this.request = (jsonReq != null) ? jsonReq.getJSONObject("PhoneNumberConfirmationRequest") : jsonReq;
            }
        }
        catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // A null request makes processRequest answer "UNABLE TO PARSE REQUEST" on every
            // non-"B" flow.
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
            // In flow "B" the API always answers "UNSUPPORTED API" without reading the request.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            	logKey = "{[PAYKIT] PHONE CONFIRMCONFIRM} ";
            	respObj = buildErrorResponse("UNSUPPORTED API");
            	LOG.error(logKey + "Phone Confirm API is not supported");
            }
            else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (null != request) {
                        JSONObject dateTimeJSON = Utils.getCurrentDateTime();
                        // If either field is empty, both are overwritten; a request with a date
                        // but no time therefore gets its date replaced with the current one as
                        // well.
                        if (Utils.getString(request, "TransactionDate").isEmpty()
                            || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTimeJSON
                                .getString("current_date"));
                            request.put("TransactionTime", dateTimeJSON
                                .getString("current_time"));
                        }
                        // Any TestEnv value other than "1" takes the live path; "1" goes to the
                        // test responder below.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                    logKey =
                                        "{[PAYKIT] PHONE CONFIRM~"
                                        + Utils.getString(request, "MerchantIdentifier")
                                        + "~"
                                        + Utils.getString(request, "StoreId")
                                        + "~"
                                        + Utils.getString(request, "TerminalId")
                                        + "} ";
                                    // Only PedAppType "H" reaches the host; the builder receives
                                    // the prefix just built, and its request goes through
                                    // HostConnectionManager.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        testRequest =
                                            (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
                                        respObj =
                                            (new HostConnectionManager()).handleRequestResponse(testRequest
                                                .getRequest(),
                                                1003,
                                                logKey);
                                        if (!Utils.getString(respObj, "ResponseCode")
                                            .isEmpty()) {
                                            // A host reply whose ResponseCode starts with "5",
                                            // such as "500", is replaced by an error response that
                                            // keeps the host's ResponseText. An empty code or any
                                            // other first digit leaves the host reply as it is.
                                            if (Utils.getString(respObj, "ResponseCode")
                                                .startsWith("5")) {
                                                respObj =
                                                    buildErrorResponse(Utils.getString(respObj,
                                                        "ResponseText"));
                                            }
                                        }
                                    }
                                    else {
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                }
                                else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Phone Confirm API Request");
                                }
                            }
                            else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // The prefix carries POSID, CCTID and a port. Utils.getComPort()
                                // is used when it is non-null; otherwise the port comes from the
                                // configured base port and CCTID. A CCTID that is not a number
                                // then throws NumberFormatException, which the outer catch reports
                                // as "UNABLE TO PROCESS REQUEST".
                                logKey =
                                    "[P~"
                                    + Utils.getString(request, "POSID")
                                    + "~L~"
                                    + Utils.getString(request, "CCTID")
                                    + "~"
                                    + (Utils.getComPort() == null ? ((EcommConfiguration.getBasePort()) + Integer
                                        .valueOf(Utils.getString(request, "CCTID")))
                                        : Utils.getComPort())
                                    + "] ";
                                cctReq =
                                    Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(request);
                                // A new monitor object is created for each call and registered
                                // with the manager before the request is handed over. Holding its
                                // lock while setting the request means a manager that synchronizes
                                // on it cannot notify until wait() has released the lock. wait()
                                // has no timeout, so this thread blocks until notified, and an
                                // interrupt goes to the outer catch.
                                Object object = new Object();
                                manager.setmObject(object);
                                String pcResponse;
                                synchronized (object) {
                                    manager.setCctRequest(getPEDRequest());
                                    LOG.info(logKey + "Phone Confirm Request sent for processing");
                                    object.wait();
                                    pcResponse = manager.getCctResponse();
                                }
                                responseHandler(pcResponse);
                                // Clears the manager's stored reply so a later call cannot read
                                // this one; the reply has already been copied into pcResponse.
                                manager.setCctResponse("");
                            }
                            else {
                                logKey =
                                    "[P~"
                                    + Utils.getString(request, "POSID")
                                    + "~L~"
                                    + Utils.getString(request, "CCTID")
                                    + "~"
                                    + (Utils.getComPort() == null ? ((EcommConfiguration.getBasePort()) + Integer
                                        .valueOf(Utils.getString(request, "CCTID")))
                                        : Utils.getComPort())
                                    + "] ";
                                cctReq =
                                    Utils.getRequestBuilder(logKey);

                                manager = Utils.getManagerType(request);
                                // A CCTManager is answered "UNSUPPORTED API" before validation or
                                // any connectivity check, and the early return leaves respObj
                                // holding that answer.
                                if (manager instanceof CCTManager) {
                                    respObj = new JSONObject();
                                    respObj = buildPojoResponse(request, "UNSUPPORTED API");
                                    return;
                                }
                                if (POSRequestValidator
                                    .phoneNumberConfirmationRequestValidator(request, logKey)) {
                                    // Reached with a null manager only when Utils.getManagerType
                                    // found none for the request, reported as "INVALID CCT ID".
                                    if (null != manager) {
                                    	boolean isDevicesConnected = false;
                                  
                                    	// EnterprisePEDManager is checked with the "ShowScreen"
                                    	// argument, and every other manager with the no-argument
                                    	// check.
                                    	if(manager instanceof EnterprisePEDManager) {
                                    		isDevicesConnected = manager.checkConnectivityStatus("ShowScreen");
                                    	} else {
                                    		isDevicesConnected = manager.checkConnectivityStatus();
                                    	}
                                        
                                        if (isDevicesConnected) {
                                            Object object = new Object();
                                            manager.setmObject(object);
                                            String pcResponse;
                                            // Same hand-off as the EO branch. The monitor object is
                                            // set first, the request is handed over under its lock,
                                            // and the reply is read only after the manager notifies.
                                            synchronized (object) {
                                                manager.setCctRequest(getPEDRequest());       
                                                LOG.info(logKey + "Phone Confirm Request sent for processing");
                                                object.wait();
                                                pcResponse = manager.getCctResponse();
                                            }
                                            manager.setCctResponse("");
                                            responseHandler(pcResponse);
                                        }
                                        else {
                                            // When the devices are not connected, the manager's
                                            // own error text becomes ResponseText, and the code is
                                            // looked up from that text.
                                            respObj =
                                                buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    }
                                    else {
                                        respObj =
                                            buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                }
                                else {
                                    respObj = buildErrorResponse("INVALID POS REQUEST FORMAT");
                                    LOG.error(logKey + "Failed to validate Phone Confirm API Request");
                                }
                            }
                        }
                        else {
                            // TestEnv flag is on, so build response
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            // On the test path respObj stays null; buildResponse reads
                            // testResponse instead.
                            testResponse.emailOptionResponseBuilder(request);
                        }
                    }
                    else {
                        // A null request here means parseRequest failed or found no wrapper
                        // element.
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Phone Confirm API Request");
                    }
                }
                else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        }
        catch (Exception e) {
            // Catches every failure above, including JSON errors, a non-numeric CCTID, and an
            // interrupted wait.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Phone Confirm API Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Flow "B" returns processRequest's flat "72.x" error object unchanged.
            response = respObj;
        }
        else {

            // Check the test flag value, if response an object assign the object or build it from the builder.
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // testResponse is null when processRequest never reached the test branch, for
                // example on a parse failure; the error respObj is then passed through the POS
                // response builder instead.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                }
                else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.phoneNumberConfirmationResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                // In Host to Host scenario, send back the host reply or the error JSON object.
                if (hasErrorOccurred || respObj != null) {
                    // On the "H" path the host reply or error JSON is converted to XML only when
                    // the configured format is XML.
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {

                        response = Utils.json2Xml(respObj);
                    }
                    else {
                        response = respObj;
                    }
                }
            }
            else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E") 
                    || EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                // Device replies on the "E" and "EO" paths go through the POS response builder. A
                // comm manager type matching none of the branches leaves response null here.
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.phoneNumberConfirmationResponseBuilder(respObj);
                response = posRes.getResponse();
            }

            // Any path that left response null gets an "INVALID HOST RESPONSE" error in the
            // configured format.
            if (null == response) {
            	if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }

        LOG.info(logKey + "ADSDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(String errorMessage) {
        try {
            JSONObject json = new JSONObject();
            JSONObject responseJson = new JSONObject();

            // Flow "B" gets a flat object with no wrapper element, keyed "72.6" for the text and
            // "72.2" for the mapped code, and does not set hasErrorOccurred.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                responseJson.put("72.6", errorMessage);
                responseJson.put("72.2",
                    EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
                return responseJson;
            }

            // Identifiers are copied from the parsed request so the caller can match the error to
            // its request.
            responseJson.put("POSID", Utils.getString(request, "POSID"));
            responseJson.put("APPID", Utils.getString(request, "APPID"));
            responseJson.put("CCTID", Utils.getString(request, "CCTID"));
            responseJson.put("ResponseText", errorMessage);
            // The code table depends on PedAppType. For example, "VALIDATION FAILURE" with
            // PedAppType "H" takes its ResponseCode from HOST_RESPONSE_CODES_MAPPING, and any
            // other PedAppType uses RESPONSE_CODES_MAPPING.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                responseJson.put("ResponseCode",
                        EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMessage));
              } else {
                responseJson.put("ResponseCode",
                    EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
              }
            json.put("PhoneNumberConfirmationResponse", responseJson);
            hasErrorOccurred = true;
            return json;
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Returns null on a JSONException, so callers that assign the result to respObj may
            // end up with null.
            return null;
        }

    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject pRequest, String jsonResponse) {
        try {
            JSONObject responseFields = new JSONObject();
            JSONObject json = new JSONObject();

            responseFields.put("APPID", Utils.getString(pRequest, "APPID"));
            responseFields.put("POSID", Utils.getString(pRequest, "POSID"));
            responseFields.put("CCTID", Utils.getString(pRequest, "CCTID"));
            responseFields.put("ResponseCode",
                EnterpriseConstants.RESPONSE_CODES_MAPPING.get(jsonResponse));
            responseFields.put("ResponseText", jsonResponse);
            json.put("PhoneNumberConfirmationResponse", responseFields);

            return json;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unused")
    private boolean isProcessingError() {
        return isProcessingError;
    }

    @SuppressWarnings("unused")
    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }
    
    private void initAdapterResponseParser(final String cctResp, final String loggerKey) {
	  // PedAppType "A" selects EnterpriseADKResponseParser and any other value selects the adapter
	  // parser; both are built from the raw device reply string.
	  if ("A".equals(EcommConfiguration.getPedAppType())) {
	    cctRes = new EnterpriseADKResponseParser(cctResp, loggerKey);
	  } else {
	    cctRes = new AdapterCCTEnterpriseResponseParser(cctResp, logKey);
	  }
	}
	/**
	 * Overwrites respObj with the parsed device reply, tagged with the POSID, APPID and CCTID from
	 * the request.
	 */
	private void responseHandler(final String cctResponse) {
	  initAdapterResponseParser(cctResponse, logKey);
	  respObj = cctRes.phoneNumberConfirmationResponseParser(
	      Utils.getString(request, "POSID"), 
	      Utils.getString(request, "APPID"), 
	      Utils.getString(request, "CCTID")); 
	}
    
    /**
     * cctReq must already be set; both device branches assign it from Utils.getRequestBuilder
     * before calling this method.
     */
    private String getPEDRequest() {
		cctReq.phoneNumberConfirmationRequestBuilder(request);
		return cctReq.getRequest();
	}
}
