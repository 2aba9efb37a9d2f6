/*
 * Handles a generate-card-token request in three stages that share instance fields: parseRequest
 * turns the raw input into the request JSONObject, processRequest sends it to a host or a PED (pin
 * entry device) and stores the result or an error in respObj, and buildResponse formats respObj
 * into the final response that getResponse returns. Each stage reads what the one before it left,
 * so they must run in that order on the same instance. Under flow type "B" the API always answers
 * with an "UNSUPPORTED API" error. Otherwise the configured comm-manager type picks one of three
 * routes: the host, an "EO" manager, or any other PED manager. Test environment "1" skips all of
 * them and uses a canned test response.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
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
 * Holds per-call state, so one instance should serve a single request.
 */
public class ServiceGenerateCardToken extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGenerateCardToken");
    private final IntrTestRequest testRequest = null;
    private final String posRequest;
    /**
     * request is set by parseRequest and read by every later step. respObj is the processing
     * result or error JSON that buildResponse formats.
     */
    private JSONObject request, respObj;
    /**
     * Stays null until buildResponse runs, so getResponse returns null before then.
     */
    private Object response = null;
    private IntrHostRequest hostRequest;
    private IntrHostResponse hostResponse;
    private IntrTestResponse testResponse;
    private IntrCCTRequest cctReq;
    private IntrCCTResponse cctRes;
    private IntrPOSResponse posRes;
    private IntrManager manager; //Interface that provides the implementation for PED Connectivity
    /**
     * errorOccurred is set only by the non-"B" branch of buildErrorResponse. In the "H" route it
     * makes buildResponse return the error JSON as it is instead of passing it through the host
     * response builder.
     */
    private boolean processingError, errorOccurred;
    /**
     * Starts as a fixed prefix. processRequest rewrites it with the merchant, store and terminal
     * ids, or the POS, CCT and port ids, so later log lines and builders carry those ids.
     */
    private String logKey;

    public ServiceGenerateCardToken() {
        posRequest = "";
        request = null;
        response = null;
        respObj = null;
        hostRequest = null;
        hostResponse = null;
        testResponse = null;
        cctReq = null;
        cctRes = null;
        posRes = null;
        manager = null;
        processingError = false;
        errorOccurred = false;
        logKey = "{[DORTERIO] GENERATE CARD TOKEN} ";
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object Request) {
        // A local holding the whole parsed document before the "GetTokenRequest" object is pulled
        // out. It is separate from the respObj field.
        JSONObject respObj;
        try {
            LOG.info(logKey+"GENERATE CARD TOKEN REQUEST :: "+Request);
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" uses the input object as it is, with no unwrapping. An input that is
                // neither a String nor a JSONObject throws ClassCastException, and the catch turns
                // that into a null request.
                request = Request instanceof String ? new JSONObject((String)Request) : (JSONObject)Request;
            }else {
                // XML input is converted to JSON first. Any format other than XML or JSON leaves
                // request null, and processRequest then reports "UNABLE TO PARSE REQUEST".
                if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
                    respObj = Utils.xml2Json((String)Request);
                else if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    respObj = Request instanceof String ? new JSONObject((String) Request) : (JSONObject)Request;
                }else
                    respObj = null;
                // getJSONObject throws when "GetTokenRequest" is missing. The catch below then
                // sets request to null instead of letting the exception escape.
                request = respObj!= null ? respObj.getJSONObject("GetTokenRequest") : respObj;
            }
        } catch (Exception e) {
            LOG.info(logKey+"Error in parsing Request :: "+ e.getMessage());
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {

            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // In flow "B" the request is never looked at; every call ends with the
                // unsupported-API error.
                logKey    =  "{[DORTERIO] CARRIER/INSURER GET CARD TOKEN} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey+"Get Card Token API is not supported");
            }else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject dateTime = Utils.getCurrentDateTime();
                        // If either the date or the time is blank, both are overwritten with the
                        // current ones, so the pair always comes from one clock reading.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTime.getString("current_date"));
                            request.put("TransactionTime", dateTime.getString("current_time"));
                        }
                        // Test environment "1" skips host and PED handling. buildResponse then
                        // uses testResponse in place of respObj.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                        // The key is rebuilt only after validation passes, so the
                                        // identifiers in log lines come from a validated request.
                                        logKey    =  "{[DORTERIO] GET CARD TOKEN~"+Utils.getString(request, "MerchantIdentifier")+"~"+
                                                Utils.getString(request, "StoreId")+"~"+Utils.getString(request, "TerminalId") + "} ";
                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                            hostRequest.getTokenRequestBuilder(request);
                                            // The built host request is sent together with the
                                            // constant 1012. The host's JSON reply becomes
                                            // respObj.
                                            respObj = new HostConnectionManager().handleRequestResponse(hostRequest.getRequest(), 1012, logKey);
                                            // A host ResponseCode starting with "5" is replaced by
                                            // a local error that carries the host's ResponseText.
                                            // That also sets errorOccurred, so buildResponse skips
                                            // the host response builder.
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5"))
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        } else
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate Get Card Token Request");
                                    }
                                } else {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // Example: POSID "12", CCTID "3", no COM port and base port 5000
                                // give "[P~12~L~3~5003] ". A CCTID that is not numeric makes
                                // Integer.valueOf throw, and the outer catch answers "UNABLE TO
                                // PROCESS REQUEST".
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                cctReq = Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(request);
                                // A null manager means no manager matched the request's CCTID,
                                // which is reported as "INVALID CCT ID".
                                if (manager != null) {
                                    // A TCP/IP manager is checked with the API name and the CCTID.
                                    // Any other manager uses its plain connectivity check.
                                    if (manager instanceof EnterpriseTCPIPManager
                                            ? manager.checkTCPConnectivityStatus("GenCardToken",Utils.getString(request, "CCTID"))
                                            : manager.checkConnectivityStatus()) {
                                        // A new monitor object for each call, handed to the
                                        // manager before the request, so the manager has it when
                                        // it answers.
                                        Object object = new Object();
                                        manager.setmObject(object);
                                        String cctResponse;
                                        LOG.info(logKey + "Generate Card Token Request sent for processing");
                                        // Block until the manager notifies on the shared monitor with the PED response
                                        synchronized (object) {
                                            // The request is handed over while this thread holds
                                            // the monitor. A notifier that locks the same object
                                            // cannot notify until wait() has released the lock, so
                                            // the signal cannot be lost.
                                            manager.setCctRequest(getPEDRequest());
                                            object.wait();
                                            cctResponse = manager.getCctResponse();
                                        }
                                        responseHandler(cctResponse);
                                        // Clears the manager's stored response so the next call
                                        // through the same manager does not read this reply.
                                        manager.setCctResponse("");
                                    }else
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                } else {
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                // Same key format as the "EO" route. Unlike that route, this route
                                // validates the request before it looks up a manager.
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                if (POSRequestValidator.cardTokenRequestValidator(request, logKey)) {
                                    cctReq = Utils.getRequestBuilder(logKey);
                                    manager = Utils.getManagerType(request);
                                    if (manager != null) {
                                        // An EnterprisePEDManager is checked with the API name.
                                        // Other managers use the no-argument check.
                                        if (manager instanceof EnterprisePEDManager
                                                ? manager.checkConnectivityStatus("GenCardToken")
                                                : manager.checkConnectivityStatus()) {
                                            LOG.info(logKey + "Generate Card Token Request sent for processing");
                                            String cctResponse;
                                            Object object = new Object();
                                            manager.setmObject(object);
                                            synchronized (object) {
                                                manager.setCctRequest(getPEDRequest());
                                                object.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // Here the shared response is cleared before parsing;
                                            // the local cctResponse already holds the text.
                                            manager.setCctResponse("");
                                            responseHandler(cctResponse);
                                        } else
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    } else {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Generate Card Token Request");
                                }
                            }
                        } else {
                            // The test builder reads the request directly and leaves respObj
                            // unset.
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.getTokenResponseBuilder(request);
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Get Card Token Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            // Any exception from the steps above, including an interrupted wait, ends in this
            // generic error response.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Get Card Token Request: ",e);
        }
    }

    @Override
    protected void buildResponse() {
        // Flow "B" returns the flat error object from processRequest without any formatting.
        if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        }else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm-manager types listed in BUILD_RES_MAPPING go through the POS response
                // builder. The "H" type is handled only if it is not listed there.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.cardTokenResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    if (!errorOccurred) {
                        hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                        hostResponse.getTokenResponseBuilder(respObj);
                        response = hostResponse.getResponse();
                    }else
                        response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(respObj) : respObj;
                }
            } else {
                // testResponse is null when processRequest ended early with an error, so that
                // error goes through the POS builder.
                if (testResponse != null)
                    response = testResponse.getResponse();
                else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.cardTokenResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // Covers a builder that produced nothing, and a comm-manager type matched by neither
            // branch, where response stays null.
            if (response == null)
                response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE")) : buildErrorResponse("INVALID HOST RESPONSE");
        }
    }

    @Override
    protected JSONObject buildErrorResponse(final String errorDescription) {
        JSONObject errorResObj;
        try {
            JSONObject response = new JSONObject(), response_content = new JSONObject();
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" errors are a flat object keyed by "72.6" (text) and "72.2" (code looked
                // up from the text).
                response_content.put("72.6", errorDescription);
                response_content.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorDescription));
                errorResObj = response_content;
            }else {
                // Echoes the request's identifiers back, so the caller can match the error to its
                // request.
                response_content.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                response_content.put("StoreId", Utils.getString(request, "StoreId"));
                response_content.put("TerminalId", Utils.getString(request, "TerminalId"));
                response_content.put("DeviceId", Utils.getString(request, "DeviceId"));
                response_content.put("OrderId", Utils.getString(request, "OrderId"));
                response_content.put("TransactionDate", Utils.getString(request, "TransactionDate"));
                response_content.put("TransactionTime", Utils.getString(request, "TransactionTime"));
                response_content.put("DorterioPayTicketNum", "NA");
                response_content.put("ResponseText", errorDescription);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorDescription);
                // An error text with no mapped code falls back to the code mapped for "INVALID
                // REQUEST FORMAT". For example, a host ResponseText passed in at the host check
                // usually has no entry of its own.
                if (responseCode != null && !responseCode.isEmpty())
                    response_content.put("ResponseCode", responseCode);
                else
                    response_content.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                response.put("GenerateCardTokenResponseEx", response_content);
                // Marks the outcome as an error so buildResponse will not pass it through the host
                // response builder.
                errorOccurred = true;
                errorResObj = response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null lets buildResponse fall back to the "INVALID HOST RESPONSE" error
            // when response ends up null.
            errorResObj = null;
        }
        return errorResObj;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String errorDescription) {
        JSONObject posResObj;
        try {
            JSONObject response_content = new JSONObject();
            JSONObject response = new JSONObject();
            response_content.put("APPID", Utils.getString(request, "APPID"));
            response_content.put("POSID", Utils.getString(request, "POSID"));
            response_content.put("CCTID", Utils.getString(request, "CCTID"));
            response_content.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorDescription));
            response_content.put("ResponseText", errorDescription);
            response.put("GenerateCardTokenResponseEx", response_content);
            posResObj = response;
        } catch (JSONException e) {
            e.printStackTrace();
            posResObj = null;
        }
        return posResObj;
    }

    private boolean isProcessingError() {
        return processingError;
    }

    private void setProcessingError(boolean processingError) {
        this.processingError = processingError;
    }

    /**
     * PED app type "A" gets the EnterpriseADKResponseParser. Every other type gets the adapter CCT
     * parser.
     */
    private void initAdapterResponseParser(String strReq, String logkey) {
        if ("A".equals(EcommConfiguration.getPedAppType()))
            cctRes = new EnterpriseADKResponseParser(strReq, logkey);
        else
            cctRes = new AdapterCCTEnterpriseResponseParser(strReq, logKey);
    }

    private void responseHandler(String cctResponse) {
        // Parses the raw PED text and replaces respObj with a card-token result tagged with the
        // request's POSID, APPID and CCTID.
        initAdapterResponseParser(cctResponse, logKey);
        respObj = cctRes.cardTokenResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"),
                Utils.getString(request, "CCTID"));
    }

    /**
     * Requires cctReq to be set already; processRequest assigns it just before any call here.
     */
    private String getPEDRequest() {
        cctReq.cardTokenRequestBuilder(request);
        return cctReq.getRequest();
    }
}
