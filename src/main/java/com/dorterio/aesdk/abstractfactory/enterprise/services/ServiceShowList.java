/*
 * Answers a "show list" API request. parseRequest turns raw XML or JSON input into the JSON
 * `request` field. processRequest validates that request and either returns an error or sends it
 * to a device manager and waits for the reply. buildResponse converts the resulting `respObj` into
 * the final `response` in the configured output format. The three overrides share the fields
 * `request`, `respObj`, `logKey` and `hasErrorOccurred`, and each reads what the previous one
 * wrote, so they must run in the order parse, process, build.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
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
 * Every field holds per-request state and is overwritten on each call, so one instance carries one
 * request through parse, process and build at a time.
 */
public class ServiceShowList extends AbstractAPIService {

  private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceShowList");
    private final String posRequest = "";
    /**
     * Holds the parsed request, or null when parsing failed; processRequest turns null into the
     * "UNABLE TO PARSE REQUEST" error.
     */
    private JSONObject request = null;
    /**
     * Final output returned by getResponse; depending on the path it is a JSONObject, an XML
     * string from Utils.json2Xml, or whatever a response builder returns.
     */
    private Object response = null;
    /**
     * Intermediate JSON result written by processRequest, either an error object or the parsed
     * device reply, and consumed by buildResponse.
     */
    private JSONObject respObj = null;
    /**
     * Set only when the test environment flag is "1"; buildResponse prefers it over `respObj` when
     * present.
     */
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    /**
     * Device manager chosen per request by Utils.getManagerType; it carries the request to the
     * device and the reply back.
     */
    private IntrManager manager = null;
    private final IntrHostRequest requestBuilder = null;
    private boolean isProcessingError = false;
    /**
     * Set by buildErrorResponse on its non-B path; buildResponse reads it to decide whether the H
     * comm type output follows the configured format.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Log prefix that processRequest rebuilds with request identifiers once they are known, so
     * later log lines and response builders can be tied to one terminal.
     */
    private String logKey = "{[DORTERIO] SHOW LIST} ";

    @Override
    protected void parseRequest(Object requestData) {
        try {
            LOG.info(logKey+"SHOW LIST REQUEST :: "+requestData);
            // In flow type B the request is used as given, without unwrapping: a String is parsed
            // into JSON and anything else is cast.
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())){
                this.request = (requestData instanceof String)?(new JSONObject((String)requestData)):(JSONObject) requestData;
            }
            else {
                JSONObject jReq = null;
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    // A non-String input here throws ClassCastException, which the catch below
                    // turns into a null request.
                    String xmlReq = (String) requestData;

                    jReq = Utils.xml2Json(xmlReq);

                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if(requestData instanceof String) {
                        jReq = new JSONObject((String)requestData);
                    }else {
                        jReq = (JSONObject)requestData;
                    }
                }
                // Unwraps the payload, e.g. {"ShowListRequest":{"POSID":"1"}} becomes
                // {"POSID":"1"}; a missing wrapper makes getJSONObject throw, and the catch then
                // sets request to null.
                this.request = (jReq != null)?jReq.getJSONObject("ShowListRequest"):jReq;
            }
        }catch (Exception ex) {
            LOG.info(logKey + "Error in parsing Request :: "+ex.getMessage());
            this.request = null;
        }

    }

    @Override
    public Object getResponse() {
        // Returns null until buildResponse has run.
        return this.response;
    }

    @Override
    protected void processRequest() {
        try {
            // Flow type B never processes the request and always answers UNSUPPORTED API.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER SHOW LIST} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Show List API is not supported");
            }else {
                // Without initialized properties, no request is looked at, and the answer is AESDK
                // NOT REGISTERED.
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject dtTimeObj = Utils.getCurrentDateTime();
                        // The caller's date and time are kept only when both are non-empty; if
                        // either is missing, both are replaced, e.g. a given date with an empty
                        // time gets the current date and time.
                        if(!Utils.getString(request,"TransactionDate").isEmpty()
                                && !Utils.getString(request,"TransactionTime").isEmpty()){
                            //Do nothing
                        }else{
                            request.put("TransactionDate",dtTimeObj.getString("current_date"));
                            request.put("TransactionTime",dtTimeObj.getString("current_time"));
                        }

                        // Test environment "1" skips all device routing and lets the test builder
                        // answer from the request alone.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            // Comm type H validates the request but never sends it; a valid
                            // request still ends in an error, UNSUPPORTED API when the PED app
                            // type is H and INVALID CONFIGURATION FOUND otherwise.
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if(ECommRequestValidator.showListRequestValidator(request)){
                                    logKey = "{[DORTERIO] SHOW LIST~"
                                            + Utils.getString(request,"MerchantIdentifier")
                                            + "~"
                                            + Utils.getString(request,"StoreId")
                                            + "~"
                                            + Utils.getString(request,"TerminalId")
                                            + "} ";
                                    if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H")){
                                        respObj = buildErrorResponse("UNSUPPORTED API");
                                    }else {
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                }
                                else{
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey+"Failed to validate Show List API Request");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {

                                // When Utils.getComPort() is null, the port shown is the base port
                                // plus CCTID as a number, e.g. base 5000 and CCTID "3" give
                                // "5003"; a non-numeric CCTID throws NumberFormatException, caught
                                // below as UNABLE TO PROCESS REQUEST.
                                logKey = "[P~"
                                        + Utils.getString(request,"POSID")
                                        + "~L~"
                                        + Utils.getString(request,"CCTID")
                                        + "~"
                                        + ((Utils.getComPort() == null)
                                        ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request,"CCTID")))
                                        : Utils.getComPort())
                                        + "] ";
                                // getPEDRequest depends on this builder, so it must be set before
                                // any request is handed to the manager.
                                cctReq = Utils.getRequestBuilder(logKey);
                                // A null manager means no device matched the request, which is
                                // reported as INVALID CCT ID.
                                manager = Utils.getManagerType(request);
                                if(manager != null) {
                                    // TCP managers check connectivity by API name and CCTID; every
                                    // other manager uses the no-argument check.
                                    if(manager instanceof EnterpriseTCPIPManager) {
                                        if(manager.checkTCPConnectivityStatus("ShowList", Utils.getString(request,"CCTID"))) {
                                            // Hand-off with the manager: a fresh lock object is
                                            // shared, and this thread holds its lock while passing
                                            // the request. Any notify on mObject needs that lock,
                                            // which is released only inside wait(), so a reply
                                            // that arrives quickly cannot be signalled before this
                                            // thread is waiting.
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey+"Show List Request sent for processing");
                                            String cctResponse;
                                            synchronized(mObject)
                                            {
                                                manager.setCctRequest(getPEDRequest());
                                                // wait() has no timeout and blocks until the manager
                                                // notifies; an interruption goes to the outer catch
                                                // as UNABLE TO PROCESS REQUEST.
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            responseHandler(cctResponse);
                                            // Clears the manager's stored reply after parsing so
                                            // the next request through this manager does not read
                                            // it.
                                            manager.setCctResponse("");
                                        } else {
                                            // When the device is unreachable, the manager's own
                                            // error text becomes ResponseText in a POS-style
                                            // response.
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    }
                                    else {
                                        // Same hand-off as the TCP branch, using the no-argument
                                        // connectivity check.
                                        if(manager.checkConnectivityStatus()) {
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey+"Show List Request sent for processing");
                                            String cctResponse;
                                            synchronized(mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            responseHandler(cctResponse);
                                            manager.setCctResponse("");
                                        } else {
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    }
                                } else {
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                // Every other comm type passes two checks before anything is sent:
                                // POSRequestValidator and then schema validation by
                                // ValidationEngine.
                                logKey = "[P~"
                                        + Utils.getString(request,"POSID")
                                        + "~L~"
                                        + Utils.getString(request,"CCTID")
                                        + "~"
                                        + ((Utils.getComPort() == null)
                                        ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request,"CCTID")))
                                        : Utils.getComPort())
                                        + "] ";
                                if(POSRequestValidator.showListRequestValidator(request,logKey)){
                                    String schValidAPIResp = ValidationEngine.validationRequest(request, 1017, logKey);
                                    // An empty string means the schema check passed; any other
                                    // text is used directly as the error text.
                                    if (schValidAPIResp.isEmpty()) {
                                        cctReq = Utils.getRequestBuilder(logKey);
                                        manager = Utils.getManagerType(request);
                                       if(manager != null) {
                                           // EnterprisePEDManager and ADKPEDManager check
                                           // connectivity with the API name; all other managers
                                           // use the no-argument check.
                                           if(((manager instanceof EnterprisePEDManager) || (manager instanceof ADKPEDManager))
                                                   ? manager.checkConnectivityStatus("ShowList")
                                                   : manager.checkConnectivityStatus()) {
                                                    Object mObject = new Object();
                                                    manager.setmObject(mObject);
                                                    String cctResponse;
                                                    synchronized(mObject) {
                                                        // ADK and hybrid Bluetooth managers always receive
                                                        // the unencrypted request; only other managers can
                                                        // get an encrypted one.
                                                        if((manager instanceof ADKPEDManager) || (manager instanceof ADKHybridBluetoothManager)) {
                                                            manager.setCctRequest(getPEDRequest());
                                                            LOG.info(logKey+" ShowList Request sent for processing");
                                                        } else {
                                                            // Terminals configured with encryption mode 1 or 5 get an encrypted request
                                                            if(EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1 && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request,"CCTID"))) && (EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request,"CCTID")).equalsIgnoreCase("1") || EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request,"CCTID")).equalsIgnoreCase("5"))) {
                                                                // The mode string looked up by CCTID goes to
                                                                // Utils.encryptRequest together with the built
                                                                // request; a missing, blank or other mode value
                                                                // sends the request unencrypted.
                                                                manager.setCctRequest(Utils.encryptRequest(getPEDRequest(), EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request,"CCTID"))));
                                                                LOG.info(logKey+" Encrypted ShowList Request sent for processing");
                                                            } else {
                                                                manager.setCctRequest(getPEDRequest());
                                                                LOG.info(logKey+" Plane ShowList Request sent for processing");
                                                            }
                                                        }
                                                        LOG.info(logKey+"Show List Request sent for processing");
                                                        mObject.wait();
                                                        cctResponse = manager.getCctResponse();
                                                    }
                                                   // The reply was already copied into cctResponse, so
                                                   // clearing the manager's copy before parsing does
                                                   // not affect responseHandler.
                                                   manager.setCctResponse("");
                                                    responseHandler(cctResponse);
                                            } else {
                                                respObj = buildPojoResponse(request, manager.getErrorResponse());
                                            }
                                       } else {
                                           respObj = buildPojoResponse(request, "INVALID CCT ID");
                                       }
                                    } else {
                                        respObj = buildErrorResponse(schValidAPIResp);
                                        LOG.error(logKey+"Schema Validation of ShowList request failed");
                                    }
                                }
                                else{
                                    // Reached when POSRequestValidator rejects the request, before
                                    // schema validation runs.
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey+"Failed to validate Show List API Request");
                                }
                            }
                        } else {
                            // `respObj` stays unset on this path; buildResponse picks up
                            // testResponse instead.
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.showListResponseBuilder(request);
                        }
                    }
                    else {
                        // Reached when parseRequest left request null.
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Show List API Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }

        } catch (Exception ex) {
            // Catches every failure in processing, including JSON errors, bad casts, a non-numeric
            // CCTID and an interrupted wait, and turns each into one generic error.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey+"Unable to process the Show List API Request: " , ex);
        }
    }

    @Override
    protected void buildResponse() {
        // Flow type B returns `respObj` unchanged, i.e. the flat object built by
        // buildErrorResponse.
        if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = respObj;
        }else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm types listed in BUILD_RES_MAPPING are tested first, so if H were listed
                // there, the adapter builder would handle it instead of the H branch.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.showListResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // Without an error, the H output is always XML; after an error, the configured
                    // format decides between XML and JSON.
                    if (!hasErrorOccurred) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            } else {
                // testResponse is non-null only when the test builder ran; earlier errors in test
                // mode still go through the POS response builder.
                if (testResponse != null) {
                    this.response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.showListResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }

            // Any path that left `response` null, such as a comm type neither mapped nor H, or a
            // builder returning null, gets INVALID HOST RESPONSE in the configured format.
            if (response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
      // Logs whatever `response` holds, including the flow type B result.
      LOG.info(logKey+"AESDK RESPONSE :: " +response);
    }

    @Override
    protected JSONObject buildErrorResponse(String errorText) {
        try{
            JSONObject respObj = new JSONObject();
            JSONObject showListObj = new JSONObject();
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())){
                showListObj.put("72.6",errorText);
                showListObj.put("72.2",EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorText));
                return showListObj;
            }

            showListObj.put("MerchantIdentifier",Utils.getString(request,"MerchantIdentifier"));
            showListObj.put("StoreId", Utils.getString(request,"StoreId"));
            showListObj.put("TerminalId", Utils.getString(request,"TerminalId"));
            showListObj.put("ResponseText", errorText);

            String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorText);
            if(responseCode != null && !responseCode.isEmpty()){
                showListObj.put("ResponseCode", responseCode);
            }else{
                showListObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }

            respObj.put("ShowListResponse",showListObj);
            hasErrorOccurred = true;

            return respObj;
        }catch (JSONException je){
            je.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject requestObj,String errorCode) {
        try {
            JSONObject resObj = new JSONObject();
            JSONObject showListObj = new JSONObject();

            showListObj.put("APPID", (Utils.getString(request,"APPID")));
            showListObj.put("POSID", (Utils.getString(request,"POSID")));
            showListObj.put("CCTID", (Utils.getString(request,"CCTID")));
            showListObj.put("ResponseCode", (EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorCode)));
            showListObj.put("ResponseText", errorCode);
            showListObj.put("ButtonSelection", "");

            resObj.put("ShowListResponse", showListObj);

            return resObj;
        } catch(JSONException je) {
            je.printStackTrace();
        }
        return null;
    }

    /**
     * Turns the device reply (held in the parameter named posRequest) into `respObj`, using the
     * request's POSID, APPID and CCTID; it must run after `request` is set.
     */
    private void responseHandler(String posRequest) {
        initAdapterResponseParser(posRequest,logKey);
        this.respObj = cctRes.showListResponseParser(Utils.getString(request,"POSID"), Utils.getString(request,"APPID"),
                Utils.getString(request,"CCTID"));
    }

    private void initAdapterResponseParser(String posRequest,String logKey) {
        // The PED app type is matched exactly against "A" here, unlike the case-insensitive
        // comparisons elsewhere; only "A" selects the ADK parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(posRequest,logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(posRequest, logKey);
        }
    }

    /**
     * Builds the device request from the current `request` on each call and needs `cctReq` to have
     * been set by Utils.getRequestBuilder first.
     */
    private String getPEDRequest() {
        cctReq.showListRequestBuilder(request);
        return cctReq.getRequest();
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }
}
