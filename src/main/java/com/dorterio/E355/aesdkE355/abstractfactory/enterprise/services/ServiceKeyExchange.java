/*
 * Runs a key exchange with the host. parseRequest extracts KeyExchangeRequest. processRequest
 * fills a missing date and time, then sends one host request when the communication manager type
 * is H and the PED app type is H, HA or MOBY5500. buildResponse converts respObj through the host
 * response builder. The request, respObj and response fields carry state between the steps, so
 * they must run in that order on one instance. Failures at each stage store a flat error object
 * from buildErrorResponse in respObj rather than throwing.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ServiceKeyExchange extends AbstractAPIService {

    private static final Logger LOG = LogManager.getLogger("ServiceKeyExchange");

    /**
     * Null after a parse failure. processRequest reports a null request as UNABLE TO PARSE
     * REQUEST.
     */
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;

    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;

    private String posRequest = "";
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    private final String logKey = "";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {
            LOG.debug("KEY EXCHANGE REQUEST :: " + request);
            JSONObject json;
            // A String is parsed as JSON and anything else is cast. A non-JSONObject argument
            // throws ClassCastException, which the catch below handles.
            if (request instanceof String) {
                json = new JSONObject((String) request);
            } else {
                json = (JSONObject) request;
            }
            // json is null only when a null argument is passed in: the cast yields null, and
            // request stays null without an exception.
            this.request = json != null ? json.getJSONObject("KeyExchangeRequest") : json;
            return;
        } catch (Exception e) {
            LOG.error("Error in parsing Request :: " + e.getMessage());
            this.request = null;
            return;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {

                    JSONObject currentDateTime = Utils.getCurrentDateTime();
                    // If either field is blank, both are replaced from one clock reading, and the
                    // error responses echo these values.
                    if (Utils.getString(request, "TransactionDate").isEmpty() ||
                        Utils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", currentDateTime.getString("current_date"));
                        request.put("TransactionTime", currentDateTime.getString("current_time"));
                    }

                    // For any type other than H, nothing is sent and respObj stays null.
                    // buildResponse then produces INVALID HOST RESPONSE.
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

                        // The H/HA branch and the MOBY5500 branch build and send the same request
                        // with code 1002. The only difference is the return after an error in this
                        // branch.
                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") || EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
                            hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                            hostRequest.keyExchangeRequestBuilder(request);

                            HostConnectionManager mgr = new HostConnectionManager();
                            respObj = mgr.handleRequestResponse(hostRequest.getRequest(), 1002, "");

                            // A code starting with 5 replaces the host reply with a flat error
                            // object that carries the host's ResponseText.
                            if ((!Utils.getString(respObj, "ResponseCode").isEmpty()) && (Utils.getString(respObj, "ResponseCode").startsWith("5"))) {

                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                return;
                            }
                        } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
                            hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                            hostRequest.keyExchangeRequestBuilder(request);

                            HostConnectionManager mgr = new HostConnectionManager();
                            respObj = mgr.handleRequestResponse(hostRequest.getRequest(), 1002, "");

                            if ((!Utils.getString(respObj, "ResponseCode").isEmpty()) && (Utils.getString(respObj, "ResponseCode").startsWith("5"))) {

                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                            }
                        } else {
                            // Any other PED app type sends nothing and records this configuration
                            // error instead.
                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                        }
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error("Unable to parse Key Exchange Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error("AESDK not initialized");
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending replaces respObj with a generic
            // error, and the whole exception is logged.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error("Unable to process the Key Exchange Request: " + e);
            return;
        }
    }

    @Override
    protected void buildResponse() {
        // respObj goes through the host response builder even when it holds an error object or is
        // null. If the builder returns null, or the type is not H, the check below substitutes
        // INVALID HOST RESPONSE.
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
            hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
            hostResponse.keyExchangeResponseBuilder(respObj);
            response = hostResponse.getResponse();
        }
        if (response == null) {
            response = buildErrorResponse("INVALID HOST RESPONSE");
        }
    }

    /**
     * Returns a flat object that echoes the request ids, date and time, with DorterioPayTicketNum
     * fixed to NA. A text with no host code mapping gets the INVALID REQUEST FORMAT code. If
     * building fails, null is returned and hasErrorOccurred stays unset.
     */
    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        try {
            JSONObject errorResponse = new JSONObject();

            errorResponse.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
            errorResponse.put("StoreId", Utils.getString(request, "StoreId"));
            errorResponse.put("TerminalId", Utils.getString(request, "TerminalId"));
            errorResponse.put("DeviceId", Utils.getString(request, "DeviceId"));
            errorResponse.put("OrderId", Utils.getString(request, "OrderId"));
            errorResponse.put("TransactionDate", Utils.getString(request, "TransactionDate"));
            errorResponse.put("TransactionTime", Utils.getString(request, "TransactionTime"));

            errorResponse.put("DorterioPayTicketNum", "NA");
            errorResponse.put("ResponseText", responseText);

            String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
            if (responseCode != null && !responseCode.isEmpty()) {
                errorResponse.put("ResponseCode", responseCode);
            } else {
                errorResponse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            }
            hasErrorOccurred = true;
            return errorResponse;

        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            return null;
        }
    }

    /**
     * Puts APPID, POSID and CCTID from the request argument at top level, using
     * HOST_RESPONSE_CODES_MAPPING for the code. An unmapped text gives a null code, which
     * org.json's put drops, so ResponseCode is absent.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        try {
            JSONObject pojoResponse = new JSONObject();
            pojoResponse.put("APPID", Utils.getString(request, "APPID"));
            pojoResponse.put("POSID", Utils.getString(request, "POSID"));
            pojoResponse.put("CCTID", Utils.getString(request, "CCTID"));
            pojoResponse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
            pojoResponse.put("ResponseText", responseText);

            return pojoResponse;
        } catch (Exception e) {
            LOG.error(" Exception :: " + e.getMessage());
            return null;
        }
    }

}
