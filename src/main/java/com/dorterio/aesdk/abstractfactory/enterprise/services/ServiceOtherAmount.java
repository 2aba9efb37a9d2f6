/*
 * Handles an other-amount request, with parseRequest, processRequest and buildResponse sharing
 * request, respObj, testResponse, manager and logKey fields, so they must run in that order.
 * processRequest takes one of several routes. It rejects flow "B", builds a canned reply in test
 * env "1", or forwards to the host when the comm type and PED app type are both "H". In any other
 * case it hands the request to a per-terminal manager and blocks on a monitor until that manager
 * supplies the reply. buildResponse then formats the result according to the comm type and test
 * env, and falls back to an "INVALID HOST RESPONSE" error when nothing was produced.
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
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOtherAmount extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceOtherAmount.class.getSimpleName());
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
    private boolean hasErrorOccurred = false;
    /**
     * Replaced in processRequest by a key holding merchant ids or POS, terminal and port ids, and
     * passed to each builder and parser created afterwards.
     */
    private String logKey = "{[DORTERIO] OTHER AMOUNT} ";

    @Override
    protected void parseRequest(Object obj) {
        JSONObject res;
        try {
            LOG.info(logKey + "OTHER AMOUNT REQUEST :: " + obj);
            // Outside flow "B" the request is the "OtherAmountRequest" member; an unknown format
            // gives res null and so a null request.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                request = obj instanceof String?new JSONObject((String) obj):(JSONObject) obj;
            } else {
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    res = Utils.xml2Json((String) obj);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    res = obj instanceof String?new JSONObject((String) obj):(JSONObject) obj;
                } else {
                    res = null;
                }
                request = res != null ? res.getJSONObject("OtherAmountRequest") : res;
            }
        } catch (Exception e) {
            // A missing member, a bad cast or malformed XML or JSON all end with request null,
            // which processRequest reports as "UNABLE TO PARSE REQUEST".
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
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
            // Flow "B" is rejected before the initialization check, so it always gets the flat
            // "UNSUPPORTED API" error.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER OTHER AMOUNT} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Other Amount API is not supported");
            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject tempObj = Utils.getCurrentDateTime();
                    // Both values are replaced when either is empty, keeping date and time from
                    // one clock reading.
                    if(Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", tempObj.getString("current_date"));
                        request.put("TransactionTime", tempObj.getString("current_time"));
                    }
                    // The test builder takes the filled request, and respObj stays null;
                    // buildResponse then uses testResponse instead.
                    if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.otherAmountResponseBuilder(request);
                    } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                        if (ECommRequestValidator.adsdkRequestValidator(request)) {
                            logKey = "{[DORTERIO] OTHER AMOUNT~"
                                    + Utils.getString(request, "MerchantIdentifier") + "~"
                                    + Utils.getString(request, "StoreId") + "~"
                                    + Utils.getString(request, "TerminalId") + "} ";
                            // Host forwarding needs PED app type "H" as well; with any other PED
                            // type the request gets "INVALID CONFIGURATION FOUND" even though it
                            // passed validation.
                            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                testRequest = (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
                                testRequest.otherAmountRequestBuilder(request);
                                respObj = new HostConnectionManager()
                                        .handleRequestResponse(testRequest.getRequest(), 1003, logKey);
                                // A ResponseCode starting with "5", for example "503", becomes an
                                // error object carrying the host's ResponseText.
                                if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                    respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                }
                            } else {
                                respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                            }
                        } else {
                            respObj = buildErrorResponse("VALIDATION FAILURE");
                            LOG.error(logKey + "Failed to validate Other Amount API Request");
                        }
                    } else {
                        // Comm type "EO" goes straight to the terminal without the POS and schema
                        // validation that the other terminal route applies.
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // With POSID "12", CCTID "3", no com port and base port 5000 the key
                            // is "[P~12~L~3~5003] ". A non-numeric CCTID makes Integer.valueOf
                            // throw, which ends in "UNABLE TO PROCESS REQUEST".
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
                                    + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                            cctReq = Utils.getRequestBuilder(logKey);
                            // A null manager means none is available for this request's CCTID,
                            // reported as "INVALID CCT ID".
                            manager = Utils.getManagerType(request);
                            if (manager != null) {
                                // TCP managers are checked by API name and CCT id; other managers
                                // report their own status.
                                boolean connCheck = manager instanceof EnterpriseTCPIPManager ? manager.checkTCPConnectivityStatus("OtherAmount", Utils.getString(request, "CCTID")) : manager.checkConnectivityStatus();
                                if (connCheck) {
                                    // A fresh lock object is given to the manager, and the request
                                    // is set while holding it. wait() then releases the lock until
                                    // notified, so a notify made while synchronized on the same
                                    // object cannot slip in before the wait starts.
                                    Object obj = new Object();
                                    manager.setmObject(obj);
                                    String cctResponse;
                                    synchronized (obj) {
                                        manager.setCctRequest(getPEDRequest());
                                        LOG.info(logKey + "Other Amount Request sent for processing");
                                        obj.wait();
                                        cctResponse = manager.getCctResponse();
                                    }
                                    // The reply was copied into cctResponse under the lock, so
                                    // clearing the manager's stored reply afterwards cannot lose
                                    // it.
                                    responseHandler(cctResponse);
                                    manager.setCctResponse("");
                                } else {
                                    // A failed connectivity check returns the manager's own error
                                    // text in a terminal-style response.
                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                }
                            } else {
                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                            }
                        } else {
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
                                    + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                            // Validation runs in two stages: field checks first, then the schema
                            // check, which returns an empty string on success or error text that
                            // becomes the ResponseText.
                            if (POSRequestValidator.otherAmountRequestValidator(request, logKey)) {
                                String validationStatus = ValidationEngine.validationRequest(request, 1033, logKey);
                                if (validationStatus.isEmpty()) {
                                    cctReq = Utils.getRequestBuilder(logKey);
                                    manager = Utils.getManagerType(request);
                                    if (manager != null) {
                                        // PED managers check connectivity for this API name; other
                                        // managers use their generic check.
                                        boolean connCheck = (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) ? manager.checkConnectivityStatus("OtherAmount") : manager.checkConnectivityStatus();
                                        if (connCheck) {
                                            Object obj = new Object();
                                            manager.setmObject(obj);
                                            String cctResponse;
                                            synchronized (obj) {
                                            // ADK-type managers always get the plain request.
                                            // Other managers get it base64-encoded only when the
                                            // encryption map entry for this CCTID is "5".
                                            if (manager instanceof ADKPEDManager || manager instanceof ADKHybridBluetoothManager) {
                                                manager.setCctRequest(getPEDRequest());
                                                LOG.info(logKey + " Other Amount Request sent for processing");
                                            } else {
                                                if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1 && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("5")) {
                                                    manager.setCctRequest(Utils.encodeBase64Request(getPEDRequest(), "5"));
                                                } else {
                                                    manager.setCctRequest(getPEDRequest());
                                                    LOG.info(logKey + "Other Amount Request sent for processing");
                                                }
                                            }
                                                obj.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // Safe to clear before handling because the reply is
                                            // already held in cctResponse.
                                            manager.setCctResponse("");
                                            responseHandler(cctResponse);
                                        } else {
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    respObj = buildErrorResponse(validationStatus);
                                    LOG.error(logKey + "Schema Validation of OtherAmount request failed");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Other Amount API Request");
                            }
                        }
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Other Amount API Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            // Also covers InterruptedException from wait() and JSON errors, turning them into a
            // generic error object.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Other Amount API Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm types listed in BUILD_RES_MAPPING format respObj through the POS builder.
                // Type "H" sets response here from respObj when it is set, and otherwise it stays
                // null and the fallback below applies.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.otherAmountResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    if (respObj != null) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            } else {
                // testResponse is null in test env when the request could not be parsed, so the
                // error object in respObj goes through the POS builder instead.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.otherAmountResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // Reached for example with comm type "H" when respObj is null, or when a builder
            // yields null; the fallback error is also converted to XML when that format is set.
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
    protected JSONObject buildErrorResponse(String error) {
        JSONObject response, mainObj;
        try {
            response = new JSONObject();
            mainObj = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                mainObj.put("72.6", error);
                mainObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
                response = mainObj;
                return response;
            }
            mainObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            mainObj.put("StoreId", Utils.getString(request, "StoreId"));
            mainObj.put("TerminalId", Utils.getString(request, "TerminalId"));
            mainObj.put("ResponseText", error);
            String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
            if (respCode != null && !respCode.isEmpty()) {
                mainObj.put("ResponseCode", respCode);
            } else {
                mainObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            response.put("OtherAmountResponse", mainObj);
            hasErrorOccurred = true;
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String error) {
        JSONObject mainObj = null, response = null;
        try {
            mainObj = new JSONObject();
            response = new JSONObject();
            mainObj.put("APPID", Utils.getString(request, "APPID"));
            mainObj.put("POSID", Utils.getString(request, "POSID"));
            mainObj.put("CCTID", Utils.getString(request, "CCTID"));
            mainObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
            mainObj.put("ResponseText", error);
            response.put("OtherAmountResponse", mainObj);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }

    /**
     * PED app type "A" selects the ADK parser; any other type uses the enterprise terminal parser.
     */
    private void initAdapterResponseParser(String response, String logkey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logkey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    /**
     * Replaces respObj with the parsed terminal reply, tagged with the request's POSID, APPID and
     * CCTID.
     */
    private void responseHandler(String cctResponse) {

        initAdapterResponseParser(cctResponse, logKey);
        respObj = cctRes.otherAmountResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    /**
     * Needs cctReq set first; both terminal routes assign it before sending, and each call
     * rebuilds the payload from the current request.
     */
    private String getPEDRequest() {
        cctReq.otherAmountRequestBuilder(request);
        return cctReq.getRequest();
    }
}
