/*
 * Handles one WIC card request in three steps. parseRequest turns the input into the request JSON.
 * processRequest picks a path from EcommConfiguration settings and fills respObj, or testResponse
 * in the test environment. buildResponse turns those into the value getResponse returns. The steps
 * share instance fields, so they must run in that order. Failures inside processRequest become
 * error JSON through buildErrorResponse or buildPojoResponse. On the terminal paths, this thread
 * blocks on a private monitor until the manager delivers the terminal reply, and then
 * responseHandler parses it.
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
 * Handles the WIC Card API: validates the request, sends it to the CCT terminal
 * (or the host) and returns the parsed response.
 */
@SuppressWarnings("all")
public class ServiceWICCard extends AbstractAPIService {

    /**
     * A single static logger is shared by every instance; each message is prefixed with the
     * current logKey so interleaved requests can be told apart.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceWICCard.class.getSimpleName());
    private final String posRequest;
    /**
     * Holds the parsed request JSON. It is null when parsing failed, and processRequest reports
     * that as UNABLE TO PARSE REQUEST.
     */
    private JSONObject request;
    /**
     * Final value handed out by getResponse. Depending on the path and the input/output format, it
     * is a JSONObject or the XML produced by Utils.json2Xml.
     */
    private Object response;
    /**
     * Intermediate JSON result, filled by the host call, the terminal response parser or one of
     * the error builders. buildResponse reads it.
     */
    private JSONObject respObj;
    private final IntrTestRequest testRequest = null;
    /**
     * Set only on the test-environment path, and buildResponse uses it ahead of respObj.
     */
    private IntrTestResponse testResponse;
    private IntrCCTRequest cctReq;
    private IntrCCTResponse cctRes;
    private IntrPOSResponse posRes;
    private IntrManager manager;
    private boolean isProcessingError = false;
    /**
     * Set by buildErrorResponse outside flow type "B", so that on the "H" path buildResponse still
     * formats a reply.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for every log line. It starts as a fixed tag and is rebuilt in processRequest once
     * merchant or POS/CCT identifiers are known.
     */
    private String logKey;


    public ServiceWICCard() {

        posRequest = "";
        // Puts all per-request state into its initial values, including the default logKey.
        resetData();
    }

    /**
     * Clears every field set while handling a request and restores the default log prefix.
     */
    private void resetData() {

        request = null;
        response = null;
        respObj = null;
        testResponse = null;
        cctReq = null;
        cctRes = null;
        posRes = null;
        manager = null;
        isProcessingError = false;
        hasErrorOccurred = false;
        logKey = "{[NORVEL] WIC CARD} ";

    }

    /**
     * In flow type "B" the input itself becomes the request. Otherwise XML is first converted with
     * Utils.xml2Json and the inner WICCardRequest object is taken, e.g.
     * {"WICCardRequest":{"POSID":"1"}} gives request = {"POSID":"1"}. If the format is neither XML
     * nor JSON, jsonObject stays null and so does request.
     */
    @Override
    protected void parseRequest(Object requestString) {

        try {

            LOG.info(logKey + "WIC CARD :: " + requestString);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                request = (requestString instanceof String) ? new JSONObject((String) requestString) : (JSONObject) requestString;
            } else {
                JSONObject jsonObject = null;

                /**
                 * if ecomConfiguration input format is xml than build from xml to json
                 */
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    jsonObject = Utils.xml2Json((String) requestString);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    jsonObject = (requestString instanceof String) ? (new JSONObject((String) requestString)) : (JSONObject) requestString;
                }

                // getJSONObject throws when the WICCardRequest key is absent. The catch below then
                // leaves request null instead of failing the call.
                request = (jsonObject != null) ? (jsonObject.getJSONObject("WICCardRequest")) : jsonObject;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // Any parse failure, a bad JSON string, a failed cast or a missing wrapper, ends here.
            // It is reported later rather than thrown.
            request = null;
        }
    }

    @Override
    public Object getResponse() {
        return this.response;
    }

    @Override
    protected void processRequest() {

        try {

            // In flow type "B" this API always answers with an UNSUPPORTED API error and never
            // reaches the terminal or host.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[NORVEL] CARRIER/INSURER WIC CARD} ";

                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "WIC Card API is not supported");

            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {

                    JSONObject jsonObject1 = Utils.getCurrentDateTime();
                    // Both fields are replaced together when either one is empty, so date and time
                    // come from the same clock read. For example, a request with a date but an
                    // empty time gets both overwritten.
                    if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {

                        request.put("TransactionDate", jsonObject1.getString("current_date"));
                        request.put("TransactionTime", jsonObject1.getString("current_time"));
                    }
                    // A test environment value of "1" skips every transport and goes straight to
                    // the canned builder below.
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

                            // Only requests that pass this check reach the host; a failure yields
                            // VALIDATION FAILURE.
                            if (ECommRequestValidator.adsdkRequestValidator(request)) {

                                /**
                                 * Initialize logging variable based on MID, SID and TID
                                 */
                                logKey = "{[NORVEL] WIC CARD~" + Utils.getString(request, "MerchantIdentifier") + "~" + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
                                // The host path also requires PedAppType "H"; any other value
                                // produces INVALID CONFIGURATION FOUND without contacting the
                                // host.
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {

                                    /**
                                     * Process the request
                                     */
                                    respObj = new HostConnectionManager().handleRequestResponse(request, 1031, logKey);
                                    // A host ResponseCode beginning with "5" is rewritten through
                                    // buildErrorResponse using the host's ResponseText. The reply
                                    // then carries the request's merchant, store and terminal IDs
                                    // and the locally mapped code. An empty code keeps the host
                                    // reply as is.
                                    if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }

                                } else {

                                    /**
                                     * PED application type is not host based
                                     */
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");

                                }
                            } else {

                                /**
                                 * Request validation failed
                                 */
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate WIC Card API Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {

                            /**
                             * Initialize logging variable based on POS ID, CCT ID and COM PORT
                             */
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" +
                                    (Utils.getComPort() == null ? EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")) : Utils.getComPort())
                                    + "] ";

                            // When no COM port is set, the log prefix above uses Integer.valueOf
                            // on CCTID, which throws on a non-numeric value and lands in the outer
                            // catch. The request builder is created here because getPEDRequest
                            // reads cctReq.
                            cctReq = Utils.getRequestBuilder(logKey);

                            // The manager is chosen from the request; null means no manager
                            // matches the CCTID, reported as INVALID CCT ID.
                            manager = Utils.getManagerType(request);
                            if (manager != null) {
                                Boolean isConnected;
                                // A TCP manager is asked about a specific API name and CCTID,
                                // while other managers use the no-argument check.
                                if (manager instanceof EnterpriseTCPIPManager) {
                                    isConnected = manager.checkTCPConnectivityStatus("WICCard", Utils.getString(request, "CCTID"));
                                } else {
                                    isConnected = manager.checkConnectivityStatus();
                                }

                                if (isConnected) {

                                    /**
                                     * Fetch the request from Adapter
                                     */
                                    // The manager is handed the only other reference to this
                                    // object, so it is what wakes this thread when the terminal
                                    // response is ready.
                                    Object mObject = new Object();
                                    manager.setmObject(mObject);
                                    LOG.info(logKey + "WIC Card Request sent for processing");

                                    // The request is published while this thread holds mObject.
                                    // Object.notify needs that monitor, so the manager cannot
                                    // signal until wait releases it, and an early reply cannot be
                                    // missed.
                                    synchronized (mObject) {
                                        manager.setCctRequest(getPEDRequest());
                                        // wait has no timeout, so this thread stays blocked until
                                        // the manager notifies on mObject. An InterruptedException
                                        // here is caught below as UNABLE TO PROCESS REQUEST.
                                        mObject.wait();
                                        responseHandler(manager.getCctResponse());
                                    }
                                    // Clears the stored reply once it has been read, so the
                                    // manager holds no leftover terminal response for the next
                                    // call.
                                    manager.setCctResponse("");

                                } else {

                                    // When the terminal is unreachable, the manager's own error
                                    // text becomes ResponseText, and its code is looked up in
                                    // RESPONSE_CODES_MAPPING.
                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                }
                            } else {

                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                            }
                        } else {

                            /**
                             * Initialize logging variable based on POS ID, CCT ID and COM PORT
                             */
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" +
                                    (Utils.getComPort() == null ? EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")) : Utils.getComPort())
                                    + "] ";

                            /**
                             * Validate Request for mandatory fields
                             */
                            if (POSRequestValidator.wiccardRequestValidator(request, logKey)) {
                                /**
                                 * Validate Request schema
                                 */
                                String errEle = ValidationEngine.validationRequest(request, 1031, logKey);
                                // An empty string from the schema check means the request passed.
                                // Otherwise the returned text is used directly as the error
                                // message.
                                if (errEle.isEmpty()) {
                                    cctReq = Utils.getRequestBuilder(logKey);

                                    manager = Utils.getManagerType(request);
                                    if (manager != null) {
                                        boolean isConnected = false;
                                        // PED-type managers are given the API name for their
                                        // connectivity check; every other manager uses the plain
                                        // check.
                                        if ((manager instanceof EnterprisePEDManager) || (manager instanceof ADKPEDManager)) {
                                            isConnected = manager.checkConnectivityStatus("WICCard");
                                        } else {
                                            isConnected = manager.checkConnectivityStatus();
                                        }
                                        if (isConnected) {

                                            /**
                                             * Fetch the request from Adapter
                                             */
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);

                                            LOG.info(logKey + "WIC Card Request sent for processing");
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                responseHandler(manager.getCctResponse());
                                            }
                                            // Same handoff as the EO path: send inside the
                                            // monitor, wait, parse, then clear the stored reply.
                                            manager.setCctResponse("");

                                        } else {
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    // When errEle is not a key of HOST_RESPONSE_CODES_MAPPING,
                                    // buildErrorResponse falls back to the INVALID REQUEST FORMAT
                                    // code.
                                    respObj = buildErrorResponse(errEle);
                                    LOG.error(logKey + "Schema Validation of WIC Card request failed");
                                }
                            } else {
                                /**
                                 * Failed to validate Request
                                 */
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate WIC Card API Request");
                            }
                        }
                    } else {

                        // Builds a canned reply from the request. respObj stays null here, which
                        // is why buildResponse checks testResponse first.
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.wicCardResponseBuilder(request);
                    }
                } else {
                    /**
                     * Unable to parse Request
                     */
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse WIC Card API Request");
                }
            } else {
                /**
                 * AESDK Not registered
                 */
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {

            /**
             * Internal exception
             */
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            // Catches anything thrown above, including a non-numeric CCTID, JSON errors and
            // interruption of the wait, and turns it into one error reply.
            LOG.error(logKey + "Unable to process the WIC Card API Request: ", e);
        }
    }

    /**
     * Flow type "B" returns respObj unchanged. Otherwise, comm manager types listed in
     * BUILD_RES_MAPPING go through the POS response builder, and type "H" returns respObj as JSON
     * or XML. If nothing set response, an INVALID HOST RESPONSE error is returned in the
     * configured format.
     */
    @Override
    protected void buildResponse() {

        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {

            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.wiccardResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && (hasErrorOccurred || respObj != null)) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            } else {

                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    // Without a test response, respObj from an earlier error still goes through
                    // the POS builder, so test-mode errors keep the POS reply shape.
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.wiccardResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }

            // Covers any path that produced no response, including a builder returning null.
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

    /**
     * In flow type "B" the result is a flat object keyed "72.6" and "72.2" with no wrapper, and
     * hasErrorOccurred is left unset. Otherwise the reply is wrapped in WICCardResponse with the
     * merchant, store and terminal IDs copied from the request. Its code comes from
     * HOST_RESPONSE_CODES_MAPPING, and unknown messages fall back to the INVALID REQUEST FORMAT
     * code. A JSONException makes it return null.
     */
    @Override
    protected JSONObject buildErrorResponse(String msg) {

        try {
            JSONObject json = new JSONObject();
            JSONObject response = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", msg);
                response.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(msg));
                return response;
            }

            response.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            response.put("StoreId", Utils.getString(request, "StoreId"));
            response.put("TerminalId", Utils.getString(request, "TerminalId"));
            response.put("ResponseText", msg);

            String msgCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(msg);
            // A missing or empty mapping both take the fallback code, so ResponseCode is always
            // filled from the mapping table.
            if (msgCode != null && !msgCode.isEmpty()) {

                response.put("ResponseCode", msgCode);
            } else {
                response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }

            json.put("WICCardResponse", response);
            hasErrorOccurred = true;
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the POS-style error reply echoing APPID, POSID and CCTID, with its code from
     * RESPONSE_CODES_MAPPING and no fallback. For an unmapped message, org.json's put with a null
     * value drops the ResponseCode key. On an exception it returns the object built so far,
     * possibly empty.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String msg) {

        JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject();

            data.put("APPID", Utils.getString(request, "APPID"));
            data.put("POSID", Utils.getString(request, "POSID"));
            data.put("CCTID", Utils.getString(request, "CCTID"));
            data.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(msg));
            data.put("ResponseText", msg);
            object = object.put("WICCardResponse", data);

        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @ buildPojoResponse" + e.getMessage());
        }

        return object;
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    /**
     * PedAppType "A" selects the ADK parser; every other value selects the adapter parser. The
     * result is stored in cctRes for responseHandler.
     */
    private void initAdapterResponseParser(String response, String logkey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logkey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    /**
     * Turns the raw terminal reply into respObj, echoing the request's POSID, APPID and CCTID. It
     * must run after cctReq and request are set, as it is only called inside the wait block.
     */
    private void responseHandler(String response) {

        initAdapterResponseParser(response, logKey);

        respObj = cctRes.wicCardResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));

    }

    // Building request for PED;
    private String getPEDRequest() {

        // Fills the builder from the current request and returns the text sent to the terminal.
        // cctReq must already have been created by processRequest.
        cctReq.wicCardRequestBuilder(request);
        return cctReq.getRequest();
    }
}
