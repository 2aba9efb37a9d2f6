/*
 * Handles a list-input API call in three steps that share instance fields, so they must run in
 * this order on one instance. parseRequest turns the raw input into the inner GetListInputRequest
 * object. processRequest routes that object by configuration to a host connection, a device
 * manager or a test builder, and leaves a JSON result or error in respObj. buildResponse converts
 * respObj into the outgoing form held in response. Flow type "B" skips all routing and yields an
 * unsupported-API error, and device calls block on a lock object handed to the manager until it is
 * notified.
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

public class ServiceListInput extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceListInput.class.getSimpleName());
    private final String posRequest = "";/** Class attributes */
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
     * Set to true by buildErrorResponse each time it builds a non-"B" error object; it is never
     * reset within this class.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Log prefix that processRequest replaces on some paths, with merchant, store and terminal ids
     * or with POS, CCT and port. Builders created after that point receive the new prefix, and so
     * do all later log lines.
     */
    private String logKey = "{[DORTERIO] LIST INPUT} ";

    @Override
    protected void parseRequest(Object obj) {
        try {
            LOG.info(logKey + "LIST INPUT REQUEST :: " + obj);
            // In flow type "B" the whole input is kept as the request, whether it arrives as a
            // JSON string or a JSONObject. Any other type fails the cast, is caught below and
            // leaves request null.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (obj instanceof String) ? new JSONObject((String) obj) : (JSONObject) obj;
            } else {
                /** Request parsing */
                JSONObject jsonObject = null;
                // Outside flow "B" the format setting decides how to parse. With a format that is
                // neither XML nor JSON, jsonObject stays null and so does request.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    jsonObject = Utils.xml2Json((String) obj);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    jsonObject = (obj instanceof String) ? new JSONObject((String) obj) : (JSONObject) obj;
                }
                // getJSONObject throws when GetListInputRequest is missing or not an object, so
                // such input also ends in the catch with request null.
                this.request = (jsonObject != null) ? jsonObject.getJSONObject("GetListInputRequest") : jsonObject;
            }
        } catch (Exception e) {
            // Parse failures are only logged here; processRequest later reports the null request
            // as UNABLE TO PARSE REQUEST.
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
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
            // Flow "B" never contacts a host or device; it stores the error in the "72.x" key form
            // built by buildErrorResponse.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER LIST INPUT } ";
                /** Set response object */
                this.respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "List Input API is not supported");
            } else {
                /** Check if AESDK is initialized or not */
                if (EcommConfiguration.isPropertiesInitialized()) {

                    /** Check that the request was parsed */
                    if (request != null) {

                        /** Check for request date and time; if empty fill with current date and time */
                        JSONObject dateTime = Utils.getCurrentDateTime();
                        // Both fields are overwritten when either one is empty. Example:
                        // TransactionDate "0101" with TransactionTime "" leaves both replaced by
                        // current_date and current_time.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTime.getString("current_date"));
                            request.put("TransactionTime", dateTime.getString("current_time"));
                        }

                        // A test environment value other than "1" takes a live path chosen by
                        // manager type: "H" goes to the host, "EO" goes to a device manager
                        // without request validation, and every other type goes to a device
                        // manager after two validation stages. Value "1" builds a response from
                        // the request alone.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (ECommRequestValidator.listInputRequestValidator(request)) {

                                    logKey = "{[DORTERIO] LIST INPUT~" + Utils.getString(request, "MerchantIdentifier")
                                            + "~" + Utils.getString(request, "StoreId")
                                            + "~" + Utils.getString(request, "TerminalId") + "} ";
                                    // Only PED app type "H" is served on the host path; any other
                                    // value yields INVALID CONFIGURATION FOUND without contacting
                                    // the host.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        testRequest = (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
                                        testRequest.listInputRequestBuilder(request);
                                        // Whatever handleRequestResponse returns becomes respObj,
                                        // and in "H" mode buildResponse hands it back as JSON or
                                        // converts it to XML.
                                        this.respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1021, logKey);
                                        // A ResponseCode starting with "5" is replaced by a
                                        // locally built error carrying the host's ResponseText.
                                        // That also sets hasErrorOccurred.
                                        if (!Utils.getString(this.respObj, "ResponseCode").isEmpty() &&
                                                Utils.getString(this.respObj, "ResponseCode").startsWith("5")) {
                                            this.respObj = buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
                                        }
                                    } else {
                                        /** Set response object */
                                        this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                } else {
                                    /** Set response object */
                                    this.respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate List Input API Request");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // Port part of the log key: the configured COM port if one is set,
                                // otherwise a value built from the base port and the CCTID. A
                                // CCTID that is empty or not numeric makes Integer.valueOf throw,
                                // which the outer catch turns into UNABLE TO PROCESS REQUEST.
                                logKey = "[P~" + (Utils.getString(request, "POSID"))
                                        + "~L~" + (Utils.getString(request, "CCTID"))
                                        + "~" + (Utils.getComPort() == null
                                        ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
                                        : Utils.getComPort()) + "] ";
                                // The CCT request builder must exist before getPEDRequest runs
                                // inside the synchronized block.
                                cctReq = Utils.getRequestBuilder(logKey);
                                // A null manager means the request named no usable one and is
                                // reported as INVALID CCT ID.
                                IntrManager mgrObj = Utils.getManagerType(request);
                                manager = mgrObj;
                                if (mgrObj != null) {
                                    boolean isConnected;
                                    // TCP managers check connectivity for this API name and CCTID;
                                    // other managers use the no-argument check.
                                    if (mgrObj instanceof EnterpriseTCPIPManager) {
                                        isConnected = mgrObj.checkTCPConnectivityStatus("ListInput", Utils.getString(request, "CCTID"));
                                    } else {
                                        isConnected = mgrObj.checkConnectivityStatus();
                                    }

                                    if (isConnected) {
                                        /** Set wait and signal object */
                                        Object lock = new Object();
                                        // In this branch the lock is registered before the request
                                        // is handed over inside the synchronized block, the same
                                        // order used in the other device branch.
                                        manager.setmObject(lock);
                                        String cctResponseObj;
                                        // wait() must be called while holding the monitor of lock.
                                        // Any notify on lock also needs that monitor, so it cannot
                                        // run between setCctRequest and the wait. There is no
                                        // timeout, and an interruption is caught by the outer
                                        // catch.
                                        synchronized (lock) {
                                            /** Set CCT request */
                                            manager.setCctRequest(getPEDRequest());
                                            LOG.info(logKey + "List Input Request sent for processing");
                                            lock.wait();

                                            /** Get CCT response */
                                            cctResponseObj = manager.getCctResponse();
                                        }
                                        /** Handle response */
                                        responseHandler(cctResponseObj);
                                        // The reply is already held in cctResponseObj, so clearing
                                        // the manager's copy does not affect handling. In this
                                        // branch it is cleared after responseHandler; in the other
                                        // branch it is cleared before.
                                        manager.setCctResponse("");
                                    } else {
                                        /** Set response object */
                                        this.respObj = buildPojoResponse(request, mgrObj.getErrorResponse());
                                    }
                                } else {
                                    /** Set response object */
                                    this.respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                logKey = "[P~" + (Utils.getString(request, "POSID"))
                                        + "~L~" + (Utils.getString(request, "CCTID"))
                                        + "~" + (Utils.getComPort() == null
                                        ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))
                                        : Utils.getComPort()) + "] ";

                                /** Validate request data */
                                if (POSRequestValidator.listInputRequestValidator(request, logKey)) {
                                    String msg = ValidationEngine.validationRequest(request, 1021, logKey);
                                    if (msg.isEmpty()) {
                                        cctReq = Utils.getRequestBuilder(logKey);
                                        /** Get ManagerType Object Type */
                                        IntrManager mgrObj = Utils.getManagerType(request);
                                        manager = mgrObj;
                                        if (mgrObj != null) {
                                            boolean isConnected;
                                            if (mgrObj instanceof EnterprisePEDManager) {
                                                // EnterprisePEDManager checks connectivity for this
                                                // API name; other managers use the plain check.
                                                isConnected = mgrObj.checkConnectivityStatus("ListInput");
                                            } else {
                                                isConnected = mgrObj.checkConnectivityStatus();
                                            }

                                            if (isConnected) {
                                                /** Set wait and signal object */
                                                Object lock = new Object();
                                                manager.setmObject(lock);

                                                String cctResponseObj;
                                                synchronized (lock) {
                                                    /** Set CCT request */
                                                    manager.setCctRequest(getPEDRequest());
                                                    LOG.info(logKey + "List Input Request sent for processing");
                                                    lock.wait();
                                                    /** Get CCT response */
                                                    cctResponseObj = manager.getCctResponse();
                                                }
                                                /** Clear data after use */
                                                manager.setCctResponse("");
                                                /** Handle response */
                                                responseHandler(cctResponseObj);
                                            } else {
                                                /** Set response object */
                                                this.respObj = buildPojoResponse(request, mgrObj.getErrorResponse());
                                            }
                                        } else {
                                            /** Set response object */
                                            this.respObj = buildPojoResponse(request, "INVALID CCT ID");
                                        }
                                    } else {
                                        /** Set response object */
                                        this.respObj = buildErrorResponse(msg);
                                        LOG.error(logKey + "Schema Validation of GetListInput request failed");
                                    }
                                } else {
                                    /** Set response object */
                                    this.respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate List Input API Request");
                                }
                            }
                        } else {
                            // In the test environment nothing is sent anywhere. buildResponse
                            // prefers this builder's output over respObj.
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.listInputResponseBuilder(request);
                        }
                    } else {
                        /** Set response object */
                        this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse List Input API Request");
                    }
                } else {
                    /** Set response object */
                    this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "Adsdk not initialized");
                }
            }
        } catch (Exception e) {
            /** Set response object */
            this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            // Any exception, such as a failed cast, a non-numeric CCTID or an interrupted wait, is
            // reported as UNABLE TO PROCESS REQUEST.
            LOG.error(logKey + "Unable to process the List Input API Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        // In flow "B" respObj is returned unformatted, so the caller gets the flat "72.x" error
        // object.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = this.respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Device manager types "E", "ES" and "EO" format respObj through
                // AdapterPOSResponseBuilder. Any type other than these and "H" leaves response
                // null here.
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES") ||
                        EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.listInputResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // In "H" mode respObj is passed through. A null respObj leaves response null,
                    // and the fallback below then sends INVALID HOST RESPONSE.
                    if (this.respObj != null) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            this.response = Utils.json2Xml(this.respObj);
                        } else {
                            this.response = this.respObj;
                        }
                    }
                }
            } else {
                // When processRequest created no test builder, because it stopped on an earlier
                // error, respObj goes through the POS builder instead.
                if (testResponse != null) {
                    this.response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.listInputResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                }
            }
            // Any path that produced nothing, including a builder returning null, answers INVALID
            // HOST RESPONSE in the configured format.
            if (this.response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    this.response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + this.response);
    }

    /**
     * Build error JSONObject
     *
     * @param responseCode Response text
     * @return JSONObject object
     */
    @Override
    protected JSONObject buildErrorResponse(String responseCode) {
        // The text doubles as a lookup key. Flow "B" maps it through RESPONSE_CODES_MAPPING into a
        // flat object. Otherwise HOST_RESPONSE_CODES_MAPPING is used, and an unmapped or empty
        // code falls back to the code for INVALID REQUEST FORMAT. For example, a host ResponseText
        // absent from the map gets that fallback code.
        try {
            JSONObject root = new JSONObject();
            JSONObject response = new JSONObject();
            // Flow "B" returns early, so it neither sets hasErrorOccurred nor adds the
            // GetListInputResponse wrapper.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", responseCode);
                response.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseCode));
                return response;
            } else {
                // Merchant, store and terminal ids are echoed from request, so they reflect any
                // values present at the time of the error.
                response.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                response.put("StoreId", Utils.getString(request, "StoreId"));
                response.put("TerminalId", Utils.getString(request, "TerminalId"));
                response.put("ResponseText", responseCode);
                String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseCode);
                if (respCode != null && !respCode.isEmpty()) {
                    response.put("ResponseCode", respCode);
                } else {
                    respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT");
                    response.put("ResponseCode", respCode);
                }
                root.put("GetListInputResponse", response);
            }
            hasErrorOccurred = true;
            return root;
        } catch (JSONException json) {
            // Returns null instead of throwing, so callers may store a null respObj.
            json.printStackTrace();
            return null;
        }
    }

    /**
     * Build error response from the request data
     *
     * @param obj Request object
     * @param errResponse Error message
     * @return JSONObject object
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject obj, String errResponse) {
        try {
            /** Initialize object */
            JSONObject root = new JSONObject();
            JSONObject response = new JSONObject();
            // Used for device-path errors: echoes APPID, POSID and CCTID from the given object.
            // The text is mapped through RESPONSE_CODES_MAPPING without any fallback, and a null
            // code makes JSONObject.put drop ResponseCode.
            root.put("APPID", Utils.getString(obj, "APPID"));
            root.put("POSID", Utils.getString(obj, "POSID"));
            root.put("CCTID", Utils.getString(obj, "CCTID"));

            root.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errResponse));
            root.put("ResponseText", errResponse);
            response.put("GetListInputResponse", root);
            return response;
        } catch (JSONException json) {
            json.printStackTrace();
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
     * Validate CCT Response
     *
     * @param response CCT response message
     */
    private void responseHandler(String response) {
        // The parser is rebuilt for each reply, then asked for the list-input result with POSID,
        // APPID and CCTID from the request.
        initAdapterResponseParser(response, logKey);
        this.respObj = cctRes.listInputResponseParser(Utils.getString(request, "POSID")
                , (Utils.getString(request, "APPID")), (Utils.getString(request, "CCTID")));
    }

    /**
     * Initialize the relevant adapter response parser
     *
     * @param response CCT response message
     * @param log log key
     */
    private void initAdapterResponseParser(String response, String log) {
        // PED app type "A" is matched case-sensitively here, unlike the checks in processRequest.
        // It selects the ADK parser; any other value selects the adapter parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, log);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    /**
     * Get/Build PED request
     *
     * @return String pedRequest
     */
    private String getPEDRequest() {
        // Builds from the current request, so the device message includes the date and time filled
        // in by processRequest.
        cctReq.listInputRequestBuilder(request);
        return cctReq.getRequest();
    }
}
