/*
 * Handles one key exchange request in three steps that share state through fields. parseRequest
 * turns the input into the inner KeyExchangeRequest object, reading it as XML text, JSON text or a
 * JSONObject according to the configured format. processRequest picks a route from the test flag
 * and the communication manager type: a test builder, a host connection, a framed serial host
 * connection, or a handoff to a PED manager that blocks on a monitor until notified. Each route
 * leaves its reply or an error object in respObj. buildResponse then turns respObj into the value
 * getResponse returns, so the three calls must run in that order.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Problems at every stage become error objects from buildErrorResponse or buildPojoResponse, and
 * processRequest catches every exception, so its routes end with a value in respObj or with no
 * reply.
 */
public class ServiceKeyExchange extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceKeyExchange.class.getSimpleName());
    private final IntrTestRequest testRequest = null;
    private final String posRequest;
    /**
     * The unwrapped KeyExchangeRequest object, or null when parsing failed or the configured
     * format is neither XML nor JSON.
     */
    private JSONObject request;
    /**
     * Stays null until buildResponse sets it; it is a JSONObject, or whatever Utils.json2Xml
     * returns in the XML fallback.
     */
    private Object response;
    /**
     * Reply or error object from whichever route processRequest took, and the only input
     * buildResponse hands to the POS or host response builder.
     */
    private JSONObject respObj;
    private IntrHostRequest hostRequest;
    private IntrHostResponse hostResponse;
    private IntrTestResponse testResponse;
    private IntrCCTRequest cctReq;
    private IntrCCTResponse cctRes;
    private IntrPOSResponse posRes;
    /**
     * Resolved for each request by getManagerType from POSID and CCTID; null there is reported as
     * INVALID CCT ID.
     */
    private IntrManager manager;
    private boolean isProcessingError;
    /**
     * Set to true only by the non-B path of buildErrorResponse.
     */
    private boolean hasErrorOccurred;
    /**
     * Log prefix handed to every builder and parser; the EO route and the default route replace it
     * with a POSID/CCTID prefix before they create their builders.
     */
    private String logKey;

    public ServiceKeyExchange() {
        posRequest = "";
        request = null;
        response = null;
        respObj = null;
        hostRequest = null;
        hostResponse = null;
        testResponse = null;
        cctReq = null;
        cctRes = null;
        posRes = null;
        manager = null;
        isProcessingError = false;
        hasErrorOccurred = false;
        // Default prefix, kept on the test, H and serial routes.
        logKey = "{[DORTERIO] KEY EXCHANGE} ";
    }

    @Override
    public Object getResponse() {
        return this.response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {
            // The raw input is logged before any conversion, so malformed input still appears in
            // the log.
            LOG.info(logKey + "KEY EXCHANGE REQUEST :: " + request);
            JSONObject keyExchReqObj = null;
            // An unset format makes this call throw, which the catch below turns into a null
            // request.
            if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                // In XML mode the input must be a String; any other type fails the cast and is
                // caught.
                keyExchReqObj = Utils.xml2Json((String) request);
            } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                if (request instanceof String) {
                    keyExchReqObj = new JSONObject((String) request);
                } else {
                    // Anything other than a String or JSONObject fails this cast and ends in the
                    // catch.
                    keyExchReqObj = (JSONObject) request;
                }
            }
            // Unwraps the outer key, e.g. {"KeyExchangeRequest":{"POSID":"12"}} gives
            // {"POSID":"12"}; a missing key makes getJSONObject throw, which is caught below.
            this.request = (keyExchReqObj != null) ? keyExchReqObj.getJSONObject("KeyExchangeRequest") : keyExchReqObj;
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // A null request is what processRequest later reports as UNABLE TO PARSE REQUEST.
            this.request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            // Configuration is checked before the parse result, so an uninitialised SDK reports
            // AESDK NOT REGISTERED even for unparseable input.
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject getCurrentDateTime = Utils.getCurrentDateTime();
                    // If either field is empty, both are overwritten from the same clock reading,
                    // e.g. a given date with an empty time gets today's date and time, so the pair
                    // stays consistent.
                    if ((Utils.getString(request, "TransactionDate").isEmpty()) || Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", getCurrentDateTime.getString("current_date"));
                        request.put("TransactionTime", getCurrentDateTime.getString("current_time"));
                    }
                    // Test mode "1" skips validation and every transport; buildResponse then takes
                    // the reply from testResponse.
                    if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.keyExchangeResponseBuilder(request);
                    } else {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            // On the H route the request is validated before anything is built or
                            // sent.
                            if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                // Only PED app types H and HA are accepted on this route; any
                                // other value gives INVALID CONFIGURATION FOUND.
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") || EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                                    hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                    hostRequest.keyExchangeRequestBuilder(request);
                                    HostConnectionManager mgr = new HostConnectionManager();
                                    // The reply from the host connection becomes respObj directly;
                                    // buildResponse passes it to the host response builder.
                                    respObj = mgr.handleRequestResponse(hostRequest.getRequest(), 1002, logKey);
                                    if (!Utils.getString(respObj, "ResponseCode").isEmpty()) {
                                        // A code beginning with 5 is replaced by an error object
                                        // built from the host's text. For example, a reply whose
                                        // ResponseText is missing from HOST_RESPONSE_CODES_MAPPING
                                        // gets the INVALID REQUEST FORMAT code in the non-B flow.
                                        if (Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Key Exchange Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")
                                || EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
                            // Serial routes need PED app type E or A; other values give INVALID
                            // CONFIGURATION FOUND.
                            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E") || EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
                                hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                hostRequest.serialKeyExchangeRequestBuilder(request);
                                hostRequest.getRequest();
                                JSONObject reqSocket = Utils.getSimpleRequestStructure("00");
                                // The markers are literal text around the hex form of the
                                // request's bytes, taken in the platform default charset.
                                reqSocket.put("payload", "STX" + Utils.byte2hex(hostRequest.getRequest().toString().getBytes()) + "ETX");
                                NewSerialHostConnectionManager mgr = new NewSerialHostConnectionManager();
                                respObj = mgr.handleRequestResponse(reqSocket, 1002, logKey);
                                // The response string is framed the same way: the first and last
                                // three characters are cut, e.g. "STX7B7DETX" leaves "7B7D". A
                                // string shorter than six characters throws and ends as UNABLE TO
                                // PROCESS REQUEST.
                                if (respObj.has("encryptionFlag")) {
                                    String encFlg = respObj.getString("encryptionFlag");
                                    String actualRes = respObj.getString("response");
                                    String res = actualRes.substring(3);
                                    String result = res.substring(0, res.length() - 3);
                                    // Only flag "00" decodes the hex payload and parses it as
                                    // JSON; with any other flag respObj stays the object the
                                    // manager returned.
                                    if (encFlg.equalsIgnoreCase("00")) {
                                        String finalResp = new String(Utils.hex2byte(result));
                                        respObj = new JSONObject(finalResp);
                                    }
                                }
                                if (!Utils.getString(respObj, "responseCode").isEmpty()) {
                                    if (Utils.getString(respObj, "responseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }
                                }
                            } else {
                                respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                LOG.error(logKey + "INVALID CONFIGURATION");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                            // For example, POSID "12" and CCTID "3" give "[P12~L3] ", which every
                            // builder and parser created after this line receives.
                            logKey = "[P" + Utils.getString(request, "POSID") + "~L" + Utils.getString(request, "CCTID") + "] ";
                            manager = getManagerType();
                            cctReq = getRequestBuilder();
                            if (manager != null) {
                                // TCP managers check connectivity per CCT and per operation name;
                                // other managers use the no-argument check below.
                                if (manager instanceof EnterpriseTCPIPManager) {
                                    if (manager.checkTCPConnectivityStatus("KeyExchange", Utils.getString(request, "CCTID"))) {
                                        // A new monitor for each request keeps concurrent requests
                                        // on different managers from waking each other.
                                        Object mObject = new Object();
                                        manager.setmObject(mObject);
                                        String cctResponse;
                                        LOG.info(logKey + "Key Exchange Request sent for processing");
                                        // The monitor is handed to the manager before the request,
                                        // and the request is handed over while this thread holds
                                        // it, so the manager's side can notify it only once wait()
                                        // has released it. wait() has no timeout, so the thread
                                        // blocks until notified. An interrupt lands in the outer
                                        // catch as UNABLE TO PROCESS REQUEST.
                                        synchronized (mObject) {
                                            manager.setCctRequest(getPEDRequest());
                                            mObject.wait();
                                            cctResponse = manager.getCctResponse();
                                        }
                                        // Parsing runs after the monitor is released, so the
                                        // manager is not held up by response parsing.
                                        responseHandler(cctResponse);
                                        // Clearing the stored reply means a later read through
                                        // this manager does not return this reply again.
                                        manager.setCctResponse("");
                                    } else {
                                        // A failed connectivity check reports the manager's own
                                        // error text with the request's APPID, POSID and CCTID.
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    }
                                } else if (manager.checkConnectivityStatus()) {
                                    // Same handoff as above: register the monitor, pass the
                                    // request while holding it, wait, then read the reply.
                                    Object mObject = new Object();
                                    manager.setmObject(mObject);
                                    String cctResponse;
                                    LOG.info(logKey + "Key Exchange Request sent for processing");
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
                                // A null manager means no manager was found for this POSID/CCTID
                                // pair.
                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                            }
                        } else {
                            // The remaining types, including E, use the card BIN validator and the
                            // manager lookup in getManagerType.
                            logKey = "[P" + Utils.getString(request, "POSID") + "~L" + Utils.getString(request, "CCTID") + "] ";
                            if (POSRequestValidator.getCardBINRequestValidator(request, logKey)) {
                                // Here the builder is created before the manager, unlike on the EO
                                // route; both only need logKey, which is already set.
                                cctReq = getRequestBuilder();
                                manager = getManagerType();
                                if (manager != null) {
                                    if (manager instanceof EnterprisePEDManager) {
                                        if (manager.checkConnectivityStatus("KeyExchange")) {
                                            LOG.info(logKey + "Key Exchange Request sent for processing");
                                            String cctResponse;
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // The reply was already copied to a local, so clearing
                                            // it before parsing doesn't affect responseHandler.
                                            manager.setCctResponse("");
                                            responseHandler(cctResponse);
                                        } else {
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else if (manager.checkConnectivityStatus()) {
                                        LOG.info(logKey + "Key Exchange Request sent for processing");
                                        String cctResponse;
                                        Object mObject = new Object();
                                        manager.setmObject(mObject);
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
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Key Exchange Request");
                            }
                        }
                    }
                } else {
                    // Reached when parseRequest left request null.
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Key Exchange Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Key Exchange Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        // The test response is used only if processRequest got far enough to create it.
        if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1") && testResponse != null) {
            response = testResponse.getResponse();
        } else {
            // This also builds the error of a test-environment request that failed before its
            // test response was made. Type "E" uses the POS builder. Other types use the host
            // builder only if BUILD_RES_MAPPING_HOST contains them; otherwise response keeps its
            // prior value and may fall through to the fallback below.
            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.binLookupResponseBuilder(respObj);
                response = posRes.getResponse();
            } else if (EnterpriseConstants.BUILD_RES_MAPPING_HOST.containsKey(EcommConfiguration.getCommMgrType())) {
                hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                hostResponse.keyExchangeResponseBuilder(respObj);
                response = hostResponse.getResponse();
            }
        }
        // The fallback applies when no builder ran or a builder produced null; in XML mode the
        // error is converted to XML so the output format matches the input.
        if (response == null) {
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
            } else {
                response = buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        // On the serial types only a marker line is logged; the response itself is not.
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")
                || EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
            LOG.info(logKey + "AESDK RESPONSE :: ");
        }
    }

    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        try {
            JSONObject response = new JSONObject();
            // Flow type B returns only the keys "72.6" and "72.2" and leaves hasErrorOccurred
            // unchanged; with org.json, putting a null code for unmapped text leaves "72.2" out.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", responseText);
                response.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
                return response;
            }
            // Identifying fields are echoed from the parsed request so the caller can match the
            // error to its request.
            response.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            response.put("StoreId", Utils.getString(request, "StoreId"));
            response.put("TerminalId", Utils.getString(request, "TerminalId"));
            response.put("DeviceId", Utils.getString(request, "DeviceId"));
            response.put("OrderId", Utils.getString(request, "OrderId"));
            response.put("TransactionDate", Utils.getString(request, "TransactionDate"));
            response.put("TransactionTime", Utils.getString(request, "TransactionTime"));
            response.put("DorterioPayTicketNum", "NA");
            response.put("ResponseText", responseText);

            // The code is looked up from the text itself. For example, text missing from the
            // mapping, such as a host's own message, gets the INVALID REQUEST FORMAT code instead.
            String getResponseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
            if (getResponseCode != null && !getResponseCode.isEmpty()) {
                response.put("ResponseCode", getResponseCode);
            } else {
                response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            hasErrorOccurred = true;
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only when a put throws; callers store the null in respObj.
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(final JSONObject jsonObject, final String respText) {
        try {
            JSONObject response = new JSONObject();
            response.put("APPID", Utils.getString(jsonObject, "APPID"));
            response.put("POSID", Utils.getString(jsonObject, "POSID"));
            response.put("CCTID", Utils.getString(jsonObject, "CCTID"));
            response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(respText));
            response.put("ResponseText", respText);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(final boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }

    /**
     * The match is case-sensitive: only an exact "A" selects the ADK parser, while
     * getRequestBuilder ignores case.
     */
    private void initAdapterResponseParser(String response, String logkey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logkey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }


    /**
     * Creates a parser for the raw PED reply and stores its result, tagged with the request's
     * POSID, APPID and CCTID, as respObj for buildResponse.
     */
    private void responseHandler(String cctResponse) {
        initAdapterResponseParser(cctResponse, logKey);
        respObj = cctRes.getCardBINResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));

    }

    /**
     * Requires cctReq to be set by getRequestBuilder; it builds from the current request and
     * returns the text handed to the manager.
     */
    private String getPEDRequest() {
        cctReq.keyExchangeRequestBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * Looks up the manager by the request's POSID and CCTID with a lookup that depends on the
     * type: E, EO, or any other. The result is also stored in the field, so later calls see the
     * same manager.
     */
    private IntrManager getManagerType() {
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            manager = POSRequestValidator.getEnterpriseManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
            manager = POSRequestValidator.getManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        } else {
            manager = POSRequestValidator.getCctManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        }
        return manager;
    }

    /**
     * Type E (any case) gets the enterprise CCT builder and A (any case) the ADK builder; for any
     * other type cctReq keeps its current value, which is null on a new instance.
     */
    private IntrCCTRequest getRequestBuilder() {
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
            cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
        } else if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("S") && EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
            cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
        }
        return cctReq;
    }
}
