/*
 * Handles a Get BillerToken API call in three steps that share instance state. parseRequest turns
 * the incoming String or JSONObject, read as XML or JSON per configuration, into a JSON request.
 * processRequest checks configuration, registration and validation before sending that request to
 * the host, or builds a test response instead. buildResponse converts the outcome into the
 * caller's format, which getResponse hands back. Failures are recorded as error objects from
 * buildErrorResponse, which outside flow type "B" also sets a flag that makes buildResponse skip
 * the host response builder; the steps must run in this order because each reads fields written by
 * the one before.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGetBillerToken extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceGetBillerToken.class.getSimpleName());

    /**
     * Parsed request; left null when parsing throws or the configured format is neither XML nor
     * JSON, which processRequest reports as UNABLE TO PARSE REQUEST.
     */
    private JSONObject request = null;
    /**
     * Result JSON from the host call or from buildErrorResponse; buildResponse turns it into the
     * final response.
     */
    private JSONObject respObj = null;
    private Object response = null;
    private IntrTestResponse testResponse = null;
    private IntrHostRequest hostRequest = null;
    /**
     * Set only by buildErrorResponse outside flow type "B"; when true, buildResponse returns
     * respObj directly, or as XML, instead of passing it through the host response builder.
     */
    private boolean hasErrorOccurred = false;
    private IntrHostResponse hostResponse = null;
    private IntrPOSResponse posRes = null;
    /**
     * Prefix for log lines; processRequest replaces it with a merchant, store and terminal
     * specific key once known, and the new value is also handed to the request and response
     * builders.
     */
    private String logKey = "{[DORTERIO] Get BillerToken } ";


    @Override
    public Object getResponse() {
        // Stays null until buildResponse has run.
        return this.response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {

            LOG.info(logKey + "Get BillerToken REQUEST ::" + request);
            // For flow type "B" the request is kept as given, converting only a String to JSON,
            // with no root element unwrapped.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (request instanceof String) ? new JSONObject(((String) request)) : (JSONObject) request;

            } else {
                JSONObject obj = null;

                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    obj = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    obj = (request instanceof String) ? new JSONObject(((String) request)) : (JSONObject) request;
                }
                // Other flows expect the payload under a GetBillerTokenRequest root; a missing
                // root makes getJSONObject throw, and the catch below turns that into a null
                // request.
                this.request = obj != null ? obj.getJSONObject("GetBillerTokenRequest") : obj;

            }
        } catch (Exception e) {

            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER Get BillerToken} ";
                // Flow type "B" never reaches the host: every call here yields an UNSUPPORTED API
                // error.
                this.respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Get BillerToken API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (this.request != null) {

                        // Outside the test environment the request is sent to the host
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

                            //Added TransactionDate and TransactionTime if they are missing in the request.
                            JSONObject dateTimeObj = Utils.getCurrentDateTime();
                            // If either field is empty both are overwritten together, so a request
                            // with a date but no time also gets its date replaced by the current
                            // one.
                            if (Utils.getString(this.request, "TransactionDate").isEmpty()
                                    || Utils.getString(this.request, "TransactionTime").isEmpty()) {
                                this.request.put("TransactionDate", dateTimeObj.getString("current_date"));
                                this.request.put("TransactionTime", dateTimeObj.getString("current_time"));
                            }

                            // Only communication manager type "H" is handled; registration must be
                            // switched off ("N") or already completed before the request is
                            // validated.
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
                                        || EcommConfiguration.isRegistrationCompleted()) {

                                    if (ECommRequestValidator.adsdkRequestValidator(this.request)) {

                                        JSONObject adapterData = this.request.optJSONObject("ECOMMInfo");
                                        // With MerchantIdentifier "M1", StoreId "S1" and
                                        // TerminalId "T1" the key becomes "{[DORTERIO]
                                        // BillerToken~M1~S1~T1} "; if any is blank, the registered
                                        // identifiers are used when registration is on and
                                        // completed, and otherwise the key stays unchanged.
                                        if (null != adapterData && StringUtils.isNotBlank(adapterData.optString("MerchantIdentifier"))
                                                && StringUtils.isNotBlank(adapterData.optString("StoreId")) &&
                                                StringUtils.isNotBlank(adapterData.optString("TerminalId"))) {
                                            this.logKey = "{[DORTERIO] BillerToken~" + Utils.getString(adapterData, "MerchantIdentifier") + "~" + Utils.getString(adapterData, "StoreId") + "~" + Utils.getString(adapterData, "TerminalId") + "} ";
                                        } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                                            this.logKey = "{[DORTERIO] BillerToken~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
                                        }

                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            HostConnectionManager hcm = new HostConnectionManager();
                                            this.hostRequest = new EnterpriseAdapterHostRequestBuilder(this.logKey);
                                            this.hostRequest.getBillerTokenRequestBuilder(this.request);
                                            // The builder converts the request into host form, and
                                            // the connection manager sends it along with the fixed
                                            // value 1057 and the log key, returning the host's
                                            // JSON reply.
                                            this.respObj = hcm.handleRequestResponse(this.hostRequest.getRequest(), 1057, this.logKey);

                                            // A host code such as "501" becomes a local error
                                            // carrying the host's ResponseText; buildErrorResponse
                                            // derives the code again from that text, and the call
                                            // also sets hasErrorOccurred.
                                            if (!Utils.getString(this.respObj, "ResponseCode").isEmpty() && Utils.getString(this.respObj, "ResponseCode").startsWith("5")) {
                                                this.respObj = buildErrorResponse(Utils.getString(this.respObj, "ResponseText"));
                                            }
                                        } else {
                                            this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }

                                    } else {
                                        this.respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate Get BillerToken Request");
                                    }
                                } else {
                                    this.respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(this.logKey + "### AESDK Registration not completed ###");
                                }
                            } else {
                                this.respObj = buildErrorResponse("UNSUPPORTED API");
                            }
                        } else{
                            // In the test environment no host call is made and date and time are
                            // not filled; buildResponse reads this builder's result, and respObj
                            // stays null.
                            this.testResponse = new EnterpriseAdapterTestResponseBuilder(this.logKey);
                            this.testResponse.getBillerTokenResponseBuilder(this.request);
                        }
                    } else {
                        this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to process Get BillerToken Request");
                    }
                } else {
                    this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }

        } catch (Exception e) {
            // Any exception thrown above replaces whatever respObj held with a generic error.
            this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Get BillerToken API Request :: " + e.getMessage());
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = this.respObj;
        } else {

            // The test environment uses the prepared test response
            if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {

                // Communication manager types listed in BUILD_RES_MAPPING go through the POS
                // response builder whether or not an error was built; type "H" uses the host
                // builder only when hasErrorOccurred is false.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(this.logKey);
                    posRes.binLookupResponseBuilder(this.respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    if (!hasErrorOccurred) {
                        hostResponse = new EnterpriseAdapterHostResponseBuilder(this.logKey);
                        hostResponse.getBillerTokenResponseBuilder(this.respObj);
                        response = hostResponse.getResponse();
                    }else if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
                        response = Utils.json2Xml(this.respObj);
                    }else{
                        response = this.respObj;
                    }
                }
            }else{
                if (testResponse != null) {
                    response = testResponse.getResponse();
                }
            }

            // Reached when no branch produced a value, for example a communication manager type
            // that is neither mapped nor "H", a test builder that was never created, or a builder
            // returning null.
            if (response == null) {
                if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())){
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                }else{
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }

            }
        }
    }

    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject respJsonObj = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" errors are flat, with the text under "72.6" and the code looked up
                // directly from RESPONSE_CODES_MAPPING under "72.2".
                respJsonObj.put("72.6", responseText);
                respJsonObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                jsonObject = respJsonObj;
            } else {
                respJsonObj.put("ResponseText", responseText);
                // Texts missing from the mapping, such as a host's own ResponseText, fall back to
                // the code mapped for "INVALID REQUEST FORMAT"; text and code are then wrapped
                // under a GetBillerTokenResponse root.
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                if (null != responseCode && !responseCode.isEmpty()) {
                    respJsonObj.put("ResponseCode", responseCode);
                } else {
                    respJsonObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                jsonObject.put("GetBillerTokenResponse", respJsonObj);

                hasErrorOccurred = true;

            }

            return jsonObject;

        } catch (JSONException e) {
            // On a JSON failure null is returned and hasErrorOccurred stays unchanged, since the
            // flag is set only after the object is complete.
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject jsonObject, String responseText) {
        return null;
    }
}
