/*
 * Answers a request for SCP details by parsing the input, routing it by configuration, and turning
 * the result into the configured output format. The stages share state through fields:
 * parseRequest sets request, processRequest reads it and fills respObj, and buildResponse turns
 * respObj into response for getResponse, so they must run in that order. Flow type "B" is always
 * refused as unsupported. Otherwise the request goes to a test builder, a host connection manager
 * ("H"), a serial host manager ("S"/"US"), or a terminal manager whose reply is awaited on a
 * monitor.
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
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.ADKSerialManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSCPDetails extends AbstractAPIService {

    private final static LoggerService LOG = LoggerFactory.getLoggerManager(ServiceSCPDetails.class.getSimpleName());

    private final IntrHostRequest hostRequest = null;
    private final IntrHostResponse hostResponse = null;
    private final IntrTestRequest testRequest = null;
    private final String posRequest = "";
    /**
     * Set in processRequest to the manager chosen for the request's CCTID. It stays null on the
     * host and serial paths.
     */
    IntrManager manager = null;
    /**
     * Result handed from processRequest to buildResponse: a host reply, a parsed terminal reply,
     * or an error object.
     */
    private JSONObject respObj;
    /**
     * Parsed request. It is null when parsing failed, which processRequest reports as UNABLE TO
     * PARSE REQUEST.
     */
    private JSONObject request;

    private IntrPOSResponse posRes;

    private Object response = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;

    private boolean isProcessingError = false;
    /**
     * Set only by buildErrorResponse in the non-"B" flow. buildResponse reads it to decide whether
     * an "H" result must be converted to XML.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for every log line, also passed to the builders and parsers. processRequest rewrites
     * it once request identifiers are known.
     */
    private String logKey = "{[DORTERIO] GET SCP DEATAILS } ";

    @Override
    protected void parseRequest(Object requestObj) {
        try {
            LOG.info(logKey + "GET SCP DETAILS REQUEST :: " + requestObj);
            // In flow "B" the request is kept whole, without unwrapping an inner element.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                if (requestObj instanceof String) {
                    request = new JSONObject((String) requestObj);
                } else {
                    request = (JSONObject) requestObj;
                }
            } else {
                JSONObject reqObject = null;
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    try {
                        // If XML conversion throws, the input is retried as a JSON string or
                        // object. So a JSON payload is still accepted when the format is set to
                        // XML.
                        reqObject = Utils.xml2Json((String) requestObj);
                    } catch (Exception e) {
                        if (requestObj instanceof String) {
                            reqObject = new JSONObject((String) requestObj);
                        } else {
                            reqObject = (JSONObject) requestObj;
                        }
                    }
                    LOG.info(logKey + "SCP Details Request :" + reqObject);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (requestObj instanceof String) {
                        reqObject = new JSONObject((String) requestObj);
                    } else {
                        reqObject = (JSONObject) requestObj;
                    }
                }
                // Unwraps the GetSCPDetailsRequest element. A missing element makes getJSONObject
                // throw, so request ends up null. A format that is neither XML nor JSON leaves
                // reqObject null, so request is null too.
                request = (reqObject != null) ? reqObject.getJSONObject("GetSCPDetailsRequest") : reqObject;
                LOG.info(logKey + "this is the scp request " + request);
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            e.printStackTrace();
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
            // Flow "B" never reaches a manager; it always gets the UNSUPPORTED API error.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER GET SCP DETAILS } ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "GET SCP DETAILS API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        // Test mode "1" is checked before the comm manager type, so it overrides
                        // all other routing.
                        if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.calibrateCCTResponseBuilder(request);
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                // Example: MerchantIdentifier M1, StoreId S1 and TerminalId T1
                                // give "{[DORTERIO] GET SCP DETAILS~M1~S1~T1} ".
                                logKey = "{[DORTERIO] GET SCP DETAILS~" +
                                        Utils.getString(request, "MerchantIdentifier") + "~" +
                                        Utils.getString(request, "StoreId") + "~" +
                                        Utils.getString(request, "TerminalId") + "} ";
                                // Comm manager "H" is accepted only with PED app type "H"; any
                                // other pairing is a configuration error.
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    HostConnectionManager hostConnMgr = new HostConnectionManager();
                                    // 1041 is the same code the serial path passes below.
                                    respObj = hostConnMgr.handleRequestResponse(request, 1041, logKey);
                                    // A reply code beginning with "5" is replaced by an error
                                    // response carrying the host's ResponseText. That text is then
                                    // looked up in HOST_RESPONSE_CODES_MAPPING; unmapped text
                                    // falls back to the INVALID REQUEST FORMAT code.
                                    if (!Utils.getString(respObj, "ResponseCode").isEmpty() &&
                                            Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to Get SCP Details Request");
                            }
                        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") ||
                                EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
                            if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                logKey = "{[DORTERIO] GET SCP DETAILS~" +
                                        Utils.getString(request, "MerchantIdentifier") + "~" +
                                        Utils.getString(request, "StoreId") + "~" +
                                        Utils.getString(request, "TerminalId") + "} ";
                                // Serial comm managers need PED app type "E".
                                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("E")) {
                                    NewSerialHostConnectionManager hostMgr = new NewSerialHostConnectionManager();
                                    // Unlike the host path, the request is first wrapped by
                                    // makePayLoad before it is sent.
                                    respObj = hostMgr.handleRequestResponse(InstallationUtils.makePayLoad(1041, request), 1041, logKey);
                                    if (!Utils.getString(respObj, "ResponseCode").isEmpty() &&
                                            Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to Get SCP Details Request");
                            }
                        } else {
                            // The port part is Utils.getComPort when set, otherwise derived from
                            // the base port and CCTID. A non-numeric CCTID makes Integer.valueOf
                            // throw, which the outer catch reports as UNABLE TO PROCESS REQUEST.
                            logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" +
                                    Utils.getString(request, "CCTID") + "~" +
                                    ((Utils.getComPort() == null) ? (EcommConfiguration.getBasePort() +
                                            Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                            if (POSRequestValidator.getSCPDetailsRequestValidator(request, logKey)) {
                                cctReq = Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(request);
                                if (manager != null) {
                                    // The ternary binds before the negation. The three PED manager
                                    // types get the connectivity check with the operation name;
                                    // any other manager uses the no-argument check. A failed check
                                    // returns the manager's own error text.
                                    if (!((manager instanceof EnterprisePEDManager) || (manager instanceof ADKPEDManager) || (manager instanceof ADKSerialManager) ?
                                            manager.checkConnectivityStatus("GetSCPDetails") :
                                            manager.checkConnectivityStatus())) {
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    } else {
                                        LOG.info(logKey + "GetSCPDetails Request sent for processing");
                                        // A fresh lock object per call is registered with the
                                        // manager, so the manager can notify exactly this waiting
                                        // thread.
                                        Object requestObj = new Object();
                                        String response;
                                        manager.setmObject(requestObj);

                                        // Blocks until the manager hands back the terminal response
                                        synchronized (requestObj) {
                                            // The request is handed over while this thread holds
                                            // the lock. The manager can notify only after wait
                                            // releases the lock, so the notification cannot arrive
                                            // before the wait begins.
                                            manager.setCctRequest(getPEDRequest());
                                            // Waits with no timeout and returns once the manager
                                            // notifies the lock object.
                                            requestObj.wait();
                                            response = manager.getCctResponse();
                                        }
                                        // Clears the stored reply so the next request on this
                                        // manager does not read a stale one.
                                        manager.setCctResponse("");
                                        responseHandler(response);
                                    }
                                } else {
                                    // A null manager means none matched the request's CCTID.
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate Get SCP Details API Request");
                            }
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Get SCP Details API Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Get SCP Details API Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Flow "B" returns respObj unchanged, which here is always the unsupported-API error.
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm manager types listed as keys in BUILD_RES_MAPPING are formatted by the POS
                // response builder.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.getSCPDetailsResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else {
                    // "H" results go out as received, but error objects are converted to XML when
                    // XML is configured. A type matching neither branch leaves response null and
                    // falls to the default below.
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                        if (!hasErrorOccurred) {
                            response = respObj;
                        } else if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            } else {
                // testResponse exists only when test mode ran with a parsed request and
                // initialized properties. Otherwise respObj, holding an error, is formatted by the
                // POS builder.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.getSCPDetailsResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }

            // Any branch that produced nothing gets an INVALID HOST RESPONSE error in the
            // configured format.
            if (response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: For SCP Details");
    }

    @Override
    protected JSONObject buildErrorResponse(String statusText) {
        String responseCode;
        try {
            JSONObject responseObj = new JSONObject();
            JSONObject response = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                responseObj.put("72.6", statusText);
                responseObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(statusText));
                return responseObj;
            } else {
                responseObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                responseObj.put("StoreId", Utils.getString(request, "StoreId"));
                responseObj.put("TerminalId", Utils.getString(request, "TerminalId"));
                responseObj.put("ResponseText", statusText);
                responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(statusText);
                // An unmapped or empty code falls back to the INVALID REQUEST FORMAT code, so
                // ResponseCode is always filled in this branch.
                if (responseCode != null && !responseCode.isEmpty()) {
                    responseObj.put("ResponseCode", responseCode);
                } else {
                    responseObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                response.put("GetSCPDetailsResponse", responseObj);
                // Side effect read by buildResponse; the call made inside buildResponse itself
                // sets it as well.
                hasErrorOccurred = true;

                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String statusText) {
        try {
            JSONObject response = new JSONObject();
            JSONObject responseObj = new JSONObject();

            response.put("APPID", Utils.getString(request, "APPID"));
            response.put("POSID", Utils.getString(request, "POSID"));
            response.put("CCTID", Utils.getString(request, "CCTID"));

            response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(statusText));
            response.put("ResponseText", statusText);

            responseObj.put("GetSCPDetailsResponse", response);

            return responseObj;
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

    private void initAdapterResponseParser(String response, String logKey) {
        // The PED app type is compared case-sensitively here, unlike the other configuration
        // checks. Exactly "A" selects the ADK parser; anything else selects the adapter parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    private void responseHandler(String response) {
        initAdapterResponseParser(response, logKey);
        // Passes POSID, APPID and CCTID so the parsed response carries the caller's identifiers.
        respObj = cctRes.getSCPDetailsResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    private String getPEDRequest() {
        // Relies on cctReq having been set from Utils.getRequestBuilder before the manager call;
        // it fills the builder from the parsed request.
        cctReq.getSCPDetailsRequestBuilder(request);
        return cctReq.getRequest();
    }

}
