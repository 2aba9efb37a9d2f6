/*
 * Handles a merchant-validation API call in three steps that share request, respObj and response,
 * so they must run in order on one instance. parseRequest keeps the inner
 * MerchantValidationRequest object, and processRequest sends it to the host when the manager type
 * is "H", leaving the host reply or an error in respObj. buildResponse formats respObj through the
 * host response builder. Flow type "B" yields an unsupported-API error in the "72.x" key form.
 * Other manager types and the test environment send nothing, so buildResponse answers INVALID HOST
 * RESPONSE.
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
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMerchantValidation extends AbstractAPIService
{
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceMerchantValidation.class.getSimpleName());
    private final IntrTestRequest testRequest = null;
    private final IntrTestResponse testResponse = null;
    private final IntrCCTRequest cctReq = null;
    private final IntrPOSResponse posRes = null;
    private final IntrManager manager = null;
    private final String posRequest = "";
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    private IntrCCTResponse cctRes = null;
    private boolean isProcessingError = false;
    /**
     * Set to true by buildErrorResponse for non-"B" errors only.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Changed only in flow "B"; the host request and response builders receive this prefix.
     */
    private String logKey = "{[DORTERIO] MERCHANT VALIDATION} ";


    /**
     * Get response
     *
     * @return response
     */
    @Override
    public Object getResponse()
    {
        return this.response;
    }

    /**
     * Parse input request
     *
     * @param obj Request object
     */
    @Override
    protected void parseRequest(Object obj)
    {
        try
        {
            LOG.info(logKey + "MERCHANT VALIDATION REQUEST :: " + obj);
            // Flow "B" keeps the whole input as the request; an input that is neither a String nor
            // a JSONObject fails the cast and leaves request null.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (obj instanceof String) ? new JSONObject((String) obj) : (JSONObject) obj;
            }
            else {
                /** Request parsing */
                JSONObject jsonObject = null;
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
                {
                    jsonObject = Utils.xml2Json((String) obj);
                }
                else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON"))
                {
                    jsonObject = (obj instanceof String) ? new JSONObject((String) obj) : (JSONObject) obj;
                }
                // getJSONObject throws when MerchantValidationRequest is absent, which the catch
                // turns into a null request.
                this.request = (jsonObject != null) ? jsonObject.getJSONObject("MerchantValidationRequest") : jsonObject;
            }
        }
        catch (Exception e)
        {
            // Parse failures are only logged; processRequest reports the null request as UNABLE TO
            // PARSE REQUEST.
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER MERCHANT VALIDATION} ";
                /** Set response object */
                this.respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "MERCHANT VALIDATION API is not supported");
            } else {
                /** Check if AESDK is initialized or not */
                if (EcommConfiguration.isPropertiesInitialized()) {

                    /** Check that the request was parsed */
                    if (request != null) {

                        /** Check for request date and time; if empty fill with current date and time */
                        JSONObject dateTime = Utils.getCurrentDateTime();
                        // Both fields are overwritten when either one is empty, so a request
                        // carrying only a date gets a fresh date as well.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTime.getString("current_date"));
                            request.put("TransactionTime", dateTime.getString("current_time"));
                        }

                        // Only the live "H" manager type does any work. Other types and the test
                        // environment fall through with respObj still null.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                // A failed validation stops before any host call and gives
                                // VALIDATION FAILURE.
                                if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                    // PED app types "H" and "HA" both reach the host; any other
                                    // value gives INVALID CONFIGURATION FOUND.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") || EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                                        /** build request object */
                                        hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                        hostRequest.merchantValidationRequestBuilder(request);
                                        respObj = new HostConnectionManager().handleRequestResponse(hostRequest.getRequest(), 1061, logKey);
                                        // A host code starting with "5" is replaced by a local
                                        // error carrying the host's ResponseText. Its ResponseCode
                                        // then comes from HOST_RESPONSE_CODES_MAPPING or from the
                                        // INVALID REQUEST FORMAT fallback.
                                        if (!Utils.getString(respObj, "ResponseCode").isEmpty() &&
                                                Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    } else {
                                        /** Set response object */
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                } else {
                                    /** Set response object */
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate MERCHANT VALIDATION Request");
                                }
                            }
                        }
                    } else {
                        /** Set response object */
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Key Exchange Request");
                    }
                } else {
                    /** Set response object */
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        }
        catch (Exception e)
        {
            /** Set response object */
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            // Any exception thrown while building the request or talking to the host ends here as
            // UNABLE TO PROCESS REQUEST.
            LOG.error(logKey + "Unable to process the Key Exchange Request: ", e);
        }
    }

    /**
     * Build response
     */
    @Override
    protected void buildResponse()
    {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Flow "B" returns the flat "72.x" error object as stored by processRequest.
            this.response = this.respObj;
        } else {

            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                    // respObj is handed to the builder as is, whether it holds the host reply or a
                    // local error object.
                    hostResponse.merchantValidationResponseBuilder(respObj);
                    this.response = hostResponse.getResponse();
                }
            } else if (testResponse != null) {
                this.response = testResponse.getResponse();
            }
            // Covers every path that left response null and answers INVALID HOST RESPONSE as XML
            // or JSON to match the configured format.
            if (this.response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    this.response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
    }

    /**
     * Build error response
     *
     * @param errResponse Error message
     * @return Error JSONObject
     */
    @Override
    protected JSONObject buildErrorResponse(final String errResponse)
    {
        try
        {
            /** Initialize object */
            JSONObject objResponse = new JSONObject();
            // Unlike the list-input service, flow "B" here looks the text up in
            // HOST_RESPONSE_CODES_MAPPING, and it returns before hasErrorOccurred is set.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                /** Build error response */
                objResponse.put("72.6", errResponse);
                objResponse.put("72.2", (EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errResponse)));
                return objResponse;
            } else {
                /** Build error response */
                objResponse.put("ResponseText", errResponse);
                // Example: text that has no entry in the map, or maps to an empty code, gets the
                // code mapped for INVALID REQUEST FORMAT. The object has no wrapper and echoes no
                // ids.
                String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errResponse);
                if (respCode != null && !respCode.isEmpty()) {
                    objResponse.put("ResponseCode", respCode);
                } else {
                    respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT");
                    objResponse.put("ResponseCode", respCode);
                }
            }
            hasErrorOccurred = true;
            return objResponse;
        }
        catch (JSONException json)
        {
            // Returns null instead of throwing; buildResponse then falls back to INVALID HOST
            // RESPONSE when the result reaches response.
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
    protected JSONObject buildPojoResponse(JSONObject obj, String errResponse)
    {
        try
        {
            /** Initialize object */
            JSONObject response = new JSONObject();
            // Returns a flat object echoing APPID, POSID and CCTID. An unmapped text yields a null
            // code, which JSONObject.put drops.
            response.put("APPID", Utils.getString(obj, "APPID"));
            response.put("POSID", Utils.getString(obj, "POSID"));
            response.put("CCTID", Utils.getString(obj, "CCTID"));
            response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errResponse));
            response.put("ResponseText", errResponse);

            return response;
        }
        catch (JSONException json)
        {
            json.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() { return this.isProcessingError; }

    private void setProcessingError(boolean processingError) { this.isProcessingError = processingError;  }

    /**
     * Initialize the relevant adapter response parser
     *
     * @param response response string
     * @param log log key
     */
    private void initAdapterResponseParser(String response, String log)
    {
        // Exact, case-sensitive match on "A" selects the ADK parser; every other value selects the
        // adapter parser.
        if ("A".equals(EcommConfiguration.getPedAppType()))
        {
            this.cctRes = new EnterpriseADKResponseParser(response, log);
        }
        else
        {
            this.cctRes = new AdapterCCTEnterpriseResponseParser(response, this.logKey);
        }
    }

    /**
     * Handle CCT response
     *
     * @param response CCT response message
     */
    private void responseHandler(String response)
    {
        initAdapterResponseParser(response, logKey);
        // Parses a device reply with getCardBINResponseParser, passing POSID, APPID and CCTID from
        // the request.
        this.respObj = cctRes.getCardBINResponseParser(Utils.getString(request, "POSID")
                , Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    /**
     * Get/Build PED request
     *
     * @return String pedRequest
     */
    private String getPEDRequest()
    {
        // Builds the device message with keyExchangeRequestBuilder from the current request, then
        // returns the built request string.
        cctReq.keyExchangeRequestBuilder(request);
        return cctReq.getRequest();
    }
}
