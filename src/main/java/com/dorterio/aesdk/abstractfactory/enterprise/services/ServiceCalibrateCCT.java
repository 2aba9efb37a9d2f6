/*
 * Handles one calibrate request for a CCT through three steps that share instance fields and must
 * run in order. parseRequest turns the incoming String or JSONObject into the request field.
 * processRequest picks a path from configuration (a host connection, a lane manager, or a test
 * builder) and stores its result in respObj or testResponse. buildResponse converts that result
 * into the response that getResponse returns. Parsing and processing failures are logged and
 * become error packets from buildErrorResponse or buildPojoResponse instead of exceptions.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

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

/**
 * The Class ServiceCalibrateCCT.
 */
public class ServiceCalibrateCCT extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceCalibrateCCT.class.getSimpleName());

    /** The pos request. */
    private final String posRequest = "";

    /** The request. */
    private JSONObject request = null;

    /** The response. */
    private Object response = null;

    /**
     * Holds the intermediate JSON result that processRequest produces and buildResponse reads. It
     * stays null when the test-environment path fills testResponse instead.
     */
    private JSONObject respObj = null;

    /** AESDK Test request objects. */
    private IntrTestRequest testRequest = null;

    /** The test response. */
    private IntrTestResponse testResponse = null;

    /** Adapter CCT request & response objects. */
    private IntrCCTRequest cctReq = null;

    /** The cct res. */
    private IntrCCTResponse cctRes = null;

    /** The pos res. */
    private IntrPOSResponse posRes = null;

    /** The manager. */
    private IntrManager manager = null;

    /** The is processing error. */
    private boolean isProcessingError = false;

    /** The has error occured. */
    private boolean hasErrorOccurred = false;

    /** Log key for Calibrate CCT Service. */
    private String logKey = "{[DORTERIO] CALIBRATE CCT} ";

    /*
     * (non-Javadoc)
     * 
     * @see com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService#
     * parseRequest (java.lang.Object)
     */
    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(logKey + "CALIBRATE CCT REQUEST :: " + request);
            // In flow type "B" the request is used as given, with no wrapper key and no format
            // check. A String is parsed, and anything else is cast, so a non-JSONObject input
            // throws ClassCastException and ends in the catch below.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
            } else {
                JSONObject requestObj = null;
                // When the configured format is neither XML nor JSON, requestObj stays null and so
                // does this.request. processRequest then answers "UNABLE TO PARSE REQUEST".
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    requestObj = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (request instanceof String) {
                        requestObj = new JSONObject((String) request);
                    } else {
                        requestObj = (JSONObject) request;
                    }
                }
                // Unwraps the payload, so {"CalibrateCCTRequest":{"CCTID":"3"}} becomes
                // {"CCTID":"3"}. getJSONObject throws JSONException when the wrapper key is
                // missing, and the catch below handles it.
                this.request = (null != requestObj) ? requestObj.getJSONObject("CalibrateCCTRequest") : requestObj;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // Resetting to null makes processRequest report a parse failure rather than work on a
            // half-parsed request.
            this.request = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService#
     * getResponse()
     */
    @Override
    public Object getResponse() {
        return response;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService#
     * processRequest()
     */
    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow type "B" always rejects this API. logKey is replaced so that later log
                // lines for this call carry the flow-specific tag.
                logKey = "{[DORTERIO] CARRIER/INSURER CALIBRATE CCT } ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Calibrate CCT API is not supported");
            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject dateTime = Utils.getCurrentDateTime();
                    // Both fields are overwritten when either one is empty, so date and time
                    // always come from the same getCurrentDateTime reading. For example, a date
                    // present with an empty time gets both values replaced.
                    if ((Utils.getString(request, "TransactionDate")).isEmpty()
                            || (Utils.getString(request, "TransactionTime")).isEmpty()) {
                        this.request.put("TransactionDate", dateTime.getString("current_date"));
                        this.request.put("TransactionTime", dateTime.getString("current_time"));
                    }
                    // A test environment of "1" skips all host and device I/O. A canned response
                    // is built from the request into testResponse, and respObj stays null.
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            // Validate AESDK Request instead of POS Request
                            if (ECommRequestValidator.adsdkRequestValidator(this.request)) {
                                // logKey is rebuilt only after validation passes, as
                                // MerchantIdentifier~StoreId~TerminalId, so every later log line
                                // for this call identifies the caller.
                                logKey = "{[DORTERIO] CALIBRATE CCT~" + (Utils.getString(this.request, "MerchantIdentifier"))
                                        + "~" + (Utils.getString(this.request, "StoreId")) + "~"
                                        + (Utils.getString(this.request, "TerminalId")) + "} ";
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
                                    testRequest.calibrateCCTRequestBuilder(this.request);
                                    // The built request goes to the host with the value 1003
                                    // passed as given. The host's JSON reply becomes respObj
                                    // unchanged unless the check below replaces it.
                                    respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(),
                                            1003, logKey);

                                    // Host response codes starting with 5 are turned into an error response
                                    if (!(Utils.getString(respObj, "ResponseCode")).isEmpty()) {
                                        // A ResponseCode such as "502" is replaced by an error
                                        // packet that carries the host's ResponseText; a code such
                                        // as "000" is kept as sent. The new code comes from
                                        // HOST_RESPONSE_CODES_MAPPING, or from the "INVALID
                                        // REQUEST FORMAT" entry when the text is unmapped.
                                        if ((Utils.getString(respObj, "ResponseCode").startsWith("5"))) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Calibrate CCT API Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // Builds logKey as [P~POSID~L~CCTID~port]. With no COM port set, the
                            // port is the base port plus the numeric CCTID: base 5000 and CCTID
                            // "3" give "[P~1~L~3~5003] ". A non-numeric CCTID throws
                            // NumberFormatException, which the outer catch reports.
                            logKey = "[P~" + (Utils.getString(this.request, "POSID")) + "~L~"
                                    + (Utils.getString(this.request, "CCTID")) + "~"
                                    + (Utils.getComPort() == null
                                            ? String.valueOf(EcommConfiguration.getBasePort()
                                                    + Integer.valueOf(Utils.getString(this.request, "CCTID")))
                                            : Utils.getComPort())
                                    + "] ";
                            // cctReq must be assigned before getPEDRequest runs inside the
                            // synchronized block, because that method reads it.
                            cctReq = Utils.getRequestBuilder(logKey);
                            // The manager is chosen from the request. A null result means no
                            // manager matches this CCTID, which is answered with "INVALID CCT ID".
                            manager = Utils.getManagerType(this.request);
                            if (manager != null) {
                                boolean proceed = false;
                                // A TCP manager gets the operation name and the CCTID for its
                                // connectivity check; any other manager uses the plain check.
                                if (manager instanceof EnterpriseTCPIPManager) {
                                    proceed = manager.checkTCPConnectivityStatus("Calibrate",
                                            Utils.getString(this.request, "CCTID"));
                                } else {
                                    proceed = manager.checkConnectivityStatus();
                                }
                                if (proceed) {
                                    // A fresh lock is handed to the manager for each call. The
                                    // request is posted while this thread holds the lock, and
                                    // wait() releases it and blocks until another thread calls
                                    // notify on the same object. Because notifying needs the lock,
                                    // the notify cannot come before the wait. There is no timeout,
                                    // and an InterruptedException reaches the outer catch.
                                    Object threadLock = new Object();
                                    manager.setmObject(threadLock);
                                    LOG.info(logKey + "Calibrate CCT Request sent for processing");
                                    String cctResponse;
                                    synchronized (threadLock) {
                                        manager.setCctRequest(getPEDRequest());
                                        threadLock.wait();
                                        cctResponse = manager.getCctResponse();
                                    }
                                    // The response was already copied into a local variable, so
                                    // parsing it and clearing the manager's stored value work in
                                    // either order. Clearing keeps this response from being read
                                    // again on the next call.
                                    responseHandler(cctResponse);
                                    manager.setCctResponse("");
                                } else {
                                    // The manager's own error text becomes ResponseText, with the
                                    // code looked up from that text in RESPONSE_CODES_MAPPING.
                                    respObj = buildPojoResponse(this.request, manager.getErrorResponse());
                                }
                            } else {
                                respObj = buildPojoResponse(this.request, "INVALID CCT ID");
                            }
                        } else {
                            // Uses the same logKey format as the EO path. It is computed before
                            // validation runs, so a non-numeric CCTID throws here before
                            // POSRequestValidator is called.
                            logKey = "[P~" + (Utils.getString(this.request, "POSID")) + "~L~"
                                    + (Utils.getString(this.request, "CCTID")) + "~"
                                    + (Utils.getComPort() == null
                                            ? String.valueOf(EcommConfiguration.getBasePort()
                                                    + Integer.valueOf(Utils.getString(this.request, "CCTID")))
                                            : Utils.getComPort())
                                    + "] ";
                            boolean result = POSRequestValidator.calibrateCCTRequestValidator(this.request, logKey);
                            if (result) {
                                cctReq = Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(this.request);
                                if (manager != null) {
                                    boolean proceed = false;
                                    // PED-type managers receive the operation name for their
                                    // connectivity check; other managers use the check with no
                                    // arguments.
                                    if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
                                        proceed = manager.checkConnectivityStatus("Calibrate");
                                    } else {
                                        proceed = manager.checkConnectivityStatus();
                                    }
                                    if (proceed) {
                                        Object threadLock = new Object();
                                        manager.setmObject(threadLock);
                                        LOG.info(logKey + "Calibrate CCT Request sent for processing");
                                        String response;
                                        synchronized (threadLock) {
                                            manager.setCctRequest(getPEDRequest());
                                            threadLock.wait();
                                            response = manager.getCctResponse();
                                        }

                                        // Clear the stored CCT response once it has been read
                                        manager.setCctResponse("");
                                        responseHandler(response);
                                    } else {
                                        respObj = buildPojoResponse(this.request, manager.getErrorResponse());
                                    }
                                } else {
                                    respObj = buildPojoResponse(this.request, "INVALID CCT ID");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Calibrate CCT API Request");
                            }
                        }
                    } else {
                        // processRequest produces nothing further on this path. buildResponse
                        // detects the non-null testResponse and returns its output.
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.calibrateCCTResponseBuilder(this.request);
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Calibrate CCT API Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "Adsdk not initialized");
            }
        } catch (Exception e) {
            // Catches every exception from the paths above, including JSON errors, a bad CCTID
            // number and an interrupted wait. The error packet echoes identifiers from
            // this.request, which may be incomplete at that point.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");

            LOG.error(logKey + "Unable to process the Calibrate CCT API Request: ", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService#
     * buildResponse ()
     */
    @Override
    protected void buildResponse() {
        // Flow type "B" returns respObj unchanged, which on this flow is always the flat error
        // object built in processRequest.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm manager types listed in BUILD_RES_MAPPING are checked before "H". If "H"
                // were listed in that mapping, the POS builder would take precedence over the
                // branch below.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.calibrateCCTResponseBuilder(respObj);
                    response = posRes.getResponse();

                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            } else {
                // testResponse is set only when processRequest reached the test branch. Earlier
                // failures, such as a parse error, still leave respObj for the POS builder to
                // convert.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.calibrateCCTResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // This is the fallback when no branch produced a response, for example when the comm
            // type is neither in the mapping nor "H", or a builder returned null. The fallback
            // keeps the configured XML or JSON format.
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

    /*
     * (non-Javadoc)
     * 
     * @see com.dorterio.aesdk.abstractfactory.formfactor.interfaces.
     * AbstractAPIService# buildErrorResponse(java.lang.String)
     */
    @Override
    protected JSONObject buildErrorResponse(String msg) {
        // The local respObj shadows the field, so this method only returns a packet; callers
        // decide whether to store it.
        JSONObject respObj, outerObj = null;
        try {
            outerObj = new JSONObject();
            respObj = new JSONObject();
            // Flow type "B" gets a flat object with keys "72.6" and "72.2" and no wrapper. When
            // the message is unmapped, "72.2" is left out, because org.json's put with a null
            // value removes the key.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                respObj.put("72.6", msg);
                respObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(msg));
                return respObj;
            } else {
                respObj.put("MerchantIdentifier", Utils.getString(this.request, "MerchantIdentifier"));
                respObj.put("StoreId", Utils.getString(this.request, "StoreId"));
                respObj.put("TerminalId", Utils.getString(this.request, "TerminalId"));
                respObj.put("ResponseText", msg);
                // "VALIDATION FAILURE" gets its mapped code. A message missing from the map, such
                // as a host ResponseText, falls back to the code for "INVALID REQUEST FORMAT".
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(msg);
                if (null != responseCode && !responseCode.isEmpty()) {
                    respObj.put("ResponseCode", responseCode);
                } else {
                    respObj.put("ResponseCode",
                            EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                outerObj.put("CalibrateCCTResponse", respObj);
                hasErrorOccurred = true;
            }
        } catch (JSONException e) {
            respObj = null;
            outerObj = null;
            e.printStackTrace();
        }
        // respObj is null only after a JSONException, so a null return signals that the packet
        // could not be built, and buildResponse then treats the response as missing.
        return (respObj == null) ? null : outerObj;
    }

    /**
     * Build Error Response Packet.
     *
     * @param request the request
     * @param msg     the message
     * @return the JSON object
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String msg) {
        // Echoes APPID, POSID and CCTID from the request. This packet is used for lane-manager
        // failures, whose callers are identified by these fields rather than by merchant data.
        JSONObject respObj, outerObj = null;
        try {
            outerObj = new JSONObject();
            respObj = new JSONObject();
            respObj.put("APPID", Utils.getString(request, "APPID"));
            respObj.put("POSID", Utils.getString(request, "POSID"));
            respObj.put("CCTID", Utils.getString(request, "CCTID"));
            // The code comes from RESPONSE_CODES_MAPPING, not the host map, and an unmapped
            // message has no fallback, so ResponseCode is then left out.
            respObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(msg));
            respObj.put("ResponseText", msg);
            outerObj.put("CalibrateCCTResponse", respObj);
        } catch (JSONException e) {
            outerObj = null;
            e.printStackTrace();
        }
        return outerObj;
    }

    /**
     * Checks if is processing error.
     *
     * @return true, if is processing error
     */
    private boolean isProcessingError() {
        return isProcessingError;
    }

    /**
     * Sets the processing error.
     *
     * @param isProcessingError the new processing error
     */
    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }

    /**
     * Init adapter response parser.
     *
     * @param resp the resp
     * @param key  the key
     */
    private void initAdapterResponseParser(String resp, String key) {
        // PED app type "A" selects EnterpriseADKResponseParser with the key argument. Every other
        // type selects AdapterCCTEnterpriseResponseParser with the logKey field.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(resp, key);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(resp, logKey);
        }
    }

    /**
     * Handle Calibrate CCT Response.
     *
     * @param resp the resp
     */
    private void responseHandler(String resp) {
        // The parser has to be created first because cctRes is read on the next line. respObj
        // becomes whatever the parser builds from the raw response and the request's POSID, APPID
        // and CCTID.
        initAdapterResponseParser(resp, logKey);
        respObj = cctRes.calibrateCCTResponseParser(Utils.getString(this.request, "POSID"),
                Utils.getString(this.request, "APPID"), Utils.getString(this.request, "CCTID"));
    }

    /**
     * Gets the PED request.
     *
     * @return the PED request
     */
    private String getPEDRequest() {
        // Fills the request builder from the parsed request and returns the serialized form. Both
        // callers assign cctReq beforehand.
        cctReq.calibrateCCTRequestBuilder(request);
        return cctReq.getRequest();
    }

}
