/*
 * Handles a stored-batch query: parseRequest turns the incoming String or JSONObject into
 * this.request, processRequest produces a JSON result in respObj, and buildResponse turns respObj
 * (or a test response) into the object getResponse returns. The three steps must run in that
 * order, because each reads instance fields the previous one set. processRequest routes on
 * configuration: flow type "B" rejects the call, comm manager type "H" forwards to a host
 * connection, and other types send a terminal request built by the request builder to a manager
 * and block on a lock until the reply is stored. That reply is parsed by responseHandler. Failures
 * become JSON error objects through buildErrorResponse or buildPojoResponse rather than
 * exceptions.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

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

public class ServiceStoredBatch extends AbstractAPIService {

    /**
     * Shared by all instances; every message is prefixed with the instance's logKey.
     */
    private final static LoggerService LOG = LoggerFactory.getLoggerManager("ServiceStoredBatch");
    private final IntrTestRequest testRequest = null;

    private final String posRequest = "";

    private JSONObject request = null;
    private JSONObject respObj = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;

    private Object response = null;

    /**
     * processRequest replaces this default with a tag built from request identifiers, so later log
     * lines and the builders given logKey carry them.
     */
    private String logKey = "{[DORTERIO] STORED BATCH} ";
    /**
     * hasErrorOccurred is set only by the non-"B" branch of buildErrorResponse and is read by
     * buildResponse's "H" branch.
     */
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;

    /**
     * In flow "B" the raw JSON is kept as is; otherwise the configured format decides the
     * conversion, and the inner GetStoredBatchRequest object is unwrapped. A format other than XML
     * or JSON leaves req null, so request ends null. Any exception (bad JSON, wrong type, missing
     * wrapper key) also leaves request null, which processRequest reports as UNABLE TO PARSE
     * REQUEST.
     */
    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(this.logKey + "STORED BATCH REQUEST :: " + request);

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // A String is parsed; anything else is cast to JSONObject, and a failed cast lands
                // in the catch below.
                this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
            } else {
                JSONObject req = null;
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    req = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    req = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
                }
                // For example, {"GetStoredBatchRequest":{"POSID":"1"}} yields {"POSID":"1"}; a
                // missing wrapper key throws JSONException and is caught.
                this.request = req != null ? req.getJSONObject("GetStoredBatchRequest") : req;
            }
        } catch (Exception e) {
            LOG.info(this.logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    @Override
    public Object getResponse() {
        return this.response;
    }

    /**
     * Every path either fills respObj, fills testResponse, or leaves both for buildResponse's
     * fallback; exceptions are not rethrown.
     */
    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" always answers UNSUPPORTED API, whatever the request holds.
                this.logKey = "{[DORTERIO] CARRIER/INSURER STORED BATCH} ";
                this.respObj = this.buildErrorResponse("UNSUPPORTED API");
                LOG.error(this.logKey + "Stored Batch API is not supported");
            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (this.request != null) {
                    JSONObject dateTime = Utils.getCurrentDateTime();
                    // If either value is blank, both are overwritten together with the current
                    // date and time, so a supplied date with an empty time is also replaced.
                    if (Utils.getString(this.request, "TransactionDate").isEmpty() || Utils.getString(this.request, "TransactionTime").isEmpty()) {
                        this.request.put("TransactionDate", dateTime.getString("current_date"));
                        this.request.put("TransactionTime", dateTime.getString("current_time"));
                    }

                    // Test environment "1" skips all host and terminal traffic and builds a canned
                    // reply below.
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (ECommRequestValidator.adsdkRequestValidator(this.request)) {
                                // Example: MerchantIdentifier M1, StoreId S1, TerminalId T1 give
                                // "{[DORTERIO] EMAIL OPTION~M1~S1~T1} ".
                                this.logKey = "{[DORTERIO] EMAIL OPTION~" + Utils.getString(this.request, "MerchantIdentifier") + "~" + Utils.getString(this.request, "StoreId") + "~" + Utils.getString(this.request, "TerminalId") + "} ";
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    HostConnectionManager conn = new HostConnectionManager();
                                    // The host manager gets the request, the code 1034 and the log
                                    // tag, and returns the host's JSON reply.
                                    this.respObj = conn.handleRequestResponse(this.request, 1034, this.logKey);
                                    // A code starting with "5", such as "501", is replaced by an
                                    // error response carrying the host's ResponseText; its code
                                    // then comes from HOST_RESPONSE_CODES_MAPPING or the INVALID
                                    // REQUEST FORMAT fallback.
                                    if (!Utils.getString(this.respObj, "ResponseCode").isEmpty() && Utils.getString(this.respObj, "ResponseCode").startsWith("5")) {
                                        this.respObj = this.buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
                                    }
                                } else {
                                    this.respObj = this.buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                this.respObj = this.buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(this.logKey + "Failed to validate Stored Batch API Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // When Utils.getComPort is null the port is base port plus CCTID, e.g.
                            // base 5000 and CCTID "3" give "[P~<POSID>~L~3~5003] ". A non-numeric
                            // CCTID throws here, and the outer catch turns it into UNABLE TO
                            // PROCESS REQUEST.
                            this.logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~" + Utils.getString(this.request, "CCTID") + "~" + (Utils.getComPort()  == null ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) : Utils.getComPort()) + "] ";
                            this.cctReq = Utils.getRequestBuilder(this.logKey);
                            // The manager is chosen from the request; null means no manager
                            // matches and the reply is INVALID CCT ID.
                            this.manager = Utils.getManagerType(this.request);
                            if (this.manager != null) {
                                if (this.manager instanceof EnterpriseTCPIPManager) {
                                    // TCP managers check connectivity for this API name and CCTID;
                                    // on failure the manager's own error text becomes the
                                    // response.
                                    if (this.manager.checkTCPConnectivityStatus("GetStoredBatch", Utils.getString(this.request, "CCTID"))) {
                                        // The lock is handed to the manager before the request is
                                        // set, so whatever stores the reply has the object to
                                        // notify.
                                        Object lock = new Object();
                                        this.manager.setmObject(lock);
                                        LOG.info(this.logKey + "Stored Batch Request sent for processing");
                                        String cctResponse;
                                        // Block until the manager delivers the terminal response
                                        synchronized (lock) {
                                            // The request is set while holding the monitor, so a
                                            // notifier that synchronizes on the same lock cannot
                                            // notify until wait has released it, and the wake-up
                                            // is not missed. wait has no timeout, so the thread
                                            // stays blocked until notified.
                                            this.manager.setCctRequest(this.getPEDRequest());
                                            lock.wait();
                                            cctResponse = this.manager.getCctResponse();
                                        }
                                        // The reply was copied to a local first, so clearing the
                                        // manager's stored reply afterwards keeps a later request
                                        // from reading this one.
                                        this.responseHandler(cctResponse);
                                        this.manager.setCctResponse("");
                                    } else {
                                        this.respObj = this.buildPojoResponse(this.request, this.manager.getErrorResponse());
                                    }
                                } else if (this.manager.checkConnectivityStatus()) {
                                    Object lock = new Object();
                                    this.manager.setmObject(lock);
                                    LOG.info(this.logKey + "Stored Batch Request sent for processing");
                                    String cctResponse;
                                    // Block until the manager delivers the terminal response
                                    synchronized (lock) {
                                        this.manager.setCctRequest(this.getPEDRequest());
                                        lock.wait();
                                        cctResponse = this.manager.getCctResponse();
                                    }
                                    this.responseHandler(cctResponse);
                                    this.manager.setCctResponse("");
                                } else {
                                    this.respObj = this.buildPojoResponse(this.request, this.manager.getErrorResponse());
                                }
                            } else {
                                this.respObj = this.buildPojoResponse(this.request, "INVALID CCT ID");
                            }
                        } else {
                            this.logKey = "[P~" + Utils.getString(this.request, "POSID") + "~L~" + Utils.getString(this.request, "CCTID") + "~" + (Utils.getComPort() == null ? (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) : Utils.getComPort()) + "] ";
                            // Unlike the "EO" branch, this default branch validates the request
                            // before choosing a manager.
                            if (POSRequestValidator.getStoredBatchRequestValidator(this.request, this.logKey)) {
                                this.cctReq = Utils.getRequestBuilder(this.logKey);
                                this.manager = Utils.getManagerType(this.request);
                                if (this.manager != null) {
                                    // PED managers check connectivity with the API name only.
                                    if (this.manager instanceof EnterprisePEDManager || this.manager instanceof ADKPEDManager) {
                                        if (this.manager.checkConnectivityStatus("GetStoredBatch")) {
                                            Object lock = new Object();
                                            this.manager.setmObject(lock);
                                            LOG.info(this.logKey + "Stored Batch Request sent for processing");
                                            String cctResponse;
                                            // Block until the manager delivers the terminal response
                                            synchronized (lock) {
                                                this.manager.setCctRequest(this.getPEDRequest());
                                                lock.wait();
                                                cctResponse = this.manager.getCctResponse();
                                            }
                                            // The reply is cleared before parsing here; the order
                                            // does not matter because cctResponse already holds a
                                            // copy.
                                            this.manager.setCctResponse("");
                                            this.responseHandler(cctResponse);
                                        } else {
                                            this.respObj = this.buildPojoResponse(this.request, this.manager.getErrorResponse());
                                        }
                                    } else if (this.manager.checkConnectivityStatus()) {
                                        Object lock = new Object();
                                        this.manager.setmObject(lock);
                                        LOG.info(this.logKey + "Stored Batch Request sent for processing");
                                        String cctResponse;
                                        // Block until the manager delivers the terminal response
                                        synchronized (lock) {
                                            this.manager.setCctRequest(this.getPEDRequest());
                                            lock.wait();
                                            cctResponse = this.manager.getCctResponse();
                                        }
                                        this.manager.setCctResponse("");
                                        this.responseHandler(cctResponse);
                                    } else {
                                        this.respObj = this.buildPojoResponse(this.request, this.manager.getErrorResponse());
                                    }
                                } else {
                                    this.respObj = this.buildPojoResponse(this.request, "INVALID CCT ID");
                                }
                            } else {
                                this.respObj = this.buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(this.logKey + "Failed to validate Stored Batch API Request");
                            }
                        }
                    } else {
                        // The canned builder reads the request directly; respObj stays null in
                        // this path.
                        this.testResponse = new EnterpriseAdapterTestResponseBuilder(this.logKey);
                        this.testResponse.storedBatchResponseBuilder(this.request);
                    }
                } else {
                    // request is null only when parseRequest failed or unwrapped nothing.
                    this.respObj = this.buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(this.logKey + "Unable to parse Stored Batch API Request");
                }
            } else {
                // Properties must be initialized before any stored-batch call can proceed.
                this.respObj = this.buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(this.logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            // This also catches the InterruptedException that wait can throw, which is reported
            // like any other failure.
            this.respObj = this.buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(this.logKey + "Unable to process the Stored Batch API Request: ", e);
        }
    }

    /**
     * Flow "B" returns respObj untouched. Otherwise the comm manager type or test mode picks a
     * builder, and a null result falls back to INVALID HOST RESPONSE in the configured format.
     */
    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = this.respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm manager types listed in BUILD_RES_MAPPING go through the POS response
                // builder. "H" gives the host reply or the error response here; any other type
                // leaves the response null and the fallback below applies.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    this.posRes = new AdapterPOSResponseBuilder(this.logKey);
                    this.posRes.storedBatchResponseBuilder(this.respObj);
                    this.response = this.posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && (this.hasErrorOccurred || this.respObj != null)) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        this.response = Utils.json2Xml(this.respObj);
                    } else {
                        this.response = this.respObj;
                    }
                }
            } else if (this.testResponse != null) {
                this.response = this.testResponse.getResponse();
            } else {
                this.posRes = new AdapterPOSResponseBuilder(this.logKey);
                this.posRes.storedBatchResponseBuilder(this.respObj);
                this.response = this.posRes.getResponse();
            }
            // This also covers buildErrorResponse returning null and comm manager types that match
            // no branch above.
            if (this.response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    this.response = Utils.json2Xml(this.buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    this.response = this.buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(this.logKey + "AESDK RESPONSE :: " + this.response);
    }

    /**
     * Flow "B" returns a flat object whose code comes from RESPONSE_CODES_MAPPING. Other flows
     * copy merchant, store and terminal identifiers from this.request and wrap them in
     * GetStoredBatchResponse. A message missing from HOST_RESPONSE_CODES_MAPPING gets the INVALID
     * REQUEST FORMAT code. A JSONException returns null.
     */
    @Override
    protected JSONObject buildErrorResponse(String statusMessage) {
        try {
            JSONObject response = new JSONObject();
            JSONObject res = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                res.put("72.6", statusMessage);
                res.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(statusMessage));
                return res;
            } else {
                res.put("MerchantIdentifier", Utils.getString(this.request, "MerchantIdentifier"));
                res.put("StoreId", Utils.getString(this.request, "StoreId"));
                res.put("TerminalId", Utils.getString(this.request, "TerminalId"));
                res.put("ResponseText", statusMessage);
                String resCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(statusMessage);
                if (resCode != null && !resCode.isEmpty()) {
                    res.put("ResponseCode", resCode);
                } else {
                    res.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                response.put("GetStoredBatchResponse", res);
                // Marks the error so buildResponse's "H" branch emits this object even when it is
                // reached that way.
                this.hasErrorOccurred = true;
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used for terminal-side failures: it echoes APPID, POSID and CCTID from the given request,
     * and looks up the code in RESPONSE_CODES_MAPPING, not the host mapping used by
     * buildErrorResponse, with no fallback code.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String statusMessage) {
        try {
            JSONObject response = new JSONObject();
            JSONObject res = new JSONObject();
            res.put("APPID", Utils.getString(request, "APPID"));
            res.put("POSID", Utils.getString(request, "POSID"));
            res.put("CCTID", Utils.getString(request, "CCTID"));
            res.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(statusMessage));
            res.put("ResponseText", statusMessage);
            response.put("GetStoredBatchResponse", res);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() {
        return this.isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        this.isProcessingError = processingError;
    }

    /**
     * The comparison is case-sensitive, so only "A" selects the ADK parser; any other value,
     * including null, gets the enterprise adapter parser.
     */
    private void initAdapterResponseParser(String response, String logKey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            this.cctRes = new EnterpriseADKResponseParser(response, logKey);
        } else {
            this.cctRes = new AdapterCCTEnterpriseResponseParser(response, this.logKey);
        }
    }

    /**
     * Called only after the lock wait returns; the raw terminal reply is parsed and reduced to the
     * stored-batch result for this request's POSID, APPID and CCTID.
     */
    private void responseHandler(String cctResponse) {
        this.initAdapterResponseParser(cctResponse, this.logKey);
        this.respObj = this.cctRes.storedBatchResponseParser(Utils.getString(this.request, "POSID"), Utils.getString(this.request, "APPID"), Utils.getString(this.request, "CCTID"));
    }

    /**
     * cctReq must already be set by Utils.getRequestBuilder; the builder fills itself from request
     * and returns the serialized terminal request.
     */
    private String getPEDRequest() {
        this.cctReq.storedBatchRequestBuilder(this.request);
        return this.cctReq.getRequest();
    }
}
