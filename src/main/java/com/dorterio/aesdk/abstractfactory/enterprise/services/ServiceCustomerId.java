/*
 * Handles a get-customer-identifier call in three steps that share instance fields: parseRequest
 * turns the input into a JSONObject, processRequest produces respObj from it, and buildResponse
 * turns respObj (or a test response) into the final response. Each step reads fields set by the
 * one before, so they must run in that order on the same instance. processRequest picks its route
 * from configuration: a canned test reply, a host connection for comm type "H", or, for the other
 * comm types except "EO", a device request handed to a manager. On the device route the calling
 * thread blocks until the manager supplies the device reply, which is then parsed into respObj.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCustomerId extends AbstractAPIService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceCustomerId");
    private IntrCCTRequest cctReq;
    private IntrPOSResponse posRes;
    private IntrCCTResponse cctRes;
    private final IntrTestRequest testRequest = null;
    private final String posRequest = "";
    /**
     * The parsed request. It is null when parsing failed, and processRequest treats that as
     * "UNABLE TO PARSE REQUEST".
     */
    private JSONObject request = null;
    private Object response = null;
    /**
     * The result of processRequest, either a parsed reply or an error object. It stays null on the
     * test route, where testResponse carries the result instead.
     */
    private JSONObject respObj = null;
    private IntrTestResponse testResponse = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    /**
     * Reassigned during processRequest to carry request identifiers, so the log lines from later
     * steps are tagged with them.
     */
    private String logKey = "{[DORTERIO] GET CUSTOMER IDENTIFIER} ";

    @Override
    public Object getResponse() {
        return response;
    }

    /***
     * parseRequest of the incoming request
     */
    @Override
    protected void parseRequest(final Object request) {
        try {
            LOG.info(logKey + "GET CUSTOMER IDENTIFIER :: " + EcommConfiguration.logMasking(request));
            JSONObject requestJson = null;
            // Flow "B" keeps the request object as given, while the other flows unwrap it from its
            // "GetCustomerIDRequest" wrapper below.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                if (request instanceof String) {
                    requestJson = new JSONObject((String) request);
                } else {
                    // Any input that is neither a String nor a JSONObject throws
                    // ClassCastException here. The catch below turns that into a null request.
                    requestJson = (JSONObject)request;
                }
            } else {
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    requestJson = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (request instanceof String) {
                        requestJson = new JSONObject((String) request);
                    } else {
                        requestJson = (JSONObject)request;
                    }
                }
                // getJSONObject throws JSONException when the wrapper key is absent, and the catch
                // leaves the request null.
                requestJson = (requestJson != null) ? requestJson.getJSONObject("GetCustomerIDRequest") : requestJson;
            }
            this.request = requestJson;
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    /***
     * processRequest the incoming request
     */
    @Override
    protected void processRequest() {
        // The checks run in order: configuration is loaded first, then a request was parsed. Each
        // failure yields its own error text.
        if (EcommConfiguration.isPropertiesInitialized()) {
            if (request != null) {
                try {
                    JSONObject dateTimeObject = Utils.getCurrentDateTime();
                    // Both fields are overwritten from one timestamp whenever either one is empty,
                    // so date and time always come from the same instant. For example, date "x"
                    // with an empty time gets both replaced.
                    if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", dateTimeObject.getString("current_date"));
                        request.put("TransactionTime", dateTimeObject.getString("current_time"));
                    }
                    // In test mode respObj is left null. buildResponse reads testResponse instead.
                    if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.customerIdResponseBuilder(request);
                    } else {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (ECommRequestValidator.closeTransactionRequestValidator(request)) {
                                logKey = "{[DORTERIO] GET CUSTOMER IDENTIFIER~" + Utils.getString(request, "MerchantIdentifier") + "~" + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    // The same 1032 code is passed to ValidationEngine below, and
                                    // buildErrorResponse uses it as the key "1032Response".
                                    respObj = new HostConnectionManager().handleRequestResponse(this.request, 1032, logKey);
                                } else {
                                    respObj = buildPojoResponse(request, "INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Get Customer Identifier API Request");
                            }
                        } else if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // The port part is either the configured COM port or basePort plus the
                            // numeric CCTID; for example, basePort 5000 and CCTID "3" give "5003".
                            // A non-numeric CCTID makes Integer.valueOf throw, and the outer catch
                            // reports "UNABLE TO PROCESS REQUEST".
                            logKey = new StringBuilder("[P~").append(Utils.getString(request, "POSID")).append("~L~").append(Utils.getString(request, "CCTID")).append("~")
                                    .append((Utils.getComPort() == null) ?
                                            String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
                                            : Utils.getComPort())
                                    .append("] ").toString();
                            if (POSRequestValidator.closeTransactionRequestValidator(request, logKey)) {
                                // An empty string means schema validation passed. Any other text
                                // becomes the ResponseText of the error.
                                String validationResponse = ValidationEngine.validationRequest(request, 1032, logKey);
                                if (validationResponse.isEmpty()) {
                                    // Both calls store into fields as well as returning. A
                                    // pedAppType outside "E" and "A" creates no builder, so cctReq
                                    // keeps whatever it held before.
                                    cctReq = getRequestBuilder();
                                    manager = getManagerType();
                                    if (manager != null) {
                                        boolean isConnectionNotFree;
                                        // Only EnterprisePEDManager is told the operation name
                                        // when asked for its status.
                                        if (manager instanceof EnterprisePEDManager) {
                                            isConnectionNotFree = manager.checkConnectivityStatus("GetCustomerId");
                                        } else {
                                            isConnectionNotFree = manager.checkConnectivityStatus();
                                        }
                                        // A true result lets the request go ahead. A false one
                                        // returns the manager's own error text in a
                                        // GetCustomerIDResponse.
                                        if (isConnectionNotFree) {
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey + "Get Customer Identifier Request sent for processing");
                                            String cctResponse;
                                            // The request is handed over while holding mObject,
                                            // then this thread blocks until the manager notifies
                                            // mObject. The monitor is created fresh for each
                                            // request, so only this request's completion can wake
                                            // it. The response is read inside the same synchronized
                                            // block so it is taken under that monitor.
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // Clears the reply stored on the manager after it has
                                            // been read, so this reply is not left behind for the
                                            // next request handled by that manager.
                                            manager.setCctResponse(new String());
                                            responseHandler(cctResponse);
                                        } else {
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        // A null manager arises when the comm type matches none of
                                        // the cases in getManagerType, or when the validator
                                        // lookup by POSID and CCTID returns null.
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    respObj = buildErrorResponse(validationResponse);
                                    LOG.error(logKey + "Schema Validation of GetCustomer ID request failed");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Get Customer Identifier API Request");
                            }
                        }
                    }
                } catch (Exception e) {
                    // This also catches InterruptedException from the wait above, and any
                    // exception raised while building or parsing.
                    respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
                    LOG.error(logKey + "Unable to process the Get Customer Identifier Request: ", e);
                }
            } else {
                respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                LOG.error(logKey + "Unable to parse Get Customer Identifier Request");
            }
        } else {
            respObj = buildErrorResponse("AESDK NOT REGISTERED");
            LOG.error(logKey + "Adsdk not initialized");
        }
    }

    /***
     * buildResponse from processed request
     */
    @Override
    protected void buildResponse() {
        // Flow "B" returns respObj unchanged, with no format conversion and no fallback for null.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.getCustomerIDResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            } else {
                // These comm types reshape respObj through the POS response builder. For "EO" that
                // respObj is null, because processRequest does nothing for that type.
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")
                        || EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
                        || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")
                        || EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.getCustomerIDResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // In "H" mode response is set here whenever respObj holds a reply or an error.
                    // Otherwise it stays null and falls to the default below.
                    if (respObj != null) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            }
            // This also covers a null result from the POS builder and comm types not listed above,
            // so outside flow "B" the caller never receives null.
            if (response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + EcommConfiguration.logMasking(response));
    }

    /***
     * buildErrorResponse from processed request
     *
     * @param responseText
     * @return
     */
    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        // Flow "B" returns a flat object coded from RESPONSE_CODES_MAPPING. In org.json, putting a
        // null value removes the key, so an unmapped text leaves out "72.2". Other flows wrap the
        // merchant, store and terminal ids, the text and the code under "1032Response".
        JSONObject error = null;
        try {
            error = new JSONObject();
            JSONObject data = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                data.put("72.6", responseText);
                data.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                return data;
            }
            data.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            data.put("StoreId", Utils.getString(request, "StoreId"));
            data.put("TerminalId", Utils.getString(request, "TerminalId"));
            data.put("ResponseText", responseText);
            String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
            // A text with no host code, or with an empty one, falls back to the code for "INVALID
            // REQUEST FORMAT".
            if (responseCode != null && !responseCode.isEmpty()) {
                data.put("ResponseCode", responseCode);
            } else {
                data.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            error.put("1032Response", data);
            // The flag is set only on the non-"B" path. The "B" branch returns before reaching it.
            hasErrorOccurred = true;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return error;
    }

    /**
     * Echoes APPID, POSID and CCTID from the given request under "GetCustomerIDResponse". The code
     * comes from RESPONSE_CODES_MAPPING, not the host mapping used by buildErrorResponse.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject posRequest, String responseText) {
        JSONObject error = null;
        try {
            error = new JSONObject();
            JSONObject responseObj = new JSONObject();
            responseObj.put("APPID", Utils.getString(posRequest, "APPID"));
            responseObj.put("POSID", Utils.getString(posRequest, "POSID"));
            responseObj.put("CCTID", Utils.getString(posRequest, "CCTID"));
            responseObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            responseObj.put("ResponseText", responseText);
            error.put("GetCustomerIDResponse", responseObj);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return error;
    }

    /***
     * Request Builder which will send request to PED
     *
     * @return - request String
     */
    private String getPEDRequest() {
        // Needs cctReq to have been set by getRequestBuilder first. The builder is fed the parsed
        // request, and its output string is what the manager sends.
        cctReq.customerIdRequestBuilder(request);
        return cctReq.getRequest();
    }

    /***
     * Adapter Response Parser will be called which will parse the respObj as per POS
     *
     * @param response String response from the PED
     */
    private void responseHandler(final String response) {
        // cctRes must be created before the parse call on the next line. The POSID, APPID and
        // CCTID from the request are passed so the parsed reply can carry them.
        initAdapterResponseParser(response, logKey);
        respObj = cctRes.getCustomerIDResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    /***
     * Return Appropriate Response Builder of AED SDK
     *
     * @param response
     * @param logkey
     */
    private void initAdapterResponseParser(final String response, String logkey) {
        // Only an exact, case-sensitive "A" picks the ADK parser. Every other value, "E" included,
        // gets the enterprise CCT parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logkey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }

    /**
     * Return Appropriate CCT Request Builder of AESDK
     *
     * @return - cctReq object
     */
    private IntrCCTRequest getRequestBuilder() {
        // "E" and "A" map to their builders. "S" and any other value leave cctReq unchanged.
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
            cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
        } else if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("S")) {
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
                cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
            }
        }
        return cctReq;
    }

    /**
     * Return Appropriate Manager for Request Processing
     *
     * @return - manager object
     */
    private IntrManager getManagerType() {
        // "E" looks up the enterprise manager, and "S", "US" and "EO" share getManager. Any other
        // type leaves the manager field as it was, which is null on first use.
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            manager = POSRequestValidator.getEnterpriseManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        } else if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") && !EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
            }
        } else {
            manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        }
        return manager;
    }
}
