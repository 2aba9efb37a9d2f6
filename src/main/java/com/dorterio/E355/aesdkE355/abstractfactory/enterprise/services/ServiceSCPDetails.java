/*
 * Runs the GET SCP DETAILS call as three steps in order: parseRequest, processRequest and
 * buildResponse. Parsing turns the caller's string or JSONObject into the request field. Outside
 * flow type B it also unwraps the GetSCPDetailsRequest key. Processing sends that request to the
 * host under code 1041 when the comm manager type is H, and keeps the reply in respObj. Any
 * failure puts an error object into respObj instead, and buildResponse passes respObj on for
 * getResponse to return.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ServiceSCPDetails extends AbstractAPIService {

    private static final Logger LOG = LogManager.getLogger("ServiceSCPDetails");
    /**
     * request holds the unwrapped inner request, or null when parsing failed; respObj holds the
     * host reply or an error object.
     */
    private JSONObject request, respObj;
    private Object response = null;
    /**
     * Only buildErrorResponse sets this flag. With it set, buildResponse returns respObj even when
     * the comm manager type is not H.
     */
    private boolean hasErrorOccurred = false;
    /**
     * This prefix stays empty until processRequest builds it, so the parse-step logs carry no
     * prefix.
     */
    private String logKey = "";

    @Override
    protected void parseRequest(final Object request) {
        try {
            LOG.info("{}GET SCP DETAILS REQUEST :: {}", logKey, request);
            JSONObject jsonReqParser = null;

            // In flow type B the object is kept exactly as given, and GetSCPDetailsRequest is not
            // unwrapped.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
            } else {
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    try {
                        jsonReqParser = Utils.xml2Json((String) request);
                    } catch (Exception e) {
                        // If the XML conversion throws, the input is parsed as JSON instead, so a
                        // JSON body still works when the configured format is XML.
                        jsonReqParser = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
                    }
                    LOG.info("{}SCP Details Request :{}", logKey, jsonReqParser);

                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    jsonReqParser = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;

                }
                // A format other than XML or JSON leaves jsonReqParser null, so request becomes
                // null. A body without the GetSCPDetailsRequest key makes getJSONObject throw, and
                // the catch below also sets request to null.
                this.request = (jsonReqParser != null) ? jsonReqParser.getJSONObject("GetSCPDetailsRequest") : jsonReqParser;
                LOG.info("{}this is the scp request {}", logKey, this.request);
            }
        } catch (Exception e) {
            LOG.info("{}Error in parsing Request :: {}", logKey, e.getMessage());
            e.printStackTrace();
            this.request = null;
        }
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void processRequest() {
        try {
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    // Only comm manager type H contacts the host. For any other type, respObj
                    // stays null on a fresh instance.
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                        // For example, merchant M1, store S2 and terminal T3 give the prefix
                        // "{[ACMEPAY] GET SCP DETAILS~M1~S2~T3} ".
                        logKey = "{[ACMEPAY] " + "GET SCP DETAILS" + "~"
                                + Utils.getString(request, "MerchantIdentifier") + "~"
                                + Utils.getString(request, "StoreId") + "~"
                                + Utils.getString(request, "TerminalId")
                                + "}" + " ";
                        respObj = new HostConnectionManager().handleRequestResponse(request,
                                1041, logKey);

                        // A host ResponseCode that starts with 5, such as 500, is turned into an
                        // error that carries the host's ResponseText. An empty code passes the
                        // reply through.
                        if (!Utils.getString(respObj, "ResponseCode").isEmpty()
                                && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                        }
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error("{}Unable to parse Get SCP Details API Request", logKey);
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error("{}AESDK not initialized", logKey);
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error("{}Unable to process the Get SCP Details API Request: {}", logKey, e);
        }
    }

    @Override
    protected void buildResponse() {
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") || hasErrorOccurred) {
            if (!hasErrorOccurred) {
                response = respObj;
            } else {
                response = respObj;
            }
        }
        // Reached when the comm manager type is not "H" and no error was built, or when respObj
        // ended up null.
        if (response == null) {
            response = buildErrorResponse("INVALID HOST RESPONSE");
        }
        LOG.info("{}AESDK RESPONSE :: For SCP Details", logKey);
    }

    /**
     * Wraps the error under GetSCPDetailsResponse and echoes the merchant, store and terminal ids.
     * The response text is the key into HOST_RESPONSE_CODES_MAPPING. A text with no entry, or an
     * empty entry, gets the code mapped for INVALID REQUEST FORMAT. Returns null if building
     * throws.
     */
    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject errorObj = new JSONObject();
            JSONObject getSCPDetailsResp = new JSONObject();
            getSCPDetailsResp.put("MerchantIdentifier", Utils.getString(request,
                    "MerchantIdentifier"));
            getSCPDetailsResp.put("StoreId", Utils.getString(request,
                    "StoreId"));
            getSCPDetailsResp.put("TerminalId", Utils.getString(request,
                    "TerminalId"));
            getSCPDetailsResp.put("ResponseText", responseText);
            String tempCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
            if (tempCode == null || tempCode.isEmpty()) {
                getSCPDetailsResp.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            } else {
                getSCPDetailsResp.put("ResponseCode", tempCode);
            }
            errorObj.put("GetSCPDetailsResponse", getSCPDetailsResp);
            hasErrorOccurred = true;
            return errorObj;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a flat error with no wrapper key. It echoes APPID, POSID and CCTID and takes its code
     * from RESPONSE_CODES_MAPPING. Unlike buildErrorResponse, it leaves hasErrorOccurred
     * unchanged.
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        try {
            JSONObject errorObj = new JSONObject();
            errorObj.put("APPID", Utils.getString(request, "APPID"));
            errorObj.put("POSID", Utils.getString(request, "POSID"));
            errorObj.put("CCTID", Utils.getString(request, "CCTID"));
            errorObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            errorObj.put("ResponseText", responseText);
            return errorObj;
        } catch (Exception e) {
        }
        return null;
    }
}
