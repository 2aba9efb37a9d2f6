/*
 * Handles a display-message API call in three steps: parseRequest, then processRequest, then
 * buildResponse, with getResponse returning the result. Instance fields carry state from step to
 * step, so they must run in that order on the same object. parseRequest stores the caller's input
 * in request. processRequest uses configuration to either reject the call, reply from the host
 * connection, or hand a device request to a communication manager and block until the reply
 * arrives, leaving a JSON result in respObj or a test builder in testResponse. buildResponse then
 * formats that result, as JSON or XML depending on configuration, into response.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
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

public class ServiceDisplayMessage extends AbstractAPIService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceDisplayMessage");
    private final String posRequest = "";
    /**
     * Parsed input, or null when parsing failed; processRequest also writes the transaction date
     * and time into it.
     */
    private JSONObject request = null;
    /**
     * Final output chosen by buildResponse; it may be a JSONObject or whatever Utils.json2Xml
     * produced.
     */
    private Object response = null;
    /**
     * Intermediate JSON result from processRequest, read by buildResponse.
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
     * Set by buildErrorResponse only outside flow type "B".
     */
    private boolean hasErrorOccurred = false;
    /**
     * Log prefix; processRequest rewrites it once request identifiers are known, and later log
     * lines and response builders receive the new value.
     */
    private String logKey = "";

    public ServiceDisplayMessage() {
        this.logKey = "{[DORTERIO] Display Message} ";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void parseRequest(Object r) {
        JSONObject input;
        try {
            ServiceDisplayMessage.LOG.info(logKey + "Display Message :: " + r);
            // Flow "B" keeps the whole object as the request, without unwrapping an envelope.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = r instanceof String ? new JSONObject((String) r) : (JSONObject) r;
            } else {
                // XML input must arrive as a String; any other type fails the cast and lands in
                // the catch below.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    input = Utils.xml2Json((String) r);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (r instanceof String) {
                        input = new JSONObject((String) r);
                    } else {
                        input = (JSONObject) r;
                    }
                } else{
                    // An unrecognised format leaves input null, so request also ends up null.
                    input = null;
                }
                // Unwraps the envelope: {"CCTDisplayMessageRequestEx":{"CCTID":"3"}} yields
                // {"CCTID":"3"}. A missing key makes getJSONObject throw, and the catch then sets
                // request to null.
                request = input != null ? input.getJSONObject("CCTDisplayMessageRequestEx") : input;
            }
        } catch (Exception e) {
            // Every parse failure leaves request null, and processRequest then answers UNABLE TO
            // PARSE REQUEST.
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getResponse() {
        // Stays null until buildResponse has run.
        return this.response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processRequest() {
        try {
            // Flow "B" is rejected before request or initialisation are looked at.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER Display Message } ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Display Message API is not supported");
            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (this.request != null) {
                    JSONObject currentTime = Utils.getCurrentDateTime();
                    // If either value is empty, both are overwritten, so the pair always comes
                    // from the same clock reading. For example, a date with an empty time gets
                    // both fields replaced.
                    if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", currentTime.getString("current_date"));
                        request.put("TransactionTime", currentTime.getString("current_time"));
                    }
                    // A test environment of "1" skips all host and device traffic.
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                logKey = "{[DORTERIO] Display Message~" + Utils.getString(request, "MerchantIdentifier") + "~" + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    respObj = new HostConnectionManager().handleRequestResponse(request, 1046, logKey);
                                    // A non-empty ResponseCode starting with "5" is replaced by an
                                    // error response that keeps the host's ResponseText. An empty
                                    // code, or any other code, passes through unchanged.
                                    if(!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Display Message API Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // The last log segment is the COM port when Utils.getComPort is set.
                            // Otherwise it is basePort plus CCTID, so basePort 5000 with CCTID "3"
                            // gives 5003. A non-numeric CCTID throws here and ends in UNABLE TO
                            // PROCESS REQUEST.
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
                            manager = getManagerType();
                            // cctReq may be null when the PED app type is neither E nor A;
                            // getPEDRequest would then throw into the outer catch.
                            cctReq = getRequestBuilder();
                            if (manager != null) {
                                // TCP managers are checked per CCTID together with the API name;
                                // other managers use the plain connectivity check.
                                if (manager instanceof EnterpriseTCPIPManager ? manager.checkTCPConnectivityStatus("CCTDisplayMessage", Utils.getString(request, "CCTID")) : manager.checkConnectivityStatus()) {
                                    // A new lock object for each request, registered with the
                                    // manager before the request is handed over.
                                    Object obj = new Object();
                                    manager.setmObject(obj);
                                    LOG.info(logKey + "Display Message Request sent for processing");
                                    String cctResponse;
                                    synchronized (obj) {
                                        // The request is handed over while holding obj, which was
                                        // registered through setmObject, and this thread then
                                        // blocks until the manager calls notify on it. The reply
                                        // is read while still holding the monitor, right after
                                        // waking.
                                        manager.setCctRequest(getPEDRequest());
                                        obj.wait();
                                        cctResponse = manager.getCctResponse();
                                    }
                                    // cctResponse is already held locally, so clearing the
                                    // manager's copy afterwards does not affect parsing.
                                    responseHandler(cctResponse);
                                    manager.setCctResponse("");
                                } else {
                                    // The manager's own error text becomes ResponseText, and its
                                    // code comes from RESPONSE_CODES_MAPPING.
                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                }
                            } else {
                                // Null means no manager was found for this POSID and CCTID,
                                // including when the lookup threw.
                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                            }
                        } else {
                            // Reached for any communication type other than H and EO, for example
                            // "E".
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
                            // Requests are validated here before the builder and manager are
                            // obtained.
                            if (POSRequestValidator.displayMsgRequestValidator(request, logKey)) {
                                cctReq = getRequestBuilder();
                                manager = getManagerType();
                                if (manager != null) {
                                    // EnterprisePEDManager instances are checked with the API
                                    // name; others use the plain check.
                                    if (manager instanceof EnterprisePEDManager ? manager.checkConnectivityStatus("CCTDisplayMessage") : manager.checkConnectivityStatus()) {
                                        Object obj = new Object();
                                        manager.setmObject(obj);
                                        LOG.info(logKey + "Display Message Request sent for processing");
                                        String cctResponse;
                                        synchronized (obj) {
                                            // Same hand-over, wait and read sequence as the EO
                                            // branch.
                                            manager.setCctRequest(getPEDRequest());
                                            obj.wait();
                                            cctResponse = manager.getCctResponse();
                                        }
                                        manager.setCctResponse("");
                                        responseHandler(cctResponse);
                                    } else {
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    }
                                } else {
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Display Message API Request");
                            }
                        }
                    } else {
                        // respObj stays null on this path; buildResponse reads testResponse
                        // instead.
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Display Message Trans API Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            // Catches everything, including an interrupted wait, a failed cast and a non-numeric
            // CCTID.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Display Message API Request: ", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildResponse() {
        // Flow "B" returns respObj as it is, without the null fallback below.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = this.respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Types in BUILD_RES_MAPPING are checked first, so if "H" were ever in that map,
                // the POS builder would handle it.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.displayMsgResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            } else {
                // testResponse is non-null only when processRequest reached the test branch. After
                // an earlier error, respObj is formatted by the POS builder instead.
                if (testResponse != null) {
                    this.response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.displayMsgResponseBuilder(respObj);
                    this.response = posRes.getResponse();
                }
            }
            // Covers a communication type that is neither mapped nor H, and a builder that
            // returned null.
            if (this.response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    this.response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        // Flow "B" returns a flat object with dotted keys; other flows wrap the fields in a
        // CCTDisplayMessageResponseEx envelope.
        try {
            JSONObject response = new JSONObject();
            JSONObject respObj = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                respObj.put("72.6", responseText);
                // An unmapped text looks up null, and putting null in a JSONObject leaves the key
                // out.
                respObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                return respObj;
            } else {
                respObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                respObj.put("StoreId", Utils.getString(request, "StoreId"));
                respObj.put("TerminalId", Utils.getString(request, "TerminalId"));
                respObj.put("ResponseText", responseText);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                // Text the map does not know, such as host text passed on from processRequest,
                // gets the code for INVALID REQUEST FORMAT.
                if(responseCode != null && !responseCode.isEmpty()) {
                    respObj.put("ResponseCode", responseCode);
                } else {
                    respObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                response.put("CCTDisplayMessageResponseEx", respObj);
                hasErrorOccurred = true;
            }
            return response;
        } catch (JSONException e) {
            // Returns null on a JSON failure; buildResponse then falls back to an INVALID HOST
            // RESPONSE error.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject req, String resp) {
        try {
            JSONObject reqRespObj = new JSONObject();
            JSONObject reqResp = new JSONObject();
            // Echoes APPID, POSID and CCTID rather than merchant identifiers. The code comes from
            // RESPONSE_CODES_MAPPING with no fallback, so unknown text produces no ResponseCode.
            reqRespObj.put("APPID", Utils.getString(req, "APPID"));
            reqRespObj.put("POSID", Utils.getString(req, "POSID"));
            reqRespObj.put("CCTID", Utils.getString(req, "CCTID"));
            reqRespObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(resp));
            reqRespObj.put("ResponseText", resp);

            reqResp.put("CCTDisplayMessageResponseEx", reqRespObj);
            return reqResp;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }


    /**
     * Only an exact uppercase "A" selects the ADK parser; every other value, including "a", uses
     * the enterprise parser.
     */
    private void initAdapterResponseParser(String resp, final String logKey) {
        if("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(resp, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(resp, logKey);
        }
    }

    /**
     * Builds a new parser for each reply and passes the request's POSID, APPID and CCTID so the
     * parsed result can echo them.
     */
    private void responseHandler(String response) {
        initAdapterResponseParser(response, logKey);
        respObj = cctRes.displayMsgResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    /**
     * Needs cctReq to be set by getRequestBuilder first; fills the builder from request and then
     * reads the built string.
     */
    private String getPEDRequest() {
        cctReq.displayMsgRequestBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * Also stores the result in the manager field. For type "E" it looks up the enterprise
     * manager, for "EO" the generic one, and for anything else the CCT manager. A lookup exception
     * is logged and swallowed, returning the field's previous value, which is null on a fresh
     * instance.
     */
    private IntrManager getManagerType() {
        try {
            if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                manager = POSRequestValidator.getEnterpriseManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
            } else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
            } else {
                manager = POSRequestValidator.getCctManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
            }
        } catch (Exception e) {
            LOG.error(logKey + "Unable to find Communication Manager: ", e);
        }
        return manager;
    }

    /**
     * Case-insensitive "E" or "A"; any other value leaves cctReq as it was.
     */
    private IntrCCTRequest getRequestBuilder() {
        if(EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
            cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
        } else if(EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
            cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
        }
        return cctReq;
    }
}
