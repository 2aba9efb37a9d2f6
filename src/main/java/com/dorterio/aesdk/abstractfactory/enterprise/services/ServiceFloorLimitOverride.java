/*
 * Handles one floor limit override API call. The request is parsed into JSON, sent to a host or to
 * a payment terminal through a manager, and the reply is turned into the response format the
 * configuration asks for. The hooks depend on each other's state and must run in order:
 * parseRequest stores request, processRequest fills respObj or testResponse, buildResponse turns
 * those into response, and getResponse returns it. Flow type, input/output format, test mode and
 * communication type are read from EcommConfiguration inside each hook, so the hooks agree only
 * while that configuration stays the same between calls. Terminal replies come from another
 * thread, while this thread blocks on a monitor object it shares with the manager.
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

public class ServiceFloorLimitOverride extends AbstractAPIService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceFloorLimitOverride");

    private final String posRequest = "";
    /**
     * Parsed request, or null when parsing failed or the configured format was neither XML nor
     * JSON; processRequest reports a null request as "UNABLE TO PARSE REQUEST".
     */
    private JSONObject request = null;
    private Object response = null;
    /**
     * Result JSON from the host, from the terminal reply parser or from one of the two error
     * builders; buildResponse reads it to produce response.
     */
    private JSONObject respObj = null;
    private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;
    /**
     * Terminal request builder from Utils.getRequestBuilder; processRequest sets it before every
     * call to getPEDRequest.
     */
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    /**
     * Chosen from the request by Utils.getManagerType; it holds the shared monitor object and
     * carries the request and reply strings between this thread and the one that answers.
     */
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    /**
     * Default log prefix; processRequest replaces it with one that carries merchant or POS and
     * terminal IDs, and buildResponse logs with whatever value it last held.
     */
    private String logKey = "{[DORTERIO] FLOOR LIMIT OVERRIDE} ";

    /**
     * In the "B" flow type the whole input, a String or a JSONObject, becomes request. Otherwise
     * XML text goes through Utils.xml2Json and JSON is used as given, then only the inner
     * "FloorLimitOverrideRequest" object is kept; any other format yields null. A missing inner
     * object makes getJSONObject throw, and the catch handles that, a bad cast or unparsable text
     * by leaving request null.
     */
    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(logKey + "FLOOR LIMIT OVERRIDE REQUEST :: " + request);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
            } else {
                JSONObject requestObj =
                        EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")
                                ? Utils.xml2Json((String) request)
                                : EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")
                                ? request instanceof String ? new JSONObject((String) request) : (JSONObject) request : null;
                this.request = requestObj != null ? requestObj.getJSONObject("FloorLimitOverrideRequest") : requestObj;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    /**
     * Chooses one path from configuration: "B" flow is rejected as unsupported, test environment
     * "1" builds a canned reply from the request, communication type "H" goes to the host, and
     * "EO" or any other type goes to a terminal through a manager, the last after two extra
     * validation steps. Each failure is stored as an error response in respObj instead of being
     * thrown. Any exception, including an interrupted wait, becomes "UNABLE TO PROCESS REQUEST".
     */
    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER FLOOR LIMIT OVERRIDE} ";
                // In "B" flow buildErrorResponse returns the flat object with numeric keys, which
                // buildResponse passes back unchanged.
                this.respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Floor Limit Override API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject dateObj = Utils.getCurrentDateTime();
                        // If either the date or the time is empty, both are overwritten with
                        // current values so they stay consistent; for example a request with a
                        // date but an empty time also gets today's date.
                        if (Utils.getString(request, "TransactionDate").isEmpty()
                                || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateObj.getString("current_date"));
                            request.put("TransactionTime", dateObj.getString("current_time"));
                        }
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                    // For merchant M1, store S1 and terminal T1 this gives
                                    // "{[DORTERIO] FLOOR LIMIT OVERRIDE~M1~S1~T1} ". It is set
                                    // only after validation passes, so a validation failure is
                                    // logged with the default prefix.
                                    logKey = "{[DORTERIO] FLOOR LIMIT OVERRIDE" + '~' + Utils.getString(request,
                                            "MerchantIdentifier") + '~' + Utils.getString(request, "StoreId")
                                            + '~' + Utils.getString(request, "TerminalId") + "} ";
                                    // The host path needs PED app type "H"; any other value is
                                    // treated as a configuration error rather than sent.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
                                        testRequest.floorLimitOverrideRequestBuilder(request);
                                        this.respObj =
                                                new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1003, logKey);
                                        // A host code starting with "5", such as "501", is
                                        // replaced by a local error response that keeps the host's
                                        // ResponseText. The code then comes from
                                        // HOST_RESPONSE_CODES_MAPPING for that text, or is the
                                        // "INVALID REQUEST FORMAT" code when the text is not
                                        // mapped.
                                        if (!Utils.getString(this.respObj, "ResponseCode").isEmpty()
                                                && Utils.getString(this.respObj, "ResponseCode").startsWith("5")) {
                                            this.respObj = buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
                                        }
                                    } else {
                                        this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                } else {
                                    this.respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Floor Limit Override API Request");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // With POSID "P1", CCTID "3", no COM port and a base port of 5000
                                // the prefix is "[P~P1~L~3~5003] ". A CCTID that is not a number
                                // makes Integer.valueOf throw, and the outer catch answers "UNABLE
                                // TO PROCESS REQUEST".
                                logKey = new StringBuilder("[P~").append(Utils.getString(request,
                                        "POSID")).append("~L~")
                                        .append(Utils.getString(request, "CCTID")).append("~").append(Utils.getComPort() != null ? Utils.getComPort() : String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request,
                                        "CCTID")))).append("] ").toString();
                                cctReq = Utils.getRequestBuilder(logKey);
                                // When no manager matches the request, the caller gets "INVALID
                                // CCT ID" through buildPojoResponse.
                                manager = Utils.getManagerType(request);
                                if (manager != null) {
                                    if (manager instanceof EnterpriseTCPIPManager) {
                                        // A TCP manager checks connectivity for this API and the
                                        // given CCTID; when the check fails, the manager's own
                                        // error text becomes the response text.
                                        if (manager.checkTCPConnectivityStatus("FloorLimitOverride", Utils.getString(request,
                                                "CCTID"))) {
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey + "Floor Limit Override Request sent for processing");
                                            // The request is handed over inside the synchronized
                                            // block because a notify needs the monitor of mObject,
                                            // which only wait releases, so the other side cannot
                                            // signal before this thread waits. The reply has to be
                                            // stored in the manager before that notify, since it
                                            // is read as soon as wait returns.
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                String response = manager.getCctResponse();
                                                responseHandler(response);
                                            }
                                            // On this path the stored reply is cleared after
                                            // leaving the block; on the other manager paths it is
                                            // cleared inside the block, before parsing.
                                            manager.setCctResponse("");
                                        } else {
                                            this.respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        // Managers that are not TCP managers use the connectivity
                                        // check without arguments.
                                        if (manager.checkConnectivityStatus()) {
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            LOG.info(logKey + "Floor Limit Override Request sent for processing");
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                String response = manager.getCctResponse();
                                                manager.setCctResponse("");
                                                responseHandler(response);
                                            }
                                        } else {
                                            this.respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    }
                                } else {
                                    this.respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                logKey = new StringBuilder("[P~").append(Utils.getString(request,
                                        "POSID")).append("~L~")
                                        .append(Utils.getString(request, "CCTID")).append("~")
                                        .append(Utils.getComPort() != null ? Utils.getComPort() :
                                                String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request,
                                                        "CCTID")))).append("] ")
                                        .toString();
                                // Before reaching a terminal on this path the request must pass
                                // the POS validator and then ValidationEngine with 1027; a
                                // non-empty message from the latter becomes the error text.
                                if (POSRequestValidator.floorLimitOverrideRequestValidator(request, logKey)) {
                                    String errorMsg = ValidationEngine.validationRequest(request, 1027, logKey);
                                    if (errorMsg.isEmpty()) {
                                        cctReq = Utils.getRequestBuilder(logKey);
                                        manager = Utils.getManagerType(request);
                                        if (manager != null) {
                                            // PED managers get a connectivity check that names the
                                            // API; other managers use the check without arguments.
                                            if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) {
                                                if (manager.checkConnectivityStatus("FloorLimitOverride")) {
                                                    Object mObject = new Object();
                                                    manager.setmObject(mObject);
                                                    LOG.info(logKey + "Floor Limit Override Request sent for processing");
                                                    synchronized (mObject) {
                                                        manager.setCctRequest(getPEDRequest());
                                                        mObject.wait();
                                                        String response = manager.getCctResponse();
                                                        manager.setCctResponse("");
                                                        responseHandler(response);
                                                    }
                                                } else {
                                                    this.respObj = buildPojoResponse(request, manager.getErrorResponse());
                                                }
                                            } else {
                                                if (manager.checkConnectivityStatus()) {
                                                    Object mObject = new Object();
                                                    manager.setmObject(mObject);
                                                    LOG.info(logKey + "Floor Limit Override Request sent for processing");
                                                    synchronized (mObject) {
                                                        manager.setCctRequest(getPEDRequest());
                                                        mObject.wait();
                                                        String response = manager.getCctResponse();
                                                        manager.setCctResponse("");
                                                        responseHandler(response);
                                                    }
                                                } else {
                                                    this.respObj = buildPojoResponse(request, manager.getErrorResponse());
                                                }
                                            }
                                        } else {
                                            this.respObj = buildPojoResponse(request, "INVALID CCT ID");
                                        }
                                    } else {
                                        this.respObj = buildErrorResponse(errorMsg);
                                        LOG.error(logKey + "Schema Validation of Floor limit override request failed");
                                    }
                                } else {
                                    this.respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Floor Limit Override API Request");
                                }
                            }
                        } else {
                            // No connection is made in test mode: the reply is built from the
                            // request alone, respObj stays null unless an earlier step set an
                            // error, and buildResponse reads testResponse.
                            this.testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            this.testResponse.floorLimitOverrideResponseBuilder(request);
                        }
                    } else {
                        this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Floor Limit Override API Request");
                    }
                } else {
                    this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Floor Limit Override API Request: ", e);
        }
    }

    /**
     * In "B" flow respObj is returned unchanged. Otherwise, when BUILD_RES_MAPPING has the
     * communication type, the POS response builder formats respObj. In test mode testResponse is
     * used if it was built; if not, respObj is formatted the same way, which covers errors raised
     * before the canned reply. Any path that leaves response null gets an "INVALID HOST RESPONSE"
     * error, converted to XML when that format is set.
     */
    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.floorLimitOverrideResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // This branch runs only when BUILD_RES_MAPPING has no entry for "H". It sets
                    // response from the host reply or from the error built by buildErrorResponse.
                    // A null respObj leaves response null, and the fallback below applies.
                    if (hasErrorOccurred || respObj != null) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
                            this.response = Utils.json2Xml(this.respObj);
                        else
                            this.response = this.respObj;
                    }
                }
            } else {
                if (testResponse != null) {
                    this.response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.floorLimitOverrideResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                }
            }
            // Reached, for example, when respObj is null because an error builder caught a
            // JSONException, or when the communication type is neither mapped nor "H".
            if (this.response == null) {
                this.response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ?
                        Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE")) :
                        buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + this.response);
    }

    /**
     * Null until buildResponse has run.
     */
    @Override
    public Object getResponse() {
        return response;
    }

    /**
     * In "B" flow the error text goes under "72.6" and its RESPONSE_CODES_MAPPING code under
     * "72.2" in a flat object. Otherwise the merchant, store and terminal IDs are copied from
     * request and wrapped, with the text and a code from HOST_RESPONSE_CODES_MAPPING, in a
     * "FloorLimitOverrideResponse" object. A text with no code or an empty code gets the "INVALID
     * REQUEST FORMAT" code. The method returns null only after a JSONException.
     */
    @Override
    protected JSONObject buildErrorResponse(String error) {
        try {
            JSONObject resObj = new JSONObject();
            JSONObject response = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", error);
                // org.json removes a key when put is given a null value, so an error text missing
                // from RESPONSE_CODES_MAPPING leaves "72.2" out.
                response.put("72.2",
                        EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
                return response;
            } else {
                response.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                response.put("StoreId", Utils.getString(request, "StoreId"));
                response.put("TerminalId", Utils.getString(request, "TerminalId"));
                response.put("ResponseText", error);
                String resCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
                if (resCode != null && !resCode.isEmpty())
                    response.put("ResponseCode", resCode);
                else
                    response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                resObj.put("FloorLimitOverrideResponse", response);
                // This flag is set only on the non-B path. buildResponse checks it for the "H"
                // communication type.
                hasErrorOccurred = true;
                return resObj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the error response for terminal-side failures, echoing APPID, POSID and CCTID from
     * the request. The code comes from RESPONSE_CODES_MAPPING with no fallback, so an unmapped
     * text, such as a manager's own error message, produces no ResponseCode key. Unlike
     * buildErrorResponse it does not set hasErrorOccurred.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String error) {
        try {
            JSONObject resObj = new JSONObject();
            JSONObject response = new JSONObject();
            response.put("APPID", Utils.getString(request, "APPID"));
            response.put("POSID", Utils.getString(request, "POSID"));
            response.put("CCTID", Utils.getString(request, "CCTID"));
            response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
            response.put("ResponseText", error);
            resObj.put("FloorLimitOverrideResponse", response);
            return resObj;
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

    /**
     * To initialise the Response Parser based on AppType
     *
     * @param cctResponse response from Host or PED
     */
    private void initAdapterResponseParser(String cctResponse, String logKey) {
        // This is an exact, case-sensitive comparison, so a value of "a" selects the other parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(cctResponse, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
        }
    }

    /**
     * Parses the raw terminal reply with the parser chosen by PED app type and passes POSID, APPID
     * and CCTID from the request so the result can echo them. The parsed object replaces respObj,
     * and buildResponse then formats it.
     */
    private void responseHandler(String cctResponse) {
        initAdapterResponseParser(cctResponse, logKey);
        this.respObj = cctRes.floorLimitOverrideResponseParser(Utils.getString(request, "POSID"),
                Utils.getString(request, "APPID"),
                Utils.getString(request, "CCTID"));
    }

    /**
     * This method is used to get the PED Request for floor limit override
     *
     * @return the PED request
     */
    private String getPEDRequest() {
        // The request string is rebuilt from request on each call. cctReq must already be set,
        // which processRequest does on every terminal path before it calls this method.
        cctReq.floorLimitOverrideRequestBuilder(request);
        return cctReq.getRequest();
    }
}
