/*
 * Handles a request to set a tender-based cashback limit, taking it from raw input to a final
 * response object. parseRequest turns the input into the `request` JSON. For the JSON and XML
 * formats it unwraps the "SetCashBackLimitRequest" element; in flow "B" it takes the input as a
 * whole. processRequest then picks a route from EcommConfiguration: flow "B" is refused, the test
 * environment builds a canned reply, comm manager "H" calls the host, and the other types send a
 * PED request through a manager and block until it answers. Every route leaves its result in
 * `respObj`, or in `testResponse` for the test route. buildResponse reads them, so the three
 * methods must run in that order.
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

public class ServiceSetTenderBasedCashback extends AbstractAPIService{
    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager(ServiceSetTenderBasedCashback.class.getSimpleName());
    private final String posRequest = "";
    /**
     * `request` is the unwrapped payload set by parseRequest, and is null when parsing failed.
     * `respObj` is the intermediate result JSON, either an error, a host reply or a parsed PED
     * reply, that buildResponse converts into `response`.
     */
    private JSONObject request = null, respObj = null;
    /**
     * Final output handed back by getResponse: a JSONObject, or an XML string when the output
     * format is XML, depending on the branch buildResponse takes.
     */
    private Object response = null;
    private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    /**
     * Connection manager chosen from the request; processRequest registers a lock object on it and
     * waits on that lock for the PED reply.
     */
    private IntrManager manager = null;
    /**
     * `hasErrorOccurred` is set only by buildErrorResponse in the non-"B" flow; buildResponse
     * checks it on the "H" route to decide whether `respObj` is emitted directly.
     */
    private boolean isProcessingError = false, hasErrorOccurred = false;
    /**
     * Default log prefix; processRequest replaces it with merchant/store/terminal or POS/CCT
     * identifiers once the request has been read, so earlier log lines carry this generic key.
     */
    private String logKey  = "{[DORTERIO] SET CASHBACK LIMIT OPTION} ";
    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object requestObject) {
        try {
            LOG.info(logKey + "SET TENDER BASED CASHBACK LIMIT REQUEST :: " + requestObject);
            // Flow "B" uses the whole input as the request with no wrapper element; a String is
            // parsed, anything else is cast to JSONObject.
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                request = requestObject instanceof String ? new JSONObject((String) requestObject) : (JSONObject) requestObject;
            } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")){
                // XML input is converted to JSON first; getJSONObject throws when the
                // "SetCashBackLimitRequest" element is absent, which lands in the catch below and
                // leaves `request` null.
                JSONObject inputJson = Utils.xml2Json((String) requestObject);
                request = inputJson != null ? inputJson.getJSONObject("SetCashBackLimitRequest") : null;
            } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")){
                JSONObject inputJson = requestObject instanceof String ? new JSONObject((String) requestObject) : (JSONObject) requestObject;
                request = inputJson != null ? inputJson.getJSONObject("SetCashBackLimitRequest") : null;
            } else {
                // An unrecognised input/output format leaves `request` null, so processRequest
                // answers "UNABLE TO PARSE REQUEST".
                request = null;
            }
        }catch (Exception ex) {
            // Any parse failure, whether malformed JSON, a failed cast or a missing wrapper
            // element, is only logged; the null `request` carries the failure forward.
            LOG.info(logKey + "Error in parsing Request :: " + ex.getMessage());
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            // Flow "B" never reaches a device or host; it always answers "UNSUPPORTED API" in the
            // 72.x key format built by buildErrorResponse.
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER SET TENDER BASED CASHBACK} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Set tender based cashback API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject dateTimeObj = Utils.getCurrentDateTime();
                        // If either field is empty, both are overwritten with the current date and
                        // time, keeping them a matching pair; for example a supplied date with an
                        // empty time gets today's date as well.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTimeObj.getString("current_date"));
                            request.put("TransactionTime", dateTimeObj.getString("current_time"));
                        }
                        // Test environment "1" skips validation and all connections; the test
                        // builder produces the reply from the request alone.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                    // The log key is rebuilt only after validation passes, so a
                                    // validation failure is still logged under the previous key.
                                    logKey = "{[DORTERIO] SET TENDER BASED CASHBACK~"
                                            + Utils.getString(request, "MerchantIdentifier") + "~"
                                            + Utils.getString(request, "StoreId") + "~"
                                            + Utils.getString(request, "TerminalId") + "} ";
                                    // On the host route only PED app type "H" is supported; any
                                    // other type answers "INVALID CONFIGURATION FOUND" without
                                    // contacting the host.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
                                        testRequest.otherAmountRequestBuilder(request);
                                        respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1003, logKey);
                                        // A host ResponseCode starting with "5", such as "501", is
                                        // replaced by an error response carrying the host's
                                        // ResponseText. That error also sets hasErrorOccurred. An
                                        // empty or other code leaves the host reply as returned.
                                        if (!(Utils.getString(respObj, "ResponseCode").isEmpty()) && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    } else {
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Set tender based cashback API Request");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // Log key built from POSID, CCTID and the COM port. With no COM
                                // port it uses base port plus numeric CCTID, so base port 5000 and
                                // CCTID "3" give "5003". A non-numeric CCTID makes Integer.valueOf
                                // throw, which ends in "UNABLE TO PROCESS REQUEST".
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
                                        + Utils.getString(request, "CCTID") + "~"
                                        + (Utils.getComPort() != null ? Utils.getComPort()
                                        : String.valueOf(EcommConfiguration.getBasePort()
                                        + Integer.valueOf(Utils.getString(request, "CCTID")))) + "] ";

                                // The request builder must be assigned before getPEDRequest runs,
                                // because that method writes into it.
                                cctReq = Utils.getRequestBuilder(logKey);
                                // A null manager means no manager matched the request's CCT,
                                // reported as "INVALID CCT ID".
                                manager = Utils.getManagerType(request);
                                if (manager != null) {
                                    // TCP managers check connectivity for this API name and CCTID;
                                    // other manager types use the no-argument check.
                                    if (manager instanceof EnterpriseTCPIPManager) {
                                        if (manager.checkTCPConnectivityStatus("SetCashBackLimit", Utils.getString(request, "CCTID"))) {
                                            // A fresh lock object per request is registered on the
                                            // manager. The request is handed over inside the
                                            // synchronized block, so the monitor is held until
                                            // wait() releases it, and a notify issued under the
                                            // same monitor can only arrive once this thread is
                                            // waiting.
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey + "Set Tender Based Cashback Request sent for processing");
                                            String cctResponse;
                                            // Block until the manager notifies that the PED response is available
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                // wait() has no timeout, so the thread stays blocked
                                                // until notified; an InterruptedException goes to
                                                // the outer catch as "UNABLE TO PROCESS REQUEST".
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            responseHandler(cctResponse);
                                            // Clearing the manager's stored response after parsing
                                            // means a later request on the same manager cannot
                                            // pick up this reply.
                                            manager.setCctResponse("");
                                        } else {
                                            // Connectivity failures use the manager's own error
                                            // text, mapped to a code by buildPojoResponse.
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else if (manager.checkConnectivityStatus()) {
                                        Object mObject = new Object();
                                        manager.setmObject(mObject);
                                        LOG.info(logKey + "Set Tender Based Cashback Request sent for processing");
                                        String cctResponse;
                                        // Block until the manager notifies that the PED response is available
                                        synchronized (mObject) {
                                            manager.setCctRequest(getPEDRequest());
                                            mObject.wait();
                                            cctResponse = manager.getCctResponse();
                                        }
                                        responseHandler(cctResponse);
                                        manager.setCctResponse("");
                                    } else {
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    }
                                } else {
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                // Any comm manager type other than "H" or "EO" takes this route,
                                // which adds request validation before the PED exchange.
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~"
                                        + Utils.getString(request, "CCTID") + "~"
                                        + (Utils.getComPort() != null ? Utils.getComPort()
                                        : String.valueOf(EcommConfiguration.getBasePort()
                                        + Integer.valueOf(Utils.getString(request, "CCTID")))) + "] ";
                                // Validation runs in two stages: the POS validator returns a
                                // boolean, then ValidationEngine returns an empty string on
                                // success or an error text, which becomes the ResponseText.
                                if(POSRequestValidator.setTenderBasedCashbackRequestValidator(request, logKey)) {
                                    String errorResponseText = ValidationEngine.validationRequest(request, 1036, logKey);
                                    if (errorResponseText.isEmpty()) {
                                        cctReq = Utils.getRequestBuilder(logKey);
                                        manager = Utils.getManagerType(request);
                                        if (manager != null) {
                                            // PED-type managers check connectivity by API name;
                                            // any other manager uses the no-argument check.
                                            if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
                                                if (manager.checkConnectivityStatus("SetCashBackLimit")) {
                                                    Object mObject = new Object();
                                                    manager.setmObject(mObject);
                                                    LOG.info(logKey + "Set Tender Based Cashback Request sent for processing");
                                                    String cctResponse;
                                                    // Block until the manager notifies that the PED response is available
                                                    synchronized (mObject) {
                                                        manager.setCctRequest(getPEDRequest());
                                                        mObject.wait();
                                                        cctResponse = manager.getCctResponse();
                                                    }
                                                    // The reply is already copied into the local
                                                    // `cctResponse`, so clearing the manager's copy
                                                    // before parsing does not affect the result.
                                                    manager.setCctResponse("");
                                                    responseHandler(cctResponse);
                                                } else {
                                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                                }
                                            } else if (manager.checkConnectivityStatus()) {
                                                Object mObject = new Object();
                                                manager.setmObject(mObject);
                                                LOG.info(logKey + "Set Tender Based Cashback Request sent for processing");
                                                String cctResponse;
                                                // Block until the manager notifies that the PED response is available
                                                synchronized (mObject) {
                                                    manager.setCctRequest(getPEDRequest());
                                                    mObject.wait();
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
                                    }
                                    else {
                                        // Schema error texts that are not in
                                        // HOST_RESPONSE_CODES_MAPPING get the "INVALID REQUEST
                                        // FORMAT" code inside buildErrorResponse.
                                        respObj = buildErrorResponse(errorResponseText);
                                        LOG.error(logKey + "Schema Validation of SetTBCashbackLimit request failed");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Set tender based cashback API Request");
                                }
                            }
                        } else {
                            // A non-null `testResponse` is the signal buildResponse uses to emit
                            // the canned test reply instead of `respObj`.
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.setTenderBasedCashbackResponseBuilder(request);
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Set tender based cashback API Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception ex) {
            // Any exception in the routing, including interruption while waiting and a non-numeric
            // CCTID, becomes one generic error response.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Set tender based cashback API Request: ", ex);
        }
    }

    @Override
    protected void buildResponse() {
        // Flow "B" returns the 72.x-keyed JSON unchanged, with no format conversion.
        if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm manager types listed in BUILD_RES_MAPPING have `respObj` converted by the
                // POS response builder, whether it holds an error or a device reply.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.setTenderBasedCashbackResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && hasErrorOccurred) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            } else {
                // `testResponse` is null in the test environment when processRequest stopped
                // earlier, for example on a parse failure; the error in `respObj` then goes
                // through the POS builder.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.setTenderBasedCashbackResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // Fallback for any branch that left `response` null, for example the "H" route without
            // an error when "H" is absent from BUILD_RES_MAPPING; it is sent as XML or JSON
            // according to the configured format.
            if (response == null) {
                response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ?
                        Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE")) : buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            // The local `respObj` shadows the field, so the field stays unchanged until the caller
            // assigns the returned object.
            JSONObject errorRespObj = new JSONObject(), respObj = new JSONObject();
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                respObj.put("72.6", responseText);
                // The code comes from RESPONSE_CODES_MAPPING; for unmapped text the value is null,
                // and org.json's put with a null value leaves the key out.
                respObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                return respObj;
            } else {
                // Identifiers are echoed back from the parsed request so the caller can match the
                // error to its request.
                respObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                respObj.put("StoreId", Utils.getString(request, "StoreId"));
                respObj.put("TerminalId", Utils.getString(request, "TerminalId"));
                respObj.put("ResponseText", responseText);
                // Texts missing from the host code mapping, or mapped to an empty code, fall back
                // to the code registered for "INVALID REQUEST FORMAT".
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                if (responseCode != null && !responseCode.isEmpty()) {
                    respObj.put("ResponseCode", responseCode);
                } else {
                    respObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                errorRespObj.put("SetCashBackLimitResponse", respObj);
                // Marks that an error reply was built, which buildResponse needs on the "H" route.
                hasErrorOccurred = true;
                return errorRespObj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException was caught; callers then hold a null `respObj`.
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        try {
            JSONObject respObj = new JSONObject(), errorRespObj = new JSONObject();
            respObj.put("APPID", Utils.getString(request, "APPID"));
            respObj.put("POSID", Utils.getString(request, "POSID"));
            respObj.put("CCTID", Utils.getString(request, "CCTID"));
            respObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            respObj.put("ResponseText", responseText);
            // JSONObject.put returns the object it was called on, so the wrapper containing
            // "SetCashBackLimitResponse" is what gets returned.
            return errorRespObj.put("SetCashBackLimitResponse", respObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    private void initAdapterResponseParser(String responseText, String traceInfo) {
        // App type "A" is compared case-sensitively here, unlike the other configuration checks;
        // the ADK parser gets `traceInfo`, the other parser the `logKey` field, and
        // responseHandler passes the same value for both.
        if("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(responseText, traceInfo);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(responseText, logKey);
        }
    }

    private void responseHandler(String responseText) {
        initAdapterResponseParser(responseText, logKey);
        // Turns the raw PED reply into the result JSON, tagging it with the POSID, APPID and CCTID
        // of the original request.
        respObj = cctRes.setTenderBasedCashbackResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    private String getPEDRequest(){
        // Fills the builder chosen in processRequest with the parsed request and returns the
        // serialised PED message that is handed to the manager.
        cctReq.setTenderBasedCashbackRequestBuilder(request);
        return cctReq.getRequest();
    }
}
