/*
 * Handles a session-token request in three steps. parseRequest turns the incoming String or
 * JSONObject into a JSONObject. processRequest reads configuration to forward the request to the
 * host, build a test response, or record an error object. buildResponse turns that outcome into
 * the object that getResponse returns. The steps share state only through instance fields
 * (request, then respObj or testResponse, plus hasErrorOccurred), so they must run in that order.
 * Under flow type "B" the API is always rejected and the flat error object is returned unchanged.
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

public class ServiceGetTokenInfo extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceGetTokenInfo.class.getSimpleName());


    /**
     * Final output, which may be a JSONObject or whatever a builder or Utils.json2Xml produced; it
     * stays null until buildResponse runs.
     */
    private Object response = null;
    /**
     * The parsed payload. It is null when parsing threw or the configured format was neither XML
     * nor JSON, and processRequest then answers "UNABLE TO PARSE REQUEST".
     */
    private JSONObject request = null;

    /**
     * Holds the host reply or an error object from buildErrorResponse; buildResponse reads it.
     */
    private JSONObject respObj = null;
    private IntrTestResponse testResponse = null;
    private IntrHostRequest hostRequest = null;
    private IntrPOSResponse posRes = null;
    private IntrHostResponse hostResponse = null;
    /**
     * Set only by buildErrorResponse outside flow "B". In host mode it makes buildResponse emit
     * respObj directly instead of passing it through the host response builder.
     */
    private boolean hasErrorOccurred = false;

    /**
     * processRequest may replace this prefix with merchant, store and terminal identifiers, and
     * every builder created afterwards receives the updated value.
     */
    private String logKey = "{[ACME] Service GetTokenInfo} ";

    @Override
    public Object getResponse() {
        return this.response;
    }

    @Override
    protected void parseRequest(final Object request) {
        try {
            LOG.info(logKey + "GetTokenInfo REQUEST ::"+ request);
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // In flow "B" the payload is kept whole, without unwrapping; an input that is
                // neither a String nor a JSONObject throws here and is caught below.
                this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject)request;
            }else{
                JSONObject obj = null;
                // For a format other than XML or JSON, obj stays null, so request ends up null.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    obj = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    obj = request instanceof String ? new JSONObject((String) request) : (JSONObject)request;
                }
                // Outside flow "B" the payload must be wrapped in "GetSessionTokenRequest"; if
                // that key is missing, getJSONObject throws and the catch leaves request null.
                this.request = obj != null ? obj.getJSONObject("GetSessionTokenRequest") : obj;
            }
		} catch (Exception e) {
		 	// Parse failures are only logged at info level and never propagate; processRequest
		 	// reports them later through the null request.
		 	LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            this.request = null;
		}
    }

    @Override
    protected void processRequest() {
        try {
            // Flow "B" is refused before the request is even looked at.
            if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[ACME] CARRIER/INSURER GetTokenInfo} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "GetTokenInfo API not supported ::");
            }else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    /// AESDK Initialized
                    if (this.request != null) {
                        // Test environment "1" skips date defaulting, registration and validation,
                        // and goes straight to the test response builder.
                        if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            JSONObject currentDateTime = Utils.getCurrentDateTime();
                            // If either field is empty, both are overwritten so date and time come
                            // from the same instant; for example, a request with a date but an
                            // empty time gets both current values.
                            if (Utils.getString(this.request, "TransactionDate").isEmpty() || (Utils.getString(this.request, "TransactionTime").isEmpty())) {
                                this.request.put("TransactionDate", currentDateTime.getString("current_date"));
                                this.request.put("TransactionTime", currentDateTime.getString("current_time"));
                            }
                            // Only comm manager type "H" takes the host path; any other type falls
                            // through to the test response builder below.
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                // Proceeds when registration is switched off ("N") or has already
                                // completed.
                                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") || EcommConfiguration.isRegistrationCompleted()) {
                                    //Registration completed or the flow is non-registration
                                    if (ECommRequestValidator.adsdkRequestValidator(this.request)) {
                                        JSONObject ecommObj = this.request.optJSONObject("ECOMMInfo");
                                        // Request identifiers win when all three are non-blank;
                                        // otherwise, in a completed registration flow, the
                                        // identifiers stored at registration are used, and failing
                                        // both the log key is left unchanged.
                                        if (StringUtils.isNotBlank(ecommObj.optString("MerchantIdentifier")) && StringUtils.isNotBlank(ecommObj.optString("StoreId")) && StringUtils.isNotBlank(ecommObj.optString("TerminalId"))) {
                                            logKey = "{[ACME] GetTokenInfo~" + Utils.getString(ecommObj, "MerchantIdentifier") + "~" + Utils.getString(ecommObj, "StoreId") + "~" + Utils.getString(ecommObj, "TerminalId") + "} ";
                                        } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                                            logKey = "{[ACME] GetTokenInfo~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
                                        }
                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            HostConnectionManager hostConnectionManager = new HostConnectionManager();
                                            hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                            hostRequest.getTokenInfoRequestBuilder(this.request);
                                            // The request is rebuilt by the host request builder
                                            // from this.request, then sent through a new
                                            // HostConnectionManager.
                                            respObj = hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1056, logKey);
                                            // A host ResponseCode starting with "5" (e.g. "503")
                                            // turns the reply into an error object carrying the
                                            // host's ResponseText. That text is then mapped
                                            // through HOST_RESPONSE_CODES_MAPPING, and
                                            // hasErrorOccurred is set.
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                            }
                                        } else {
                                            // The host path also needs PED app type "H"; any other
                                            // value is reported as a configuration error.
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate GetTokenInfo Request");
                                    }
                                } else {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                }
                            } else {
                                testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                                testResponse.getSessionTokenResponseBuilder(this.request);
                            }
                        }else{
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.getSessionTokenResponseBuilder(this.request);
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse GetTokenInfo Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
		} catch (Exception e) {
            // Any exception thrown in the chain above, including from configuration getters, ends
            // here as a generic processing error.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the GetTokenInfo Request :: "+e.getMessage());
		}
    }

    @Override
    protected void buildResponse() {
        // In flow "B", respObj is always the unsupported-API error set by processRequest.
        if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            this.response = respObj;
        }else {
            if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // testResponse is non-null only when processRequest chose the test builder.
                if (this.testResponse != null) {
                    this.response = testResponse.getResponse();
                } else if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.binLookupResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // Successful host replies go through the host response builder; error objects
                    // skip it and are only converted to XML when that is the configured format.
                    if(!hasErrorOccurred) {
                        hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                        hostResponse.getTokenInfoResponseBuilder(this.respObj);
                        this.response = hostResponse.getResponse();
                    }else{
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            this.response =  Utils.json2Xml(respObj);
                        } else {
                            this.response = respObj;
                        }
                    }
                }
            }else {
                // In the test environment, error paths leave testResponse null, so the POS builder
                // formats the error in respObj.
                if(this.testResponse != null)
                    this.response = testResponse.getResponse();
                else{
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.binLookupResponseBuilder(this.respObj);
                    this.response = posRes.getResponse();
                }
            }
            // Catches every branch that produced nothing, such as a comm type that is neither
            // mapped nor "H", or a builder returning null.
            if(this.response == null){
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
	}

    /**
     * Outside flow "B", wraps ResponseText and ResponseCode in "GetSessionTokenResponse" and sets
     * hasErrorOccurred. In flow "B", returns a flat object keyed "72.6" and "72.2", with no
     * wrapper and no flag. It returns null if building the JSON throws.
     */
    @Override
    protected JSONObject buildErrorResponse(final String resText) {
        try {
            JSONObject reqObj = new JSONObject();
            JSONObject respObj = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                respObj.put("72.6", resText);
                // When resText has no mapping the value is null, and org.json's put with a null
                // value leaves the key out.
                respObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(resText));
            }else {
                respObj.put("ResponseText", resText);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(resText);
                // Unmapped texts, such as free text copied from a host reply, fall back to the
                // code mapped for "INVALID REQUEST FORMAT".
                if (responseCode == null || responseCode.isEmpty())
                    respObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                else
                    respObj.put("ResponseCode", responseCode);

                reqObj.put("GetSessionTokenResponse", respObj);
                hasErrorOccurred = true;
                return reqObj;
            }
            return respObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns null here.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject respObj, String responseText) {
        return null;
    }
}
