/*
 * Handles a set-limit API call in three steps that share instance state. parseRequest turns the
 * raw input into the request JSON, processRequest leaves a result in respObj or testResponse, and
 * buildResponse turns that result into the output in response. In flow type "B" the call is
 * refused with an error object. Otherwise, depending on the communication-manager type, the
 * request goes to a host through HostConnectionManager, or to a device manager whose reply arrives
 * on another thread and is parsed back into a SetLimitResponse.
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
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSetLimit extends AbstractAPIService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceSetLimit");
    /**
     * Holds the working state passed between the three steps: request comes from parseRequest,
     * respObj and testResponse from processRequest, and response from buildResponse, so
     * buildResponse is only meaningful after the other two have run on the same instance.
     */
    private final String posRequest = "";
    IntrManager manager = null;
    private JSONObject request = null, respObj = null;
    private Object response = null;
    private IntrPOSResponse posRes;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    private final IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    /**
     * hasErrorOccurred is set by buildErrorResponse outside flow "B", and buildResponse checks it
     * for manager type "H".
     */
    private boolean isProcessingError = false, hasErrorOccurred = false;
    /**
     * Starts as a fixed tag and is replaced in processRequest with merchant, store and terminal
     * ids or with POS, CCT and port ids, so log lines from later steps carry the rewritten key.
     */
    private String logKey = "{[DORTERIO] SERVICE SETLIMIT} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(logKey + "SERVICE SETLIMIT :: " + request);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" takes the whole object as the request, while the other flows unwrap the
                // "SetLimitRequest" element below.
                this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
            } else {
                JSONObject reqObj = null;

                // If the configured format is neither XML nor JSON, reqObj stays null and request
                // ends up null.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    reqObj = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    reqObj = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
                }

                this.request = reqObj != null ? reqObj.getJSONObject("SetLimitRequest") : reqObj;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER SETLIMIT } ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Close Transaction API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        // Default the transaction date and time when missing
                        JSONObject currentDateTime = Utils.getCurrentDateTime();
                        // Both fields are overwritten together when either one is empty, so a
                        // supplied date with a missing time still gets the current date.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", currentDateTime.getString("current_date"));
                            request.put("TransactionTime", currentDateTime.getString("current_time"));
                        }

                        // A test environment value of "1" skips validation and device traffic and
                        // builds a canned reply from the request through
                        // EnterpriseAdapterTestResponseBuilder.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (POSRequestValidator.setLimitRequestValidator(request, logKey)) {
                                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

                                    if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                        JSONObject eCOMMInfo = request.optJSONObject("ECOMMInfo");

                                        // The log key uses the merchant, store and terminal ids
                                        // from ECOMMInfo when all three are non-blank, e.g. M1,
                                        // S1, T1 gives "{[DORTERIO] CloseTransaction~M1~S1~T1} ".
                                        // Otherwise it uses the ids from the registration
                                        // configuration when registration is enabled and
                                        // completed, and if neither holds it stays unchanged.
                                        if (StringUtils.isNotBlank(Utils.getString(eCOMMInfo, "MerchantIdentifier"))
                                                && StringUtils.isNotBlank(Utils.getString(eCOMMInfo, "StoreId"))
                                                && StringUtils.isNotBlank(Utils.getString(eCOMMInfo, "TerminalId"))) {
                                            logKey = "{[DORTERIO] CloseTransaction~" + Utils.getString(eCOMMInfo, "MerchantIdentifier")
                                                    + "~" + Utils.getString(eCOMMInfo, "StoreId") + "~" + Utils.getString(eCOMMInfo, "TerminalId") + "} ";
                                        } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                                            logKey = "{[DORTERIO] CloseTransaction~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~"
                                                    + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
                                        }

                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            HostConnectionManager hostMgr = new HostConnectionManager();
                                            // A ResponseCode beginning with "5", e.g. "503", is
                                            // replaced by a local error object that keeps the
                                            // host's ResponseText. An empty or other code is
                                            // passed through as the host returned it.
                                            respObj = hostMgr.handleRequestResponse(request, 1007, logKey);
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                            }
                                        } else {
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate Close Transaction API Request");
                                    }
                                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                    // When no COM port is set, the port is the base port plus the
                                    // CCT id, e.g. POSID "P1", CCTID "3" and base port 5000 give
                                    // "[P~P1~L~3~5003] ".
                                    logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
                                            + (Utils.getComPort() == null ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                    cctReq = Utils.getRequestBuilder(logKey);

                                    manager = Utils.getManagerType(request);
                                    if (manager == null) {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                        return;
                                    }
                                    // A fresh lock object is handed to the manager before the
                                    // request is set, and the wait is done while holding its
                                    // monitor as Object.wait requires. This thread blocks until
                                    // that object is notified.
                                    Object object = new Object();
                                    manager.setmObject(object);

                                    String cctResponse;
                                    synchronized (object) {
                                        manager.setCctRequest(getPEDRequest());
                                        LOG.info(logKey + "Set Limit Request sent for processing");
                                        object.wait(); // wait till we get notify
                                        // The reply is copied into a local while still inside the
                                        // block, so clearing the manager's stored response
                                        // afterwards does not affect parsing.
                                        cctResponse = manager.getCctResponse();
                                    }
                                    responseHandler(cctResponse);
                                    manager.setCctResponse("");
                                } else {
                                    logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
                                            + (Utils.getComPort() == null ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                    cctReq = Utils.getRequestBuilder(logKey);
                                    manager = Utils.getManagerType(request);
                                    if (manager != null) {
                                        boolean pedStatus = false;
                                        // For EnterprisePEDManager and ADKPEDManager readiness
                                        // means the bypass screen has been sent, and for other
                                        // managers it means a connectivity check passed. If the
                                        // manager is not ready, its own error text becomes the
                                        // response.
                                        if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
                                            pedStatus = manager.hasByPassScreenSent();
                                        } else {
                                            pedStatus = manager.checkConnectivityStatus();
                                        }
                                        if (pedStatus) {
                                            Object object = new Object();
                                            manager.setmObject(object);
                                            String cctResponse;
                                            synchronized (object) {
                                                manager.setCctRequest(getPEDRequest());
                                                LOG.info(logKey + "SETLIMIT Request sent for processing");
                                                object.wait(); // wait till we get notify
                                                cctResponse = manager.getCctResponse();
                                            }
                                            manager.setCctResponse("");
                                            responseHandler(cctResponse);
                                        } else {
                                            // buildPojoResponse looks the text up in
                                            // RESPONSE_CODES_MAPPING, unlike buildErrorResponse,
                                            // which uses the host mapping.
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Set Limit API Request");
                            }
                        } else {
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.setLimitResponseBuilder(request);
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Close Transaction API Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Close Transaction API Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.setLimitResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && (hasErrorOccurred || respObj != null)) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            } else {
                // testResponse is null here when processRequest failed before reaching the test
                // branch, e.g. on a parse error, so the error held in respObj is formatted
                // instead.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.setLimitResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }

            // Covers every path that produced no response, including a builder returning null, and
            // honours the XML setting for the fallback.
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
    protected JSONObject buildErrorResponse(String errorMsg) {
        try {
            JSONObject errObj = new JSONObject();
            JSONObject resp = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                resp.put("72.6", errorMsg);
                // When the message has no entry in the mapping, put receives null, which in
                // org.json leaves the "72.2" key out.
                resp.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMsg));
                return resp;
            } else {
                resp.put("POSID", Utils.getString(request, "POSID"));
                resp.put("APPID", Utils.getString(request, "APPID"));
                resp.put("CCTID", Utils.getString(request, "CCTID"));
                resp.put("ResponseText", errorMsg);

                String hostResponseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMsg);

                // Messages with no non-empty host code, e.g. "UNSUPPORTED API" if it is unmapped,
                // fall back to the code mapped for "INVALID REQUEST FORMAT".
                if (hostResponseCode != null && !hostResponseCode.isEmpty()) {
                    resp.put("ResponseCode", hostResponseCode);
                } else {
                    resp.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }

                errObj = errObj.put("SetLimitResponse", resp);

                hasErrorOccurred = true;
                return errObj;
            }
        } catch (JSONException e) {
            // On a JSON error the method returns null, which buildResponse later turns into
            // "INVALID HOST RESPONSE".
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String errorMsg) {
        try {
            JSONObject object = new JSONObject(), resp = new JSONObject();
            resp.put("APPID", Utils.getString(request, "APPID"));
            resp.put("POSID", Utils.getString(request, "POSID"));
            resp.put("CCTID", Utils.getString(request, "CCTID"));
            resp.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMsg));
            resp.put("ResponseText", errorMsg);
            object = object.put("SetLimitResponse", resp);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires cctReq to have been created by Utils.getRequestBuilder in processRequest. The
     * builder is filled from the current request and the device request string is read back.
     */
    private String getPEDRequest() {
        cctReq.setLimitRequestBuilder(request);
        return cctReq.getRequest();
    }

    private void responseHandler(String resp) {
        // The parser is chosen first from the configured PED application type, and its set-limit
        // result then becomes respObj, stamped with the POS, app and CCT ids from the original
        // request.
        initAdapterResponseParser(resp, logKey);
        respObj = cctRes.setLimitResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    private void initAdapterResponseParser(String pedResponse, String logKey) {
        // Only the exact value "A" selects EnterpriseADKResponseParser, and every other value uses
        // AdapterCCTEnterpriseResponseParser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(pedResponse, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(pedResponse, logKey);
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }
}
