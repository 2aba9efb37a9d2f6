/*
 * Handles an order request in three steps that share the request, respObj, logKey and
 * hasErrorOccurred fields, so parseRequest, processRequest and buildResponse must run in that
 * order on one instance. parseRequest turns the input into a JSON request, and processRequest
 * either fills it in, validates it and sends it to the host through HostConnectionManager, or
 * stores an error object in respObj. buildResponse then turns respObj into the returned response.
 * In flow type "B" the input is used as the request without unwrapping, and buildResponse returns
 * respObj unchanged.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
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

public class ServiceOrderRequest extends AbstractAPIService {

    String processingMode = "";

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceOrderRequest.class.getSimpleName());
    /**
     * Starts as a generic tag; processRequest replaces it with merchant, store and terminal ids,
     * so every later log line and builder created after that carries them.
     */
    private String logKey = "{[DORTERIO] Order Request} ";
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    /**
     * Set only by buildErrorResponse outside flow "B"; buildResponse reads it to send error
     * objects past the host response builder, since they already carry the OrderResponse wrapper.
     */
    private boolean hasErrorOccurred = false;

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object obj) {
        try {
            LOG.info(logKey + "ORDER REQUEST:: " + obj);
            // Flow "B" takes the whole input as the request; other flows unwrap its "OrderRequest"
            // member, and a missing member makes getJSONObject throw, which the catch turns into a
            // null request.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                request = obj instanceof String?new JSONObject((String) obj):(JSONObject) obj;
            } else {
                JSONObject tempObj = null;
                // An input format other than XML or JSON leaves tempObj null, so request ends up
                // null and processRequest answers "UNABLE TO PARSE REQUEST".
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    tempObj = Utils.xml2Json((String) obj);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    tempObj = obj instanceof String?new JSONObject((String) obj):(JSONObject) obj;
                }
                request = tempObj != null ? tempObj.getJSONObject("OrderRequest") : tempObj;
            }
        } catch (Exception e) {
            // Any parse failure, including a cast of an input that is neither String nor
            // JSONObject, leaves request null rather than half filled.
            LOG.info(logKey + "Error in parsing request :: " + e.getMessage() + e);
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        JSONObject tempObj;
        try {
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    // The local path runs in every case except flow "B" with registration
                    // completed and test env not "1"; that case skips date filling and validation
                    // and sends the raw request to the host at the else branch.
                    if (!EcommConfiguration.getFlowType().equalsIgnoreCase("B") || !EcommConfiguration.isRegistrationCompleted() || EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        tempObj = Utils.getCurrentDateTime();
                        // Both fields are overwritten when either one is empty, so date and time
                        // always come from the same clock reading.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", tempObj.getString("current_date"));
                            request.put("TransactionTime", tempObj.getString("current_time"));
                        }
                        // Ids from the request win; registration ids are used only when the
                        // registration flag is "Y" and registration is completed; otherwise the
                        // default key stays.
                        if (request != null &&StringUtils.isNotBlank(request.optString("MerchantIdentifier"))&& StringUtils.isNotBlank(request.optString("StoreId"))&& StringUtils.isNotBlank(request.optString("TerminalId"))) {
                            logKey = "{[DORTERIO] ORDER REQUEST~"
                                    + Utils.getString(request, "MerchantIdentifier") + "~"
                                    + Utils.getString(request, "StoreId") + "~"
                                    + Utils.getString(request, "TerminalId") + "} ";
                        } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                            logKey = "{[DORTERIO] ORDER REQUEST~"
                                    + EcommConfiguration.getAutoInstBO().getMerchantId() + "~"
                                    + EcommConfiguration.getAutoInstBO().getStoreId() + "~"
                                    + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
                        }


                        // In test env "1" nothing is sent and respObj stays null, so buildResponse
                        // passes null to the host response builder.
                        if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            return;
                        }
                        // Only comm manager type "H" is handled here; any other type leaves
                        // respObj null.
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") && !EcommConfiguration.isRegistrationCompleted()) {
                                respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                LOG.error(logKey + "### AESDK registration not completed ###");
                            } else if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                HostConnectionManager hcm = new HostConnectionManager();
                                hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                hostRequest.orderRequestBuilder(request);
                                respObj = hcm.handleRequestResponse(hostRequest.getRequest(), 1063, logKey);
                                // A host ResponseCode starting with "5", such as "512", is
                                // replaced by an error object built from the host's ResponseText;
                                // that also sets hasErrorOccurred.
                                if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                    respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                }
                            } else {
                                respObj = buildErrorResponse("VALIDATION FAILURE");
                                LOG.error(logKey + "Failed to validate order request");
                            }
                        }
                    } else {
                        respObj = new HostConnectionManager().handleRequestResponse(request, 1063, logKey);
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse order request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            // Any exception thrown while building, sending or reading the reply ends here with a
            // generic error object.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process order request :: " + e.getMessage());
        }
    }

    @Override
    protected void buildResponse() {
        // Flow "B" returns respObj as is. Otherwise host replies go through the response builder,
        // and error objects are only converted to XML when that format is set.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else if (!hasErrorOccurred) {
            hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
            hostResponse.orderResponseBuilder(respObj);
            response = hostResponse.getResponse();
        } else {
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(respObj);
            } else {
                response = respObj;
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(String error) {
        JSONObject response, mainObj;
        try {
            response = new JSONObject();
            mainObj = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                mainObj.put("72.6", error);
                mainObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error));
                response = mainObj;
                return response;
            }
            mainObj.put("ResponseText", error);
            String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
            if (respCode != null && !respCode.isEmpty()) {
                mainObj.put("ResponseCode", respCode);
            } else {
                mainObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            response.put("OrderResponse", mainObj);
            hasErrorOccurred = true;
        } catch (JSONException e) {
            // Returns null when the JSON cannot be built.
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject obj, String error) {
        return null;
    }
}
