/*
 * Handles an update-card API call in three stages that share state through instance fields.
 * parseRequest turns the caller's String or JSONObject into the request JSON. processRequest
 * checks configuration and the request, then either builds a test response or sends the request to
 * the host. buildResponse shapes the stored result into the caller's format. Each stage reads
 * fields the previous one sets (request, respObj, testResponse, hasErrorOccurred and logKey), so
 * they are meant to run in that order. Failures at any stage become an error JSON from
 * buildErrorResponse rather than thrown exceptions.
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
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Service update card.
 */
public class ServiceUpdateCard extends AbstractAPIService {

    private final static LoggerService LOG = LoggerFactory.getLoggerManager(ServiceUpdateCard.class.getSimpleName());
    private final String posRequest = "";
    private IntrTestRequest testRequest = null;
    private IntrCCTRequest cctReq = null;
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrManager manager = null;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;

    private boolean isProcessingError = false;
    /**
     * Set only by the non-B branch of buildErrorResponse; buildResponse reads it to pass an error
     * wrapper through unchanged instead of feeding it to the host response builder.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for every log line; processRequest may replace it with a merchant~store~terminal tag,
     * and each builder created afterwards receives the value current at that moment.
     */
    private String logKey = "{[DORTERIO] UPDATE CARD} ";

    public ServiceUpdateCard() {

    }

    /**
     * This method provides the response in required format as per the configuration(@Response)
     *
     * @return the response object.
     */
    public Object getResponse() {
        // Holds whatever buildResponse last stored, so it is null until buildResponse has run.
        return response;
    }

    /**
     * This method is used to parse the request in required format as per the configuration(@Request Format)
     *
     * @param req : String or JSONObject type request
     */
    protected void parseRequest(Object req) {
        try {
            JSONObject inputReq = null;
            LOG.info(logKey + "UPDATE CARD REQUEST :: " + req);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // In flow type B the whole input is the request: no wrapper is unwrapped and XML
                // is not accepted. An input that is neither String nor JSONObject throws
                // ClassCastException, which the catch turns into a null request.
                request = (req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
            } else {
                // If the configured format is neither XML nor JSON, inputReq stays null and so
                // does request.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    inputReq = Utils.xml2Json((String) req);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    inputReq = (req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
                }
                // Unwraps the body, e.g. {"UpdateCardRequest":{"StoreId":"1"}} gives
                // {"StoreId":"1"}; a missing wrapper makes getJSONObject throw, which ends in a
                // null request.
                request = inputReq != null ? inputReq.getJSONObject("UpdateCardRequest") : inputReq;
            }
        } catch (Exception exception) {
            LOG.info(logKey + "Error in parsing Request :: " + exception.getMessage());
            // A null request is the signal processRequest turns into "UNABLE TO PARSE REQUEST".
            request = null;
        }
    }

    /**
     * This method is used to validate the request and process the Update Card Transaction Request
     * through the host, or build a test response in the test environment.
     */
    protected void processRequest() {
        try {
            // Flow type B is rejected before the initialization and parse checks, so that flow
            // always yields UNSUPPORTED API whatever the input was.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER UPDATE CARD} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Update Card API is not supported");
                return;
            } else if (!EcommConfiguration.isPropertiesInitialized()) {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
                return;
            } else if (request == null) {
                respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                LOG.error(logKey + "Unable to parse Update Card API Request");
                return;
            }

            // If either field reads empty, both are overwritten. For example, a given date with an
            // empty time gets both the current date and the current time.
            JSONObject dateTime = Utils.getCurrentDateTime();
            if (Utils.getString(request, "TransactionDate").isEmpty()
                    || Utils.getString(request, "TransactionTime").isEmpty()) {
                request.put("TransactionDate", dateTime.getString("current_date"));
                request.put("TransactionTime", dateTime.getString("current_time"));
            }
            // The test environment stops here, before the comm-type, registration and validation
            // checks; respObj stays null and buildResponse uses testResponse instead.
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                IntrTestResponse builtTestResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                builtTestResponse.updateCardResponseBuilder(request);
                testResponse = builtTestResponse;
                return;
            }
            // Only comm manager type H can reach the host.
            if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                respObj = buildErrorResponse("UNSUPPORTED API");
                return;
            }
            // Registration must be completed unless the registration flag is N.
            if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
                    && !EcommConfiguration.isRegistrationCompleted()) {
                respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                LOG.error(logKey + "### AESDK Registration not completed ###");
                return;
            }
            if (!ECommRequestValidator.updateCardRequestValidator(request)) {
                respObj = buildErrorResponse("INVALID REQUEST FORMAT");
                LOG.error(logKey + "Failed to validate Update Card API Request");
                return;
            }

            // The log tag comes from the request's three identifiers when all are present.
            // Otherwise it comes from the auto-install configuration once registration (flag Y) is
            // completed; failing both, the default tag stays.
            if (StringUtils.isNotBlank(request.optString("MerchantIdentifier"))
                    && StringUtils.isNotBlank(request.optString("StoreId"))
                    && StringUtils.isNotBlank(request.optString("TerminalId"))) {
                logKey = "{[DORTERIO] UpdateCard ~" + Utils.getString(request, "MerchantIdentifier") + "~"
                        + Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
            } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")
                    && EcommConfiguration.isRegistrationCompleted()) {
                logKey = "{[DORTERIO] UpdateCard ~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~"
                        + EcommConfiguration.getAutoInstBO().getStoreId() + "~"
                        + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
            }

            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                hostRequest.updateCardRequestBuilder(request);
                // The host's JSON answer replaces respObj and is later shaped by buildResponse.
                respObj = new HostConnectionManager().handleRequestResponse(hostRequest.getRequest(), 1042, logKey);
                // A host code starting with 5, e.g. "501", is recast as an error built from the
                // host's ResponseText. If that text has no entry in the code table, it falls back
                // to the INVALID REQUEST FORMAT code, and hasErrorOccurred is set.
                if (!Utils.getString(respObj, "ResponseCode").isEmpty()
                        && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                    respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                }
            } else {
                // Reached when the PED app type is not H, so no host request is built.
                respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
            }

        } catch (Exception exception) {
            // Catches anything thrown above, including JSON failures while filling date and time
            // or talking to the host.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Update Card API Request: ", exception);
        }
    }

    /**
     * This method builds the Update Card response in the configured format.
     */
    protected void buildResponse() {
        // Flow type B returns respObj as is, which here is always the flat 72.x error object.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
            return;
        }
        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
            // The mapping check runs before the H branch, so any comm type listed in
            // BUILD_RES_MAPPING is converted to XML without going through the host response
            // builder.
            if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                response = Utils.json2Xml(respObj);
            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                // When an error wrapper was built, it is already in the final UpdateCardResponse
                // shape, so it only needs converting to XML when that format is configured.
                if (!hasErrorOccurred) {
                    hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                    hostResponse.updateCardResponseBuilder(respObj);
                    response = hostResponse.getResponse();
                } else {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            }
        } else {
            // testResponse is set only when processRequest reached the test branch. Earlier
            // rejections in a test environment, such as a parse failure, leave an error respObj
            // that goes through the POS response builder.
            if (testResponse != null) {
                response = testResponse.getResponse();
            } else {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.updateCardResponseBuilder(respObj);
                response = posRes.getResponse();
            }
        }
        // Covers builders that return null, a null respObj, and a comm type that is neither listed
        // in the mapping nor H.
        if (response == null) {
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
            } else {
                response = buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
    }

    /**
     * This method builds the error response as per the '@String responseText'.
     *
     * @param responseText : String type
     * @return JSONObject : The updated JSONObject will be returned from this method.
     */
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonResponse = new JSONObject();
            // Flow type B gets a flat object with the text under "72.6" and its mapped code under
            // "72.2", and does not set hasErrorOccurred.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                jsonResponse.put("72.6", responseText);
                jsonResponse.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
            } else {
                // Echoes the request's identifiers so the caller can match the error to its
                // request.
                jsonResponse.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                jsonResponse.put("StoreId", Utils.getString(request, "StoreId"));
                jsonResponse.put("TerminalId", Utils.getString(request, "TerminalId"));
                jsonResponse.put("ResponseText", responseText);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                // Text with no code in the table falls back to the INVALID REQUEST FORMAT code, so
                // the error always carries a code from the table.
                if (responseCode != null && !responseCode.isEmpty()) {
                    jsonResponse.put("ResponseCode", responseCode);
                } else {
                    jsonResponse.put("ResponseCode",
                            EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                jsonObject.put("UpdateCardResponse", jsonResponse);
                // Tells buildResponse that respObj is already a finished error wrapper.
                this.hasErrorOccurred = true;
                return jsonObject;
            }
            return jsonResponse;
        } catch (JSONException e) {
            // The null return leaves respObj null, which buildResponse later replaces with the
            // INVALID HOST RESPONSE error.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method builds the response as per the enterprise specification and unique parameters
     * from the request.
     *
     * @param requestObj the request obj
     * @param message    the message
     * @return the response
     */
    protected JSONObject buildPojoResponse(JSONObject requestObj, String message) {
        // Builds an UpdateCardResponse keyed by APPID, POSID and CCTID from the given object, with
        // its code taken from RESPONSE_CODES_MAPPING rather than the host code table used by
        // buildErrorResponse.
        try {
            JSONObject jsonResponse = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonResponse.put("APPID", Utils.getString(requestObj, "APPID"));
            jsonResponse.put("POSID", Utils.getString(requestObj, "POSID"));
            jsonResponse.put("CCTID", Utils.getString(requestObj, "CCTID"));
            jsonResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(message));
            jsonResponse.put("ResponseText", message);
            jsonObject.put("UpdateCardResponse", jsonResponse);
            return jsonObject;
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

    /**
     * @param cctResponse This will initialise response parser.
     * @param logKey      log key used for logging
     */
    private void initAdapterResponseParser(String cctResponse, String logKey) {
        // PED app type A selects the ADK parser; every other type uses the enterprise CCT parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(cctResponse, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
        }
    }

    /**
     * @param cctResponse Response comes from PED device.
     */
    private void responseHandler(String cctResponse) {
        // Only stores the parser in cctRes; nothing else in this class reads the parsed result.
        initAdapterResponseParser(cctResponse, logKey);
    }

    /**
     * Fills the CCT request builder from the parsed request and returns the text it produced.
     */
    private String getPEDRequest() {
        cctReq.calibrateCCTRequestBuilder(request);
        return cctReq.getRequest();
    }
}
