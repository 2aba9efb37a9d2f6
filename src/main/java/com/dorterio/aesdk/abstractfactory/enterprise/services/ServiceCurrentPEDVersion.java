/*
 * Answers a current PED version request through three steps that share state in fields and must
 * run in this order: parseRequest, processRequest, then buildResponse. parseRequest turns the
 * incoming XML or JSON into the request object. processRequest uses the configured flow, test,
 * comm manager and PED app types to pick one of several paths: an unsupported-API error, a test
 * builder, a host round trip, or a loop that sends one request per VersionInfo item to a device
 * manager and waits for its reply. buildResponse then turns respObj, or the test response, into
 * the configured output format.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterTestRequestBuilder;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCurrentPEDVersion extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceCurrentPEDVersion.class.getSimpleName());
    private final String posRequest = "";
    /**
     * request holds the unwrapped request set by parseRequest (null when parsing fails), and
     * respObj holds the result that processRequest builds and buildResponse reads.
     */
    private JSONObject request = null, respObj = null;
    private Object response = null;
    private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false, hasErrorOccurred = false;
    /**
     * processRequest reassigns logKey to add merchant, store and terminal ids or POS and CCT ids,
     * so later log lines, including those in buildResponse, carry the last value set.
     */
    private String logKey = "{[DORTERIO] Current PED Version} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.info(logKey + "CurrPEDVersion :: " + EcommConfiguration.logMask(request.toString(), true, logKey));
            // Outside flow B the payload arrives wrapped in GetPEDCurrentVersionRequestEx and in
            // the configured format; flow B takes the JSON object or string as it is.
            if(!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                JSONObject _request = null;
                // XML input must be a String for this cast; if the configured format is neither
                // XML nor JSON, _request stays null and so does this.request.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    _request = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (request instanceof String) {
                        _request = new JSONObject((String) request);
                    } else
                        _request = (JSONObject) request;
                }
                // getJSONObject throws when the wrapper key is missing, which the catch below
                // turns into a null request.
                this.request = _request != null ? _request.getJSONObject("GetPEDCurrentVersionRequestEx") : null;
            }else {
                this.request = (request instanceof String) ? new JSONObject((String)request) : (JSONObject)request;
            }
        }catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }

    }

    @Override
    protected void processRequest() {
        try {
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow B never reaches a device; it only gets the unsupported error in the flat B
                // shape that buildErrorResponse produces.
                logKey = "{[DORTERIO] CARRIER/INSURER CURRENT PED VERSION} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Get Current PED Version API is not supported");
                return;
            }
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject jsonObject = null, dateTime = Utils.getCurrentDateTime();
                    respObj = new JSONObject();
                    // If either field is empty, both are overwritten together, so a supplied date
                    // with no time is replaced by the current date as well.
                    if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", dateTime.getString("current_date"));
                        request.put("TransactionTime", dateTime.getString("current_time"));
                    }
                    // In test mode respObj stays an empty object, and buildResponse returns
                    // testResponse instead.
                    if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                    } else {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (EcommConfiguration.isRegistrationCompleted()) {
                                if (ECommRequestValidator.adsdkRequestValidator(request)) {

                                    jsonObject = request.getJSONObject("ECOMMInfo");
                                    // For example, MerchantIdentifier M1, StoreId S2 and
                                    // TerminalId T3 give the key "{[DORTERIO] CURRENT PED
                                    // VERSION~M1~S2~T3} ".
                                    logKey = "{[DORTERIO] CURRENT PED VERSION~" + Utils.getString(jsonObject, "MerchantIdentifier")
                                            + "~" + Utils.getString(jsonObject, "StoreId") + "~" + Utils.getString(jsonObject, "TerminalId") + "} ";

                                    // The host path only supports PED app type H; any other type
                                    // gets the configuration error.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
                                        testRequest.binLookupRequestBuilder(request);
                                        // The request built by binLookupRequestBuilder goes to the
                                        // host with code 1012, and the host's JSON reply becomes
                                        // respObj.
                                        respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1012, logKey);
                                        // A host code starting with 5, such as "501", is replaced
                                        // by an error response that carries the host's
                                        // ResponseText; an empty code passes the reply through
                                        // unchanged.
                                        if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    } else {
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }

                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Get Current PED Version Request");
                                }
                            } else {
                                respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                LOG.error(logKey + "### AESDK Registration not completed ###");
                            }
                        } else {

                            // Any other comm type talks to local devices, one VersionInfo item at
                            // a time.
                            JSONArray pedArray = new JSONArray(), responseArray = new JSONArray();
                            // VersionInfo may be a single object or an array of them
                            if (request.getJSONObject("VersionInfos").get("VersionInfo") instanceof JSONArray) {
                                pedArray = (JSONArray) request.getJSONObject("VersionInfos").get("VersionInfo");
                            } else if (request.getJSONObject("VersionInfos").get("VersionInfo") instanceof JSONObject) {
                                pedArray = new JSONArray();
                                pedArray.put(request.getJSONObject("VersionInfos").get("VersionInfo"));
                            }
                            for (int i = 0; i < pedArray.length(); i++) {
                                JSONObject responseObject = null, versionInfo = (JSONObject) pedArray.get(i);

                                // With no com port set, the third part combines the base port with
                                // CCTID; a non-numeric CCTID makes Integer.valueOf throw, which
                                // abandons the whole loop through the outer catch.
                                logKey = "[P" + Utils.getString(versionInfo, "POSID") + "~"
                                        + "L" + Utils.getString(versionInfo, "CCTID") + "~"
                                        + (Utils.getComPort() == null? (EcommConfiguration.getBasePort()
                                        + Integer.valueOf(Utils.getString(versionInfo, "CCTID"))) : Utils.getComPort()) + "]" + " ";

                                // The validator gets the whole request, not just this item.
                                if (POSRequestValidator.pedCurrVersionRequestValidator(request, logKey)) {
                                    manager = getManagerType(versionInfo);
                                    cctReq = getRequestBuilder();
                                    if (manager != null) {
                                        // An EnterprisePEDManager is checked with the "GetStatus"
                                        // argument, while any other manager uses the no-argument
                                        // check.
                                        if (manager instanceof EnterprisePEDManager? manager.checkConnectivityStatus("GetStatus") : manager.checkConnectivityStatus()) {
                                            LOG.info(logKey + "Get Current PED Version Request sent for processing");
                                            // The manager notifies this lock once the PED response has arrived
                                            Object mObject = new Object();
                                            // The lock is handed over before the request is set,
                                            // so the manager knows what to notify.
                                            manager.setmObject(mObject);
                                            // Because notify needs this monitor, the manager
                                            // cannot signal until wait() releases it, so a reply
                                            // that comes fast cannot be lost between setCctRequest
                                            // and wait.
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                // The wait has no timeout, so this thread stays
                                                // blocked until the manager notifies the lock.
                                                mObject.wait();
                                                responseObject = responseHandler(manager.getCctResponse(),  versionInfo);
                                            }
                                            // Clearing the stored reply stops the next item, or a
                                            // later call on the same manager, from reading this
                                            // item's response.
                                            manager.setCctResponse("");
                                        } else {
                                            // If the connectivity check fails, the manager's own
                                            // error text becomes this item's ResponseText.
                                            responseObject = buildPojoResponse(versionInfo, manager.getErrorResponse());
                                        }
                                    } else {
                                        responseObject = buildPojoResponse(versionInfo, "INVALID CCT ID");
                                    }
                                } else {
                                    responseObject = buildPojoResponse(versionInfo, "INVALID POS REQUEST FORMAT");
                                    LOG.error(logKey + "Failed to validate Get Current PED Version Request");
                                }
                                // Each item adds exactly one entry, in input order, whether it
                                // succeeded or failed.
                                responseArray.put(responseObject);
                            }

                            // The result has the shape {"GetPEDCurrentVersionResponseEx":
                            // {"VersionInfos": {"VersionInfo": [...]}}}.
                            JSONObject jresponse = new JSONObject(), j_response = new JSONObject();
                            j_response.put("VersionInfo", responseArray);
                            jresponse.put("VersionInfos", j_response);
                            respObj.put("GetPEDCurrentVersionResponseEx", jresponse);
                        }
                    }
                } else {
                    // Here VersionInfos is an empty array directly, not an object holding a
                    // VersionInfo array as on the success path.
                    respObj = new JSONObject();
                    JSONObject jresponse = new JSONObject();
                    jresponse.put("VersionInfos", new JSONArray());
                    respObj.put("GetPEDCurrentVersionResponseEx", jresponse);
                    LOG.error(logKey + "Unable to parse Get Current PED Version Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }

        } catch (Exception e) {
            try {
                // The failure reply replaces any GetPEDCurrentVersionResponseEx already in
                // respObj, so items that had already finished are dropped.
                JSONObject jresponse = new JSONObject();
                jresponse.put("VersionInfos", new JSONArray());
                respObj.put("GetPEDCurrentVersionResponseEx", jresponse);
                LOG.error(logKey + "Unable to process the Get Current PED Version Request: ", e);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void buildResponse() {

        // Flow B returns respObj unchanged, with no format conversion and no fallback.
        if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        }else {
            if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // testResponse is set only when processRequest reached its test branch; otherwise
                // respObj goes through the POS builder.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.pedCurrVersionResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            } else {
                // Comm type E formats the collected per-device results through the POS response
                // builder.
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.pedCurrVersionResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && respObj != null) {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else
                        response = respObj;
                }
            }

            // Every path that leaves response null, such as a null respObj under comm type H or a
            // comm type other than E or H, ends with this error.
            if (response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else
                    response = buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(final String ERROR_MESSAGE) {
        try {
            JSONObject resObj = new JSONObject();
            JSONObject response = new JSONObject();
            // Flow B returns a flat object with keys 72.6 and 72.2 and no wrapper; the other flows
            // wrap the fields in GetPEDCurrentVersionResponseEx.
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", ERROR_MESSAGE);
                response.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(ERROR_MESSAGE));
                return response;
            }else {
                // POSID and CCTID are read from the top level of request, which on the device path
                // holds VersionInfos rather than these fields.
                response.put("POSID", Utils.getString(request, "POSID"));
                response.put("CCTID", Utils.getString(request, "CCTID"));
                response.put("ResponseText", ERROR_MESSAGE);
                response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(ERROR_MESSAGE));
                resObj.put("GetPEDCurrentVersionResponseEx", response);
                // Records that an error response was built for this request.
                hasErrorOccurred = true;
            }
            return resObj;
        } catch (JSONException e) {
            // A JSON failure returns null, and callers store that directly in respObj.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, final String ERROR_MESSAGE) {
        try {
            JSONObject subResponse = new JSONObject();
            subResponse.put("POSID", Utils.getString(request, "POSID"));
            subResponse.put("CCTID", Utils.getString(request, "CCTID"));
            subResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(ERROR_MESSAGE));
            subResponse.put("ResponseText", ERROR_MESSAGE);
            return subResponse;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    private void initAdapterResponseParser(final String response, final String logKey) {
        // Only an exact, case-sensitive "A" picks the ADK parser; every other value, including
        // "a", picks the enterprise parser.
        if("A".equals(EcommConfiguration.getPedAppType()))
            cctRes = new EnterpriseADKResponseParser(response, logKey);
        else
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);

    }

    /**
     * Parses the raw reply text from the manager and pulls out the entry for this item's POSID and
     * CCTID.
     */
    private JSONObject responseHandler(final String response, JSONObject request) {
        initAdapterResponseParser(response, logKey);
        return cctRes.pedCurrVersionResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
    }

    /**
     * The builder is given this.request as a whole rather than the current item, so every loop
     * iteration builds from the same data.
     */
    private String getPEDRequest() {
        cctReq.pedCurrVersionRequestBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * Reads only the first VersionInfo item and needs VersionInfo to be an array; it sets manager
     * only for comm type E and otherwise returns the current field value.
     */
    private IntrManager getManagerType() {
        try {
            JSONObject versionInfo = (JSONObject) request.getJSONObject("VersionInfos").getJSONArray("VersionInfo").get(0);
            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                this.manager = POSRequestValidator.getEnterpriseManager(Utils.getString(versionInfo, "POSID"), Utils.getString(versionInfo, "CCTID"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return manager;
    }
    private IntrManager getManagerType(JSONObject versionInfo) {
        // In M2M mode devices are keyed by CCTID, otherwise by POSID; the result is also stored in
        // the manager field.
        FormFactorBO formFactorBO = (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M"))?
                FormFactorHandler.posMapper.get(Utils.getString(versionInfo, "CCTID")):
                FormFactorHandler.posMapper.get(Utils.getString(versionInfo, "POSID"));
        // A key with no posMapper entry gives a null manager, reported as INVALID CCT ID for
        // that item.
        return manager = formFactorBO != null ? (IntrManager) formFactorBO.getManager() : null;
    }
    private IntrCCTRequest getRequestBuilder() {

        // Type E gets the CTT builder and type A the ADK builder; type S or any other value leaves
        // cctReq as it was and returns it.
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
            cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
        } else if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("S")) {
            if(EcommConfiguration.getPedAppType().equalsIgnoreCase("A")){
                cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
            }
        }

        return cctReq;
    }
}
