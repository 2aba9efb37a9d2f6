/*
 * Serves the Refresh Custom Message API in three phases that share fields. parseRequest unwraps
 * "RefreshCustomMessageRequest" into request, processRequest fills respObj, and buildResponse
 * turns respObj into response, so the phases must run in that order. Only "H" communication mode
 * with PED app type "H" does real work, asking
 * EnterpriseAdapterHostRequestBuilder.refreshCustomMap for the result, while the "B" flow always
 * answers "UNSUPPORTED API". buildErrorResponse sets hasErrorOccurred, which decides in
 * buildResponse whether respObj passes through or is reshaped by the host response builder. A
 * response still null at the end becomes a "SUCCESS" body.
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
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRefreshCustomMessage extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceRefreshCustomMessage.class.getSimpleName());
    private final JSONObject posRequest = null;
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private boolean   hasErrorOccurred = false;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;

    private String logKey = "{[DORTERIO] REFRESH CUSTOM MESSAGE} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object objRequest) {
        try {
            LOG.info(logKey + " REFRESH CUSTOM MESSAGE REQUEST :: \n" + objRequest);
            // A String is parsed and anything else is cast to JSONObject. A failed parse or cast
            // ends in the catch with request null.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                JSONObject jsonObject;
                if (objRequest instanceof String) {
                    jsonObject = new JSONObject((String) objRequest);
                } else
                    jsonObject = (JSONObject) objRequest;

                this.request = jsonObject;
            } else {
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    request = Utils.xml2Json((String) objRequest);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    JSONObject jsonObject;
                    if (objRequest instanceof String) {
                        jsonObject = new JSONObject((String) objRequest);
                    } else
                        jsonObject = (JSONObject) objRequest;

                    request = jsonObject;
                } else {
                    request = null;
                }
                if (request != null) {
                    // Non-"B" payloads must be wrapped in "RefreshCustomMessageRequest". A missing
                    // key throws and leaves request null.
                    request = request.getJSONObject("RefreshCustomMessageRequest");
                }
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] Refresh Custom Message } ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Refresh Custom Message API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {

                    if (request != null) {
                        // Test environment "1" is answered with "UNABLE TO PARSE REQUEST" even
                        // when the request parsed.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            // Communication types other than "H" fall through with respObj still
                            // null, which buildResponse then handles.
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                // A registration flag of "N" skips the registration check. The
                                // error is raised only when the flag is something else and
                                // registration is not completed, for example flag "Y" with
                                // registration pending.
                                if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
                                        && !EcommConfiguration.isRegistrationCompleted()) {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                    hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                    respObj = hostRequest.refreshCustomMap(request);
                                    // A ResponseCode starting with "5" swaps the host result for
                                    // an error body carrying the host's ResponseText.
                                    if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                        respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                }
                            }
                        } else {
                            respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                            LOG.error(logKey + "Unable to parse Refresh Custom Message Request");
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "AESDK not initialized");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "ERROR : Unable to process Refresh Custom Message Request"+ e.getMessage());
        }
    }

    @Override
    protected void buildResponse() {
        // respObj is the default, so test env "1" and communication types not in BUILD_RES_MAPPING
        // return it unchanged, as JSON even when the format is XML.
        response = respObj;
        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
            if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                // Without an error the result is reshaped by EnterpriseAdapterHostResponseBuilder.
                // An error body is passed through instead, converted to XML if that format is
                // configured.
                if (!hasErrorOccurred) {
                    hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                    hostResponse.refreshCustomMsgResponse(respObj);
                    response = hostResponse.getResponse();
                }
                else {
                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                        response = Utils.json2Xml(respObj);
                    } else {
                        response = respObj;
                    }
                }
            }

        }

        // A null response, for example when no branch set respObj, becomes a "SUCCESS" body from
        // buildErrorResponse. That call also sets hasErrorOccurred, but only after the flag has
        // already been checked above.
        if( response == null ) {
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(buildErrorResponse("SUCCESS"));
            } else {
                response = buildErrorResponse("SUCCESS");
            }
        }
    }

    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        try {
            JSONObject err = new JSONObject();
            JSONObject response = new JSONObject();

            response.put("ResponseText", responseText);
            // Codes here come from HOST_RESPONSE_CODES_MAPPING, whereas buildPojoResponse uses
            // RESPONSE_CODES_MAPPING; both use responseText as the key.
            response.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));

            err.put("RefreshCustomMessageResponse", response);
            hasErrorOccurred = true;

            return err;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject obj, String responseText) {
        try {
            JSONObject response = new JSONObject();
            JSONObject pojo = new JSONObject();

            response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            response.put("ResponseText", responseText);

            // This body is wrapped under "TransRequest" and carries only the code and text, with
            // no ids.
            pojo.put("TransRequest", response);

            return pojo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
